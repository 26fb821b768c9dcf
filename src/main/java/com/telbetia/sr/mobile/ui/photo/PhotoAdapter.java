/*
 * Turns a flat photo list into one grid list in which each calendar day gets a header string
 * followed by that day's photos. Headers span all three columns and photos take one each, through
 * a span lookup installed when the adapter is attached. setPhotos builds items together with the
 * parallel columnIndices list. The item decoration reads that list to decide which photos get a
 * gap below them. Binding styles headers from skin keys and loads photos from their local path
 * with Glide, falling back to a placeholder drawable.
 */
package com.telbetia.sr.mobile.ui.photo;

import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.photo.PhotoInfo;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemClickListener;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemLongClickListener;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Day-label pattern with Chinese year, month and day characters; one static instance is shared
     * by every setPhotos call.
     */
    public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Headers span this many columns, and photo column indices wrap at this value; it matches the
     * 3-column GridLayoutManager the activity creates.
     */
    public static final int SPAN_COUNT = 3;
    public static final int TYPE_DATE = 0;

    public static final int TYPE_PHOTO = 1;


    /**
     * Mixed list of String day headers and PhotoInfo entries; positions in the grid are positions
     * in this list.
     */
    private List<Object> items = new ArrayList<>();
    private boolean loaded = false;
    /**
     * One entry per entry of items: 0 for a header, and for a photo its column within its day
     * group.
     */
    private List<Integer> columnIndices = new ArrayList<>();
    OnItemClickListener onItemClickListener;

    OnItemLongClickListener onItemLongClickListener;
    private List<PhotoInfo> photos;
    private Context context;

    /**
     * Adds a right offset of spacing to every cell and a bottom gap of rowSpacing to photos,
     * except where the next header follows directly on the same row.
     */
    public class PhotoItemDecoration extends RecyclerView.ItemDecoration {
        private int rowSpacing, spacing;

        public PhotoItemDecoration(int spacing, int rowSpacing) {
            this.spacing = spacing;
            this.rowSpacing = rowSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (parent.getAdapter().getItemViewType(itemPosition) == TYPE_DATE) {
                outRect.set(0, 0, spacing, 0);
                return;
            }

            // The item directly before a header ends its group and gets no bottom gap. For the
            // very last item, this probe is past the end and counts as a photo, so that item keeps
            // its gap.
            if (parent.getAdapter().getItemViewType(itemPosition + 1) == TYPE_DATE) {
                outRect.set(0, 0, spacing, 0);
                return;
            }

            // Second-to-last photo of a group: at column 0, the last photo sits in column 1 of the
            // same row, so no bottom gap is added; any other column gets rowSpacing.
            if (parent.getAdapter().getItemViewType(itemPosition + 2) == TYPE_DATE) {
                if (columnIndices.get(itemPosition) == 0) {
                    outRect.set(0, 0, spacing, 0);
                }
                else {
                    outRect.set(0, 0, spacing, rowSpacing);
                }

                return;
            }

            outRect.set(0, 0, spacing, rowSpacing);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }
    }

    public PhotoAdapter(Context context, List<PhotoInfo> photos) {
        this.context = context;
        setPhotos(photos);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Needed because the decoration asks for types one and two positions past the current one,
        // which can run beyond the list.
        if (position >= items.size()) {
            return TYPE_PHOTO;
        }

        if (items.get(position) instanceof String) {
            return TYPE_DATE;
        }


        if (items.get(position) instanceof PhotoInfo) {
            return TYPE_PHOTO;
        }

        return TYPE_PHOTO;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Created with spacing 0, so the right offset is always zero and only the size_10 row gap
        // has an effect.
        recyclerView.addItemDecoration(new PhotoItemDecoration(0, context.getResources().getDimensionPixelSize(R.dimen.size_10)));

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take all 3 spans so each day starts on a new row; photos take 1.
                    switch (getItemViewType(position)) {
                        case TYPE_DATE:
                            return SPAN_COUNT;

                        case TYPE_PHOTO:
                            return 1;
                    }

                    return SPAN_COUNT;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder= (DateViewHolder)viewHolder;

            ViewStyles.setTextColorAndSize(dateViewHolder.dateText, "text_size_label_4", "text_color_label_2");
            // Header text is the formatted day string stored in items.
            dateViewHolder.dateText.setText((String)items.get(position));
        } else if (viewHolder instanceof PhotoViewHolder) {
            PhotoInfo photoInfo = (PhotoInfo)items.get(position);
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            ViewStyles.setColorRadiusBackground(photoViewHolder.itemView.findViewById(R.id.rl_content), AppManager.getInstance().getDataManager().getColor("color_cell_1"), "radius_pop_view_2");
            // A photo with a local path is loaded by Glide, center-cropped and rounded with the
            // skin radius; without one, the placeholder drawable is set directly, which also
            // replaces any image left in a recycled holder.
            if (!TextUtils.isEmpty(photoInfo.getLocalPath())) {
                Glide.with(context)
                        .load(photoInfo.getLocalPath())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("photo_placeholder"))
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(AppManager.getInstance().getDataManager().getRadius("radius_pop_view_2"))
                        )
                        .into(photoViewHolder.imageView);
            } else {
                photoViewHolder.imageView.setImageResource(AppManager.getInstance().getDataManager().getDrawableId("photo_placeholder"));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_DATE:
                // Day headers reuse the item_video_record_date layout and read its tv_date view.
                return new DateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_record_date, viewGroup, false));
            case TYPE_PHOTO:
                return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo, viewGroup, false));
        }

        // getItemViewType only returns TYPE_DATE or TYPE_PHOTO, so this null is not reached.
        return null;
    }

    /**
     * Example with photos A to D on one day and E on the next: items becomes [day1, A, B, C, D,
     * day2, E] and columnIndices becomes [0, 0, 1, 2, 0, 0, 0].
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        this.items = new ArrayList<>();
        this.columnIndices = new ArrayList<>();

        if (photos != null && !photos.isEmpty()) {
            for (PhotoInfo photoInfo : photos) {
                // Times are parsed with the "yyyy-MM-dd'T'HH:mm:ss" pattern and then reduced to a
                // day label.
                Date date = DateUtils.parseDate(photoInfo.getTime(), "yyyy-MM-dd'T'HH:mm:ss");
                String dateStr = DATE_FORMAT.format(date);

                // contains scans the whole list, so each day gets only one header. A later photo
                // from a day that already has one is appended at the end, below the most recent
                // header.
                if (!this.items.contains(dateStr)) {
                    this.items.add(dateStr);
                    this.columnIndices.add(0);
                }

                // The first photo after a header gets column 0; any later photo gets the previous
                // entry plus one, modulo 3, as in 2 to 0.
                if (!columnIndices.isEmpty() && items.get(items.size() - 1) instanceof String) {
                    columnIndices.add(0);
                }
                else if (!columnIndices.isEmpty()) {
                    int maxIndices = columnIndices.get(columnIndices.size() - 1);
                    columnIndices.add((maxIndices + 1) % SPAN_COUNT);
                }

                this.items.add(photoInfo);
            }
        }
    }

    /**
     * Returns the live mixed list, so callers must expect both String and PhotoInfo entries.
     */
    public List<Object> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemClickListener) {
        this.onItemLongClickListener = onItemClickListener;
    }


    protected class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        public DateViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_date);
        }
    }

    protected class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        public PhotoViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_photo);

            // Click and long-click listeners are set once when the holder is created, not on each
            // bind, and receive this holder and the adapter.
            itemView.setOnLongClickListener(new PhotoLongClickListener(this,PhotoAdapter.this));

            itemView.setOnClickListener(new PhotoClickListener(this,PhotoAdapter.this));
        }
    }


}
