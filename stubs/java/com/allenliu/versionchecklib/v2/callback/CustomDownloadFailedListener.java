// Stand-in for versionchecklib v2: the app makes the "download failed" dialog; its views with ids
// versionchecklib_failed_dialog_retry and versionchecklib_failed_dialog_cancel retry or close.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadFailedListener {

    Dialog getCustomDownloadFailed(Context context, UIData versionBundle);
}
