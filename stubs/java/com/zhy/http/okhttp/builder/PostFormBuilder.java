// Stand-in for okhttputils (com.zhy.http.okhttp): a multipart POST of form fields and files.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    /**
     * Always multipart here, whereas okhttputils sends the fields url-encoded when no file is
     * added.
     */
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public PostFormBuilder addParams(String name, String value) {
        body.addFormDataPart(name, value);
        return this;
    }

    public PostFormBuilder addFile(String name, String fileName, File file) {
        body.addFormDataPart(name, fileName, RequestBody.create(MediaType.get("application/octet-stream"), file));
        return this;
    }

    @Override
    public RequestCall build() {
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        return new RequestCall(request.post(body.build()).tag(tag).build());
    }
}
