/*
 * Turns a column's albums and singles into one row list for a RecyclerView. The list mixes Album
 * objects, AudioItem objects and Integer markers for the header and the two "more" rows. setColumn
 * stores the column and calls rebuildRows, which marks purchased albums and lays out the rows from
 * pageSize and two flags. It then reports the row count to the ItemCountListener and redraws. Each
 * Integer marker is also its own view type, so the type and the holder come straight from the row
 * object. Tapping a more row sets a flag and rebuilds. In model-story mode, singles use a separate
 * holder, and album and single rows open the model story activities.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.voice.ModelStoryAlbumActivity;
import com.iflytek.hi_panda_parent.ui.voice.ModelStoryPreviewActivity;
import com.iflytek.hi_panda_parent.ui.voice.ModelStorySingleViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ObsaLinAlbumAndSingleListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    /**
     * Marker rows store these same codes as Integer objects. VIEW_TYPE_MORE, VIEW_TYPE_HEADER and
     * VIEW_TYPE_MORE_SINGLE must therefore stay distinct from 0 and 3, the types given to Album
     * and AudioItem rows.
     */
    private static final int VIEW_TYPE_ALBUM_HEADER = 0;
    private static final int VIEW_TYPE_MORE = 1;
    private static final int VIEW_TYPE_HEADER = 2;
    private static final int VIEW_TYPE_SINGLE_ITEM = 3;
    private static final int VIEW_TYPE_MORE_SINGLE = 4;

    /**
     * Number of albums, or of singles, shown before a more row is added.
     */
    private int pageSize = 10;
    /**
     * Set only by tapping the albums' more row; from then on every album is listed.
     */
    private boolean albumsExpanded = false;
    /**
     * When true, every single is listed. Only false cuts the singles to pageSize and adds a more
     * row.
     */
    private boolean singlesCollapsed = true;
    private ColumnInfo column;
    private boolean showHeader = true;
	private boolean isModelStory;

	/**
	 * Cleared and refilled by rebuildRows. It holds Album, AudioItem and Integer marker objects
	 * side by side.
	 */
	private ArrayList<Object> rows = new ArrayList<>();

    /**
     * The two-argument form lets a caller drop the header rows. The one-argument form below keeps
     * showHeader at true.
     */
    ObsaLinAlbumAndSingleListAdapter(boolean isModelStory, boolean showHeader) {
	    this.isModelStory = isModelStory;
        this.showHeader = showHeader;
    }

	ObsaLinAlbumAndSingleListAdapter(boolean isModelStory) {
		this.isModelStory = isModelStory;
	}

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Album rows map to 0, AudioItem rows to 3, and Integer markers to their own value. Any
        // other object raises AssertionError.
        Object data = rows.get(position);
        if (data instanceof Album) {
            return VIEW_TYPE_ALBUM_HEADER;
        } else if (data instanceof AudioItem) {
            return VIEW_TYPE_SINGLE_ITEM;
        } else if (data instanceof Integer) {
            return (int) data;
        } else {
            throw new AssertionError();
        }
    }

    @Override
    @NonNull
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ALBUM_HEADER:
                return new ObsaLinAlbumViewHolder(parent);
            case VIEW_TYPE_MORE:
            // Both more markers share one holder. onBindViewHolder tells them apart by the Integer
            // in the row.
            case VIEW_TYPE_MORE_SINGLE:
                return new MoreViewHolder(parent);
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(parent);
            case VIEW_TYPE_SINGLE_ITEM:
                if (isModelStory){
                    return new ModelStorySingleViewHolder(parent);
                }else {
                    return new ObsaLinSingleViewHolder(parent);
                }
            default:
                throw new AssertionError();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        holder.refreshSkin();
        Object data = rows.get(position);
        // Each branch checks both the holder class and the row object, so a holder is only filled
        // with the kind of data it was created for.
        if (holder instanceof ObsaLinAlbumViewHolder && data instanceof Album) {
            ObsaLinAlbumViewHolder h = (ObsaLinAlbumViewHolder) holder;
            {
                Album album = (Album) data;
                h.bind(album);
                if (isModelStory){
                    // INVISIBLE rather than GONE keeps the play count views' space in the layout.
                    // A model-story album opens ModelStoryAlbumActivity with the album's id and
                    // type.
                    h.playCountView.setVisibility(View.INVISIBLE);
                    h.playCountIconView.setVisibility(View.INVISIBLE);
                    h.itemView.setOnClickListener(view -> {
                        Intent intent = new Intent(view.getContext(), ModelStoryAlbumActivity.class);
                        intent.putExtra("album_id",album.getId());
                        intent.putExtra("album_type",album.getType());
                        view.getContext().startActivity(intent);
                    });
                } else {
                    h.playCountView.setVisibility(View.VISIBLE);
                    h.playCountIconView.setVisibility(View.VISIBLE);
                }
            }
        } else if (holder instanceof ObsaLinSingleViewHolder && data instanceof AudioItem) {
            ObsaLinSingleViewHolder h = (ObsaLinSingleViewHolder) holder;
            {
                AudioItem item = (AudioItem) data;
                // The image flag is on, no index text is given, and the index flag is true.
                h.bind(item,  true, null, ObsaLinAlbumAndSingleListAdapter.this, true);
                h.itemView.setOnClickListener(v -> {
                            // The tap is ignored when no BaseActivity can be found from the view's
                            // context, or when that activity is already destroyed.
                            BaseActivity activity = BaseActivity.findBaseActivity(v.getContext());
                            if (activity == null || activity.isActivityDestroyed()) {
                                return;
                            }
                            // The play index is the item's place in the column's full singles
                            // list, not the row position. With 10 albums, a more row and a header,
                            // row 12 plays index 0. indexOf matches by equals and gives -1 when
                            // the item is not found.
                            ContentNavigator.playSingle(v.getContext(), item, column.getSingles().indexOf(item));
                        }
                );
            }
        } else if (holder instanceof ModelStorySingleViewHolder && data instanceof AudioItem) {
            ModelStorySingleViewHolder h = (ModelStorySingleViewHolder) holder;
            {
                AudioItem i = (AudioItem) data;
	            Glide.with(h.itemView.getContext())
			            .asBitmap().load(i.getImageUrl()).placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
			            .into(h.iconView);
                h.titleView.setText(i.getName());
                h.descriptionView.setText(i.getDescription());
                h.showState(i.getState(), i.getProgress());
                // A model-story single opens ModelStoryPreviewActivity by its id rather than
                // starting playback.
                h.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(view.getContext(), ModelStoryPreviewActivity.class);
                    intent.putExtra("INTENT_KEY_SINGLE_ID", i.getId());
                    view.getContext().startActivity(intent);
                });
            }
        } else if (holder instanceof MoreViewHolder && data instanceof Integer) {
            MoreViewHolder h = (MoreViewHolder) holder;
            {
                h.itemView.setOnClickListener(v -> {
                    // The marker in this row decides which list grows. VIEW_TYPE_MORE sets
                    // albumsExpanded and VIEW_TYPE_MORE_SINGLE sets singlesCollapsed. In both
                    // cases rebuildRows then lists the whole list without its more row.
                    Integer i = (Integer) data;
                    if (i == VIEW_TYPE_MORE) {
                        albumsExpanded = true;
                        rebuildRows();
                    } else if (i == VIEW_TYPE_MORE_SINGLE) {
                        singlesCollapsed = true;
                        rebuildRows();
                    }
                });
            }
        } else if (holder instanceof HeaderViewHolder && data instanceof Integer) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            {
                // With only singles or only albums, the header counts that kind. With both, it
                // sits between albums and singles and counts the singles, for example the single
                // string and 12.
                ArrayList<Album> albums = column.getAlbums();
                ArrayList<AudioItem> singles = column.getSingles();
                if (albums == null || albums.isEmpty()) {
                    if (singles != null && !singles.isEmpty()) {
                        h.headerText.setText(String.format(Locale.getDefault(), "%1$s %2$d", h.itemView.getContext().getString(R.string.single), singles.size()));
                    }
                } else {
                    if (singles == null || singles.isEmpty()) {
                        h.headerText.setText(String.format(Locale.getDefault(), "%1$s %2$d", h.itemView.getContext().getString(R.string.album), albums.size()));
                    } else {
                        h.headerText.setText(String.format(Locale.getDefault(), "%1$s %2$d", h.itemView.getContext().getString(R.string.single), singles.size()));
                    }
                }
            }
        }
    }

	/**
	 * Only stored; it takes effect at the next rebuildRows, for example through setColumn.
	 */
	void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Scans in order for the first AudioItem row. Returns -1 when there is none, which the
     * activity's single tab treats as nothing to scroll to.
     */
    int findFirstSingleIndex() {
        for (int i = 0; i < rows.size(); i++) {
            Object item = rows.get(i);
            if (item instanceof AudioItem) {
                return i;
            }
        }
        return -1;
    }

    private void rebuildRows() {
        // Without a column the current rows stay as they are, and neither the listener nor a
        // redraw is triggered.
        if (column == null) {
            return;
        }
        ArrayList<Album> albums = column.getAlbums();
        ArrayList<AudioItem> singles = column.getSingles();
        rows.clear();

        if (albums != null) {
            // An album whose id is in the purchased list gets price type 2. The inner loop stops
            // at the first match, and the Album objects in the column are changed in place. Every
            // album id must be non-null for equals to be called.
            ArrayList<String> purchasedAlbums=AppContext.getInstance().getPurchaseController().getPurchasedAlbumIds();
            for (String purchased : purchasedAlbums) {
                for (Album a : albums) {
                    if (a.getId().equals(purchased)) {
                        a.setPriceType(2);//已购专辑
                        break;
                    }
                }
            }
        }

        // With no albums, the rows are an optional header and every single, but only when a
        // singles list exists. With only albums, the rows are an optional header and every album.
        if (albums == null || albums.isEmpty()) {
            if (singles != null) {
                if (showHeader) {
                    rows.add(VIEW_TYPE_HEADER);
                }
                rows.addAll(column.getSingles());
            }
        } else if (singles == null || singles.isEmpty()) {
            if (showHeader) {
                rows.add(VIEW_TYPE_HEADER);
            }
            rows.addAll(column.getAlbums());
        } else {
            // Both kinds, example with pageSize 10, 25 albums, 12 singles and default flags: 10
            // albums, the more marker, the header and all 12 singles, 24 rows. After the more row
            // is tapped, this becomes 25 + 1 + 12 = 38 rows.
            if (albums.size() > pageSize && !albumsExpanded) {
                rows.addAll(albums.subList(0, pageSize));
                rows.add(VIEW_TYPE_MORE);
            } else {
                rows.addAll(albums);
            }
            if (showHeader) {
                rows.add(VIEW_TYPE_HEADER);
            }
            // Singles are cut only when singlesCollapsed is false and there are at least pageSize
            // of them. For example, 12 singles then give the first 10 plus the more-single marker.
            if (singles.size() < pageSize || singlesCollapsed) {
                rows.addAll(singles);
            } else {
                rows.addAll(singles.subList(0, pageSize));
                rows.add(VIEW_TYPE_MORE_SINGLE);
            }
        }
        // The listener receives the new row count, markers included, before the redraw. The
        // activity uses it to decide whether the app bar can be dragged.
        if (countListener != null) {
            countListener.onCountChanged(rows.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Ignored until a column is set. The column's singles list and the given index are passed to
     * ContentNavigator.handleSingleListAction.
     */
    void openAlbumDetail(Context context, int albumIndex, Parcelable activityOptions) {
        if (column == null) {
            return;
        }
        ContentNavigator.handleSingleListAction(context, column.getSingles(), albumIndex, activityOptions);
    }

    /**
     * A non-null column triggers a full rebuild, which also applies any earlier setPageSize or
     * setSinglesCollapsed call.
     */
    void setColumn(ColumnInfo column) {
        this.column = column;
        rebuildRows();
    }

    /**
     * Only stored, like pageSize; the rows change at the next rebuild.
     */
    void setSinglesCollapsed(boolean singlesCollapsed) {
        this.singlesCollapsed = singlesCollapsed;
    }

    private ItemCountListener countListener;

    void setCountListener(ItemCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Called with the total row count after each rebuild that has a column.
     */
    interface ItemCountListener {
        void onCountChanged(int count);
    }

    /**
     * Used for both more markers. Its tap handling is attached in onBindViewHolder, where the
     * row's Integer is known.
     */
    class MoreViewHolder extends RecyclerViewSkinViewHolder {
        private TextView moreText;

        MoreViewHolder(ViewGroup container) {
            super(container, R.layout.item_column_more);
            moreText = itemView.findViewById(R.id.tv_item_more);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColorWithDrawable(moreText, "text_color_5", "ic_unfolder", R.dimen.size_10, R.dimen.size_0, R.dimen.size_6, R.dimen.size_0);
        }
    }

    /**
     * The header text is not set here; onBindViewHolder fills it from the column's album and
     * single counts.
     */
    class HeaderViewHolder extends RecyclerViewSkinViewHolder {
        private TextView headerText;

        HeaderViewHolder(ViewGroup container) {
            super(container, R.layout.item_column_header);
            headerText = itemView.findViewById(R.id.tv_item_single);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(headerText, "text_color_3");
        }
    }
}
