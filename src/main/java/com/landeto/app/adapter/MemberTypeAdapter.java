/*
 * Binds membership plans to list rows and keeps a single selected row. setIntData builds a map
 * from position to checked flag with only row 0 checked, setItemChecked moves the check, and
 * convert paints each row's background from that map. setIntData has to run before the first bind,
 * because convert reads mBooleanArray and the constructor does not create it. Each row also gets a
 * fixed ribbon label chosen by its adapter position.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.MemberListBean;

import java.util.List;

public class MemberTypeAdapter extends BaseQuickAdapter<MemberListBean, BaseViewHolder> {
    /**
     * Checked flag per adapter position; after setIntData and after each setItemChecked, exactly
     * one entry is true.
     */
    private SparseBooleanArray mBooleanArray;
    /**
     * Position that currently holds the true flag; starts at 0 to match the row that setIntData
     * checks.
     */
    private int mLastCheckedPosition = 0;
    /**
     * Same list handed to the base class, kept here so setIntData can size the map from it.
     */
    private List<MemberListBean> data;


    public MemberTypeAdapter(@Nullable List<MemberListBean> data) {
        super(R.layout.adapter_member_type, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberListBean item) {
        RelativeLayout rl = helper.getView(R.id.rlt_member_bg);
        // The background depends on the stored flag, so a row changes its look only when it is
        // rebound, which setItemChecked forces with notifyDataSetChanged.
        rl.setBackgroundResource(mBooleanArray.get(helper.getAdapterPosition()) ? R.drawable.bg_solid_corner_vip_select : R.drawable.bg_solid_corner_vip_unselect);
        helper.setText(R.id.tv_member_title, item.title);
        helper.setText(R.id.tv_price, item.price + "");
        helper.setText(R.id.tv_remark, item.remark);
        // Positions 1 and 2 get their own ribbon text; position 0 and every position from 3 on
        // share one text.
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.tv_riband, "限时");
        } else if (helper.getAdapterPosition() == 1) {
            helper.setText(R.id.tv_riband, "推荐");
        } else if (helper.getAdapterPosition() == 2) {
            helper.setText(R.id.tv_riband, "特惠");
        } else {
            helper.setText(R.id.tv_riband, "限时");
        }
    }

    /**
     * Appends the period and its unit in parentheses to the title, so indateUnit 2 with indate 3
     * gives the title followed by "3(月)"; any unit other than 1, 2 or 3 returns the bare title.
     */
    private String setMemberTitle(MemberListBean memberListBean) {
        StringBuffer sb = new StringBuffer(memberListBean.title);
        switch (memberListBean.indateUnit) {
            case 1:
                sb.append(memberListBean.indate);
                sb.append("(");
                sb.append("天");
                sb.append(")");
                break;
            case 2:
                sb.append(memberListBean.indate);
                sb.append("(");
                sb.append("月");
                sb.append(")");
                break;
            case 3:
                sb.append(memberListBean.indate);
                sb.append("(");
                sb.append("年");
                sb.append(")");
                break;
        }
        return sb.toString();
    }

    public void setItemChecked(int position) {

        // Choosing the row that is already checked does nothing. Otherwise, with last 0 and
        // position 2, entry 2 becomes true, entry 0 becomes false, every row redraws, and 2
        // becomes the new last.
        if (position != mLastCheckedPosition) {
            mBooleanArray.put(position, true);
            mBooleanArray.put(mLastCheckedPosition, false);
            notifyDataSetChanged();
            mLastCheckedPosition = position;
        }
    }

    public void setIntData() {
        // Keys are added in ascending order, so append can be used instead of put; only index 0
        // starts checked.
        mBooleanArray = new SparseBooleanArray(data.size());
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                mBooleanArray.append(i, true);
            } else {
                mBooleanArray.append(i, false);
            }
        }
    }
}
