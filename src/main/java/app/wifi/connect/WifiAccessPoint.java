package app.wifi.connect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.box.wifihomelib.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One Wi-Fi network: from a scan result, or the connected one from WifiInfo. Serializable, so a
 * screen can hand it on under the "wifi" argument.
 */
public class WifiAccessPoint implements Serializable {

    /**
     * The name without quotes.
     */
    public String ssid;
    public String bssid;
    /**
     * Signal in dBm.
     */
    public int level;
    /**
     * The scan result's capabilities, e.g. "[WPA2-PSK-CCMP][ESS]"; empty when unknown.
     */
    public String capabilities = "";
    public int frequency;
    public boolean connected;
    public int linkSpeed;
    public int ipAddress;

    public WifiAccessPoint(ScanResult result, boolean connected) {
        ssid = result.SSID;
        bssid = result.BSSID;
        level = result.level;
        capabilities = result.capabilities != null ? result.capabilities : "";
        frequency = result.frequency;
        this.connected = connected;
    }

    public WifiAccessPoint(WifiInfo info, String capabilities) {
        ssid = unquote(info.getSSID());
        bssid = info.getBSSID();
        level = info.getRssi();
        this.capabilities = capabilities != null ? capabilities : "";
        frequency = info.getFrequency();
        linkSpeed = info.getLinkSpeed();
        ipAddress = info.getIpAddress();
        connected = true;
    }

    public static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The name in quotes, as WifiInfo.getSSID() and WifiConfiguration.SSID give it.
     */
    public String SSID() {
        return "\"" + ssid + "\"";
    }

    public String name() {
        return ssid;
    }

    public int level() {
        return level;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isEncrypt() {
        return !"Open".equals(security());
    }

    /**
     * WEP, WPA3, WPA2, WPA, EAP or Open, read from the capabilities.
     */
    public String security() {
        if (capabilities.contains("WEP")) {
            return "WEP";
        } else if (capabilities.contains("SAE")) {
            return "WPA3";
        } else if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return "WPA2";
        } else if (capabilities.contains("WPA")) {
            return "WPA";
        } else if (capabilities.contains("EAP")) {
            return "EAP";
        }
        return "Open";
    }

    /**
     * The rows of the detail page: signal, security, band, and for the connected network its link
     * speed and IP address.
     */
    public List<Arg> createArgsList(Context context) {
        List<Arg> args = new ArrayList<>();
        args.add(new Arg(context.getString(R.string.wifi_arg_signal), level + " dBm"));
        args.add(new Arg(context.getString(R.string.wifi_arg_security), security()));
        if (frequency > 0) {
            args.add(new Arg(context.getString(R.string.wifi_arg_frequency), frequency < 3000 ? "2.4 GHz" : "5 GHz"));
        }
        if (connected && linkSpeed > 0) {
            args.add(new Arg(context.getString(R.string.wifi_arg_speed), linkSpeed + " Mbps"));
        }
        if (connected && ipAddress != 0) {
            args.add(new Arg(context.getString(R.string.wifi_arg_ip), (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff)
                    + "." + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff)));
        }
        return args;
    }

    /**
     * One row of the detail page.
     */
    public static class Arg implements Serializable {
        public String name;
        public String value;

        public Arg(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
