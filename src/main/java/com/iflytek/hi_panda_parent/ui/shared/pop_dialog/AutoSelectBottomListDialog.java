/*
 * A bottom list dialog with one preset option. As soon as it is attached, it reports that option's
 * id and dialog to the select listener and dismisses itself.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.hi_panda_parent.R;

public class AutoSelectBottomListDialog extends BottomListDialog {

    private ListItem options;

    public AutoSelectBottomListDialog(ListItem options){
        super();
        this.options = options;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no select listener set, the dialog stays open and shows its own layout.
        if(getSelectListener() != null){
            getSelectListener().onSelect(options.getId(), options.getDialog());
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_auto_select_bottom_list, container, false);
    }

}
