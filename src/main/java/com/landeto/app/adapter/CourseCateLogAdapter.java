/*
 * Lists CouserCataLogsItem entries, putting each one's name and videoSize into the catalog row
 * layout; no click handling is set here.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.CouserCataLogsItem;

import java.util.List;

/**
 * 课程目录: one row per video, name and size.
 */
public class CourseCateLogAdapter extends BaseQuickAdapter<CouserCataLogsItem, BaseViewHolder> {

    public CourseCateLogAdapter(@Nullable List<CouserCataLogsItem> data) {
        super(R.layout.adapter_course_catalog_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouserCataLogsItem item) {
        helper.setText(R.id.tv_name, item.name);
        // videoSize is shown as given, with no formatting.
        helper.setText(R.id.tv_size, item.videoSize);
    }
}
