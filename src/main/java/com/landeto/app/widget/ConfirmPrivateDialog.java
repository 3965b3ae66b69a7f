/*
 * Shows a large modal dialog that displays the privacy and user protocol pages in an embedded
 * WebView and asks the user to accept or decline. Two text tabs switch the page: the tapped tab
 * turns pink, the other goes back to the default color, and the WebView loads the matching URL
 * from UrlUtils. Confirm and cancel notify OnConfirmClickListener and then dismiss. The
 * constructor builds and shows the dialog at once.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.landeto.app.R;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.UrlUtils;

public class ConfirmPrivateDialog {
    private Context mContext;
    private String tipContent;
    private TextView tv_user_agrement, tv_private;
    private Button btn_cancel, btn_confirm;
    private OnConfirmClickListener mOnConfirmClickListener;
    private ModelDialog modelDialog;
    private WebView webView;
    /**
     * Holds the URL last loaded; each tab handler overwrites it before loading.
     */
    private String url;
    private String appName;

    /**
     * The context must be an Activity; tipContent is stored but not displayed.
     */
    public ConfirmPrivateDialog(Context context, String tipContent, OnConfirmClickListener mOnConfirmClickListener) {
        this.mContext = context;
        this.tipContent = tipContent;
        this.mOnConfirmClickListener = mOnConfirmClickListener;
        this.initView();
    }

    private void initView() {
        // The dialog size is the screen size less fixed margins: a 1080 by 1920 screen gives 980
        // by 1770. It is taken once here and not updated later.
        int screenWidth = DensityUtil.getScreenWidth(mContext) - 100;
        int screenHeight = DensityUtil.getScreenHeight(mContext) - 150;
        modelDialog = new ModelDialog((Activity) mContext, R.layout.dialog_privae_confirm_layout, R.style.normal_theme_dialog, screenWidth, screenHeight, 0, 0, Gravity.CENTER);
        btn_confirm = modelDialog.findViewById(R.id.btn_confirm);
        btn_cancel = modelDialog.findViewById(R.id.btn_cancel);
        tv_user_agrement = modelDialog.findViewById(R.id.tv_user_agrement);
        tv_private = modelDialog.findViewById(R.id.tv_private);
        webView = modelDialog.findViewById(R.id.web);

        // JavaScript stays enabled for every page this WebView loads, including links followed
        // from the protocol pages.
        webView.getSettings().setJavaScriptEnabled(true);
        appName = mContext.getResources().getString(R.string.app_name);

        url = UrlUtils.getPrivateProtocol(mContext);
        // Loading the link in the same view and returning true keeps navigation inside the dialog
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //让webview自己处理url
                view.loadUrl(url);
                return true;
            }
        });
        // The privacy page loads first, matching the privacy tab's handler below.
        webView.loadUrl(url); //加载url
        // Each tap fetches the URL from UrlUtils again, so tapping the current tab reloads its
        // page.
        tv_private.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_private.setTextColor(mContext.getResources().getColor(R.color.text_pink));
                tv_user_agrement.setTextColor(mContext.getResources().getColor(R.color.text_default));
                url = UrlUtils.getPrivateProtocol(mContext);
                webView.loadUrl(url);
            }
        });
        tv_user_agrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_private.setTextColor(mContext.getResources().getColor(R.color.text_default));
                tv_user_agrement.setTextColor(mContext.getResources().getColor(R.color.text_pink));
                url = UrlUtils.getUserProtocol(mContext);
                webView.loadUrl(url); //加载url
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener always gets an empty string from this dialog.
                mOnConfirmClickListener.onConfirm("");
                modelDialog.dismiss();
            }
        });

        //取消按钮点击事件监听
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnConfirmClickListener.onCancel();
                modelDialog.dismiss();
            }
        });
        modelDialog.show();
    }

    /**
     * Shows the dialog again after a dismiss; construction has already shown it once.
     */
    public void dialogShow() {
        if (modelDialog != null) {
            modelDialog.show();
        }
    }

    /**
     * Dismisses without calling onCancel.
     */
    public void dialogCancel() {
        if (modelDialog != null) {
            modelDialog.dismiss();
        }
    }

    // 回调接口
    public interface OnConfirmClickListener {
        void onConfirm(String content);

        void onCancel();
    }

}
