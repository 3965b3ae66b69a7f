/*
 * Binds each CouserCommentItem to a comment row, with the text fields taken straight from the bean
 * and the user picture loaded by Glide.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.CouserCommentItem;

import java.util.List;

/**
 * 课程评论: avatar, name (with a VIP mark when isVip is 1), date and text.
 */
public class CourseCommentAdapter extends BaseQuickAdapter<CouserCommentItem, BaseViewHolder> {

    public CourseCommentAdapter(@Nullable List<CouserCommentItem> data) {
        super(R.layout.adapter_course_comment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouserCommentItem item) {
        helper.setText(R.id.tv_name, item.userName);
        helper.setText(R.id.tv_date, item.date);
        helper.setText(R.id.tv_content, item.content);
        // setGone shows tv_vip only when isVip is exactly 1; 0 or any other value hides it.
        helper.setGone(R.id.tv_vip, item.isVip == 1);
        // Loaded on every bind, so a recycled row's avatar is replaced by the new user's picture,
        // cropped to a circle.
        Glide.with(mContext).load(item.userPic).apply(RequestOptions.circleCropTransform())
                .into((ImageView) helper.getView(R.id.img_avatar));
    }
}
