/*
 * Builds the app's home screen as one vertical RecyclerView whose rows are ListViewItemBean
 * entries of different view types, and routes taps on those rows to other screens. onBindView
 * wires the list and its click listeners, then starts two independent requests: getIndexData and
 * getVerbalTrickAuth. On a successful home response, getIndexData appends the page-top, options
 * and featured-article rows, then calls getQuestionTime, which appends the school section and is
 * the only place the adapter is told to refresh. Many entries are gated by CommonUtils.isVip, and
 * the list-category taps are gated by the static isActivate flag.
 */
package com.landeto.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.device.DeviceUtils;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.activity.TuActivity;
import com.landeto.app.adapter.VerbalTrickAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.AITalk.AITalkListFragment;
import com.landeto.app.fragment.AITalk.HomeAITalkFragment;
import com.landeto.app.fragment.CPPicView.CoupleAvatarFragment;
import com.landeto.app.fragment.circleView.EmojiCircleFragment;
import com.landeto.app.fragment.poetry.HomePoetryFragment;
import com.landeto.app.fragment.talkView.HomeTalkTabFragment;
import com.landeto.app.fragment.talkView.SpeechSearchRankingList;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.FMItemBean;
import com.landeto.app.model.HomeListItemBean;
import com.landeto.app.model.HomePageModel;
import com.landeto.app.model.HomeTitleItemBean;
import com.landeto.app.model.ListViewItemBean;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.model.QuestionTimeBean;
import com.landeto.app.model.VideoItemBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.video.MP3PlayerFragment;
import com.landeto.app.video.PLVideoViewNewActivity;
import com.landeto.app.widget.ConfirmDialog;
import com.landeto.app.widget.MyRecyclerView;
import com.landeto.app.widget.UpdateVersionDownload;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends RainBowDelagate implements VerbalTrickAdapter.VerbalTrickItemListener {
    /**
     * Backing rows for the list; the same instance is given to VerbalTrickAdapter, and rows are
     * appended in the order page top, options, articles, then the question-time section.
     */
    private List<ListViewItemBean> listViewItemBeans = new ArrayList<>();
    private MyRecyclerView mRecyclerView;
    private VerbalTrickAdapter verbalTrickAdapter;
    private SwipeRefreshLayout verbal_refresh;
    private HomePageModel mHomePageBean;
    /**
     * Static, so one value is shared by every instance of this fragment; onItemChildClick reads it
     * to choose between opening a list and showing the activation-code dialog.
     */
    public static boolean isActivate = true; //默认激活码是激活的
    /**
     * Holds the "switch" string from rights/words/switch; only the pair words "0" with switch "1"
     * triggers getVerbalTrickRights.
     */
    private String mSwitch = "0";
    private String mWords = "0";//默认没有权限
    private MemberListBean mVerbalTrickBean;
    private ConfirmDialog confirmDialog = null;

    /**
     * One tip per featured article, picked by the article's index; addArticle stops at index 4, so
     * indices 0 to 4 always fall inside these five entries.
     */
    private String[] tips = new String[]{
            "今天给各位兄弟带来几个聊天技巧，让你喜欢的女生很想跟你聊下去。（慢慢看，重点在后面！！！ ）",
            "今天给大家分享和女孩子聊天的秘籍《话题陷阱——1000个聊天话题》：屏住呼吸，迎接干货的到来吧~~~",
            "一次不经意的打招呼问候很可能就会获得女生的好感。",
            "老陈这里直接给各位兄弟一个聊天系列“公式”，掌握这几个技巧就能快速吸引女生，抱得美人归。",
            "一直关注我的朋友们，应该已经听我讲过许多和女生聊天的技巧干货了。今天呢，我想讲一点态度上的东西。"
    };

    /**
     * Factory that attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static IndexFragment newInstance() {
        Bundle args = new Bundle();
        IndexFragment fragment = new IndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_verbal_trick;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {

        // Empty title passed to the shared top bar setup.
        setTopbar(rootView, "");
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        verbal_refresh = rootView.findViewById(R.id.verbal_refresh);
        // Pull-to-refresh is turned off, so the home rows are loaded only through the requests
        // started from onBindView and onFragmentResult.
        verbal_refresh.setEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        verbalTrickAdapter = new VerbalTrickAdapter(_mActivity, listViewItemBeans);
        verbalTrickAdapter.setVerbalTrickItemListener(this);
        mRecyclerView.setAdapter(verbalTrickAdapter);

        // Starts the home data request; the rows it produces reach the screen only after the chain
        // ends in getQuestionTime, which calls notifyDataSetChanged.
        getIndexData();
        // Routes taps on child views of any row by view id; for the VIP-gated cases nothing else
        // happens here when CommonUtils.isVip returns false.
        verbalTrickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lt_poetry:
                        if (CommonUtils.isVip(_mActivity)) {
                            _mActivity.start(HomePoetryFragment.newInstance());
                        }
                        break;
                    case R.id.lt_search:
                        _mActivity.start(SpeechSearchRankingList.newInstance());
                        break;
                    case R.id.lt_ai:
                        // With IS_SHOW_SEX unset or false the generic AI chat screen opens;
                        // otherwise the stored SEX value, defaulting to 1, selects the AI list
                        // variant.
                        boolean isShowSex = (boolean) SPUtils.get(_mActivity, CST_APPINFO.IS_SHOW_SEX, false);
                        if (!isShowSex) {
                            _mActivity.start(HomeAITalkFragment.newInstance());
                        } else {
                            int sex = (int) SPUtils.get(_mActivity, CST_APPINFO.SEX, 1);
                            _mActivity.start(AITalkListFragment.newInstance(sex));
                        }
                        break;
                    case R.id.lt_love_routine:
                        // The share flag is set on the fragment instance right after it is
                        // started, the same pattern as the lt_book case.
                        WebViewFragment toolWebViewFragment = WebViewFragment.newInstance("", CST_APPINFO.BASE_URL + "api/confession/detailPage2", "表白工具", 1);
                        _mActivity.start(toolWebViewFragment);
                        toolWebViewFragment.setisHasShare(true);
                        break;
                    case R.id.lt_tuwei:
                        if (CommonUtils.isVip(_mActivity)) {
                            TuActivity.Launch(_mActivity);
                        }
                        break;
                    case R.id.lt_show:
                        if (CommonUtils.isVip(_mActivity)) {
                            _mActivity.start(ExhibitionFragment.newInstance(1));
                        }
                        break;
                    case R.id.lt_wallpaper:
                        if (CommonUtils.isVip(_mActivity)) {
                            _mActivity.start(ExhibitionFragment.newInstance(2));
                        }
                        break;
                    case R.id.lt_teacher:
                        _mActivity.start(WebViewFragment.newInstance("", "https://help.example/help/one/25.html", "名师指导", 1));
                        break;
                    case R.id.lt_verbalzz_trick:
                        _mActivity.start(HomeTalkTabFragment.newInstance());
                        break;
                    case R.id.lt_circle:
                        if (CommonUtils.isVip(_mActivity)) {
                            _mActivity.start(EmojiCircleFragment.newInstance());
                        }
                        break;
                    case R.id.lt_book:
                        WebViewFragment webViewFragment = WebViewFragment.newInstance("", CST_APPINFO.BASE_URL + "api/confession/detailPage", "表白套路", 1);
                        _mActivity.start(webViewFragment);
                        webViewFragment.setisHasShare(true);
                        break;
                    case R.id.lt_activation_code:
                        // An empty stored token means no logged-in user, so the login screen opens
                        // instead of the activation-code screen.
                        String accessToken = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
                        if (!TextUtils.isEmpty(accessToken)) {
                            _mActivity.start(ActivationCodeFragment.newInstance());
                        } else {
                            _mActivity.start(LoginFragment.newInstance());
                        }
                        break;
                    case R.id.search_contain:
                        startVerbalTrickSearchFragment();
                        break;
                    case R.id.lt_star:
                        if (CommonUtils.isVip(_mActivity)) {
                            _mActivity.start(StarInfoFragment.newInstance(6));
                        }
                        break;
                    case R.id.img_gift:
                        _mActivity.start(LoveBaodianFragment.newInstance());
                        break;
                    case R.id.lt_love_headpic:
                        startCoupleAvatarFragment();
                        break;
                    case R.id.rlt_title:
                        // The title row's tag holds its title text; only the "精选聊天" title opens
                        // the daily-picks screen with argument 1, so taps on other title rows such
                        // as "恋爱学堂" do nothing.
                        String tag = (String) view.getTag();
                        if (tag.equals("精选聊天")) {
                            _mActivity.start(PreferEverydayFragment.newInstance(1));
                        }
                        break;
                    case R.id.video_item:
                        // In this child-click path the video_item tag is read as a
                        // HomeListItemBean, while the item-click path below reads the same id's
                        // tag as a VideoItemBean.
                        HomeListItemBean videoBean = (HomeListItemBean) view.getTag();
                        CommonUtils.isMemberCanWatchVideo(_mActivity, videoBean.videoLink, videoBean.showVip, false);
                        break;
                    case R.id.lt_voice_item:
                        String voiceUrl = (String) view.getTag();
                        _mActivity.start(MP3PlayerFragment.newInstance(voiceUrl));
                        break;
                }
            }
        });

        // Handles taps on whole rows; position indexes directly into listViewItemBeans.
        verbalTrickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rlt_list_item:
                        // The row tag is the article id and a second tag under R.id.showVip
                        // carries the VIP flag; the detail URL is ARTICLE_URL plus the id, so id
                        // "42" gives ARTICLE_URL + "42".
                        String articleId = (String) view.getTag();
                        int showVip = (int) view.getTag(R.id.showVip);
                        String url = CST_APPINFO.ARTICLE_URL + articleId;
                        CommonUtils.isMemberCanWatch(_mActivity, articleId, url, "内容详情", 2, showVip);
                        break;
                    case R.id.lt_question_time:
                        // Reads the question bean from the backing list by position, so the list
                        // must match what the adapter is showing.
                        QuestionTimeBean questionTimeBean = listViewItemBeans.get(position).questionTimeBean;
                        _mActivity.start(QuestionListFragment.newInstance(questionTimeBean.id, questionTimeBean.title));
                        break;
                    case R.id.video_item:
                        VideoItemBean videoItemBean = (VideoItemBean) view.getTag();
                        CommonUtils.isMemberCanWatchVideo(_mActivity, videoItemBean.videoLink, videoItemBean.showVip, false);
                        break;
                }
            }
        });
        // Requested after the list and listeners are in place; the result only updates mWords and
        // mSwitch and may trigger getVerbalTrickRights.
        getVerbalTrickAuth();
    }

    /**
     * Shows a confirm dialog that asks for an activation code; a non-empty entry is sent through
     * ActivateCode, while empty input and cancel do nothing.
     */
    public void DialogShow() {
        new ConfirmDialog(_mActivity, "请关注xxx公众号领取激活码", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String value) {
                if (!TextUtils.isEmpty(value)) {
                    ActivateCode(value);
                }
            }

            @Override
            public void onCancel() {

            }
        }, "请输入激活码");
    }

    /**
     * Requires mHomePageBean to be loaded and non-null; the top row's title comes from the
     * server's appRemind text.
     */
    private void addPageTop() {
        ListViewItemBean pageTop = new ListViewItemBean();
        pageTop.ViewType = ListViewItemBean.INDEX_PAGE_TOP;
        HomeTitleItemBean homeTitleItemBean = new HomeTitleItemBean();
        homeTitleItemBean.titleName = mHomePageBean.data.appRemind;
        pageTop.titleItemBean = homeTitleItemBean;
        listViewItemBeans.add(pageTop);
    }

    /**
     * The options row carries no data of its own; its content comes from the adapter's layout for
     * OPTIONS_ITEM.
     */
    private void addOption() {
        //添加各种功能快捷键入口
        ListViewItemBean option = new ListViewItemBean();
        option.ViewType = ListViewItemBean.OPTIONS_ITEM;
        listViewItemBeans.add(option);
    }

    /**
     * Skips the whole section, title included, when excellences is null or empty. A null entry is
     * skipped but still uses its index, so tips stay tied to server positions: with entries 0 to 6
     * and entry 2 null, rows are built for 0, 1, 3 and 4 with tips 0, 1, 3 and 4.
     */
    private void addArticle() {
        if (mHomePageBean.data.excellences != null && mHomePageBean.data.excellences.size() > 0) {
            ListViewItemBean titleRow = new ListViewItemBean();
            titleRow.ViewType = ListViewItemBean.TITLE_ITEM;
            HomeTitleItemBean homeTitleItemBean = new HomeTitleItemBean();
            homeTitleItemBean.titleName = "精选聊天";
            titleRow.titleItemBean = homeTitleItemBean;
            listViewItemBeans.add(titleRow);

            for (int i = 0; i < mHomePageBean.data.excellences.size() && i != 5; i++) {
                if (mHomePageBean.data.excellences.get(i) != null) {
                    ListViewItemBean homeListItem = new ListViewItemBean();
                    homeListItem.ViewType = ListViewItemBean.LIST_ITEM;
                    homeListItem.videoItemBean = mHomePageBean.data.excellences.get(i);
                    homeListItem.tip = tips[i];
                    listViewItemBeans.add(homeListItem);
                }
            }
        }
    }

    /**
     * 获取主页数据
     */
    private void getIndexData() {
        // An empty token is sent when no user is logged in; the request also carries the app
        // version, equipmentType 2 and the banner version number.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("index/info").setParams("version", DeviceUtils.getAppVersionName(_mActivity)).setParams("token", token)
                .setParams("equipmentType", 2).setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The raw response is cached under HOMEDATA before parsing, so even a
                        // non-200 reply is stored.
                        SPUtils.put(getActivity(), CST_APPINFO.HOMEDATA, response);
                        mHomePageBean = new GSONUtil<HomePageModel>().JsonStrToObject(response, HomePageModel.class);

                        // On a null parse or a non-200 code no rows are added, getQuestionTime is
                        // not called and the adapter is never notified, leaving the list empty.
                        if(mHomePageBean == null || mHomePageBean.code != 200){
                            return;
                        }

                        // Contact and post-payment details from the response are saved to
                        // preferences for use elsewhere.
                        SPUtils.put(_mActivity, CST_APPINFO.WECHAT, mHomePageBean.data.linkInfo.linkWechat);

                        SPUtils.put(_mActivity, CST_APPINFO.PAY_SUCCESS_WECHAT, mHomePageBean.data.channelConfig.wechatNo);
                        SPUtils.put(_mActivity, CST_APPINFO.PAY_SUCCESS_MSG, mHomePageBean.data.channelConfig.content);

                        // Order matters here because rows are appended: page top, then options,
                        // then articles, with the question-time rows added last by
                        // getQuestionTime.
                        addPageTop();
                        addOption();
                        addArticle();
                        List<FMItemBean> fMItems = mHomePageBean.data.recommendFms;

                        // Version checking runs only when the response includes version data,
                        // passing false as the second argument.
                        if (mHomePageBean.data.version != null) {
                            UpdateVersionDownload.CheckVersion(_mActivity, false, mHomePageBean.data.version);
                        }

                        // Chained after the rows above so that its callbacks, which always refresh
                        // the adapter, show everything appended so far.
                        getQuestionTime();
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // On an error only a log entry and a toast are produced; no rows are added and the
                // adapter is not refreshed.
                Log.e("index_response", msg);
                ToastUtil.showShort(_mActivity, msg);
            }
        }).build().post();
    }

    /**
     * 判断权限接口
     */
    private void judgeIsActivate() {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder().setUrl("word/check").setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel bean = new GSONUtil<BaseModel>().JsonStrToObject(response, BaseModel.class);
                        if (bean != null) {
                            int code = bean.code;

                        }
                    }
                }).build().post();
    }

    /**
     * 上传激活码激活
     */
    private void ActivateCode(String code1) {
        // Posts the token and the entered code to word/check; code 200 shows a success toast, any
        // other parsed reply shows the server message, and an unparsable reply shows nothing.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder().setUrl("word/check").setParams("token", token).setParams("code", code1)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseModel bean = new GSONUtil<BaseModel>().JsonStrToObject(response, BaseModel.class);
                        if (bean != null && bean.code == 200) {
                            ToastUtil.showShort(_mActivity, "激活成功");
                        } else if (bean != null) {
                            ToastUtil.showShort(_mActivity, bean.message);
                        }
                    }
                }).build().post();
    }

    /**
     * 获取权限接口
     */
    private void getVerbalTrickAuth() {
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        // setLoadingView ties a loading indicator to this request.
        RestClient.builder().setUrl("rights/words/switch").setParams("token", token).setLoadingView(_mActivity).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                JsonParser parser = new JsonParser();
                // Reads data.words and data.switch as strings; both are kept in fields and
                // compared against "0" and "1".
                JsonObject obj = parser.parse(response).getAsJsonObject().getAsJsonObject("data");
                mWords = obj.get("words").getAsString();
                mSwitch = obj.get("switch").getAsString();
                // For example, words "0" and switch "1" fetch the rights list, while words "1"
                // with any switch skips it.
                if (mWords.equals("0") && mSwitch.equals("1")) {
                    //没有权限，去获取对应权限
                    getVerbalTrickRights();
                }
            }
        }).build().post();
    }

    /**
     * 获取权限数据
     */
    private void getVerbalTrickRights() {
        // Plain GET without a token; on code 200 with a non-empty list the first entry is kept in
        // mVerbalTrickBean and the rest are ignored.
        RestClient.builder().setUrl("rights/words/list").success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                MemberListBean memberListBean = new GSONUtil<MemberListBean>().JsonStrToObject(response, MemberListBean.class);
                if (memberListBean != null) {
                    if (memberListBean.code == 200) {
                        if (memberListBean.data != null && memberListBean.data.size() > 0) {
                            mVerbalTrickBean = memberListBean.data.get(0);
                        }
                    }
                }
            }
        }).build().get();
    }

    @Override
    public void onItemChildClick(View view, int position, String type, String tag) {
        // Category taps open the matching list only while isActivate is true; otherwise the
        // activation-code dialog is shown.
        if (isActivate) {
            _mActivity.start(VerbalTrickListFragment.newInstance(null, type, tag));
        } else {
            DialogShow();
        }
    }

    @Override
    public void onBannerChildClick(int position, BannerPinkBean bannerPinkBean) {
        // Banner type 0 opens the article web view for the value id, type 1 plays the value as a
        // video, type 2 opens the course detail for it, and any other type is ignored.
        int type = bannerPinkBean.type;
        String value = bannerPinkBean.value;
        if (type == 0) {
            _mActivity.start(WebViewFragment.newInstance(value, CST_APPINFO.ARTICLE_URL + value, "文章详情", 2));
        } else if (type == 1) {
            PLVideoViewNewActivity.Launch(getActivity(), value, false);
        } else if (type == 2) {
            _mActivity.start(VideoCourseDetailFragment.newInstance("课程详情", value));
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A result of 200 for request code 400 re-runs the rights check so mWords and mSwitch
        // reflect the new state.
        if (requestCode == 400) {
            if (resultCode == 200) {
                //获取话术权限
                getVerbalTrickAuth();
            }
        }
    }

    /**
     * Kept public so it can be started from outside the click switch as well as from the
     * search_contain case.
     */
    public void startVerbalTrickSearchFragment() {
        _mActivity.start(VerbalTrickSearchFragment.newInstance());
    }

    public void startCoupleAvatarFragment() {
        _mActivity.start(CoupleAvatarFragment.newInstance());
    }

    /**
     * Appends a "恋爱学堂" title row and a LOVE_PERIOD row holding the time list. Every outcome,
     * whether success, non-200, failure or error, ends in notifyDataSetChanged, so rows added by
     * getIndexData appear even when this request fails.
     */
    private void getQuestionTime() {
        RestClient.builder().setUrl("youaskianswer/time").success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                QuestionTimeBean timeBean = new GSONUtil<QuestionTimeBean>().JsonStrToObject(response, QuestionTimeBean.class);
                if (timeBean != null && timeBean.code == 200) {
                    ListViewItemBean titleRow = new ListViewItemBean();
                    titleRow.ViewType = ListViewItemBean.TITLE_ITEM;
                    HomeTitleItemBean homeTitleItemBean = new HomeTitleItemBean();
                    homeTitleItemBean.titleName = "恋爱学堂";
                    titleRow.titleItemBean = homeTitleItemBean;
                    listViewItemBeans.add(titleRow);

                    ListViewItemBean questionRow = new ListViewItemBean();
                    questionRow.ViewType = ListViewItemBean.LOVE_PERIOD;
                    questionRow.questionTimeBeanList = timeBean.data;
                    listViewItemBeans.add(questionRow);
                } else if (timeBean != null) {
                    // A non-200 reply adds no rows here and shows the server message instead.
                    ToastUtil.showShort(_mActivity, timeBean.message);
                }
                // Runs after either branch above, refreshing the list with every row appended so
                // far.
                verbalTrickAdapter.notifyDataSetChanged();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                verbalTrickAdapter.notifyDataSetChanged();
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                verbalTrickAdapter.notifyDataSetChanged();
            }
        }).build().post();
    }
}
