/*
 * Binds each second-level category child to its item layout, setting name and remark text and
 * having Glide load picUrl into img_picture.
 */
package com.landeto.app.fragment.talkView.speech;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;

import java.util.List;

/*
 * 二级目录
 */

public class SpeechSecondMenuAdapter extends BaseQuickAdapter<VerbalTrickPageBean.CategoryChild,BaseViewHolder> {
    public SpeechSecondMenuAdapter(@Nullable List<VerbalTrickPageBean.CategoryChild> data) {
        super(R.layout.adapter_speech_second_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VerbalTrickPageBean.CategoryChild item) {
        helper.setText(R.id.tv_verbal_trick_child,item.name);
        helper.setText(R.id.tv_verbal_trick_child_remark,item.remark);
        // Glide is bound to the adapter's context, and the loaded image replaces whatever the
        // recycled view showed before.
        Glide.with(mContext).load(item.picUrl).into((ImageView) helper.getView(R.id.img_picture));
    }
}
