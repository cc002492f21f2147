/*
 * Tracks Wi-Fi connectivity and prepares a host scan of the current subnet. When the connector
 * reports a connection, an Rx pipeline runs refreshNetworkInfo, which recomputes the scan bounds
 * from the helper's address and prefix length or takes them from preferences, and then publishes
 * the connected access point. startDiscovering hands those bounds to a HostDiscoverTask built with
 * this view model, while addHost grows hostList and onDiscoveryFinished flags completion. The
 * bounds stay 0 until a refresh has seen a network change, so refreshNetworkInfo has to run before
 * startDiscovering.
 */
package app.clean.viewmodel;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import core.log.Logger;
import app.util3.AbstractHostDiscoverTask;
import app.lib.wifi.common.HostDiscoverTask;
import app.util3.SchedulerTransformer;
import app.lib.wifi.common.connect.ConnectListener;
import app.lib.wifi.common.connect.NetworkStateListener;
import app.wifi.connect.WifiAccessPoint;
import app.wifi.connect.WifiConnector;
import app.wifi.connect.WifiConnectorImpl;
import app.lib.wifi.common.connect.WifiListListener;
import app.wifi.connect.WifiState;
import app.lib.wifi.common.connect.WifiStateListener;
import app.lib.wifi.common.network.host.HostBean;
import app.lib.wifi.common.network.host.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors the Wi-Fi connector's callbacks and scans hosts in the current subnet. The view model
 * registers itself for all four listener types, and onCleared() releases the connector again.
 */
public class WifiAntiRubViewModel extends AndroidViewModel implements ConnectListener, NetworkStateListener, WifiListListener, WifiStateListener {
    public SharedPreferences prefs;
    public WifiConnector wifiController;
    public NetworkHelper networkHelper;
    public AbstractHostDiscoverTask scanTask;
    public Disposable discoverySubscription;
    public long discoverStartTime;
    /**
     * Hash of the NetworkHelper at the last range computation; refreshNetworkInfo recomputes only
     * when the helper's hashCode differs, so the initial 0 lets the first refresh through unless
     * that hash is itself 0.
     */
    public int lastNetworkHash = 0;
    /**
     * Addresses in the long form produced by NetworkHelper.ipToLong; all three stay 0 until a
     * refresh sees a changed network, and startDiscovering passes them on as they are.
     */
    public long networkIp = 0L;
    public long startIp = 0L;
    public long endIp = 0L;

    public final MutableLiveData<List<HostBean>> hostList = new MutableLiveData<>();
    public final MutableLiveData<WifiAccessPoint> connectedWifi = new MutableLiveData<>();
    /**
     * Only onDiscoveryFinished sets this, always to true; nothing in this class resets it.
     */
    public final MutableLiveData<Boolean> discoveryFinished = new MutableLiveData<>();

    public WifiAntiRubViewModel(Application application) {
        super(application);

        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        networkHelper = new NetworkHelper(application );

        hostList.setValue(new ArrayList<>());

        wifiController = WifiConnectorImpl.createConnector(application);
        wifiController.addConnectListener(this);
        wifiController.addNetworkStateListener(this);
        wifiController.addWifiListListener(this);
        wifiController.addWifiStateListener(this);
    }

    /**
     * The network-state, Wi-Fi-state and list callbacks are ignored; only connection changes drive
     * this model.
     */
    @Override
    public void onNetworkStateChanged(NetworkInfo.DetailedState state) {
    }

    @Override
    public void onWifiStateChanged(WifiState state) {
    }
    @Override
    public void onWifiListChanged(List<WifiAccessPoint> wifiList) {

    }

    public void onProgress(int progress) {
        Logger.log("WifiAntiRubVM", "progress = " + progress);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (wifiController != null){
            wifiController.destroy();
            wifiController = null;
        }

        if (discoverySubscription != null){
            discoverySubscription.dispose();
        }
        stopDiscovering();
    }

    /**
     * Clearing scanTask means a later stopDiscovering does not cancel a task that has already
     * finished.
     */
    public void onDiscoveryFinished() {
        Logger.log("WifiAntiRubVM", "finishDiscovering()", "cost time = " + (System.currentTimeMillis() - discoverStartTime));
        scanTask = null;
        discoveryFinished.setValue(true);
    }

