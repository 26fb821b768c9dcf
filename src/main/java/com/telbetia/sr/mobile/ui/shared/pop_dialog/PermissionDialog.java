/*
 * Builds and shows a full-screen modal with an optional title, message, scrolling list and up to
 * two buttons, all styled from theme keys. Builder collects settings into one Params object, and
 * build hands that same object to the private constructor. onCreate runs when the dialog is first
 * shown: it looks up the views, styles them, then applies the title, message, list, cancel
 * behaviour and buttons in that order. Both buttons share one click listener, which reads the
 * target listeners from Params when the click happens. List rows come from an Adapter subclass,
 * which gets a reference back to the dialog before it is attached.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CornerLinearLayout;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * The constructor is private, so instances come only from Builder; the view fields stay null until
 * onCreate runs.
 */
public class PermissionDialog extends Dialog {
    /**
     * Shows the single message as one multi-line row: getItemCount returns 1 when a message is set
     * and 0 when it is null, so a null message gives an empty list.
     */
    public static class UpdateAdapter extends PermissionDialog.Adapter<UpdateAdapter.ViewHolder> {
        private String message;

        public UpdateAdapter(String message) {
            this.message = message;
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView messageView;

            public ViewHolder(View itemView) {
                super(itemView);
                messageView = (TextView) itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(messageView, "text_size_label_3", "text_color_label_2");
            }
        }

        /**
         * updateSkin runs on every bind, not only when the holder is created, so each bound row is
         * restyled before its text is set.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.updateSkin();
            holder.messageView.setText(message);
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_string_multi_line, parent, false));
        }

        public int getItemCount() {
            return message == null ? 0 : 1;
        }
    }

    /**
     * Shows one single-line row per string, with the adapter position used directly as the list
     * index; a null list gives zero rows instead of throwing.
     */
    public static class StringAdapter extends PermissionDialog.Adapter<StringAdapter.ViewHolder> {
        private ArrayList<String> items;

