/*
 * A full-screen, dimmed dialog offering four actions on an item: show, edit, rename and delete.
 * Each button hands the click to the matching listener supplied by the caller, and tapping the
 * dimmed backdrop closes the dialog. Views are looked up in onCreate after the layout is set, then
 * the window is stretched to fill the screen and its animation is removed.
 */
package com.telbetia.sr.mobile.coding.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.coding.ui.dialog.DialogUtils;

public class OperateDialog extends Dialog {
    private ImageView showButton;

    private ImageView editButton;

    private ImageView renameButton;

    private ImageView deleteButton;

    private OnClickListener showListener;

    private OnClickListener editListener;

    private OnClickListener renameListener;

    private OnClickListener deleteListener;

    /**
     * The four listeners are stored as given and called with no null checks, so each must be
     * supplied.
     */
    protected OperateDialog(Context context,
                            OnClickListener showListener,
                            OnClickListener editListener,
                            OnClickListener renameListener,
                            OnClickListener deleteListener) {
        super(context, R.style.coding_fullscreen_dialog);
        this.showListener = showListener;
        this.editListener = editListener;
        this.renameListener = renameListener;
        this.deleteListener = deleteListener;
    }

    private void initViews() {
        showButton = findViewById(R.id.iv_show);
        editButton = findViewById(R.id.iv_edit);
        renameButton = findViewById(R.id.iv_rename);
        deleteButton = findViewById(R.id.iv_delete);
        // Every button passes 0 as the which argument, and none of them closes the dialog, so each
        // listener decides whether to dismiss.
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListener.onClick(OperateDialog.this, 0);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onClick(OperateDialog.this, 0);
            }
        });
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameListener.onClick(OperateDialog.this, 0);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onClick(OperateDialog.this, 0);
            }
        });
        ConstraintLayout dialogLayout=findViewById(R.id.cl_dialog);
        // Setting even a null listener marks the panel clickable, so taps on it are consumed and
        // never reach the backdrop's dismiss handler.
        dialogLayout.setOnClickListener(null);
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // A value of 0 means no animation resource, so the dialog appears and disappears
            // without a transition.
            window.setWindowAnimations(0);
        }
        DialogUtils.applyStatusBarColor(this, R.color.coding_black_0_3);
        ViewGroup windowBackgroundLayout = findViewById(R.id.window_bg);
        windowBackgroundLayout.setBackgroundColor(getContext().getResources().getColor(R.color.coding_black_0_3));
        // Only taps that land outside the panel reach this view, and they close the dialog.
        windowBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because both helpers look up views from it.
        setContentView(R.layout.coding_dialog_operate);
        initViews();
        initWindow();
    }
}
