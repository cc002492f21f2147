package app.wifi.ui.fragment;

import androidx.lifecycle.Observer;

import com.box.wifihomelib.view.fragment.AccelerateScanResultFragment;

import java.util.List;

public final class AccelerateResultObserver implements Observer {
    public final AccelerateScanResultFragment fragment;

    public AccelerateResultObserver(AccelerateScanResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Casts each value to List for setApps; any non-List value throws ClassCastException.
     */
    @Override
    public final void onChanged(Object it) {
        fragment.setApps((List) it);
    }
}
