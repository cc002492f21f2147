/*
 * Walks from the home screen's settings icon to Settings and then to About before each test. The
 * About activity built there is shared through the field. Checks cover About's version and channel
 * texts and its two rows, each opening a WebViewActivity with its own title and a page URL that
 * ends in a numeric query. Rows are found by their tv_name text among the children the
 * RecyclerView has laid out.
 */
package com.box.wifihomelib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    AboutActivity about;

    @Before
    public void start() {
        AppHost.connectWifi("HomeNet");
        MainActivity main = AppHost.startApp();
        main.findViewById(R.id.iv_home_setting).performClick();
        AppHost.idle(100);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                WifiOptimizeActivityTest.started(main, SettingsActivity.class)).setup().get();
        // Settings holds a single row, the one that leads to About.
        assertEquals(1, settings.mRecyclerView.getAdapter().getItemCount());
        row(settings.mRecyclerView, "About").performClick();
        about = Robolectric.buildActivity(AboutActivity.class,
                WifiOptimizeActivityTest.started(settings, AboutActivity.class)).setup().get();
    }

    @Test
    public void settingsAboutShowsTheVersionAndTheChannel() {
        // The expected version and channel texts are those the test build produces.
        assertEquals("Version 1.0.0", about.mTvVersionName.getText().toString());
        assertEquals("official", about.tvAppChannel.getText().toString());
        assertEquals(2, about.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aboutRowsOpenThePolicyAndTheAgreementPages() {
        WebViewActivity web = open("Privacy policy");
        assertEquals("Privacy policy", web.mHeaderView.titleView.getText().toString());
        // The loaded URL must be the page address followed by a query of digits only.
        assertTrue(shadowOf(web.mWebView).getLastLoadedUrl().matches("https://docs\\.example/WIFI/5g/privacy\\.html\\?\\d+"));
        // The WebView must refuse mixed content on these pages.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.mWebView.getSettings().getMixedContentMode());
        // The header's left icon closes the page.
        web.mHeaderView.leftIcon.performClick();
        assertTrue(web.isFinishing());

        web = open("User agreement");
        assertEquals("User agreement", web.mHeaderView.titleView.getText().toString());
        assertTrue(shadowOf(web.mWebView).getLastLoadedUrl().matches("https://docs\\.example/WIFI/5g/agreement\\.html\\?\\d+"));
    }

    WebViewActivity open(String row) {
        row(about.mRecyclerView, row).performClick();
        // The WebViewActivity is built from the intent About started for that row.
        return Robolectric.buildActivity(WebViewActivity.class,
                WifiOptimizeActivityTest.started(about, WebViewActivity.class)).setup().get();
    }

    static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        // Fails with the row's name when no laid-out child shows that text.
        throw new AssertionError("no row " + name);
    }
}
