/*
 * Pops up a two-option payment dialog the moment it is constructed and turns a tap on either row
 * into a callback. The context must be an Activity because show casts it. Each row dismisses the
 * dialog first and then calls its listener method. The listener hears of nothing else, so closing
 * the dialog any other way goes unreported.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.landeto.app.R;

public class CustomPaySelectorDailog {
    private Context context;
    private OnDialogPayTypeSelect onDialogPayTypeSelect;
    private ModelDialog dialog;

    /**
     * 自定义对话框，选择支付方式
     *
     * @param context  上下文
     * @param onDialogPayTypeSelect 回调接口
     */
    public CustomPaySelectorDailog(Context context, OnDialogPayTypeSelect onDialogPayTypeSelect) {
        this.context = context;
        this.onDialogPayTypeSelect = onDialogPayTypeSelect;
        // show runs from the constructor, so creating an instance is all a caller needs to do to
        // display the dialog.
        this.show();
    }

    private void show() {
        dialog = new ModelDialog((Activity) context,R.layout.dialog_pay_type, R.style.normal_theme_dialog);
        dialog.show();

        RelativeLayout wechat = dialog.findViewById(R.id.payorder_wechat_rl);
        RelativeLayout alipay = dialog.findViewById(R.id.payorder_alipay_rl);

        wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogPayTypeSelect.onWxPay();

            }
        });

        alipay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogPayTypeSelect.onAliPay();
            }
        });

    }

    public interface OnDialogPayTypeSelect {
        void onWxPay();

        void onAliPay();
    }

}
