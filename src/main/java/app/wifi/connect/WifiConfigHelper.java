package app.wifi.connect;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Saved-network bookkeeping through WifiManager's configured networks.
 */
public class WifiConfigHelper {

    /**
     * The saved configuration with the access point's SSID, or null.
     */
    public static WifiConfiguration findSaved(WifiManager wifiManager, WifiAccessPoint accessPoint) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (accessPoint.SSID().equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Saves the network and returns its network id (-1 on failure). Without a password a saved
     * network is reused (an encrypted one that is not saved fails); with one it is saved again
     * with that password.
     */
    public static int addNetwork(WifiManager wifiManager, WifiAccessPoint accessPoint, String password) {
        WifiConfiguration saved = findSaved(wifiManager, accessPoint);
        if (saved != null) {
            if (password == null) {
                return saved.networkId;
            }
            wifiManager.removeNetwork(saved.networkId);
        }
        String security = accessPoint.security();
        if (password == null && !"Open".equals(security)) {
            return -1;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = accessPoint.SSID();
        if ("Open".equals(security)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if ("WEP".equals(security)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = "\"" + password + "\"";
        }
        return wifiManager.addNetwork(config);
    }

    /**
     * Removes the saved network with the access point's SSID; false when none is saved or the
     * system refuses.
     */
    public static boolean removeNetwork(WifiManager wifiManager, WifiAccessPoint accessPoint) {
        WifiConfiguration saved = findSaved(wifiManager, accessPoint);
        if (saved == null) {
            return false;
        }
        boolean removed = wifiManager.removeNetwork(saved.networkId);
        wifiManager.saveConfiguration();
        return removed;
    }
}
