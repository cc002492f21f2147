/*
 * Lazily created, process-wide holder of the latest connection-quality class from the
 * ConnectionClassManager library. The constructor starts from UNKNOWN and registers a listener
 * that overwrites connectionClass on each bandwidth-state change. refreshData only delegates to
 * SpeedTestImpl.
 */
package app.util3;

import android.util.Log;

import app.cleaner.SpeedTestImpl;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

public class NetSpeedDetector {

    public ConnectionQuality connectionClass;

    public ConnectionClassManager connectionManager = ConnectionClassManager.getInstance();

    public static volatile NetSpeedDetector instance;

    public NetSpeedDetector() {
        connectionClass = ConnectionQuality.UNKNOWN;
        DeviceBandwidthSampler.getInstance();
        connectionManager.register(new ConnectionListener());
    }

    /**
     * The volatile field makes the fully built instance visible to other threads, and the second
     * check inside the lock stops two threads from each building one and registering two
     * listeners.
     */
    public static NetSpeedDetector getInstance() {
        if (instance == null) {
            synchronized (NetSpeedDetector.class) {
                if (instance == null) {
                    instance = new NetSpeedDetector();
                }
            }
        }
        return instance;
    }

    public void refreshData(){
        SpeedTestImpl.preloadDownloadUrl();
    }

    /**
     * Non-static so it can write the enclosing detector's field.
     */
    public class ConnectionListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality connectionClass) {
            NetSpeedDetector.this.connectionClass = connectionClass;
            Log.d("NetSpeedDetector", "mConnectionClass = " + connectionClass.toString());
        }
    }
}
