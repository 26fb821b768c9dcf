/*
 * Lets the user pick a life scene from a horizontally snapping carousel and either lock the device
 * to it for a duration chosen on a wheel or cancel an active lock. The scene list, the locked
 * scene and the remaining lock time are all read from the device controller's shared device state.
 * Controller requests refresh that state, and their callbacks call setupScenes or updateLockView
 * to read it again. setupScenes settles the selected scene and wires the button, while
 * updateLockView switches between the duration picker and a running countdown. onCreate starts a
 * scene-list request that chains into a lock-status request, and device-state broadcasts trigger a
 * redraw.
 */
package com.iflytek.hi_panda_parent.ui.device.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.LifeScene;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestListener;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewGalleryItemDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.WheelView.OnWheelChangedListener;
import com.iflytek.hi_panda_parent.ui.view.WheelView.WheelView;
import com.iflytek.hi_panda_parent.ui.view.WheelView.WheelAdapter.WheelAdapter;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 生活场景锁屏
 */
public class LifeSceneLockScreenActivity extends BaseActivity implements OnWheelChangedListener {


    private RecyclerView sceneList;
    private TextView    lockHintText;
    Button lockButton;
    WheelView mTimePicker;
    LinearLayout lockDurationView;
    LinearLayout timerView;
    TextView timerText;
    /**
     * Scene list shared with SceneAdapter; loadLockState replaces the reference rather than
     * refilling it, so the adapter has to be notified after each reload.
     */
    ArrayList<LifeScene> scenes = new ArrayList<>();
    LifeScene currentScene;
    /**
     * Remaining lock time read from the device state and used as milliseconds by the countdown;
     * zero or less means no lock is active.
     */
    long endTime = 0;
    /**
     * Countdown that writes into timerText; updateLockView cancels any earlier one before creating
     * another, so only one runs at a time.
     */
    CountDownTimer countDownTimer;


    /**
     * Lock durations in minutes, indexed by wheel position: the wheel adapter is built from this
     * same array, so wheel item i sends times[i], e.g. item 2 sends 60.
     */
    Integer[] times = {20, 30, 60, 90, 120, 10};
    SceneAdapter sceneAdapter;


    /**
     * Posts to the UI thread because both steps touch views; it redraws at once from the cached
     * state and also asks for fresh scene state, whose success redraws again.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) {
                        updateSceneData();
                        updateLockView();
                    }

                }

            });
        }
    };




    /**
     * Copies the scenes, the locked scene and the remaining time out of the controller's device
     * state and redraws the carousel; the selected position is left as it was.
     */
    private void loadLockState() {
        scenes = AppContext.getInstance().getDeviceController().getDeviceState().getLifeScenes();
        currentScene = AppContext.getInstance().getDeviceController().getDeviceState().getLockedScene();
        endTime = AppContext.getInstance().getDeviceController().getDeviceState().getLockRemainingTime();
        sceneAdapter.notifyDataSetChanged();
    }