        public StringAdapter(ArrayList<String> items) {
            this.items = items;
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(textView, "text_size_label_3", "text_color_label_2");
            }
        }

        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.updateSkin();
            holder.textView.setText(items.get(position));
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_string, parent, false));
        }

        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    public static class Builder {
        /**
         * Each Builder owns one Params; build passes this same object on, so setters called after
         * build still change what the dialog reads.
         */
        private Params params = new Params();

        public Builder(Context context) {
            params.context = context;
        }

        /**
         * Touch-outside cancelling is only switched on here, never off; when cancelable is false
         * the Dialog's own setting is left as it is.
         */
        public PermissionDialog build() {
            PermissionDialog dialog = new PermissionDialog(params);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public Builder setAdapter(Adapter adapter) {
            params.adapter = adapter;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            params.itemDecoration = itemDecoration;
            return this;
        }

        /**
         * The resource is resolved at once through params.context, so the context given to the
         * constructor must be non-null. getText keeps any styled spans in the string.
         */
        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        /**
         * Any value other than -1 goes to TextView.setGravity on the message; for example
         * Gravity.CENTER (17) centres it, while the default -1 keeps the layout's gravity.
         */
        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        /**
         * The tag is used as the text size key for the message, with its colour key fixed to
         * text_color_label_7.
         */
        public Builder setTag(String tag) {
            params.tag = tag;
            return this;
        }

        /**
         * The listener stored here is the one the shared click listener calls when the button is
         * tapped.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * Dialog.show triggers onCreate on the first show, which is when params are written into
         * the views.
         */
        public PermissionDialog show() {
            PermissionDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Base for list adapters: setList stores the dialog before the adapter is attached, so rows
     * can reach it, for example to dismiss it. getDialog returns null until then.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private PermissionDialog dialog;

        public PermissionDialog getDialog() {
            return dialog;
        }

        public void setDialog(PermissionDialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * A null or empty text field hides its view, and cancelable starts as true, so a bare Builder
     * gives a dismissible dialog with nothing but the card.
     */
    private static class Params {
        private boolean cancelable = true;
        private Context context = null;

        private CharSequence title = null;
        private CharSequence message = null;

        private Adapter adapter = null;
        private RecyclerView.ItemDecoration itemDecoration = null;

        private CharSequence positiveText = null;
        private OnClickListener positiveListener = null;
        private CharSequence negativeText = null;
        private OnClickListener negativeListener = null;

        // Text size key applied to the message view
        private String tag = null;

        // -1 leaves the message gravity unchanged
        private int gravity = -1;
    }

    private Params params;

    private FrameLayout contentFrame;
    private CornerLinearLayout dialogLayout;
    private TextView titleView;
    private TextView messageView;
    private RecyclerView listView;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * The separator between the two buttons (iv_divider_1), not the iv_divider looked up locally
     * in onCreate.
     */
    private ImageView dividerView;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener passed to setPositiveButton or setNegativeButton on the dialog is not
            // stored; clicks always go to the listener held in params. A button shown with text
            // but no listener in params does nothing on click.
            if (v == positiveButton) {
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (v == negativeButton) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(PermissionDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        }
    };

    /**
     * The fullscreen_dialog style together with the MATCH_PARENT window set in onCreate lets
     * contentFrame cover the whole screen as a backdrop.
     */
    private PermissionDialog(Params params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * Restyles both buttons from their current visibility. For example, with positive and negative
     * both visible, the divider shows and the last two flags are true/false for positive and
     * false/true for negative. With one or neither visible, the divider is gone and both buttons
     * get true/true.
     */
    private void updateButtons() {
        boolean positive = positiveButton.getVisibility() == View.VISIBLE;
        boolean negative = negativeButton.getVisibility() == View.VISIBLE;
        if (positive && negative) {
            dividerView.setVisibility(View.VISIBLE);
            ViewStyles.setTextPressableBackground(getContext(), positiveButton,
                    "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, false);
            ViewStyles.setTextPressableBackground(getContext(), negativeButton,
                    "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, false, true);
        } else {
            dividerView.setVisibility(View.GONE);
            ViewStyles.setTextPressableBackground(getContext(), positiveButton,
                    "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, true);
            ViewStyles.setTextPressableBackground(getContext(), negativeButton,
                    "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, true);
        }
    }

    /**
     * Null or empty text hides the message. A non-empty tag replaces the size key set in onCreate
     * while keeping the same colour key.
     */
    private void applyMessage(CharSequence message, String tag, int gravity) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(tag)) {
            ViewStyles.setTextColorAndSize(messageView, tag, "text_color_label_7");
        }
        // -1 is the sentinel from Params meaning no gravity was chosen, so the layout's own
        // gravity is left in place.
        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
    }

    /**
     * listView is null-checked in case the layout lacks rv_dialog. addItemDecoration adds another
     * decoration on each call, so this runs only once, from onCreate.
     */
    private void setList(Adapter adapter, RecyclerView.ItemDecoration itemDecoration) {
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            // A null decoration is skipped, so callers may set an adapter without a decoration.
            if (itemDecoration != null) {
                listView.addItemDecoration(itemDecoration);
            }
            if (adapter != null) {
                // The back reference is set before setAdapter, so getDialog already works when the
                // first rows are bound.
                adapter.setDialog(this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rule as the message: null or empty text hides the title rather than leaving an empty
     * gap.
     */
    private void applyTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * The shared click listener is attached even when the button is hidden, so a later call with
     * text needs no extra wiring.
     */
    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        negativeButton.setOnClickListener(clickListener);
        if (TextUtils.isEmpty(text)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(text);
            negativeButton.setVisibility(View.VISIBLE);
        }
        // In onCreate the positive button is set first, so its updateButtons sees the negative
        // button at its layout visibility. This second call settles the divider and styling once
        // both are known.
        updateButtons();
    }

    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        positiveButton.setOnClickListener(clickListener);
        if (TextUtils.isEmpty(text)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
        }
        updateButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; all later steps depend on those
        // lookups.
        setContentView(R.layout.dialog_permission);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
            // Window width and height are forced to MATCH_PARENT so the backdrop frame fills the
            // screen and can catch taps around the card.
            window.setWindowAnimations(0);
        }
        ThemeUtils.tintStatusBarFromTheme(this, "color_pop_view_2");

        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        dialogLayout = (CornerLinearLayout) findViewById(R.id.ll_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        listView = (RecyclerView) findViewById(R.id.rv_dialog);
        // This local shadows the field: it is styled at the color_line_1 step below, while the
        // field holds iv_divider_1, which updateButtons shows or hides.
        ImageView dividerView = (ImageView) findViewById(R.id.iv_divider);
        positiveButton = (Button) findViewById(R.id.btn_positive);
        negativeButton = (Button) findViewById(R.id.btn_negative);
        this.dividerView = (ImageView) findViewById(R.id.iv_divider_1);

        dialogLayout.setRadius(AppManager.getInstance().getDataManager().getRadius("radius_pop_view_1"));

        ViewStyles.setSimpleBackground(dialogLayout, "color_pop_view_1");
        ViewStyles.setSimpleBackground(contentFrame, "color_pop_view_2");
        ViewStyles.setTextColorAndSize(titleView, "text_size_title_2", "text_color_title_4");
        ViewStyles.setTextColorAndSize(messageView, "text_size_label_5", "text_color_label_7");
        ViewStyles.setSimpleBackground(dividerView, "color_line_1");
        // Only the positive button is styled here; setPositiveButton and setNegativeButton below
        // call updateButtons, which restyles both.
        ViewStyles.setTextPressableBackground(getContext(), positiveButton,
                "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, true);
        findViewById(R.id.ll_message).setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId("bg_dialog"));
        ViewStyles.setSimpleBackground(this.dividerView, "color_line_1");

        // These run after every view lookup, and setCancelable must follow the contentFrame and
        // dialogLayout assignments because it sets click listeners on them.
        applyTitle(params.title);
        applyMessage(params.message, params.tag, params.gravity);
        setList(params.adapter, params.itemDecoration);
        setCancelable(params.cancelable);
        setPositiveButton(params.positiveText, params.positiveListener);
        setNegativeButton(params.negativeText, params.negativeListener);
    }

    /**
     * Uses contentFrame and dialogLayout, so it relies on being called after onCreate has assigned
     * them.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (cancelable) {
            // A tap on the full-screen backdrop around the card dismisses the dialog.
            contentFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionDialog.this.dismiss();
                }
            });
        } else {
            // View.setOnClickListener marks the view clickable even with a null listener, so
            // backdrop taps are still consumed, just without dismissing.
            contentFrame.setOnClickListener(null);
        }
        // Setting a null listener makes the card clickable, so taps on it are consumed and never
        // reach the backdrop's dismiss listener.
        dialogLayout.setOnClickListener(null);
    }
}
