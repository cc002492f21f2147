/*
 * Reads the category type from its arguments, clears and observes the activity-scoped deletedSize,
 * then starts the delete. The first non-null size ends the wait: the loading animation stops and
 * the common result page fills fl_result.
 */
package app.core.lib.view.fragment.deepclean;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;

import app.base.BaseFragment;
import app.clean.viewmodel.CleanViewModel;
import app.cleaner.ad.AdScene;
import app.file.SizeFormatter;
import app.lib.main.util.StatusBarUtil;
import app.model.ToggleState;

import com.box.wifihomelib.R;
import com.box.wifihomelib.view.fragment.CommonCleanResultFragment;
import com.box.wifihomelib.view.widget.CommonHeaderView;

import org.greenrobot.eventbus.EventBus;

/**
 * Result page of a deep clean page: deletes the selection of its type through
 * CleanViewModel.startCategory and, once that is done, shows the size deleted on the common result
 * page.
 */
public class CleanResultFragment extends BaseFragment {
    /**
     * Read from the "args_type" argument, so the fragment must come from newInstance or
     * getArguments is null.
     */
    public int type;
    public CleanViewModel viewModel;
    public LottieAnimationView mLottieLoading;

    public static CleanResultFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("args_type", type);
        CleanResultFragment fragment = new CleanResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deep_clean_result;
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        type = getArguments().getInt("args_type");
        CommonHeaderView headerView = view.findViewById(R.id.tool_bar);
        StatusBarUtil.setPaddingTop(getContext(), headerView);
        headerView.setTitle(getString(R.string.dc_title));
        headerView.setOnIconClickListener(new BackClickListener());
        mLottieLoading = view.findViewById(R.id.lottie_loading);

        // Scoped to the activity, so the model is shared with the other fragments of that activity
        // that ask for it.
        viewModel = new ViewModelProvider(requireActivity()).get(CleanViewModel.class);
        // deletedSize still holds the size of an earlier delete; it is cleared so that only this
        // delete's size reaches the observer.
        viewModel.deletedSize.setValue(null);
        // Tied to the view's lifecycle, so the observer stops once the view is destroyed and does
        // not touch mLottieLoading after that.
        viewModel.deletedSize.observe(getViewLifecycleOwner(), new DeletedObserver());
        viewModel.startCategory(type);
    }

    public class DeletedObserver implements Observer<Long> {
        @Override
        public void onChanged(Long size) {
            // The null set in onViewReady also reaches this observer; it means no result yet and
            // is skipped.
            if (size == null) {
                return;
            }
            // Removed after the first size so a later change of the shared deletedSize cannot
            // replace the result page again.
            viewModel.deletedSize.removeObserver(this);
            mLottieLoading.cancelAnimation();
            mLottieLoading.setVisibility(View.GONE);
            String title = getString(R.string.dc_result_title, SizeFormatter.format(size));
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Added through the child fragment manager, so removing this fragment also removes the
            // result page.
            transaction.replace(R.id.fl_result, CommonCleanResultFragment.newInstance(title,
                    getString(R.string.dc_result_subtitle), "深度清理", AdScene.NATIVE_CLEAN_RUBBISH));
            transaction.commit();
        }
    }

    public class BackClickListener extends CommonHeaderView.OnIconClickListener {
        @Override
        public void onIconClick(View v) {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.remove(CleanResultFragment.this);
            transaction.commit();
            // The deep clean page is back on top, so its close icon shows again.
            EventBus.getDefault().post(new ToggleState(true));
        }
    }
}
