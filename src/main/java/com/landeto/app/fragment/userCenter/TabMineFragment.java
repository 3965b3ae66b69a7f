/*
 * Builds the "mine" tab: it binds the profile header, the menu rows and a gender switch, then
 * sends each tapped row to another screen, a web page, a WeChat mini program or an account action.
 * The user token read from SPUtils decides the flow. RefreshPageInfo posts the token to user/info
 * whenever the page becomes visible and fills the name, avatar, VIP row and switch from the reply;
 * with no token it asks the parent TabMainFragment to log out. Logout and account deletion post
 * the token, clear the cached token, avatar, name and VIP flag, and then refresh, which with the
 * token gone falls through to that parent logout. The sex field is shared by the switch handler,
 * setSex and the refresh callback.
 */
package com.landeto.app.fragment.userCenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.activity.AboutUsActivity;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.ActivationCodeFragment;
import com.landeto.app.fragment.CPPicView.CoupleAvatarFragment;
import com.landeto.app.fragment.ExhibitionFragment;
import com.landeto.app.fragment.FM.FMListFragment;
import com.landeto.app.fragment.MyCollectionFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.emojiView.EmojiNewIndexFragment;
import com.landeto.app.fragment.index.TabMainFragment;
import com.landeto.app.fragment.talkView.HomeTalkTabFragment;
import com.landeto.app.model.LoginModel;
import com.landeto.app.qq.RainbowQQClient;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.utils.UrlUtils;
import com.landeto.app.widget.ConfirmDialog;
import com.landeto.app.widget.GlideCircleWithBorder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * One click listener serves every row. Views are looked up once in onBindView and kept in fields
 * so that the network callbacks can update them later.
 */
public class TabMineFragment extends RainBowDelagate implements View.OnClickListener {

    private ImageView img_setting;
    private ImageView img_switch;
    private RelativeLayout ltUserInfo;
    private LinearLayout ltUserRecord;
    private RelativeLayout rltOpenVip;
    private ImageView imgHead;
    private TextView tvName;
    private ImageView imgSetting;//设置按钮
    private ImageView img_vip_sign;
    private TextView tv_wechat;
    private TextView tv_vip_time;
    private TextView tv_logout;
    private LinearLayout lt_setting;
    private LinearLayout lt_cp_face;

    /**
     * Built in initData and applied to every avatar load in RefreshPageInfo, so it must be set
     * before the first user/info reply arrives.
     */
    private RequestOptions options;
    private LinearLayout ltMyCollects;
    private LinearLayout ltMyCousers;
    private LinearLayout ltMyRecord;
    private LinearLayout ltContactService;
    private LinearLayout lt_my_help;
    private LinearLayout lt_showlove;//表白工具
    private LinearLayout lt_my_private;//我的隐私
    private LinearLayout lt_my_user_sign;//我的用户协议
    private LinearLayout lt_delete_account;//注销账号
    private LinearLayout lt_exit;//退出登录
    private LinearLayout lt_vip_time; //vip到期时间
    private LinearLayout lt_emoji; //emoji
    private LinearLayout lt_invite; //邀请码
    private LinearLayout lt_my_like; //我的点赞
    private LinearLayout lt_my_aboutus; //关于我们

    private TextView tv_man, tv_woman;

    /**
     * Current switch state, 1 for male and 0 for female. It starts at 1, is flipped by each tap on
     * the switch, and is overwritten with the server value on every successful user/info reply.
     */
    private int sex = 1;//性别 男 1 女0

    /**
     * Creates the tab with an empty argument bundle; no parameters are passed in.
     */
    public static TabMineFragment newInstance() {
        Bundle args = new Bundle();
        TabMineFragment fragment = new TabMineFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Object setLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Views must be found before initListener runs, otherwise the setOnClickListener calls
        // would be made on null fields.
        assignViews(rootView);

        setTopbar(rootView, "我的", false);
        initData();
        initListener();
    }

