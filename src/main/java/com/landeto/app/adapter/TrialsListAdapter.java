/*
 * Binds trial cards with a banner image, title and count of people tested. It stores the id, title
 * and showVip flag as keyed tags on the card view so a click handler can read all three from that
 * view.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.TrialsBean;

import java.util.List;

public class TrialsListAdapter extends BaseQuickAdapter<TrialsBean, BaseViewHolder> {
    private int[] bgDrawableTrials =
            {R.drawable.bg_trails_1, R.drawable.bg_trails_2, R.drawable.bg_trails_3};

    private int[] colorTrials = {R.color.text_gold, R.color.text_trials2, R.color.text_trials3};

    private RequestOptions options;

    public TrialsListAdapter(@Nullable List<TrialsBean> list) {
        super(R.layout.home_list_item_trials, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrialsBean item) {
        // The banner loads without extra request options, so it shows uncropped corners and no
        // placeholder.
        Glide.with(mContext).load(item.bannerUrl).into((ImageView) helper.getView(R.id.img_pic));
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_num, item.number + "人已测");
        // Keyed tags let three values sit on one view; each is read back with getTag and the same
        // id key.
        helper.setTag(R.id.rlt_list_item, R.id.ID, item.id);
        helper.setTag(R.id.rlt_list_item, R.id.Title, item.title);
        helper.setTag(R.id.rlt_list_item, R.id.showVip, item.showVip);
    }
}
