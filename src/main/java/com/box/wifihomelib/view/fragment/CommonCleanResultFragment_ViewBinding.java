/*
 * Butter Knife binding for CommonCleanResultFragment. The constructor assigns the feeds container,
 * the subtitle, the title and the WebView from the layout, and unbind nulls them again. No click
 * handlers are wired here. Each required lookup throws if the layout lacks the id or the view has
 * the wrong type, so the layout must contain all four ids.
 */
package com.box.wifihomelib.view.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.wifihomelib.R;

public class CommonCleanResultFragment_ViewBinding implements Unbinder {
    public CommonCleanResultFragment target;

    public CommonCleanResultFragment_ViewBinding(CommonCleanResultFragment commonCleanResultFragment, View view) {
        this.target = commonCleanResultFragment;
        commonCleanResultFragment.mClFeeds = Utils.findRequiredViewAsType(view, R.id.cl_feeds, "field 'mClFeeds'", ConstraintLayout.class);
        commonCleanResultFragment.mTvSubtitle = Utils.findRequiredViewAsType(view, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
        commonCleanResultFragment.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // onDestroy in the fragment checks this field for null before tearing the WebView down.
        commonCleanResultFragment.mWebView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        CommonCleanResultFragment commonCleanResultFragment = this.target;
        if (commonCleanResultFragment == null) {
            // A second unbind fails here, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        commonCleanResultFragment.mClFeeds = null;
        commonCleanResultFragment.mTvSubtitle = null;
        commonCleanResultFragment.mTvTitle = null;
        commonCleanResultFragment.mWebView = null;
    }
}
