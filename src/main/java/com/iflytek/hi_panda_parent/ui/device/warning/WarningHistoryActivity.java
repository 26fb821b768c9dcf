/*
 * Shows the current device's warning messages as a chat-style list that can be swiped to refresh,
 * and re-requests them with a handler-posted task while the screen is in the foreground. onCreate
 * builds the list, applies the skin, registers a local broadcast receiver, binds the media player
 * service and then requests the latest warnings. onResume and onPause start and stop the polling
 * task, and onDestroy pauses playback and unbinds. Each request is a RequestTask whose listener
 * object is given this activity, so it can reach the shared fields (warnings, playingKey,
 * playerState, mediaPlayerBinder) that the adapter reads when binding rows. Tapping a message that
 * has a voice URL plays a cached file, or first downloads it to a new file in the cache directory.
 */
package com.iflytek.hi_panda_parent.ui.device.warning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceWarning;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.obsalin.android.common.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 设备预警消息
 */
public class WarningHistoryActivity extends BaseActivity {

    private static final long refreshIntervalMillis = 1000 * 5;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Null until the service connection supplies a binder; playWarningVoice checks for null before
     * using it, and unbindPlayerService pauses through it only when it is set.
     */
    MediaPlayService.LocalBinder mediaPlayerBinder;
    /**
     * Backs the adapter directly. The polling task takes the id of the last element as its
     * reference point, so the entry to poll from must sit at the end of the list.
     */
    ArrayList<DeviceWarning> warnings = new ArrayList<>();
    //正在播放的设备预警key
    String playingKey = "";
    String currentKey = "";
    /**
     * Together with playingKey, decides in onBindViewHolder whether a row's voice animation runs.
     */
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
    private BroadcastReceiver playerReceiver = new PlayerStateReceiver(this);
    /**
     * Created with no looper argument while the activity is constructed on the main thread, so
     * refreshTask runs on the UI thread and can touch warnings and views directly.
     */
    Handler handler = new Handler();
    RefreshTask refreshTask = new RefreshTask();


