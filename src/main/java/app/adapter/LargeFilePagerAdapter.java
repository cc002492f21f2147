package app.adapter;

import a.o.z;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.clean.viewmodel.CleanTabViewModel;

import com.box.wifihomelib.view.fragment.deepclean.LargeFileDetailGroupFragment;

public class LargeFilePagerAdapter extends FragmentStateAdapter {

    public CleanTabViewModel detailViewModel;

    public LargeFilePagerAdapter(FragmentActivity fa) {
        super(fa);
        detailViewModel = new z(fa).a(CleanTabViewModel.class);
    }

    /**
     * The page count comes from detailViewModel, so it changes only as the view model reports.
     */
    @Override
    public int b() {
        return detailViewModel.getTabCount();
    }

    @Override
    public Fragment e(int position) {
        // The page position is mapped through getTabPosition before the fragment is created.
        return LargeFileDetailGroupFragment.newInstance(detailViewModel.getTabPosition(position));
    }
}
