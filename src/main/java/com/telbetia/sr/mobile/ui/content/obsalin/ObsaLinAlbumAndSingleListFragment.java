/*
 * Shows one column's albums and single items in a single scrolling list, with two count tabs that
 * follow the scroll position and jump to each section when tapped. onCreate reads the column id
 * and two flags from the arguments. onCreateView builds the views and the adapter, and
 * onViewCreated applies the skin and calls loadData. loadData asks the content controller for the
 * column and binds a PendingTask to this fragment. That task drives the refresh spinner and hands
 * a one-element result to the adapter and to the count tabs. The view fields are set in initViews
 * and set back to null in clearViews.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.Locale;

public class ObsaLinAlbumAndSingleListFragment extends BaseFragment {
    private static final String TAG = "TestTest";

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the two must use the same
     * strings.
     */
    private static final String ARG_COLUMN_ID = "column_id";
    private static final String ARG_ONLY_SHOW_CAN_STUDY = "is_only_show_can_study";
    private static final String ARG_GROWTH_PLAN_R2 = "is_growth_plan_r2";

    private String columnId;
    private boolean onlyShowCanStudy;
    private boolean growthPlanR2;

    /**
     * Column from the last accepted response; it stays null until the first one arrives, and
     * updateCounts does nothing while it is null.
     */
    private Column contentData;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ViewGroup albumAndSingleCountLayout;
    private TextView albumCountView;
    private TextView singleCountView;
    private RecyclerView recyclerView;

    private ObsaLinAlbumAndSingleListAdapter adapter;

    /**
     * The values go into the arguments Bundle rather than fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static ObsaLinAlbumAndSingleListFragment newInstance(String columnId,
                                                                 boolean onlyShowCanStudy,
                                                                 boolean growthPlanR2) {
        ObsaLinAlbumAndSingleListFragment fragment = new ObsaLinAlbumAndSingleListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COLUMN_ID, columnId);
        args.putBoolean(ARG_ONLY_SHOW_CAN_STUDY, onlyShowCanStudy);
        args.putBoolean(ARG_GROWTH_PLAN_R2, growthPlanR2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement BottomListDialog.ItemClickListener; attaching to any
        // other context throws at once instead of failing later.
        if (!(context instanceof BottomListDialog.ItemClickListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement BottomListDialog.OnItemClickListener use onItemClick in this Fragment");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, columnId stays null and both flags stay false.
        if (getArguments() != null) {
            columnId = getArguments().getString(ARG_COLUMN_ID);
            onlyShowCanStudy = getArguments().getBoolean(ARG_ONLY_SHOW_CAN_STUDY);
            growthPlanR2 = getArguments().getBoolean(ARG_GROWTH_PLAN_R2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_obsalin_album_and_single_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulls the view references before super so that a fragment kept in the back stack does
        // not hold the destroyed view hierarchy.
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        onSkinChanged();
        // Runs on every view creation, so a fragment coming back from the back stack fetches the
        // column again.
        loadData();
        AppLog.debug(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.srl_album_and_single_list);
        // Pull-to-refresh reuses loadData, so each pull creates and sends a new request.
        swipeRefreshLayout.setOnRefreshListener(() -> ObsaLinAlbumAndSingleListFragment.this.loadData());

        albumAndSingleCountLayout = view.findViewById(R.id.layout_album_and_single_count);
        albumCountView = view.findViewById(R.id.tv_album_count);
        singleCountView = view.findViewById(R.id.tv_single_count);
        // The album tab starts selected because the list opens at the top, where the albums are.
        albumCountView.setSelected(true);
        albumCountView.setOnClickListener(this::onAlbumTabClick);
        singleCountView.setOnClickListener(this::onSingleTabClick);

        recyclerView = view.findViewById(R.id.rv_album_and_single_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        adapter = new ObsaLinAlbumAndSingleListAdapter(false);
        // The adapter shows the Ebbinghaus banner only when the growthPlanR2 argument was true.
        adapter.setEbbinghausBannerEnabled(growthPlanR2);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = ObsaLinAlbumAndSingleListFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // The album tab stays selected while the first visible row comes before the
                    // first single and the last row is not yet on screen. Otherwise the single tab
                    // is selected. Example: with the first single at index 5 and 20 items, rows
                    // 3..10 select albums, but rows 3..19 select singles, so a short single
                    // section still gets its tab once the end is reached.
                    if (linearLayoutManager.findFirstVisibleItemPosition() < ObsaLinAlbumAndSingleListFragment.this.adapter.findFirstSingleIndex()
                            && linearLayoutManager.findLastVisibleItemPosition() != ObsaLinAlbumAndSingleListFragment.this.adapter.getItemCount() - 1) {
                        // Selection changes only when it differs from the current one, which
                        // avoids repeating setSelected on every scroll event.
                        if (!ObsaLinAlbumAndSingleListFragment.this.albumCountView.isSelected()) {
                            ObsaLinAlbumAndSingleListFragment.this.albumCountView.setSelected(true);
                            ObsaLinAlbumAndSingleListFragment.this.singleCountView.setSelected(false);
                        }
                    } else {
                        if (!ObsaLinAlbumAndSingleListFragment.this.singleCountView.isSelected()) {
                            ObsaLinAlbumAndSingleListFragment.this.singleCountView.setSelected(true);
                            ObsaLinAlbumAndSingleListFragment.this.albumCountView.setSelected(false);
                        }
                    }
                }
            }
        });
    }

    private void clearViews() {
        swipeRefreshLayout = null;
        albumAndSingleCountLayout = null;
        albumCountView = null;
        singleCountView = null;
        recyclerView = null;
        adapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Reapplies the theme colours to the tabs and spinner, then rebinds every row so the rows
        // pick up the new skin too.
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        ViewStyles.setTextColorAndSize(albumCountView, "text_color_3", "text_color_2");
        ViewStyles.setTextColorAndSize(singleCountView, "text_color_3", "text_color_2");
        adapter.notifyDataSetChanged();
    }

    private void onAlbumTabClick(View view) {
        if (!albumCountView.isSelected()) {
            albumCountView.setSelected(true);
            singleCountView.setSelected(false);
        }
        // Selects the tab at once; as the smooth scroll moves, the scroll listener keeps the
        // selection in line with what is visible.
        LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, 0);
    }

    private void onSingleTabClick(View view) {
        if (!singleCountView.isSelected()) {
            singleCountView.setSelected(true);
            albumCountView.setSelected(false);
        }
        // Scrolls to the first single, using the position the adapter computes from the current
        // column.
        LinearSmoothScrollerFixed.smoothScrollToPosition(recyclerView, adapter.findFirstSingleIndex());
    }

    private void updateCounts() {
        if (contentData == null) {
            return;
        }
        ArrayList<AlbumInfo> albums = contentData.getAlbums();
        ArrayList<ContentItem2> contents = contentData.getContents();

        // The count bar is shown only when both sections have entries. For example, 3 albums and 0
        // singles hides it, since there would be no second section to jump to.
        if (albums == null || albums.isEmpty() || contents == null || contents.isEmpty()) {
            albumAndSingleCountLayout.setVisibility(View.GONE);
        } else {
            albumAndSingleCountLayout.setVisibility(View.VISIBLE);
            // Gives a label followed by a count, for example the album string followed by "3".
            albumCountView.setText(String.format(Locale.getDefault(),
                    "%1$s %2$d",
                    getString(R.string.album),
                    albums.size()));
            singleCountView.setText(String.format(Locale.getDefault(),
                    "%1$s %2$d",
                    getString(R.string.single),
                    contents.size()));
        }
    }

    private void loadData() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork runs as the request changes state; while it is Getting, the spinner
                // shows.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // A finished request with retryCount 0 is treated as a success; any other
                    // count is passed to the hint dialog.
                    if (apiRequest.retryCount == 0) {
                        ArrayList<Object> respList = (ArrayList<Object>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Only a list with exactly one element is accepted; any other shape leaves
                        // the previous contentData and adapter contents in place.
                        if (respList != null && respList.size() == 1) {
                            // 确保成功且数据正常
                            contentData = (Column) respList.get(0);
                            adapter.setColumn(contentData);
                            updateCounts();
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        // The request is sent only after the task is bound, so the task is already registered when
        // the request starts reporting states.
        AppManager.getInstance().getContentController().getColumnInfoForCurrent(apiRequest, columnId);
    }

    /**
     * Forwards to the adapter's openSinglePlayer with this fragment's context; it returns when the
     * adapter is null, which is the case after clearViews.
     */
    public void refreshItem(int index, Parcelable pe) {
        if (adapter == null) return;
        adapter.openSinglePlayer(this.getContext(), index, pe);
    }
}
