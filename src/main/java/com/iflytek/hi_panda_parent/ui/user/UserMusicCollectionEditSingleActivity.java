/*
 * Shows the items from AppContext.i().u().i() as a multi-select list that can be reordered by
 * dragging, with a bottom bar of play and delete options acting on the checked rows. ListAdapter
 * keeps the items and a parallel list of checked flags, and the toolbar start button's label
 * records whether a select-all or a clear comes next. reverseOrder, read from the launching
 * intent, flips the list on load and flips it back in onBackPressed before the list goes to
 * AppContext.i().u().b. A local broadcast receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentGuideActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.NoDeviceDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

public class UserMusicCollectionEditSingleActivity extends BaseActivity {
  /**
   * Set from the "INTENT_KEY_REVERSE" extra; when true the list is shown reversed, and
   * onBackPressed undoes that before handing the order back.
   */
  private boolean reverseOrder;
  private TextView emptyText;
  private ImageView emptyIcon;
  ListAdapter listAdapter;
  private BottomOptionAdapter bottomAdapter;

  ////////////////////////////////////////
  //push info listener methods
  /////////////////////////////////////////////
  private BroadcastReceiver pushReceiver = new EditPushReceiver(this);
  
  private void registerPushReceiver() {
    IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
    LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, intentFilter);
  }
  private void unregisterPushReceiver() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
  }
  /////////////////////////////////////////////

  private void initView() {
    setToolbarTitleRes(R.StringRes2.multi_select_edit);
    setToolbarStartButton(view -> {
      // The button's current label is the only select-all state: "cancel" means every row is
      // checked, so a press clears them all and restores "select all", and the other way round.
      if (toolbarStartButton.getText().toString().equals(getString(R.StringRes2.cancel))) {
        listAdapter.selectAll(false);
        toolbarStartButton.setText(R.StringRes2.select_all);
      } else {
        listAdapter.selectAll(true);
        toolbarStartButton.setText(R.StringRes2.cancel);
      }
    }, R.StringRes2.select_all);
    setToolbarEndButton(view -> onBackPressed(), R.StringRes2.close);

    // empty view
    emptyIcon = findViewById(R.IdRes.iv_empty);
    emptyText = findViewById(R.IdRes.tv_empty);
    emptyText.setText(R.StringRes2.no_collection);

    // list view
    LoadMoreRecyclerView listView = findViewById(R.IdRes.rv_music_push_edit);
    listView.setHasFixedSize(true);
    listView.setLayoutManager(new LinearLayoutManager(this));
    listView.addItemDecoration(new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true));
    listAdapter = new ListAdapter();
    listView.setAdapter(listAdapter);
    // Only UP and DOWN drags are enabled and the swipe flags are 0, so rows can be reordered but
    // not swiped away.
    ItemMoveCallback callback = new ItemMoveCallback(this, ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
    touchHelper.attachToRecyclerView(listView);
    listView.finishLoadMore(false);
    // The empty view is used when the adapter reports 0 items, for example when the loaded list is
    // empty.
    listView.setEmptyView(findViewById(R.IdRes.ll_empty));

    // bottom view
    RecyclerView optionListView = findViewById(R.IdRes.rv_bottom);
    optionListView.setHasFixedSize(true);
    bottomAdapter = new BottomOptionAdapter();
    // bottomAdapter must exist before this line, because its item count (2 or 3) sets the number
    // of grid columns, which puts every option in a single row.
    optionListView.setLayoutManager(new GridLayoutManager(this, bottomAdapter.getItemCount()));
    optionListView.setAdapter(bottomAdapter);
  }

  @Override
  public void onBackPressed() {
    // This is the adapter's own list, so it carries any drag reordering. It is reversed in place
    // only when it was reversed on load; for example, the shown order [C, B, A] becomes [A, B, C]
    // again. The activity then finishes, so the list is not shown again.
    ArrayList<MusicItem> musicList = listAdapter.getItems();
    if (reverseOrder) {
      Collections.reverse(musicList);
    }

    // The toolbar close button also calls onBackPressed, so both ways out pass the current order
    // to AppContext.i().u().b.
    AppContext.i().u().b(musicList);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.LayoutRes2.activity_user_collection_edit_single);
    Intent intent = getIntent();
    reverseOrder = intent.getBooleanExtra("INTENT_KEY_REVERSE", false);
    // initView has to run before refreshStyle, which notifies listAdapter and bottomAdapter and
    // styles emptyIcon and emptyText; all of these are null until initView assigns them.
    initView();
    refreshStyle();

    // subscribe push message
    registerPushReceiver();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // unregister push message receiver
    unregisterPushReceiver();
  }

  @Override
  protected void refreshStyle() {
    super.refreshStyle();

    // refresh list view
    listAdapter.notifyDataSetChanged();

    // refresh bottom options and empty view
    bottomAdapter.notifyDataSetChanged();
    SkinUtils.a(this, emptyIcon, "ic_without_playlist");
    SkinUtils.a(emptyText, "text_color_3");
  }

  /**
   * items and selections are parallel lists: index k of selections is the checked flag for
   * items[k]. Every change of order has to be applied to both lists.
   */
  protected class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    private ArrayList<MusicItem> items;
    private ArrayList<Boolean> selections;

    /**
     * Every flag starts unchecked. When reverseOrder is set, both lists are reversed together so
     * they stay aligned. The flags are all false at this point, so reversing them changes nothing
     * now, but it keeps the two lists paired.
     */
    final void loadItems() {
      this.items = AppContext.i().u().i();
      this.selections = new ArrayList<>(this.items.size());

      for (int i = 0; i < this.items.size(); i++) {
        this.selections.add(false);
      }

      if (reverseOrder) {
        Collections.reverse(this.items);
        Collections.reverse(this.selections);
      }
    }

    @Override
    public int getItemCount() {
      // Returns 0 while items is null, so RecyclerView can ask for the count before any list is
      // set.
      return this.items == null ? 0 : this.items.size();
    }

    private ListAdapter() {
      this.loadItems();
    }

    private ArrayList<MusicItem> getItems() {
      return this.items;
    }

    private boolean isAllSelected() {
      // An empty list counts as not all selected, so the toolbar never shows "cancel" when there
      // are no rows to clear.
      if (selections.isEmpty()) {
        return false;
      }

      for (int i = 0; i < selections.size(); i++) {
        if (!selections.get(i)) {
          return false;
        }
      }

      return true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
      View view = inflater.inflate(R.LayoutRes2.item_user_collected_single_edit, viewGroup, false);
      return new ViewHolder(view);
    }

    protected class ViewHolder extends RecyclerViewSkinViewHolder {
      private final ImageView iconView;
      private final TextView indexView;
      private final TextView titleView;

      public ViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.IdRes.iv_item_icon);
        indexView = itemView.findViewById(R.IdRes.tv_item_index);
        titleView = itemView.findViewById(R.IdRes.tv_item_title);
        SkinUtils.a(this.itemView);
      }

      @Override
      protected void applySkin(Context context) {
        SkinUtils.a(context, iconView, "ic_check_policy", "ic_check_policy_select");
        SkinUtils.b(indexView, "text_color_3", "text_color_2");
        SkinUtils.b(titleView, "text_color_3", "text_color_2");
      }
    }

    @Override
    public void onBindViewHolder(@NonNull ListAdapter.ViewHolder viewHolder, int i) {
      viewHolder.getDialog2();
      // The shown number is the 1-based position, so position 0 is shown as "1".
      viewHolder.indexView.setText(String.valueOf(i + 1));
      viewHolder.titleView.setText(items.get(i).g());
      viewHolder.iconView.setSelected(selections.get(i));
      viewHolder.indexView.setSelected(selections.get(i));
      viewHolder.titleView.setSelected(selections.get(i));
      viewHolder.itemView.setOnClickListener(v -> {
        // The position is read when the click happens, not taken from the bound i, because a drag
        // can move the row after binding. -1 is RecyclerView's NO_POSITION, which is returned
        // while the row is not attached to a position, and the click is then ignored.
        int pos = viewHolder.getAdapterPosition();

        if (pos == -1) {
          return;
        }

        boolean selected = !selections.get(pos);
        selections.set(pos, selected);
        viewHolder.iconView.setSelected(selected);
        viewHolder.indexView.setSelected(selected);
        viewHolder.titleView.setSelected(selected);
        // Each tap re-checks every flag to keep the toolbar label in step. For example, with flags
        // [true, true, false], tapping the third row makes all of them true and the label becomes
        // "cancel"; tapping any row again turns it back to "select all".
        if (isAllSelected()) {
          toolbarStartButton.setText(R.StringRes2.cancel);
        } else {
          toolbarStartButton.setText(R.StringRes2.select_all);
        }
      });
    }

    /**
     * The two lists are swapped at the same indices so each checked flag stays with its item.
     * notifyItemMoved then animates the move without rebinding.
     */
    final void moveItem(int oldPosition, int newPosition) {
      Collections.swap(this.items, oldPosition, newPosition);
      Collections.swap(this.selections, oldPosition, newPosition);
      notifyItemMoved(oldPosition, newPosition);
    }

    /**
     * Builds a new list of the checked items in their current shown order, for example items [A,
     * B, C] with flags [false, true, true] gives [B, C].
     */
    private ArrayList<MusicItem> getSelectedItems() {
      ArrayList<MusicItem> selectedItems = new ArrayList<>();

      for (int i = 0; i < selections.size(); i++) {
        if (selections.get(i)) {
          selectedItems.add(this.items.get(i));
        }
      }

      return selectedItems;
    }

    private void selectAll(boolean selectedAll) {
      for (int i = 0; i < selections.size(); i++) {
        selections.set(i, selectedAll);
      }

      // A full notifyDataSetChanged is needed because every row's selected styling may have
      // changed.
      notifyDataSetChanged();
    }
  }

  //底部按钮
  private class BottomOptionAdapter extends RecyclerView.Adapter<BottomOptionAdapter.BottomOptionViewHolder> {
    /**
     * Read once in the constructor from AppContext.i().f().t().z(). It sets both the number of
     * options and what each position does, so a later change of that value does not affect this
     * screen.
     */
    private boolean appPlayMode;

    private BottomOptionAdapter() {
      appPlayMode = AppContext.i().f().t().z();
    }

    @NonNull
    @Override
    public BottomOptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      return new BottomOptionViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomOptionViewHolder viewHolder, int i) {
      viewHolder.getDialog2();
      if (appPlayMode) {
        switch (i) {
          case 0:
            SkinUtils.a(viewHolder.itemView.getContext(), viewHolder.iconView, "ic_edit_bar_app_play");
            viewHolder.titleView.setText(R.StringRes2.play);
            viewHolder.itemView.setOnClickListener(v -> {
              // The checks run in order: an empty selection gives the "select music to play"
              // message first, and only after that is the AppContext.i().j().a(...) check made.
              ArrayList<MusicItem> selectedItems = listAdapter.getSelectedItems();

              if (selectedItems.isEmpty()) {
                ToastUtil.a(UserMusicCollectionEditSingleActivity.this, getString(R.StringRes2.plz_select_play_music));
                return;
              }

              if (!AppContext.i().j().a(AppContext.i().f().s())) {
                ToastUtil.a(UserMusicCollectionEditSingleActivity.this, getString(R.StringRes2.device_not_connected_connect_device_first));
                return;
              }
              ContentNavigator.a(UserMusicCollectionEditSingleActivity.this, selectedItems, 0, false, false);
            });
            break;
          case 1:
            SkinUtils.a(viewHolder.itemView.getContext(), viewHolder.iconView, "ic_edit_bar_delete");
            viewHolder.titleView.setText(R.StringRes2.delete);
            viewHolder.itemView.setOnClickListener(view -> {
              if (listAdapter.getSelectedItems().isEmpty()) {
                ToastUtil.a(UserMusicCollectionEditSingleActivity.this, getString(R.StringRes2.plz_select_delete_music));
              } else {
                // The selection is read again inside the confirm handler, so the items passed on
                // are the ones checked when the user confirms, not when the dialog opened.
                new PopDialog2.PopDialogBuilder(view.getContext())
                    .d(R.StringRes2.hint)
                    .b(R.StringRes2.confirm_delete_select_singles)
                    .b(R.StringRes2.confirm, (dialog1, which) -> {
                      dialog1.dismiss();
                      ContentNavigator.b(view.getContext(), null, listAdapter.getSelectedItems());
                    })
                    .a(R.StringRes2.cancel, (dialog1, which) -> {
                      dialog1.dismiss();
                    })
                    .b();
              }
            });
            break;
        }
      } else {
        switch (i) {
          case 0:
            SkinUtils.a(viewHolder.itemView.getContext(), viewHolder.iconView, "ic_edit_bar_device_play");
            viewHolder.titleView.setText(R.StringRes2.device_play);
            viewHolder.itemView.setOnClickListener(v -> {
              ArrayList<MusicItem> selectedItems = listAdapter.getSelectedItems();

              if (selectedItems.isEmpty()) {
                ToastUtil.a(UserMusicCollectionEditSingleActivity.this, getString(R.StringRes2.plz_select_play_music));
                return;
              }

              // AppContext.i().f().Y() being false opens NoDeviceDialog and stops there. Otherwise
              // AppContext.i().f().X() chooses between navigating with the selection and opening
              // ContentGuideActivity.
              if (!AppContext.i().f().Y()) {
                new NoDeviceDialog()
                    .show(getSupportFragmentManager(), "noDeviceDialog");
                return;
              }
              if (AppContext.i().f().X()) {
                ContentNavigator.a(UserMusicCollectionEditSingleActivity.this, selectedItems, 0);
              } else {
                Intent intent = new Intent(viewHolder.itemView.getContext(), ContentGuideActivity.class);
                startActivity(intent);
              }
            });
            break;
          case 1:
            SkinUtils.a(viewHolder.itemView.getContext(), viewHolder.iconView, "ic_edit_bar_app_play");
            viewHolder.titleView.setText(R.StringRes2.app_play);
            viewHolder.itemView.setOnClickListener(v -> {
              ArrayList<MusicItem> selectedItems = listAdapter.getSelectedItems();

              if (selectedItems.isEmpty()) {
                ToastUtil.a(UserMusicCollectionEditSingleActivity.this, getString(R.StringRes2.plz_select_play_music));
                return;
              }

              // This option has no device check; it passes the selection to ContentNavigator.a
              // with the last argument set to true, while the app-play-mode play option passes
              // false.
              ContentNavigator.a(UserMusicCollectionEditSingleActivity.this, selectedItems, 0, false, true);
            });
            break;
          case 2:
            SkinUtils.a(viewHolder.itemView.getContext(), viewHolder.iconView, "ic_edit_bar_delete");
            viewHolder.titleView.setText(R.StringRes2.delete);
            viewHolder.itemView.setOnClickListener(view -> {
              if (listAdapter.getSelectedItems().isEmpty()) {
                ToastUtil.a(UserMusicCollectionEditSingleActivity.this, getString(R.StringRes2.plz_select_delete_music));
              } else {
                new PopDialog2.PopDialogBuilder(view.getContext())
                    .d(R.StringRes2.hint)
                    .b(R.StringRes2.confirm_delete_select_singles)
                    .b(R.StringRes2.confirm, (dialog1, which) -> {
                      dialog1.dismiss();
                      ContentNavigator.b(view.getContext(), null, listAdapter.getSelectedItems());
                    })
                    .a(R.StringRes2.cancel, (dialog1, which) -> {
                      dialog1.dismiss();
                    })
                    .b();
              }
            });
            break;
        }
      }
    }

    @Override
    public int getItemCount() {
      // In app play mode there are two options (play, delete); otherwise there are three (device
      // play, app play, delete). onBindViewHolder's switch covers exactly these positions.
      return appPlayMode ? 2 : 3;
    }

    private class BottomOptionViewHolder extends RecyclerViewSkinViewHolder {
      private ImageView iconView;
      private TextView titleView;

      private BottomOptionViewHolder(@NonNull ViewGroup parent) {
        super(parent, R.LayoutRes2.item_multi_select_bottom_option);
        iconView = itemView.findViewById(R.IdRes.iv_item_icon);
        titleView = itemView.findViewById(R.IdRes.tv_item_title);
        SkinUtils.a(this.itemView);
      }

      @Override
      protected void applySkin(Context context) {
        SkinUtils.a(titleView, "text_color_3");
      }
    }
  }
}
