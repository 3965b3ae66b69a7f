/*
 * Shows collected items as a title plus a picture with rounded corners. The Glide options are
 * built once in the constructor and reused for every row that convert binds.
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

public class MyCollectionAdapter extends BaseQuickAdapter<HomeListItemBean, BaseViewHolder> {
    private RequestOptions options;


    public MyCollectionAdapter(@Nullable List<HomeListItemBean> data) {
        super(R.layout.my_collection_list_item, data);
        // Corner radius of 10 px, with a transparent placeholder shown while the image loads.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .placeholder(R.color.transparent);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListItemBean item) {
        helper.setText(R.id.tv_title_message, item.title);
        // mContext is filled in by the base adapter, so Glide is tied to the list's context.
        Glide.with(mContext).load(item.picUrl).apply(options).into((ImageView) helper.getView(R.id.img_picture));
    }
}
