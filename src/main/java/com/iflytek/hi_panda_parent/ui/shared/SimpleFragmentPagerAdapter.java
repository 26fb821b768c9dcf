/*
 * Supplies a ViewPager from a plain list of fragments, appended with addFragment and emptied with
 * clearFragments.
 */
package com.iflytek.hi_panda_parent.ui.shared;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 简单的FragmentPagerAdapter
 */
@Deprecated
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Deprecated. It has no titles and its ids follow the fragment instances. POSITION_NONE makes every change rebuild all
     * pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // identityHashCode gives each instance its own id, so a replacement fragment is created
        // fresh instead of the old one being reused.
        return System.identityHashCode(fragments.get(position));
    }
    
    /**
     * Empties only the list; the pager sees the change once notifyDataSetChanged is called.
     */
    public void clearFragments(){
        fragments.clear();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
