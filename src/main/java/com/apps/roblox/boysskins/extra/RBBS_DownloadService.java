/*
 * start pairs a request with a callback, and execute spawns a fresh thread for each call. That
 * thread checks for HTTP 200, copies the body in 8 KB chunks and posts every step through
 * mainHandler in order. It posts percentages while bytes flow, then 100 and onCompleted, or
 * onFailed if any IOException occurs.
 */
package com.apps.roblox.boysskins.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into a file on a background thread and reports progress, then the result, on the
 * main thread. A failed download leaves no partial file.
 */
public final class RBBS_DownloadService {
    private RBBS_DownloadService() {}

    public interface DownloadCallback {
        void onProgress(int percent);

        void onFailed();

        void onCompleted();

        void onCancelled();
    }

    public static final class DownloadRequest {
        final String url;
        final String path;
        /** Whether the system notification area shows the download too; the app shows its own. */
        boolean notify = true;

        public DownloadRequest(String url, String path) {
            this.url = url;
            this.path = path;
        }

        public void setNotify(boolean notify) {
            this.notify = notify;
        }
    }

    public static final class Downloader {
        private final DownloadRequest request;
        private final DownloadCallback callback;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private Downloader(DownloadRequest request, DownloadCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        public static Downloader start(DownloadRequest request, DownloadCallback callback) {
            return new Downloader(request, callback);
        }

        public void execute(Context context) {
            new Thread(this::download).start();
        }

        private void download() {
            File file = new File(request.path);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                // Any status other than 200 goes to the catch block, the same as an I/O error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + connection.getResponseCode());
                // Is -1 when the server sends no length; per-chunk progress is then skipped and
                // only the final 100 is posted.
                long length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Example: with a length of 200000, this posts 50 after 100000 bytes; the
                        // done < length test leaves 100 to the single post after the loop.
                        if (length > 0 && done < length) post((int) (done * 100 / length));
                    }
                }
                post(100);
                // Posted after the 100 on the same handler, so the callback sees them in that
                // order.
                mainHandler.post(callback::onCompleted);
            } catch (IOException e) {
                // Removes whatever was written so far; a failure before the stream opens may find
                // no file to delete.
                file.delete();
                mainHandler.post(callback::onFailed);
            }
        }

        private void post(int percent) {
            mainHandler.post(() -> callback.onProgress(percent));
        }
    }
}
