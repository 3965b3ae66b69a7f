/*
 * Shows avatar pictures in square, round-cornered cells sized to fit about three and a half per
 * display width, each with its caption. Each cell's container reports clicks and long clicks and
 * carries the image URL as its tag.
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
 * <pre>
 *     desc   :  微信头像
 */
public class WxCircleContentAdapter extends BaseQuickAdapter<AvatarPicBean, BaseViewHolder> {

    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(15)).placeholder(R.color.transparent);

    int imgWidth; // 图片宽高(单位px)

    public WxCircleContentAdapter(@Nullable List<AvatarPicBean> data, int displayWidth) {
        super(R.layout.adapter_wxcircle_item, data);
        // For example, a display width of 1080 px gives 1080 / 3.5 = 308.57, which truncates to
        // 308 px per side.
        imgWidth = (int) (displayWidth / 3.5);
    }

    @Override
    protected void convert(BaseViewHolder helper, AvatarPicBean item) {
        helper.setText(R.id.tv_avatar_name,item.content);

        ImageView imgView = helper.getView(R.id.img_avatar);
        imgView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
        Glide.with(mContext)
                .load(item.imgUrl)
                .apply(options)
                .into(imgView);
        helper.addOnClickListener(R.id.lt_avatar);
        helper.addOnLongClickListener(R.id.lt_avatar);
        // The handler for the click or long click can read this tag to get the URL of the tapped
        // avatar.
        helper.setTag(R.id.lt_avatar,item.imgUrl);
    }


}
