/*
 * Renders a multi-type list of HomeItemBean rows, and the adapter picks each row's layout from the
 * bean's item type. A row is a placeholder banner image, one large video card, or a three-cell
 * grid with one card on the left and two on the right. Picture heights are computed once in the
 * constructor from the screen width and reused on every bind. Each card stores its video link, VIP
 * flag and whole bean as tags on its view and registers child clicks.
 */
package com.landeto.app.fragment.videoView.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landeto.app.R;
import com.landeto.app.banner.GlideImageLoader;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.HomeItemBean;
import com.landeto.app.model.HomeListItemBean;
import com.landeto.app.utils.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class VideoTeachCoursesAdapter extends BaseMultiItemQuickAdapter<HomeItemBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Screen width in pixels, read once; the large picture takes all of it and the left picture
     * half of it.
     */
    private int screenWidth;
    private int BannerHeight;
    private int LargeImgHeight;
    private RequestOptions options;
    private int LeftImgHeight;

    /**
     * Registers one layout per supported item type before any bind; only three types get a layout
     * here.
     */
    public VideoTeachCoursesAdapter(Context context, List<HomeItemBean> data) {
        super(data);
        this.mContext = context;
        addItemType(HomeItemBean.BANNER, R.layout.image_item);
        addItemType(HomeItemBean.GRID_LARGE_ITEM, R.layout.home_grid_large_item);
        addItemType(HomeItemBean.GRID_THREE_ITEM, R.layout.layout_three_grid_item);
        options = RequestOptions.bitmapTransform(new RoundedCorners(20)).placeholder(R.color.transparent);
        screenWidth = DensityUtil.getScreenWidth(mContext);
        // The content width is the screen width less 24 dp converted to pixels; all three heights
        // are derived from it.
        int targetWidth = screenWidth - DensityUtil.dip2px(mContext, 24);

        // With a 1080 px screen and 24 dp equal to 72 px, the content width is 1008. The banner is
        // then (int)(1008 / 4.7) = 214 px, the left picture 1008 * 8 / 9 = 896 px and the large
        // picture 1008 * 9 / 16 = 567 px. Multiplying before the integer division keeps the
        // rounding loss under one pixel.
        BannerHeight = (int) (targetWidth / 4.7);
        LeftImgHeight = targetWidth * 8 / 9;
        LargeImgHeight = targetWidth * 9 / 16;

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItemBean item) {
        // Branches on the view type the multi-item adapter resolved from getItemType; a type
        // without a case binds nothing.
        switch (helper.getItemViewType()) {
            case HomeItemBean.BANNER:
                // The cast needs the image's parent in image_item to be a LinearLayout; only the
                // height changes, and the width stays as the layout file sets it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.img_placeholder).getLayoutParams();
                layoutParams.height = BannerHeight;
                helper.getView(R.id.img_placeholder).setLayoutParams(layoutParams);
                helper.setImageResource(R.id.img_placeholder, R.drawable.bg_placeholder_pic);
                helper.addOnClickListener(R.id.img_placeholder);
                break;
            case HomeItemBean.GRID_LARGE_ITEM:
                // A large card uses only the first bean of the grid list, so that list must hold
                // at least one bean.
                HomeListItemBean listItemBean = item.gridItemBean.gridItemBeans.get(0);
                helper.setText(R.id.tv_grid_item_title, listItemBean.title);
                helper.setText(R.id.tv_label, listItemBean.type);
                // like is an int; turning it into a String makes setText show the number instead
                // of treating it as a resource id.
                helper.setText(R.id.tv_goods, listItemBean.like + "");
                if (listItemBean.likeStatus == 1){
                    helper.setBackgroundRes(R.id.img_goods,R.drawable.icon_like_red);
                }else {
                    helper.setBackgroundRes(R.id.img_goods,R.drawable.icon_goods_normal);
                }
                // New RelativeLayout.LayoutParams replace the old ones, giving the full screen
                // width and the 16:9 height; any margins or rules from the layout file are
                // dropped.
                helper.getView(R.id.img_large_picture).setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, LargeImgHeight));
                Glide.with(mContext).load(listItemBean.picUrl).apply(options)
                        .into((ImageView) helper.getView(R.id.img_large_picture));

                // The link goes in the view's plain tag, and the VIP flag and full bean go under
                // the showVip and videoInfo keys, so code handling a tap on the card can read all
                // three from the view.
                helper.setTag(R.id.rlt_grid_large, listItemBean.videoLink);
                helper.setTag(R.id.rlt_grid_large, R.id.showVip, listItemBean.showVip);
                helper.setTag(R.id.rlt_grid_large, R.id.videoInfo, listItemBean);
                helper.addOnClickListener(R.id.rlt_like);
                break;
            case HomeItemBean.GRID_THREE_ITEM:
                // The left cell is bound only when the list holds a bean, and it uses index 0.
                if (item.gridItemBean.gridItemBeans.size() > 0) {
                    helper.setVisible(R.id.rlt_left, true);
                    HomeListItemBean listItemBean1 = item.gridItemBean.gridItemBeans.get(0);
                    // The left picture is half the screen width wide and 8/9 of the content width
                    // tall, e.g. 540 by 896 px for the sizes above.
                    helper.getView(R.id.img_left_picture).setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, LeftImgHeight));
                    Glide.with(mContext).load(listItemBean1.picUrl).apply(options)
                            .into((ImageView) helper.getView(R.id.img_left_picture));

                    helper.setText(R.id.tv_left_goods, listItemBean1.like + "");
                    helper.setText(R.id.tv_grid_item_left_title, listItemBean1.title);
                    helper.setText(R.id.tv_left_label, listItemBean1.type);
                    helper.addOnClickListener(R.id.rlt_left);
                    helper.setTag(R.id.rlt_left, listItemBean1.videoLink);
                    helper.setTag(R.id.rlt_left,R.id.showVip,listItemBean1.showVip);
                    helper.setTag(R.id.rlt_left,R.id.videoInfo,listItemBean1);
                    if (listItemBean1.likeStatus == 1){
                        helper.setBackgroundRes(R.id.img_left_goods,R.drawable.icon_like_red);
                    }else {
                        helper.setBackgroundRes(R.id.img_left_goods,R.drawable.icon_goods_normal);
                    }
                    helper.addOnClickListener(R.id.rlt_left_goods);
                }

                // The right cells read indexes 1 and 2 directly, so a three-cell row needs at
                // least three beans; their pictures keep the size set in the layout.
                helper.setVisible(R.id.rlt_right_top, true);
                HomeListItemBean listItemBean2 = item.gridItemBean.gridItemBeans.get(1);
                Glide.with(mContext).load(listItemBean2.picUrl).apply(options)
                        .into((ImageView) helper.getView(R.id.img_right_top_picture));
                helper.setText(R.id.tv_right_top_goods, listItemBean2.like + "");
                helper.setText(R.id.tv_grid_item_right_top_title, listItemBean2.title);
                helper.setText(R.id.tv_right_top_label, listItemBean2.type);
                helper.addOnClickListener(R.id.rlt_right_top);
                helper.setTag(R.id.rlt_right_top,listItemBean2.videoLink);
                helper.setTag(R.id.rlt_right_top,R.id.showVip,listItemBean2.showVip);
                helper.setTag(R.id.rlt_right_top,R.id.videoInfo,listItemBean2);
                if (listItemBean2.likeStatus == 1){
                    helper.setBackgroundRes(R.id.img_right_top_goods,R.drawable.icon_like_red);
                }else {
                    helper.setBackgroundRes(R.id.img_right_top_goods,R.drawable.icon_goods_normal);
                }
                helper.addOnClickListener(R.id.rlt_right_top_goods);

                helper.setVisible(R.id.rlt_right_bottom, true);
                HomeListItemBean listItemBean3 = item.gridItemBean.gridItemBeans.get(2);
                Glide.with(mContext).load(listItemBean3.picUrl).apply(options)
                        .into((ImageView) helper.getView(R.id.img_right_bottom_picture));
                helper.setText(R.id.tv_right_bottom_goods, listItemBean3.like + "");
                helper.setText(R.id.tv_grid_item_right_bottom_title, listItemBean3.title);
                helper.setText(R.id.tv_right_bottom_label, listItemBean3.type);
                helper.addOnClickListener(R.id.rlt_right_bottom);
                helper.setTag(R.id.rlt_right_bottom,listItemBean3.videoLink);
                helper.setTag(R.id.rlt_right_bottom,R.id.showVip,listItemBean3.showVip);
                helper.setTag(R.id.rlt_right_bottom,R.id.videoInfo,listItemBean3);
                if (listItemBean3.likeStatus == 1){
                    helper.setBackgroundRes(R.id.img_right_bottom_goods,R.drawable.icon_like_red);
                }else {
                    helper.setBackgroundRes(R.id.img_right_bottom_goods,R.drawable.icon_goods_normal);
                }
                helper.addOnClickListener(R.id.rlt_right_bottom_goods);
                break;
        }

    }

    /**
     * Sets up a Banner for a row's bannerList, returning at once when that list is null or empty.
     */
    private void bindTopBanner(BaseViewHolder helper, HomeItemBean item) {
        final List<BannerPinkBean> banners = item.bannerList;
        if (null == banners || banners.size() == 0) {
            return;
        }
        Banner banner = helper.getView(R.id.banner);

        banner.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth, BannerHeight));

        banner.setImageLoader(new GlideImageLoader());
        List<Object> images = new ArrayList<>();
        // One local placeholder drawable is added per banner entry, so the page count equals
        // banners.size() and click positions index straight into banners.
        for (int i = 0; i < banners.size(); i++) {
            images.add(R.drawable.bg_placeholder_pic);
        }
        banner.setImages(images);
        banner.start();
        banner.setDelayTime(6000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                int typeId = banners.get(position).type;
                String url = banners.get(position).value;
            }
        });
    }

}
