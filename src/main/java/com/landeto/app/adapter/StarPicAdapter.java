/*
 * Shows a set of drawable resources as pictures with rounded corners and keeps a single-selection
 * map over their positions. The constructor calls setIntData so the map exists from the start, and
 * setItemChecked moves the checked position and redraws the list.
 */
package com.landeto.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;

import java.util.List;

public class StarPicAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private RequestOptions options;
    private SparseBooleanArray mBooleanArray;
    private int mLastCheckedPosition = 0;
    /**
     * Same list given to the base class; it must be non-null, because setIntData reads its size
     * during construction.
     */
    private List<Integer> data;


    public StarPicAdapter(Context context, @Nullable List<Integer> data) {
        super(R.layout.layout_love_star, data);
        // mContext is set here to the passed context, which convert then hands to Glide.
        this.mContext = context;

        this.data = data;
        options = RequestOptions.bitmapTransform(new RoundedCorners(15))
                .placeholder(R.color.transparent);
        setIntData();
    }

    public void setItemChecked(int position) {

        // Selecting the already checked position does nothing. Otherwise the new position is
        // flagged true, the old one false, every row is redrawn, and the new position is
        // remembered.
        if (position != mLastCheckedPosition) {
            mBooleanArray.put(position, true);
            mBooleanArray.put(mLastCheckedPosition, false);
            notifyDataSetChanged();
            mLastCheckedPosition = position;
        }
    }

    /**
     * Sizes the map to the list and checks only position 0, matching the starting value of
     * mLastCheckedPosition.
     */
    public void setIntData() {
        mBooleanArray = new SparseBooleanArray(data.size());
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                mBooleanArray.append(i, true);
            } else {
                mBooleanArray.append(i, false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Each item is a drawable resource id: it is set directly first, and Glide then loads the
        // same resource again with 15 px rounded corners.
        helper.setImageResource(R.id.img_picture, item);
        Glide.with(mContext).load(item).apply(options).into((ImageView) helper.getView(R.id.img_picture));
    }
}
