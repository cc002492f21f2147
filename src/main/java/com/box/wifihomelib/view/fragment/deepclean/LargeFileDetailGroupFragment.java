/*
 * Shows one group of the large files held in the activity-scoped CleanViewModel as a RecyclerView
 * list, ordered by the group type passed to newInstance. onViewReady reads the type from the
 * arguments and then observes largeFiles. Each emission goes through DataObserver to showFiles,
 * which sorts a copy with compareFiles and installs a new CleanFileAdapter. Because the view model
 * comes from requireActivity(), every instance of this fragment in one activity observes the same
 * list and differs only in sort order.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.adapter.CleanFileAdapter;
import app.base.BaseFragment;
import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.R;
import com.box.wifihomelib.R2;
import com.box.wifihomelib.entity.CleanFileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LargeFileDetailGroupFragment extends BaseFragment {

    /**
     * Sort type handed to compareFiles; it is 3 (size descending) when the fragment has no
     * arguments.
     */
    public int groupType;

    @BindView(R2.id.rcv_detail)
    public RecyclerView mDetailRcv;

    public RecyclerView.Adapter adapter;

    /**
     * The type is stored under GROUP_TYPE so that onViewReady can read it back, including after
     * the fragment is recreated from its arguments.
     */
    public static LargeFileDetailGroupFragment newInstance(int type) {
        LargeFileDetailGroupFragment fragment = new LargeFileDetailGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("GROUP_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // This default applies only when there is no arguments bundle. A bundle without GROUP_TYPE
        // yields getInt's default of 0, which compareFiles treats as size ascending.
        groupType = 3;
        if (getArguments() != null) {
            groupType = getArguments().getInt("GROUP_TYPE");
        }

        CleanViewModel viewModel = new ViewModelProvider(requireActivity()).get(CleanViewModel.class);
        // The observer is tied to this fragment's lifecycle, so updates arrive only while the
        // fragment is started and stop once it is destroyed.
        viewModel.largeFiles.observe(this, new DataObserver());
    }

    public class DataObserver implements Observer<List<CleanFileInfo>> {
        @Override
        public void onChanged(List<CleanFileInfo> fileInfos) {
            showFiles(fileInfos);
        }
    }

    public void showFiles(List<CleanFileInfo> files) {
        // On null or empty data, the adapter and list already shown are left unchanged.
        if (files == null || files.isEmpty()) {
            return;
        }
        // Only the local reference is replaced by the sorted copy; the list held by the view model
        // keeps its order.
        files = sortFiles(files, groupType);
        // The layout manager and adapter are rebuilt on every emission rather than updated in
        // place.
        mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CleanFileAdapter(getActivity(), files);
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    public final List<CleanFileInfo> sortFiles(List<CleanFileInfo> files, final int sortType) {
        List<CleanFileInfo> sortList = new ArrayList<>(files);
        // Collections.sort is stable, so files that compare as equal keep the order they had in
        // the view model's list.
        Collections.sort(sortList, (first, second) -> compareFiles(sortType, first, second));
        return sortList;
    }

    /**
     * Types 1 and 2 order by lastmodify descending and ascending, 3 by length descending, and any
     * other value by length ascending. If either item is null the pair counts as equal.
     */
    public static int compareFiles(int sortType, CleanFileInfo first, CleanFileInfo second) {
        int ret = 0;
        if (first != null && second != null) {
            long totalDiff;
            if (sortType == 2) {
                //按修改时间升序
                totalDiff = first.lastmodify() - second.lastmodify();
                // With sortType 2 and lastmodify values 500 (first) and 300 (second), totalDiff is
                // 200 and ret is 1, so the 500 file sorts after the 300 file.
                if (totalDiff > 0) {
                    ret = 1;
                } else if (totalDiff != 0) {
                    ret = -1;
                }
            } else if (sortType == 1) {
                //按修改时间降序
                totalDiff = second.lastmodify() - first.lastmodify();
                if (totalDiff > 0) {
                    ret = 1;
                } else if (totalDiff != 0) {
                    ret = -1;
                }
            } else if (sortType == 3) {
                //按文件大小降序
                totalDiff = second.length() - first.length();
                // With sortType 3 and lengths 10 (first) and 40 (second), totalDiff is 40 - 10 =
                // 30 and ret is 1, so the 10-byte file is placed after the 40-byte file.
                if (totalDiff > 0) {
                    ret = 1;
                } else if (totalDiff != 0) {
                    ret = -1;
                }
            } else {
                //按文件大小升序
                totalDiff = first.length() - second.length();
                if (totalDiff > 0) {
                    ret = 1;
                } else if (totalDiff != 0) {
                    ret = -1;
                }
            }
        }
        return ret;
    }

}
