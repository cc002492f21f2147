package app.wifi.ui.fragment;

import a.o.s;

import com.box.wifihomelib.view.fragment.AccelerateScanResultFragment;

import java.util.List;

public final class AccelerateResultObserver implements s {
    public final AccelerateScanResultFragment fragment;

    public AccelerateResultObserver(AccelerateScanResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Casts each value to List for onScanResult; any non-List value throws ClassCastException.
     */
    @Override
    public final void a(Object it) {
        fragment.onScanResult((List) it);
    }
}
