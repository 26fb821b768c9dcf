/*
 * Shows a scrolling list of question-and-answer chat records for the current device, and each
 * record can carry a recorded voice that can be played. The chat data lives in the device
 * controller. The activity asks it for the first page, for earlier records on pull-to-refresh, and
 * for newer records on a repeating poll. After a load or poll response it copies the controller's
 * list into allChats and filters it into visibleChats, which the adapter reads. Polling runs
 * between onResume and onPause, and a generation counter stops a response from a cancelled round
 * from restarting the loop. Voice playback goes through a bound MediaPlayService, whose player
 * state arrives by local broadcast and drives the speaker animation in each row.
 */
package com.iflytek.hi_panda_parent.ui.device.chat;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceChatInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.VoiceConver;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.obsalin.android.common.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 设备聊天界面
 */

public class DeviceChatActivity extends BaseActivity {

    /**
     * Delay between the response of one poll and the start of the next, so polls run at a fixed
     * pause after each other rather than at a fixed rate.
     */
    private static final long pollIntervalMs = 5000L;

    /**
     * Copy of the controller's chat list, replaced on each load or poll response. Index 0 supplies
     * the id for requestEarlierChats and the last element supplies the id for requestLaterChats.
     */
    ArrayList<DeviceChatInfo> allChats = new ArrayList<>();
    Adapter adapter;


    private TextView hintView;

    RecyclerView recyclerView;
    /**
     * The entries of allChats that are not checked; this is the list the adapter shows, so
     * positions in the RecyclerView index into it and not into allChats.
     */
    ArrayList<DeviceChatInfo> visibleChats = new ArrayList<>();

    /**
     * Compared with voiceKey(info) in onBindViewHolder to decide which row shows the running
     * speaker animation.
     */
    String playingKey = "";
    /**
     * Last player state received from the service broadcast; a row animates only while this is
     * Started.
     */
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Null until the service connects and again after it disconnects; playVoice returns early
     * while it is null.
     */
    MediaPlayService.LocalBinder playerBinder;

