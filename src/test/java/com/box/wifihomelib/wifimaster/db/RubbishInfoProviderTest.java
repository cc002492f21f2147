package com.box.wifihomelib.wifimaster.db;

import static org.junit.Assert.assertEquals;

import com.box.wifihomelib.entity.RubbishInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The rules of the bundled cleaner.db, decoded and kept by the packages that are installed. */
@RunWith(RobolectricTestRunner.class)
public class RubbishInfoProviderTest {

    /** Loads off the main thread, where Room lets the scanners read. */
    static List<String> rows(Callable<List<RubbishInfo>> load) throws Exception {
        List<String> out = new ArrayList<>();
        ExecutorService thread = Executors.newSingleThreadExecutor();
        for (RubbishInfo info : thread.submit(load).get()) {
            out.add(info.type + " " + info.packagename + " " + info.appname + " " + info.filePath);
        }
        thread.shutdown();
        Collections.sort(out);
        return out;
    }

    @Test
    public void eachRuleTypeIsDecodedAndFilteredByTheInstalledPackages() throws Exception {
        List<String> installed = Arrays.asList("com.example.news", "com.example.gallery", "com.example.reader");

        assertEquals(Arrays.asList("TYPE_AD com.example.news News /Android/data/com.example.news/files/splash_ad"),
                rows(() -> RubbishInfoProvider.loadAdRubbishes(installed)));
        assertEquals(Arrays.asList(
                "TYPE_CACHE com.example.news News /NewsApp/webcache",
                "垃圾图片 com.example.gallery Gallery /Gallery/.thumbnails",
                "缓存图片 com.example.news News /NewsApp/imagecache"),
                rows(() -> RubbishInfoProvider.loadAllRubbishes(installed)));
        // Residue is the other way round: the rules of packages that are gone.
        assertEquals(Arrays.asList("TYPE_RESIDUE com.example.oldgame Old Game /OldGame"),
                rows(() -> RubbishInfoProvider.loadResidueRubbish(installed)));
    }
}
