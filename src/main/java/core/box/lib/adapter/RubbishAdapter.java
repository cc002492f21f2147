/*
 * Lays the apps of all junk groups out as one run of positions: position 0 is the first app of the
 * first group, and counting goes through each group's apps before the next group starts. getItem
 * and getItemCount walk the groups on every call and cache nothing, so the list follows the
 * groups' current contents. A tap flips an app's checked flag in place and redraws the whole list,
 * which also redraws the group titles RubbishGroupDecoration paints.
 */
package core.box.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.file.SizeFormatter;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;

import java.util.List;

/**
 * The apps of every junk group in one list, group after group, each with its icon, name, size and
 * check box; a tap checks or unchecks the app. RubbishGroupDecoration draws the group titles.
 */
public class RubbishAdapter extends RecyclerView.Adapter<RubbishAdapter.ViewHolder> {
    public Context context;
    public List<RubbishGroupData> groups;

    public RubbishAdapter(Context context, List<RubbishGroupData> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Subtracts each group's app count until the position falls inside a group. With groups of 2
     * and 3 apps, position 3 passes the first group (3 - 2 = 1) and returns the second group's app
     * at index 1. A position past the total gives null.
     */
    public AppRubbishInfo getItem(int position) {
        for (RubbishGroupData group : groups) {
            List<AppRubbishInfo> apps = group.getAppRubbishInfos();
            if (position < apps.size()) {
                return apps.get(position);
            }
            position -= apps.size();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // This is recounted in one pass over the groups on every call; empty groups add nothing
        // and get no rows.
        int count = 0;
        for (RubbishGroupData group : groups) {
            count += group.getAppRubbishInfos().size();
        }
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rubbish_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind walks the groups again to find its app, so the cost of a bind grows with the
        // number of groups.
        AppRubbishInfo info = getItem(position);
        holder.icon.setImageDrawable(info.appicon());
        holder.name.setText(info.appname());
        holder.size.setText(SizeFormatter.format(info.packagesize()));
        holder.check.setChecked(info.ischecked());
        // A new listener is made on each bind and holds the app itself, not the position, so a tap
        // toggles the app the row shows now.
        holder.itemView.setOnClickListener(new CheckClickListener(info));
    }

    /**
     * Redraws the whole list, so the group title shows the new checked size too.
     */
    public class CheckClickListener implements View.OnClickListener {
        public final AppRubbishInfo info;

        public CheckClickListener(AppRubbishInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // The flag lives on the app object the group holds, so nothing else has to be updated
            // before the redraw.
            info.ischecked(!info.ischecked());
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the four views once per inflated row, so a bind only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView size;
        public CheckBox check;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_rubbish_name);
            size = itemView.findViewById(R.id.tv_rubbish_size);
            check = itemView.findViewById(R.id.checkbox);
        }
    }
}
