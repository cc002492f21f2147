package com.box.wifihomelib;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashGoesOnToTheWifiHome() {
        AppHost.connectWifi("HomeNet", "Cafe", "Library");
        MainActivity main = AppHost.startApp();
        assertNotNull(main.findViewById(R.id.layout_main_content));
    }
}
