/*
 * Shows a modal confirmation dialog whose tip text can carry tappable links, and reports the
 * user's choice through OnConfirmClickListener. The constructor builds the whole dialog in
 * initView and shows it at once, so every setter acts on a dialog that is already visible. Link
 * taps arrive by index from the text view and open one of two web pages in WebFiveActivity.
 * Confirm and cancel both notify the listener first and then dismiss.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.landeto.app.R;
import com.landeto.app.activity.WebFiveActivity;

public class ConfirmAutoLinkTextViewDialog {
    private Context mContext;
    private String tipContent;
    private AutoLinkStyleTextView tv_tip_content;
    private Button btn_cancel, btn_confirm;
    private OnConfirmClickListener mOnConfirmClickListener;
    private ModelDialog modelDialog;
    private View view_buttom_line;
    private TextView tv_title;

    /**
     * initView casts the context to Activity, so any other Context fails with ClassCastException.
     * The listener is called without a null check, so it must not be null.
     */
    public ConfirmAutoLinkTextViewDialog(Context context, String tipContent, OnConfirmClickListener mOnConfirmClickListener) {
        this.mContext = context;
        this.tipContent = tipContent;
        this.mOnConfirmClickListener = mOnConfirmClickListener;
        this.initView();
    }

    private void initView() {
        // Layout and theme are fixed resources, and every findViewById below relies on these ids
        // existing in that layout.
        modelDialog = new ModelDialog((Activity) mContext, R.layout.dialog_auto_link_text_confirm_layout, R.style.normal_theme_dialog);
        tv_tip_content = modelDialog.findViewById(R.id.tv_tip_content);
        btn_confirm = modelDialog.findViewById(R.id.btn_confirm);
        btn_cancel = modelDialog.findViewById(R.id.btn_cancel);
        view_buttom_line = modelDialog.findViewById(R.id.view_buttom_line);
        tv_title = modelDialog.findViewById(R.id.tv_title);
        tv_tip_content.setText(tipContent);
        tv_tip_content.addStyle();
        // Index 1 opens the privacy page and index 0 the protocol page, each with the app name
        // appended as the key query value and a matching Chinese title; any other index does
        // nothing.
        tv_tip_content.setOnClickCallBack(new AutoLinkStyleTextView.ClickCallBack() {
            @Override
            public void onClick(int index) {
                if (index == 1) {
                    String appName = mContext.getResources().getString(R.string.app_name);
                    WebFiveActivity.Launch(mContext, "http://policy-host.example/html/privacy.html?key=" + appName, "隐私政策");
                } else if (index == 0) {
                    String appName = mContext.getResources().getString(R.string.app_name);
                    WebFiveActivity.Launch(mContext, "http://policy-host.example/html/protocol.html?key=" + appName, "用户协议");
                }
            }
        });
        // Runs once, just before the first draw, when the line count is known: a tip that wraps to
        // two or more lines is left-aligned and a single line is centered. Removing the listener
        // first stops it firing on every later frame, and returning false cancels that one drawing
        // pass so the text is drawn with the new gravity.
        tv_tip_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tv_tip_content.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tv_tip_content.getLineCount() > 1) {
                    tv_tip_content.setGravity(Gravity.LEFT);
                } else {
                    tv_tip_content.setGravity(Gravity.CENTER);
                }
                return false;
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog has no input field, so the listener always gets an empty string.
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
     * Dismisses without calling onCancel, so the listener is not told.
     */
    public void dialogCancel() {
        if (modelDialog != null) {
            modelDialog.dismiss();
        }
    }


    /**
     * colorId is a color resource id, resolved through the context's resources, not a packed color
     * value.
     */
    public void setConfirmButtonColor(int colorId) {
        btn_confirm.setTextColor(mContext.getResources().getColor(colorId));
    }

    /**
     * 设置取消按钮文字颜色
     */
    public void setCancelButtonColor(int colorId) {
        btn_cancel.setTextColor(mContext.getResources().getColor(colorId));
    }


    /**
     * 设置确认按钮文本
     */
    public void setBtn_ConfirmText(String text) {
        btn_confirm.setText(text);
    }

    /**
     * 设置取消按钮文本
     */
    public void setBtn_CancelText(String text) {
        btn_cancel.setText(text);
    }

    /**
     * Takes a View visibility constant, and the divider line follows the cancel button, so
     * View.GONE hides both.
     */
    public void setBtn_CancelVisible(int visible) {
        btn_cancel.setVisibility(visible);
        view_buttom_line.setVisibility(visible);
    }

    public void setBtnTextBold() {
        // 设置为加粗字体
        btn_cancel.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        btn_confirm.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
    }

    /**
     * If this is called before the first draw, the one-shot pre-draw listener then replaces it
     * with its own line-count choice.
     */
    public void setGravityTip(int gravity) {
        tv_tip_content.setGravity(gravity);
    }

    /**
     * One flag sets both back-key cancelling and cancelling on a touch outside.
     */
    public void setCanceledOutside(boolean cancelable) {
        modelDialog.setCancelable(cancelable);
        modelDialog.setCanceledOnTouchOutside(cancelable);
    }


    /**
     * The null check keeps this harmless for a layout without a title view.
     */
    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }

    }

    // 回调接口
    public interface OnConfirmClickListener {
        /**
         * content is always an empty string for this dialog.
         */
        void onConfirm(String content);

        void onCancel();
    }

}
