package app.wifi.home.ui.widget.indicator;

/**
 * A title of a TitleNavigator; implemented by a View.
 */
public interface PagerTitleView {

    void onSelected();

    void onDeselected();
}
