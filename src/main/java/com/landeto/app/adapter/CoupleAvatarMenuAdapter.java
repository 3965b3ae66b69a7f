package com.landeto.app.adapter;

import com.landeto.app.fragment.emojiView.adapter.EmojiMenuAdapter;
import com.landeto.app.model.ClassifyTypeBean;

import java.util.List;

/**
 * Category menu of the picture screens: the emoji menu (one highlighted item, the first at start,
 * moved by setItemChecked) without a Context argument.
 */
public class CoupleAvatarMenuAdapter extends EmojiMenuAdapter {

    /**
     * The parent receives a null Context.
     */
    public CoupleAvatarMenuAdapter(List<ClassifyTypeBean> data) {
        super(null, data);
    }
}
