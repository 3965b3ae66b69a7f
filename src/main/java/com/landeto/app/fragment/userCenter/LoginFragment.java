/*
 * Runs the sign-in screen: phone number plus SMS code, or QQ and WeChat sign-in, with links to the
 * user and privacy agreement pages. onClick routes every tap. The code button calls getSmsCode,
 * and a 200 reply from it starts a 60-second countdown on tvCheckNo; the login button then posts
 * the phone, code and device id. Each successful path stores the token, name and avatar through
 * SPUtils (the phone and WeChat paths also store the VIP flag), asks a TabMainFragment to refresh
 * and pops. The checkbox cb gates phone and WeChat login; the QQ path does not read it.
 */
package com.landeto.app.fragment.userCenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.device.DeviceUtils;
import com.solvorio.rainbow.utils.gson.GSONUtil;
import com.solvorio.rainbow.utils.timer.DateUtils;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.index.TabMainFragment;
import com.landeto.app.model.BaseModel;
import com.landeto.app.model.LoginModel;
import com.landeto.app.qq.IQQSignInCallback;
import com.landeto.app.qq.RainbowQQClient;
import com.landeto.app.utils.CountDownTimerUtils;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.utils.UrlUtils;
import com.landeto.app.wechat.IWeChatSignInCallback;
import com.landeto.app.wechat.RainbowWeChat;

import java.util.Date;
import java.util.WeakHashMap;

public class LoginFragment extends RainBowDelagate implements View.OnClickListener {
    private ImageView imgClose;
    private EditText etMobileNo;
    private EditText etCheckNo;
    private TextView tvCheckNo;
    /**
     * Built in initTimer with tvCheckNo, 60000 ms in total and 1000 ms ticks; getSmsCode starts it
     * and a successful phone login cancels it.
     */
    CountDownTimerUtils countDownTimerUtils;
    private Button btnLogin;
    private ImageView img_qq_login;
    private ImageView img_bg_top;
    private ImageView img_wx_login;
    private LinearLayout ltGreeting;
    private TextView tv_yonghu;
    private TextView tv_yinsi;
    private CheckBox cb;
    private LinearLayout lt_veritify_code_login;


    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        assignViews(rootView);

        btnLogin.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvCheckNo.setOnClickListener(this);
        img_qq_login.setOnClickListener(this);
        img_wx_login.setOnClickListener(this);
        tv_yonghu.setOnClickListener(this);
        tv_yinsi.setOnClickListener(this);

        // Must run before any tap can reach getSmsCode or startLogin, because both use
        // countDownTimerUtils.
        initTimer();
//        更改Logo框的大小
        int screenWidth = DensityUtil.getScreenWidth(_mActivity);
        // The top image height is 92% of the screen width. For a width of 1080 the height is 993
        // (the cast truncates 993.6), margin is 248, the top margin is 348, and the greeting row
        // gets left padding 135 and top padding 248.
        int topImageHeight = (int) (screenWidth*0.92f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                screenWidth, topImageHeight);
        int margin = topImageHeight/4;

        layoutParams.topMargin = margin + 100;
        img_bg_top.setLayoutParams(layoutParams);
        ltGreeting.setPadding(screenWidth/8,margin,0,0);

