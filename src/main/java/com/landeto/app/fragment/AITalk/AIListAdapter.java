/*
 * Binds each AIBody to one chat row. Position 1 shows the right bubble, 0 the left bubble, and any
 * other value shows only the hint view. The reply is broken into 16-character lines, and the two
 * avatars swap according to the sex passed in.
 */
package com.landeto.app.fragment.AITalk;

import android.support.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;

import java.util.List;

public class AIListAdapter extends BaseQuickAdapter<AIBean.AIBody, BaseViewHolder> {
    private RequestOptions options;
    private int sex;

    public AIListAdapter(@Nullable List<AIBean.AIBody> data, int sex) {
        super(R.layout.layout_ai_item, data);
        this.sex = sex;
    }

    @Override
    protected void convert(BaseViewHolder helper, AIBean.AIBody item) {
        // A newline goes in whenever the built string's length, newlines included, reaches a
        // multiple of 16. For a 40-character reply the breaks fall after characters 16 and 31,
        // because the first newline shifts the count by one.
        String wrapped = "";
        for (int i = 0; i < item.reply.length(); i++) {
            wrapped += item.reply.charAt(i);
            if (wrapped.length() % 16 == 0) {
                wrapped += "\n";
            }
        }
        if (item.position == 1) {
            helper.setGone(R.id.rlt_right, true);
            helper.setGone(R.id.rlt_left, false);
            helper.setGone(R.id.tv_hint, false);
            helper.setText(R.id.tv_ai_right, wrapped);
        } else if (item.position == 0) {
            helper.setGone(R.id.rlt_left, true);
            helper.setGone(R.id.rlt_right, false);
            helper.setGone(R.id.tv_hint, false);
            helper.setText(R.id.tv_ai_left, wrapped);
        } else {
            helper.setGone(R.id.rlt_right, false);
            helper.setGone(R.id.rlt_left, false);
            helper.setGone(R.id.tv_hint, true);
        }
        // With sex 1 the man icon sits on the right side, where the user's questions appear, and
        // the woman icon on the left; any other value swaps them.
        if(sex == 1) {
            helper.setImageDrawable(R.id.img_ai_right, mContext.getResources().getDrawable(R.drawable.ic_ai_man));
            helper.setImageDrawable(R.id.img_ai_left, mContext.getResources().getDrawable(R.drawable.ic_ai_woman));
        }else{
            helper.setImageDrawable(R.id.img_ai_right, mContext.getResources().getDrawable(R.drawable.ic_ai_woman));
            helper.setImageDrawable(R.id.img_ai_left, mContext.getResources().getDrawable(R.drawable.ic_ai_man));
        }
        // Lets the fragment's child-click listener copy this row's reply.
        helper.addOnClickListener(R.id.tv_ai_left_copy);
    }

}
