/*
 * Gates VIP-only content, copies text to the clipboard, starts image downloads, installs an APK
 * and handles a 401 logout. The VIP checks read the ISVIP flag through SPUtils. When the flag is
 * not 1 and the item is not free, the user is sent to login if no token is stored, or to the
 * unlock-member screen if one is. LogOut hands the clean-up to TabMainFragment when that fragment
 * is found, and otherwise clears the stored session keys itself.
 */
package com.landeto.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.landeto.app.R;
import com.landeto.app.base.RainBowDelagate;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.WebViewFragment;
import com.landeto.app.fragment.index.TabMainFragment;
import com.landeto.app.fragment.userCenter.LoginFragment;
import com.landeto.app.fragment.userCenter.UnlockMemberFragment;
import com.landeto.app.qq.RainbowQQClient;
import com.landeto.app.video.PLVideoViewNewActivity;
import com.landeto.app.widget.DownloadImgAsyncTask;
import com.solvorio.rainbow.app.RainBow;
import com.solvorio.rainbow.utils.toast.ToastUtil;

import java.io.File;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

public class CommonUtils {

    /**
     * The VIP gate of the home tools: a non-VIP is led to login or to the VIP screen instead.
     */
    public static boolean isVip(Context context) {
        if (vip(context)) {
            return true;
        }
        // The cast runs only for a non-VIP, so a context that is not a SupportActivity fails only
        // on that path.
        toMember((SupportActivity) context);
        return false;
    }

    private static boolean vip(Context context) {
        // The flag is stored as an int. Anything but 1, including the default 0 when the key is
        // absent, counts as not VIP.
        return (int) SPUtils.get(context, CST_APPINFO.ISVIP, 0) == 1;
    }

    /**
     * Opens the page when the item is free (showVip 0) or the user is VIP; otherwise leads to login
     * or to the VIP screen. The context must be the SupportActivity.
     */
    public static void isMemberCanWatch(Context context, String id, String url, String title, int type, int showVip) {
        if (showVip == 0 || vip(context)) {
            ((SupportActivity) context).start(WebViewFragment.newInstance(id, url, title, type));
        } else {
            toMember((SupportActivity) context);
        }
    }

    public static void isMemberCanWatchVideo(Context context, String videoUrl, int showVip, boolean isLive) {
        if (showVip == 0 || vip(context)) {
            PLVideoViewNewActivity.Launch(context, videoUrl, isLive);
        } else {
            toMember((SupportActivity) context);
        }
    }

    private static void toMember(SupportActivity activity) {
        // An empty or absent token means the user is not signed in, so login is shown. A signed-in
        // user without VIP gets the unlock screen instead.
        String token = (String) SPUtils.get(activity, CST_APPINFO.TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            ToastUtil.showShort(activity, R.string.is_login);
            activity.start(LoginFragment.newInstance());
        } else {
            ToastUtil.showShort(activity, R.string.is_member_can_watch_vedio);
            activity.start(UnlockMemberFragment.newInstance());
        }
    }

    public static void copy(String text) {
        copy(text, "复制成功");
    }

    public static void copy(String text, String toast) {
        // Uses the application context, so it can be called with no activity at hand.
        Context context = RainBow.getApplication();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.showShort(context, toast);
    }

    public static void downLoadImg(String url) {
        new DownloadImgAsyncTask().execute(url);
    }

    public static void downLoadImgs(List<String> urls) {
        // All URLs go to one task as its varargs parameters.
        new DownloadImgAsyncTask().execute(urls.toArray(new String[0]));
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer. The read grant lets the
        // installer open the content Uri used from Android 7 on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(fileUri(context, file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * A content Uri through the app's FileProvider from Android 7 on, a file Uri before.
     */
    static Uri fileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider and must match a provider
            // declared for the app, or getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 401 means the token is unknown or has ended: the session is cleared and login is shown.
     */
    public static void LogOut(RainBowDelagate fragment, int code) {
        SupportActivity activity = (SupportActivity) fragment.getActivity();
        // Any code other than 401, or a fragment already detached from its activity, leaves the
        // session untouched.
        if (code != 401 || activity == null) {
            return;
        }
        //取消QQ连接
        RainbowQQClient.getInstance().getTencent().logout(activity);
        TabMainFragment tabMainFragment = activity.findFragment(TabMainFragment.class);
        if (tabMainFragment != null) {
            tabMainFragment.LogoutSuccess();
        } else {
            SPUtils.remove(activity, CST_APPINFO.TOKEN);
            SPUtils.remove(activity, CST_APPINFO.USER_NAME);
            SPUtils.remove(activity, CST_APPINFO.USER_HEAD_IMG);
            SPUtils.remove(activity, CST_APPINFO.ISVIP);
            activity.start(LoginFragment.newInstance());
        }
    }
}
