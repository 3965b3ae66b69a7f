/*
 * Binds each AvatarPicBean into a square image with rounded corners, placed above its content
 * text. The side is derived from the display width given to the constructor, and
 * EmojiContentAdapter reuses this binding with a larger side.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.AvatarPicBean;

import java.util.List;

/**
 * 情侣头像: WxCircleContentAdapter's item on a 4-column grid, showing imageUrl. A tap and a long
 * press on lt_avatar reach the child listeners with the picture URL as the view's tag.
 */
public class CoupleAvatarContentAdapter extends BaseQuickAdapter<AvatarPicBean, BaseViewHolder> {

    /**
     * Corners rounded to 15 px, with a transparent placeholder shown while Glide loads.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15)).placeholder(R.color.transparent);

    /**
     * Package-private so that EmojiContentAdapter can overwrite it after this constructor has run.
     */
    int imgWidth; // 图片宽高(单位px)

    public CoupleAvatarContentAdapter(@Nullable List<AvatarPicBean> data, int displayWidth) {
        super(R.layout.adapter_wxcircle_item, data);
        // Fits about four and a half images per row: a 1080 px display gives 1080 / 4.5 = 240 px,
        // truncated to int.
        imgWidth = (int) (displayWidth / 4.5);
    }

    @Override
    protected void convert(BaseViewHolder helper, AvatarPicBean item) {
        helper.setText(R.id.tv_avatar_name, item.content);
        ImageView imgView = helper.getView(R.id.img_avatar);
        // Set again on every bind so that each recycled row stays square at imgWidth.
        imgView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
        Glide.with(mContext).load(item.imageUrl).apply(options).into(imgView);
        helper.addOnClickListener(R.id.lt_avatar);
        helper.addOnLongClickListener(R.id.lt_avatar);
        helper.setTag(R.id.lt_avatar, item.imageUrl);
    }
}
