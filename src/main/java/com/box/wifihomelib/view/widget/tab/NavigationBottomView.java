/*
 * A LinearLayout bottom bar whose tabs, selection and listener are all handled through static
 * calls on BottomTabManager, so the view itself keeps no fields. reset clears the manager's tabs
 * and this layout's child views, then calls initTabs to add the single WiFi tab, so the bar is
 * rebuilt from nothing.
 */
package com.box.wifihomelib.view.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.navigation.bottom.BottomTabManager;
import app.ui.navigation.bottom.TabItemData;

import com.box.wifihomelib.R;

public class NavigationBottomView extends LinearLayout {

    public NavigationBottomView(Context context) {
        super(context);
        init();
    }

    public NavigationBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

    }

    public final void initTabs() {
        TabItemData wifiTabConfig = new TabItemData(1, "WiFi", R.drawable.icon_home1, R.drawable.icon_home11, R.drawable.icon_home1, false);
        
        BottomTabManager.addTab(this, wifiTabConfig);
    }

    public void reset() {
        // Both the manager's tab list and this layout's children are emptied before initTabs runs,
        // so the rebuilt bar does not start from the old tabs.
        BottomTabManager.clearTabs();
        this.removeAllViews();
        this.initTabs();
    }

    /**
     * Returns the manager's selected tab id.
     */
    public int getSelectId() {
        return BottomTabManager.getSelectedTabId();
    }

    public void setBgMode(String mode) {
        BottomTabManager.setAllNavigationIcons(mode);
    }

    
    /**
     * 当前Activity对外暴露：点击item事件
     */
    public NavigationBottomView setOnItemSelectListener(final OnItemSelectListener listener) {
        BottomTabManager.setListener(listener);
        // Returns this so the call can be chained onto construction.
        return this;
    }
    
    /**
     * item选中事件监听接口
     */
    public interface OnItemSelectListener {
        void onSelect(int selectId);
    }
}
