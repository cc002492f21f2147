/*
 * Turns the Wi-Fi connector's connection, network-state, list and Wi-Fi-state callbacks into
 * LiveData for the UI, and passes scan, switch-on, connect, forget and saved checks straight to
 * the connector. The constructor creates the connector and registers this view model for all four
 * callbacks; onCleared destroys it and drops the reference. Every callback publishes with
 * setValue, which LiveData allows only on the main thread.
 */
package app.clean.viewmodel;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.net.NetworkInfo;

import core.log.Logger;
import app.lib.wifi.common.connect.ConnectListener;
import app.lib.wifi.common.connect.NetworkStateListener;
import app.wifi.connect.WifiAccessPoint;
import app.wifi.connect.WifiConnector;
import app.wifi.connect.WifiConnectorImpl;
import app.lib.wifi.common.connect.WifiListListener;
import app.wifi.connect.WifiState;
import app.lib.wifi.common.connect.WifiStateListener;

import java.util.List;

public class WifiViewModel extends AndroidViewModel implements ConnectListener, NetworkStateListener, WifiListListener, WifiStateListener {
    public final MutableLiveData<WifiState> wifiStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<WifiAccessPoint> connectedWifiLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<WifiAccessPoint>> wifiListLiveData = new MutableLiveData<>();
    public final MutableLiveData<NetworkInfo.DetailedState> stateLiveData = new MutableLiveData<>();

    /**
     * Null after onCleared; the pass-through methods below use it without a check, so they must
     * only be called before the view model is cleared.
     */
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
        wifiListLiveData.setValue(wifiList);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (wifiController != null){
            wifiController.destroy();
            wifiController = null;
        }
    }

    /**
     * Asks the connector each time instead of reading the cached connectedWifiLiveData value.
     */
    public WifiAccessPoint getConnectedWifi() {
        return wifiController.getConnectedAp();
    }

    public void requestScan() {
        wifiController.requestScan();
    }

    public void switchWifiOn() {
        wifiController.switchWifiOn();
    }

    @Override
    public void onConnectChanged(boolean isConnected) {
        Logger.log("WifiViewModel", "onConnectChanged", isConnected);

        // On connect the access point is read from the connector, since the callback carries only
        // a flag; on disconnect null tells observers nothing is connected.
        if (isConnected) {
            //connected
            connectedWifiLiveData.setValue(wifiController.getConnectedAp());
        } else {
            //disconnected
            connectedWifiLiveData.setValue(null);
        }
    }

    public boolean isSaved(WifiAccessPoint accessPoint) {
        return  wifiController.isSaved(accessPoint);
    }

    @Override
    public void onWifiStateChanged(WifiState state) {
        Logger.log("WifiViewModel", "onStateChanged", state);
        wifiStateLiveData.setValue(state);
    }

    @Override
    public void onNetworkStateChanged(NetworkInfo.DetailedState state) {
        // Receives every detailed network state change, such as connecting or obtaining an
        // address.
        stateLiveData.setValue(state);
    }

    public boolean connectWithPassword(WifiAccessPoint accessPoint, String password) {
        return wifiController.connectWithPassword(accessPoint, password);
    }

    public boolean forget(WifiAccessPoint accessPoint) {
        return wifiController.forget(accessPoint);
    }
}
