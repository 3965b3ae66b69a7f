/*
 * Renders a ranking list: each row shows its rank, a name with an optional sub-name and a
 * hot-search icon. The whole item is attached to a view as its tag so a click handler can reach it
 * without looking up the list.
 */
package com.landeto.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.RankingItemBean;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<RankingItemBean, BaseViewHolder> {

    private Context context;

    public RankingListAdapter(Context context, @Nullable List<RankingItemBean> data) {
        super(R.layout.adapter_ranking_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingItemBean item) {
        // The rank is the adapter position plus one, so the first row shows 1; it follows the
        // row's place in the list, not any field of the item.
        helper.setText(R.id.tv_position, "" + (helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_title, item.name);
        // In this adapter base, setGone with true keeps the view visible and false hides it
        // without leaving space. A missing sub-name therefore removes the "| " separator as well.
        if (!TextUtils.isEmpty(item.subName)) {
            helper.setText(R.id.tv_sub_title, "| " + item.subName);
            helper.setGone(R.id.tv_sub_title, true);
        } else {
            helper.setGone(R.id.tv_sub_title, false);
        }
        if (item.searchHot == 1) {
            helper.setImageResource(R.id.img_hot, R.drawable.icon_hot_search);
        } else {
            helper.setImageResource(R.id.img_hot, R.drawable.icon_hot_search);
        }
        // Stores the full bean, not just an id, as the tag on this view.
        helper.setTag(R.id.rlt_verbal_hot, item);
    }
}
