/*
 * Pages a list of optionally titled fragments in a ViewPager and removes each page's fragment
 * entirely when the pager destroys that page. getItemPosition always answers POSITION_NONE, so
 * every notifyDataSetChanged destroys all current pages. destroyItem queues those removals in one
 * shared transaction, and finishUpdate commits it at the end of the update pass, so the fragments
 * now in the list are attached in their place.
 */
package com.telbetia.sr.mobile.ui.shared;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class DefaultFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Title and fragment per page, in page order; the title is null for pages added through
     * addFragment.
     */
    protected ArrayList<Pair<String, Fragment>> items;

    private FragmentManager fragmentManager;

    /**
     * True while commitNowAllowingStateLoss runs. A finishUpdate reached during that commit does
     * not commit again; it only drops its transaction reference.
     */
    private boolean committing;

    /**
     * Opened by the first destroyItem of an update pass and reset to null in finishUpdate.
     */
    private FragmentTransaction transaction = null;

    public DefaultFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        items = new ArrayList<>();
        fragmentManager = fm;
    }

    public DefaultFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        items = new ArrayList<>();
        fragmentManager = fm;
    }

    public void addFragment(Fragment fragment) {
        addTitledFragment(null, fragment);
    }

    public void addTitledFragment(String title, Fragment fragment) {
        items.add(new Pair<>(title, fragment));
    }

    public void clearFragments() {
        items.clear();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The parent only detaches the fragment; removing it as well means the manager no longer
        // finds it by tag, so it is not reattached.
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.remove(fragment);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        if (transaction != null) {
            if (!committing) {
                try {
                    committing = true;
                    // Committing now ensures the removals are finished before the pager creates
                    // the next pages, and allowing state loss avoids the exception after the state
                    // has been saved.
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    committing = false;
                }
            }
            transaction = null;
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return items.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object rather than its position, and FragmentPagerAdapter
        // builds its fragment tags from this id.
        return getItem(position).hashCode();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).first;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
