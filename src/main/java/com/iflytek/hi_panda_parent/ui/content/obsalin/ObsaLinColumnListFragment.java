/*
 * Shows the columns under one column id as a pull-to-refresh list. It reads the id and two display
 * settings from its arguments, and those settings choose a two-column grid or a linear list and
 * the card layout. After the view is created it applies the skin, which also sets the adapter's
 * placeholder, and then requests the column list. Results come back to ColumnListFragmentCallback,
 * which gets this fragment and the request task.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class ObsaLinColumnListFragment extends BaseFragment {
  private static final String KEY_COLUMN_ID = "column_id";
  private static final String KEY_SHOW_COLUMN ="column_show_column";
  private static final String KEY_SHOW_MODE = "column_show_mode";
  private static final String KEY_ONLY_CAN_STUDY = "is_only_show_can_study";
  private String columnId;
  private int showColumn;
  private int showMode;
  boolean onlyShowCanStudy;
  SwipeRefreshLayout refreshLayout;

  @Override
  protected void onSkinReloaded() {
    super.onSkinReloaded();
    SkinUtils.applyRefreshLayout(refreshLayout);
    // 刷新占位图资源
    adapter.setPlaceholderRes(AppContext.getInstance().getSkinController().getDrawableResId("ic_content_placeholder"));
    // A full rebind makes every visible row load its cover again with the new placeholder.
    adapter.notifyDataSetChanged();
  }

  ObsaLinColumnListAdapter adapter;
  /**
   * The same instance is handed to the adapter in initRecyclerView, so it must be changed in place
   * rather than replaced for the adapter to see new rows.
   */
  ArrayList<ColumnInfo> albumList = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, columnId stays null and both display settings stay 0, which leads to the
    // linear list with the normal vertical layout.
    if (getArguments() != null) {
      columnId = getArguments().getString(KEY_COLUMN_ID);
      showColumn = getArguments().getInt(KEY_SHOW_COLUMN);
      showMode = getArguments().getInt(KEY_SHOW_MODE);
      onlyShowCanStudy = getArguments().getBoolean(KEY_ONLY_CAN_STUDY);
    }
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_refresh_list, container, false);
    initRecyclerView(rootView);
    return rootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    // The skin is applied first so the placeholder is in place before any row is bound, and then
    // the data is requested.
    onSkinReloaded();
    loadColumnData();
    super.onViewCreated(view, savedInstanceState);
  }

  private void loadColumnData() {
    RequestTask requestTask = new RequestTask();
    requestTask.listeners.add(new ColumnListFragmentCallback(this, requestTask));
    AppContext.getInstance().getContentController().requestColumnList(requestTask, false, new String[]{columnId});
  }

  /**
   * columnId goes in with putSerializable, but it is a String, so getString in onCreate reads it
   * back.
   */
  public static ObsaLinColumnListFragment newInstance(String columnId,int showColumn,int showMode ,boolean onlyShowCanStudy) {
    ObsaLinColumnListFragment fragment = new ObsaLinColumnListFragment();
    Bundle args = new Bundle();
    args.putSerializable(KEY_COLUMN_ID, columnId);
    args.putInt(KEY_SHOW_COLUMN, showColumn);
    args.putInt(KEY_SHOW_MODE, showMode);
    args.putBoolean(KEY_ONLY_CAN_STUDY, onlyShowCanStudy);
    fragment.setArguments(args);
    return fragment;
  }

  private void initRecyclerView(View rootView) {
    refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
    // A pull-to-refresh repeats the same list request as the first load.
    refreshLayout.setOnRefreshListener(this::loadColumnData);
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
    recyclerView.setHasFixedSize(true);
    adapter = new ObsaLinColumnListAdapter();
    // Only showColumn 2 with showMode 4 gives the two-column grid of half-row cards. For example,
    // 1 with 0 gives the large vertical cards, and any other pair gives the normal vertical cards.
    if (showColumn == 2 && showMode == 4){
      recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 2));
      recyclerView.addItemDecoration(
              new GridDecoration(2,
                      1,
                      getResources().getDimensionPixelSize(R.dimen.size_15),
                      getResources().getDimensionPixelSize(R.dimen.size_19),
                      true,
                      true,
                      true,
                      true));
      adapter.setItemLayoutRes(R.layout.item_content_recommend_display_half_row);
    } else {
      recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
      recyclerView.addItemDecoration(
              new RecyclerViewListDecoration.Builder(rootView.getContext())
                      .showFirst()
                      .showLast()
                      .setAllSizesRes(R.dimen.size_19)
                      .setColor(Color.TRANSPARENT)
                      .build());
      if (showColumn == 1 && showMode == 0){
        adapter.setItemLayoutRes(R.layout.item_content_recommend_album_vertical_large);
      } else {
        adapter.setItemLayoutRes(R.layout.item_content_recommend_album_vertical);
      }
    }
    // The layout is chosen before setAdapter, so the first view holders already inflate the right
    // card.
    adapter.setAlbums(albumList);
    recyclerView.setAdapter(adapter);
  }
}
