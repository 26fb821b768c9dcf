/*
 * Deprecated pager adapter over a plain list of fragments. Page ids are an offset plus the
 * position, and clearFragments raises the offset by the number of pages removed, so fragments
 * added afterwards never reuse an earlier id. Because getItemPosition always answers
 * POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.telbetia.sr.mobile.ui.shared;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

@Deprecated
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    /**
     * Total number of pages ever cleared, added to each position to form the item id.
     */
    private long baseId = 0;

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void clearFragments() {
        // Clearing three fragments makes baseId 3, so the next first page gets id 3 instead of 0.
        // FragmentPagerAdapter builds its fragment tags from the id, so it creates a new page
        // rather than reviving an old fragment.
        baseId += fragments.size();
        fragments.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return baseId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
