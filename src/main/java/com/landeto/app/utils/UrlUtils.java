/*
 * Chooses one of two document web addresses from the app_name string resource, so differently
 * named builds get their own documents. Both methods compare that name against the same four fixed
 * names and fall back to the first name's address for any other.
 */
package com.landeto.app.utils;

import android.content.Context;

import com.landeto.app.R;

public class UrlUtils {

    public static String getPrivateProtocol(Context context) {
        String url = null;
        String app_name = context.getResources().getString(R.string.app_name);
        // Calling equals on the literal keeps the comparison null-safe. Names must match exactly,
        // with no trimming or case folding.
        if ("热度恋爱".equals(app_name)) {
            url = "http://docs-a.example/protocol/info/407173135896750";
        }else if ("聊天话术".equals(app_name)){
            url = "http://docs-b.example/protocol/info/305606029488260";
        }else if ("撩妹神器".equals(app_name)){
            url = "http://docs-b.example/protocol/info/305605689753747";
        }else if ("聊天回复技巧".equals(app_name)){
            url = "http://docs-a.example/protocol/info/352437306851508";
        }else {
            url = "http://docs-a.example/protocol/info/407173135896750";
        }
        return url;
    }

    public static String getUserProtocol(Context context) {
        String url = null;
        String app_name = context.getResources().getString(R.string.app_name);
        if ("热度恋爱".equals(app_name)) {
            url = "http://docs-a.example/protocol/info/407173381116055";
        }else if ("聊天话术".equals(app_name)){
            url = "http://docs-b.example/protocol/info/305606140305557";
        }else if ("撩妹神器".equals(app_name)){
            url = "http://docs-b.example/protocol/info/305605875847299";
        }else if ("聊天回复技巧".equals(app_name)){
            url = "http://docs-a.example/protocol/info/352437513973897";
        }else {
            // Any name not listed above gets the same address as the first branch.
            url = "http://docs-a.example/protocol/info/407173381116055";
        }
        return url;
    }

}
