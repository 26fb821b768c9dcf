/*
 * Contract for a search results page: the search activity runs queries on it, asks it for a tab
 * title and forwards bottom list dialog selections to it.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

import android.content.Context;

import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;

public abstract class BaseSearchFragment extends BaseFragment implements
        BottomListDialog.OnItemSelectedListener {

    protected abstract void search(int searchType, String key, String column_id);

    //return tab title
    protected abstract CharSequence getTabTitle(Context context);
}