    /**
     * Rereads lock time and locked scene, then shows the countdown only when a lock is active and
     * the carousel's selection is that locked scene; otherwise it shows the duration picker with
     * the start label. Example: with 90500 ms left and the locked scene selected, the first tick
     * shows formatElapsedTime(90) = 01:30.
     */
    void updateLockView() {
        endTime = AppContext.getInstance().getDeviceController().getDeviceState().getLockRemainingTime();
        currentScene = AppContext.getInstance().getDeviceController().getDeviceState().getLockedScene();
        if (endTime <= 0 || sceneAdapter.getSelectedPosition() >= scenes.size() || !scenes.get(sceneAdapter.getSelectedPosition()).getId().equals(currentScene.getId())) {
            lockDurationView.setVisibility(View.VISIBLE);
            timerView.setVisibility(View.GONE);
            lockButton.setText(R.string.start_lock_screen);
        } else {
            lockDurationView.setVisibility(View.GONE);
            timerView.setVisibility(View.VISIBLE);
            lockButton.setText(R.string.cancel_lock_screen);

            // Cancelling the previous timer first keeps two timers from writing to timerText at
            // once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // endTime is the countdown length in milliseconds with one-second ticks; onFinish does
            // nothing, so the last shown time stays until the next redraw.
            countDownTimer = new CountDownTimer(endTime, 1000) {
                @Override
                public void onTick(long l) {
                    timerText.setText(DateUtils.formatElapsedTime(l / 1000));
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }

    }


    /**
     * Reloads state and settles the selection: scene 0 when nothing is locked or nothing was
     * selected, then the locked scene's index while a lock is still running. The loop does not
     * stop at the first match, so a repeated id ends on its last index.
     */
    void setupScenes() {
        loadLockState();
        if (currentScene == null || sceneAdapter.getSelectedPosition() < 0) {
            sceneList.scrollToPosition(0);
            sceneAdapter.setSelectedPosition(0);
        }
        if (null != currentScene&&endTime>0) {
            for (int i = 0; i < scenes.size(); i++) {
                if (scenes.get(i).getId().equals(currentScene.getId())) {
                    sceneList.smoothScrollToPosition(i);
                    sceneAdapter.setSelectedPosition(i);
                }
            }
        }
        // The button compares the selection with the locked scene: when a lock is running on the
        // selected scene it sends 0 minutes to cancel. Otherwise it sends the wheel's duration for
        // the selected scene, or a null scene when the selection is out of range.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (endTime > 0 && sceneAdapter.getSelectedPosition() >= 0 && sceneAdapter.getSelectedPosition() < scenes.size() && scenes.get(sceneAdapter.getSelectedPosition()).getId().equals(currentScene.getId())) {
                    //cancel
                    sendLockRequest(0, sceneAdapter.getSelectedPosition()<scenes.size()?scenes.get(sceneAdapter.getSelectedPosition()):null);
                } else {
                    sendLockRequest(times[mTimePicker.getCurrentItem()],  sceneAdapter.getSelectedPosition()>=0&&sceneAdapter.getSelectedPosition()<scenes.size()?scenes.get(sceneAdapter.getSelectedPosition()):null);

                }
            }
        });
        // Redrawn last, after the selection is settled, because updateLockView compares against
        // it.
        updateLockView();
    }


    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(LifeSceneLockScreenActivity.this).registerReceiver(
                stateReceiver, filter);
    }


    //拉取场景状态
    final void updateSceneData() {
        // Fetches scene state through the controller; only a finished, successful request redraws
        // the lock view, and a failure leaves the view unchanged.
        final RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (requestTask.isFinished() && requestTask.isSuccess()) {
                    updateLockView();
                }
            }
        });

        AppContext.getInstance().getDeviceController().requestSceneState(requestTask);

    }

    //查询锁定状态
    final void requestLockStatus() {
        // Asks for device info; success rebuilds the screen through setupScenes, and failure shows
        // the error code as a toast.
        final RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (requestTask.isFinished()) {
                    if (requestTask.isSuccess()) {
                        setupScenes();
                    } else {
                        showToastHint(requestTask.getErrorCode());
                    }
                }
            }
        });


        AppContext.getInstance().getDeviceController().requestDeviceInfo(requestTask, 0);

    }

    //查询场景列表
    private void requestSceneList() {
        final RequestTask requestTask = new RequestTask();

        // The controller is asked for a single state id; success chains into requestLockStatus, so
        // the lock status is read after the scene states arrive.
        ArrayList<String> ids = new ArrayList<>();
        ids.add("3401");

        requestTask.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (requestTask.isFinished() && requestTask.isSuccess()) {
                    requestLockStatus();
                }
            }
        });

        AppContext.getInstance().getDeviceController().requestStates(requestTask, ids);
    }

    private     void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    private void initView() {
        setToolbarTitleRes(R.string.life_scene_lock_screen);

        sceneList = findViewById(R.id.rv_scenes);
        sceneList.setLayoutManager(new LinearLayoutManager(LifeSceneLockScreenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper snaps one scene to the centre, and the scroll listener below selects
        // whichever child lies under the centre point, so the selection follows the scene the user
        // stops on.
        new PagerSnapHelper().attachToRecyclerView(sceneList);
        sceneList.addItemDecoration(new RecyclerViewGalleryItemDecoration(AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_10)));
        sceneAdapter = new SceneAdapter();
        sceneList.setAdapter(sceneAdapter);
        sceneList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // select the scene that sits in the middle of the list
                View sceneView = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2f, recyclerView.getHeight() / 2f);

                if (sceneView != null) {

                    int position = recyclerView.getChildAdapterPosition(sceneView);
                    // The range check drops NO_POSITION (-1), which getChildAdapterPosition can
                    // return during layout changes, and positions left over after scenes is
                    // replaced.
                    if (position >= 0 && position < scenes.size()) {
                        LifeScene scene = scenes.get(position);

                        if (scene != null) {
                            sceneAdapter.setSelectedPosition(position);

                        }
                    }
                }
            }
        });
        lockHintText = findViewById(R.id.tv_set_screen_lock);
        lockButton = findViewById(R.id.btn_lock_screen);
        mTimePicker = ((WheelView) findViewById(R.id.wv_time));
        mTimePicker.setCurrentItem(0);
        mTimePicker.setVisibleItems(3);
        // A cyclic wheel lets the last duration wrap round to the first, with three rows visible
        // at a time.
        mTimePicker.setCyclic(true);
        mTimePicker.addChangingListener(this);

        lockDurationView = findViewById(R.id.ll_time_selector);
        timerView = findViewById(R.id.ll_during_lock_screen);
        timerText = findViewById(R.id.tv_lock_screen_timer);
        // setupScenes runs here with whatever state is already cached, so the screen is filled
        // before any request returns.
        setupScenes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_scene_lock_screen);
        // initView has to run before refreshStyle, which styles views and builds the wheel adapter
        // from fields that initView assigns.
        initView();
        refreshStyle();
        registerStateReceiver();
        // Both requests start here, and requestSceneList also calls requestLockStatus on success,
        // so setupScenes can run several times as replies arrive.
        requestSceneList();
        requestLockStatus();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops ticks from writing into a destroyed screen; the receiver
        // registered in onCreate is removed as well.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        unregisterStateReceiver();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.setBackgroundColor(findViewById(R.id.window_bg), "color_bg_1");

        SkinUtils.setTextStyle(lockHintText, "text_size_label_3", "text_color_3");
        SkinUtils.setButtonStyle(lockButton, "text_color_7", "color_6", "color_7", R.dimen.size_20);


        SkinUtils.setTextStyle(((TextView) findViewById(R.id.tv_minute)), "text_size_label_3", "text_color_5");


        int backColor = getResources().getColor(R.color.grey_f7f7f7);
        int itemsTextColor = AppContext.getInstance().getSkinManager().getColor("text_color_2");
        int textSize = AppContext.getInstance().getSkinManager().getTextSize("text_size_label_1");

        int selectItemsTextColor = AppContext.getInstance().getSkinManager().getColor("text_color_2");
        int selectTextSize = AppContext.getInstance().getSkinManager().getTextSize("text_size_label_1");
        // The wheel adapter is rebuilt from times on each style refresh, which keeps wheel indices
        // aligned with the array used by the lock button.
        mTimePicker.setViewAdapter(new WheelAdapter<>(this, times, selectItemsTextColor, selectTextSize));
        mTimePicker.setStyle(backColor, itemsTextColor, textSize);
        mTimePicker.invalidate();

        findViewById(R.id.rl_time).setBackgroundColor(backColor);
        SkinUtils.setTextStyle(((TextView) findViewById(R.id.tv_during_lock_hint)), "text_size_label_6", "text_color_5");
        SkinUtils.setTextStyle(timerText, "text_size_label_1", "text_color_2");
    }

    //生活场景适配器
    class SceneAdapter extends RecyclerView.Adapter<SceneViewHolder> {

        /**
         * -1 means no scene is selected yet; setupScenes treats any negative value as unset.
         */
        private int selectedPosition = -1;

        private SceneAdapter() {
        }

        @Override
        public int getItemCount() {
            // Reads the activity's current scenes list, so a replaced list appears only after a
            // notify.
            return scenes.size();
        }

        @NonNull
        @Override
        public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SceneViewHolder holder = new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life_scene_lock_screen, parent, false));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SceneViewHolder viewHolder, int position) {
            // Only the image is bound here; the scene's name appears in lockHintText when the
            // scene becomes selected.
            LifeScene scene = scenes.get(position);

            Glide.with(viewHolder.itemView.getContext()).
                    load(scene.getImageUrl())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
                    .into(viewHolder.sceneImage);

        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Ignores positions outside the list and keeps the previous selection. On a valid position
         * it also rewrites the hint, colouring characters 3 up to 3 plus the name length. For
         * example, a 4-character name colours indices 3 to 6, which covers the name only when the
         * format string places it at index 3.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (selectedPosition >= 0 && scenes != null && selectedPosition < scenes.size()) {
                this.selectedPosition = selectedPosition;
                String sceneName = scenes.get(selectedPosition).getName();
                String hintStr = String.format(LifeSceneLockScreenActivity.this.getString(R.string.set_lock_screen), sceneName);
                SpannableString spannableString = new SpannableString(hintStr);

                spannableString.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_2")), 3, sceneName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lockHintText.setText(spannableString);
            }
        }
    }

    /**
     * A value of 0 minutes is the cancel case used by the lock button. Whatever the outcome,
     * setupScenes reloads from the controller state; a failure also adds an error toast.
     */
    private void sendLockRequest(int minutes, final LifeScene lifeScene) {
        final RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new RequestListener() {
            @Override
            public void onStateChanged() {
                if (requestTask.isFinished()) {
                    if (!requestTask.isSuccess()) {
                        //失败
                        showToastHint(requestTask.getErrorCode());
                    }
                    setupScenes();
                }
            }
        });

        AppContext.getInstance().getDeviceController().setLifeSceneLock(requestTask, minutes, lifeScene);

    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {

    }

    //生活场景页
    private class SceneViewHolder extends RecyclerViewSkinViewHolder {
        private ImageView sceneImage;

        private SceneViewHolder(View itemView) {
            super(itemView);
            sceneImage = (ImageView) itemView.findViewById(R.id.iv_scene);
        }


        @Override
        protected void applySkin(Context context) {
        }
    }
}
