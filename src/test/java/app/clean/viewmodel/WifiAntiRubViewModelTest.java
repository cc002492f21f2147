/*
 * Tests how WifiAntiRubViewModel works out its sweep range while the device is on a Wi-Fi network.
 * The results are read from networkIp, startIp and endIp. Each check first commits preferences and
 * then builds a fresh view model. The range is therefore computed from what is stored at that
 * moment.
 */
package app.clean.viewmodel;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.lib.wifi.common.network.host.NetworkHelper;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The range the scan would sweep; this phone is 127.0.0.1 on Wi-Fi, and no sweep starts here. */
@RunWith(RobolectricTestRunner.class)
public class WifiAntiRubViewModelTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    SharedPreferences prefs;

    @Before
    public void start() {
        // Connects to Wi-Fi and starts the providers before any view model is built, so
        // refreshNetworkInfo has an address to work from.
        AppHost.connectWifi("HomeNet");
        AppHost.startProviders();
        prefs = PreferenceManager.getDefaultSharedPreferences(AppHost.app());
    }

    @Test
    public void theRangeIsTheCustomOneAsStoredElseTheSubnetOfTheAddressAndItsPrefix() {
        // With ip_custom on, the stored start and end are used as they are.
        prefs.edit().putBoolean("ip_custom", true).putString("ip_start", "127.0.0.2").putString("ip_end", "127.0.0.4").commit();
        assertRange("127.0.0.2", "127.0.0.4");

        // the subnet without its network and broadcast addresses, saved as the last range
        prefs.edit().putBoolean("ip_custom", false).putBoolean("cidr_custom", true).putString("cidr", "30").commit();
        assertRange("127.0.0.1", "127.0.0.2");
        assertEquals("127.0.0.1", prefs.getString("ip_start", null));
        assertEquals("127.0.0.2", prefs.getString("ip_end", null));

        // a /31 has no such addresses: both are swept
        prefs.edit().putString("cidr", "31").commit();
        // Prefix 31 is a block of two addresses, .0 and .1, and both are expected in the range.
        assertRange("127.0.0.0", "127.0.0.1");
    }

    /**
     * Builds, refreshes and clears a fresh view model on each call; its fields are still read
     * after onCleared.
     */
    void assertRange(String start, String end) {
        WifiAntiRubViewModel viewModel = new WifiAntiRubViewModel(AppHost.app());
        viewModel.refreshNetworkInfo();
        viewModel.onCleared();
        assertEquals(NetworkHelper.ipToLong("127.0.0.1"), viewModel.networkIp);
        assertEquals(start, NetworkHelper.longToIp(viewModel.startIp));
        assertEquals(end, NetworkHelper.longToIp(viewModel.endIp));
    }
}
