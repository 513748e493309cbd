package com.lanvetec.pro.views.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row layout for every item: each row inflates layoutId and convert binds the item at its
 * position. The list is kept as passed, so callers change it and call notifyDataSetChanged().
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected Context context;
    private final int layoutId;
    private final List<T> datas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    protected List<T> getData() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        Context inflateContext = context != null ? context : parent.getContext();
        return LayoutInflater.from(inflateContext).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }
}
