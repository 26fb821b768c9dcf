/*
 * Feeds a ViewPager from a list of fragments, each paired with an optional tab title. Pages are
 * appended with addPage and removed all at once with clearPages.
 */
package com.iflytek.hi_panda_parent.ui.shared;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class DefaultFragmentPagerAdapter extends FragmentPagerAdapter {
    protected ArrayList<Pair<String, Fragment>> pages = new ArrayList<Pair<String, Fragment>>();

    public DefaultFragmentPagerAdapter(FragmentManager fmr) {
        super(fmr);
    }

    public void addPage(String title, Fragment fragment) {
        pages.add(new Pair<String, Fragment>(title, fragment));
    }

    public void addPage(Fragment fragment) {
        addPage(null, fragment);
    }

    public void clearPages() {
        pages.clear();
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment's hash, so a new fragment at the same position gets a new
        // id. The base adapter then creates it instead of reusing the fragment stored under the
        // old id.
        return getItem(position).hashCode();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Null for pages added without a title.
        return pages.get(position).first;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes each notifyDataSetChanged drop and re-add every page.
        return POSITION_NONE;
    }
}
