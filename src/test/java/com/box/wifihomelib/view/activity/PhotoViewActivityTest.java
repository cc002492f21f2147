/*
 * Writes a small PNG into external storage and registers it with the media store. It then follows
 * deep clean's first category to the picture detail and on to the photo viewer. The viewer must
 * receive the file path and show a drawable 1 pixel wide. Native graphics mode decodes the picture
 * for real, and the width check depends on that. The static tap and find helpers are shared with
 * other tests. tap resets the click throttle before every click. find walks the view tree depth
 * first and returns the first match.
 */
package com.box.wifihomelib.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.clean.viewmodel.CleanViewModel;
import app.ui.click.SafeClickListener;

import com.box.wifihomelib.AppHost;
import com.box.wifihomelib.HomeHost;
import com.box.wifihomelib.MainActivity;
import com.box.wifihomelib.MediaStoreFiles;
import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.deepclean.DeepFuncView;
import com.box.wifihomelib.view.fragment.deepclean.DeepFileDetailFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewActivityTest {

    @Rule
    public final TestRule backgroundWork = HomeHost.backgroundWorkRule();

    /** A 1x1 PNG. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    static File picture;

    @Test
    public void deepCleanPicturePageShowsAPictureInTheViewer() throws IOException {
        // The DCIM folder is created first, so that the FileOutputStream can open the file.
        picture = new File(Environment.getExternalStorageDirectory(), "DCIM/cat.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        // Registering the file lets the deep clean scan find it through the media store.
        MediaStoreFiles.register(picture);
        AppHost.connectWifi("HomeNet");
        MainActivity main = AppHost.startApp();
        tap(main.findViewById(R.id.v_function_1));
        DeepCleanActivity deepClean = Robolectric.buildActivity(DeepCleanActivity.class,
                WifiOptimizeActivityTest.started(main, DeepCleanActivity.class)).setup().get();
        // The provider is scoped to deepClean, so this is the same CleanViewModel the screen
        // fills.
        CleanViewModel files = new ViewModelProvider(deepClean).get(CleanViewModel.class);
        // Waits until the image list has been posted at least once.
        WifiOptimizeActivityTest.until(() -> files.imageFiles.getValue() != null);

        DeepFuncView functions = find(deepClean.getWindow().getDecorView(), DeepFuncView.class);
        tap(functions.recyclerView.getChildAt(0));
        DeepFileDetailFragment pictures = (DeepFileDetailFragment) deepClean.getSupportFragmentManager().findFragmentById(R.id.fl_deep_clean_detail);
        assertEquals(9, pictures.fileType);
        // The click goes to the parent of the first iv_img, the row around the picture, not to the
        // image view itself.
        tap((View) find(pictures.mDetailRcv, View.class, R.id.iv_img).getParent());

        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                WifiOptimizeActivityTest.started(deepClean, PhotoViewActivity.class)).setup().get();
        assertEquals(picture.getAbsolutePath(), viewer.getIntent().getStringExtra("FILE_PATH"));
        assertNotNull(viewer.mPhotoView.getDrawable());
        // An intrinsic width of 1 shows that the written picture itself was decoded.
        assertEquals(1, viewer.mPhotoView.getDrawable().getIntrinsicWidth());
    }

    static void tap(View view) {
        // Zeroing lastClickTime keeps SafeClickListener from dropping a click that comes soon
        // after the last one.
        SafeClickListener.getInstance().lastClickTime = 0;
        view.performClick();
        AppHost.idle(500);
    }

    static <T> T find(View view, Class<T> cls) {
        // View.NO_ID makes any id match, so only the class decides.
        return find(view, cls, View.NO_ID);
    }

    static <T> T find(View view, Class<T> cls, int id) {
        // The view itself is tested before its children, so an outer match wins. Children are
        // searched in index order, and null comes back when nothing matches.
        if (cls.isInstance(view) && (id == View.NO_ID || view.getId() == id)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
