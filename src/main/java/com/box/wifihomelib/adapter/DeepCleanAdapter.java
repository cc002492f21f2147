/*
 * Shows the deep-clean result list: one ad row plus rows per scan category, all backed by the
 * resultItems list of an activity-scoped CleanViewModel. The constructor adds the ad row to that
 * list if none is there and hands the list to the base adapter. onCreateViewHolder picks a holder
 * for view type 1 (ad) or 2 (normal). onBindViewHolder fills a normal row from the view model's
 * size and count for the category held as the item's data. Tapping a normal row writes its
 * category to detailType, and removeItem drops one category's row and sends a single-row removal
 * notice.
 */
package com.box.wifihomelib.adapter;

import androidx.lifecycle.ViewModelProvider;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.adapter.ItemListAdapter;
import app.file.SizeFormatter;
import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.R;

import java.util.List;

public class DeepCleanAdapter extends ItemListAdapter {
    public Fragment fragment;
    public CleanViewModel viewModel;
    public DeepCleanAdapter(Fragment fragment) {
        super();
        this.fragment = fragment;
        FragmentActivity activity = fragment.requireActivity();
        // The provider is scoped to the activity, so any fragment of that activity asking for
        // CleanViewModel gets the same resultItems and detailType.
        viewModel = new ViewModelProvider(activity).get(CleanViewModel.class);
        // The ad row newItem(1, 2) is added to the view model's resultItems once; an adapter built
        // again finds it there. The list is then passed to setItems.
        boolean hasAdRow = false;
        for (ListItem item : viewModel.resultItems) {
            // Every item is checked; the |= keeps hasAdRow true once any type-1 item has been
            // seen.
            hasAdRow |= item.getType() == 1;
        }
        if (!hasAdRow) {
            viewModel.resultItems.add(ItemListAdapter.newItem(1, 2));
        }
        setItems(viewModel.resultItems);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Inflating with attachToRoot false leaves it to RecyclerView to add the row to the
        // parent.
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        switch (viewType) {
            case 1: // 广告
                holder = new AdViewHolder(inflater.inflate(R.layout.item_deep_clean_ad, parent, false));
                break;
            case 2: // 正常
                holder = new NormalViewHolder(inflater.inflate(R.layout.item_deep_clean_normal, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows only get markAdLoaded. Normal rows read their category from the item's data,
        // which must be an Integer for the int cast to succeed.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).markAdLoaded();
        } else if (holder instanceof NormalViewHolder) {
            int type = (int) items.get(position).getData();
            ((NormalViewHolder) holder).bindData(type);
        }
    }

    /**
     * Removes the first non-ad row whose data equals the given category and notifies only that
     * position. An empty list or no match changes nothing. Example: items [ad, 1, 3, 5] with
     * removeItem(3) removes index 2 and calls notifyItemRemoved(2).
     */
    public void removeItem(int type) {
        List<ListItem> items = this.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            ListItem item = this.items.get(i);
            // Ad rows are skipped before their data is cast, so only category rows are compared.
            if (item.getType() == 1) continue;
            int itemType = (int) item.getData();
            if (itemType != type) continue;
            this.items.remove(i);
            notifyItemRemoved(i);
            // Stops after one removal, which also avoids walking on with indices shifted by it.
            // Duplicate rows of the same category need one call each.
            break;
        }
    }

    /**
     * Rebinds every row, so bindData reads fresh sizes and counts from the view model.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_size)
        public TextView tvSize;
        @BindView(R.id.tv_subtitle)
        public TextView tvSubtitle;
        @BindView(R.id.tv_title)
        public TextView tvTitle;

        public int type; // 归属扫描类型
        public NormalViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Categories 1, 3, 4 and 5 get their own title, subtitle and icon. Any other category
         * leaves title and subtitle null and the icon resource 0, but its size is still shown.
         */
        public void bindData(int type) {
            this.type = type; // 记录类型

            String subtitle = null;
            Spanned title = null;
            int iconResource = 0;

            // The count fills the placeholder in the title string. The size in bytes is formatted
            // by SizeFormatter for tvSize.
            long size = viewModel.getSizeByType(type);
            int count = viewModel.countItemsByType(type);

            switch (type) {
                case 1: // 大文件
                    // The title resource is formatted with the count and then parsed as HTML, so
                    // markup in the resource is rendered rather than shown as text.
                    title = Html.fromHtml(fragment.getString(R.string.dc_large_file_title, count));
                    subtitle = fragment.getString(R.string.dc_large_file_subtitle);
                    iconResource = R.drawable.ic_deepclean_list_bigfile;
                    break;
                case 3:
                    title = Html.fromHtml(fragment.getString(R.string.dc_apk_title, count));
                    subtitle = fragment.getString(R.string.dc_apk_subtitle);
                    iconResource = R.drawable.ic_deepclean_list_apk;
                    break;
                case 4:
                    title = Html.fromHtml(fragment.getString(R.string.dc_residue_title, count));
                    subtitle = fragment.getString(R.string.dc_residue_subtitle);
                    iconResource = R.drawable.ic_deepclean_list_residue;
                    break;
                case 5:
                    title = Html.fromHtml(fragment.getString(R.string.dc_repeat_title, count));
                    subtitle = fragment.getString(R.string.dc_repeat_subtitle);
                    iconResource = R.drawable.ic_deepclean_list_repeated;
                    break;
            }

            ivIcon.setImageResource(iconResource);
            tvTitle.setText(title);
            tvSubtitle.setText(subtitle);
            tvSize.setText(SizeFormatter.format(size));
        }

        @OnClick(R.id.root)
        public void onClick() {
            // Sends the category last passed to bindData, so a recycled holder reports the row it
            // currently shows. Observers of the shared detailType receive it.
            viewModel.detailType.setValue(type);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ad_layout)
        public ViewGroup mAdLayout;

        /**
         * Set on the first bind and kept true for the holder's life, including when it is rebound
         * to another position.
         */
        public boolean adLoaded;

        public AdViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void markAdLoaded() {
            if (!adLoaded) {
                adLoaded = true;
            }
        }
    }
}
