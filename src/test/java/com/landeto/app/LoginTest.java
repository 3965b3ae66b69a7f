/*
 * Drives the 我的 tab under Robolectric through sign-in by SMS code, QQ and WeChat, and through
 * closing the login screen, against the ApiStandIn server that setUp prepares. Each test starts
 * from loginTab(), which launches MainActivity and requires the LoginFragment because no token is
 * stored. Sign-ins are judged by assertSignedInAs, which reads the token that SPUtils keeps under
 * CST_APPINFO.TOKEN. WeChat's replies are played in by weChatAnswers, which routes a response
 * bundle through the SDK's MMessageActV2 and builds the WXEntryActivity it would start. Tests that
 * stop the server restart it in a finally block so that later tests find it running.
 */
package com.landeto.app;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.IndexFragment;
import com.landeto.app.fragment.index.TabMainFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.TabMineFragment;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiStandIn;

import static com.landeto.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J21: signing in on the 我的 tab by SMS code, QQ and WeChat; closing the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * An eleven-digit number that passes the app's own check; the name asserted after an SMS
     * sign-in, 用户8000, ends with its last four digits.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        // Runs before every test, so each test starts against the server from TestSupport.
        server();
        // a device has an ANDROID_ID (the login's uniqueCode); Robolectric's settings start without one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** The launcher on the 我的 tab, which shows the login screen while no token is stored. */
    private static MainActivity loginTab() {
        MainActivity activity = launch();
        tapText(root(activity), "我的");
        // Tapping 我的 without a stored token must land on the login form; every test below builds
        // on that state.
        assertTrue(shownTab(activity) instanceof LoginFragment);
        return activity;
    }

    private static String token(MainActivity activity) {
        // The default "" is what a signed-out user reads, so the tests compare with "" rather than
        // with null.
        return (String) SPUtils.get(activity, CST_APPINFO.TOKEN, "");
    }

    /** After a sign-in the tab shows the profile with the user's name from user/info. */
    private static void assertSignedInAs(MainActivity activity, String name) {
        // Waiting for the toast first means the sign-in reply has been handled before the token is
        // read.
        waitToast("登录成功");
        assertFalse(token(activity).isEmpty());
        assertTrue(shownTab(activity) instanceof TabMineFragment);
        // The name comes from a later user/info reply, so the loop idles until it shows instead of
        // checking once.
        idleUntilShows(root(activity), name);
        // 获取验证码 is the code button's label, so its absence shows the login form is gone from the
        // tab.
        assertFalse(shows(root(activity), "获取验证码"));
    }

    @Test
    public void smsLoginStoresTheTokenAndShowsTheProfile() {
        MainActivity activity = loginTab();
        View root = root(activity);
        type(root, R.id.et_mobile_No, PHONE);
        // The first tap sends the code request; the label then counts down with a trailing "s".
        tap(view(root, R.id.tv_checkNo));
        TextView getCode = view(root, R.id.tv_checkNo);
        idleUntil("countdown", () -> getCode.getText().toString().endsWith("s"));
        // While counting down the button takes no taps, so a second code cannot be asked for.
        assertFalse(getCode.isClickable());
        // Reads the code the server issued for PHONE, as the user would read it from the SMS.
        String code = ApiStandIn.smsCode(PHONE);
        assertNotNull(code);

        type(root, R.id.et_check_No, code);
        ((CheckBox) view(root, R.id.cb)).setChecked(true);
        tap(view(root, R.id.btn_login));
        assertSignedInAs(activity, "用户8000");
        assertEquals("用户8000", SPUtils.get(activity, CST_APPINFO.USER_NAME, ""));
        // After sign-in the button shows its label again, so the countdown does not outlive the
        // login.
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void smsLoginRefusesBadPhoneWrongCodeAndUntickedAgreement() {
        MainActivity activity = loginTab();
        View root = root(activity);
        // An empty number is refused on the device before any request is made.
        tap(view(root, R.id.tv_checkNo));
        assertEquals("请输入正确手机号", toast());
        // Ten digits, one short, are refused by the same check.
        type(root, R.id.et_mobile_No, "1380013800");
        tap(view(root, R.id.tv_checkNo));
        assertEquals("请输入正确手机号", toast());
        tap(view(root, R.id.btn_login));
        assertEquals("请输入正确手机号", toast());
        settle();
        // After settling the server holds no code for the short number, which proves the check ran
        // before any request.
        assertNull(ApiStandIn.smsCode("1380013800"));
        // a number the server refuses: its message shows and no countdown starts
        type(root, R.id.et_mobile_No, "21380013800");
        tap(view(root, R.id.tv_checkNo));
        waitToast("请输入正确的手机号");
        assertEquals("获取验证码", ((TextView) view(root, R.id.tv_checkNo)).getText().toString());

        // With a valid number, the login button checks the code next and the agreement box last,
        // in that order.
        type(root, R.id.et_mobile_No, PHONE);
        tap(view(root, R.id.btn_login));
        assertEquals("请输入验证码", toast());
        tap(view(root, R.id.tv_checkNo));
        idleUntil("code sent", () -> ApiStandIn.smsCode(PHONE) != null);
        type(root, R.id.et_check_No, ApiStandIn.smsCode(PHONE));
        tap(view(root, R.id.btn_login));
        assertEquals("请同意用户协议与隐私政策", toast());

        ((CheckBox) view(root, R.id.cb)).setChecked(true);
        // Picks a wrong code that can never equal the issued one: if the server sent 000000,
        // 111111 is typed instead.
        type(root, R.id.et_check_No, "000000".equals(ApiStandIn.smsCode(PHONE)) ? "111111" : "000000");
        tap(view(root, R.id.btn_login));
        waitToast("验证码错误");
        settle();
        // A rejected code stores no token and leaves the login form shown.
        assertEquals("", token(activity));
        assertTrue(shownTab(activity) instanceof LoginFragment);
    }

    @Test
    public void qqLoginSignsInThroughUserQqLoginAndAgainAfterA401() {
        MainActivity activity = loginTab();
        tap(view(root(activity), R.id.img_qq_login));
        assertSignedInAs(activity, "QQ用户");
        // the session ends on the server: the next user/info answers 401 and LogOut shows the login screen
        post("user/login/out", "token=" + token(activity));
        // Leaving the tab and coming back makes 我的 ask user/info again, which now gets the 401.
        tapText(root(activity), "首页");
        tapText(root(activity), "我的");
        waitToast("登录已失效，请重新登录");
        idleUntil("login screen", () -> shownTab(activity) instanceof LoginFragment);
        // Clears the toasts seen so far, so the checks after the second QQ sign-in look only at
        // its own toasts.
        ShadowToast.reset();
        tap(view(root(activity), R.id.img_qq_login));
        assertSignedInAs(activity, "QQ用户");
        // the QQ session is kept by the SDK: log out so that a later QQ sign-in asks again
        tapText(root(activity), "退出登录");
        idleUntil("logged out", () -> shownTab(activity) instanceof LoginFragment);
    }

    @Test
    public void aRefusedQqLoginShowsTheServersMessage() throws Exception {
        MainActivity activity = loginTab();
        // Within the block the server answers user/qq/login with this body, a code 400 and its
        // message.
        answering(Collections.singletonMap("user/qq/login", "{\"code\":400,\"message\":\"授权失败，请重试\"}"), () -> {
            tap(view(root(activity), R.id.img_qq_login));
            waitToast("授权失败，请重试");
        });
        assertEquals("", token(activity));
        assertTrue(shownTab(activity) instanceof LoginFragment);
    }

    @Test
    public void weChatLoginSendsTheAuthRequestAndSignsInWithTheCode() {
        MainActivity activity = loginTab();
        View root = root(activity);
        tap(view(root, R.id.img_wx_login));
        // The agreement is checked before any WeChat request is made.
        assertEquals("请同意用户协议与隐私政策", toast());

        ((CheckBox) view(root, R.id.cb)).setChecked(true);
        // Clears the log so the check below sees only what this tap wrote.
        ShadowLog.clear();
        tap(view(root, R.id.img_wx_login));
        // no WeChat app here: the SDK refuses the request
        assertTrue(weChatRefusedARequest());

        // WeChat's part: it answers with a code
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode1";
        WXEntryActivity entry = weChatAnswers(activity, resp);

        assertSignedInAs(activity, "微信用户");
        assertTrue(entry.isFinishing());
        // 0 is stored for the WeChat user; the default -1 would mean nothing was stored at all.
        assertEquals(0, SPUtils.get(activity, CST_APPINFO.ISVIP, -1));
    }

    @Test
    public void weChatDenialOrARefusedCodeEndsTheEntryScreenWithoutASession() {
        MainActivity activity = loginTab();
        SendAuth.Resp denied = new SendAuth.Resp();
        // A denied authorisation carries no code; the entry screen still ends.
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(weChatAnswers(activity, denied).isFinishing());
        // the answer to another request (the 我的 tab's mini program) ends it too
        assertTrue(weChatAnswers(activity, new WXLaunchMiniProgram.Resp()).isFinishing());

        // the token service answers a code it refuses (an empty one) with an error object
        SendAuth.Resp refused = new SendAuth.Resp();
        // An empty code gets an error object from the token service, so no session starts.
        refused.code = "";
        WXEntryActivity entry = weChatAnswers(activity, refused);
        waitToast("登录失败");
        assertTrue(entry.isFinishing());
        assertEquals("", token(activity));
        assertTrue(shownTab(activity) instanceof LoginFragment);

        // the token service cannot be reached
        ApiStandIn.stop();
        try {
            SendAuth.Resp unanswered = new SendAuth.Resp();
            unanswered.code = "wxcode2";
            WXEntryActivity lost = weChatAnswers(activity, unanswered);
            idleUntil("the entry screen ended", lost::isFinishing);
        } finally {
            ApiStandIn.start();
        }
    }

    /** WeChat delivers its answer to the app's WXEntryActivity. */
    private static WXEntryActivity weChatAnswers(MainActivity activity, BaseResp resp) {
        // Packs the response into a bundle the way the SDK sends it to the app's entry activity.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wx_app_id_placeholder";
        args.bundle = bundle;
        // Clears earlier starts so that getNextStartedActivity returns the intent made by this
        // send.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // send starts the target activity instead of delivering to it, and returns true when it
        // could.
        assertTrue(MMessageActV2.send(activity, args));
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Builds the entry activity from the captured intent; its setup handles the response
        // before returning.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void closingTheLoginScreenAsTabAndFromAGate() {
        MainActivity activity = loginTab();
        View root = root(activity);
        // Closing the form on the tab moves to the home tab, which sits on top.
        tap(view(root, R.id.img_close));
        settle();
        // without a token the 我的 tab falls back to the login screen
        assertTrue(shownTab(activity) instanceof LoginFragment);
        assertTrue(top(activity) instanceof TabMainFragment);

        tapText(root, "首页");
        idleUntilShows(root, "藏头诗");
        tapText(root, "藏头诗");
        // A gated item tapped without a token toasts 请先登录 and pushes a login screen on top.
        assertEquals("请先登录", toast());
        assertTrue(top(activity) instanceof LoginFragment);
        // Closing that pushed login screen returns to the home tab with its list still shown.
        tap(view(root, R.id.img_close));
        assertTrue(top(activity) instanceof TabMainFragment);
        assertTrue(shownTab(activity) instanceof IndexFragment);
        assertTrue(shows(root, "藏头诗"));
    }
}
