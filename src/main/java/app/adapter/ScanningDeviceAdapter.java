/*
 * Binds each HostBean found during a scan to the item_anti_rub_scanning row. Only the name text
 * view is filled; unlike the connected-device rows, no type icon is set.
 */
package app.adapter;

import android.content.Context;

import com.box.wifihomelib.R;

import app.lib.wifi.common.network.host.HostBean;
import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class ScanningDeviceAdapter extends LayoutAdapter<HostBean> {

    public ScanningDeviceAdapter(Context context, List<HostBean> data) {
        super(context, R.layout.item_anti_rub_scanning, data);
    }

    @Override
    public void convert(ViewHolder holder, HostBean antiRubDevice) {
        holder.setText(R.id.tv_device_name, antiRubDevice.name);
    }
}
