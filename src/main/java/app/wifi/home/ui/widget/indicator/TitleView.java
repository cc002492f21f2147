package app.wifi.home.ui.widget.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A title in the normal colour, or in the selected colour while its page is shown.
 */
public class TitleView extends TextView implements PagerTitleView {
    public int normalColor;
    public int selectedColor;

    public TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
    }
}
