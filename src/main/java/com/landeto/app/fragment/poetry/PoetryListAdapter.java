/*
 * Binds each PoetryBody to layout_poetry_item, showing its list string one clause per line. It
 * also registers btn_copy as a child click, which the hosting fragment handles.
 */
package com.landeto.app.fragment.poetry;

import android.support.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;

import java.util.List;

public class PoetryListAdapter extends BaseQuickAdapter<PoetryBean.PoetryBody, BaseViewHolder> {
    private RequestOptions options;

    public PoetryListAdapter(@Nullable List<PoetryBean.PoetryBody> data) {
        super(R.layout.layout_poetry_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoetryBean.PoetryBody bean) {
        // Full-width commas and periods both become line breaks. For example, 春风，细雨。 displays as
        // two lines followed by a trailing break.
        helper.setText(R.id.tv_poetry, bean.list.replace("，", "\n").replace("。", "\n"));
        helper.addOnClickListener(R.id.btn_copy);
    }
}
