/*
 * Keeps a process-wide static registry of bottom navigation tabs and their selection. addTab
 * builds a BottomTabView from a TabItemData, adds it to the NavigationBottomView, and records its
 * id and view at matching indexes. A click on a tab passes the view id to selectTab. selectTab
 * repaints every registered tab and then notifies the single shared listener. All state is static,
 * so every navigation bar in the process shares it until clearTabs empties the lists.
 */
package app.ui.navigation.bottom;

import android.content.Context;
import android.view.View;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.widget.tab.NavigationBottomView;

import java.util.ArrayList;

public class BottomTabManager {
    /**
     * tabViews and tabIds are parallel lists: index i of each describes the same tab. selectTab
     * depends on this, and addTab appends to both lists to keep it true.
     */
    public static ArrayList<BottomTabView> tabViews = new ArrayList<>();
    public static ArrayList<Integer> tabIds = new ArrayList<>();
    public static int selectedTabId = 0;
    public static NavigationBottomView.OnItemSelectListener listener;


    public static void setListener(NavigationBottomView.OnItemSelectListener listener) {
        BottomTabManager.listener = listener;
    }

    /**
     * tabId is a tab id, not a list position: clicks pass the view id, which BottomTabView sets to
     * its tabId. The listener receives that same id.
     */
    public static void selectTab(int tabId) {
        selectedTabId = tabId;
        // If tabId matches no registered tab, every tab is drawn in its normal state, and the
        // listener is still called.
        for (int i = 0; i < tabIds.size(); i++) {
            if (tabIds.get(i) == selectedTabId) {
                tabViews.get(i).showSelectedState();
            } else {
                tabViews.get(i).showNormalState();
            }
        }
        if (listener != null) {
            listener.onSelect(tabId);
        }
    }

    /**
     * Returns the index of the first tab with this id, or 0 when the id is unknown. Example: for
     * tabIds [10, 11, 13], findTabIndex(13) returns 2 and findTabIndex(99) returns 0.
     */
    public static int findTabIndex(int tabId) {
        int position = tabIds.indexOf(tabId);
        if (position == -1) {
            return 0;
        }
        return position;
    }

    public static void setAllNavigationIcons(String navigationIcon) {
        for (BottomTabView tabView : tabViews) {
            // the tab with id 13 is left out
            if (tabView.tabId != 13) {
                tabView.setNavigationIcon(navigationIcon);
            }
        }
    }



    public static void addTab(NavigationBottomView navigationBottomView, TabItemData tabItemData) {
        Context context = navigationBottomView.getContext();
        // The two colors are passed as resource ids; BottomTabView resolves them only when it
        // repaints the label.
        BottomTabView tabView = new BottomTabView(context, tabItemData.getText(),
                tabItemData.getNormalIcon(context),
                tabItemData.getSelectedIcon(context),
                tabItemData.getDropIcon(context),
                R.color.color_999999,
                R.color.color_4699FF,
                tabItemData.getTabId(), tabItemData.isShowDrop());
        tabIds.add(tabItemData.getTabId());
        navigationBottomView.addView(tabView);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(v.getId());
            }
        });
        tabViews.add(tabView);
    }

    public static int getSelectedTabId() {
        return selectedTabId;
    }


    /**
     * Only empties the registries. Views already added to a NavigationBottomView stay, and
     * selectedTabId and listener keep their values.
     */
    public static void clearTabs() {
        tabViews.clear();
        tabIds.clear();
    }
}
