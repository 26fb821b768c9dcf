/*
 * Shows a bottom-sheet dialog listing either the app's local play queue or the playlist synced
 * from the speaker, picked by the playMode passed to showDialog (1 = app, 0 = speaker).
 * onCreateView binds the views, applies the skin, registers a local broadcast receiver and, in
 * speaker mode, asks the device controller for its playlist. Each broadcast, request callback and
 * adapter action ends in refreshList, which copies the matching source list into the adapter and
 * toggles the empty-state views. Both modes read and change their lists through the shared
 * AppContext singletons. dismiss plays exit animations before closing the dialog.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.app.music.AppMusicItem;
import com.iflytek.hi_panda_parent.controller.device.state.DevicePlayState;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceMusicPlayListDialog extends DialogFragment {

  /**
   * Full-screen backdrop behind the panel; tapping it dismisses the dialog.
   */
  private ImageView backgroundView;
  private ConstraintLayout dialogLayout;

  private ImageView playModeView;
  private TextView playModeText;
  private TextView listSizeText;
  private ImageView deleteView;
  private ImageView emptyView;
  private TextView emptyText;
  private TextView closeText;
  RecyclerView recyclerView;

  /*
  1:app本地播放列表，0：音箱同步的播放列表
   */
  private int playMode;

  /**
   * Routes each action to a refresh only when it concerns the current source: app-player events
   * matter in mode 1, device events in mode 0. A selected device playlist refreshes in either
   * mode. A play-mode change only redraws the mode icon and label.
   */
  private BroadcastReceiver playListReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("BROADCAST_ACTION_APP_PLAYLIST".equals(intent.getAction())) {
        if (playMode == 1) {
          refreshList();
        }
      } else if ("BROADCAST_ACTION_SELECT_DEVICE_PLAY_LIST".equals(intent.getAction())) {
        refreshList();
      } else if ("BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) {
        if (playMode == 0) {
          refreshList();
        }
      } else if ("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED".equals(intent.getAction())) {
        if (playMode == 1) {
          refreshList();
        }
      } else if ("BROADCAST_ACTION_APP_PLAYER_PLAY_MODE_CHANGED".equals(intent.getAction())) {
        if (playMode == 1) {
          updatePlayModeUi();
        }
      } else if ("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED".equals(intent.getAction())) {
        if (playMode == 0) {
          refreshList();
        }
      }
    }
  };

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Setup order matters: bindViews assigns every view field, and its closing refreshList already
    // reads playMode. applyTheme then styles those fields, so it must run after them.
    View view = inflater.inflate(R.layout.dialog_device_music_play_list, container, false);

    bindViews(view);

    applyTheme(view);

    // Registered here and unregistered in onDestroyView, so broadcasts only reach a dialog that
    // has a view.
    registerPlayListReceiver();

    // Only speaker mode fetches from the network; app mode reads the in-memory queue that
    // bindViews already rendered.
    if (playMode == 0) {
      loadDevicePlayList();
    }

    return view;

  }

  private void unregisterPlayListReceiver() {
    if (getContext() == null) {
      return;
    }
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playListReceiver);
  }

  private void registerPlayListReceiver() {
    if (getContext() == null) {
      return;
    }
    IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");

    intentFilter.addAction("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED");
    intentFilter.addAction("BROADCAST_ACTION_APP_PLAYLIST");
    intentFilter.addAction("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
    intentFilter.addAction("BROADCAST_ACTION_APP_PLAYER_PLAY_MODE_CHANGED");
    intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_PLAY_LIST");

    LocalBroadcastManager.getInstance(getContext()).registerReceiver(playListReceiver, intentFilter);
  }

  protected void applyTheme(View view) {

    // The eight corner values are x/y radius pairs for top-left, top-right, bottom-right and
    // bottom-left. Only the two top corners are rounded, so the panel sits flush with the bottom
    // of the screen.
    float radius =
        view.getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
    float[] radiusArray = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
    GradientDrawable gd = new GradientDrawable();
    gd.setColor(view.getContext().getResources().getColor(R.color.white_ffffff));
    gd.setCornerRadii(radiusArray);

    dialogLayout.setBackground(gd);

    SkinUtils.setTextColor(playModeText, "text_color_3");
    SkinUtils.setTextColor(listSizeText, "text_color_5");
    SkinUtils.setTextColor((TextView) view.findViewById(R.id.tv_empty), "text_color_3");

    SkinUtils.setTextColor(closeText, "text_color_3");
    SkinUtils.setImageDrawable(view.getContext(), emptyView, "list_default");
    SkinUtils.setImageDrawable(view.getContext(), deleteView, "ic_list_delete");
    // Rebinding lets every row run refreshSkin again with the current skin.
    if (recyclerView.getAdapter() != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * Takes a snapshot of the source list for the current playMode, hands it to the adapter and
   * redraws the mode control from that source's play mode. It then shows either the list with its
   * delete-all icon or the empty image and text. For example, three queued songs show the size
   * label with 3 and hide the empty views, while zero songs hide the list and the delete icon.
   */
  public void refreshList() {
    int size = 0;
    ArrayList<MusicItem> musicItems = new ArrayList<>();

    // The list is copied into a fresh ArrayList, so later changes to the player's own list only
    // appear after the next refresh.
    if (playMode == 1) {
      musicItems.addAll(AppContext.getInstance().getAppMusicPlayer().getPlayList());

      if (recyclerView.getAdapter() != null) {
        ((Adapter) recyclerView.getAdapter()).setItems(musicItems);
      }

      size = musicItems.size();
      updatePlayModeUi();
    } else if (playMode == 0) {
      musicItems.addAll(AppContext.getInstance().getDeviceController().getPlayList());

      if (recyclerView.getAdapter() != null) {
        ((Adapter) recyclerView.getAdapter()).setItems(musicItems);
      }

      updatePlayModeLabel();
      size = musicItems.size();
    }

    if (recyclerView.getAdapter() != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
    }
    // Updated in both modes; any other playMode value leaves size at 0 and shows the empty state.
    listSizeText.setText(getString(R.string.play_list_size_is, size));

    if (size == 0) {
      recyclerView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      emptyText.setVisibility(View.VISIBLE);
      deleteView.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      emptyText.setVisibility(View.GONE);
      deleteView.setVisibility(View.VISIBLE);
    }
  }

  private void bindViews(View view) {
    // Lets the dialog window lay out under the status bar, so the backdrop covers the whole
    // screen.
    if (getDialog().getWindow() != null) {
      getDialog()
          .getWindow()
          .getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    backgroundView = view.findViewById(R.id.iv_background);
    backgroundView.setOnClickListener(v -> {
      dismiss();
    });

    dialogLayout = view.findViewById(R.id.cl_dialog);
    // Setting a listener, even null, makes the panel clickable. Taps inside the panel are then
    // consumed and never reach the backdrop, which dismisses.
    dialogLayout.setOnClickListener(null);

    playModeView = view.findViewById(R.id.iv_play_mode);

    playModeView.setOnClickListener(v -> {
      togglePlayMode();
    });

    playModeText = view.findViewById(R.id.tv_play_mode);
    listSizeText = view.findViewById(R.id.tv_list_size);

    deleteView = view.findViewById(R.id.iv_delete);
    deleteView.setOnClickListener(v -> {
      // Clearing needs confirmation; only the positive button calls clearPlayList.
      new PopDialog2.PopDialogBuilder(getContext())
          .setTitle(R.string.hint)
          .setMessage(R.string.confirm_clear_playlist)
          .setPositiveButton(R.string.confirm, (dialog, which) -> {
            dialog.dismiss();
            clearPlayList();
          })
          .setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
          })
          .show();
    });

    emptyView = view.findViewById(R.id.iv_empty);
    emptyText = view.findViewById(R.id.tv_empty);
    closeText = view.findViewById(R.id.tv_close);
    closeText.setOnClickListener(v -> {
      dismiss();
    });

    recyclerView = view.findViewById(R.id.recycle_view);

    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    recyclerView.addItemDecoration(new RecyclerViewListDecoration.Builder(view.getContext())
        .hideFirstDivider()
        .hideLastDivider()
        .setColorKey("color_8")
        .build());
    // Adapter is an inner class, so its rows read this dialog's playMode to choose how to bind.
    recyclerView.setAdapter(new DeviceMusicPlayListDialog.Adapter());

    backgroundView.startAnimation(
        AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
    dialogLayout.startAnimation(
        AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));

    // The first fill happens before any network reply, so speaker mode shows the controller's
    // cached list until loadDevicePlayList completes.
    refreshList();
  }

  /**
   * Maps the app player's integer mode to an icon and label: 0 = loop all, 1 = loop one, 2 =
   * shuffle. Any other value leaves the control unchanged.
   */
  private void updatePlayModeUi() {
    switch (AppContext.getInstance().getAppMusicPlayer().getPlayMode()) {
      case 0:
        SkinUtils.setBackgroundDrawable(getContext(), playModeView, "ic_player_mode_loopplayall");
        playModeText.setText(R.string.play_mode_all_loop);
        break;
      case 1:
        SkinUtils.setBackgroundDrawable(getContext(), playModeView, "ic_player_mode_loopplayone");
        playModeText.setText(R.string.play_mode_single_loop);
        break;
      case 2:
        SkinUtils.setBackgroundDrawable(getContext(), playModeView, "ic_player_mode_randomplay");
        playModeText.setText(R.string.play_mode_shuffle);
        break;
    }
  }

  /**
   * App mode empties the local queue directly. Speaker mode replaces the device playlist with an
   * empty list.
   */
  private void clearPlayList() {
    if (playMode == 1) {
      AppContext.getInstance().getAppMusicPlayer().clearPlayList();
    } else if (playMode == 0) {
      removePlayListItems(new ArrayList<>());
    }
  }

  /**
   * Sends the complete list that should remain, not the items to delete. Nothing is sent when the
   * current device has no id or the list is null. Once the update completes, the play state is
   * refreshed, which can then arrive as a device broadcast that triggers refreshList.
   */
  private void removePlayListItems(ArrayList<MusicItem> musicItems) {
    if (TextUtils.isEmpty(AppContext.getInstance().getDeviceController().getCurrentDevice().getDeviceId())) {
      return;
    }

    if (musicItems == null) {
      return;
    }

    RequestTask requestData = new RequestTask();

    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        AppContext.getInstance().getDeviceController().refreshPlayState(new RequestTask());
      }
    });

    AppContext.getInstance().getDeviceController().updatePlayList(
        requestData, AppContext.getInstance().getDeviceController().getCurrentDevice().getDeviceId(), musicItems);
  }

  /**
   * Asks the speaker to play the list starting at index p. The callback checks getContext because
   * the dialog may already be detached when the reply arrives.
   */
  private void playItemAt(ArrayList<MusicItem> musicItems, int p) {
    RequestTask requestData = new RequestTask();
    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        if (getContext() == null) {
          return;
        }
        refreshList();
      }
    });

    AppContext.getInstance().getDeviceController().playFromList(requestData, musicItems, p);
  }

  /**
   * In app mode the next mode is applied locally and drawn at once. In speaker mode a switch
   * request goes to the device, and the list is refreshed when it completes.
   */
  private void togglePlayMode() {
    if (playMode == 1) {
      AppContext.getInstance().getAppMusicPlayer().switchPlayMode();
      updatePlayModeUi();
    } else if (playMode == 0) {
      loadAppPlayList();
    }
  }

  private void loadDevicePlayList() {

    RequestTask requestData = new RequestTask();
    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        // Skipped if the fragment has been detached, because refreshList touches views and
        // resources.
        if (getContext() == null) {
          return;
        }
        refreshList();
        updatePlayModeLabel();
      }
    });

    AppContext.getInstance().getDeviceController().requestPlayList(requestData);
  }

  private void loadAppPlayList() {
    RequestTask requestData = new RequestTask();
    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        if (getContext() == null) {
          return;
        }
        refreshList();
      }
    });
    AppContext.getInstance().getDeviceController().switchPlayMode(requestData);
  }

  public class Adapter extends RecyclerView.Adapter<Adapter.PlayListItemViewHolder> {
    /**
     * Private copy filled by setItems; callers must call notifyDataSetChanged afterwards, as
     * refreshList does.
     */
    private ArrayList<MusicItem> items = new ArrayList<>();

    class PlayListItemViewHolder extends RecyclerViewSkinViewHolder {
      private final ImageView deleteView;
      private final TextView indexText;
      private final TextView titleText;


      PlayListItemViewHolder(View itemView) {
        super(itemView);

        deleteView = itemView.findViewById(R.id.iv_item_delete);
        indexText = itemView.findViewById(R.id.tv_item_index);
        titleText = itemView.findViewById(R.id.tv_item_title);
      }

      @Override
      protected void applySkin(Context context) {
        SkinUtils.setItemBackground(itemView, "color_cell_1");
        SkinUtils.setSelectableTextColor(indexText, "text_color_3", "text_color_2");
        SkinUtils.setSelectableTextColor(titleText, "text_color_3", "text_color_2");
        SkinUtils.setImageDrawable(context, deleteView, "ic_popupwindow_close");
      }
    }

    void setItems(ArrayList<MusicItem> items) {
      this.items.clear();
      this.items.addAll(items);
    }

    @Override
    public int getItemCount() {
      return this.items == null ? 0 : this.items.size();
    }

    @NonNull
    @Override
    public DeviceMusicPlayListDialog.Adapter.PlayListItemViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
      return new DeviceMusicPlayListDialog.Adapter.PlayListItemViewHolder(
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_play_list_info, parent, false));
    }

    @Override
    public void onBindViewHolder(
        @NonNull DeviceMusicPlayListDialog.Adapter.PlayListItemViewHolder holder, int position) {
      // Applies the skin first so the selected and unselected text colours exist before
      // setSelected below.
      holder.refreshSkin();
      MusicItem item = items.get(position);

      if (playMode == 1) {
        // App mode assumes every entry in the app player's list is an AppMusicItem.
        AppMusicItem app = (AppMusicItem) item;

        // The row is highlighted when it equals the app player's current track, using
        // ScreenUtils.isEqual.
        boolean selected =
            ScreenUtils.isEqual(item, AppContext.getInstance().getAppMusicPlayer().getCurrentMusic());
        holder.indexText.setText(String.valueOf(position + 1));
        holder.titleText.setText(item.getTitle());

        holder.indexText.setSelected(selected);
        holder.titleText.setSelected(selected);

        // Tapping the track that is already current does nothing; any other row starts it in the
        // app player.
        holder.itemView.setOnClickListener(v -> {
          if (ScreenUtils.isEqual(item, AppContext.getInstance().getAppMusicPlayer().getCurrentMusic())) {
            return;
          }
          AppContext.getInstance().getAppMusicPlayer().play(app, false, false);
        });
        holder.deleteView.setOnClickListener(v -> {
          AppContext.getInstance().getAppMusicPlayer().removeMusic(app);
        });
      } else if (playMode == 0) {
        DevicePlayState playState = AppContext.getInstance().getDeviceController().getPlayState();

        // Speaker rows match by name rather than by object. The playing track's name comes from
        // the current MusicItem when present, otherwise from the plain current-name field.
        boolean selected = ScreenUtils.isEqual(
            playState.getCurrentMusic() != null ? playState.getCurrentMusic().getName() : playState.getCurrentMusicName(),
            item.getTitle());
        holder.indexText.setText(String.valueOf(position + 1));
        holder.titleText.setText(item.getTitle());

        holder.indexText.setSelected(selected);
        holder.titleText.setSelected(selected);

        holder.itemView.setOnClickListener(v -> {
          // Captures the position at bind time, so it assumes the list has been rebound after any
          // reorder.
          playItemAt(items, position);
        });

        holder.deleteView.setOnClickListener(v -> {
          // Builds the remaining list from the controller's copy. For example, [A, B, C] with B
          // deleted sends [A, C].
          ArrayList<MusicItem> newPlayItems = new ArrayList<>(AppContext.getInstance().getDeviceController().getPlayList());
          newPlayItems.remove(item);
          removePlayListItems(newPlayItems);
        });
      }
    }
  }

  /*
  1:app本地播放列表，0：音箱同步的播放列表
   */
  public void showDialog(FragmentManager fragmentManager, String tag, int playMode) {
    // Removes any dialog already shown under the same tag, so only one is open at a time.
    FragmentTransaction ft = fragmentManager.beginTransaction();
    Fragment prev = fragmentManager.findFragmentByTag(tag);
    if (prev != null) {
      ft.remove(prev);
    }
    ft.addToBackStack(null);
    try {
      show(ft, tag);
    } catch (Exception e) {
    }
    // The transaction commits asynchronously, so playMode is set before onCreateView reads it.
    this.playMode = playMode;
  }

  /**
   * Draws the speaker's play mode. Single loop, single play, shuffle and all-play each get their
   * own icon and label; any other mode falls back to loop all.
   */
  public void updatePlayModeLabel() {
    switch (AppContext.getInstance().getDeviceController().getPlayState().getPlayMode()) {
      case SingleLoop:
        SkinUtils.setBackgroundDrawable(getContext(), playModeView, "ic_player_mode_loopplayone");
        playModeText.setText(R.string.play_mode_single_loop);
        break;
      case SinglePlay:
        SkinUtils.setBackgroundDrawable(getContext(), playModeView, "ic_single_play");
        playModeText.setText(R.string.play_mode_single_play);
        break;
      case Shuffle:
        SkinUtils.setBackgroundDrawable(getContext(), playModeView, "ic_player_mode_randomplay");
        playModeText.setText(R.string.play_mode_shuffle);
        break;
      case AllPlay:
        SkinUtils.setBackgroundDrawable(getContext(), playModeView, "ic_player_mode_orderplay");
        playModeText.setText(R.string.play_mode_all_play);
        break;
      default:
        SkinUtils.setBackgroundDrawable(getContext(), playModeView, "ic_player_mode_loopplayall");
        playModeText.setText(R.string.play_mode_all_loop);
        break;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Uses a title-less dialog with the app's DialogFragment style.
    setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unregisterPlayListReceiver();
  }

  @Override
  public void dismiss() {

    // Clears the entry animation in case it is still running, then fades the backdrop out and
    // slides the panel down.
    dialogLayout.clearAnimation();
    backgroundView.startAnimation(
        AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The real dismiss runs only when the slide-out ends, so the panel is never torn down
        // halfway through its exit animation.
        DeviceMusicPlayListDialog.super.dismiss();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    dialogLayout.startAnimation(animation);
  }
}
