/*
 * Robolectric tests for the speed test screen, opened from the status card's speed-test view. The
 * tests run against a local HTTP server whose request path sets the response size, and
 * SpeedTestImpl's static ping host and download URL are pointed at that server. openFromStatusCard
 * lets the real latency fail, so each test starts from the stopped state. The test then swaps in
 * DevicePing, which posts a fixed latency and optionally a fixed download speed on the main
 * looper. The tests check the delay, download and upload figures, the result page, the failure
 * toast, the Stop/Test again button and its disabling when the network drops.
 */
package com.box.wifihomelib.view.activity;

import static com.box.wifihomelib.view.activity.WifiOptimizeActivityTest.awaitResult;
import static com.box.wifihomelib.view.activity.WifiOptimizeActivityTest.started;
import static com.box.wifihomelib.view.activity.WifiOptimizeActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.clean.viewmodel.SpeedTestViewModel;
import app.cleaner.SpeedTestImpl;
import app.core.home.util.SpeedFormatter;
import app.ui.click.SafeClickListener;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiSpeedTestActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    /**
     * The toast text the screen shows when a measurement fails. Tests compare it exactly.
     */
    static final String UNSTABLE = "网络不稳定，建议重新测速";

    HttpServer server;
    ActivityController<WifiSpeedTestActivity> controller;

    /** A local server: "/SIZE/cesu.zip" is a file of SIZE zero bytes, anything else 404; each after a fixed wait. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which serve reads back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // For "/2000000/cesu.zip" the split gives "", "2000000", "cesu.zip", so index 1 is the
            // size.
            String size = exchange.getRequestURI().getPath().split("/")[1];
            try {
                // The fixed 200 ms wait makes every download take real time on the server's
                // thread. The stop test relies on a download that ends after the tap.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // A non-numeric size such as "missing" gets a 404, with -1 meaning no body.
            if (!size.matches("\\d+")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The declared length equals the bytes written. Integer.parseInt caps the size at the
            // int range, which the sizes used here fit.
            exchange.sendResponseHeaders(200, Long.parseLong(size));
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[Integer.parseInt(size)]);
            }
        });
        server.start();
        SpeedTestImpl.setPingHost("127.0.0.1");
        AppHost.connectWifi("HomeNet", "Cafe");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    void serve(String first) throws Exception {
        SpeedTestImpl.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/" + first + "/cesu.zip");
    }

    @Test
    public void statusCardSpeedTestMeasuresTheDownloadToTheResultPage() throws Exception {
        serve("2000000");
        WifiSpeedTestActivity test = openFromStatusCard();
        // With a null download, DevicePing falls back to the real download from the local server.
        test.speedTester.speedTester = new DevicePing(12, null);
        tap(test.mBtnOperate);
        AppHost.idle(10);
        assertEquals("12ms", text(test.mTvDelay));

        // downloadSpeed stays 0 until a measurement lands, so nonzero marks the end of the
        // download.
        until(() -> test.downloadSpeed != 0);
        assertTrue(test.downloadSpeed > 0);
        assertEquals(SpeedFormatter.formatSpeed(test.downloadSpeed), text(test.mTvDownload));
        assertFalse("the file is deleted", new File(AppHost.app().getObbDir(), "cesu.zip").exists());

        CommonCleanResultFragment result = awaitResult(test);
        assertFalse(text(test.mTvUpload).isEmpty());
        assertEquals("Download speed " + text(test.mTvDownload), result.mTvTitle.getText().toString());
        assertEquals("About " + SpeedFormatter.formatRate(test.downloadSpeed) + " broadband", result.mTvSubtitle.getText().toString());
    }

    @Test
    public void aBiggerFileGivesAHigherSpeed() throws Exception {
        serve("16384");
        long small = measure();
        serve("4194304");
        long big = measure();
        assertTrue(small + " < " + big, small > 0 && big > small);
    }

    long measure() {
        // The view model is built without any activity, so only the download path runs.
        SpeedTestViewModel model = new SpeedTestViewModel(AppHost.app());
        model.startDownloadTest();
        until(() -> model.downloadSpeed.getValue() != null);
        return model.downloadSpeed.getValue();
    }

    @Test
    public void aFailedDownloadStopsTheTest() throws Exception {
        // The path "/missing/cesu.zip" gets a 404, which must end in the failure toast and the
        // stopped state with the button enabled.
        serve("missing");
        WifiSpeedTestActivity test = openFromStatusCard();
        test.speedTester.speedTester = new DevicePing(12, null);
        ShadowToast.reset();
        tap(test.mBtnOperate);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(UNSTABLE, ShadowToast.getTextOfLatestToast());
        assertStopped(test, true);
    }

    @Test
    public void uploadIsAThirdOfTheDownloadFlooredAtTheOffset() throws Exception {
        WifiSpeedTestActivity test = openFromStatusCard();
        // 30,000,000 B/s divided by 3 is 10,000,000 B/s. 10,000,000 / 1,048,576 ≈ 9.54, which is
        // the "9.54MB/s" expected.
        test.speedTester.speedTester = new DevicePing(12, 30_000_000L);
        tap(test.mBtnOperate);
        AppHost.idle(2100);
        assertEquals("9.54MB/s", text(test.mTvCurSpeed));
        AppHost.idle(3600);
        assertEquals("9.54MB/s", text(test.mTvUpload));

        tap(test.mBtnOperate);
        // A third of 600,000 is 200,000 B/s, about 195 KB/s. The asserted 512 to 1024 KB/s can
        // only come from the floor.
        test.speedTester.speedTester = new DevicePing(12, 600_000L);
        tap(test.mBtnOperate);
        // 5700 ms is the sum of the 2100 and 3600 ms that the first run needed to reach the upload
        // figure.
        AppHost.idle(5700);
        float kb = Float.parseFloat(text(test.mTvUpload).replace("KB/s", ""));
        assertTrue("upload " + kb, kb >= 512 && kb < 1024);
    }

    @Test
    public void theButtonStopsAndContinuesAndANetworkDropDisablesIt() throws Exception {
        serve("2000000");
        WifiSpeedTestActivity test = openFromStatusCard();
        test.speedTester.speedTester = new DevicePing(12, null);
        tap(test.mBtnOperate);
        AppHost.idle(10);
        assertEquals("Stop", text(test.mBtnOperate));
        tap(test.mBtnOperate);
        assertStopped(test, true);
        // This runs the looper while the server's delayed download completes. Its late result must
        // leave the download placeholder alone.
        AppHost.settle(1000);
        assertEquals("a download that ends after the stop shows nothing", "--/S", text(test.mTvDownload));

        // Connected then disconnected disables the button at half alpha. A new connection enables
        // it again.
        network(NetworkInfo.DetailedState.CONNECTED);
        network(NetworkInfo.DetailedState.DISCONNECTED);
        assertStopped(test, false);
        network(NetworkInfo.DetailedState.CONNECTED);
        assertStopped(test, true);
    }

    @Test
    public void aStopRightAfterTheUploadShowsNoResultAndALeaveShowsItOnReturn() throws Exception {
        WifiSpeedTestActivity test = openFromStatusCard();
        test.speedTester.speedTester = new DevicePing(12, 30_000_000L);
        tap(test.mBtnOperate);
        // The upload figure shows; the result is due half a second later.
        until(() -> text(test.mTvUpload).endsWith("MB/s"));
        // This stop lands inside the half-second before the result. After a further 1000 ms no
        // result fragment exists.
        tap(test.mBtnOperate);
        AppHost.idle(1000);
        assertNull(test.getSupportFragmentManager().findFragmentById(R.id.fl_result));
        assertStopped(test, true);

        tap(test.mBtnOperate);
        until(() -> text(test.mTvUpload).endsWith("MB/s"));
        // The user goes home.
        controller.pause().saveInstanceState(new Bundle()).stop();
        AppHost.idle(1000);
        // After the return, the result that came due while the screen was stopped still shows.
        controller.restart().resume();
        awaitResult(test);
    }

    /** From the app's start, the status card's speed-test tap; the latency runs the device's ping. */
    WifiSpeedTestActivity openFromStatusCard() {
        MainActivity main = AppHost.startApp();
        tap(main.findViewById(R.id.v_speed_test));
        Intent intent = started(main, WifiSpeedTestActivity.class);
        controller = Robolectric.buildActivity(WifiSpeedTestActivity.class, intent).setup();
        WifiSpeedTestActivity test = controller.get();
        // This machine has no /system/bin/ping: the latency fails and the test stops.
        until(() -> !test.testing);
        // A failed latency shows the same toast as a failed download.
        assertEquals(UNSTABLE, ShadowToast.getTextOfLatestToast());
        assertStopped(test, true);
        return test;
    }

    /**
     * The figures fall back to their placeholders. Alpha is 1 when enabled and 0.5 when disabled,
     * compared with a zero delta.
     */
    static void assertStopped(WifiSpeedTestActivity test, boolean enabled) {
        assertEquals("--ms", text(test.mTvDelay));
        assertEquals("--/S", text(test.mTvDownload));
        assertEquals("Test again", text(test.mBtnOperate));
        assertEquals(enabled, test.mBtnOperate.isEnabled());
        assertEquals(enabled ? 1f : 0.5f, test.mBtnOperate.getAlpha(), 0f);
    }

    static void network(NetworkInfo.DetailedState state) {
        // The coarse state is CONNECTED only for DetailedState.CONNECTED. Any other detailed state
        // maps to DISCONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The broadcast is sent app-wide, and the 10 ms idle lets its receivers run before the
        // caller asserts.
        AppHost.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        AppHost.idle(10);
    }

    static void tap(android.view.View view) {
        // Clearing lastClickTime keeps the click listener from ignoring back-to-back taps in a
        // test.
        SafeClickListener.getInstance().lastClickTime = 0;
        view.performClick();
        AppHost.idle(10);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * The latency that the device's ping would give (this machine has no /system/bin/ping); the
     * download is the code's own unless a speed is given.
     */
    static class DevicePing extends SpeedTestImpl {
        final long latency;
        /**
         * The boxed Long lets null mean the real download is used.
         */
        final Long download;

        DevicePing(long latency, Long download) {
            this.latency = latency;
            this.download = download;
        }

        @Override
        public void measureLatency(SpeedTestCallback callback) {
            // Posting instead of calling back directly makes the result arrive later on the main
            // looper, as a real measurement would. It lands when the test idles the clock.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(latency));
        }

        @Override
        public void measureDownloadSpeed(SpeedTestCallback callback) {
            if (download == null) {
                super.measureDownloadSpeed(callback);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(download));
            }
        }
    }
}
