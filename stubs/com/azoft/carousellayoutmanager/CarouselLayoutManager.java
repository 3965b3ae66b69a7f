// Stand-in for com.azoft.carousellayoutmanager, not served by any registry: a horizontal carousel that keeps one
// item centred, lays out up to maxVisibleItems on each side and reports the centre item (horizontal, no circle).
package com.azoft.carousellayoutmanager;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int INVALID_POSITION = -1;

    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    private final List<OnCenterItemSelectionListener> mListeners = new ArrayList<>();
    private PostLayoutListener mPostLayoutListener;
    private int mMaxVisibleItems = 2;
    private int mItemWidth;
    private int mItemHeight;
    private int mScroll;
    private int mPendingPosition = RecyclerView.NO_POSITION;
    private int mCenterPosition = INVALID_POSITION;

    /**
     * Both arguments are ignored in this stub: it always lays out and scrolls horizontally and
     * never wraps from the last item back to the first. The library, by contrast, honours a
     * vertical orientation and the circular layout.
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        mMaxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mListeners.add(listener);
    }

    public int getCenterItemPosition() {
        return mCenterPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.smoothScrollBy(position * mItemWidth - mScroll, 0);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            selectCenter(INVALID_POSITION);
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        mItemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
        mItemHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapView(first, recycler);
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mScroll = mPendingPosition * mItemWidth;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int old = mScroll;
        mScroll += dx;
        fill(recycler, state);
        return mScroll - old;
    }

    /** Offset that brings the nearest item to the centre. */
    int offsetToCenter() {
        return Math.round((float) mScroll / mItemWidth) * mItemWidth - mScroll;
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        mScroll = Math.max(0, Math.min(mScroll, (count - 1) * mItemWidth));
        detachAndScrapAttachedViews(recycler);
        float centerPosition = (float) mScroll / mItemWidth;
        int center = Math.round(centerPosition);
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2;
        // farthest first, so the centre item is drawn on top
        for (int distance = mMaxVisibleItems; distance >= 0; distance--) {
            for (int position : distance == 0 ? new int[]{center} : new int[]{center - distance, center + distance}) {
                if (position < 0 || position >= count) {
                    continue;
                }
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int left = getWidth() / 2 - mItemWidth / 2 + position * mItemWidth - mScroll;
                layoutDecoratedWithMargins(child, left, top, left + mItemWidth, top + mItemHeight);
                if (mPostLayoutListener != null) {
                    mPostLayoutListener.transformChild(child, position - centerPosition, HORIZONTAL);
                }
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        selectCenter(center);
    }

    private void selectCenter(final int position) {
        if (position == mCenterPosition) {
            return;
        }
        mCenterPosition = position;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnCenterItemSelectionListener listener : new ArrayList<>(mListeners)) {
                    listener.onCenterItemChanged(position);
                }
            }
        });
    }
}
