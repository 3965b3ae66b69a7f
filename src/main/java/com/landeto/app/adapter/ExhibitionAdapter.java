/*
 * Binds each ExhibitionBean into a square picture with rounded corners above its content text. The
 * side comes from the screen width of the Context passed in, and lt_avatar registers both tap and
 * long-press child listeners.
 */
package com.landeto.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.ExhibitionBean;

import java.util.List;

/**
 * 展示面/壁纸: the WxCircleContentAdapter item for ExhibitionBean (imgUrl); lt_avatar is tagged
 * with the picture URL for the tap and long-press listeners.
 */
public class ExhibitionAdapter extends BaseQuickAdapter<ExhibitionBean, BaseViewHolder> {

    /**
     * 15 px rounded corners and a transparent placeholder, the same options as
     * CoupleAvatarContentAdapter.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15)).placeholder(R.color.transparent);

    private int imgWidth;

    public ExhibitionAdapter(Context context, @Nullable List<ExhibitionBean> data) {
        super(R.layout.adapter_wxcircle_item, data);
        // Read once at construction, so a later change of screen width does not resize it; 1080 px
        // gives 1080 / 3.5 = 308.57, truncated to 308 px.
        imgWidth = (int) (context.getResources().getDisplayMetrics().widthPixels / 3.5);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExhibitionBean item) {
        helper.setText(R.id.tv_avatar_name, item.content);
        ImageView imgView = helper.getView(R.id.img_avatar);
        // Set again on every bind so that each recycled row stays square.
        imgView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
        Glide.with(mContext).load(item.imgUrl).apply(options).into(imgView);
        helper.addOnClickListener(R.id.lt_avatar);
        helper.addOnLongClickListener(R.id.lt_avatar);
        helper.setTag(R.id.lt_avatar, item.imgUrl);
    }
}
