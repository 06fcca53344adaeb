/*
 * Item decoration that spreads a fixed 10 dp gap evenly over grid columns by giving each cell a
 * share of the left and right spacing according to its column. Every cell therefore ends up the
 * same width.
 */
package com.lanlatra.common.reshrecyclerview;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等间距（间距固定 10dp）；includeEdge 为 true 时四周边缘也留间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final boolean includeEdge;
    private final int spacing = (int) (10 * Resources.getSystem().getDisplayMetrics().density);

    public GridSpacingItemDecoration(int spanCount, boolean includeEdge) {
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes each item takes exactly one cell, so the column follows from the adapter
        // position alone.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30 px: lefts are 30/20/10 and rights are 10/20/30. That
            // gives 30 px at both outer edges and in each inner gap, plus a top gap on the first
            // row.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, with spanCount 3 and spacing 30 px: lefts are 0/10/20 and rights are
            // 20/10/0. Inner gaps are 30 px, outer edges are 0, and only rows after the first get
            // a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
