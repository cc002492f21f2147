/*
 * Streams an HTTP GET response body to disk. download enqueues the call and returns at once, and
 * the rest happens in OkHttp's callback. A transport error or a non-2xx status reports failure
 * with a message. Otherwise the body is copied in 8 KB chunks, progress is reported on each
 * whole-percent change, and onDownloadSuccess fires only after the output stream is closed.
 */
package app.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a folder through OkHttp, under the last segment of the URL's path. The
 * callback runs on OkHttp's thread; cancelling the returned Call ends in onDownloadFailed.
 */
public class FileDownloader {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static volatile FileDownloader instance;

    /**
     * One client is shared by every download, so all calls reuse its connection pool and
     * dispatcher.
     */
    public final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    public Call download(String url, final String dir, final Callback callback) {
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onDownloadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early
                // HTTP-failure return, which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onDownloadFailed("HTTP " + response.code());
                        return;
                    }
                    // response.request() is the final request after any redirects, so the file
                    // name comes from the last URL that was reached.
                    List<String> segments = response.request().url().pathSegments();
                    File folder = new File(dir);
                    // If the folder cannot be made, opening the FileOutputStream throws an
                    // IOException, and the catch turns it into onDownloadFailed.
                    folder.mkdirs();
                    File file = new File(folder, segments.get(segments.size() - 1));
                    // contentLength is -1 when the server sends no length. The total > 0 check
                    // then skips all progress calls, so only success or failure is reported.
                    long total = body.contentLength();
                    long done = 0;
                    // Starts at -1 so the first chunk always reports. For example, with a total of
                    // 1000 and a first read of 5 bytes, 5*100/1000 = 0, which differs from -1, so
                    // onDownloading(0) fires.
                    int percent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Told once per whole percent.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = (int) (done * 100 / total);
                                callback.onDownloading(percent);
                            }
                        }
                    }
                    callback.onDownloadSuccess(file);
                } catch (IOException e) {
                    callback.onDownloadFailed(e.getMessage());
                }
            }
        });
        return call;
    }

    public interface Callback {
        void onDownloading(int progress);

        void onDownloadSuccess(File file);

        void onDownloadFailed(String errorMsg);
    }
}
