/*
 * Keeps a GridView from being cut off inside a scrolling parent by always measuring it at the full
 * height of all its rows.
 */
package com.lanlatra.lianks.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView嵌套ScrollView时GridView显示不全
 *
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is AT_MOST with Integer.MAX_VALUE >> 2 (536870911), which fits in a
        // MeasureSpec's size bits. The grid is therefore free to report its whole content height,
        // whatever limit the parent passed.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
