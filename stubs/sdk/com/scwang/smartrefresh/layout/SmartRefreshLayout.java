// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (com.scwang.smartrefresh.layout): a
// layout around one scrolling content view. Pulling down at the top of the content past 60dp and
// letting go (or autoRefresh()) refreshes: it shows its ClassicsHeader and calls the
// OnRefreshListener until finishRefresh. Pulling up at the end (or autoLoadMore()) loads more: it
// shows "正在加载..." and calls the OnLoadMoreListener until finishLoadMore, when load-more is
// enabled: setEnableLoadMore, or else as soon as a load-more listener is set. One at a time.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final TextView footer;
    private final int touchSlop;
    private final int pullDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    /** setEnableLoadMore was called, so setting a listener no longer turns load-more on */
    private boolean manualLoadMore;
    private int state = NONE;
    private float downY;
    /** +1 pulling down, -1 pulling up, 0 not pulling */
    private int pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
        footer.setText("正在加载...");
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ClassicsHeader && state != REFRESHING) child.setVisibility(GONE);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != NONE) return false;
        state = REFRESHING;
        showHeader("正在刷新...");
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(true);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) state = NONE;
        header().setVisibility(GONE);
        return this;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != NONE || !enableLoadMore) return false;
        state = LOADING;
        footer.setVisibility(VISIBLE);
        footer.bringToFront();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(true);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) state = NONE;
        footer.setVisibility(GONE);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != NONE) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectPull(ev.getY() - downY);
        }
        return pulling != 0;
    }

    /** a pull starts when the finger moves down at the top of the content, or up at its end */
    private void detectPull(float dy) {
        View content = content();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            pulling = 1;
        } else if (dy < -touchSlop && enableLoadMore && (content == null || !content.canScrollVertically(1))) {
            pulling = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != NONE) return super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: follow it here
                downY = ev.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) detectPull(dy);
                if (pulling > 0) showHeader(dy >= pullDistance ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
                int direction = pulling;
                pulling = 0;
                header().setVisibility(GONE);
                if (direction > 0 && dy >= pullDistance) {
                    autoRefresh();
                } else if (direction < 0 && -dy >= pullDistance) {
                    autoLoadMore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = 0;
                header().setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    /** shows the header over the content */
    private void showHeader(String text) {
        ClassicsHeader header = header();
        header.setText(text);
        header.setVisibility(VISIBLE);
        header.bringToFront();
    }

    /** the header child, added (as a ClassicsHeader) if the layout has none */
    private ClassicsHeader header() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) return (ClassicsHeader) getChildAt(i);
        }
        ClassicsHeader header = new ClassicsHeader(getContext());
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return header;
    }

    /** the scrolling content: the first child that is neither header nor footer */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != footer && !(child instanceof ClassicsHeader)) return child;
        }
        return null;
    }
}
