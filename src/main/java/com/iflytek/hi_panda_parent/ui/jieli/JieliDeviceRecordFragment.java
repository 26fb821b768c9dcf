/*
 * Shows a chat-style history of assistant records for the current device: question-and-answer rows
 * (AssistantTextInfo) and single tip rows (AssistantTip), plus a grid of guide items in a panel
 * that the toolbar button slides in and out. The fragment and the inner JieliRecordAdapter share
 * one list, infoList; reloadRecords, loadOlderRecords and loadNewerRecords fill it in pages of 15
 * from the assistant controller. A bound MediaPlayService plays the local question audio, and the
 * app speech player reads answers aloud. Both players report their state through local broadcasts,
 * which the fragment passes to the adapter so it can start or stop the voice-icon animation on the
 * matching row.
 */
package com.iflytek.hi_panda_parent.ui.jieli;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantGuide;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantInfo;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantResType;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantTextInfo;
import com.iflytek.hi_panda_parent.controller.assistant.AssistantTip;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.speech.SpeechPlayer;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.assistant.AssistantGuideAdapter;
import com.iflytek.hi_panda_parent.ui.home.HomeFragment;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters here: onCreateView builds the views and may add a welcome tip;
 * onViewCreated applies the skin, loads records and binds the player service; onResume appends new
 * records and listens for new-info broadcasts; onDestroyView releases the service and stops
 * speech.
 */
