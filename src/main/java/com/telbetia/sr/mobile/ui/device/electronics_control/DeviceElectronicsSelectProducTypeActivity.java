/*
 * Shows a three-column grid of electronic device types fetched from the device controller, and
 * opens the brand and model setting screen for the tapped type. onCreate builds the grid first and
 * then requests the list. The request's callback fills the adapter, so the recycler view and its
 * adapter must exist before the request is made. A custom item decoration draws the divider lines
 * and corner rings with skin colors that it reads once when it is built. Each cell restyles its
 * label through the shared skin view holder.
 */
package com.telbetia.sr.mobile.ui.device.electronics_control;

import android.content.Context;
import android.content.Intent;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.electronics_control.DeviceType;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DeviceElectronicsSelectProducTypeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Column count shared by the grid layout manager and the decoration. The two must agree so
     * that the decoration's computed column matches the real column.
     */
    private final int spanCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_select_type);
        setupRecyclerView();
        onSkinChanged();
        // Must follow setupRecyclerView, because the request callback casts
        // recyclerView.getAdapter() to ProductTypeAdapter and fills it.
        loadTypeList();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_bg_1");
    }

    private void loadTypeList() {
        requestTypeList();
    }

    private void setupRecyclerView() {
        setToolbarTitleRes(R.string.select_device_type);

        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new GridLayoutManager(this,  spanCount));
        // The decoration gets the divider thickness as its spacing, then the content height, the
        // content width and the ring radius that size its lines and corner rings.
        recyclerView.addItemDecoration(new GridSpacingDecoration(
                spanCount,
                getResources().getDimensionPixelSize(R.dimen.divider),
                getResources().getDimensionPixelSize(R.dimen.size_102),
                getResources().getDimensionPixelSize(R.dimen.size_85),
                getResources().getDimensionPixelSize(R.dimen.size_5)));
        recyclerView.setAdapter(new ProductTypeAdapter());
    }

    // Draws divider lines between grid cells, with a ring at the bottom-right corner of each non-last column cell.
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private Paint linePaint;
        private Paint cellPaint;
        /**
         * cellHeight and cellWidth set each line's length: onDraw centres a line of that length on
         * the child's side instead of spanning the whole child.
         */
        private int cellHeight;
        private int cellWidth;
        private int cornerRadius;

        /**
         * The column is the adapter position modulo spanCount. For example, position 5 with 3
         * columns is column 2, the last one; this holds only while every item spans one column. A
         * child with no adapter position gives -1 here and is treated as a non-last column.
         */
        private int getColumnIndex(RecyclerView parent, View view) {
            return parent.getChildAdapterPosition(view) % spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every cell gets a bottom gap of spacing. Only cells outside the last column also get
            // a right gap, so no gap is left at the grid's right edge.
            int col = getColumnIndex(parent, view);
            if (col == spanCount - 1) {
                rect.set(0, 0, 0, spacing);
            } else {
                rect.set(0, 0, spacing, spacing);
            }
        }

        @Override
        public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() + params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                final int top = child.getTop() + params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                int verticalSpace = bottom - top;
                int horizontalSpace = right - left;
                // This padding centres a segment of cellHeight or cellWidth in the child. For
                // example, a child 120px wide with cellWidth 85 gives (120-85)/2 = 17, so the
                // bottom line runs from left+17 to right-17. A child smaller than the cell size
                // gives negative padding and a line longer than the child.
                int verticalPadding = (verticalSpace - cellHeight) / 2;
                int horizontalPadding = (horizontalSpace - cellWidth) / 2;

                int col = getColumnIndex(parent, child);

                // Last-column cells get only the horizontal line under them. The others also get
                // the vertical line in their right gap and a ring at the bottom-right corner,
                // where the two lines meet.
                if (col == spanCount - 1) {
                    c.drawRect(left + horizontalPadding, bottom, right - horizontalPadding, bottom + spacing, linePaint);
                } else {
                    c.drawRect(right, top + verticalPadding, right + spacing, bottom - verticalPadding, linePaint);
                    c.drawRect(left + horizontalPadding, bottom, right - horizontalPadding, bottom + spacing, linePaint);
                    // A filled circle in the line color is drawn first, then a smaller one in the
                    // cell color on top, which leaves a ring one divider thick. Reversing the
                    // order would let the larger circle cover the smaller one.
                    c.drawCircle(right, bottom, cornerRadius, linePaint);
                    c.drawCircle(right, bottom, cornerRadius - getResources().getDimensionPixelSize(R.dimen.divider), cellPaint);
                }
            }
        }

        /**
         * Colors come from the app's data manager at construction, so the lines drawn by this
         * instance keep those colors after a later skin change.
         */
        private GridSpacingDecoration(int spanCount, int spacing, int cellHeight, int cellWidth, int corner) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(AppManager.getInstance().getDataManager().getColor("color_line_1"));
            linePaint.setStyle(Paint.Style.FILL);
            cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cellPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_cell_1"));
            cellPaint.setStyle(Paint.Style.FILL);
            this.cellHeight = cellHeight;
            this.cellWidth = cellWidth;
            cornerRadius = corner;
        }
    }

    /**
     * Holds the device types shown in the grid. It starts empty and is filled by the request
     * callback.
     */
    private class ProductTypeAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private ArrayList<DeviceType> types;

        private void setTypes(ArrayList<DeviceType> newTypes) {
            // Copies the list, so later changes to the caller's list don't change what the adapter
            // shows.
            types = new ArrayList<>(newTypes);
        }

        private class ProductTypeViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView icon;
            private TextView nameView;

            public ProductTypeViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.iv_icon);
                nameView = itemView.findViewById(R.id.tv_name);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(nameView, "text_size_button_6", "text_color_button_8");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Reapplies the label's skin style before binding, since holders are reused.
            holder.updateSkin();
            DeviceType deviceType = types.get(position);
            ProductTypeViewHolder viewHolder = (ProductTypeViewHolder)holder;
            // The icon resource name is built from the type id in lower case; for example, id "TV"
            // looks up "ic_electronics_tv".
            ViewStyles.setImageFromResource(holder.itemView.getContext(), viewHolder.icon, "ic_electronics_" + deviceType.getTypeId().toLowerCase());
            viewHolder.nameView.setText(deviceType.getTypeName());
            // The listener captures this position's deviceType and replaces any listener left by
            // an earlier bind of the reused holder. It passes the type id and name to the brand
            // and model setting screen.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(viewHolder.itemView.getContext(), DeviceElectronicsBrandAndModelSettingActivity.class);
                    intent.putExtra("INTENT_KEY_TYPE_ID", deviceType.getTypeId());
                    intent.putExtra("INTENT_KEY_TYPE_NAME", deviceType.getTypeName());
                    viewHolder.itemView.getContext().startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_type, parent, false));
        }

        @Override
        public int getItemCount() {
            // Reports zero items until the first successful response sets types.
            return types == null ? 0 : types.size();
        }
    }

    /**
     * Issues the type-list request with a task bound to this activity. The task shows loading
     * while the request is fetching. On completion it either fills the grid or shows an error
     * hint.
     */
    private void requestTypeList() {
        BaseApiRequest request = new BaseApiRequest();
        // Binding comes before the controller call, so the task is attached before the request
        // starts.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // retryCount is read as the result code here: zero means success, and any
                    // other value is passed to the hint dialog.
                    int errorCode = request.retryCount;
                    if (errorCode == 0) {
                        // The response list sits in the request's extras under RESP_MAP_KEY_LIST.
                        // The unchecked cast assumes it is an ArrayList of DeviceType.
                        ArrayList<DeviceType> types = (ArrayList<DeviceType>)request.extras.get("RESP_MAP_KEY_LIST");
                        ProductTypeAdapter adapter = (ProductTypeAdapter)recyclerView.getAdapter();
                        adapter.setTypes(types);
                        // A full refresh is used because the whole list is replaced.
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(DeviceElectronicsSelectProducTypeActivity.this, errorCode);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().getElectronicsTypeList(request);
    }

}
