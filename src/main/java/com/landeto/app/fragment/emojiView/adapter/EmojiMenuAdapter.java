/*
 * Shows a list of ClassifyTypeBean items as title rows and highlights one checked row. The checked
 * row has a blue title and a visible underline image; every other row has a black title and no
 * underline. Checked state lives in a SparseBooleanArray keyed by adapter position, and position 0
 * starts checked. setItemChecked moves the mark and redraws the list.
 */
package com.landeto.app.fragment.emojiView.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.ClassifyTypeBean;

import java.util.List;

public class EmojiMenuAdapter extends BaseQuickAdapter<ClassifyTypeBean, BaseViewHolder> {

    private Context context;
    private SparseBooleanArray mBooleanArray;
    private int mLastCheckedPosition = 0;
    private OnItemClickListener mClickListener;

    public EmojiMenuAdapter(Context context, @Nullable List<ClassifyTypeBean> data) {
        super(R.layout.adapter_circle_type_item, data);

        // Seeds one entry per item, with only index 0 true; for three items this gives {0:true,
        // 1:false, 2:false}.
        mBooleanArray = new SparseBooleanArray(data.size());
        for (int i = 0; i < data.size(); i++) {
            if(i==0){
                mBooleanArray.append(i, true);
            }else {
                mBooleanArray.append(i, false);
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    protected void convert(BaseViewHolder helper, ClassifyTypeBean classifyTypeBean) {
        TextView tvTitle = helper.itemView.findViewById(R.id.tv_title);
        // SparseBooleanArray.get returns false for missing keys, so rows added after construction
        // draw unchecked.
        if (!mBooleanArray.get(helper.getAdapterPosition())) {
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.bg_black));
            helper.setVisible(R.id.img_line, false);
        } else {
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.text_blue_index));
            helper.setVisible(R.id.img_line, true);
        }
        helper.setText(R.id.tv_title, classifyTypeBean.value);
    }

    public void setItemChecked(int position) {
        // Reselecting the current position does nothing and skips a full redraw; choosing 2 after
        // 0 sets 2 true and 0 false, then records 2.
        if (position != mLastCheckedPosition) {
            mBooleanArray.put(position, true);
            mBooleanArray.put(mLastCheckedPosition, false);
            notifyDataSetChanged();
            mLastCheckedPosition = position;
        }
    }
}
