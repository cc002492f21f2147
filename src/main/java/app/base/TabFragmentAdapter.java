/*
 * Pager adapter over a caller-supplied fragment list with optional titles. updateFragments removes
 * every fragment it held from the FragmentManager and runs that removal at once unless the manager
 * is destroyed. It then swaps in the new list and notifies the pager.
 */
package app.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import app.common.ListUtils;

import core.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();  //存放Fragment的容器
    public List<String> titles;  //存放标题的容器

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.titles = titles;
        updateFragments(fm, fragments, titles);
    }

    public void updateFragments(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        this.titles = titles;
        // From the constructor, fragments is still the initial empty list, so only an empty
        // transaction is committed.
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            Logger.debug("DEV",new Object[]{"fragmentManager:"+fm.isDestroyed()});
            if(!fm.isDestroyed()){
                // Running the removal now clears the old fragments before the pager asks for new
                // pages; this is skipped on a destroyed manager, where it cannot run.
                fm.executePendingTransactions();
            }
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When ListUtils.isEmpty reports the titles empty, the title is an empty string. Otherwise
        // the list needs an entry for every page position.
        return !ListUtils.isEmpty(titles) ? titles.get(position) : "";
    }
}
