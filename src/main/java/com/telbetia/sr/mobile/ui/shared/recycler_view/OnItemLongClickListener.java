/*
 * Long-press callback for a list item that returns a boolean result.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
