/*
 * A full-screen dialog for renaming an item: it holds a title field limited to 16 characters and a
 * grid of ten icons, where tapping an icon makes it the selected one. Cancel and confirm only
 * forward to the caller's listeners, passing BUTTON_NEGATIVE and BUTTON_POSITIVE, and the confirm
 * listener is expected to read getTitle and getSelectedIcon and dismiss the dialog. The initial
 * title and the selected icon come from the constructor. The selection lives in one field that
 * getIconRes reads on every bind, so changing it and notifying the adapter moves the highlight.
 */
package com.telbetia.sr.mobile.coding.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.coding.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RenameDialog extends Dialog {

    private TextView cancelButton;

    private TextView confirmButton;

    private RecyclerView iconRecycler;

    /**
     * Index 0 to 9 of the highlighted icon; the value passed in is not checked, and a value
     * outside that range simply highlights no icon.
     */
    private int selectedIcon;

    private String initialTitle;

    private EditText titleEdit;

    private OnClickListener cancelListener;

    private OnClickListener confirmListener;

    public RenameDialog(@NonNull Context context, OnClickListener cancelListener, OnClickListener confirmListener, String initialTitle, int selectedIcon) {
        super(context, R.style.coding_fullscreen_dialog);
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        this.initialTitle = initialTitle;
        this.selectedIcon = selectedIcon;
    }

    private void limitTitleLength() {
        // The length filter is appended to any existing filters because setFilters replaces the
        // whole array. It is added after setText, so an initial title longer than 16 characters is
        // kept whole, and typing then cannot insert more.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(16);
        List<InputFilter> tmpArray = new ArrayList<>();
        Collections.addAll(tmpArray, titleEdit.getFilters());
        tmpArray.add(lengthFilter);
        titleEdit.setFilters(tmpArray.toArray(new InputFilter[tmpArray.size()]));
    }

    @DrawableRes
    private int getIconRes(int position) {
        if (selectedIcon == position) {
            // Position 0 uses suffix 1, and so on. For example, with selectedIcon 2, position 2
            // loads skin1_ic_select_code_info_3 and every other row loads its unselect variant.
            return getContext().getResources().getIdentifier("skin1_ic_select_code_info_" + (position + 1), "drawable", getContext().getPackageName());
        }
        return getContext().getResources().getIdentifier("skin1_ic_unselect_code_info_" + (position + 1), "drawable", getContext().getPackageName());
    }

    private void initViews() {
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        // Neither button dismisses the dialog; the listeners receive this dialog and decide what
        // happens next.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onClick(RenameDialog.this, Dialog.BUTTON_NEGATIVE);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onClick(RenameDialog.this, Dialog.BUTTON_POSITIVE);
            }
        });
        iconRecycler = findViewById(R.id.recycle_view);
        titleEdit = findViewById(R.id.et_title);
        if (!TextUtils.isEmpty(initialTitle)) {
            titleEdit.setText(initialTitle);
        }
        // The field starts unable to take focus, so it stays unfocused when the dialog opens. The
        // first ACTION_DOWN makes it focusable, and returning false lets the EditText handle that
        // same touch, so the tap itself focuses it.
        titleEdit.setFocusable(false);
        titleEdit.setFocusableInTouchMode(false);
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    titleEdit.setFocusable(true);
                    titleEdit.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        iconRecycler.setHasFixedSize(true);
        iconRecycler.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        iconRecycler.setAdapter(new IconAdapter());
        limitTitleLength();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(0);
        }
        DialogUtils.applyStatusBarColor(this, R.color.coding_black_0_3);
        // The backdrop only gets its color here and has no click handler.
        findViewById(R.id.window_bg).setBackgroundColor(getContext().getResources().getColor(R.color.coding_black_0_3));
    }

    private static final int SPAN_COUNT = 5;

    private static final int UNUSED_COUNT = 2;

    private void setSelectedIcon(int position) {
        selectedIcon = position;
        // Rebinding all rows is what clears the old highlight and draws the new one.
        iconRecycler.getAdapter().notifyDataSetChanged();
    }


    public int getSelectedIcon() {
        return selectedIcon;
    }

    public String getTitle() {
        // titleEdit is assigned in onCreate, so this must be called only after the dialog has been
        // created.
        return titleEdit.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and initWindow look up views from it.
        setContentView(R.layout.coding_dialog_rename);
        initViews();
        initWindow();
    }

    private class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder2> {


        @NonNull
        @Override
        public IconAdapter.IconViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coding_item_work_icon, parent, false);
            return new IconViewHolder2(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final IconViewHolder2 holder, final int position) {
            holder.icon.setImageResource(getIconRes(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind-time position is captured here, and because every selection rebinds
                    // all rows, the captured value stays current.
                    setSelectedIcon(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Ten icons, indices 0 to 9, fill two rows of five columns.
            return 10;
        }

        private class IconViewHolder2 extends RecyclerView.ViewHolder {
            private ImageView icon;


            public IconViewHolder2(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }
}
