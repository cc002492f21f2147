/*
 * Wraps the platform WifiManager held by the superclass to switch Wi-Fi on, start scans, join and
 * forget access points, and read the current SSID. Joining passes the network id from
 * WifiConfigHelper.addNetwork straight to enableNetwork. Removal goes through
 * WifiConfigHelper.removeNetwork and then the inherited refresh.
 */
package app.wifi.connect;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiConnectorImpl extends AbstractWifiConnector {

    public WifiConnectorImpl(Context context) {
        super(context);
    }

    /**
     * Static factory that returns the connector typed as the WifiConnector interface.
     */
    public static WifiConnector createConnector(Context context) {
        return new WifiConnectorImpl(context);
    }

    /**
     * Delegates with a null password, then logs the connecting step.
     */
    @Override
    public boolean connect(WifiAccessPoint wifiAccessPoint) {
        boolean accepted = connect(wifiAccessPoint, null);
        logStep(wifiAccessPoint.SSID(), "开始连接...");
        return accepted;
    }

    @Override
    public void enableWifi() {
        // setWifiEnabled is called only while the radio is off, so repeated calls do nothing once
        // Wi-Fi is on.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    @Override
    public boolean connect(WifiAccessPoint wifiAccessPoint, String password) {
        // Returns true early, without adding a configuration, when the access point's SSID equals
        // the SSID of the current connection. The comparison uses plain equals and, unlike
        // getCurrentSsid, strips no quotes.
        if (wifiManager.getConnectionInfo() != null && wifiAccessPoint.SSID()
                .equals(wifiManager.getConnectionInfo().getSSID())) {
            return true;
        }

        // Passing true for the second argument of enableNetwork asks the platform to try this
        // network in place of the other configured ones. The boolean result reports whether the
        // request was accepted, not whether the link is up.
        boolean accepted = wifiManager.enableNetwork(
                WifiConfigHelper.addNetwork(wifiManager, wifiAccessPoint, password), true);
        logStep(wifiAccessPoint.SSID(), "开始连接...");
        return accepted;
    }

    @Override
    public void startScan() {
        wifiManager.startScan();
    }

    /**
     * 根据wifi信息获取本地连接的ssid
     */
    public static String getCurrentSsid(Context context) {
        String ssid = null;

        WifiInfo info = ((WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        if (info != null) {
            // Strips the double quotes the platform puts around SSIDs. The method returns null
            // only when no WifiInfo is available.
            ssid = info.getSSID().replace("\"", "");
        }

        return ssid;
    }

    @Override
    public boolean removeNetwork(WifiAccessPoint wifiAccessPoint) {
        // refresh runs whatever the removal result was, and the helper's result is then returned
        // unchanged.
        boolean result = WifiConfigHelper.removeNetwork(wifiManager, wifiAccessPoint);
        refresh();
        return result;
    }
}
