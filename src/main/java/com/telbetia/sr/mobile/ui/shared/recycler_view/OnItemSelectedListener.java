/*
 * Callback for a list item becoming selected, given view and position.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.view.View;

public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }
