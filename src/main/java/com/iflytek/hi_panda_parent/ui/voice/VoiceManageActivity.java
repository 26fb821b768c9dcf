/*
 * Shows the voice-cloning management screen: a list of trained, training and failed voices
 * followed by unused authorization cards, with playback of trained voices and rename, retrain and
 * delete actions. onCreate builds the views and skins them, and onResume binds MediaPlayService,
 * requests the voice list and checks SharedPrefs for training uploads that were never submitted.
 * The service callbacks and a local broadcast receiver keep playingVoiceId, auditionAddress and
 * playerState current, and the adapter reads these to draw the playing row. Unsaved training tasks
 * are kept in two places: the unsavedTasks map and a JSON copy in SharedPrefs.
 * checkUnsavedTrainTask reloads the map from the JSON, while uploadVoice and submitUnsavedTask
 * remove entries and write the JSON back. Server calls go through the voice controller with
 * listeners that only handle errors here.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.voice.AuthCodeInfo;
import com.iflytek.hi_panda_parent.model.voice.VoiceAuthRequest;
import com.iflytek.hi_panda_parent.model.voice.VoiceInfo;
import com.iflytek.hi_panda_parent.model.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.errors;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.RegexUtils;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.obsalin.android.common.json.JsonBuilder;
import com.obsalin.android.common.preference.SharedPrefs;
import sdk.voice.task.VoiceTaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 声音复刻管理界面
 */
public class VoiceManageActivity extends BaseActivity implements BottomListDialog.OnItemSelectedListener {
    /**
     * Action ids carried by BottomListDialog.ListItem and handed back as the type argument of
     * onItemSelected, which switches on them, so the three values must stay distinct.
     */
    private static final int ACTION_SELECT_ROLE = 0;
    private static final int ACTION_TRAIN_VOICE = 1;
    private static final int ACTION_DELETE_VOICE = 2;
    private ImageView ivBanner;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private SwipeRefreshLayout srlContent;
    RecyclerView rvVoice;
    private LinearLayout llEmpty;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    private TextView tvGetMoreAuth;
    private ConstraintLayout clExample;
    private ConstraintLayout clHint;
    private ImageView ivExample;
    private TextView tvExampleTitle;
    private TextView tvExample1;
    private TextView tvExample2;
    private TextView tvExample3;
    private TextView tvHintLine1;
    private ViewGroup layoutLongHint;
    private ImageView ivLongHint;
    private VoiceListAdapter listAdapter;

    /**
     * Null until onServiceConnected runs, which is why onPause and unbindPlayService check it
     * before pausing.
     */
    MediaPlayService.LocalBinder mediaBinder;

    /**
     * refreshList copies voiceList and then occupyList into displayItems, so voice rows always
     * come before authorization cards.
     */
    List<VoiceInfo> voiceList = new ArrayList<>();
    List<AuthCodeInfo> occupyList = new ArrayList<>();
    /**
     * Backs the adapter and mixes VoiceInfo and AuthCodeInfo objects; the adapter tells them apart
     * with instanceof.
     */
    private List<Object> displayItems = new ArrayList<>();

    /**
     * Maps a voice name to its training id; the same map is stored as JSON under
     * APP_SP_KEY_UNSAVED_VOICE_TRAIN_TASK_ID, and every removal here is followed by writing the
     * JSON back.
     */
    HashMap<String, String> unsavedTasks = new HashMap<>();

