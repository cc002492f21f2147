/*
 * Draws one bottom navigation tab as a RelativeLayout that inflates an icon, a label, a number
 * badge and a drop arrow. showNormalState and showSelectedState swap the icon drawable and the
 * label color. The constructor stores its arguments first and then calls initViews. initViews
 * reads those fields, paints the normal state, and sets the view id to tabId; BottomTabManager's
 * click handler reads that id back. Pressing the icon plays a click animation.
 */
package app.ui.navigation.bottom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.util.AppContext;

import com.box.wifihomelib.R;

public class BottomTabView extends RelativeLayout {
    public Context context;
    public Drawable selectedIcon;
    public Drawable normalIcon;
    /**
     * normalColor and selectedColor are color resource ids, resolved through
     * getResources().getColor. A value of 0 leaves the label color unchanged.
     */
    public int normalColor;
    public int selectedColor;
    public int tabId;
    public String text;

    public ImageView iconView;
    public TextView label;
    public Animation clickAnimation;
    public boolean showDrop = false;
    public ImageView dropView;

    public TextView badgeView;

    public BottomTabView(Context context, String text, Drawable normalIcon, Drawable selectedIcon, Drawable dropIcon,
                         int normalColor, int selectedColor, int tabId, boolean showDrop) {
        super(context);
        this.context = context;
        this.text = text;
        this.normalIcon = DrawableCompat.wrap(normalIcon);
        this.selectedIcon = DrawableCompat.wrap(selectedIcon);
        this.tabId = tabId;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.showDrop = showDrop;
        initViews();
    }


    public void setNavigationIcon(String navigationIcon) {
    }

    public void showNormalState() {
        iconView.setImageDrawable(this.normalIcon);
        if (normalColor != 0) {
            label.setTextColor(getContext().getResources().getColor(this.normalColor));
        }
    }

    /**
     * A value of 0 hides the badge. Any other value, negative numbers included, is shown as plain
     * decimal text; for example, 7 shows "7".
     */
    public void setBottomNum(int unreadMsg) {
        if (unreadMsg == 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            StringBuilder tempStringBuilder = new StringBuilder();
            tempStringBuilder.append("" + unreadMsg);
            badgeView.setText(tempStringBuilder.toString());
        }
    }

    public void setDropShowOrHint(boolean show) {
        if (dropView != null) {
            if (show) {
                dropView.setVisibility(VISIBLE);
            } else {
                dropView.setVisibility(GONE);
            }
        }
    }

    /**
     * Unlike normalColor and selectedColor, selectColor here is a color value applied directly,
     * not a resource id.
     */
    public void setSelectColor(int selectColor) {
        label.setTextColor(selectColor);
    }

    public final void initViews() {
        clickAnimation = AnimationUtils.loadAnimation(AppContext.getApplication(), R.anim.anim_bottom_button);
        // Weight 1 with width MATCH_PARENT lets the tabs in a horizontal LinearLayout split the
        // width evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(params);

        // The layout is inflated with attachToRoot false, so its params come from this view, and
        // addView attaches it below.
        View container = LayoutInflater.from(context).inflate(R.layout.item_navigation_bottom_tab, this, false);
        iconView = container.findViewById(R.id.id_navigation_tab_icon);
        badgeView = container.findViewById(R.id.tv_bottom_number);
        dropView = container.findViewById(R.id.id_item_bottom_tab_drop);
        dropView.setVisibility(showDrop ? VISIBLE : GONE);
        label = container.findViewById(R.id.id_item_bottom_tab_text);
        label.setText(text);
        //设置默认颜色
        showNormalState();
        addView(container);
        // The view id is set to tabId so that BottomTabManager's click listener can pass v.getId()
        // to selectTab.
        setId(tabId);
        iconView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        iconView.startAnimation(clickAnimation);
                    }
                }
                // Returning false leaves the touch unconsumed, so the animation plays without
                // blocking normal touch and click handling.
                return false;
            }
        });
    }

    public void showSelectedState() {
        iconView.setImageDrawable(selectedIcon);
        // the tab with id 13 keeps its text color when selected
        if (selectedColor != 0 && tabId != 13) {
            label.setTextColor(getContext().getResources().getColor(selectedColor));
        }
    }
}
