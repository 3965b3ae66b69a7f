/*
 * Builds the home video tab as one vertical list of ListViewItemBean rows drawn by
 * VerbalTrickAdapter, and sends taps on those rows to other screens. Loading is chained:
 * onBindView asks for the video classifications, and only a reply with code 200 starts the
 * home-data request, because the classification row reads tabClassifyBean. The home reply then
 * appends banner, classification and recommendation rows to the shared listViewItemBeans list and
 * refreshes the adapter. Technique taps depend on the static isActivate flag and otherwise ask for
 * an activation code, and a fragment result of 400/200 starts a rights check.
 */
package com.landeto.app.fragment.videoView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.device.DeviceUtils;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.adapter.VerbalTrickAdapter;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.ActivationCodeFragment;
import com.landeto.app.fragment.LoveBaodianFragment;
import com.landeto.app.fragment.QuestionListFragment;
import com.landeto.app.fragment.VideoCourseDetailFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.articleView.ArticleListFragment;
import com.landeto.app.fragment.talkView.SpeechSearchRankingList;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.FMItemBean;
import com.landeto.app.model.HomeListItemBean;
import com.landeto.app.model.HomePageModel;
import com.landeto.app.model.HomeTitleItemBean;
import com.landeto.app.model.ListViewItemBean;
import com.landeto.app.model.MemberListBean;
import com.landeto.app.model.QuestionTimeBean;
import com.landeto.app.model.TabClassifyModel;
import com.landeto.app.model.VideoItemBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.video.MP3PlayerFragment;
import com.landeto.app.video.PLVideoViewNewActivity;
import com.landeto.app.widget.ConfirmDialog;
import com.landeto.app.widget.UpdateVersionDownload;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频标签页
 */
