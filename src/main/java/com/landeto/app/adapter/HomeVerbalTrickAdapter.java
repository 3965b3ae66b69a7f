/*
 * Renders the 话术 home page as one list whose rows are picked by the bean's ViewType. Rows 2, 3 and
 * 22 each hold a nested RecyclerView, with a fresh child adapter built on every bind. Taps on a
 * banner page or a nested item become calls on VerbalTrickItemListener, which then gets the
 * child's id and name. tv_hot_rank and the search and option views instead go to the child-click
 * listener the host sets on this adapter. setVerbalTrickItemListener must be called before any
 * banner or nested item is tapped, because the callbacks call it directly.
 */
package com.landeto.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.landeto.app.R;
import com.landeto.app.banner.GlideImageLoader;
import com.landeto.app.fragment.talkView.speech.SpeechSecondMenuAdapter;
import com.landeto.app.fragment.talkView.speech.VerbalTrickPageBean;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.CousersListBean;
import com.landeto.app.model.ListViewItemBean;
import com.landeto.app.model.VerbalTrickPageModel;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the 话术 home pages by ListViewItemBean.ViewType: 1 banner (the 热门话术榜单 entry when
 * there is no banner), 2 a 表白话术 category, 3 a 话术库 category, 4 the search bar and options,
 * 22 an FM block. Taps on a category child or an FM reach the listener as (id, name).
 */
public class HomeVerbalTrickAdapter extends BaseQuickAdapter<ListViewItemBean, BaseViewHolder> {

    /**
     * Used to build the layout managers of the nested lists.
     */
    private Context context;
    /**
     * Receives banner taps and nested-item taps; it is assigned only through
     * setVerbalTrickItemListener.
     */
    private VerbalTrickItemListener mVerbalTrickItemListener;

    public HomeVerbalTrickAdapter(Context context, @Nullable List<ListViewItemBean> data) {
        super(data);
        this.context = context;
        setMultiTypeDelegate(new MultiTypeDelegate<ListViewItemBean>() {
            @Override
            protected int getItemType(ListViewItemBean bean) {
                return bean.ViewType;
            }
        });
        // Rows 2, 3 and 22 share one category layout with a title, a remark and a recyclerview,
        // and convert decides which child adapter fills it.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.adapter_home_banner_hot_item)
                .registerItemType(2, R.layout.adapter_home_category_item)
                .registerItemType(3, R.layout.adapter_home_category_item)
                .registerItemType(4, R.layout.adapter_home_option_item)
                .registerItemType(22, R.layout.adapter_home_category_item);
    }

