/*
 * Lists per-app leftover data (AppRubbishInfo), each row showing the app's name, its icon, its
 * formatted packagesize and a check marker. Tapping anywhere on a row flips ischecked, redraws
 * that row and publishes the new value on CleanTabViewModel.selectionChanged. A selectAll post
 * only triggers a full redraw from the items' current flags.
 */
package app.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ResidueCheckObserver;
import app.clean.viewmodel.CleanTabViewModel;
import app.file.SizeFormatter;
import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.OnItemClickListener;
import app.ui.adapter.ViewHolder;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.AppRubbishInfo;

import java.util.List;

public class ResidueAdapter extends LayoutAdapter<AppRubbishInfo> {
    public CleanTabViewModel detailViewModel;

    public ResidueAdapter(FragmentActivity activity, List<AppRubbishInfo> datas) {
        super(activity, R.layout.item_deep_clean_residue, datas);
        detailViewModel = new ViewModelProvider(activity).get(CleanTabViewModel.class);
        detailViewModel.selectAll.observe(activity, new ResidueCheckObserver(this));
        setOnItemClickListener(new ResidueCheckListener());
    }

    /**
     * The value is ignored; rows redraw from each item's own ischecked.
     */
    public void onCheckChanged(Boolean checked) {
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, AppRubbishInfo data) {
        holder.setText(R.id.tv_name, data.appname());
        holder.setImageDrawable(R.id.iv_icon, data.appicon());
        holder.setText(R.id.tv_size, SizeFormatter.format(data.packagesize()));
        setCheckIcon(((ImageView) holder.findView(R.id.iv_check_status)), data.ischecked());
    }

    public class ResidueCheckListener implements OnItemClickListener<AppRubbishInfo> {
        @Override
        public void onItemClick(int position, AppRubbishInfo data) {
            boolean ischecked = !data.ischecked();
            data.ischecked(ischecked);
            // Only this row is redrawn, since the click supplies its position.
            notifyItemChanged(position);
            detailViewModel.selectionChanged.setValue(ischecked);
        }
    }

    public final void setCheckIcon(ImageView imageView, boolean selected) {
        int checkIcon = selected ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect;
        imageView.setImageResource(checkIcon);
    }
}