public class JieliDeviceRecordFragment extends HomeFragment {
        /**
         * Binds two row kinds and keeps the last reported state of the media player and the speech
         * player. Each row builds a key from its id plus its audio path or text and compares it
         * with that state to decide whether its voice icon animates.
         */
        class JieliRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            /**
             * TYPE_TEXT marks AssistantTextInfo rows and TYPE_VOICE marks AssistantTip rows; any
             * other AssistantInfo subtype makes getItemViewType throw.
             */
            private static final int TYPE_TEXT = 0;
            private static final int TYPE_VOICE = 1;
            /**
             * This is the same list object as the fragment's infoList (passed in at construction),
             * so the fragment's loads and the adapter's deletions both change one list.
             */
            private ArrayList<AssistantInfo> records;
            /**
             * Stays null until onServiceConnected delivers the binder, so every use is guarded.
             */
            private MediaPlayService.LocalBinder mediaPlayer;
            /**
             * Starts as "" in the constructor, so the equals comparisons in onBindViewHolder work
             * before any player broadcast arrives.
             */
            private String playingKey;
            private MediaPlayService.MediaPlayerState playerState;
            private String speechKey;
            private SpeechPlayer.PlayerState speechState;
            /**
             * Frame lists for the voice animators, in the order 03, 01, 02; 03 is also the still
             * icon that binding sets whenever an animation is stopped.
             */
            private ArrayList<Integer> rightIconIds,leftIconIds;
            @Override
            public int getItemViewType(int position) {
                AssistantInfo info = records.get(position);
                if (info instanceof AssistantTextInfo) {
                    return TYPE_TEXT;
                } else if (info instanceof AssistantTip) {
                    return TYPE_VOICE;
                } else {
                    throw new AssertionError("Illegal assistant info type.");
                }
            }
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Both view types inflate the same layout; AnswerViewHolder hides the question
                // part of it in its constructor.
                if (viewType == TYPE_TEXT){
                    View itemView = LayoutInflater.from(parent.getContext())
                            .inflate(R.LayoutRes2.item_assistant_text, parent, false);
                    return new QuestionViewHolder(itemView);
                }
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.LayoutRes2.item_assistant_text, parent, false);
                return new AnswerViewHolder(itemView);
            }
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Context context = holder.itemView.getContext();
                // Full question-and-answer row: time, user avatar, question bubble with optional
                // voice icon, and answer bubble with optional TTS icon.
                if (holder instanceof QuestionViewHolder){
                    //问题
                    QuestionViewHolder viewHolder = (QuestionViewHolder)holder;
                    // The skin is reapplied on every bind, so notifyDataSetChanged after a skin
                    // reload restyles rows that already exist.
                    viewHolder.updateSkin();
                    AssistantTextInfo textInfo = (AssistantTextInfo) records.get(position);
                    // 时间
                    viewHolder.timeView.setText(DateUtil.format(textInfo.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    // 头像
                    Glide.with(context).asBitmap().load(AppContext.getInstance().getUserController().getUserInfo().getAvatarUrl())
                            .transform(new CircleCrop())
                            .placeholder(R.DrawableRes2.common_ic_headimage_placeholder)
                            .into(viewHolder.userIconView);
                    // 问题（包括语音）
                    viewHolder.questionView.setText(textInfo.getQuestionText());
                    viewHolder.answerView.setText(textInfo.getAnswerText());
                    // Holders are recycled, so the voice icon and the click listener are reset
                    // first; otherwise a row without audio would keep the previous row's icon and
                    // handler.
                    viewHolder.questionVoiceView.setVisibility(View.GONE);
                    viewHolder.questionView.setOnClickListener(null);
                    // The voice icon and tap-to-play are enabled only for TextAndLocalAudio
                    // questions whose path is non-empty and whose file exists on disk.
                    if (textInfo.getQuestionResType() == AssistantResType.TextAndLocalAudio) {
                        String questionAudioPath = textInfo.getQuestionAudioPath();
                        if (!TextUtils.isEmpty(questionAudioPath)
                                && new File(questionAudioPath).exists()) {
                            viewHolder.questionVoiceView.setVisibility(View.VISIBLE);
                            viewHolder.questionView.setOnClickListener((v) -> {
                                if (mediaPlayer != null) {
                                    // Uses id + path as the play key, the same concatenation
                                    // compared below and on delete; for example id 42 with path
                                    // "/a.amr" gives the key "42/a.amr".
                                    mediaPlayer.stopOrPlay(textInfo.getQuestionAudioPath(),
                                            textInfo.getId() + textInfo.getQuestionAudioPath());
                                }
                            });
                            // The row animates only when the last media broadcast named this row's
                            // key and reported Started; for any other key or state it shows the
                            // still icon.
                            if (playingKey.equals(textInfo.getId() + textInfo.getQuestionAudioPath())
                                    && playerState == MediaPlayService.MediaPlayerState.Started) {
                                viewHolder.questionVoiceAnimator.start();
                            } else {
                                viewHolder.questionVoiceAnimator.stop();
                                SkinUtils.setImage(context, viewHolder.questionVoiceView, "ic_voice_right_03");
                            }
                        }
                    }
                    // 回答文字
                    if (textInfo.getAnswerResType() == AssistantResType.TextAndTTS) {
                        // Only TextAndTTS answers respond to a tap, through playTextToSpeech.
                        viewHolder.answerView.setOnClickListener(v -> playTextToSpeech(textInfo));
                    } else {
                        viewHolder.answerView.setOnClickListener(null);
                    }
                    // 长按删除
                    View.OnLongClickListener onLongClickListener = v -> {
                        ToastUtil.showDeleteDialog(context, dialog -> {
                            dialog.dismiss();
                            // 删除记录
                            if (AppContext.getInstance().getAssistantController().deleteRecord(
                                    AppContext.getInstance().getDeviceController().getCurrentDeviceId(), textInfo.getId())) {
                                // 停止音频播放
                                if (playingKey.equals(textInfo.getId() + textInfo.getQuestionAudioPath())
                                        && playerState == MediaPlayService.MediaPlayerState.Started) {
                                    // Pauses the media player only when this row's question audio
                                    // is the one currently playing.
                                    if (mediaPlayer != null) {
                                        mediaPlayer.pause();
                                    }
                                }
                                // 停止语音播放
                                if (speechKey.equals(textInfo.getId() + textInfo.getAnswerSpeech())
                                        && speechState == SpeechPlayer.PlayerState.Started) {
                                    // Stops speech only when this row's answer is the one being
                                    // spoken.
                                    AppContext.getInstance().getSpeechPlayer().stopPlayback();
                                }
                                // 刷新列表
                                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    // Reads the holder's current adapter position when the dialog
                                    // is confirmed, since rows may have shifted since binding;
                                    // NO_POSITION means the row has already left the adapter.
                                    records.remove(holder.getAdapterPosition());
                                    notifyDataSetChanged();
                                }
                            } else {
                                // A failed delete leaves the list untouched and shows a database
                                // error toast.
                                ToastUtil.showToast(context, context.getString(R.StringRes2.error_database));
                            }
                        });
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    };
                    viewHolder.questionView.setOnLongClickListener(onLongClickListener);
                    viewHolder.answerView.setOnLongClickListener(onLongClickListener);
                    // 回答语音动画
                    if (textInfo.getAnswerResType() == AssistantResType.TextAndTTS) {
                        // The answer voice icon appears only for TextAndTTS answers and animates
                        // when the speech key for id + answer speech matches and the state is
                        // Started.
                        viewHolder.answerVoiceView.setVisibility(View.VISIBLE);
                        if (speechKey.equals(textInfo.getId() + textInfo.getAnswerSpeech())
                                && speechState == SpeechPlayer.PlayerState.Started) {
                            viewHolder.answerVoiceAnimator.start();
                        } else {
                            viewHolder.answerVoiceAnimator.stop();
                            SkinUtils.setImage(context, viewHolder.answerVoiceView, "ic_voice_left_03");
                        }
                    } else {
                        viewHolder.answerVoiceAnimator.stop();
                        // INVISIBLE rather than GONE keeps the icon's space, so the bubble layout
                        // does not shift between rows.
                        viewHolder.answerVoiceView.setVisibility(View.INVISIBLE);
                    }

                }else if (holder instanceof AnswerViewHolder) {
                    //回答
                    AnswerViewHolder viewHolder = (AnswerViewHolder)holder;
                    // Tip row: only the assistant side of the layout is shown, with the tip text
                    // as the answer.
                    viewHolder.updateSkin();
                    AssistantTip assistantTip = (AssistantTip) records.get(position);
                    // 时间
                    viewHolder.timeView.setText(DateUtil.format(assistantTip.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    // 内容
                    viewHolder.answerView.setText(assistantTip.getText());
                    // Every tip can be spoken; the key id + text is the one compared for the
                    // animation and on delete below.
                    viewHolder.answerView.setOnClickListener(v -> AppContext.getInstance().getSpeechPlayer().togglePlayback("nannan",
                            assistantTip.getText(), assistantTip.getId() + assistantTip.getText()));
                    View.OnLongClickListener onLongClickListener = v -> {
                        ToastUtil.showDeleteDialog(context, dialog -> {
                            dialog.dismiss();
                            // 删除记录
                            if (AppContext.getInstance().getAssistantController().deleteRecord(
                                    AppContext.getInstance().getDeviceController().getCurrentDeviceId(), assistantTip.getId())) {
                                // 停止语音播放
                                if (speechKey.equals(assistantTip.getId() + assistantTip.getText())
                                        && speechState == SpeechPlayer.PlayerState.Started) {
                                    AppContext.getInstance().getSpeechPlayer().stopPlayback();
                                }
                                // 刷新列表
                                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                    // Same position check as the question row: the row is removed
                                    // only if the holder is still attached to a position.
                                    records.remove(holder.getAdapterPosition());
                                    notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.showToast(context, context.getString(R.StringRes2.error_database));
                            }
                        });
                        return true;
                    };
                    viewHolder.answerView.setOnLongClickListener(onLongClickListener);
                    // 动画
                    if (speechKey.equals(assistantTip.getId() + assistantTip.getText())
                            && speechState == SpeechPlayer.PlayerState.Started) {
                        // The same key-and-Started check as the question row's answer icon decides
                        // whether this tip animates.
                        viewHolder.answerVoiceAnimator.start();
                    } else {
                        viewHolder.answerVoiceAnimator.stop();
                        SkinUtils.setImage(context, viewHolder.answerVoiceView, "ic_voice_left_03");
                    }
                }
            }
            @Override
            public int getItemCount() {
                // An adapter built with a null list reports zero rows instead of throwing.
                return records == null ? 0 : records.size();
            }
            /**
             * Resolves the six voice-icon drawables once through the skin controller, so the
             * holders created later can share these lists.
             */
            private JieliRecordAdapter(ArrayList<AssistantInfo> records) {
                this.records = records;
                playingKey = "";
                playerState = MediaPlayService.MediaPlayerState.Idle;
                speechKey = "";
                speechState = SpeechPlayer.PlayerState.Idle;
                rightIconIds = new ArrayList<>();
                rightIconIds.add(AppContext.getInstance().getSkinController().getResourceId("ic_voice_right_03"));
                rightIconIds.add(AppContext.getInstance().getSkinController().getResourceId("ic_voice_right_01"));
                rightIconIds.add(AppContext.getInstance().getSkinController().getResourceId("ic_voice_right_02"));
                leftIconIds = new ArrayList<>();
                leftIconIds.add(AppContext.getInstance().getSkinController().getResourceId("ic_voice_left_03"));
                leftIconIds.add(AppContext.getInstance().getSkinController().getResourceId("ic_voice_left_01"));
                leftIconIds.add(AppContext.getInstance().getSkinController().getResourceId("ic_voice_left_02"));
            }
            /**
             * Called from onServiceConnected; the adapter already exists by then, because it is
             * built in onCreateView and the service is bound in onViewCreated.
             */
            final void setMediaPlayer(MediaPlayService.LocalBinder mediaPlayer) {
                this.mediaPlayer = mediaPlayer;
            }
            /**
             * Rebinds every row because both the row that stopped and the row that started need
             * their icons updated.
             */
            private void setPlayState(String playingKey, MediaPlayService.MediaPlayerState playerState) {
                this.playingKey = playingKey;
                this.playerState = playerState;
                notifyDataSetChanged();
            }
            /**
             * Same full refresh as setPlayState, driven by speech-player broadcasts.
             */
            private void setSpeechState(String speechKey, SpeechPlayer.PlayerState speechState) {
                this.speechKey = speechKey;
                this.speechState = speechState;
                notifyDataSetChanged();
            }
            /**
             * An Integer payload of 2 on a question row clicks its answer bubble, which starts TTS
             * when the answer is TextAndTTS; the click uses whatever listener the holder already
             * has, and a full bind always follows.
             */
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                         @NonNull List<Object> payloads) {
                // 负载为2时自动播放回答
                for (Object payload : payloads) {
                    if (payload instanceof Integer) {
                        if ((Integer) payload == 2) {
                            if (holder instanceof QuestionViewHolder) {
                                ((QuestionViewHolder) holder).answerView.performClick();
                            }
                        }
                    }
                }
                onBindViewHolder(holder, position);
            }

            /**
             * Holder for tip rows: hides the question part of the shared layout and animates only
             * the left-hand answer icon.
             */
            private class AnswerViewHolder extends RecyclerViewSkinViewHolder {
                private final TextView timeView;
                private final TextView answerView;
                private final ImageView answerVoiceView;
                private final FrameAnimator answerVoiceAnimator;

                private AnswerViewHolder(View itemView) {
                    super(itemView);
                    timeView = itemView.findViewById(R.IdRes.tv_item_time);
                    answerView = itemView.findViewById(R.IdRes.tv_item_answer);
                    answerVoiceView = itemView.findViewById(R.IdRes.iv_item_answer_voice);
                    // Cycles through the left-hand frames (leftIconIds) on the answer voice icon.
                    answerVoiceAnimator = new FrameAnimator(answerVoiceView, leftIconIds, 400, null);

                    itemView.findViewById(R.IdRes.ll_item_question).setVisibility(View.GONE);

                    Context context = itemView.getContext();
                    // Caps the bubble width at the screen width minus the size_115 dimension; for
                    // example, a 1080 px screen and a 345 px dimension give a 735 px maximum.
                    int maxWidth = context.getResources().getDisplayMetrics().widthPixels
                            - context.getResources().getDimensionPixelSize(R.DimenRes2.size_115);
                    answerView.setMaxWidth(maxWidth);
                }

                @Override
                protected void applySkin(Context context) {
                    // Called through updateSkin at bind time to pull sizes, colours and the bubble
                    // background selector from the current skin.
                    SkinUtils.forText(timeView).textSize("text_size_chat_2").textColor("text_color_chat_5");
                    SkinUtils.forText(answerView).textSize("text_size_chat_1").textColor("text_color_chat_1");
                    SkinUtils.setImage(context, itemView.findViewById(R.IdRes.iv_item_assistant_icon_decoration),
                                    "ic_icon_decoration");
                    SkinUtils.setBackgroundSelector(context, answerView, "bg_bubble_left", "bg_bubble_left_selected");
                }
            }

            /**
             * Holder for question rows: the question on the right with right-hand voice frames,
             * and the answer on the left with left-hand frames.
             */
            private  class QuestionViewHolder extends RecyclerViewSkinViewHolder{
                private final TextView timeView;
                private final ImageView userIconView;
                private final TextView questionView;
                private final TextView answerView;
                private final ImageView questionVoiceView;
                private final FrameAnimator questionVoiceAnimator;
                private final ImageView answerVoiceView;
                private final FrameAnimator answerVoiceAnimator;

                private QuestionViewHolder(View itemView) {
                    super(itemView);
                    timeView = itemView.findViewById(R.IdRes.tv_item_time);
                    userIconView = itemView.findViewById(R.IdRes.iv_item_user_icon);
                    questionView = itemView.findViewById(R.IdRes.tv_item_question);
                    answerView = itemView.findViewById(R.IdRes.tv_item_answer);
                    questionVoiceView = itemView.findViewById(R.IdRes.iv_item_voice);
                    // The question icon uses the right-hand frame list, and the answer icon below
                    // uses the left-hand one.
                    questionVoiceAnimator = new FrameAnimator(questionVoiceView,rightIconIds,400,null);
                    answerVoiceView = itemView.findViewById(R.IdRes.iv_item_answer_voice);
                    answerVoiceAnimator = new FrameAnimator(answerVoiceView,leftIconIds,400,null);

                    Context context = itemView.getContext();
                    int maxWidth = context.getResources().getDisplayMetrics().widthPixels
                            - context.getResources().getDimensionPixelSize(R.DimenRes2.size_115);
                    // Both bubbles get the same screen-based width cap as the tip holder.
                    questionView.setMaxWidth(maxWidth);
                    answerView.setMaxWidth(maxWidth);
                }
                @Override
                protected void applySkin(Context context) {
                    SkinUtils.forText(timeView).textSize("text_size_chat_2").textColor("text_color_chat_5");
                    SkinUtils.forText(questionView).textSize("text_size_chat_1").textColor("text_color_chat_1");
                    SkinUtils.forText(answerView).textSize("text_size_chat_1").textColor("text_color_chat_1");
                    SkinUtils.setImage(context, itemView.findViewById(R.IdRes.iv_item_user_icon_decoration),
                            "ic_icon_decoration");
                    SkinUtils.setImage(context, itemView.findViewById(R.IdRes.iv_item_assistant_icon_decoration),
                            "ic_icon_decoration");
                    SkinUtils.setBackgroundSelector(context, questionView, "bg_bubble_right", "bg_bubble_right_selected");
                    SkinUtils.setBackgroundSelector(context, answerView, "bg_bubble_left", "bg_bubble_left_selected");
                }
            }

        }
    /**
     * Toolbar toggle for the guide panel; its selected state tracks whether the panel is open and
     * is also the cue for which skin image it shows.
     */
    ImageView rightSquareView;

    ImageView toolbarDivider;

    private TextView titleView;
    private LinearLayout guideLayout;
    private RecyclerView contentList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AssistantGuideAdapter guideAdapter;
    JieliRecordAdapter contentAdapter;
    /**
     * Shared with the adapter. Loads prepend records fetched before the first entry's id and
     * append records fetched after the last entry's id, so the end of the list is where
     * scrollToBottom goes.
     */
    private ArrayList<AssistantInfo> infoList = new ArrayList<>();
    private Animation slideOutAnimation, slideInAnimation;
    MediaPlayService.LocalBinder mediaPlayer;
    /**
     * Hands the binder to the adapter once the service connects, so question audio can play from
     * then on.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because MediaPlayService returns its LocalBinder from the bind
            // started in bindPlayService.
            mediaPlayer = (MediaPlayService.LocalBinder) service;
            if (contentAdapter != null) {
                contentAdapter.setMediaPlayer(mediaPlayer);
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mediaPlayer = null;
        }
    };
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in bindPlayService for exactly the two player actions handled here.
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_MEDIA_PLAYER": {
                    // Only the state-changed callback of the media player is used; other callback
                    // methods on the same action are ignored.
                    if (MediaPlayService.MEDIA_PLAYER_STATE_CHANGED.equals(
                            intent.getStringExtra(MediaPlayService.KEY_CALLBACK_METHOD))) {
                        String key = intent.getStringExtra(MediaPlayService.KEY_TAG);
                        MediaPlayService.MediaPlayerState state =
                                (MediaPlayService.MediaPlayerState) intent.getSerializableExtra(
                                        MediaPlayService.KEY_PLAYER_STATE);
                        if (contentAdapter != null) {
                            contentAdapter.setPlayState(key, state);
                        }
                    }
                    break;
                }
                // The speech player sends its key and state directly, with no callback-method
                // field to check.
                case "BROADCAST_ACTION_SPEECH_PLAYER": {
                    String key = intent.getStringExtra(SpeechPlayer.KEY_SPEECH_KEY);
                    SpeechPlayer.PlayerState state =
                            (SpeechPlayer.PlayerState) intent.getSerializableExtra(
                                    SpeechPlayer.KEY_PLAYER_STATE);
                    if (contentAdapter != null) {
                        contentAdapter.setSpeechState(key, state);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * The key id + answer speech matches the comparison used when binding the answer icon, so the
     * toggled row is the one that animates.
     */
    private void playTextToSpeech(AssistantTextInfo textInfo) {
        if (textInfo.getAnswerResType() == AssistantResType.TextAndTTS) {
            AppContext.getInstance().getSpeechPlayer().togglePlayback(
                    "nannan", textInfo.getAnswerSpeech(),
                    textInfo.getId() + textInfo.getAnswerSpeech());
        }
    }
    /**
     * Any new-assistant-info broadcast appends the records after the last loaded one; it is active
     * only between onResume and onPause.
     */
    private BroadcastReceiver newInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadOlderRecords();
        }
    };
    /**
     * A valid current device reloads its latest records; otherwise the list is cleared so no
     * records from the previous device stay on screen.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        if (AppContext.getInstance().getDeviceController().getCurrentDevice().isValid()) {
            reloadRecords();
        } else {
            infoList.clear();
            contentAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDeviceChanged(DeviceInfo newInfo) {
    }

    @Override
    protected void onDeviceInfoChanged() {
    }
    @Override
    protected void registerSkinReceiver() {
    }

    @Override
    protected void unregisterSkinReceiver() {
    }

    /**
     * Requests a light status bar, which suits the white toolbar set in initViews.
     */
    @Override
    protected void updateToolbarState() {
        applyLightStatusBar(true);
    }
    /**
     * Does nothing until a view exists. It then restyles the toolbar and containers and refreshes
     * both adapters so their holders reapply the skin.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        SkinUtils.forText(titleView).textColor("text_color_3");
        SkinUtils.forImage(rightSquareView)
                .image("ic_skill_guide", "ic_skill_guide_up");
        SkinUtils.forView(rootView.findViewById(R.IdRes.layout_window)).backgroundColor("color_4");
        SkinUtils.forView(guideLayout).backgroundColor("color_top_bar_1");
        SkinUtils.forView(rootView.findViewById(R.IdRes.iv_divider_1)).backgroundColor("color_line_1");
        SkinUtils.forView(rootView.findViewById(R.IdRes.iv_divider_2)).backgroundColor("color_line_1");
        SkinUtils.forView(swipeRefreshLayout).progressColors();
        contentAdapter.notifyDataSetChanged();
        guideAdapter.notifyDataSetChanged();
    }
    /**
     * When the fragment becomes hidden with the guide open, it closes the panel at once without
     * animation and resets the toggle. The null check covers calls made before onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (rightSquareView != null) {
                if (rightSquareView.isSelected()) {
                    if(guideLayout.getVisibility()!=View.INVISIBLE){
                        guideLayout.setVisibility(View.INVISIBLE);
                        toolbarDivider.setVisibility(View.VISIBLE);
                        rightSquareView.setSelected(false);
                    }
                }
            }
        }
    }
    /**
     * Plain factory: the fragment takes no arguments.
     */
    public static JieliDeviceRecordFragment newInstance() {
        return new JieliDeviceRecordFragment();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Order matters: initViews creates guideAdapter, guideLayout, toolbarDivider and
        // rightSquareView, which loadGuideList and addWelcomeMessage then use.
        View rootView = inflater.inflate(R.LayoutRes2.fragment_jieli_device_record, container, false);
        initViews(rootView);
        loadGuideList();
        addWelcomeMessage();
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Runs here rather than in onCreateView because onSkinReloaded and bindPlayService both
        // need getView() to be non-null.
        onSkinReloaded();
        reloadRecords();
        bindPlayService();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Appends records stored while the fragment was paused, then listens for new ones.
        loadOlderRecords();
        registerNewInfoReceiver();
    }
    @Override
    public void onPause() {
        super.onPause();
        unregisterNewInfoReceiver();
    }
    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so getView() is still non-null for the guards in
        // releasePlayService.
        releasePlayService();
        stopSpeech();
        super.onDestroyView();
    }
    private void initViews(View rootView) {
        initToolbar(rootView);
        rootView.findViewById(R.IdRes.layout_toolbar).setBackgroundColor(Color.WHITE);
        titleView = rootView.findViewById(R.IdRes.tv_toolbar_title);
        titleView.setText(AppContext.getInstance().getDeviceController().getText("jieli_record"));
        titleView.setVisibility(View.VISIBLE);
        toolbarDivider= rootView.findViewById(R.IdRes.iv_toolbar_divider);
        rightSquareView =   rootView.findViewById(R.IdRes.iv_toolbar_right_square_1);
        // Resizes the toolbar's right square into a size_82 by size_24 button for the guide toggle
        // image.
        ViewGroup.LayoutParams layoutParams = rightSquareView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.DimenRes2.size_82);
        layoutParams.height = getResources().getDimensionPixelSize(R.DimenRes2.size_24);
        rightSquareView.setLayoutParams(layoutParams);
        rightSquareView.setVisibility(View.VISIBLE);

        slideOutAnimation = AnimationUtils.loadAnimation(
                rootView.getContext(), R.anim.self_top_out);
        // The toggle's selected flag changes only when the slide-out animation ends, so a tap
        // during the animation still sees the old state.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                toolbarDivider.setVisibility(View.VISIBLE);
                rightSquareView.setSelected(false);
            }
        });
        slideInAnimation = AnimationUtils.loadAnimation(
                rootView.getContext(), R.anim.self_top_in);
        // After sliding in, the divider is hidden and the toggle is marked selected.
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                toolbarDivider.setVisibility(View.INVISIBLE);
                rightSquareView.setSelected(true);
            }
        });
        // A selected toggle slides the panel out and an unselected one slides it in. Visibility
        // changes at once, and the animation listeners update the selected flag.
        rightSquareView.setOnClickListener((v) -> {
            if (v.isSelected()) {
                if (guideLayout.getVisibility() != View.INVISIBLE) {
                    guideLayout.startAnimation(slideOutAnimation);
                    guideLayout.setVisibility(View.INVISIBLE);
                }
                contentList.setOnClickListener(null);
            } else {
                if (guideLayout.getVisibility() != View.VISIBLE) {
                    guideLayout.startAnimation(slideInAnimation);
                    guideLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Assigned after the click listener is set, which is fine because the listener only reads
        // guideLayout when tapped.
        guideLayout = rootView.findViewById(R.IdRes.vg_guide);
        RecyclerView guideList = rootView.findViewById(R.IdRes.rv_guide);
        guideList.setHasFixedSize(true);
        // Guide items are laid out as a four-column vertical staggered grid with size_15 spacing.
        guideList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        guideList.addItemDecoration(new GridDecoration(4, StaggeredGridLayoutManager.VERTICAL,
                getResources().getDimensionPixelSize(R.DimenRes2.size_15),
                getResources().getDimensionPixelSize(R.DimenRes2.size_15), true, true, false, true));
        // Created empty; loadGuideList supplies the items right after initViews.
        guideAdapter = new AssistantGuideAdapter(null);
        guideList.setAdapter(guideAdapter);
        swipeRefreshLayout = rootView.findViewById(R.IdRes.swipe_refresh_layout);
        // Pull-to-refresh prepends the page before the first loaded record; the load runs
        // synchronously, so the spinner can stop straight away.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadNewerRecords();
            swipeRefreshLayout.setRefreshing(false);
        });
        contentList = rootView.findViewById(R.IdRes.rv_content);
        contentList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // Passes infoList itself, so both the fragment and the adapter work on one list.
        contentAdapter = new JieliRecordAdapter(infoList);
        contentList.setAdapter(contentAdapter);
        contentList.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
    }
    /**
     * A latest-record time of 0 is taken to mean the device has no records. A welcome tip is then
     * stored and the guide panel opened without animation; the tip appears once reloadRecords runs
     * in onViewCreated.
     */
    private void addWelcomeMessage() {
        String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        // 查询最新记录
        long maxTime = AppContext.getInstance().getAssistantController().getLatestRecordTime(deviceId);
        // 若无任何记录,则添加欢迎消息
        if (maxTime == 0L) {
            // 添加欢迎消息
            String welcomeMessage = "来和阿尔法蛋互动吧！";
            AppContext.getInstance().getAssistantController().addTip(deviceId, welcomeMessage);
            guideLayout.setVisibility(View.VISIBLE);
            toolbarDivider.setVisibility(View.INVISIBLE);
            rightSquareView.setSelected(true);
        }
    }
    private void loadGuideList() {
        // Loads the device controller's guide entries into the grid's adapter.
        ArrayList<AssistantGuide> guideList = AppContext.getInstance().getDeviceController().getAssistantGuides();  //返回技能
        guideAdapter.setItems(guideList);  //为指导设置数据
        guideAdapter.notifyDataSetChanged();   //技能的通知适配器更改
    }
    /**
     * Guarded by getView() because the receiver is registered on the view's context.
     */
    private void registerNewInfoReceiver() {
        if (getView() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_NEW_ASSISTANT_INFO");
        Context context = getView().getContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(newInfoReceiver, filter);
    }
    private void unregisterNewInfoReceiver() {
        if (getView() == null) {
            return;
        }
        Context context = getView().getContext();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(newInfoReceiver);
    }
    /**
     * Uses the last entry's id as the lower bound, or Long.MIN_VALUE when the list is empty, and
     * appends up to 15 records; for example, a last id of 100 calls getRecordsAfter(device, 100,
     * 15).
     */
    final void loadOlderRecords() {
        long minTime;
        if (!infoList.isEmpty()) {
            minTime = infoList.get(infoList.size() - 1).getId();
        } else {
            minTime = Long.MIN_VALUE;
        }
        ArrayList<AssistantInfo> olderRecordList = AppContext.getInstance().getAssistantController().getRecordsAfter(
                AppContext.getInstance().getDeviceController().getCurrentDeviceId(),
                minTime, 15);
        infoList.addAll(olderRecordList);
        contentAdapter.notifyDataSetChanged();
        scrollToBottom();
    }
    /**
     * Uses the first entry's id as the upper bound, or Long.MAX_VALUE when empty, and prepends up
     * to 15 records.
     */
    private void loadNewerRecords() {
        long maxTime;
        if (!infoList.isEmpty()) {
            maxTime = infoList.get(0).getId();
        } else {
            maxTime = Long.MAX_VALUE;
        }
        ArrayList<AssistantInfo> newerRecordList = AppContext.getInstance().getAssistantController().getRecordsBefore(
                AppContext.getInstance().getDeviceController().getCurrentDeviceId(),
                maxTime, 15);
        infoList.addAll(0, newerRecordList);
        contentAdapter.notifyDataSetChanged();
        // Scrolls to the index the previous first row now holds, so the view stays in place; for
        // example, after 15 records are prepended, index 15 is the old index 0.
        if (!newerRecordList.isEmpty()) {
            if (contentList.getLayoutManager() != null) {
                ((LinearLayoutManager) contentList.getLayoutManager()).scrollToPositionWithOffset(
                        newerRecordList.size(), 0);
            }
        }
    }
    /**
     * Replaces the whole list with the device's latest 15 records, as used on first display and
     * when the device changes.
     */
    private void reloadRecords() {
        ArrayList<AssistantInfo> recordList = AppContext.getInstance().getAssistantController().getLatestRecords(
                AppContext.getInstance().getDeviceController().getCurrentDeviceId(), 15);
        infoList.clear();
        infoList.addAll(recordList);
        contentAdapter.notifyDataSetChanged();
        scrollToBottom();
    }
    /**
     * Smooth-scrolls to the last index, count minus 1; an empty list or a missing adapter skips
     * the scroll.
     */
    private void scrollToBottom() {
        if (contentList != null && contentList.getAdapter() != null) {
            int position = contentList.getAdapter().getItemCount();
            if (position != 0) {
                LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(contentList, position - 1, 1);
            }
        }
    }
    /**
     * Registers for both player actions before binding, so state broadcasts sent once the service
     * connects are received.
     */
    private void bindPlayService() {
        if (getView() == null) {
            return;
        }
        Context context = getView().getContext();
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        filter.addAction("BROADCAST_ACTION_SPEECH_PLAYER");
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(playerReceiver, filter);
        context.bindService(new Intent(context, MediaPlayService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Pauses any playing audio before unbinding, then stops listening for player broadcasts.
     */
    private void releasePlayService() {
        if (getView() == null) {
            return;
        }
        Context context = getView().getContext();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(playerReceiver);
        context.unbindService(serviceConnection);
    }
    /**
     * The speech player belongs to the app context, so it would keep speaking after the view is
     * gone unless stopped here.
     */
    private void stopSpeech() {
        AppContext.getInstance().getSpeechPlayer().stopPlayback();
    }
}
