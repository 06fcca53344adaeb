/*
 * Item decoration that reserves a strip after every child and fills it with one colour. For
 * HORIZONTAL the strip lies below each item, and for any other orientation value it lies to the
 * right. getItemOffsets makes the room and onDraw paints it, both from mDividerHeight, so the two
 * stay aligned. The colour comes from the argument, or from the gray2 resource when that is null.
 */
package com.lanlatra.common.reshrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatra.common.R;

/**
 * 分割线。orientation 是线的方向：HORIZONTAL 画在每项下方（竖向列表），VERTICAL 画在每项右侧（横向列表）。
 * dividerColor 为 null 时用默认灰色。
 */
public class MRecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MRecyclerViewDivider(Context context, int orientation, int dividerHeight, Integer dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(dividerColor != null ? dividerColor : ContextCompat.getColor(context, R.color.gray2));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than LinearLayoutManager.HORIZONTAL takes the right-side branch.
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Every child gets the offset, the last one included, so a divider also follows the
            // final item.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Starts past the child's bottom margin, where the reserved strip lies, and spans
                // the parent's width inside its padding; only children currently attached are
                // drawn.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
