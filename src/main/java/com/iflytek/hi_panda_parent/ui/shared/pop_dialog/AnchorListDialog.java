/*
 * Shows a full-screen dialog whose list panel and pointer arrow sit just below an anchor view,
 * listing items in a RecyclerView. Builder gathers settings into one DialogParams, and create()
 * turns a max height of 0 into a default. In onCreate the dialog binds its views from that params
 * object, then positions the panel, attaches the layout manager, decoration and adapter, and caps
 * the list height, in that order. Each adapter gets a back-reference to the dialog, so item click
 * listeners receive the dialog they were tapped in. Two ready-made adapters render plain text rows
 * or icon rows with an optional badge.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.logging.ForegroundChecker;

import java.util.ArrayList;

/**
 * 锚定在指定控件下方的列表弹窗
 */
public class AnchorListDialog extends AppCompatDialog {
    private ViewGroup dialogLayout;
    private ImageView triangleView;
    private RecyclerView recyclerView;
    /**
     * The Builder's params object is passed in as-is, so later Builder calls made before onCreate
     * still affect this dialog.
     */
    private DialogParams params;

    /**
     * params.context is read before the field is set, so params must carry a context; Builder
     * always sets one.
     */
    public AnchorListDialog(DialogParams params) {
        super(params.context, R.style.fullscreen_dialog);
        this.params = params;
    }

