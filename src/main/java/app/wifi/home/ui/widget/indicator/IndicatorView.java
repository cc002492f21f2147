package app.wifi.home.ui.widget.indicator;

/**
 * The mark under the titles of a TitleNavigator; implemented by a View drawn over the titles.
 */
public interface IndicatorView {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
