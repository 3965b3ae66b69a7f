/*
 * Shows a full-height bottom popup for editing one text value and saving it to the server. Either
 * constructor stores its arguments and calls initEvents, which builds the views, fills the field
 * and shows the window, so the window is already visible when construction returns. Tapping save
 * reads the stored token, checks the text length and, through saveInfo, posts the token plus the
 * value under the configured field name to url. Only a successful post notifies the listener and
 * closes the window, while a failed one leaves it open with a toast.
 */
package com.landeto.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvorio.rainbow.net.RestClient;
import com.solvorio.rainbow.net.callback.IFailure;
import com.solvorio.rainbow.net.callback.ISuccess;
import com.solvorio.rainbow.utils.dimen.DimenUtil;
import com.solvorio.rainbow.utils.toast.ToastUtil;
import com.landeto.app.R;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.utils.SPUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 底部PopupWindow
 */

public class InputPopupWindow extends PopupWindow implements View.OnClickListener {
    private View rootView;
    private ImageView img_back;
    private TextView tv_sure;
    private TextView tv_topbar_title;
    private Context mContext;
    private EditText inputView;
    private InputContentListener mInputContentListener;
    /**
     * title is used both as the top-bar text and inside every hint and validation toast.
     */
    private String title;
    // The short constructor keeps saving the nickname.
    private String url = "user/detail/edit";
    /**
     * field is the POST parameter name that carries the edited value.
     */
    private String field = "nickname";
    /**
     * mContent is the starting text; when it is null or empty the field shows a hint instead.
     */
    private String mContent;

    public InputPopupWindow(Context context, View parent, String title, String url, String field, String mContent, InputContentListener mInputContentListener) {
        this.mContext = context;
        this.mInputContentListener = mInputContentListener;
        this.url = url;
        this.field = field;
        this.title = title;
        this.mContent = mContent;
        initEvents(parent);
    }

    /**
     * Leaves mContent and the listener null, so the field starts empty with a hint, and a caller
     * that wants the saved text must register through setInputContentListener.
     */
    public InputPopupWindow(Context context, View parent, String title) {
        this.mContext = context;
        this.title = title;
        initEvents(parent);
    }

    private void initEvents(View parent) {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);//设置弹出窗口的宽
        // The height is the full screen height rather than wrap content, so the popup anchored at
        // the bottom covers the screen.
        setHeight(DimenUtil.getScreenHeight());//设置弹出窗口的高
        setAnimationStyle(R.style.input_popwindow_anim_style);//设置弹出窗口的动画效果
        setFocusable(true);//能使窗口获得焦点
        // INPUT_METHOD_NEEDED makes the popup work with the soft keyboard so the input field can
        // be typed into.
        setInputMethodMode(INPUT_METHOD_NEEDED);
//        PopupWindow的窗口不能获得焦点，就无法响应事件(无法点击)，所以setFocusable(true)是必须的；
        setBackgroundDrawable(new BitmapDrawable());//在popwindow外点击之后关闭，必须设置背景

        rootView = LayoutInflater.from(mContext).inflate(R.layout.input_popupwindow_layout, null);
        inputView = rootView.findViewById(R.id.et_input);
        img_back = rootView.findViewById(R.id.img_back);
        tv_sure = rootView.findViewById(R.id.tv_save);
        tv_topbar_title = rootView.findViewById(R.id.tv_topbar_title);

        img_back.setVisibility(View.VISIBLE);
        tv_sure.setVisibility(View.VISIBLE);
        tv_sure.setText("保存");
        tv_topbar_title.setVisibility(View.VISIBLE);
        inputView.setFocusable(true);
        img_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_topbar_title.setText(title);
        if (TextUtils.isEmpty(mContent)) {
            inputView.setHint("请填写" + title);
        } else {
            //有值的情况
            inputView.setText(mContent);
            // Places the cursor after the existing text, so "Tom" puts it at index 3.
            inputView.setSelection(mContent.length());
        }

        setContentView(rootView);
        //设置好参数之后再show
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                dismiss();
                break;
            case R.id.tv_save:
                // The token falls back to an empty string when none is stored, and it is sent as
                // it is.
                String token = (String) SPUtils.get(mContext, CST_APPINFO.TOKEN, "");
                String content = inputView.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // At least two characters are required: "a" gives a toast and nothing is sent,
                    // while "ab" is posted. Length counts UTF-16 chars, so one emoji made of a
                    // surrogate pair already passes.
                    if (content.length() >= 2) {
                        saveInfo(token, content);
                    } else {
                        ToastUtil.showShort(mContext, title + "不少于两个字");
                    }
                } else {
                    ToastUtil.showShort(mContext, "请输入" + title);
                }
                break;
            default:
                break;
        }
    }

    private void saveInfo(final String token, String value) {
        if (!TextUtils.isEmpty(value)) {
            RestClient.builder()
                    .setUrl(url)
                    .setParams("token", token)
                    .setParams(field, value)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            if (mInputContentListener != null) {
                                // Reports the field's current text, read when the response
                                // arrives, not the value argument that was posted.
                                mInputContentListener.onInputContent(inputView.getText().toString());
                            }
                            dismiss();
                        }
                    })
                    .failure(new IFailure() {
                        @Override
                        public void onFailure() {
                            // On failure the popup stays open with the typed text, so the user can
                            // tap save again.
                            ToastUtil.showShort(mContext, "保存失败");
                        }
                    })
                    .build()
                    .post();
        } else {
            ToastUtil.showShort(mContext, "请输入" + title);
        }
    }


    public interface InputContentListener {
        void onInputContent(String content);
    }

    public void setInputContentListener(InputContentListener mInputContentListener) {
        this.mInputContentListener = mInputContentListener;
    }

    //利用正则表达式过滤字符串
    public String stringFilter(String src) {
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(src);
        // Removes every match of regEx, then trims whitespace from both ends.
        return matcher.replaceAll("").trim();
    }

    private String regEx;

}
