/*
 * Shows an update dialog for a new app version, then downloads, checks and installs the APK it
 * points to. CheckVersion stores the context, cancel flag and version data in static fields and
 * opens the dialog only when the version has a non-empty download link. Every later method reads
 * those fields, so CheckVersion must run first. The three dialog buttons share one click listener,
 * which either installs an APK already found at the expected path or starts a download through
 * RestClient. Progress reported by ProgressManager updates the dialog text, records the total size
 * in SPUtils and sets CST_APPINFO.IS_DOWMLOAD, which initViewState reads to choose which buttons
 * to show.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IError;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.file.FileUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.VersionBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;

import java.io.File;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

public class UpdateVersionDownload {

    private static Context mContext;
    /**
     * Whether the dialog can be dismissed with back or an outside touch; set by CheckVersion and
     * applied in showUpdateDialog.
     */
    public static boolean cancelable;
    private static ModelDialog modeldialog;
    private static TextView tv_version;
    private static Button customCancel;
    private static TextView tv_update_content;
    private static Button customConfirm;
    /**
     * Subdirectory name used both for the RestClient download and for the path checked before
     * installing; the file inside it is named by the version number followed by "Love.apk".
     */
    private static String downloadDir = "ChatAssistantApk";
    private static Button backgroundDownload;
    private static ProgressBar progressBar;
    private static VersionBean mVersionBean;

    /**
     * An empty or null links value produces no dialog, but the fields assigned just above keep
     * their new values.
     */
    public static void CheckVersion(Context context, boolean cancelable, VersionBean versionBean) {
        UpdateVersionDownload.mContext = context;
        UpdateVersionDownload.cancelable = cancelable;
        UpdateVersionDownload.mVersionBean = versionBean;

        if (TextUtils.isEmpty(UpdateVersionDownload.mVersionBean.links)) {
            return;
        } else {
            showUpdateDialog();
        }
    }

    /**
     * @process:升级更新弹窗
     */
    public static void showUpdateDialog() {
        // The context is cast to Activity, so callers must pass an Activity context.
        modeldialog = new ModelDialog((Activity) mContext, R.layout.find_new_version_dialog, R.style.normal_theme_dialog);
        modeldialog.setCancelable(cancelable);
        modeldialog.setCanceledOnTouchOutside(cancelable);
        modeldialog.show();

        tv_version = modeldialog.findViewById(R.id.tv_version);
        customCancel = modeldialog.findViewById(R.id.custom_cancel);
        tv_update_content = modeldialog.findViewById(R.id.tv_update_content);
        customConfirm = modeldialog.findViewById(R.id.custom_button);

        //0:非强制更新 1：强制更新
        if (mVersionBean.updateType == 1) {
            customCancel.setVisibility(View.GONE);
        } else {
            customCancel.setVisibility(View.VISIBLE);
        }

        backgroundDownload = modeldialog.findViewById(R.id.background_download);
        progressBar = modeldialog.findViewById(R.id.download_progress);
        progressBar.setVisibility(View.GONE);

        customCancel.setOnClickListener(mOnClickListener);
        customConfirm.setOnClickListener(mOnClickListener);
        backgroundDownload.setOnClickListener(mOnClickListener);

        //渲染View
        tv_version.setText(mVersionBean.number);
        //设置滚动条
        tv_update_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        //设置内容
        tv_update_content.setText(Html.fromHtml(mVersionBean.describes));

        // 强制升级
        if (mVersionBean.updateType == 1) {
            customCancel.setText("关闭");
        } else {
            customCancel.setText("忽略");
        }

        // Runs after the cancel button's visibility was set above and can override it: during an
        // active download only the background-download button remains visible.
        initViewState();

        // IS_DOWNLOAD_NOTI is a separate flag from IS_DOWMLOAD; when it is set, confirm is greyed
        // out and disabled.
        if (CST_APPINFO.IS_DOWNLOAD_NOTI) {
            customConfirm.setEnabled(false);
            customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_solid_corner_gray));
        } else {
            customConfirm.setEnabled(true);
            customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_solid_corner_red));
        }
    }

    /**
     * While a download is running only the background-download button shows; otherwise confirm
     * shows, plus cancel unless updateType is 1.
     */
    private static void initViewState() {
        if (CST_APPINFO.IS_DOWMLOAD) {
            customConfirm.setVisibility(View.GONE);
            customCancel.setVisibility(View.GONE);

            backgroundDownload.setVisibility(View.VISIBLE);
        } else {
            customConfirm.setVisibility(View.VISIBLE);

            // 强制升级
            if (mVersionBean.updateType == 1) {
                customCancel.setVisibility(View.GONE);
            } else {
                customCancel.setVisibility(View.VISIBLE);
            }

            backgroundDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the download, then switches the dialog to its downloading state by hiding confirm and
     * cancel, showing the background button and replacing the version text.
     */
    private static void downloadNewApk() {
        downloadNewVersion(mVersionBean.links);

        customConfirm.setVisibility(View.GONE);
        customCancel.setVisibility(View.GONE);
        backgroundDownload.setVisibility(View.VISIBLE);
        tv_version.setText("下载中");
    }

    /**
     * @process: APK下载
     * @param downloadUrl 下载地址
     */
    private static void downloadNewVersion(String downloadUrl){

        // The success callback receives the saved file path as its response string; it clears the
        // download flag and hands that file to the installer.
        RestClient.builder().setUrl(downloadUrl).dir(downloadDir).name(mVersionBean.number+"Love.apk").success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                Log.e("response-->",response);
                CST_APPINFO.IS_DOWMLOAD = false;
                CommonUtils.installApk(mContext, new File(response));
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().download();

        // The listener is keyed by the same links URL that downloadNewApk passes in. Each tick
        // stores the content length under APK_SIZE, which the confirm handler later compares
        // against the file size to detect an incomplete download.
        ProgressManager.getInstance().addResponseListener(mVersionBean.links, new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                SPUtils.put(mContext, CST_APPINFO.APK_SIZE, progressInfo.getContentLength());
                CST_APPINFO.IS_DOWMLOAD = true;
                // The percentage replaces the release notes in the content area.
                tv_update_content.setText("下载进度：" + progressInfo.getPercent() + "%");
            }
            @Override
            public void onError(long id, Exception e) {
                // 下载出错时
                CST_APPINFO.IS_DOWMLOAD = false;
                // Clearing the flag above means that reopening the dialog shows confirm again; the
                // exception message appears as a short toast.
                ToastUtil.showShort(mContext, e.getMessage());
            }
        });
    }

    //创建文件夹
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last path component, and its result is ignored.
                file.mkdir();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shared by the three dialog buttons and dispatched on the view id.
     */
    static View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_cancel:
                    //强制升级
                    if (mVersionBean.updateType == 1) {
                        // For a forced update, cancelling finishes the hosting Activity instead of
                        // only dismissing the dialog.
                        Activity activity = (Activity) mContext;
                        activity.finish();
                    } else {
                        modeldialog.dismiss();
                    }
                    break;
                case R.id.custom_button:
                    //强制升级
                    if (mVersionBean.updateType == 1) {
                        // For a forced update the dialog stays open and confirm stays disabled
                        // while the APK is handled; it is re-enabled once installation starts.
                        customConfirm.setEnabled(false);
                        customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_solid_corner_gray));
                    } else {
                        modeldialog.dismiss();
                    }
                    File file = new File(CST_APPINFO.UpdatePath + File.separator + downloadDir + File.separator + mVersionBean.number + "Love.apk");
                    if (file.exists()) {
                        // The stored size defaults to 0, so if no progress was ever recorded, any
                        // existing file counts as complete. Example: with 10,000,000 bytes
                        // recorded and a 4,000,000-byte file, the file is deleted and downloaded
                        // again.
                        long apkSize = (long) SPUtils.get(mContext, CST_APPINFO.APK_SIZE, 0L);
                        try {
                            if (FileUtil.getFileSize(file) < apkSize) {
                                // 文件不完整：重新下载
                                file.delete();
                                downloadNewApk();
                            } else {
                                // 立即安装
                                CommonUtils.installApk(mContext, file);

                                //强制升级
                                if (mVersionBean.updateType == 1) {
                                    customConfirm.setEnabled(true);
                                    customConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_solid_corner_red));
                                } else {
                                    modeldialog.dismiss();
                                }
                            }
                        } catch (Exception exception) {
                            // A failure here only prints the stack trace; neither install nor
                            // download happens.
                            exception.printStackTrace();
                        }
                    } else {
                        // 开始下载
                        downloadNewApk();
                    }
                    break;
                case R.id.background_download:
                    // Dismissing leaves the download and its progress listener running.
                    modeldialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
