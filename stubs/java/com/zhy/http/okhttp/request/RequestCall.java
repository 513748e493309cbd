// Stand-in for okhttputils (com.zhy.http.okhttp): runs one built request on the shared client and
// reports to its callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    /** The id handed to the callbacks; no caller gives a request an id of its own. */
    private static final int ID = 0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request. onBefore, then onResponse or onError, then onAfter run on the main
     * thread; parseNetworkResponse runs on OkHttp's thread. A response outside 2xx is an error.
     */
    public <T> void execute(final Callback<T> callback) {
        runOnMain(() -> callback.onBefore(request, ID));
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, call, new IOException("HTTP " + response.code() + " from " + request.url()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    runOnMain(() -> {
                        callback.onResponse(result, ID);
                        callback.onAfter(ID);
                    });
                } catch (Exception e) {
                    fail(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void fail(final Callback<T> callback, final Call call, final Exception e) {
        runOnMain(() -> {
            callback.onError(call, e, ID);
            callback.onAfter(ID);
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
