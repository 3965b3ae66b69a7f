/*
 * Builds a home-style feed as one RecyclerView whose rows take different layouts, chosen by the
 * ViewType number each ListViewItemBean carries. The constructor maps each type number to a
 * layout. convert then fills the row by type: simple rows get text, images and click ids, while
 * list-style rows get their own nested RecyclerView with one of the inner adapters declared here.
 * Taps on registered child views go to whatever item-child click listener the host sets on this
 * adapter. Nested lists handle their own item clicks, mostly by starting a fragment on the hosting
 * SupportActivity or by passing ids read back from view tags to CommonUtils.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.hedgehog.ratingbar.RatingBar;
import com.landeto.app.R;
import com.landeto.app.banner.GlideImageLoader;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.fragment.QuestionListFragment;
import com.landeto.app.fragment.talkView.VerbalTrickListFragment;
import com.landeto.app.fragment.videoView.VideoFragment;
import com.landeto.app.model.BannerPinkBean;
import com.landeto.app.model.ClassifyTypeBean;
import com.landeto.app.model.FMItemBean;
import com.landeto.app.model.HomeListItemBean;
import com.landeto.app.model.ListViewItemBean;
import com.landeto.app.model.MyQuestionBean;
import com.landeto.app.model.QuestionTimeBean;
import com.landeto.app.model.TrialsBean;
import com.landeto.app.model.VerbalTrickPageModel;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.DensityUtil;
import com.landeto.app.utils.StarUtils;
import com.landeto.app.video.MP3PlayerFragment;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Rows are keyed by ListViewItemBean.ViewType. Most rows are bound straight from fields of the
 * bean, and the grid, list and carousel rows wrap a child adapter fed with one of the bean's
 * lists.
 */
