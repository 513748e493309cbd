/*
 * Holder whose item view must itself be a TextView; the constructor casts it to label, else
 * ClassCastException.
 */
package com.lanvetec.pro.countrypick;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class LetterHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public LetterHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView;
    }
}
