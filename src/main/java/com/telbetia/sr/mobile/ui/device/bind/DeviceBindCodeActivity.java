/*
 * Collects a bind code and checks whether the device already belongs to a family, in one of two
 * modes chosen by the INTENT_KEY_CW_DEVICE extra. In the isCwDevice mode the trimmed code is
 * itself the device id, and a successful lookup opens either the family info page or
 * DeviceBindInfoActivity. In the other mode the code is written into the Device passed in the
 * intent and checked, and a successful lookup opens the family info page or calls
 * bindDeviceToFamily from the base class. Both lookups handle a 20008 result and other nonzero
 * results the same way. The Next button is enabled only while the trimmed input is non-empty.
 */
package com.telbetia.sr.mobile.ui.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyInfo;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.device.BaseDeviceBindFinishActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

public class DeviceBindCodeActivity extends BaseDeviceBindFinishActivity {
    /**
     * Read once in onCreate, before the layout is chosen. The title, submit, margin and styling
     * branches all depend on it.
     */
    private boolean isCwDevice;

    private EditText bindCodeInput;
    private TextView nextButton;


    private void initViews() {
        if (isCwDevice) {
            setToolbarTitleRes(R.string.input_bind_code);
            toolbarDivider.setVisibility(View.GONE);
        } else {
            setToolbarTitle2("");
        }

        bindCodeInput = findViewById(R.id.et_bind_code);
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this::submitBindCode);
        // Only afterTextChanged does work here: it re-evaluates the Next button after every edit.
        bindCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
        // Moving focus into or out of the input shifts the Next button's bottom margin (see
        // adjustButtonMargin).
        bindCodeInput.setOnFocusChangeListener(this::adjustButtonMargin);
    }

    private void submitBindCode(View view) {
        if (isCwDevice) {
            // Trimmed, so surrounding spaces reach neither the validator nor the request. This
            // same string is sent as the device id.
            String bindCode = bindCodeInput.getText().toString().trim();

            int errorCode = InputValidator.validateNickname(bindCode);
            if (errorCode != 0) {
                DialogUtil.showHintDialog(DeviceBindCodeActivity.this, errorCode);
                return;
            }
            bindWithCode(bindCode);

        } else {
            // The Device comes from the launching intent and its id is overwritten with the typed
            // code. Its bind nickname arrives with it from the intent and is validated below.
            Device deviceInfo = getIntent().getParcelableExtra("INTENT_KEY_DEVICE_INFO");
            deviceInfo.setDeviceId(bindCodeInput.getText().toString().trim());

            // The two checks run in order: the code first, and the nickname only if the code
            // passed. At most one error code is shown.
            int errorCode = InputValidator.validateNickname(deviceInfo.getDeviceId());
            if (errorCode == 0) {
                errorCode = InputValidator.validateAccountName(deviceInfo.getBindNickname());
            }
            if (errorCode != 0) {
                DialogUtil.showHintDialog(DeviceBindCodeActivity.this, errorCode);
                return;
            }

            // A code that the device controller reports as a pen device is rejected with hint code
            // 4008 before any request is made.
            if (AppManager.getInstance().getDeviceController().isPenDevice(deviceInfo.getDeviceId())) {
                DialogUtil.showHintDialog(DeviceBindCodeActivity.this, 4008);
                return;
            }

            bindWithDeviceInfo(deviceInfo);
        }
    }

    private void adjustButtonMargin(View v, boolean hasFocus) {
        if (hasFocus) {
            // The cast needs nextButton's parent to be a FrameLayout in both layouts. With focus,
            // the margin is size_40 in the isCwDevice layout and size_20 in the other; without
            // focus, both layouts use size_80.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nextButton.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(isCwDevice ? R.dimen.size_40 : R.dimen.size_20);
            nextButton.setLayoutParams(layoutParams);

        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nextButton.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.size_80);
            nextButton.setLayoutParams(layoutParams);
        }
    }

    private void updateNextButtonState() {
        String bindCode = bindCodeInput.getText().toString().trim();
        // Blank input disables the button. For example, "   " trims to empty and leaves Next
        // greyed out with color_20 and text_color_4.
        boolean showEnabled = !TextUtils.isEmpty(bindCode);
        if (showEnabled) {
            ViewStyles.textBuilder(nextButton)
                    .setTextColorByName("text_color_7")
                    .setStateBackground("color_6", "color_7", R.dimen.size_20);
            nextButton.setEnabled(true);

        } else {
            ViewStyles.textBuilder(nextButton)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_20", R.dimen.size_20);
            nextButton.setEnabled(false);
        }
    }

    private void bindWithDeviceInfo(Device deviceInfo) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // Success means a retryCount of 0. The extras then hold cannot_replace_bind, the family
        // info and the device nickname from the lookup.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if(apiRequest.state == OurRequest.ResRequestState.Getting){
                    showLoading();

                }else if (apiRequest.isFinished()){
                    hideLoading();
                    if (apiRequest.retryCount == 0){
                        // When the device cannot be rebound and a family was returned, the user
                        // goes to that family's info page and the bind flow's activities are
                        // finished.
                        boolean cannotReplaceBind = (Boolean) apiRequest.extras.get("cannot_replace_bind");
                        FamilyInfo familyInfo = (FamilyInfo) apiRequest.extras.get("INTENT_KEY_FAMILY_BASE_INFO");
                        if (cannotReplaceBind && familyInfo != null){
                            Intent intent = new Intent(DeviceBindCodeActivity.this, DeviceBindFamilyInfoActivity.class);
                            intent.putExtra("INTENT_KEY_FAMILY_BASE_INFO", familyInfo);
                            String deviceNickname = (String) apiRequest.extras.get("INTENT_KEY_DEVICE_NICKNAME");
                            intent.putExtra("INTENT_KEY_DEVICE_NICKNAME", deviceNickname);
                            startActivity(intent);

                            ActivityStack.finishDeviceBindActivities();

                        } else {
                            // Otherwise the bind goes ahead. The second argument is true when no
                            // family was returned, or when the family controller does not already
                            // know the returned family.
                            boolean isFamilyExisting = familyInfo != null && AppManager.getInstance().getFamilyController().findFamilyById(familyInfo.getFamilyId()) != null;
                            bindDeviceToFamily(deviceInfo, !isFamilyExisting, false);
                        }
                    } else if (apiRequest.retryCount == 20008) {
                        new ConfirmDialog.ConfirmDialogBuilder(DeviceBindCodeActivity.this)
                                .setTitleRes(R.string.hint)
                                .setMessage(getString(R.string.alpha_egg_update_hint))
                                .setPositiveButton(R.string.got_it, (dialogInterface, i) -> {dialogInterface.dismiss();})
                                .show();

                    } else {
                        DialogUtil.showHintDialog(DeviceBindCodeActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        // The lookup uses the device id that was just copied from the input into the Device.
        AppManager.getInstance().getFamilyController().queryFamilyByDeviceId(apiRequest, deviceInfo.getDeviceId());
    }

    /**
     * Handles results like bindWithDeviceInfo, except that a lookup which allows binding opens
     * DeviceBindInfoActivity. It passes on the family id this page received, with the code as the
     * device id.
     */
    private void bindWithCode(final String boxSn) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if(apiRequest.state == OurRequest.ResRequestState.Getting){
                    showLoading();

                }else if (apiRequest.isFinished()){
                    hideLoading();
                    if (apiRequest.retryCount == 0){
                        boolean cannotReplaceBind = (Boolean) apiRequest.extras.get("cannot_replace_bind");
                        FamilyInfo familyInfo = (FamilyInfo) apiRequest.extras.get("INTENT_KEY_FAMILY_BASE_INFO");
                        if (cannotReplaceBind && familyInfo != null){
                            Intent intent = new Intent(DeviceBindCodeActivity.this, DeviceBindFamilyInfoActivity.class);
                            intent.putExtra("INTENT_KEY_FAMILY_BASE_INFO", familyInfo);
                            String deviceNickname = (String) apiRequest.extras.get("INTENT_KEY_DEVICE_NICKNAME");
                            intent.putExtra("INTENT_KEY_DEVICE_NICKNAME", deviceNickname);
                            startActivity(intent);

                            ActivityStack.finishDeviceBindActivities();

                        } else {
                            Intent intent = new Intent(DeviceBindCodeActivity.this, DeviceBindInfoActivity.class);
                            intent.putExtra("INTENT_KEY_FAMILY_ID", getIntent().getStringExtra("INTENT_KEY_FAMILY_ID"));
                            intent.putExtra("INTENT_KEY_DEVICE_ID", boxSn);
                            startActivity(intent);
                        }

                    } else if (apiRequest.retryCount == 20008) {
                        new ConfirmDialog.ConfirmDialogBuilder(DeviceBindCodeActivity.this)
                                .setTitleRes(R.string.hint)
                                .setMessage(getString(R.string.alpha_egg_update_hint))
                                .setPositiveButton(R.string.got_it, (dialogInterface, i) -> {dialogInterface.dismiss();})
                                .show();

                    } else {
                        DialogUtil.showHintDialog(DeviceBindCodeActivity.this, apiRequest.retryCount);
                    }

                }
            }
        });
        AppManager.getInstance().getFamilyController().queryFamilyByDeviceId(apiRequest, boxSn);
    }

    /**
     * Responds to the base class's bind-ready callback by finishing the device bind activities
     * through ActivityStack.
     */
    @Override
    protected void onBindReady() {
        ActivityStack.finishDeviceBindActivities();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setContentView, because it picks between the v2 layout and the other
        // one.
        isCwDevice = getIntent().getBooleanExtra("INTENT_KEY_CW_DEVICE", false);

        setContentView(isCwDevice ? R.layout.activity_device_bind_code_v2 : R.layout.activity_device_bind_code);

        // initViews must run first, because onSkinChanged styles bindCodeInput and calls
        // updateNextButtonState, and both need the views that initViews finds.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        // Lifecycle logging under the bindFinish tag; no state changes.
        AppLog.debug("bindFinish", "DeviceBindCodeActivity onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        AppLog.debug("bindFinish", "DeviceBindCodeActivity onStop");

        super.onStop();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // The isCwDevice layout styles the intro and the input through builders. The other layout
        // styles the title, intro, hint and input one by one.
        if (isCwDevice) {
            TextView hintText = findViewById(R.id.tv_intro);
            ViewStyles.textBuilder(hintText)
                    .setTextColorByName("text_color_3");
            ViewStyles.textBuilder(bindCodeInput)
                    .setTextColorByName("text_color_3")
                    .setHintColor("text_color_5")
                    .setRoundedFillColor("color_8", R.dimen.size_22_dot_5);

        } else {
            TextView bindCodeTitle = findViewById(R.id.tv_title);
            ViewStyles.setTextColorStyle(bindCodeTitle, "text_color_3");

            TextView bindCodeHint = findViewById(R.id.tv_intro);
            ViewStyles.setTextColorStyle(bindCodeHint, "text_color_3");

            TextView bindCodeNotice = findViewById(R.id.tv_hint);
            ViewStyles.setTextColorStyle(bindCodeNotice, "text_color_5");

            ViewStyles.setEditTextStyle(bindCodeInput,
                    "text_color_3", "text_color_5", "color_8", R.dimen.size_20,
                    R.dimen.size_0, null);
        }
        // Run last so the Next button's colours follow both the current skin and whether the input
        // is empty.
        updateNextButtonState();
    }
}
