// Stand-in for okhttputils (com.zhy.http.okhttp): logs each request and, if asked, each response
// with its text body, to the Android log under a tag.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder line = new StringBuilder(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            line.append(' ').append(buffer.readUtf8());
        }
        // Writes one debug-level line without headers, whereas okhttputils logs requests and
        // responses over several lines at error level.
        Log.d(tag, line.toString());
        Response response = chain.proceed(request);
        if (showResponse) {
            String text = isText(response.body() == null ? null : response.body().contentType())
                    ? response.peekBody(MAX_LOGGED_BODY).string() : "";
            Log.d(tag, response.code() + " " + request.url() + " " + text);
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml") || type.subtype().contains("x-www-form-urlencoded"));
    }
}
