package com.box.wifihomelib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationActivityTest {

    /** Installs a package in Robolectric's package manager, as a system app or a user app. */
    static void install(String packageName, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(AppHost.app().getPackageManager()).installPackage(info);
    }

    static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void speedUpListsTheUserAppsThenReachesTheResultPage() {
        install("com.example.notes", false);
        install("com.example.maps", false);
        install("com.android.settings", true);
        MainActivity main = AppHost.startApp();
        main.findViewById(R.id.v_function_2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        AnimationActivity speedUp = Robolectric.buildActivity(AnimationActivity.class, next).setup().get();
        AppHost.settle(1000);

        RecyclerView list = speedUp.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("com.example.maps", "com.example.notes"), rowNames(list));

        speedUp.findViewById(R.id.btn_acc).performClick();
        AppHost.idle(1000);
        assertEquals(2, speedUp.boostCount);
        AppHost.settle(1000);
        AppHost.idle(5000);
        assertEquals(CommonCleanResultFragment.class,
                speedUp.getSupportFragmentManager().findFragmentById(R.id.fl_result).getClass());
        assertEquals(FinishActivity.class.getName(),
                shadowOf(speedUp).getNextStartedActivity().getComponent().getClassName());
    }
}
