/*
 * Binds the device list fragment's header and RecyclerView fields from the inflated layout and
 * clears them again in unbind(). Neither view gets a click listener here.
 */
package com.box.wifihomelib.view.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.CommonHeaderView;

public class WifiAntiRubDeviceListFragment_ViewBinding implements Unbinder {
    public WifiAntiRubDeviceListFragment target;

    public WifiAntiRubDeviceListFragment_ViewBinding(WifiAntiRubDeviceListFragment target, View source) {
        this.target = target;
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WifiAntiRubDeviceListFragment target = this.target;
        // unbind() may run only once. A second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mHeaderView = null;
        target.mRecyclerView = null;
    }
}
