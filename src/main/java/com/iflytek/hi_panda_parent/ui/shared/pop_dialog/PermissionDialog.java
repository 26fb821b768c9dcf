/*
 * Shows a full-screen permission prompt with an optional title, message, scrolling list and up to
 * two buttons, with colours and sizes taken from skin keys. Builder fills an AlertParams, and
 * create() passes it to the private constructor, so Builder is the only way to get an instance.
 * onCreate then finds the views, applies the skin and pushes each AlertParams value into its view.
 * Both button setters and setupRecyclerView write through the same AlertParams the dialog holds.
 * List content comes from subclasses of the nested Adapter, which receive a back-reference to the
 * dialog before they are attached.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.CornerLinearLayout;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class PermissionDialog extends Dialog {
    /**
     * Shared with Builder by reference; the button setters write new listeners into it after
     * creation.
     */
    AlertParams params;

    private CornerLinearLayout dialogLayout;
    private TextView titleView;
    private TextView messageView;
    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    private ImageView dividerView;
    Button positiveButton;
    Button negativeButton;

    /**
     * One listener instance is bound to both buttons.
     */
    private final View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    /**
     * Collects settings into AlertParams; every setter returns the builder for chaining, and
     * nothing touches views until the dialog's onCreate.
     */
    public static class Builder {
        private AlertParams params;

        public Builder(Context context) {
            params = new AlertParams();
            params.context = context;
        }


        public Builder setMessage(String str) {
            this.params.message = str;
            return this;
        }

        public Builder setMessageSizeKey(String str) {
            this.params.messageSizeKey = str;
            return this;
        }

        public Builder setTitle(String str) {
            this.params.title = str;
            return this;
        }

        /**
         * Resolves the resource at call time through the builder's context with getText, which
         * keeps any styled spans.
         */
        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessageGravity(int gravityId) {
            params.gravity = gravityId;
            return this;
        }

        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            params.positiveText = params.context.getText(resId);
            params.positiveListener = listener;
            return this;
        }

        public Builder setAdapter(Adapter adapter) {
            params.adapter = adapter;
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration decoration) {
            params.decoration = decoration;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            params.negativeText = params.context.getText(resId);
            params.negativeListener = listener;
            return this;
        }

        /**
         * Builds through create() and shows at once, returning the dialog so the caller can
         * dismiss or update it.
         */
        public PermissionDialog show() {
            PermissionDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        /**
         * Outside-touch cancelling is turned on only when cancelable; the cancelable flag itself
         * is applied later in onCreate through the overridden setCancelable.
         */
        public PermissionDialog create() {
            PermissionDialog dialog = new PermissionDialog(params);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        Window window = this.getWindow();
        if (null != window) {
            // The window fills the screen so that contentLayout can act as a tappable backdrop
            // around the dialog box; setWindowAnimations(0) clears the window animation style.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(0);
        }

        // 填充背景色
        PopDialogSkin.setDialogBackground(this, "color_pop_view_2");

        contentLayout = findViewById(R.id.fl_content);
        dialogLayout=findViewById(R.id.ll_dialog);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        recyclerView = findViewById(R.id.rv_dialog);
        ImageView topDividerView = findViewById(R.id.iv_divider);
        positiveButton = findViewById(R.id.btn_positive);
        negativeButton = findViewById(R.id.btn_negative);
        dividerView = findViewById(R.id.iv_divider_1);

        dialogLayout.setRadius(AppContext.getInstance().getSkinManager().getDimen("radius_pop_view_1"));
        SkinUtils.setViewBackground(dialogLayout, "color_pop_view_1");
        SkinUtils.setViewBackground(contentLayout, "color_pop_view_2");
        SkinUtils.setTextStyle(titleView, "text_size_title_2", "text_color_title_4");
        SkinUtils.setTextStyle(messageView, "text_size_label_5", "text_color_label_7");
        SkinUtils.setViewBackground(topDividerView, "color_line_1");


        // Provisional style; updateButtonLayout restyles both buttons once their visibility is
        // known.
        SkinUtils.setButtonStyle(getContext(), positiveButton, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, true);

        findViewById(R.id.ll_message).setBackgroundResource(AppContext.getInstance().getSkinManager().getDrawableId("bg_dialog"));
        SkinUtils.setViewBackground(dividerView, "color_line_1");
        // These calls need the views found above, so they must stay after the findViewById block.
        updateTitle(params.title);
        updateMessage(params.message, params.messageSizeKey, params.gravity);
        setupRecyclerView(params.adapter, params.decoration);
        setCancelable(params.cancelable);
        // The positive setter runs updateButtonLayout before the negative text is applied; the
        // negative setter's second pass settles the final divider and styles.
        setPositiveButton(params.positiveText, params.positiveListener);
        setNegativeButton(params.negativeText, params.negativeListener);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        if (cancelable) {
            contentLayout.setOnClickListener(new DismissClickListener(this));
        } else {
            contentLayout.setOnClickListener(null);
        }
        dialogLayout.setOnClickListener(null);
    }

    private PermissionDialog(AlertParams mParams) {
        super(mParams.context, R.style.fullscreen_dialog);
        this.params = mParams;
    }

    /**
     * An empty or null title hides the view entirely, so no blank space is left for it.
     */
    private void updateTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * The listener goes into params rather than onto the button; the button always gets the shared
     * buttonClickListener. Empty or null text hides the button.
     */
    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        params.positiveListener = listener;
        positiveButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
        }
        updateButtonLayout();
    }

    /**
     * messageSizeKey swaps only the text size key and keeps the colour key. A gravity of -1, the
     * AlertParams default, leaves the layout's gravity untouched.
     */
    private void updateMessage(CharSequence message, String messageSizeKey, int gravity) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        if (!TextUtils.isEmpty(messageSizeKey)) {
            SkinUtils.setTextStyle(messageView, messageSizeKey, "text_color_label_7");
        }

        if (gravity != -1) {
            messageView.setGravity(gravity);
        }
    }

    /**
     * The adapter is given this dialog before it is attached, so its holders can reach the dialog.
     * Without an adapter the list is hidden, though any decoration is still added.
     */
    private void setupRecyclerView(Adapter adapter, RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // a null decoration would crash the RecyclerView on layout and draw
            if (decoration != null) {
                recyclerView.addItemDecoration(decoration);
            }
            if (adapter != null) {
                adapter.setDialog(PermissionDialog.this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        params.negativeListener = listener;
        negativeButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(text)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(text);
            negativeButton.setVisibility(View.VISIBLE);
        }
        updateButtonLayout();
    }

    /**
     * Two visible buttons show the divider and split the last two style flags between them,
     * true/false for positive and false/true for negative. With one button or none, the divider is
     * hidden and each button gets true/true. For example, a negative-only dialog hides the divider
     * and styles the negative button with both flags true.
     */
    private void updateButtonLayout() {
        boolean positiveButtonVisible = positiveButton.getVisibility() == View.VISIBLE;
        boolean negativeButtonVisibility = negativeButton.getVisibility() == View.VISIBLE;
        if (!positiveButtonVisible || !negativeButtonVisibility) {
            dividerView.setVisibility(View.GONE);
            SkinUtils.setButtonStyle(getContext(), positiveButton, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, true);
            SkinUtils.setButtonStyle(getContext(), negativeButton, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, true);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            SkinUtils.setButtonStyle(getContext(), positiveButton, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, true, false);
            SkinUtils.setButtonStyle(getContext(), negativeButton, "text_size_button_1", "text_color_button_3", "color_pop_view_1", null, "radius_pop_view_1", false, false, false, true);
        }
    }

    /**
     * Defaults give a cancelable dialog with nothing shown. A gravity of -1 marks "no override".
     * The listener fields are package-visible, unlike the rest.
     */
    static class AlertParams {
        private boolean cancelable = true;
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private Adapter adapter = null;
        private RecyclerView.ItemDecoration decoration = null;
        private CharSequence positiveText = null;
        OnClickListener positiveListener = null;
        private CharSequence negativeText = null;
        OnClickListener negativeListener = null;
        private String messageSizeKey = null;
        private int gravity = -1;

        private AlertParams() {}
    }

    /**
     * Renders one single-line row per string. The list is kept by reference, not copied, so later
     * edits show up after a notify call.
     */
    public static class StringAdapter extends Adapter<StringAdapter.ViewHolder> {
        private ArrayList<String> items;

        public StringAdapter(ArrayList<String> list) {
            this.items = list;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The skin is refreshed on every bind, not only when the holder is created, so
            // recycled holders get it too.
            holder.updateSkin();
            holder.contentView.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing; a list of three strings yields
            // three rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, parent, false));
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView contentView;

            public ViewHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextStyle(contentView, "text_size_label_3", "text_color_label_2");
            }
        }
    }

    /**
     * Shows a single multi-line row holding the whole text.
     */
    public static class UpdateAdapter extends Adapter<UpdateAdapter.ViewHolder> {
        private String content;

        public UpdateAdapter(String msg) {
            this.content = msg;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.updateSkin();
            holder.contentView.setText(content);
        }

        @Override
        public int getItemCount() {
            // Null content gives no rows, and any non-null string gives exactly one, including an
            // empty one.
            return content == null ? 0 : 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_multi_line, parent, false));
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView contentView;

            public ViewHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextStyle(contentView, "text_size_label_3", "text_color_label_2");
            }
        }
    }

    /**
     * Base for list adapters used by the dialog. The dialog reference stays null until
     * setupRecyclerView assigns it during onCreate.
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
}
