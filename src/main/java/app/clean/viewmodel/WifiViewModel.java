package app.clean.viewmodel;

import a.o.r;

import android.app.Application;
import android.net.NetworkInfo;

import app.lib.base.log.Logger;
import app.lib.wifi.common.connect.ConnectListener;
import app.lib.wifi.common.connect.NetworkStateListener;
import app.wifi.connect.WifiAccessPoint;
import app.wifi.connect.WifiConnector;
import app.wifi.connect.WifiConnectorImpl;
import app.lib.wifi.common.connect.WifiListListener;
import app.wifi.connect.WifiState;
import app.lib.wifi.common.connect.WifiStateListener;

import java.util.List;

/**
 * Republishes each connector callback into its own observable field.
 */
public class WifiViewModel extends a.o.a_2 implements ConnectListener, NetworkStateListener, WifiListListener, WifiStateListener {
    /**
     * Holds the latest WifiState from onWifiStateChanged.
     */
    public final r<WifiState> hostsLiveData = new r<>();
    public final r<WifiAccessPoint> connectedWifiLiveData = new r<>();
    public final r<List<WifiAccessPoint>> wifiListLiveData = new r<>();
    public final r<NetworkInfo.DetailedState> stateLiveData = new r<>();

    public WifiConnector wifiController;

    public WifiViewModel(Application application) {
        super(application);
        wifiController = WifiConnectorImpl.createConnector(application);
        wifiController.addConnectListener(this);
        wifiController.addNetworkStateListener(this);
        wifiController.addWifiListListener(this);
        wifiController.addWifiStateListener(this);

    }

    @Override
    public void onWifiListChanged(List<WifiAccessPoint> wifiList) {
        Logger.log("WifiViewModel", "onWifiChanged", wifiList);
        wifiListLiveData.b(wifiList);
    }

    /**
     * After this the connector is null. getConnectedWifi, connect, disconnect, isSaved,
     * connectWithPassword and forget must not be called afterwards.
     */
    @Override
    public void b() {
        super.b();
        if (wifiController != null){
            wifiController.destroy();
            wifiController = null;
        }
    }

    public WifiAccessPoint getConnectedWifi() {
        return wifiController.getConnectedAp();
    }

    public void connect() {
        wifiController.connect();
    }

    public void disconnect() {
        wifiController.disconnect();
    }

    @Override
    public void onConnectChanged(boolean isConnected) {
        Logger.log("WifiViewModel", "onConnectChanged", isConnected);

        // On connect the current access point is published; on disconnect null is published, so
        // observers clear their display.
        if (isConnected) {
            //connected
            connectedWifiLiveData.b(wifiController.getConnectedAp());
        } else {
            //disconnected
            connectedWifiLiveData.b((WifiAccessPoint) null);
        }
    }

    public boolean isSaved(WifiAccessPoint accessPoint) {
        return  wifiController.isSaved(accessPoint);
    }

    @Override
    public void onWifiStateChanged(WifiState state) {
        Logger.log("WifiViewModel", "onStateChanged", state);
        hostsLiveData.b(state);
    }

    @Override
    public void onNetworkStateChanged(NetworkInfo.DetailedState state) {
        stateLiveData.b(state);
    }

    /**
     * Returns the connector's own result unchanged.
     */
    public boolean connectWithPassword(WifiAccessPoint accessPoint, String password) {
        return wifiController.connectWithPassword(accessPoint, password);
    }

    public boolean forget(WifiAccessPoint accessPoint) {
        return wifiController.forget(accessPoint);
    }
}
