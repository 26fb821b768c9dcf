/*
 * Shows a full-screen dialog with no window animation that holds one RecyclerView of menu rows,
 * built through Builder, which fills a Params object that the dialog keeps and reads in onCreate.
 * Builder.create sets a default maximum list height and the cancel behaviour. onCreate then
 * stretches the window, applies skin colours and drawables, attaches the layout manager,
 * decoration and adapter, and clamps the list height. The four adapters extend the nested abstract
 * Adapter, which is handed the dialog through setDialog before it is attached, so code holding the
 * adapter can reach the dialog through getDialog. Each bind re-applies the skin text style to the
 * row title.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

/**
 * 工具栏右侧更多
 */
public class ToolbarEndMoreDialog extends Dialog {
    /**
     * Configuration filled by Builder; the constructor stores this same object, and onCreate and
     * adjustHeight read it.
     */
    Params params;
    private RecyclerView recyclerView;

    /**
     * 构造方法
     */
    protected ToolbarEndMoreDialog(Params params) {
        // params must be non-null and carry a context; the Builder constructor sets the context,
        // so dialogs made by Builder meet this.
        super(params.context, R.Style2.fullscreen_dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.dialog_toolbar_end_more);
        // The window can be null before the dialog is attached, so sizing is skipped in that case;
        // it is forced to fill the screen, and animation resource 0 turns off the window
        // transition.
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(0);
        }

        PopDialogSkin.applyBackgroundColor(this, "color_pop_view_2");

        // container and recyclerView are looked up here so that setupRecyclerView and
        // adjustHeight, which run later in onCreate, find them set.
        ViewGroup container = findViewById(R.IdRes.window_bg);
        recyclerView = findViewById(R.IdRes.rv_dialog);

        container.setOnClickListener(new BackgroundClickListener(this));
        ViewGroup fl_content = findViewById(R.IdRes.fl_content);
        // The panel background is resolved by skin name each time the dialog is created, so it
        // follows the current skin.
        int resId_wifee_help = AppContext.getInstance().getSkinManager().getDrawableId("ic_bg_wifi_help");
        fl_content.setBackgroundResource(resId_wifee_help);

        // 设置 RecyclerView
        setupRecyclerView(params.layoutManager, params.itemDecoration, params.adapter);

