/*
 * Shows the current device's conversation history as a scrolling list of question and answer
 * bubbles. Pages come from either the CW controller or the device controller, chosen by the
 * INTENT_KEY_CW_DEVICE extra. Loaded entries collect in chatInfos: pull-down prepends earlier
 * pages, and a five-second polling loop, started in onResume and stopped in onPause, appends newer
 * ones. filterVisibleChats copies the entries not flagged as deleted into visibleChatInfos, and
 * only that list feeds the adapter. Voice clips are downloaded on tap, converted to a playable
 * file and handed to a bound MediaPlayService, whose local broadcasts drive the playing animation.
 * For CW devices a care-record panel shows three counters, and a detail screen can return a chat
 * id that is reloaded, highlighted and scrolled into view.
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
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.libicocodec.ICOUtil;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.childwatch.MessageList;
import com.telbetia.sr.mobile.controller.device.DeviceChatInfo;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.ProactiveCareYouRecordActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.AudioCodec;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.UUID;

public class DeviceChatActivity extends BaseActivity {
    /**
     * Request code for the care-record detail screen; onActivityResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_CODE_RECORD = 1;


    /**
     * Delay before the next polling round, counted from when a request finishes rather than when
     * it started, so successive polls never overlap within one chain.
     */
    private static final long REFRESH_DELAY_MS = 5000;

    /**
     * Read from the INTENT_KEY_CW_DEVICE extra in onCreate. It picks the CW controller or the
     * device controller for chat list requests, and it also turns on the care-record panel, the
     * empty layout and the contact lookup.
     */
    private boolean isCwDevice = false;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView hintView;
    private Adapter adapter;


    /**
     * Every loaded entry, with earlier chats at the front: earlier pages are prepended, newer ones
     * appended, and RefreshTask treats the last element as the newest. Entries the user deletes
     * stay here and are only flagged through setPlaying(true).
     */
    private ArrayList<DeviceChatInfo> chatInfos = new ArrayList<>();
    /**
     * The rows the adapter shows, rebuilt from chatInfos by filterVisibleChats after each change;
     * adapter positions index into this list, not into chatInfos.
     */
    private ArrayList<DeviceChatInfo> visibleChatInfos = new ArrayList<>();

    /**
     * Care records by type, where 0, 1 and 2 back the three counters. The field is null until
     * loadCareRecords succeeds, and findCareRecord treats null as no records.
     */
    private ArrayList<MessageList> careRecords;
    /**
     * Sub accounts from loadContacts, used to put a name and avatar on each question. It is null
     * until loaded and is never loaded for non-CW devices; in that case findContact returns null,
     * so every question shows the generic user label.
     */
    private ArrayList<UserProfile2> contacts;
    /**
     * Chat id whose answer bubble gets the highlight background; -1 means none, and only a
     * care-record detail result sets it.
     */
    private long highlightChatId = -1;


    private ConstraintLayout emptyLayout;
    private ConstraintLayout careRecordLayout;
    private TextView careTitleView;
    private TextView rememberWhatYouSaidView;
    private TextView rememberCountView;
    private TextView festivalGreetingsView;
    private TextView festivalCountView;
    private TextView careEmotionsView;
    private TextView careEmotionsCountView;

    /**
     * Cache key last reported by the media service; onBindViewHolder compares it with
     * buildCacheKey to decide which row animates.
     */
    private String playingTag = "";
    private MediaPlayService.MediaPlayBinder mediaPlayBinder;
    /**
     * Last playback state broadcast by the service; only Started makes a matching row's voice icon
     * animate.
     */
    private MediaPlayService.MediaPlayerState playingState = MediaPlayService.MediaPlayerState.Idle;



    /**
     * Created while the activity is constructed, so it posts to the main thread, where all list
     * state is read and written.
     */
    private Handler handler = new Handler();
    private RefreshTask refreshTask = new RefreshTask();
    /**
     * Bumped by stopAutoRefresh. Each load captures the value when it starts and reschedules
     * polling only if the value is unchanged when the request finishes, so a stopped chain cannot
     * restart itself.
     */
    private int refreshGeneration;

    /**
     * One polling round. With nothing loaded yet it does a full load without error dialogs;
     * otherwise it asks for chats newer than the last known id. Either path schedules the next
     * round when its request finishes, unless polling was stopped meanwhile. Care counters are
     * refreshed alongside for CW devices, but that request schedules nothing.
     */
    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            if (chatInfos.isEmpty()) {
                loadChats(false, true);
            } else {
                loadLatestChats(chatInfos.get(chatInfos.size() - 1).getChatId());
            }

            if (isCwDevice) {
                loadCareRecords();
            }
        }
    }
    /**
     * The binder arrives asynchronously after bindService, so mediaPlayBinder is null until then
     * and again after a disconnect; playVoice checks for that.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mediaPlayBinder = (MediaPlayService.MediaPlayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mediaPlayBinder = null;
        }
    };
    /**
     * Takes the tag and state from each local playback broadcast and redraws the whole list. This
     * lets the previously playing row stop animating and the newly named row start.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playingState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            adapter.notifyDataSetChanged();
        }
    };



    /**
     * Binds visibleChatInfos. Each row has a question bubble with the asking user and a reply
     * bubble with the device, plus voice, download and highlight state.
     */
    protected class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        // 语音播放动画的帧
        private ArrayList<Integer> voiceIconIds = new ArrayList<>();


        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_chat, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Runs first in every bind; the voice and download animators used further down are
            // assigned only in the holder's onSkinChanged.
            holder.updateSkin();

            // Name and avatar come from the current device on every bind, not from the chat entry,
            // so all reply bubbles share them.
            Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
            holder.deviceNameView.setText(device.getBindNickname());
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(device.getAvatarUrl())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                    .into(holder.deviceIconView);

            final DeviceChatInfo deviceChatInfo = visibleChatInfos.get(position);

            holder.timeView.setText(deviceChatInfo.getTime());

            // For CW devices an entry without raw text has no question to show, so the user bubble
            // and name are hidden. Other devices always show the question bubble, with the
            // ellipsis string when the text is empty.
            if (isCwDevice && TextUtils.isEmpty(deviceChatInfo.getRawText())) {
                holder.userNameView.setVisibility(View.GONE);
                holder.userLayout.setVisibility(View.GONE);
            } else {
                holder.userNameView.setVisibility(View.VISIBLE);
                holder.userLayout.setVisibility(View.VISIBLE);
            }
            holder.questionView.setText(textOrEllipsis(deviceChatInfo.getRawText()));

            // LinkMovementMethod is what lets the ClickableSpans built by formatContent receive
            // taps.
            holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.answerView.setText(formatContent(deviceChatInfo.getAnswerText()));

            // A tap on the question hands the entry to playVoice, which returns at once when the
            // entry has no raw URL.
            holder.questionView.setOnClickListener(v -> onVoiceClick(deviceChatInfo, v));

            // The voice icon appears only for entries with a raw URL. It animates when the
            // service's last broadcast names this entry's key with state Started. Otherwise the
            // animator is stopped and the static frame set; this matters because a recycled holder
            // may still carry another row's animation.
            if (!TextUtils.isEmpty(deviceChatInfo.getRawUrl())) {
                holder.voiceView.setVisibility(View.VISIBLE);
                if (playingTag.equals(buildCacheKey(deviceChatInfo))
                    && playingState == MediaPlayService.MediaPlayerState.Started) {
                    holder.voiceAnimator.start();
                } else {
                    holder.voiceAnimator.stop();
                    ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.voiceView, "ic_voice_right_03");
                }
            } else {
                holder.voiceView.setVisibility(View.GONE);
            }

            // The AI label text comes from config, and it shows only when the entry has extra info
            // and that config value is non-empty.
            String aiLogoText = AppManager.getInstance().getDeviceController().getConfigValue("ai_attention");
            if (deviceChatInfo.hasExtraInfo() && !TextUtils.isEmpty(aiLogoText)) {
                holder.answerAiLogoView.setText(aiLogoText);
                holder.answerAiLogoView.setVisibility(View.VISIBLE);
            } else {
                holder.answerAiLogoView.setVisibility(View.GONE);
            }

            // Download indicator by entry state: DownLoading animates, DownFailed shows a fixed
            // failure image, and any other state hides it. playVoice sets these states.
            if (deviceChatInfo.getState() == DeviceChatInfo.State.DownLoading) {
                holder.downloadAnimator.start();
                holder.downloadStateView.setVisibility(View.VISIBLE);
            } else if (deviceChatInfo.getState() == DeviceChatInfo.State.DownFailed) {
                holder.downloadAnimator.stop();
                holder.downloadStateView.setImageResource(R.drawable.common_ic_download_voice_fail);
                holder.downloadStateView.setVisibility(View.VISIBLE);
            } else {
                holder.downloadStateView.setVisibility(View.GONE);
                holder.downloadAnimator.stop();
            }

            // Both long-click handlers return true, which consumes the gesture so the question's
            // tap-to-play listener does not fire as well.
            holder.questionView.setOnLongClickListener(v -> showQuestionMenu(holder, deviceChatInfo, v));
            holder.answerLayout.setOnLongClickListener(v -> showAnswerMenu(holder, deviceChatInfo, v));

            // The background is set on every bind so a recycled holder drops a previous highlight;
            // the pressed drawable is the same in both cases.
            if (deviceChatInfo.getChatId() == highlightChatId) {
                ViewStyles.setPressedBackground(holder.itemView.getContext(), holder.answerLayout, "bg_bubble_left_highlight", "bg_bubble_left_selected");
            } else {
                ViewStyles.setPressedBackground(holder.itemView.getContext(), holder.answerLayout, "bg_bubble_left", "bg_bubble_left_selected");
            }

            // The remark is matched as a user id. An empty remark, or one equal to the current
            // device id, gets the generic label and avatar. Otherwise the contact with that sub
            // user id is used, and an unknown id falls back to the generic look.
            final String id = deviceChatInfo.getRemark();
            if (TextUtils.isEmpty(id) || CommonUtils.isEqualSafe(id, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                holder.userNameView.setText(R.string.user);
                Glide.with(holder.userIconView)
                        .load(R.drawable.common_ic_headimage_people)
                        .into(holder.userIconView);
            } else {
                UserProfile2 user = findContact(id);
                if (user == null) {
                    holder.userNameView.setText(R.string.user);
                    Glide.with(holder.userIconView)
                            .load(R.drawable.common_ic_headimage_people)
                            .into(holder.userIconView);
                } else {
                    holder.userNameView.setText(user.getNickname());
                    Glide.with(holder.userIconView)
                            .load(user.getIconUrl())
                            .placeholder(R.drawable.common_ic_headimage_people)
                            .into(holder.userIconView);
                }
            }
        }

        @Override
        public int getItemCount() {
            return visibleChatInfos == null ? 0 : visibleChatInfos.size();
        }

        /**
         * Holds one row's views. Colors, bubble backgrounds and both frame animators are applied
         * in onSkinChanged, so a skin change restyles recycled rows as well.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            // 子View
            private final TextView timeView;
            private final TextView userNameView;
            private final LinearLayout userLayout;
            private final TextView deviceNameView;
            private final TextView questionView;
            private final ConstraintLayout answerLayout;
            private final TextView answerView;
            private final TextView answerAiLogoView;
            private final ImageView userIconDecoration;
            private final ImageView userIconView;
            private final ImageView deviceIconDecoration;
            private final ImageView deviceIconView;
            private final ImageView downloadStateView;
            private final ImageView voiceView;


            private FrameAnimator voiceAnimator;
            private FrameAnimator downloadAnimator;

            public ViewHolder(View view) {
                super(view);
                timeView = view.findViewById(R.id.tv_item_time);
                userNameView = view.findViewById(R.id.tv_item_user_name);
                userLayout = view.findViewById(R.id.ll_item_user);
                deviceNameView = view.findViewById(R.id.tv_item_device_name);
                questionView = view.findViewById(R.id.tv_item_question);
                answerLayout = view.findViewById(R.id.cl_item_answer);
                answerView = view.findViewById(R.id.tv_item_answer);
                answerAiLogoView = view.findViewById(R.id.tv_item_answer_ai_logo);
                userIconDecoration = view.findViewById(R.id.iv_item_user_icon_decoration);
                userIconView = view.findViewById(R.id.iv_item_user_icon);
                deviceIconDecoration = view.findViewById(R.id.iv_item_device_icon_decoration);
                deviceIconView = view.findViewById(R.id.iv_item_device_icon);
                downloadStateView = view.findViewById(R.id.iv_item_download_state);
                voiceView = view.findViewById(R.id.iv_item_voice);

                // 限制问题气泡的最大宽度
                questionView.setMaxWidth(view.getContext().getResources().getDisplayMetrics().widthPixels - view.getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(timeView).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(userIconDecoration).loadImage("ic_icon_decoration");
                ViewStyles.setPressedBackground(context, questionView, "bg_bubble_right", "bg_bubble_right_selected");
                ViewStyles.textBuilder(questionView).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(userNameView).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(deviceNameView).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(answerView).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(answerAiLogoView).setTextColorByName("text_color_5");
                ViewStyles.setPressedBackground(context, answerLayout, "bg_bubble_left", "bg_bubble_left_selected");
                ViewStyles.imageBuilder(deviceIconDecoration).loadImage("ic_icon_decoration");
                // Both animators are rebuilt here and exist only after the first onSkinChanged.
                // The voice animator cycles the frame ids collected once in the Adapter
                // constructor.
                voiceAnimator = new FrameAnimator(voiceView, voiceIconIds, 400, null);
                downloadAnimator = new FrameAnimator(downloadStateView, "voice_download_loading", null);
            }
        }

        /**
         * Frame ids are resolved once, by name, through the data manager. ic_voice_right_03 comes
         * first and is also the image onBindViewHolder sets on a stopped row, so each cycle starts
         * from the idle look.
         */
        public Adapter() {
            voiceIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_03"));
            voiceIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_01"));
            voiceIconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_02"));
        }

        /**
         * Null or empty text becomes the ellipsis string, so a bubble is never blank.
         */
        private String textOrEllipsis(String text) {
            return TextUtils.isEmpty(text) ? getString(R.string.ellipsis) : text;
        }

        /**
         * Turns answer HTML into styled text: a leading bracketed tag is colored, and each link
         * with the tchpp scheme becomes an in-app action. Null or empty content yields the
         * ellipsis string.
         */
        private CharSequence formatContent(String content) {
            if (content == null || content.isEmpty()) {
                return getString(R.string.ellipsis);
            }
            Spannable spannable = new SpannableString(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY));
            String shown = spannable.toString();
            // The pattern requires the shown text to begin with '[' and to hold a ']' on its first
            // line, so the color runs from index 0 through the first ']'. For "[Tip] hello", start
            // is 0 and end is 4, so characters 0 to 4, "[Tip]", are colored.
            if (shown.matches("^\\[.*][\\s\\S]*$")) {
                // 匹配中括号
                int start = shown.indexOf('[');
                int end = shown.indexOf(']');
                spannable.setSpan(
                        new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")),
                        start,
                        end + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            // Only URLSpans produced by the HTML parse are examined. Links with other schemes, or
            // with an empty URL, keep their URLSpan and its default handling.
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                String url = span.getURL();
                if (url == null || TextUtils.isEmpty(url)) {
                    continue;
                }
                Uri linkUri = Uri.parse(url);
                if (!TextUtils.equals(linkUri.getScheme(), "tchpp")) {
                    continue;
                }

                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                int flags = spannable.getSpanFlags(span);
                // The replacement reuses the original span's range and flags, and the URLSpan is
                // removed afterwards so only the custom click runs on that text.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View drawView) {
                        Intent intent;
                        // Host open_url_out_of_app opens the url query parameter with ACTION_VIEW
                        // and does nothing when that parameter is missing. Any other host becomes
                        // an app action limited to this package, carrying the whole link as data
                        // and each query parameter as a string extra; query id=7 yields the extra
                        // id with value "7".
                        if (Objects.equals(linkUri.getHost(), "open_url_out_of_app")) {
                            String url = linkUri.getQueryParameter("url");
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }
                            Uri uri = Uri.parse(url);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                        } else {
                            intent = new Intent("com.telbetia.sr.mobile.action.activity.START");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setPackage(drawView.getContext().getPackageName());
                            intent.setData(linkUri);
                            for (final String param : linkUri.getQueryParameterNames()) {
                                intent.putExtra(param, linkUri.getQueryParameter(param));
                            }
                        }
                        // Exceptions from startActivity, such as no activity matching the intent,
                        // are dropped, so a tap on an unresolved link does nothing.
                        try {
                            drawView.getContext().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }

                    // 更新跳转链接的文本样式：颜色、下划线等
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(AppManager.getInstance().getDataManager().getColor("text_color_2"));
                        ds.setUnderlineText(true);
                    }
                }, start, end, flags);
                spannable.removeSpan(span);
            }
            return spannable;
        }


        /**
         * Ties an entry to its playback: the same string goes to the media service and is compared
         * with playingTag when binding. Chat id 42 with raw URL "x" gives "device_chat42x".
         */
        private String buildCacheKey(DeviceChatInfo deviceChatInfo) {
            return "device_chat" + deviceChatInfo.getChatId() + deviceChatInfo.getRawUrl();
        }


        private void onVoiceClick(DeviceChatInfo info, View view) {
            playVoice(view.getContext(), info);
        }

        /**
         * Copy takes the text currently shown in the question bubble, so an empty question copies
         * the ellipsis string. Delete removes the whole entry through deleteQuestion.
         */
        private boolean showQuestionMenu(ViewHolder holder, DeviceChatInfo info, View view) {
            ArrayList<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
            items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.copy), (dialog, view1, item) -> copyQuestion(holder, dialog, view1, item)));
            items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.delete), (dialog, view1, item) -> deleteQuestion(info, dialog, view1, item)));
            new ListDialog.Builder(view.getContext())
                    .setLayoutManager(new LinearLayoutManager(view.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), RecyclerView.VERTICAL, false, false))
                    .setAdapter(new ListDialog.NewSimpleAdapter(items))
                    .setCancelable(true)
                    .show();
            return true;
        }

        /**
         * The dialog is dismissed before anything else. A null clipboard service reports the
         * unknown-error message instead of copying.
         */
        private void copyQuestion(ViewHolder holder, Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard == null)
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_unknown));
            else {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, holder.questionView.getText()));
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.already_copy));
            }
        }

        /**
         * A successful deleteChatInfo is mirrored locally by flagging the entry with
         * setPlaying(true), which filterVisibleChats treats as deleted; the list is then
         * refiltered and the empty view rechecked. The entry stays in chatInfos, so its id can
         * still serve as a paging boundary in onRefresh and RefreshTask.
         */
        private void deleteQuestion(DeviceChatInfo info, Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            if (AppManager.getInstance().getDeviceController().deleteChatInfo(info)) {
                info.setPlaying(true);
                filterVisibleChats();
                updateEmptyView();
                notifyDataSetChanged();
            } else {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_database));
            }
        }

        /**
         * Same menu as for the question, but Copy takes the answer text and Delete goes through
         * deleteAnswer, which removes the whole entry, not just the reply.
         */
        private boolean showAnswerMenu(ViewHolder holder, DeviceChatInfo info, View view) {
            ArrayList<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
            items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.copy), (dialog, v, item) -> copyAnswer(holder, dialog, v, item)));
            items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.delete), (dialog, v, item) -> deleteAnswer(info, dialog, v, item)));

            new ListDialog.Builder(view.getContext())
                    .setLayoutManager(new LinearLayoutManager(view.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), RecyclerView.VERTICAL, false, false))
                    .setAdapter(new ListDialog.NewSimpleAdapter(items))
                    .setCancelable(true)
                    .show();
            return true;
        }

        /**
         * Copies answerView's displayed text, the CharSequence built by formatContent, so link
         * text is copied as shown rather than as the underlying HTML.
         */
        private void copyAnswer(ViewHolder holder, Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboard == null)
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_unknown));
            else {
                clipboard.setPrimaryClip(ClipData.newPlainText(null, holder.answerView.getText()));
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.already_copy));
            }
        }

        /**
         * Behaves exactly like deleteQuestion: the whole chat entry is deleted and hidden.
         */
        private void deleteAnswer(DeviceChatInfo info, Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
            dialog.dismiss();
            if (AppManager.getInstance().getDeviceController().deleteChatInfo(info)) {
                info.setPlaying(true);
                filterVisibleChats();
                updateEmptyView();
                notifyDataSetChanged();
            } else {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_database));
            }
        }

        /**
         * Plays a voice clip, downloading and converting it first when no local file exists. The
         * final path is stored with setLocalText, so after one successful download later taps go
         * straight to the service's playOrStop with the entry's cache key.
         */
        private void playVoice(Context context, DeviceChatInfo deviceChatInfo) {
            if (TextUtils.isEmpty(deviceChatInfo.getRawUrl())) {
                return;
            }
            if (mediaPlayBinder == null) {
                AppLog.error("Adapter", "media player service binder is null");
                return;
            }

            String path = deviceChatInfo.getLocalText();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                mediaPlayBinder.playOrStop(path, buildCacheKey(deviceChatInfo));
            } else {

                // Each download gets fresh UUID file names, so separate downloads do not share
                // files. The temporary raw and PCM files live in the cache dir, while the playable
                // WAV or MP3 goes to the device directory and is the path kept on the entry.
                String basePath = context.getCacheDir() + File.separator + UUID.randomUUID();
                String rawPath = basePath + ".raw";
                String pcmPath = basePath + ".pcm";
                String wavPath = AppManager.getInstance().getDeviceController().getDeviceDir(context) + File.separator + UUID.randomUUID() + ".wav";
                String mp3Path = AppManager.getInstance().getDeviceController().getDeviceDir(context) + File.separator + UUID.randomUUID() + ".mp3";

                // The voice format is looked up by device type, which is derived from the current
                // device id. Format "mp3" downloads straight to the final MP3 path; any other
                // format downloads the raw file for conversion.
                String deviceType = DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
                String format = AppManager.getInstance().getDeviceController().getVoiceFormat(deviceType);

                final String destFilePath = CommonUtils.isEqualSafe(format, "mp3") ? mp3Path : rawPath;
                final BaseApiRequest request = new BaseApiRequest();
                request.bindToActivity(DeviceChatActivity.this, new PendingTask() {
                    @Override
                    public void doWork() {
                        // While the request is Getting, the entry switches to DownLoading and its
                        // row is redrawn. The index is looked up in visibleChatInfos at that
                        // moment because rows may have shifted since the tap, for example after
                        // earlier chats were prepended.
                        if (request.state == OurRequest.ResRequestState.Getting) {
                            deviceChatInfo.setState(DeviceChatInfo.State.DownLoading);
                            notifyItemChanged(getActivity().visibleChatInfos.indexOf(deviceChatInfo));
                        } else if (request.isFinished()) {
                            // A retryCount of zero is the success case. Non-MP3 data is decoded to
                            // PCM, with AudioCodec for "speex" and ICOUtil otherwise, wrapped as
                            // WAV, and the raw and PCM files are deleted. Playback then starts
                            // with playPath under the same key that onBindViewHolder checks.
                            if (request.retryCount == 0) {
                                if (CommonUtils.isEqualSafe(format, "mp3")) {
                                    deviceChatInfo.setLocalText(mp3Path);
                                    deviceChatInfo.setState(DeviceChatInfo.State.DownSucceed);
                                    mediaPlayBinder.playPath(mp3Path, buildCacheKey(deviceChatInfo));
                                } else {
                                    if (format.equals("speex")) {
                                        AudioCodec.decodeFile(rawPath, pcmPath);
                                    } else {
                                        ICOUtil.decode(rawPath, pcmPath);
                                    }
                                    AudioFileUtils.pcmToWavDefault(pcmPath, wavPath);
                                    new File(rawPath).delete();
                                    new File(pcmPath).delete();
                                    deviceChatInfo.setLocalText(wavPath);
                                    deviceChatInfo.setState(DeviceChatInfo.State.DownSucceed);
                                    mediaPlayBinder.playPath(wavPath, buildCacheKey(deviceChatInfo));
                                }
                            } else {
                                // On failure the entry becomes DownFailed and no path is stored,
                                // so the next tap starts the download again.
                                deviceChatInfo.setState(DeviceChatInfo.State.DownFailed);
                            }
                            notifyItemChanged(getActivity().visibleChatInfos.indexOf(deviceChatInfo));
                        }
                    }
                });
                AppManager.getInstance().getDeviceController().downloadFile(request, deviceChatInfo, destFilePath);
            }
        }

        /**
         * Gives the anonymous PendingTask inside playVoice a handle on the outer activity and its
         * visibleChatInfos.
         */
        final DeviceChatActivity getActivity() {
            return DeviceChatActivity.this;
        }
    }

    /**
     * Returns the first care record of the given type, or null when records are not loaded or none
     * match. Types 0, 1 and 2 back the remember, festival and emotion counters.
     */
    private MessageList findCareRecord(int type) {
        if (careRecords == null) {
            return null;
        }
        for (MessageList record : careRecords) {
            if (record.getType() == type) {
                return record;
            }
        }
        return null;
    }

    /**
     * Linear search of contacts by sub user id; returns null when contacts are not loaded or no id
     * matches.
     */
    private UserProfile2 findContact(final String userId) {
        if (contacts == null) {
            return null;
        }
        for (UserProfile2 contact : contacts) {
            if (CommonUtils.isEqualSafe(contact.getSubUserId(), userId)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Wires up the views and creates the adapter. onCreate calls it after reading isCwDevice,
     * because the care panel's visibility depends on it, and before onSkinChanged, which styles
     * these views and notifies the adapter.
     */
    private void initViews() {
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("device_chat"));

        emptyLayout = findViewById(R.id.layout_cw_empty);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        hintView = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new Adapter());


        careRecordLayout = findViewById(R.id.cl_care_record);
        careTitleView = findViewById(R.id.tv_care_title);
        rememberWhatYouSaidView = findViewById(R.id.tv_remember_what_you_said);
        rememberCountView = findViewById(R.id.tv_remember_what_you_said_count);
        festivalGreetingsView = findViewById(R.id.tv_festival_greetings);
        festivalCountView = findViewById(R.id.tv_festival_greetings_count);
        careEmotionsView = findViewById(R.id.tv_care_your_emotions);
        careEmotionsCountView = findViewById(R.id.tv_care_your_emotions_count);

        careRecordLayout.setVisibility(isCwDevice ? View.VISIBLE : View.GONE);

        rememberWhatYouSaidView.setOnClickListener(this::onRememberClick);
        festivalGreetingsView.setOnClickListener(this::onFestivalClick);
        careEmotionsView.setOnClickListener(this::onEmotionClick);
    }

    /**
     * canScrollVertically(1) is false when the list cannot move further down, which also holds
     * when all rows fit on screen. Callers read it before updating the data, so new rows scroll
     * into view only if the user was already at the bottom.
     */
    private boolean isAtBottom() {
        return !recyclerView.canScrollVertically(1);
    }

    // 下拉刷新事件处理
    private void onRefresh() {
        // With nothing loaded, pull-down performs a full load that reports errors. Otherwise it
        // asks for chats before the oldest known id, the first element of chatInfos. Neither path
        // schedules polling.
        if (chatInfos == null || chatInfos.isEmpty()) {
            loadChats(true, false);
        } else {
            final long chatId = chatInfos.get(0).getChatId();
            loadEarlierChats(chatId);
        }
    }

    // 点击 “记住你说的” 按钮处理
    private void onRememberClick(View view) {
        // The type 0 record must exist and have detail items before the detail screen opens; the
        // record is passed under the "parcelable" extra, and the result returns to
        // onActivityResult.
        MessageList record = findCareRecord(0);
        if (record == null || record.getDetailList() == null || record.getDetailList().isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, ProactiveCareYouRecordActivity.class);
        intent.putExtra("parcelable", findCareRecord(0));
        startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    // 点击 “节假日问候” 按钮处理
    private void onFestivalClick(View view) {
        // Same check and launch as onRememberClick, for the type 1 record.
        MessageList record = findCareRecord(1);
        if (record == null || record.getDetailList() == null || record.getDetailList().isEmpty()) {
            return;
        }

        Intent intent = new Intent(this, ProactiveCareYouRecordActivity.class);
        intent.putExtra("parcelable", findCareRecord(1));
        startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    // 点击 “关怀你的情绪” 按钮处理
    private void onEmotionClick(View view) {
        // Same check and launch as onRememberClick, for the type 2 record.
        MessageList record = findCareRecord(2);
        if (record == null || record.getDetailList() == null || record.getDetailList().isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, ProactiveCareYouRecordActivity.class);
        intent.putExtra("parcelable", findCareRecord(2));
        startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    // 更新 “关心你” 功能数量的显示
    private void updateCareCounts() {
        // Each counter shows the record's count, or "0" when that type has no record or records
        // are not loaded.
        final MessageList record1 = findCareRecord(0);
        final MessageList record2 = findCareRecord(1);
        final MessageList record3 = findCareRecord(2);
        rememberCountView.setText(record1 == null ? "0" : String.valueOf(record1.getCount()));
        festivalCountView.setText(record2 == null ? "0" : String.valueOf(record2.getCount()));
        careEmotionsCountView.setText(record3 == null ? "0" : String.valueOf(record3.getCount()));
    }

    /**
     * Rebuilds visibleChatInfos in chatInfos order, skipping entries whose isPlaying() is true,
     * the flag set on deletion. It must run after every change to chatInfos and before the adapter
     * is notified.
     */
    private void filterVisibleChats() {
        visibleChatInfos.clear();
        for (DeviceChatInfo item : chatInfos) {
            // 过滤已删除的消息
            if (!item.isPlaying()) {
                visibleChatInfos.add(item);
            }
        }
    }

    /**
     * Fetches chats newer than fromChatId and appends them. Two tasks are bound to the same
     * request. One reschedules refreshTask when the request finishes, whether or not it succeeded,
     * provided the generation is unchanged. The other merges a successful result. Failures show
     * nothing, since only polling calls this.
     */
    private void loadLatestChats(final long fromChatId) {
        final int generation = refreshGeneration;
        if (isCwDevice) {
            final AuthenticatedRequest request = new AuthenticatedRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // 检测请求是否完成
                    if (request.isFinished() && generation == refreshGeneration) {
                        // 定时刷新聊天记录
                        handler.postDelayed(refreshTask, REFRESH_DELAY_MS);
                    }
                }
            });
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // 检测请求是否完成
                    if (request.isFinished() && request.retryCount == 0) {
                        final boolean notify = isAtBottom();
                        final ArrayList<DeviceChatInfo> items = (ArrayList<DeviceChatInfo>) request.extras.get("chat_list");
                        // New entries go after the existing ones. The LinkedHashSet pass below
                        // keeps the first copy of each entry under DeviceChatInfo equality, so an
                        // already-loaded entry keeps its object, with its download state and
                        // deletion flag, and the fetched duplicate is dropped.
                        chatInfos.addAll(items);

                        // 去重
                        chatInfos = new ArrayList<>(new LinkedHashSet<>(chatInfos));

                        filterVisibleChats();

                        updateEmptyView();

                        adapter.notifyDataSetChanged();
                        if (notify) {
                            scrollToBottom();
                        }
                    }
                }
            });
            AppManager.getInstance().getCwController().loadDialogListDefault(request, fromChatId);
        } else {
            // The non-CW branch binds the same two tasks and calls the device controller's
            // loadLatestChats instead.
            final BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // 检测请求是否完成
                    if (request.isFinished() && generation == refreshGeneration) {
                        // 定时刷新聊天记录
                        handler.postDelayed(refreshTask, REFRESH_DELAY_MS);
                    }
                }
            });
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // 检测请求是否完成
                    if (request.isFinished() && request.retryCount == 0) {
                        final boolean notify = isAtBottom();
                        final ArrayList<DeviceChatInfo> items = (ArrayList<DeviceChatInfo>) request.extras.get("chat_list");
                        chatInfos.addAll(items);

                        // 去重
                        chatInfos = new ArrayList<>(new LinkedHashSet<>(chatInfos));

                        filterVisibleChats();

                        updateEmptyView();

                        adapter.notifyDataSetChanged();
                        if (notify) {
                            scrollToBottom();
                        }
                    }
                }
            });
            AppManager.getInstance().getDeviceController().loadLatestChats(request, fromChatId);
        }
    }

    /**
     * Replaces the whole list with what the CW controller returns for scrollToChatId, sorts it by
     * chat id, and scrolls so the highlighted row sits at the top. Only CW devices are handled;
     * for others the call does nothing. Pull-down refresh stops on completion, and failures show
     * the hint dialog.
     */
    private void loadChatAndScrollTo(final long scrollToChatId) {
        if (isCwDevice) {
            final AuthenticatedRequest request = new AuthenticatedRequest();
            request.bindToActivity(this, new PendingTask() {
                // Orders two entries by chat id, ascending, so the list ends up with earlier chats
                // at the front, as the rest of the screen expects.
                private int compareByTime(DeviceChatInfo a, DeviceChatInfo b) {
                    return Long.compare(a.getChatId(), b.getChatId());
                }

                @Override
                public void doWork() {
                    if (request.isFinished()) {
                        swipeRefreshLayout.setRefreshing(false);
                        // 检测返回码
                        if (request.retryCount == 0) {
                            final ArrayList<DeviceChatInfo> items = (ArrayList<DeviceChatInfo>) request.extras
                                    .get("chat_list");
                            chatInfos.clear();
                            chatInfos.addAll(items);

                            // 去重
                            chatInfos = new ArrayList<>(new LinkedHashSet<>(chatInfos));

                            // chatInfos 按 id 升序排列
                            Collections.sort(chatInfos, (a, b) -> compareByTime(a, b));
                            filterVisibleChats();
                            // 找到要高亮的条目
                            final DeviceChatInfo tmpOfScrollTo = new DeviceChatInfo();
                            tmpOfScrollTo.setChatId(highlightChatId);
                            int scrollToIndex = visibleChatInfos.indexOf(tmpOfScrollTo);

                            adapter.notifyDataSetChanged();
                            ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .scrollToPositionWithOffset(scrollToIndex, 0);
                        } else {
                            DialogUtil.showHintDialog(DeviceChatActivity.this, request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getCwController().loadDialogListDefault(request, scrollToChatId);
        }
    }

    /**
     * Fetches the care-record counters. Success replaces careRecords and refreshes the three
     * counts; failure changes nothing and shows no message.
     */
    private void loadCareRecords() {
        final AuthenticatedRequest request = new AuthenticatedRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // 检测请求是否完成
                if (request.isFinished()) {
                    // 检测返回码
                    if (request.retryCount == 0) {
                        careRecords = (ArrayList<MessageList>) request.extras.get("RESP_MAP_KEY_LIST");
                        updateCareCounts();
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().requestDialogExtra(request);
    }

    /**
     * Loads the sub accounts used to label question bubbles, showing the loading indicator while
     * the request is Getting and the hint dialog on failure.
     */
    private void loadContacts() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    // 请求进行中
                    showLoading();
                } else if (request.isFinished()) {
                    // 检测请求是否完成
                    hideLoading();
                    if (request.retryCount == 0) {
                        contacts = (ArrayList<UserProfile2>) request.extras.get("RESP_MAP_KEY_LIST");
                    } else {
                        DialogUtil.showHintDialog(DeviceChatActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getCwController().loadSubAccounts(request);
    }

    /**
     * Fetches chats before toChatId and prepends them, then keeps the row the user was looking at
     * in place. Both branches end pull-down refresh when the request finishes, whatever the
     * result.
     */
    private void loadEarlierChats(final long toChatId) {
        if (isCwDevice) {
            final AuthenticatedRequest request = new AuthenticatedRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // 检测请求是否完成
                    if (request.isFinished()) {
                        swipeRefreshLayout.setRefreshing(false);
                        // 检测返回码
                        if (request.retryCount == 0) {
                            ArrayList<DeviceChatInfo> items = (ArrayList<DeviceChatInfo>) request.extras.get("chat_list");
                            // Because fetched items go in front, after the LinkedHashSet pass
                            // below a fetched copy wins over one already loaded, the reverse of
                            // loadLatestChats.
                            chatInfos.addAll(0, items);

                            // 去重
                            chatInfos = new ArrayList<>(new LinkedHashSet<>(chatInfos));
                            // The growth of the visible list equals the new index of the row that
                            // was first before the load, and scrolling it to offset 0 keeps it at
                            // the top. With 20 rows shown and 15 new visible ones, increased is
                            // 15, and row 15 is the former first row.
                            int orgCount = visibleChatInfos.size();
                            filterVisibleChats();
                            int increased = visibleChatInfos.size() - orgCount;

                            adapter.notifyDataSetChanged();
                            // 定位到原先的第一条
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(increased, 0);
                        } else {
                            DialogUtil.showHintDialog(DeviceChatActivity.this, request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getCwController().loadPreviousDialogs(request, toChatId);
        } else {
            // The non-CW branch repeats the same completion handling against the device
            // controller's loadEarlierChats.
            final BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // 检测请求是否完成
                    if (request.isFinished()) {
                        swipeRefreshLayout.setRefreshing(false);
                        // 检测返回码
                        if (request.retryCount == 0) {
                            ArrayList<DeviceChatInfo> items = (ArrayList<DeviceChatInfo>) request.extras.get("chat_list");
                            chatInfos.addAll(0, items);

                            // 去重
                            chatInfos = new ArrayList<>(new LinkedHashSet<>(chatInfos));

                            int orgCount = visibleChatInfos.size();
                            filterVisibleChats();
                            int increased = visibleChatInfos.size() - orgCount;

                            adapter.notifyDataSetChanged();
                            // 定位到原先的第一条
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(increased, 0);
                        } else {
                            DialogUtil.showHintDialog(DeviceChatActivity.this, request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getDeviceController().loadEarlierChats(request, toChatId);
        }
    }

    /**
     * Full load that replaces chatInfos with the returned list as is, without merging or
     * deduplication. showMessageOnError decides whether a failure shows the hint dialog, and
     * requestRefresh binds the extra task that schedules the next poll. onCreate and pull-down
     * pass (true, false); RefreshTask passes (false, true).
     */
    private void loadChats(final boolean showMessageOnError, final boolean requestRefresh) {
        final int generation = refreshGeneration;
        if (isCwDevice) {
            final AuthenticatedRequest request = new AuthenticatedRequest();
            if (requestRefresh) {
                request.bindToActivity(this, new PendingTask() {
                    @Override
                    public void doWork() {
                        // 检测请求是否完成
                        if (request.isFinished() && generation == refreshGeneration) {
                            // 定时刷新聊天记录
                            handler.postDelayed(refreshTask, REFRESH_DELAY_MS);
                        }
                    }
                });
            }
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // 检测请求是否完成
                    if (request.isFinished()) {
                        swipeRefreshLayout.setRefreshing(false);
                        // 检测返回码
                        if (request.retryCount == 0) {
                            final boolean notify = isAtBottom();
                            chatInfos = (ArrayList<DeviceChatInfo>) request.extras.get("chat_list");
                            filterVisibleChats();
                            updateEmptyView();
                            adapter.notifyDataSetChanged();
                            if (notify) {
                                scrollToBottom();
                            }
                        } else if (showMessageOnError) {
                            DialogUtil.showHintDialog(DeviceChatActivity.this, request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getCwController().loadLatestDialogs(request);
        } else {
            // The non-CW branch binds the same tasks and calls the device controller's loadChats.
            final BaseApiRequest request = new BaseApiRequest();
            if (requestRefresh) {
                request.bindToActivity(this, new PendingTask() {
                    @Override
                    public void doWork() {
                        // 检测请求是否完成
                        if (request.isFinished() && generation == refreshGeneration) {
                            // 定时刷新聊天记录
                            handler.postDelayed(refreshTask, REFRESH_DELAY_MS);
                        }
                    }
                });
            }
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // 检测请求是否完成
                    if (request.isFinished()) {
                        swipeRefreshLayout.setRefreshing(false);
                        // 检测返回码
                        if (request.retryCount == 0) {
                            final boolean notify = isAtBottom();
                            chatInfos = (ArrayList<DeviceChatInfo>) request.extras.get("chat_list");
                            filterVisibleChats();
                            updateEmptyView();
                            adapter.notifyDataSetChanged();
                            if (notify) {
                                scrollToBottom();
                            }
                        } else if (showMessageOnError) {
                            DialogUtil.showHintDialog(DeviceChatActivity.this, request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getDeviceController().loadChats(request);
        }
    }

    /**
     * Smooth-scrolls to the last adapter position; it does nothing before the adapter is attached
     * or while the list is empty.
     */
    private void scrollToBottom() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        // scroll to the last item
        final int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(recyclerView, count - 1, 1);
    }

    /**
     * The empty layout appears only for CW devices with no visible rows; other devices just show
     * an empty list.
     */
    private void updateEmptyView() {
        emptyLayout.setVisibility((isCwDevice && visibleChatInfos.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers for the service's local playback broadcasts and binds MediaPlayService, creating
     * it if needed. onDestroy undoes both through unbindPlaybackService.
     */
    private void bindPlaybackService() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, filter);
        bindService(new Intent(this, MediaPlayService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Stops playback while the binder is still available, then unregisters the receiver and
     * unbinds the service.
     */
    private void unbindPlaybackService() {
        if (mediaPlayBinder != null) {
            mediaPlayBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
        unbindService(serviceConnection);
    }

    /**
     * Stopping first keeps a single polling chain: pending runs are removed and requests in flight
     * can no longer reschedule. One round then runs on the next pass of the main loop.
     */
    public void startAutoRefresh() {
        stopAutoRefresh();
        handler.post(refreshTask);
    }

    /**
     * Incrementing the generation reaches requests already in flight, which removeCallbacks alone
     * cannot, because they post the next run only when they finish.
     */
    public void stopAutoRefresh() {
        refreshGeneration++;
        handler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the care-record screen with data is used. The chat id defaults to
        // -1, meaning no highlight, and a real id stops polling before the list is replaced by the
        // page holding that chat.
        if (requestCode == REQUEST_CODE_RECORD && resultCode == RESULT_OK) {
            if (data != null) {
                highlightChatId = data.getLongExtra("INTENT_KEY_HIGHLIGHT_CHAT_ID", -1);
                if (highlightChatId != -1) {
                    stopAutoRefresh();
                    loadChatAndScrollTo(highlightChatId);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        setContentView(R.layout.activity_device_chat);
        // isCwDevice must be set before initViews, which reads it for the care panel; initViews in
        // turn must run before onSkinChanged, which touches the views and the adapter created
        // there.
        isCwDevice = intent.getBooleanExtra("INTENT_KEY_CW_DEVICE", false);
        initViews();
        onSkinChanged();
        bindPlaybackService();
        // The first load reports errors but starts no polling; polling begins in onResume. Care
        // records and contacts are fetched only for CW devices.
        loadChats(true, false);
        if (isCwDevice) {
            loadCareRecords();
            loadContacts();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the service binding and the broadcast receiver set up in onCreate.
        unbindPlaybackService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling runs only while the screen is in the foreground. A request already in flight
        // posts no next run after this call.
        stopAutoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts polling with an immediate round, so returning to the screen picks
        // up chats that arrived while it was paused.
        startAutoRefresh();
    }

    @Override
    protected void onSkinChanged() {
        // Restyles the activity-level views and rebinds every row through notifyDataSetChanged. It
        // reads emptyLayout, careRecordLayout and the adapter, so initViews must have run first.
        super.onSkinChanged();
        ViewStyles.viewBuilder(findViewById(R.id.window_bg)).setFillColor("color_4");
        ViewStyles.textBuilder(hintView).setTextSizeByName("text_size_section_2").setTextColorByName("text_color_5").setFillColor("color_cell_1");
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        adapter.notifyDataSetChanged();
        ViewStyles.textBuilder(emptyLayout.findViewById(R.id.tv_empty)).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(emptyLayout.findViewById(R.id.iv_empty)).loadImage("ic_cw_default");
        ViewStyles.viewGroupBuilder(careRecordLayout).setBackgroundByName("ic_cw_concern_bg");
        ViewStyles.textBuilder(careTitleView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(rememberWhatYouSaidView).setTextColorByName("text_color_10").drawableSize(View.NO_ID, R.dimen.size_8).apply();
        ViewStyles.textBuilder(rememberCountView).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_remember_what_you_said_unit)).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(festivalGreetingsView).setTextColorByName("text_color_10").drawableSize(View.NO_ID, R.dimen.size_8).apply();
        ViewStyles.textBuilder(festivalCountView).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_festival_greetings_unit)).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(careEmotionsView).setTextColorByName("text_color_10").drawableSize(View.NO_ID, R.dimen.size_8).apply();
        ViewStyles.textBuilder(careEmotionsCountView).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_care_your_emotions_unit)).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(findViewById(R.id.tv_care_hint)).setTextColorByName("text_color_5");
    }
}
