/*
 * Shows the current device's warning history in a scrolling list, loads it from the device
 * controller, and keeps it fresh through pull-to-refresh and a timed poll while the screen is
 * resumed. Each load uses a BaseApiRequest whose PendingTask runs as the request changes state. A
 * finished request with retryCount 0 is treated as success and merged into the shared warnings
 * list; any other count shows a hint dialog. Rows that carry voice data play it through a bound
 * MediaPlayService, and when no local file exists the voice is first downloaded to the cache
 * directory. Player broadcasts update playingTag and playerState, which onBindViewHolder reads to
 * animate the row that is playing.
 */
package com.telbetia.sr.mobile.ui.device.warning;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceWarning;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

public class WarningHistoryActivity extends BaseActivity {

  /**
   * Binds each DeviceWarning to a chat-bubble row. It reads the activity's warnings list,
   * playerBinder and player state directly, so any change to those must be followed by a notify
   * call before rows reflect it.
   */
  private class WarningAdapter extends RecyclerView.Adapter<WarningAdapter.WarningViewHolder> {

    /**
     * Frame drawables for the voice-playing animation, looked up by name once per adapter. The
     * first entry is the same resting icon that onBindViewHolder sets when a row is not playing.
     */
    private ArrayList<Integer> voiceIconIds = new ArrayList<>();

    public WarningAdapter() {
      voiceIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_03"));
      voiceIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_01"));
      voiceIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_02"));
    }

    /**
     * Builds the key that links a row to the player. playOrDownloadVoice sends it with each play
     * request, and onBindViewHolder compares it with the tag from the last player broadcast.
     * Because the voice data is part of the key, two rows match only when both their id and their
     * voice data are equal.
     */
    private String buildWarningTag(final DeviceWarning warning) {
      return "device_warning" + warning.getWarningId() + warning.getDataForType2();
    }

    /**
     * Handles a tap on a voice row. Rows without voice data are ignored, and taps before the
     * service connects are only logged. The warning's message field doubles as the local file
     * path. When that path is empty or the file no longer exists, the voice is downloaded first;
     * otherwise the existing file is toggled between play and stop.
     */
    private void playOrDownloadVoice(final DeviceWarning warning) {
      if (TextUtils.isEmpty(warning.getDataForType2())) {
        return;
      }
      if (playerBinder == null) {
        AppLog.error("Adapter", "media player service binder is null");
        return;
      }
      String warningPath = warning.getMessage();
      if (TextUtils.isEmpty(warningPath) || !new File(warningPath).exists()) {
        // Each download gets a fresh random file name under the cache directory, so repeated taps
        // never write into the same file.
        final String savePath = WarningHistoryActivity.this.getCacheDir() + File.separator + UUID.randomUUID();
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(WarningHistoryActivity.this, new PendingTask() {
          @Override
          public void doWork() {
            // Progress 1 marks the row as downloading, which onBindViewHolder shows as the loading
            // animation.
            if (apiRequest.state == OurRequest.ResRequestState.Getting) {
              warning.setProgress(1);
              notifyItemChanged(warnings.indexOf(warning));
              return;
            }
            if (apiRequest.isFinished()) {
              // On success the cached path replaces the message, so the next tap plays the file
              // directly, and progress 3 falls into the hidden-icon branch of onBindViewHolder.
              // Any other outcome sets progress 2, which is shown as the failure icon.
              if (apiRequest.retryCount == 0) {
                warning.setMessage(savePath);
                warning.setProgress(3);
                playerBinder.playPath(warning.getMessage(), buildWarningTag(warning));
              } else {
                warning.setProgress(2);
              }
              notifyItemChanged(warnings.indexOf(warning));
            }
          }
        });
        AppManager.getInstance().getSharedPrefsController().downloadFile(apiRequest, warning.getDataForType2(), savePath);
        return;
      }
      playerBinder.playOrStop(warningPath, buildWarningTag(warning));
    }

