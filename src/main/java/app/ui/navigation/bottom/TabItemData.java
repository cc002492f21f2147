/*
 * Describes one bottom tab: its id, label, icon resource ids and whether the drop arrow shows.
 * BottomTabManager.addTab reads it to build a BottomTabView. For the normal and selected icons, a
 * nonzero resource id wins over the matching Drawable field.
 */
package app.ui.navigation.bottom;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class TabItemData {
    public int tabId = 0;
    public String text;
    public Drawable selectedDrawable;
    public Drawable normalDrawable;
    public boolean showDrop;
    public int normalIconRes;
    public int selectedIconRes;
    public int dropIconRes;

    public TabItemData(int tabId, String text, int normalIconRes, int selectedIconRes, int dropIconRes, boolean showDrop) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.dropIconRes = dropIconRes;
        this.tabId = tabId;
        this.text = text;
        this.showDrop = showDrop;
    }

    /**
     * When normalIconRes is 0, the public normalDrawable field is returned instead; the
     * constructor never sets it, so it is null unless assigned elsewhere.
     */
    public Drawable getNormalIcon(Context context) {
        return this.normalIconRes != 0 ? ContextCompat.getDrawable(context, this.normalIconRes) : this.normalDrawable;
    }

    public Drawable getSelectedIcon(Context context) {
        return this.selectedIconRes != 0 ? ContextCompat.getDrawable(context, this.selectedIconRes) : this.selectedDrawable;
    }

    /**
     * No Drawable fallback exists here; dropIconRes is always resolved through ContextCompat.
     */
    public Drawable getDropIcon(Context context) {
        return ContextCompat.getDrawable(context, dropIconRes);
    }

    public boolean isShowDrop() {
        return showDrop;
    }

    public String getText() {
        return text;
    }

    public int getTabId() {
        return tabId;
    }
}
