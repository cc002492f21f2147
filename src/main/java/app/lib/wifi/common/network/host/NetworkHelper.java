package app.lib.wifi.common.network.host;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Objects;

/**
 * The connected network as the LAN scan sees it: the active network, this device's IPv4 address on
 * Wi-Fi and the prefix length of its subnet. Equal hash codes mean the same network.
 */
public class NetworkHelper {
    public Context context;
    public NetworkInfo networkInfo;
    public String ipAddress = "0.0.0.0";
    /** Prefix length; stays 32 (this address alone) when the link does not give one. */
    public int cidr = 32;
    public String bssid;

    public NetworkHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reads the active network; networkInfo is null when there is none. */
    public void refresh() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = cm.getActiveNetworkInfo();
    }

    /** Takes this device's address from the Wi-Fi connection and the prefix length from its link. */
    public void updateAddress() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        // WifiInfo holds the address with its first byte lowest
        ipAddress = longToIp(Integer.reverseBytes(info.getIpAddress()) & 0xffffffffL);
        bssid = info.getBSSID();
        cidr = 32;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            LinkProperties lp = cm.getLinkProperties(network);
            if (lp == null) {
                continue;
            }
            for (LinkAddress la : lp.getLinkAddresses()) {
                if (ipAddress.equals(la.getAddress().getHostAddress())) {
                    cidr = la.getPrefixLength();
                }
            }
        }
    }

    public static long ipToLong(String ip) {
        long result = 0;
        for (String part : ip.split("\\.")) {
            result = (result << 8) | Integer.parseInt(part);
        }
        return result;
    }

    public static String longToIp(long ip) {
        return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
    }

    @Override
    public int hashCode() {
        return Objects.hash(networkInfo == null ? -1 : networkInfo.getType(), bssid, ipAddress, cidr);
    }
}
