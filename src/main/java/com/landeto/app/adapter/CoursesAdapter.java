/*
 * Builds the 恋爱学堂 page as one list of mixed rows. The multi-type delegate maps each bean's
 * ViewType to a layout, and convert fills that layout from the matching part of the bean. Course
 * cards in the two-card rows and in the nested horizontal row are all filled by bindCourse, so a
 * single child-click listener can read the id and title from any tapped card. The listener set on
 * this adapter is also kept in a field so that taps inside the nested row reach it.
 */
package com.landeto.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.landeto.app.R;
import com.landeto.app.banner.GlideImageLoader;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.CourseItemBean;
import com.landeto.app.model.GridItemBean;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 恋爱学堂 page rows by CourseItemBean.ViewType: 1 banner, 3 section title (tv_more tagged with
 * the HomeTitleItemBean), 5 two course cards (rlt_left/rlt_right), 6 the first category in a
 * horizontal row, 7 a recommended video, 8 the 精品课程 hint. Every course card is tagged with
 * the course id and, under R.id.courseTitle, its title.
 */
public class CoursesAdapter extends BaseQuickAdapter<CourseItemBean, BaseViewHolder> {

    /**
     * Used for Glide, the horizontal layout manager and the screen width in place of the library's
     * mContext.
     */
    private Context context;
    /**
     * Read by the nested row adapters created in convert; it stays null until
     * setOnItemChildClickListener is called, and until then nested card taps are dropped.
     */
    private OnItemChildClickListener mCardClickListener;

    public CoursesAdapter(@Nullable List<CourseItemBean> data, Context context) {
        super(data);
        this.context = context;
        // Each row's type is the bean's ViewType field, and registerItemType below picks the
        // layout for each value.
        setMultiTypeDelegate(new MultiTypeDelegate<CourseItemBean>() {
            @Override
            protected int getItemType(CourseItemBean bean) {
                return bean.ViewType;
            }
        });
        // TITLE_ITEM and TITLE_HINT share home_sort_title and differ only in what convert does
        // with tv_more; VIDEO_LIST_ITEM uses the same card layout that bindCourse fills.
        getMultiTypeDelegate()
                .registerItemType(CourseItemBean.BANNER, R.layout.home_top_banner)
                .registerItemType(CourseItemBean.TITLE_ITEM, R.layout.home_sort_title)
                .registerItemType(CourseItemBean.GRID_NORMAL_ITEM, R.layout.adapter_course_grid_two_item)
                .registerItemType(CourseItemBean.HORIZONTAL_ITEM, R.layout.layout_recycler_view)
                .registerItemType(CourseItemBean.VIDEO_LIST_ITEM, R.layout.adapter_course_card_item)
                .registerItemType(CourseItemBean.TITLE_HINT, R.layout.home_sort_title);
    }

