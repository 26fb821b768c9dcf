/*
 * Abstract base for the pages of the search screen: each page supplies its tab title, runs a
 * search, and receives bottom-list item clicks.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.Context;

import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;

public abstract class BaseSearchFragment extends BaseFragment
        implements BottomListDialog.ItemClickListener {

    protected abstract CharSequence getTitle(Context context);

    protected abstract void onSearch(int searchType, String key, String columnId);
}
