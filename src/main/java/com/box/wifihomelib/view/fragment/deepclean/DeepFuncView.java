/*
 * Shows a five-column grid of deep-clean categories, each with its total size from the
 * activity-scoped CleanViewModel, and opens the matching detail page on tap. onFinishInflate
 * builds the fixed list of beans, sets the adapter and then subscribes to the view model.
 * SizeObserver and the update methods write a formatted size into one bean and refresh only that
 * cell. A tap posts ToggleState(false) on EventBus. It then replaces the content of
 * fl_deep_clean_detail with a DeepFileDetailFragment or an ApkFileDetailFragment.
 */
package com.box.wifihomelib.view.fragment.deepclean;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.log.Logger;
import app.ui.adapter.LayoutAdapter;
import app.ui.adapter.ViewHolder;
import app.model.ToggleState;
import app.core.home.ui.page.deepclean.AudioObserver;
import app.core.home.ui.page.deepclean.DocumentObserver;
import app.core.home.ui.page.deepclean.ApkObserver;
import app.core.home.ui.page.deepclean.FuncItemClickListener;
import app.core.home.ui.page.deepclean.ImageObserver;
import app.core.home.ui.page.deepclean.VideoObserver;
import app.file.SizeFormatter;
import app.clean.viewmodel.CleanViewModel;

