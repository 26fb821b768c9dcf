/*
 * Declares the listener interfaces of the older request API and a downloader that copies a URL
 * into a file on its own thread. FileDownloader.start spawns a thread that runs download. download
 * sends one OkHttp GET, with a Range header when resuming, and reports the expected total once
 * through onContentLength. It then reports every written chunk through onProgress(done, false) and
 * the end through onProgress(done, true). A failed or unsuccessful response returns without any
 * further call.
 */
package OurUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Listener types of the older request API (used with framework.RequestTask) and a file
 * downloader that reports its progress.
 */
public class OurRequestManager {

    /**
     * Called on every state change of a request: loading, then finished.
     */
    public interface RequestListener {
        void onStateChanged();
    }

    /**
     * Adds no methods, so any onStateChanged lambda fits it as well as RequestListener.
     */
    public interface StateListener extends RequestListener {
    }

    public interface RequestStateListener extends RequestListener {
    }

    public interface OnRequestStateListener extends RequestListener {
    }

    public static class DownloadRequest {

        /**
         * Called on the download thread.
         */
        public interface Listener {
            /**
             * total is the offset plus the body length, e.g. 1000 + 4000 = 5000, or the body's own
             * negative length when the server sends none.
             */
            void onContentLength(long total);

            void onProgress(long process, boolean isFinish);
        }
    }

    /**
     * Downloads a url into a file on a background thread. start(offset) resumes from the given
     * byte offset (appending to the file); a failed download reports no finish.
     */
    public static class FileDownloader {

        private static final int BUFFER_SIZE = 8192;

        private final String url;
        private final File dest;
        private final DownloadRequest.Listener listener;

        public FileDownloader(String url, File dest, DownloadRequest.Listener listener) {
            this.url = url;
            this.dest = dest;
            this.listener = listener;
        }

        public void start(final long offset) {
            new Thread(() -> download(offset), "FileDownloader").start();
        }

        private void download(long offset) {
            Request.Builder builder = new Request.Builder().url(url);
            if (offset > 0) {
                // An open-ended range asks for everything from offset onward, e.g. offset 1000
                // gives "bytes=1000-".
                builder.addHeader("Range", "bytes=" + offset + "-");
            }
            try (Response response = new OkHttpClient().newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                // Any success code other than 206 means the range was ignored and the whole file
                // is coming, so counting restarts at zero and the file is overwritten instead of
                // appended to.
                if (response.code() != 206) {
                    offset = 0;
                }
                long length = body.contentLength();
                listener.onContentLength(length < 0 ? length : offset + length);
                long done = offset;
                try (InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(dest, offset > 0)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // done counts from the offset, so progress after resuming continues the
                        // earlier total.
                        listener.onProgress(done, false);
                    }
                }
                // Reached only when the whole stream was read and written without an IOException.
                listener.onProgress(done, true);
            } catch (IOException e) {
                // The listener hears of no finish, so the caller keeps its progress state.
            }
        }
    }
}
