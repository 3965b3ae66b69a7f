/*
 * Shows a horizontal set of circle categories where exactly one row is marked as selected, with
 * blue title text and a visible underline. A SparseBooleanArray holds the checked flag per
 * position and starts with position 0 selected. Callers move the selection with setItemChecked,
 * which swaps the two flags and rebinds all rows.
 */
package com.landeto.app.fragment.circleView.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.fragment.circleView.model.EmojiCircleTypeModel;

import java.util.List;

public class EmojiCircleTypeAdapter extends BaseQuickAdapter<EmojiCircleTypeModel.CircleType,BaseViewHolder> {

    /**
     * Position of the currently selected row; it must match the single true entry in
     * mBooleanArray.
     */
    private int mLastCheckedPosition = 0;
    private SparseBooleanArray mBooleanArray;

    public EmojiCircleTypeAdapter(@Nullable List<EmojiCircleTypeModel.CircleType> data) {
        super(R.layout.adapter_circle_type_item, data);
        // Requires a non-null list; every existing position gets an entry, with only index 0 set
        // to true.
        mBooleanArray = new SparseBooleanArray(data.size());
        for (int i = 0; i < data.size(); i++) {
            if(i == 0) {
                mBooleanArray.append(i,true);
            }else{
                mBooleanArray.append(i,false);
            }

        }
    }


    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, EmojiCircleTypeModel.CircleType item) {
        helper.setText(R.id.tv_title,item.value);
        Glide.with(mContext).load(item.picUrl).into((ImageView) helper.getView(R.id.img_pic));
        // Positions added after construction have no entry, so they read as false and show
        // unselected.
        if(!mBooleanArray.get(helper.getAdapterPosition())) {
            helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.bg_black));
            helper.setVisible(R.id.img_line,false);
        }else {
            helper.setTextColor(R.id.tv_title,mContext.getResources().getColor(R.color.text_blue_index));
            helper.setVisible(R.id.img_line,true);
        }
    }
    public void setItemChecked(int checked) {
        // Selecting the already-selected position does nothing; for example, going from 0 to 2
        // sets 2 to true and 0 to false, then stores 2.
        if(checked != mLastCheckedPosition) {
            mBooleanArray.put(checked,true);
            mBooleanArray.put(mLastCheckedPosition,false);
            notifyDataSetChanged();
            mLastCheckedPosition = checked;
        }
    }
}