        String date = CST_APPINFO.PACKAGING_TIME;
        Date date_release = DateUtils.str2Date(date, "yyyy-MM-dd HH:mm");
        Date date_now = new Date();
        int day = DateUtils.getDayDiff(date_release, date_now);

    }


    private void assignViews(View rootView) {
        imgClose = rootView.findViewById(R.id.img_close);
        ltGreeting = rootView.findViewById(R.id.lt_greeting);
        etMobileNo = rootView.findViewById(R.id.et_mobile_No);
        etCheckNo = rootView.findViewById(R.id.et_check_No);
        tvCheckNo = rootView.findViewById(R.id.tv_checkNo);
        tv_yinsi = rootView.findViewById(R.id.tv_yinsi);
        tv_yonghu = rootView.findViewById(R.id.tv_yonghu);
        btnLogin = rootView.findViewById(R.id.btn_login);
        img_qq_login = rootView.findViewById(R.id.img_qq_login);
        img_wx_login = rootView.findViewById(R.id.img_wx_login);
        img_bg_top = rootView.findViewById(R.id.img_bg_top);
        lt_veritify_code_login = rootView.findViewById(R.id.lt_veritify_code_login);
        cb = rootView.findViewById(R.id.cb);
    }


    private void initTimer() {
        countDownTimerUtils = new CountDownTimerUtils(tvCheckNo, 60000, 1000, _mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // Only the 我的 tab has TabMainFragment as parent; a gate starts this screen on the activity.
                if (getParentFragment() != null) {
                    ((TabMainFragment) getParentFragment()).LoginSuccess();
                }
                pop();
                break;
            case R.id.btn_login:
                // The phone check only requires exactly 11 characters after trimming:
                // "12345678901" passes, and "1234567890" (10 characters) gets the toast.
                String phone = etMobileNo.getText().toString().trim();
                String smsCode = etCheckNo.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtil.showShort(_mActivity, "请输入正确手机号");
                    return;
                } else {
                    // The code is only checked for emptiness; any non-empty string goes on to
                    // startLogin.
                    if (TextUtils.isEmpty(smsCode)) {
                        ToastUtil.showShort(_mActivity, "请输入验证码");
                        return;
                    } else {
                        startLogin(phone, smsCode);
                    }
                }
                break;
//            qq登录
            case R.id.img_qq_login:
                startQQLogin();
                break;

//            微信登录
            case R.id.img_wx_login:
                startWechatLogin();
                break;
            case R.id.tv_checkNo:
                // phone was declared in the btn_login case; the switch body is one scope, so this
                // case assigns it instead of declaring it again.
                phone = etMobileNo.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtil.showShort(_mActivity, "请输入正确手机号");
                    return;
                } else {
                    getSmsCode(phone);
                }
                break;
            case R.id.tv_yinsi:
                // Both agreement links open WebViewFragment with an address from UrlUtils and a
                // title; the first and last arguments are the same for both.
                _mActivity.start(WebViewFragment.newInstance("", UrlUtils.getPrivateProtocol(_mActivity), "隐私协议", 1));
                break;
            case R.id.tv_yonghu:
                _mActivity.start(WebViewFragment.newInstance("", UrlUtils.getUserProtocol(_mActivity), "用户协议", 1));

                break;
            default:
                break;
        }
    }

    /**
     * qq登录
     */
    private void startQQLogin() {
        // The callback is registered before QQSignIn starts, so the two-string result reaches
        // startQQLogin(openId, accessToken); the one-string overload does nothing.
        RainbowQQClient.getInstance().setIQQSignInCallback(new IQQSignInCallback() {
            @Override
            public void onSignInSuccess(String s) {

            }

            @Override
            public void onSignInSuccess(String openId, String accessToken) {
                startQQLogin(openId, accessToken);
            }
        }).QQSignIn(_mActivity);
    }

    /**
     * 微信登录
     */
    private void startWechatLogin() {
        // WeChat sign-in starts only when cb is checked; otherwise a toast asks the user to agree.
        if (cb.isChecked()) {
            RainbowWeChat.getInstance().
                    setIWeChatSignInCallback(new IWeChatSignInCallback() {


                        @Override
                        public void onSignInSuccess(String s) {

                        }

                        @Override
                        public void onSignInSuccess(String openId, String accessToken) {
                            startWechatLogin(openId, accessToken);
                        }


                    }).WeChatSignIn();
        } else ToastUtil.showShort(_mActivity, "请同意用户协议与隐私政策");
    }


    private void startLogin(String phone, String smsCode) {
        // cb is checked again at submit, so the request is not sent unless it is checked.
        if (cb.isChecked()) {
            String uniqueId = DeviceUtils.getUniqueId(_mActivity);
            RestClient.builder()
                    .setUrl("user/sms/login")
                    .setParams("phone", phone)
                    .setParams("code", smsCode)
                    .setParams("uniqueCode", uniqueId)
                    .setLoadingView(_mActivity)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            // A failed parse or any code other than 200 ends here; the server
                            // message is shown only when the reply parsed.
                            LoginModel mode = new GSONUtil<LoginModel>().JsonStrToObject(response, LoginModel.class);
                            if (mode == null || mode.code != 200) {
                                if (mode != null) {
                                    ToastUtil.showShort(_mActivity, mode.message);
                                }
                            } else {
                                // The session values are written before the screen resets and
                                // pops, so screens that read SPUtils after the refresh see the new
                                // token.
                                SPUtils.put(_mActivity, CST_APPINFO.TOKEN, mode.data.token);
                                SPUtils.put(_mActivity, CST_APPINFO.USER_NAME, mode.data.name);
                                SPUtils.put(_mActivity, CST_APPINFO.USER_HEAD_IMG, mode.data.portraitUrl);
                                SPUtils.put(_mActivity, CST_APPINFO.ISVIP, mode.data.vip);
                                etMobileNo.setText("");
                                etCheckNo.setText("");
                                // cancel stops the ticking, and onFinish is then called directly
                                // so the end-of-countdown handling runs now instead of at the
                                // 60-second mark.
                                countDownTimerUtils.cancel();
                                countDownTimerUtils.onFinish();
                                ToastUtil.showShort(_mActivity, "登录成功");

//                                到tabmainFragment刷新首页
                                TabMainFragment parentFragment = (TabMainFragment) getParentFragment();
                                if (parentFragment != null) {
                                    parentFragment.LoginSuccess();
                                }

                                pop();

                            }

                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg) {
                            // Request errors show msg; the numeric code is not used.
                            ToastUtil.showShort(_mActivity, msg);
                        }
                    })
                    .build()
                    .post();
        } else {
            ToastUtil.showShort(_mActivity, "请同意用户协议与隐私政策");

        }
    }

    /**
     * Sends the phone, device id, opt 1 and bannelVersionNum. Only a parsed reply with code 200
     * disables tvCheckNo and starts the countdown; any other result leaves the button tappable for
     * another try.
     */
    public void getSmsCode(String phoneNum) {
        String uniqueId = DeviceUtils.getUniqueId(_mActivity);
        RestClient.builder()
                .setUrl("sms/check/code")
                .setParams("phone", phoneNum)
                .setParams("uniqueCode", uniqueId)
                .setParams("opt", 1)
                .setParams("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM)
                .setLoadingView(_mActivity)
                .success(new ISuccess() {

                    @Override
                    public void onSuccess(String response) {
                        BaseModel result = new GSONUtil<BaseModel>().JsonStrToObject(response, BaseModel.class);
                        if (result == null || result.code != 200) {
                            if (result != null) {
                                ToastUtil.showShort(_mActivity, result.message);
                            }
                            return;
                        }
                        // Made unclickable before the countdown starts, so taps during the 60
                        // seconds request no further codes.
                        tvCheckNo.setClickable(false);
                        countDownTimerUtils.start();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showShort(_mActivity, msg);
                    }
                })
                .build()
                .post();

    }

    /**
     * 微信后台登录获取token
     */
    public void startWechatLogin(String openid, String accessToken) {
        // The keys are string literals, which stay strongly reachable, so the weak keys do not
        // lose entries before the request is built.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("openId", openid);
        map.put("accessToken", accessToken);
        map.put("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM);
        RestClient.builder() // 微信登录
                .setUrl("user/weixin/login")
                .setParams(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        LoginModel mode = new GSONUtil<LoginModel>().JsonStrToObject(response, LoginModel.class);
                        // Success needs isMobileBinding equal to 1. A reply with code 200 and
                        // isMobileBinding 0 matches neither branch, so nothing is shown and the
                        // screen stays open.
                        if (mode != null && mode.data != null && mode.data.isMobileBinding == 1) {
                            SPUtils.put(_mActivity, CST_APPINFO.TOKEN, mode.data.token);
                            SPUtils.put(_mActivity, CST_APPINFO.USER_NAME, mode.data.name);
                            SPUtils.put(_mActivity, CST_APPINFO.USER_HEAD_IMG, mode.data.portraitUrl);
                            SPUtils.put(_mActivity, CST_APPINFO.ISVIP, mode.data.vip);
                            ToastUtil.showShort(_mActivity, "登录成功");


//                                到tabmainFragment刷新首页
                            TabMainFragment parentFragment = _mActivity.findFragment(TabMainFragment.class);
                            if (parentFragment != null) {
                                parentFragment.LoginSuccess();
                            }

                            pop();
                        } else if (mode != null && mode.code != 200) {
                            ToastUtil.showShort(_mActivity, mode.message);
                        }
                    }
                }).build().post();
    }

    /**
     * qq后台登录获取token
     */
    public void startQQLogin(String openid, String accessToken) {
        // Same request shape as the WeChat path, with the same binding rule on the reply; this
        // path stores no VIP flag.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("openId", openid);
        map.put("accessToken", accessToken);
        map.put("bannelVersionNum", CST_APPINFO.BANNELVERSIONNUM);
        RestClient.builder()
                .setUrl("user/qq/login")
                .setParams(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        LoginModel mode = new GSONUtil<LoginModel>().JsonStrToObject(response, LoginModel.class);
                        // As with WeChat, only isMobileBinding 1 signs the user in; a 200 reply
                        // with any other value shows nothing.
                        if (mode != null && mode.data != null && mode.data.isMobileBinding == 1) {
                            SPUtils.put(_mActivity, CST_APPINFO.TOKEN, mode.data.token);
                            SPUtils.put(_mActivity, CST_APPINFO.USER_NAME, mode.data.name);
                            SPUtils.put(_mActivity, CST_APPINFO.USER_HEAD_IMG, mode.data.portraitUrl);
                            ToastUtil.showShort(_mActivity, "登录成功");


//                                到tabmainFragment刷新首页
                            TabMainFragment parentFragment = _mActivity.findFragment(TabMainFragment.class);

                            if (parentFragment != null) {
                                parentFragment.LoginSuccess();
                            }

                            pop();
                        } else if (mode != null && mode.code != 200) {
                            ToastUtil.showShort(_mActivity, mode.message);
                        }
                    }
                }).build().post();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
