/*
 * Renders first-level categories as a single-choice row. A SparseBooleanArray keyed by adapter
 * position records which item is checked, starting with position 0. convert paints the checked
 * item with a blue gradient and white text, and all others as transparent with hint-coloured text.
 * setItemChecked moves the mark and redraws.
 */
package com.landeto.app.fragment.talkView.speech;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;

import java.util.List;

/*
 * 一级目录列表
 */

public class SpeechMenuAdapter extends BaseQuickAdapter<VerbalTrickPageBean.VerbalTrickCategorys, BaseViewHolder> {
    /**
     * Position of the one checked item, kept in step with mBooleanArray.
     */
    private int mLastCheckedPosition = 0;
    private SparseBooleanArray mBooleanArray;
    private OnItemClickListener mClickListener;

    public SpeechMenuAdapter(@Nullable List<VerbalTrickPageBean.VerbalTrickCategorys> data) {
        super(R.layout.speech_item_menu, data);
        // data must be non-null despite @Nullable, since size() is called. There is one entry per
        // item with only index 0 true; an empty list adds no entries, so every lookup returns
        // false.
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
    protected void convert(BaseViewHolder helper, VerbalTrickPageBean.VerbalTrickCategorys menuBean) {
        // Looks up by adapter position, the same index that setItemChecked writes.
        if (mBooleanArray.get(helper.getAdapterPosition())) {
            // 选中一级目录状态修改
            TextView tv = helper.getView(R.id.tv_name);
            helper.setBackgroundRes(R.id.lt_type, R.drawable.bg_button_gradual_blue);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            // 未选中一级目录状态修改
            TextView tv = helper.getView(R.id.tv_name);
            tv.setTextColor(mContext.getResources().getColor(R.color.hint_text));
            helper.setBackgroundRes(R.id.lt_type, R.color.transparent);
        }
        helper.setText(R.id.tv_name, menuBean.name);

    }

    //处理单选问题
    public void setItemChecked(int position) {
        // Choosing the already checked position does nothing. Moving from 0 to 2 sets 2 true and 0
        // false, redraws every row, then records 2.
        if (position != mLastCheckedPosition) {
            mBooleanArray.put(position, true);
            mBooleanArray.put(mLastCheckedPosition, false);
            notifyDataSetChanged();
            mLastCheckedPosition = position;
        }

    }
}
