/*
 * SmartRefreshLayout that adds a ClassicsHeader as its refresh header when constructed. Layouts
 * built from code or from XML get the same header.
 */
package com.lanlatra.lianks.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * <p>
 * 默认添加 ClassicsHeader 作为刷新头的 SmartRefreshLayout
 */
public class MySmartRefreshLayout extends SmartRefreshLayout {

    private final ClassicsHeader mHeaderView;

    public MySmartRefreshLayout(Context context) {
        // Delegates with null attributes so code-built layouts take the same path that adds the
        // header.
        this(context, null);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView = new ClassicsHeader(context);
        mHeaderView.setLayoutParams(params);
        // The header goes in at index 0 during construction, before any XML children are added, so
        // it stays the first child.
        addView(mHeaderView, 0);
    }

}
