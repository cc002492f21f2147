/*
 * Shows a flat list of cleanable files; each row has a type icon, a name, a formatted size and a
 * selection marker, and tapping the row opens the file. Two activity-scoped view models drive it:
 * a selectAll post on CleanTabViewModel only redraws, and a deletedSize post on CleanViewModel
 * prunes every item whose needdelete() is true. Tapping a marker flips that item's isselected and
 * publishes the new value on selectionChanged.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.binding.CleanFileCheckObserver;
import app.binding.CleanFileDeletedObserver;
import app.clean.viewmodel.CleanTabViewModel;
import app.clean.viewmodel.CleanViewModel;
import app.file.FileOpener;
import app.file.FileTypeChecker;
import app.file.SizeFormatter;
import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.OnItemClickListener;
import app.ui.adapter.ViewHolder;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.CleanFileInfo;

import java.util.Iterator;
import java.util.List;

public class CleanFileAdapter extends LayoutAdapter<CleanFileInfo> {
    public CleanViewModel cleanViewModel;
    public CleanTabViewModel detailViewModel;

    public CleanFileAdapter(FragmentActivity activity, List<CleanFileInfo> datas) {
        super(activity, R.layout.item_clean_detail, datas);
        // Both providers use the activity as owner, so these are the same view-model instances
        // that other fragments and adapters of the activity see; that is how select-all and
        // deletion events reach this adapter.
        cleanViewModel = new ViewModelProvider(activity).get(CleanViewModel.class);
        detailViewModel = new ViewModelProvider(activity).get(CleanTabViewModel.class);
        detailViewModel.selectAll.observe(activity, new CleanFileCheckObserver(this));
        cleanViewModel.deletedSize.observe(activity, new CleanFileDeletedObserver(this));
        setOnItemClickListener(new ItemClickListener(this, activity));
    }

    /**
     * The value is ignored; rows just redraw from whatever isselected each CleanFileInfo holds at
     * that moment.
     */
    public void onCheckChanged(Boolean checked) {
        notifyDataSetChanged();
    }

    public final void removeDeletedFiles() {
        // Removing through the Iterator lets items be dropped during traversal without a
        // ConcurrentModificationException; needdelete() on each item decides what goes.
        for (Iterator<CleanFileInfo> iterator = items.iterator(); iterator.hasNext(); ) {
            CleanFileInfo fileInfo = iterator.next();
            if (fileInfo.needdelete()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The deleted length is not used; any deletedSize post prunes the list.
     */
    public void onFilesDeleted(Long length) {
        removeDeletedFiles();
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder) {
        ImageView checkIcon = (ImageView) holder.findView(R.id.iv_check_status);
        // Attached once per holder; the listener finds its item through the view tag, so a
        // recycled holder acts on whichever item it currently shows.
        checkIcon.setOnClickListener(new CheckClickListener());
    }

    @Override
    public void convert(ViewHolder holder, CleanFileInfo data) {
        ImageView checkIcon = (ImageView) holder.findView(R.id.iv_check_status);
        // The tag must be set on every bind so that CheckClickListener reads the item now in this
        // row, not one that was bound earlier.
        checkIcon.setTag(data);
        ((ImageView) holder.findView(R.id.iv_icon)).setImageResource(getFileIcon(data.filepath()));
        ((TextView) holder.findView(R.id.tv_name)).setText(data.filename());
        ((TextView) holder.findView(R.id.tv_size)).setText(SizeFormatter.format(data.length()));
        setCheckIcon(checkIcon, data.isselected());
    }

    public final void setCheckIcon(ImageView imageView, boolean selected) {
        int checkIcon = selected ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect;
        imageView.setImageResource(checkIcon);
    }

    /**
     * Tests run in order image, video, audio, and the first match wins; a path that none of the
     * three accepts gets the unknown-type icon.
     */
    public final int getFileIcon(String filePath) {
        if (FileTypeChecker.isImage(filePath)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if (FileTypeChecker.isVideo(filePath)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if (FileTypeChecker.isAudio(filePath)) {
            return R.drawable.ic_wechat_filetype_audio;
        }

        return R.drawable.ic_wechat_filetype_unknow;
    }

    public class ItemClickListener implements OnItemClickListener {
        public final FragmentActivity activity;

        public ItemClickListener(CleanFileAdapter fileAdapter, FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int position, Object data) {
            CleanFileInfo fileInfo = (CleanFileInfo) data;
            // Hands the path and the ".fileprovider" suffix to FileOpener, which does the opening.
            FileOpener.open(activity, fileInfo.filepath(), ".fileprovider");
        }
    }

    public class CheckClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CleanFileInfo tag = (CleanFileInfo) v.getTag();
            // The whole list is redrawn because the row position is not known from the tag;
            // afterwards the new state is posted so that observers of selectionChanged can update.
            boolean selected = !tag.isselected();
            tag.isselected(selected);
            notifyDataSetChanged();
            detailViewModel.selectionChanged.setValue(selected);
        }
    }
}
