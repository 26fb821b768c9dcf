/*
 * Lists the user's custom voices and unclaimed authorization codes for the current device, and
 * handles the actions on them: claiming a code, starting or repeating training, renaming,
 * deleting, and playing an audition clip. Each server call binds a request object to the activity
 * and then sends it through VoiceController. The request's task shows or hides loading, then
 * updates userVoices and authCodes, and refreshListView rebuilds listItems, which VoiceAdapter
 * reads. Training and audition need an LS register id; when it is empty, loadAuthCodeState fetches
 * a token and then calls checkAndStartTrain or requestAudition again. Playback runs in a bound
 * MediaPlayService, whose state arrives by local broadcast and is copied into fields the adapter
 * reads.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.voice.ResponseCode;
import com.telbetia.sr.mobile.controller.voice.SignedVoiceRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.StringUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;
import com.obsalin.android.common.utils.PreferenceUtils;
import app.constants2.AppConstants2;
import json2.GsonHelper;
import sdk.TrainManagerFactory;
import callback.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceManageActivity extends BaseActivity implements BottomListDialog.ItemClickListener {
    private RecyclerView voiceRecyclerView;
    private VoiceAdapter voiceAdapter;
    /**
     * Voice records from the last successful list load. refreshListView places them first in
     * listItems. loadVoiceList replaces the whole list rather than merging into it.
     */
    private List<VoiceRecord> userVoices = new ArrayList<>();
    /**
     * Unclaimed authorization codes from the same list response. They are appended after the
     * voices, so they always show below them.
     */
    private List<ResponseCode> authCodes = new ArrayList<>();
    /**
     * Mixed list of VoiceRecord and ResponseCode objects that the adapter indexes by position.
     * Only refreshListView rebuilds it, and that method also notifies the adapter when the list is
     * not empty.
     */
    private List<Object> listItems = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView getMoreAuthText;
    private ConstraintLayout exampleLayout;
    private ConstraintLayout hintLayout;
    private ImageView exampleImage;
    private TextView exampleTitle;
    private TextView exampleText1;
    private TextView exampleText2;
    private TextView exampleText3;
    private TextView hintLine1;
    private ViewGroup longHintLayout;
    private ImageView longHintImage;
    private ImageView bannerImage;
    private TextView title1;
    private TextView title2;
    /**
     * Maps each train task id to the request id saved with it. hasUnsavedTrainTask fills it from
     * preferences, and a successful deleteUnsavedTask removes an entry and writes the rest back.
     */
    private HashMap<String, String> unsavedTrainTasks = new HashMap<>();

    // 声纹试听相关字段
    private MediaPlayService.MediaPlayBinder mediaBinder;
    /**
     * Tag and path of the clip the player last reported, copied from each media broadcast. The tag
     * is compared with voice ids to find the row that is playing.
     */
    private String playingTag = "";
    private String playingPath = "";
    /**
     * Player state from the latest broadcast. A row counts as playing only while this is Started
     * and its voice id equals playingTag.
     */
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    /**
     * Action codes carried by the BottomListDialog items and handed back to onItemSelected.
     */
    private static final int ACTION_SELECT_ROLE = 0;
    private static final int ACTION_TRAIN = 1;
    private static final int ACTION_DELETE = 2;


    /**
     * 检查未提交的声纹训练任务
     *
     * @return true表示有未提交任务并已显示提示，false表示无需提示
     */
    private boolean hasUnsavedTrainTask() {
        // A missing or empty preference returns false and leaves the in-memory map as it was.
        String unsavedTask = PreferenceUtils.getString("APP_SP_KEY_UNSAVED_VOICE_TRAIN_TASK_ID", "");
        if (TextUtils.isEmpty(unsavedTask)) {
            return false;
        }
        // The map is replaced on every call, so the confirm button below always releases the tasks
        // read in this call.
        unsavedTrainTasks = new GsonHelper().create().fromJson(unsavedTask, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // With entries present, a non-cancelable dialog appears, and its confirm button releases
        // every stored task. Returning true tells the train paths to skip starting a new training.
        // onResume ignores the result and calls this only to show the prompt.
        if (!unsavedTrainTasks.isEmpty()) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.have_unsaved_voice_train_task)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        for (String taskId : unsavedTrainTasks.keySet()) {
                            // Each release runs on its own request. An entry leaves the map and
                            // preferences only when its own request succeeds, so failed tasks are
                            // prompted for again later.
                            deleteUnsavedTask(taskId, unsavedTrainTasks.get(taskId));
                        }
                    })
                    .setCancelable(false)
                    .show();
            return true;
        } else {
            return false;
        }
    }

    private void initViews() {
        // The toolbar title is the device-specific text stored under the voice_train config key,
        // not a fixed string resource.
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("voice_train"));
        setToolbarEndAction(this::onFunctionIntroClick, R.string.function_intro);
        bannerImage = findViewById(R.id.iv_banner);
        title1 = findViewById(R.id.tv_title_1);
        title2 = findViewById(R.id.tv_title_2);
        // The picture_book feature flag chooses which of the two subtitle pairs the banner shows.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("picture_book")) {
            title1.setText(R.string.voice_train_subtitle_2_1);
            title2.setText(R.string.voice_train_subtitle_2_2);
        } else {
            title1.setText(R.string.voice_train_subtitle_1_1);
            title2.setText(R.string.voice_train_subtitle_1_2);
        }

        refreshLayout = findViewById(R.id.srl_content);
        // Pulling down reloads both the voice list and the auth token.
        refreshLayout.setOnRefreshListener(this::onRefreshVoices);
        voiceRecyclerView = findViewById(R.id.rv_voice);

        voiceRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        voiceRecyclerView.setNestedScrollingEnabled(false);
        voiceAdapter = new VoiceAdapter();
        voiceRecyclerView.setAdapter(voiceAdapter);

        emptyLayout = findViewById(R.id.ll_empty);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        getMoreAuthText = findViewById(R.id.tv_get_more_voice_auth);
        exampleLayout = findViewById(R.id.cl_example);
        hintLayout = findViewById(R.id.cl_hint);
        exampleImage = findViewById(R.id.iv_example);
        exampleTitle = findViewById(R.id.tv_example_title);
        exampleText1 = findViewById(R.id.tv_example_1);
        exampleText2 = findViewById(R.id.tv_example_2);
        exampleText3 = findViewById(R.id.tv_example_3);
        hintLine1 = findViewById(R.id.tv_hint_line_1);
        // The intro line is formatted with the voice_train name once and the home_tab_chat_group
        // name twice.
        hintLine1.setText(getString(R.string.voice_train_intro_3_1,
                AppManager.getInstance().getDeviceController().getConfigValue("voice_train"),
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"),
                AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
        // Posting defers the margin calculation until after layout, because view heights and
        // bottoms read zero before the first layout pass.
        getMoreAuthText.post(this::adjustHintLayoutMargin);
        longHintLayout = findViewById(R.id.layout_voice_train_long_hint);
        longHintImage = findViewById(R.id.iv_voice_train_long_hint);
    }

    private void onFunctionIntroClick(View view) {
        Intent intent = new Intent(this, VoiceUseHelpActivity.class);
        startActivity(intent);
    }

    private void onRefreshVoices() {
        // Both loads are asynchronous. The swipe spinner is cleared at once, and progress is shown
        // instead through showLoading in each request's task.
        loadVoiceList();
        loadAuthCodeState(null, false);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Turns listItems into three kinds of row: a ResponseCode becomes an unclaimed card, a
     * VoiceRecord with status 3 becomes a claimed card with a train button, and every other
     * VoiceRecord becomes a voice row. For example, voices with statuses 1 and 3 followed by one
     * code give a voice row, a claimed card and an unclaimed card.
     */
    private class VoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_UNOCCUPIED = 0;
        private static final int VIEW_TYPE_OCCUPIED = 1;
        private static final int VIEW_TYPE_VOICE = 2;

        /**
         * Maps localized role names to icon resource names, filled in the constructor. A voice
         * name that is not a key falls back to the customize icon.
         */
        private HashMap<String, String> iconNameMap = new HashMap<>();

        @Override
        public int getItemCount() {
            return listItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = listItems.get(position);
            if (item instanceof VoiceRecord) {
                if (((VoiceRecord) item).getStatus() == 3) {
                    return VIEW_TYPE_OCCUPIED;
                }
                return VIEW_TYPE_VOICE;
            } else if (item instanceof ResponseCode) {
                return VIEW_TYPE_UNOCCUPIED;
            } else {
                return VIEW_TYPE_VOICE;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The handlers branch on the holder class rather than the view type. Click listeners
            // are reattached on every bind, so a recycled holder always acts on its current item.
            if (holder instanceof UnoccupiedAuthViewHolder) {
                UnoccupiedAuthViewHolder unoccupiedAuthViewHolder = (UnoccupiedAuthViewHolder) holder;
                unoccupiedAuthViewHolder.updateSkin();
                ResponseCode authCode = (ResponseCode) listItems.get(position);
                unoccupiedAuthViewHolder.occupyButton.setOnClickListener(view -> onOccupyClick(authCode, view));
            } else if (holder instanceof OccupiedAuthViewHolder) {
                OccupiedAuthViewHolder occupiedAuthViewHolder = (OccupiedAuthViewHolder) holder;
                occupiedAuthViewHolder.updateSkin();
                VoiceRecord voice = (VoiceRecord) listItems.get(position);
                occupiedAuthViewHolder.trainButton.setOnClickListener(view -> onTrainClick(voice, view));
            } else if (holder instanceof VoiceViewHolder) {
                VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;
                voiceViewHolder.updateSkin();
                VoiceRecord voice = (VoiceRecord) listItems.get(position);
                // The row shows the localized prefix joined directly to the voice name, with no
                // separator.
                voiceViewHolder.nameView.setText(String.format("%s%s", getString(R.string.voice_name_prefix), voice.getName()));
                String iconName = iconNameMap.get(voice.getName());
                if (TextUtils.isEmpty(iconName)) {
                    iconName = "ic_voice9_customize";
                }
                // A failed voice (status 0) always gets the fail icon, whatever its name maps to.
                if (voice.getStatus() == 0) {
                    // 学习失败时统一使用失败图标
                    iconName = "ic_voice0_fail";
                }
                ViewStyles.setImageFromResource(voiceViewHolder.itemView.getContext(), voiceViewHolder.iconView, iconName);
                // Statuses -1 and 2 mean learning, 1 means trained and playable, and 0 means
                // failed. Each branch sets the visibility of the state label, the audition button
                // and the spinner itself, because holders are reused between rows.
                switch (voice.getStatus()) {
                    case -1:
                    case 2:
                        voiceViewHolder.stateView.setVisibility(View.VISIBLE);
                        voiceViewHolder.stateView.setText(StringUtil.insertNewlines(getString(R.string.learning), 1));
                        voiceViewHolder.auditionView.setVisibility(View.GONE);
                        voiceViewHolder.playingAnimView.setVisibility(View.GONE);
                        // The learning hint depends on whether the parent contact stored in the
                        // phone field is an email address or a phone number.
                        if (StringUtil.isValidEmail(AppManager.getInstance().getUserController().getUserInfoCopy().getParentPhone())) {
                            voiceViewHolder.hintView.setText(R.string.voice_training_hint_mail);
                        } else {
                            voiceViewHolder.hintView.setText(R.string.voice_training_hint_phone);
                        }
                        // Rows that are still learning are not clickable, so no options dialog
                        // opens for them.
                        voiceViewHolder.itemView.setOnClickListener(null);
                        break;
                    case 1:
                        voiceViewHolder.stateView.setVisibility(View.GONE);
                        voiceViewHolder.auditionView.setVisibility(View.VISIBLE);
                        voiceViewHolder.hintView.setText(R.string.trained_voice_hint);
                        voiceViewHolder.auditionView.setOnClickListener(view -> onPlayClick(voice, view));
                        voiceViewHolder.itemView.setOnClickListener(view -> onVoiceItemClick(voice, view));
                        // The row shows the stop state and a spinning icon only when this voice is
                        // the tagged clip and the player is Started. For example, after a
                        // broadcast with tag v1 and state Started, only row v1 spins; a later
                        // Stopped broadcast resets it on the next bind.
                        if (playingTag.equals(voice.getVoiceId()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                            voiceViewHolder.auditionView.setSelected(true);
                            voiceViewHolder.playingAnimView.setVisibility(View.VISIBLE);
                            voiceViewHolder.playingAnimView.startAnimation(voiceViewHolder.rotateAnim);
                        } else {
                            voiceViewHolder.auditionView.setSelected(false);
                            voiceViewHolder.playingAnimView.clearAnimation();
                            voiceViewHolder.playingAnimView.setVisibility(View.GONE);
                        }
                        break;
                    case 0:
                        voiceViewHolder.stateView.setVisibility(View.VISIBLE);
                        voiceViewHolder.stateView.setText(StringUtil.insertNewlines(getString(R.string.learn_failed), 1));
                        voiceViewHolder.hintView.setText(R.string.voice_train_fail_hint);
                        voiceViewHolder.auditionView.setVisibility(View.GONE);
                        voiceViewHolder.playingAnimView.setVisibility(View.GONE);
                        // Failed rows switch both texts to text_color_8, overriding the skin
                        // colors applied in onSkinChanged.
                        ViewStyles.setTextColorStyle(voiceViewHolder.stateView, "text_color_8");
                        ViewStyles.setTextColorStyle(voiceViewHolder.hintView, "text_color_8");
                        // Tapping a failed row opens the options sheet, where showVoiceOptions
                        // leaves out rename for status 0.
                        voiceViewHolder.itemView.setOnClickListener(view -> onRetryClick(voice, view));
                        break;
                }
            }
        }

        private void onRetryClick(VoiceRecord voice, View view) {
            showVoiceOptions(voice);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than the two card types, including VIEW_TYPE_VOICE, inflates the
            // voice row layout.
            switch (viewType) {
                case VIEW_TYPE_UNOCCUPIED: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_auth_code_unoccupied, parent, false);
                    return new UnoccupiedAuthViewHolder(itemView);
                }
                case VIEW_TYPE_OCCUPIED: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_auth_code_occupied, parent, false);
                    return new OccupiedAuthViewHolder(itemView);
                }
                default: {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_new, parent, false);
                    return new VoiceViewHolder(itemView);
                }
            }
        }

        /**
         * Card for an authorization code not yet claimed. Its title is formatted once in the
         * constructor, so it does not change when the config changes.
         */
        private class UnoccupiedAuthViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private TextView descView;
            private ImageView iconView;
            private TextView occupyButton;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_2");
                ViewStyles.setTextColorStyle(descView, "text_color_5");
                ViewStyles.loadBackgroundImage(context, itemView, "ic_bg_privilege");
                ViewStyles.setImageFromResource(context, iconView, "ic_privilege_alphaegg");
                ViewStyles.setTextGradientStyle(occupyButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
            }

            private UnoccupiedAuthViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_auth_card_title);
                descView = itemView.findViewById(R.id.tv_auth_card_desc);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                occupyButton = itemView.findViewById(R.id.tv_occupy_auth_card);

                titleView.setText(itemView.getContext().getString(R.string.voice_train_auth_card,
                        AppManager.getInstance().getDeviceController().getConfigValue("voice_train")));
            }
        }

        /**
         * Card for a claimed code (status 3) whose voice has not been trained yet. Its train
         * button goes through the unsaved-task check.
         */
        private class OccupiedAuthViewHolder extends RecyclerViewSkinViewHolder {
            private TextView trainButton;
            private TextView descView;
            private ImageView iconView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(descView, "text_color_5");
                ViewStyles.setImageFromResource(context, iconView, "ic_privilege_custom_made");
                ViewStyles.setTextGradientStyle(trainButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
            }

            private OccupiedAuthViewHolder(@NonNull View itemView) {
                super(itemView);
                trainButton = itemView.findViewById(R.id.tv_train_voice);
                descView = itemView.findViewById(R.id.tv_description);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                descView.setText(itemView.getContext().getString(R.string.got_one_voice_auth_code_hint,
                        AppManager.getInstance().getDeviceController().getConfigValue("voice_train")));
            }
        }

        /**
         * Row for a trained, learning or failed voice. Each holder keeps its own rotation
         * animation for the playing indicator.
         */
        private class VoiceViewHolder extends RecyclerViewSkinViewHolder {
            TextView nameView;
            TextView hintView;
            ImageView auditionView;
            ImageView iconView;
            TextView stateView;
            ImageView playingAnimView;
            ImageView rightBgView;
            private Animation rotateAnim;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(nameView, "text_color_2");
                ViewStyles.setTextColorStyle(hintView, "text_color_5");
                ViewStyles.setSelectedBackground(context, auditionView, "ic_voice_audition_play", "ic_voice_audition_stop");
                ViewStyles.setImageFromResource(context, rightBgView, "ic_voice_custom_arc");
                // The father icon is only the skin default. onBindViewHolder replaces it with the
                // icon matched to each voice name.
                ViewStyles.setImageFromResource(context, iconView, "ic_voice1_father");
                ViewStyles.setImageFromResource(context, playingAnimView, "ic_voice_audition_playing");
                ViewStyles.textBuilder(stateView).setTextColorByName("text_color_2");
            }

            private VoiceViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_voice_name);
                hintView = itemView.findViewById(R.id.tv_item_hint);
                auditionView = itemView.findViewById(R.id.iv_audition);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                stateView = itemView.findViewById(R.id.tv_item_state);
                playingAnimView = itemView.findViewById(R.id.iv_playing_anim);

                rightBgView = itemView.findViewById(R.id.iv_right_bg);
                // The linear interpolator keeps the rotation at a constant speed instead of easing
                // in and out on each cycle.
                rotateAnim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.image_rotate);
                rotateAnim.setInterpolator(new LinearInterpolator());
            }
        }

        /**
         * 初始化固定的图标名称映射表
         */
        private VoiceAdapter() {
            // Both spellings of grandfather and of grandmother map to the same icons. The keys are
            // localized strings read at construction, so a name matches only if it uses the same
            // text as the current locale.
            super();
            iconNameMap.put(getString(R.string.father), "ic_voice1_father");
            iconNameMap.put(getString(R.string.mother), "ic_voice2_mother");
            iconNameMap.put(getString(R.string.grandfather), "ic_voice5_grandfather");
            iconNameMap.put(getString(R.string.grandmother), "ic_voice6_grandmother");
            iconNameMap.put(getString(R.string.grandfather2), "ic_voice5_grandfather");
            iconNameMap.put(getString(R.string.grandmother2), "ic_voice6_grandmother");
            iconNameMap.put(getString(R.string.brother), "ic_voice3_brother");
            iconNameMap.put(getString(R.string.sister), "ic_voice4_sister");
            iconNameMap.put(getString(R.string.uncle), "ic_voice7_uncle");
            iconNameMap.put(getString(R.string.aunt), "ic_voice8_aunt");
        }

        private void onOccupyClick(ResponseCode authCode, View view) {
            // Claiming a code always asks for confirmation first, and the request is sent only
            // from the dialog's positive button.
            showOccupyAuthCodeDialog(authCode);
        }

        private void onTrainClick(VoiceRecord voice, View view) {
            // While unsaved train tasks exist, the release prompt is shown instead of starting
            // training.
            if (!hasUnsavedTrainTask()) {
                checkAndStartTrain(voice);
            }
        }

        private void onPlayClick(VoiceRecord voice, View view) {
            // Tapping the button of the voice that is playing stops it. Otherwise a cached address
            // plays at once, and a voice without one fetches it first. Playing another voice needs
            // no explicit stop here.
            if (playingTag.equals(voice.getVoiceId()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                mediaBinder.stopPlayback();
            } else {
                if (!TextUtils.isEmpty(voice.getAuditionAddress())) {
                    // 已缓存试听地址，直接播放
                    playAudition(voice.getAuditionAddress(), voice.getVoiceId());
                } else {
                    // 请求试听地址
                    requestAudition(voice);
                }
            }
        }

        private void onVoiceItemClick(VoiceRecord voice, View view) {
            showVoiceOptions(voice);
        }
    }

    private void onOccupyConfirmed(ResponseCode authCode, DialogInterface dialog, int which) {
        // 用户确认后，向服务器发送占用授权码的请求
        dialog.dismiss();
        occupyAuthCode(authCode);
    }

    private static void onDialogDismissOnly(DialogInterface dialog, int which) {
        // 取消占用，仅关闭对话框
        dialog.dismiss();
    }

    private void showOccupyAuthCodeDialog(ResponseCode authCode) {
        // The confirmation text names the device's voice_train feature, taken from config.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessage(getString(R.string.confirm_occupy_voice_auth_code,
                        AppManager.getInstance().getDeviceController().getConfigValue("voice_train")))
                .setPositiveButton(R.string.confirm_occupy, (dialog, which) ->
                        onOccupyConfirmed(authCode, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        onDialogDismissOnly(dialog, which))
                .show();
    }

    private void playAudition(String address, String tag) {
        // The voice id is passed as the tag, so later player broadcasts can be matched back to the
        // row.
        mediaBinder.playPath(address, tag);
    }

    private void checkAndStartTrain(VoiceRecord voice) {
        // Without a register id, the token is refreshed first, and loadAuthCodeState calls this
        // method again with the same voice when the refresh succeeds.
        if (TextUtils.isEmpty(AppManager.getInstance().getVoiceController().getLsRegisterId())) {
            /* 刷新授权码 */
            loadAuthCodeState(voice, true);
            return;
        }
        // Asks the training SDK how many trainings are left for this registration. The callbacks
        // run later, so showLoading at the end of the method still runs before any of them.
        TrainManagerFactory.getTrainer().fetchTrainInfo(
                AppManager.getInstance().getVoiceController().getLsRegisterId(),
                AppManager.getInstance().getVoiceController().getLsToken(),
                new ResultListener<com.iflytek.pelrenia.entities.TrainAuthority>() {
                    @Override
                    public void onError(String rt, String msg) {
                        AppLog.debug("voiceTrain", "onError" + rt + " " + msg);
                        hideLoading();
                        // This error code is handled by refreshing the token and retrying through
                        // loadAuthCodeState. Any other error shows the code and the message run
                        // together in one dialog.
                        if (TextUtils.equals(rt, "600100")) {
                            /* 刷新授权码 */
                            loadAuthCodeState(voice, true);
                        } else {
                            DialogUtil.showMessage(VoiceManageActivity.this, rt + msg);
                        }
                    }

                    @Override
                    public void onResult(com.iflytek.pelrenia.entities.TrainAuthority trainAuthority) {
                        hideLoading();
                        AppLog.debug("voiceTrain", "onSuccess" + trainAuthority.toString());
                        // Training starts only if at least one try is left. With zero left,
                        // loading is hidden and nothing else happens.
                        if (trainAuthority.getTrainLeftTimes() > 0) {
                            startVoiceTrain(voice);
                        }
                    }

                    @Override
                    public void onCancel() {
                        hideLoading();
                    }
                });
        // Loading is shown after the call is issued. Each callback hides it again, including
        // cancel.
        showLoading();
    }

    private void refreshListView() {
        // Voices come first and codes after them. For example, 2 voices and 1 code give 3 items,
        // with the code at position 2.
        listItems.clear();
        listItems.addAll(userVoices);
        listItems.addAll(authCodes);
        boolean hasTrainedVoice = false;
        // If any voice has status 1, the usage example section replaces the intro hint section.
        if (userVoices != null && userVoices.size() > 0) {
            for (VoiceRecord voice : userVoices) {
                if (voice.getStatus() == 1) {
                    hasTrainedVoice = true;
                    break;
                }
            }
        }
        ConstraintLayout.LayoutParams getMoreAuthTextLayoutParams = (ConstraintLayout.LayoutParams) getMoreAuthText.getLayoutParams();
        // When there are no items, the empty view is shown and the get-more link is anchored below
        // it. Otherwise the link is anchored below the list, and only in that case is the adapter
        // notified, since the list is hidden when empty.
        if (listItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            voiceRecyclerView.setVisibility(View.GONE);
            getMoreAuthTextLayoutParams.topToBottom = R.id.ll_empty;
        } else {
            emptyLayout.setVisibility(View.GONE);
            voiceRecyclerView.setVisibility(View.VISIBLE);
            getMoreAuthTextLayoutParams.topToBottom = R.id.rv_voice;
            voiceAdapter.notifyDataSetChanged();
        }
        // The changed anchor takes effect only once the params are set back on the view.
        getMoreAuthText.setLayoutParams(getMoreAuthTextLayoutParams);
        if (hasTrainedVoice) {
            exampleLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
        } else {
            exampleLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
        }
        boolean hasLearningVoice = false;
        if (userVoices != null && userVoices.size() > 0) {
            for (VoiceRecord voice : userVoices) {
                // Statuses -1 and 2 count as learning, matching the learning branch in the
                // adapter. Any such voice shows the long warning hint.
                if (voice.getStatus() == -1 || voice.getStatus() == 2) {
                    hasLearningVoice = true;
                    break;
                }
            }
        }
        if (hasLearningVoice) {
            longHintLayout.setVisibility(View.VISIBLE);
        } else {
            longHintLayout.setVisibility(View.GONE);
        }

        // Visibility and anchors have just changed, so the hint margin is recomputed after the
        // next layout.
        getMoreAuthText.post(this::adjustHintLayoutMargin);
    }

    private void adjustHintLayoutMargin() {
        // Pushes the hint block to the bottom of the refresh area, so the margin fills the space
        // between the get-more link and the hint. For example, a height of 1800, a link bottom of
        // 1200 and a hint height of 400 give a margin of 200; if the result is below size_50 in
        // pixels, size_50 is used instead.
        ConstraintLayout.LayoutParams hintLayoutParams = (ConstraintLayout.LayoutParams) hintLayout.getLayoutParams();
        hintLayoutParams.topMargin = Math.max(
                refreshLayout.getHeight() - getMoreAuthText.getBottom() - hintLayout.getHeight(),
                getResources().getDimensionPixelSize(R.dimen.size_50)
        );
        hintLayout.setLayoutParams(hintLayoutParams);
    }

    /**
     * 请求删除用户创建的声纹
     *
     * @param voice 指定要删除的用户创建的声纹。
     */
    private void deleteVoice(VoiceRecord voice) {
        // The task's doWork runs as the request changes state. While the request is Getting it
        // shows loading. Once finished, it hides loading and reads retryCount as the result code,
        // where 0 means success. The task is bound before the request is sent through the
        // controller.
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (request.isFinished()) {
                        hideLoading();
                        int errorCode = request.retryCount;
                        if (errorCode == 0) {
                            /* 删除声纹成功，刷新列表 */
                            loadVoiceList();
                            // If the deleted voice was playing, playback is stopped so its audio
                            // does not outlive the row.
                            if (playingTag.equals(voice.getVoiceId()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                                mediaBinder.stopPlayback();
                            }
                        } else {
                            DialogUtil.showHintDialog(VoiceManageActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().deleteUserVoice(request, voice.getVoiceId());
    }

    /**
     * 请求用户试听音色
     */
    private void requestAudition(VoiceRecord voice) {
        // Without a register id, the token is fetched first, and loadAuthCodeState then calls
        // requestAudition again for this voice.
        if (TextUtils.isEmpty(AppManager.getInstance().getVoiceController().getLsRegisterId())) {
            loadAuthCodeState(voice, false);
            return;
        }
        SignedVoiceRequest request = new SignedVoiceRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (request.isFinished()) {
                        hideLoading();
                        int errorCode = request.retryCount;
                        if (errorCode == 0) {
                            // The address is cached on the record, so the next tap plays directly.
                            // It is then played and handed to the save service to be persisted.
                            String auditionAddress = (String) request.extras.get("auditionAddress");
                            AppLog.debug("audition trained", auditionAddress);
                            voice.setAuditionAddress(auditionAddress);
                            playAudition(auditionAddress, voice.getVoiceId());
                            saveAuditionAddress(voice, auditionAddress);
                        } else {
                            // A server description in ret_desc is shown as it is when present.
                            // Otherwise the generic hint dialog for the result code is shown.
                            String message = (String) request.extras.get("ret_desc");
                            if (!TextUtils.isEmpty(message)) {
                                DialogUtil.showMessage(VoiceManageActivity.this, message);
                            } else {
                                DialogUtil.showHintDialog(VoiceManageActivity.this, request.retryCount);
                            }
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().requestAudition(request, voice);
    }

    /**
     * 请求查询用户声纹列表
     */
    @SuppressWarnings("unchecked")
    private void loadVoiceList() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (request.isFinished()) {
                        hideLoading();
                        int errorCode = request.retryCount;
                        if (errorCode == 0) {
                            // Both lists are replaced together from the response extras with
                            // unchecked casts, and the screen is then rebuilt from them.
                            userVoices = (List<VoiceRecord>) request.extras.get("RESP_MAP_KEY_RESP_USER_VOICE_LIST");
                            authCodes = (List<ResponseCode>) request.extras.get("RESP_MAP_KEY_VOICE_AUTH_CODE_RES");
                            refreshListView();
                        } else {
                            DialogUtil.showHintDialog(VoiceManageActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getUserVoiceList(request);
    }

    /**
     * 请求刷新授权信息，成功后按需继续训练或试听
     */
    private void loadAuthCodeState(VoiceRecord voice, boolean forTrain) {
        // A null voice means refresh only; onCreate and pull-to-refresh call it this way. With a
        // voice, forTrain chooses whether a successful refresh continues into training or into
        // audition.
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (request.isFinished()) {
                        hideLoading();
                        int errorCode = request.retryCount;
                        if (errorCode == 0) {
                            if (voice != null) {
                                if (forTrain) { /* 刷新授权码后继续启动声音训练任务 */
                                    checkAndStartTrain(voice);
                                } else { /* 刷新授权码后继续试听声音 */
                                    requestAudition(voice);
                                }
                            }
                        } else {
                            DialogUtil.showHintDialog(VoiceManageActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().fetchLsToken(request);
    }

    /**
     * 请求占用授权码
     *
     * @param authCode 指定要占用的授权码。
     */
    private void occupyAuthCode(ResponseCode authCode) {
        // On success the whole list is reloaded, so the card shows the server's new state for the
        // claimed code.
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (request.isFinished()) {
                        hideLoading();
                        int errorCode = request.retryCount;
                        if (errorCode == 0) {
                            /* 占用授权码成功，刷新列表 */
                            loadVoiceList();
                        } else {
                            DialogUtil.showHintDialog(VoiceManageActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().useVoiceCode(request, authCode.getCode());
    }

    /**
     * 请求释放未提交的声纹训练任务，失败时不提示
     *
     * @param trainTaskId 指定要释放的声训练任务标识符。
     * @param requestId   与该任务一同保存的请求标识
     */
    private void deleteUnsavedTask(String trainTaskId, String requestId) {
        // Failures are silent and leave the entry in place, so the prompt appears again next time.
        // On success, the map without this entry is serialized back to the same preference key.
        // Once the map is empty, hasUnsavedTrainTask finds it empty and returns false.
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (request.isFinished()) {
                        hideLoading();
                        if (request.retryCount == 0) {
                            unsavedTrainTasks.remove(trainTaskId);
                            PreferenceUtils.putString("APP_SP_KEY_UNSAVED_VOICE_TRAIN_TASK_ID",
                                    new GsonHelper().create().toJson(unsavedTrainTasks));
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().deleteTrainTask(request, trainTaskId, requestId);
    }

    /**
     * 保存声音试听地址
     */
    private void saveAuditionAddress(VoiceRecord voice, String auditionAddress) {
        // Persisting the address is handed to an IntentService through an explicit action. The
        // voice record and the address travel as extras.
        Intent intent = new Intent(this, SaveVoiceAuditionAddressIntentService.class);
        intent.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
        intent.putExtra("EXTRA_PARAM_VOICE_INFO", voice);
        intent.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", auditionAddress);
        startService(intent);
    }

    /**
     * 显示确认删除声纹的对话框
     */
    private void showDeleteConfirmDialog(VoiceRecord voice) {
        // Unlike the unsaved-task prompt, this dialog can be dismissed with back or an outside
        // tap.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_voice)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onDeleteConfirmed(voice, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which))
                .setCancelable(true)
                .show();
    }

    private void onDeleteConfirmed(VoiceRecord voice, DialogInterface dialog, int which) {
        // The delete request is sent before the dialog closes. Its progress and result come back
        // through the bound task in deleteVoice.
        deleteVoice(voice);
        dialog.dismiss();
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        // 取消操作，什么都不用做，点击后只需要关闭确认框
        dialog.dismiss();
    }

    /**
     * 显示声纹操作选项
     */
    private void showVoiceOptions(VoiceRecord voice) {
        // Rename is left out for failed voices (status 0). Retrain and delete are always offered.
        // Each item carries the voice so onItemSelected gets it back as extras.
        ArrayList<BottomListDialog.Item> items = new ArrayList<>();
        if (voice.getStatus() != 0) {
            items.add(new BottomListDialog.Item(ACTION_SELECT_ROLE, "ic_edit_rename", getString(R.string.rename), voice));
        }
        items.add(new BottomListDialog.Item(ACTION_TRAIN, "ic_edit_recustomization", getString(R.string.retrain), voice));
        items.add(new BottomListDialog.Item(ACTION_DELETE, "ic_edit_delete", getString(R.string.delete), voice));

        // The sheet title is the voice_of_someone format string filled with the voice name.
        String title = String.format(getString(R.string.voice_of_someone), voice.getName());
        BottomListDialog.buildAndShow(getSupportFragmentManager(), title, items, true);
    }

    /**
     * Copies the tag, path and state from each player broadcast, then rebinds every row so that
     * only the matching row shows the playing state.
     */
    private BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playingPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            playerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            voiceRecyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * Called from onResume every time the screen returns. The receiver listens only on the
     * app-local broadcast manager.
     */
    private void registerReceiverAndBindService() {
        // 广播接收器
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playStateReceiver, filter);
        // 播放服务
        Intent serviceIntent = new Intent(this, MediaPlayService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. mediaBinder stays null until
        // onServiceConnected runs.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void startVoiceTrain(VoiceRecord voiceRecord) {
        // The click is reported before VoiceTrainActivity opens with the chosen record.
        CommonUtils.reportDeviceHomeFunctionClick("click_start_voice_train");
        Intent intent = new Intent(VoiceManageActivity.this, VoiceTrainActivity.class);
        intent.putExtra("INTENT_KEY_USER_VOICE_INFO", voiceRecord);
        VoiceManageActivity.this.startActivity(intent);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast directly to the service's own type, so this connection works only
            // for a bind to MediaPlayService in the same process.
            mediaBinder = (MediaPlayService.MediaPlayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mediaBinder = null;
        }
    };

    /**
     * 释放媒体播放服务
     */
    private void releaseMediaService() {
        // Playback is stopped while the binder is still valid, then the receiver is removed and
        // the service unbound.
        if (mediaBinder != null) {
            mediaBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playStateReceiver);
        unbindService(serviceConnection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because initViews looks up its views, and onSkinChanged styles
        // the views initViews stored.
        setContentView(R.layout.activity_voice_manage_new);
        initViews();
        onSkinChanged();
        // Fetches the LS token early so that later train and audition taps are less likely to hit
        // an empty register id.
        loadAuthCodeState(null, false);
        boolean showNotification = false;
        // The key is the current device's type plus voice_train, with a default of true, so only
        // the first visit for each device type clears it and asks for a broadcast.
        String key = DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId()) +
                "voice_train";
        if (PreferenceUtils.getBoolean(key, true)) {
            PreferenceUtils.putBoolean(DeviceController.extractDeviceType(AppManager.getInstance().getDeviceController().getCurrentDeviceId()) +
                    "voice_train", false);
            showNotification = true;
        }
        // If a train-success notification was flagged, the flag is cleared and that notification
        // is cancelled from the system tray by its channel tag and id.
        if (PreferenceUtils.getBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false)) {
            PreferenceUtils.putBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false);
            NotificationManager notificationManager = (NotificationManager) AppManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(AppConstants2.XPUSH_NOTIFICATION_CHANNEL, 2008);
            }
            showNotification = true;
        }
        // A local broadcast announces the preference change whenever either flag was cleared.
        if (showNotification) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED"));
        }
    }

    @Override
    protected void onSkinChanged() {
        // Reapplies theme resources to every styled view, including several example lines that are
        // looked up by id on each call instead of being stored in fields.
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_home");
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setImageFromResource(this, bannerImage, "ic_story_bg1");
        ViewStyles.setTextColorStyle(title1, "text_color_6");
        ViewStyles.setTextColorStyle(title2, "text_color_6");
        ViewStyles.setImageFromResource(this, emptyImage, "list_default");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
        ViewStyles.setTextColorStyle(getMoreAuthText, "text_color_2");
        ViewStyles.setImageFromResource(this, exampleImage, "ic_vod_example");
        ViewStyles.setTextColorStyle(exampleTitle, "text_color_2");
        ViewStyles.setTextStyleWithPadding(exampleText1, "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextStyleWithPadding(exampleText2, "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextStyleWithPadding(exampleText3, "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextStyleWithPadding(findViewById(R.id.tv_example_4), "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextStyleWithPadding(findViewById(R.id.tv_example_5), "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextStyleWithPadding(findViewById(R.id.tv_example_6), "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextStyleWithPadding(findViewById(R.id.tv_example_7), "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextStyleWithPadding(findViewById(R.id.tv_example_8), "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextStyleWithPadding(findViewById(R.id.tv_example_9), "text_color_3", "color_5", R.dimen.size_18);
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_hint), "text_color_3");
        ViewStyles.setTextColorStyle(hintLine1, "text_color_5");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_left), "color_3");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_right), "color_3");
        ViewStyles.imageBuilder(longHintImage).loadImage("ic_voice_make_warn");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is released after the base class has handled destruction.
        releaseMediaService();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any audition stops when the screen leaves the foreground.
        if (mediaBinder != null) {
            mediaBinder.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebinds the player, reloads the list and checks again for unsaved train
        // tasks.
        registerReceiverAndBindService();
        loadVoiceList();
        hasUnsavedTrainTask();
    }

    @Override
    public void onItemSelected(int action, Parcelable extras) {
        // extras is the VoiceRecord stored in the dialog item, so the train and delete branches
        // cast it back. Rename opens SelectRoleActivity with role type 1.
        switch (action) {
            case ACTION_SELECT_ROLE: { // 声音命名
                Intent intent = new Intent(this, SelectRoleActivity.class);
                intent.putExtra("INTENT_KEY_USER_VOICE_INFO", extras);
                intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 1);
                startActivity(intent);
                break;
            }
            case ACTION_TRAIN: { // 重新录制
                // Retraining from the sheet goes through the same unsaved-task check as the train
                // button.
                if (!hasUnsavedTrainTask()) {
                    checkAndStartTrain((VoiceRecord) extras);
                }
                break;
            }
            case ACTION_DELETE: { // 删除声音
                showDeleteConfirmDialog((VoiceRecord) extras);
                break;
            }
        }
    }

    public void onClickGetMoreAuth(View view) {
        // Opens the QR scanner with scan type 1, so more authorization codes can be added.
        Intent intent1 = new Intent(this, DeviceBindScanQrCodeActivity.class);
        intent1.putExtra("INTENT_KEY_SCAN_QR_CODE_TYPE", 1);
        startActivity(intent1);
    }
}
