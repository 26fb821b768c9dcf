/*
 * Turns one Column into a flat RecyclerView list of AlbumInfo rows, ContentItem2 single rows and
 * Integer marker rows for the banner, the section header and the "more" expanders. setColumn
 * stores the column and calls rebuildItems. rebuildItems marks albums found in task lists, hides
 * the rest of a long list behind an expander row, reports the new size to the listener and
 * refreshes the view. getItemViewType maps each entry to a view type, and onCreateViewHolder picks
 * a holder class per type and mode. onBindViewHolder binds by holder class and entry class
 * together. Clicking an expander sets its expanded flag and rebuilds, while the option setters
 * take effect only at the next rebuild.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.voice.ModelStoryAlbumActivity;
import com.telbetia.sr.mobile.ui.voice.ModelStoryPreviewActivity;
import com.telbetia.sr.mobile.ui.voice.ModelStorySingleViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Locale;

public class ObsaLinAlbumAndSingleListAdapter
        extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    /**
     * Marker values stored in items double as view types, because getItemViewType returns an
     * Integer entry as it is; onMoreClicked compares against the literals 1 and 4, so these
     * numbers must stay in step.
     */
    private static final int TYPE_ALBUM = 0;
    private static final int TYPE_MORE_ALBUM = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_SINGLE = 3;
    private static final int TYPE_MORE_SINGLE = 4;
    private static final int TYPE_BANNER = 5;

    /**
     * Rows shown per list before an expander: albums are cut only when their count exceeds this,
     * singles once their count reaches it. A change takes effect at the next rebuild.
     */
    private int pageSize = 10;
    private boolean albumsExpanded;
    /**
     * Singles start expanded, so by default every single is listed and only albums are cut.
     */
    private boolean singlesExpanded = true;
    private boolean showHeaders = true;
    private boolean isModelStory;
    private boolean showEbbinghausBanner = false;

    /**
     * AlbumInfo, ContentItem2 and Integer marker entries in display order; cleared and refilled by
     * rebuildItems.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private Column column;
    private ItemCountListener listener;

    ObsaLinAlbumAndSingleListAdapter(boolean isModelStory) {
        this.isModelStory = isModelStory;
    }

    /**
     * Opens the model story album screen with the album's id and type; attached as a click action
     * only in model story mode.
     */
    private static void openAlbum(AlbumInfo albumInfo, View v) {
        Intent intent = new Intent(v.getContext(), ModelStoryAlbumActivity.class);
        intent.putExtra("album_id", albumInfo.getAlbumId());
        intent.putExtra("album_type", albumInfo.getAlbumType());
        v.getContext().startActivity(intent);
    }

    private void openSingle(ContentItem2 single, View v) {
        BaseActivity baseActivity = BaseActivity.getBaseActivity(v.getContext());
        if (baseActivity == null || baseActivity.isActivityAlive()) {
            return;
        }
        // Passes the single's index in the column's full content list, not its adapter position,
        // which also counts albums, headers and markers.
        ContentActions.showContentMenu(v.getContext(), single, column.getContents().indexOf(single));
    }

    private static void openPreview(ContentItem2 single, View v) {
        Intent intent = new Intent(v.getContext(), ModelStoryPreviewActivity.class);
        intent.putExtra("INTENT_KEY_SINGLE_ID", single.getContentId());
        v.getContext().startActivity(intent);
    }

    /**
     * The marker entry bound to the row arrives here as the payload. albumsExpanded is never
     * cleared in this class, so an expanded album list stays expanded across later rebuilds.
     */
    private void onMoreClicked(Object o, View v) {
        Integer type = (Integer) o;
        if (type == 1) {
            albumsExpanded = true;
            rebuildItems();
        } else if (type == 4) {
            singlesExpanded = true;
            rebuildItems();
        }
    }

    /**
     * With no column set the method returns before clearing, so the list stays as it was.
     */
    private void rebuildItems() {
        if (column == null) {
            return;
        }

        ArrayList<AlbumInfo> albums = column.getAlbums();
        ArrayList<ContentItem2> singles = column.getContents();
        items.clear();

        // update album status
        if (albums != null) {
            // Status is changed on the column's own AlbumInfo objects, so it stays after the
            // rebuild. Any album whose id appears among the task controller's names or the growth
            // plan's enabled ids gets status 2, and the break stops at the first matching album
            // per id.
            for (String albumId : AppManager.getInstance().getTaskController().getTaskNames()) {
                for (AlbumInfo album : albums) {
                    if (album.getAlbumId().equals(albumId)) {
                        album.setStatus(2);
                        break;
                    }
                }
            }
            for (String albumId : AppManager.getInstance().getGrowthPlanController().getEnabledTaskIds()) {
                for (AlbumInfo album : albums) {
                    if (album.getAlbumId().equals(albumId)) {
                        album.setStatus(2);
                        break;
                    }
                }
            }
        }

        // add ebbinghaus banner
        if (albums != null && albums.size() > 0
                && albums.get(0).isRecommended()
                && showEbbinghausBanner) {
            // The banner comes first and needs both the flag, which defaults to false, and a
            // recommended first album.
            items.add(TYPE_BANNER);
        }

        // add albums
        if (albums != null && !albums.isEmpty()) {
            if (singles != null && !singles.isEmpty()) {
                // Example with pageSize 10, 25 albums and 12 singles and the default flags: 10
                // albums, the album expander, the header, then all 12 singles because singles
                // start expanded. That gives 24 rows, with the first single at index 12.
                if (albums.size() > pageSize && !albumsExpanded) {
                    // add the first page of albums
                    items.addAll(albums.subList(0, pageSize));
                    // add expansion item
                    items.add(TYPE_MORE_ALBUM);
                } else {
                    items.addAll(albums);
                }

                // add single header
                if (showHeaders) {
                    items.add(TYPE_HEADER);
                }
                // With the flag off, singles are cut once the count reaches pageSize: with
                // pageSize 10, exactly 10 singles give 10 rows plus an expander.
                if (singles.size() < pageSize || singlesExpanded) {
                    // add all singles
                    items.addAll(singles);
                } else {
                    // add the first page of singles
                    items.addAll(singles.subList(0, pageSize));
                    // add expansion item
                    items.add(TYPE_MORE_SINGLE);
                }
            } else {
                // add album header
                if (showHeaders) {
                    // When there are albums but no singles, every album is listed under the header
                    // with no expander.
                    items.add(TYPE_HEADER);
                }
                // add all albums
                items.addAll(column.getAlbums());
            }
        } else if (singles != null) {
            // add single header
            if (showHeaders) {
                // When there are no albums, the singles are listed in full with no expander; an
                // empty non-null list leaves only the header.
                items.add(TYPE_HEADER);
            }
            // add all singles
            items.addAll(column.getContents());
        }

        // The listener gets the new row count before the view refresh; the activity uses it to
        // toggle app bar dragging.
        if (listener != null) {
            listener.onItemCountChanged(items.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan for the first ContentItem2 entry, returning -1 when no single is listed; the
     * activity uses it for tab selection and scrolling.
     */
    int findFirstSingleIndex() {
        for (int index = 0; index < items.size(); ++index) {
            Object item = items.get(index);
            if (item instanceof ContentItem2) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object thePost = items.get(position);
        if (thePost instanceof AlbumInfo) {
            return TYPE_ALBUM;
        } else if (thePost instanceof ContentItem2) {
            return TYPE_SINGLE;
        } else if (thePost instanceof Integer) {
            // A marker entry is returned as its own value, which is why marker values equal the
            // TYPE constants.
            return (int) thePost;
        }
        // Only the three entry classes above are ever added to items.
        throw new AssertionError();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // The skin is refreshed before binding so recycled holders pick up a skin change.
        holder.updateSkin();
        Object thePost = items.get(position);

        // Each branch needs the holder class that onCreateViewHolder made for this entry's type,
        // together with the matching entry class.
        if (holder instanceof ObsaLinAlbumViewHolder && thePost instanceof AlbumInfo) {
            ObsaLinAlbumViewHolder viewHolder = (ObsaLinAlbumViewHolder) holder;
            AlbumInfo albumInfo = (AlbumInfo) thePost;
            viewHolder.bind(albumInfo);

            // In model story mode the play count views are hidden but keep their space, and
            // tapping opens the album screen.
            if (isModelStory) {
                viewHolder.playCountView.setVisibility(View.INVISIBLE);
                viewHolder.playCountIconView.setVisibility(View.INVISIBLE);
                viewHolder.itemView.setOnClickListener(v -> openAlbum(albumInfo, v));
            } else {
                viewHolder.playCountView.setVisibility(View.VISIBLE);
                viewHolder.playCountIconView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ObsaLinSingleViewHolder && thePost instanceof ContentItem2) {
            ObsaLinSingleViewHolder viewHolder = (ObsaLinSingleViewHolder) holder;
            ContentItem2 single = (ContentItem2) thePost;
            viewHolder.bind(single, true, null, this, true);
            viewHolder.itemView.setOnClickListener(v -> openSingle(single, v));
        } else if (holder instanceof ModelStorySingleViewHolder && thePost instanceof ContentItem2) {
            ModelStorySingleViewHolder viewHolder = (ModelStorySingleViewHolder) holder;
            ContentItem2 single = (ContentItem2) thePost;
            Glide.with(viewHolder.itemView.getContext()).asBitmap()
                    .load(single.getPicUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(viewHolder.iconView);
            viewHolder.nameText.setText(single.getContentName());
            viewHolder.abstractText.setText(single.getIntroduction());
            viewHolder.bindStory(single.getRecommendType(), single.getRecommendTypeStr());
            viewHolder.itemView.setOnClickListener(v -> openPreview(single, v));
        } else if (holder instanceof MoreItemViewHolder && thePost instanceof Integer) {
            ((MoreItemViewHolder) holder).itemView.setOnClickListener(v -> onMoreClicked(thePost, v));
        } else if (holder instanceof ColumnHeaderViewHolder && thePost instanceof Integer) {
            // One header serves every case. Between albums and singles it shows the single count;
            // with only albums it shows the album count. column is set whenever a header entry
            // exists, since entries come only from rebuildItems.
            ColumnHeaderViewHolder headerViewHolder = (ColumnHeaderViewHolder) holder;
            ArrayList<AlbumInfo> albums = column.getAlbums();
            ArrayList<ContentItem2> singles = column.getContents();
            if (albums != null && !albums.isEmpty()) {
                if (singles == null || singles.isEmpty()) {
                    headerViewHolder.headerTitle.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                            headerViewHolder.itemView.getContext().getString(R.string.album), albums.size()));
                } else {
                    headerViewHolder.headerTitle.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                            headerViewHolder.itemView.getContext().getString(R.string.single), singles.size()));
                }
            } else if (singles != null && !singles.isEmpty()) {
                headerViewHolder.headerTitle.setText(String.format(Locale.getDefault(), "%1$s %2$d",
                        headerViewHolder.itemView.getContext().getString(R.string.single), singles.size()));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // create different holders
        switch (viewType) {
            case TYPE_ALBUM:
                return new ObsaLinAlbumViewHolder(viewGroup);
            case TYPE_SINGLE:
                // The single holder class depends on the mode fixed at construction, and
                // onBindViewHolder binds each class differently.
                return isModelStory ? new ModelStorySingleViewHolder(viewGroup)
                        : new ObsaLinSingleViewHolder(viewGroup);
            case TYPE_MORE_ALBUM:
            case TYPE_MORE_SINGLE:
                // Both expander markers share one holder; onMoreClicked tells them apart by the
                // bound Integer.
                return new MoreItemViewHolder(viewGroup);
            case TYPE_HEADER:
                return new ColumnHeaderViewHolder(viewGroup);
            case TYPE_BANNER:
                return new EbbinghausBannerViewHolder(viewGroup);
        }
        throw new AssertionError();
    }

    /**
     * position indexes the column's full content list; called from the activity's dialog selection
     * and ignored before a column is set.
     */
    void openSinglePlayer(Context context, int position, Parcelable extra) {
        if (column == null) {
            return;
        }
        ContentActions.handleListActionFromParcel(context, column.getContents(), position, extra);
    }

    /**
     * Replaces the column and rebuilds at once; expanded flags set by earlier clicks carry over.
     */
    void setColumn(Column column) {
        this.column = column;
        rebuildItems();
    }

    /**
     * Like the other option setters it does not rebuild, so it applies from the next setColumn or
     * expander click.
     */
    void setSinglesExpanded(boolean singlesExpanded) {
        this.singlesExpanded = singlesExpanded;
    }

    void setShowHeader(boolean showHeaders) {
        this.showHeaders = showHeaders;
    }

    // show ebbinghaus banner when the first album is recommended
    public void setEbbinghausBannerEnabled(boolean showEbbinghausBanner) {
        this.showEbbinghausBanner = showEbbinghausBanner;
    }

    void setItemCountListener(ItemCountListener listener) {
        this.listener = listener;
    }

    void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    ObsaLinAlbumAndSingleListAdapter(boolean isModelStory, boolean showHeaders) {
        this.isModelStory = isModelStory;
        this.showHeaders = showHeaders;
    }

    /**
     * Receives the full row count, markers included, after each rebuild.
     */
    interface ItemCountListener {
        void onItemCountChanged(int itemCount);
    }

    /**
     * Section header row; its text is set in onBindViewHolder from the column's list sizes.
     */
    class ColumnHeaderViewHolder extends RecyclerViewSkinViewHolder {
        private TextView headerTitle;

        {
            // Instance initializers run after the superclass constructor returns, so itemView is
            // available here.
            headerTitle = itemView.findViewById(R.id.tv_item_single);
        }

        ColumnHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_column_header);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(headerTitle, "text_color_3");
        }
    }

    /**
     * Row shared by the album and single expanders; its click action is attached at bind time.
     */
    class MoreItemViewHolder extends RecyclerViewSkinViewHolder {
        private TextView moreText;

        {
            moreText = itemView.findViewById(R.id.tv_item_more);
        }

        MoreItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_column_more);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextStyleWithRadius(moreText, "text_color_5", "ic_unfolder",
                    R.dimen.size_10, R.dimen.size_0, R.dimen.size_6, R.dimen.size_0);
        }
    }

    /**
     * Banner row with skin-styled fixed content; onBindViewHolder binds no data to it.
     */
    class EbbinghausBannerViewHolder extends RecyclerViewSkinViewHolder {
        private TextView bannerTitle;
        private TextView bannerDescription;
        private ImageView bannerCurve;

        {
            bannerTitle = itemView.findViewById(R.id.tv_ebbinghaus_title);
            bannerDescription = itemView.findViewById(R.id.tv_ebbinghaus_desc);
            bannerCurve = itemView.findViewById(R.id.iv_ebbinghaus_curve);
        }

        EbbinghausBannerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_ebbinghaus_banner);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(bannerTitle, "text_color_10");
            ViewStyles.setTextColorStyle(bannerDescription, "text_color_10");
            ViewStyles.setImageFromResource(context, bannerCurve, "ic_task_ebbinghaus_curve");
        }
    }
}
