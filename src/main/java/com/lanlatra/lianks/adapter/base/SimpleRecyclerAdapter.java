/*
 * Base for lists whose rows are SimpleViewHolder subclasses. Subclasses create the holders. This
 * class keeps the data list, binds each row by calling refreshView, and routes row clicks to one
 * optional listener. setListData or setHm swaps the list and redraws every row.
 */
package com.lanlatra.lianks.adapter.base;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，绑定时调用 holder.refreshView，并把条目点击交给 OnItemClickListener
 */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder<T>> {
    private List<T> mListData = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    // @Nullable：子类可声明可空的返回类型（RecyclerView 的 @NonNull 会传给未注解的重写）
    @Nullable
    @Override
    public abstract SimpleViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(SimpleViewHolder<T> holder, final int position) {
        // Item and position are captured at bind time, so a click reports the values from that
        // row's most recent bind.
        final T item = mListData.get(position);
        // 先设条目点击，holder 在 refreshView 里给同一个 View 设的监听优先
        holder.itemView.setOnClickListener(v -> {
            // The listener is read on each click, so one set after binding still takes effect.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item, position);
            }
        });
        holder.refreshView(item, position);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * 替换数据并刷新；保留调用方的列表引用，null 视为空列表
     */
    public void setListData(List<T> listData) {
        // The caller's list is used directly, so later changes to it appear only after another
        // notify call.
        mListData = listData != null ? listData : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 同 setListData
     */
    public void setHm(List<T> listData) {
        setListData(listData);
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int index);
    }
}
