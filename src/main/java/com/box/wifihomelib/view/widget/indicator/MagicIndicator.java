/*
 * Keeps one navigator as its only child and forwards the pager's scroll and selection calls to it.
 * Until setNavigator is called, both page methods do nothing.
 */
package com.box.wifihomelib.view.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.wifi.home.ui.widget.indicator.TitleNavigator;

/**
 * Holds the channel title bar: shows its navigator and hands the pager's moves on to it.
 */
public class MagicIndicator extends FrameLayout {
    public TitleNavigator navigator;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(TitleNavigator navigator) {
        this.navigator = navigator;
        // Clearing first drops an earlier navigator, so the new one fills the frame alone.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Nothing here listens to a pager; the caller's page-change listener must call these two
     * methods, and the arguments pass through unchanged.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
