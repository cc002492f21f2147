/*
 * Binds each SettingsBean to a row by setting its icon and name from resource ids, with the row
 * layout chosen by the caller.
 */
package app.adapter;

import android.content.Context;

import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.ViewHolder;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.SettingsBean;

import java.util.List;

public class SettingsAdapter extends LayoutAdapter<SettingsBean> {
    public SettingsAdapter(Context mContext, int layoutId, List<SettingsBean> datas) {
        super(mContext, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, SettingsBean settingsBean) {
        holder.setImageResource(R.id.iv_icon, settingsBean.icon);
        // The name is a string resource id, so it goes through setTextRes rather than setText.
        holder.setTextRes(R.id.tv_name, settingsBean.name);
    }
}