    @Override
    public void onBindViewHolder(WarningViewHolder holder, int position) {
      holder.updateSkin();
      // Every row shows the nickname and avatar of the controller's current device rather than
      // anything taken from the warning itself.
      final Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
      holder.deviceNameText.setText(device.getBindNickname());
      Glide.with(holder.itemView.getContext())
          .asBitmap()
          .load(device.getDisplayName())
          .transform(new CircleCrop())
          .placeholder(R.drawable.common_ic_headimage_alphaegg)
          .into(holder.deviceIcon);
      final DeviceWarning warning = warnings.get(position);
      holder.timeText.setText(warning.getDisplayTime());
      holder.messageText.setText(warning.getDataForType1Or8());
      // Only warnings with voice data get the voice icon and the tap handler.
      if (!TextUtils.isEmpty(warning.getDataForType2())) {
        holder.voiceIcon.setVisibility(View.VISIBLE);
        // playingTag comes from the player broadcast and may be null if that extra is missing.
        // So equals is called on the row's tag instead.
        if (buildWarningTag(warning).equals(playingTag)
            && playerState == MediaPlayService.MediaPlayerState.Started) {
          holder.voicePlayAnimation.start();
        } else {
          // Any other row is stopped and reset to the resting icon, including a row whose tag
          // matches while the player is in a state other than Started.
          holder.voicePlayAnimation.stop();
          ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.voiceIcon, "ic_voice_left_03");
        }
        holder.messageText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            playOrDownloadVoice(warning);
          }
        });
      } else {
        // The listener is cleared because view holders are recycled. Without this, a row with no
        // voice data could keep the listener of an earlier warning.
        holder.voiceIcon.setVisibility(View.GONE);
        holder.messageText.setOnClickListener(null);
      }
      // Download state handling: 1 shows the loading animation, 2 shows the failure icon, and
      // every other value, including 3 after a successful download, hides the icon.
      if (warning.getProgress() == 1) {
        holder.downloadAnimation.start();
        holder.downloadStateIcon.setVisibility(View.VISIBLE);
      } else if (warning.getProgress() == 2) {
        holder.downloadAnimation.stop();
        holder.downloadStateIcon.setImageResource(R.drawable.common_ic_download_voice_fail);
        holder.downloadStateIcon.setVisibility(View.VISIBLE);
      } else {
        holder.downloadStateIcon.setVisibility(View.GONE);
        holder.downloadAnimation.stop();
      }
    }

    @Override
    public WarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_device_warning_info, parent, false);
      return new WarningViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
      return warnings == null ? 0 : warnings.size();
    }

    /**
     * Holds the row's views. The animators are not final because onSkinChanged rebuilds them from
     * the current skin's resources.
     */
    class WarningViewHolder extends RecyclerViewSkinViewHolder {
      private final TextView timeText;
      private final TextView deviceNameText;
      private final TextView messageText;
      private final ImageView deviceIconDecoration;
      private final ImageView deviceIcon;
      private final ImageView downloadStateIcon;
      private final ImageView voiceIcon;
      private FrameAnimator voicePlayAnimation;
      private FrameAnimator downloadAnimation;
      public WarningViewHolder(View itemView) {
        super(itemView);
        timeText = (TextView)itemView.findViewById(R.id.tv_item_time);
        deviceNameText = (TextView)itemView.findViewById(R.id.tv_item_device_name);
        messageText = (TextView)itemView.findViewById(R.id.tv_item_message);
        deviceIconDecoration = (ImageView)itemView.findViewById(R.id.iv_item_device_icon_decoration);
        deviceIcon = (ImageView)itemView.findViewById(R.id.iv_item_device_icon);
        downloadStateIcon = (ImageView)itemView.findViewById(R.id.iv_item_download_state);
        voiceIcon = (ImageView)itemView.findViewById(R.id.iv_item_voice);
        // Caps the bubble width at the screen width minus the size_115 dimension, so long messages
        // wrap within the screen.
        messageText.setMaxWidth(itemView.getContext().getResources().getDisplayMetrics().widthPixels
            - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
      }

      @Override
      protected void onSkinChanged(Context context) {
        ViewStyles.setTextColorAndSize(timeText, "text_size_chat_2", "text_color_chat_5");
        voicePlayAnimation = new FrameAnimator(voiceIcon, voiceIconIds, 400, null);
        downloadAnimation = new FrameAnimator(downloadStateIcon, "voice_download_loading", null);
        ViewStyles.setTextColorAndSize(deviceNameText, "text_size_chat_2", "text_color_chat_6");
        ViewStyles.setTextColorAndSize(messageText, "text_size_chat_1", "text_color_chat_1");
        ViewStyles.setPressedBackground(context, messageText, "bg_bubble_left", "bg_bubble_left_selected");
        ViewStyles.setImageFromResource(context, deviceIconDecoration, "ic_icon_decoration");
      }
    }
  }

  // Polls for warnings and schedules the next poll once the request has finished.
  private class RefreshTask implements Runnable {
    @Override
    public void run() {
      final BaseApiRequest apiRequest = new BaseApiRequest();
      apiRequest.bindToActivity(WarningHistoryActivity.this, new PendingTask() {
        @Override
        public void doWork() {
          if (!apiRequest.isFinished()) {
            return;
          }
          // The next run is queued only after this request finishes. Successive polls therefore
          // start REFRESH_INTERVAL_MS after the previous reply rather than on a fixed clock.
          handler.postDelayed(refreshTask, REFRESH_INTERVAL_MS);
        }
      });
      // When the list is empty the poll loads the latest page. Otherwise it passes the id of the
      // last row to requestWarningsAfter.
      if (warnings.isEmpty()) {
        pollWarnings(apiRequest);
      } else {
        pollOlderWarnings(warnings.get(warnings.size() - 1).getWarningId(), apiRequest);
      }
    }
  }

  /**
   * Delay between a finished poll and the next one: 5 * 1000 ms, or five seconds.
   */
  private static final long REFRESH_INTERVAL_MS = 5 * 1000;

  /**
   * Null until the service connects and again after it disconnects. Voice taps during those
   * periods are logged and ignored.
   */
  private MediaPlayService.MediaPlayBinder playerBinder;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;

  /**
   * Rows in display order. The merge methods replace this reference with a deduplicated copy, so
   * code must read the field each time instead of keeping the list.
   */
  private ArrayList<DeviceWarning> warnings = new ArrayList<>();

  /**
   * Hold the tag and state from the last player broadcast. They start empty and Idle, so no row
   * animates before the first broadcast arrives.
   */
  private String playingTag = "";
  private String playingPath = "";
  private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      playerBinder = (MediaPlayService.MediaPlayBinder)service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      playerBinder = null;
    }
  };

  /**
   * Each player broadcast replaces the tag, path and state, then redraws every row so the playing
   * row starts its animation and the others stop.
   */
  private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
      playingPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
      playerState = (MediaPlayService.MediaPlayerState)intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  };

  /**
   * Returns early when the view is not set up or the list is empty, because the target position
   * itemCount - 1 would then be -1.
   */
  private void scrollToLastItem() {
    if (recyclerView == null || recyclerView.getAdapter() == null) {
      return;
    }
    int itemCount = recyclerView.getAdapter().getItemCount();
    if (itemCount == 0) {
      return;
    }
    LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(recyclerView, itemCount - 1, 1);
  }

  /**
   * The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside this app
   * through that manager reach it. BIND_AUTO_CREATE starts the service if it is not already
   * running.
   */
  private void bindMediaPlayer() {
    IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
    LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, filter);
    Intent intent = new Intent(this, MediaPlayService.class);
    bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Playback is stopped while the binder is still held, before the service is unbound.
   */
  private void unbindMediaPlayer() {
    if (playerBinder != null) {
      playerBinder.stopPlayback();
    }
    LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
    unbindService(serviceConnection);
  }

  private void initViews() {
    setToolbarTitleRes(R.string.warning_info);
    swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
    // When nothing is shown yet, pull-to-refresh loads the full latest list. Otherwise it passes
    // the first row's id to loadNewerWarnings, which prepends the reply.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        if (warnings.isEmpty()) {
          refreshWarnings();
        } else {
          loadNewerWarnings(warnings.get(0).getWarningId());
        }
      }
    });
    recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(new WarningAdapter());
  }

  /**
   * True when the list cannot scroll further down, meaning the last row is visible. Callers read
   * it before changing the list, so the follow-to-bottom choice reflects where the user was.
   */
  private boolean isAtBottom() {
    return !recyclerView.canScrollVertically(1);
  }

  private void loadOlderWarnings(String targetId) {
    final BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.isFinished()) {
          if (apiRequest.retryCount == 0) {
            boolean atBottom = isAtBottom();
            @SuppressWarnings("unchecked") ArrayList<DeviceWarning> responseWarnings
                = (ArrayList<DeviceWarning>)apiRequest.extras.get("list");
            warnings.addAll(responseWarnings);
            warnings = new ArrayList<>(new LinkedHashSet<>(warnings));
            recyclerView.getAdapter().notifyDataSetChanged();
            if (atBottom) {
              scrollToLastItem();
            }
          } else {
            DialogUtil.showHintDialog(WarningHistoryActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestWarningsAfter(apiRequest, targetId);
  }

  /**
   * Completes a poll started by RefreshTask using the request it created. On success the reply is
   * appended after the existing rows.
   */
  private void pollOlderWarnings(String targetId, final BaseApiRequest apiRequest) {
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.isFinished()) {
          if (apiRequest.retryCount == 0) {
            boolean atBottom = isAtBottom();
            @SuppressWarnings("unchecked") ArrayList<DeviceWarning> responseWarnings
                = (ArrayList<DeviceWarning>)apiRequest.extras.get("list");
            warnings.addAll(responseWarnings);
            // Rebuilding through a LinkedHashSet drops entries that are equal under
            // DeviceWarning's equals, keeping each first occurrence in its original order; the
            // field then points to a new list.
            warnings = new ArrayList<>(new LinkedHashSet<>(warnings));
            recyclerView.getAdapter().notifyDataSetChanged();
            if (atBottom) {
              scrollToLastItem();
            }
          } else {
            DialogUtil.showHintDialog(WarningHistoryActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestWarningsAfter(apiRequest, targetId);
  }

  private void loadNewerWarnings(String targetId) {
    final BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.isFinished()) {
          // The spinner is stopped whether the request succeeded or failed.
          swipeRefreshLayout.setRefreshing(false);
          if (apiRequest.retryCount == 0) {
            @SuppressWarnings("unchecked") ArrayList<DeviceWarning> responseWarnings
                = (ArrayList<DeviceWarning>)apiRequest.extras.get("list");
            int oldSize = warnings.size();
            warnings.addAll(0, responseWarnings);
            warnings = new ArrayList<>(new LinkedHashSet<>(warnings));
            recyclerView.getAdapter().notifyDataSetChanged();
            // newPosition is the number of rows gained. For example, 10 rows plus a reply of 5, of
            // which 2 are already listed, gives 13 rows, so index 3 is scrolled to the top. This
            // keeps the view near where it was instead of jumping to the prepended rows.
            int newPosition = warnings.size() - oldSize;
            ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(newPosition, 0);
          } else {
            DialogUtil.showHintDialog(WarningHistoryActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestWarningsBefore(apiRequest, targetId);
  }

  /**
   * Replaces the whole list with the latest warnings. Unlike the other merge methods, it does not
   * deduplicate.
   */
  private void refreshWarnings() {
    final BaseApiRequest apiRequest = new BaseApiRequest();
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.isFinished()) {
          swipeRefreshLayout.setRefreshing(false);
          if (apiRequest.retryCount == 0) {
            boolean atBottom = isAtBottom();
            @SuppressWarnings("unchecked") ArrayList<DeviceWarning> responseWarnings
                = (ArrayList<DeviceWarning>)apiRequest.extras.get("list");
            warnings.clear();
            warnings.addAll(responseWarnings);
            recyclerView.getAdapter().notifyDataSetChanged();
            if (atBottom) {
              scrollToLastItem();
            }
          } else {
            DialogUtil.showHintDialog(WarningHistoryActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestLatestWarnings(apiRequest);
  }

  /**
   * Applies the same replace-all merge as refreshWarnings, but uses the request passed in by
   * RefreshTask instead of creating its own.
   */
  private void pollWarnings(final BaseApiRequest apiRequest) {
    apiRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (apiRequest.isFinished()) {
          swipeRefreshLayout.setRefreshing(false);
          if (apiRequest.retryCount == 0) {
            boolean atBottom = isAtBottom();
            @SuppressWarnings("unchecked") ArrayList<DeviceWarning> responseWarnings
                = (ArrayList<DeviceWarning>)apiRequest.extras.get("list");
            warnings.clear();
            warnings.addAll(responseWarnings);
            recyclerView.getAdapter().notifyDataSetChanged();
            if (atBottom) {
              scrollToLastItem();
            }
          } else {
            DialogUtil.showHintDialog(WarningHistoryActivity.this, apiRequest.retryCount);
          }
        }
      }
    });
    AppManager.getInstance().getDeviceController().requestLatestWarnings(apiRequest);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_warning_history);
    // The views must exist before onSkinChanged runs, because it reads swipeRefreshLayout and the
    // adapter. The player is bound before the first load starts.
    initViews();
    onSkinChanged();
    bindMediaPlayer();
    refreshWarnings();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbindMediaPlayer();
  }

  /**
   * notifyDataSetChanged rebinds every row, so each holder picks up the new skin.
   */
  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
    ViewStyles.refreshSwipeColors(swipeRefreshLayout);
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  /**
   * Created on the main thread during activity construction, so RefreshTask runs on the main
   * looper and can touch views.
   */
  private Handler handler = new Handler();
  private RefreshTask refreshTask = new RefreshTask();

  /**
   * Any queued run is removed first, so a second resume does not start a parallel chain of polls.
   */
  public void startPeriodicRefresh() {
    stopPeriodicRefresh();
    handler.post(refreshTask);
  }

  public void stopPeriodicRefresh() {
    handler.removeCallbacks(refreshTask);
  }

  /**
   * Polling runs only between onResume and onPause, and each resume posts an immediate run.
   */
  @Override
  protected void onPause() {
    super.onPause();
    stopPeriodicRefresh();
  }

  @Override
  protected void onResume() {
    super.onResume();
    startPeriodicRefresh();
  }

}
