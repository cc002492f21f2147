/*
 * Measures network speed in two independent ways and hands each result to a SpeedTestCallback.
 * measureLatency runs the system ping binary against pingHost and reports the whole-millisecond
 * part of the average round trip. measureDownloadSpeed downloads a test file into a local
 * directory, reports bytes per second, then deletes the file. Both run as RxJava Observables
 * passed through SchedulerTransformer, with one consumer for the value and one for errors. The
 * static downloadUrl, filled by preloadDownloadUrl, overrides the built-in address, and the
 * instance field downloadCall keeps the live download so cancel can stop it.
 */
package app.cleaner;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.common.FileDownloader;
import app.util3.SchedulerTransformer;
import app.file.SizeFormatter;
import app.util.AppContext;

import core.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import okhttp3.Call;

public class SpeedTestImpl implements SpeedTester {

    public static String downloadUrl;
    /**
     * The host that measureLatency pings; setPingHost points it elsewhere.
     */
    public static String pingHost = "203.0.113.10";
    /**
     * Set by DownloadSubscriber when a download starts; only the latest call is kept, so cancel
     * reaches just that one.
     */
    public Call downloadCall;

    /**
     * Runs on an IO thread; the emitted address is stored statically, and any error is dropped,
     * leaving downloadUrl unchanged.
     */
    @SuppressLint("CheckResult")
    public static void preloadDownloadUrl() {
        Observable.create(SpeedTestImpl::emitDefaultUrl).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(SpeedTestImpl::setDownloadUrl, SpeedTestImpl::ignoreError);
    }

    /**
     * Nothing runs until subscription; the download starts inside DownloadSubscriber, and its
     * listener later supplies the value or the error.
     */
    @Override
    @SuppressLint("CheckResult")
    public void measureDownloadSpeed(SpeedTestCallback callback) {
        Observable.create(new DownloadSubscriber())
                .compose(new SchedulerTransformer<>())
                .subscribe(new SpeedConsumer(this, callback), new DownloadErrorConsumer(this, callback));
    }

    @Override
    public void cancel() {
        // Only the download is affected; a running ping is not stopped.
        if (downloadCall != null) {
            downloadCall.cancel();
        }
    }

    public class DownloadErrorConsumer implements Consumer<Throwable> {
        public final SpeedTestCallback callback;

        public DownloadErrorConsumer(SpeedTestImpl speedTestImpl, SpeedTestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void accept(Throwable th) throws Exception {
            // A null callback means errors are dropped silently.
            if (callback != null) {
                callback.onError(th.getMessage());
            }
        }
    }

    public class SpeedConsumer implements Consumer<Long> {
        public final SpeedTestCallback callback;

