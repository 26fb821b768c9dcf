/*
 * Shows the current device's chat records as question and answer bubbles, pages through them with
 * a bound media player service and a polling Runnable, and shows a fixed three-bubble intro list
 * when the device id is not valid. Attaching registers a local broadcast receiver and binds
 * MediaPlayService, and detaching undoes both. Resume, visibility changes and the refresh button
 * post ChatRefreshTask, which loads either the latest page or the records after the newest one
 * held. Pull-to-refresh loads records before the oldest one. The adapter renders visibleChats, the
 * records of allChats not flagged checked, and plays or downloads a record's voice on tap.
 */
package com.iflytek.hi_panda_parent.ui.device.chat;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceChatInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.home.HomeFragment;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.obsalin.android.common.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class DeviceChatFragment extends HomeFragment {
    /**
     * One value sets both how long the refresh button stays disabled and how long its single
     * rotation takes, so the button becomes clickable again as the spin ends.
     */
    private static final long refreshDelayMs = 1500;
    private static final long pollIntervalMs = 5000;
    SwipeRefreshLayout refreshLayout;

    protected TextView titleView;
    private ImageView refreshButton;
    RecyclerView recyclerView;
    /**
     * Holds every loaded record, including ones deleted here. The paging code reads the first
     * element as the oldest and the last as the newest, so the list has to stay in that order.
     */
    ArrayList<DeviceChatInfo> allChats = new ArrayList<>();
    /**
     * The adapter renders only this list. refreshVisibleChats rebuilds it, and it must be rebuilt
     * after any change to allChats or to a record's checked flag.
     */
    ArrayList<DeviceChatInfo> visibleChats = new ArrayList<>();

    /**
     * onBindViewHolder compares this against buildVoiceKey for each row, and together with
     * playerState it decides which single row runs the voice animation.
     */
    String playingKey = "";
    String pendingKey = "";
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    MediaPlayService.LocalBinder mediaBinder;
    private ServiceConnection serviceConnection = new MediaServiceConnection(this);
    private BroadcastReceiver receiver = new MediaPlayReceiver(this);
    /**
     * Bound to the looper of the thread that builds the fragment. The polling task and the delayed
     * button unlock both run on it.
     */
    Handler handler = new Handler();
    ChatRefreshTask refreshTask = new ChatRefreshTask();

    private RotateAnimation refreshAnimation;
    private ImageView titleBgView;
    private ViewGroup bgContainer;

    /**
     * canScrollVertically(1) is false once the list cannot move further down. That happens when
     * the last row is fully shown or when the content is shorter than the view.
     */
    final boolean isAtBottom()
    {
        boolean up = recyclerView.canScrollVertically(1);
        return !up;
    }

    final void scrollToBottom()
    {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }

        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }

        // Targets the last index. With 5 items, for example, it snaps to position 4.
        LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(recyclerView, count - 1, LinearLayoutManager.VERTICAL);
    }

    /**
     * Keeps the order of allChats and drops flagged records. For example, A, B, C with B checked
     * becomes A, C.
     */
    final void refreshVisibleChats()
    {
        visibleChats.clear();

        for (DeviceChatInfo chat : allChats) {
            if (!chat.isChecked()) {
                visibleChats.add(chat);
            }
        }
    }

    /**
     *  静态初始化
     *
     * @return fragment
     */
    public static DeviceChatFragment newInstance() {
        return new DeviceChatFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unbindMediaService in onDetach, so the receiver and the service binding are
        // set up once for each attach.
        bindMediaService(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unbindMediaService(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes the queued refresh so no loads run while the fragment is paused.
        stopPolling();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling needs both a valid device id and the user-visible hint. A fragment that resumes
        // while hidden stays idle until setUserVisibleHint(true).
        if (DeviceUtil.isDeviceIdValid(AppContext.getInstance().getDeviceController().getCurrentDeviceId()) && getUserVisibleHint()) {
            startPolling();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_device_chat, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skinning runs here rather than in onCreateView because onSkinReloaded returns early
        // until getView() is non-null.
        onSkinReloaded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visibility toggles polling on its own. Hiding always stops it, and showing restarts it
        // only for a valid device id.
        if (isVisibleToUser) {
            if (DeviceUtil.isDeviceIdValid(AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
                startPolling();
            }
        } else {
            stopPolling();
        }
    }

    public void startPolling() {
        // Removing pending posts first leaves at most one queued run however often this is called.
        // The new run then executes on the next pass of the handler's loop.
        stopPolling();
        handler.post(refreshTask);
    }

    public void stopPolling() {
        handler.removeCallbacks(refreshTask);
    }

    private void initViews(View view) {
        bgContainer = view.findViewById(R.id.window_bg);
        initToolbar(view);

        titleView = view.findViewById(R.id.tv_toolbar_title);
        titleView.setText(AppContext.getInstance().getDeviceController().getDeviceString("device_chat"));
        titleView.setVisibility(View.VISIBLE);

        refreshButton = view.findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener( v-> {
            // The spin and the 1500 ms lock happen even when the intro list is shown, as visual
            // feedback.
            refreshButton.startAnimation(refreshAnimation);

            refreshButton.setClickable(false);
            handler.postDelayed(()-> refreshButton.setClickable(true), refreshDelayMs);

            // With the intro adapter there is no device to query, so no request is made.
            if (recyclerView.getAdapter() instanceof IntroAdapter) {
                return;
            }

            startPolling();
        });

        refreshAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setDuration(refreshDelayMs);
        refreshAnimation.setRepeatCount(0);

        titleBgView = view.findViewById(R.id.iv_bg_title);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(() -> {
            if (recyclerView.getAdapter() instanceof IntroAdapter) {
                // Nothing loads for the intro list, so the spinner is stopped at once instead of
                // waiting for a callback.
                refreshLayout.setRefreshing(false);
                return;
            }
            // With no records yet, the latest page is fetched with a failure tip. Otherwise
            // records older than allChats.get(0), the oldest held, are requested.
            if (allChats == null || allChats.isEmpty()) {
                loadLatestChats(new RequestTask(), true);
            } else {
                loadHistoryBefore(allChats.get(0).getChatId());
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter starts empty because visibleChats is empty until a load fills allChats.
        recyclerView.setAdapter(new Adapter());
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        View view = getView();
        if (view == null) {
            return;
        }

        // A valid device gets a plain colour background with a title image. Without one, the intro
        // background image is used and the title image is cleared.
        if (DeviceUtil.isDeviceIdValid(AppContext.getInstance().getDeviceController().getCurrentDeviceId())) {
            SkinUtils.setBackgroundColor(bgContainer, "color_4");
            SkinUtils.setDrawable(view.getContext(), titleBgView, "ic_bg_saying");
        } else {
            SkinUtils.setDrawable(getContext(), bgContainer, "ic_bg_saying_nodevice");
            SkinUtils.setDrawable(view.getContext(), titleBgView, (String) null);
        }

        SkinUtils.setTextColor(titleView, "text_color_6");
        SkinUtils.setDrawable(getContext(), refreshButton, "ic_saying_refresh");

        TextView hintView = view.findViewById(R.id.tv_hint);
        SkinUtils.setTextColor(hintView, "text_color_6");

        SkinUtils.setSwipeRefreshSkin(refreshLayout);

        // Rebinds every row so each holder reapplies the new skin.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void unbindMediaService(Context context)
    {
        // Pauses playback before the receiver and binding go away, so a voice does not keep
        // playing after the fragment detaches.
        if (mediaBinder != null) {
            mediaBinder.pause();
        }

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.unregisterReceiver(receiver);

        context.unbindService(serviceConnection);
    }

    private void bindMediaService(Context context)
    {
        // The receiver is registered before the bind so that player broadcasts sent once the
        // service connects are not missed.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(receiver, filter);

        Intent intent = new Intent(context, MediaPlayService.class);
        // BIND_AUTO_CREATE starts the service if needed. mediaBinder stays null until
        // serviceConnection receives the binder, and playVoice ignores taps until then.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void registerSkinReceiver()
    {
        // Only reloads the title text and rebinds the rows. Nothing is registered here.
        titleView.setText(AppContext.getInstance().getDeviceController().getDeviceString("device_chat"));
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void unregisterSkinReceiver()
    {

    }

    @Override
    protected void onDeviceIdChanged(String v)
    {
        if (DeviceUtil.isDeviceIdValid(v)) {
            SkinUtils.setBackgroundColor(bgContainer, "color_4");
            SkinUtils.setDrawable(getContext(), titleBgView, "ic_bg_saying");

            // Drops the previous device's records and swaps in a fresh adapter, so old rows never
            // show and paging ids start over for the new device.
            allChats.clear();
            refreshVisibleChats();
            if (recyclerView != null) {
                recyclerView.setAdapter(new Adapter());
            }
            // The first page is fetched straight away with a failure tip. Repeated polling starts
            // only if the fragment is resumed and visible, the same rule onResume uses.
            loadLatestChats(new RequestTask(), true);

            if (isResumed() && getUserVisibleHint()) {
                startPolling();
            }
        } else {
            SkinUtils.setDrawable(getContext(), bgContainer, "ic_bg_saying_nodevice");
            SkinUtils.setDrawable(getContext(), titleBgView, (String) null);

            // Without a valid device, polling stops and the intro list replaces the chat adapter.
            stopPolling();
            if (recyclerView != null) {
                recyclerView.setAdapter(new IntroAdapter());

                // Keeps the view pinned to the bottom if it was already there before the swap.
                if (isAtBottom()) {
                    scrollToBottom();
                }
            }
        }
    }

    @Override
    protected void onDeviceChanged(DeviceInfo device)
    {
        // Every row shows the current device's name and avatar, so all rows are rebound when the
        // device changes.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDeviceInfoChanged()
    {
    }

    protected class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder>
    {
        /**
         * Holds three frame ids in the order 03, 01, 02 for the voice animator. ic_voice_right_03
         * also serves as the still image when a row is not playing.
         */
        private ArrayList<Integer> iconResIds = new ArrayList<>();

        public Adapter()
        {
            iconResIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_03"));
            iconResIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_01"));
            iconResIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_02"));
        }
        
        @Override
        public int getItemCount()
        {
            // Guards against a null list so the adapter reports zero rows.
            return visibleChats == null ? 0 : visibleChats.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_chat, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position)
        {
            holder.updateSkin();
            DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
            // Name and avatar come from the current device, not from the record, so they match on
            // every row. Glide crops the avatar to a circle and shows the placeholder until it
            // loads.
            holder.deviceNameView.setText(deviceInfo.getName());
            Glide.with(holder.itemView.getContext()).asBitmap().load(deviceInfo.getAvatarUrl()).
                    transform(new CircleCrop()).placeholder(R.drawable.common_ic_headimage_alphaegg).into(holder.deviceIconView);

            DeviceChatInfo info = visibleChats.get(position);
            holder.timeView.setText(info.getTime());
            // An empty or null question is shown as the ellipsis string.
            holder.questionView.setText(ellipsisIfEmpty(info.getRawText()));
            // The movement method makes links inside the formatted answer respond to taps.
            holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.answerView.setText(formatAnswer(info.getAnswerText()));

            // Tapping the question plays, stops or first downloads the record's voice through
            // playVoice.
            holder.questionView.setOnClickListener( view -> playVoice(view.getContext(), info));

            // 问题可播放时更新样式
            if (!TextUtils.isEmpty(info.getRawUrl())) {
                // The voice icon is shown only for records with a voice URL. It animates only when
                // this row's key equals playingKey and the player state is Started. Every other
                // case resets it to the still frame, so recycled holders do not keep animating.
                holder.voiceView.setVisibility(View.VISIBLE);
                if (playingKey.equals(buildVoiceKey(info))
                        && playerState == MediaPlayService.MediaPlayerState.Started) {
                    holder.voiceAnimator.start();
                } else {
                    holder.voiceAnimator.stop();
                    SkinUtils.setDrawable(holder.itemView.getContext(), holder.voiceView, "ic_voice_right_03");
                }
            } else {
                holder.voiceView.setVisibility(View.GONE);
            }

            // 问题下载状态更新样式
            if (info.getState() == DeviceChatInfo.State.DownLoading) {
                // The spinner runs only while downloading. A failure shows a still error icon, and
                // any other state hides the indicator.
                holder.downloadAnimator.start();
                holder.downloadStateView.setVisibility(View.VISIBLE);
            } else if (info.getState() == DeviceChatInfo.State.DownFailed) {
                holder.downloadAnimator.stop();
                holder.downloadStateView.setImageResource(R.drawable.common_ic_download_voice_fail);
                holder.downloadStateView.setVisibility(View.VISIBLE);
            } else {
                holder.downloadStateView.setVisibility(View.GONE);
                holder.downloadAnimator.stop();
            }

            // A long press opens a copy or delete dialog. Returning true consumes the press, so
            // the tap listener does not also start playback.
            holder.questionView.setOnLongClickListener((view) -> {
                ArrayList<ListDialog.NewSimpleAdapter.Item> items = new ArrayList<>();
                items.add(new ListDialog.NewSimpleAdapter.Item(view.getContext().getString(R.string.copy), (dialog, view12, position1) -> {
                    dialog.dismiss();

                    ClipboardManager cm = (ClipboardManager) view12.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        // Copies the text as displayed, which is the ellipsis if the question was
                        // empty.
                        ClipData clipData = ClipData.newPlainText(null, holder.questionView.getText());
                        cm.setPrimaryClip(clipData);

                        ToastUtil.show(view12.getContext(), view12.getContext().getString(R.string.already_copy));
                    } else {
                        ToastUtil.show(view12.getContext(), view12.getContext().getString(R.string.error_unknown));
                    }
                }));
                items.add(new ListDialog.NewSimpleAdapter.Item(view.getContext().getString(R.string.delete), (dialog, view1, position12) -> {
                    dialog.dismiss();

                    // On success the record is only flagged checked and stays in allChats. That
                    // keeps its id usable as a paging bound while refreshVisibleChats hides it. On
                    // failure a database error toast is shown and the list is left unchanged.
                    if (AppContext.getInstance().getDeviceController().deleteChat(info)) {
                        info.setChecked(true);

                        refreshVisibleChats();
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(view1.getContext(), view1.getContext().getString(R.string.error_database));
                    }
                }));

                new ListDialog.Builder(view.getContext())
                        .setLayoutManager(new LinearLayoutManager(view.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), 1, false, false))
                        .setAdapter(new ListDialog.NewSimpleAdapter(items))
                        .setCancelable(true)
                        .show();

                return true;
            });

            // Same dialog as for the question, but it copies the answer view's text instead.
            holder.answerView.setOnLongClickListener((view) -> {
                ArrayList<ListDialog.NewSimpleAdapter.Item> items = new ArrayList<>();
                items.add(new ListDialog.NewSimpleAdapter.Item(view.getContext().getString(R.string.copy), (dialog, view1, position1) -> {
                    dialog.dismiss();

                    ClipboardManager cm = (ClipboardManager) view1.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        ClipData clipData = ClipData.newPlainText(null, holder.answerView.getText());
                        cm.setPrimaryClip(clipData);

                        ToastUtil.show(view1.getContext(), view1.getContext().getString(R.string.already_copy));
                    } else {
                        ToastUtil.show(view1.getContext(), view1.getContext().getString(R.string.error_unknown));
                    }
                }));
                items.add(new ListDialog.NewSimpleAdapter.Item(view.getContext().getString(R.string.delete), (dialog, view12, position12) -> {
                    dialog.dismiss();

                    if (AppContext.getInstance().getDeviceController().deleteChat(info)) {
                        info.setChecked(true);

                        refreshVisibleChats();
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.show(view12.getContext(), view12.getContext().getString(R.string.error_database));
                    }
                }));

                new ListDialog.Builder(view.getContext())
                        .setLayoutManager(new LinearLayoutManager(view.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), 1, false, false))
                        .setAdapter(new ListDialog.NewSimpleAdapter(items))
                        .setCancelable(true)
                        .show();

                return true;
            });
        }

        /**
         * For example, null or "" becomes the ellipsis string, and "hi" is returned unchanged.
         */
        private String ellipsisIfEmpty(String s) {
            if (s == null || s.isEmpty()) {
                s = DeviceChatFragment.this.getString(R.string.ellipsis);
            }
            return s;
        }

        /**
         * Empty answers become the ellipsis. Others are parsed as legacy-mode HTML, get a coloured
         * leading bracket tag, and have links with the tchpp scheme swapped for DeepLinkSpan.
         */
        private CharSequence formatAnswer(String s) {
            if (s == null || s.isEmpty()) {
                return DeviceChatFragment.this.getString(R.string.ellipsis);
            }
            Spanned spanned = HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_LEGACY);

            Spannable spannable = new SpannableString(spanned);
            // The check and the indices below both use the rendered text, so they line up with
            // the spannable. For example, "[tip] hello" colours offsets 0 to 5 and covers "[tip]".
            String text = spannable.toString();
            // Because '.' does not match line breaks, the closing bracket must be on the first
            // line. indexOf finds the first ']', so "[a] [b]" colours only "[a]", offsets 0 to 3.
            if (text.matches("^\\[.*][\\s\\S]*$")) {
                int pos1 = text.indexOf('[');
                int pos2 = text.indexOf(']');
                spannable.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_2")), pos1, pos2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Goes through the link spans that HtmlCompat created from anchor tags. Entries with
            // an empty URL are skipped.
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (URLSpan span : spans) {
                String url = span.getURL();
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // TextUtils.equals compares exactly, so "TCHPP" would not match. Links with other
                // schemes keep their default URLSpan behaviour.
                if (!TextUtils.equals(scheme, "tchpp")) {
                    continue;
                }

                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                int flags = spannable.getSpanFlags(span);

                // The new span reuses the original start, end and flags so it covers the same
                // text. The URLSpan is then removed so it no longer handles the tap.
                DeepLinkSpan deepLinkSpan = new DeepLinkSpan(this, uri);
                spannable.setSpan(deepLinkSpan, start, end, flags);
                spannable.removeSpan(span);
            }

            return spannable;
        }

        private String buildVoiceKey(DeviceChatInfo info) {
            // Joins the prefix, id and URL with no separator. For example, chat id 42 and URL "u"
            // give "device_chat42u". Playback and binding must build the key the same way for the
            // animation to match.
            return "device_chat" + info.getChatId() + info.getRawUrl();
        }

        private void playVoice(Context context, DeviceChatInfo info)
        {
            // Records without a voice URL cannot be played, so the tap does nothing.
            if (TextUtils.isEmpty(info.getRawUrl())) {
                return;
            }

            // The binder is null until the service connection delivers it, so a tap before then is
            // logged and ignored.
            if (mediaBinder == null) {
                Logger.error("Adapter", "media player service binder is null");
                return;
            }

            String file = info.getFilePath();
            // If the local file is already present, it is handed to the service with the row key.
            // stopOrPlay is called for both starting and stopping.
            if (!TextUtils.isEmpty(file) && new File(file).exists()) {
                mediaBinder.stopOrPlay(file, buildVoiceKey(info));
                return;
            }

            // Each download gets fresh random names so downloads running at the same time cannot
            // overwrite one another. The raw and pcm paths are under the cache dir and the wav
            // under the chat voice dir. Only the raw path goes to the download call, and all three
            // go to VoiceDownloadCallback.
            String downPath = context.getCacheDir() + File.separator + UUID.randomUUID();
            String rawPath = downPath + ".raw";
            String pcmPath = downPath + ".pcm";
            String wavPath = AppContext.getInstance().getDeviceController().getChatVoiceDir(context) + File.separator + UUID.randomUUID() + ".wav";

            RequestTask task = new RequestTask();
            task.callbacks.add(new VoiceDownloadCallback(this, task, info, rawPath, pcmPath, wavPath));

            AppContext.getInstance().getDeviceController().downloadChatVoice(task, info, rawPath);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeView;
            private final TextView userNameView;
            private final TextView deviceNameView;
            private final TextView questionView;
            private final TextView answerView;
            private final ImageView userIconDecor;
            private final ImageView deviceIconDecor;
            private final ImageView deviceIconView;
            private final ImageView downloadStateView;
            private final ImageView voiceView;
            private FrameAnimator voiceAnimator;
            private FrameAnimator downloadAnimator;

            public ViewHolder(View view)
            {
                super(view);
                timeView = view.findViewById(R.id.tv_item_time);
                userNameView = view.findViewById(R.id.tv_item_user_name);
                deviceNameView = view.findViewById(R.id.tv_item_device_name);
                questionView = view.findViewById(R.id.tv_item_question);
                answerView = view.findViewById(R.id.tv_item_answer);
                userIconDecor = view.findViewById(R.id.iv_item_user_icon_decoration);
                deviceIconDecor = view.findViewById(R.id.iv_item_device_icon_decoration);
                deviceIconView = view.findViewById(R.id.iv_item_device_icon);
                downloadStateView = view.findViewById(R.id.iv_item_download_state);
                voiceView = view.findViewById(R.id.iv_item_voice);

                // Caps the question bubble at screen width minus the size_115 dimension. For
                // example, a 1080 px screen with a 345 px dimension gives a 735 px limit.
                questionView.setMaxWidth(
                        view.getContext().getResources().getDisplayMetrics().widthPixels
                                - view.getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
            }

            @Override
            protected void applySkin(Context context)
            {
                SkinUtils.of(timeView).textColor("text_color_5");
                SkinUtils.of(userIconDecor).image("ic_icon_decoration");

                SkinUtils.setBackgroundSelector(context, questionView, "bg_bubble_right", "bg_bubble_right_selected");
                SkinUtils.of(questionView).textColor("text_color_3");
                SkinUtils.of(userNameView).textColor("text_color_5");
                SkinUtils.of(deviceNameView).textColor("text_color_5");
                SkinUtils.of(answerView).textColor("text_color_3");
                SkinUtils.setBackgroundSelector(context, answerView, "bg_bubble_left", "bg_bubble_left_selected");

                SkinUtils.of(deviceIconDecor).image("ic_icon_decoration");

                // Both animators are created here instead of in the constructor and are replaced
                // each time the skin is applied, which is why these two fields are not final.
                voiceAnimator = new FrameAnimator(voiceView, iconResIds, 400, null);
                downloadAnimator = new FrameAnimator(downloadStateView, "voice_download_loading", null);
            }
        }
    }

    class ChatRefreshTask implements Runnable {
        private ChatRefreshTask() {
        }

        @Override
        public void run() {
            // Each run uses a new task that carries InitialLoadCallback first. The load method it
            // calls then appends its own callback after it.
            RequestTask task = new RequestTask();
            task.callbacks.add(new InitialLoadCallback(this, task));

            // 如果从未获取过，直接获取最新的记录
            if (allChats.isEmpty()) {
                // Polling passes false for showFailTip, so a failed background load shows no tip,
                // unlike the user-triggered loads.
                loadLatestChats(task, false);
            } else {
                // 增量加载最新的几条
                loadHistoryAfter(allChats.get(allChats.size() - 1).getChatId(), task);
            }
        }
    }

    /**
     * Fixed list of three intro bubbles, used while the device id is not valid.
     */
    class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroViewHolder> {

        private IntroAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull IntroViewHolder holder, int position) {
            holder.updateSkin();
            // Each of positions 0, 1 and 2 sets its own text, so the order of the cases in the
            // switch has no effect.
            switch (position) {
                case 0:
                    holder.answerView.setText("地球人，你好呀！我是蛋蛋！");
                    break;
                case 2: {
                    String str = "还有更多有趣的黑科技等你探索哟！赶紧点击 连接设备，绑定蛋蛋吧！";
                    SpannableString spannable = new SpannableString(str);
                    // Makes characters 20 through 24 a clickable IntroLinkSpan. The movement
                    // method set below is what lets that span receive taps.
                    spannable.setSpan(new IntroLinkSpan(this), 20, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.answerView.setText(spannable);
                }
                    break;
                case 1: {
                    String str = "我来自阿尔法星球，本领非常强大哟！你可以对我说：\n" +
                            "·给我讲个故事。\n" +
                            "·我想听儿歌。\n" +
                            "·背诵《三字经》。\n" +
                            "·黄河入海流的出处。\n" +
                            "·皆大欢喜是什么意思？\n" +
                            "·提醒我每天7点起床。\n" +
                            "·为什么长颈鹿的脖子这么长？\n" +
                            "……";

                    SpannableString spannable = new SpannableString(str);
                    // Bolds everything from offset 24 to the end of the string.
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), 24, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.answerView.setText(spannable);
                }
                    break;
            }
        }

        @NonNull
        @Override
        public IntroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_chat_no_device, parent, false);
            return new IntroViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // The intro list always has exactly three rows, matching the three cases bound above.
            return 3;
        }

        class IntroViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView deviceNameView;
            private final TextView answerView;

            private IntroViewHolder(View view) {
                super(view);
                deviceNameView = view.findViewById(R.id.tv_item_device_name);
                answerView = view.findViewById(R.id.tv_item_answer);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(deviceNameView, "text_color_6");
                SkinUtils.setTextColor(answerView, "text_color_3");

                SkinUtils.setBackgroundSelector(context, answerView, "bg_bubble_left", "bg_bubble_left_selected");
            }
        }
    }

    private void loadLatestChats(RequestTask task, boolean showFailTip) {
        // mode is set to 1 here and in loadHistoryAfter, but not in loadHistoryBefore.
        task.mode = 1;
        // The tip flag goes to the callback. Swipe refresh and device changes pass true with a new
        // task, while ChatRefreshTask passes false with its own task.
        task.callbacks.add(new LoadLatestCallback(this, task, showFailTip));

        AppContext.getInstance().getDeviceController().requestLatestChats(task);
    }

    private void loadHistoryBefore(long id) {
        RequestTask task = new RequestTask();
        // Each call builds its own task, so backward paging never carries InitialLoadCallback or a
        // mode value.
        task.callbacks.add(new LoadHistoryCallback(this, task));

        AppContext.getInstance().getDeviceController().requestChatsBefore(task, id);
    }

    private void loadHistoryAfter(long id, RequestTask task) {
        task.mode = 1;
        // The only caller is ChatRefreshTask, so this callback is always added after the
        // InitialLoadCallback already on the task.
        task.callbacks.add(new LoadHistoryAfterCallback(this, task));

        AppContext.getInstance().getDeviceController().requestChatsAfter(task, id);
    }

}
