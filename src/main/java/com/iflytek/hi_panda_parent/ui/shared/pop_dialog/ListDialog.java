/*
 * Shows a full-screen dialog with an optional title, an optional message and a RecyclerView list
 * inside a skinned, rounded panel. Builder fills one Params object, build() adds a default maximum
 * height and the cancel flags, and onCreate reads Params to bind the views, attach the adapter and
 * cap the list height. Adapters extend the nested Adapter base, which receives the dialog before
 * the list is shown so item clicks can pass it on. Three ready-made adapters cover text rows with
 * dialog-aware callbacks, a single delete row, and text rows with plain click listeners.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.CornerLinearLayout;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

/**
 * 列表类的对话框
 * */
public class ListDialog extends Dialog{
    /**
     * This is the same Params object the Builder holds, so Builder setters called after build()
     * but before onCreate still change what the dialog shows.
     */
    Params params;
    private CornerLinearLayout dialogLayout;
    private TextView titleView;
    private ImageView dividerView;
    private TextView messageView;
    private RecyclerView recyclerView;

    /**
     * Instances come from Builder.build(), which prepares Params first.
     */
    protected ListDialog(Params params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        Window window = getWindow();
        if (window != null) {
            // Stretching the window to MATCH_PARENT in both directions lets fl_content cover the
            // screen and act as the tap-to-dismiss backdrop.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            // Zero as the animation resource turns off the window's show and hide animations.
            window.setWindowAnimations(0);
        }
        PopDialogSkin.applyBackground(this, "color_pop_view_2");

        FrameLayout flContent = findViewById(R.id.fl_content);
        dialogLayout = findViewById(R.id.ll_dialog);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        dividerView = findViewById(R.id.iv_divider);
        recyclerView = findViewById(R.id.rv_dialog);

        // The panel takes its color and corner radius from skin keys, so it follows the current
        // skin.
        SkinUtils.applyBackgroundColor(dialogLayout, "color_pop_view_1");
        dialogLayout.setRadius(AppContext.getInstance().getSkin().getDimension("radius_pop_view_1"));

        SkinUtils.applyBackgroundColor(flContent, "color_pop_view_2");

        SkinUtils.applyTextSizeAndColor(titleView, "text_size_title_2", "text_color_title_2");
        SkinUtils.applyTextSizeAndColor(messageView, "text_size_label_5", "text_color_label_3");
        SkinUtils.applyBackgroundColor(dividerView, "color_line_1");

        // Tapping the backdrop dismisses a cancelable dialog; the null listener on the dialog panel
        // below keeps taps on the panel itself from reaching it.
        flContent.setOnClickListener(v -> {
            if (params.cancelable) {
                dismiss();
            }
        });
        dialogLayout.setOnClickListener(null);
        // The title, message and list steps need the view fields found above, so they must come
        // after the findViewById calls.
        updateTitle(params.title, params.showDivider);
        updateMessage(params.message);
        setupRecyclerView(params.layoutManager,
                params.itemDecoration,
                params.adapter);
        // Runs last because the height it sets comes from measuring the list after its layout
        // manager and adapter are in place.
        limitListHeight();
    }

    /**
     * 限制列表最大高度不能超过<params>params.maxHeight</params>参数的设置
     * */
    public void limitListHeight() {
        // Only positive limits cap the list. NO_LIMIT (-1) skips the cap, and 0 never gets here
        // because build() replaces it with the default.
        if (params.maxHeight > 0) {
            recyclerView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int recyclerHeight = recyclerView.getMeasuredHeight();
            ViewGroup.LayoutParams listViewLayoutParams = recyclerView.getLayoutParams();
            // The list keeps its measured height when that fits. For example, with maxHeight 312,
            // a list measuring 200 keeps 200 and one measuring 500 gets 312.
            if (recyclerHeight <= params.maxHeight) {
                listViewLayoutParams.height = recyclerHeight;
            }else {
                listViewLayoutParams.height = params.maxHeight;
            }
            recyclerView.setLayoutParams(listViewLayoutParams);

        }
    }

