// Stand-in for okhttputils (com.zhy.http.okhttp): saves the response body to a file, reporting
// progress on the main thread, and hands over the file.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    /**
     * A null directory means the temporary directory; a null name means the URL's last segment.
     */
    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        String name = destFileName;
        if (name == null) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.get(segments.size() - 1);
        }
        File dir = new File(destFileDir != null ? destFileDir : System.getProperty("java.io.tmpdir"));
        // Throws when the directory cannot be made, whereas okhttputils calls mkdirs and carries
        // on.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        byte[] buffer = new byte[8192];
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                done += read;
                final float progress = total > 0 ? done * 1.0f / total : 0f;
                int percent = (int) (progress * 100);
                // Posts progress only when the whole percent changes, whereas okhttputils posts it
                // after every read.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    MAIN.post(() -> inProgress(progress, total, id));
                }
            }
        }
        if (total <= 0) {
            MAIN.post(() -> inProgress(1.0f, file.length(), id));
        }
        return file;
    }
}
