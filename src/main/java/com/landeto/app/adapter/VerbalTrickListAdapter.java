/*
 * Binds the rows of a talk-script list, where each item's ViewType field picks one of four
 * registered layouts: a titled block with a nested chat list, a search bar, an empty-result
 * message, or a search-type row. A block's look value decides whether its lines are shown and
 * copyable or hidden behind a lock image. Taps on the lock image, and taps on the lines of a
 * locked block, are sent to the listener set through setClickChildListener. Other taps are
 * reported through the base adapter's child-click mechanism using the ids registered in convert.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.landeto.app.R;
import com.landeto.app.cst.CST_APPINFO;
import com.landeto.app.model.VerbalTrickListItemBean;
import com.landeto.app.model.VerbalTrickListPageBean;
import com.landeto.app.utils.CommonUtils;
import com.landeto.app.utils.SPUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 话术子列表
 * </pre>
 */
public class VerbalTrickListAdapter extends BaseQuickAdapter<VerbalTrickListItemBean, BaseViewHolder> {
    /**
     * Stays null until setClickChildListener is called; every use is null-checked, so taps needing
     * it are dropped until then.
     */
    private onClickChildListener mOnClickChildListener;

    public VerbalTrickListAdapter(@Nullable List<VerbalTrickListItemBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<VerbalTrickListItemBean>() {
            @Override
            protected int getItemType(VerbalTrickListItemBean verbalTrickListItemBean) {
                return verbalTrickListItemBean.ViewType;
            }
        });
        // SEARCH_TYPE_ITEM has no case in convert, so those rows keep their layout as inflated.
        getMultiTypeDelegate()
                .registerItemType(VerbalTrickListItemBean.LIST_ITEM, R.layout.adapter_verbal_trick_list_item)
                .registerItemType(VerbalTrickListItemBean.SEARCH_ITEM, R.layout.adapter_search_item)
                .registerItemType(VerbalTrickListItemBean.EMPTY_ITEM, R.layout.layout_empty_view)
                .registerItemType(VerbalTrickListItemBean.SEARCH_TYPE_ITEM,R.layout.layout_serach_type)
        ;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VerbalTrickListItemBean item) {
        switch (helper.getItemViewType()){
            case VerbalTrickListItemBean.LIST_ITEM:

                helper.setText(R.id.tv_title,item.verbalTrickListPageBean.title);
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                // A new layout manager and child adapter are built on every bind, so a recycled
                // row always shows this item's contents and never the previous ones.
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                VerbalTrickChildItemAdapter verbalTrickChildItemAdapter = new VerbalTrickChildItemAdapter(item.verbalTrickListPageBean.contents);
                recyclerView.setAdapter(verbalTrickChildItemAdapter);
                verbalTrickChildItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        //处理内容权限
                        if (item.verbalTrickListPageBean.look == 1){
                            // The position is the tapped line's index within contents, the same
                            // list given to the child adapter, so the tapped line's text is
                            // copied.
                            CommonUtils.copy(item.verbalTrickListPageBean.contents.get(position).content);
                        }else {
                            // Any look value other than 1 counts as locked and is passed to the
                            // listener unchanged.
                            if (mOnClickChildListener != null) {
                                mOnClickChildListener.onClickChild(item.verbalTrickListPageBean.look);
                            }
                        }
                    }
                });
                //处理付费权限
                if (item.verbalTrickListPageBean.look == 1){
                    // In this helper, setGone(id, true) shows the view and false hides it. When
                    // look is 1 the list is shown and the lock image hidden; any other value does
                    // the reverse.
                    helper.setGone(R.id.recycler_view,true);
                    helper.setGone(R.id.lt_title,true);
                    helper.setGone(R.id.img_need_vip,false);
                }else {
                    helper.setGone(R.id.recycler_view,false);
                    helper.setGone(R.id.img_need_vip,true);
                    helper.setGone(R.id.lt_title,false);
                }

                // This runs after the look branch and overrides lt_title, so the title shows only
                // when it is non-empty. For example, look 0 with title "A" still shows lt_title.
                if (TextUtils.isEmpty(item.verbalTrickListPageBean.title)){
                    helper.setGone(R.id.lt_title,false);
                }else {
                    helper.setGone(R.id.lt_title,true);
                }

                // Tapping the lock image forwards the same look value as tapping a locked line, so
                // the listener handles both cases the same way.
                ImageView imgbNeedVip = helper.itemView.findViewById(R.id.img_need_vip);
                imgbNeedVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnClickChildListener != null) {
                            mOnClickChildListener.onClickChild(item.verbalTrickListPageBean.look);
                        }
                    }
                });
                break;

            case VerbalTrickListItemBean.SEARCH_ITEM:
                // Clicks on these ids go to the outer adapter's item-child click listener, not to
                // mOnClickChildListener.
                helper.addOnClickListener(R.id.tv_search);
                helper.addOnClickListener(R.id.lt_back);

                EditText editTextView = helper.getView(R.id.et_search);
                editTextView.setHint("输入关键词搜索话题重新开场");
                // The search EditText is stored as a tag on tv_search so its click handler can
                // read the keyword from the clicked row.
                helper.setTag(R.id.tv_search,editTextView);
                // Runs on every bind, so the field shows the item's keyWord again after recycling.
                editTextView.setText(item.keyWord);

                helper.addOnClickListener(R.id.tv_fuzzy_search);
                // Each toggle's plain tag holds the opposite toggle, and its tag keyed by
                // R.id.searchEditText holds the input field. This lets the click handler switch
                // between fuzzy and accurate modes and read the keyword.
                helper.setTag(R.id.tv_fuzzy_search,helper.getView(R.id.tv_accurate_search));
                helper.setTag(R.id.tv_fuzzy_search,R.id.searchEditText,editTextView);

                helper.addOnClickListener(R.id.tv_accurate_search);
                helper.setTag(R.id.tv_accurate_search,helper.getView(R.id.tv_fuzzy_search));
                helper.setTag(R.id.tv_accurate_search,R.id.searchEditText,editTextView);
                break;

            case VerbalTrickListItemBean.EMPTY_ITEM:
                TextView titleTV = helper.getView(R.id.tv_empty);
                titleTV.setGravity(Gravity.CENTER);
                // Html.fromHtml turns the <br> into a line break inside the centred text.
                titleTV.setText(Html.fromHtml("目前这句话暂时没有录入进去<br>话术每天都会更新，请明天再来搜索!"));
                break;
        }

    }


    /**
     * 子Item适配器
     * */
    public static class VerbalTrickChildItemAdapter extends BaseQuickAdapter<VerbalTrickListPageBean.VerbalTrickContent,BaseViewHolder> {
        /**
         * Every line uses the same layout, and each binding shows either the left or the right
         * bubble.
         */
        public VerbalTrickChildItemAdapter(@Nullable List<VerbalTrickListPageBean.VerbalTrickContent> data) {
            super(R.layout.adapter_verbal_trick_list_child_tem,data);
        }
        @Override
        protected void convert(BaseViewHolder helper, VerbalTrickListPageBean.VerbalTrickContent item) {
            // SEX is read from preferences with a default of 1, so an unset value behaves like 1.
            int sex = (int) SPUtils.get(mContext, CST_APPINFO.SEX,1);
            // When the stored value is 1, lines with sex 1 go on the right and lines with sex 0 on
            // the left. Any other stored value mirrors this. Each branch shows one side and hides
            // the other.
            if (sex == 1) {//用户登陆
                //男AI
                if (item.sex == 1){
                    helper.setImageResource(R.id.img_sex_right,R.drawable.ic_ai_man);
                    helper.setGone(R.id.lt_right,true);
                    helper.setGone(R.id.lt_left,false);
                    helper.setText(R.id.tv_content_right,item.content);
                    //女AI
                }else if(item.sex == 0){
                    helper.setImageResource(R.id.img_sex_left,R.drawable.ic_ai_woman);
                    helper.setGone(R.id.lt_left,true);
                    helper.setGone(R.id.lt_right,false);
                    helper.setText(R.id.tv_content_left,item.content);
                }

            }else {//Ai登陆
                //男AI
                if (item.sex == 1){
                    helper.setImageResource(R.id.img_sex_left,R.drawable.ic_ai_man);
                    helper.setGone(R.id.lt_left,true);
                    helper.setGone(R.id.lt_right,false);
                    helper.setText(R.id.tv_content_left,item.content);
                    //女AI
                }else if(item.sex == 0){
                    helper.setImageResource(R.id.img_sex_right,R.drawable.ic_ai_woman);
                    helper.setGone(R.id.lt_right,true);
                    helper.setGone(R.id.lt_left,false);
                    helper.setText(R.id.tv_content_right,item.content);
                }
            }

            // These ids reach the child-click listener attached in the outer convert, which copies
            // the line or forwards look.
            helper.addOnClickListener(R.id.img_copy);
            helper.addOnClickListener(R.id.rlt_verbal);
        }
    }



    /**
     * 解锁按钮点击监听
     */
    public interface onClickChildListener{
        void onClickChild(int  look);
    }

    /**
     * Each call replaces the previous listener; passing null stops forwarding.
     */
    public void setClickChildListener(onClickChildListener clickChildListener){
        mOnClickChildListener = clickChildListener;
    }
}