        public SpeedConsumer(SpeedTestImpl speedTestImpl, SpeedTestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void accept(Long speed) throws Exception {
            if (callback != null) {
                callback.onResult(speed);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void measureLatency(SpeedTestCallback callback) {
        Observable.create(new PingSubscriber(this))
                .compose(new SchedulerTransformer<>())
                .subscribe(new LatencyConsumer(this, callback), new PingErrorConsumer(this, callback));
    }

    public class PingSubscriber implements ObservableOnSubscribe<Long> {

        public PingSubscriber(SpeedTestImpl speedTestImpl) {}

        @Override
        public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
            String delay = "";
            try {
                // With -c 4, four echo requests are sent, so the summary line appears only after
                // all of them.
                Process process = Runtime.getRuntime().exec("/system/bin/ping -c 4 " + pingHost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        // Takes the average from the summary: for "rtt min/avg/max/mdev =
                        // 10.123/20.456/30.1/2.0 ms", the first slash at index 20 or later is the
                        // one after 10.123, and the text up to the next dot is 20, so fractional
                        // milliseconds are dropped.
                        if (line.contains("avg")) {
                            int slash = line.indexOf("/", 20);
                            delay = line.substring(slash + 1, line.indexOf(".", slash));
                        }
                    } else {
                        // The output is read to its end: the process and its streams are let go.
                        process.destroy();
                        Log.d("SpeedTester", "delay = " + delay);
                        // If no line held avg, delay is still empty and parseLong throws, which
                        // the catch turns into onError.
                        emitter.onNext(Long.parseLong(delay));
                        emitter.onComplete();
                        return;
                    }
                }
            } catch (Exception e) {
                emitter.onError(e);
            }
        }
    }

    public class PingErrorConsumer implements Consumer<Throwable> {

        public final SpeedTestCallback callback;

        public PingErrorConsumer(SpeedTestImpl speedTestImpl, SpeedTestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void accept(Throwable th) throws Exception {
            if (callback != null) {
                callback.onError(th.getMessage());
            }
        }
    }

    public class LatencyConsumer implements Consumer<Long> {

        public final SpeedTestCallback callback;

        public LatencyConsumer(SpeedTestImpl speedTestImpl, SpeedTestCallback callback) {
            this.callback = callback;
        }

        @Override
        public void accept(Long delay) throws Exception {
            if (callback != null) {
                callback.onResult(delay);
            }
        }
    }

    /**
     * Always emits the same fixed address; a failure goes to onError instead.
     */
    public static void emitDefaultUrl(ObservableEmitter<String> source) throws Exception {
        try {
            source.onNext("https://download.example/speedtest/cesu.zip");
            source.onComplete();
        } catch (Exception e) {
            source.onError(e);
        }
    }

    /**
     * Static, so the address persists for every later DownloadSubscriber in the process.
     */
    public static void setDownloadUrl(String url) throws Exception {
        downloadUrl = url;
        Logger.log("SpeedTester", new Object[]{"found download url = " + downloadUrl});
    }

    public static void setPingHost(String host) {
        pingHost = host;
    }

    /**
     * Passing an error consumer, even an empty one, keeps RxJava from routing the error to its
     * global error handler.
     */
    public static void ignoreError(Throwable th) throws Exception {}

    public class DownloadSubscriber implements ObservableOnSubscribe<Long> {

        @Override
        public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
            Application context = AppContext.getApplication();
            // The file goes to the app's OBB directory when one is available, otherwise to the
            // external storage root.
            String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (context.getObbDir() != null) {
                cacheDir = context.getObbDir().getAbsolutePath();
            }
            String testUrl = "https://download.example/speedtest/cesu.zip";
            // A preloaded non-empty address overrides the built-in one; null or empty keeps the
            // default.
            if (!TextUtils.isEmpty(SpeedTestImpl.downloadUrl)) {
                testUrl = SpeedTestImpl.downloadUrl;
            }
            // Timing starts before the request is issued, so connection setup counts toward the
            // measured time.
            long startTime = System.currentTimeMillis();
            Log.d("SpeedTester", "download url = " + testUrl);
            // Saved on the outer instance so cancel can stop it; the emitter is completed later
            // from DownloadListener.
            downloadCall = FileDownloader.getInstance().download(testUrl, cacheDir,
                    new DownloadListener(this, startTime, emitter));
        }

        public class DownloadListener implements FileDownloader.Callback {
            public final ObservableEmitter emitter;
            public final long startTime;

            public DownloadListener(DownloadSubscriber subscriber, long startTime, ObservableEmitter emitter) {
                this.startTime = startTime;
                this.emitter = emitter;
            }

            @Override
            public void onDownloading(int progress) {
                Logger.log("SpeedTester", new Object[]{"onDownloading", Integer.valueOf(progress)});
            }

            @Override
            public void onDownloadSuccess(File file) {
                long endTime = System.currentTimeMillis();
                long timeCost = endTime - this.startTime;
                long fileSize = file.length();
                // Bytes per second, truncated: 5,000,000 bytes in 2,000 ms gives 5,000,000,000 /
                // 2,000 = 2,500,000, and a zero duration counts as 1 ms so the division never
                // fails.
                long speed = (1000 * fileSize) / Math.max(timeCost, 1L);
                // The test file is removed before the value is emitted, so no download is left on
                // disk.
                SizeFormatter.deleteFile(file);
                this.emitter.onNext(speed);
                this.emitter.onComplete();
                Logger.log("SpeedTester", new Object[]{Long.valueOf(this.startTime), Long.valueOf(endTime),
                        Long.valueOf(timeCost), Long.valueOf(fileSize), speed + "B/S"});
            }

            @Override
            public void onDownloadFailed(String errorMsg) {
                try {
                    // The message is wrapped in a plain Throwable, which DownloadErrorConsumer
                    // passes on through getMessage.
                    this.emitter.onError(new Throwable(errorMsg));
                    Logger.log("SpeedTester", new Object[]{"onDownloadFailed", errorMsg});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
