/*
 * Shows the chat history of the current device as a list of question and answer rows, and a fixed
 * three-row introduction when no device id is set. Lifecycle and visibility callbacks start and
 * stop a handler-driven poll. Each PollTask run fetches the whole list when nothing is loaded yet,
 * otherwise only entries after the newest chat id, and reposts itself once its request finishes.
 * Swipe-to-refresh prepends entries older than the oldest id. chatList holds everything fetched,
 * and visibleChatList, which the adapter reads, is rebuilt from it after each change. Voice
 * playback goes through a bound MediaPlayService, whose local broadcasts drive the row animations.
 */
package com.telbetia.sr.mobile.ui.device.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.libicocodec.ICOUtil;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceChatInfo;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.AudioCodec;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class DeviceChatFragment extends HomeFragment {
    /**
     * Delay between the end of one poll request and the next run: PollTask reposts only from its
     * request's finish callback, so the 5000 ms gap is counted from completion, not from the start
     * of the request.
     */
    private static final long POLL_INTERVAL_MS = 5000;
    /**
     * Used both as the spin length of the refresh icon and as the delay before the icon is
     * clickable again, so it can't be tapped while it spins.
     */
    private static final long ANIMATION_DURATION_MS = 1500;

    /**
     * Every fetched entry, with the oldest at index 0 and the newest last: older pages are
     * inserted at the front and PollTask reads the last entry as the newest. The field is replaced
     * by a new list after each merge, so other code must not keep a reference to it.
     */
    private ArrayList<DeviceChatInfo> chatList = new ArrayList<>();
    /**
     * What the adapter shows. It is cleared and refilled in place by rebuildVisibleList, and
     * adapter positions index this list, not chatList.
     */
    private final ArrayList<DeviceChatInfo> visibleChatList = new ArrayList<>();
    private ViewGroup windowBg;
    protected TextView titleView;
    private ImageView bgTitleIcon;
    private ImageView refreshIcon;
    private RotateAnimation refreshAnimation;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Null until the service connects and again after it disconnects; playOrDownloadVoice checks
     * for null before any playback.
     */
    private MediaPlayService.MediaPlayBinder playerBinder;
    /**
     * Tag of the item the player last reported. It starts empty so the equals check in
     * onBindViewHolder works before any broadcast arrives.
     */
    private String playingTag = "";
    private String playingPath = "";
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Keeps the binder of MediaPlayService while the fragment is bound to it. Binding happens in
     * registerReceivers and unbinding in unregisterReceivers.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerBinder = (MediaPlayService.MediaPlayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerBinder = null;
        }
    };
    /**
     * Each player broadcast overwrites the tag, path and state, then redraws every row. Only the
     * row whose cache key equals the new tag and whose state is Started runs its voice animation.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playingPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            playerState = (MediaPlayService.MediaPlayerState)
                    intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            if (recyclerView != null) recyclerView.getAdapter().notifyDataSetChanged();
        }
    };
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. It runs both the poll task and the delayed re-enable of the refresh icon.
     */
    private final Handler handler = new Handler();
    /**
     * A single instance, so that stopPolling's removeCallbacks can find and cancel any pending
     * post.
     */
    private final PollTask pollTask = new PollTask();

    /**
     * Called from onCreateView, before onViewCreated applies the skin. It looks up the views, sets
     * the title from the "device_chat" config value, and attaches a fresh chat Adapter.
     * onDeviceIdChanged may later swap in the no-device adapter.
     */
    private void initViews(View root) {
        windowBg = root.findViewById(R.id.window_bg);
        initToolbar(root);
        titleView = root.findViewById(R.id.tv_toolbar_title);
        titleView.setText(
                AppManager.getInstance().getDeviceController().getConfigValue("device_chat"));
        titleView.setVisibility(View.VISIBLE);
        refreshIcon = root.findViewById(R.id.iv_refresh);
        refreshIcon.setOnClickListener(this::onRefreshIconClicked);
        // A single turn of 0 to 359 degrees about the icon's own centre (pivot 0.5, 0.5 relative
        // to itself), run once with a linear speed over 1500 ms.
        refreshAnimation = new RotateAnimation(
                0.0f, 359.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setDuration(ANIMATION_DURATION_MS);
        refreshAnimation.setRepeatCount(0);
        bgTitleIcon = root.findViewById(R.id.iv_bg_title);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(new Adapter());
    }

    /**
     * canScrollVertically(1) is false when nothing more lies below. It is also false for an empty
     * list or one shorter than the screen, so those cases count as being at the bottom.
     */
    private boolean isListAtBottom() {
        return !recyclerView.canScrollVertically(1);
    }

    private void enableRefreshIcon() {
        if (refreshIcon != null) refreshIcon.setClickable(true);
    }

    /**
     * The spin and the 1500 ms click lock apply even when the no-device adapter is shown. Only the
     * reload is skipped in that case.
     */
    private void onRefreshIconClicked(View view) {
        refreshIcon.startAnimation(refreshAnimation);
        refreshIcon.setClickable(false);
        handler.postDelayed(this::enableRefreshIcon, ANIMATION_DURATION_MS);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof NoDeviceAdapter) {
            return;
        }
        // startPolling cancels the pending run and posts one at once, so a manual refresh fetches
        // now and the 5 s timer restarts from this request.
        startPolling();
    }

    /**
     * With entries loaded, pulling down fetches the page before the oldest chat id. With none
     * loaded, it does a full load that shows errors. The spinner is cleared inside those callbacks
     * once their request finishes, and right here for the no-device list.
     */
    private void onSwipeRefresh() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof NoDeviceAdapter) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (chatList != null && !chatList.isEmpty()) {
            DeviceChatInfo oldestInfo = chatList.get(0);
            long chatId = oldestInfo.getChatId();
            loadOlderMessages(chatId);
        } else {
            BaseApiRequest request = new BaseApiRequest();
            loadLatestMessages(request, true);
        }
    }

    public static DeviceChatFragment newInstance() {
        return new DeviceChatFragment();
    }

    /**
     * Copies chatList in order and skips entries whose isPlaying() is true, which is how deleted
     * rows are hidden. For example, chatList [a, b(flagged), c] gives the visible list [a, c].
     */
    private void rebuildVisibleList() {
        visibleChatList.clear();
        for (DeviceChatInfo chatInfo : chatList) {
            if (!chatInfo.isPlaying()) visibleChatList.add(chatInfo);
        }
    }

    /**
     * The request comes from PollTask, which has already bound its own rescheduling task to it, so
     * both tasks run on the same completion. Only success, shown by retryCount 0, merges the new
     * entries; failures are silent so polling doesn't pop dialogs.
     */
    private void loadNewerMessages(long chatId, BaseApiRequest request) {
        request.maxRetries = 1;
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    // Read before the adapter is notified, because once rows are added below, the
                    // list is no longer at the bottom. The list then follows new messages only if
                    // the user was already watching the end.
                    boolean isAtBottom = isListAtBottom();
                    ArrayList<DeviceChatInfo> list = (ArrayList<DeviceChatInfo>)
                            request.extras.get("chat_list");
                    chatList.addAll(list);
                    // The LinkedHashSet drops entries equal under DeviceChatInfo's equals and
                    // keeps each first occurrence in place. This way entries the server returns
                    // again are not shown twice, and chat order is kept.
                    chatList = new ArrayList<>(new LinkedHashSet<>(chatList));
                    rebuildVisibleList();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (isAtBottom) scrollToBottom();
                }
            }
        });
        AppManager.getInstance().getDeviceController().loadLatestChats(request, chatId);
    }

    /**
     * Fetches entries before chatId and puts them at the front. Unlike the other loaders,
     * maxRetries is not set here, so the request's default applies.
     */
    private void loadOlderMessages(long chatId) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (request.retryCount == 0) {
                        ArrayList<DeviceChatInfo> list = (ArrayList<DeviceChatInfo>)
                                request.extras.get("chat_list");
                        chatList.addAll(0, list);
                        chatList = new ArrayList<>(new LinkedHashSet<>(chatList));
                        // The number of visible rows added is the visible size after the rebuild
                        // minus the size before. For example, 10 visible rows plus 5 fetched, one
                        // of them flagged, gives 14, so addedCount is 4.
                        int oldSize = visibleChatList.size();
                        rebuildVisibleList();
                        int addedCount = visibleChatList.size() - oldSize;
                        recyclerView.getAdapter().notifyDataSetChanged();
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Scrolling to position addedCount with offset 0 puts the row that was
                        // first before the load back at the top. The user stays where they were
                        // instead of jumping to the newly inserted rows.
                        layoutManager.scrollToPositionWithOffset(addedCount, 0);
                    } else {
                        // A finished request with a nonzero retryCount counts as failed. The hint
                        // dialog is given that count.
                        DialogUtil.showHintDialog((BaseActivity) getActivity(),
                                request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().loadEarlierChats(request, chatId);
    }

    /**
     * Replaces chatList with the server's list instead of merging it. The null checks are there
     * because the request can finish after onDestroyView, when releaseViews has nulled the views.
     * showError is false for polling and true for user or device-change loads.
     */
    private void loadLatestMessages(BaseApiRequest request, boolean showError) {
        request.maxRetries = 1;
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                    if (request.retryCount == 0) {
                        boolean isAtBottom = recyclerView != null && isListAtBottom();
                        // The returned list object itself becomes chatList, so later addAll calls
                        // change that object until the next merge replaces it.
                        chatList = (ArrayList<DeviceChatInfo>) request.extras.get("chat_list");
                        rebuildVisibleList();
                        if (recyclerView != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                            if (isAtBottom) scrollToBottom();
                        }
                    } else if (showError) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(),
                                request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().loadChats(request);
    }

    /**
     * Uses the adapter's item count, so it works for both the chat adapter and the fixed no-device
     * adapter. An empty list is left alone.
     */
    private void scrollToBottom() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int size = recyclerView.getAdapter().getItemCount();
        if (size != 0) {
            LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(recyclerView, size - 1, 1);
        }
    }

    /**
     * Removing first leaves at most one queued post of pollTask, however often start is called.
     */
    private void startPolling() {
        stopPolling();
        handler.post(pollTask);
    }

    /**
     * Called from onAttach and paired with unregisterReceivers in onDetach. BIND_AUTO_CREATE
     * creates the service if it isn't running, and playerBinder is set once onServiceConnected
     * fires.
     */
    private void registerReceivers(Context context) {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(context).registerReceiver(playerReceiver, filter);
        Intent serviceIntent = new Intent(context, MediaPlayService.class);
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopPolling() {
        handler.removeCallbacks(pollTask);
    }

    /**
     * Calls stopPlayback on the binder, if one is connected, before unbinding. Then it removes the
     * broadcast receiver and the service binding added in registerReceivers.
     */
    private void unregisterReceivers(Context context) {
        if (playerBinder != null) {
            playerBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(playerReceiver);
        context.unbindService(serviceConnection);
    }

    /**
     * Runs in onDestroyView. The request callbacks and loaders that may fire later test several of
     * these fields for null instead of touching destroyed views.
     */
    private void releaseViews() {
        swipeRefreshLayout = null;
        recyclerView = null;
        windowBg = null;
        titleView = null;
        bgTitleIcon = null;
        refreshIcon = null;
    }

    /**
     * The window background and title image depend on whether the current device id has text.
     * Ending with a full rebind makes every visible holder reapply its skin in onBindViewHolder.
     * Before the view exists, getView is null and nothing happens.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View root = getView();
        if (root == null) return;
        if (DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            ViewStyles.setSimpleBackground(windowBg, "color_4");
            ViewStyles.setImageFromResource(root.getContext(), bgTitleIcon, "ic_bg_saying");
        } else {
            ViewStyles.loadBackgroundImage(getContext(), windowBg, "ic_bg_saying_nodevice");
            ViewStyles.setImageFromResource(root.getContext(), bgTitleIcon, null);
        }
        ViewStyles.setTextColorStyle(titleView, "text_color_6");
        ViewStyles.setImageFromResource(getContext(), refreshIcon, "ic_saying_refresh");
        ViewStyles.setTextColorStyle((TextView) root.findViewById(R.id.tv_hint), "text_color_6");
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so each one reloads the current device's nickname and avatar.
     */
    @Override
    protected void onDeviceInfoChanged(Device device) {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * When a device id is set, the old entries are cleared, a fresh chat Adapter replaces whatever
     * was shown, and a full load runs. When it is empty, polling stops and the fixed no-device
     * rows are shown.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        titleView.setText(
                AppManager.getInstance().getDeviceController().getConfigValue("device_chat"));
        if (DeviceController.hasText(deviceId)) {
            ViewStyles.setSimpleBackground(windowBg, "color_4");
            ViewStyles.setImageFromResource(getContext(), bgTitleIcon, "ic_bg_saying");
            // Clearing before the reload keeps the previous device's entries off screen. It also
            // makes the next PollTask run take its full-load branch.
            chatList.clear();
            rebuildVisibleList();
            if (recyclerView != null) {
                recyclerView.setAdapter(new Adapter());
            }
            BaseApiRequest request = new BaseApiRequest();
            loadLatestMessages(request, true);
            // The same test onResume uses, so a paused or hidden page loads once but does not keep
            // polling.
            if (isResumed() && getUserVisibleHint()) {
                startPolling();
            }
        } else {
            ViewStyles.loadBackgroundImage(getContext(), windowBg, "ic_bg_saying_nodevice");
            ViewStyles.setImageFromResource(getContext(), bgTitleIcon, null);
            stopPolling();
            if (recyclerView != null) {
                recyclerView.setAdapter(new NoDeviceAdapter());
                // This check runs after the adapter swap, so it applies to the three no-device
                // rows.
                boolean isAtBottom = isListAtBottom();
                if (isAtBottom) scrollToBottom();
            }
        }
    }

    /**
     * Reloads the title from the "device_chat" config value and rebinds the rows so they pick up
     * the new configuration.
     */
    @Override
    protected void onDeviceConfigChanged() {
        titleView.setText(
                AppManager.getInstance().getDeviceController().getConfigValue("device_chat"));
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * These notifications need no work on this page.
     */
    @Override
    protected void onConfigStateChanged() {
    }

    @Override
    protected void onOperationConfigChanged() {
    }

    /**
     * Registration is tied to attach and detach, not to the view, so the player binding outlives
     * view recreation.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        registerReceivers(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterReceivers(getContext());
    }

    /**
     * onSkinChanged returns early while getView is null. This is the first point where it styles
     * the views created in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSkinChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_chat, container, false);
        initViews(root);
        return root;
    }

    /**
     * The view references are dropped before super, so later callbacks see null rather than views
     * from a destroyed hierarchy.
     */
    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    /**
     * Polls only when a device id is set and the page is marked visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DeviceController.hasText(
                AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            if (getUserVisibleHint()) {
                startPolling();
            }
        }
    }

    /**
     * Every pause cancels the queued poll; onResume or setUserVisibleHint starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    /**
     * A visible hint of true starts polling if a device id is set, and false always stops it.
     * Together with onResume and onPause, this ties polling to both the page being shown and the
     * fragment being resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                startPolling();
            }
        } else {
            stopPolling();
        }
    }

    /**
     * Each run makes one request and binds a task that reposts this runnable 5000 ms after the
     * request finishes, whether it succeeded or failed. The same request is then handed to a
     * loader, which binds its own result handling to it.
     */
    private class PollTask implements Runnable {
        @Override
        public void run() {
            BaseApiRequest request = new BaseApiRequest();
            request.bindToFragment(DeviceChatFragment.this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished()) {
                        handler.postDelayed(pollTask, POLL_INTERVAL_MS);
                    }
                }
            });
            // With nothing loaded, it does a full load without error dialogs. Otherwise it asks
            // only for entries after the newest chat id, the last element of chatList.
            if (chatList.isEmpty()) {
                loadLatestMessages(request, false);
            } else {
                DeviceChatInfo newestInfo = chatList.get(chatList.size() - 1);
                long chatId = newestInfo.getChatId();
                loadNewerMessages(chatId, request);
            }
        }
    }

    /**
     * Binds visibleChatList rows: time, question bubble, answer bubble with styled links, voice
     * icon and download state. Tapping the question plays its voice, and a long press on either
     * bubble opens a copy or delete menu.
     */
    protected class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        /**
         * Frames for the voice animation in the order 03, 01, 02. Frame 03 is also the still image
         * shown on a row that is not playing.
         */
        private final ArrayList<Integer> voiceResIds = new ArrayList<>();

        public Adapter() {
            voiceResIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_03"));
            voiceResIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_01"));
            voiceResIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_02"));
        }

        /**
         * The tag given to the player and compared with playingTag to find the playing row. For
         * example, chat id 42 with raw URL "u" gives "device_chat42u".
         */
        private String cacheKey(DeviceChatInfo info) {
            return "device_chat" + info.getChatId() + info.getRawUrl();
        }

        /**
         * Null or empty text shows the ellipsis string. Otherwise the HTML is parsed in legacy
         * mode, and a leading bracket tag and app-scheme links are restyled on the resulting
         * spannable.
         */
        private CharSequence buildAnswerText(String text) {
            if (text == null || text.isEmpty()) return getString(R.string.ellipsis);
            Spannable spanText = new SpannableString(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // A leading "[...]" tag is highlighted
            String shown = spanText.toString();
            // Matches only when the text starts with '[' and a ']' follows on the first line. The
            // span runs from that '[' at index 0 to the first ']' inclusive, so "[Tip] hi" colours
            // characters 0 to 4.
            if (shown.matches("^\\[.*][\\s\\S]*$")) {
                int start = shown.indexOf('[');
                int end = shown.indexOf(']');
                int color = AppManager.getInstance().getDataManager().getColor("text_color_2");
                spanText.setSpan(new ForegroundColorSpan(color), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Links with the app's own scheme are replaced by clickable spans that open in-app pages or the browser
            URLSpan[] spans = spanText.getSpans(0, spanText.length(), URLSpan.class);
            // The spans are collected before the loop, so removing and adding spans inside it
            // doesn't change what is iterated.
            for (URLSpan span : spans) {
                String url = span.getURL();
                if (TextUtils.isEmpty(url)) continue;
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Links with any other scheme keep their original URLSpan and its default
                // handling.
                if (!TextUtils.equals(scheme, "tchpp")) continue;
                int start = spanText.getSpanStart(span);
                int end = spanText.getSpanEnd(span);
                // The new span reuses the old span's start, end and flags, so it covers exactly
                // the same text.
                int flags = spanText.getSpanFlags(span);
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent;
                        // For host "open_url_out_of_app", the "url" query parameter is opened with
                        // ACTION_VIEW in the browsable category. Component and selector are
                        // cleared so the system chooses the handler. A missing or empty parameter
                        // makes the tap do nothing.
                        if (Objects.equals(uri.getHost(), "open_url_out_of_app")) {
                            String urlParam = uri.getQueryParameter("url");
                            if (TextUtils.isEmpty(urlParam)) return;
                            Uri uriParam = Uri.parse(urlParam);
                            intent = new Intent(Intent.ACTION_VIEW, uriParam);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                        } else {
                            // Any other host becomes an implicit intent with the app's START
                            // action, limited to this package, carrying the full URI as data. Each
                            // query parameter is copied as a string extra; for example, a link
                            // with ?id=7 adds extra "id" = "7".
                            intent = new Intent("com.telbetia.sr.mobile.action.activity.START");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setPackage(widget.getContext().getPackageName());
                            intent.setData(uri);
                            Set<String> queries = uri.getQueryParameterNames();
                            for (String query : queries) {
                                intent.putExtra(query, uri.getQueryParameter(query));
                            }
                        }
                        // Any exception from startActivity, such as having no matching activity,
                        // is ignored, so the tap simply has no effect.
                        try {
                            widget.getContext().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(AppManager.getInstance().getDataManager().getColor("text_color_2"));
                        ds.setUnderlineText(true);
                    }
                }, start, end, flags);
                // Removing the original URLSpan leaves only the new clickable span on that range.
                spanText.removeSpan(span);
            }
            return spanText;
        }

        /**
         * Set as the question bubble's click listener, so tapping a question plays or downloads
         * its voice.
         */
        private void onVoiceClicked(DeviceChatInfo info, View view) {
            playOrDownloadVoice(view.getContext(), info);
        }

        /**
         * Copies whatever the holder's question view is showing at that moment, as plain-text clip
         * data. If no clipboard service is available, the unknown-error message is shown instead.
         */
        private void copyQuestion(ViewHolder holder, Dialog dialog, View view,
                                  ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager != null) {
                ClipData clipData = ClipData.newPlainText(null, holder.questionView.getText());
                manager.setPrimaryClip(clipData);
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.already_copy));
            } else {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_unknown));
            }
        }

        private void deleteQuestion(DeviceChatInfo info, Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            // The row is only flagged and hidden after deleteChatInfo reports success. On failure
            // the list is left unchanged and an error is shown.
            if (AppManager.getInstance().getDeviceController().deleteChatInfo(info)) {
                // Entries are flagged, not removed, so a deleted entry stays in chatList and can
                // still serve as the oldest or newest anchor for later loads.
                info.setPlaying(true);
                rebuildVisibleList();
                notifyDataSetChanged();
            } else DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_database));
        }

        /**
         * Returning true consumes the long press, so the bubble's click listener does not also
         * fire. The menu can be cancelled and has two items, copy and delete.
         */
        private boolean showQuestionMenu(ViewHolder holder, DeviceChatInfo info, View view) {
            ArrayList<ListDialog.NewSimpleAdapter.TextItem> itemList = new ArrayList<>();
            itemList.add(new ListDialog.NewSimpleAdapter.TextItem(
                    view.getContext().getString(R.string.copy), (dialog, item1, item2)
                    -> copyQuestion(holder, dialog, item1, item2)));
            itemList.add(new ListDialog.NewSimpleAdapter.TextItem(
                    view.getContext().getString(R.string.delete), (dialog, item1, item2)
                    -> deleteQuestion(info, dialog, item1, item2)));
            new ListDialog.Builder(view.getContext())
                    .setLayoutManager(new LinearLayoutManager(view.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(view.getContext(),
                            RecyclerView.VERTICAL, false, false))
                    .setAdapter(new ListDialog.NewSimpleAdapter(itemList))
                    .setCancelable(true)
                    .show();
            return true;
        }

        /**
         * Works like copyQuestion but takes the answer view's displayed text, which is the
         * HTML-rendered version, not the raw answer string.
         */
        private void copyAnswer(ViewHolder holder, Dialog dialog, View view,
                                ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager != null) {
                ClipData clipData = ClipData.newPlainText(null, holder.answerView.getText());
                manager.setPrimaryClip(clipData);
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.already_copy));
            } else {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_unknown));
            }
        }

        /**
         * Question and answer belong to the same DeviceChatInfo, so deleting from either bubble
         * hides the whole row.
         */
        private void deleteAnswer(DeviceChatInfo info, Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            if (AppManager.getInstance().getDeviceController().deleteChatInfo(info)) {
                info.setPlaying(true);
                rebuildVisibleList();
                notifyDataSetChanged();
            } else DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_database));
        }

        /**
         * Same menu as showQuestionMenu, but its copy and delete act on the answer bubble.
         */
        private boolean showAnswerMenu(ViewHolder holder, DeviceChatInfo info, View view) {
            ArrayList<ListDialog.NewSimpleAdapter.TextItem> itemList = new ArrayList<>();
            itemList.add(new ListDialog.NewSimpleAdapter.TextItem(
                    view.getContext().getString(R.string.copy), (dialog, item1, item2)
                    -> copyAnswer(holder, dialog, item1, item2)));
            itemList.add(new ListDialog.NewSimpleAdapter.TextItem(
                    view.getContext().getString(R.string.delete), (dialog, item1, item2)
                    -> deleteAnswer(info, dialog, item1, item2)));
            new ListDialog.Builder(view.getContext())
                    .setLayoutManager(new LinearLayoutManager(view.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(view.getContext(),
                            RecyclerView.VERTICAL, false, false))
                    .setAdapter(new ListDialog.NewSimpleAdapter(itemList))
                    .setCancelable(true)
                    .show();
            return true;
        }

        /**
         * A row without a raw URL is ignored, and a missing binder only logs. If the stored local
         * path names an existing file, playOrStop toggles it under the row's cache key. Otherwise
         * the audio is downloaded, converted if needed, saved on the entry, and played.
         */
        private void playOrDownloadVoice(Context context, DeviceChatInfo info) {
            if (TextUtils.isEmpty(info.getRawUrl())) return;
            if (playerBinder == null) {
                AppLog.error("Adapter", "media player service binder is null");
                return;
            }
            String playPath = info.getLocalText();
            if (!TextUtils.isEmpty(playPath) && new File(playPath).exists()) {
                playerBinder.playOrStop(playPath, cacheKey(info));
            } else {
                // Despite its name, this is a random file-name prefix inside the app cache. The
                // .raw and .pcm temporaries share it, while the .wav and .mp3 targets get their
                // own random names in the device directory.
                String cacheDir = context.getCacheDir() + File.separator + UUID.randomUUID();
                String local = cacheDir + ".raw";
                String pcm = cacheDir + ".pcm";
                String wav = AppManager.getInstance().getDeviceController().getDeviceDir(context)
                        + File.separator + UUID.randomUUID() + ".wav";
                String mp3 = AppManager.getInstance().getDeviceController().getDeviceDir(context)
                        + File.separator + UUID.randomUUID() + ".mp3";
                String deviceType = DeviceController.extractDeviceType(
                        AppManager.getInstance().getDeviceController().getCurrentDeviceId());
                String codec = AppManager.getInstance().getDeviceController().getVoiceFormat(deviceType);
                // The codec comes from the type extracted from the current device id. An mp3 codec
                // downloads straight to the final file; other codecs download to the raw temporary
                // for conversion.
                String destPath = CommonUtils.isEqualSafe(codec, "mp3") ? mp3 : local;
                BaseApiRequest request = new BaseApiRequest();
                request.bindToFragment(DeviceChatFragment.this, new PendingTask() {
                    @Override
                    public void doWork() {
                        // While the request is in the Getting state, the entry is marked
                        // DownLoading and its row redrawn so the loading animation shows.
                        if (request.state == OurRequest.ResRequestState.Getting) {
                            info.setState(DeviceChatInfo.State.DownLoading);
                            notifyItemChanged(chatList.indexOf(info));
                        } else if (request.isFinished()) {
                            // retryCount 0 means success here, as with the other requests.
                            if (request.retryCount == 0) {
                                if (CommonUtils.isEqualSafe(codec, "mp3")) {
                                    info.setLocalText(mp3);
                                    info.setState(DeviceChatInfo.State.DownSucceed);
                                    playerBinder.playPath(mp3, cacheKey(info));
                                } else {
                                    // Raw audio is decoded to PCM, then wrapped as WAV for playback
                                    if (codec.equals("speex")) AudioCodec.decodeFile(local, pcm);
                                    else ICOUtil.decode(local, pcm);
                                    // The PCM is wrapped as WAV, and both temporary files are then
                                    // deleted, so only the WAV remains.
                                    AudioFileUtils.pcmToWavDefault(pcm, wav);
                                    new File(local).delete();
                                    new File(pcm).delete();
                                    // Saving the WAV path lets the next tap find an existing file
                                    // and play it without downloading again.
                                    info.setLocalText(wav);
                                    info.setState(DeviceChatInfo.State.DownSucceed);
                                    playerBinder.playPath(wav, cacheKey(info));
                                }
                            } else {
                                // On failure, the fail icon is shown. No local path was stored, so
                                // the next tap downloads again.
                                info.setState(DeviceChatInfo.State.DownFailed);
                            }
                            notifyItemChanged(chatList.indexOf(info));
                        }
                    }
                });
                // The file is written to destPath, which is the mp3 target or the raw temporary
                // chosen above.
                AppManager.getInstance().getDeviceController().downloadFile(request, info, destPath);
            }
        }

        /**
         * Null or empty text becomes the ellipsis string, so a bubble is never blank.
         */
        private String textOrEllipsis(String text) {
            return (text == null || text.isEmpty()) ? getString(R.string.ellipsis) : text;
        }

        @Override
        public int getItemCount() {
            return visibleChatList.size();
        }

        /**
         * Skin is reapplied on every bind, which is how the skin, device and config callbacks
         * update rows through notifyDataSetChanged. Every row shows the current device's nickname
         * and avatar; Glide loads getDisplayName() as the image source with a circle crop and
         * placeholder.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            Device currentDevice = AppManager.getInstance().getDeviceController().getCurrentDevice();
            holder.deviceNameView.setText(currentDevice.getBindNickname());
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(currentDevice.getDisplayName())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                    .into(holder.deviceIcon);
            DeviceChatInfo info = visibleChatList.get(position);
            holder.timeView.setText(info.getTime());
            holder.questionView.setText(textOrEllipsis(info.getRawText()));
            // LinkMovementMethod is needed so the clickable spans made by buildAnswerText receive
            // taps.
            holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.answerView.setText(buildAnswerText(info.getAnswerText()));
            // The listeners are set on every bind, so a recycled holder acts on its current entry,
            // not one it showed before.
            holder.questionView.setOnClickListener(v -> onVoiceClicked(info, v));
            if (!TextUtils.isEmpty(info.getRawUrl())) {
                holder.voiceIcon.setVisibility(View.VISIBLE);
                // Only the row whose key equals the last broadcast tag while the player state is
                // Started animates. Every other row with audio stops its animator and shows the
                // still frame.
                if (playingTag.equals(cacheKey(info))
                        && playerState == MediaPlayService.MediaPlayerState.Started) {
                    holder.voiceAnimator.start();
                } else {
                    holder.voiceAnimator.stop();
                    ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.voiceIcon,
                            "ic_voice_right_03");
                }
            } else {
                holder.voiceIcon.setVisibility(View.GONE);
            }
            // DownLoading shows the loading animation and DownFailed shows the fail icon. Any
            // other state hides the icon and stops the animator.
            if (info.getState() == DeviceChatInfo.State.DownLoading) {
                holder.downloadAnimator.start();
                holder.downloadStateIcon.setVisibility(View.VISIBLE);
            } else if (info.getState() == DeviceChatInfo.State.DownFailed) {
                holder.downloadAnimator.stop();
                holder.downloadStateIcon.setImageResource(R.drawable.common_ic_download_voice_fail);
                holder.downloadStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadStateIcon.setVisibility(View.GONE);
                holder.downloadAnimator.stop();
            }
            // Long presses open the copy or delete menus, bound to this holder and entry.
            holder.questionView.setOnLongClickListener(view -> showQuestionMenu(holder, info, view));
            holder.answerView.setOnLongClickListener(view -> showAnswerMenu(holder, info, view));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_chat, parent, false));
        }

        /**
         * Holds one chat row's views. Its two animators are rebuilt in onSkinChanged, which is why
         * those fields are not final.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeView;
            private final TextView userNameView;
            private final TextView deviceNameView;
            private final TextView questionView;
            private final TextView answerView;
            private final ImageView userIconDecoration;
            private final ImageView deviceIconDecoration;
            private final ImageView deviceIcon;
            private final ImageView downloadStateIcon;
            private final ImageView voiceIcon;
            private FrameAnimator voiceAnimator;
            private FrameAnimator downloadAnimator;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(timeView).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(userIconDecoration).loadImage("ic_icon_decoration");
                ViewStyles.setPressedBackground(context, questionView, "bg_bubble_right",
                        "bg_bubble_right_selected");
                ViewStyles.textBuilder(questionView).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(userNameView).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(deviceNameView).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(answerView).setTextColorByName("text_color_3");
                ViewStyles.setPressedBackground(context, answerView, "bg_bubble_left",
                        "bg_bubble_left_selected");
                ViewStyles.imageBuilder(deviceIconDecoration).loadImage("ic_icon_decoration");
                // The voice animator cycles the three frames from voiceResIds on voiceIcon, and
                // the download animator uses the "voice_download_loading" resource on the state
                // icon.
                voiceAnimator = new FrameAnimator(voiceIcon, voiceResIds, 400, null);
                downloadAnimator = new FrameAnimator(downloadStateIcon, "voice_download_loading", null);
            }

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.tv_item_time);
                userNameView = itemView.findViewById(R.id.tv_item_user_name);
                deviceNameView = itemView.findViewById(R.id.tv_item_device_name);
                questionView = itemView.findViewById(R.id.tv_item_question);
                answerView = itemView.findViewById(R.id.tv_item_answer);
                userIconDecoration = itemView.findViewById(R.id.iv_item_user_icon_decoration);
                deviceIconDecoration = itemView.findViewById(R.id.iv_item_device_icon_decoration);
                deviceIcon = itemView.findViewById(R.id.iv_item_device_icon);
                downloadStateIcon = itemView.findViewById(R.id.iv_item_download_state);
                voiceIcon = itemView.findViewById(R.id.iv_item_voice);
                // The question bubble's maximum width is the screen width minus the size_115
                // dimension. For example, a 1080 px screen and a 345 px dimension allow 735 px.
                questionView.setMaxWidth(itemView.getContext().getResources().getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
            }
        }
    }

    /**
     * Shown in place of the chat list when no device id is set. It has three fixed rows: a
     * greeting, a list of sample requests, and a row whose link opens device connection.
     */
    private static class NoDeviceAdapter extends RecyclerView.Adapter<NoDeviceAdapter.NoDeviceViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull NoDeviceViewHolder holder, int position) {
            holder.updateSkin();
            // The position picks the text. Positions 0 to 2 are the only ones bound, matching
            // getItemCount.
            switch (position) {
                case 0: {
                    holder.answerView.setText("地球人，你好呀！我是蛋蛋！");
                }
                break;
                case 1: {
                    SpannableString spanText = new SpannableString("我来自阿尔法星球，本领非常强大哟！你可以对我说：\n" +
                            "·给我讲个故事。\n" +
                            "·我想听儿歌。\n" +
                            "·背诵《三字经》。\n" +
                            "·黄河入海流的出处。\n" +
                            "·皆大欢喜是什么意思？\n" +
                            "·提醒我每天7点起床。\n" +
                            "·为什么长颈鹿的脖子这么长？\n" +
                            "……");
                    // Characters from index 24 to the end are bold, and the first 24 keep the
                    // normal weight.
                    spanText.setSpan(new StyleSpan(Typeface.BOLD), 24, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.answerView.setText(spanText);
                    break;
                }
                case 2: {
                    SpannableString spanText = new SpannableString("还有更多有趣的黑科技等你探索哟！赶紧点击 连接设备，绑定蛋蛋吧！");
                    // Characters 20 to 24 (end index 25 is exclusive) become a link. It reports
                    // the "click_add_device_from_device_chat" event, then opens
                    // DeviceConnectSelectTypeActivity.
                    spanText.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            CommonUtils.reportDeviceHomeFunctionClick("click_add_device_from_device_chat");
                            Intent intent = new Intent(widget.getContext(), DeviceConnectSelectTypeActivity.class);
                            widget.getContext().startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(AppManager.getInstance().getDataManager().getColor("text_color_2"));
                            ds.setUnderlineText(false);
                        }
                    }, 20, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The movement method is needed for the span above to receive taps.
                    holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.answerView.setText(spanText);
                }
                break;
            }
        }

        @NonNull
        @Override
        public NoDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NoDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_chat_no_device, parent, false));
        }

        @Override
        public int getItemCount() {
            // Always three rows, matching the three cases in onBindViewHolder.
            return 3;
        }

        /**
         * Needs only the device name and answer views. Skin updates recolour both and set the
         * answer's pressed bubble background.
         */
        private static class NoDeviceViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView deviceNameView;
            private final TextView answerView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(deviceNameView, "text_color_6");
                ViewStyles.setTextColorStyle(answerView, "text_color_3");
                ViewStyles.setPressedBackground(context, answerView, "bg_bubble_left",
                        "bg_bubble_left_selected");
            }

            private NoDeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                deviceNameView = itemView.findViewById(R.id.tv_item_device_name);
                answerView = itemView.findViewById(R.id.tv_item_answer);
            }
        }
    }
}
