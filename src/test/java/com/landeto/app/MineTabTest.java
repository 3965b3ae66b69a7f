/*
 * Robolectric tests that sign a user in over the server, open the 我的 tab, and drive its screens by
 * tapping visible text. Each test then checks the UI, the values SPUtils holds, and what the
 * server answers to direct post calls. mineTab is the common starting point. The helpers below
 * wrap dialogs, web pages, list rows and the saved-picture folder. Many steps use idleUntil,
 * idleUntilShows or waitToast, because responses, toasts and background saves only land after the
 * looper runs.
 */
package com.landeto.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeto.app.activity.AboutUsActivity;
import com.landeto.app.activity.PicPreviewActivity;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.ActivationCodeFragment;
import com.landeto.app.fragment.CPPicView.CoupleAvatarFragment;
import com.landeto.app.fragment.MyCollectionFragment;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.emojiView.EmojiNewIndexFragment;
import com.landeto.app.fragment.emojiView.EmojiPicListFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.TabMineFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.utils.SPUtils;
import com.landeto.app.web.WebDelegateImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import apiserver.ApiStandIn;

import static com.landeto.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22-J26, J30, J31: the 我的 tab of a signed-in user: profile, sex mode, logout, VIP, codes, pages. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Phone used for every sign-in. NAME is the display name mineTab waits for once the profile
     * loads.
     */
    private static final String PHONE = "13900139000";
    private static final String NAME = "用户9000";

    /**
     * Token from the latest mineTab sign-in. Tests use it to query the server directly and to mark
     * the account paid.
     */
    private String token;

    @Before
    public void setUp() {
        // Runs before each test, so sign-in and every screen request have a server to answer them.
        server();
    }

    /** Signs in over the server, then opens the launcher on the 我的 tab. */
    private MainActivity mineTab() {
        // Signs in before launch, so the tab opens on the profile instead of LoginFragment.
        token = login(RuntimeEnvironment.getApplication(), PHONE);
        MainActivity activity = launch();
        tapText(root(activity), "我的");
        assertTrue(shownTab(activity) instanceof TabMineFragment);
        // The profile is filled only after the user info request returns, hence the wait for NAME.
        idleUntilShows(root(activity), NAME);
        return activity;
    }

    /** Taps the view with that text inside the latest dialog. */
    private static void tapInDialog(String text) {
        // Acts on whichever dialog Robolectric recorded as opened last. The assertion stops a
        // stale, closed dialog from being tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tapText(dialog.getWindow().getDecorView(), text);
    }

    /** The page a WebViewFragment on top was asked to load, after checking its title bar. */
    private static String webPage(MainActivity activity, String title) {
        assertTrue(top(activity) instanceof WebViewFragment);
        View page = top(activity).getView();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_topbar_title)).getText().toString());
        // Robolectric's WebView shadow records the last URL handed to loadUrl, which is what is
        // compared.
        return shadowOf(top(activity).findChildFragment(WebDelegateImpl.class).getWebView()).getLastLoadedUrl();
    }

    private static void back(MainActivity activity) {
        // lt_back is the back button in the top fragment's own view.
        tap(view(top(activity).getView(), R.id.lt_back));
    }

    @Test
    public void profileShowsNameAvatarAndVipStateOnEachVisit() {
        MainActivity activity = mineTab();
        View root = root(activity);
        // For a fresh account, ISVIP must be stored as 0. The -1 default would show it was never
        // written.
        assertFalse(shows(root, "VIP到期时间"));
        assertEquals(0, SPUtils.get(activity, CST_APPINFO.ISVIP, -1));
        assertTrue(((String) SPUtils.get(activity, CST_APPINFO.USER_HEAD_IMG, "")).startsWith("http://api.example/img/head"));

        // Marks the account paid on the server only. The screen shows it after leaving and
        // re-entering the tab.
        ApiStandIn.markPaid(token);
        tapText(root, "首页");
        tapText(root, "我的");
        idleUntilShows(root, "VIP到期时间：");
        assertEquals(1, SPUtils.get(activity, CST_APPINFO.ISVIP, -1));
    }

    @Test
    public void switchingTheSexModeIsSavedOnTheServerAndLocally() {
        MainActivity activity = mineTab();
        View root = root(activity);
        TextView woman = view(root, R.id.tv_woman);
        // Pink marks the selected sex label, and the woman label starts without it.
        int pink = activity.getResources().getColor(R.color.text_pink_app_hint1);
        assertFalse(woman.getCurrentTextColor() == pink);

        tap(view(root, R.id.img_switch));
        // The toast follows the server's answer; SEX is then saved locally as 0.
        waitToast("已切换成女生专属");
        assertEquals(0, SPUtils.get(activity, CST_APPINFO.SEX, -1));
        // Re-entering the tab is what recolours the woman label.
        tapText(root, "首页");
        tapText(root, "我的");
        settle();
        assertEquals(pink, woman.getCurrentTextColor());

        tap(view(root, R.id.img_switch));
        waitToast("已切换成男生专属");
        assertEquals(1, SPUtils.get(activity, CST_APPINFO.SEX, -1));
    }

    @Test
    public void loggingOutEndsTheSessionAndShowsTheLoginScreen() {
        MainActivity activity = mineTab();
        tapText(root(activity), "退出登录");
        // Logout completes asynchronously, so the test waits for the login screen before checking
        // the cleared preferences.
        idleUntil("login screen", () -> shownTab(activity) instanceof LoginFragment);
        assertEquals("", SPUtils.get(activity, CST_APPINFO.TOKEN, ""));
        assertEquals("", SPUtils.get(activity, CST_APPINFO.USER_NAME, ""));
        assertTrue(shows(root(activity), "获取验证码"));
        // Querying with the old token checks the server side: a 401 code means the session ended
        // there too.
        assertTrue(post("user/info", "token=" + token).contains("\"code\":401"));
    }

    @Test
    public void deletingTheAccountAfterTheConfirmDialog() {
        MainActivity activity = mineTab();
        tapText(root(activity), "注销账号");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The warning must appear before anything happens, and 取消 leaves the user on the tab.
        assertTrue(shows(dialog.getWindow().getDecorView(), "账号注销后任何数据不可恢复"));
        tapInDialog("取消");
        settle();
        assertTrue(shownTab(activity) instanceof TabMineFragment);

        tapText(root(activity), "注销账号");
        tapInDialog("确定");
        waitToast("用户已注销");
        idleUntil("login screen", () -> shownTab(activity) instanceof LoginFragment);
        assertEquals("", SPUtils.get(activity, CST_APPINFO.TOKEN, ""));
        assertTrue(post("user/info", "token=" + token).contains("\"code\":401"));
    }

    @Test
    public void anEndedTokenLogsTheUserOut() {
        // A token saved before launch that the server rejects, so the first profile request
        // triggers the logout path.
        SPUtils.put(RuntimeEnvironment.getApplication(), CST_APPINFO.TOKEN, "ended-token");
        MainActivity activity = launch();
        tapText(root(activity), "我的");
        waitToast("登录已失效，请重新登录");
        idleUntil("login screen", () -> shownTab(activity) instanceof LoginFragment);
        assertEquals("", SPUtils.get(activity, CST_APPINFO.TOKEN, ""));
    }

    @Test
    public void buyingVipCreatesUnpaidOrdersAndLeavesVipOff() {
        MainActivity activity = mineTab();
        View root = root(activity);
        tapText(root, "立即开通");
        assertTrue(top(activity) instanceof UnlockMemberFragment);
        // The price is 29.9 on first load; choosing 季度会员 switches the pay button to 59.9.
        idleUntilShows(root, "立即支付29.9元");
        assertTrue(shows(root, "月度会员") && shows(root, "季度会员") && shows(root, "永久会员"));
        tapText(root, "季度会员");
        assertTrue(shows(root, "立即支付59.9元"));

        // Clears the log so weChatRefusedARequest only sees what this payment attempt logged.
        ShadowLog.clear();
        tapText(root, "立即支付59.9元");
        tapInDialog("微信支付");
        waitToast("当前设备未安装微信客户端");
        assertTrue(weChatRefusedARequest());

        // Forgets the earlier dialogs, so the next getLatestDialog is the new payment choice.
        ShadowDialog.reset();
        tapText(root, "立即支付59.9元");
        tapInDialog("支付宝支付");
        // Alipay's PayTask cannot pay here: it returns resultStatus 5000, which the screen takes as unpaid
        waitToast("支付失败");
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertTrue(shows(retry.getWindow().getDecorView(), "开通会员即可解锁全部内容"));
        tapInDialog("取消");

        // Neither payment went through, so the server still reports vip 0.
        assertTrue(post("user/info", "token=" + token).contains("\"vip\":0"));
        back(activity);
        assertTrue(shownTab(activity) instanceof TabMineFragment);
        // settle lets the tab redraw before checking that no expiry line appeared.
        settle();
        assertFalse(shows(root, "VIP到期时间"));
        assertEquals(0, SPUtils.get(activity, CST_APPINFO.ISVIP, -1));
    }

    @Test
    public void activationCodesAreCheckedAndRefusedByTheLicenceCheck() {
        MainActivity activity = mineTab();
        View root = root(activity);
        tapText(root, "兑换邀请码");
        assertTrue(top(activity) instanceof ActivationCodeFragment);
        assertTrue(shows(root, "激活码兑换"));
        tapText(root, "立即兑换");
        // An empty field is rejected immediately, so toast() is read without waiting.
        assertEquals("请输入激活码！", toast());

        ((EditText) view(root, R.id.et_input)).setText("LOVE-2021-VIP");
        // A well-formed code is still refused; the screen stays open and the server keeps vip at
        // 0.
        tapText(root, "立即兑换");
        waitToast("激活码无效或已被使用");
        assertTrue(top(activity) instanceof ActivationCodeFragment);
        assertTrue(post("user/info", "token=" + token).contains("\"vip\":0"));
    }

    @Test
    public void legalAndHelpPagesOpenInTheWebScreen() {
        MainActivity activity = mineTab();
        View root = root(activity);
        tapText(root, "用户协议");
        // Each entry opens WebViewFragment with its own title and page. back returns to the tab
        // before the next tap.
        assertEquals("http://docs-b.example/protocol/info/305606140305557", webPage(activity, "用户协议"));
        back(activity);
        tapText(root, "隐私协议");
        assertEquals("http://docs-b.example/protocol/info/305606029488260", webPage(activity, "隐私协议"));
        back(activity);
        tapText(root, "使用帮助");
        assertEquals("http://help.example/help/one/18.html", webPage(activity, "使用帮助"));
        back(activity);
        tapText(root, "立即开通");
        // tv_xieyi on the VIP screen opens the member agreement.
        tap(view(root, R.id.tv_xieyi));
        assertEquals("https://vip.example/protocol/info/407172733903030", webPage(activity, "会员协议"));
    }

    @Test
    public void contactServiceAsksWeChatAndAboutUsOpens() {
        MainActivity activity = mineTab();
        View root = root(activity);
        ShadowLog.clear();
        tapText(root, "联系客服");
        assertTrue(weChatRefusedARequest());

        // Clears earlier intents, so getNextStartedActivity returns the one started by 关于我们.
        shadowOf(activity).clearNextStartedActivities();
        tapText(root, "关于我们");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** The list row (the view with rowId) that shows the text. */
    private static View row(View root, String text, int rowId) {
        // Walks up the parents of the text's view until it hits rowId. The text must lie inside
        // such a row, or the walk runs off the top of the hierarchy.
        View v = find(root, text);
        while (v.getId() != rowId) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int savedPictures() {
        String[] files = new File(Environment.getExternalStorageDirectory(), "LoveHelpImage").list();
        // list() is null while the folder does not exist yet, which counts as 0 pictures.
        return files == null ? 0 : files.length;
    }

    /** A tap on a picture opens it in PicPreviewActivity; a long press saves it after the dialog. */
    private static void previewAndSave(MainActivity activity, String content, String url) {
        View root = root(activity);
        // Clears earlier intents, so the next one captured comes from the tap on content.
        shadowOf(activity).clearNextStartedActivities();
        tapText(root, content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("picPath"));
        // Robolectric only records started activities, so the preview is built by hand from the
        // captured intent.
        Activity preview = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup().get();
        assertTrue(shows(root(preview), content));

        int saved = savedPictures();
        // The long press goes to the lt_avatar row holding the text, not to the text view itself.
        row(root, content, R.id.lt_avatar).performLongClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否保存图片"));
        tapInDialog("确定");
        waitToast("保存成功");
        // Saving finishes in the background, so the test waits for exactly one file more than
        // before.
        idleUntil("picture saved", () -> savedPictures() == saved + 1);
    }

    @Test
    public void collectionsLikesAndHistoryShowWhatTheUserDidInTheArticleScreens() {
        // Three article titles: c1 will be collected, c2 liked, and c3 read.
        String c1 = "和女生聊天总是冷场？试试这三个开放式问题", c2 = "第一次聊天，开场白这样说最自然", c3 = "女生说“呵呵”的时候，她到底在想什么";
        MainActivity activity = mineTab();
        View root = root(activity);
        tapText(root, "发现");
        // Click listeners on the tiles show the discover page has bound its data and can be
        // tapped.
        idleUntil("article tiles", () -> view(root, R.id.lt_article_1).hasOnClickListeners());
        tapText(root, "聊天技巧");
        idleUntilShows(root, c3);
        // Collects c1 and likes c2 from their list rows, then opens c3.
        tap(view(row(root, c1, R.id.rlt_practice_item), R.id.lt_collect));
        tap(view(row(root, c2, R.id.rlt_practice_item), R.id.lt_like));
        tapText(root, c3);
        TextView save = view(root, R.id.tv_save);
        // Reading is checked on the server: the user/watch reply must mention c3.
        idleUntil("article read", () -> post("user/watch", "token=" + token).contains("c3"));
        // c3 was only read, never collected, so its button still reads 收藏.
        assertEquals("收藏", save.getText().toString());
        // The first back leaves the article and the second leaves the list.
        back(activity);
        back(activity);
        tapText(root, "我的");

        tapText(root, "我的收藏");
        assertTrue(top(activity) instanceof MyCollectionFragment);
        idleUntilShows(root, c1);
        // Each list holds only its own action: collections show c1 alone, and likes show c2 alone.
        assertFalse(shows(root, c2) || shows(root, c3));
        back(activity);
        tapText(root, "我的点赞");
        assertTrue(shows(root, "点赞"));
        idleUntilShows(root, c2);
        assertFalse(shows(root, c1) || shows(root, c3));
        back(activity);
        tapText(root, "我的课程");
        assertTrue(shows(root, "文章记录"));
        idleUntilShows(root, c3);
        tapText(root, c3);
        // From history, the article opens in the web screen at ARTICLE_URL plus its id.
        assertEquals(CST_APPINFO.ARTICLE_URL + "c3", webPage(activity, "内容详情"));
    }

    /** A page of 我的收藏 refused (the session ended) is asked again after signing in; a refresh without the server stops. */
    @Test
    public void collectionsRecoverFromFailedRequests() {
        MainActivity activity = mineTab();
        View root = root(activity);
        // Collects 11 items, enough for the list to ask for a further page when scrolled.
        for (int i = 1; i <= 11; i++) {
            post("case/collect", "token=" + token + "&id=c" + i);
        }
        tapText(root, "我的收藏");
        RecyclerView list = view(top(activity).getView(), R.id.recycler_view);
        idleUntilShows(root, "聊天时千万别犯的四个错误");
        // Ends the session while the list is open, so the next page request is refused and 加载失败
        // shows.
        post("user/login/out", "token=" + token);
        scrollToEnd(list);
        idleUntilShows(root, "加载失败");
        // Signs in again, so retryBrings can expect the retried page to load.
        login(activity, PHONE);
        retryBrings(root, list, "和女生聊天总是冷场？试试这三个开放式问题");
        refreshWithoutServerStops(root, list);
    }

    @Test
    public void coupleAvatarsSwapByTypeOpenAndSave() {
        MainActivity activity = mineTab();
        View root = root(activity);
        // Setting IS_GUIDE_FIRST to true makes the screen show its first-visit guide.
        SPUtils.put(activity, CST_APPINFO.IS_GUIDE_FIRST, true);
        tapText(root, "情侣头像");
        assertTrue(top(activity) instanceof CoupleAvatarFragment);
        // a tap on the first-visit guide hides the guide, the screen stays
        tap(view(root, R.id.lt_guide_four_step));
        assertTrue(top(activity) instanceof CoupleAvatarFragment);
        // The guide is removed from the hierarchy, so view() finds nothing.
        assertNull(view(root, R.id.lt_guide_four_step));
        idleUntilShows(root, "甜蜜情头 4");
        // Switching type replaces the list, which the check on 甜蜜情头 1 confirms.
        tapText(root, "卡通情头");
        idleUntilShows(root, "卡通情头 1");
        assertFalse(shows(root, "甜蜜情头 1"));
        previewAndSave(activity, "卡通情头 2", "http://api.example/img/p6.png");
    }

    @Test
    public void emojiStickersByMenuOpenTheirListAndSave() {
        MainActivity activity = mineTab();
        View root = root(activity);
        tapText(root, "表情包");
        assertTrue(top(activity) instanceof EmojiNewIndexFragment);
        idleUntilShows(root, "已有3.1万人使用");
        assertTrue(shows(root, "可爱") && shows(root, "搞笑"));
        // The 壁纸 menu swaps the category tiles, so 可爱 disappears.
        tapText(root, "壁纸");
        idleUntilShows(root, "情侣壁纸");
        assertFalse(shows(root, "可爱"));
        tapText(root, "情侣壁纸");
        assertTrue(top(activity) instanceof EmojiPicListFragment);
        idleUntilShows(root, "情侣壁纸 3");
        assertFalse(shows(root, "可爱 1"));
        previewAndSave(activity, "情侣壁纸 1", "http://api.example/img/p19.png");
    }

    /** Opens the share dialog of the confession tool from its menu. */
    private static Dialog shareDialog(MainActivity activity) {
        tap(view(root(activity), R.id.img_share));
        // Fires the share item through its menu id instead of tapping the popup.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.share, 0);
        // Lets the dialog open before it is fetched.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Changes the confession photo: the album's part is done here, with a picture file. */
    private static void uploadPhoto(MainActivity activity) throws Exception {
        // Grants storage read access, so the album choice gets past the permission check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(view(root(activity), R.id.img_share));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.change_jpg, 0);
        shadowOf(activity).clearNextStartedActivities();
        tapInDialog("从相册选择");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 120×120 red PNG stands in as the picked picture and is returned as the ACTION_PICK
        // result.
        File photo = new File(activity.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload goes to the server, and the toast marks its end.
        waitToast("上传成功");
    }

    @Test
    public void confessionToolSharesThroughWeChatUploadsAPhotoAndKeepsQrSavingForVip() throws Exception {
        MainActivity activity = mineTab();
        tapText(root(activity), "表白工具");
        String page = CST_APPINFO.BASE_URL + "api/confession/detailPage";
        assertEquals(page, webPage(activity, "表白工具"));
        // a camera permission request the system broke off comes back with no results
        top(activity).onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("Permission Denied", toast());

        Dialog share = shareDialog(activity);
        ShadowLog.clear();
        tapInDialog("微信好友");
        assertTrue(weChatRefusedARequest());
        // Choosing a share target closes the dialog even though WeChat refused.
        assertFalse(share.isShowing());
        shareDialog(activity);
        tapInDialog("保存二维码");
        // The account is not VIP, so saving the QR code is refused.
        assertEquals("仅VIP可保存", toast());

        uploadPhoto(activity);
        String uploaded = webPage(activity, "表白工具");
        // After the upload, the page reloads with a headSculpture query naming the uploaded
        // picture.
        assertTrue(uploaded.startsWith(page + "?headSculpture=love"));
        // Opens the reloaded page over HTTP and checks that it links the uploaded file.
        try (InputStream in = new URL(uploaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("/upload/love"));
        }
    }

    @Test
    public void aVipSavesTheQrCodeMadeForTheUploadedPage() throws Exception {
        MainActivity activity = mineTab();
        // The account is marked paid on the server, and the tab is re-entered so the app picks up
        // the VIP state.
        ApiStandIn.markPaid(token);
        tapText(root(activity), "首页");
        tapText(root(activity), "我的");
        idleUntilShows(root(activity), "VIP到期时间");
        tapText(root(activity), "表白工具");
        uploadPhoto(activity);
        Dialog share = shareDialog(activity);
        ImageView qr = share.findViewById(R.id.img_qr_code);
        // The QR image is drawn after the dialog opens, so the test waits until it holds a bitmap,
        // 250 pixels wide.
        idleUntil("QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(250, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        int saved = savedPictures();
        tapInDialog("保存二维码");
        assertEquals("保存成功", toast());
        // Unlike the list pictures, the QR save is counted right after the toast.
        assertEquals(saved + 1, savedPictures());
    }
}