    public void setVerbalTrickItemListener(VerbalTrickItemListener mVerbalTrickItemListener) {
        this.mVerbalTrickItemListener = mVerbalTrickItemListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListViewItemBean item) {
        switch (helper.getItemViewType()) {
            // 顶部banner, 没有banner时显示热门榜单
            case 1: {
                final List<BannerPinkBean> banners = item.bannerList;
                // A null or empty bannerList hides the banner and shows tv_hot_rank instead, so
                // exactly one of the two is visible.
                boolean hasBanner = banners != null && banners.size() > 0;
                helper.setGone(R.id.banner, hasBanner);
                helper.setGone(R.id.tv_hot_rank, !hasBanner);
                // Registered either way, but the click can only arrive while tv_hot_rank is
                // visible.
                helper.addOnClickListener(R.id.tv_hot_rank);
                if (hasBanner) {
                    // URLs are copied in list order, so the Banner's click position is used
                    // directly as an index into banners.
                    List<String> images = new ArrayList<>();
                    for (BannerPinkBean banner : banners) {
                        images.add(banner.picUrl);
                    }
                    Banner banner = helper.getView(R.id.banner);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(images);
                    banner.start();
                    banner.setDelayTime(6000);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            mVerbalTrickItemListener.onBannerChildClick(position, banners.get(position));
                        }
                    });
                }
                break;
            }

            // 表白话术分类
            case 2: {
                // Final so that the click callback can read the tapped child's id and name at the
                // same position.
                final List<VerbalTrickPageBean.CategoryChild> childs = item.speechCategorys.childs;
                bindTitle(helper, item.speechCategorys.name, item.speechCategorys.remark);
                // A linear list of the speech category's children; taps here are taken as
                // whole-item clicks, while the grid in row 3 listens for child-view clicks.
                SpeechSecondMenuAdapter childAdapter = new SpeechSecondMenuAdapter(childs);
                childAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        mVerbalTrickItemListener.onItemChildClick(view, position, childs.get(position).id, childs.get(position).name);
                    }
                });
                bindList(helper, new LinearLayoutManager(context), childAdapter);
                break;
            }

            // 话术库分类
            case 3: {
                final List<VerbalTrickPageModel.CategoryChild> childs = item.verbalTrickCategorys.childs;
                bindTitle(helper, item.verbalTrickCategorys.name, item.verbalTrickCategorys.remark);
                BaseQuickAdapter<VerbalTrickPageModel.CategoryChild, BaseViewHolder> childAdapter =
                        new BaseQuickAdapter<VerbalTrickPageModel.CategoryChild, BaseViewHolder>(R.layout.adapter_grid_text_item, childs) {
                            @Override
                            protected void convert(BaseViewHolder childHelper, VerbalTrickPageModel.CategoryChild child) {
                                childHelper.setText(R.id.tv_verbal_trick_child, child.name);
                                childHelper.addOnClickListener(R.id.tv_verbal_trick_child);
                            }
                        };
                childAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        mVerbalTrickItemListener.onItemChildClick(view, position, childs.get(position).id, childs.get(position).name);
                    }
                });
                // Three columns, so 7 children take three rows, the last with one cell.
                bindList(helper, new GridLayoutManager(context, 3), childAdapter);
                break;
            }

            // 搜索和功能菜单
            case 4: {
                // These five views report to the adapter's own child-click listener, not to
                // VerbalTrickItemListener.
                helper.addOnClickListener(R.id.search_contain);
                helper.addOnClickListener(R.id.lt_option_book);
                helper.addOnClickListener(R.id.img_show);
                helper.addOnClickListener(R.id.img_emoji);
                helper.addOnClickListener(R.id.lt_option_help);
                break;
            }

            // 爱情FM
            case 22: {
                final List<CousersListBean> fms = item.cousersListBeans;
                // isVip picks the title, and the null remark hides tv_content.
                bindTitle(helper, item.isVip ? "会员FM" : "免费FM", null);
                FMListAdapter fmAdapter = new FMListAdapter(fms);
                fmAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // An FM is reported with its id and with its title as the name.
                        mVerbalTrickItemListener.onItemChildClick(view, position, fms.get(position).id, fms.get(position).title);
                    }
                });
                bindList(helper, new LinearLayoutManager(context), fmAdapter);
                break;
            }

            default:
                break;
        }
    }

    /**
     * A null or empty remark hides tv_content, though its text is still set first.
     */
    private void bindTitle(BaseViewHolder helper, String title, String remark) {
        helper.setText(R.id.tv_title, title);
        helper.setText(R.id.tv_content, remark);
        helper.setGone(R.id.tv_content, !TextUtils.isEmpty(remark));
    }

    /**
     * Nested scrolling is turned off so that the inner list does not scroll on its own inside the
     * outer list; the given layout manager and adapter replace those of a recycled row.
     */
    private void bindList(BaseViewHolder helper, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Host callbacks: a banner tap, a tap on a category child or FM (its id, then its name), and a
     * search by keyword.
     */
    public interface VerbalTrickItemListener {

        /**
         * position indexes the row's bannerList, so bannerPinkBean is the entry at that same
         * index.
         */
        void onBannerChildClick(int position, BannerPinkBean bannerPinkBean);

        /**
         * position indexes the nested list the tap came from, not this adapter's rows; id and name
         * come from that child or FM.
         */
        void onItemChildClick(View view, int position, String id, String name);

        void onSearch(String keyword);
    }
}
