/*
 * Runs the voice assistant chat screen. Typed text, or a recorded clip converted from PCM to WAV,
 * goes to the speech controller for understanding. Each answer is stored through the assistant
 * controller as a DialAnswer, appended to the shared messages list and drawn by ChatAdapter.
 * Network audio then plays through the bound MediaPlayService, and TTS answers are spoken by the
 * speech controller. Local broadcasts report playback state back to the adapter, and a 2-second
 * repeating check stops network audio after 20 seconds to offer device playback. onCreate must
 * build views and adapters before binding the service; onDestroy undoes the binding, the receiver
 * and the check loop.
 */
package com.telbetia.sr.mobile.ui.assistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.assistant.AssistantContent;
import com.telbetia.sr.mobile.controller.assistant.AssistantResType;
import com.telbetia.sr.mobile.controller.assistant.AssistantResponse;
import com.telbetia.sr.mobile.controller.assistant.AssistantTextTtsResponse;
import com.telbetia.sr.mobile.controller.assistant.DialAnswer;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.speech.SpeechManager;
import com.telbetia.sr.mobile.controller.speech.SpeechPlayer;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindInfoActivity;
import com.telbetia.sr.mobile.ui.device.debug.DeviceDebugActivity;
import com.telbetia.sr.mobile.ui.device.time.DeviceTimeActivity;
import com.telbetia.sr.mobile.ui.setting.SettingDebugActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.RecordButton;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.CryptoUtil;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 功能：语音助手界面，处理语音识别、合成播放、引导对话相关事务.
 */
public class AssistantActivity extends BaseActivity implements BottomListDialog.ItemClickListener {

    /**
     * Chat history, oldest first. The same list object is handed to ChatAdapter, so additions and
     * removals made here or through chatAdapter.items change what the list shows as soon as the
     * adapter is notified.
     */
    private ArrayList<AssistantResponse> messages = new ArrayList<>();
    /**
     * Panel shown or hidden by the toolbar's right icon through toggleGuideLayout; init also shows
     * it on the very first launch.
     */
    private LinearLayout wifiGuideLayout;

    private ImageView inputToggle;
    private EditText messageInput;

    private RecyclerView contentRecyclerView;
    private RecyclerView guideRecyclerView;
    private RecordButton recordButton;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected, so every caller checks
     * it for null before driving playback.
     */
    private MediaPlayService.MediaPlayBinder playerBinder;
    /**
     * Hands the binder to ChatAdapter so click handlers inside list rows can drive playback. Both
     * callbacks assume contentRecyclerView already has its adapter, which holds because onCreate
     * runs initViews before registerPlayerService binds.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 播放、暂停、停止操作
            playerBinder = (MediaPlayService.MediaPlayBinder) service;
            // 为聊天列表设置
            ChatAdapter chatAdapter = (ChatAdapter) contentRecyclerView.getAdapter();
            // From here on, taps in local-audio and network-audio rows reach the player instead of
            // only logging an error.
            chatAdapter.setPlayerBinder(playerBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both copies makes later taps log and return rather than call a dead binder.
            playerBinder = null;
            // 为聊天列表设置
            ChatAdapter chatAdapter = (ChatAdapter) contentRecyclerView.getAdapter();
            chatAdapter.setPlayerBinder(null);
        }
    };

    /**
     * Tag and path from the latest media-player broadcast. The tag is either the Gson JSON of a
     * DialAnswer (network audio) or msgId joined to a local file path. isTextAndNetAudio and
     * buildMusicItem parse it back as JSON, and both treat a parse failure as not network audio.
     */
    private String currentResultJson = "";
    private String mediaPath = "";
    /**
     * Receives the two local broadcast actions registered in registerPlayerService and forwards
     * them to ChatAdapter so rows redraw their play, pause and animation state.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The switch below needs a non-null action string, so broadcasts without an action are
            // dropped.
            if (intent.getAction() == null){
                return;
            }
            switch (intent.getAction()){
                case "BROADCAST_ACTION_MEDIA_PLAYER":{
                    // 播放器状态、位置、媒体信息广播
                    currentResultJson = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
                    mediaPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
                    MediaPlayService.MediaPlayerState playerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");

                    // 更新列表
                    ChatAdapter chatAdapter = (ChatAdapter) contentRecyclerView.getAdapter();
                    // Besides feeding the adapter, this keeps currentResultJson current for the
                    // 20-second playback check.
                    chatAdapter.updatePlaying(currentResultJson, mediaPath , playerState);
                }
                break;
                case "BROADCAST_ACTION_SPEECH_PLAYER":{
                    // 合成语音状态
                    String tag = intent.getStringExtra("INTENT_KEY_SPEECH_PLAYER_TAG");
                    SpeechPlayer.PlayerState playerState = (SpeechPlayer.PlayerState) intent.getSerializableExtra("INTENT_KEY_SPEECH_PLAYER_STATE");
                    ChatAdapter chatAdapter = (ChatAdapter) contentRecyclerView.getAdapter();
                    // The speech tag has the form msgId plus spoken text, matching what playTts
                    // and playTextSpeech pass when speaking.
                    chatAdapter.updateSpeechState(tag, playerState);
                }
                break;
            }
        }
    };

    /**
     * Maps chat records to three kinds of row holder. It keeps the latest media-player and
     * speech-player states, so each bind can decide by exact tag match which animator runs and
     * which play or pause icon shows.
     */
    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Types 2 and 3 both get an AnswerViewHolder in onCreateViewHolder; only types 0 and 1
         * have their own layouts.
         */
        private static final int TYPE_TEXT_TTS = 0;
        private static final int TYPE_TEXT_PLAY = 1;
        private static final int TYPE_TEXT_ANSWER = 2;
        private static final int TYPE_VOICE = 3;

        /**
         * Same list object as the activity's messages field, passed in through the constructor.
         */
        private ArrayList<AssistantResponse> items;
        private MediaPlayService.MediaPlayBinder playerBinder;
        /**
         * Current media-player tag, path and state, last set by updatePlaying; compared with
         * per-row tags during binding.
         */
        private String playingTag;
        private String playingPath;
        private MediaPlayService.MediaPlayerState playerState;

        /**
         * Current speech tag and state, last set by updateSpeechState; compared with msgId plus
         * answer text during binding.
         */
        private String speechTag;
        private SpeechPlayer.PlayerState speechState;

        /**
         * Frame lists for the voice animations, in the order 03, 01, 02. When a row stops
         * animating it shows the 03 image, which is also the first frame.
         */
        private ArrayList<Integer> voiceRightIcons;
        private ArrayList<Integer> voiceLeftIcons;

        private void setPlayerBinder(MediaPlayService.MediaPlayBinder playerBinder) {
            this.playerBinder = playerBinder;
        }

        /**
         * Redraws the whole list rather than single rows, so every broadcast rebinds all visible
         * items.
         */
        private void updatePlaying(String currentPlayTag, String currentPath, MediaPlayService.MediaPlayerState playerState){
            this.playingTag = currentPlayTag;
            this.playingPath = currentPath;
            this.playerState = playerState;
            notifyDataSetChanged();
        }

