/*
 * Runs the app-rubbish cleaning step inside the shared clean screen. It takes the activity-scoped
 * RubbishViewModel, records the size to be cleaned and starts the clean. As the view model reports
 * progress, it forwards each app name and the running cleaned size to CommonCleanFragment.
 * navigateToResult then removes this fragment through AppRubbishNavigator and opens the result
 * activity with totalSize.
 */
package app.base;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.cleaner.RubbishViewModel;
import app.cleaner.ad.AdScene;

import com.box.wifihomelib.R;
import com.box.wifihomelib.base.CommonCleanFragment;
import com.box.wifihomelib.entity.AppRubbishInfo;
import com.box.wifihomelib.entity.RubbishGroupData;
import com.box.wifihomelib.view.activity.CommonCleanResultActivity;

import java.util.List;

public class AppRubbishCleanFragment extends CommonCleanFragment {

    public RubbishViewModel viewModel;
    public long totalSize;
    /**
     * The default true is overwritten in startCleanTask from the arguments, where a missing key
     * reads as false.
     */
    public boolean cleanAll = true;

    public static AppRubbishCleanFragment newInstance(boolean clean) {
        Bundle args = new Bundle();
        args.putBoolean("args_clean_all", clean);
        AppRubbishCleanFragment fragment = new AppRubbishCleanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startCleanTask() {
        cleanAll = getArguments().getBoolean("args_clean_all", false);
        // Scoped to the activity, so fragments of the same activity share this view model;
        // getActivity() must be non-null here.
        viewModel = new ViewModelProvider(getActivity()).get(RubbishViewModel.class);
        viewModel.appInfoLiveData.observe(this, new CleaningProgressObserver());
        // totalSize first holds the size summed for the chosen scope before cleaning starts.
        // RubbishGroupObserver later replaces it with the size actually cleaned.
        totalSize = viewModel.sumSize(cleanAll);
        viewModel.startClean(cleanAll);
        viewModel.groupsLiveData.observe(this, new RubbishGroupObserver());
    }

    @Override
    public void navigateToResult() {
        if (getActivity() != null) {
            AppRubbishNavigator.getInstance().hideRubbishFragment();
            CommonCleanResultActivity.start(getActivity(), totalSize, AdScene.NATIVE_CLEAN_RUBBISH.getAdSceneDesc());
        }
    }

    public class CleaningProgressObserver implements Observer<AppRubbishInfo> {
        @Override
        public void onChanged(AppRubbishInfo info) {
            showCleanResult(getString(R.string.main_cleaner_cleaning, info.appname()), viewModel.cleanedSize);
        }
    }

    public class RubbishGroupObserver implements Observer<List<RubbishGroupData>> {
        @Override
        public void onChanged(List<RubbishGroupData> rubbishGroupData) {
            // When the group list changes, the reported cleaned size becomes the figure shown and
            // later passed to the result screen.
            totalSize = viewModel.cleanedSize;
            setCleanSize(totalSize);
        }
    }
}