public class VerbalTrickAdapter extends BaseQuickAdapter<ListViewItemBean,
        BaseViewHolder> {

    /**
     * The hosting activity serves three roles: it is the Glide context, it supplies the layout
     * inflater for flow-layout chips, and it navigates, since its start() pushes new fragments.
     */
    private SupportActivity mContext;


    /**
     * Receives banner taps from bindTopBanner. It must be set through setVerbalTrickItemListener
     * before a banner row can be clicked, because the click handler calls it without a null check.
     */
    private VerbalTrickItemListener mVerbalTrickItemListener;
    /**
     * Screen size in pixels, read once in the constructor from DensityUtil.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Two fifths of the screen width; for a 1080-pixel-wide screen this is 1080 * 2 / 5 = 432.
     */
    private int bannerHeight;
    /**
     * Shared Glide options, built in the constructor and applied to the video and FM thumbnails.
     */
    private RequestOptions options;

    /**
     * Five images indexed by love-period position: case 5 uses questionTimeBean.position and
     * LovePeriodItemAdapter uses the row position, so both must stay within 0 to 4.
     */
    private int[] bgDrawable = new int[]{R.drawable.ic_love_period_single, R
            .drawable.ic_love_period_beg, R.drawable.ic_love_period_inlove, R.drawable
            .ic_love_period_lose, R.drawable.ic_love_period_marry};
    /**
     * Row backgrounds for the trials carousel, picked in TrialsItemAdapter by position % 3; index
     * 0 goes with position 0, 3, 6 and so on.
     */
    private int[] bgDrawableTrials = new int[]{R.drawable.bg_blue_trials, R.drawable
            .bg_brown_trials, R.drawable.bg_red_trials};
    /**
     * Button backgrounds matching bgDrawableTrials slot for slot, so a row's card and button use
     * the same index.
     */
    private int[] bgDrawableTrialsButton = new int[]{R.drawable.bg_blue_trials_bt, R.drawable
            .bg_brown_trials_bt, R.drawable.bg_red_trials_bt};

    private int[] colorTrials = new int[]{R.color.text_gold, R.color.text_trials2, R
            .color.text_trials3};

    /**
     * Fifteen entries that repeat the same three borders in a fixed order, so category positions
     * 0, 3, 6 and so on all get bg_video_type_1.
     */
    private int[] borderResId = new int[]{R.drawable.bg_video_type_1, R.drawable.bg_video_type_2,
            R.drawable.bg_video_type_3, R.drawable.bg_video_type_1, R.drawable.bg_video_type_2,
            R.drawable.bg_video_type_3, R.drawable.bg_video_type_1, R.drawable.bg_video_type_2,
            R.drawable.bg_video_type_3, R.drawable.bg_video_type_1, R.drawable.bg_video_type_2,
            R.drawable.bg_video_type_3, R.drawable.bg_video_type_1, R.drawable.bg_video_type_2,
            R.drawable.bg_video_type_3};


    /**
     * Stores the callback that the banner click handler in bindTopBanner calls.
     */
    public void setVerbalTrickItemListener(VerbalTrickItemListener mVerbalTrickItemListener) {
        this.mVerbalTrickItemListener = mVerbalTrickItemListener;
    }

    /**
     * The data list goes to the base adapter without a layout id, because layouts are picked per
     * row type by the MultiTypeDelegate registered below.
     */
    public VerbalTrickAdapter(@Nullable SupportActivity context, @Nullable List<ListViewItemBean> data) {
        super(data);

        mContext = context;

        // The delegate must be installed before getMultiTypeDelegate() is used to register types
        // further down, since that call returns this instance.
        setMultiTypeDelegate(new MultiTypeDelegate<ListViewItemBean>() {
            @Override
            protected int getItemType(ListViewItemBean bean) {
                // The bean decides its own row type; the value has to match one of the numbers
                // registered below for a layout to be found.
                return bean.ViewType;
            }
        });

        // Screen sizes are taken from the context passed in, so the activity must be non-null here
        // even though the parameter is marked @Nullable.
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);

        bannerHeight = screenWidth * 2 / 5;

        // Several types (7, 9, 16, 18, 21) share layout_recycler_view; convert tells them apart by
        // type number and gives each a different layout manager and child adapter.
        getMultiTypeDelegate()
                //顶部banner
                .registerItemType(1, R.layout.home_top_banner)
                //列表标题
                .registerItemType(8, R.layout.home_sort_title)
                //聊天片子
                .registerItemType(3, R.layout.home_list_item)
                //搜索
                .registerItemType(2, R.layout.adapter_search_textview_item)
                //功能菜单
                .registerItemType(4, R.layout.layout_home_option_top)
                //标题
                .registerItemType(6, R.layout.layout_title)
                .registerItemType(7, R.layout.layout_recycler_view)
                //爱情FM
                .registerItemType(9, R.layout.layout_recycler_view)
                //精彩选登
                .registerItemType(10, R.layout.index_wonderful_video_item)
                //文章讲解item
                .registerItemType(11, R.layout.layout_article_teach_item)
                //聊天技巧顶部
                .registerItemType(12, R.layout.layout_index_page_top)
                //免费领取
                .registerItemType(13, R.layout.layout_get_gift)
                //恋爱阶段
                .registerItemType(5, R.layout.adapter_question_time)
                //运势星座页面
                .registerItemType(14, R.layout.layout_home_star)
                //热门搜索
                .registerItemType(15, R.layout.home_hot_search)
                .registerItemType(16, R.layout.layout_recycler_view)
                .registerItemType(21, R.layout.layout_recycler_view)
                .registerItemType(17, R.layout.layout_recycler_view_trails)
                .registerItemType(18, R.layout.layout_recycler_view)
                .registerItemType(19, R.layout.layout_home_starinfo)
                .registerItemType(20, R.layout.layout_huashu_recycler_view);

        //精彩推荐圆角四周
        options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(R.color.transparent);
    }

    /**
     * Called by the base adapter for each bound row. It switches on the registered view type, so a
     * recycled holder is fully refilled for its new bean; types with no case are left untouched.
     */
    @Override
    protected void convert(BaseViewHolder helper, ListViewItemBean item) {
        switch (helper.getItemViewType()) {
            // 顶部banner
            case 1: {
                // Empty or missing banner lists leave the banner view as it was instead of
                // starting an empty carousel.
                if (item.bannerList != null && item.bannerList.size() > 0) {
                    bindTopBanner(helper, item);
                }
                break;
            }

            // 搜索
            case 2: {
                // Taps on the search box go to the host's item-child click listener; the box
                // itself only shows a fixed hint.
                helper.addOnClickListener(R.id.search_contain);
                TextView etSearch = helper.getView(R.id.et_search);
                etSearch.setHint("超百万女生说的话在这里搜索");
                break;
            }

            // 视频列表item
            case 3: {
                // A row without videoItemBean binds nothing, so a recycled view keeps whatever the
                // previous row set.
                if (item.videoItemBean != null) {
                    // In BaseViewHolder, setGone(id, true) makes the view visible and false hides
                    // it, so the tip text is shown here.
                    helper.setGone(R.id.tv_content, true);
                    helper.setText(R.id.tv_content, item.tip);
                    helper.setText(R.id.tv_title_message, item.videoItemBean.title);
                    // The learned-count label and the like counter show the same like value.
                    helper.setText(R.id.tv_label, item.videoItemBean.like + "人已学习");
                    helper.setText(R.id.tv_like, "" + item.videoItemBean.like);
                    helper.setText(R.id.tv_collect, "" + item.videoItemBean.collect);
                    // Only likeStatus 1 shows the red like icon; every other value shows the
                    // normal one.
                    if (item.videoItemBean.likeStatus == 1) {
                        helper.setImageResource(R.id.img_like, R.drawable.icon_like_red);
                    } else {
                        helper.setImageResource(R.id.img_like, R.drawable.icon_goods_normal);
                    }
                    // The collect icon follows the user's own collect flag, as the like icon does.
                    if (item.videoItemBean.collectStatus == 0) {
                        helper.setImageResource(R.id.img_collect, R.drawable.icon_collect_normal);
                    } else {
                        helper.setImageResource(R.id.img_collect, R.drawable.icon_collect_red);
                    }
                    // The like and collect areas are reported to the host's item-child click
                    // listener, which gets this row's position.
                    helper.addOnClickListener(R.id.lt_like);
                    helper.addOnClickListener(R.id.lt_collect);
                    // The picture is loaded only when picUrl is non-empty. Otherwise the ImageView
                    // keeps the image left from any earlier bind of this holder.
                    if (!TextUtils.isEmpty(item.videoItemBean.picUrl)) {
                        Glide.with(mContext).load(item.videoItemBean.picUrl).apply(options)
                                .into((ImageView) helper.getView(R.id.img_picture));
                    }
                    // The video id goes on the row as its plain tag, and showVip is stored under
                    // the R.id.showVip key, so a click handler can read both from the row view.
                    helper.setTag(R.id.rlt_list_item, item.videoItemBean.id);
                    helper.setTag(R.id.rlt_list_item, R.id.showVip, item.videoItemBean.showVip);
                }
                break;
            }

            // 功能菜单
            case 4: {
                // The six menu entries only register click ids; the host listener tells them apart
                // by view id.
                helper.addOnClickListener(R.id.lt_poetry);
                helper.addOnClickListener(R.id.lt_tuwei);
                helper.addOnClickListener(R.id.lt_ai);
                helper.addOnClickListener(R.id.lt_star);
                helper.addOnClickListener(R.id.lt_circle);
                helper.addOnClickListener(R.id.lt_teacher);
                break;
            }

            // 恋爱阶段讲解
            case 5: {
                // The chips in the flow layout come from the stage remark split on runs of two
                // spaces.
                AutoFlowLayout autoFlowLayout = helper.getView(R.id.flt_explain);
                // questionTimeBean.position picks the stage image and must be between 0 and 4 to
                // index bgDrawable.
                helper.setImageResource(R.id.img_question_time, bgDrawable[item.questionTimeBean.position]);
                // Every "期" in the title is replaced with "阶段" before display; the raw remark is
                // shown unchanged next to it.
                helper.setText(R.id.tv_time, item.questionTimeBean.title.replace("期", "阶段"));
                helper.setText(R.id.tv_time_explain, item.questionTimeBean.remark);
                // Splitting on two spaces means single spaces stay inside a chip; a remark "a b
                // c" yields the two chips "a b" and "c".
                final String[] remarksplit = item.questionTimeBean.remark.split("  ");
                if (remarksplit.length > 0) {
                    // Old chips are cleared first, because a recycled holder would otherwise keep
                    // the previous row's chips alongside the new ones.
                    autoFlowLayout.clearViews();
                    autoFlowLayout.setMaxLines(2);
                    // The FlowAdapter inflates one text chip per split entry, and the layout shows
                    // at most two lines of them.
                    autoFlowLayout.setAdapter(new FlowAdapter(Arrays.asList(remarksplit)) {
                        @Override
                        public View getView(int i) {
                            // The chip is inflated without a parent, so its root layout params
                            // come from the flow layout rather than from the XML.
                            View view = mContext.getLayoutInflater().inflate(R.layout.layout_text_item, null);
                            TextView textView = view.findViewById(R.id.tv_search_item);
                            textView.setText(remarksplit[i]);
                            return view;
                        }
                    });
                }
                break;
            }

            // 列表标题
            case 8: {
                // The title is also stored as the rlt_title tag, so the host's child click handler
                // can tell which section header was tapped.
                helper.setText(R.id.tv_title, item.titleItemBean.titleName);
                helper.setTag(R.id.rlt_title, item.titleItemBean.titleName);
                // For these two titles the "more" view is shown (setGone true means visible); for
                // all other titles it is hidden.
                if (item.titleItemBean.titleName.equals("精选聊天") ||
                        item.titleItemBean.titleName.equals("趣味测试")) {
                    helper.setGone(R.id.tv_more, true);
                } else {
                    helper.setGone(R.id.tv_more, false);
                }

                // Only this one title gets the love icon; every other title falls back to the
                // article icon.
                if (item.titleItemBean.titleName.equals("恋爱学堂")) {
                    helper.setImageResource(R.id.img_title, R.drawable.ic_index_title_love);
                } else {
                    helper.setImageResource(R.id.img_title, R.drawable.ic_index_title_article);
                }

                helper.addOnClickListener(R.id.rlt_title);

                break;
            }


            // FM视频两列网格
            case 7: {

                RecyclerView generalsortView = helper.getView(R.id.recyclerview);
                GridLayoutManager gridlayoutManager = new GridLayoutManager(mContext, 2);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                // A two-column grid carries the FM video items; the horizontal LinearLayoutManager
                // built just above is not attached to the list.
                generalsortView.setLayoutManager(gridlayoutManager);
                // A new child adapter is built on each bind, so the nested list always reflects
                // this bean's fmItemBeans.
                FMItemAdapter generalSortAdapter = new FMItemAdapter(item.fmItemBeans);
                generalsortView.setAdapter(generalSortAdapter);

                generalSortAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The clicked position indexes item.fmItemBeans directly, so the child
                        // adapter's data must be that same list with no header rows.
                        CommonUtils.isMemberCanWatchVideo(mContext, item.fmItemBeans.get(position)
                                .videoLink, item.fmItemBeans.get(position).showVip, false);
                    }
                });
                break;
            }

            // 爱情FM
            case 9: {
                RecyclerView fmView = helper.getView(R.id.recyclerview);
                // Three-column vertical grid for audio items.
                GridLayoutManager fmManager = new GridLayoutManager(mContext, 3);
                fmManager.setOrientation(GridLayoutManager.VERTICAL);
                fmView.setLayoutManager(fmManager);
                GridListItemAdapter gridListItemAdapter = new GridListItemAdapter(item.fmItemBeans);
                fmView.setAdapter(gridListItemAdapter);

                // The item id is read from the clicked view's tag, which GridListItemAdapter sets
                // from FMItemBean.id on lt_voice_item, and is then passed to MP3PlayerFragment.
                gridListItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        String id = (String) view.getTag();
                        mContext.start(MP3PlayerFragment.newInstance(id));
                    }
                });
                break;
            }

            // 精彩选登
            case 10: {
                // This case reads videoItemBean without a null check, so type 10 rows must always
                // carry one.
                helper.setText(R.id.tv_video_title, item.videoItemBean.title);
                helper.setText(R.id.tv_goods, "" + item.videoItemBean.like);
                // showVip 1 shows the VIP badge; any other value hides it.
                if (item.videoItemBean.showVip == 1) {
                    helper.setGone(R.id.img_isvip, true);
                } else {
                    helper.setGone(R.id.img_isvip, false);
                }
                Glide.with(mContext).load(item.videoItemBean.picUrl).apply(options)
                        .into((ImageView) helper.getView(R.id.img_vedio));
                // The whole bean is the tag of video_item, so the host's child click handler can
                // recover the full item from the tapped view.
                helper.setTag(R.id.video_item, item.videoItemBean);
                helper.addOnClickListener(R.id.video_item);
                break;
            }

            // 聊天技巧顶部
            case 12: {
                // The gift image and search area are reported as child clicks; the text line comes
                // from titleItemBean.titleName.
                helper.addOnClickListener(R.id.img_gift);
                helper.addOnClickListener(R.id.lt_search);
                helper.setText(R.id.tv_appRemind, item.titleItemBean.titleName);
                break;
            }

            // 文章讲解item
            case 11: {
                // The article container is sized to the full screen height, which gives whatever
                // it hosts a page-sized area inside the scrolling list; the LinearLayout params
                // assume its parent is a LinearLayout.
                View fragmentButtom = helper.getView(R.id.fragment_article);
                fragmentButtom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                        .MATCH_PARENT, screenHeight));
                break;
            }

            // 运势星座
            case 14: {
                // Only a child click id is registered for this row.
                helper.addOnClickListener(R.id.img_star);
                break;
            }

            // 恋爱阶段列表
            case 16: {
                // Vertical list of love-stage rows filled by LovePeriodItemAdapter.
                RecyclerView questionListView = helper.getView(R.id.recyclerview);
                LinearLayoutManager llmanager = new LinearLayoutManager(mContext);

                llmanager.setOrientation(LinearLayoutManager.VERTICAL);


                questionListView.setLayoutManager(llmanager);
                LovePeriodItemAdapter questionItemAdapter =
                        new LovePeriodItemAdapter(item.questionTimeBeanList);
                questionListView.setAdapter(questionItemAdapter);

                // The id and title used to open QuestionListFragment are read from tags that
                // LovePeriodItemAdapter stores on lt_item under the R.id.ID and R.id.Title keys.
                questionItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        String id = (String) view.getTag(R.id.ID);
                        String title = (String) view.getTag(R.id.Title);

                        mContext.start(QuestionListFragment.newInstance(id, title));

                    }
                });
                break;
            }

            // 趣味测试
            case 17: {
                // The carousel layout manager is configured here, but the list is given a
                // horizontal LinearLayoutManager, so the trials scroll as a plain horizontal
                // strip.
                RecyclerView recyclerview = helper.getView(R.id.recyclerview);

                CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
                carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
                carouselLayoutManager.setMaxVisibleItems(2);
                LinearLayoutManager contentLayoutManager = new LinearLayoutManager(mContext);
                contentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                recyclerview.setLayoutManager(contentLayoutManager);
                recyclerview.setHasFixedSize(true);
                // A new CenterScrollListener is added on every bind, and this RecyclerView never
                // removes its earlier ones.
                recyclerview.addOnScrollListener(new CenterScrollListener());
                carouselLayoutManager.scrollToPosition(1);
                // Each trial card is bound by TrialsItemAdapter, which also stores the tags this
                // click handler reads.
                TrialsItemAdapter adapter = new TrialsItemAdapter(item.trialsBeanList);
                recyclerview.setAdapter(adapter);

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        String id = (String) view.getTag(R.id.ID);
                        String title = (String) view.getTag(R.id.Title);
                        // The unboxing cast needs an Integer stored under R.id.showVip;
                        // TrialsItemAdapter stores TrialsBean.showVip there.
                        int showvip = (int) view.getTag(R.id.showVip);
                        // The detail URL is TRIALS_URL with the trial id appended;
                        // CommonUtils.isMemberCanWatch receives the id, the URL, the title, the
                        // number 1 and the VIP flag.
                        String url = CST_APPINFO.TRIALS_URL + id;

                        CommonUtils.isMemberCanWatch(mContext, id, url, title, 1, showvip);
                    }
                });
                break;
            }

            // 问题列表
            case 18: {
                // Vertical question list bound by QuesitonItemAdapter.
                RecyclerView questionView = helper.getView(R.id.recyclerview);
                LinearLayoutManager questionManager = new LinearLayoutManager(mContext);
                questionManager.setOrientation(LinearLayoutManager.VERTICAL);
                questionView.setLayoutManager(questionManager);
                QuesitonItemAdapter quesitonItemAdapter = new QuesitonItemAdapter(item.questionBeanList);
                questionView.setAdapter(quesitonItemAdapter);

                quesitonItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The id and VIP flag come from tags that QuesitonItemAdapter sets on
                        // rlt_list_item, where the flag is MyQuestionBean.membersCanWatch.
                        String id = (String) view.getTag(R.id.ID);
                        int showvip = (int) view.getTag(R.id.showVip);
                        // Same flow as the trials row, but with QUESTION_DETAIL_URL, a fixed title
                        // and the number 3.
                        String url = CST_APPINFO.QUESTION_DETAIL_URL + id;

                        CommonUtils.isMemberCanWatch(mContext, id, url, "问题详情", 3, showvip);
                    }
                });
                break;
            }

            // 星座运势详情
            case 19: {
                // Without startItemBean the row is left as previously bound; with it,
                // showapi_res_body and its day object must be non-null.
                if (item.startItemBean != null) {
                    RatingBar ratingbar1 = helper.getView(R.id.ratingbar1);
                    RatingBar ratingbar2 = helper.getView(R.id.ratingbar2);
                    RatingBar ratingbar3 = helper.getView(R.id.ratingbar3);
                    RatingBar ratingbar4 = helper.getView(R.id.ratingbar4);

                    // The four bars show the day's summary, work, love and money stars in that
                    // order.
                    ratingbar1.setStar(item.startItemBean.showapi_res_body.day
                            .summary_star);
                    ratingbar2.setStar(item.startItemBean.showapi_res_body.day
                            .work_star);
                    ratingbar3.setStar(item.startItemBean.showapi_res_body.day
                            .love_star);
                    ratingbar4.setStar(item.startItemBean.showapi_res_body.day
                            .money_star);

                    // The tv_star_luckyhour view is given lucky_direction.
                    helper.setText(R.id.tv_star_luckyhour, item.startItemBean.showapi_res_body
                            .day.lucky_direction);
                    helper.setText(R.id.tv_star_color, item.startItemBean.showapi_res_body.day
                            .lucky_color);
                    helper.setText(R.id.tv_star_grxz, item.startItemBean.showapi_res_body.day
                            .grxz);
                    helper.setText(R.id.tv_star_num, item.startItemBean.showapi_res_body.day
                            .lucky_num);
                    // StarUtils maps the sign value to its display name and image resource; the
                    // title appends "今日运势" to the name.
                    helper.setText(R.id.tv_star_title, StarUtils.getStarName(item
                            .startItemBean.showapi_res_body.star) + "今日运势");

                    ImageView imgStarPic = helper.getView(R.id.img_star_pic);
                    imgStarPic.setImageDrawable(mContext.getResources().getDrawable(
                            StarUtils.getStarSrcID(item
                                    .startItemBean.showapi_res_body.star))
                    );

                    // The change, info and sign-image taps all go to the host's child click
                    // listener.
                    helper.addOnClickListener(R.id.tv_change);
                    helper.addOnClickListener(R.id.btn_star_info);
                    helper.addOnClickListener(R.id.img_star);
                }
                break;
            }

            // 话术列表
            case 20: {
                RecyclerView huashuView = helper.getView(R.id.recyclerview);
                LinearLayoutManager huashuManager = new LinearLayoutManager(mContext);
                huashuManager.setOrientation(LinearLayoutManager.VERTICAL);
                huashuView.setLayoutManager(huashuManager);
                // The child adapter comes from VerbalTrickListAdapter and is fed this bean's
                // trickContents.
                VerbalTrickListAdapter.VerbalTrickChildItemAdapter childItemAdapter =
                        new VerbalTrickListAdapter.VerbalTrickChildItemAdapter(item.trickContents);
                huashuView.setAdapter(childItemAdapter);

                // Child-view taps copy the content of the tapped entry; the position indexes
                // item.trickContents, the same list the child adapter shows.
                childItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        CommonUtils.copy(item.trickContents.get(position).content);
                    }
                });
                // The change button is reported to this outer adapter's child click listener, not
                // the nested one.
                helper.addOnClickListener(R.id.tv_change);
                break;
            }

            // 视频分类
            case 21: {
                // The nested grid is built in bindVideoType.
                bindVideoType(helper, item);
                break;
            }

            // 热门搜索
            case 15: {

                // Hot searches reuse the chip flow layout: the old chips are cleared, the chips
                // are limited to two lines, and the remark is split on two spaces as in case 5.
                AutoFlowLayout autoFlowLayout = helper.getView(R.id.flt_hot);
                autoFlowLayout.clearViews();
                autoFlowLayout.setMaxLines(2);
                final String[] remarkhot = item.hotSearchBean.remark.split("  ");
                autoFlowLayout.setAdapter(new FlowAdapter(Arrays.asList(remarkhot)) {
                    @Override
                    public View getView(int i) {
                        View view = mContext.getLayoutInflater().inflate(R.layout.layout_text_item, null);
                        TextView textView = view.findViewById(R.id.tv_search_item);
                        textView.setText(remarkhot[i]);

                        // Each chip captures its own word in a final local, so the click opens the
                        // list for that word rather than for the last one inflated.
                        final String tag = remarkhot[i];
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens VerbalTrickListFragment with the chip text as its first
                                // argument, null as its second and an empty string as its third.
                                mContext.start(VerbalTrickListFragment.newInstance(tag, null, ""));
                            }
                        });

                        return view;
                    }
                });


                break;
            }

            // Types with no case, such as 6 and 13, get only their registered layout and no
            // binding.
            default:
                break;
        }
    }

    /**
     * 绑定视频分类
     */
    private void bindVideoType(BaseViewHolder helper, final ListViewItemBean item) {
        // Three-column grid of video categories; the list is rebuilt with a new adapter on each
        // bind.
        final RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        VideoTypeItemAdapter adapter = new VideoTypeItemAdapter(item.classifyTypeBeans);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // A tap on a category's text view starts VideoFragment with that category's id, looked up
        // by position in the same list the grid shows.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mContext.start(VideoFragment.newInstance(item.classifyTypeBeans.get(position).id));
            }
        });
    }

    /**
     * 绑定banner
     */

    private void bindTopBanner(BaseViewHolder helper, ListViewItemBean item) {
        // The empty check is repeated here, so this method can be called without the caller's own
        // check.
        final List<BannerPinkBean> banners = item.bannerList;
        if (banners == null || banners.size() == 0) {
            return;
        }
        // GlideImageLoader is set before the images, so the banner has a loader when it starts.
        Banner banner = helper.getView(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());

        // Only picUrl is passed to the banner; the full beans stay in banners for the click
        // handler.
        List<String> bannerImgs = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            bannerImgs.add(banners.get(i).picUrl);
        }

        // The banner starts and is then given a 6000 ms delay between pages.
        banner.setImages(bannerImgs);
        banner.start();
        banner.setDelayTime(6000);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The banner reports a page index, and that index picks the matching bean from the
                // same list whose URLs were loaded.
                mVerbalTrickItemListener.onBannerChildClick(position, banners.get(position));
            }
        });

    }

    /**
     * 视频分类item
     */
    public class VideoTypeItemAdapter extends BaseQuickAdapter<ClassifyTypeBean, BaseViewHolder> {

        /**
         * A single fixed layout for every category cell.
         */
        public VideoTypeItemAdapter(@Nullable List<ClassifyTypeBean> data) {
            super(R.layout.adapter_grid_video_type_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassifyTypeBean item) {
            // Each bind is written to the error log with the holder position and category title.
            Log.e("po", helper.getPosition() + " " + item.title);
            // The background comes from borderResId by adapter position; the table repeats three
            // borders, so from the sixteenth category on the position wraps round the table.
            helper.setBackgroundRes(R.id.tv_verbal_trick_child, borderResId[helper
                    .getAdapterPosition() % borderResId.length]);
            helper.setText(R.id.tv_verbal_trick_child, item.value);
            helper.addOnClickListener(R.id.tv_verbal_trick_child);

        }
    }

    /**
     * 测试item
     */
    public class TrialsItemAdapter extends BaseQuickAdapter<TrialsBean, BaseViewHolder> {

        public TrialsItemAdapter(@Nullable List<TrialsBean> data) {
            super(R.layout.home_list_item_trials, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrialsBean item) {
            // Every bound card is written to the error log with its position and title.
            Log.e("po", helper.getPosition() + " " + item.title);
            // The position wraps over the three card styles: cards 0, 1, 2, 3, 4 get styles 0, 1,
            // 2, 0, 1.
            int position = helper.getPosition() % 3;
            helper.setBackgroundRes(R.id.rlt_list_item, bgDrawableTrials[position]);
            helper.setBackgroundRes(R.id.btn_trials, bgDrawableTrialsButton[position]);

            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_num, item.number + "人已测");

            // The id, title, picture URL and VIP flag are stored as keyed tags on the card root,
            // where the case 17 click handler reads the id, title and flag back.
            helper.setTag(R.id.rlt_list_item, R.id.ID, item.id);
            helper.setTag(R.id.rlt_list_item, R.id.Title, item.title);
            helper.setTag(R.id.rlt_list_item, R.id.Pic, item.bannerUrl);
            helper.setTag(R.id.rlt_list_item, R.id.showVip, item.showVip);
        }
    }

    /**
     * FM视频item
     */
    public class FMItemAdapter extends BaseQuickAdapter<FMItemBean, BaseViewHolder> {

        /**
         * FM video cells for the two-column grid in case 7.
         */
        public FMItemAdapter(@Nullable List<FMItemBean> data) {
            super(R.layout.layout_love_home_video, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FMItemBean item) {
            // The thumbnail uses the shared rounded-corner options from the outer adapter.
            Glide.with(mContext).load(item.picUrl).apply(options).into((ImageView) helper.getView(R
                            .id
                            .img_picture)
            );

            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_type, item.type);
            helper.setText(R.id.tv_look, item.like + "已学习");
            helper.setText(R.id.tv_tips, item.author);
        }
    }

    /**
     * 问题item
     */
    public class QuesitonItemAdapter extends BaseQuickAdapter<MyQuestionBean, BaseViewHolder> {

        /**
         * Question rows for case 18; each row shows the problem text, a like count and the type it
         * came from.
         */
        public QuesitonItemAdapter(@Nullable List<MyQuestionBean> data) {
            super(R.layout.home_list_item_question, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyQuestionBean item) {
            helper.setText(R.id.tv_title, item.problem);
            helper.setText(R.id.tv_like, item.likeCount + "觉得有用");
            helper.setText(R.id.tv_type, "来自" + item.typeName);

            // The id and the membersCanWatch flag are stored as keyed tags; case 18 unboxes the
            // flag as an int.
            helper.setTag(R.id.rlt_list_item, R.id.ID, item.id);
            helper.setTag(R.id.rlt_list_item, R.id.showVip, item.membersCanWatch);
        }
    }

    /**
     * 恋爱阶段item
     */
    public class LovePeriodItemAdapter extends BaseQuickAdapter<QuestionTimeBean, BaseViewHolder> {

        /**
         * Love-stage rows for case 16.
         */
        public LovePeriodItemAdapter(@Nullable List<QuestionTimeBean> data) {
            super(R.layout.layout_love_period, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuestionTimeBean item) {

            // The adapter position picks the stage image, so this list can show at most five
            // stages before the index leaves bgDrawable.
            int position = helper.getAdapterPosition();
            helper.setImageResource(R.id.img_picture, bgDrawable[position]);
            helper.setText(R.id.tv_title, item.title);
            // The remark must split on two spaces into at least three parts, because indexes 0, 1
            // and 2 are read without a length check.
            String[] tips = item.remark.split("  ");
            helper.setText(R.id.tv_tips1, tips[0]);
            helper.setText(R.id.tv_tips2, tips[1]);
            helper.setText(R.id.tv_tips3, tips[2]);

            // The id and title tags on lt_item are what the case 16 click handler reads to open
            // the question list.
            helper.setTag(R.id.lt_item, R.id.ID, item.id);
            helper.setTag(R.id.lt_item, R.id.Title, item.title);
        }
    }

    /**
     * 网格音频item
     */
    public class GridListItemAdapter extends BaseQuickAdapter<FMItemBean, BaseViewHolder> {

        /**
         * Audio grid cells for case 9.
         */
        public GridListItemAdapter(@Nullable List<FMItemBean> data) {
            super(R.layout.layout_grid_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FMItemBean item) {
            // Unlike the FM video cells, this loads bannerUrl with no rounding options.
            Glide.with(mContext).load(item.bannerUrl).into((ImageView) helper.getView(R.id
                    .img_picture));

            helper.setText(R.id.tv_grid_item_title, item.title);
            // The item id is the plain tag of lt_voice_item, which the case 9 click handler casts
            // to String.
            helper.setTag(R.id.lt_voice_item, item.id);

        }
    }

    /**
     * 绝技item
     */
    public class JuejiItemAdapter extends BaseQuickAdapter<HomeListItemBean, BaseViewHolder> {

        /**
         * Each row shows a title and author and stores the id, VIP flag and title as keyed tags on
         * rlt_list_item.
         */
        public JuejiItemAdapter(@Nullable List<HomeListItemBean> data) {
            super(R.layout.home_list_item_jueji, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeListItemBean item) {
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_autor, "来自" + item.author);
            helper.setTag(R.id.rlt_list_item, R.id.ID, item.id);
            helper.setTag(R.id.rlt_list_item, R.id.showVip, item.showVip);
            helper.setTag(R.id.rlt_list_item, R.id.Title, item.title);

        }
    }

    //获取tab标题对应的图片
    public int getTitleImg(String title) {
        // Unmatched titles fall back to icon_start, the same image used for the first match; the
        // title must be non-null because equals is called on it.
        int ret = R.drawable.icon_start;
        if (title.equals("开场")) {
            ret = R.drawable.icon_start;
        } else if (title.equals("升级")) {
            ret = R.drawable.icon_upgrade;
        } else if (title.equals("聊天")) {
            ret = R.drawable.icon_chat;
        } else if (title.equals("约会")) {
            ret = R.drawable.icon_engagement;
        } else if (title.equals("情绪")) {
            ret = R.drawable.icon_emotion;
        } else if (title.equals("邀约")) {
            ret = R.drawable.icon_invite;
        }
        return ret;

    }


    /**
     * 话术分类item
     */
    public class VerbalTrickItemAdapter extends BaseQuickAdapter<VerbalTrickPageModel.CategoryChild, BaseViewHolder> {

        /**
         * Category cells showing the child's name, with the text view registered as a click target
         * for this adapter's child click listener.
         */
        public VerbalTrickItemAdapter(@Nullable List<VerbalTrickPageModel.CategoryChild> data) {
            super(R.layout.adapter_grid_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VerbalTrickPageModel.CategoryChild item) {
            helper.setText(R.id.tv_verbal_trick_child, item.name);
            helper.addOnClickListener(R.id.tv_verbal_trick_child);

        }
    }


    /**
     * Callback interface that the host implements and registers through
     * setVerbalTrickItemListener.
     */
    public interface VerbalTrickItemListener {

        /**
         * Receives the banner page index together with the BannerPinkBean at that index in the
         * row's bannerList.
         */
        void onBannerChildClick(int position, BannerPinkBean bannerPinkBean);

        void onItemChildClick(View view, int dataPosition, String type, String value);
    }
}
