/*
 * Shows a modal confirmation dialog with an HTML tip, an optional text field and a close icon, and
 * reports confirm or cancel through OnConfirmClickListener. A non-empty etHint switches the dialog
 * into input mode: the field is shown, and confirm only succeeds with non-blank text, which is
 * passed trimmed to onConfirm. The constructor builds and shows the dialog in one step, so the
 * setters change a dialog that is already showing. The close icon dismisses without any callback.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;

public class ConfirmDialog {
    private Context mContext;
    private String tipContent;
    private TextView tv_tip_content, tv_title;
    private Button btn_cancel, btn_confirm;
    private OnConfirmClickListener mOnConfirmClickListener;
    private ModelDialog modelDialog;
    private View view_buttom_line;
    private EditText et_content;
    private ImageView img_close;
    private String etHint;

    /**
     * etHint fixes the mode for the dialog's whole life: null or empty hides the input field, and
     * anything else shows it with that hint. The context must be an Activity because initView
     * casts it, and the listener must not be null.
     */
    public ConfirmDialog(Context context, String tipContent, OnConfirmClickListener mOnConfirmClickListener, String etHint) {
        this.mContext = context;
        this.tipContent = tipContent;
        this.mOnConfirmClickListener = mOnConfirmClickListener;
        this.etHint = etHint;
        this.initView();
    }

    private void initView() {
        modelDialog = new ModelDialog((Activity) mContext, R.layout.dialog_confirm_layout, R.style.normal_theme_dialog);

        tv_tip_content = modelDialog.findViewById(R.id.tv_tip_content);
        //如果你文本内容太多，需要滑动的话，需要加上下面这句话，不然无法滑动
        tv_tip_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_confirm = modelDialog.findViewById(R.id.btn_confirm);
        btn_cancel = modelDialog.findViewById(R.id.btn_cancel);
        img_close = modelDialog.findViewById(R.id.img_close);
        view_buttom_line = modelDialog.findViewById(R.id.view_buttom_line);
        et_content = modelDialog.findViewById(R.id.et_content);
        tv_title = modelDialog.findViewById(R.id.tv_title);
        // The tip is parsed as HTML, so tags in tipContent are rendered rather than shown
        // literally.
        tv_tip_content.setText(Html.fromHtml(tipContent));
        // The same etHint test is repeated in the confirm handler, so the field's visibility and
        // the confirm rule always agree.
        if (!TextUtils.isEmpty(etHint)) {
            et_content.setVisibility(View.VISIBLE);
            et_content.setHint(etHint);
        } else {
            et_content.setVisibility(View.GONE);
        }

        // One-shot pass before the first draw: a tip of several lines is left-aligned and a single
        // line centered. Returning false cancels that pass so the chosen gravity is in place when
        // the text is drawn.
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
                // Input mode trims before checking: "  abc " confirms with "abc", while "   "
                // trims to empty, shows a toast and leaves the dialog open with no callback.
                if (!TextUtils.isEmpty(etHint)) {
                    String content = et_content.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        mOnConfirmClickListener.onConfirm(content);
                        modelDialog.dismiss();
                    } else {
                        ToastUtil.showShort(mContext, "请输入信息");
                    }
                } else {
                    // Without an input field the listener gets an empty string.
                    mOnConfirmClickListener.onConfirm("");
                    modelDialog.dismiss();

                }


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
        //关闭按钮点击事件监听
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only dismisses, so neither onConfirm nor onCancel runs.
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
     * Dismisses without calling the listener.
     */
    public void dialogCancel() {
        if (modelDialog != null) {
            modelDialog.dismiss();
        }
    }


    /**
     * colorId is a color resource id resolved through the context, not a color value.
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
     * The divider line shares the cancel button's visibility.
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
     * Takes a View visibility constant for the close icon.
     */
    public void setImg_closeVisible(int visible) {
        img_close.setVisibility(visible);
    }

    /**
     * Before the first draw, the pre-draw listener overrides this gravity based on the line count.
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


    public void setTitle(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }

    }

    /**
     * Sets plain text, so unlike the constructor's tip no HTML is parsed. Once the first draw has
     * passed, gravity is not chosen again for the new text's line count.
     */
    public void setTipContent(String text) {
        if (tv_tip_content != null) {
            tv_tip_content.setText(text);
        }

    }

    // 回调接口
    public interface OnConfirmClickListener {
        /**
         * content is the trimmed input in input mode, otherwise an empty string.
         */
        void onConfirm(String content);

        void onCancel();
    }

}
