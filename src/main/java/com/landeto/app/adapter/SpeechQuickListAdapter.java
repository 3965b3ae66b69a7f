/*
 * Shows a list of conversation groups in which each group row embeds its own vertical list of
 * lines. A MultiTypeDelegate reads each item's ViewType to pick between the group layout and an
 * empty-state layout, and convert binds only group rows. Tapping a line either copies its text,
 * when the group's look flag is 1, or hands the look value to the listener registered through
 * setClickChildListener. Binding must follow setMultiTypeDelegate and the two type registrations
 * in the constructor, since the base adapter uses them to inflate each row.
 */
package com.landeto.app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.landeto.app.R;
import com.landeto.app.model.VerbalTrickListItemBean;
import com.landeto.app.model.VerbalTrickListPageBean;
import com.landeto.app.utils.CommonUtils;

import java.util.List;

public class SpeechQuickListAdapter extends BaseQuickAdapter<VerbalTrickListItemBean, BaseViewHolder> {
    private onClickChildListener mOnClickChildListener;

    public SpeechQuickListAdapter(@Nullable List<VerbalTrickListItemBean> data) {
        super(data);
        // No layout goes to super, so view types and their layouts come only from this delegate
        // and its registrations.
        setMultiTypeDelegate(new MultiTypeDelegate<VerbalTrickListItemBean>() {
            @Override
            protected int getItemType(VerbalTrickListItemBean entity) {
                return entity.ViewType;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(VerbalTrickListItemBean.LIST_ITEM, R.layout.adapter_speech_quick_list_item)
                .registerItemType(VerbalTrickListItemBean.EMPTY_ITEM, R.layout.layout_empty_view);


    }

    @Override
    protected void convert(BaseViewHolder helper, final VerbalTrickListItemBean item) {
        // Rows of the empty type bind nothing; their layout is shown as inflated.
        if (helper.getItemViewType() == VerbalTrickListItemBean.LIST_ITEM) {
            helper.setText(R.id.tv_title, item.verbalTrickListPageBean.title);
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            // A new layout manager and child adapter are created on every bind, so a recycled row
            // never keeps the previous group's lines or its click handler.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            VerbalTrickChildItemAdapter adapter = new VerbalTrickChildItemAdapter(item.verbalTrickListPageBean.contents);
            recyclerView.setAdapter(adapter);
            // The final item is captured, so the handler acts on the group this row was bound to,
            // and position indexes into that group's contents.
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // With look 1 the tapped line's content is copied through CommonUtils. With
                    // any other value the choice goes to the listener, and nothing happens if no
                    // listener has been set.
                    if (item.verbalTrickListPageBean.look == 1) {

                        CommonUtils.copy(item.verbalTrickListPageBean.contents.get(position).content);
                    } else {
                        if (mOnClickChildListener != null) {
                            mOnClickChildListener.onClickChild(item.verbalTrickListPageBean.look);
                        }
                    }
                }
            });

        }
    }


    public void setClickChildListener(onClickChildListener onClickChildListener) {
        mOnClickChildListener = onClickChildListener;
    }

    /**
     * Receives the group's look value when a line is tapped in a group that is not marked with 1.
     */
    public interface onClickChildListener {
        void onClickChild(int look);
    }

    /**
     * Binds one line of a conversation; sex selects which speaker icon shows and which bubble
     * background the text gets.
     */
    public static class VerbalTrickChildItemAdapter extends BaseQuickAdapter<VerbalTrickListPageBean.VerbalTrickContent, BaseViewHolder> {


        public VerbalTrickChildItemAdapter(@Nullable List<VerbalTrickListPageBean.VerbalTrickContent> data) {
            super(R.layout.adapter_speech_quick_list_child_item, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, VerbalTrickListPageBean.VerbalTrickContent item) {
            helper.setText(R.id.tv_content, item.content);
            int sex = item.sex;
            // 1 shows the man icon with the blue bubble and 0 shows the woman icon with the grey
            // bubble. Any other value leaves icons and background as the recycled view last had
            // them.
            if (sex == 1) {
                helper.setVisible(R.id.img_sex_man, true);
                helper.setVisible(R.id.img_sex_woman, false);
                helper.setBackgroundRes(R.id.tv_content, R.drawable.bg_soild_right_top_corner_blue);


            } else if (sex == 0) {
                helper.setVisible(R.id.img_sex_man, false);
                helper.setVisible(R.id.img_sex_woman, true);
                helper.setBackgroundRes(R.id.tv_content, R.drawable.bg_soild_left_top_corner_grey);
            }
            // Both the text and the row container send taps to the same child listener, which the
            // outer adapter sets up.
            helper.addOnClickListener(R.id.tv_content);
            helper.addOnClickListener(R.id.rlt_verbal);
        }
    }

}