    @Override
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(listener);
        // Kept for the cards of the horizontal row, which sit in a nested list.
        mCardClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, CourseItemBean item) {
        // Switches on the holder's view type, which is the ViewType the delegate returned for this
        // bean.
        switch (helper.getItemViewType()) {
            case CourseItemBean.BANNER: {
                List<BannerPinkBean> banners = item.bannerList;
                // A null or empty bannerList hides the banner (setGone with false) and skips the
                // setup below.
                boolean hasBanner = banners != null && banners.size() > 0;
                helper.setGone(R.id.banner, hasBanner);
                if (hasBanner) {
                    // The Banner takes plain URLs, so each BannerPinkBean's picUrl is copied in
                    // list order.
                    List<String> images = new ArrayList<>();
                    for (BannerPinkBean banner : banners) {
                        images.add(banner.picUrl);
                    }
                    Banner banner = helper.getView(R.id.banner);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(images);
                    banner.start();
                    // Six seconds between banner pages.
                    banner.setDelayTime(6000);
                }
                break;
            }
            case CourseItemBean.TITLE_ITEM: {
                helper.setText(R.id.tv_title, item.courseTitleItemBean.titleName);
                helper.setImageResource(R.id.img_title, R.drawable.ic_index_title_love);
                // tv_more is shown here and tagged with the whole title bean, so its click
                // listener can tell which section was tapped.
                helper.setGone(R.id.tv_more, true);
                helper.setTag(R.id.tv_more, item.courseTitleItemBean);
                helper.addOnClickListener(R.id.tv_more);
                break;
            }
            case CourseItemBean.TITLE_HINT: {
                helper.setText(R.id.tv_title, "精品课程");
                helper.setImageResource(R.id.img_title, R.drawable.ic_index_title_love);
                // The hint row reuses the title layout with fixed text and tv_more hidden, so it
                // registers no click.
                helper.setGone(R.id.tv_more, false);
                break;
            }
            case CourseItemBean.GRID_NORMAL_ITEM: {
                // The list must hold at least one course, since get(0) is read unconditionally; a
                // second course, if present, fills the right card.
                List<GridItemBean> courses = item.courseGridItemBean.gridItemBeans;
                bindCourse(helper.getView(R.id.rlt_left), courses.get(0));
                // setVisible(false) makes rlt_right INVISIBLE rather than GONE, so a lone left
                // card keeps its place in the row.
                helper.setVisible(R.id.rlt_right, courses.size() > 1);
                if (courses.size() > 1) {
                    bindCourse(helper.getView(R.id.rlt_right), courses.get(1));
                }
                // Both cards register clicks, and the tags that bindCourse put on the tapped view
                // identify the course.
                helper.addOnClickListener(R.id.rlt_left);
                helper.addOnClickListener(R.id.rlt_right);
                break;
            }
            case CourseItemBean.HORIZONTAL_ITEM: {
                RecyclerView recyclerView = helper.getView(R.id.recyclerview);
                // Each bind sets a new layout manager and, below, a new adapter, replacing those
                // of a recycled row.
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // Each card is two fifths of the screen width, multiplying before dividing: 1080
                // px gives 1080 * 2 / 5 = 432 px, so about two and a half cards show at once.
                final int cardWidth = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
                BaseQuickAdapter<GridItemBean, BaseViewHolder> rowAdapter =
                        new BaseQuickAdapter<GridItemBean, BaseViewHolder>(R.layout.adapter_course_card_item, item.courseGridItemBean.gridItemBeans) {
                            @Override
                            protected void convert(BaseViewHolder rowHelper, GridItemBean course) {
                                // Replaces the card's own layout params so that the horizontal
                                // list lays every card out at cardWidth with content height.
                                rowHelper.itemView.setLayoutParams(new RecyclerView.LayoutParams(cardWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
                                bindCourse(rowHelper.itemView, course);
                                // This click reaches the nested adapter's child-click listener set
                                // below.
                                rowHelper.addOnClickListener(R.id.rlt_list_item);
                            }
                        };
                // A card tap reaches the page's child-click listener like the other course cards.
                rowAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (mCardClickListener != null) {
                            // Forwards with this outer adapter and the horizontal row's position
                            // in this list, not the card's index inside the row, so the listener
                            // must look at the view to tell cards apart.
                            mCardClickListener.onItemChildClick(CoursesAdapter.this, view, helper.getAdapterPosition());
                        }
                    }
                });
                recyclerView.setAdapter(rowAdapter);
                break;
            }
            case CourseItemBean.VIDEO_LIST_ITEM: {
                // Filled from videoItemBean rather than a GridItemBean, so bindCourse is not used;
                // the price is hidden and the label shows the like count.
                Glide.with(context).load(item.videoItemBean.picUrl).into((ImageView) helper.getView(R.id.img_picture));
                helper.setText(R.id.tv_title, item.videoItemBean.title);
                helper.setText(R.id.tv_label, item.videoItemBean.like + "人已学习");
                helper.setGone(R.id.tv_price, false);
                // The same two tags that bindCourse sets, so the page listener reads this row's id
                // and title in the same way.
                helper.setTag(R.id.rlt_list_item, item.videoItemBean.id);
                helper.setTag(R.id.rlt_list_item, R.id.courseTitle, item.videoItemBean.title);
                helper.addOnClickListener(R.id.rlt_list_item);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills one course card (layout adapter_course_card_item) and tags it for the click listener.
     */
    private void bindCourse(View card, GridItemBean course) {
        // The price is shown as given after a ¥ sign; a discountPrice of 9.9 shows "¥9.9".
        Glide.with(context).load(course.bannerUrl).into((ImageView) card.findViewById(R.id.img_picture));
        ((TextView) card.findViewById(R.id.tv_title)).setText(course.title);
        ((TextView) card.findViewById(R.id.tv_label)).setText(course.studyNum + "人已学习");
        ((TextView) card.findViewById(R.id.tv_price)).setText("¥" + course.discountPrice);
        // The plain tag holds the course id, and the tag under the courseTitle key holds the
        // title.
        card.setTag(course.id);
        card.setTag(R.id.courseTitle, course.title);
    }
}
