/*
 * Renders discovered access points as rows holding the network name and a signal icon. The icon is
 * picked from the dBm reading turned into a level and from whether the network is encrypted. The
 * layout comes from the caller and must hold tv_wifi_name and iv_wifi_strength.
 */
package app.adapter;

import android.content.Context;

import com.box.wifihomelib.R;

import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.ViewHolder;
import app.wifi.connect.WifiAccessPoint;

import core.log.Logger;

import java.util.List;

public class WifiListAdapter extends LayoutAdapter<WifiAccessPoint> {

    public WifiListAdapter(Context context, int layoutId, List<WifiAccessPoint> discoveredWifiAplist) {
        super(context, layoutId, discoveredWifiAplist);
    }

    @Override
    public void convert(ViewHolder holder, WifiAccessPoint ap) {
        holder.setText(R.id.tv_wifi_name, ap.name());
        // 将信号强度 (dBm) 换算成等级
        int level = ap.level();
        // Readings above -55 dBm are capped at level 5. Lower readings are shifted by 100 and
        // scaled by 4/45 with integer division: -70 gives 30*4/45 = 2, and -56 gives 44*4/45 = 3.
        if (level > -55) {
            level = 5;
        } else {
            level = (ap.level() + 100) * 4 / 45;
        }
        Logger.debug("DBG", new Object[]{ap.name(), ap.level(), level});
        int wifiStrengthImgRes;
        // Level 5 shares the level-4 icon. Levels 0 and 1 use the one-bar default, and so do
        // negative results from readings below -100 dBm (Java division truncates toward zero).
        switch (level) {
            case 2:
                if (ap.isEncrypt()) {
                    wifiStrengthImgRes = R.drawable.ic_home_wifi_lock_2;
                } else {
                    wifiStrengthImgRes = R.drawable.ic_home_wifi_unlock_2;
                }
                break;
            case 3:
                if (ap.isEncrypt()) {
                    wifiStrengthImgRes = R.drawable.ic_home_wifi_lock_3;
                } else {
                    wifiStrengthImgRes = R.drawable.ic_home_wifi_unlock_3;
                }
                break;
            case 4:
            case 5:
                if (ap.isEncrypt()) {
                    wifiStrengthImgRes = R.drawable.ic_home_wifi_lock_4;
                } else {
                    wifiStrengthImgRes = R.drawable.ic_home_wifi_unlock_4;
                }
                break;
            default:
                if (ap.isEncrypt()) {
                    wifiStrengthImgRes = R.drawable.ic_home_wifi_lock_1;
                } else {
                    wifiStrengthImgRes = R.drawable.ic_home_wifi_unlock_1;
                }
                break;
        }
        holder.setImageResource(R.id.iv_wifi_strength, wifiStrengthImgRes);
    }
}
