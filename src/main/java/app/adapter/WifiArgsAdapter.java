/*
 * Shows WifiAccessPoint.Arg entries as name/value rows in a layout chosen by the caller. That
 * layout must contain tv_args_name and tv_args_value, because convert writes both views for every
 * item.
 */
package app.adapter;

import android.content.Context;

import com.box.wifihomelib.R;

import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.ViewHolder;
import app.wifi.connect.WifiAccessPoint;

import java.util.List;

public class WifiArgsAdapter extends LayoutAdapter<WifiAccessPoint.Arg> {

    public WifiArgsAdapter(Context context, int layoutId, List<WifiAccessPoint.Arg> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(ViewHolder holder, WifiAccessPoint.Arg arg) {
        holder.setText(R.id.tv_args_name, arg.name);
        holder.setText(R.id.tv_args_value, arg.value);
    }
}
