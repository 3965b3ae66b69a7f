/*
 * Binds each VideoItemBean to the wonderful_video_item layout, filling in the title, like count
 * and label. It picks a like icon from likeStatus and loads the cover through Glide with shared
 * rounded-corner options. Taps on the like area go to the adapter's item-child click listener.
 */
package com.landeto.app.fragment.videoView.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.VideoItemBean;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoItemBean, BaseViewHolder> {
    /**
     * One RequestOptions is built per adapter and reused for every cover: 20 px rounded corners,
     * with a transparent placeholder shown while the image loads.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).placeholder(R.color.transparent);

    public VideoListAdapter(@Nullable List<VideoItemBean> data) {
        super(R.layout.wonderful_video_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoItemBean item) {
        helper.setText(R.id.tv_video_title, item.title);
        helper.setText(R.id.tv_goods, item.like + "");
        helper.setText(R.id.tv_label, item.type);
        // Only likeStatus 1 shows the red icon; any other value shows the normal one.
        if (item.likeStatus == 1) {
            helper.setImageResource(R.id.img_goods, R.drawable.icon_like_red);
        } else {
            helper.setImageResource(R.id.img_goods, R.drawable.icon_goods_normal);
        }
        Glide.with(mContext).load(item.picUrl).apply(options)
                .into((ImageView) helper.getView(R.id.img_vedio));
        helper.addOnClickListener(R.id.lt_like);
    }
}
