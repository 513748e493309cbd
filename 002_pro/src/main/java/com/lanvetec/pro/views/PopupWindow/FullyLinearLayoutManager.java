package com.lanvetec.pro.views.PopupWindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView nested in a ScrollView or popup that must wrap all of its
 * items. The support library's auto-measure (on by default for LinearLayoutManager) lays out every
 * item when a dimension is wrap_content, so no measuring of its own is needed.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
