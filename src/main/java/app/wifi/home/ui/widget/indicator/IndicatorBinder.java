/*
 * Forwards each ViewPager scroll offset and page selection to a MagicIndicator through an added
 * page change listener; scroll-state changes are not passed on, and each bind call adds one more
 * listener.
 */
package app.wifi.home.ui.widget.indicator;

import androidx.viewpager.widget.ViewPager;

import com.box.wifihomelib.view.widget.indicator.MagicIndicator;

/**
 * Makes an indicator follow a pager.
 */
public class IndicatorBinder {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
    }
}