    /**
     * These hold the service's current id and url only while it is Started, and are reset to empty
     * strings on any other state; the adapter also checks playerState before it treats a row as
     * playing.
     */
    String playingVoiceId = "";
    String auditionAddress = "";
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    /**
     * Connects to MediaPlayService, copies its current playback state into this activity and
     * registers a Playback callback that keeps that state current from then on.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mediaBinder = (MediaPlayService.LocalBinder) iBinder;
            // Copies the service's existing state on connect, so a voice that is already playing
            // is drawn as playing before any state change arrives.
            if (MediaPlayService.MediaPlayerState.Started
                    == (playerState = mediaBinder.getState())) {
                playingVoiceId = mediaBinder.getId();
                auditionAddress = mediaBinder.getCurrentUrl();
            } else {
                playingVoiceId = "";
                auditionAddress = "";
            }
            listAdapter.notifyDataSetChanged();
            // A new callback is added on each connection; every state change redraws all rows,
            // because the previous playing row and the new one both have to change.
            mediaBinder.addPlayback(new MediaPlayService.Playback() {
                @Override
                public void onStateChanged(MediaPlayService.MediaPlayerState state, String url, long duration) {
                    playerState = state;
                    if (state == MediaPlayService.MediaPlayerState.Started) {
                        playingVoiceId = mediaBinder.getId();
                        auditionAddress = mediaBinder.getCurrentUrl();
                    } else {
                        playingVoiceId = "";
                        auditionAddress = "";
                    }
                    listAdapter.notifyDataSetChanged();
                    // Completed is passed on to the rows first and the player is paused
                    // afterwards.
                    if (state == MediaPlayService.MediaPlayerState.Completed) {
                        mediaBinder.pause();
                    }
                }

                @Override
                public void onRefreshProgress(int progress, int duration) {

                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Redraws the whole list on any local broadcast with the media player action; the intent's
     * extras are not read.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Returns true only when the stored JSON holds at least one task and the blocking dialog has
     * been shown, and callers use that result to hold back a new upload. An empty pref returns
     * false and leaves unsavedTasks as it is, while a stored "{}" replaces it with an empty map
     * and also returns false. Because the dialog cannot be cancelled, its only exit is confirming,
     * which submits every saved name and training id.
     */
    private boolean checkUnsavedTrainTask() {
        String strTask = SharedPrefs.getString("APP_SP_KEY_UNSAVED_VOICE_TRAIN_TASK_ID", "");
        if (TextUtils.isEmpty(strTask)) {
            return false;
        }
        // The TypeToken keeps the generic HashMap<String, String> type so the JSON is read back as
        // a string-to-string map.
        unsavedTasks = new JsonBuilder().create().fromJson(strTask, new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (!unsavedTasks.isEmpty()) {
            new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.StringRes2.hint)
                    .setMessage(R.StringRes2.have_unsaved_voice_train_task)
                    .setPositiveButton(R.StringRes2.confirm, (di, i) -> {
                        di.dismiss();
                        for (String name : unsavedTasks.keySet()) {
                            String trainingId = unsavedTasks.get(name);
                            submitUnsavedTask(name, trainingId);
                        }
                    })
                    .setCancelable(false)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Rebuilds displayItems and then sets the screen's visibility. The list or the empty view is
     * shown, and tvGetMoreAuth is anchored below whichever is visible. The example panel replaces
     * the hint panel when any voice has state 1, and the long hint shows when any voice has state
     * -1 or 2. Example: states [0, 2] give hasTrain false, so the hint panel shows, and hasPending
     * true, so the long hint shows.
     */
    final void refreshList() {
        displayItems.clear();
        displayItems.addAll(voiceList);
        displayItems.addAll(occupyList);
        boolean hasTrain = false;
        if (voiceList != null && voiceList.size() > 0) {
            for (VoiceInfo info : voiceList) {
                if (info.getState() == 1) {
                    hasTrain = true;
                    break;
                }
            }
        }

        // The params object is changed in place and then passed back through setLayoutParams, so
        // the new constraint anchor causes a new layout pass.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvGetMoreAuth.getLayoutParams();
        if (displayItems.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            rvVoice.setVisibility(View.GONE);
            lp.topToBottom = R.IdRes.ll_empty;
        } else {
            llEmpty.setVisibility(View.GONE);
            rvVoice.setVisibility(View.VISIBLE);
            lp.topToBottom = R.IdRes.rv_voice;
            // The adapter is only told about changes when the list is visible; in the empty branch
            // the RecyclerView is GONE.
            listAdapter.notifyDataSetChanged();
        }
        tvGetMoreAuth.setLayoutParams(lp);
        if (hasTrain) {
            clExample.setVisibility(View.VISIBLE);
            clHint.setVisibility(View.GONE);
        } else {
            clExample.setVisibility(View.GONE);
            clHint.setVisibility(View.VISIBLE);
        }
        boolean hasPending = false;
        if (voiceList != null && voiceList.size() > 0) {
            for (VoiceInfo info : voiceList) {
                if (info.getState() == -1
                        || info.getState() == 2) {
                    hasPending = true;
                    break;
                }
            }
        }
        if (hasPending) {
            layoutLongHint.setVisibility(View.VISIBLE);
        } else {
            layoutLongHint.setVisibility(View.GONE);
        }
        // Posted so the margin is worked out after the next layout, when the new heights of the
        // views are known.
        tvGetMoreAuth.post(() -> adjustHintMargin());
    }

    /**
     * Pushes clHint down to fill the height of srlContent that is left below tvGetMoreAuth, with
     * the size_50 dimension as the smallest margin. Example: a height of 1600, a bottom of 900 and
     * a hint height of 300 give a margin of 400; a height of 1000 with the same values gives -200,
     * so the size_50 value is used.
     */
    private void adjustHintMargin() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) clHint.getLayoutParams();
        int bottom = srlContent.getHeight() - tvGetMoreAuth.getBottom() - clHint.getHeight();
        lp.topMargin = Math.max(bottom, getResources().getDimensionPixelSize(R.DimenRes2.size_50));
        clHint.setLayoutParams(lp);
    }

