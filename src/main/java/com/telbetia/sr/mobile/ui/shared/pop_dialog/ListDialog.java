/*
 * Shows a full-screen dialog whose centred card holds an optional title, divider and message above
 * a RecyclerView list, plus an optional cancel row. Callers fill a ListDialogParams through
 * Builder; build() fills in the default max height and the cancel flags, and the dialog reads
 * every setting in onCreate, which runs on the first show(). The list must use an adapter that
 * extends the nested Adapter. setList hands that adapter this dialog before attaching it, so row
 * clicks can reach the dialog through getDialog(). Three ready-made adapters differ in what a tap
 * does: NewSimpleAdapter passes the dialog to the item's listener, SimpleAdapter dismisses and
 * then runs the listener, and DeleteAdapter shows one row that hands the dialog to a callback.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CornerLinearLayout;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class ListDialog extends Dialog {
    /**
     * The Builder passes in its own params object without copying it, and onCreate reads every
     * setting from it.
     */
    private ListDialogParams params;

    /**
     * The view fields stay null until onCreate looks them up, so the methods that use them only
     * work once the dialog has been shown.
     */
    private CornerLinearLayout dialogLayout;
    private ImageView dividerView;
    private TextView titleView;
    private TextView messageView;
    private RecyclerView recyclerView;

    /**
     * Protected, so instances are normally made by Builder.build(); the full-screen style lets the
     * background frame fill the screen.
     */
    protected ListDialog(ListDialogParams params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * A tap on the dimmed area around the card lands here and closes the dialog only when
     * params.cancelable is true. With setCancelable(false), this is the only outside-tap path, and
     * it does nothing.
     */
    private void onBackgroundClick(View view) {
        if (params.cancelable) {
            dismiss();
        }
    }

    /**
     * A null or empty message removes the view with GONE rather than leaving an empty line of
     * padding.
     */
    private void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    /**
     * Each argument is optional: a null layout manager keeps whatever the layout file configured,
     * and a null adapter hides the list. The adapter receives its dialog reference before
     * setAdapter, so bind-time and click-time calls to getDialog() already see this dialog.
     * Decorations are added, not replaced, so calling this twice would stack them.
     */
    private void setList(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration,
                         Adapter adapter) {
        if (recyclerView == null) {
            return;
        }
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        if (adapter != null) {
            adapter.setDialog(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * With no title the divider is hidden too, whatever showDivider says; the divider only appears
     * beside a visible title.
     */
    private void setTitle(CharSequence title, boolean showDivider) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            if (showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
            titleView.setText(title);
        }
    }

    /**
     * Measures the list at its content height and clamps it to params.maxHeight. For example, with
     * a 48px single-line cell the default max is 312px: ten rows (480px) are clamped to 312px,
     * while three rows (144px) keep 144px. A maxHeight of 0 or below, such as Builder.NO_VALUE,
     * leaves the layout height untouched. It must run after setList, because the measurement
     * depends on the adapter and layout manager.
     */
    public void adjustHeight() {
        if (params.maxHeight > 0) {
            recyclerView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int measuredHeight = recyclerView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            if (measuredHeight <= params.maxHeight) {
                layoutParams.height = measuredHeight;
            } else {
                layoutParams.height = params.maxHeight;
            }
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The null check makes a call before onCreate a no-op; in that case the gravity stored in
     * params (default 0) is what onCreate applies.
     */
    public void setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts must define every view id looked up below, because the lookups do not
        // depend on which layout is chosen.
        setContentView(params.useV2Layout ? R.layout.dialog_list_v2 : R.layout.dialog_list);
        Window window = getWindow();
        // The window is stretched to MATCH_PARENT in both directions so the background frame
        // covers the whole screen and receives every outside tap. Window animations are disabled,
        // so the dialog appears at once.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setWindowAnimations(0);
        }
        // The status bar uses the same "color_pop_view_2" key as the background frame, so the
        // dimmed area extends under it.
        ThemeUtils.tintStatusBarFromTheme(ListDialog.this, "color_pop_view_2");

        FrameLayout backgroundLayout = findViewById(R.id.fl_content);
        dialogLayout = findViewById(R.id.ll_dialog);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        dividerView = findViewById(R.id.iv_divider);
        recyclerView = findViewById(R.id.rv_dialog);

        // The card and the surrounding frame are coloured from different theme keys, and the
        // card's corner radius comes from the data manager's "radius_pop_view_1" value.
        ViewStyles.setSimpleBackground(dialogLayout, "color_pop_view_1");
        dialogLayout.setRadius(AppManager.getInstance().getDataManager().getRadius("radius_pop_view_1"));

        ViewStyles.setSimpleBackground(backgroundLayout, "color_pop_view_2");

        // The V2 layout only recolours the text and leaves the divider unstyled; the classic
        // layout also sets text sizes and the divider colour.
        if (params.useV2Layout) {
            ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
            ViewStyles.textBuilder(messageView).setTextColorByName("text_color_5");
        } else {
            ViewStyles.setTextColorAndSize(titleView, "text_size_title_2", "text_color_title_2");
            ViewStyles.setTextColorAndSize(messageView, "text_size_label_5", "text_color_label_3");
            ViewStyles.setSimpleBackground(dividerView, "color_line_1");
        }

        backgroundLayout.setOnClickListener(this::onBackgroundClick);
        // intercept touch event on layout
        dialogLayout.setOnClickListener(null);

        // The order matters: the list must be set before adjustHeight can measure it, and the
        // cancel row is added last so it sits below the list as the card's final child.
        setTitle(params.title, params.showDivider);
        setMessage(params.message);
        setMessageGravity(params.messageGravity);
        setList(params.layoutManager, params.itemDecoration, params.adapter);
        adjustHeight();
        if (params.cancelButton) {
            addCancelButton();
        }
    }

    /**
     * Adds a single-line "cancel" row at the bottom of the card, styled like the list rows; a tap
     * dismisses the dialog.
     */
    private void addCancelButton() {
        TextView cancelView = new TextView(getContext());
        cancelView.setText(R.string.cancel);
        cancelView.setGravity(Gravity.CENTER);
        ViewStyles.setTextColorAndSize(cancelView, "text_size_cell_3", "text_color_cell_1");
        cancelView.setOnClickListener(v -> dismiss());
        // The row takes the full width and is one single-line cell tall. That is the same
        // dimension build() uses for the default max height, so it matches the list rows.
        dialogLayout.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.cell_height_single_line)));
    }

    /**
     * Rows of plain text whose taps call the item's listener with this dialog, the tapped view and
     * the item. It never dismisses by itself, so a listener that wants the dialog closed must call
     * dismiss on the dialog it receives.
     */
    public static class NewSimpleAdapter extends Adapter<NewSimpleAdapter.ViewHolder> {
        /**
         * Fields are package-private and read directly by onBindViewHolder; a null listener makes
         * the row do nothing when tapped.
         */
        public static class TextItem {
            String text;
            ItemClickListener listener;

            public TextItem(String text, ItemClickListener listener) {
                this.text = text;
                this.listener = listener;
            }
        }

        public interface ItemClickListener {
            void onItemClick(Dialog dialog, View view, TextItem item);
        }

        /**
         * Holds the row's title view. Its skin callback applies the shared cell text size and
         * colour, the same keys the cancel row uses.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            }
        }

        /**
         * The caller's list is kept as is, not copied; a null list yields zero rows instead of
         * failing.
         */
        private ArrayList<TextItem> items;

        public NewSimpleAdapter(ArrayList<TextItem> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            // This row layout is shared with SimpleAdapter and must contain tv_item_title.
            View view = from.inflate(R.layout.item_device_shut_down_timer, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The skin is refreshed on every bind, so a recycled holder picks up the current theme
            // before its text is set.
            holder.updateSkin();
            final TextItem item = items.get(position);
            holder.titleView.setText(item.text);
            // getDialog() is read when the tap happens, not at bind time, so it returns whatever
            // dialog setList attached; it is null if the adapter was never given to a ListDialog.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onItemClick(getDialog(), v, item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }
    }

    /**
     * Rows of text actions. A tap always closes the dialog first and then runs the item's optional
     * View.OnClickListener with the tapped row view.
     */
    public static class SimpleAdapter extends Adapter<SimpleAdapter.ViewHolder> {
        public static class ActionItem {
            CharSequence text;
            View.OnClickListener listener;

            public ActionItem(CharSequence text, View.OnClickListener listener) {
                this.text = text;
                this.listener = listener;
            }
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            }
        }

        private ArrayList<ActionItem> items;

        public SimpleAdapter(ArrayList<ActionItem> items) {
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            View view = from.inflate(R.layout.item_device_shut_down_timer, parent, false);
            return new ViewHolder(view);
        }

        /**
         * The dismiss runs even when the listener is null, so every row closes the dialog.
         * getDialog() must already be set by ListDialog.setList.
         */
        private void onItemClick(ActionItem actionItem, View v) {
            getDialog().dismiss();

            View.OnClickListener listener = actionItem.listener;
            if (listener != null) {
                listener.onClick(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            final ActionItem actionItem = items.get(position);
            holder.titleView.setText(actionItem.text);
            holder.itemView.setOnClickListener(v -> onItemClick(actionItem, v));
        }

        @Override
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }
    }

    /**
     * Always exactly one row. A tap passes this dialog to the callback's onDialogReady and does
     * not dismiss it, so closing is up to the callback.
     */
    public static class DeleteAdapter extends Adapter<DeleteAdapter.ViewHolder> {
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
            }
        }

        /**
         * The callback may be null, in which case the row ignores taps.
         */
        private DialogUtil.DialogCallback listener;

        public DeleteAdapter(DialogUtil.DialogCallback listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            // Uses its own row layout, which still has to provide tv_item_title for the holder.
            View view = from.inflate(R.layout.item_list_dialog_delete, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDialogReady(getDialog());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Base adapter that carries a reference to the dialog showing it, filled in by
     * ListDialog.setList, so subclasses can reach the dialog from their click handlers.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private ListDialog dialog;

        public ListDialog getDialog() {
            return dialog;
        }

        public void setDialog(ListDialog dialog) {
            this.dialog = dialog;
        }
    }

    public static class Builder {
        private ListDialogParams params;

        /**
         * Passing this to setMaxHeight turns the height clamp off: build() only replaces 0, and
         * adjustHeight only acts on positive values.
         */
        public static final int NO_VALUE = -1;

        public Builder(Context context) {
            this.params = new ListDialogParams();
            this.params.context = context;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.params.layoutManager = layoutManager;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            this.params.maxHeight = maxHeight;
            return this;
        }

        /**
         * A max height of 0 becomes 6.5 single-line cells, truncated by the int cast; for example
         * a 45px cell gives 292.5, which becomes 292. Half a row stays visible at the cut-off.
         * Being cancelable covers the back key and outside touches, and onBackgroundClick checks
         * the same flag.
         */
        public ListDialog build() {
            if (params.maxHeight == 0) {
                this.params.maxHeight = (int) (params.context.getResources().getDimensionPixelSize(R.dimen.cell_height_single_line) * 6.5);
            }
            ListDialog dialog = new ListDialog(params);
            dialog.setCancelable(this.params.cancelable);
            if (this.params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public Builder setAdapter(Adapter adapter) {
            this.params.adapter = adapter;
            return this;
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }

        /**
         * getText keeps any styling from the string resource, unlike setTitle(String).
         */
        public Builder setTitleRes(int titleRes) {
            this.params.title = this.params.context.getText(titleRes);
            return this;
        }

        public Builder setMessage(String message) {
            this.params.message = message;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.params.message = this.params.context.getText(messageRes);
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.params.itemDecoration = itemDecoration;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public Builder setShowDivider(boolean showDivider) {
            params.showDivider = showDivider;
            return this;
        }

        public Builder useV2Layout() {
            this.params.useV2Layout = true;
            return this;
        }

        public Builder setMessageGravity(int messageGravity) {
            params.messageGravity = messageGravity;
            return this;
        }

        public Builder withCancelButton() {
            params.cancelButton = true;
            return this;
        }

        /**
         * Builds and shows the dialog in one call; onCreate, and with it all view setup, happens
         * during this show().
         */
        public ListDialog show() {
            ListDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Defaults: cancelable, divider shown, classic layout, no cancel row, and maxHeight 0, which
     * build() turns into the 6.5-row limit.
     */
    private static class ListDialogParams {
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private Adapter adapter = null;
        private boolean cancelable = true;
        private RecyclerView.LayoutManager layoutManager = null;
        private RecyclerView.ItemDecoration itemDecoration = null;
        private int maxHeight = 0;
        private boolean showDivider = true;
        private int messageGravity = 0;
        private boolean useV2Layout = false;
        private boolean cancelButton = false;
    }
}
