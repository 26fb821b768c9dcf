/*
 * Drives a three-page flow for matching an appliance's infrared code model: page 0 asks the user
 * to confirm a button press, and pages 1 and 2 carry the matching steps over the model list
 * fetched for the device's type code and brand. The DeviceInfo read from the launching intent
 * supplies the type name, type code and brand used by every text, icon and request. Each network
 * call builds a RequestTask with one callback that is given this activity, then hands the task to
 * the device manager. The fields and methods left package-visible are the ones the separate
 * listener and callback objects, each built with this activity, can reach.
 */
package com.iflytek.hi_panda_parent.ui.device.electronics_control;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.entity.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.entity.DeviceModel;
import com.iflytek.hi_panda_parent.controller.device.entity.ModelItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.MessageDialog;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 家电-匹配
 */
public class DeviceElectronicsModelMatchActivity extends BaseActivity {
    private static final String TYPE_AC = "AC";

    /**
     * Page indices stored in currentPage; updatePage shows exactly one of llPage0, llPage1 and
     * llPage2 for them.
     */
    private static final int PAGE_0 = 0;
    private static final int PAGE_1 = 1;
    private static final int PAGE_2 = 2;

    private static final String TYPE_TV = "TV";

    private TextView tvIntro0;
    private TextView tvIntro1;
    private TextView tvDeviceType;
    private TextView tvIrcodeType;
    private TextView tvPreSet;
    private TextView tvRetry;
    private TextView tvNextSet;
    TextView tvFirst;
    TextView tvSecond;
    private TextView tvHint;
    private TextView tvConfirm;

    private LinearLayout llPage0;
    private LinearLayout llPage1;
    private LinearLayout llPage2;

    /**
     * Null until assigned; updateNavButtons and stepModel treat null and empty alike, as having no
     * models.
     */
    ArrayList<DeviceModel> deviceModels;

    DeviceInfo deviceInfo;

    private CountDownTimer countDownTimer;

    MessageDialog messageDialog;

    /**
     * Starts on page 0; in this class only applyStatusBarColor changes it, and it always
     * re-renders afterwards.
     */
    int currentPage = PAGE_0;
    /**
     * Index into deviceModels; -1 means no model chosen yet, so the first forward step lands on
     * index 0.
     */
    int selectedIndex = -1;
    // 匹配倒计时总时长（毫秒）
    private final long timeoutMillis = 300000L;

    /**
     * 家电 匹配
     */
    public DeviceElectronicsModelMatchActivity() {
    }

