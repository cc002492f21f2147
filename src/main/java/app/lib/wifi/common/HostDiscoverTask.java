package app.lib.wifi.common;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.clean.viewmodel.WifiAntiRubViewModel;
import app.lib.wifi.common.network.host.HostBean;
import app.lib.wifi.common.network.host.NetworkHelper;
import app.util3.AbstractHostDiscoverTask;

/**
 * Sweeps the range given by setRange: each address from rangeMin to rangeMax is asked once whether
 * it is reachable, and no other address is contacted. Every answer counts as progress; a reachable
 * address is published as a HostBean (this device, deviceIp, as type 1).
 */
public class HostDiscoverTask extends AbstractHostDiscoverTask {
    public static final int THREADS = 16;
    public static final int TIMEOUT_MS = 1000;

    public HostDiscoverTask(WifiAntiRubViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public Void doInBackground(Void... params) {
        ExecutorService pool = Executors.newFixedThreadPool(THREADS);
        for (long ip = rangeMin; ip <= rangeMax && !isCancelled(); ip++) {
            pool.execute(new ProbeRunnable(ip));
        }
        pool.shutdown();
        try {
            pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // cancel(true) interrupts the sweep: the probes not yet run are dropped
            pool.shutdownNow();
        }
        return null;
    }

    public class ProbeRunnable implements Runnable {
        public final long ip;

        public ProbeRunnable(long ip) {
            this.ip = ip;
        }

        @Override
        public void run() {
            if (isCancelled()) {
                return;
            }
            HostBean host = null;
            try {
                byte[] addr = {(byte) (ip >> 24), (byte) (ip >> 16), (byte) (ip >> 8), (byte) ip};
                if (InetAddress.getByAddress(addr).isReachable(TIMEOUT_MS)) {
                    String address = NetworkHelper.longToIp(ip);
                    host = new HostBean(ip == deviceIp ? 1 : 0, address, address);
                }
            } catch (IOException e) {
                // not reachable
            }
            synchronized (HostDiscoverTask.this) {
                progress++;
            }
            publishProgress(host);
        }
    }
}
