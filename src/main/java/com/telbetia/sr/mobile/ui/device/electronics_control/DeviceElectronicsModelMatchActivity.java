/*
 * Walks the user through matching an infrared code set to a household appliance across three
 * pages: waking the controller, stepping through candidate models, and, for AC and TV types, a
 * second check with two extra commands. onCreate reads the RemoteDevice from the intent, builds
 * the views, then loads the candidate IrCodeSet list. Each server call goes through a
 * BaseApiRequest bound to the activity, whose PendingTask toggles the loading view and treats
 * retryCount 0 as success. The click handlers share step, selectedIndex and modelList, and step
 * must be changed through setStep so the visible page follows. A CountDownTimer, restarted after
 * each successful controller command, prompts the user once it runs out.
 */
package com.telbetia.sr.mobile.ui.device.electronics_control;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.electronics_control.IrCodeSet;
import com.telbetia.sr.mobile.controller.device.electronics_control.RemoteDevice;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ToastDialog;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 家电遥控 --- 匹配
 */
public class DeviceElectronicsModelMatchActivity extends BaseActivity {

    /**
     * 待唤醒控制器
     */
    private static final int STEP_INTRO_0 = 0x00;

    /**
     * 号码匹配
     */
    private static final int STEP_INTRO_1 = 0x01;

    /**
     * 二次确认（2个型号遥控都有效）
     */
    private static final int STEP_INTRO_2 = 0x02;

    /*
     * 休眠定时器维持时间
     */
    private final long timeoutMillis = 200 * 1500;

    /**
     * Current page, one of the STEP_INTRO_ constants; change it through setStep so the layout is
     * refreshed.
     */
    private int step = STEP_INTRO_0;

    /**
     * Null when no sleep timer is running; startSleepTimer, the STEP_INTRO_0 layout and onDestroy
     * each cancel it and reset it to null.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Looked up in initViews; previous, next and retry are enabled and styled only through
     * setNavButtonState.
     */
    private TextView preSetButton;
    private TextView retryButton;
    private TextView nextSetButton;
    private TextView firstOptionButton;
    private TextView secondOptionButton;
    private TextView hintView;
    private TextView confirmButton;
    private TextView introView0;
    private TextView introView1;
    private TextView deviceTypeView;
    private TextView irCodeTypeView;
    private LinearLayout page0Layout;
    private LinearLayout page1Layout;
    private LinearLayout page2Layout;

    /**
     * Device type ids that, on confirm in STEP_INTRO_1, lead to the STEP_INTRO_2 second check
     * instead of saving at once.
     */
    private static final String TYPE_AC = "AC";
    private static final String TYPE_TV = "TV";

    /**
     * Read from the intent in onCreate and needed non-null, since initViews dereferences it;
     * requestIrCode writes the selected model's id and name into it, and saveIrCode receives it.
     */
    private RemoteDevice deviceInfo;

    /**
     * Null until loadModelList finishes, then a copy of the server list on success or an empty
     * list on failure, so null and empty both mean there are no models to try.
     */
    private ArrayList<IrCodeSet> modelList;

    /**
     * Index into modelList of the model last switched to; -1 means none yet, so the first "next"
     * press lands on 0.
     */
    private int selectedIndex = -1;

    /**
     * Most recent toast, dismissed by the sleep timer before its prompt is shown.
     */
    private ToastDialog currentDialog;

    /**
     * Sends the command at index viewId (1 or 2 from the option buttons) of the selected model's
     * ircode list; with only 2 entries, option 2 shows the failure toast instead. The button
     * labels come from model 0 in loadModelList, while the command sent here comes from the
     * selected model.
     */
    private void requestIrCodeOfOption(int viewId) {
        if (modelList.get(selectedIndex).getIrcodeList().size() <= viewId) {
            currentDialog = new ToastDialog.ToastDialogBuilder(DeviceElectronicsModelMatchActivity.this)
                    .setMessage(getString(R.string.fail_get_ircode)).show();
            return;
        }
        requestIrCode(modelList.get(selectedIndex).getIrcodeList().get(viewId).getIrcode());
    }

