/*
 * Adds pull-to-refresh to MRecyclerView's load-more by putting a RefreshHeader first among the
 * header views and resizing it from touch moves. While the list is at the top, downward drags grow
 * the header by half the finger distance. Releasing past the refresh height locks the header open
 * and calls onRefresh, and refreshComplete collapses it again. One listener is stored here and in
 * the parent, so onRefresh and onLoadMore reach the same object, and load-more waits while a
 * refresh runs.
 */
package com.lanlatra.common.reshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatra.common.R;

/**
 * 下拉刷新 + 上拉加载更多的 RecyclerView。
 * 下拉到刷新高度后松手（或 setAutoRefresh）回调 onRefresh，数据回来后调用 refreshComplete / stopLoadMore。
 */
public class XRecyclerView extends MRecyclerView {

    public interface LoadingListener extends MRecyclerView.LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    // 手指移动距离与 header 拉开高度之比
    private static final float DRAG_RATE = 2f;

    private final RefreshHeader mRefreshHeader;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    /**
     * -1 means no gesture is being tracked; up and cancel reset it.
     */
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 下标 0 是刷新 header（WrapAdapter 约定）
        mRefreshHeader = new RefreshHeader(context);
        mHeaderViews.add(mRefreshHeader);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
        // Also hands the listener to the parent, whose scroll-stop check calls onLoadMore.
        super.setLoadingListener(listener);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * 显示刷新中并回调 onRefresh
     */
    public void setAutoRefresh() {
        // Opens the header at refresh height without a drag. Neither pullRefreshEnabled nor a
        // running refresh is checked here.
        mRefreshHeader.setRefreshing();
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    /**
     * 刷新结束，收起 header
     */
    public void refreshComplete() {
        mRefreshHeader.reset();
    }

    @Override
    protected boolean canLoadMore() {
        // No load-more can start while the header shows a refresh.
        return super.canLoadMore() && !mRefreshHeader.isRefreshing();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers a move that arrives without a preceding down event; that move then has a
                // delta of 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // Raw screen coordinates are used, so the delta does not change as the list moves
                // under the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop() && !mRefreshHeader.isRefreshing()) {
                    // Pulling down 100 px adds 50 px to the header, and moving up shrinks it.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        // 正在拉开 header 时不让列表自己滚动
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // releaseAction is evaluated before the listener check, so the header still opens
                // or collapses when no listener is set.
                if (pullRefreshEnabled && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        // Every case reaches normal scrolling except a move that is resizing the header.
        return super.onTouchEvent(ev);
    }

    // 刷新 header 还挂在列表上，说明已滑到顶部
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    /**
     * 刷新 header：内容高度随下拉变化，超过 mRefreshHeight 松手即刷新
     */
    private static class RefreshHeader extends LinearLayout {
        private final View mContainer;
        private final View mProgress;
        private final TextView mText;
        /**
         * Pixel height the header holds while refreshing, which a pull must reach to trigger a
         * refresh.
         */
        private final int mRefreshHeight;
        private boolean mRefreshing = false;

        RefreshHeader(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutInflater.from(context).inflate(R.layout.common_refresh_header, this);
            mContainer = findViewById(R.id.refresh_header_content);
            mProgress = findViewById(R.id.refresh_progress);
            mText = findViewById(R.id.refresh_text);
            mRefreshHeight = getResources().getDimensionPixelSize(R.dimen.common_refresh_header_height);
            setVisibleHeight(0);
        }

        boolean isRefreshing() {
            return mRefreshing;
        }

        int getVisibleHeight() {
            // Reads the layout-param height rather than the measured one, so it reflects the last
            // setVisibleHeight at once.
            return mContainer.getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
            // Clamped at 0, so an upward move can't give a negative height.
            lp.height = Math.max(0, height);
            mContainer.setLayoutParams(lp);
        }

        void onMove(float delta) {
            // A collapsed header opens only on a downward move; once it is open, upward moves
            // shrink it.
            if (getVisibleHeight() > 0 || delta > 0) {
                // The cast truncates, so a 0.5 px step adds nothing.
                setVisibleHeight(getVisibleHeight() + (int) delta);
                mText.setText(getVisibleHeight() >= mRefreshHeight
                        ? R.string.common_release_to_refresh : R.string.common_pull_to_refresh);
            }
        }

        /**
         * 松手：拉够高度则进入刷新并返回 true，否则收起
         */
        boolean releaseAction() {
            // A release while refreshing skips both branches and leaves the header as it is.
            if (!mRefreshing && getVisibleHeight() >= mRefreshHeight) {
                setRefreshing();
                return true;
            }
            if (!mRefreshing) {
                // A pull short of mRefreshHeight snaps closed.
                setVisibleHeight(0);
            }
            return false;
        }

        void setRefreshing() {
            mRefreshing = true;
            mProgress.setVisibility(View.VISIBLE);
            mText.setText(R.string.common_refreshing);
            setVisibleHeight(mRefreshHeight);
        }

        void reset() {
            mRefreshing = false;
            mProgress.setVisibility(View.GONE);
            mText.setText(R.string.common_pull_to_refresh);
            setVisibleHeight(0);
        }
    }
}
