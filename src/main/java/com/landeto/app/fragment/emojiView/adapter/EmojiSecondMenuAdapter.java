/*
 * Binds ClassifyTypeBean items to rows that show a title, a usage-count line and a picture. Glide
 * loads the picture from picUrl with rounded corners.
 */
package com.landeto.app.fragment.emojiView.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.ClassifyTypeBean;

import java.util.List;

public class EmojiSecondMenuAdapter extends BaseQuickAdapter<ClassifyTypeBean, BaseViewHolder> {
    private SparseBooleanArray mBooleanArray;
    private OnItemClickListener mClickListener;
    private int mLastCheckedPosition = 0;
    /**
     * Shared by every row: RoundedCorners takes its radius in pixels, and a transparent
     * placeholder shows while an image loads.
     */
    private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
            .placeholder(R.color.transparent);

    public EmojiSecondMenuAdapter(@Nullable List<ClassifyTypeBean> data) {
        super(R.layout.layout_second_emoji_item, data);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, ClassifyTypeBean classifyTypeBean) {
        helper.setText(R.id.tv_title, classifyTypeBean.value);
        // Reads "already used by N people", with lookNumber as N.
        helper.setText(R.id.tv_look, "已有" + classifyTypeBean.lookNumber + "人使用");
        // mContext is the context that BaseQuickAdapter supplies; the cast assumes img_item is an
        // ImageView.
        Glide.with(mContext).load(classifyTypeBean.picUrl).apply(options).into((ImageView) helper.getView(R.id.img_item));
    }

}
