/*
 * Binds CousersListBean courses as FM rows showing the cover, title, a 会员 or 免费 label, the study
 * count and the author. It sets no click handling itself; HomeVerbalTrickAdapter attaches an
 * item-click listener.
 */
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
 * 爱情FM list, in the FM item layout of VerbalTrickAdapter.FMItemAdapter.
 */
public class FMListAdapter extends BaseQuickAdapter<CousersListBean, BaseViewHolder> {

    public FMListAdapter(@Nullable List<CousersListBean> data) {
        super(R.layout.layout_love_home_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CousersListBean item) {
        Glide.with(mContext).load(item.bannerUrl).into((ImageView) helper.getView(R.id.img_picture));
        helper.setText(R.id.tv_title, item.title);
        // Only a showVip of 1 gives 会员; 0 or any other value shows 免费.
        helper.setText(R.id.tv_type, item.showVip == 1 ? "会员" : "免费");
        // A studyNum of 120 shows "120已学习".
        helper.setText(R.id.tv_look, item.studyNum + "已学习");
        helper.setText(R.id.tv_tips, item.author);
    }
}
