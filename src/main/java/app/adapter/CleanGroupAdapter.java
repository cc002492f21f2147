/*
 * Shows cleanable media files in a grouped RecyclerView: each group has a date header and image
 * thumbnails as children, and no footer. A header tap opens or closes its group, and the header
 * check selects or clears every child. A child check recomputes the group check, which is set only
 * when all of the group's children are selected. Selection changes go out on
 * CleanTabViewModel.selectionChanged, a selectAll post marks every group, and a deletedSize post
 * on CleanViewModel removes the files flagged needdelete and then any group left empty, changing
 * the lists in place.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.binding.CleanGroupSelectAllObserver;
import app.binding.CleanGroupDeletedObserver;
import app.clean.viewmodel.CleanTabViewModel;
import app.clean.viewmodel.CleanViewModel;
import app.file.FileOpener;
import app.file.SizeFormatter;
import core.log.Logger;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.CleanFileInfo;
import com.box.wifihomelib.entity.CleanGroupData;
import com.box.wifihomelib.view.activity.PhotoViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.Iterator;
import java.util.List;

public class CleanGroupAdapter extends GroupedRecyclerViewAdapter {
    public Activity activity;
    /**
     * Read on every child bind and every click, so it changes the play badge and how files open,
     * but not how they are grouped.
     */
    public int fileType;
    public List<CleanGroupData> groups;
    public CleanViewModel cleanViewModel;
    public CleanTabViewModel detailViewModel;

    public CleanGroupAdapter(FragmentActivity activity, int fileType, List<CleanGroupData> groups) {
        super(activity);
        this.activity = activity;
        this.fileType = fileType;
        this.groups = groups;
        cleanViewModel = new ViewModelProvider(activity).get(CleanViewModel.class);
        detailViewModel = new ViewModelProvider(activity).get(CleanTabViewModel.class);
        detailViewModel.selectAll.observe(activity, new CleanGroupSelectAllObserver(this));
        cleanViewModel.deletedSize.observe(activity, new CleanGroupDeletedObserver(this));
    }

    public void onSelectAllChanged(Boolean selected) {
        selectAllGroups(selected);
    }

    /**
     * Sets only each group's own flag; the children's isselected values stay as they were, unlike
     * setGroupSelected, so the child check icons keep their earlier state after the redraw.
     */
    public final void selectAllGroups(boolean selected) {
        for (CleanGroupData group : groups) {
            group.isselected(selected);
        }
        notifyDataChanged();
    }

    public final void removeSelectedFiles() {
        // The inner iterator drops flagged files, and a group whose list becomes empty is removed
        // too, so no header is left with nothing under it. Example: a group of 3 files with 2
        // flagged keeps 1 file, but if all 3 are flagged the whole group goes.
        for (Iterator<CleanGroupData> iterator = groups.iterator(); iterator.hasNext(); ) {
            List<CleanFileInfo> cleanFileInfos = iterator.next().getCleanFileInfos();
            for (Iterator<CleanFileInfo> fileInfoIterator = cleanFileInfos.iterator();
                 fileInfoIterator.hasNext(); ) {
                if (fileInfoIterator.next().needdelete()) {
                    fileInfoIterator.remove();
                }
            }
            if (cleanFileInfos.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataChanged();
    }

    public void onFilesDeleted(Long length) {
        removeSelectedFiles();
    }

    @Override
    public boolean hasFooter(int position) {
        // With no footers, the 0 returned by getFooterLayout is never used as a layout.
        return false;
    }

    @Override
    public int getHeaderLayout(int position) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public boolean hasHeader(int position) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getFooterLayout(int position) {
        return 0;
    }

    @Override
    public int getChildLayout(int position) {
        return R.layout.item_clean_detail_videoimg;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        // A closed group reports zero children, so only its header shows; an open group shows all
        // of its files.
        if (group.isopen()) {
            return group.getCleanFileInfos().size();
        }
        return 0;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindHeaderViewHolder(BaseViewHolder viewHolder, int position) {
        CleanGroupData groupData = groups.get(position);
        viewHolder.setText(R.id.tv_group_title, groupData.getLastDate());
        // Listeners are created anew on each bind and capture the current position and group,
        // replacing those from this recycled holder's previous binding.
        viewHolder.itemView.setOnClickListener(new GroupToggleListener(position));
        ImageView checkIcon = (ImageView) viewHolder.get(R.id.iv_group_check);
        checkIcon.setOnClickListener(
                new GroupCheckListener(groupData, checkIcon, position)
        );
        checkIcon.setImageResource(groupData.isselected() ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
        long selectedLength = groupData.totalSelectLength();
        View sizeView = viewHolder.get(R.id.tv_group_size);
        // INVISIBLE keeps the label's space in the header layout, and the text is written only
        // when the total is positive, so a hidden label may still hold old text.
        sizeView.setVisibility(groupData.totalSelectLength() > 0 ? View.VISIBLE :
                View.INVISIBLE);
        if (selectedLength > 0) {
            viewHolder.setText(R.id.tv_group_size, SizeFormatter.format(selectedLength));
        }
        if (groupData.isopen()) {
            // The arrow is at 90 degrees when the group is open and at 270 when it is closed.
            viewHolder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            viewHolder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int position, int childPos) {
        CleanGroupData group = groups.get(position);
        CleanFileInfo fileInfo = group.getCleanFileInfos().get(childPos);
        viewHolder.setText(R.id.tv_size, SizeFormatter.format(fileInfo.length()));
        ImageView imageView = (ImageView) viewHolder.get(R.id.iv_img);
        Logger.debug("DevLog", " imgUrl =" + fileInfo.filepath());
        // Glide loads straight from the file path with the disk cache turned off, so thumbnails
        // are decoded from the file itself rather than from cached copies.
        Glide.with(imageView.getContext()).load(fileInfo.filepath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
        // file type 7 shows the play badge on each item
        if (fileType == 7) {
            viewHolder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            viewHolder.get(R.id.iv_play).setVisibility(View.GONE);
        }
        ImageView checkIcon = (ImageView) viewHolder.get(R.id.iv_check);
        checkIcon.setOnClickListener(
                new FileCheckListener(fileInfo, checkIcon, position, childPos)
        );
        checkIcon.setImageResource(fileInfo.isselected() ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
        viewHolder.itemView.setOnClickListener(new OpenFileListener(fileInfo));

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder viewHolder, int position) {

    }

    public boolean isGroupOpen(int position) {
        return groups.get(position).isopen();
    }

    public void collapseGroup(int position) {
        groups.get(position).isopen(false);
        // A full refresh is needed because the group's child count changes between 0 and its file
        // count.
        notifyDataChanged();
    }

    public void expandGroup(int position) {
        groups.get(position).isopen(true);
        notifyDataChanged();
    }

    /**
     * Writes the same value to the group and to every child, redraws only that group's items, and
     * then publishes the value.
     */
    public void setGroupSelected(boolean selected, int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        group.isselected(selected);
        for (CleanFileInfo child : group.getCleanFileInfos()) {
            child.isselected(selected);
        }
        notifyGroupChanged(groupPosition);
        postSelectionChanged(selected);
    }

    public void setFileSelected(boolean selected, int groupPosition, int childPosition) {
        CleanGroupData group = groups.get(groupPosition);
        CleanFileInfo fileInfo = group.getCleanFileInfos().get(childPosition);
        fileInfo.isselected(selected);
        // The group flag becomes true only when no child is left unselected. Example: with 3
        // children and 2 already selected, selecting the third sets the group; clearing any one of
        // them clears it.
        boolean hasUnselectedChild = false;
        for (CleanFileInfo child : group.getCleanFileInfos()) {
            if (!child.isselected()) {
                hasUnselectedChild = true;
                break;
            }
        }
        group.isselected(!hasUnselectedChild);
        notifyGroupChanged(groupPosition);
        // Publishes the clicked file's new state, not the group's.
        postSelectionChanged(selected);
    }

    public final void postSelectionChanged(boolean selected) {
        detailViewModel.selectionChanged.setValue(selected);
    }

    public class GroupCheckListener implements View.OnClickListener {
        public final CleanGroupData group;
        public final ImageView checkIcon;
        public final int position;

        public GroupCheckListener(CleanGroupData group, ImageView checkIcon,
                                  int position) {
            this.group = group;
            this.checkIcon = checkIcon;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            boolean newState = !group.isselected();
            // The icon changes at once, and the notifyGroupChanged inside setGroupSelected then
            // rebinds the header with the same state.
            checkIcon.setImageResource(newState ? R.drawable.ic_fast_items_select :
                    R.drawable.ic_fast_items_unselect);
            setGroupSelected(newState, position);
        }
    }

    public class FileCheckListener implements View.OnClickListener {
        public final CleanFileInfo info;
        public final ImageView checkIcon;
        public final int groupPosition;
        public final int childPosition;

        public FileCheckListener(CleanFileInfo info, ImageView checkIcon, int groupPosition, int childPosition) {
            this.info = info;
            this.checkIcon = checkIcon;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            boolean newState = !info.isselected();
            checkIcon.setImageResource(newState ? R.drawable.ic_fast_items_select :
                    R.drawable.ic_fast_items_unselect);
            setFileSelected(newState, groupPosition, childPosition);
        }
    }

    public class GroupToggleListener implements View.OnClickListener {
        public final int position;

        public GroupToggleListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The position was captured at bind time and is used as is, so it indexes groups as
            // they stood at that bind.
            if (isGroupOpen(position)) {
                collapseGroup(position);
            } else {
                expandGroup(position);
            }
        }
    }

    public class OpenFileListener implements View.OnClickListener {
        public final CleanFileInfo info;

        public OpenFileListener(CleanFileInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // file type 9 opens in the photo viewer, others via the file provider
            if (fileType == 9) {
                PhotoViewActivity.start(activity, info.filepath());
            } else {
                FileOpener.open(activity, info.filepath(), ".fileprovider");
            }
        }
    }
}
