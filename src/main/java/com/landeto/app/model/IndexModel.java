/*
 * Index response: data holds app version info, word info with its own banners and categories, a
 * payment success message, link info and top banners. The comments below show a sample payload.
 */
package com.landeto.app.model;

import java.util.List;

public class IndexModel extends BaseModel {

    /**
     * data : {"banners":[{"picUrl":"xxx","type":"xxx","value":"xxxx","url":"xxx"}],"wordInfo":{"banners":[{"picUrl":"","type":1,"value":"categorysID","url":""}],"categorys":[{"id":2,"name":"吃","decs":"吃","lookNumber":10,"fileType":1,"picUrl":"","captions":[{"id":1,"name":"吃的秘籍","content":"吃吃吃","like":10,"collect":1,"lookNumber":233}]}]},"version":{"version":"1.0","downloadUrl":"/storage/emulated/0/Android/data/com.landeto.app/files/Music/xxx.apk"},"paySuccessMessage":"支付成功，请新打开首页，尽快享受您的神灵同在权利","linkInfo":{"linkWechat":"xxx"}}
     */

    public VerbalTrickBean data;

    /**
     * Non-static inner class whose fields match the keys in the sample JSON; wordInfo and linkInfo
     * are typed by this model's own nested classes, not HomePageModel's.
     */
    public class VerbalTrickBean {
        /**
         * banners : [{"picUrl":"xxx","type":"xxx","value":"xxxx","url":"xxx"}]
         * wordInfo : {"banners":[{"picUrl":"","type":1,"value":"categorysID","url":""}],"categorys":[{"id":2,"name":"吃","decs":"吃","lookNumber":10,"fileType":1,"picUrl":"","captions":[{"id":1,"name":"吃的秘籍","content":"吃吃吃","like":10,"collect":1,"lookNumber":233}]}]}
         * version : {"version":"1.0","downloadUrl":"/storage/emulated/0/Android/data/com.landeto.app/files/Music/xxx.apk"}
         * paySuccessMessage : 支付成功，请新打开首页，尽快享受您的神灵同在权利
         * linkInfo : {"linkWechat":"xxx"}
         */

        public VersionBean version;
        public WordInfo wordInfo;
        public String paySuccessMessage;
        public LinkInfo linkInfo;
        public List<BannerPinkBean> banners;
    }

    /**
     * Word info section: categories reuse VerbalTrickPageModel's category type, and banners use
     * BannerPinkBean.
     */
    public class WordInfo {
        public List<VerbalTrickPageModel.VerbalTrickCategorys> categorys;
        public List<BannerPinkBean> banners;
    }

    /**
     * Only linkWechat is declared as a field.
     */
    public class LinkInfo {
        /**
         * linkWechat : xxx
         * linkQQ : xxx
         */

        public String linkWechat;

    }
}
