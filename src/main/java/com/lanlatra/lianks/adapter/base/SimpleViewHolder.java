/*
 * Base list row holder; subclasses override refreshView to bind one item, and the adapter passed
 * to the constructor is not kept.
 */
package com.lanlatra.lianks.adapter.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目基类，子类重写 refreshView 绑定数据
 */
public class SimpleViewHolder<T> extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView, SimpleRecyclerAdapter<T> adapter) {
        super(itemView);
    }

    /**
     * Context of the row's own view, available as soon as the holder is built.
     */
    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * 绑定数据；子类重写时先调用 super
     */
    public void refreshView(T data, int position) {
    }
}