    private void initData() {
        // Crops the avatar to a circle with a white border of width 2. The default head icon shows
        // while loading, when the URL is null and when the load fails.
        options = RequestOptions.bitmapTransform(new GlideCircleWithBorder(2, _mActivity.getResources().getColor(R.color.white)))
                .placeholder(R.drawable.icon_userhead_default)
                .fallback(R.drawable.icon_userhead_default)
                .error(R.drawable.icon_userhead_default);
    }

    /**
     * Registers this fragment on each bound row; onClick tells the rows apart by view id.
     */
    private void initListener() {
        lt_my_user_sign.setOnClickListener(this);
        ltUserInfo.setOnClickListener(this);
        lt_my_help.setOnClickListener(this);
        lt_showlove.setOnClickListener(this);
        img_setting.setOnClickListener(this);
        rltOpenVip.setOnClickListener(this);
        lt_my_private.setOnClickListener(this);
        lt_exit.setOnClickListener(this);
        ltMyCousers.setOnClickListener(this);
        ltMyCollects.setOnClickListener(this);
        ltMyRecord.setOnClickListener(this);
        lt_delete_account.setOnClickListener(this);
        lt_cp_face.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
        ltContactService.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
        lt_setting.setOnClickListener(this);
        lt_emoji.setOnClickListener(this);
        lt_invite.setOnClickListener(this);
        img_switch.setOnClickListener(this);
        lt_my_like.setOnClickListener(this);
        lt_my_aboutus.setOnClickListener(this);
    }

    private void assignViews(@NonNull View rootView) {
        imgSetting = rootView.findViewById(R.id.setting);
        ltUserInfo = rootView.findViewById(R.id.lt_user_info);
        lt_showlove = rootView.findViewById(R.id.lt_showlove);//表白工具
        lt_vip_time = rootView.findViewById(R.id.lt_vip_time);//vip 到期时间
        tv_wechat = rootView.findViewById(R.id.tv_wechat);//联系客服
        lt_my_help = rootView.findViewById(R.id.lt_my_help);
        // The WeChat contact id is read once, at bind time. An id stored later only appears after
        // the view is rebuilt, and an absent value leaves the label with nothing after the prefix.
        String weChat = (String) SPUtils.get(_mActivity, CST_APPINFO.WECHAT, ""); //拿到微信号
        tv_wechat.setText("微信号：" + weChat);
        imgHead = rootView.findViewById(R.id.img_head);
        img_setting = rootView.findViewById(R.id.img_setting);
        tvName = rootView.findViewById(R.id.tv_name);
        tv_vip_time = rootView.findViewById(R.id.tv_vip_time);
        lt_my_user_sign = rootView.findViewById(R.id.lt_my_user_sign);//我的用户协议
        ltUserRecord = rootView.findViewById(R.id.lt_user_record);
        ltMyCousers = rootView.findViewById(R.id.lt_my_cousers);
        lt_cp_face = rootView.findViewById(R.id.lt_cp_face);
        ltMyCollects = rootView.findViewById(R.id.lt_my_collects);
        lt_delete_account = rootView.findViewById(R.id.lt_delete_account);//注销账号
        lt_my_private = rootView.findViewById(R.id.lt_my_private);//我的隐私
        ltMyRecord = rootView.findViewById(R.id.lt_my_record);
        ltContactService = rootView.findViewById(R.id.lt_contact_service);
        rltOpenVip = rootView.findViewById(R.id.rlt_open_vip);
        img_vip_sign = rootView.findViewById(R.id.img_vip_sign);
        lt_exit = rootView.findViewById(R.id.lt_exit);//退出登录
        tv_logout = rootView.findViewById(R.id.tv_logout);
        lt_setting = rootView.findViewById(R.id.lt_setting);
        lt_emoji = rootView.findViewById(R.id.lt_emoji);//emoji
        lt_invite = rootView.findViewById(R.id.lt_invite);
        img_switch = rootView.findViewById(R.id.img_switch);
        tv_man = rootView.findViewById(R.id.tv_man);
        tv_woman = rootView.findViewById(R.id.tv_woman);
        lt_my_like = rootView.findViewById(R.id.lt_my_like);
        lt_my_aboutus = rootView.findViewById(R.id.lt_my_aboutus);
    }

