/*
 * Lists the user's questions, each with its answer or, if no answer exists yet, a fixed waiting
 * message. Answers arrive as HTML markup and are rendered as styled text rather than shown raw.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.MyQuestionListBean;

import java.util.List;

public class MyQuestionListAdapter extends BaseQuickAdapter<MyQuestionListBean, BaseViewHolder> {
    private int mLastCheckedPosition = 0;

    private RequestOptions options;

    public MyQuestionListAdapter(@Nullable List<MyQuestionListBean> data) {
        super(R.layout.layout_my_answer, data);
        options = RequestOptions.bitmapTransform(new RoundedCorners(26))
                .placeholder(R.color.transparent);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyQuestionListBean item) {
        helper.setText(R.id.tv_question,item.problem);
        // An answer that is null or empty gets the placeholder text, so the row never shows a
        // blank answer.
        if (TextUtils.isEmpty(item.answer)){
            helper.setText(R.id.tv_answer,"暂无回复，请耐心等待");
        }else {
            // Html.fromHtml turns the markup into a Spanned, so tags such as line breaks show as
            // formatting instead of literal text.
            helper.setText(R.id.tv_answer, Html.fromHtml(item.answer));
        }
    }
}
