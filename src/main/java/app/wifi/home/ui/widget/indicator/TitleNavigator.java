/*
 * Builds a FrameLayout that holds a LinearLayout of title views, with an optional indicator view
 * laid over it, both supplied by a TitleAdapter. The pager's callbacks drive it: onPageScrolled
 * scrolls the row and passes the offset to the indicator, and onPageSelected colours the titles
 * through PagerTitleView and records currentIndex, so a later setAdapter selects the same page.
 */
package app.wifi.home.ui.widget.indicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of titles that scrolls sideways. The shown page's title is selected, and while the pager
 * moves, the row scrolls so that the title under way sits at scrollPivotX of the width.
 */
public class TitleNavigator extends HorizontalScrollView {
    public FrameLayout frame;
    public LinearLayout titleContainer;
    public TitleAdapter adapter;
    public IndicatorView indicator;
    public float scrollPivotX = 0.5f;
    public int currentIndex;

    public TitleNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the frame to at least the view's own width when the titles are
        // narrower than it.
        setFillViewport(true);
        frame = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        frame.addView(titleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(TitleAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title must be a View, or the cast throws; the same holds for a non-null
            // indicator.
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The old indicator is removed first, so a second setAdapter does not leave two indicators
        // stacked in the frame.
        if (indicator != null) {
            frame.removeView((View) indicator);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            frame.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onPageSelected(currentIndex);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View current = titleContainer.getChildAt(position);
        if (current != null) {
            View next = titleContainer.getChildAt(position + 1);
            // Example: the current title spans 0 to 100 (centre 50) and the next spans 100 to 300
            // (centre 200), so an offset of 0.5 gives 125; a width of 400 and a pivot of 0.5 give
            // scrollTo(-75), which the scroll view clamps to 0.
            float center = (current.getLeft() + current.getRight()) / 2f;
            if (next != null) {
                center += ((next.getLeft() + next.getRight()) / 2f - center) * positionOffset;
            }
            scrollTo((int) (center - getWidth() * scrollPivotX), 0);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            PagerTitleView title = (PagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected();
            } else {
                title.onDeselected();
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }
}
