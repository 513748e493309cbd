// Stand-in for versionchecklib v2 (DownloadBuilder): shows the app's version dialog; its commit
// button downloads the file with okhttp3 (showing the app's progress dialog, or its failure
// dialog with retry) and then opens the package installer on it.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final UIData uiData;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Integer newestVersionCode;
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;
    private CustomDownloadFailedListener downloadFailedListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /** A file already downloaded whose version code is at least this one is installed again. */
    public DownloadBuilder setNewestVersionCode(Integer versionCode) {
        newestVersionCode = versionCode;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        downloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadFailedListener(CustomDownloadFailedListener listener) {
        downloadFailedListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        // With no custom dialog the download starts at once, where the library would first show
        // its own version dialog.
        if (versionDialogListener == null) {
            download(context);
            return;
        }
        final Dialog dialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        onClick(dialog, "versionchecklib_version_dialog_commit", new Runnable() {
            @Override
            public void run() {
                download(context);
            }
        });
        onClick(dialog, "versionchecklib_version_dialog_cancel", null);
        dialog.show();
    }

    /** Wires the view with the library's id name in the dialog: dismiss, then run the action. */
    private static void onClick(final Dialog dialog, String idName, final Runnable action) {
        Context context = dialog.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = id == 0 ? null : dialog.findViewById(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (action != null) {
                        action.run();
                    }
                }
            });
        }
    }

    private void download(final Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File target = new File(dir, "versionchecklib/" + context.getPackageName() + ".apk");
        if (target.exists() && newestVersionCode != null) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(target.getPath(), 0);
            if (info != null && info.versionCode >= newestVersionCode) {
                install(context, target);
                return;
            }
        }
        // Without a downloading listener no progress is shown at all; the library would fall back
        // to its own downloading dialog and a notification.
        final Dialog progressDialog = downloadingDialogListener == null ? null
                : downloadingDialogListener.getCustomDownloadingDialog(context, 0, uiData);
        if (progressDialog != null) {
            progressDialog.show();
            downloadingDialogListener.updateUI(progressDialog, 0, uiData);
        }
        Request request;
        try {
            request = new Request.Builder().url(uiData.getDownloadUrl()).build();
        } catch (RuntimeException badUrl) {
            failed(context, progressDialog);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(context, progressDialog);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File part = new File(target.getPath() + ".part");
                    part.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                progress(progressDialog, percent);
                            }
                        }
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    progress(progressDialog, 100);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            install(context, target);
                        }
                    });
                } catch (IOException e) {
                    failed(context, progressDialog);
                }
            }
        });
    }

    private void progress(final Dialog progressDialog, final int percent) {
        if (progressDialog == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadingDialogListener.updateUI(progressDialog, percent, uiData);
            }
        });
    }

    private void failed(final Context context, final Dialog progressDialog) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Without a failure listener the failure is silent and there is no retry, where
                // the library would show its own failure dialog.
                if (downloadFailedListener == null) {
                    return;
                }
                Dialog dialog = downloadFailedListener.getCustomDownloadFailed(context, uiData);
                onClick(dialog, "versionchecklib_failed_dialog_retry", new Runnable() {
                    @Override
                    public void run() {
                        download(context);
                    }
                });
                onClick(dialog, "versionchecklib_failed_dialog_cancel", null);
                dialog.show();
            }
        });
    }

    private static void install(Context context, File apk) {
        // A file:// address is what the installer gets; the VM policy would refuse to pass it on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException noInstaller) {
            // nothing on this device installs packages
        }
    }
}
