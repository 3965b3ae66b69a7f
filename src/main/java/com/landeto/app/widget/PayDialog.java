/*
 * Builds and immediately shows a payment prompt in a ModelDialog at the default 5/6 screen width.
 * Its confirm and cancel buttons close the dialog and then call the listener. The context must be
 * an Activity because it is cast for ModelDialog, and the listener must be non-null because both
 * clicks call it without a check.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.landeto.app.R;

/**支付提示框
 */
public class PayDialog {

    private ModelDialog modelDialog;
    private Context mContext;
    private String etHint;
    private Button btn_confirm,btn_cancel;
    private OnConfirmClickListener mOnConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirm(String content);
        void onCancel();
    }

    public PayDialog(Context mContext, OnConfirmClickListener mOnConfirmClickListener) {
        this.mContext = mContext;
        this.mOnConfirmClickListener = mOnConfirmClickListener;
        initView();
    }

    private void initView() {
        modelDialog = new ModelDialog((Activity) mContext, R.layout.dialog_pay_hint_layout,
                R.style.normal_theme_dialog);

        btn_confirm = modelDialog.findViewById(R.id.btn_confirm);
        btn_cancel = modelDialog.findViewById(R.id.btn_cancel);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelDialog.dismiss();
                // onConfirm always receives an empty string because the dialog has no input to
                // pass.
                mOnConfirmClickListener.onConfirm("");
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelDialog.dismiss();
                mOnConfirmClickListener.onCancel();
            }
        });
        modelDialog.show();
    }

    /**
     * Shows the same dialog again after it was dismissed; the click listeners set in initView stay
     * attached.
     */
    public void dialogShow(){
        if (modelDialog!=null){
            modelDialog.show();
        }
    }

    public void dialogCancel(){
        if (modelDialog!=null){
            modelDialog.dismiss();
        }
    }

}
