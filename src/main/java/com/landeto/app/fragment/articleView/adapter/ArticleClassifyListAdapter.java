/*
 * Binds each ClassifyTypeBean to an article category row. Glide loads the bean's picture with the
 * shared rounded-corner options, three text views get the title, the content and a learner count,
 * and a title icon is picked from five drawables by row position, so the icons repeat every five
 * rows.
 */
package com.landeto.app.fragment.articleView.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.model.ClassifyTypeBean;

import java.util.List;

public class ArticleClassifyListAdapter extends BaseQuickAdapter<ClassifyTypeBean, BaseViewHolder> {
    /**
     * Built once in the constructor and reused for every row: corners rounded with radius 26 and a
     * transparent placeholder shown until the picture arrives.
     */
    private RequestOptions options;
    private int mLastCheckedPosition = 0;//默认选中

    public ArticleClassifyListAdapter(@Nullable List<ClassifyTypeBean> data) {
        super(R.layout.layout_article_classify_item, data);
        options =
                RequestOptions.bitmapTransform(new RoundedCorners(26)).
                        placeholder(R.color.transparent);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyTypeBean item) {
        int position = helper.getPosition();
        Glide.with(mContext).load(item.picUrl)
                .apply(options)
                .into((ImageView) helper.getView(R.id.img_item));

        helper.setText(R.id.tv_title, item.value);
        helper.setText(R.id.tv_content, item.content);
        // The learner count is concatenated with the fixed suffix, so a lookNumber of 12 shows as
        // "12人已学习".
        helper.setText(R.id.tv_look, item.lookNumber + "人已学习");
        // The position modulo 5 picks the icon. Row 7 gives 2 and ic_article_p2, while rows 0, 5
        // and 10 give 0 and fall through to the last branch, ic_article_p5.
        if ((position % 5) == 1) {
            helper.setImageResource(R.id.img_title, R.drawable.ic_article_p1);
        } else if ((position % 5) == 2) {
            helper.setImageResource(R.id.img_title, R.drawable.ic_article_p2);
        } else if ((position % 5) == 3) {
            helper.setImageResource(R.id.img_title, R.drawable.ic_article_p3);
        } else if ((position % 5) == 4) {
            helper.setImageResource(R.id.img_title, R.drawable.ic_article_p4);
        } else {
            helper.setImageResource(R.id.img_title, R.drawable.ic_article_p5);
        }

    }


}
