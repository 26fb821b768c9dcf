/*
 * Runs a screen where the user picks a scene from a horizontally snapping list and a duration from
 * a wheel, then asks the device controller to lock the device screen to that scene or to cancel a
 * running lock. Requests go out through the controller. The scenes, the locked scene and the
 * remaining time are read back from its device state whenever a local device-state broadcast
 * arrives or setupLockButton runs. refreshLockUi shows either the duration picker or the
 * countdown, depending on whether the selected scene is the locked one with time left, and it owns
 * the countdown timer. Views must be bound in initViews before onSkinChanged and the state
 * refreshes run.
 */
package com.telbetia.sr.mobile.ui.device.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DisturbSetting;
import com.telbetia.sr.mobile.controller.device.FeatureEntry;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewGalleryItemDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.ArrayWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.ui.view.WheelView.OnWheelChangedListener;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class LifeSceneLockScreenActivity extends BaseActivity implements OnWheelChangedListener {

    private SceneAdapter sceneAdapter;
    private Button lockButton;
    private WheelView timeWheel;
    private TextView lockScreenHint;
    /**
     * Replaced as a whole by loadLockState with the device state's list; the adapter reads this
     * field directly, so each replacement needs notifyDataSetChanged.
     */
    private ArrayList<FeatureEntry> sceneList = new ArrayList<>();
    private RecyclerView sceneRecyclerView;
    /**
     * Passed to CountDownTimer as milliseconds; any value not above zero is treated as no running
     * lock.
     */
    private long remainingLockTime = 0;
    private LinearLayout timeSelectorLayout;
    private LinearLayout lockingLayout;
    private TextView lockTimerText;
    /**
     * The scene the device reports as locked; list entries are matched to it by key.
     */
    private FeatureEntry lockedScene;
    /**
     * The wheel index picks an entry in minutes, e.g. index 2 gives 60 minutes, sent as 3600
     * seconds.
     */
    private Integer[] timeOptionsMinutes = new Integer[]{20, 30, 60, 90, 120,10};
    /**
     * Only refreshLockUi starts a timer, and it cancels any previous one first; cancelLockScreen
     * and onDestroy cancel it as well.
     */
    private CountDownTimer countDownTimer;


    /**
     * Each device-state broadcast re-reads the controller's state, re-selects the locked scene and
     * redraws the lock views.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupLockButton();
            refreshLockUi();
        }
    };

    /**
     * Counterpart of registerSkinReceiver, called from onDestroy; it removes the device-state
     * receiver.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    private void initViews(){
        setToolbarTitleRes(R.string.life_scene_lock_screen);

        sceneRecyclerView = findViewById(R.id.rv_scenes);

        // A horizontal list with PagerSnapHelper, so a fling settles on a single scene, which the
        // scroll listener then treats as selected.
        sceneRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(sceneRecyclerView);
        sceneRecyclerView.addItemDecoration(new RecyclerViewGalleryItemDecoration(AppManager.getInstance().getContext().getResources()
                .getDimensionPixelSize(R.dimen.size_10)));

        sceneAdapter = new SceneAdapter();
        sceneRecyclerView.setAdapter(sceneAdapter);

        sceneRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only settled scrolls change the selection.
                // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible;
                // selectScene ignores that, so the previous selection stays.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        sceneAdapter.selectScene(position);
                        // Re-checks whether the newly shown scene is the locked one, switching
                        // between countdown and duration picker.
                        refreshLockUi();
                    }
                }
            }
        });

        lockScreenHint = findViewById(R.id.tv_set_screen_lock);
        lockButton = findViewById(R.id.btn_lock_screen);

        timeWheel = findViewById(R.id.wv_time);
        // The wheel starts on index 0, which is 20 minutes.
        timeWheel.setCurrentItem(0);
        timeWheel.setVisibleItems(3);
        timeWheel.setCyclic(true);
        timeWheel.addChangingListener(this);

        timeSelectorLayout = findViewById(R.id.ll_time_selector);
        lockingLayout = findViewById(R.id.ll_during_lock_screen);
        lockTimerText = findViewById(R.id.tv_lock_screen_timer);

        // Runs before any request completes, so it works from whatever device state the controller
        // already holds.
        setupLockButton();
    }

    private void loadLockState() {
        // All three values come from the same device state; because sceneList is swapped rather
        // than edited, the adapter gets a full refresh.
        sceneList = AppManager.getInstance().getDeviceController().getDeviceState().getFeatureEntries();
        lockedScene = AppManager.getInstance().getDeviceController().getDeviceState().getSelectedFeature();
        remainingLockTime = AppManager.getInstance().getDeviceController().getDeviceState().getFeatureRemaining();
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the countdown only when time remains and the selected scene's key equals the locked
     * scene's key, otherwise the picker. The size check keeps the get call inside the list when a
     * refresh brings a shorter list.
     */
    private void refreshLockUi() {
        // Re-read here because the scroll listener calls this without running loadLockState first.
        remainingLockTime = AppManager.getInstance().getDeviceController().getDeviceState().getFeatureRemaining();
        if (remainingLockTime > 0 &&
                sceneAdapter.getSelectedPosition() < sceneList.size() &&
                sceneList.get(sceneAdapter.getSelectedPosition()).getKey().equals(lockedScene.getKey())) {
            lockingLayout.setVisibility(View.VISIBLE);
            timeSelectorLayout.setVisibility(View.GONE);
            lockButton.setText(R.string.cancel_lock_screen);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Counts down from the reported remaining time in one-second ticks; with 90000 ms
            // left, the first tick shows 90 seconds, formatted by DateUtils.
            countDownTimer = new CountDownTimer(remainingLockTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) millisUntilFinished / 1000;
                    lockTimerText.setText(DateUtils.formatSeconds(seconds));
                }

                @Override
                public void onFinish() {
                    // When the local countdown ends, the screen goes back to the picker without a
                    // new state query.
                    LifeSceneLockScreenActivity.this.lockingLayout.setVisibility(View.GONE);
                    LifeSceneLockScreenActivity.this.timeSelectorLayout.setVisibility(View.VISIBLE);
                    LifeSceneLockScreenActivity.this.lockButton.setText(R.string.start_lock_screen);
                }
            }.start();
        } else {
            lockingLayout.setVisibility(View.GONE);
            timeSelectorLayout.setVisibility(View.VISIBLE);
            lockButton.setText(R.string.start_lock_screen);
        }
    }

    private void setupLockButton() {
        loadLockState();
        // With no locked scene or no selection yet, the first scene becomes the default;
        // selectScene does nothing on an empty list, so the selection then stays -1.
        if (lockedScene == null || sceneAdapter.getSelectedPosition() < 0) {
            sceneRecyclerView.scrollToPosition(0);
            sceneAdapter.selectScene(0);
        }
        // A running lock overrides that default: the list scrolls to and selects the entry whose
        // key matches the locked scene.
        if (lockedScene != null && remainingLockTime > 0) {
            for (int index = 0; index < sceneList.size(); index++) {
                if (sceneList.get(index).getKey().equals(lockedScene.getKey())) {
                    sceneRecyclerView.smoothScrollToPosition(index);
                    sceneAdapter.selectScene(index);
                }
            }
        }
        // Each run replaces the previous listener, and the listener reads the fields at click
        // time, so it acts on the most recently loaded state.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the scene list has loaded, or while it is empty, no scene is selected
                // (-1) and there is nothing to lock.
                if (sceneAdapter.getSelectedPosition() < 0) {
                    return;
                }
                // Pressing while the selected scene is the one locked with time left cancels the
                // lock; any other case starts a new lock on the selected scene.
                if (remainingLockTime > 0 && sceneList.get(sceneAdapter.getSelectedPosition())
                        .getKey().equals(lockedScene.getKey())) {
                    cancelLockScreen();
                } else {
                    // Starting a lock needs the device online; a cancel is sent without this
                    // check.
                    if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline() == false) {
                        DialogUtil.showMessage(LifeSceneLockScreenActivity.this, AppManager.getInstance().getContext().getString(R.string.egg_offline_please_set_later));
                        return;
                    }
                    DisturbSetting appInfo = AppManager.getInstance().getDeviceController().getDeviceState().getStateAppInfo();
                    // Lock duration is chosen in minutes and sent in seconds
                    if (appInfo != null) {
                        // Without disturb info the lock starts at once. If the device cannot be
                        // disturbed, only a message is shown. If it asks for a hint, the user must
                        // confirm first.
                        if (!appInfo.isCanDisturb()) {
                            String msg = String.format(getString(R.string.device_can_not_lock_screen), appInfo.getDescribeWithoutQuotes());
                            DialogUtil.showMessage(LifeSceneLockScreenActivity.this, msg);
                        } else if (appInfo.isNeedDisturbHint()) {
                            String msg = String.format(getString(R.string.device_lock_screen_disturb_hint), appInfo.getDescribeWithoutQuotes());
                            new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                                    .setTitleRes(R.string.hint)
                                    .setMessage(msg)
                                    .setNegativeButton(R.string.cancel, (dialog, value) -> {
                                        dialog.dismiss();
                                    })
                                    .setPositiveButton(R.string.confirm, (dialog, value) -> {
                                        dialog.dismiss();
                                        // The wheel index and the selection are read when the user
                                        // confirms, not when the dialog opened.
                                        startLockScreen(timeOptionsMinutes[timeWheel.getCurrentItem()] * 60, sceneList.get(sceneAdapter.getSelectedPosition()));
                                    })
                                    .show();
                        } else {
                            startLockScreen(timeOptionsMinutes[timeWheel.getCurrentItem()] * 60, sceneList.get(sceneAdapter.getSelectedPosition()));
                        }
                    } else {
                        startLockScreen(timeOptionsMinutes[timeWheel.getCurrentItem()] * 60, sceneList.get(sceneAdapter.getSelectedPosition()));
                    }
                }
            }
        });
        refreshLockUi();
    }

    /**
     * Sends the cancel request. When it finishes with a retryCount of zero, an offline device
     * still gets an error dialog, the local countdown stops and the lock state is queried again to
     * redraw the screen; a non-zero count only shows a hint dialog.
     */
    private void cancelLockScreen() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline() == false) {
                            DialogUtil.showErrorDialog(LifeSceneLockScreenActivity.this, request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        queryLockState();
                    } else {
                        DialogUtil.showHintDialog(LifeSceneLockScreenActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestCancelLockScreen(request);
    }

    private void registerSkinReceiver() {
        // Registered in onCreate before the state requests are sent, so the receiver is in place
        // while they run.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, intentFilter);
    }
    
    private void queryLockState() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(LifeSceneLockScreenActivity.this, request.retryCount);
                    }
                }
            }
        });
        // Queries the lock state (value "3401"). Results reach this screen through
        // the controller, not through this callback, which only handles loading and errors.
        AppManager.getInstance().getDeviceController().requestDeviceState(request, new ArrayList<>(java.util.List.of("3401")));
    }

    /**
     * Asks for the same state id as queryLockState; its callback only toggles loading and shows a
     * hint dialog on a non-zero retryCount.
     */
    private void requestSceneState() {
        BaseApiRequest request = new BaseApiRequest();
        ArrayList<String> stateIdList = new ArrayList<>();
        stateIdList.add("3401");
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(LifeSceneLockScreenActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(request, stateIdList);
    }

    /**
     * Sends the lock with the duration in seconds and the chosen scene. The callback never touches
     * the lock views; they change only when refreshLockUi next runs, for example from the state
     * receiver.
     */
    private void startLockScreen(int lockTimeSeconds,FeatureEntry scene) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline() == false) {
                            DialogUtil.showErrorDialog(LifeSceneLockScreenActivity.this, request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(LifeSceneLockScreenActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestLockScreen(request, lockTimeSeconds, scene);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_scene_lock_screen);

        // initViews binds the views that onSkinChanged styles, so it must come first.
        initViews();
        onSkinChanged();
        registerSkinReceiver();
        requestSceneState();
        queryLockState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so onTick and onFinish no longer touch this activity's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setSolidBackground(findViewById(R.id.window_bg), "color_bg_1");

        ViewStyles.setTextColorAndSize(lockScreenHint,"text_size_label_3","text_color_3");
        ViewStyles.setTextGradientStyle(lockButton,"text_color_7","color_6","color_7",R.dimen.size_20);

        TextView tvMinute = findViewById(R.id.tv_minute);
        ViewStyles.setTextColorAndSize(tvMinute,"text_size_label_3","text_color_5");

        // The wheel rows and the rl_time container share this background color.
        int lockBgColor = getResources().getColor(R.color.grey_f7f7f7);
        int selectedTextColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int selectedTextSize = AppManager.getInstance().getDataManager().getTextSize("text_size_label_1");
        int otherTextColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int otherTextSize = AppManager.getInstance().getDataManager().getTextSize("text_size_label_1");
        // A new adapter is built on each skin change so the rows pick up the current text color
        // and size; selected and other rows read the same keys.
        timeWheel.setViewAdapter(new ArrayWheelAdapter<Integer>(this, timeOptionsMinutes,otherTextColor,otherTextSize,R.layout.item_lock_screen_time,R.id.tv_item_time));
        timeWheel.setItemTextStyle(lockBgColor,selectedTextColor,selectedTextSize);
        timeWheel.invalidate();
        findViewById(R.id.rl_time).setBackgroundColor(lockBgColor);

        ViewStyles.setTextColorAndSize(findViewById(R.id.tv_during_lock_hint),"text_size_label_6","text_color_5");
        ViewStyles.setTextColorAndSize(lockTimerText,"text_size_label_1","text_color_2");
    }

    /**
     * Holds only the scene image, which has no skin-dependent styling, so onSkinChanged is empty.
     */
    private class SceneViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView sceneImage;

        private SceneViewHolder(View itemView) {
            super(itemView);
            sceneImage = itemView.findViewById(R.id.iv_scene);
        }

        @Override
        protected void onSkinChanged(Context context) {
        }
    }

    private class SceneAdapter extends RecyclerView.Adapter<SceneViewHolder> {
        /**
         * -1 means nothing is selected; only selectScene changes it, and only to an index inside
         * sceneList.
         */
        private int selectedPosition = -1;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public void onBindViewHolder(@NonNull SceneViewHolder holder, int position) {
            // Icons load asynchronously through Glide, with a placeholder drawable taken from the
            // skin data manager.
            FeatureEntry feature = sceneList.get(position);
            Glide.with(holder.itemView.getContext())
                    .load(feature.getIcon())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.sceneImage);
        }

        @NonNull
        @Override
        public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SceneViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_life_scene_lock_screen, parent, false));
        }

        /**
         * Ignores out-of-range positions, including -1 from the scroll listener, so the previous
         * selection and hint remain.
         */
        public void selectScene(int position) {
            if (position < 0 || sceneList == null || position >= sceneList.size()) {
                return;
            }
            selectedPosition = position;
            String sceneName = sceneList.get(position).getName();
            String hintString = String.format(getString(R.string.set_lock_screen), sceneName);
            SpannableString sceneSpanString = new SpannableString(hintString);
            // The span's length follows the name: for a five-letter name it covers offsets 3 to 8
            // of the hint.
            ForegroundColorSpan sceneColorSpan = new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2"));
            // The scene name is expected to start at offset 3 of the formatted hint
            sceneSpanString.setSpan(sceneColorSpan, 3, 3 + sceneName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            lockScreenHint.setText(sceneSpanString);
        }

        @Override
        public int getItemCount() {
            // Reads the activity's list directly, so the count stays zero until the device state
            // supplies scenes.
            return sceneList.size();
        }
    }

    /**
     * Wheel moves are not tracked here; the lock button reads timeWheel.getCurrentItem() when
     * pressed.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }
}
