/*
 * Shows appliance product types as a three-column grid and passes taps on a cell to
 * ProductTypeClickListener. onCreate binds a RecyclerView with a GridLayoutManager, a divider
 * decoration and an empty adapter, then requests the type list with a callback that is given this
 * activity. The adapter shows nothing until setItems supplies a list. Each cell shows a skinned
 * icon named from the type code, plus the type name.
 */
package com.iflytek.hi_panda_parent.ui.device.electronics_control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.entity.ProductType;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceElectronicsSelectProducTypeActivity extends BaseActivity {
    RecyclerView recyclerView;
    /**
     * The layout manager and the divider decoration share this column count; they must agree for
     * the decoration's column detection to be right.
     */
    private final int spanCount = 3;

    /**
     * 家电控制：选择设备类型
     */
    public DeviceElectronicsSelectProducTypeActivity() {
    }

    private void initData() {
        requestProductTypes();
    }

    private void requestProductTypes() {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ProductTypeListCallback(this, requestTask));
        // ProductTypeListCallback receives the reply.
        AppContext.getInstance().getDeviceManager().fetchProductTypes(requestTask);
    }

    private void initView() {
        setToolbarTitleRes(R.string.select_device_type);

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        // Dimens are passed in order: divider thickness, vertical line length, horizontal line
        // length and corner circle radius.
        GridDividerDecoration itemDecoration = new GridDividerDecoration(spanCount,
                getResources().getDimensionPixelSize(R.dimen.divider),
                getResources().getDimensionPixelSize(R.dimen.size_102),
                getResources().getDimensionPixelSize(R.dimen.size_85),
                getResources().getDimensionPixelSize(R.dimen.size_5));
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter starts empty; getItemCount returns 0 until setItems is called.
        recyclerView.setAdapter(new ProductTypeAdapter());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_select_type);
        initView();
        refreshStyle();
        initData();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.applyBackground(findViewById(R.id.window_bg), "color_bg_1");
    }

    class ProductTypeAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private ArrayList<ProductType> items;

        final void setItems(ArrayList<ProductType> items) {
            // Copies the given list, so later changes to the caller's list do not reach the
            // adapter.
            this.items = new ArrayList<>(items);
        }

        @Override
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_product_type, group, false);
            return new ProductTypeAdapter.ProductTypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.getDialog2();
            final ProductType productType = this.items.get(position);
            ProductTypeAdapter.ProductTypeViewHolder productTypeViewHolder = (ProductTypeAdapter.ProductTypeViewHolder) holder;
            // The icon name is ic_electronics_ plus the lowercased type code, the same scheme the
            // match screen uses.
            SkinUtils.applyIcon(holder.itemView.getContext(), productTypeViewHolder.icon, "ic_electronics_" + productType.getTypeCode().toLowerCase());
            productTypeViewHolder.name.setText(productType.getName());
            // Each bind makes a new listener carrying the holder and that position's ProductType.
            productTypeViewHolder.itemView.setOnClickListener(new ProductTypeClickListener(this, productTypeViewHolder, productType));
        }

        class ProductTypeViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView icon;
            private TextView name;

            public ProductTypeViewHolder(View view) {
                super(view);
                this.icon = view.findViewById(R.id.iv_icon);
                this.name = view.findViewById(R.id.tv_name);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextStyle(this.name, "text_size_button_6", "text_color_button_8");
            }
        }
    }

    /**
     * Draws short divider lines between grid cells, plus a ring at the bottom-right corner of each
     * cell outside the last column.
     */
    private class GridDividerDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int dividerSize;
        private Paint linePaint;
        private Paint circlePaint;

        private int verticalInset;
        private int horizontalInset;
        private int circleRadius;

        /**
         * The column comes from the adapter position; for example, position 5 with 3 columns is
         * column 2, the last one.
         */
        private int getColumn(RecyclerView parent, View child) {
            return parent.getChildAdapterPosition(child) % this.spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The last column gets only a bottom gap; other columns also reserve dividerSize on
            // the right for the vertical line.
            if (getColumn(parent, view) == spanCount - 1) {
                outRect.set(0, 0, 0, this.dividerSize);
            } else {
                outRect.set(0, 0, this.dividerSize, this.dividerSize);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
                int left = childView.getLeft() + layoutParams.leftMargin;
                int right = childView.getRight() + layoutParams.rightMargin;
                int top = childView.getTop() + layoutParams.topMargin;
                int bottom = childView.getBottom() + layoutParams.bottomMargin;

                // These paddings centre lines shorter than the cell. A 200 px tall cell with
                // verticalInset 100 gives vPadding 50, so the vertical line covers the middle 100
                // px; hPadding does the same for the bottom line using horizontalInset.
                int vPadding = (bottom - top - this.verticalInset) / 2;
                int hPadding = (right - left - this.horizontalInset) / 2;


                // The last column draws only the bottom line, with no right line or corner mark.
                if (getColumn(parent, childView) == this.spanCount - 1) {
                    canvas.drawRect(left + hPadding, bottom, right - hPadding, bottom + this.dividerSize, linePaint);
                } else {
                    canvas.drawRect((float) right, top + vPadding, (float) (right + this.dividerSize), bottom - vPadding, linePaint);
                    canvas.drawRect(left + hPadding, bottom, right - hPadding, bottom + this.dividerSize, linePaint);
                    // The corner mark is a line-coloured disc, then a cell-coloured disc whose
                    // radius is smaller by the divider thickness, leaving a ring as thick as the
                    // divider.
                    canvas.drawCircle((float) right, (float) bottom, circleRadius, linePaint);
                    canvas.drawCircle((float) right, (float) bottom, circleRadius - getResources().getDimensionPixelSize(R.dimen.divider), circlePaint);
                }
            }
        }

        private GridDividerDecoration(int spanCount, int dividerSize, int verticalInset, int horizontalInset, int radius) {
            this.spanCount = spanCount;
            this.dividerSize = dividerSize;
            // Flag 1 is Paint.ANTI_ALIAS_FLAG; both colours are read from the skin manager once,
            // at construction.
            this.linePaint = new Paint(1);
            this.linePaint.setColor(AppContext.getInstance().getSkinManager().getColor("color_line_1"));
            this.linePaint.setStyle(Paint.Style.FILL);
            this.circlePaint = new Paint(1);
            this.circlePaint.setColor(AppContext.getInstance().getSkinManager().getColor("color_cell_1"));
            this.circlePaint.setStyle(Paint.Style.FILL);
            this.verticalInset = verticalInset;
            this.horizontalInset = horizontalInset;
            this.circleRadius = radius;
        }
    }
}
