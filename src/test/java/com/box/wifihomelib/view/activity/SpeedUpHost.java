package com.box.wifihomelib.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Host setup for the speed-up, cooling and result page tests. */
final class SpeedUpHost {

    private SpeedUpHost() {
    }

    /** The class of the next activity started, past any permission request. */
    static String nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Installs a package in Robolectric's package manager, as a system app or a user app. */
    static void install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(AppHost.app().getPackageManager()).installPackage(info);
    }

    /** The app names the list shows, sorted. */
    static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }
}
