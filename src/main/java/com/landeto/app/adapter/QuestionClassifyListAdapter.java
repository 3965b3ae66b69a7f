/*
 * Lists questions in a category, each with its text, a count of users who found it useful, and a
 * like icon. The icon is also registered as a child click target, so the host can toggle the like
 * and then rebind the row to update it.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.MyQuestionBean;

import java.util.List;

public class QuestionClassifyListAdapter extends BaseQuickAdapter<MyQuestionBean, BaseViewHolder> {
    private RequestOptions options;

    public QuestionClassifyListAdapter(@Nullable List<MyQuestionBean> data) {
        super(R.layout.adapter_question_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyQuestionBean item) {
        helper.setText(R.id.tv_title, item.problem);
        helper.setText(R.id.tv_readcount, item.likeCount + "人觉得有用");
        // The same view acts as the tap target and as the like indicator.
        helper.addOnClickListener(R.id.img_goods);
        // likeStatus 1 shows the red icon; every other value shows the normal icon.
        if (item.likeStatus == 1) helper.setImageResource(R.id.img_goods, R.drawable.icon_like_red);
        else helper.setImageResource(R.id.img_goods, R.drawable.icon_goods_normal);
    }
}