    /**
     * 打开微信小程序
     */
    private void jumpXcx() {
        // A new API handle is created on each tap, and the request asks the WeChat app to open the
        // mini program at the given page path. In the SDK's constants, type 0 selects the release
        // build.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(_mActivity, "WX_APP_ID_PLACEHOLDER");  //微信应用id
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";  //小程序原始id
        req.path = "my/pages/index/index";  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Most branches pass a newly created fragment to
        // _mActivity.start; the MyCollectionFragment branches differ only in the number passed (1
        // collects, 2 likes, 3 cousers).
        switch (v.getId()) {
            case R.id.lt_my_like:
                _mActivity.start(MyCollectionFragment.newInstance(2));
                break;
            case R.id.lt_my_aboutus:
                AboutUsActivity.Launch(_mActivity);
                break;
            case R.id.img_switch:
                // Flips the local state and the switch colours at once, before the server answers.
                // The toast and the stored SEX value come only from setSexData's success callback.
                // Example: with sex 1, a tap sets sex to 0, paints the female label pink, shows
                // the switch-off image and posts sex=0.
                if (sex == 1) {
                    sex = 0;
                    setSex(0);
                    setSexData(0);
                } else {
                    sex = 1;
                    setSex(1);
                    setSexData(1);
                }
                break;
            case R.id.lt_invite: //兑换邀请码
                // Redeeming an invitation code needs a login. A non-empty stored token opens the
                // activation screen; an empty one opens the login screen.
                String token1 = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
                if (!TextUtils.isEmpty(token1)) {
                    _mActivity.start(ActivationCodeFragment.newInstance());
                } else {
                    _mActivity.start(LoginFragment.newInstance());
                }
                break;
            case R.id.lt_emoji: //emoji
                _mActivity.start(EmojiNewIndexFragment.newInstance());
                break;
            case R.id.lt_show:
                _mActivity.start(ExhibitionFragment.newInstance(1));
                break;
            // The logout text and the logout row share one path into startLoginOut.
            case R.id.tv_logout:
            case R.id.lt_exit:
                startLoginOut();
                break;
            case R.id.lt_verbalzz_trick:
                _mActivity.start(HomeTalkTabFragment.newInstance());
                break;
            case R.id.lt_contact_service:
                jumpXcx();
                break;
            case R.id.lt_my_user_sign:
                // 用户协议
                _mActivity.start(WebViewFragment.newInstance("", UrlUtils.getUserProtocol(_mActivity), "用户协议", 1));
                break;
            case R.id.lt_delete_account:
                // Only the confirm callback deletes the account; cancelling does nothing, so no
                // request is sent.
                new ConfirmDialog(_mActivity, " 账号注销后任何数据不可恢复，平台不承担任何责任，请慎重！", new ConfirmDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(String msg) {
                        delAccount();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "");
                break;
            case R.id.lt_my_help:
                // 使用帮助
                _mActivity.start(WebViewFragment.newInstance("", "http://help.example/help/one/18.html", "使用帮助", 1));
                break;
            case R.id.lt_cp_face:
                _mActivity.start(CoupleAvatarFragment.newInstance());
                break;
            case R.id.rlt_open_vip:
                // 购买会员
                _mActivity.start(UnlockMemberFragment.newInstance());
                break;
            case R.id.lt_my_private:
                // 隐私协议
                _mActivity.start(WebViewFragment.newInstance("", UrlUtils.getPrivateProtocol(_mActivity), "隐私协议", 1));
                break;
            case R.id.lt_activity_code: //兑换码
                _mActivity.start(ActivationCodeFragment.newInstance());
                break;
            case R.id.lt_my_collects: // 我的收藏
                _mActivity.start(MyCollectionFragment.newInstance(1));
                break;
            case R.id.lt_my_cousers:
                _mActivity.start(MyCollectionFragment.newInstance(3));
                break;
            case R.id.lt_voice_list:
                _mActivity.start(FMListFragment.newInstance(1));
                break;

            case R.id.lt_showlove: // 表白工具
                // The page URL is the API base URL with the confession page path appended. Sharing
                // is switched on for the same instance right after it is handed to start.
                WebViewFragment webViewFragment = WebViewFragment.newInstance("", CST_APPINFO.BASE_URL + "api/confession/detailPage", "表白工具", 1);
                _mActivity.start(webViewFragment);
                webViewFragment.setisHasShare(true);
                break;
        }
    }

    /**
     * 注销账号
     */
    private void delAccount() {
        // Posts the stored token to the deletion endpoint; the success callback below is the only
        // place any local data is cleared.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("user/login/del")
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // On success the toast shows first, then the cached token, avatar, name
                        // and VIP flag are removed. startLoginOut then runs with no token left, so
                        // it posts an empty token. If that call succeeds, its refresh finds no
                        // token and asks the parent to log out.
                        ToastUtil.showShort(_mActivity, "用户已注销");
                        // 同时删除 token
                        SPUtils.remove(_mActivity, CST_APPINFO.TOKEN);
                        // 用户头像
                        SPUtils.remove(_mActivity, CST_APPINFO.USER_HEAD_IMG);
                        // 用户昵称
                        SPUtils.remove(_mActivity, CST_APPINFO.USER_NAME);
                        SPUtils.remove(_mActivity, CST_APPINFO.ISVIP);
                        startLoginOut();
                    }
                })
                .build()
                .post();
    }

    /**
     * 退出登录
     */
    private void startLoginOut() {
        // Reads the token through getActivity rather than _mActivity. Local user data is cleared
        // only inside the success callback, so if the post does not succeed the cache and the page
        // stay as they were.
        String token = (String) SPUtils.get(getActivity(), CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("user/login/out")
                .setParams("token", token)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        //清理掉本地用户信息
                        SPUtils.remove(getActivity(), CST_APPINFO.TOKEN);
                        SPUtils.remove(getActivity(), CST_APPINFO.USER_HEAD_IMG);
                        SPUtils.remove(getActivity(), CST_APPINFO.USER_NAME);
                        SPUtils.remove(getActivity(), CST_APPINFO.ISVIP);

                        //取消QQ连接
                        RainbowQQClient.getInstance().getTencent().logout(_mActivity);
                        // With the token just removed, the refresh takes its no-token branch and
                        // notifies TabMainFragment instead of fetching user/info.
                        RefreshPageInfo();
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    //切换成男生还是女生
    private void setSex(int boy) {
        //男生 蓝色, 女生 粉色
        if (boy == 1) {
            // A value of 1 paints the male label blue and shows the switch-on image. Any other
            // value paints the female label pink and shows the switch-off image. In both cases the
            // other label takes the hint colour.
            tv_woman.setTextColor(_mActivity.getResources().getColor(R.color.hint_text));
            tv_man.setTextColor(_mActivity.getResources().getColor(R.color.text_blue_index));
            img_switch.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.ic_switch_on));
        } else {
            tv_woman.setTextColor(_mActivity.getResources().getColor(R.color.text_pink_app_hint1));
            tv_man.setTextColor(_mActivity.getResources().getColor(R.color.hint_text));
            img_switch.setImageDrawable(_mActivity.getResources().getDrawable(R.drawable.ic_switch_off));
        }
    }

    //获取页面 user/info 时获取到的 PageInfo
    private void RefreshPageInfo() {
        //获取是不是已经存在了 TOKEN
        String tokenGet = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        // The request is made only when a non-empty token is stored, and the loading view is
        // attached to the activity while it runs.
        if (!TextUtils.isEmpty(tokenGet)) {
            RestClient.builder()
                    .setUrl("user/info")
                    .setParams("token", tokenGet)
                    .setLoadingView(_mActivity)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            LoginModel loginModel
                                    = new GSONUtil<LoginModel>().JsonStrToObject(response, LoginModel.class);
                            // Code 200 means success. Any other code is passed to
                            // CommonUtils.LogOut along with a toast of the server message. If
                            // parsing gives null, nothing on the page changes.
                            if (loginModel != null && loginModel.code == 200) {
                                LoginModel.LoginParamsBean loginModelResult = loginModel.data;
                                // The server value overrides the local toggle state, so the switch
                                // always matches the account after a refresh.
                                sex = loginModel.data.sex;
                                setSex(sex);
                                Glide.with(_mActivity).load(loginModelResult.portraitUrl).apply(options).into(imgHead);
                                // A vip value of 1 shows the expiry row with vipTime; any other
                                // value hides the row. The VIP badge is hidden in both branches.
                                if (loginModelResult.vip == 1) {
                                    lt_vip_time.setVisibility(View.VISIBLE);
                                    tv_vip_time.setText("VIP到期时间：" + loginModelResult.vipTime);
                                    img_vip_sign.setVisibility(View.GONE);
                                } else {
                                    //当前不是 VIP 或者已经过期
                                    lt_vip_time.setVisibility(View.GONE);
                                    img_vip_sign.setVisibility(View.GONE);
                                }
                                tvName.setText(loginModelResult.name);
                                //存储 用户名和头像
                                if (!TextUtils.isEmpty(loginModelResult.name)) {
                                    // Name and avatar are cached only when non-empty, so a blank
                                    // field in the reply keeps the earlier cached value. The VIP
                                    // flag is stored on every successful reply.
                                    SPUtils.put(_mActivity, CST_APPINFO.USER_NAME, loginModelResult.name);
                                }
                                if (!TextUtils.isEmpty(loginModelResult.portraitUrl)) {
                                    SPUtils.put(_mActivity, CST_APPINFO.USER_HEAD_IMG, loginModelResult.portraitUrl);
                                }
                                SPUtils.put(_mActivity, CST_APPINFO.ISVIP, loginModelResult.vip);
                            } else if (loginModel != null) {
                                // Hands the non-200 code and this fragment to CommonUtils.LogOut,
                                // which decides from that code what happens to the session.
                                CommonUtils.LogOut(TabMineFragment.this, loginModel.code);
                                ToastUtil.showShort(_mActivity, loginModel.message);
                            }
                        }
                    })
                    .build()
                    .post();
        } else {
            // 没有 Token 就通知父页面退出登录
            TabMainFragment tabMainFragment = (TabMainFragment) getParentFragment();
            // The parent is cast to TabMainFragment; the null check covers a tab that has no
            // parent fragment.
            if (tabMainFragment != null) {
                tabMainFragment.LogoutSuccess();
            }
        }
    }

    //修改性别为0或者1
    private void setSexData(int sex) {
        // Posts the token and the new sex value to the profile edit endpoint; an empty stored
        // token is still sent as is.
        String token = (String) SPUtils.get(_mActivity, CST_APPINFO.TOKEN, "");
        RestClient.builder()
                .setUrl("user/detail/edit")
                .setParams("token", token)
                .setParams("sex", sex)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Here sex is the method parameter, which shadows the field. The toast and
                        // the stored SEX therefore follow the value that was sent, even if the
                        // switch has been toggled again since.
                        if (sex == 1) {
                            ToastUtil.showShort(_mActivity, "已切换成男生专属");
                        } else {
                            ToastUtil.showShort(_mActivity, "已切换成女生专属");
                        }
                        SPUtils.put(_mActivity, CST_APPINFO.SEX, sex);
                    }
                })
                .failure(new IFailure() {
                    // A failed edit shows no message and stores nothing; the switch keeps the
                    // value that onClick already set.
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .post();
    }


    /**
     * Plain pass-through. Data loading is tied to onSupportVisible, not to onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Plain pass-through; hiding or showing the tab triggers no refresh from here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSupportVisible() {
        // Refetches user info after the base visibility handling, so the header, VIP row and
        // switch show the latest account state each time this callback fires.
        super.onSupportVisible();
        // 刷新页面
        RefreshPageInfo();
    }
}
