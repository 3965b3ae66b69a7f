/*
 * Full-screen popup that shows a titled three-column grid of category labels and reports which one
 * is tapped. Either constructor stores its arguments and calls initEvents. initEvents sets the
 * window size and focus, inflates the layout and wires the back and bottom areas to dismiss. It
 * then builds the adapter from the current list and shows the popup at the bottom of parent. The
 * list must therefore be supplied to the constructor, while the listener may be set later.
 */
package com.landeto.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvorio.rainbow.utils.dimen.DimenUtil;
import com.landeto.app.R;
import com.landeto.app.model.ClassifyTypeBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GridPopupWindow extends PopupWindow implements View.OnClickListener {
    private View rootView;
    private Context mContext;
    private RecyclerView recycler_view;
    private LinearLayout lt_back, lt_bottom;
    private List<ClassifyTypeBean> mTabClassify;
    private GridSelectedListener mGridSelectedListener;
    private String title;
    private TextView tv_topbar_title;

    /**
     * This constructor leaves the list and listener null, so the grid is empty and taps do nothing
     * until setGridSelectedListener is called.
     */
    public GridPopupWindow(Context context, View parent, String title) {
        this.mContext = context;
        this.title = title;
        initEvents(parent);
    }

    private String url;


    /**
     * parent serves only as the anchor for showAtLocation, which runs inside this constructor.
     */
    public GridPopupWindow(Context context, View parent, String title, List<ClassifyTypeBean>
            mTabClassify, GridSelectedListener mGridSelectedListener) {
        this.mContext = context;
        this.mGridSelectedListener = mGridSelectedListener;
        this.mTabClassify = mTabClassify;
        this.title = title;
        initEvents(parent);
    }

    private void initEvents(View parent) {
        //设置宽度充满父布局
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        //设置高度，此处为全屏
        this.setHeight(DimenUtil.getScreenHeight());
        //设置可以获取焦点
        this.setFocusable(true);
        //设置输入法模式为需要输入法
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置弹出窗体背景
        this.setBackgroundDrawable(new BitmapDrawable());
        rootView = LayoutInflater.from(mContext).inflate(R.layout.grid_popupwindow_layout, null);
        recycler_view = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        // A spacing of 30 px across 3 columns, edges included, gives each cell 40 px of horizontal
        // inset in total, as worked out in GridSpacingItemDecoration.
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
        lt_back = rootView.findViewById(R.id.lt_back);
        lt_bottom = rootView.findViewById(R.id.lt_bottom);
        tv_topbar_title = rootView.findViewById(R.id.tv_topbar_title);
        lt_back.setVisibility(View.VISIBLE);
        tv_topbar_title.setVisibility(View.VISIBLE);

        lt_back.setOnClickListener(this);
        lt_bottom.setOnClickListener(this);
        tv_topbar_title.setText(title);
        initAdapter();
        setContentView(rootView);
        //显示PopupWindow
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    private void initAdapter() {
        final GridItemAdapter gridItemAdapter = new GridItemAdapter(mTabClassify);
        recycler_view.setAdapter(gridItemAdapter);
        // Taps arrive as child clicks on the label view registered in convert, not as item clicks.
        // Without a listener the tap is ignored and the popup stays open.
        gridItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mGridSelectedListener != null) {
                    // Reads the item from the adapter's own data list, so the callback gets the
                    // bean shown at that position.
                    mGridSelectedListener.Selected(gridItemAdapter.getData().get(position), position);
                    GridPopupWindow.this.dismiss();
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Both the back button and the bottom area only dismiss the popup; neither makes a
        // callback.
        switch (view.getId()) {
            case R.id.lt_back:
                this.dismiss();
                break;
            case R.id.lt_bottom:
                this.dismiss();
                break;
        }
    }


    /**
     * 设置网格选择监听器
     */
    public void setGridSelectedListener(GridSelectedListener mGridSelectedListener) {
        this.mGridSelectedListener = mGridSelectedListener;
    }

    private String regEx;

    /**
     * Removes every match of regEx from src and trims surrounding whitespace. The pattern is
     * compiled again on each call.
     */
    public String stringFilter(String src) {
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(src);
        return matcher.replaceAll("").trim();
    }

    /**
     * 网格选择接口
     */
    public interface GridSelectedListener {
        void Selected(ClassifyTypeBean classifyTypeBean, int position);
    }

    public class GridItemAdapter extends BaseQuickAdapter<ClassifyTypeBean, BaseViewHolder> {
        public GridItemAdapter(@Nullable List<ClassifyTypeBean> data) {
            super(R.layout.adapter_pop_grid_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassifyTypeBean item) {
            helper.setText(R.id.tv_verbal_trick_child, item.value);
            // Registering the label as a child click target is what routes its taps to the
            // OnItemChildClickListener set in initAdapter.
            helper.addOnClickListener(R.id.tv_verbal_trick_child);
        }
    }
}
