/*
 * Home page response: data gathers version info, word info, payment and link messages, channel
 * settings, banners, FM sections, videos, trials, articles, cases, question-and-answer entries and
 * love types.
 */
package com.landeto.app.model;

import java.util.List;

public class HomePageModel extends BaseModel {

    public HomeBean data;

    /**
     * HomeBean, WordInfo, LinkInfo and ChannelConfig are non-static inner classes, each bound to
     * an enclosing model instance.
     */
    public class HomeBean {

        public VersionBean version;
        public WordInfo wordInfo;
        public String paySuccessMessage;
        public LinkInfo linkInfo;
        public ChannelConfig channelConfig;
        public String appRemind;
        public List<BannerPinkBean> banners;
        public List<FMTypesBean> types;
        public List<FMItemBean> recommendFms;
        public List<FMItemBean> homeVideos;
        public List<TrialsBean> trials;
        public List<HomeListItemBean> articleExcellences;

        public List<HomeListItemBean> videos;
        public List<HomeListItemBean> excellences;
        public List<HomeListItemBean> cases;
        public List<MyQuestionBean> youAskIAnswers;
        public List<ListViewItemBean.LoveType> loveTypes;
    }

    /**
     * A separate type from IndexModel.WordInfo, though it declares the same two fields.
     */
    public class WordInfo {
        public List<VerbalTrickPageModel.VerbalTrickCategorys> categorys;
        public List<BannerPinkBean> banners;
    }

    public class LinkInfo {
        /**
         * linkWechat : xxx
         * linkQQ : xxx
         */
        public String linkWechat;
    }

    public class ChannelConfig {
        public String channelNo;
        public String wechatNo;
        public String content;
    }
}
