/*
 * RecyclerView that wraps the caller's adapter in WrapAdapter together with header views, a single
 * loading footer and an optional empty view. When scrolling stops at the end, it asks a listener
 * for the next page. A load starts only if loadingMoreEnabled is set and isLoadingData is clear.
 * Starting one sets isLoadingData and shows the footer, and stopLoadMore clears both, so the
 * caller must call it after every page. Setting an empty view after the adapter rebuilds the
 * wrapper. Setting a GridLayoutManager after the adapter attaches the wrapper again.
 */
package com.lanlatra.common.reshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 只有上拉加载更多的 RecyclerView：滑到底部停下时回调 onLoadMore，列表为空时显示 errorView
 */
public class MRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onLoadMore();
    }

    /**
     * Protected so subclasses can add headers; each new WrapAdapter receives this list.
     */
    protected final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final ArrayList<BaseMoreFooter> mFootViews = new ArrayList<>();
    /**
     * The only footer; mFootViews holds just this one, and isAtEnd subtracts that count.
     */
    private final BaseMoreFooter mFootView;
    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;
    private View mEmptyView;
    private LoadingListener mLoadingListener;
    private boolean loadingMoreEnabled = true;
    /**
     * True from the onLoadMore call until stopLoadMore, which blocks repeated triggers.
     */
    private boolean isLoadingData = false;

    public MRecyclerView(Context context) {
        this(context, null);
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFootView = new BaseMoreFooter(context);
        mFootViews.add(mFootView);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 关闭后不再触发加载更多，footer 收起
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setState(BaseMoreFooter.STATE_COMPLETE);
        }
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /**
     * 加载更多结束（成功或失败都要调用），之后才能再次触发
     */
    public void stopLoadMore() {
        isLoadingData = false;
        mFootView.setState(BaseMoreFooter.STATE_COMPLETE);
    }

    /**
     * 列表为空时显示的 view（无数据或加载出错）
     */
    public void setErrorView(View errorView) {
        setEmptyView(errorView);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        // 已设置 adapter 时重新包装，让新的空 view 生效
        if (mAdapter != null) {
            // Rebuilds the wrapper around the same inner adapter, because the empty view is handed
            // to WrapAdapter only when one is constructed.
            setAdapter(mAdapter);
        }
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // A new wrapper on every call, sharing the header and footer lists held by this view.
        mWrapAdapter = new WrapAdapter(mHeaderViews, mFootViews, adapter, mEmptyView);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * adapter 先于 GridLayoutManager 设置时，也让 header、footer 和空 view 占满一行
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (mWrapAdapter != null && layout instanceof GridLayoutManager) {
            mWrapAdapter.onAttachedToRecyclerView(this);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 停下时最后一项已经露出就加载下一页
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && canLoadMore() && isAtEnd()) {
            // Set before the callback, so a stopLoadMore called synchronously inside onLoadMore
            // still leaves the footer complete.
            isLoadingData = true;
            mFootView.setState(BaseMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    // 列表最后是 footer（收起时高度为 0，不一定被布局），所以看它前面那一项是否可见
    private boolean isAtEnd() {
        LayoutManager layoutManager = getLayoutManager();
        // With one header, 20 data items and the footer, getItemCount is 22 and the threshold is
        // 22 - 1 - 1 = 20, the last data item. Layout managers that are not LinearLayoutManager or
        // a subclass never count as at the end.
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 - mFootViews.size();
    }

    /**
     * Protected so XRecyclerView can add its own condition.
     */
    protected boolean canLoadMore() {
        return loadingMoreEnabled && !isLoadingData;
    }
}
