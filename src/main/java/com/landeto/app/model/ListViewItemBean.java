/*
 * Describes one row of a multi-type list as an int type code plus many optional public payload
 * fields, of which a row fills only what it needs. The constants are distinct codes from 1 to 22.
 * bannerList starts as an empty list and isVip as false; every other reference field starts null
 * until set.
 */
package com.landeto.app.model;

import com.landeto.app.fragment.talkView.speech.VerbalTrickPageBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListViewItemBean implements Serializable {
    public static final int BANNER = 1; //广告条
    public static final int SEARCH_ITEM = 2;//搜索
    public static final int LIST_ITEM = 3;//列表
    public static final int OPTIONS_ITEM = 4;//多选
    public static final int QUESTION_TIME_ITEM = 5;//问答时间段
    public static final int LAYOUT_TITLE = 6;//布局标题
    public static final int VOICE_LIST_ITEM = 7;//话术category
    public static final int TITLE_ITEM = 8;//首页标题
    public static final int GRIDVIEW_ITEM = 9;//话术category点击更多后
    public static final int LIST_VIDEO_ITEM = 10;//视频列表;
    public static final int ARTICLE_TEACH_ITEM = 11;//文章-教学列表
    public static final int INDEX_PAGE_TOP = 12;//首页顶部
    public static final int GET_GIFT = 13;//领取返现
    public static final int PIC_AERE = 14;//每日情话-搜索三张最热图
    public static final int HOT_SEARCH = 15;//热搜
    public static final int LOVE_PERIOD = 16;//时间段-推荐名人
    public static final int DAY_TRIALS = 17;//每日试题列表
    public static final int QUESTION_LIST = 18;//问题列表
    public static final int STAR_INFO = 19;//每日运势-星座
    public static final int HUASHU = 20;//话术-库
    public static final int VIDEO_TYPE = 21;//视频TYPE的子列表
    public static final int FM_TYPE = 22;//FM的子列表

    /**
     * Plain int with no check; nothing here ties it to the constants above, and its default 0
     * matches none of them.
     */
    public int ViewType;
    /**
     * The only list created up front, so banners can be added without a null check; the other
     * lists stay null until assigned.
     */
    public List<BannerPinkBean> bannerList = new ArrayList<>();
    public List<ClassifyTypeBean> classifyTypeBeans;
    public QuestionTimeBean questionTimeBean;
    public QuestionTimeBean hotSearchBean;
    public List<QuestionTimeBean> questionTimeBeanList;//选项
    public StartBean startItemBean;
    public List<HomeListItemBean> excellences;//精品
    public HomeListItemBean videoItemBean;//课程item
    /**
     * Two different nested VerbalTrickCategorys types: this one comes from the fragment package,
     * the next from VerbalTrickPageModel.
     */
    public VerbalTrickPageBean.VerbalTrickCategorys speechCategorys;//表白话术classify
    public VerbalTrickPageModel.VerbalTrickCategorys verbalTrickCategorys;//话术库
    public List<VerbalTrickListPageBean.VerbalTrickContent> trickContents;//表白话术记录
    public HomeTitleItemBean titleItemBean;//首页标题
    public String tip;//删除列表时提示语
    public List<LoveType> loveTypes;//时间段类型
    public List<MyQuestionBean> questionBeanList;
    public List<TrialsBean> trialsBeanList;
    public List<CousersListBean> cousersListBeans;

    public boolean isVip = false;
    public List<FMItemBean> fmItemBeans;
    public FMItemBean fmItemBean;


    /**
     * Non-static inner class, so each instance needs an enclosing ListViewItemBean to be created.
     */
    public class LoveType{
        public String url;
        public String id;
    }
}
