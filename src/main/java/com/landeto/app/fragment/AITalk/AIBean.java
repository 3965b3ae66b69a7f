/*
 * Gson target for the chat server's reply, whose data field holds the bot's answer; AIBody is the
 * row model the chat list renders.
 */
package com.landeto.app.fragment.AITalk;

import java.io.Serializable;
import java.util.List;

public class AIBean implements Serializable {
    public String data;
    public Body showapi_res_body;

    public List<AIBody> newslist;

    public static class Body {
        public List<String> list;
    }

    public static class AIBody {
        // position 0 表示在左  1表示在右
        public int position = 0;
        public String reply;
    }
}
