/*
 * Reuses the couple avatar binding but, after the superclass has set its width, replaces imgWidth
 * with displayWidth / 3.5; 1080 px gives 308 px.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;

import com.landeto.app.model.AvatarPicBean;

import java.util.List;

/**
 * 表情包: the couple avatar grid with 3 columns.
 */
public class EmojiContentAdapter extends CoupleAvatarContentAdapter {

    public EmojiContentAdapter(@Nullable List<AvatarPicBean> data, int displayWidth) {
        super(data, displayWidth);
        imgWidth = (int) (displayWidth / 3.5);
    }
}
