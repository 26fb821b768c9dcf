/*
 * Shows one content column's albums and singles in a single scrolling list under a header of
 * counts, and loads them through the content controller. newInstance packs the column id and the
 * onlyShowCanStudy flag into the arguments, and onCreate reads them back. onCreateView wires the
 * views, and onViewCreated applies the skin before starting the request, whose listener receives
 * this fragment. The album and single count labels act as tabs: tapping one marks it selected and
 * scrolls the list to that section. refreshCounts reads the package-visible column field and shows
 * or hides the header from it.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 专辑单曲列表
 *
 */
public class ObsaLinAlbumAndSingleListFragment extends BaseFragment {
    private static final String ARG_COLUMN_ID = "column_id";
    private static final String ARG_ONLY_SHOW_CAN_STUDY = "is_only_show_can_study";
    SwipeRefreshLayout refreshLayout;
    TextView albumCountView;
    TextView singleCountView;
    RecyclerView recyclerView;
    ObsaLinAlbumAndSingleListAdapter adapter;
    private String columnId;
    private boolean onlyShowCanStudy;
    private ViewGroup countLayout;
    /**
     * Package-visible and null until assigned; refreshCounts does nothing while it is null.
     */
    ColumnInfo column;

    /**
     * 刷新专辑与单曲数量
     */
    final void refreshCounts() {
        if (column == null) {
            return;
        }
        ArrayList<Album> albums = column.getAlbums();
        ArrayList<AudioItem> singles = column.getSingles();
        // The header appears only when both lists are non-null and non-empty, so with 4 albums and
        // no singles it is hidden because there is only one section to jump to.
        if (albums == null || albums.isEmpty() || singles == null || singles.isEmpty()) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            // Each label is the localized section name, a space and the list size, so 4 albums
            // render as the album string followed by " 4".
            albumCountView.setText(String.format(
                    Locale.getDefault(),
                    "%1$s %2$d",
                    getString(R.string.album),
                    albums.size()
            ));
            singleCountView.setText(String.format(
                    Locale.getDefault(),
                    "%1$s %2$d",
                    getString(R.string.single),
                    singles.size()
            ));
        }
    }

    /**
     * Each call, including every pull to refresh, builds a new RequestTask whose listener holds
     * this fragment and the task, and asks for this one column id wrapped in a one-element array.
     */
    private void requestAlbums() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new AlbumAndSingleListRequestListener(this, requestTask));
        AppContext.getInstance().getContentController().requestColumnAlbumsAndSingles(requestTask, new String[]{columnId});
    }

    /**
     * Dereferences refreshLayout, both count views and the adapter, so it must run only after
     * initViews has created them, as it does when onViewCreated calls it.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        SkinUtils.setSwipeRefreshSkin(refreshLayout);
        SkinUtils.setSelectableTextColor(albumCountView, "text_color_3", "text_color_2");
        SkinUtils.setSelectableTextColor(singleCountView, "text_color_3", "text_color_2");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BottomListDialog.OnItemSelectedListener, or attaching fails with
        // a RuntimeException.
        if (!(context instanceof BottomListDialog.OnItemSelectedListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement BottomListDialog.OnItemClickListener use onItemClick in this Fragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults: a null column id and false.
        if (getArguments() != null) {
            columnId = getArguments().getString(ARG_COLUMN_ID);
            onlyShowCanStudy = getArguments().getBoolean(ARG_ONLY_SHOW_CAN_STUDY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_obsalin_album_and_single_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The skin goes on before the first request, so the views are styled before any data
        // arrives.
        onSkinReloaded();
        requestAlbums();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_album_and_single_list);
        // A pull to refresh reruns the whole request rather than loading more.
        refreshLayout.setOnRefreshListener(this::requestAlbums);

        countLayout = view.findViewById(R.id.layout_album_and_single_count);
        albumCountView = view.findViewById(R.id.tv_album_count);
        singleCountView = view.findViewById(R.id.tv_single_count);
        // The album label starts selected, matching the list's initial position at the top.
        albumCountView.setSelected(true);
        // A tap always scrolls, even on the label that is already selected; only swapping the
        // selection is conditional.
        albumCountView.setOnClickListener(v -> {
            if (!albumCountView.isSelected()) {
                albumCountView.setSelected(true);
                singleCountView.setSelected(false);
            }
            LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, 0);
        });
        singleCountView.setOnClickListener(v -> {
            if (!singleCountView.isSelected()) {
                singleCountView.setSelected(true);
                albumCountView.setSelected(false);
            }
            // Scrolls to whatever position the adapter's findFirstSingleIndex reports for the
            // first single.
            LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, adapter.findFirstSingleIndex());
        });

        recyclerView = view.findViewById(R.id.rv_album_and_single_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        adapter = new ObsaLinAlbumAndSingleListAdapter(false);
        recyclerView.setAdapter(adapter);
        // The scroll listener gets this fragment, so it can reach the package-visible views and
        // adapter.
        recyclerView.addOnScrollListener(new AlbumAndSingleListScrollListener(this));
    }

    /**
     * The id is stored with putSerializable and read with getString under the same key, which
     * works because a String is Serializable.
     */
    public static ObsaLinAlbumAndSingleListFragment newInstance(String columnId, boolean isOnlyShowCanStudy) {
        ObsaLinAlbumAndSingleListFragment fragment = new ObsaLinAlbumAndSingleListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COLUMN_ID, columnId);
        args.putBoolean(ARG_ONLY_SHOW_CAN_STUDY, isOnlyShowCanStudy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before initViews has created the adapter; otherwise it passes the position and
     * saved state to the adapter's openAlbumDetail with the current context.
     */
    public void restoreAdapterState(int adapterPosition, Parcelable state) {
        if (adapter == null) {
            return;
        }
        adapter.openAlbumDetail(getContext(), adapterPosition, state);
    }

}
