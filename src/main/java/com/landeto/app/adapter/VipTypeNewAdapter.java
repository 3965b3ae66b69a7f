/*
 * Shows membership plans as a single-choice list, with each row's background chosen from a
 * per-position flag array. setIntData must be called once data is present and before the first
 * bind, because convert reads that array and setIntData creates it with only position 0 checked.
 * setItemChecked moves the check to a new position and redraws the list.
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

public class VipTypeNewAdapter extends BaseQuickAdapter<MemberListBean, BaseViewHolder> {

    /**
     * Holds one selection flag per position; it is null until setIntData runs.
     */
    private SparseBooleanArray mBooleanArray;
    private List<MemberListBean> data;

   /**
    * Starts at 0 to match setIntData, which checks the first plan.
    */
   private  int mLastCheckedPosition = 0;

    public VipTypeNewAdapter(@Nullable List<MemberListBean> data) {
        super(R.layout.adapter_vip_type_new, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberListBean item) {
        RelativeLayout rltMemberBg = helper.getView(R.id.rlt_member_bg);

        // SparseBooleanArray.get returns false for a position it has no entry for, so such rows
        // get the unselected background.
        Boolean isChecked = mBooleanArray.get(helper.getAdapterPosition());
        if (isChecked){
            rltMemberBg.setBackgroundResource(R.drawable.bg_solid_corner_vip_select);
        }else {
            rltMemberBg.setBackgroundResource(R.drawable.bg_solid_corner_vip_unselect);
        }

        helper.setText(R.id.tv_member_title,item.title);
        helper.setText(R.id.tv_price,""+item.price);
        helper.setText(R.id.tv_remark,item.remark);


    }

    /**
     * Appends the duration and a bracketed unit to the title. For example, title "A", indate 3 and
     * indateUnit 2 give "A3(月)". A unit other than 1, 2 or 3 returns the title unchanged.
     */
    private String setMemberTitle(MemberListBean memberListBean){
       //1日  2月  3年
        StringBuffer stringBuffer = new StringBuffer(memberListBean.title);
        switch (memberListBean.indateUnit){
            case 1:
                stringBuffer.append(memberListBean.indate);
                stringBuffer.append("(");
                stringBuffer.append("天");
                stringBuffer.append(")");
                break;
            case 2:
                stringBuffer.append(memberListBean.indate);
                stringBuffer.append("(");
                stringBuffer.append("月");
                stringBuffer.append(")");
                break;
            case 3:
                stringBuffer.append(memberListBean.indate);
                stringBuffer.append("(");
                stringBuffer.append("年");
                stringBuffer.append(")");
                break;
        }

        return stringBuffer.toString();
    }


    /**
     * Choosing the current position does nothing. Otherwise the new flag is set, the old one
     * cleared, and all rows rebound before the new position is remembered.
     */
    public void setItemChecked(int checkedPossition){
        if (checkedPossition !=  mLastCheckedPosition){
            mBooleanArray.put(checkedPossition,true);
            mBooleanArray.put( mLastCheckedPosition,false);
            notifyDataSetChanged();
            mLastCheckedPosition = checkedPossition;
        }
    }



    public void setIntData() {
        mBooleanArray = new SparseBooleanArray(data.size());
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                mBooleanArray.append(i,true);
            } else {
                mBooleanArray.append(i,false);
            }
        }
    }
}