        private void updateSpeechState(String tag, SpeechPlayer.PlayerState playerState){
            speechTag = tag;
            speechState = playerState;
            notifyDataSetChanged();
        }

        private ChatAdapter(ArrayList<AssistantResponse> items) {
            this.items = items;
            // Starting with empty tags and Idle states means no row animates until the first
            // broadcast arrives.
            this.playingTag = "";
            this.playingPath = "";
            this.playerState = MediaPlayService.MediaPlayerState.Idle;

            this.speechTag = "";
            this.speechState = SpeechPlayer.PlayerState.Idle;

            voiceRightIcons = new ArrayList<>();
            voiceRightIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_03"));
            voiceRightIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_01"));
            voiceRightIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_02"));

            voiceLeftIcons = new ArrayList<>();
            voiceLeftIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_03"));
            voiceLeftIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_01"));
            voiceLeftIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_02"));
        }

        @Override
        public int getItemCount() {
            // A null list is reported as empty instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            AssistantResponse item = items.get(position);
            if (item instanceof DialAnswer) {
                if (((DialAnswer) item).getAnswerType() == AssistantResType.TextAndTTS) {
                    return TYPE_TEXT_TTS;
                } else {
                    return TYPE_TEXT_PLAY;
                }
            } else if(item instanceof AssistantTextTtsResponse){
                return TYPE_VOICE;
            }else {
                return TYPE_TEXT_ANSWER;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            // Music row: the user's question bubble, optionally playable if it was recorded, plus
            // an answer bubble holding the track name, the artist and a play or pause control.
            if (holder instanceof MusicViewHolder) {
                MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
                musicViewHolder.updateSkin();
                DialAnswer message = (DialAnswer) items.get(position);
                musicViewHolder.timeText.setText(DateUtils.format(message.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                // Every row with a user bubble loads the parent avatar from the current user info
                // through Glide, cropped to a circle, with a placeholder shown until it loads.
                Glide.with(context).asBitmap().load(AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl())
                        .transform(new CircleCrop()).placeholder(R.drawable.common_ic_headimage_placeholder).into(musicViewHolder.userIcon);
                musicViewHolder.questionText.setText(message.getQuestion());
                // Icon and click listener are reset first because holders are recycled and may
                // still carry the previous row's listener.
                musicViewHolder.voiceIcon.setVisibility(View.GONE);
                musicViewHolder.questionText.setOnClickListener(null);
                // Recorded questions become playable only when the stored source path is non-empty
                // and the WAV file is still on disk.
                if(message.getResType() == AssistantResType.TextAndLocalAudio){
                    String localPath = message.getSource();
                    if(!TextUtils.isEmpty(localPath) && new File(localPath).exists()){
                        musicViewHolder.voiceIcon.setVisibility(View.VISIBLE);
                        musicViewHolder.questionText.setOnClickListener(v -> {
                            // 点击处理
                            if (playerBinder == null) {
                                AppLog.error("AssistantContentAdapter", "media player service binder is null");
                                return;
                            }
                            // The tag is msgId joined to the path: msgId 42 with source /x/a.wav
                            // gives "42/x/a.wav". Broadcasts carry this same tag back, and the
                            // check below compares against it.
                            playerBinder.playOrStop(message.getSource(), message.getMsgId() + message.getSource());
                        });
                        if(playingTag.equals(message.getMsgId() + message.getSource()) && playerState == MediaPlayService.MediaPlayerState.Started){
                            // 播放中动画
                            musicViewHolder.voiceAnimator.start();
                        }else{
                            musicViewHolder.voiceAnimator.stop();
                            ViewStyles.setImageFromResource(context, musicViewHolder.voiceIcon, "ic_voice_right_03");
                        }
                    }
                }
                musicViewHolder.musicNameText.setText(message.getAnswerText());
                if (TextUtils.isEmpty(message.getArtist())) {
                    musicViewHolder.musicAuthorText.setVisibility(View.GONE);
                } else {
                    musicViewHolder.musicAuthorText.setVisibility(View.VISIBLE);
                    musicViewHolder.musicAuthorText.setText(String.format(context.getString(R.string.author_is), message.getArtist()));
                }
                // Network audio rows are matched by their full JSON tag from serializeResult, so
                // the pause icon appears only for the exact answer now in the Started state.
                if (playingTag.equals(serializeResult(message)) && playerState == MediaPlayService.MediaPlayerState.Started) {
                    ViewStyles.setImageFromResource(context, musicViewHolder.playPauseIcon, "ic_pause");
                } else {
                    ViewStyles.setImageFromResource(context, musicViewHolder.playPauseIcon, "ic_play");
                }

                // While the player is in Preparing for this row, a linearly rotating spinner
                // shows; otherwise the animation is cleared so a recycled view does not keep
                // spinning.
                if (playingTag.equals(serializeResult(message)) && playerState == MediaPlayService.MediaPlayerState.Preparing) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.image_rotate);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    musicViewHolder.preparingIcon.setVisibility(View.VISIBLE);
                    musicViewHolder.preparingIcon.startAnimation(rotateAnimation);
                } else {
                    musicViewHolder.preparingIcon.clearAnimation();
                    musicViewHolder.preparingIcon.setVisibility(View.GONE);
                }

                musicViewHolder.answerLayout.setOnClickListener(v -> {
                    // 点击，播放或暂停
                    if (playerBinder == null) {
                        AppLog.error("AssistantContentAdapter", "media player service binder is null");
                        return;
                    }
                    // togglePlay gets the answer's audio URL and its JSON tag, and that tag
                    // returns in later broadcasts as currentResultJson.
                    playerBinder.togglePlay(message.getAudioUrl(), serializeResult(message));
                });

                // Long-pressing either bubble opens the bottom menu built by showItemMenu, which
                // includes a delete entry.
                View.OnLongClickListener onLongClickListener = v -> {
                    // 长按，弹出菜单
                    showItemMenu(message);
                    return true;
                };
                musicViewHolder.questionText.setOnLongClickListener(onLongClickListener);
                musicViewHolder.answerLayout.setOnLongClickListener(onLongClickListener);
            } else if (holder instanceof TtsChatViewHolder) {
                TtsChatViewHolder ttsChatViewHolder = (TtsChatViewHolder) holder;
                ttsChatViewHolder.updateSkin();
                DialAnswer message = (DialAnswer) items.get(position);
                ttsChatViewHolder.timeText.setText(DateUtils.format(message.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                Glide.with(context).asBitmap().load(AppManager.getInstance().getUserController().getUserInfoCopy().getParentIconUrl())
                        .transform(new CircleCrop()).placeholder(R.drawable.common_ic_headimage_placeholder).into(ttsChatViewHolder.userIcon);
                ttsChatViewHolder.questionText.setText(message.getQuestion());
                ttsChatViewHolder.answerText.setText(message.getAnswerText());

                // Same recycled-view reset and local-audio rules as in the music row.
                ttsChatViewHolder.questionVoiceIcon.setVisibility(View.GONE);
                ttsChatViewHolder.questionText.setOnClickListener(null);
                if(message.getResType() == AssistantResType.TextAndLocalAudio){
                    String localPath = message.getSource();
                    if(!TextUtils.isEmpty(localPath) && new File(localPath).exists()){
                        ttsChatViewHolder.questionVoiceIcon.setVisibility(View.VISIBLE);

                        ttsChatViewHolder.questionText.setOnClickListener(v -> {
                            // 点击处理
                            if (playerBinder == null) {
                                AppLog.error("AssistantContentAdapter", "media player service binder is null");
                                return;
                            }
                            playerBinder.playOrStop(message.getSource(), message.getMsgId() + message.getSource());
                        });
                        if(playingTag.equals(message.getMsgId() + message.getSource()) && playerState == MediaPlayService.MediaPlayerState.Started){
                            // 播放中动画
                            ttsChatViewHolder.questionVoiceAnimator.start();
                        }else{
                            ttsChatViewHolder.questionVoiceAnimator.stop();
                            ViewStyles.setImageFromResource(context, ttsChatViewHolder.questionVoiceIcon, "ic_voice_right_03");
                        }
                    }
                }

                // Tapping the answer speaks it again; playTts ignores answers whose type is not
                // TextAndTTS.
                ttsChatViewHolder.answerText.setOnClickListener(v -> playTts(message));
                View.OnLongClickListener onLongClickListener = v -> {
                    showDeleteDialog(context, message, holder, v);
                    return true;
                };
                ttsChatViewHolder.questionText.setOnLongClickListener(onLongClickListener);
                ttsChatViewHolder.answerText.setOnLongClickListener(onLongClickListener);
                // The speech tag is msgId plus answer text, the same form playTts passes, so only
                // the row being spoken animates.
                if(speechTag.equals(message.getMsgId() + message.getAnswerText()) && speechState == SpeechPlayer.PlayerState.Started){
                    ttsChatViewHolder.answerVoiceAnimator.start();
                }else{
                    ttsChatViewHolder.answerVoiceAnimator.stop();
                    ViewStyles.setImageFromResource(context, ttsChatViewHolder.answerVoiceIcon, "ic_voice_left_03");
                }
            } else if(holder instanceof AnswerViewHolder){
                AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                answerViewHolder.updateSkin();
                AssistantTextTtsResponse message = (AssistantTextTtsResponse) items.get(position);
                answerViewHolder.timeText.setText(DateUtils.format(message.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                answerViewHolder.answerText.setText(message.getText());

                answerViewHolder.answerText.setOnClickListener(v -> {
                    playTextSpeech(message, v);
                });
                View.OnLongClickListener onLongClickListener = v -> {
                    onSpeechItemLongClick(context, message, holder, v);
                    return true;
                };
                answerViewHolder.answerText.setOnLongClickListener(onLongClickListener);

                // Tag form msgId plus text, matching playTextSpeech.
                if(speechTag.equals(message.getMsgId() + message.getText()) && speechState == SpeechPlayer.PlayerState.Started){
                    answerViewHolder.answerVoiceAnimator.start();
                }else{
                    answerViewHolder.answerVoiceAnimator.stop();
                    ViewStyles.setImageFromResource(context, answerViewHolder.answerVoiceIcon, "ic_voice_left_03");
                }
            }

        }

        private void playTextSpeech(AssistantTextTtsResponse message, View view) {
            // Speaks the text under the given voice name and tags it with msgId plus text for the
            // animation match at bind time.
            AppManager.getInstance().getSpeechController().playAudio("xiaoyan", message.getText(), message.getMsgId() + message.getText());
        }

        /**
         * Row for TextAndTTS answers, built on the item_assistant_text layout.
         */
        private class TtsChatViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final ImageView userIcon;
            private final TextView questionText;
            private final TextView answerText;

            private final ImageView questionVoiceIcon;
            private final FrameAnimator questionVoiceAnimator;
            private final ImageView answerVoiceIcon;
            private final FrameAnimator answerVoiceAnimator;

            private TtsChatViewHolder(View itemView) {
                super(itemView);
                timeText = (TextView) itemView.findViewById(R.id.tv_item_time);
                userIcon = (ImageView) itemView.findViewById(R.id.iv_item_user_icon);
                questionText = (TextView) itemView.findViewById(R.id.tv_item_question);
                answerText = (TextView) itemView.findViewById(R.id.tv_item_answer);

                questionVoiceIcon = (ImageView) itemView.findViewById(R.id.iv_item_voice);
                // Both animators swap frames every 400 ms, using the shared frame lists built in
                // the adapter constructor.
                questionVoiceAnimator = new FrameAnimator(questionVoiceIcon, voiceRightIcons, 400, null);
                answerVoiceIcon = (ImageView) itemView.findViewById(R.id.iv_item_answer_voice);
                answerVoiceAnimator = new FrameAnimator(answerVoiceIcon, voiceLeftIcons, 400, null);

                // Bubble width is capped at the screen width minus the size_115 dimension; for
                // example, a 1080 px screen with that dimension at 345 px caps bubbles at 735 px.
                int maxTextWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115);
                questionText.setMaxWidth(maxTextWidth);
                answerText.setMaxWidth(maxTextWidth);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(timeText).setTextSizeByName("text_size_chat_2").setTextColorByName("text_color_chat_5");
                ViewStyles.textBuilder(questionText).setTextSizeByName("text_size_chat_1").setTextColorByName("text_color_chat_1");
                ViewStyles.textBuilder(answerText).setTextSizeByName("text_size_chat_1").setTextColorByName("text_color_chat_1");
                ViewStyles.setImageFromResource(context, (ImageView) itemView.findViewById(R.id.iv_item_user_icon_decoration), "ic_icon_decoration");
                ViewStyles.setImageFromResource(context, (ImageView) itemView.findViewById(R.id.iv_item_assistant_icon_decoration), "ic_icon_decoration");
                ViewStyles.setPressedBackground(context, questionText, "bg_bubble_right", "bg_bubble_right_selected");
                ViewStyles.setPressedBackground(context, answerText, "bg_bubble_left", "bg_bubble_left_selected");
            }
        }

        /**
         * Row for answers that carry playable network audio, built on the item_assistant_play
         * layout.
         */
        private class MusicViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final ImageView userIcon;
            private final TextView questionText;
            private final ImageView voiceIcon;
            private final TextView musicNameText;
            private final TextView musicAuthorText;
            private final ImageView playPauseIcon;
            private final ImageView preparingIcon;
            private final LinearLayout answerLayout;
            private final FrameAnimator voiceAnimator;

            private MusicViewHolder(View itemView) {
                super(itemView);
                timeText = (TextView) itemView.findViewById(R.id.tv_item_time);
                userIcon = (ImageView) itemView.findViewById(R.id.iv_item_user_icon);
                questionText = (TextView) itemView.findViewById(R.id.tv_item_question);
                voiceIcon = (ImageView) itemView.findViewById(R.id.iv_item_voice);

                musicNameText = (TextView) itemView.findViewById(R.id.tv_item_music_name);
                musicAuthorText = (TextView) itemView.findViewById(R.id.tv_item_music_author);
                playPauseIcon = (ImageView) itemView.findViewById(R.id.iv_item_play_pause);
                preparingIcon = (ImageView) itemView.findViewById(R.id.iv_item_preparing);
                answerLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_answer);

                voiceAnimator = new FrameAnimator(voiceIcon, voiceRightIcons, 400, null);

                int maxTextWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115);
                questionText.setMaxWidth(maxTextWidth);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(timeText).setTextSizeByName("text_size_chat_2").setTextColorByName("text_color_chat_5");
                ViewStyles.textBuilder(questionText).setTextSizeByName("text_size_chat_1").setTextColorByName("text_color_chat_1");
                ViewStyles.textBuilder(musicNameText).setTextSizeByName("text_size_chat_1").setTextColorByName("text_color_chat_2");
                ViewStyles.textBuilder(musicAuthorText).setTextSizeByName("text_size_chat_2").setTextColorByName("text_color_chat_2");
                ViewStyles.setImageFromResource(context, (ImageView) itemView.findViewById(R.id.iv_item_user_icon_decoration), "ic_icon_decoration");
                ViewStyles.setImageFromResource(context, (ImageView) itemView.findViewById(R.id.iv_item_assistant_icon_decoration), "ic_icon_decoration");
                ViewStyles.setPressedBackground(context, questionText, "bg_bubble_right", "bg_bubble_right_selected");
                ViewStyles.setPressedBackground(context, answerLayout, "bg_bubble_left_2", "bg_bubble_left_selected_2");
                // The spinner image is loaded as a background here; binding only rotates it and
                // toggles its visibility.
                ViewStyles.loadBackgroundImage(context, preparingIcon, "ic_play_loading");
            }
        }