    /**
     * viewId 0x00 is previous, 0x01 next and 0x02 retry; any other value does nothing. Disabled
     * swaps in the "_9" text colour and "_3" background, and enabled restores the "_1"/"_2" pair
     * used by the other buttons. onSkinChanged does not style these three, so their look comes
     * only from here.
     */
    private void setNavButtonState(int viewId, boolean disabled) {
        switch (viewId) {
            case 0x00: {
                if (disabled) {
                    preSetButton.setEnabled(false);
                    ViewStyles.setTextButtonStyle(this, preSetButton, "text_size_button_1", "text_color_button_9", "ic_btn_bg_corner1_3");
                } else {
                    preSetButton.setEnabled(true);
                    ViewStyles.setTextButtonStyle(this, preSetButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
                }
                break;
            }

            case 0x01: {
                if (disabled) {
                    nextSetButton.setEnabled(false);
                    ViewStyles.setTextButtonStyle(this, nextSetButton, "text_size_button_1", "text_color_button_9", "ic_btn_bg_corner1_3");
                } else {
                    nextSetButton.setEnabled(true);
                    ViewStyles.setTextButtonStyle(this, nextSetButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
                }
                break;
            }

            case 0x02: {
                if (disabled) {
                    retryButton.setEnabled(false);
                    ViewStyles.setTextButtonStyle(this, retryButton, "text_size_button_1", "text_color_button_9", "ic_btn_bg_corner1_3");
                } else {
                    retryButton.setEnabled(true);
                    ViewStyles.setTextButtonStyle(this, retryButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
                }
                break;
            }
        }
    }

    /**
     * Cancels any running timer first so at most one countdown exists, then runs a 300,000 ms (200
     * × 1500) countdown ticking every 5 s. Each successful wake-up or code send calls this, so the
     * prompt appears only after that long with no successful command.
     */
    private void startSleepTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(timeoutMillis, 1000 * 5) {
            @Override
            public void onTick(long millisUntilFinished) {}

            // On expiry, closes the last toast, then offers to wake the controller again, which
            // returns to STEP_INTRO_0, or to quit, which finishes the activity.
            @Override
            public void onFinish() {
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }

                new ConfirmDialog2.Builder(DeviceElectronicsModelMatchActivity.this)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.controller_sleepy)
                        .setPositiveButtonRes(R.string.wake_up_controller_again, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setStep(STEP_INTRO_0);
                            }
                        })
                        .setNegativeButtonRes(R.string.quit_match, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            }
        }.start();
    }

    /**
     * Only the model list is fetched at start; the controller is not woken until the user confirms
     * on STEP_INTRO_0.
     */
    private void startFlow() {
        loadModelList();
    }

    /**
     * Needs deviceInfo already set, since the title and labels read its type name;
     * updatePageLayout runs while step is still STEP_INTRO_0, so page 0 is shown first.
     */
    private void initViews() {
        setToolbarTitle2(getString(R.string.electronics_settings, deviceInfo.getTypeName()));

        introView0 = (TextView) findViewById(R.id.tv_intro_0);
        introView1 = (TextView) findViewById(R.id.tv_intro_1);
        page0Layout = (LinearLayout) findViewById(R.id.ll_page_0);
        page1Layout = (LinearLayout) findViewById(R.id.ll_page_1);
        page2Layout = (LinearLayout) findViewById(R.id.ll_page_2);
        deviceTypeView = (TextView) findViewById(R.id.tv_device_type);
        irCodeTypeView = (TextView) findViewById(R.id.tv_ircode_type);
        preSetButton = (TextView) findViewById(R.id.tv_pre_set);
        retryButton = (TextView) findViewById(R.id.tv_retry);
        nextSetButton = (TextView) findViewById(R.id.tv_next_set);
        firstOptionButton = (TextView) findViewById(R.id.tv_first);
        secondOptionButton = (TextView) findViewById(R.id.tv_secend);
        hintView = (TextView) findViewById(R.id.tv_hint);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        deviceTypeView.setText(deviceInfo.getTypeName());

        preSetButton.setText(R.string.pre_set);
        retryButton.setText(R.string.retry);
        nextSetButton.setText(R.string.next_set);

        updatePageLayout();

        // Previous, next and retry pass 0x00, 0x01 and 0x02 to switchModel, the same codes
        // setNavButtonState uses for these buttons.
        preSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchModel(0x00);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchModel(0x02);
            }
        });

        nextSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchModel(0x01);
            }
        });

        // The option buttons pass ircode-list indexes 1 and 2; index 0 is the one switchModel
        // sends.
        firstOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestIrCodeOfOption(0x01);
            }
        });

        secondOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestIrCodeOfOption(0x02);
            }
        });

        // One button advances whichever page is showing, after first refusing when no model list
        // is loaded.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modelList == null || modelList.size() == 0) {
                    currentDialog = new ToastDialog.ToastDialogBuilder(DeviceElectronicsModelMatchActivity.this)
                            .setMessage(getString(R.string.fail_get_model_list)).show();
                    return;
                }

                switch (step) {
                    case STEP_INTRO_0: {
                        // On page 0, asks the controller to enter match mode; on success
                        // wakeUpController moves to page 1.
                        wakeUpController(true);
                        break;
                    }

                    case STEP_INTRO_1: {
                        // Page 1 requires a model chosen with the navigation buttons; with
                        // selectedIndex still -1, the user gets a prompt to match first.
                        if (selectedIndex < 0 || selectedIndex >= modelList.size()) {
                            currentDialog = new ToastDialog.ToastDialogBuilder(DeviceElectronicsModelMatchActivity.this)
                                    .setMessage(getString(R.string.plz_match_first)).show();
                            return;
                        }

                        if (modelList.get(selectedIndex) == null) {
                            currentDialog = new ToastDialog.ToastDialogBuilder(DeviceElectronicsModelMatchActivity.this)
                                    .setMessage(getString(R.string.fail_get_ircode)).show();
                            return;
                        }

                        // AC and TV get the two-option second check on page 2; other types save
                        // the selected model's ircode id right away.
                        switch (deviceInfo.getTypeId()) {
                            case TYPE_AC:
                            case TYPE_TV: {
                                setStep(STEP_INTRO_2);
                                break;
                            }

                            default: {
                                confirmIrCode(String.valueOf(modelList.get(selectedIndex).getIrcodeId()));
                                break;
                            }
                        }
                        break;
                    }

                    case STEP_INTRO_2: {
                        // Page 2 reuses selectedIndex from page 1, so going back to page 1 and
                        // switching model changes what is saved here.
                        confirmIrCode(String.valueOf(modelList.get(selectedIndex).getIrcodeId()));
                        break;
                    }
                }
            }
        });
    }

    /**
     * With no models, all three are disabled. Otherwise, for 3 models: index -1 enables only next,
     * 0 enables retry and next, and 2 enables previous and retry.
     */
    private void updateNavButtons() {
        if (modelList == null || modelList.size() == 0) {
            setNavButtonState(0x00, true);
            setNavButtonState(0x02, true);
            setNavButtonState(0x01, true);
            return;
        }

        // previous
        setNavButtonState(0x00, selectedIndex <= 0);

        // retry
        setNavButtonState(0x02, selectedIndex < 0 || selectedIndex > (modelList.size() - 1));

        // next
        setNavButtonState(0x01, selectedIndex >= (modelList.size() - 1));
    }

    /**
     * Shows the page for step and sets its texts. The hint is visible on pages 0 and 1 and hidden
     * on page 2, which leaves hintView's text as it was.
     */
    private void updatePageLayout() {
        switch (step) {
            case STEP_INTRO_0: {
                introView0.setText(getString(R.string.electronics_match_intro_0_0, deviceInfo.getTypeName()));
                hintView.setText(R.string.electronics_confrim_click_intro);
                confirmButton.setText(R.string.has_click_button);

                hintView.setVisibility(View.VISIBLE);
                introView1.setVisibility(View.GONE);
                page0Layout.setVisibility(View.VISIBLE);
                page1Layout.setVisibility(View.GONE);
                page2Layout.setVisibility(View.GONE);

                // Returning to page 0 means the controller must be woken again, so the running
                // sleep timer is dropped.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                break;
            }

            case STEP_INTRO_1: {
                introView0.setText(getString(R.string.electronics_match_intro_1_0, deviceInfo.getTypeName()));
                introView1.setText(getString(R.string.electronics_match_intro_1_1, deviceInfo.getTypeName()));
                hintView.setText(getString(R.string.electronics_device_hint, deviceInfo.getTypeName()));
                confirmButton.setText(R.string.identification);

                hintView.setVisibility(View.VISIBLE);
                introView1.setVisibility(View.VISIBLE);
                page0Layout.setVisibility(View.GONE);
                page1Layout.setVisibility(View.VISIBLE);
                page2Layout.setVisibility(View.GONE);

                // Page 1 refreshes the nav buttons because the model list may have loaded or
                // changed since they were last set.
                updateNavButtons();
                break;
            }

            case STEP_INTRO_2: {
                introView0.setText(getString(R.string.electronics_match_intro_2_0, deviceInfo.getTypeName()));
                introView1.setText(getString(R.string.electronics_match_intro_2_1, deviceInfo.getTypeName()));
                confirmButton.setText(R.string.identification);

                hintView.setVisibility(View.GONE);
                introView1.setVisibility(View.VISIBLE);
                page0Layout.setVisibility(View.GONE);
                page1Layout.setVisibility(View.GONE);
                page2Layout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Asks the device controller to send one ircode; the bound PendingTask runs on state changes,
     * showing the loading view while Getting and handling the result once finished.
     */
    private void requestIrCode(String ircodeId) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                switch (apiRequest.state) {
                    case Getting: {
                        DeviceElectronicsModelMatchActivity.this.showLoading();
                        break;
                    }

                    default: {
                        if (apiRequest.isFinished()) {
                            DeviceElectronicsModelMatchActivity.this.hideLoading();
                            // retryCount 0 counts as success; any other value is passed to
                            // DialogUtil.showHintDialog. Success records the selected model on
                            // deviceInfo even when the code came from an option button.
                            if (apiRequest.retryCount == 0) {
                                deviceInfo.setIrcodeId(modelList.get(selectedIndex).getIrcodeId());
                                deviceInfo.setIrcodeName(modelList.get(selectedIndex).getIrcodeName());

                                // 开启休眠定时器
                                startSleepTimer();

                                // Only on page 1 does a toast report the send, with the confirm
                                // and next-set labels coloured.
                                if (step == STEP_INTRO_1) {
                                    String confrim = getString(R.string.identification);
                                    String next = getString(R.string.next_set);
                                    String text = getString(R.string.ircode_alread_send, deviceInfo.getTypeName(), confrim, next);
                                    SpannableString span = new SpannableString(text);
                                    // 确认按钮文字在提示中的起始位置
                                    int confirmStart = deviceInfo.getTypeName().length() + 22;

                                    // The first span starts at the type name length plus a fixed
                                    // 22; for a 2-character type name it colours confrim.length()
                                    // characters from offset 24, so it depends on how the
                                    // ircode_alread_send string is laid out.
                                    span.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_button_1")), confirmStart, confirmStart + confrim.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // The second span covers the last next.length() characters, so
                                    // the formatted text must end with the next-set label.
                                    span.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_button_1")), text.length() - next.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    currentDialog = new ToastDialog.ToastDialogBuilder(DeviceElectronicsModelMatchActivity.this)
                                            .setMessage(span).show();
                                }
                            } else {
                                DialogUtil.showHintDialog(DeviceElectronicsModelMatchActivity.this, apiRequest.retryCount);
                            }
                        }
                        break;
                    }
                }
            }
        });

        // 发起请求
        AppManager.getInstance().getDeviceController().sendIrCode(apiRequest, ircodeId);
    }

    /**
     * Fetches candidate code sets for the device's type and vendor; the response list is read from
     * extras under "RESP_MAP_KEY_LIST" and copied into a new ArrayList.
     */
    private void loadModelList() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                switch (apiRequest.state) {
                    case Getting: {
                        DeviceElectronicsModelMatchActivity.this.showLoading();
                        break;
                    }

                    default: {
                        if (apiRequest.isFinished()) {
                            DeviceElectronicsModelMatchActivity.this.hideLoading();

                            if (apiRequest.retryCount == 0) {
                                modelList = new ArrayList<>((Collection<IrCodeSet>) apiRequest.extras.get("RESP_MAP_KEY_LIST"));
                                if (modelList.size() == 0) {
                                    currentDialog = new ToastDialog.ToastDialogBuilder(DeviceElectronicsModelMatchActivity.this)
                                            .setMessage(getString(R.string.fail_get_model_list)).show();
                                }

                                // The option button labels are the commands at indexes 1 and 2 of
                                // the first model, set only when it has at least three codes;
                                // otherwise the buttons keep their layout text.
                                if (modelList.size() > 0 && modelList.get(0).getIrcodeList().size() >= 3) {
                                    firstOptionButton.setText(modelList.get(0).getIrcodeList().get(1).getCommand());
                                    secondOptionButton.setText(modelList.get(0).getIrcodeList().get(2).getCommand());
                                }
                            } else {
                                // Failure leaves an empty, non-null list, so later checks show the
                                // model-list failure toast.
                                modelList = new ArrayList<>();
                                DialogUtil.showHintDialog(DeviceElectronicsModelMatchActivity.this, apiRequest.retryCount);
                            }

                            // Runs after both outcomes so the nav buttons match the loaded list.
                            updateNavButtons();
                        }
                        break;
                    }
                }
            }
        });

        // 发起请求
        AppManager.getInstance().getDeviceController().getIrcodeList(apiRequest, deviceInfo.getTypeId(), deviceInfo.getVendorId());
    }

    /**
     * scanning is passed straight to setMatchMode, and confirm on page 0 passes true. Success
     * starts the sleep timer and moves to page 1.
     */
    private void wakeUpController(final boolean scanning) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                switch (apiRequest.state) {
                    case Getting: {
                        DeviceElectronicsModelMatchActivity.this.showLoading();
                        break;
                    }

                    default: {
                        if (apiRequest.isFinished()) {
                            DeviceElectronicsModelMatchActivity.this.hideLoading();
                            if (apiRequest.retryCount == 0) {
                                startSleepTimer();
                                setStep(STEP_INTRO_1);
                            } else {
                                DialogUtil.showHintDialog(DeviceElectronicsModelMatchActivity.this, apiRequest.retryCount);
                            }
                        }
                        break;
                    }
                }
            }
        });

        // 发请求
        AppManager.getInstance().getDeviceController().setMatchMode(apiRequest, scanning);
    }

    /**
     * Saves the chosen ircode id with deviceInfo, without showing the loading view. On success,
     * match mode is turned off with a fresh request that has no bound task, so its result is not
     * handled, and the device electronics activities are finished through ActivityStack.
     */
    private void confirmIrCode(String ircodeId) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        AppManager.getInstance().getDeviceController().setMatchMode(new BaseApiRequest(), false);

                        ActivityStack.finishDeviceElectronicsActivities();
                    } else {
                        DialogUtil.showHintDialog(DeviceElectronicsModelMatchActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // 发请求
        AppManager.getInstance().getDeviceController().saveIrCode(apiRequest, ircodeId, deviceInfo);
    }

    /**
     * The parameter is a direction code, not a page: 0 moves back, 1 moves forward, and anything
     * else (retry passes 2) keeps selectedIndex. The model name is then shown, the nav buttons
     * updated and the model's first ircode sent. The nav button states keep selectedIndex in
     * range, since previous is disabled at 0, retry at -1 and next at the last index.
     */
    private void switchModel(int step) {
        if (modelList == null || modelList.size() == 0) {
            currentDialog = new ToastDialog.ToastDialogBuilder(DeviceElectronicsModelMatchActivity.this)
                    .setMessage(getString(R.string.fail_get_model_list)).show();
            return;
        }

        switch (step) {
            case 0: {
                selectedIndex--;
                break;
            }

            case 1: {
                selectedIndex++;
                break;
            }
        }

        irCodeTypeView.setText(modelList.get(selectedIndex).getIrcodeName());

        // 状态更新
        updateNavButtons();

        // 发请求
        requestIrCode(modelList.get(selectedIndex).getIrcodeList().get(0).getIrcode());
    }

    /**
     * Public entry for page changes; it always pairs the field update with updatePageLayout.
     */
    public void setStep(int step) {
        this.step = step;
        updatePageLayout();
    }

    @Override
    public void onBackPressed() {
        // Back steps one page down; only on page 0 does it leave the activity.
        switch (step) {
            case STEP_INTRO_0: {
                super.onBackPressed();
                break;
            }

            case STEP_INTRO_1: {
                setStep(STEP_INTRO_0);
                break;
            }

            case STEP_INTRO_2: {
                setStep(STEP_INTRO_1);
                break;
            }
        }
    }

    /**
     * initViews must run before onSkinChanged, which styles the fields it looks up, and both must
     * run before startFlow, whose callbacks write to those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronics_model_match);

        deviceInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");

        initViews();
        onSkinChanged();
        startFlow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so its onFinish cannot show a dialog after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Reapplies colours, sizes and images from the current skin; the device icon resource name is
     * "ic_electronics_" plus the lower-cased type id, e.g. "ic_electronics_tv" for TV.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setSolidBackground(findViewById(R.id.window_bg), "color_bg_1");

        ViewStyles.setTextColorAndSize(introView0, "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(introView1, "text_size_label_4", "text_color_label_3");
        ViewStyles.setTextColorAndSize(deviceTypeView, "text_size_label_4", "text_color_label_2");
        ViewStyles.setTextColorAndSize(irCodeTypeView, "text_size_label_3", "text_color_label_1");

        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_icon), "ic_electronics_" + deviceInfo.getTypeId().toLowerCase());
        ViewStyles.setImageFromResource(this, (ImageView) findViewById(R.id.iv_controller), "ic_controller");

        ViewStyles.setTextButtonStyle(this, firstOptionButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
        ViewStyles.setTextButtonStyle(this, secondOptionButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");

        ViewStyles.setTextColorAndSize(hintView, "text_size_label_6", "text_color_button_1");
        ViewStyles.setTextButtonStyle(this, confirmButton, "text_size_button_1", "text_color_button_1", "ic_btn_bg_corner1_2");
    }
}
