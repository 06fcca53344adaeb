/*
 * Footer view that sits after the list items, showing a loading indicator while a page loads and
 * collapsing otherwise. MRecyclerView switches it with setState. STATE_LOADING shows the inflated
 * content and every other value hides it.
 */
package com.lanlatra.common.reshrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanlatra.common.R;

/**
 * 上拉加载更多的 footer：加载中显示进度和文字，加载完成后收起（高度为 0）
 */
public class BaseMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;

    private final View mContent;
    private int mState = STATE_COMPLETE;

    public BaseMoreFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.common_more_footer, this);
        mContent = findViewById(R.id.more_footer_content);
        // Starts collapsed, so the footer takes no height until a load begins.
        setState(STATE_COMPLETE);
    }

    public void setState(int state) {
        mState = state;
        // footer 本身一直在列表末尾，内容 GONE 后它的高度就是 0
        mContent.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
    }

    public int getState() {
        return mState;
    }
}
