/*
 * Builds and immediately shows a payment-success dialog with the caller's message and a stored
 * contact ID, and offers to copy an ID and open the messaging app. initView reads stored
 * preferences, binds the views and wires three clicks (copy, confirm and close), each of which
 * dismisses the dialog. The public setters change the views after construction, while the dialog
 * is already on screen, and dialogShow and dialogCancel show or hide the same instance again.
 */
package com.landeto.app.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landeto.app.R;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;

/**支付成功提示框
 */
public class PaySuccessDialog {

    private ModelDialog modelDialog;
    private Context mContext;
    private String etHint,tipContent;
    private Button btn_confirm;
    private TextView tv_copy_wechat,tv_title,tv_tip_content,tv_content;
    private OnConfirmClickListener mOnConfirmClickListener;
    private View view_buttom_line;
    private ImageView img_close;

    public interface OnConfirmClickListener {
        void onConfirm(String content);
        void onCancel();
    }

    public PaySuccessDialog(Context mContext, String tipContent, OnConfirmClickListener mOnConfirmClickListener) {
        this.mContext = mContext;
        this.tipContent = tipContent;
        this.mOnConfirmClickListener = mOnConfirmClickListener;
        initView();
    }

    private void initView() {
        // A missing preference falls back to an empty string, so the tip line then ends right
        // after its label.
        String successWechat = (String) SPUtils.get(mContext,CST_APPINFO.PAY_SUCCESS_WECHAT,"");
        modelDialog = new ModelDialog((Activity) mContext, R.layout.dialog_paysuccess_layout,
                R.style.normal_theme_dialog);
        tv_tip_content = modelDialog.findViewById(R.id.tv_tip_content);
        tv_content = modelDialog.findViewById(R.id.tv_content);
        tv_content.setText(tipContent);
        tv_copy_wechat = modelDialog.findViewById(R.id.tv_copy_wechat);
        // Lets the tip text scroll within its TextView when it overflows.
        tv_tip_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_confirm = modelDialog.findViewById(R.id.btn_confirm);
        img_close = modelDialog.findViewById(R.id.img_close);
        view_buttom_line = modelDialog.findViewById(R.id.view_buttom_line);
        tv_title = modelDialog.findViewById(R.id.tv_title);
        tv_tip_content.setText("添加导师微信：" + successWechat);

        //设置布局
        tv_tip_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the gravity is decided only once, on the first
                // draw after layout, when getLineCount is valid.
                tv_tip_content.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = tv_tip_content.getLineCount();
                // A tip that wraps to 2 or more lines is left-aligned, and a single line stays
                // centered.
                if (lineCount > 1) {
                    tv_tip_content.setGravity(Gravity.LEFT);
                } else {
                    tv_tip_content.setGravity(Gravity.CENTER);
                }
                // Returning false cancels this draw pass, so the text is never shown with the old
                // gravity before the change takes effect.
                return false;
            }
        });
        tv_copy_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先复制微信号
                String wechat = (String) SPUtils.get(mContext, CST_APPINFO.WECHAT, "");
                //复制到剪切板
                String successMsg = (String) SPUtils.get(mContext, CST_APPINFO.PAY_SUCCESS_MSG, "");
                // Splits on the full-width colon and keeps the text before the next full-width
                // comma, so a message shaped like "label：abc，more" copies "abc". Without a colon
                // nothing is copied, but the app is still opened.
                String[] ts = successMsg.split("：");
                if (ts.length > 1) {
                    wechat = ts[1].split("，")[0];
                    CommonUtils.copy(wechat);
                }
                jumpWechat();
                modelDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the app switch and the dismissal.
                mOnConfirmClickListener.onConfirm("");
                jumpWechat();
                modelDialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close icon reports onCancel; the copy action reports nothing to the
                // listener.
                mOnConfirmClickListener.onCancel();
                modelDialog.dismiss();
            }
        });
        modelDialog.show();
    }

    public void jumpWechat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Launches the messaging app's launcher activity by its explicit package and class
            // name.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When the app is missing, the user only gets a toast, and the calling click handler
            // still dismisses the dialog.
            Toast.makeText(mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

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

    public void setConfirmButtonColor(int color){
        // Expects a color resource id, not an ARGB value, since it is resolved through
        // getResources().getColor.
        btn_confirm.setTextColor(mContext.getResources().getColor(color));
    }

    public void setBtn_ConfirmText(String btnText){
        btn_confirm.setText(btnText);
    }

    public void setImg_closeVisible(int visible){
        img_close.setVisibility(visible);
    }

    public void setGravityTip(int gravity){
        tv_tip_content.setGravity(gravity);
    }

    public void setCanceledOutside(boolean isCanceledOutside){
        // One flag controls both the back button and touches outside the dialog.
        modelDialog.setCancelable(isCanceledOutside);
        modelDialog.setCanceledOnTouchOutside(isCanceledOutside);
    }

    public void setTitle(String title){
        if (tv_title!=null){
            tv_title.setText(title);
        }
    }

    public void setTipContent(String text){
        if (tv_tip_content!=null){
            tv_tip_content.setText(text);
        }
    }

}
