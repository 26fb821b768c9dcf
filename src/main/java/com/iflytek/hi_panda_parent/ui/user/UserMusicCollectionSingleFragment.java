/*
 * Lists the items from AppContext.i().u().i() with a header showing a play-all count, a sort
 * toggle and a multi-select button, plus swipe-to-refresh and an empty view. The sort button
 * reverses the adapter's list in place, and its selected state then stands for "reversed": it is
 * passed to UserMusicCollectionEditSingleActivity, used for play-all, and used in onDestroyView to
 * pass the reversed list to AppContext.i().u().b. A local broadcast receiver is tied to the view
 * lifecycle, registered in onViewCreated and removed in onDestroyView. loadMusicList picks one of
 * two request paths on AppContext.i().u() and attaches a result handler to a fresh RequestTask.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.ContentGuideActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.NoDeviceDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;

public class UserMusicCollectionSingleFragment
    extends BaseFragment
    implements BottomListDialog.OnItemSelectedListener {
  ImageView sortButton;
  private ImageView multiSelectButton;
  private ImageView dividerView;
  private TextView emptyText;
  private ImageView emptyIcon;

  Adapter adapter;
  SwipeRefreshLayout refreshLayout;
  private TextView playAllText;

  /**
   * The count comes from the size of AppContext.i().u().i(), not from the adapter. The header
   * controls are shown only when the adapter is non-null and has at least one item; otherwise all
   * four are GONE.
   */
  final void updateHeader() {
    if (AppContext.i().f().t().z()) {
      playAllText.setText(getString(R.StringRes2.play_all_count, AppContext.i().u().i().size()));
    } else {
      playAllText.setText(getString(R.StringRes2.device_play_all_count, AppContext.i().u().i().size()));
    }

    boolean displaySingles = adapter != null && adapter.getItemCount() > 0;
    sortButton.setVisibility(displaySingles ? View.VISIBLE : View.GONE);
    multiSelectButton.setVisibility(displaySingles ? View.VISIBLE : View.GONE);
    dividerView.setVisibility(displaySingles ? View.VISIBLE : View.GONE);
    playAllText.setVisibility(displaySingles ? View.VISIBLE : View.GONE);
  }

  ////////////////////////////////////////
  //push info listener methods
  /////////////////////////////////////////////
  private BroadcastReceiver pushReceiver = new FragmentPushReceiver(this);

  private void registerPushReceiver() {
    IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
    // The broadcast manager is looked up with AppContext.i().d() rather than the fragment's
    // context. Registration and removal both use it, so they act on the same LocalBroadcastManager
    // instance.
    LocalBroadcastManager.getInstance(AppContext.i().d()).registerReceiver(pushReceiver, intentFilter);
  }
  private void unregisterPushReceiver() {
    LocalBroadcastManager.getInstance(AppContext.i().d()).unregisterReceiver(pushReceiver);
  }
  ///////////////////////////////////////

  public static UserMusicCollectionSingleFragment newInstance() {
    UserMusicCollectionSingleFragment fragment = new UserMusicCollectionSingleFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void onSkinReloaded() {
    super.onSkinReloaded();

    View rootView = getView();

    // If there is no view yet, the method returns early, because the skin calls below need views
    // inflated in onCreateView.
    if (rootView == null) {
      return;
    }

    // adapter
    adapter.notifyDataSetChanged();

    // refresher
    SkinUtils.a(refreshLayout);

    // empty view
    SkinUtils.a(rootView.getContext(), emptyIcon, "ic_without_playlist");
    SkinUtils.a(emptyText, "text_color_3");
    SkinUtils.a(rootView.getContext(), sortButton, "ic_rank", "ic_rank_inverse");
    SkinUtils.a(rootView.getContext(), multiSelectButton, "ic_list");
    SkinUtils.a(playAllText)
        .e("text_color_3")
        .a("ic_push_play", R.DimenRes2.size_30, R.DimenRes2.size_30, R.DimenRes2.size_10);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View root = inflater.inflate(R.LayoutRes2.fragment_user_music_collection_single, container, false);
    initViews(root);
    return root;
  }

  @Override
  public void onDestroyView() {
    // unregister push message receiver
    unregisterPushReceiver();
    //是否反序
    if (sortButton.isSelected()) {
      // A selected sort button means adapter.items is in reversed order. That order is passed to
      // AppContext.i().u().b only in this case, before the view and adapter are torn down.
      AppContext.i().u().b(adapter.items);
    }
    super.onDestroyView();
  }
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // onViewCreated runs after onCreateView has assigned every view field, so getView() is
    // non-null here and onSkinReloaded applies the skin.
    onSkinReloaded();

    // subscribe push message
    registerPushReceiver();

    // Passes force as false for this first load; pull-to-refresh passes true.
    loadMusicList(false);
    super.onViewCreated(view, savedInstanceState);
  }

  private void initViews(View rootView) {
    // empty view
    emptyIcon = rootView.findViewById(R.IdRes.iv_empty);
    emptyText = rootView.findViewById(R.IdRes.tv_empty);
    emptyText.setText(R.StringRes2.no_collection);
    playAllText = rootView.findViewById(R.IdRes.tv_device_play_all);
    playAllText.setOnClickListener(view -> {
      if (getActivity() == null) {
        return;
      }
      if (!AppContext.i().f().Y()) {
        new NoDeviceDialog()
            .show(getActivity().getSupportFragmentManager(), "noDeviceDialog");
      } else if (AppContext.i().f().t().z()) {
        ArrayList<MusicItem> musicItems = AppContext.i().u().i();

        if (musicItems.isEmpty()) {
          return;
        }

        // In this mode only the first item, at index 0, is handed to ContentNavigator.a; an empty
        // list does nothing.
        ContentNavigator.a(view.getContext(), musicItems.get(0), 0);
      } else {
        if (AppContext.i().f().X()) {
          ArrayList<MusicItem> musicItems = AppContext.i().u().i();

          // This reverses the list returned by AppContext.i().u().i() to match the order shown by
          // the sort button before it is passed to ContentNavigator.a.
          if (sortButton.isSelected()) {
            Collections.reverse(musicItems);
          }
          ContentNavigator.a((BaseActivity) getActivity(), musicItems, 0);
        } else {
          Intent intent = new Intent(getContext(), ContentGuideActivity.class);
          startActivity(intent);
        }
      }
    });

    // list view
    LoadMoreRecyclerView listView = rootView.findViewById(R.IdRes.rv_single);
    listView.setHasFixedSize(true);
    listView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
    listView.addItemDecoration(new RecyclerViewListDecoration(rootView.getContext(), RecyclerView.VERTICAL, false,
        true, R.DimenRes2.play_simple_controller_view_margin_bottom));
    ArrayList<MusicItem> musicItems = AppContext.i().u().i();
    adapter = new Adapter();
    adapter.setItems(musicItems);
    listView.setAdapter(adapter);
    listView.finishLoadMore(false);
    listView.setEmptyView(rootView.findViewById(R.IdRes.ll_empty));

    // refresher
    refreshLayout = rootView.findViewById(R.IdRes.srl_single);
    refreshLayout.setOnRefreshListener(() -> loadMusicList(true));

    // sort button
    sortButton = rootView.findViewById(R.IdRes.iv_single_sort);
    multiSelectButton = rootView.findViewById(R.IdRes.iv_single_multi_select);
    sortButton.setOnClickListener(view -> {
      // The reversal happens in place on the adapter's list, and the toggled selected state
      // records it. Two clicks restore the original order and clear the flag.
      Collections.reverse(adapter.items);
      adapter.notifyDataSetChanged();
      sortButton.setSelected(!sortButton.isSelected());
    });

    // multi select button
    multiSelectButton.setOnClickListener(view -> {
      Intent intent = new Intent(view.getContext(), UserMusicCollectionEditSingleActivity.class);
      intent.putExtra("INTENT_KEY_REVERSE", sortButton.isSelected());
      view.getContext().startActivity(intent);
    });

    dividerView = rootView.findViewById(R.IdRes.iv_divider);
    // Runs last because updateHeader uses sortButton, multiSelectButton, dividerView and
    // playAllText, and dividerView is only assigned on the line before.
    updateHeader();
  }

  @Override
  public void onItemSelected(int position, Parcelable obj) {
    // Ignores the selection while the adapter is null; otherwise passes the whole list in its
    // current order along with the chosen position and obj.
    if (adapter == null) {
      return;
    }

    ContentNavigator.a(getContext(), adapter.items, position, obj);
  }

  public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    private ArrayList<MusicItem> items;

    @Override
    public int getItemCount() {
      return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
      View view = inflater.inflate(R.LayoutRes2.item_user_collected_single, viewGroup, false);
      return new ViewHolder(view);
    }

    final void setItems(ArrayList<MusicItem> items) {
      this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
      viewHolder.getDialog2();
      MusicItem item = items.get(i);
      viewHolder.indexView.setText(String.valueOf(i + 1));
      viewHolder.titleView.setText(item.g());
      viewHolder.itemView.setOnClickListener(
          view -> ContentNavigator.a(view.getContext(), item, items.indexOf(item)));
    }

    protected class ViewHolder extends RecyclerViewSkinViewHolder {
      private final TextView indexView;
      private final TextView titleView;

      public ViewHolder(View itemView) {
        super(itemView);

        indexView = itemView.findViewById(R.IdRes.tv_item_index);
        titleView = itemView.findViewById(R.IdRes.tv_item_title);
        SkinUtils.a(this.itemView);
      }

      @Override
      protected void applySkin(Context context) {
        SkinUtils.a(indexView, "text_color_3");
        SkinUtils.a(titleView, "text_color_3");
      }
    }
  }

  /**
   * A new RequestTask is created on every call. AppContext.i().u().r() chooses which handler
   * (RefreshOnSuccess or RefreshOnFailure) is added to task.s and whether the task goes to q or o.
   * force is passed on to that handler.
   */
  final void loadMusicList(boolean force) {
    RequestTask task = new RequestTask();

    if (AppContext.i().u().r()) {
      task.s.add(new RefreshOnSuccess(this, task, force));
      AppContext.i().u().q(task);
    } else {
      task.s.add(new RefreshOnFailure(this, task, force));
      AppContext.i().u().o(task);
    }
  }
}
