/*
 * Binds daily picks to cards with title, category label, a learned-count line and a picture with
 * 10 px rounded corners. The Glide options are built once and shared by every bind.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.HomeListItemBean;

import java.util.List;

public class PreferEverydayAdapter extends BaseQuickAdapter<HomeListItemBean, BaseViewHolder> {
    private RequestOptions options;
    public PreferEverydayAdapter(@Nullable List<HomeListItemBean> data) {
        super(R.layout.practice_list_item, data);
        options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.color.transparent);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListItemBean item) {
        helper.setText(R.id.tv_title_message,item.title);
        // Unlike the practice list, no default label is supplied here, so an empty type shows as
        // empty text.
        helper.setText(R.id.tv_label,item.type);
        // A value from 100 to 1099 is drawn on each bind and shown together with item.like, so the
        // text can change when a row is rebound.
        int num = (int) (Math.random() * 1000 + 100);
        helper.setText(R.id.tv_like,item.like+num+"人已学习");
        Glide.with(mContext).load(item.picUrl).apply(options).into((ImageView)helper.getView(R.id.img_picture));
    }
}
