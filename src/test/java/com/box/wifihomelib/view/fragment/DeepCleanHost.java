package com.box.wifihomelib.view.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.viewmodel.CleanViewModel;
import app.ui.click.SafeClickListener;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.MediaStoreFiles;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.activity.DeepCleanActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of the deep clean tests: files of every category in the external storage, the
 * MediaStore rows that list them (a provider for the "media" authority), the package info of the
 * APK archives, the storage figures; then the way from the home page's first function tile to
 * DeepCleanActivity, and its scans.
 */
public final class DeepCleanHost {
    public static final long MB = 1024 * 1024;
    public static final long DAY = 24L * 3600 * 1000;
    /** A fixed day, so each file's date group is known. */
    public static final long T0 = 1_700_000_000_000L;

    public static ActivityController<DeepCleanActivity> controller;
    public static File disk;
    public static File dump;
    public static File iso;
    public static File oldApk;
    public static File toolApk;
    public static File photoNew;
    public static File photoMid;
    public static File photoOld;
    public static File notesNew;
    public static File notesOld;
    public static File song;
    public static File residue;

    private DeepCleanHost() {
    }

    public static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /** A file of the given length (sparse, so large ones cost no disk) and modification time. */
    public static File file(String path, long length, long modified, boolean listed) {
        File file = new File(root(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(length);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        file.setLastModified(modified);
        if (listed) {
            MediaStoreFiles.files.add(file);
        }
        return file;
    }

    /** Places the files of every category, with 4 GB of 16 GB storage available. */
    public static void placeFiles() {
        MediaStoreFiles.files.clear();
        disk = file("Download/disk.img", 12 * MB, T0 - 5 * DAY, true);
        dump = file("Backup/dump.bin", 20 * MB, T0 - 2 * DAY, true);
        iso = file("Download/system.iso", 15 * MB, T0, true);
        oldApk = file("Download/old.apk", 2000, T0, true);
        toolApk = file("Download/tool.apk", 3000, T0, true);
        archive(oldApk, "com.example.old", "Old App");
        archive(toolApk, "com.example.tool", "Tool");
        photoNew = file("DCIM/photo.jpg", 1000, T0, true);
        photoMid = file("Pictures/photo.jpg", 1100, T0 - DAY, false);
        photoOld = file("Backup/photo.jpg", 1200, T0 - 3 * DAY, false);
        notesNew = file("Documents/notes.txt", 500, T0 - DAY, false);
        notesOld = file("Backup/notes.txt", 600, T0 - 4 * DAY, false);
        file("Pictures/cat.png", 4000, T0 - 3 * DAY, true);
        file("Movies/clip.mp4", 6000, T0, true);
        song = file("Music/song.mp3", 7000, T0, true);
        file("Documents/report.pdf", 8000, T0, true);
        // cleaner.db lists /OldGame as the residue of com.example.oldgame, which is not installed
        residue = new File(root(), "OldGame");
        file("OldGame/save.dat", 9000, T0, false);
        file("OldGame/cache/level.bin", 1000, T0, false);
        ShadowStatFs.registerStats(root(), 4 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
    }

    /** What the package manager reads from an APK archive. */
    public static void archive(File apk, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(AppHost.app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
    }

    /**
     * From the app's start: the files in place, the home page's deep clean tile, the storage
     * permission; returns the intent that starts DeepCleanActivity.
     */
    public static Intent tapDeepCleanTile() {
        placeFiles();
        Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
        AppHost.connectWifi("HomeNet");
        MainActivity main = AppHost.startApp();
        tap(main.findViewById(R.id.v_function_1));
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null || !DeepCleanActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the deep clean tile did not start DeepCleanActivity: " + next);
        }
        return next;
    }

    /** The deep clean from the app's start, with its scans done. */
    public static DeepCleanActivity openDeepClean() {
        controller = Robolectric.buildActivity(DeepCleanActivity.class, tapDeepCleanTile()).setup();
        return awaitScans(controller.get());
    }

    public static DeepCleanActivity awaitScans(DeepCleanActivity activity) {
        CleanViewModel viewModel = viewModel(activity);
        await(() -> viewModel.scanFinished.getValue() != null && viewModel.pendingScans == 0);
        return activity;
    }

    /** Runs the main looper while background work goes on, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppHost.settle(50);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("background work did not finish");
        }
        AppHost.settle(200);
    }

    public static CleanViewModel viewModel(DeepCleanActivity activity) {
        return new ViewModelProvider(activity).get(CleanViewModel.class);
    }

    /** A tap a second or more after the last one, as a user makes it. */
    public static void tap(View view) {
        if (view == null) {
            throw new AssertionError("no view to tap");
        }
        SafeClickListener.getInstance().lastClickTime = 0;
        view.performClick();
        AppHost.idle(100);
    }

    /** The page shown over the start page, in fl_deep_clean_detail. */
    public static Fragment detail(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_deep_clean_detail);
    }

    /** The text of the view textId in each row of the list. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    public static List<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
