package app.wifi.home.ui.widget.indicator;

import android.content.Context;

/**
 * Supplies a TitleNavigator with its titles and its optional indicator (null for none).
 */
public abstract class TitleAdapter {

    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract IndicatorView getIndicator(Context context);
}
