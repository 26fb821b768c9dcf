/*
 * Callback for a tap on a list item, given its view and position.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.view.View;

public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
