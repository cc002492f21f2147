/*
 * Binds each HostBean in a connected-device list to the item_anti_rub_connected row layout. Each
 * row shows the host name and a type icon chosen from the host's type field.
 */
package app.adapter;

import android.content.Context;

import com.box.wifihomelib.R;

import app.lib.wifi.common.network.host.HostBean;
import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class ConnectedDeviceAdapter extends LayoutAdapter<HostBean> {

    public ConnectedDeviceAdapter(Context context, List<HostBean> data) {
        super(context, R.layout.item_anti_rub_connected, data);
    }

    @Override
    public void convert(ViewHolder holder, HostBean antiRubDevice) {
        int deviceTypeImgRes;
        // Type 0 gets the generic "others" icon. Every other value, including negative ones, gets
        // the phone icon.
        if (antiRubDevice.type == 0) {
            deviceTypeImgRes = R.drawable.ic_device_list_others;
        } else {
            deviceTypeImgRes = R.drawable.ic_device_list_phone;
        }
        holder.setImageResource(R.id.iv_device_type, deviceTypeImgRes);
        holder.setText(R.id.tv_device_name, antiRubDevice.name);
    }
}