public class TabVideoFragment extends RainBowDelagate implements VerbalTrickAdapter.VerbalTrickItemListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VerbalTrickAdapter verbalTrickAdapter;
    private SwipeRefreshLayout verbal_refresh;
    /**
     * Backing list passed to verbalTrickAdapter; getIndexData appends rows to it and then calls
     * notifyDataSetChanged once.
     */
    private List<ListViewItemBean> listViewItemBeans = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Classification reply kept from getClassifies; addVideoTypeLayout reads its data, so it must
     * be set before getIndexData builds rows.
     */
    private TabClassifyModel tabClassifyBean;
    /**
     * Parsed home reply, set in getIndexData's success callback and read by addVideoLayut while
     * the rows are built.
     */
    private HomePageModel mHomePageBean;
    private List<ClassifyTypeBean> mTabClassify = new ArrayList<ClassifyTypeBean>();
    /**
     * Rights flags kept as strings from rights/words/switch; only words "0" together with switch
     * "1" leads to the rights list request.
     */
    private String mSwitch = "0";
    private String mWords = "0";
    private ListViewItemBean listViewItemBean8;

    /**
     * Static, so one flag is shared by every instance and kept while the process lives; it starts
     * true, which lets technique taps open the list directly.
     */
    public static boolean isActivate = true;//是否有激活码

    /**
     * Creates the fragment with an empty argument Bundle; this class reads no arguments.
     */
    public static TabVideoFragment newInstance() {
        Bundle bundle = new Bundle();
        TabVideoFragment fragment = new TabVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_five_index;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        setTopbar(view, "");
        // Sets up a vertical list whose adapter draws listViewItemBeans and reports technique and
        // banner taps back to this fragment through VerbalTrickItemListener.
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        verbalTrickAdapter = new VerbalTrickAdapter(_mActivity, listViewItemBeans);
        verbalTrickAdapter.setVerbalTrickItemListener(this);
        mRecyclerView.setAdapter(verbalTrickAdapter);

        //获取视频分类，成功后加载首页数据
        getClassifies();

        // Child-view taps are dispatched by view id; several cases read data that the adapter put
        // in the view tag, so the tag type must match the cast used here (a String reply id for
        // the voice item, a HomeListItemBean for the video item).
        verbalTrickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lt_book://表白小册子
                        String bookUrl = CST_APPINFO.BASE_URL + "api/confession/detailPage";
                        // Opens the book page in a WebView; sharing is switched on for the
                        // instance after it has been started.
                        WebViewFragment fragmentBook = WebViewFragment.newInstance("", bookUrl, "表白套路", 1);
                        _mActivity.start(fragmentBook);
                        fragmentBook.setisHasShare(true);
                        break;
                    case R.id.lt_verbalzz_trick://初级绝技
                        _mActivity.start(ArticleListFragment.newInstance("113", ArticleListFragment.JUEJI, "初级绝技"));
                        break;
                    case R.id.lt_love_school://高级绝技
                        _mActivity.start(ArticleListFragment.newInstance("111", ArticleListFragment.JUEJI, "高级绝技"));
                        break;
                    case R.id.lt_activation_code://激活码
                        // Activation needs a login: a stored token that is empty, with "" as the
                        // default, sends the user to LoginFragment instead.
                        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
                        if (TextUtils.isEmpty(token)) {
                            _mActivity.start(LoginFragment.newInstance());
                        } else {
                            _mActivity.start(ActivationCodeFragment.newInstance());
                        }
                        break;
                    case R.id.lt_love_routine:

                        // Same web page flow as the book case, but built on LOVE_TOOLS_BASE_URL.
                        String toolsUrl = CST_APPINFO.LOVE_TOOLS_BASE_URL + "api/confession/detailPage2";
                        WebViewFragment fragmentTools = WebViewFragment.newInstance("", toolsUrl, "表白工具", 1);
                        _mActivity.start(fragmentTools);
                        fragmentTools.setisHasShare(true);
                        break;
                    case R.id.lt_voice_item://跳转到语音回答详情
                        final String reply_id = (String) view.getTag();
                        _mActivity.start(MP3PlayerFragment.newInstance(reply_id));
                        break;
                    case R.id.rlt_title://表白问题详情
                        String reply_id1 = (String) view.getTag();
                        break;
                    case R.id.search_contain://点击搜索框，跳入搜索回答列表
                        _mActivity.start(SpeechSearchRankingList.newInstance());
                        break;
                    case R.id.video_item://点击视频条目
                        HomeListItemBean videoItemBean = (HomeListItemBean) view.getTag();
                        // Membership checks and playback are left to CommonUtils, given the link
                        // and showVip flag from the tagged bean.
                        CommonUtils.isMemberCanWatchVideo(_mActivity, videoItemBean.videoLink, videoItemBean.showVip,false);
                        break;
                    default:
                        break;
                }
            }
        });

        // Whole-row taps; unlike the child listener, the question case takes its data from
        // listViewItemBeans at the tapped position rather than from a tag.
        verbalTrickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.lt_question_time://答疑时间，跳转问题列表
                        ListViewItemBean questionTimeBean = listViewItemBeans.get(position);
                        QuestionTimeBean bean = questionTimeBean.questionTimeBean;
                        _mActivity.start(QuestionListFragment.newInstance(bean.id, bean.title));
                        break;
                    case R.id.lt_get_gift://领取礼包
                        _mActivity.start(LoveBaodianFragment.newInstance());
                        break;
                    case R.id.rlt_list_item://点击文章条目
                        // Article rows carry two tags: the default tag holds the article id string
                        // and the showVip key holds an int; the id is appended to ARTICLE_URL, so
                        // id "42" gives ARTICLE_URL + "42".
                        String artiId = (String) view.getTag();
                        int showVip = (int) view.getTag(R.id.showVip);
                        String url = CST_APPINFO.ARTICLE_URL + artiId;
                        CommonUtils.isMemberCanWatch(_mActivity, artiId, url, "内容详情", 2, showVip);
                        break;
                    case R.id.video_item://点击视频条目
                        // Here the tag is cast to VideoItemBean, not to HomeListItemBean as in the
                        // child listener, so the adapter must tag this view with that type.
                        VideoItemBean videoItemBean = (VideoItemBean) view.getTag();
                        CommonUtils.isMemberCanWatchVideo(_mActivity, videoItemBean.videoLink, videoItemBean.showVip,false);
                        break;
                    default:
                        break;
                }
            }

        });
    }

    //获取视频分类，成功后加载首页数据
    private void getClassifies() {
        // Posts to video/classify behind a loading view; a null parse or any code other than 200
        // returns early, so getIndexData never runs and no home rows are built.
        RestClient.builder()
                .setUrl("video/classify")
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        //使用gson转Java对象
                        tabClassifyBean = new GSONUtil<TabClassifyModel>().JsonStrToObject(response, TabClassifyModel.class);
                        if (null == tabClassifyBean || tabClassifyBean.code != 200) {
                            return;
                        }
                        //获取首页异步数据
                        getIndexData();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }

    /**
     * 首页视频模块布局
     */
    private void addVideoTypeLayout() {
        // Appends one row with ViewType 21 holding the classification list; tabClassifyBean must
        // already be set, and the getClassifies-then-getIndexData order ensures that.
        ListViewItemBean listViewItemBean = new ListViewItemBean();
        listViewItemBean.ViewType = 21;
        listViewItemBean.classifyTypeBeans = tabClassifyBean.data;
        listViewItemBeans.add(listViewItemBean);
    }

    /**
     * 首页精彩推荐布局
     */
    private void addVideoLayut() {
        // Adds rows only when homeVideos is non-null and non-empty: a title row with ViewType 8,
        // then one ViewType 7 row holding the whole list, so a reply with three videos adds two
        // rows, not four.
        List<FMItemBean> homeVideos = mHomePageBean.data.homeVideos;
        if (homeVideos != null && homeVideos.size() > 0) {
            ListViewItemBean listViewItemBean = new ListViewItemBean();
            listViewItemBean.ViewType = 8;
            HomeTitleItemBean titleItemBean = new HomeTitleItemBean();
            titleItemBean.titleName = "精彩推荐";
            listViewItemBean.titleItemBean = titleItemBean;
            listViewItemBeans.add(listViewItemBean);

            listViewItemBean = new ListViewItemBean();
            listViewItemBean.ViewType = 7;
            listViewItemBean.fmItemBeans = homeVideos;
            listViewItemBeans.add(listViewItemBean);
        }
    }

    /**
     * 首页异步数据
     */
    private void getIndexData() {
        // The home request carries the app version name, the stored token (empty when logged out),
        // equipmentType 2 and BANNELVERSIONNUM.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("index/info")
                .setParams("version", DeviceUtils.getAppVersionName(_mActivity))
                .setParams("token", token)
                .setParams("equipmentType", 2)
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .success(new ISuccess() {
                    ListViewItemBean listViewItemBean;

                    @Override
                    public void onSuccess(String response) {
                        // The raw reply is cached under HOMEDATA before parsing, so a reply that
                        // then fails the code check below is still stored.
                        SPUtils.put(_mActivity, CST_APPINFO.HOMEDATA, response);
                        //使用gson转Java对象
                        mHomePageBean = new GSONUtil<HomePageModel>().JsonStrToObject(response, HomePageModel.class);
                        if (!(null != mHomePageBean && mHomePageBean.code == 200)) {
                            return;
                        }
                        //存储已购支付信息
                        SPUtils.put(_mActivity, CST_APPINFO.PAY_SUCCESS_MSG, mHomePageBean.data.paySuccessMessage);

                        if (mHomePageBean.data.linkInfo != null && mHomePageBean.data.linkInfo.linkWechat != null) {
                            // 存储微信名字
                            SPUtils.put(_mActivity, CST_APPINFO.WECHAT, mHomePageBean.data.linkInfo.linkWechat);
                        }

                        listViewItemBean = new ListViewItemBean();
                        listViewItemBean.ViewType = 12;

                        // Row order follows the call order: the banner first (added whenever
                        // banners is non-null, even when empty), then the classifications, then
                        // the recommendations.
                        if (mHomePageBean.data.banners != null) {
                            //首页头部轮播图
                            listViewItemBean = new ListViewItemBean();
                            listViewItemBean.ViewType = 1;
                            listViewItemBean.bannerList = mHomePageBean.data.banners;
                            listViewItemBeans.add(listViewItemBean);
                        }

                        //首页布局添加视频内容
                        addVideoTypeLayout();
                        addVideoLayut();

                        //App更新
                        if (mHomePageBean.data.version != null) {
                            // The version check runs only when the reply carries version data.
                            UpdateVersionDownload.CheckVersion(_mActivity, false, mHomePageBean.data.version);
                        }

                        // One full refresh after all rows are appended, rather than one per row.
                        verbalTrickAdapter.notifyDataSetChanged();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Network errors are logged under index_response and shown as a short
                        // toast with the message.
                        Log.e("index_response", msg);
                        ToastUtil.showShort(_mActivity, msg);
                    }
                })
                .build()
                .post();
    }

    /**
     * Technique tap from the adapter: with isActivate true it opens VerbalTrickListFragment for
     * the tapped tag and title, passing null as the first argument; otherwise it asks for an
     * activation code.
     */
    @Override
    public void onItemChildClick(View view, int position, String tag, String title) {
        if (isActivate) {
            _mActivity.start(VerbalTrickListFragment.newInstance(null, tag, title));
        } else {
            DialogShow();
        }
    }

    /**
     * 未激活提示请关注公众号xxx
     */
    public void DialogShow() {
        // Builds a ConfirmDialog with a prompt text and an input hint; a non-empty word entered on
        // confirm goes to ActivateCode, while an empty word or a cancel does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog(_mActivity, "请关注xxx公众号领取激活码", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String word) {//输入激活码
                if (!TextUtils.isEmpty(word)) {
                    ActivateCode(word);//激活
                }
            }

            @Override
            public void onCancel() {
            }
        }, "请输入激活码");
    }

    /**
     * 表白套路，激活码
     */
    private void ActivateCode(String code) {
        // Posts the code with the stored token to word/check; code 200 shows a success toast, and
        // any other reply shows the server message.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("word/check")
                .setParams("token", token)
                .setParams("code", code)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        GSONUtil<BaseModel> util = new GSONUtil<>();
                        BaseModel baseModel = util.JsonStrToObject(response, BaseModel.class);
                        if (null != baseModel && baseModel.code == 200) {
                            ToastUtil.showShort(_mActivity, "激活成功");
                        } else {
                            ToastUtil.showShort(_mActivity, baseModel.message);
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * banner轮播点击
     */
    @Override
    public void onBannerChildClick(int position, BannerPinkBean bannerPinkBean) {
        // Routes by banner type: 0 opens the article page built from ARTICLE_URL plus value, 1
        // starts the video player with value, 2 opens course detail for value, 3 opens
        // bannerPinkBean.url; any other type does nothing.
        int type = bannerPinkBean.type;
        String value = bannerPinkBean.value;
        if (type == 0) {//type 0:文章 1；视频
            String url = CST_APPINFO.ARTICLE_URL + value;
            WebViewFragment webViewFragment = WebViewFragment.newInstance(value, url, "文章详情", 2);
            _mActivity.start(webViewFragment);
        } else if (type == 1) {//播放详情
            // The player is an Activity, so it is launched from getActivity() instead of being
            // pushed with _mActivity.start like the fragments.
            PLVideoViewNewActivity.Launch(getActivity(), value, false);
        } else if (type == 2) {//课程
            _mActivity.start(VideoCourseDetailFragment.newInstance("课程详情", value));
        } else if (type == 3) {//网页
            _mActivity.start(WebViewFragment.newInstance("", bannerPinkBean.url, "", 1));
        }
    }

    /**
     * 表白跑题娱乐权限设置
     */
    private void getVerbalTrickAuth() {
        // Posts to rights/words/switch and reads data.words and data.switch as strings straight
        // from the JSON tree, without the GSON models used elsewhere.
        final String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("rights/words/switch")
                .setParams("token", token)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        jsonObject = jsonObject.getAsJsonObject("data");
                        mWords = jsonObject.get("words").getAsString();
                        mSwitch = jsonObject.get("switch").getAsString();
                        // Only words "0" with switch "1" fetches the rights list; words "1", or
                        // switch "0", stop here with the flags kept in the fields.
                        if (mWords.equals("0") && mSwitch.equals("1")) {
                            //获取表白奥义权益说明
                            getVerbalTrickRights();
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * 获取表白奥义权益说明
     */
    private void getVerbalTrickRights() {
        // Plain GET of rights/words/list with no token; the reply is parsed and checked for code
        // 200 and non-null data.
        RestClient.builder()
                .setUrl("rights/words/list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        GSONUtil<MemberListBean> util = new GSONUtil<>();
                        MemberListBean memberListBean = util.JsonStrToObject(response, MemberListBean.class);
                        if (null != memberListBean && memberListBean.code == 200 && memberListBean.data != null) {
                            memberListBean.data.size();
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // The superclass runs first; only request code 400 with result code 200 checks the rights
        // again, and all other results are ignored.
        super.onFragmentResult(requestCode, resultCode, data);
        //请求码400且结果码200时刷新表白奥义权限
        if (requestCode == 400 && resultCode == 200) {
            getVerbalTrickAuth();
        }
    }
}
