// Stand-in for the com.lzy.okgo 2.x HTTP library: only the members this SDK calls, done with okhttp3.
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback that writes the response body to destFileDir/destFileName and hands the File to
 * onSuccess. downloadProgress is reported on the main thread while the file is written.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // A null destFileDir or destFileName makes this stub throw a NullPointerException, unlike
        // OkGo, which falls back to a default download folder and to a file name taken from the
        // response or its URL.
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        ResponseBody body = response.body();
        final long totalSize = body.contentLength();
        long currentSize = 0;
        long startTime = SystemClock.elapsedRealtime();
        long lastReport = 0;
        long reportedSize = -1;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                currentSize += len;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS || currentSize == totalSize) {
                    lastReport = now;
                    reportedSize = currentSize;
                    postProgress(currentSize, totalSize, startTime, now);
                }
            }
            if (reportedSize != currentSize) {
                postProgress(currentSize, totalSize, startTime, SystemClock.elapsedRealtime());
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(final long currentSize, final long totalSize, long startTime, long now) {
        final float progress = totalSize > 0 ? (float) currentSize / totalSize : 0f;
        long elapsed = now - startTime;
        final long networkSpeed = elapsed > 0 ? currentSize * 1000 / elapsed : currentSize;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }
}
