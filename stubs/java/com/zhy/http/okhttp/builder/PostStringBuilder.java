// Stand-in for okhttputils (com.zhy.http.okhttp): a POST whose body is one string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType PLAIN_TEXT = MediaType.get("text/plain; charset=utf-8");

    private String content = "";
    private MediaType mediaType = PLAIN_TEXT;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    /**
     * The body's type; null (as MediaType.parse gives for a malformed type) keeps plain text.
     */
    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType == null ? PLAIN_TEXT : mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return new RequestCall(request.post(RequestBody.create(mediaType, content)).tag(tag).build());
    }
}
