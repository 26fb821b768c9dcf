/*
 * Callback for a click on a child view inside a list item.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemChildClick(View view, int position);
}
