/*
 * Builds one bottom-bar tab in code. A vertical LinearLayout holds a 27dp icon and a 12sp title,
 * and an unread-count bubble is overlaid in the FrameLayout. setSelected swaps the icon and the
 * title color between the selected and unselected resources, and setTabPosition selects the tab
 * for position 0. The bubble's text is the only record of the count, so getUnreadCount parses it
 * back.
 */
package com.solvorio.rainbow.ui.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.rainbow.R;

public class BottomBarTab extends FrameLayout {
    private Context mContext;
    private ImageView mIcon;
    private TextView mTvUnreadCount;
    /**
     * Stays -1 until setTabPosition is called.
     */
    private int mTabPosition = -1;
    private int mSelectedIcon;
    private int mUnselectedIcon;
    private TextView mTvTitle;

    /**
     * Uses the same drawable for both the selected and unselected states.
     */
    public BottomBarTab(Context context, @DrawableRes int icon, CharSequence title, int tabGravity) {
        this(context, icon, icon, title, tabGravity);
    }

    public BottomBarTab(Context context, @DrawableRes int icon, @DrawableRes int iconNo, CharSequence title, int tabGravity) {
        this(context, null, 0, icon, iconNo, title, tabGravity);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int icon, @DrawableRes int iconNo, CharSequence title, int tabGravity) {
        this(context, attrs, 0, icon, iconNo, title, tabGravity);
    }

    /**
     * Every other constructor ends here, so init runs once per tab.
     */
    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, int icon, int iconNo, CharSequence title, int tabGravity) {
        super(context, attrs, defStyleAttr);
        init(context, icon, iconNo, title, tabGravity);
    }

    private void init(Context context, int icon, int iconNo, CharSequence title, int tabGravity) {
        mContext = context;
        mSelectedIcon = icon;
        mUnselectedIcon = iconNo;
        //icon和text布局设置
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        Drawable drawable = typedArray.getDrawable(0);
        this.setBackgroundDrawable(drawable);
        typedArray.recycle();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);

        //图标设置
        mIcon = new ImageView(context);
        // 27dp converted to pixels for the screen density, e.g. 81px at density 3.0.
        int icon_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(icon_size, icon_size);
        // LEFT or RIGHT gravity adds a 15dp margin on that side for both icon and title; any other
        // value adds no side margin.
        if (tabGravity == Gravity.LEFT) {
            iconLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        } else if (tabGravity == Gravity.RIGHT) {
            iconLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        }
        // Starts with the unselected icon; setSelected(true) or setTabPosition(0) switches it.
        this.mIcon.setImageResource(iconNo);
        this.mIcon.setLayoutParams(iconLayoutParams);

        layout.addView(mIcon);
        //文字设置
        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        textLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        if (tabGravity == Gravity.LEFT) {
            textLayoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        } else if (tabGravity == Gravity.RIGHT) {
            textLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        }

        mTvTitle.setTextSize(12);
        // The title starts in the unselected color to match the icon.
        mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect));
        mTvTitle.setLayoutParams(textLayoutParams);
        layout.addView(mTvTitle);
        addView(layout);

        //取得20dp,和，5dp
        int size = dip2px(context, 20f);
        int padding = dip2px(context, 5);
        mTvUnreadCount = new TextView(context);
        mTvUnreadCount.setBackgroundResource(R.drawable.bg_msg_bubble);
        mTvUnreadCount.setMinWidth(size);
        mTvUnreadCount.setTextColor(Color.WHITE);
        mTvUnreadCount.setPadding(padding, 0, padding, 0);
        mTvUnreadCount.setGravity(Gravity.CENTER);
        LayoutParams txtUnreadLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        txtUnreadLayoutParams.gravity = Gravity.CENTER;
        // With centered gravity in the FrameLayout, these margins move the bubble 17dp right and
        // 14dp up from the tab's center.
        txtUnreadLayoutParams.leftMargin = dip2px(context, 17);
        txtUnreadLayoutParams.bottomMargin = dip2px(context, 14);
        mTvUnreadCount.setLayoutParams(txtUnreadLayoutParams);
        // Hidden until setUnreadCount receives a positive count.
        mTvUnreadCount.setVisibility(GONE);
        addView(mTvUnreadCount);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps the view's selected drawable state in step with the icon and color
        // swap.
        super.setSelected(selected);
        if (selected) {
            mIcon.setImageResource(mSelectedIcon);
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.tab_selected));
        } else {
            mIcon.setImageResource(mUnselectedIcon);
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unselect));
        }
    }

    public void setTabPosition(int position) {
        this.mTabPosition = position;
        // Only position 0 triggers selection; any other position leaves the current selection as
        // it is.
        if (position == 0) {
            setSelected(true);
        }
    }

    /**
     * 获取tabPosition
     *
     * @return
     */
    public int getTabPosition() {
        return mTabPosition;
    }

    /**
     * 设置未读数量
     *
     * @param unreadCount unreadCount
     */
    public void setUnreadCount(int unreadCount) {
        // Zero or a negative count hides the bubble and writes "0", so getUnreadCount then returns
        // 0.
        if (unreadCount <= 0) {
            mTvUnreadCount.setText(String.valueOf(0));
            mTvUnreadCount.setVisibility(GONE);
        } else {
            mTvUnreadCount.setVisibility(VISIBLE);
            // Counts above 99 show as "99+", e.g. 150 displays as 99+ and reads back as 99.
            if (unreadCount > 99) {
                mTvUnreadCount.setText("99+");
            } else {
                mTvUnreadCount.setText(String.valueOf(unreadCount));
            }
        }
    }

    /**
     * 获取未读数量 如：9，如果是99+则返回99
     */
    public int getUnreadCount() {
        int unreadCount = 0;
        // Text is empty only before the first setUnreadCount call.
        if (TextUtils.isEmpty(mTvUnreadCount.getText())) {
            return unreadCount;
        }
        if (mTvUnreadCount.getText().toString().equals("99+")) {
            unreadCount = 99;
        } else {
            // Falls back to 0 if the text is not a plain integer.
            try {
                unreadCount = Integer.valueOf(mTvUnreadCount.getText().toString());
            } catch (Exception e) {
                unreadCount = 0;
            }
        }
        return unreadCount;
    }

    /**
     * Same dp-to-pixel conversion as above, truncated toward zero; e.g. 5dp at density 1.5 gives
     * 7.5, cast to 7.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
