/*
 * Shows the sub-columns of one cloud column in a pull-to-refresh list. newInstance packs the
 * column id, display column count, display mode and a can-study filter into arguments, and
 * onCreate reads them back. onCreateView builds the list and picks a grid or a linear layout from
 * those values. onViewCreated applies skin styling and starts the first load. Every load, whether
 * the first one or one started by a pull, goes through loadColumnList, whose callback refills the
 * shared items list and notifies the adapter, and onDestroyView drops the view references.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 云栏目的资源列表
 */
public class ObsaLinColumnListFragment extends BaseFragment {
    /**
     * Argument keys that newInstance writes and onCreate reads, so both sides must use the same
     * constants.
     */
    private final static String ARG_COLUMN_ID_KEY = "column_id";
    private final static String ARG_SHOW_COLUMN_KEY = "column_show_column";
    private final static String ARG_SHOW_MODE_KEY = "column_show_mode";
    private final static String ARG_ONLY_SHOW_CAN_STUDY_KEY = "is_only_show_can_study";
    /**
     * With no arguments these stay null, 0, 0 and false, which selects the plain linear layout in
     * initViews.
     */
    private String columnId;
    private int showColumn;
    private int showMode;
    private boolean onlyShowCanStudy;

    private SwipeRefreshLayout refreshLayout;
    private ObsaLinColumnListAdapter adapter;
    /**
     * loadColumnList refills this list in place rather than replacing it, so it stays the same
     * instance that initViews passes to setItems.
     */
    private final ArrayList<Column> items = new ArrayList<>();

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // A pull starts a new request, and that request's callback turns the spinner off when it
        // finishes.
        refreshLayout.setOnRefreshListener(() -> loadColumnList());
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        recyclerView.setHasFixedSize(true);
        adapter = new ObsaLinColumnListAdapter();
        // two-column grid for this show column / show mode combination
        if (showColumn == 2 && showMode == 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
            recyclerView.addItemDecoration(new GridDecoration(2, 1,
                    getResources().getDimensionPixelSize(R.dimen.size_15), getResources().getDimensionPixelSize(R.dimen.size_19),
                    true, true, true, true));
            adapter.setItemLayout(R.layout.item_content_recommend_display_half_row);
        } else {
            // Reached for every pair except showColumn 2 with showMode 4; for example showColumn 2
            // with showMode 0 lands here.
            recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(rootView.getContext())
                    .drawBeforeFirst().drawAfterLast().setAllSizesRes(R.dimen.size_19).setAllSizes(0).build());
            // Within the linear branch, only showColumn 1 with showMode 0 gets the large row
            // layout; any other pair uses the standard vertical row.
            if (showColumn == 1 && showMode == 0) {
                adapter.setItemLayout(R.layout.item_content_recommend_album_vertical_large);
            } else {
                adapter.setItemLayout(R.layout.item_content_recommend_album_vertical);
            }
        }
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    public ObsaLinColumnListFragment() {
        // Required empty public constructor
    }

    /**
     * columnId is stored with putSerializable and read back in onCreate with getString, which
     * returns it because the stored object is a String.
     */
    public static ObsaLinColumnListFragment newInstance(String columnId, int showColumn, int showMode, boolean onlyShowCanStudy) {
        ObsaLinColumnListFragment fragment = new ObsaLinColumnListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COLUMN_ID_KEY, columnId);
        args.putInt(ARG_SHOW_COLUMN_KEY, showColumn);
        args.putInt(ARG_SHOW_MODE_KEY, showMode);
        args.putBoolean(ARG_ONLY_SHOW_CAN_STUDY_KEY, onlyShowCanStudy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The callback runs as the request changes state. In the Getting state it shows the spinner.
     * When the request finishes, a retryCount of 0 counts as success; any other count is passed to
     * the hint dialog. For example, with the filter on and three returned columns of which one
     * cannot be studied, two rows remain.
     */
    private void loadColumnList() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (apiRequest.retryCount == 0) {
                        ArrayList<Column> list = (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Clearing first makes a refresh replace the old rows instead of appending
                        // to them.
                        items.clear();
                        for (Column column : list) {
                            // The can-study filter applies only when onlyShowCanStudy was set in
                            // the arguments; otherwise every returned column is kept.
                            if (onlyShowCanStudy && !column.isCanStudy()) {
                                continue;
                            }
                            items.add(column);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getColumnSubListForCurrent(apiRequest, false, columnId);
    }

    /**
     * Called from onDestroyView so the fragment holds no view objects between view lifecycles;
     * initViews creates both again.
     */
    private void clearViews() {
        refreshLayout = null;
        adapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.refreshSwipeColors(refreshLayout);
        // 占位图标
        adapter.setPlaceholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnId = getArguments().getString(ARG_COLUMN_ID_KEY);
            showColumn = getArguments().getInt(ARG_SHOW_COLUMN_KEY);
            showMode = getArguments().getInt(ARG_SHOW_MODE_KEY);
            onlyShowCanStudy = getArguments().getBoolean(ARG_ONLY_SHOW_CAN_STUDY_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Skin styling runs before the load, so the placeholder is already set on the adapter
        // before the rows are first bound.
        onSkinChanged();
        loadColumnList();
        super.onViewCreated(view, savedInstanceState);
    }
}
