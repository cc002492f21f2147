/*
 * Builds its two children in code: a 48 dp square back icon, vertically centred at the left, and a
 * wrap-content title centred on the whole bar. The title comes from the layout attribute when the
 * view is inflated and can be changed later through setTitle. Icon taps go to whichever listener
 * is set at the moment of the tap.
 */
package com.box.wifihomelib.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.wifihomelib.R;

/**
 * The title bar of the inner screens: a back icon on the left and a centred title (app:title).
 * A tap on the icon goes to the OnIconClickListener.
 */
public class CommonHeaderView extends RelativeLayout {

    public ImageView leftIcon;
    public TextView titleView;
    public OnIconClickListener listener;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels gives both the icon's square size and the bar's minimum height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        leftIcon = new ImageView(context);
        // CENTER draws the image at its own size in the middle of the square, so the 48 dp square
        // widens the tap area without stretching the image.
        leftIcon.setScaleType(ImageView.ScaleType.CENTER);
        leftIcon.setImageResource(R.drawable.ic_home_back);
        // The listener is read at tap time, so it may be set after construction; with none set a
        // tap does nothing.
        leftIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onIconClick(v);
            }
        });
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.addRule(CENTER_VERTICAL);
        addView(leftIcon, iconParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, not on the space right of the icon.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
        // TypedArray.getText gives null when the attribute is absent, which leaves the title
        // empty.
        titleView.setText(typedArray.getText(R.styleable.CommonHeaderView_title));
        // Hands the TypedArray back to the framework; it must not be read after this.
        typedArray.recycle();
        setMinimumHeight(size);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    /**
     * Told when the left icon is tapped.
     */
    public static class OnIconClickListener {
        /**
         * This is a class with an empty body, so a lambda cannot stand for it, and a subclass that
         * does not override this method ignores taps.
         */
        public void onIconClick(View v) {
        }
    }
}
