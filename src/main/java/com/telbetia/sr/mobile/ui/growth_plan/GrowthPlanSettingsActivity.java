/*
 * Runs a settings screen with two device switches, study no-interruption and audio auto-play, plus
 * a confirmed clear-all action for growth plan tasks. On creation it binds the views, applies skin
 * styles, registers a local broadcast receiver, draws the audio switch from cached device state
 * and requests fresh device settings. Each server call creates a request and binds it to this
 * activity with a PendingTask. That task shows loading while the request is in the Getting state
 * and hides it once finished. A nonzero retryCount goes to a hint dialog, while zero lets the
 * success branch update the UI.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class GrowthPlanSettingsActivity extends BaseActivity {
    /**
     * Each switch shows on or off through its selected state. onSkinChanged pairs unselected with
     * the off image and selected with the on image, and every switch change in this class goes
     * through setSelected.
     */
    private ImageView noInterruptionSwitch;
    private ImageView audioAutoPlaySwitch;
    private TextView clearAllClassText;
    private TextView growthPlanGuideText;
    private ImageView clearAllArrow;
    private ImageView growthPlanGuideArrow;
    private TextView studyNoInterruptionText;
    private TextView studyNoInterruptionDesc;
    private TextView audioAutoPlayText;
    private TextView audioAutoPlayDesc;


    /**
     * Called from onDestroy, and it removes the same receiver instance from the same
     * LocalBroadcastManager that registerDeviceStateReceiver used.
     */
    private void unregisterDeviceStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceStateReceiver);
    }


    private void initViews( ) {
        setToolbarTitleRes(R.string.setting);
        studyNoInterruptionText = findViewById(R.id.tv_study_no_interruption);
        studyNoInterruptionDesc = findViewById(R.id.tv_study_no_interruption_desc);
        audioAutoPlayText = findViewById(R.id.tv_audio_auto_play);
        audioAutoPlayDesc = findViewById(R.id.tv_audio_auto_play_desc);
        noInterruptionSwitch = findViewById(R.id.iv_study_no_interruption_switch);
        noInterruptionSwitch.setOnClickListener(v -> GrowthPlanSettingsActivity.this.onStudyNoInterruptionClick(v));
        audioAutoPlaySwitch = findViewById(R.id.iv_audio_auto_play_switch);
         audioAutoPlaySwitch.setOnClickListener(v -> GrowthPlanSettingsActivity.this.onAudioAutoPlayClick(v));
        clearAllClassText = findViewById(R.id.tv_clear_all_class);
        growthPlanGuideText = findViewById(R.id.tv_growth_plan_guide);
        clearAllArrow = findViewById(R.id.iv_clear_all_class_arrow);
        growthPlanGuideArrow = findViewById(R.id.iv_growth_plan_guide_arrow);
    }

    private void onStudyNoInterruptionClick(View v) {
        // The current value comes from the device controller's cached state, not from the switch's
        // selected flag, and its negation is sent. The switch itself changes only after that
        // request succeeds.
        boolean closed = AppManager.getInstance().getDeviceController().getDeviceState().isStudyNoInterruptionOn();
        setStudyNoInterruption(!closed);
    }

    private void onAudioAutoPlayClick(View v) {
        // Same toggle pattern as the no-interruption switch. For example, if the cached state
        // reports auto-play on, false is sent, and the switch is deselected only once that request
        // finishes with a zero retryCount.
        boolean closed = AppManager.getInstance().getDeviceController().getDeviceState().isAudioAutoPlayOn();
        setAudioAutoPlay(!closed);
    }

    /**
     * The dialog is dismissed before clearAllTasks runs, so it is already closed when the loading
     * indicator appears.
     */
    private void onConfirmClearAll(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        clearAllTasks();
    }

    /**
     * Touches no activity state, so it can be static; it only closes the dialog and deletes
     * nothing.
     */
    private static void onCancelClearAll(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Mirrors cached device state onto the switch without any request. It runs at startup and
     * again whenever the device-state broadcast arrives.
     */
    private void refreshAudioAutoPlaySwitch() {
        boolean open = AppManager.getInstance().getDeviceController().getDeviceState().isAudioAutoPlayOn();
        audioAutoPlaySwitch.setSelected(open);
    }

    private void clearAllTasks() {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {

                // The callback can run more than once per request and branches on state. In
                // Getting it shows loading; once finished it hides loading and passes a nonzero
                // retryCount to the hint dialog. A zero count leaves the screen as it is.
                if(growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if(growthPlanRequest.isFinished()) {
                    hideLoading();
                    if(growthPlanRequest.retryCount != 0)
                        DialogUtil.showHintDialog(GrowthPlanSettingsActivity.this, growthPlanRequest.retryCount);
                }
            }
        });

        // The request is bound before deleteAllTasks is called, so its callback is already in
        // place for the first state change.
        AppManager.getInstance().getGrowthPlanController().deleteAllTasks(growthPlanRequest);
    }

    private void loadDeviceSettings() {
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if(baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }else if(baseRequest.isFinished() ) {
                    hideLoading();
                    if(baseRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(GrowthPlanSettingsActivity.this,baseRequest.retryCount);
                    }

                }
            }

        });
        // ids of the device settings to fetch
        ArrayList<String> idList = new ArrayList<>();
        // The list holds a single id. This callback only manages loading and the error hint; it
        // never reads the returned state itself.
        idList.add("1502");
        AppManager.getInstance().getDeviceController().requestDeviceState(baseRequest, idList);
    }

    private void setAudioAutoPlay(boolean enable) {
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if(baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }else if(baseRequest.isFinished() ) {
                    hideLoading();
                    // Zero retryCount is the success path. First a text dialog reports the
                    // outcome: the Wi-Fi hint when cached state says Wi-Fi is off, otherwise the
                    // on or off message matching enable. In both cases the switch is then set to
                    // enable.
                    if(baseRequest.retryCount == 0) {
                        boolean mobileLinked = AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn();
                        if(!mobileLinked) {
                            DialogUtil.showTextDialog(GrowthPlanSettingsActivity.this,baseRequest.retryCount,getString(R.string.device_wifi_unconnected_hint));
                        } else {
                            DialogUtil.showTextDialog(GrowthPlanSettingsActivity.this,baseRequest.retryCount,getString(enable ?
                                    R.string.task_auto_play_is_on : R.string.task_auto_play_is_off));
                        }
                        if(enable) {
                            audioAutoPlaySwitch.setSelected(true);
                        } else {
                            audioAutoPlaySwitch.setSelected(false);
                        }
                    } else {
                        // On a nonzero retryCount the switch keeps its previous look and only the
                        // hint dialog is shown.
                        DialogUtil.showHintDialog(GrowthPlanSettingsActivity.this,baseRequest.retryCount);
                    }

                }
            }

        });
        AppManager.getInstance().getDeviceController().setAudioAutoPlay(baseRequest, enable);
    }

    private void setStudyNoInterruption(boolean enable) {
        BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if(baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }else if(baseRequest.isFinished() ) {
                    hideLoading();
                    // Unlike audio auto-play, success here shows no dialog and only sets the
                    // switch to match enable.
                    if(baseRequest.retryCount == 0) {
                        if(enable) {
                            noInterruptionSwitch.setSelected(true);
                        } else {
                            noInterruptionSwitch.setSelected(false);
                        }
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSettingsActivity.this,baseRequest.retryCount);
                    }

                }
            }

        });
        AppManager.getInstance().getDeviceController().setStudyNoInterruption(baseRequest, enable);
    }

    /**
     * Refreshes only the audio auto-play switch, and only while a user is logged in and the intent
     * carries an action. The no-interruption switch is not touched here.
     */
    private BroadcastReceiver deviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppManager.getInstance().getUserController().isLoggedIn() && intent.getAction() != null)
                switch (intent.getAction()) {
                    // The default branch is written first but matches only other actions. The one
                    // case sits last, so it needs no break.
                    default:
                        break;
                    case "BROADCAST_ACTION_DEVICE_STATE":
                        refreshAudioAutoPlaySwitch();
                }
        }
    };

    /**
     * Registers the device-state receiver. It must stay paired with unregisterDeviceStateReceiver
     * in onDestroy, or the receiver outlives the activity.
     */
    private void registerDeviceStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceStateReceiver, intentFilter);
    }


    public void onClickGrowthPlanGuide(View view) {

    }

    public void onClickClearAllTask(View view) {
        // The positive button dismisses the dialog and then clears all tasks through
        // clearAllTasks. The negative button only dismisses it.
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_all_task_hint)
                .setPositiveButton(R.string.confirm, this::onConfirmClearAll)
                .setNegativeButton(R.string.cancel, GrowthPlanSettingsActivity::onCancelClearAll)
                .show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan_settings);
        // initViews must run before onSkinChanged, because that method styles the fields initViews
        // assigns and would otherwise get null views.
        initViews();
        onSkinChanged();
        // The receiver is registered and the switch drawn from cached state before
        // loadDeviceSettings sends its request, so the screen shows something before any reply.
        registerDeviceStateReceiver();
        refreshAudioAutoPlaySwitch();
        loadDeviceSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDeviceStateReceiver();
    }

    @Override
    protected void onSkinChanged() {
        // Re-applies the skin-dependent background, text colors, arrow images and switch images.
        // The switch images follow each view's selected state, so a toggle needs no restyling.
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setTextColorStyle(studyNoInterruptionText, "text_color_3");
        ViewStyles.setTextColorStyle(studyNoInterruptionDesc, "text_color_5");
        ViewStyles.setTextColorStyle(audioAutoPlayText, "text_color_3");
        ViewStyles.setTextColorStyle(audioAutoPlayDesc, "text_color_5");
        ViewStyles.setTextColorStyle(clearAllClassText, "text_color_3");
        ViewStyles.setTextColorStyle(growthPlanGuideText, "text_color_3");
        ViewStyles.setImageFromResource(this, clearAllArrow, "ic_right_arrow");
        ViewStyles.setImageFromResource(this, growthPlanGuideArrow, "ic_right_arrow");
        ViewStyles.setSelectedBackground(this, noInterruptionSwitch, "ic_switch_off",  "ic_switch_on");
        ViewStyles.setSelectedBackground(this, audioAutoPlaySwitch, "ic_switch_off",  "ic_switch_on");
    }
}
