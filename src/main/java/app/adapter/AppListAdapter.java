/*
 * Binds a list of installed-app entries to rows that show each app's label and icon, both loaded
 * through the application's PackageManager, plus an optional selection marker. The constructor
 * flag fixes for good whether that marker is shown, and while shown its image follows each entry's
 * isselected flag.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.ViewHolder;
import app.util.AppContext;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.AppBean;

import java.util.List;

public class AppListAdapter extends LayoutAdapter<AppBean> {
    /**
     * When false, the check image is GONE on every row, so isselected has no effect on what is
     * drawn.
     */
    public boolean showCheck;

    public AppListAdapter(Context mContext, int layoutId, List<AppBean> datas, boolean showCheck) {
        super(mContext, layoutId, datas);
        this.showCheck = showCheck;
    }

    @Override
    public void convert(ViewHolder holder, AppBean appBean) {
        // Label and icon are loaded again on every bind rather than cached, so each rebind queries
        // the PackageManager.
        PackageManager pm = AppContext.getApplication().getPackageManager();
        PackageInfo packageInfo = appBean.packageInfo;
        ApplicationInfo info = packageInfo.applicationInfo;
        String name = info.loadLabel(pm).toString();
        ((ImageView) holder.findView(R.id.iv_app_icon)).setImageDrawable(
                info.loadIcon(pm));
        holder.setText(R.id.tv_app_name, name);
        if (showCheck) {
            holder.findView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            holder.setImageResource(R.id.iv_check_status,
                    appBean.isselected ? R.drawable.ic_fast_items_select :
                            R.drawable.ic_fast_items_unselect
            );
        } else {
            holder.findView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }

    public void clear() {
        items.clear();
        // Without this refresh the view would keep drawing rows for items that are no longer in
        // the list.
        notifyDataSetChanged();
    }
}
