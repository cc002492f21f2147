/*
 * Opens the cooling screen from the home screen's v_function_3 tile and checks its scan and its
 * result. The subtitle must match the band for the CPU temperature, and only the installed user
 * app may be listed. The test then presses btn_cooling and checks the result fragment's title and
 * the FinishActivity start.
 */
package com.box.wifihomelib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.MemoryUtil;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoolingActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    @Test
    public void coolingShowsTheTemperatureAndTheAppsThenReachesTheResultPage() {
        // One user app and one system app. The list should hold only the user app.
        SpeedUpHost.install("com.example.game", false);
        SpeedUpHost.install("com.android.phone", true);
        MainActivity main = AppHost.startApp();
        main.findViewById(R.id.v_function_3).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        CoolingActivity cooling = Robolectric.buildActivity(CoolingActivity.class, next).setup().get();
        AppHost.settle(1000);
        // One settle and a 5 s idle let the scan and its animations finish before the subtitle is
        // read.
        AppHost.idle(5000);

        // The same reading the screen takes; a missing sensor counts as 35 degrees.
        float reading = MemoryUtil.getCpuTemperature();
        float temperature = reading <= 0 ? 35 : reading;
        // Bands: below 30 gives subtitle1, 30 up to just under 40 gives subtitle2, and 40 or more
        // gives subtitle3. The default of 35 therefore picks subtitle2.
        int subtitle = temperature < 30 ? R.string.cooling_scan_result_subtitle1
                : temperature < 40 ? R.string.cooling_scan_result_subtitle2 : R.string.cooling_scan_result_subtitle3;
        assertEquals(cooling.getString(subtitle), cooling.mTvSubtitle.getText().toString());
        RecyclerView list = cooling.findViewById(R.id.recycler_view);
        // com.android.phone was installed as a system app, so it is left out.
        assertEquals(Collections.singletonList("com.example.game"), SpeedUpHost.rowNames(list));

        cooling.findViewById(R.id.btn_cooling).performClick();
        AppHost.settle(1000);
        // The same wait after the press, so the result fragment is in fl_result.
        AppHost.idle(5000);
        CommonCleanResultFragment result =
                (CommonCleanResultFragment) cooling.getSupportFragmentManager().findFragmentById(R.id.fl_result);
        assertEquals(cooling.getString(R.string.cooling_result_title), result.mTvTitle.getText().toString());
        assertEquals(FinishActivity.class.getName(),
                shadowOf(cooling).getNextStartedActivity().getComponent().getClassName());
    }
}
