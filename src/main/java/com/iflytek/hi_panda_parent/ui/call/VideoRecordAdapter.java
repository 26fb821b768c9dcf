/*
 * Turns a flat list of CallRecord into a grid of date headers and video tiles for a RecyclerView
 * laid out by a GridLayoutManager with SPAN_COUNT columns. setDataSet builds items, where a String
 * is a date header and a CallRecord is a tile, together with spanPositions, the column of each
 * entry. The item decoration reads both lists to decide bottom spacing. In select mode each tile
 * shows a checkbox that is ticked when its record's path is in selectedIds. setDataSet does not
 * notify the view, so callers follow it with notifyDataSetChanged.
 */
package com.iflytek.hi_panda_parent.ui.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.call.CallRecord;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.ItemSelectListener;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.OnItemClickListener;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_DATE = 0;
    public static final int TYPE_VIDEO = 1;

    public static final int SPAN_COUNT = 3;
    /**
     * A year, month and day pattern; each distinct formatted string becomes one header, so records
     * on the same calendar day share a group.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    private Context context;
    /**
     * Holds the list last passed to setDataSet; the grid itself is rendered from items.
     */
    private List<CallRecord> dataList;
    /**
     * Holds the mixed rows actually shown: a String is a date header and a CallRecord is a tile.
     * getItemViewType and onBindViewHolder tell them apart with instanceof.
     */
    private List<Object> items = new ArrayList<>();
    private boolean selectMode = false;
    /**
     * Holds the record paths of the ticked tiles, as matched against record.getPath() in
     * onBindViewHolder.
     */
    private List<String> selectedIds;

    // Column index of each entry within its date group, parallel to items
    private List<Integer> spanPositions = new ArrayList<>();

    private VideoImageLoader imageLoader;

    public boolean isSelectMode() {
        return selectMode;
    }

    public VideoRecordAdapter(Context context, List<CallRecord> mDataSet) {
        this.context = context;
        selectedIds = new ArrayList<>();
        setDataSet(mDataSet);
        imageLoader = new VideoImageLoader(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            if (items.get(position) instanceof String) {
                return TYPE_DATE;
            } else if (items.get(position) instanceof CallRecord) {
                return TYPE_VIDEO;
            }
        }
        return TYPE_VIDEO;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // A new decoration is added on each attach; the right spacing is 0 and the bottom spacing
        // comes from a dimension resource.
        recyclerView.addItemDecoration(new ViewRecordItemDecoration(0, context.getResources().getDimensionPixelSize(R.dimen.size_15)));
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set at attach time,
        // so hosts must set the layout manager before setAdapter.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new VideoRecordSpanSizeLookup(this, gridLayoutManager));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
            SkinUtils.applySkin(dateViewHolder.dateText, "text_size_label_4", "text_color_label_2");
            dateViewHolder.dateText.setText((String) items.get(position));
        } else if (viewHolder instanceof VideoRecordViewHolder) {
            CallRecord record = (CallRecord) items.get(position);
            if (record != null) {
                VideoRecordViewHolder viewRecordViewHolder = (VideoRecordViewHolder) viewHolder;

                SkinUtils.applySkin((View) viewRecordViewHolder.itemView.findViewById(R.id.rl_content), "color_cell_1","radius_pop_view_2");
                SkinUtils.applySkin(viewRecordViewHolder.lengthText, "text_size_label_6", "text_color_label_9");
                SkinUtils.applySkin(context, viewRecordViewHolder.selectBox, "ic_check_policy","ic_check_policy_select");

                // The tag records which path this reused image view is currently bound to, and it
                // is set before the thumbnail load starts.
                viewRecordViewHolder.previewImage.setTag(record.getPath());
                imageLoader.loadThumbnail(record.getPath(), viewRecordViewHolder.previewImage);
                viewRecordViewHolder.dateText.setText(record.getDateText());
                // The duration is cast to int before formatting, so any fractional or
                // out-of-int-range part is dropped.
                String timeLength = DateUtil.formatDuration((int) record.getDuration());
                viewRecordViewHolder.lengthText.setText(timeLength);
                // Outside select mode the checkbox and cover are hidden. Inside it, the checkbox
                // state is set on every bind, so a recycled view never keeps the ticked state of
                // another record.
                if (isSelectMode()) {
                    viewRecordViewHolder.selectBox.setVisibility(View.VISIBLE);
                    viewRecordViewHolder.coverView.setVisibility(View.VISIBLE);
                    String str = "";
                    for (String s : selectedIds) {
                        str += (" " + s);
                    }
                    if (selectedIds.contains(record.getPath())) {
                        viewRecordViewHolder.selectBox.setSelected(true);
                    } else {
                        viewRecordViewHolder.selectBox.setSelected(false);
                    }
                } else {
                    viewRecordViewHolder.selectBox.setVisibility(View.GONE);
                    viewRecordViewHolder.coverView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case TYPE_DATE:
                DateViewHolder dateViewHolder = new DateViewHolder(LayoutInflater.from(viewGroup
                        .getContext())
                        .inflate(R.layout.item_video_record_date, viewGroup, false));
                return dateViewHolder;
            case TYPE_VIDEO:
                VideoRecordViewHolder contentViewHolder = new VideoRecordViewHolder(LayoutInflater.from(viewGroup
                        .getContext())
                        .inflate(R.layout.item_video_record, viewGroup, false));
                return contentViewHolder;
        }
        return null;
    }

    /**
     * Rebuilds items and spanPositions from scratch; selectedIds is kept. A header is inserted
     * only the first time a date string appears, and a record that directly follows a header gets
     * column 0. After that, each record's column is the previous one plus one, modulo SPAN_COUNT.
     * For example, three records on one day and then one on the next give items [day1, r1, r2, r3,
     * day2, r4] and spanPositions [0, 0, 1, 2, 0, 0]. A null or empty list leaves both lists
     * empty.
     */
    public void setDataSet(List<CallRecord> dataSet) {
        this.dataList = dataSet;
        items = new ArrayList<>();
        spanPositions.clear();

        if (dataSet != null && !dataSet.isEmpty()) {
            for (CallRecord record : dataSet) {
                String date = DateUtil.formatDate(record.getStartTime().longValue(), DATE_FORMAT);
                if (!items.contains(date)) {
                    items.add(date);
                    spanPositions.add(0);
                }

                if (spanPositions.isEmpty() || items.get(items.size() - 1) instanceof String) {
                    spanPositions.add(0);
                } else {
                    int position = spanPositions.get(spanPositions.size() - 1);
                    spanPositions.add((position + 1) % SPAN_COUNT);
                }
                items.add(record);
            }
        }
        // Builds a debug line from each record's date text and each selected id.
        String logText = "";
        if (dataSet != null) {
            for (CallRecord callRecord : dataSet) {
                logText += (" " + callRecord.getDateText());
            }
        }
        for (String selectedId : selectedIds) {
            logText += (" " + selectedId);
        }
        LogUtil.debug("videoRecordAdapter", "setDataSet: " + logText);
    }

    public List<Object> getItems() {
        return items;
    }

    public List<String> getSelectedIds() {
        // Recreates the list if setSelectedIds was given null, so callers can always call size()
        // on the result.
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }
        return selectedIds;
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    protected class VideoRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private ImageView previewImage;
        private TextView lengthText;
        private ImageView selectBox;
        private ImageView coverView;

        public VideoRecordViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.iv_video_preview);
            lengthText = itemView.findViewById(R.id.tv_video_length);
            dateText = itemView.findViewById(R.id.tv_video_date);
            selectBox = itemView.findViewById(R.id.cb_select);
            coverView = itemView.findViewById(R.id.iv_cover);
            // Both listeners get this holder and the adapter, so they can read the holder's
            // position and the adapter's items and selection.
            itemView.setOnLongClickListener(new VideoRecordLongClickListener(this, VideoRecordAdapter.this));
            itemView.setOnClickListener(new VideoRecordClickListener(this, VideoRecordAdapter.this));
        }
    }

    protected class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }

    public class ViewRecordItemDecoration extends RecyclerView.ItemDecoration {
        private int rightSpacing;
        private int bottomSpacing;

        public ViewRecordItemDecoration(int rightSpacing, int bottomSpacing) {
            this.rightSpacing = rightSpacing;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        /**
         * Chooses bottom spacing per tile from what follows it. A tile directly before a header
         * gets none. A tile two before a header gets none only when it sits in column 0. Headers
         * and every other tile get the full bottom spacing. In [day1, r1, r2, r3, day2, r4], r3
         * gets none and r2 (column 1) gets spacing. r4 gets spacing too, because positions past
         * the end read as TYPE_VIDEO.
         */
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (parent.getAdapter().getItemViewType(itemPosition) == TYPE_DATE) {
                outRect.set(0, 0, rightSpacing, 0);
            } else {
                if (parent.getAdapter().getItemViewType(itemPosition + 1) == TYPE_DATE) {
                    outRect.set(0, 0, rightSpacing, 0);
                } else if (parent.getAdapter().getItemViewType(itemPosition + 2) == TYPE_DATE) {
                    if (spanPositions.get(itemPosition) == 0) {
                        outRect.set(0, 0, rightSpacing, 0);
                    } else {
                        outRect.set(0, 0, rightSpacing, bottomSpacing);
                    }
                } else {
                    outRect.set(0, 0, rightSpacing, bottomSpacing);
                }
            }
        }
    }

    OnItemClickListener itemClickListener;

    public void setItemListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    ItemSelectListener itemLongClickListener;

    public void setItemListener(ItemSelectListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Entering or leaving select mode always empties the selection, so each select session starts
     * with nothing ticked.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        selectedIds.clear();
    }

    public void release() {
        if (imageLoader != null) {
            imageLoader.release();
        }
    }
}
