/*
 * LinearLayout that lays tabs side by side in equal widths and tracks the selected index. addItem
 * wires each tab's click to setCurrentItem. setCurrentItem flips the selected state of the old and
 * new tab and reports the change to the single optional listener.
 */
package com.solvorio.rainbow.ui.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of BottomBarTab; a tap or setCurrentItem selects a tab and tells the listener.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, which is the value set just below.
                setCurrentItem(tab.getTabPosition());
            }
        });
        // The position is the tab's index before it is added, so tabs number 0, 1, 2 in the order
        // added.
        tab.setTabPosition(mTabs.size());
        // Zero width with weight 1 splits the bar's width evenly across all tabs.
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(tab);
        mTabs.add(tab);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        mListener = onTabSelectedListener;
    }

    /**
     * Reselecting the current position fires only onTabReselected. Any other position must be a
     * valid index: with three tabs, setCurrentItem(3) throws IndexOutOfBoundsException from
     * mTabs.get.
     */
    public void setCurrentItem(int position) {
        if (position == mCurrentPosition) {
            if (mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        final int prePosition = mCurrentPosition;
        mTabs.get(prePosition).setSelected(false);
        mTabs.get(position).setSelected(true);
        mCurrentPosition = position;
        if (mListener != null) {
            // mCurrentPosition is already updated here, and onTabSelected fires before
            // onTabUnselected.
            mListener.onTabSelected(position, prePosition);
            mListener.onTabUnselected(prePosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
