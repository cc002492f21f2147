/*
 * Runs the whole start as a user would see it: the host connects Wi-Fi with three networks, the
 * app goes from splash to home, then the test prints the home screen's texts and the nearby names
 * and renders the decor view into a PNG file. Native graphics and a fixed screen qualifier make
 * the drawing produce real pixels at a known size.
 */
package com.box.wifihomelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part, then the app's own start from SplashActivity to
 * MainActivity; prints what the home screen shows and saves the window as target/home.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The connected network comes first; the other two become the nearby networks.
        AppHost.connectWifi("HomeNet", "Cafe", "Library");
        MainActivity main = AppHost.startApp();
        // Lets the app's delayed work and layout settle before the screen is read.
        AppHost.settle(1000);

        System.out.println("== Home screen");
        System.out.println("app:      " + text(main, R.id.tv_app_name) + " / " + text(main, R.id.tv_app_subtitle));
        System.out.println("status:   " + text(main, R.id.tv_status_title) + " / " + text(main, R.id.tv_status_subtitle));
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // A missing list prints no nearby lines instead of throwing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_wifi_name);
            System.out.println("nearby:   " + (name == null ? "?" : name.getText()));
        }

        View root = main.getWindow().getDecorView();
        // Sized to the laid-out decor view; for 360dp by 740dp at xxhdpi (3x) this comes to 1080
        // by 2220 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the module root under Maven.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window:   " + png.getAbsolutePath());
    }

    private static CharSequence text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        // A dash stands in for a view that the layout does not have.
        return view == null ? "-" : view.getText();
    }
}
