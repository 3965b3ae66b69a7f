package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.CousersListBean;

import java.util.List;

/**
 * 课程列表 grid card. The row's tag is the course id and its R.id.courseTitle tag the title; the
 * item click listeners read both.
 */
public class CoursesListAdapter extends BaseQuickAdapter<CousersListBean, BaseViewHolder> {

    public CoursesListAdapter(@Nullable List<CousersListBean> data) {
        super(R.layout.adapter_course_card_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CousersListBean item) {
        Glide.with(mContext).load(item.bannerUrl).into((ImageView) helper.getView(R.id.img_picture));
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_label, item.studyNum + "人已学习");
        helper.setText(R.id.tv_price, "¥" + item.discountPrice);
        // The tags go on itemView, so the item click listener's view carries the id and title.
        helper.itemView.setTag(item.id);
        helper.itemView.setTag(R.id.courseTitle, item.title);
    }
}
