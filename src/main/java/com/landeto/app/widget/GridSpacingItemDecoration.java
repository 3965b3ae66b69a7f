/*
 * Item decoration that spaces a grid evenly by splitting each gap between neighbouring columns
 * into left and right insets derived from the column index.
 */
package com.landeto.app.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * 对应的列数
     */
    private int spanCount;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
            .State state) {
        //当前view的position
        int position = parent.getChildAdapterPosition(view);
        //第几列
        int column = position % spanCount;
        // includeEdge 为 true 时，边缘也加上间距
        if (includeEdge) {
            //左边的间距等于 spacing-第几列*spacing/spanCount
            outRect.left = spacing - column * spacing / spanCount;
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30/20/10 and right
            // 10/20/30. Every gap and both edges therefore measure 30, and every cell is inset 40
            // in total.
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges the same split gives left 0/10/20 and right 20/10/0. That leaves 30
            // between columns, none at the sides, and top spacing only from the second row down.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