    private void updateTitle(CharSequence title, boolean showDivider) {
        // An empty or null title hides the divider as well, whatever showDivider says.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }else {
            titleView.setVisibility(View.VISIBLE);
            if (showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            }else {
                dividerView.setVisibility(View.GONE);
            }
            titleView.setText(title);
        }

    }

    private void updateMessage(CharSequence message) {
        // An empty or null message removes the message view from the layout entirely.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        }else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    private void setupRecyclerView(RecyclerView.LayoutManager layoutManager,
                                   RecyclerView.ItemDecoration itemDecoration,
                                   Adapter adapter) {
        if (recyclerView != null) {
            // A null layout manager or decoration is just not applied, while a null adapter hides
            // the list.
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            if (itemDecoration != null) {
                recyclerView.addItemDecoration(itemDecoration);
            }
            if (adapter != null) {
                // The dialog is handed over before setAdapter so that every later bind and click
                // can reach it through getDialog2.
                adapter.setDialog(ListDialog.this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each row shows one Item's text. A tap calls that item's listener with the dialog, the view
     * and the item, and the adapter itself never dismisses the dialog.
     */
    public static class NewSimpleAdapter extends Adapter<NewSimpleAdapter.ViewHolder> {
        private ArrayList<Item> items;

        public NewSimpleAdapter(ArrayList<Item> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The skin is refreshed on every bind because recycled holders may have been styled
            // under an earlier skin.
            holder.refreshSkin();
            Item item = items.get(position);
            holder.titleView.setText(item.text);
            // getDialog2 is called when the row is tapped, so it returns the dialog given through
            // setDialog.
            holder.itemView.setOnClickListener(v ->
               item.clickListener.onItemClick(getDialog2(), v, item)
            );
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_shut_down_timer, parent, false));
        }

        /**
         * The text shown on a row, together with the callback run when that row is tapped.
         */
        public static class Item {
            String text;
            ItemClickListener clickListener;

            public Item(String text, ItemClickListener clickListener) {
                this.text = text;
                this.clickListener = clickListener;
            }
        }

        public interface ItemClickListener {
            void onItemClick(Dialog dialog, View view, Item item);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextSizeAndColor(titleView, "text_size_cell_3", "text_color_cell_1");
            }
        }

    }

    /**
     * Shows exactly one row, whose text comes from the item_list_dialog_delete layout. Tapping it
     * passes the dialog to the listener's onConfirm, and any dismissal is left to the listener.
     */
    public static class DeleteAdapter extends Adapter<DeleteAdapter.ViewHolder> {
        ToastUtil.OnDeleteListener listener;
        public DeleteAdapter(ToastUtil.OnDeleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.refreshSkin();
            holder.itemView.setOnClickListener(v -> {
                listener.onConfirm(getDialog2());
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_dialog_delete, parent, false));
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextSizeAndColor(titleView, "text_size_cell_3", "text_color_cell_1");
            }
        }

    }

    /**
     * Unlike NewSimpleAdapter, a tap only reaches a plain View.OnClickListener, which gets no
     * dialog reference. A caller that wants to close the dialog has to keep the ListDialog
     * returned by the Builder.
     */
    public static class SimpleAdapter extends Adapter<SimpleAdapter.ViewHolder> {
        private ArrayList<SimpleItem> items;

        public SimpleAdapter(ArrayList<SimpleItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.refreshSkin();
            SimpleItem item = items.get(position);
            holder.titleView.setText(item.text);
            holder.itemView.setOnClickListener(v ->
                    item.clickListener.onClick(v)
            );
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_shut_down_timer, parent, false));
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextSizeAndColor(titleView, "text_size_cell_3", "text_color_cell_1");
            }
        }


        /**
         * The row text and the plain click listener run for that row.
         */
        public static class SimpleItem {
            String text;

            View.OnClickListener clickListener;

            public SimpleItem(String text, View.OnClickListener clickListener) {
                this.text = text;
                this.clickListener = clickListener;
            }
        }
    }

    /**
     * Collects settings into Params. Call build() to get an unshown dialog or show() to build and
     * show it in one step.
     */
    public static class Builder {
        /**
         * Pass this to setMaxHeight to skip the height cap. Zero means "use the default" instead.
         */
        public static final int NO_LIMIT = -1;
        private Params params;

        public Builder(Context context) {
            params = new Params();
            params.context = context;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * getText keeps any styling in the string resource, which is why title and message are
         * stored as CharSequence.
         */
        public Builder setTitleRes(int titleRes) {
            params.title = params.context.getText(titleRes);
            return this;
        }

        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            params.message = params.context.getText(messageRes);
            return this;
        }

        public Builder setShowDivider(boolean showDivider) {
            params.showDivider = showDivider;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            params.maxHeight = maxHeight;
            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            params.layoutManager = layoutManager;
            return this;
        }

        public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            params.itemDecoration = itemDecoration;
            return this;
        }

        public Builder setAdapter(Adapter adapter) {
            params.adapter = adapter;
            return this;
        }

        public ListDialog show() {
            ListDialog dialog = build();
            dialog.show();
            return dialog;
        }


        /**
         * Controls both the backdrop tap in onCreate and the dialog's own cancel flags set in
         * build().
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Every call makes a new dialog that shares this Builder's Params object.
         */
        public ListDialog build() {
            // Zero means unset. For example, with cell_height_single_line at 48px the limit
            // becomes (int) (48 × 6.5) = 312px.
            if (params.maxHeight == 0) {
                // 6.5 cell height
                params.maxHeight = (int) (params.context.getResources().getDimensionPixelSize(R.dimen.cell_height_single_line) * 6.5);
            }
            ListDialog dialog = new ListDialog(params);
            dialog.setCancelable(params.cancelable);
            // Touch-outside cancel is only switched on here. With cancelable false,
            // setCancelable(false) above already keeps the dialog from cancelling.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

    }

    /**
     * Default values: cancelable, divider shown, no title or message, and maxHeight 0, which
     * build() replaces.
     */
    static class Params {
        boolean cancelable = true;
        private Context context = null;
        private CharSequence title = null;
        private CharSequence message = null;
        private RecyclerView.LayoutManager layoutManager = null;
        private RecyclerView.ItemDecoration itemDecoration = null;
        private Adapter adapter = null;
        private int maxHeight = 0;
        private boolean showDivider = true;

        private Params() {
        }
    }



    /**
     * Base class for every ListDialog adapter. It holds the owning dialog so that rows can pass it
     * on in click callbacks.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private ListDialog listDialog;

        /**
         * Returns null until setupRecyclerView has attached this adapter to a dialog.
         */
        public ListDialog getDialog2() {
            return listDialog;
        }

        public void setDialog(ListDialog listDialog) {
            this.listDialog = listDialog;
        }

    }

}