        /**
         * Row for AssistantTextTtsResponse items. It reuses the item_assistant_text layout but
         * hides the question block, because these records have no user side.
         */
        private class AnswerViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final TextView answerText;
            private final ImageView answerVoiceIcon;
            private final FrameAnimator answerVoiceAnimator;

            private AnswerViewHolder(View itemView) {
                super(itemView);
                timeText = (TextView) itemView.findViewById(R.id.tv_item_time);
                answerText = (TextView) itemView.findViewById(R.id.tv_item_answer);
                answerVoiceIcon = (ImageView) itemView.findViewById(R.id.iv_item_answer_voice);
                answerVoiceAnimator = new FrameAnimator(answerVoiceIcon, voiceLeftIcons, 400, null);

                itemView.findViewById(R.id.ll_item_question).setVisibility(View.GONE);

                int maxTextWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115);
                answerText.setMaxWidth(maxTextWidth);

            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(timeText).setTextSizeByName("text_size_chat_2").setTextColorByName("text_color_chat_5");
                ViewStyles.textBuilder(answerText).setTextSizeByName("text_size_chat_1").setTextColorByName("text_color_chat_1");
                ViewStyles.setImageFromResource(context, (ImageView) itemView.findViewById(R.id.iv_item_assistant_icon_decoration), "ic_icon_decoration");
                ViewStyles.setPressedBackground(context, answerText, "bg_bubble_left", "bg_bubble_left_selected");
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            for (Object obj : payloads){
                if(obj instanceof Integer && ((Integer) obj) == 2 && holder instanceof TtsChatViewHolder){
                    ((TtsChatViewHolder) holder).answerText.performClick();
                }
            }
            onBindViewHolder(holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // TYPE_TEXT_ANSWER and TYPE_VOICE both fall through to the last branch.
            if(viewType == TYPE_TEXT_TTS){
                View chatLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_text, parent, false);
                return new TtsChatViewHolder(chatLayout);
            }else if(viewType == TYPE_TEXT_PLAY){
                View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_play, parent, false);
                return new MusicViewHolder(layout);
            }else {
                return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_text, parent, false));
            }
        }

        /**
         * Shows a confirmation first; deleteAnswer runs only if the user confirms.
         */
        private void showDeleteDialog(Context context, DialAnswer dialAnswer, RecyclerView.ViewHolder viewHolder, View v) {
            DialogUtil.showDeleteConfirm(context, dialog -> deleteAnswer(dialAnswer, viewHolder, context, dialog));
        }

        /**
         * Dismisses the dialog and deletes the stored record. Only if that succeeds does it stop
         * playback of this answer and remove its row; on failure it shows a database error and
         * leaves the list unchanged.
         */
        private void deleteAnswer(DialAnswer dialAnswer, RecyclerView.ViewHolder viewHolder, Context context, Dialog dialog) {
            dialog.dismiss();
            if(AppManager.getInstance().getAssistantController().deleteRecord(dialAnswer.getMsgId())){
                // Stops the media player only when it is actively playing this answer's recorded
                // question, which is matched by its msgId-plus-path tag.
                if(playingTag.equals(dialAnswer.getMsgId() + dialAnswer.getSource())
                        && playerState == MediaPlayService.MediaPlayerState.Started){
                    if (playerBinder != null) {
                        playerBinder.stopPlayback();
                    }
                }
                // Also stops speech if this answer's text is the one now being spoken.
                if(speechTag.equals(dialAnswer.getMsgId() + dialAnswer.getAnswerText())
                        && speechState == SpeechPlayer.PlayerState.Started){
                        AppManager.getInstance().getSpeechController().stopPlayback();
                }
                // getAdapterPosition returns NO_POSITION once the holder no longer maps to a row;
                // in that case the stored record is already gone but the list entry stays.
                if(viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION){
                    items.remove(viewHolder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            }else{
                DialogUtil.showMessage(context, context.getString(R.string.error_database));
            }
        }

        /**
         * Same confirm-then-delete flow for assistant-only speech rows.
         */
        private void onSpeechItemLongClick(Context context, AssistantTextTtsResponse message, RecyclerView.ViewHolder viewHolder, View v) {
            DialogUtil.showDeleteConfirm(context, dialog -> deleteSpeechItem(message, viewHolder, context, dialog));
        }

        /**
         * Like deleteAnswer, but only the speech player can be playing these rows, so only it is
         * checked.
         */
        private void deleteSpeechItem(AssistantTextTtsResponse message, RecyclerView.ViewHolder viewHolder, Context context, Dialog dialog) {
            dialog.dismiss();
            if(AppManager.getInstance().getAssistantController().deleteRecord(message.getMsgId())){
                if(speechTag.equals(message.getMsgId() + message.getText())
                        && speechState == SpeechPlayer.PlayerState.Started){
                    AppManager.getInstance().getSpeechController().stopPlayback();
                }
                if(viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION){
                    items.remove(viewHolder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            }else{
                DialogUtil.showMessage(context, context.getString(R.string.error_database));
            }
        }
    }

    /**
     * 如果当前正在播放的是网络音频则返回true，否则返回false
     * 当正在播放的是tts和本地音频的情况下为false
     * @return boolean
     */
    private boolean isTextAndNetAudio(){
        // For example, a network answer's JSON tag parses to a DialAnswer of type TextAndNetAudio
        // and yields true, while a local-audio tag such as "42/x/a.wav" is not DialAnswer JSON and
        // ends in the catch, yielding false.
        try {
            DialAnswer result = new GsonHelper().create().fromJson(currentResultJson, DialAnswer.class);
            // 对于解析出来，类型不是网络音频的，过滤掉
            if(result.getAnswerType() == AssistantResType.TextAndNetAudio){
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Returns true when the text exactly matches one of four fixed command strings and opens the
     * matching debug or time screen; callers then skip the assistant query. Null or any other text
     * returns false.
     */
    private boolean handleDebugCommand(String text) {
        if (text == null) {
            return false;
        }

        switch (text) {
            case "$1248100760&": {
                Intent intent = new Intent(this, DeviceDebugActivity.class);
                // The extra tells DeviceDebugActivity whether to cover all devices; the other
                // DeviceDebugActivity command below passes true.
                intent.putExtra("INTENT_KEY_DEVICE_DEBUG_ALL_DEVICE", false);
                startActivity(intent);
            }
            return true;
            case "$3954728510&": {
                startActivity(new Intent(this, SettingDebugActivity.class));
            }
            return true;
            case "$9732674044&": {
                Intent intent = new Intent(this, DeviceDebugActivity.class);
                intent.putExtra("INTENT_KEY_DEVICE_DEBUG_ALL_DEVICE", true);
                startActivity(intent);
            }
            return true;
            case "$5312387230&": {
                startActivity(new Intent(this, DeviceTimeActivity.class));
            }
            return true;
            default:
                return false;
        }
    }

    /**
     * Gives the Gson JSON of an answer, used as its network-audio playback tag. Matching rows
     * therefore depends on the same answer serializing to identical text at play time and at bind
     * time.
     */
    private String serializeResult(DialAnswer result){
        DialAnswer dialAnswer = result;
        GsonHelper gsonHelper = new GsonHelper();
        return gsonHelper.create().toJson(dialAnswer);
    }

    /**
     * Builds a MediaItem2 for the track now playing from mediaPath and the DialAnswer parsed back
     * from currentResultJson. If parsing fails, only the URL and an empty name are set.
     */
    private MediaItem2 buildMusicItem() {
        MediaItem2 musicItem = new MediaItem2();
        musicItem.setUrl(mediaPath);
        try {
            DialAnswer dialAnswer = new GsonHelper().create().fromJson(currentResultJson, DialAnswer.class);
            musicItem.setName(dialAnswer.getAnswerText());
            musicItem.setResSource(dialAnswer.getResSourceCode());
            musicItem.setSource(dialAnswer.getResSource());
            musicItem.setResId(dialAnswer.getResId());
        } catch (Exception e) {
            musicItem.setName("");
            AppLog.error("Assistant", "Get net music name error.");
        }
        // Without a resource id, the SHA-1 hex of name plus URL serves as a stable id, so the same
        // track always maps to the same collection entry; showItemMenu uses the same rule.
        if (TextUtils.isEmpty(musicItem.getResId())) {
            musicItem.setResId(CryptoUtil.sha1Hex(musicItem.getName() + musicItem.getUrl()));
        }
        return musicItem;
    }

    /**
     * Kept so the playback check can tell whether its guide dialog is already showing and not
     * stack a second one.
     */
    private ConfirmDialog2 guideDialog;

    /**
     * Needs the guide adapter that initViews installs, so it must run after initViews.
     */
    private void refreshGuideList(){
        // content guide
        ArrayList<AssistantContent> guideList = AppManager.getInstance().getDeviceController().getAssistantGuides();
        AssistantGuideAdapter adapter = (AssistantGuideAdapter) guideRecyclerView.getAdapter();
        adapter.setItems(guideList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the views and sets up animations, lists, input handlers and the keyboard-height
     * listener. The later steps in onCreate and the service callbacks depend on what it sets up.
     */
    private void initViews() {
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("assistant"));

        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.self_top_out);
        // Hiding finishes by deselecting the toolbar icon and restoring the divider, so the icon's
        // selected state reads as panel shown only once the animation ends.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                rightSquareIcon.setSelected(false);
                toolbarDivider.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.self_top_in);
        // The divider hides as soon as showing starts, and the icon becomes selected only when the
        // animation ends.
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                toolbarDivider.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightSquareIcon.setSelected(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // The right icon toggles the panel; toggleGuideLayout reads the icon's selected state to
        // pick a direction.
        setRightIconPair(view -> toggleGuideLayout(view), "ic_chat_guide", "ic_chat_guide_up", R.dimen.size_82, R.dimen.size_24);

        guideRecyclerView = (RecyclerView) findViewById(R.id.rv_guide);
        contentRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        wifiGuideLayout = (LinearLayout) findViewById(R.id.ll_wifi_guide);
        inputToggle = (ImageView) findViewById(R.id.iv_change);
        messageInput = (EditText) findViewById(R.id.et_message);
        recordButton = (RecordButton) findViewById(R.id.btn_record);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // Pull-to-refresh loads older history, not newer.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshHistory());

        // 初始化列表：指引
        guideRecyclerView.setHasFixedSize(true);
        // Guides are laid out in 4 vertical staggered columns with 15-dimension spacing between
        // them.
        guideRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        guideRecyclerView.addItemDecoration(new GridDecoration(
                4, StaggeredGridLayoutManager.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.size_15),
                getResources().getDimensionPixelSize(R.dimen.size_15),
                true, true, false, true));
        guideRecyclerView.setAdapter(new AssistantGuideAdapter(this));

        // 初始化列表：聊天
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Handing over the messages list itself, not a copy, is what lets later messages.add calls
        // show up after notifyDataSetChanged.
        contentRecyclerView.setAdapter(new ChatAdapter(messages));

        inputToggle.setOnClickListener(this::toggleInputMode);
        messageInput.setOnEditorActionListener(this::onSendEditorAction);
        recordButton.setOnRecordCompleteListener(this::onRecordComplete);

        // soft keyboard listener
        final View rootView = findViewById(android.R.id.content);
        // Treats a drop in root height as the soft keyboard opening and scrolls to the newest
        // message, for example when height goes from 1920 to 1100. lastHeight starts at 0, so the
        // first layout never scrolls.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                int height = rootView.getHeight();
                if (lastHeight > height) {
                    scrollToBottom();
                }
                lastHeight = height;
            }
        });
    }

    /**
     * A selected icon means the panel is shown, so the click hides it, and otherwise shows it. The
     * visibility guards stop an animation from replaying when the panel is already in the target
     * state.
     */
    private void toggleGuideLayout(View view) {
        if (view.isSelected()) {
            // hide
            if (wifiGuideLayout.getVisibility() != View.INVISIBLE) {
                wifiGuideLayout.startAnimation(hideAnimation);
                wifiGuideLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // show
            if (wifiGuideLayout.getVisibility() != View.VISIBLE) {
                wifiGuideLayout.startAnimation(showAnimation);
                wifiGuideLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * History loads synchronously from local records, so the spinner can be stopped right after.
     */
    private void refreshHistory() {
        loadMoreHistory();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The old selected state is read before flipping it: selected switches to the record button
     * and hides the keyboard, unselected switches to text entry and shows the keyboard.
     */
    private void toggleInputMode(View view) {
        boolean selected = inputToggle.isSelected();
        inputToggle.setSelected(!selected);

        if (selected) {
            // select to show record
            messageInput.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);

            // hide soft keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
        } else {
            // release to show input message
            recordButton.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);

            // show keyboard
            messageInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(messageInput, 0);
            }
        }
    }

    /**
     * Accepts the Send action and IME_NULL, which covers the Enter key. It always returns true, so
     * the editor never handles the action itself.
     */
    private boolean onSendEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // action_send
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_NULL) {

            String message = messageInput.getText().toString().trim();
            // Trimmed text that ends up empty sends nothing. Otherwise the field is cleared before
            // dispatch, and debug commands are handled before any assistant query.
            if (!TextUtils.isEmpty(message)) {
                // remove to clear soft keyboard spec text
                messageInput.setText("");
                messageInput.setSelection(0);

                // handle debug commands first
                if (!handleDebugCommand(message)) {
                    // do send message to assistant.
                    sendTextQuery(message);
                }
            }
        }
        return true;
    }

    /**
     * Writes the clip as a WAV with a random UUID name in the assistant directory so clips never
     * overwrite each other, then deletes the PCM file. The WAV path becomes the DialAnswer source
     * that the question bubble plays back later.
     */
    private void onRecordComplete(float duration, File pcmFile) {
        String wavPath = AppManager.getInstance().getAssistantController().getAssistantDir(this)
                .getPath() + File.separator + UUID.randomUUID().toString() + ".wav";
        AudioFileUtils.pcmToWavDefault(pcmFile.getPath(), wavPath);
        pcmFile.delete();
        recognizeAudio(wavPath);
    }

    /**
     * Only TextAndTTS answers are spoken, tagged msgId plus answer text to match the row's
     * animation check.
     */
    private void playTts(DialAnswer message) {
        if(message.getAnswerType() == AssistantResType.TextAndTTS){
            AppManager.getInstance().getSpeechController().playAudio("xiaoyan", message.getAnswerText(), message.getMsgId() + message.getAnswerText());
        }
    }

    /**
     * Sends one media item to the device playlist. The PendingTask shows loading while the request
     * is in Getting and hides it when finished; the request's retryCount is read as the result
     * code, with zero giving the push-and-play text dialog and any other value a hint dialog.
     */
    private void pushToDevice(MediaItem2 mediaItem) {
        ArrayList<MediaItem2> list = new ArrayList<>();
        list.add(mediaItem);
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int errCode = request.retryCount;
                    if (errCode == 0) {
                        DialogUtil.showTextDialog(AssistantActivity.this, errCode, ErrorMessages.buildPushAndPlayHint());
                    } else {
                        DialogUtil.showHintDialog(AssistantActivity.this, errCode);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().sendPlayList(request, list);
    }

    /**
     * Wraps a single item in a list for collectMediaList.
     */
    private void collectMedia(MediaItem2 mediaItem) {
        ArrayList<MediaItem2> list = new ArrayList<>();
        list.add(mediaItem);
        collectMediaList(list);
    }

    /**
     * Without a bound device, it shows NoDeviceDialog and sends no request. Otherwise it adds the
     * items to the user's collection, treating a zero code as success and naming the collection
     * from config in the message.
     */
    private void collectMediaList(ArrayList<MediaItem2> list) {
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int errCode = request.retryCount;
                    if (errCode == 0) {
                        Activity activity = AssistantActivity.this;
                        DialogUtil.showMessage(activity,
                                String.format(activity.getString(R.string.collect_success),
                                        AppManager.getInstance().getDeviceController().getConfigValue("collection")));
                    } else {
                        DialogUtil.showHintDialog(AssistantActivity.this, errCode);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestAddMusicCollection(request, list);
    }

    /**
     * Removes one item from the collection under the same bound-device guard and the same code
     * handling as collectMediaList.
     */
    private void removeFromCollection(MediaItem2 mediaItem) {
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        ArrayList<MediaItem2> list = new ArrayList<>();
        list.add(mediaItem);
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    int errCode = request.retryCount;
                    if (errCode == 0) {
                        Activity activity = AssistantActivity.this;
                        DialogUtil.showMessage(activity, activity.getString(R.string.remove_collect_success));
                    } else {
                        DialogUtil.showHintDialog(AssistantActivity.this, errCode);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestDeleteMusicCollections(request, list);
    }

    private void loadMoreHistory() {
        // The oldest loaded record's msgId is the paging cursor, and Long.MAX_VALUE takes the
        // newest records when nothing is loaded yet.
        long beforeId = messages.isEmpty() ? Long.MAX_VALUE : messages.get(0).getMsgId();
        // load earlier messages
        ArrayList<AssistantResponse> moreMessages = AppManager.getInstance().getAssistantController().listRecordsBefore(beforeId, 15);

        int count = moreMessages.size();

        // Older records are put in front. Scrolling to index count keeps the previous top row in
        // place: if 15 arrive, the former first item is now at index 15 and stays at the top of
        // the screen.
        messages.addAll(0, moreMessages);
        contentRecyclerView.getAdapter().notifyDataSetChanged();
        // move list to recover the previous position
        if (!moreMessages.isEmpty()) {
            ((LinearLayoutManager) contentRecyclerView.getLayoutManager()).scrollToPositionWithOffset(count, 0);
        }
    }

    /**
     * Replaces the list with the latest 15 records and scrolls to the newest; onCreate uses it for
     * the first fill.
     */
    private void loadRecentHistory() {
        ArrayList<AssistantResponse> moreMessages = AppManager.getInstance().getAssistantController().listLatestRecords(15);
        messages.clear();
        messages.addAll(moreMessages);
        contentRecyclerView.getAdapter().notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Shows a non-blocking loading indicator, hidden again on both result and error. The answer is
     * stored as TextAndLocalAudio with the WAV path as its source, and a null from addDial ends
     * the callback with nothing shown.
     */
    private void recognizeAudio(String path) {
        showLoading();
        AppManager.getInstance().getSpeechController().understandSpeech(path, new SpeechManager.UnderstanderCallback() {
            @Override
            public void onResult(String text, String netAudioDownloadUrl) {
                hideLoading();
                DialAnswer result = (DialAnswer) AppManager.getInstance().getAssistantController().addDial(AssistantResType.TextAndLocalAudio, text, path, netAudioDownloadUrl);

                if(result == null){
                    return;
                }
                messages.add(result);
                contentRecyclerView.getAdapter().notifyDataSetChanged();
                scrollToBottom();
                // Network audio starts only if the service is already bound, using the JSON tag
                // the rows match against; TTS answers are spoken right away.
                if(result.getAnswerType() == AssistantResType.TextAndNetAudio && playerBinder != null){
                    // 网络音频（音乐详情）
                    playerBinder.togglePlay(result.getAudioUrl(), serializeResult(result));
                } else if(result.getAnswerType() == AssistantResType.TextAndTTS){
                    playTts(result);
                }
            }

            @Override
            public void onError(int errorCode) {
                hideLoading();
                DialogUtil.showHintDialog(AssistantActivity.this, errorCode);
            }
        });
    }

    /**
     * Snaps smoothly to the last row; for example, 10 items scroll to index 9. Empty lists and
     * lists without an adapter are left alone.
     */
    private void scrollToBottom() {
        if (contentRecyclerView != null && contentRecyclerView.getAdapter() != null) {
            // move to the most bottom position
            int count = contentRecyclerView.getAdapter().getItemCount();
            if (count != 0) {
                LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(
                        contentRecyclerView, count - 1, 1);
            }
        }
    }

    /**
     * Menu for a music answer. It offers device play, collect or uncollect depending on current
     * collection state, and delete. The type numbers 2, 7, 8 and 13 are the cases onItemSelected
     * switches on.
     */
    private void showItemMenu(DialAnswer item) {
        MediaItem2 mediaItem = new MediaItem2(item.getAnswerText(),
                item.getAudioUrl(), item.getResSourceCode(), item.getResSource(), item.getResId());

        if (TextUtils.isEmpty(mediaItem.getResId())) {
            mediaItem.setResId(CryptoUtil.sha1Hex(mediaItem.getName() + mediaItem.getUrl()));
        }

        ArrayList<BottomListDialog.Item> menuItems = new ArrayList<>();
        BottomListDialog.Item devicePlayItem = new BottomListDialog.Item(
                2, "ic_edit_device_play",
                AppManager.getInstance().getContext().getString(R.string.device_play), mediaItem);
        menuItems.add(devicePlayItem);

        if (AppManager.getInstance().getUserController().isMusicCollected(mediaItem)) {
            // 已收藏
            BottomListDialog.Item edit_cancel = new BottomListDialog.Item(8, "ic_edit_collect_cancel",
                    AppManager.getInstance().getContext().getString(R.string.remove_from_user_collection), mediaItem);
            menuItems.add(edit_cancel);
        } else {
            //未收藏
            BottomListDialog.Item editItem = new BottomListDialog.Item(7, "ic_edit_collect",
                    getString(R.string.collect), mediaItem);
            menuItems.add(editItem);
        }

        // This entry carries the DialAnswer itself rather than a MediaItem2, which is why case 13
        // in onItemSelected casts to DialAnswer.
        BottomListDialog.Item editItem = new BottomListDialog.Item(13, "ic_edit_delete",
                getString(R.string.delete), item);
        menuItems.add(editItem);

        BottomListDialog bottomListDialog = new BottomListDialog.Builder()
                .setTitleAndItems(mediaItem.getName(), menuItems, true)
                .build();
        bottomListDialog.showIfNotShown(getSupportFragmentManager());
    }

    /**
     * Same menu as showItemMenu without the delete entry; the playback check opens it for the
     * track built from the current tag.
     */
    private void showMusicMenu(MediaItem2 mediaItem) {
        ArrayList<BottomListDialog.Item> menuItems = new ArrayList<>();
        BottomListDialog.Item devicePlayItem = new BottomListDialog.Item(
                2, "ic_edit_device_play",
                AppManager.getInstance().getContext().getString(R.string.device_play), mediaItem);
        menuItems.add(devicePlayItem);

        if (AppManager.getInstance().getUserController().isMusicCollected(mediaItem)) {
            // 已收藏
            BottomListDialog.Item edit_cancel = new BottomListDialog.Item(8, "ic_edit_collect_cancel",
                    AppManager.getInstance().getContext().getString(R.string.remove_from_user_collection), mediaItem);
            menuItems.add(edit_cancel);
        } else {
            //未收藏
            BottomListDialog.Item editItem = new BottomListDialog.Item(7, "ic_edit_collect",
                    getString(R.string.collect), mediaItem);
            menuItems.add(editItem);
        }

        BottomListDialog bottomListDialog = new BottomListDialog.Builder()
                .setTitleAndItems(mediaItem.getName(), menuItems, true)
                .build();
        bottomListDialog.showIfNotShown(getSupportFragmentManager());
    }

    /**
     * Created during activity construction on the main thread, so playbackChecker runs on the main
     * thread and may touch views and dialogs.
     */
    private final Handler handler = new Handler();
    /**
     * Runs every 2000 ms from startPlaybackChecker until stopPlaybackChecker removes it.
     */
    private final Runnable playbackChecker = new Runnable() {
        @Override
        public void run() {
            if (playerBinder != null) {
                int playingPosition = playerBinder.getTrackedPosition();

                // 网络音频播放超过20秒时弹出对话框，引导使用设备播放
                if (isTextAndNetAudio() && playingPosition > 20000){
                    // 尝试弹出引导对话框
                    if (guideDialog == null || !guideDialog.isShowing()){
                        // 构建弹出对话框
                        ConfirmDialog2.Builder builder = new ConfirmDialog2.Builder(AssistantActivity.this)
                                .setTitleRes(R.string.hint)
                                // 取消按钮
                                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
                                    dialog.dismiss();
                                });

                        // Picks one of three prompts: bind a device when none is bound, push to
                        // the device when a bound device is online, otherwise open the device-play
                        // tutorial.
                        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()){
                            // 没有绑定的设备
                            builder.setMessageRes(R.string.bind_device_and_listen).setPositiveButtonRes(R.string.add_device, (dialog, which) -> {
                                Intent intent = new Intent(AssistantActivity.this, DeviceBindInfoActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            });
                        }else{
                            if (AppManager.getInstance().getDeviceController().hasOnlineDevice()){
                                // 有绑定设备，提示是否推送至设备
                                MediaItem2 mediaItem = buildMusicItem();
                                builder.setMessageRes(R.string.push_to_device_and_listen)
                                        .setPositiveButtonRes(R.string.push, (dialog, which) -> {
                                    dialog.dismiss();
                                    showMusicMenu(mediaItem);
                                });
                            }else{
                                builder.setMessageRes(R.string.use_device_and_listen)
                                        .setPositiveButtonRes(R.string.device_play_guide,(dialog, which) -> {
                                    // 启动教程页
                                    dialog.dismiss();
                                    Intent intent = new Intent(AssistantActivity.this, ContentGuideActivity.class);
                                    startActivity(intent);
                                });
                            }
                        }
                        guideDialog = builder.create();
                        guideDialog.show();
                    }
                    // 停止播放
                    playerBinder.stopPlayback();
                }
            }
            // Reposts itself whatever happened on this run, which is why only removeCallbacks in
            // stopPlaybackChecker ends the loop.
            handler.postDelayed(this, 2000L);
        }
    };

    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * On first use, when no record exists, it stores a fixed greeting operation and opens the
     * guide panel with the divider hidden and the icon selected. Because it runs before
     * loadRecentHistory, that greeting appears in the first load.
     */
    private void init() {
        if (AppManager.getInstance().getAssistantController().getLatestId() == 0L){
            AppManager.getInstance().getAssistantController().addOperation("我是全宇宙最厉害最聪明的语音助手");
            wifiGuideLayout.setVisibility(View.VISIBLE);
            toolbarDivider.setVisibility(View.INVISIBLE);
            rightSquareIcon.setSelected(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views and adapters first, then guides, skin and first-run setup, then
        // history, and only then the service binding and the check loop, whose callbacks expect
        // adapters to exist.
        setContentView(R.layout.activity_assistant);

        initViews();
        refreshGuideList();
        onSkinChanged();
        init();
        loadRecentHistory();

        registerPlayerService();
        startPlaybackChecker();
    }

    @Override
    protected void onDestroy() {
        // Tears down in the reverse direction: media playback stops and the service is released,
        // speech stops, and the repeating check is removed so it cannot run after destruction.
        super.onDestroy();
        unregisterPlayerService();
        stopSpeech();
        stopPlaybackChecker();
    }

    /**
     * Stops any media before unbinding, then unregisters the broadcast receiver and unbinds the
     * service.
     */
    private void unregisterPlayerService() {
        if (playerBinder != null) {
            playerBinder.stopPlayback();
        }

        LocalBroadcastManager.getInstance(AssistantActivity.this).unregisterReceiver(playerReceiver);
        unbindService(serviceConnection);
    }

    private void stopSpeech(){
        AppManager.getInstance().getSpeechController().stopPlayback();
    }

    private void stopPlaybackChecker() {
        // Removes every pending run of the repeating check from the handler queue.
        handler.removeCallbacks(playbackChecker);
    }

    /**
     * Registers the receiver for both player actions, then binds MediaPlayService with
     * BIND_AUTO_CREATE so the service is created if it is not already running.
     */
    private void registerPlayerService() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        intentFilter.addAction("BROADCAST_ACTION_SPEECH_PLAYER");
        LocalBroadcastManager.getInstance(AssistantActivity.this).registerReceiver(playerReceiver, intentFilter);

        // 绑定播放服务
        bindService(new Intent(AssistantActivity.this, MediaPlayService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private void startPlaybackChecker() {
        // Removing first guarantees that at most one check stays queued, even if this is called
        // again.
        stopPlaybackChecker();
        handler.postDelayed(playbackChecker, 2000L);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.viewBuilder(findViewById(R.id.window_bg)).setFillColor("color_4");
        ViewStyles.setSimpleBackground(wifiGuideLayout, "color_top_bar_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_1), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_2), "color_line_1");

        ViewStyles.setSimpleBackground(findViewById(R.id.ll_bottom), "color_bottom_bar_1");
        ViewStyles.setSelectedBackground(this, inputToggle, "ic_keyboard", "ic_record");
        ViewStyles.setTextAppearance(messageInput,
                "text_size_input_1", "text_color_input_2", "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");
        ViewStyles.textBuilder(recordButton).setTextColorByName("text_color_2").setFillColor("ic_btn_bg_corner2_5").apply();

        ViewStyles.refreshSwipeColors(swipeRefreshLayout);

        contentRecyclerView.getAdapter().notifyDataSetChanged();
        guideRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 选择后的响应
     */
    @Override
    public void onItemSelected(int type, Parcelable item) {
        // Handles the bottom menu built in showItemMenu and showMusicMenu. Types 7, 8 and 2 pass
        // the single MediaItem2 as a one-item list at index 0 to ContentActions; type 13 deletes
        // the DialAnswer it carries.
        switch (type){
            case 7:
            case 8:
            case 2:
                ArrayList<MediaItem2> items = new ArrayList<>();
                items.add((MediaItem2) item);
                ContentActions.handleSingleAction(this, type, items, 0);
                break;
            case 13:
                DialAnswer answer = (DialAnswer) item;
                // The row is removed only after the stored record is deleted; on failure a
                // database error is shown and the list is left as it is.
                if(AppManager.getInstance().getAssistantController().deleteRecord(answer.getMsgId())){
                    RecyclerView.Adapter adapter = contentRecyclerView.getAdapter();
                    if(adapter instanceof ChatAdapter){
                        ChatAdapter chatAdapter = (ChatAdapter) adapter;
                        if(currentResultJson.equals(serializeResult(answer)) ||
                                (currentResultJson.equals(answer.getMsgId() + answer.getSource()) && chatAdapter.playerState == MediaPlayService.MediaPlayerState.Started)
                                        && playerBinder != null){
                            playerBinder.stopPlayback();
                        }
                        // Removes by object match from the shared messages list, since
                        // ChatAdapter's items is the same list.
                        chatAdapter.items.remove(answer);
                        chatAdapter.notifyDataSetChanged();
                    }
                }else{
                    DialogUtil.showMessage(this, getString(R.string.error_database));
                }
                break;
        }
    }

    /**
     * Sends typed text for understanding behind a blocking loading indicator, which is hidden at
     * once on result or error.
     */
    public void sendTextQuery(String message) {
        showBlockingLoading();
        AppManager.getInstance().getSpeechController().understandText(message, new SpeechManager.UnderstanderCallback() {
            @Override
            public void onResult(String text, String netAudioDownloadUrl) {
                hideLoadingImmediately();
                // Typed queries are stored as Text with an empty source path, so their question
                // bubbles never get the local-audio play icon.
                DialAnswer result = (DialAnswer) AppManager.getInstance().getAssistantController().addDial(AssistantResType.Text, text, "", netAudioDownloadUrl);
                if(result == null){
                    return;
                }
                messages.add(result);
                contentRecyclerView.getAdapter().notifyDataSetChanged();
                scrollToBottom();
                // Same follow-up as for recorded queries: network audio plays if the service is
                // bound, TTS answers are spoken.
                if(result.getAnswerType() == AssistantResType.TextAndNetAudio && playerBinder != null){
                    // 网络音频（音乐详情）
                    playerBinder.togglePlay(result.getAudioUrl(), serializeResult(result));
                } else if(result.getAnswerType() == AssistantResType.TextAndTTS){
                    playTts(result);
                }
            }

            @Override
            public void onError(int errorCode) {
                hideLoadingImmediately();
                DialogUtil.showHintDialog(AssistantActivity.this, errorCode);
            }
        });
    }
}
