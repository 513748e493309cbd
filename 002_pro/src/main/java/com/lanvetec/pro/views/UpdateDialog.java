package com.lanvetec.pro.views;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog of the app-update flow whose content is the given layout, set at once so that callers
 * can look up its views right after construction.
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