    /**
     * Asks the voice controller for the voice list. The listener added here only deals with
     * errors: it reports the exception and redraws from whatever voiceList and occupyList already
     * hold.
     */
    final void requestVoiceList() {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new IFlyableResponseErrorListener(request) {
            @Override
            public boolean onInterceptExceptionError(Exception e) {
                return false;
            }

            @Override
            public void onResponseError(IFlyableException exception) {
                errors.getInstance().handleException(exception);
                refreshList();
            }
        });
        AppContext.getInstance().getVoiceController().requestVoiceList(request);
    }

    /**
     * The receiver is registered before binding so that broadcasts sent while the service connects
     * still cause a redraw; unbindPlayService undoes both steps.
     */
    private void bindPlayService() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, filter);

        Intent startIntent = new Intent(this, MediaPlayService.class);
        bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Playback is paused before unbinding so that audition audio does not keep playing after this
     * screen is gone.
     */
    private void unbindPlayService() {
        if (mediaBinder != null) {
            mediaBinder.pause();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        unbindService(serviceConnection);
    }

    /**
     * Has to run after setContentView and before refreshStyle, updateVoiceState and refreshList,
     * because those use the views and the listAdapter assigned here.
     */
    private void initView() {
        setToolbarTitle2(AppContext.getInstance().getDeviceController().getCustomName("voice_train"));
        setToolbarEndButton((view) -> {
            Intent helpIntent = new Intent(this, VoiceUseHelpActivity.class);
            startActivity(helpIntent);
        }, R.StringRes2.function_intro);
        ivBanner = findViewById(R.IdRes.iv_banner);
        tvTitle1 = findViewById(R.IdRes.tv_title_1);
        tvTitle2 = findViewById(R.IdRes.tv_title_2);
        srlContent = findViewById(R.IdRes.srl_content);
        // Pull-to-refresh starts both the list request and the train-state request and hides the
        // spinner right away, without waiting for either response.
        srlContent.setOnRefreshListener(() -> {
            requestVoiceList();
            updateVoiceState(null, false);
            srlContent.setRefreshing(false);
        });
        rvVoice = findViewById(R.IdRes.rv_voice);
        rvVoice.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvVoice.setNestedScrollingEnabled(false);
        listAdapter = new VoiceListAdapter();
        rvVoice.setAdapter(listAdapter);

        llEmpty = findViewById(R.IdRes.ll_empty);
        ivEmpty = findViewById(R.IdRes.iv_empty);
        tvEmpty = findViewById(R.IdRes.tv_empty);

        tvGetMoreAuth = findViewById(R.IdRes.tv_get_more_voice_auth);

        clExample = findViewById(R.IdRes.cl_example);
        clHint = findViewById(R.IdRes.cl_hint);
        ivExample = findViewById(R.IdRes.iv_example);
        tvExampleTitle = findViewById(R.IdRes.tv_example_title);
        tvExample1 = findViewById(R.IdRes.tv_example_1);
        tvExample2 = findViewById(R.IdRes.tv_example_2);
        tvExample3 = findViewById(R.IdRes.tv_example_3);

        tvHintLine1 = findViewById(R.IdRes.tv_hint_line_1);
        // The format string takes three arguments: the custom name for voice_train, then the
        // custom name for home_tab_chat_group twice.
        tvHintLine1.setText(getString(R.StringRes2.voice_train_intro_3_1,
                AppContext.getInstance().getDeviceController().getCustomName("voice_train"),
                AppContext.getInstance().getDeviceController().getCustomName("home_tab_chat_group"),
                AppContext.getInstance().getDeviceController().getCustomName("home_tab_chat_group")));
        // The first margin adjustment is posted here so that it runs after the first layout;
        // refreshList posts it again on every redraw.
        tvGetMoreAuth.post(() -> adjustHintMargin());
        layoutLongHint = findViewById(R.IdRes.layout_voice_train_long_hint);
        ivLongHint = findViewById(R.IdRes.iv_voice_train_long_hint);
    }

    /**
     * Has the public View-argument signature that an XML android:onClick handler needs, and opens
     * the QR scanner with scan type 1.
     */
    public void onClickGetMoreAuth(View view) {
        Intent intent = new Intent(this, DeviceBindScanQrCodeActivity.class);
        intent.putExtra("INTENT_KEY_SCAN_QR_CODE_TYPE", 1);
        startActivity(intent);
    }

    /**
     * Sets up the views and skin, then asks for the training state. After that it clears two flags
     * in SharedPrefs: the per-device first-visit flag, whose key is the device id plus
     * "voice_train" and which defaults to true, and the training-success notification flag, whose
     * notification is also cancelled. If either flag changed, it sends a local broadcast so other
     * screens read the prefs again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_voice_manage_new);
        initView();
        refreshStyle();
        updateVoiceState(null, false);
        boolean flag = false;
        if (SharedPrefs.getBoolean(DeviceUtil.getDeviceId(AppContext.getInstance().getDeviceController().getCurrentDevice()) + "voice_train",
                true)) {
            SharedPrefs.putBoolean(DeviceUtil.getDeviceId(AppContext.getInstance().getDeviceController().getCurrentDevice()) + "voice_train",
                    false);
            flag = true;
        }
        if (SharedPrefs.getBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION",
                false)) {
            SharedPrefs.putBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION",
                    false);
            NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().getContext()
                    .getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(errors.NotificationIds.NOTIFICATION_TAG,
                        2008);
            }
            flag = true;
        }
        // flag is true when either flag was cleared, so the broadcast is sent once even if both
        // changed.
        if (flag) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED"));
        }
    }

    /**
     * Undoes the binding and the receiver registration made in bindPlayService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindPlayService();
    }

    /**
     * Stops playback whenever the screen leaves the foreground; the Playback callback then clears
     * the playing row.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaBinder != null) {
            mediaBinder.pause();
        }
    }

    /**
     * Runs on every return to the screen, so the list is fetched again and leftover training
     * uploads are offered each time; the boolean from checkUnsavedTrainTask is not needed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindPlayService();
        requestVoiceList();
        checkUnsavedTrainTask();
    }

    /**
     * Applies the skin keys to the views found in initView, plus example and divider views looked
     * up by id; the adapter's holders are skinned on their own in applySkin.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, findViewById(R.IdRes.window_bg), "bg_home");
        SkinUtils.setSwipeRefreshStyle(srlContent);
        SkinUtils.setImage(this, ivBanner, "ic_story_bg1");
        SkinUtils.setTextColor(tvTitle1, "text_color_6");
        SkinUtils.setTextColor(tvTitle2, "text_color_6");
        SkinUtils.setImage(this, ivEmpty, "list_default");
        SkinUtils.setTextColor(tvEmpty, "text_color_3");
        SkinUtils.setTextColor(tvGetMoreAuth, "text_color_2");
        SkinUtils.setImage(this, ivExample, "ic_vod_example");
        SkinUtils.setTextColor(tvExampleTitle, "text_color_2");
        SkinUtils.setTextWithBackground(tvExample1, "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextWithBackground(tvExample2, "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextWithBackground(tvExample3, "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextWithBackground(findViewById(R.IdRes.tv_example_4), "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextWithBackground(findViewById(R.IdRes.tv_example_5), "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextWithBackground(findViewById(R.IdRes.tv_example_6), "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextWithBackground(findViewById(R.IdRes.tv_example_7), "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextWithBackground(findViewById(R.IdRes.tv_example_8), "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextWithBackground(findViewById(R.IdRes.tv_example_9), "text_color_3", "color_5", R.DimenRes2.size_18);
        SkinUtils.setTextColor(findViewById(R.IdRes.tv_hint), "text_color_3");
        SkinUtils.setTextColor(tvHintLine1, "text_color_5");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.iv_divider_left), "color_3");
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.iv_divider_right), "color_3");
        SkinUtils.with(ivLongHint).setImage("ic_voice_make_warn");
    }

    /**
     * Logs the click event and then opens VoiceTrainActivity with the VoiceInfo passed as a
     * Parcelable extra.
     */
    final void startVoiceTrain(VoiceInfo voiceInfo) {
        ScreenUtils.logEvent("click_start_voice_train");
        Intent intent = new Intent(this, VoiceTrainActivity.class);
        intent.putExtra("INTENT_KEY_USER_VOICE_INFO", voiceInfo);
        startActivity(intent);
    }

    /**
     * Without a train task id this only refreshes the training state. With one, it asks the
     * controller for the audition address of info. Error 23915 refreshes the state and shows the
     * expired toast, and every other code goes to the global error handler.
     */
    final void requestVoiceAccess(VoiceInfo info) {
        if (TextUtils.isEmpty(AppContext.getInstance().getVoiceController().getTrainTaskId())) {
            updateVoiceState(info, false);
            return;
        }

        VoiceAuthRequest request = new VoiceAuthRequest();
        request.listeners.add(new IFlyableResponseErrorListener(request) {
            @Override
            public boolean onInterceptExceptionError(Exception e) {
                return false;
            }

            @Override
            public void onResponseError(IFlyableException exception) {
                switch (exception.getErrorCode()) {
                    case 23915: /*已过期*/
                        updateVoiceState(info, false);
                        Helper.toast(R.StringRes2.have_unsaved_voice_train_task_expired, VoiceManageActivity.this);
                        break;
                    default:
                        errors.getInstance().handleException(exception);
                }
            }
        });
        AppContext.getInstance().getVoiceController().requestAuditionAddress(request, info);
    }

    /**
     * Builds the bottom-sheet actions for one voice. Rename is left out when the state is 0;
     * retrain and delete are always added. Each item carries info so that onItemSelected receives
     * it back. Example: state 0 gives two items and state 1 gives three.
     */
    private void showVoiceActions(VoiceInfo info) {
        ArrayList<BottomListDialog.ListItem> items = new ArrayList<>();
        if (info.getState() != 0) {
            items.add(new BottomListDialog.ListItem(ACTION_SELECT_ROLE,
                    "ic_edit_rename", getString(R.StringRes2.rename), info));
        }
        items.add(new BottomListDialog.ListItem(ACTION_TRAIN_VOICE,
                "ic_edit_recustomization", getString(R.StringRes2.retrain), info));
        items.add(new BottomListDialog.ListItem(ACTION_DELETE_VOICE,
                "ic_edit_delete", getString(R.StringRes2.delete), info));
        String title = String.format(getString(R.StringRes2.voice_of_someone), info.getName());
        BottomListDialog.show(getSupportFragmentManager(), title, items, true);
    }

    /**
     * Asks for confirmation before deleting; deleteVoice is started before the dialog closes, and
     * the dialog can be cancelled with back.
     */
    private void confirmDeleteVoice(VoiceInfo info) {
        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.StringRes2.hint)
                .setMessage(R.StringRes2.confirm_delete_voice)
                .setPositiveButton(R.StringRes2.confirm, (di, i) -> {
                    deleteVoice(info);
                    di.dismiss();
                })
                .setNegativeButton(R.StringRes2.cancel, (di, i) -> {
                    di.dismiss();
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Calls mediaBinder directly, so it needs the service to be connected; the audition button in
     * a trained row is the only caller.
     */
    private void playAudition(String url, String id) {
        mediaBinder.play(url, id);
    }

    /**
     * Sends the card's auth code to the controller; only errors are handled here, and they go to
     * the global handler.
     */
    private void occupyAuthCode(AuthCodeInfo occupyInfo) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new IFlyableResponseErrorListener(request) {
            @Override
            public boolean onInterceptExceptionError(Exception e) {
                return false;
            }

            @Override
            public void onResponseError(IFlyableException exception) {
                errors.getInstance().handleException(exception);
            }
        });
        AppContext.getInstance().getVoiceController().occupyAuthCode(request, occupyInfo.getAuthCode());
    }

    /**
     * Submits one saved task by name and training id. If the server reports the transaction as
     * expired, that name is dropped from unsavedTasks, the JSON in prefs is rewritten, the list is
     * fetched again and the expired toast is shown, so the task is not offered again. Other errors
     * go to the global handler.
     */
    private void submitUnsavedTask(String name, String trainingId) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new IFlyableResponseErrorListener(request) {
            @Override
            public boolean onInterceptExceptionError(Exception e) {
                return false;
            }

            @Override
            public void onResponseError(IFlyableException exception) {
                if (exception.getErrorCode() ==
                        errors.ErrorCodeVoiceServer.ERROR_CODE_TRANSACTION_EXPIRED) {
                    unsavedTasks.remove(name);
                    String text = new JsonBuilder().create().toJson(unsavedTasks);
                    SharedPrefs.putString("APP_SP_KEY_UNSAVED_VOICE_TRAIN_TASK_ID", text);
                    requestVoiceList();
                    Helper.toast(R.StringRes2.have_unsaved_voice_train_task_expired, VoiceManageActivity.this);
                } else {
                    errors.getInstance().handleException(exception);
                }
            }
        });
        AppContext.getInstance().getVoiceController().submitTrainTask(request, name, trainingId);
    }

    /**
     * Deletes a voice by id; a device-busy error shows its own toast instead of going to the
     * global handler.
     */
    private void deleteVoice(VoiceInfo info) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new IFlyableResponseErrorListener(request) {
            @Override
            public boolean onInterceptExceptionError(Exception e) {
                return false;
            }

            @Override
            public void onResponseError(IFlyableException exception) {
                if (exception.getErrorCode() == errors.ErrorCodeDevice.ERROR_CODE_DEVICE_IS_BUSY) {
                    Helper.toast(R.StringRes2.device_is_using, VoiceManageActivity.this);
                } else {
                    errors.getInstance().handleException(exception);
                }
            }
        });
        AppContext.getInstance().getVoiceController().deleteVoice(request, info.getId());
    }

    /**
     * Handles a choice from the sheet built in showVoiceActions. The parcelable is the VoiceInfo
     * stored in the item. Rename opens SelectRoleActivity with select type 1, retrain uploads only
     * when no unsaved-task dialog was shown, and delete asks for confirmation first.
     */
    @Override
    public void onItemSelected(int type, final Parcelable parcelable) {
        switch (type) {
            case ACTION_SELECT_ROLE:
                Intent intent = new Intent(this, SelectRoleActivity.class);
                intent.putExtra("INTENT_KEY_USER_VOICE_INFO", parcelable);
                intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 1);
                startActivity(intent);
                break;
            case ACTION_TRAIN_VOICE:
                if (!checkUnsavedTrainTask()) {
                    uploadVoice((VoiceInfo) parcelable);
                }
                break;
            case ACTION_DELETE_VOICE:
                confirmDeleteVoice((VoiceInfo) parcelable);
                break;
        }
    }

    /**
     * Uploads the recorded training audio under the controller's current task id; with no task id
     * it only refreshes the training state. beginRequest follows the upload call and each callback
     * begins with endRequest, so the two stay paired.
     */
    private void uploadVoice(VoiceInfo info) {
        if (TextUtils.isEmpty(AppContext.getInstance().getVoiceController().getTrainTaskId())) {
            updateVoiceState(info, true);
            return;
        }

        VoiceTaskManager.getInstance().upload(AppContext.getInstance().getVoiceController().getTrainAudioPath(),
                AppContext.getInstance().getVoiceController().getTrainTaskId(),
                new IVoiceTaskUploadListener() {
                    @Override
                    public void onResponseError(errors.Error error) {
                        endRequest();
                        // A missing file and an expired transaction both show the expired toast
                        // and refresh the training state; anything else, including errors that are
                        // not IFlyableException, goes to the global handler.
                        if (error instanceof IFlyableException) {
                            IFlyableException e = (IFlyableException) error;
                            switch (e.getErrorCode()) {
                                case errors.ErrorCodeVoiceServer.ERROR_CODE_FILE_NOT_FOUND:
                                    Helper.toast(R.StringRes2.have_unsaved_voice_train_task_expired, VoiceManageActivity.this);
                                    updateVoiceState(info, true);
                                    return;
                                case errors.ErrorCodeVoiceServer.ERROR_CODE_TRANSACTION_EXPIRED:
                                    //过期
                                    Helper.toast(R.StringRes2.have_unsaved_voice_train_task_expired, VoiceManageActivity.this);
                                    updateVoiceState(info, true);
                                    return;
                            }
                        }
                        errors.getInstance().handleException(error);
                    }

                    @Override
                    public void onResponse(String trainingId) {
                        endRequest();
                        // The row is marked as state -1 right away, so the adapter moves it to the
                        // learning display without waiting for the server.
                        info.setAuditionAddress("");
                        info.setState(-1);
                        listAdapter.notifyDataSetChanged();
                        boolean requestTrain = false;
                        // This is decided before the entry is removed. A size of 0 or 1 means no
                        // other task is queued, so its successful upload can go
                        // straight on to submitting the training.
                        if (unsavedTasks.size() <= 1) {
                            // 只排队一个，上传成功了就开启训练流程
                            requestTrain = true;
                        }
                        // Removing a name that is not in the map changes nothing, but the JSON is
                        // still written back.
                        unsavedTasks.remove(info.getName());
                        String text = new JsonBuilder().create().toJson(unsavedTasks);
                        SharedPrefs.putString("APP_SP_KEY_UNSAVED_VOICE_TRAIN_TASK_ID", text);
                        refreshList();

                        // checkUnsavedTrainTask reads the prefs again, so direct submission only
                        // happens once nothing is left. Example: a map holding only "father" sets
                        // requestTrain, the rewrite stores "{}", the check returns false and
                        // "father" is submitted. A map with two names never sets requestTrain.
                        if (requestTrain) {
                            if (!checkUnsavedTrainTask()) {
                                submitUnsavedTask(info.getName(), trainingId);
                            }
                        }
                    }
                });
        beginRequest();
    }

    /**
     * Confirms before using an authorization card; the dialog is dismissed before the occupy
     * request starts.
     */
    private void confirmOccupyAuthCode(AuthCodeInfo occupyInfo) {
        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.StringRes2.hint)
                .setMessage(getString(
                        R.StringRes2.confirm_occupy_voice_auth_code,
                        AppContext.getInstance().getDeviceController().getCustomName("voice_train")))
                .setPositiveButton(R.StringRes2.confirm_occupy, (di, i) -> {
                    di.dismiss();
                    occupyAuthCode(occupyInfo);
                })
                .setNegativeButton(R.StringRes2.cancel, (di, i) -> {
                    di.dismiss();
                })
                .show();
    }

    /**
     * Asks the controller for the current training state. On error it redraws from the lists it
     * already holds and then reports the exception.
     */
    private void updateVoiceState(VoiceInfo info, boolean upload) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new IFlyableResponseErrorListener(request) {
            @Override
            public boolean onInterceptExceptionError(Exception e) {
                return false;
            }

            @Override
            public void onResponseError(IFlyableException exception) {
                refreshList();
                errors.getInstance().handleException(exception);
            }
        });
        AppContext.getInstance().getVoiceController().requestTrainState(request);
    }

    /**
     * Passes the voice and its audition address to SaveVoiceAuditionAddressIntentService with the
     * save action; the service does the saving.
     */
    private void saveAuditionAddress(VoiceInfo info, String address) {
        Intent service = new Intent(this, SaveVoiceAuditionAddressIntentService.class);
        service.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
        service.putExtra("EXTRA_PARAM_VOICE_INFO", info);
        service.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", address);
        startService(service);
    }

    /**
     * Adapter over displayItems with three row kinds: a free authorization card, a card that is
     * taken but not yet trained, and a voice.
     */
    private class VoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_UNOCCUPIED = 0;
        private static final int TYPE_OCCUPIED = 1;
        private static final int TYPE_VOICE = 2;

        /**
         * Maps localized role names to icon keys; names not in the map fall back to the custom
         * icon in onBindViewHolder.
         */
        private HashMap<String, String> voiceIconMap = new HashMap<>();

        @Override
        public int getItemCount() {
            return displayItems.size();
        }

        /**
         * A VoiceInfo with state 3 maps to TYPE_OCCUPIED, any other VoiceInfo to TYPE_VOICE, and
         * an AuthCodeInfo to TYPE_UNOCCUPIED. onBindViewHolder casts the item based on this
         * mapping, so the two must be changed together.
         */
        @Override
        public int getItemViewType(int position) {
            Object object = displayItems.get(position);
            if (object instanceof VoiceInfo) {
                VoiceInfo info = (VoiceInfo) object;
                if (info.getState() == 3) {
                    return TYPE_OCCUPIED;
                } else {
                    return TYPE_VOICE;
                }
            } else if (object instanceof AuthCodeInfo) {
                return TYPE_UNOCCUPIED;
            } else {
                return TYPE_VOICE;
            }
        }

        /**
         * Picks the branch by holder class and casts the item at position to the class that
         * getItemViewType paired with that holder. Every listener is set again on each bind so
         * that a recycled holder acts on its current item.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
            if (vh instanceof UnoccupiedAuthViewHolder) {
                UnoccupiedAuthViewHolder holder = (UnoccupiedAuthViewHolder) vh;
                holder.refreshSkin();

                // Free cards only open the occupy confirmation; all of the card's text was set
                // once in the holder constructor.
                AuthCodeInfo info = (AuthCodeInfo) displayItems.get(position);
                holder.tvOccupyAuthCard.setOnClickListener((view) -> {
                    confirmOccupyAuthCode(info);
                });
            } else if (vh instanceof OccupiedAuthViewHolder) {
                OccupiedAuthViewHolder holder = (OccupiedAuthViewHolder) vh;
                holder.refreshSkin();

                VoiceInfo info = (VoiceInfo) displayItems.get(position);
                // A taken card starts the upload unless the unsaved-task dialog appears first.
                holder.tvTrainVoice.setOnClickListener((view) -> {
                    if (!checkUnsavedTrainTask()) {
                        uploadVoice(info);
                    }
                });
            } else if (vh instanceof VoiceItemViewHolder) {
                VoiceItemViewHolder holder = (VoiceItemViewHolder) vh;
                // refreshSkin comes first because applySkin resets the icon and text colors; the
                // code below then sets the values for this item, so a row recycled from a failed
                // one gets its normal colors back.
                holder.refreshSkin();

                VoiceInfo info = (VoiceInfo) displayItems.get(position);
                holder.tvVoiceName.setText(getString(R.StringRes2.voice_name_prefix) + info.getName());
                // Example: the father string with state 1 gives ic_voice1_father, an unknown name
                // gives ic_voice9_customize, and state 0 gives ic_voice0_fail for any name.
                String color = voiceIconMap.get(info.getName());
                if (TextUtils.isEmpty(color)) {
                    color = "ic_voice9_customize";
                }
                if (info.getState() == 0) {
                    color = "ic_voice0_fail";
                }
                SkinUtils.setImage(holder.itemView.getContext(), holder.ivItemIcon, color);

                // States 0, -1 and 2 show the status text and hide playback. State 1 shows the
                // audition button. Any other state only sets the name and icon.
                switch (info.getState()) {
                    case 0:
                    case -1:
                    case 2:
                        holder.tvItemState.setVisibility(View.VISIBLE);
                        holder.ivAudition.setVisibility(View.GONE);
                        holder.ivPlayingAnim.setVisibility(View.GONE);
                        if (info.getState() == 0) {
                            holder.tvItemState.setText(R.StringRes2.learn_failed);
                            holder.tvItemHint.setText(R.StringRes2.voice_train_fail_hint);
                            SkinUtils.setTextColor(holder.tvItemState, "text_color_8");
                            SkinUtils.setTextColor(holder.tvItemHint, "text_color_8");
                            holder.itemView.setOnClickListener((view) -> {
                                showVoiceActions(info);
                            });
                        } else {
                            holder.tvItemState.setText(R.StringRes2.learning);
                            // The learning hint depends on whether the account string matches the
                            // email pattern.
                            if (RegexUtils.isEmail(AppContext.getInstance().getUserController().getUserInfo().getAccount())) {
                                holder.tvItemHint.setText(R.StringRes2.voice_training_hint_mail);
                            } else {
                                holder.tvItemHint.setText(R.StringRes2.voice_training_hint_phone);
                            }
                            // Learning rows ignore taps, and clearing the listener stops a
                            // recycled holder from keeping an earlier row's action.
                            holder.itemView.setOnClickListener(null);
                        }
                        break;
                    case 1:
                        holder.tvItemState.setVisibility(View.GONE);
                        holder.ivAudition.setVisibility(View.VISIBLE);
                        holder.tvItemHint.setText(R.StringRes2.trained_voice_hint);
                        // Tapping the row that is playing pauses it. Otherwise the cached audition
                        // address is played, or fetched through requestVoiceAccess when it is
                        // empty.
                        holder.ivAudition.setOnClickListener((view) -> {
                            if (playingVoiceId.equals(info.getId())
                                    && playerState == MediaPlayService.MediaPlayerState.Started) {
                                mediaBinder.pause();
                            } else {
                                if (!TextUtils.isEmpty(info.getAuditionAddress())) {
                                    playAudition(info.getAuditionAddress(), info.getId());
                                } else {
                                    requestVoiceAccess(info);
                                }
                            }
                        });
                        holder.itemView.setOnClickListener((view) -> {
                            showVoiceActions(info);
                        });
                        // The selected state switches the selector to the stop image and starts
                        // the spinner. Rows that are not playing clear the animation, so recycled
                        // holders stop spinning.
                        if (playingVoiceId.equals(info.getId())
                                && playerState == MediaPlayService.MediaPlayerState.Started) {
                            holder.ivAudition.setSelected(true);
                            holder.ivPlayingAnim.setVisibility(View.VISIBLE);
                            holder.ivPlayingAnim.startAnimation(holder.rotateAnimation);
                        } else {
                            holder.ivAudition.setSelected(false);
                            holder.ivPlayingAnim.clearAnimation();
                            holder.ivPlayingAnim.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            RecyclerView.ViewHolder vh;
            switch (type) {
                case TYPE_UNOCCUPIED:
                    vh = new UnoccupiedAuthViewHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.LayoutRes2.item_voice_auth_code_unoccupied, parent, false));
                    break;
                case TYPE_OCCUPIED:
                    vh = new OccupiedAuthViewHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.LayoutRes2.item_voice_auth_code_occupied, parent, false));
                    break;
                case TYPE_VOICE:
                    vh = new VoiceItemViewHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.LayoutRes2.item_voice_new, parent, false));
                    break;
                default:
                    vh = new VoiceItemViewHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.LayoutRes2.item_voice, parent, false));
                    break;
            }
            return vh;
        }

        /**
         * Runs getString on the enclosing activity, so the adapter is created in initView once
         * resources are available. Both grandparent spellings share the same icons.
         */
        private VoiceListAdapter() {
            voiceIconMap.put(getString(R.StringRes2.father), "ic_voice1_father");
            voiceIconMap.put(getString(R.StringRes2.mother), "ic_voice2_mother");
            voiceIconMap.put(getString(R.StringRes2.grandfather), "ic_voice5_grandfather");
            voiceIconMap.put(getString(R.StringRes2.grandmother), "ic_voice6_grandmother");
            voiceIconMap.put(getString(R.StringRes2.grandfather2), "ic_voice5_grandfather");
            voiceIconMap.put(getString(R.StringRes2.grandmother2), "ic_voice6_grandmother");
            voiceIconMap.put(getString(R.StringRes2.brother), "ic_voice3_brother");
            voiceIconMap.put(getString(R.StringRes2.sister), "ic_voice4_sister");
            voiceIconMap.put(getString(R.StringRes2.uncle), "ic_voice7_uncle");
            voiceIconMap.put(getString(R.StringRes2.aunt), "ic_voice8_aunt");
        }

        /**
         * Row for an authorization card that has not been used. Its title depends only on the
         * custom voice_train name, so it is set once in the constructor.
         */
        private class UnoccupiedAuthViewHolder extends RecyclerViewSkinViewHolder {

            private TextView tvAuthCardTitle;
            private TextView tvAuthCardDesc;
            private ImageView ivItemIcon;
            private TextView tvOccupyAuthCard;

            private UnoccupiedAuthViewHolder(View v) {
                super(v);
                this.tvAuthCardTitle = v.findViewById(R.IdRes.tv_auth_card_title);
                this.tvAuthCardDesc = v.findViewById(R.IdRes.tv_auth_card_desc);
                this.ivItemIcon = v.findViewById(R.IdRes.iv_item_icon);
                this.tvOccupyAuthCard = v.findViewById(R.IdRes.tv_occupy_auth_card);
                this.tvAuthCardTitle.setText(v.getContext().getString(
                        R.StringRes2.voice_train_auth_card,
                        AppContext.getInstance().getDeviceController().getCustomName("voice_train")));
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(this.tvAuthCardTitle, "text_color_2");
                SkinUtils.setTextColor(this.tvAuthCardDesc, "text_color_5");
                SkinUtils.setBackground(context, this.itemView, "ic_bg_privilege");
                SkinUtils.setImage(context, this.ivItemIcon, "ic_privilege_alphaegg");
                SkinUtils.setButtonStyle(this.tvOccupyAuthCard, "text_color_4",
                        "color_6", "color_7", R.DimenRes2.size_20);
            }

        }

        /**
         * Row for a card that is taken but not yet trained; its description is set once in the
         * constructor from the custom voice_train name.
         */
        private class OccupiedAuthViewHolder extends RecyclerViewSkinViewHolder {

            private TextView tvTrainVoice;
            private TextView tvDescription;
            private ImageView ivItemIcon;

            private OccupiedAuthViewHolder(View v) {
                super(v);
                this.tvTrainVoice = v.findViewById(R.IdRes.tv_train_voice);
                this.tvDescription = v.findViewById(R.IdRes.tv_description);
                this.ivItemIcon = v.findViewById(R.IdRes.iv_item_icon);
                this.tvDescription.setText(v.getContext().getString(
                        R.StringRes2.got_one_voice_auth_code_hint,
                        AppContext.getInstance().getDeviceController().getCustomName("voice_train")));
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(this.tvDescription, "text_color_5");
                SkinUtils.setImage(context, this.ivItemIcon, "ic_privilege_custom_made");
                SkinUtils.setButtonStyle(this.tvTrainVoice, "text_color_4",
                        "color_6", "color_7", R.DimenRes2.size_20);
            }

        }

        /**
         * Row for a voice. The status, hint, audition and playing views are switched by
         * onBindViewHolder according to the voice state.
         */
        private class VoiceItemViewHolder extends RecyclerViewSkinViewHolder {

            TextView tvVoiceName;
            TextView tvItemHint;
            ImageView ivAudition;
            ImageView ivItemIcon;
            TextView tvItemState;
            ImageView ivPlayingAnim;
            ImageView ivRightBg;

            private Animation rotateAnimation;

            private VoiceItemViewHolder(View v) {
                super(v);
                this.tvVoiceName = v.findViewById(R.IdRes.tv_voice_name);
                this.tvItemHint = v.findViewById(R.IdRes.tv_item_hint);
                this.ivAudition = v.findViewById(R.IdRes.iv_audition);
                this.ivItemIcon = v.findViewById(R.IdRes.iv_item_icon);
                this.tvItemState = v.findViewById(R.IdRes.tv_item_state);
                this.ivPlayingAnim = v.findViewById(R.IdRes.iv_playing_anim);
                this.ivRightBg = v.findViewById(R.IdRes.iv_right_bg);
                // One animation per holder with a linear interpolator, so the playing indicator
                // spins at a steady speed and stays independent of other rows.
                rotateAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.image_rotate);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(this.tvVoiceName, "text_color_2");
                SkinUtils.setTextColor(this.tvItemHint, "text_color_5");
                SkinUtils.setSelectorImage(context, this.ivAudition, "ic_voice_audition_play", "ic_voice_audition_stop");
                SkinUtils.setImage(context, this.ivRightBg, "ic_voice_custom_arc");
                // Default icon only; onBindViewHolder calls refreshSkin before it sets the icon
                // for the row's name and state, so the bound icon wins.
                SkinUtils.setImage(context, this.ivItemIcon, "ic_voice1_father");
                SkinUtils.setImage(context, this.ivPlayingAnim, "ic_voice_audition_playing");
                SkinUtils.with(this.tvItemState).setTextColor("text_color_2");
            }

        }

    }

}
