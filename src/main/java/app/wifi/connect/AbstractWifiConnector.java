/*
 * Turns Wi-Fi system broadcasts into calls on four listener lists, and maps the WifiConnector
 * operations onto five abstract methods a subclass implements. Connection changes fan out:
 * notifyConnection tells connect listeners and then rebuilds and sends the network list, so every
 * network-state broadcast and every refresh also resends the list. The lists have no locking and
 * notifications run on the main thread, so listeners must be added there too. destroy ends the
 * object's life: it unregisters the receiver and empties the lists.
 */
package app.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.lib.wifi.common.connect.ConnectListener;
import app.lib.wifi.common.connect.NetworkStateListener;
import app.lib.wifi.common.connect.WifiListListener;
import app.lib.wifi.common.connect.WifiStateListener;
import core.log.Logger;

/**
 * Listens to the Wi-Fi state, scan-result and network-state broadcasts and tells the listeners on
 * the main thread (the receiver runs there, and refresh is posted there). The current state is
 * told once right after construction, so listeners added just after it get it too.
 */
public abstract class AbstractWifiConnector implements WifiConnector {

    public Context context;
    public WifiManager wifiManager;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Listeners are only added, never removed one by one; destroy alone empties them. Each notify
     * loops over a copy, so a listener may add another while being told without a
     * ConcurrentModificationException.
     */
    public final List<ConnectListener> connectListeners = new ArrayList<>();
    public final List<NetworkStateListener> networkStateListeners = new ArrayList<>();
    public final List<WifiListListener> wifiListListeners = new ArrayList<>();
    public final List<WifiStateListener> wifiStateListeners = new ArrayList<>();

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An on/off change also resends the list, because getWifiList returns an empty list
            // while Wi-Fi is off.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                notifyWifiState(WifiState.of(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)));
                notifyWifiList();
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                notifyWifiList();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // Network-state listeners hear only when the broadcast carries NetworkInfo; the
                // connection check below runs either way.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    for (NetworkStateListener listener : new ArrayList<>(networkStateListeners)) {
                        listener.onNetworkStateChanged(info.getDetailedState());
                    }
                }
                notifyConnection();
            }
        }
    };

    /**
     * Kept as one Runnable so destroy can remove the very object the constructor posted; a fresh
     * method reference would not match.
     */
    public final Runnable refreshTask = this::refresh;

    public AbstractWifiConnector(Context context) {
        // The receiver is registered on this application context, and destroy must unregister it
        // on the same one.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        this.context.registerReceiver(receiver, filter);
        mainHandler.post(refreshTask);
    }

    public abstract boolean connect(WifiAccessPoint wifiAccessPoint);

    public abstract boolean connect(WifiAccessPoint wifiAccessPoint, String password);

    public abstract void enableWifi();

    public abstract void startScan();

    public abstract boolean removeNetwork(WifiAccessPoint wifiAccessPoint);

    /**
     * These WifiConnector methods pass straight to the abstract ones; connectWithPassword and
     * forget return the subclass's result unchanged.
     */
    @Override
    public void requestScan() {
        startScan();
    }

    @Override
    public void switchWifiOn() {
        enableWifi();
    }

    @Override
    public boolean connectWithPassword(WifiAccessPoint accessPoint, String password) {
        return connect(accessPoint, password);
    }

    @Override
    public boolean forget(WifiAccessPoint accessPoint) {
        return removeNetwork(accessPoint);
    }

    @Override
    public boolean isSaved(WifiAccessPoint accessPoint) {
        // Saved means a configured network with the same quoted SSID exists; BSSID and security
        // are not compared.
        return WifiConfigHelper.findSaved(wifiManager, accessPoint) != null;
    }

    @Override
    public void addConnectListener(ConnectListener listener) {
        connectListeners.add(listener);
    }

    @Override
    public void addNetworkStateListener(NetworkStateListener listener) {
        networkStateListeners.add(listener);
    }

    @Override
    public void addWifiListListener(WifiListListener listener) {
        wifiListListeners.add(listener);
    }

    @Override
    public void addWifiStateListener(WifiStateListener listener) {
        wifiStateListeners.add(listener);
    }

    /**
     * The SSID of the current connection without quotes, or null when not connected.
     */
    public String connectedSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // Disabled Wi-Fi counts as not connected even if WifiInfo still holds an earlier SSID.
        if (info == null || !wifiManager.isWifiEnabled()) {
            return null;
        }
        String ssid = WifiAccessPoint.unquote(info.getSSID());
        // The system reports "<unknown ssid>" when it cannot give the name; mapping it to null
        // makes such a connection read as not connected.
        return TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid) ? null : ssid;
    }

    @Override
    public WifiAccessPoint getConnectedAp() {
        String ssid = connectedSsid();
        if (ssid == null) {
            return null;
        }
        // Security comes from the first scan result with the same name; with none, capabilities
        // stay null, WifiAccessPoint stores an empty string and security() reads Open.
        String capabilities = null;
        for (ScanResult result : scanResults()) {
            if (ssid.equals(result.SSID)) {
                capabilities = result.capabilities;
                break;
            }
        }
        return new WifiAccessPoint(wifiManager.getConnectionInfo(), capabilities);
    }

    public List<ScanResult> scanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        // getScanResults may give null; callers always get a list.
        return results != null ? results : Collections.<ScanResult>emptyList();
    }

    /**
     * The nearby networks, one per name (the strongest signal), strongest first; empty while
     * Wi-Fi is off.
     */
    public List<WifiAccessPoint> getWifiList() {
        List<WifiAccessPoint> list = new ArrayList<>();
        if (!wifiManager.isWifiEnabled()) {
            return list;
        }
        String connected = connectedSsid();
        Map<String, WifiAccessPoint> byName = new LinkedHashMap<>();
        for (ScanResult result : scanResults()) {
            // Results with an empty name are dropped.
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            WifiAccessPoint known = byName.get(result.SSID);
            // Example: results for one name at -70 and then -55 dBm; the second replaces the
            // first, so only the -55 entry stays. With equal levels the earlier one is kept.
            if (known == null || known.level < result.level) {
                // connected marks every entry whose name matches the current connection, whichever
                // BSSID was strongest.
                byName.put(result.SSID, new WifiAccessPoint(result, result.SSID.equals(connected)));
            }
        }
        list.addAll(byName.values());
        // Levels are negative dBm, so b - a puts -40 before -80; values this small cannot overflow
        // the subtraction.
        Collections.sort(list, (a, b) -> b.level - a.level);
        return list;
    }

    public void notifyWifiState(WifiState state) {
        for (WifiStateListener listener : new ArrayList<>(wifiStateListeners)) {
            listener.onWifiStateChanged(state);
        }
    }

    public void notifyWifiList() {
        List<WifiAccessPoint> list = getWifiList();
        for (WifiListListener listener : new ArrayList<>(wifiListListeners)) {
            listener.onWifiListChanged(list);
        }
    }

    public void notifyConnection() {
        boolean connected = connectedSsid() != null;
        for (ConnectListener listener : new ArrayList<>(connectListeners)) {
            listener.onConnectChanged(connected);
        }
        notifyWifiList();
    }

    /**
     * Logs a step of a connection attempt; its outcome arrives through the network-state
     * broadcast.
     */
    public void logStep(String ssid, String msg) {
        Logger.log("WifiConnector", ssid, msg);
    }

    /**
     * Tells every listener the current Wi-Fi state, connection and nearby networks.
     */
    public void refresh() {
        // Listeners hear the on/off state first, then the connection, then the list that
        // notifyConnection sends.
        notifyWifiState(WifiState.of(wifiManager.getWifiState()));
        notifyConnection();
    }

    @Override
    public void destroy() {
        // Stops the constructor's pending refresh when destroy runs before it.
        mainHandler.removeCallbacks(refreshTask);
        // Unregistering a receiver that is not registered throws, so destroy must run only once.
        context.unregisterReceiver(receiver);
        connectListeners.clear();
        networkStateListeners.clear();
        wifiListListeners.clear();
        wifiStateListeners.clear();
    }
}