        // 调整 RecyclerView 的高度
        adjustHeight();
    }

    /**
     * 调整 RecyclerView 的高度
     */
    private void adjustHeight() {
        // Runs only for a positive maxHeight; Builder.create sets one from the cell height. The
        // list is measured for its content height, and that height is capped. For example, with a
        // 48 px cell the cap is 312, so content of 400 px becomes 312 and content of 150 px stays
        // 150.
        if (params.maxHeight > 0) {
            recyclerView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int contentHeight = recyclerView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            if (contentHeight <= params.maxHeight) {
                layoutParams.height = contentHeight;
            } else {
                layoutParams.height = params.maxHeight;
            }
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置 RecyclerView
     *
     * @param layoutManager  RecyclerView.LayoutManager
     * @param itemDecoration RecyclerView.ItemDecoration
     * @param adapter        Adapter
     */
    private void setupRecyclerView(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, Adapter adapter) {
        // Each part is optional: a null layout manager or decoration is skipped, and a null
        // adapter hides the list with GONE instead of showing an empty one.
        if (recyclerView != null) {
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            if (itemDecoration != null) {
                recyclerView.addItemDecoration(itemDecoration);
            }
            if (adapter != null) {
                // The dialog is given to the adapter before setAdapter, so it is already set when
                // the first rows are created and bound.
                adapter.setDialog(this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A single-row adapter whose row uses the delete layout; the stored listener is kept for the
     * row's click handler.
     */
    public static class DeleteAdapter extends Adapter<DeleteAdapter.ViewHolder> {
        ToastUtil.OnDeleteListener listener;

        /**
         * 构造方法
         */
        public DeleteAdapter(ToastUtil.OnDeleteListener listener) {
            this.listener = listener;
        }

        @Override
        @NonNull
        public ToolbarEndMoreDialog.DeleteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ToolbarEndMoreDialog.DeleteAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_list_dialog_delete, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Skin is refreshed on every bind, so recycled holders pick up the current text style.
            holder.refreshSkin();
            holder.itemView.setOnClickListener(new DeleteItemClickListener(this));
        }

        @Override
        public int getItemCount() {
            // The delete menu always shows exactly one row.
            return 1;
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView title;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.IdRes.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextStyle(title, "text_size_button_6", "text_color_button_8");
            }
        }
    }

    /**
     * 简单的Adapter
     */
    public static class SimpleAdapter extends Adapter<SimpleAdapter.ViewHolder> {
        /**
         * Kept by reference, not copied; a null list yields zero rows.
         */
        private ArrayList<SimpleItem> items;

        /**
         * 构造方法
         *
         * @param items 简单的Item列表
         */
        public SimpleAdapter(ArrayList<SimpleItem> items) {
            this.items = items;
        }

        @Override
        @NonNull
        public SimpleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SimpleAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_toolbar_end_text, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.refreshSkin();
            // position is below getItemCount, so it indexes the list directly.
            SimpleItem item = items.get(position);
            holder.title.setText(item.text);
            // The click handler gets both the adapter, and through it the dialog, and the tapped
            // item.
            holder.itemView.setOnClickListener(new SimpleItemClickListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * One text row; its listener travels with the item into the click handler created in
         * onBindViewHolder.
         */
        public static class SimpleItem {
            String text;
            View.OnClickListener listener;

            public SimpleItem(String text, View.OnClickListener listener) {
                this.text = text;
                this.listener = listener;
            }
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView title;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.IdRes.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextStyle(title, "text_size_button_6", "text_color_button_8");
            }
        }
    }

    /**
     * 带图标的 Adapter
     */
    public static class IconAdapter extends Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Rows show an icon resolved by skin name next to the text; a null list yields zero rows.
         */
        private ArrayList<IconItem> items;

        /**
         * 构造方法
         *
         * @param items 带图标的 Item 列表
         */
        public IconAdapter(ArrayList<IconItem> items) {
            this.items = items;
        }

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IconViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_toolbar_end_icon, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.refreshSkin();
            // The cast always holds, because onCreateViewHolder only creates IconViewHolder2.
            IconViewHolder2 vh = (IconViewHolder2) holder;
            IconItem item = items.get(position);
            // iconName is a skin resource name, not a resource id.
            SkinUtils.setImage(vh.itemView.getContext(), vh.icon, item.iconName);
            vh.title.setText(item.text);
            vh.itemView.setOnClickListener(new IconItemClickListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public static class IconItem {
            String iconName;
            String text;
            View.OnClickListener listener;

            public IconItem(String iconName, String text, View.OnClickListener listener) {
                this.iconName = iconName;
                this.text = text;
                this.listener = listener;
            }
        }

        class IconViewHolder2 extends RecyclerViewSkinViewHolder {
            private final ImageView icon;
            private final TextView title;

            IconViewHolder2(View view) {
                super(view);
                icon = view.findViewById(R.IdRes.iv_item_icon);
                title = view.findViewById(R.IdRes.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextStyle(title, "text_size_button_6", "text_color_button_8");
            }
        }
    }

    /**
     * 增加分割线(新的SimpleAdapter)
     */
    public static class NewSimpleAdapter extends Adapter<NewSimpleAdapter.ViewHolder> {
        /**
         * Same shape as SimpleAdapter, but rows use the device shut-down timer layout and items
         * carry an ItemClickListener.
         */
        private ArrayList<NewSimpleItem> items;

        /**
         * 构造方法
         *
         * @param items 简单的Item列表
         */
        public NewSimpleAdapter(ArrayList<NewSimpleItem> items) {
            this.items = items;
        }

        @Override
        @NonNull
        public NewSimpleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewSimpleAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.LayoutRes2.item_device_shut_down_timer, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.refreshSkin();
            NewSimpleItem item = items.get(position);

            holder.title.setText(item.text);
            holder.itemView.setOnClickListener(new NewSimpleItemClickListener(this, item));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * 新 简单的Item
         */
        public static class NewSimpleItem {
            String text;
            ItemClickListener listener;

            /**
             * 构造方法
             */
            public NewSimpleItem(String text, ItemClickListener listener) {
                this.text = text;
                this.listener = listener;
            }
        }

        /**
         * Callback that receives the dialog, the tapped view and its item, so a handler can act on
         * all three.
         */
        public interface ItemClickListener {
            void onItemClick(Dialog dialog, View view, NewSimpleItem item);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView title;

            public ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.IdRes.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextStyle(title, "text_size_button_6", "text_color_button_8");
            }
        }
    }

    /**
     * Collects options into one Params; create passes that same object to the dialog.
     */
    public static class Builder {
        private Params params = new Params();

        public Builder(Context context) {
            params.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Creates the dialog and shows it straight away, returning it so the caller can dismiss it
         * later.
         */
        public ToolbarEndMoreDialog show() {
            ToolbarEndMoreDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            params.layoutManager = layoutManager;
            return this;
        }

        public Builder addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            // Each call overwrites the field, so only the last decoration passed is used.
            params.itemDecoration = itemDecoration;
            return this;
        }

        public Builder setAdapter(Adapter adapter) {
            params.adapter = adapter;
            return this;
        }

        public ToolbarEndMoreDialog create() {
            // Zero means no cap was chosen; the cap becomes 6.5 single-line cells, so the list
            // shows six and a half rows and hints that it scrolls. For example, a 48 px cell gives
            // (int)(48 × 6.5) = 312.
            if (params.maxHeight == 0) {
                params.maxHeight = (int) (params.context.getResources().getDimensionPixelSize(R.DimenRes2.cell_height_single_line) * 6.5);
            }
            ToolbarEndMoreDialog dialog = new ToolbarEndMoreDialog(params);
            dialog.setCancelable(params.cancelable);
            // Touch outside closes the dialog only when it is cancelable; otherwise
            // setCancelable(false) also blocks the back key.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }

    /**
     * Defaults: no layout manager, decoration or adapter, a cancelable dialog, and maxHeight 0
     * meaning use the default cap.
     */
    static class Params {
        private Context context = null;
        private RecyclerView.LayoutManager layoutManager = null;
        private RecyclerView.ItemDecoration itemDecoration = null;
        private Adapter adapter = null;
        /**
         * In this code only Builder.create assigns this field.
         */
        private int maxHeight = 0;
        boolean cancelable = true;

        private Params() {
        }
    }

    /**
     * Base for the dialog's adapters; the dialog reference is null until setupRecyclerView calls
     * setDialog.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private ToolbarEndMoreDialog dialog;

        public ToolbarEndMoreDialog getDialog() {
            return dialog;
        }

        public void setDialog(ToolbarEndMoreDialog dialog) {
            this.dialog = dialog;
        }
    }
}
