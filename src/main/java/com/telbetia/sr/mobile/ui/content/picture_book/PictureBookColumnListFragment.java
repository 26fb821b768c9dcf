/*
 * Loads the direct sub-columns of one column and shows them as a refreshable vertical list through
 * PictureBookColumnListAdapter. newInstance packs the column id and show mode into arguments, and
 * onCreate unpacks them. onCreateView builds the views and picks the card layout from the show
 * mode, then onViewCreated applies the skin and starts the first load. The items list is shared
 * with the adapter and refilled in place on each load that ends with retryCount 0, and the view
 * fields are cleared in onDestroyView.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 绘本馆，指定板块id列表
 * <ul>
 *     <li>
 *         传入父板块 id，根据该父板块的子板块数据展示列表
 *     </li>
 * </ul>
 */
public class PictureBookColumnListFragment extends BaseFragment {

    /**
     * These argument keys use the same names as the activity's intent extras.
     */
    private static final String ARG_COLUMN_ID = "column_id";
    private static final String ARG_SHOW_MODE = "column_show_mode";

    /**
     * Both stay null and 0 when no arguments were set, and a show mode of 0 then selects the large
     * layout.
     */
    private String columnId;
    private int showMode;

    /**
     * Final and handed to the adapter once, so loadColumns must clear and refill it rather than
     * assign a new list.
     */
    private final ArrayList<BookColumn> items = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private PictureBookColumnListAdapter adapter;

    private void initViews(View parentView) {
        swipeRefreshLayout = parentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::loadColumns);

        RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(parentView.getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(parentView.getContext())
                .setOrientation(RecyclerViewListDecoration.VERTICAL)
                .setAllSizesRes(R.dimen.size_30)
                .setColor(0)
                .build());
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());

        adapter = new PictureBookColumnListAdapter();

        // Show mode maps to the card layout: 0 gives the large layout, 5 or 8 give the circle
        // layout, and any other value, including the activity's default of 4, gives the square
        // layout.
        if (showMode == 0) {
            adapter.setLayoutResId(R.layout.item_picture_book_recommend_vertical_large);
        } else if (showMode == 5 || showMode == 8) {
            adapter.setLayoutResId(R.layout.item_picture_book_recommend_vertical_circle);
        } else {
            adapter.setLayoutResId(R.layout.item_picture_book_recommend_vertical_square);
        }
        adapter.setColumns(items);
        recyclerView.setAdapter(adapter);
    }

    public static PictureBookColumnListFragment newInstance(String columnId, int showMode) {
        PictureBookColumnListFragment fragment = new PictureBookColumnListFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getString, which works because the value
        // is a String.
        args.putSerializable(ARG_COLUMN_ID, columnId);
        args.putInt(ARG_SHOW_MODE, showMode);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadColumns() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // With retryCount 0 the old items are replaced by the response list. Otherwise
                    // the list stays as it was, and a hint dialog is shown on the host activity.
                    if (apiRequest.retryCount == 0) {
                        //noinspection unchecked
                        ArrayList<BookColumn> list = (ArrayList<BookColumn>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        items.clear();
                        items.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        BaseActivity activity = (BaseActivity) getActivity();
                        DialogUtil.showHintDialog(activity, apiRequest.retryCount);
                    }
                }
            }
        });
        // Unlike the all-columns page, this page needs only one request; the adapter decides from
        // each column's child count where a click leads.
        AppManager.getInstance().getContentController().getColumnSubListForCurrent(apiRequest, false, columnId);
    }

    private void releaseViews() {
        // Cleared so the fragment holds no views after they are destroyed. onSkinChanged and the
        // request callback use these fields, so they must run only while a view exists.
        swipeRefreshLayout = null;
        adapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.refreshSwipeColors(swipeRefreshLayout);

        // The placeholder drawable is looked up again on each skin change, so cards bound
        // afterwards use the current skin's placeholder.
        adapter.setPlaceholderId(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnId = getArguments().getString(ARG_COLUMN_ID);
            showMode = getArguments().getInt(ARG_SHOW_MODE);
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
        releaseViews();

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The skin is applied first so that the placeholder is set before loadColumns fills the
        // list. Both need the adapter created in onCreateView.
        onSkinChanged();
        loadColumns();
        super.onViewCreated(view, savedInstanceState);
    }
}
