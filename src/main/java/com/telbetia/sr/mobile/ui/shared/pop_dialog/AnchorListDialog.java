/*
 * Shows a list in a bubble placed under an anchor view, on a full-screen dialog whose backdrop
 * closes it when tapped. Builder fills one DialogParams object and hands it to the dialog. The
 * dialog reads it in onCreate: it places the bubble from the anchor, gives the RecyclerView its
 * layout manager, decoration and adapter, and then caps the list height. During that setup each
 * adapter gets a reference back to the dialog, so item listeners receive the dialog that showed
 * them. Three adapters come with ready-made divider decorations: a selectable child list,
 * icon-and-text rows and plain text rows.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AndroidUtils;

import java.util.ArrayList;

public class AnchorListDialog extends AppCompatDialog {
    private DialogParams params;
    private ViewGroup dialogLayout;
    private ImageView triangleView;
    private RecyclerView recyclerView;

    /**
     * Holds everything the Builder collects; apart from the context handed to the superclass, the
     * dialog reads it only during onCreate.
     */
    private static class DialogParams {
        private Context context = null;
        private boolean cancelable = true;
        private RecyclerView.LayoutManager layoutManager = null;
        private RecyclerView.ItemDecoration decoration = null;
        private Adapter adapter = null;
        /**
         * -1 leaves the list unclamped; Builder.build replaces 0 with a default cap; any positive
         * value caps the list height in pixels.
         */
        private int maxHeight = -1;
        /**
         * When null, positionDialog does nothing and the bubble keeps the position given by the
         * layout file.
         */
        private View anchorView;
        /**
         * Pixel offsets {x, y} added to the anchor point; filled by setAnchorOffsetRes.
         */
        private int[] anchorOffset;
    }

    public AnchorListDialog(DialogParams params) {
        super(params.context, R.style.fullscreen_dialog);

        // This is the Builder's own params object, not a copy, so builder setters called after
        // build() but before show() still take effect in onCreate.
        this.params = params;
    }

    /**
     * Measures with unspecified measure specs. Takes the smaller of the content height and
     * maxHeight, so short lists keep their natural height.
     */
    private void clampListHeight() {
        // Must run after setupRecyclerView, because the measured height comes from the adapter's
        // rows. A maxHeight of -1 or below leaves the layout's height. Example: content of 500 px
        // against a cap of 312 px gives 312, while content of 200 px stays 200.
        if (params.maxHeight > 0) {
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int listHeight = recyclerView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = Math.min(listHeight, params.maxHeight);
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Backdrop tap handler; the view argument only matches the OnClickListener signature. A
     * non-cancelable dialog ignores the tap.
     */
    private void onBackgroundClick(View view) {
        if (params.cancelable) {
            dismiss();
        }
    }

    private void positionDialog() {
        if (params.anchorView != null) {
            int[] location = new int[2];

            params.anchorView.getLocationInWindow(location);
            // The point is the horizontal centre of the anchor's bottom edge, in window
            // coordinates. An anchor at (100, 200) that is 40 px wide and 50 px tall gives (120,
            // 250).
            int centerX = location[0] + params.anchorView.getMeasuredWidth() / 2;
            int centerY = location[1] + params.anchorView.getMeasuredHeight();

            if (params.anchorOffset != null) {
                centerX += params.anchorOffset[0];
                centerY += params.anchorOffset[1];
            }

            //布局未设置 LAYOUT_STABLE 和 LAYOUT_FULLSCREEN 时，才减去窗口顶部偏移量
            Activity activity = AndroidUtils.getActivity(params.context);
            // The window-top subtraction needs both flags clear; if either is set, centerY is used
            // as measured.
            if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null
                    && (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) == 0
                    && (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                centerY -= AndroidUtils.getWindowTop(params.context);
            }

            // Both casts require layout_dialog and iv_triangle to be children of a
            // ConstraintLayout in dialog_anchor_list.
            ConstraintLayout.LayoutParams dialogLayoutParams = (ConstraintLayout.LayoutParams) dialogLayout.getLayoutParams();
            ConstraintLayout.LayoutParams triangleLayoutParams = (ConstraintLayout.LayoutParams) triangleView.getLayoutParams();
            // The bubble's top margin is the anchor point's y, so the bubble opens directly below
            // the anchor.
            dialogLayoutParams.topMargin = centerY;

            final int triangleSize = getContext().getResources().getDimensionPixelSize(R.dimen.size_11);
            // The select list spans the screen width minus side margins; every other adapter gets
            // a bubble sized to its content.
            if (params.adapter instanceof SelectAdapter) {
                //填满屏幕宽度
                dialogLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
                dialogLayoutParams.setMarginStart(margin);
                dialogLayoutParams.setMarginEnd(margin);

                ConstraintLayout.LayoutParams listLayoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                listLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                recyclerView.setLayoutParams(listLayoutParams);

                triangleLayoutParams.horizontalBias = 0;
                // Centres the triangle on centerX: the bubble's left edge sits at margin, so the
                // triangle's start margin inside it is centerX minus margin minus half its width.
                // With centerX 300, a 45 px margin and a 33 px triangle this is 300 - 45 - 16 =
                // 239.
                triangleLayoutParams.setMarginStart(centerX - margin - triangleSize / 2);
            } else {
                //弹窗自适应宽度，气泡尖角定在锚定控件的中心点
                int screenWidth = CommonUtils.getScreenWidth();
                int margin = getContext().getResources().getDimensionPixelSize(R.dimen.size_14);
                int offset = triangleSize / 2 + margin;
                // An anchor exactly at mid-screen falls into the right-aligned branch.
                if (2 * centerX < screenWidth) {
                    //锚定控件在屏幕左半边，弹窗靠左对齐
                    dialogLayoutParams.horizontalBias = 0;
                    // The bubble starts at centerX - triangleSize/2 - margin, and the triangle
                    // sits margin in from that edge. Its left edge is therefore centerX -
                    // triangleSize/2, which puts its centre at centerX.
                    dialogLayoutParams.setMarginStart(centerX - offset);

                    //气泡尖角就在锚定控件的中间
                    triangleLayoutParams.horizontalBias = 0;
                    triangleLayoutParams.setMarginStart(margin);
                } else {
                    //锚定控件在屏幕右半边，弹窗靠右对齐
                    dialogLayoutParams.horizontalBias = 1.0f;
                    // Mirrors the left case, measured from the right screen edge. With screenWidth
                    // 1080, centerX 900, a 33 px triangle and a 42 px margin, offset is 58 and the
                    // end margin is 1080 - 900 - 58 = 122. The triangle, 42 px in from the
                    // bubble's right edge, then ends at 916 = 900 + 16.
                    dialogLayoutParams.setMarginEnd(screenWidth - centerX - offset);

                    //气泡尖角就在锚定控件的中间
                    triangleLayoutParams.horizontalBias = 1.0f;
                    triangleLayoutParams.setMarginEnd(margin);
                }
            }

            // The edited params are assigned back so that both views request a new layout.
            dialogLayout.setLayoutParams(dialogLayoutParams);
            triangleView.setLayoutParams(triangleLayoutParams);
        }
    }

    /**
     * A null layout manager or decoration leaves the RecyclerView's current setting in place, and
     * a null adapter hides the list. The decoration is added, not replaced, so calling this more
     * than once stacks decorations.
     */
    private void setupRecyclerView(RecyclerView.LayoutManager layoutManager,
                                   RecyclerView.ItemDecoration itemDecoration,
                                   Adapter adapter) {
        if (recyclerView != null) {
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }

            if (itemDecoration != null) {
                recyclerView.addItemDecoration(itemDecoration);
            }

            if (adapter != null) {
                // The reference must be set before binding starts, because row click handlers pass
                // getDialog() to their listeners.
                adapter.setDialog(this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SuppressLint("ObsoleteSdkInt")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_anchor_list);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A full-screen window lets layout_background cover the whole screen, so any tap
            // outside the bubble lands on it.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            // 0 removes the window's enter and exit animations.
            window.setWindowAnimations(0);
        }

        final ViewGroup layoutBackground = findViewById(R.id.layout_background);
        dialogLayout = findViewById(R.id.layout_dialog);
        triangleView = findViewById(R.id.iv_triangle);
        recyclerView = findViewById(R.id.rv_dialog);

        // The cast requires the backdrop's background in the layout to be a plain color; the
        // status bar is tinted to match it.
        ThemeUtils.tintStatusBar(this, ((ColorDrawable) layoutBackground.getBackground()).getColor());

        layoutBackground.setOnClickListener(this::onBackgroundClick);
        // setOnClickListener, even with null, makes the bubble clickable, so taps on it are
        // consumed there and never reach the backdrop's dismiss handler.
        dialogLayout.setOnClickListener(null);

        //API 11 到 17 上列表使用软件绘制
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Positioning runs before the adapter is attached. For SelectAdapter it also widens the
        // list to MATCH_PARENT, and clampListHeight later changes only the height.
        positionDialog();

        setupRecyclerView(params.layoutManager, params.decoration, params.adapter);
        // Clamping comes last because it measures the list with its adapter and layout manager
        // attached.
        clampListHeight();
    }

    /**
     * Base class for the dialog's adapters. The dialog reference stays null until the dialog's
     * onCreate calls setDialog.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private AnchorListDialog dialog;

        public AnchorListDialog getDialog() {
            return dialog;
        }

        public void setDialog(AnchorListDialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Gets the dialog hosting the list and the tapped row's view. The adapters never dismiss the
     * dialog before calling it, so closing is up to the listener.
     */
    public interface ItemClickListener {
        void onItemClick(Dialog dialog, View view);
    }

    /**
     * Lists child profiles with an avatar, a nickname and a check mark on selected entries.
     * onCreateViewHolder always builds a CwChildViewHolder, but only STYLE_CW binds data.
     */
    public static class SelectAdapter extends Adapter<RecyclerViewSkinViewHolder> {
        protected static class CwChildViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView avatarView;
            private ImageView checkView;
            private TextView nameView;

            public CwChildViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.iv_icon);
                checkView = itemView.findViewById(R.id.iv_selected);
                nameView = itemView.findViewById(R.id.tv_name);

                ViewStyles.viewBuilder(itemView).apply();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameView)
                        .setTextColorByName("text_color_3")
                ;

                ViewStyles.imageBuilder(checkView)
                        .loadImage("ic_select")
                ;
            }
        }

        /**
         * The only style that onBindViewHolder fills; any other value leaves rows unbound.
         */
        public static final int STYLE_CW = 0;
        private ArrayList<SelectItem> items;
        private int style;

        public SelectAdapter(ArrayList<SelectItem> items, int style) {
            this.items = items;
            this.style = style;
        }

        /**
         * Rows without a listener ignore taps. Tapping the row that is already selected only
         * closes the dialog; tapping any other row calls the listener and leaves the dialog open.
         */
        private void onItemClick(SelectItem item, View itemView) {
            if (item.listener != null) {
                if (item.selected) {
                    getDialog().dismiss();
                } else {
                    item.listener.onItemClick(getDialog(), itemView);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder viewHolder, int position) {
            viewHolder.updateSkin();

            if (style == STYLE_CW) {
                final CwChildViewHolder holder = (CwChildViewHolder) viewHolder;
                final SelectItem item = items.get(position);
                // For this style item.data must be a UserProfile2, or the cast throws.
                final UserProfile2 data = (UserProfile2) item.data;

                // Glide shows the default face while the icon loads. Loading into the view
                // replaces any earlier request that a recycled row had for it.
                Glide.with(holder.avatarView)
                        .load(data.getIconUrl())
                        .placeholder(R.drawable.common_child_face_default)
                        .into(holder.avatarView)
                ;

                holder.nameView.setText(data.getNickname());
                holder.checkView.setVisibility(item.selected ? View.VISIBLE : View.GONE);

                // The listener is set again on every bind because holders are reused for other
                // positions.
                holder.itemView.setOnClickListener(v -> onItemClick(item, v));
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CwChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_list_dialog_select_cw_child, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty instead of throwing.
            return items == null ? 0 : items.size();
        }

        /**
         * data is typed Object; for STYLE_CW it must hold a UserProfile2.
         */
        public static class SelectItem {
            boolean selected;
            Object data;
            ItemClickListener listener;

            public SelectItem(Object data, boolean selected, ItemClickListener listener) {
                this.data = data;
                this.selected = selected;
                this.listener = listener;
            }
        }
    }

    /**
     * A divider renderer that paints white over the start and end insets after the parent draws
     * the divider.
     */
    public static class EdgeDecoration extends RecyclerViewListDecoration.DividerDecoration {
        protected Paint paint;

        EdgeDecoration(Context context, @DimenRes int leftDimen, int rightDimen) {
            super(context, leftDimen, rightDimen);
        }

        @Override
        public void prepare() {
            super.prepare();
            // The Paint is created once and reused, while its color is reset to white on every
            // prepare.
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(Color.WHITE);
        }

        @Override
        public void draw(Canvas canvas, int left, int top, int right, int bottom) {
            // startInset and endInset come from the parent class. With insets of 49 and 16 px
            // across a strip from 0 to 1080, white fills 0 to 49 and 1064 to 1080.
            super.draw(canvas, left, top, right, bottom);

            //用白色填充分割线左右两端的留白
            canvas.drawRect(left, top, left + startInset, bottom, paint);
            canvas.drawRect(right - endInset, top, right, bottom, paint);
        }
    }

    /**
     * Rows with an icon, a title and an optional notification badge.
     */
    public static class IconStringAdapter extends Adapter<IconStringAdapter.ViewHolder> {
        protected static class ViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private ImageView notifyView;
            private TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                notifyView = itemView.findViewById(R.id.iv_item_notification);
                titleView = itemView.findViewById(R.id.tv_item_title);

                ViewStyles.viewBuilder(itemView).apply();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleView)
                        .setTextColorByName("text_color_3");
            }
        }

        private ArrayList<IconItem> items;

        public IconStringAdapter(ArrayList<IconItem> items) {
            this.items = items;
        }

        /**
         * Rows without a listener ignore taps; the dialog stays open unless the listener closes
         * it.
         */
        private void onItemClick(IconItem item, View itemView) {
            if (item.listener != null) {
                item.listener.onItemClick(getDialog(), itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();

            final IconItem item = items.get(position);

            // item.icon goes to the same skin image loader that loads the check mark by name.
            ViewStyles.imageBuilder(holder.iconView).loadImage(item.icon);
            holder.notifyView.setVisibility(item.showNotify ? View.VISIBLE : View.GONE);
            holder.titleView.setText(item.text);

            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_list_dialog_icon_text, parent, false));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public static class IconItem {
            String icon;
            String text;
            boolean showNotify;
            ItemClickListener listener;

            public IconItem(String icon, String text, boolean showNotify, ItemClickListener listener) {
                this.icon = icon;
                this.text = text;
                this.showNotify = showNotify;
                this.listener = listener;
            }
        }
    }

    /**
     * Plain text rows.
     */
    public static class StringAdapter extends Adapter<StringAdapter.ViewHolder> {
        protected static class ViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);

                ViewStyles.viewBuilder(itemView).apply();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleView)
                        .setTextColorByName("text_color_3");
            }
        }

        private ArrayList<TextItem> items;

        public StringAdapter(ArrayList<TextItem> items) {
            this.items = items;
        }

        /**
         * As with the icon rows, a missing listener makes the row inert and the dialog stays open.
         */
        private void onItemClick(TextItem item, View itemView) {
            if (item.listener != null) {
                item.listener.onItemClick(getDialog(), itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();

            final TextItem item = items.get(position);
            holder.titleView.setText(item.text);

            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_list_dialog_text, parent, false));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public static class TextItem {
            String text;
            ItemClickListener listener;

            public TextItem(String text, ItemClickListener listener) {
                this.text = text;
                this.listener = listener;
            }
        }
    }

    /**
     * Collects settings into one DialogParams. setIconItems, setSelectItems and setTextItems
     * replace the layout manager, adapter and decoration together. Call order therefore matters: a
     * later setAdapter, setLayoutManager or setDecoration overrides just that one part.
     */
    public static class Builder {
        private DialogParams params;

        public Builder(Context ctx) {
            params = new DialogParams();
            params.context = ctx;
        }

        public AnchorListDialog build() {
            // 0 asks for the default cap of 6.5 single-line cell heights, truncated to int, so a
            // 48 px cell gives 312 px. The unset value -1 skips this, and the list is not clamped.
            if (params.maxHeight == 0) {
                params.maxHeight = (int) (6.5 * params.context.getResources().getDimensionPixelSize(R.dimen.cell_height_single_line));
            }

            AnchorListDialog dialog = new AnchorListDialog(params);

            // When the dialog is not cancelable, touch-outside is left at the dialog's default,
            // not forced off.
            dialog.setCancelable(params.cancelable);
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }

            return dialog;
        }

        public Builder setAdapter(Adapter<RecyclerView.ViewHolder> adapter) {
            params.adapter = adapter;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            params.anchorView = anchorView;
            return this;
        }

        public Builder setAnchorOffsetRes(@DimenRes int leftDimen, @DimenRes int topDimen) {
            // Both dimensions are resolved to pixels now, with the builder's context, and stored
            // as {x, y}.
            params.anchorOffset = new int[]{params.context.getResources().getDimensionPixelSize(leftDimen), params.context.getResources().getDimensionPixelSize(topDimen)};
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setIconItems(ArrayList<IconStringAdapter.IconItem> items) {
            params.layoutManager = new LinearLayoutManager(params.context);
            params.adapter = new IconStringAdapter(items);
            // Icon rows: the divider is inset by size_49 at the start and size_16 at the end, with
            // size_8 decoration sizes.
            params.decoration = new RecyclerViewListDecoration.DecorationBuilder(params.context)
                    .setRenderer(new EdgeDecoration(params.context, R.dimen.size_49, R.dimen.size_16))
                    .setAllSizes(params.context.getResources().getDimensionPixelSize(R.dimen.size_8))
                    .build();
            return this;
        }

        public Builder setDecoration(RecyclerView.ItemDecoration decoration) {
            params.decoration = decoration;
            return this;
        }

        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            params.layoutManager = layoutManager;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            params.maxHeight = maxHeight;
            return this;
        }

        public Builder setSelectItems(ArrayList<SelectAdapter.SelectItem> items, int style) {
            params.layoutManager = new LinearLayoutManager(params.context);
            params.adapter = new SelectAdapter(items, style);
            // Select rows use zero insets, so the divider spans the full row.
            params.decoration = new RecyclerViewListDecoration.DecorationBuilder(params.context)
                    .setRenderer(new EdgeDecoration(params.context, R.dimen.size_0, R.dimen.size_0))
                    .setAllSizes(params.context.getResources().getDimensionPixelSize(R.dimen.size_8))
                    .build();
            return this;
        }

        public Builder setTextItems(ArrayList<StringAdapter.TextItem> items) {
            params.layoutManager = new LinearLayoutManager(params.context);
            params.adapter = new StringAdapter(items);
            // Text rows inset the divider by size_16 on both ends.
            params.decoration = new RecyclerViewListDecoration.DecorationBuilder(params.context)
                    .setRenderer(new EdgeDecoration(params.context, R.dimen.size_16, R.dimen.size_16))
                    .setAllSizes(params.context.getResources().getDimensionPixelSize(R.dimen.size_8))
                    .build();
            return this;
        }

        public AnchorListDialog show() {
            AnchorListDialog dialog = build();
            // Builds and shows in one step and returns the dialog, so the caller can dismiss it
            // later.
            dialog.show();
            return dialog;
        }
    }
}
