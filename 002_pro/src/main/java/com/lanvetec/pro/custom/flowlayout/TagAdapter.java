package com.lanvetec.pro.custom.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout, one per item.
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    public TagAdapter(T[] datas) {
        tagDatas = Arrays.asList(datas);
    }

    int getCount() {
        return tagDatas.size();
    }

    T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
