package app.util3;

import android.util.Log;

import app.cleaner.SpeedTestImpl;

public class NetSpeedDetector {

    public c.d.b.a.c_2 connectionClass;

    public c.d.b.a.b_2 connectionManager = c.d.b.a.b_2.c();

    public static volatile NetSpeedDetector instance;

    /**
     * connectionClass stays UNKNOWN until the registered listener receives its first callback.
     */
    public NetSpeedDetector() {
        connectionClass = c.d.b.a.c_2.UNKNOWN;
        c.d.b.a.d_2.a();
        ConnectionListener connectionListener = new ConnectionListener();
        connectionManager.a(connectionListener);
    }

    public static NetSpeedDetector getInstance() {
        // Double-checked locking. The volatile field makes other threads see a fully constructed
        // instance.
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

    public class ConnectionListener implements c.d.b.a.b_2.c_2 {

        @Override
        public void a(c.d.b.a.c_2 connectionClass) {
            // Overwritten on every callback, so readers only ever see the latest value.
            NetSpeedDetector.this.connectionClass = connectionClass;
            Log.d("NetSpeedDetector", "mConnectionClass = " + connectionClass.toString());
        }
    }
}