    /**
     * Restarts the match timeout: a running timer is cancelled first so two never tick at once,
     * then a new one gets timeoutMillis (300000 ms, five minutes) with 5000 as the interval.
     */
    final void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new MatchCountDownTimer(this, timeoutMillis, 5000);
        countDownTimer.start();
    }

    private void initData() {
        loadModelList();
    }

    /**
     * Greys out navigation buttons based on selectedIndex; a second argument of true to
     * setNavEnabled means disabled. With three models, index -1 disables previous and retry, index
     * 0 disables only previous, and index 2 disables only next. With no models, all three are
     * disabled.
     */
    final void updateNavButtons() {
        if (deviceModels == null || deviceModels.size() == 0) {
            setNavEnabled(0, true);
            setNavEnabled(2, true);
            setNavEnabled(1, true);
            return;
        }
        //回到首页不能点击上一条按钮
        setNavEnabled(0, selectedIndex <= 0);
        // Retry stays off until selectedIndex points at a real model.
        setNavEnabled(2, selectedIndex < 0 || selectedIndex > deviceModels.size() - 1);
        //往后滑动 不能点击下一条
        setNavEnabled(1, selectedIndex >= deviceModels.size() - 1);
    }

    /**
     * Renders currentPage: sets the intro, hint and confirm texts, shows that page's layout and
     * hides the other two; unknown page values change nothing.
     */
    private void updatePage() {
        switch (currentPage) {
            case PAGE_0: {
                tvIntro0.setText(getString(R.string.electronics_match_intro_0_0, deviceInfo.getTypeName()));
                tvHint.setText(R.string.electronics_confrim_click_intro);
                tvConfirm.setText(R.string.has_click_button);

                tvHint.setVisibility(View.VISIBLE);
                tvIntro1.setVisibility(View.GONE);
                llPage0.setVisibility(View.VISIBLE);
                llPage1.setVisibility(View.GONE);
                llPage2.setVisibility(View.GONE);

                // 取消倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
            break;
            case PAGE_1: {
                tvIntro0.setText(getString(R.string.electronics_match_intro_1_0, deviceInfo.getTypeName()));
                tvIntro1.setText(getString(R.string.electronics_match_intro_1_1, deviceInfo.getTypeName()));
                tvHint.setText(getString(R.string.electronics_device_hint, deviceInfo.getTypeName()));
                tvConfirm.setText(R.string.identification);

                tvHint.setVisibility(View.VISIBLE);
                tvIntro1.setVisibility(View.VISIBLE);
                llPage0.setVisibility(View.GONE);
                llPage1.setVisibility(View.VISIBLE);
                llPage2.setVisibility(View.GONE);
                // Navigation buttons are refreshed on each entry to page 1 so they match the
                // current selectedIndex.
                updateNavButtons();
            }
            break;
            case PAGE_2: {
                tvIntro0.setText(getString(R.string.electronics_match_intro_2_0, deviceInfo.getTypeName()));
                tvIntro1.setText(getString(R.string.electronics_match_intro_2_1, deviceInfo.getTypeName()));
                tvConfirm.setText(R.string.identification);

                // Page 2 has no hint line.
                tvHint.setVisibility(View.GONE);
                tvIntro1.setVisibility(View.VISIBLE);
                llPage0.setVisibility(View.GONE);
                llPage1.setVisibility(View.GONE);
                llPage2.setVisibility(View.VISIBLE);
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * Fetches models filtered by the device's type code and brand id; ModelListCallback receives
     * the reply.
     */
    private void loadModelList() {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ModelListCallback(this, requestTask));
        AppContext.getInstance().getDeviceManager().fetchModelList(requestTask, deviceInfo.getTypeCode()
                , deviceInfo.getBrandId());
    }

    /**
     * Needs deviceInfo already set, since the title and texts use its type name; updatePage runs
     * only after every view field is bound, because it writes to them.
     */
    private void initView() {
        setToolbarTitle2(getString(R.string.electronics_settings, deviceInfo.getTypeName()));

        tvIntro0 = findViewById(R.id.tv_intro_0);
        tvIntro1 = findViewById(R.id.tv_intro_1);
        llPage0 = findViewById(R.id.ll_page_0);
        llPage1 = findViewById(R.id.ll_page_1);
        llPage2 = findViewById(R.id.ll_page_2);
        tvDeviceType = findViewById(R.id.tv_device_type);
        tvIrcodeType = findViewById(R.id.tv_ircode_type);
        tvPreSet = findViewById(R.id.tv_pre_set);
        tvRetry = findViewById(R.id.tv_retry);
        tvNextSet = findViewById(R.id.tv_next_set);
        tvFirst = findViewById(R.id.tv_first);
        tvSecond = findViewById(R.id.tv_secend);
        tvHint = findViewById(R.id.tv_hint);
        tvConfirm = findViewById(R.id.tv_confirm);

        tvDeviceType.setText(deviceInfo.getTypeName());
        tvPreSet.setText(R.string.pre_set);
        tvRetry.setText(R.string.retry);
        tvNextSet.setText(R.string.next_set);

        updatePage();

        tvPreSet.setOnClickListener(new PreSetClickListener(this));
        tvRetry.setOnClickListener(new RetryClickListener(this));
        tvNextSet.setOnClickListener(new NextSetClickListener(this));
        tvFirst.setOnClickListener(new FirstClickListener(this));
        tvSecond.setOnClickListener(new SecondClickListener(this));
        tvConfirm.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Direction 0 steps back, 1 steps forward, and any other value keeps the index, which
     * re-requests the current model. Callers must keep the result within 0..size-1;
     * updateNavButtons does this by disabling previous at index 0 and next at the last index.
     * Example: from -1, direction 1 gives index 0, shows model 0's name and requests the detail of
     * its first ModelItem.
     */
    final void stepModel(int direction) {
        if (deviceModels != null && deviceModels.size() != 0) {
            switch (direction) {
                case 0:
                    --this.selectedIndex;
                    break;
                case 1:
                    ++this.selectedIndex;
            }

            tvIrcodeType.setText(deviceModels.get(this.selectedIndex).getName());
            updateNavButtons();
            this.requestModelDetail(((ModelItem) ((DeviceModel) this.deviceModels.get(this.selectedIndex)).getModelItems().get(0)).getId());
        } else {
            // With no models, a MessageDialog with the fetch-failure text is built into
            // messageDialog.
            messageDialog = new MessageDialog.Builder(this)
                    .setMessage(getString(R.string.fail_get_model_list))
                    .create();
        }
    }

    /**
     * The index chooses among the ModelItems of the currently selected model, not among models, so
     * selectedIndex must already point at a model.
     */
    final void selectModel(int index) {
        requestModelDetail(((ModelItem) ((DeviceModel) this.deviceModels.get(this.selectedIndex)).getModelItems().get(index)).getId());
    }

    @Override
    public void onBackPressed() {
        switch (currentPage) {
            case PAGE_0:
                super.onBackPressed();
                break;
            case PAGE_1:
                applyStatusBarColor(PAGE_0);
                break;
            case PAGE_2:
                applyStatusBarColor(PAGE_1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_electronics_model_match);
        // Read before initView and refreshStyle, both of which dereference deviceInfo.
        deviceInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");
        initView();
        refreshStyle();
        // The model list is requested last, after the views are bound and styled.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep ticking after destruction; it was constructed with
        // this activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.applyBackground(findViewById(R.id.window_bg), "color_bg_1");

        SkinUtils.applyTextStyle(tvIntro0,
                "text_size_label_4", "text_color_label_3");
        SkinUtils.applyTextStyle(tvIntro1,
                "text_size_label_4", "text_color_label_3");
        SkinUtils.applyTextStyle(tvDeviceType,
                "text_size_label_4", "text_color_label_2");
        SkinUtils.applyTextStyle(tvIrcodeType,
                "text_size_label_3", "text_color_label_1");
        // The icon name comes from the lowercased type code; for example, type code AC gives
        // ic_electronics_ac.
        SkinUtils.applyIcon(this, (ImageView) findViewById(R.id.iv_icon), "ic_electronics_" + deviceInfo.getTypeCode().toLowerCase());

        SkinUtils.applyIcon(this, (ImageView) findViewById(R.id.iv_controller), "ic_controller");

        SkinUtils.applyButtonStyle(this, tvFirst, "text_size_button_1",
                "text_color_button_1", "ic_btn_bg_corner1_2");
        SkinUtils.applyButtonStyle(this, tvSecond, "text_size_button_1",
                "text_color_button_1", "ic_btn_bg_corner1_2");
        SkinUtils.applyTextStyle(tvHint,
                "text_size_label_6", "text_color_button_1");
        SkinUtils.applyButtonStyle(this, tvConfirm, "text_size_button_1",
                "text_color_button_1", "ic_btn_bg_corner1_2");

    }

    /**
     * Requests one model item's detail by id; ModelDetailCallback takes the reply.
     */
    private void requestModelDetail(String modelId) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ModelDetailCallback(this, requestTask));
        AppContext.getInstance().getDeviceManager().fetchModelDetail(requestTask, modelId);
    }

    /**
     * Sends the IR code through the device manager together with this device's info;
     * SendIrCodeCallback takes the reply.
     */
    final void sendIrCode(String irCode) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new SendIrCodeCallback(this, requestTask));
        AppContext.getInstance().getDeviceManager().sendIrCode(requestTask, irCode, this.deviceInfo);
    }

    /**
     * Passes the save-state flag to the device manager; StateCallback takes the reply.
     */
    private void requestSaveState(boolean state) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new StateCallback(this, requestTask));
        AppContext.getInstance().getDeviceManager().updateSaveState(requestTask, state);
    }

    /**
     * Sets currentPage and re-renders through updatePage; onBackPressed uses it to go back one
     * page.
     */
    public void applyStatusBarColor(int page) {
        currentPage = page;
        updatePage();
    }

    // type: 0 上一组, 1 下一组, 2 重试
    private void setNavEnabled(int type, boolean disabled) {
        // When disabled is true, the button stops taking clicks and gets the greyed text colour
        // and background; false restores the normal style. Types other than 0, 1 and 2 do nothing.
        switch (type) {
            case 0:
                if (disabled) {
                    tvPreSet.setEnabled(false);
                    SkinUtils.applyButtonStyle(this, tvPreSet, "text_size_button_1",
                            "text_color_button_9", "ic_btn_bg_corner1_3");
                } else {
                    tvPreSet.setEnabled(true);
                    SkinUtils.applyButtonStyle(this, tvPreSet, "text_size_button_1",
                            "text_color_button_1", "ic_btn_bg_corner1_2");
                }
                break;
            case 1:
                if (disabled) {
                    tvNextSet.setEnabled(false);
                    SkinUtils.applyButtonStyle(this, tvNextSet, "text_size_button_1",
                            "text_color_button_9", "ic_btn_bg_corner1_3");
                } else {
                    tvNextSet.setEnabled(true);
                    SkinUtils.applyButtonStyle(this, tvNextSet, "text_size_button_1",
                            "text_color_button_1", "ic_btn_bg_corner1_2");
                }
                break;
            case 2:
                if (disabled) {
                    tvRetry.setEnabled(false);
                    SkinUtils.applyButtonStyle(this, tvRetry, "text_size_button_1",
                            "text_color_button_9", "ic_btn_bg_corner1_3");
                } else {
                    tvRetry.setEnabled(true);
                    SkinUtils.applyButtonStyle(this, tvRetry, "text_size_button_1",
                            "text_color_button_1", "ic_btn_bg_corner1_2");
                }
                break;
        }
    }
}
