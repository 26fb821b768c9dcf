/*
 * A bottom list dialog that picks an item by itself. Once attached, it reports the item passed to
 * its constructor to the item-click listener and then dismisses.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;

public class AutoSelectBottomListDialog extends BottomListDialog {
    private Handler handler = new Handler();
    /**
     * The preset item whose key and extra get reported; the no-argument constructor leaves it
     * null.
     */
    private com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog.Item listener;

    public AutoSelectBottomListDialog() {
    }

    public AutoSelectBottomListDialog(com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog.Item listener) {
        this.listener = listener;
    }

    private void commitSelection() {
        if (listener == null) {
            // Recreated by the platform without a preset item: nothing to report.
            dismiss();
            return;
        }
        // Without an item-click listener nothing is reported, and the dialog stays open.
        if (getItemClickListener() != null) {
            getItemClickListener().onItemSelected(listener.getKey(), listener.getExtra());
            dismiss();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Posting defers the commit to a later message on this thread's looper, after onAttach has
        // returned.
        handler.post(this::commitSelection);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_auto_select_bottom_list, container, false);
    }
}
