/*
 * Robolectric tests of the home page's junk card, run against files the tests place themselves.
 * Before each test, two packages are installed and junk files plus an apk archive are written
 * under the external storage root. Each test then starts the app and waits in scannedCard until
 * the card's view model has published its groups. The tests read the scan from that view model,
 * walk the detail page and trigger cleans, and cleanedTo idles the clean page until it starts the
 * next activity. Bus messages with codes 256 and 257 are gathered by onEvent into events; a test
 * that registers is unregistered again in stopListening.
 */
package com.box.wifihomelib.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppRubbishCleanFragment;
import app.cleaner.RubbishViewModel;
import app.common.EventMessage;
import app.file.SizeFormatter;
import app.util3.SpManager;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.MediaStoreFiles;
import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.view.activity.CommonCleanResultActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The junk card of the home page, from the app's start: the scan over the rules of cleaner.db and
 * MediaStore, the detail page, and one-key clean.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCleanerFragmentTest {

    /**
     * Every test in the class runs under the background-work rule that HomeHost supplies.
     */
    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    /** The files the rules point at, under the storage root: [path, size]. */
    static final Object[][] JUNK = {
            {"Android/data/com.example.news/files/splash_ad", 1000}, // ad rule, installed app
            {"NewsApp/webcache/page", 2000},                         // cache rule, installed app
            {"OldGame/save.dat", 4000},                              // residue rule, app gone
            {"VideoApp/ad_cache/ad", 300},                           // ad rule, app not installed
            {"ReaderApp/books/book", 500},                           // residue rule, app installed
    };

    /**
     * Static so the static junk helpers and every test can reach the archive placeJunk copies.
     */
    public static File apk;
    /**
     * Read right after the copy, before any clean. Once the archive is deleted, File.length
     * returns 0, so later assertions need this stored value.
     */
    public static long apkSize;
    /**
     * A CopyOnWriteArrayList lets onEvent add from whatever thread posts the message while the
     * test thread reads the list, with no extra locking.
     */
    public final List<Integer> events = new CopyOnWriteArrayList<>();
    /**
     * Set by cleanedTo to the clean page's summary line, so it can still be asserted after that
     * page has been replaced.
     */
    public TextView cleaned;

    @Before
    public void placeJunk() throws IOException {
        // Only the news and reader apps are installed. The old game and the video app stay
        // missing, which is what splits the JUNK rules into kept and reported entries.
        for (String pkg : new String[]{"com.example.news", "com.example.reader"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(AppHost.app().getPackageManager()).installPackage(info);
        }
        File root = Environment.getExternalStorageDirectory();
        for (Object[] junk : JUNK) {
            File file = new File(root, (String) junk[0]);
            // The nested folders do not exist yet, and Files.write needs its parent directory.
            file.getParentFile().mkdirs();
            // Writing a zero-filled array of the given length makes each file exactly the size
            // listed in JUNK.
            Files.write(file.toPath(), new byte[(Integer) junk[1]]);
        }
        // The build's resource package is a real archive the package manager can parse.
        Properties config = new Properties();
        // The test classpath's properties file gives the path of the build's resource archive
        // under the key android_resource_apk.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        apk = new File(root, "Download/tool.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        apkSize = apk.length();
        // Registered only after the copy, so the recorded file already has its final length.
        MediaStoreFiles.register(apk);
    }

    @After
    public void stopListening() {
        // Any test that registered this instance relies on this step to drop it before the next
        // test creates a fresh one.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // Only codes 256 and 257 are kept, so other bus traffic during the app's start never shows
        // up in events.
        if (message.getCode() == 256 || message.getCode() == 257) {
            events.add(message.getCode());
        }
    }

    /**
     * Resolves the JUNK path again each time it is called, so exists() reflects the disk at the
     * moment of the assertion.
     */
    static File junk(int index) {
        return new File(Environment.getExternalStorageDirectory(), (String) JUNK[index][0]);
    }

    /** Starts the app and waits for the home card's scan, which starts on its own. */
    static MainCleanerFragment scannedCard(MainActivity main) {
        // The card is reached through the home fragment's tag and then the child container id;
        // both must match the activity's layout.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("MainActivityWIfi1");
        MainCleanerFragment card = (MainCleanerFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_main_cleaner);
        // Lets the app's start run before polling begins.
        AppHost.idle(600);
        // Polls at most 1000 times for 20 ms each, about 20 s in all, until groupsLiveData has a
        // value. If it never does, the card is still returned and the later assertions fail
        // instead.
        for (int i = 0; i < 1000 && card.cleanerViewModel.groupsLiveData.getValue() == null; i++) {
            AppHost.settle(20);
        }
        // Extra idling after the groups appear, so the card's text views are updated before the
        // tests read them.
        AppHost.idle(400);
        // Drains the activities the start launched, so that later getNextStartedActivity calls
        // return only what the test itself caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own intents
        }
        return card;
    }

    /**
     * Flattens each group's entries into group:package:size strings in list order, so an equality
     * check also checks the order of groups and entries.
     */
    static List<String> contents(List<RubbishGroupData> groups) {
        List<String> out = new ArrayList<>();
        for (RubbishGroupData group : groups) {
            for (AppRubbishInfo app : group.getAppRubbishInfos()) {
                out.add(group.rubbishname() + ":" + app.packagename() + ":" + app.packagesize());
            }
        }
        return out;
    }

    /**
     * Idles the clean page through its clean, its 2.2 s and its finish animation, keeping the line
     * that shows the cleaned size, up to the page it opens.
     */
    Intent cleanedTo(MainActivity main) {
        // Runs the pending transaction so the clean page is attached before findFragmentById looks
        // it up.
        main.getSupportFragmentManager().executePendingTransactions();
        cleaned = ((AppRubbishCleanFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail)).mTvAllClean;
        // Tries 60 rounds of 50 ms settling plus 100 ms idling and returns the first started
        // intent. If no activity starts in that time, the method fails with an AssertionError.
        for (int i = 0; i < 60; i++) {
            AppHost.settle(50);
            AppHost.idle(100);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no page opened after the clean");
    }

    @Test
    public void homeCardScansTheRulesAndTheApks() {
        MainCleanerFragment card = scannedCard(AppHost.startApp());
        RubbishViewModel model = card.cleanerViewModel;

        // Four groups are expected: ad and cache for the installed news app, residue for the
        // removed game, and the archive. The video ad and the reader's folder are absent.
        assertEquals(Arrays.asList("广告垃圾:com.example.news:1000", "应用缓存:com.example.news:2000",
                "卸载残留:com.example.oldgame:4000", "安装包文件:com.box.wifihomelib:" + apkSize),
                contents(model.groupList));
        // Worked total: 1000 + 2000 + 4000 = 7000 bytes from JUNK, plus the archive's size.
        long total = 7000 + apkSize;
        assertEquals(total, model.getTotalSize());
        assertEquals(SizeFormatter.format(total), card.mTvRubbishSize.getText().toString());
        assertEquals(card.getString(R.string.main_one_key_clean), card.mTvOneKeyClean.getText().toString());
        assertEquals(View.VISIBLE, card.mTvRubbishDetail.getVisibility());
    }

    @Test
    public void detailPageUnchecksBacksOutAndCleansTheChecked() {
        MainActivity main = AppHost.startApp();
        EventBus.getDefault().register(this);
        MainCleanerFragment card = scannedCard(main);
        card.mTvRubbishDetail.performClick();
        AppHost.idle(500);
        AppRubbishDetailFragment detail = (AppRubbishDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail);
        RecyclerView rows = detail.mRecyclerView;
        // One row per group: ad, cache, residue and archive.
        assertEquals(4, rows.getAdapter().getItemCount());
        // Clicking the row toggles its check off, which the next assertion confirms.
        rows.getChildAt(2).performClick(); // the residue of the removed game
        AppHost.idle(100);
        assertFalse(((CheckBox) rows.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        // With the 4000-byte residue unchecked, the value read with false is 1000 + 2000 + apkSize
        // = 3000 + apkSize.
        assertEquals(3000 + apkSize, card.cleanerViewModel.sumSize(false));

        detail.mCommonHeaderView.leftIcon.performClick();
        AppHost.idle(500);
        // Backing out through the header icon leaves the detail container empty.
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail));

        // The detail page is reopened. The clean below still skips the residue, so the uncheck
        // outlives leaving the page.
        card.mTvRubbishDetail.performClick();
        AppHost.idle(500);
        detail = (AppRubbishDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail);
        detail.mTvClean.performClick();
        Intent result = cleanedTo(main);

        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3000 + apkSize, result.getLongExtra("intent_key_clean_size", 0));
        // The ad, the cache and the archive are gone, while the unchecked residue stays on disk.
        assertFalse(junk(0).exists() || junk(1).exists() || apk.exists());
        assertTrue(junk(2).exists());
        // Only code 256 arrives from this clean; code 257 is seen only after the one-key clean.
        assertEquals(Arrays.asList(256), events);
    }

    @Test
    public void oneKeyCleanRemovesAllTheJunkAndOpensTheResult() {
        MainActivity main = AppHost.startApp();
        EventBus.getDefault().register(this);
        MainCleanerFragment card = scannedCard(main);
        long total = card.cleanerViewModel.getTotalSize();
        // The uptime is taken before the click, so the check below measures the whole clean flow.
        long start = SystemClock.uptimeMillis();
        card.mTvOneKeyClean.performClick();
        Intent result = cleanedTo(main);

        // The flow takes at least the 2.2 s named in cleanedTo's description.
        assertTrue(SystemClock.uptimeMillis() - start >= 2200);

        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(total, result.getLongExtra("intent_key_clean_size", 0));
        assertFalse(junk(0).exists() || junk(1).exists() || junk(2).exists() || apk.exists());
        // The two entries the scan never listed are left in place.
        assertTrue(junk(3).exists() && junk(4).exists());
        assertEquals(Arrays.asList(256, 257), events);
        assertEquals(View.VISIBLE, cleaned.getVisibility());
        assertEquals(AppHost.app().getString(R.string.clean_common_all_clean, SizeFormatter.format(total)), cleaned.getText().toString());
        // The cleaned total is also stored under key_all_clean_size in the cleaner_cache
        // preferences.
        assertEquals(total, SpManager.getNamed("cleaner_cache").getLong("key_all_clean_size", 0));
    }
}
