package app.wifi.home.ui.widget.permission.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.multiadapter.MultiViewHolder;
import app.wifi.home.support.recycler.BaseListAdapter;
import app.wifi.home.ui.widget.permission.model.PermissionItem;

import com.box.wifihomelib.R;

import java.util.List;

/**
 * Rows of the permission repair list over the screen's own list: icon, title, description and a
 * "Fix" / "Fixed" tag from the item's status.
 */
public class PermissionAdapter extends BaseListAdapter<PermissionItem, MultiViewHolder> {

    @SuppressWarnings("unchecked")
    public PermissionAdapter(List<? extends PermissionItem> data) {
        super((List<PermissionItem>) data);
        addItemType(0, R.layout.item_permission_repair);
    }

    @Override
    public void convert(MultiViewHolder viewHolder, PermissionItem item) {
        View view = viewHolder.itemView;
        ((ImageView) view.findViewById(R.id.iv_repair_icon)).setImageResource(item.iconRes);
        ((TextView) view.findViewById(R.id.tv_repair_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_repair_desc)).setText(item.description);
        TextView statusView = view.findViewById(R.id.tv_repair_status);
        boolean granted = item.status == 2;
        statusView.setText(granted ? R.string.permission_repair_fixed : R.string.permission_repair_fix);
        statusView.setSelected(granted);
    }

    /**
     * Shows the items' statuses again after the screen changed them.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
