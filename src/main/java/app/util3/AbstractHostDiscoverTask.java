/*
 * Base for a background host scan that reports to a WifiAntiRubViewModel held only weakly, so a
 * running task does not keep the view model alive. Callers set the address range with setRange
 * before execute, and onPreExecute turns it into a host count. Each published HostBean is added to
 * the view model along with progress scaled to 0–10000. Completion optionally vibrates before
 * notifying the view model, and each UI-thread callback re-reads the reference and skips its work
 * once the reference is cleared.
 */
package app.util3;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;

import java.lang.ref.WeakReference;

import app.clean.viewmodel.WifiAntiRubViewModel;
import app.lib.wifi.common.network.host.HostBean;

public abstract class AbstractHostDiscoverTask extends AsyncTask<Void,
        HostBean, Void> {

    public final WeakReference<WifiAntiRubViewModel> viewRef;

    /**
     * Numerator of the reported progress fraction; this class only reads it.
     */
    public int progress = 0;

    public long deviceIp;
    public long rangeMin = 0;
    public long rangeMax = 0;
    public long rangeLength = 0;

    public AbstractHostDiscoverTask(WifiAntiRubViewModel viewModel) {
        this.viewRef = new WeakReference<>(viewModel);
    }

    public void setRange(long deviceIp, long min, long max) {
        this.deviceIp = deviceIp;
        rangeMin = min;
        rangeMax = max;
    }

    @Override
    public void onCancelled() {
        WifiAntiRubViewModel viewModel = null;
        if (this.viewRef != null) {
            viewModel = this.viewRef.get();
        }

        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        // Inclusive range size, e.g. min 10 and max 20 give 11; computed here, so setRange must
        // already have been called.
        rangeLength = (int) ((rangeMax - rangeMin) + 1);

        WifiAntiRubViewModel viewModel = null;
        if (this.viewRef != null) {
            viewModel = this.viewRef.get();
        }

        if (viewModel != null) {
            viewModel.onProgress(0);
        }
    }

    @Override
    public void onProgressUpdate(HostBean... values) {
        WifiAntiRubViewModel viewModel = null;
        if (this.viewRef != null) {
            viewModel = this.viewRef.get();
        }

        if (viewModel == null) {
            return;
        }

        // Results arriving after cancel are dropped, so an abandoned scan adds no hosts.
        if (isCancelled()) {
            return;
        }

        // A null value still lets progress below be reported without adding a host.
        if (values[0] != null) {
            viewModel.addHost(values[0]);
        }

        // Example: progress 5 of 11 gives 50000 / 11 = 4545, hundredths of a percent; the guard
        // skips the division when the range is empty or reversed.
        if (rangeLength > 0) {
            viewModel.onProgress((int) ((progress * 10000) / rangeLength));
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        WifiAntiRubViewModel viewModel = null;
        if (this.viewRef != null) {
            viewModel = this.viewRef.get();
        }

        if (viewModel == null) {
            return;
        }

        // Off unless the view model's prefs store vibrate_finish as true.
        if (viewModel.prefs.getBoolean("vibrate_finish", false)) {
            // vibrate device to indicate that scan has finished
            Vibrator vibrator = (Vibrator) viewModel.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(250);
        }

        viewModel.onDiscoveryFinished();
    }
}
