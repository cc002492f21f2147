package app.clean.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.AndroidViewModel;

import android.app.Application;

import app.cleaner.SpeedTestImpl;
import app.cleaner.SpeedTester;
import core.log.Logger;

/**
 * Only the most recently started test of each kind may publish. Every listener's hashCode is
 * recorded as a token and checked again in each callback.
 */
public class SpeedTestViewModel extends AndroidViewModel {
    public int primaryToken;
    public final MutableLiveData<Long> primarySpeed = new MutableLiveData<>();
    public final MutableLiveData<Long> secondarySpeed = new MutableLiveData<>();
    public int secondaryToken;
    public SpeedTester speedTester = new SpeedTestImpl();

    public SpeedTestViewModel(Application application) {
        super(application);
    }

    public void startPrimaryTest() {
        PrimarySpeedListener callback = new PrimarySpeedListener();
        // Starting again replaces the token, so results from an earlier primary listener are
        // dropped.
        this.primaryToken = callback.hashCode();
        this.speedTester.measureLatency(callback);
    }

    public void startSecondaryTest() {
        SecondarySpeedListener callback = new SecondarySpeedListener();
        // Starting again replaces the token, so results from an earlier secondary listener are
        // dropped.
        this.secondaryToken = callback.hashCode();
        this.speedTester.measureDownloadSpeed(callback);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        cancelTests();
    }

    /**
     * Setting both tokens to -1 makes callbacks that arrive after cancel publish nothing.
     */
    public void cancelTests() {
        if (this.speedTester != null) {
            this.speedTester.cancel();
        }
        this.primaryToken = -1;
        this.secondaryToken = -1;
    }

    public class PrimarySpeedListener implements SpeedTester.SpeedTestCallback {
        @Override
        public void onResult(long j) {
            if (SpeedTestViewModel.this.primaryToken == hashCode()) {
                SpeedTestViewModel.this.primarySpeed.setValue(Long.valueOf(j));
            }
        }

        @Override
        public void onError(String str) {
            if (SpeedTestViewModel.this.primaryToken == hashCode()) {
                Logger.error("SpeedTestViewModel", new Object[]{str});
                // -1 marks a failed primary test in primarySpeed.
                SpeedTestViewModel.this.primarySpeed.setValue(Long.valueOf(-1));
            }
        }
    }

    public class SecondarySpeedListener implements SpeedTester.SpeedTestCallback {
        @Override
        public void onResult(long j) {
            if (SpeedTestViewModel.this.secondaryToken == hashCode()) {
                Logger.debug("DBG", new Object[]{" ISpeedTest j=" + j});
                SpeedTestViewModel.this.secondarySpeed.setValue(Long.valueOf(j));
            }
        }

        @Override
        public void onError(String str) {
            if (SpeedTestViewModel.this.secondaryToken == hashCode()) {
                Logger.debug("DBG", new Object[]{" ISpeedTest str=" + str});
                // -1 marks a failed secondary test in secondarySpeed.
                SpeedTestViewModel.this.secondarySpeed.setValue(Long.valueOf(-1));
            }
        }
    }
}
