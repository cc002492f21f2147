/*
 * Shows groups of files with thumbnails under a date header that carries a group check and the
 * total selected size. A closed group shows at most four children, and a footer toggle appears
 * only when a group holds more than four. Group and child selection skip the file at index 0, so
 * the group check always leaves the first file of each group as it was. Select-all posts from
 * CleanTabViewModel set only the group flags, and selection changes are published on
 * selectionChanged; this adapter does not react to deletions.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.binding.RepeatGroupSelectAllObserver;
import app.clean.viewmodel.CleanTabViewModel;
import app.file.FileOpener;
import app.file.SizeFormatter;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.CleanFileInfo;
import com.box.wifihomelib.entity.CleanGroupData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.List;

public class RepeatGroupAdapter extends GroupedRecyclerViewAdapter {
    public Activity activity;
    public List<CleanGroupData> groups;
    public CleanTabViewModel detailViewModel;

    public RepeatGroupAdapter(FragmentActivity activity, List<CleanGroupData> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;
        detailViewModel = new ViewModelProvider(activity).get(CleanTabViewModel.class);
        detailViewModel.selectAll.observe(activity, new RepeatGroupSelectAllObserver(this));
    }

    public void onSelectAllChanged(Boolean selected) {
        selectAllGroups(selected);
    }

    /**
     * Only group flags change here; the children keep their own isselected values, so their check
     * icons do not follow select-all.
     */
    public final void selectAllGroups(boolean selected) {
        for (CleanGroupData group : groups) {
            group.isselected(selected);
        }
        notifyDataChanged();
    }

    @Override
    public int getChildLayout(int position) {
        return R.layout.item_deep_clean_detail_repeat;
    }

    @Override
    public boolean hasFooter(int position) {
        // With exactly 4 files all of them are already shown, so a toggle is only needed above 4.
        return groups.get(position).getCleanFileInfos().size() > 4;
    }

    @Override
    public boolean hasHeader(int position) {
        return true;
    }

    @Override
    public int getGroupCount() {
        // A null list is treated as having no groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getFooterLayout(int position) {
        return R.layout.item_group_repeat_footer;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        int total = group.getCleanFileInfos().size();
        // Example: 6 files show 4 when closed and 6 when open, 4 files show 4 either way, and 3
        // files show 3.
        return (total >= 4) && !(group.isopen()) ? 4 : total;
    }


    @Override
    public void onBindFooterViewHolder(BaseViewHolder viewHolder, int position) {
        CleanGroupData group = groups.get(position);
        // The footer toggles the group, then its text and arrow show the next action: collapse
        // text with the arrow at 270 when open, expand text with the arrow at 90 when closed.
        viewHolder.itemView.setOnClickListener(new GroupToggleListener(position));
        TextView expendMore = (TextView) viewHolder.get(R.id.tv_expend);
        expendMore.setText(group.isopen() ? R.string.collapse_more : R.string.expend_more);
        viewHolder.get(R.id.iv_group_arrow).setRotation(group.isopen() ? 270 : 90);
    }

    @Override
    public int getHeaderLayout(int position) {
        return R.layout.item_group_clean_date;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindHeaderViewHolder(BaseViewHolder viewHolder, int position) {
        CleanGroupData groupData = groups.get(position);
        viewHolder.setText(R.id.tv_group_title, groupData.getLastDate());
        // Tapping the header also opens or closes the group, exactly as the footer does; the
        // header arrow is hidden, so the footer arrow is the only indicator.
        viewHolder.itemView.setOnClickListener(new ExpandToggleListener(position));
        ImageView checkIcon = (ImageView) viewHolder.get(R.id.iv_group_check);
        checkIcon.setOnClickListener(
                new GroupCheckListener(groupData, checkIcon, position)
        );
        checkIcon.setImageResource(groupData.isselected() ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
        long selectedLength = groupData.totalSelectLength();
        View sizeView = viewHolder.get(R.id.tv_group_size);
        sizeView.setVisibility(groupData.totalSelectLength() > 0 ? View.VISIBLE :
                View.INVISIBLE);
        if (selectedLength > 0) {
            viewHolder.setText(R.id.tv_group_size, SizeFormatter.format(selectedLength));
        }
        viewHolder.get(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int childPosition) {
        CleanGroupData group = groups.get(groupPosition);
        CleanFileInfo fileInfo = group.getCleanFileInfos().get(childPosition);
        viewHolder.setText(R.id.tv_size, SizeFormatter.format(fileInfo.length()));
        ImageView imageView = (ImageView) viewHolder.get(R.id.iv_img);
        // Glide loads straight from the file path with the disk cache turned off, so every bind
        // decodes from the file.
        Glide.with(imageView.getContext()).load(fileInfo.filepath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
        ImageView checkIcon = (ImageView) viewHolder.get(R.id.iv_check);
        checkIcon.setOnClickListener(
                new FileCheckListener(fileInfo, checkIcon, groupPosition, childPosition)
        );
        checkIcon.setImageResource(fileInfo.isselected() ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
        viewHolder.itemView.setOnClickListener(new OpenFileListener(fileInfo));
    }

    public void setGroupSelected(boolean selected, int groupPosition) {
        CleanGroupData group = groups.get(groupPosition);
        group.isselected(selected);
        //最少保留一个文件不进行删除
        for (int i = 1; i < group.getCleanFileInfos().size(); i++) {
            CleanFileInfo child = group.getCleanFileInfos().get(i);
            child.isselected(selected);
        }
        notifyGroupChanged(groupPosition);
        postSelectionChanged(selected);
    }

    public final void postSelectionChanged(boolean selected) {
        detailViewModel.selectionChanged.setValue(selected);
    }

    public void setFileSelected(boolean selected, int groupPosition, int childPosition) {
        CleanGroupData group = groups.get(groupPosition);
        CleanFileInfo fileInfo = group.getCleanFileInfos().get(childPosition);
        fileInfo.isselected(selected);
        boolean hasUnselectedChild = false;
        //最少保留一个文件不进行删除
        for (int i = 1; i < group.getCleanFileInfos().size(); i++) {
            CleanFileInfo child = group.getCleanFileInfos().get(i);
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

    public boolean isGroupOpen(int position) {
        return groups.get(position).isopen();
    }

    public void collapseGroup(int position) {
        groups.get(position).isopen(false);
        // A full refresh is needed because both the child count and the footer text change.
        notifyDataChanged();
    }

    public void expandGroup(int position) {
        groups.get(position).isopen(true);
        notifyDataChanged();
    }

    public class GroupCheckListener implements View.OnClickListener {
        public final CleanGroupData group;
        public final ImageView checkIcon;
        public final int position;

        public GroupCheckListener(CleanGroupData group, ImageView checkIcon, int position) {
            this.group = group;
            this.checkIcon = checkIcon;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            boolean newState = !group.isselected();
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

        public FileCheckListener(CleanFileInfo info, ImageView checkIcon, int groupPosition,
                                 int childPosition) {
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
            if (isGroupOpen(position)) {
                collapseGroup(position);
            } else {
                expandGroup(position);
            }
        }
    }

    public class ExpandToggleListener implements View.OnClickListener {
        public final int position;

        public ExpandToggleListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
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
            // Every file opens through FileOpener here; no file type gets special handling.
            FileOpener.open(activity, info.filepath(), ".fileprovider");
        }
    }
}
