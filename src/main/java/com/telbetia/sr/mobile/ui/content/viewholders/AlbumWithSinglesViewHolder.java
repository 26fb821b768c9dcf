/*
 * Row view holder that shows one column as its first album's banner, name and description, above a
 * three-per-row grid of the column's content items. bind fills these views, and tapping the album
 * header opens ObsaLinAlbumActivity for that album. onSkinChanged sets the colours and the
 * placeholder drawable, which bind then passes to Glide and the grid adapter also uses.
 * setFragmentManager only forwards to the grid's DisplayListAdapter.
 */
package com.telbetia.sr.mobile.ui.content.viewholders;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.adapters.DisplayListAdapter;
import com.telbetia.sr.mobile.ui.content.adapters.ListItem;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * 专辑加单曲的viewholder
 */
public class AlbumWithSinglesViewHolder extends RecyclerViewSkinViewHolder {
    private ConstraintLayout albumInfoLayout;
    private ImageView bannerView;
    private ImageView arrowView;
    private TextView titleView;
    private TextView descView;
    private RecyclerView singlesList;
    /**
     * Set only in onSkinChanged and shared by the banner load and the grid adapter; it stays 0
     * until a skin pass runs.
     */
    private int placeholderRes;
    
    public AlbumWithSinglesViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_album_with_singles,
                parent, false));
        albumInfoLayout = itemView.findViewById(R.id.cl_album_info);
        bannerView = itemView.findViewById(R.id.iv_album_banner);
        arrowView = itemView.findViewById(R.id.iv_item_arrow);
        titleView = itemView.findViewById(R.id.tv_album_title);
        descView = itemView.findViewById(R.id.tv_album_desc);
        singlesList = itemView.findViewById(R.id.rv_singles);
        // Three items per row. Nested scrolling is off so that the outer list handles scrolling,
        // and NoBlinkItemAnimator is used for item changes.
        singlesList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        singlesList.setItemAnimator(new NoBlinkItemAnimator());
        singlesList.setNestedScrollingEnabled(false);
        singlesList.addItemDecoration(
                new GridDecoration(3, 1, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18),
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_30),
                        true, true, false, false));
        singlesList.setAdapter(new DisplayListAdapter(
                R.layout.item_content_recommend_album_horizontal));
    }

    /**
     * Reports the album entry click, then starts the album screen with the album's id and type as
     * extras.
     */
    private static void openAlbum(AlbumInfo albumInfo, View v) {
        // 专辑的埋点
        CommonUtils.reportDeviceHomeFunctionClick("enter_album");
        Intent intent = new Intent(v.getContext(), ObsaLinAlbumActivity.class);
        intent.putExtra("album_id", albumInfo.getAlbumId());
        intent.putExtra("album_type", albumInfo.getAlbumType());
        v.getContext().startActivity(intent);
    }

    @Override
    protected void onSkinChanged(Context context) {
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.setTextColorStyle(descView, "text_color_5");
        ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow_large");
        // Looks the placeholder up by name, so each skin can supply its own drawable.
        placeholderRes = AppManager.getInstance().getDataManager().getDrawableId(
                "ic_content_placeholder");
        ((DisplayListAdapter) singlesList.getAdapter()).setPlaceholder(placeholderRes);
        // Rebinds the grid so its items pick up the new placeholder.
        singlesList.getAdapter().notifyDataSetChanged();
    }

    public void bind(@NonNull Column column) {
        // A column without albums updates nothing in this holder.
        if (column.getAlbums() == null || column.getAlbums().isEmpty()) {
            return;
        }
        // 使用第一个专辑
        AlbumInfo albumInfo = column.getAlbums().get(0);
        titleView.setText(albumInfo.getAlbumName());
        descView.setText(albumInfo.getDescription());
        // The listener is set again on each bind, so it always captures the album currently shown.
        albumInfoLayout.setOnClickListener(v -> {
            openAlbum(albumInfo, v);
        });
        // The banner image comes from the column's long picture URL, not from the album.
        Glide.with(itemView.getContext())
                .asBitmap()
                .load(column.getLongPicUrl())
                .placeholder(placeholderRes)
                .centerCrop()
                .into(bannerView);
        column.getContents();
        // The last setData argument is the item count capped at 9: 14 items give 9 and 5 give 5.
        ArrayList<ListItem> itemList = new ArrayList<>();
        for (ContentItem2 item : column.getContents()) {
            itemList.add(new ListItem(item));
        }
        ((DisplayListAdapter) singlesList.getAdapter()).setData(column.getColumnId(), itemList,
                false, Math.min(itemList.size(), 9));
    }

    /**
     * Passes the manager to the grid adapter.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        ((DisplayListAdapter) singlesList.getAdapter()).setFragmentManager(fragmentManager);
    }
}