import com.box.wifihomelib.R;
import com.box.wifihomelib.entity.DeepFuncBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DeepFuncView extends FrameLayout {
    /**
     * The order is fixed, because the update methods address beans by index 0 to 4. Reordering the
     * adds means changing those indexes too.
     */
    public List<DeepFuncBean> funcBeans = new ArrayList<>();
    public FuncAdapter adapter;
    public RecyclerView recyclerView;
    public CleanViewModel viewModel;

    public DeepFuncView(Context context) {
        this(context, null);
    }

    public DeepFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Casts the context, so this view must be inflated with an AppCompatActivity context. Every
     * view model and fragment manager lookup here goes through it.
     */
    private AppCompatActivity getActivity() {
        return (AppCompatActivity) getContext();
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        FrameLayout.inflate(getContext(), R.layout.fragment_deep_function, this);

        recyclerView = findViewById(R.id.recycler_view2);

        // Sizes start as empty strings until the view model reports a type. The last argument is
        // the type code that SizeObserver matches.
        funcBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_img, R.string.deep_function_picture, "",
                                       9));
        funcBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_video, R.string.deep_function_video, "",
                                       7));
        funcBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_music, R.string.deep_function_music, "",
                                       6));
        funcBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_file, R.string.deep_function_file, "",
                                       8));
        funcBeans.add(new DeepFuncBean(R.drawable.ic_deepclean_tab3_apk, R.string.deep_function_pkg, "",
                                       3));

        adapter = new FuncAdapter(getContext(), R.layout.item_deep_func, funcBeans);
        // Five columns put all five entries in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FuncItemClickListener(this));
        // Runs after the adapter is set, because SizeObserver calls adapter.notifyItemChanged.
        observeViewModel();
    }

    public final void observeViewModel() {
        // The activity scope lets the detail fragments read the same lists observed here.
        viewModel = new ViewModelProvider(getActivity()).get(CleanViewModel.class);
        viewModel.apkGroups.observe(getActivity(), new ApkObserver(this));
        viewModel.documentFiles.observe(getActivity(), new DocumentObserver(this));
        viewModel.audioFiles.observe(getActivity(), new AudioObserver(this));
        viewModel.videoFiles.observe(getActivity(), new VideoObserver(this));
        viewModel.imageFiles.observe(getActivity(), new ImageObserver(this));
        viewModel.fileTypeChanged.observe(getActivity(), new SizeObserver());
    }

    public class SizeObserver implements Observer<Integer> {
        @Override public void onChanged(Integer type) {
            Logger.debug("ZKY", " num=" + type);
            for (int i = 0; i < funcBeans.size(); i++) {
                DeepFuncBean bean = funcBeans.get(i);
                // Every bean with the reported type is updated and only its row is rebound.
                // Example: type 7 matches the bean at index 1, so only item 1 is refreshed.
                if (bean.type == type) {
                    bean.size = SizeFormatter.format(viewModel.getSizeByType(type));
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public void onItemClick(int position, DeepFuncBean bean) {
        // Posted on every tap before any page opens, even when no branch below matches.
        EventBus.getDefault().post(new ToggleState(false));
        int nameRes = bean.name;
        // Dispatches on the title string resource, so each bean needs a distinct name resource.
        if (nameRes == R.string.deep_function_file) {
            //文档管理
            openFileDetail();
        } else if (nameRes == R.string.deep_function_music) {
            //音频管理
            openMusicDetail();
        } else if (nameRes == R.string.deep_function_picture) {
            //图片管理
            openPictureDetail();
        } else if (nameRes == R.string.deep_function_pkg) {
            openApkDetail();
        } else if (nameRes == R.string.deep_function_video) {
            //视频管理
            openVideoDetail();
        }
    }

    public final void openFileDetail() {
        // The title string goes to the page header as is, and the number is the type code
        // DeepFileDetailFragment loads.
        showFragment(DeepFileDetailFragment.newInstance("文档管理", 8));
    }

    public final void openPictureDetail() {
        showFragment(DeepFileDetailFragment.newInstance("图片管理", 9));
    }

    public final void openVideoDetail() {
        showFragment(DeepFileDetailFragment.newInstance("视频管理", 7));
    }

    public final void openMusicDetail() {
        showFragment(DeepFileDetailFragment.newInstance("音乐管理", 6));
    }

    public final void openApkDetail() {
        showFragment(ApkFileDetailFragment.newInstance());
    }

    /**
     * The list argument is not read. The size comes from getSizeByType(7) and goes into the video
     * bean at index 1.
     */
    public void updateVideoSize(List fileInfoList) {
        funcBeans.get(1).size = SizeFormatter.format(viewModel.getSizeByType(7));
        adapter.notifyItemChanged(1);
    }

    public void updatePictureSize(List fileInfoList) {
        funcBeans.get(0).size = SizeFormatter.format(viewModel.getSizeByType(9));
        adapter.notifyItemChanged(0);
    }

    public void updateFileSize(List fileInfoList) {
        funcBeans.get(3).size = SizeFormatter.format(viewModel.getSizeByType(8));
        adapter.notifyItemChanged(3);
    }

    public void updateMusicSize(List fileInfoList) {
        funcBeans.get(2).size = SizeFormatter.format(viewModel.getSizeByType(6));
        adapter.notifyItemChanged(2);
    }

    /**
     * Index 4 is the package entry added last in onFinishInflate, with type code 3.
     */
    public void updateApkSize(List fileInfoList) {
        funcBeans.get(4).size = SizeFormatter.format(viewModel.getSizeByType(3));
        adapter.notifyItemChanged(4);
    }

    /**
     * Replaces whatever is in fl_deep_clean_detail. The detail pages reuse that container for
     * CleanResultFragment.
     */
    public final void showFragment(Fragment fragment) {
        // No back-stack entry is added, and the detail pages close themselves by removing
        // themselves.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_acc_result_in,R.anim.anim_acc_result_out);
        transaction.replace(R.id.fl_deep_clean_detail, fragment);
        transaction.commit();
    }

    public class FuncAdapter extends LayoutAdapter<DeepFuncBean> {

        public FuncAdapter(Context context, int layoutId, List<DeepFuncBean> data) {
            super(context, layoutId, data);
        }

        /**
         * Runs on each bind, so notifyItemChanged on one position is enough to show that bean's
         * new size.
         */
        @Override public void convert(ViewHolder holder, DeepFuncBean item) {
            holder.setImageResource(R.id.iv_img, item.image);
            holder.setTextRes(R.id.tv_title, item.name);
            Logger.debug("ZKY", " size:" + item.size);
            holder.setText(R.id.tv_size, item.size);
        }
    }
}