    /**
     * Aligns the panel so its arrow tip meets the anchor's bottom-center point, shifted by the
     * optional offset. The panel's top margin becomes that y. Its start or end margin is picked by
     * which half of the screen x falls in, so the panel grows toward the wider side.
     */
    private void positionDialog() {
        // With no anchor the margins and biases stay as the layout file defines them.
        if (params.anchorView != null) {
            //获取view的位置
            int[] location = new int[2];
            params.anchorView.getLocationInWindow(location);
            //中点x坐标
            int x = location[0] + params.anchorView.getMeasuredWidth() / 2;
            //底部y坐标
            int y = location[1] + params.anchorView.getMeasuredHeight();
            //应用偏移
            if (params.offset != null) {
                x += params.offset[0];
                y += params.offset[1];
            }
            //获得状态栏高度，判断弹窗位置
            Activity activity = ForegroundChecker.getActivity(params.context);
            // If no foreground activity or window is found, y is used without any status bar
            // correction.
            if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                //布局未延伸到状态栏下，减掉statusBar
                if ((visibility & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) == 0
                        && (visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    y -= ForegroundChecker.getStatusBarHeight(params.context);
                }
            }
            //计算弹窗和箭头位置
            ConstraintLayout.LayoutParams dialogParams = (ConstraintLayout.LayoutParams) dialogLayout.getLayoutParams();
            ConstraintLayout.LayoutParams triangleParams = (ConstraintLayout.LayoutParams) triangleView.getLayoutParams();
            dialogParams.topMargin = y;
            int screenWidth = ScreenUtils.getScreenWidth();
            int triangleSize = getContext().getResources().getDimensionPixelSize(R.dimen.size_11);
            int corner = getContext().getResources().getDimensionPixelSize(R.dimen.size_14);
            // For example, with a corner of 14px and an arrow of 11px, triangleMargin is 14 + 5 =
            // 19. The panel edge sits 19px from x, and the arrow is inset 14px from that edge.
            int triangleMargin = corner + triangleSize / 2;
            // For example, with screenWidth 1080, x = 300 gives 600 < 1080, so the panel is
            // left-biased with marginStart 300 - 19 = 281.
            if (x * 2 < screenWidth) {
                dialogParams.horizontalBias = 0;
                dialogParams.setMarginStart(x - triangleMargin);
                triangleParams.horizontalBias = 0;
                triangleParams.setMarginStart(corner);
            } else {
                dialogParams.horizontalBias = 1;
                // For example, with x = 900, marginEnd is 1080 - 900 - 19 = 161, measured from the
                // screen's right edge.
                dialogParams.setMarginEnd(screenWidth - x - triangleMargin);
                triangleParams.horizontalBias = 1;
                triangleParams.setMarginEnd(corner);
            }
            //更新弹窗和箭头位置
            dialogLayout.setLayoutParams(dialogParams);
            triangleView.setLayoutParams(triangleParams);
        }
    }


    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_list);

        //设置全屏
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Together with the full-screen style, this lets the background layout cover the whole
            // screen, so margins computed from window coordinates line up.
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
            // Resource 0 means no window animation style is applied, so the dialog appears without
            // a transition.
            window.setWindowAnimations(0);
        }
        ViewGroup content = findViewById(R.id.layout_background);
        dialogLayout = findViewById(R.id.layout_dialog);
        triangleView = findViewById(R.id.iv_triangle);
        recyclerView = findViewById(R.id.rv_dialog);
        // The cast requires the layout's background to be a plain color drawable; any other
        // drawable throws ClassCastException here.
        PopDialogSkin.applyBackgroundColor(this, ((ColorDrawable) content.getBackground()).getColor());
        // A tap on the backdrop outside the panel closes the dialog only when it is cancelable.
        content.setOnClickListener(v -> {
            if (params.cancelable) {
                dismiss();
            }
        });
        // setOnClickListener marks the view clickable even with a null listener, so the panel
        // consumes its taps.
        dialogLayout.setOnClickListener(null);//防止漏下点击事件导致弹窗关闭
        // API levels 11 to 17 render the list with a software layer instead of hardware
        // acceleration.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //必须在控件创建后设置位置
        positionDialog();
        setupRecyclerView(params.layoutManager, params.itemDecoration, params.adapter);
        // Runs after the adapter is attached so the measured height includes the items.
        limitHeight();
    }

    /**
     * Does nothing when maxHeight is -1, the default. Otherwise the list keeps the smaller of its
     * measured height and maxHeight; for example, content measuring 900px with a max of 650px is
     * fixed at 650px.
     */
    private void limitHeight() {
        if (params.maxHeight > 0) {
            recyclerView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = recyclerView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = Math.min(height, params.maxHeight);
            recyclerView.setLayoutParams(layoutParams);
        }
    }


    /**
     * A null layout manager or decoration is skipped. A null adapter hides the list entirely.
     */
    private void setupRecyclerView(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, Adapter adapter) {
        if (recyclerView != null) {
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            if (itemDecoration != null) {
                recyclerView.addItemDecoration(itemDecoration);
            }
            if (adapter != null) {
                // The dialog reference is stored before attaching, so every bound row can pass the
                // dialog to its listener.
                adapter.setDialog(this);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * getDialog() returns null until setupRecyclerView runs in onCreate.
     */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        private AnchorListDialog dialog;

        public AnchorListDialog getDialog() {
            return dialog;
        }

        public void setDialog(AnchorListDialog dialog) {
            this.dialog = dialog;
        }
    }

    /**
     * Renders one text row per TextItem. A null list yields zero rows.
     */
    public static class StringAdapter extends AnchorListDialog.Adapter<StringAdapter.ViewHolder> {
        private ArrayList<TextItem> items;

        public StringAdapter(ArrayList<TextItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reapplies the skin before binding, because recycled holders may have been created
            // under an older skin.
            holder.refreshSkin();
            TextItem item = items.get(position);
            holder.titleView.setText(item.text);
            // The listener captures this row's item and reads the dialog at click time. Items with
            // no listener ignore taps.
            holder.itemView.setOnClickListener(v -> {
                if (item.listener != null) {
                    item.listener.onClick(getDialog(), v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_list_dialog_text, parent, false));
        }


        protected static class ViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                // Applies the skin once at creation. applySkin sets the title color from the
                // "text_color_3" skin key.
                SkinUtils.viewSkin(itemView).apply();
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.skin(titleView)
                        .setTextColor("text_color_3");
            }
        }

        public static class TextItem {
            String text;
            OnItemClickListener listener;

            public TextItem(String text, OnItemClickListener listener) {
                this.text = text;
                this.listener = listener;
            }
        }
    }

    /**
     * Like StringAdapter, but each row also loads an icon from a URL and shows or hides a badge.
     */
    public static class IconStringAdapter extends AnchorListDialog.Adapter<IconStringAdapter.ViewHolder> {
        private ArrayList<IconItem> items;

        public IconStringAdapter(ArrayList<IconItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.refreshSkin();
            IconItem item = items.get(position);
            SkinUtils.skin(holder.iconView).setImageUrl(item.iconUrl);
            // GONE rather than INVISIBLE, so a hidden badge takes up no space in the row.
            holder.badgeView.setVisibility(item.showBadge ? View.VISIBLE : View.GONE);
            holder.titleView.setText(item.text);
            holder.itemView.setOnClickListener(v -> {
                if (item.listener != null) {
                    item.listener.onClick(getDialog(), v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_list_dialog_icon_text, parent, false));
        }


        protected static class ViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private ImageView badgeView;
            private TextView titleView;

            public ViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                badgeView = itemView.findViewById(R.id.iv_item_notification);
                titleView = itemView.findViewById(R.id.tv_item_title);
                SkinUtils.viewSkin(itemView).apply();
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.skin(titleView)
                        .setTextColor("text_color_3");
            }
        }

        public static class IconItem {
            String iconUrl;
            boolean showBadge;
            String text;
            OnItemClickListener listener;

            public IconItem(String iconUrl, String text, boolean showBadge, OnItemClickListener listener) {
                this.iconUrl = iconUrl;
                this.text = text;
                this.showBadge = showBadge;
                this.listener = listener;
            }
        }
    }

    /**
     * Draws the base inset divider, then fills the inset strips at both ends in white. The divider
     * line therefore appears only between the insets, over a white background.
     */
    public static class AnchorItemDecoration extends RecyclerViewListDecoration.InsetDivider {
        protected Paint paint2;

        AnchorItemDecoration(Context context, @DimenRes int insetStartRes, @DimenRes int insetEndRes) {
            super(context, insetStartRes, insetEndRes);
        }

        @Override
        public void draw(Canvas canvas, int left, int top, int right, int bottom) {
            super.draw(canvas, left, top, right, bottom);
            // paint2 exists only after refresh() has run, so draw relies on refresh being called
            // first.
            canvas.drawRect(left, top, left + insetStart, bottom, paint2);
            canvas.drawRect(right - insetEnd, top, right, bottom, paint2);
        }

        @Override
        public void refresh() {
            super.refresh();
            // The Paint is created once and reused; only its color is reset on each refresh.
            if (paint2 == null) {
                paint2 = new Paint();
                paint2.setAntiAlias(true);
                paint2.setStyle(Paint.Style.FILL);
            }
            paint2.setColor(Color.WHITE);
        }
    }

    public interface OnItemClickListener {
        void onClick(Dialog dialog, View view);
    }

    /**
     * maxHeight -1 means no height limit, and 0 asks create() for a default. With no anchorView,
     * no positioning is done; with no offset, none is added.
     */
    private static class DialogParams {
        private Context context = null;
        private boolean cancelable = true;

        private RecyclerView.LayoutManager layoutManager = null;
        private RecyclerView.ItemDecoration itemDecoration = null;
        private Adapter adapter = null;
        private int maxHeight = -1;
        private View anchorView;
        private int[] offset;
    }

    public static class Builder {
        private DialogParams params;

        public Builder(Context context) {
            params = new DialogParams();
            params.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Replaces the layout manager, adapter and decoration together, so calling a single setter
         * afterwards overrides just that part. The divider is inset by size_16 at each end, with
         * rounded corners of size_8.
         */
        public Builder setStringItems(ArrayList<StringAdapter.TextItem> items) {
            setLayoutManager(new LinearLayoutManager(params.context));
            params.adapter = new StringAdapter(items);
            params.itemDecoration = new RecyclerViewListDecoration.Builder(params.context)
                    .setDivider(new AnchorItemDecoration(params.context, R.dimen.size_16, R.dimen.size_16)).setRadius(params.context.getResources().getDimensionPixelSize(R.dimen.size_8)).build();
            return this;
        }

        /**
         * Same as setStringItems, but the divider's start inset is size_49 instead of size_16.
         */
        public Builder setIconItems(ArrayList<IconStringAdapter.IconItem> items) {
            setLayoutManager(new LinearLayoutManager(params.context));
            params.adapter = new IconStringAdapter(items);
            params.itemDecoration = new RecyclerViewListDecoration.Builder(params.context)
                    .setDivider(new AnchorItemDecoration(params.context, R.dimen.size_49, R.dimen.size_16)).setRadius(params.context.getResources().getDimensionPixelSize(R.dimen.size_8)).build();
            return this;
        }

        /**
         * Each call builds and shows a new dialog from the same shared params.
         */
        public AnchorListDialog show() {
            AnchorListDialog dialog = create();
            dialog.show();
            return dialog;
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            params.layoutManager = layoutManager;
            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            params.itemDecoration = itemDecoration;
            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setAdapter(Adapter<RecyclerView.ViewHolder> adapter) {
            params.adapter = adapter;
            return this;
        }

        @SuppressWarnings("WeakerAccess")
        public Builder setMaxHeight(int maxHeight) {
            params.maxHeight = maxHeight;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            params.anchorView = anchorView;
            return this;
        }

        /**
         * x and y are dimension resource ids, not pixels. They are converted to pixels
         * immediately, using the builder's context.
         */
        public Builder setOffset(@DimenRes int x, @DimenRes int y) {
            params.offset = new int[2];
            params.offset[0] = params.context.getResources().getDimensionPixelSize(x);
            params.offset[1] = params.context.getResources().getDimensionPixelSize(y);
            return this;
        }

        public AnchorListDialog create() {
            // Only 0 triggers the default of 6.5 single-line cells; for example, 100px cells give
            // 650px. Negative values keep the list unlimited.
            if (params.maxHeight == 0) {
                params.maxHeight = (int) (params.context.getResources().getDimensionPixelSize(R.dimen.cell_height_single_line) * 6.5);
            }
            AnchorListDialog pop = new AnchorListDialog(params);
            pop.setCancelable(params.cancelable);
            // Outside-touch cancelling is turned on only here; a non-cancelable dialog leaves it
            // at the setting applied by setCancelable.
            if (params.cancelable) {
                pop.setCanceledOnTouchOutside(true);
            }
            return pop;
        }
    }
}
