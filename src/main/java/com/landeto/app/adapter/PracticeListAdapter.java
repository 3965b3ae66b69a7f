/*
 * Binds practice articles to cards showing title, category label, like and read counts, a rounded
 * image and a like icon. It also tags the card with the item id and registers the like and collect
 * areas as child click targets, so the host's item-child listener decides what those taps do.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.PracticeListItemBean;

import java.util.List;

public class PracticeListAdapter extends BaseQuickAdapter<PracticeListItemBean, BaseViewHolder> {
    private RequestOptions options;
    private String title;

    public PracticeListAdapter(@Nullable List<PracticeListItemBean> data, String title) {
        super(R.layout.actice_list_item, data);
        options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.color.transparent);
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeListItemBean item) {
        helper.setText(R.id.tv_title_message, item.title);
        // When type is null or empty, a default label is shown instead.
        if (TextUtils.isEmpty(item.type)) {
            helper.setText(R.id.tv_label, "小妙招");
        } else {
            helper.setText(R.id.tv_label, item.type);
        }
        // Math.random() is in [0, 1), so after scaling, adding 100 and truncating, num lies
        // between 100 and 1099. It is drawn again on every bind, and the same value goes into both
        // the like and the read label.
        int num = (int) (Math.random() * 1000 + 100);
        // likeStatus 1 selects the pink icon; every other value shows the plain icon.
        if (item.likeStatus == 1) helper.setImageResource(R.id.img_like_status, R.drawable.ic_like_pink);//设置点赞图标
        else helper.setImageResource(R.id.img_like_status, R.drawable.ic_article_like);

        helper.setText(R.id.tv_article_like, item.like + num + "人");
        helper.setText(R.id.tv_article_read, item.read + num + "人");
        Glide.with(mContext).load(item.picUrl).apply(options).into((ImageView) helper.getView(R.id.img_picture));
        // The item id is stored as the view's tag so a click handler can read it straight from the
        // view.
        helper.setTag(R.id.rlt_practice_item, item.id);
        // Taps on these views go to the adapter's item-child click listener together with the row
        // position.
        helper.addOnClickListener(R.id.lt_like);
        helper.addOnClickListener(R.id.lt_collect);
    }
}
