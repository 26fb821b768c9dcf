/*
 * Callback for an item change, given the item's view and position.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.view.View;

public interface OnItemChangeListener {
    void onItemChange(View view, int position);
}
