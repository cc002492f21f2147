/*
 * Lets TabLayoutMediator ask the large file fragment for each tab's title; the mediator calls
 * onConfigureTab for each tab it creates, with that tab's page position.
 */
package app.core.home.ui.page.deepclean;

import androidx.annotation.NonNull;

import com.box.wifihomelib.view.fragment.deepclean.LargeFileDetailFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Titles each sort tab of the large file page.
 */
public final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final LargeFileDetailFragment fragment;

    public TabConfigurator(LargeFileDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The fragment owns the mapping from position to title.
        fragment.configureTab(tab, position);
    }
}
