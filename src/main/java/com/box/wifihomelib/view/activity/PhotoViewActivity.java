/*
 * Shows one image file with PhotoView. start() passes the file path under the FILE_PATH extra.
 * initData pads the header below the status bar, makes its icon finish the activity, and gives
 * PhotoView a content URI built by FileOpener.getUri with the ".fileprovider" authority suffix.
 */
package com.box.wifihomelib.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import app.file.FileOpener;
import app.lib.main.util.StatusBarUtil;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.BaseActivity;
import com.box.wifihomelib.view.widget.CommonHeaderView;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public class PhotoViewActivity extends BaseActivity {

    /**
     * The one extra key used by both start() and initData.
     */
    private static final String FILE_PATH = "FILE_PATH";

    public static void start(Activity activity, String filePath) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(FILE_PATH, filePath);
        activity.startActivity(intent);
    }

    @BindView(R.id.tool_bar)
    public CommonHeaderView mHeaderView;
    @BindView(R.id.photo_view)
    public PhotoView mPhotoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Pads the header down by the status bar height.
        StatusBarUtil.setPaddingTop(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new HeaderBackClickListener());

        // The path extra must be present. new File(null) throws NullPointerException, so starting
        // without start() or with a null path crashes here.
        mPhotoView.setImageURI(FileOpener.getUri(this, new File(getIntent().getStringExtra(FILE_PATH)), ".fileprovider"));
    }

    public class HeaderBackClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View v) {
            finish();
        }
    }
}
