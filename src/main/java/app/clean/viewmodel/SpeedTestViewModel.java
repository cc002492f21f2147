/*
 * Runs a latency test and a download-speed test through a SpeedTester and publishes each result,
 * or -1 on error, to its own LiveData. Each start makes a fresh callback and stores its hashCode
 * as the current token. A callback writes only while its hashCode still equals that token, so
 * starting again or cancelling silences older callbacks. Clearing the view model cancels the
 * tester and resets both tokens.
 */
package app.clean.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.AndroidViewModel;

import android.app.Application;

import app.cleaner.SpeedTestImpl;
import app.cleaner.SpeedTester;
import core.log.Logger;

public class SpeedTestViewModel extends AndroidViewModel {
    public int latencyToken;
    public final MutableLiveData<Long> latency = new MutableLiveData<>();
    public final MutableLiveData<Long> downloadSpeed = new MutableLiveData<>();
    public int downloadToken;
    /**
     * Created with the view model; cancelTests checks it for null before cancelling.
     */
    public SpeedTester speedTester = new SpeedTestImpl();

    public SpeedTestViewModel(Application application) {
        super(application);
    }

    public void startLatencyTest() {
        LatencyCallback callback = new LatencyCallback();
        // Starting again replaces the token, so results from an earlier latency callback are
        // dropped.
        this.latencyToken = callback.hashCode();
        this.speedTester.measureLatency(callback);
    }

    public void startDownloadTest() {
        DownloadCallback callback = new DownloadCallback();
        // Starting again replaces the token, so results from an earlier download callback are
        // dropped.
        this.downloadToken = callback.hashCode();
        this.speedTester.measureDownloadSpeed(callback);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        cancelTests();
    }

    /**
     * The -1 tokens make late callbacks from the cancelled tests write nothing.
     */
    public void cancelTests() {
        if (this.speedTester != null) {
            this.speedTester.cancel();
        }
        this.latencyToken = -1;
        this.downloadToken = -1;
    }

    /**
     * Because these callbacks use setValue, the tester must deliver them on the main thread.
     */
    public class LatencyCallback implements SpeedTester.SpeedTestCallback {
        @Override
        public void onResult(long value) {
            if (SpeedTestViewModel.this.latencyToken == hashCode()) {
                SpeedTestViewModel.this.latency.setValue(value);
            }
        }

        @Override
        public void onError(String error) {
            if (SpeedTestViewModel.this.latencyToken == hashCode()) {
                Logger.error("SpeedTestViewModel", new Object[]{error});
                // -1 in latency marks a failed test.
                SpeedTestViewModel.this.latency.setValue(-1L);
            }
        }
    }

    /**
     * Same token check as LatencyCallback, applied to downloadToken and downloadSpeed.
     */
    public class DownloadCallback implements SpeedTester.SpeedTestCallback {
        @Override
        public void onResult(long value) {
            if (SpeedTestViewModel.this.downloadToken == hashCode()) {
                Logger.debug("DBG", new Object[]{" ISpeedTest value=" + value});
                SpeedTestViewModel.this.downloadSpeed.setValue(value);
            }
        }

        @Override
        public void onError(String error) {
            if (SpeedTestViewModel.this.downloadToken == hashCode()) {
                Logger.debug("DBG", new Object[]{" ISpeedTest error=" + error});
                // -1 in downloadSpeed marks a failed test.
                SpeedTestViewModel.this.downloadSpeed.setValue(-1L);
            }
        }
    }
}