    /**
     * Refreshes the helper and recomputes the range only when its hash changed; an unchanged
     * network keeps the old range and any running scan.
     */
    public void refreshNetworkInfo() {
        networkHelper.refresh();
        if (networkHelper.networkInfo != null) {
            networkHelper.updateAddress();
        }
        // else skip updating ip
        if (lastNetworkHash != networkHelper.hashCode()) {
            Log.i("WifiAntiRubVM", "Network info has changed");

            lastNetworkHash = networkHelper.hashCode();

            // A running scan targets the old network's range, so it is cancelled before the bounds
            // change.
            stopDiscovering();

            networkIp = NetworkHelper.ipToLong(networkHelper.ipAddress);
            // With a custom range, the stored ip_start and ip_end are used as they are and nothing
            // is written back.
            if (prefs.getBoolean("ip_custom", false)) {
                startIp = NetworkHelper.ipToLong(prefs.getString("ip_start", "0.0.0.0"));
                endIp = NetworkHelper.ipToLong(prefs.getString("ip_end", "0.0.0.0"));
            } else {
                if (prefs.getBoolean("cidr_custom", false)) {
                    // A non-numeric cidr string makes parseInt throw NumberFormatException, which
                    // ends the refresh early and reaches ConnectErrorConsumer.
                    networkHelper.cidr = Integer.parseInt(prefs.getString("cidr", "24"));
                }
                int shift = 32 - networkHelper.cidr;

                // scan range from the address and prefix length; /31 and /32 keep the bounds
                if (networkHelper.cidr < 31) {
                    startIp = ((networkIp >> shift) << shift) + 1;
                    endIp = (startIp | ((1 << shift) - 1)) - 1;
                } else {
                    startIp = ((networkIp >> shift) << shift);
                    endIp = startIp | ((1 << shift) - 1);
                }

                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("ip_start", NetworkHelper.longToIp(startIp));
                ed.putString("ip_end", NetworkHelper.longToIp(endIp));
                ed.apply();
            }
        }
    }


    public void startDiscovering() {
        discoverStartTime = System.currentTimeMillis();
        Logger.log("WifiAntiRubVM", "startDiscovering()");
        scanTask = new HostDiscoverTask(this);
        scanTask.setRange(networkIp, startIp, endIp);
        scanTask.execute();
    }


    public void stopDiscovering() {
        Logger.log("WifiAntiRubVM",  "stopDiscovering()");
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
    }

    /**
     * Appends to the list instance held by hostList and sets it again so observers are notified;
     * setValue must run on the main thread.
     */
    public void addHost(HostBean hostBean) {
        List<HostBean> list = hostList.getValue();
        list.add(hostBean);
        hostList.setValue(list);
        Logger.log("WifiAntiRubVM",  "hostBean = " + hostBean, list.size());
    }

    /**
     * On connect the refresh runs inside an Rx pipeline whose result publishes the access point;
     * on disconnect only connectedWifi is cleared, while hostList and the range stay.
     */
    @Override
    public void onConnectChanged(boolean isConnected) {
        if (isConnected) {
            //connected
            discoverySubscription = Observable.create(new DiscoverObservable())
                    .compose(new SchedulerTransformer<>())
                    .subscribe(new DiscoverResultConsumer(),
                            new ConnectErrorConsumer());
        } else {
            // disconnected
            connectedWifi.setValue(null);
        }
    }

    /**
     * Emits one true after refreshNetworkInfo returns; if the refresh throws, the emitter reports
     * the error instead.
     */
    public class DiscoverObservable implements ObservableOnSubscribe<Boolean>{
        @Override
        public void subscribe( ObservableEmitter<Boolean> emitter) throws Exception {
            refreshNetworkInfo();
            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    public class DiscoverResultConsumer implements Consumer<Boolean> {
        @Override
        public void accept(Boolean aBoolean) throws Exception {
            // The connector is null once onCleared() has run, so a result arriving after teardown is
            // dropped.
            if (wifiController != null) {
                connectedWifi.setValue(wifiController.getConnectedAp());
            }
        }
    }


    /**
     * Errors from the refresh are discarded, so connectedWifi is not updated for that connection.
     */
    public class ConnectErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    }
}
