/*
 * Binds each LoveValuableItem into the practice_list_item row: Glide loads the thumbnail, and
 * three text views take the title, author and date. No click handling is set here.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.LoveValuableModel;

import java.util.List;

/**
 * 脱单秘籍, in the item layout of PreferEverydayAdapter: thumbnail, title, author and date.
 */
public class LoveValuableAdapter extends BaseQuickAdapter<LoveValuableModel.LoveValuableItem, BaseViewHolder> {

    public LoveValuableAdapter(@Nullable List<LoveValuableModel.LoveValuableItem> data) {
        super(R.layout.practice_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoveValuableModel.LoveValuableItem item) {
        Glide.with(mContext).load(item.thumbnail).into((ImageView) helper.getView(R.id.img_picture));
        helper.setText(R.id.tv_title_message, item.title);
        // The layout's label and like views hold the author and the date here.
        helper.setText(R.id.tv_label, item.author);
        helper.setText(R.id.tv_like, item.date);
    }
}
