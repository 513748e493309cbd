/*
 * A dialog whose only content is a default ProgressBar on a transparent window.
 */
package com.lanvetec.pro.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Ring progress dialog shown while a request runs.
 */
public class LoadProgress extends Dialog {

    public LoadProgress(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        // getWindow can return null, hence the check; the transparent background leaves only the
        // ring visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
