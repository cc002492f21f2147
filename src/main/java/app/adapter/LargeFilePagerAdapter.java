/*
 * Provides ViewPager2 pages for the large-file screen, taking the page count and each page's tab
 * value from the activity-scoped CleanTabViewModel.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.lifecycle.ViewModelProvider;

import app.clean.viewmodel.CleanTabViewModel;

import com.box.wifihomelib.view.fragment.deepclean.LargeFileDetailGroupFragment;

public class LargeFilePagerAdapter extends FragmentStateAdapter {

    public CleanTabViewModel detailViewModel;

    public LargeFilePagerAdapter(FragmentActivity fa) {
        super(fa);
        detailViewModel = new ViewModelProvider(fa).get(CleanTabViewModel.class);
    }

    @Override
    public int getItemCount() {
        return detailViewModel.getTabCount();
    }

    @Override
    public Fragment createFragment(int position) {
        // The page index goes through getTabPosition first, so the fragment gets the view model's
        // value for that tab rather than the raw index.
        return LargeFileDetailGroupFragment.newInstance(detailViewModel.getTabPosition(position));
    }
}