    SwipeRefreshLayout refreshLayout;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("DeviceChatActivity", "service connected");
            // Rebinding every row after connecting lets rows pick up the current playback state,
            // since playVoice ignores taps until this binder exists.
            playerBinder = (MediaPlayService.LocalBinder) service;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerBinder = null;
            Logger.debug("DeviceChatActivity", "service disconnected");
        }
    };

    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 2 is handled, and for it the "content" extra holds the serialized player
            // state; any other type, or a missing extra giving -1, is ignored.
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                case 2:
                    // playerState
                    playerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("content");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Created on the main thread during activity construction, so it posts to the main looper and
     * the poll task and its UI updates run on the UI thread.
     */
    Handler handler = new Handler();
    PollTask pollTask = new PollTask();
    /**
     * Bumped each time polling is stopped; a poll response reschedules only if this still equals
     * the value captured when that poll began.
     */
    private int pollGeneration = 0;

    @Override
    protected void updateSkin() {
        super.updateSkin();
        SkinUtils.ofView(findViewById(R.id.window_bg)).backgroundColor("color_4");
        SkinUtils.ofText(hintView).textSize("text_size_section_2").textColor("text_color_section_1").backgroundColor("color_cell_1");
        SkinUtils.applyRefreshLayout(refreshLayout);
        // adapter must already exist here, which is why onCreate calls initView before updateSkin.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_chat);

        // initView has to run first because updateSkin touches hintView, refreshLayout and
        // adapter, and the load response uses them as well.
        initView();
        updateSkin();
        // The receiver and service are set up before the first load so that rows bound by the load
        // response can reflect player state.
        bindPlayService();
        // Passing true shows the refresh spinner and a completion or empty hint for this first
        // load, unlike the quiet loads started by polling.
        loadChats(new RequestTask(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs the teardown that matches bindPlayService: pause playback, drop the receiver,
        // unbind.
        unbindPlayService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in front; any request still in flight finishes,
        // but its response will not schedule another round.
        isSaving();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts polling with an immediate first run each time the activity comes back to the
        // front.
        getIntentExtraFile();
    }

    final boolean isAtBottom() {
        // True when the list cannot scroll further down, including when the content is shorter
        // than the view. Callers sample this before replacing the data, so that new rows only
        // auto-scroll a user who was already at the end.
        return !(recyclerView.canScrollVertically(1));
    }

    final void refreshVisibleChats() {
        // Records marked checked by a successful delete are left in allChats but dropped here, so
        // they stay hidden until the next response replaces allChats from the controller.
        visibleChats.clear();
        for (DeviceChatInfo chat : allChats) {
            if (!chat.isChecked()) {
                visibleChats.add(chat);
            }
        }
    }

    final void scrollToBottom() {
        // Reads the count from the attached adapter so it always matches visibleChats; an empty
        // list leaves the position alone instead of scrolling to -1.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int count = recyclerView.getAdapter().getItemCount();
            if (count != 0) {
                LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(recyclerView, count - 1, 1);
            }
        }
    }

    private void bindPlayService() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent
        // in-process with the action "BROADCAST_ACTION_MEDIA_PLAYER" reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, intentFilter);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected, not during this call.
        bindService(new Intent(this, MediaPlayService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindPlayService() {
        if (playerBinder != null) {
            // Playback is paused before unbinding, so audio started from this screen does not keep
            // playing once it is gone.
            playerBinder.pause();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        unbindService(serviceConnection);
    }

    private void initView() {
        setToolbarTitle2(AppContext.getInstance().getDeviceController().getFunctionName("device_chat"));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // With chats loaded, a pull fetches records older than the first entry; with none loaded
        // it repeats the first-page load instead.
        refreshLayout.setOnRefreshListener(() -> {
            if (allChats != null && !allChats.isEmpty()) {
                long oldestId = allChats.get(0).getChatId();
                fetchChatsFrom(oldestId);
            } else {
                // Uses its own RequestTask, so it does not reschedule polling the way the PollTask
                // request does.
                loadChats(new RequestTask(), true);
            }
        });

        hintView = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }

    public void getIntentExtraFile() {
        isSaving();
        // Cancels any pending round and bumps the generation first, then posts one run with no
        // delay, so two resumes in a row never leave two poll loops running.
        handler.post(pollTask);
    }

    public void isSaving() {
        // Any response still in flight from the current round now sees a different generation and
        // will not call postDelayed.
        pollGeneration++;
        handler.removeCallbacks(pollTask);
    }

    class PollTask implements Runnable {
        private PollTask() {
        }

        @Override
        public void run() {
            RequestTask request = new RequestTask();
            // Captures the generation at the start of this round; comparing it in response tells
            // whether polling was stopped or restarted in the meantime.
            final int generation = pollGeneration;
            request.callbacks.add(new RequestTask.TaskState() {
                @Override
                public void request(RequestTask request) {
                }

                @Override
                public void response(RequestTask request) {
                    if (generation == pollGeneration) {
                        // The next round is scheduled only after this round's response arrives.
                        // For example, a response that lands 1.2 s after the request starts gives
                        // a gap of about 6.2 s between request starts.
                        handler.postDelayed(PollTask.this, pollIntervalMs);
                    }
                }
            });
            // With nothing loaded yet, the poll falls back to a full load without the spinner.
            // Otherwise it asks for records after the last entry's id.
            if (allChats.isEmpty()) {
                loadChats(request, false);
            } else {
                long offsetId = allChats.get(allChats.size() - 1).getChatId();
                fetchChatsInto(offsetId, request);
            }
        }
    }

    /**
     * The caller may pass a request that already has callbacks; PollTask does this, so its
     * rescheduling callback and this one share a single request.
     */
    private void loadChats(RequestTask request, boolean allowLoadingDialog) {
        request.callbacks.add(new RequestTask.TaskState() {
            @Override
            public void request(RequestTask request) {
                // In the quiet path (false), the hint text is cleared instead of showing the
                // spinner.
                if (allowLoadingDialog) {
                    refreshLayout.setRefreshing(true);
                } else {
                    hintView.setText(allowLoadingDialog
                            ? getText(R.string.loading)
                            : "");
                }

            }

            @Override
            public void response(RequestTask request) {
                refreshLayout.setRefreshing(false);
                // Both values are taken before allChats is replaced and the adapter told, because
                // after the update the list is longer and the bottom check would give a different
                // answer.
                boolean firstLoad = allChats.isEmpty();
                boolean atBottom = isAtBottom();
                allChats = AppContext.getInstance().getDeviceController().getChats();
                refreshVisibleChats();
                adapter.notifyDataSetChanged();
                if (firstLoad && !allChats.isEmpty()) {
                    // The first fill jumps straight to the newest row, while later updates
                    // smooth-scroll. Both are posted so they run after the RecyclerView has laid
                    // out the new item count.
                    recyclerView.post(() -> {
                        recyclerView.scrollToPosition(visibleChats.size() - 1);
                    });
                } else if (atBottom && !allChats.isEmpty()) {
                    recyclerView.post(() -> {
                        scrollToBottom();
                    });
                }
                // In the visible path the hint reports load_complete or empty depending on whether
                // the controller returned any chats. In the quiet path the hint is cleared.
                hintView.setText(allowLoadingDialog
                        ? getText(!allChats.isEmpty() ? R.string.load_complete : R.string.empty)
                        : "");

            }
        });

        AppContext.getInstance().getDeviceController().requestChats(request);
    }

    private void fetchChatsFrom(long oldestId) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new RequestTask.TaskState() {
            @Override
            public void request(RequestTask request) {
            }

            @Override
            public void response(RequestTask request) {
                // This response only stops the spinner; allChats is re-read from the controller
                // only in the loadChats and fetchChatsInto responses.
                refreshLayout.setRefreshing(false);
            }
        });
        AppContext.getInstance().getDeviceController().requestEarlierChats(request, oldestId);
    }

    /**
     * Adds its callback to the poll's request, so this update runs alongside PollTask's
     * rescheduling callback for the same response.
     */
    private void fetchChatsInto(long offsetId, RequestTask request) {
        request.callbacks.add(new RequestTask.TaskState() {
            @Override
            public void request(RequestTask request) {
            }

            @Override
            public void response(RequestTask request) {
                // Sampled before the new rows are applied, for the same reason as in loadChats:
                // only a user already at the end is carried to the new bottom.
                boolean atBottom = isAtBottom();
                allChats = AppContext.getInstance().getDeviceController().getChats();
                refreshVisibleChats();
                adapter.notifyDataSetChanged();
                if (atBottom) {
                    recyclerView.post(() -> {
                        scrollToBottom();
                    });
                }
            }
        });
        AppContext.getInstance().getDeviceController().requestLaterChats(request, offsetId);
    }

    protected class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        /**
         * Frame drawables for the speaker animation, in the order 03, 01, 02. The idle image set
         * in onBindViewHolder is also 03, so the animation starts from the resting frame.
         */
        private ArrayList<Integer> voiceIds = new ArrayList<>();

        public Adapter() {
            voiceIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_03"));
            voiceIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_01"));
            voiceIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_02"));
        }

        @Override
        public int getItemCount() {
            return visibleChats == null ? 0 : visibleChats.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_chat, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Skin is reapplied on every bind, which also rebuilds the holder's frame animators
            // before they are started or stopped below.
            holder.refreshSkin();
            // 当前选中设备信息
            DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
            // Every row shows the currently selected device's name and icon, not a value stored in
            // the chat record.
            holder.deviceNameView.setText(deviceInfo.getName());
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(deviceInfo.getIconUrl())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)      //图片加载出来前，显示的图片
                    .into(holder.deviceIconView);

            // The position indexes visibleChats, matching getItemCount, so hidden records are
            // never bound.
            DeviceChatInfo info = visibleChats.get(position);
            // 气泡里的时间
            holder.timeView.setText(info.getTime());
            // 提问内容
            holder.questionView.setText(textOrEllipsis(info.getRawText()));
            // 回答是超链接文本，要相应点击事件
            holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
            // 回答文本
            holder.answerView.setText(formatContent(info.getAnswerText()));
            // 播放提问后的气泡框点击播放
            holder.questionView.setOnClickListener((v) -> {
                playVoice(v.getContext(), info);
            });
            // The speaker button is shown only for records with a voice URL, and playVoice returns
            // early for records without one.
            if (!TextUtils.isEmpty(info.getRawUrl())) {
                // 显示气泡的喇叭播放按钮
                holder.voiceView.setVisibility(View.VISIBLE);
                // 是否正在播放此条
                if (playingKey.equals(voiceKey(info)) && (playerState == MediaPlayService.MediaPlayerState.Started)) {
                    holder.voiceAnimation.start();
                } else {
                    holder.voiceAnimation.stop();
                    SkinUtils.setImage(holder.itemView.getContext(), holder.voiceView, "ic_voice_right_03");
                }
            } else {
                holder.voiceView.setVisibility(View.GONE);
            }
            // 设备回复音频的加载动画
            if (info.getState() == DeviceChatInfo.State.DownLoading) {
                holder.downloadAnimation.start();
                holder.downloadStateView.setVisibility(View.VISIBLE);
            } else if (info.getState() == DeviceChatInfo.State.DownFailed) {
                holder.downloadAnimation.stop();
                holder.downloadStateView.setImageResource(R.drawable.common_ic_download_voice_fail);
                holder.downloadStateView.setVisibility(View.VISIBLE);
            } else {
                holder.downloadStateView.setVisibility(View.GONE);
                holder.downloadAnimation.stop();
            }

            // 长按提问或回答气泡框弹窗复制或删除
            // 询问框长按
            holder.questionView.setOnLongClickListener((v) -> {

                ArrayList<ListDialog.NewSimpleAdapter.Item> items = new ArrayList<>();
                items.add(new ListDialog.NewSimpleAdapter.Item(v.getContext().getString(R.string.copy), (dialog, view, data) -> {
                    dialog.dismiss();
                    // Copies the question text as it is shown, so an empty question copies the
                    // ellipsis placeholder.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        ClipData clipData = ClipData.newPlainText(null, holder.questionView.getText());
                        cm.setPrimaryClip(clipData);
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.already_copy));
                    } else {
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.error_unknown));
                    }
                }));
                items.add(new ListDialog.NewSimpleAdapter.Item(v.getContext().getString(R.string.delete), (dialog, view, data) -> {
                    dialog.dismiss();
                    // The record is hidden only when the controller reports a successful delete;
                    // on failure the list is left unchanged and a database error toast is shown.
                    if (AppContext.getInstance().getDeviceController().deleteChat(info)) {
                        // The record is marked checked rather than removed from allChats, and
                        // refreshVisibleChats then filters it out of the adapter's list.
                        info.setChecked(true);
                        refreshVisibleChats();
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.error_database));
                    }
                }));
                new ListDialog.Builder(v.getContext())
                        .setLayoutManager(new LinearLayoutManager(v.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), DividerItemDecoration.VERTICAL, false, false))
                        .setAdapter(new ListDialog.NewSimpleAdapter(items))
                        .setCancelable(true)
                        .show();
                return true;
            });
            // 回答框长按
            holder.answerView.setOnLongClickListener((v) -> {

                ArrayList<ListDialog.NewSimpleAdapter.Item> items = new ArrayList<>();
                items.add(new ListDialog.NewSimpleAdapter.Item(v.getContext().getString(R.string.copy), (dialog, view, data) -> {
                    dialog.dismiss();
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        // Copies the answer text as shown, after HTML parsing and span changes, so
                        // the copied text has no HTML tags.
                        ClipData clipData = ClipData.newPlainText(null, holder.answerView.getText());
                        cm.setPrimaryClip(clipData);
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.already_copy));
                    } else {
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.error_unknown));
                    }
                }));
                items.add(new ListDialog.NewSimpleAdapter.Item(v.getContext().getString(R.string.delete), (dialog, view, data) -> {
                    dialog.dismiss();
                    // Deleting from the answer bubble removes the whole record, the same as
                    // deleting from the question bubble.
                    if (AppContext.getInstance().getDeviceController().deleteChat(info)) {
                        info.setChecked(true);
                        refreshVisibleChats();
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(view.getContext(), view.getContext().getString(R.string.error_database));
                    }
                }));
                new ListDialog.Builder(v.getContext())
                        .setLayoutManager(new LinearLayoutManager(v.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), DividerItemDecoration.VERTICAL, false, false))
                        .setAdapter(new ListDialog.NewSimpleAdapter(items))
                        .setCancelable(true)
                        .show();
                return true;
            });


        }

        private String textOrEllipsis(String src) {
            // Null and empty text both show the ellipsis string, so a bubble is never left blank.
            return src == null || src.isEmpty() ? getString(R.string.ellipsis) : src;
        }

        private CharSequence formatContent(String src) {
            if (src == null || src.isEmpty()) {
                return getString(R.string.ellipsis);
            } else {
                // The HTML is parsed into styled text and then wrapped in a SpannableString, so
                // spans can be added and removed below.
                Spannable spannable = new SpannableString(HtmlCompat.fromHtml(src, HtmlCompat.FROM_HTML_MODE_LEGACY));
                String text = spannable.toString();
                // Matches text that starts with '[' and has a ']' later on the first line. For
                // "[Music] song" the first '[' is at 0 and the first ']' is at 6, so the color
                // span covers 0 to 7, which is the whole "[Music]" tag.
                if (text.matches("^\\[.*][\\s\\S]*$")) {
                    int begin = text.indexOf('[');
                    int end = text.indexOf(']');
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_2"));
                    spannable.setSpan(colorSpan, begin, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The spans are collected into an array before the loop, so adding and removing
                // spans inside it does not upset the iteration.
                URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                for (URLSpan span : urlSpans) {
                    String url = span.getURL();
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    Uri uri = Uri.parse(url);
                    // Only links with the tchpp scheme are swapped for a custom span. Other links
                    // keep their URLSpan and open through LinkMovementMethod's default handling.
                    if (TextUtils.equals(uri.getScheme(), "tchpp")) {
                        int start = spannable.getSpanStart(span);
                        int end = spannable.getSpanEnd(span);
                        int flags = spannable.getSpanFlags(span);

                        // app-internal links are handed to the activity registered for the scheme
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Restricting the intent to this app's package means a tchpp link
                                // can only open an activity of this app; if none matches, a data
                                // error toast is shown.
                                intent.setPackage(widget.getContext().getPackageName());
                                if (intent.resolveActivity(widget.getContext().getPackageManager()) != null) {
                                    widget.getContext().startActivity(intent);
                                } else {
                                    ToastUtil.show(widget.getContext(), widget.getContext().getString(R.string.error_data));
                                }
                            }
                        };
                        // The new span reuses the old span's range and flags, and the old URLSpan
                        // is removed so one tap does not fire both.
                        spannable.setSpan(clickableSpan, start, end, flags);
                        spannable.removeSpan(span);
                    }
                }
                return spannable;
            }
        }

        private void playVoice(Context context, DeviceChatInfo info) {
            if (TextUtils.isEmpty(info.getRawUrl())) {
                return;
            }
            if (playerBinder == null) {
                Logger.debug("Adapter", "media player service binder is null");
                return;
            }

            String voiceFile = info.getFilePath();
            // A record whose voice was already converted and whose file still exists is played or
            // stopped directly by its key, with no download.
            if (!TextUtils.isEmpty(voiceFile) && new File(voiceFile).exists()) {
                playerBinder.stopOrPlay(voiceFile, voiceKey(info));
            } else {
                // filePath.raw
                // filePath.pcm
                // filePath.wav
                String filePath = context.getCacheDir() + File.separator + UUID.randomUUID();
                String rawPath = filePath + ".raw";
                String pcmPath = filePath + ".pcm";
                String wavPath = AppContext.getInstance().getDeviceController().getVoiceDirectory(context) + File.separator + UUID.randomUUID() + ".wav";
                RequestTask request = new RequestTask();
                request.callbacks.add(new RequestTask.TaskState() {
                    @Override
                    public void request(RequestTask request) {
                    }

                    @Override
                    public void response(RequestTask request) {
                        // The response converts the .pcm sibling of the download target; -1 means
                        // the conversion failed, and then nothing is saved and nothing plays.
                        long ret = VoiceConver.getInstance().convertPcm2Wav(pcmPath, wavPath, true, null);
                        Logger.debug("Adapter", String.format("convert voice(from: %s, to: %s) %s", pcmPath, wavPath, ret != -1 ? "succeed" : "failed"));
                        if (ret != -1) {
                            // The wav path is stored both in the controller and on the record, so
                            // a later tap finds the file and skips the download.
                            AppContext.getInstance().getDeviceController().updateChatFilePath(info, wavPath);
                            info.setFilePath(wavPath);
                            playerBinder.stopOrPlay(wavPath, voiceKey(info));
                        }
                    }
                });
                AppContext.getInstance().getDeviceController().downloadVoice(request, info, rawPath);
            }
        }

        private String voiceKey(DeviceChatInfo info) {
            // Concatenates a fixed prefix, the chat id and the raw URL. For example, chat 42 with
            // URL "u1" gives "device_chat42u1". The key names one recording for the player and for
            // the playing check.
            return "device_chat" + info.getChatId() + info.getRawUrl();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView timeView;
            private final TextView userNameView;
            private final TextView deviceNameView;
            private final TextView questionView;
            private final TextView answerView;
            private final ImageView userIconDecoration;
            private final ImageView deviceIconDecoration;
            private final ImageView deviceIconView;
            private final ImageView downloadStateView;
            private final ImageView voiceView;
            private FrameAnimator voiceAnimation;
            private FrameAnimator downloadAnimation;

            public ViewHolder(View p) {
                super(p);
                timeView = p.findViewById(R.id.tv_item_time);
                userNameView = p.findViewById(R.id.tv_item_user_name);
                deviceNameView = p.findViewById(R.id.tv_item_device_name);
                questionView = p.findViewById(R.id.tv_item_question);
                answerView = p.findViewById(R.id.tv_item_answer);
                userIconDecoration = p.findViewById(R.id.iv_item_user_icon_decoration);
                deviceIconDecoration = p.findViewById(R.id.iv_item_device_icon_decoration);
                deviceIconView = p.findViewById(R.id.iv_item_device_icon);
                downloadStateView = p.findViewById(R.id.iv_item_download_state);
                voiceView = p.findViewById(R.id.iv_item_voice);
                // Caps the question bubble at the screen width minus the size_115 dimension, so
                // long questions wrap instead of widening the row.
                questionView.setMaxWidth(p.getContext().getResources().getDisplayMetrics().widthPixels
                        - p.getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.ofText(timeView).textColor("text_color_5");
                SkinUtils.ofImage(userIconDecoration).image("ic_icon_decoration");
                SkinUtils.setBackgroundSelector(context, questionView, "bg_bubble_right", "bg_bubble_right_selected");
                SkinUtils.ofText(questionView).textColor("text_color_3");
                SkinUtils.ofText(userNameView).textColor("text_color_5");
                SkinUtils.ofText(deviceNameView).textColor("text_color_5");
                SkinUtils.ofText(answerView).textColor("text_color_3");
                SkinUtils.setBackgroundSelector(context, answerView, "bg_bubble_left", "bg_bubble_left_selected");
                SkinUtils.ofImage(deviceIconDecoration).image("ic_icon_decoration");
                // The animators are not final because each skin application rebuilds them with the
                // current skin's drawables.
                voiceAnimation = new FrameAnimator(voiceView, voiceIds, 400, null);
                downloadAnimation = new FrameAnimator(downloadStateView, "voice_download_loading", null);
            }
        }
    }
}
