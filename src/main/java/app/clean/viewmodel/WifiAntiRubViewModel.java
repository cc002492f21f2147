package app.clean.viewmodel;

import a.o.r;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import app.lib.base.log.Logger;
import app.lib.wifi.common.DiscoverTask;
import app.lib.wifi.common.HostDiscoverTask;
import app.lib.wifi.common.SchedulerTransformer;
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

import d.a.a0.g;
import d.a.l;
import d.a.n;
import d.a.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors the Wi-Fi connector's callbacks and scans hosts in the current subnet. The view model
 * registers itself for all four listener types, and b() releases the connector again.
 */
public class WifiAntiRubViewModel extends a.o.a_2 implements ConnectListener, NetworkStateListener, WifiListListener, WifiStateListener {
    public SharedPreferences prefs;
    public WifiConnector wifiController;
    public NetworkHelper networkHelper;
    public DiscoverTask scanTask;
    public d.a.y.b_2 discoverySubscription;
    public long discoverStartTime;
    /**
     * This starts at 0, so the first refresh normally recomputes the scan range.
     */
    public int lastNetworkHash = 0;
    public long networkIp = 0L;
    public long startIp = 0L;
    public long endIp = 0L;

    public final r<List<HostBean>> hostList = new r<>();
    public final r<WifiAccessPoint> connectedWifi = new r<>();
    public final r<Boolean> discoveryFinished = new r<>();

    public WifiAntiRubViewModel(Application application) {
        super(application);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(application);
        prefs = sp;
        networkHelper = new NetworkHelper(application );

        // Seeds an empty list so that addHost can always append without a null check.
        hostList.b(new ArrayList<>());

        wifiController = WifiConnectorImpl.createConnector(application);
        wifiController.addConnectListener(this);
        wifiController.addNetworkStateListener(this);
        wifiController.addWifiListListener(this);
        wifiController.addWifiStateListener(this);
    }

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

    /**
     * The connector is destroyed and nulled here, so a late DiscoverResultConsumer skips its
     * update. The pending subscription and any running scan are also stopped.
     */
    @Override
    public void b() {
        super.b();
        if (wifiController != null){
            wifiController.destroy();
            wifiController = null;
        }

        d.a.y.b_2 subscription = discoverySubscription;
        if (subscription != null){
            subscription.dispose();
        }
        stopDiscovering2();
    }

    /**
     * Clearing scanTask means a later stopDiscovering2 does not cancel a task that has already
     * finished.
     */
    public void onDiscoveryFinished() {
        Logger.log("WifiAntiRubVM", "finishDiscovering()", "cost time = " + (System.currentTimeMillis() - discoverStartTime));
        scanTask = null;
        discoveryFinished.b(true);
    }

    public void refreshNetworkInfo() {
        networkHelper.refresh();
        if (networkHelper.networkInfo != null) {
            networkHelper.updateAddress();
        }
        // else skip updating ip
        if (lastNetworkHash != networkHelper.hashCode()) {
            Log.i("WifiAntiRubVM", "Network info has changed");

            lastNetworkHash = networkHelper.hashCode();

            // The old scan is stopped before networkIp and the bounds change under it.
            stopDiscovering2();

            networkIp = NetworkHelper.ipToLong(networkHelper.ipAddress);
            // A custom range is read from prefs as stored and is not written back.
            if (prefs.getBoolean("ip_custom", false)) {
                startIp = NetworkHelper.ipToLong(prefs.getString("ip_start", "0.0.0.0"));
                endIp = NetworkHelper.ipToLong(prefs.getString("ip_end", "0.0.0.0"));
            } else {
                if (prefs.getBoolean("cidr_custom", false)) {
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

                // The derived bounds are saved so that "ip_start" and "ip_end" always hold the
                // range last computed.
                SharedPreferences.Editor ed = prefs.edit();
                ed.putString("ip_start", NetworkHelper.longToIp(startIp));
                ed.putString("ip_end", NetworkHelper.longToIp(endIp));
                ed.apply();
            }
        }
    }


    public void startDiscovering2() {
        discoverStartTime = System.currentTimeMillis();
        Logger.log("WifiAntiRubVM", "startDiscovering()");
        scanTask = new HostDiscoverTask(this);
        // The scan is given the device address along with the range bounds.
        scanTask.setRange(networkIp, startIp, endIp);
        scanTask.execute();
    }


    public void stopDiscovering2() {
        Logger.log("WifiAntiRubVM",  "stopDiscovering()");
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
    }

    /**
     * Mutates the list currently held and passes the same instance back to hostList.
     */
    public void addHost(HostBean hostBean) {
        List<HostBean> list = hostList.a();
        list.add(hostBean);
        hostList.b(list);
        Logger.log("WifiAntiRubVM",  "hostBean = " + hostBean, list.size());
    }

    @Override
    public void onConnectChanged(boolean isConnected) {
        // On connect, the network info is refreshed first, and only then is the connected access
        // point published. Any failure goes to ConnectErrorConsumer, which ignores it.
        if (isConnected) {
            //connected
            discoverySubscription = l.create(new DiscoverObservable())
                    .compose(new SchedulerTransformer<>())
                    .subscribe(new DiscoverResultConsumer(),
                            new ConnectErrorConsumer());
        } else {
            // disconnected
            connectedWifi.b((WifiAccessPoint) null);
        }
    }

    public class DiscoverObservable implements o<Boolean>{
        @Override
        public void a( n<Boolean> emitter) throws Exception {
            refreshNetworkInfo();
            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    public class DiscoverResultConsumer implements g<Boolean> {
        @Override
        public void accept(Boolean aBoolean) throws Exception {
            // The connector is null once b() has run, so a result arriving after teardown is
            // dropped.
            if (wifiController != null) {
                connectedWifi.b(wifiController.getConnectedAp());
            }
        }
    }


    public class ConnectErrorConsumer implements g<Throwable> {
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    }
}
