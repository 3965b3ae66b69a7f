/*
 * Shows a modal dialog with editable text and two buttons as soon as it is constructed, and
 * reports the user's choice to a listener. The constructor stores the text and listener. initView
 * then inflates the layout, fills the text field, styles the confirm button from the stored VIP
 * flag and shows the dialog. dialogShow and dialogCancel later re-show or dismiss that same
 * instance.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.landeto.app.R;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.utils.SPUtils;

public class CopyClipDialog{
    private Context mContext;
    private ModelDialog modelDialog;
    private Button btn_cancel, btn_confirm;
    private OnConfirmClickListener mOnConfirmClickListener;
    private EditText tv_content;
    private String content;

    /**
     * context must be an Activity, since initView casts it. The listener must be non-null because
     * both buttons call it without a check.
     */
    public CopyClipDialog(Context context, String content, OnConfirmClickListener
            onConfirmClickListener) {
        mContext = context;
        this.content = content;
        mOnConfirmClickListener = onConfirmClickListener;
        initView();
    }

    private void initView() {
        modelDialog = new ModelDialog((Activity) mContext,R.layout.dialog_pay_layout, R.style
                .normal_theme_dialog);
        btn_confirm = modelDialog.findViewById(R.id.btn_confirm);
        btn_cancel = modelDialog.findViewById(R.id.btn_cancel);
        tv_content = modelDialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        setButtonView();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelDialog.dismiss();
                // Passes the field's current text, so any edits the user made in the dialog reach
                // the listener instead of the original content.
                mOnConfirmClickListener.onConfirm(tv_content.getText().toString());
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

    private void setButtonView() {
        // -2 is the fallback handed to SPUtils.get and selects the login label. 1 selects the blue
        // search style. Any other value selects the membership-unlock label on the pink
        // background.
        int isVip=(int)SPUtils.get(mContext,CST_APPINFO.ISVIP,-2);
        if (isVip!=1){
            btn_confirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_concer_pink_poetry));
            if (isVip!=-2){
                btn_confirm.setText("解锁会员");
            }else {
                btn_confirm.setText("立即登录");
            }
        }else {
            btn_confirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_round_bt));
            btn_confirm.setText("搜索话术");
        }
    }


    public void dialogShow() {
        if (modelDialog != null)
            modelDialog.show();
    }


    public void dialogCancel() {
        if (modelDialog != null)
            modelDialog.dismiss();
    }


    public interface OnConfirmClickListener {
        /**
         * 确定
         */
        void onConfirm(String content);

        /**
         * 取消
         */
        void onCancel();
    }
}