    /**
     * canScrollVertically(1) is false once no content lies below, so this is also true when the
     * whole list fits on screen.
     */
    final boolean isAtBottom() {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * One-off fetch used by onCreate; the polling path builds its own task in RefreshTask.
     */
    final void loadWarnings() {
        RequestTask task = new RequestTask();
        task.listeners.add(new LoadWarningsListener(this,task));
        AppContext.getInstance().getDeviceController().requestLatestWarnings(task);
    }

    /**
     * Guards against being called before initView or while the list is empty; with 5 items it
     * passes the last index, 4, to the smooth-scroll helper.
     */
    final void scrollToBottom() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int count = recyclerView.getAdapter().getItemCount();
            if (count != 0) {
                LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(
                        recyclerView, count - 1, 1);
            }
        }
    }

    /**
     * Reads the activity's warnings list in place, so the list must be followed by
     * notifyDataSetChanged after it changes, as refreshStyle does.
     */
    class WarningAdapter extends RecyclerView.Adapter<WarningAdapter.WarningViewHolder> {

        /**
         * Frames are ordered 03, 01, 02 so the cycle starts on the same ic_voice_left_03 image
         * that onBindViewHolder shows when a row is idle.
         */
        private ArrayList<Integer> voiceIconResIds = new ArrayList<>();

        public WarningAdapter() {
            voiceIconResIds.add(AppContext.getInstance().getSkinManager().getImageResId("ic_voice_left_03"));
            voiceIconResIds.add(AppContext.getInstance().getSkinManager().getImageResId("ic_voice_left_01"));
            voiceIconResIds.add(AppContext.getInstance().getSkinManager().getImageResId("ic_voice_left_02"));
        }

        @Override
        public int getItemCount() {
            return warnings == null ? 0 : warnings.size();
        }

        /**
         * Returns silently when there is no voice URL or the service is not yet bound. When the
         * cached path is set and the file exists, it toggles playback through stopOrPlay using the
         * warning's key; otherwise it starts a download.
         */
        final void playWarningVoice(DeviceWarning warning) {
            if (TextUtils.isEmpty(warning.getVoiceUrl())) {
                // 没有声音
                return;
            }
            if(mediaPlayerBinder == null){
                Logger.log("Adapter", "media player service binder is null");
                return;
            }
            //已经缓存了，直接播放
            String cacheFileName = warning.getVoiceCachePath();
            if (!TextUtils.isEmpty(cacheFileName) && new File(cacheFileName).exists()) {
                //本地存在缓存
                mediaPlayerBinder.stopOrPlay(cacheFileName, warningKey(warning));
            } else {
                // A random UUID name under getCacheDir keeps separate downloads from overwriting
                // each other; the listener receives both this path and the warning.
                String targetFileName = getCacheDir() + File.separator + UUID.randomUUID();

                RequestTask task = new RequestTask();
                task.listeners.add(new VoiceDownloadListener(this,task,warning,targetFileName));
                AppContext.getInstance().getDownloadController().downloadFile(task, warning.getVoiceUrl(), targetFileName);
            }
        }

        @Override
        public WarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WarningViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_warning_info, parent, false));
        }

        /**
         * Every row shows the current device's name and avatar rather than data from the warning,
         * so getCurrentDevice must return a device while rows are bound.
         */
        @Override
        public void onBindViewHolder(WarningViewHolder holder, int position) {
            // Applies the skin first: applySkin is where voiceAnimator and downloadAnimator are
            // created, and both are started or stopped below.
            holder.refreshSkin();
            DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
            holder.deviceNameView.setText(deviceInfo.getName());
            Glide.with(holder.itemView.getContext()).asBitmap()
                    .load(deviceInfo.getAvatarUrl())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                    .into(holder.deviceIcon);

            DeviceWarning warning = warnings.get(position);
            holder.timeView.setText(warning.getTime());
            holder.messageView.setText(warning.getMessage());
            if (!TextUtils.isEmpty(warning.getVoiceUrl())) {
                holder.voiceIcon.setVisibility(View.VISIBLE);
                // Only the row whose key equals playingKey animates, and only in the Started
                // state. Every other row stops its animator and resets to the static frame, so a
                // recycled view does not keep animating.
                if (playingKey.equals(warningKey(warning)) && playerState == MediaPlayService.MediaPlayerState.Started) {
                    holder.voiceAnimator.start();
                } else {
                    holder.voiceAnimator.stop();
                    SkinUtils.setImage(holder.itemView.getContext(),
                            holder.voiceIcon,"ic_voice_left_03");
                }
                // The click target is the message bubble; rows without voice clear it, so a
                // recycled holder does not keep a stale listener.
                holder.messageView.setOnClickListener(new VoiceClickListener(this, warning));
            } else {
                holder.voiceIcon.setVisibility(View.GONE);
                holder.messageView.setOnClickListener(null);
            }

            // Download state 1 shows the loading animation, 2 shows the failure icon, and any
            // other value hides the indicator.
            if (warning.getDownloadState() == 1) {
                holder.downloadAnimator.start();
                holder.downloadStateIcon.setVisibility(View.VISIBLE);
            } else if (warning.getDownloadState() == 2) {
                holder.downloadAnimator.stop();
                holder.downloadStateIcon.setImageResource(R.drawable.common_ic_download_voice_fail);
                holder.downloadStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadStateIcon.setVisibility(View.GONE);
                holder.downloadAnimator.stop();
            }
        }

        /**
         * With id 42 and URL u this yields "device_warning42u". The same string goes to stopOrPlay
         * and is compared with playingKey, so the two must be built identically.
         */
        final String warningKey(DeviceWarning warning) {
            return "device_warning" + warning.getId() + warning.getVoiceUrl();
        }

        class WarningViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView timeView;
            private final TextView deviceNameView;
            private final TextView messageView;
            private final ImageView deviceIconDecoration;
            private final ImageView deviceIcon;
            private final ImageView downloadStateIcon;
            private final ImageView voiceIcon;
            private FrameAnimator voiceAnimator;
            private FrameAnimator downloadAnimator;

            public WarningViewHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.tv_item_time);
                deviceNameView = itemView.findViewById(R.id.tv_item_device_name);
                messageView = itemView.findViewById(R.id.tv_item_message);
                deviceIconDecoration = itemView.findViewById(R.id.iv_item_device_icon_decoration);
                deviceIcon = itemView.findViewById(R.id.iv_item_device_icon);
                downloadStateIcon = itemView.findViewById(R.id.iv_item_download_state);
                voiceIcon = itemView.findViewById(R.id.iv_item_voice);

                // Caps the bubble at screen width minus size_115; on a 1080 px screen with that
                // dimension at 345 px, text wraps at 735 px.
                messageView.setMaxWidth(itemView.getContext().getResources().getDisplayMetrics().widthPixels
                        - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextStyle(timeView, "text_size_chat_2", "text_color_chat_5");

                // Both animators are rebuilt on every skin application so they pick up the current
                // skin images.
                voiceAnimator = new FrameAnimator(voiceIcon,
                        voiceIconResIds, 400, null);
                downloadAnimator = new FrameAnimator(downloadStateIcon,
                        "voice_download_loading", null);

                SkinUtils.setTextStyle(deviceNameView, "text_size_chat_2", "text_color_chat_6");
                SkinUtils.setTextStyle(messageView, "text_size_chat_1", "text_color_chat_1");

                SkinUtils.setSelectorBackground(context, messageView, "bg_bubble_left",
                        "bg_bubble_left_selected");

                SkinUtils.setImage(context, deviceIconDecoration, "ic_icon_decoration");
            }
        }
    }

    /**
     * Each run sends one request. With no warnings it asks for the latest ones; otherwise it uses
     * the last warning's id as the key. The poll listener is handed this runnable.
     */
    class RefreshTask implements Runnable{

        private RefreshTask() {
        }

        @Override
        public void run() {
            RequestTask task = new RequestTask();
            task.listeners.add(new PollWarningsListener(this, task));
            if (warnings.isEmpty()) {
                loadLatestWarnings(task);
            } else {
                loadWarningsBefore(warnings.get(warnings.size() - 1).
                        getId(), task);
            }
        }
    }

    /*绑定服务*/
    private void bindPlayerService() {
        // Registers the receiver for the BROADCAST_ACTION_MEDIA_PLAYER action before binding, so
        // state broadcasts sent while the connection forms can already be received.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(WarningHistoryActivity.this).registerReceiver(playerReceiver,
                intentFilter);
        Intent intent = new Intent(WarningHistoryActivity.this, MediaPlayService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }



    /**
     * Pauses playback before unbinding so audio stops with the screen. Unregistering and unbinding
     * pair with the single bindPlayerService call in onCreate.
     */
    private void unbindPlayerService() {
        if (mediaPlayerBinder != null) {
            mediaPlayerBinder.pause();
        }

        LocalBroadcastManager.getInstance(WarningHistoryActivity.this).unregisterReceiver(playerReceiver);
        unbindService(serviceConnection);
    }

    private void initView() {
        setToolbarTitleRes(R.string.warning_info);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new WarningRefreshListener(this));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be set here, before refreshStyle, which calls notifyDataSetChanged on
        // it.
        recyclerView.setAdapter(new WarningAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_history);
        // initView must come before refreshStyle, which uses swipeRefreshLayout and the adapter.
        initView();
        refreshStyle();

        bindPlayerService();
        loadWarnings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindPlayerService();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Polling runs only while the screen is visible; onResume restarts it.
        stopPolling();

    }

    @Override
    protected void onResume() {
        super.onResume();

        startPolling();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, findViewById(R.id.window_bg),
                "bg_main");
        SkinUtils.styleSwipeRefresh(swipeRefreshLayout);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /*开始轮询*/
    public void startPolling() {
        // Removing first leaves at most one pending refreshTask, so repeated resumes do not stack
        // polls; the post then runs it on the next loop pass.
        stopPolling();

        handler.post(refreshTask);
    }

    /*停止轮询*/
    public void stopPolling() {
        handler.removeCallbacks(refreshTask);
    }

    private void loadNewerWarnings(String relativeKey) {
        RequestTask task = new RequestTask();
        task.listeners.add(new NewerWarningsListener(this,task));
        AppContext.getInstance().getDeviceController().requestNewerWarnings(task, relativeKey);
    }

    final void loadOlderWarnings(String relativeKey) {
        RequestTask task = new RequestTask();
        task.listeners.add(new OlderWarningsListener(this,task));
        AppContext.getInstance().getDeviceController().requestOlderWarnings(task, relativeKey);
    }

    /*获取消息 */
    private void loadLatestWarnings(RequestTask task) {
        // Adds this listener to a task that already carries the poll listener, so both are
        // registered on the same request.
        task.listeners.add(new LatestWarningsListener(this, task));
        AppContext.getInstance().getDeviceController().requestLatestWarnings(task);
    }

    /**
     * Passes the given id as relativeKey to requestNewerWarnings, on a task that already holds the
     * poll listener.
     */
    private void loadWarningsBefore(String relativeKey, RequestTask task) {
        task.listeners.add(new WarningsBeforeListener(this, task));
        AppContext.getInstance().getDeviceController().requestNewerWarnings(task, relativeKey);
    }
}
