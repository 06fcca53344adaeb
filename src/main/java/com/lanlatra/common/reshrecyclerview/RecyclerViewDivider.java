/*
 * Shortcut for a 1 px divider below each item of a vertical list, in the default grey because the
 * colour is passed as null.
 */
package com.lanlatra.common.reshrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 竖向列表的细分割线（1px，默认灰色）
 */
public class RecyclerViewDivider extends MRecyclerViewDivider {
    public RecyclerViewDivider(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, 1, null);
    }
}
