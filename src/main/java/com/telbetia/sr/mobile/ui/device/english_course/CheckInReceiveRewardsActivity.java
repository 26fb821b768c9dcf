/*
 * Shows the reward for a check-in task and the receiver's delivery contact, and submits the claim.
 * The launching intent must carry a task id and a CourseReward. The screen then fetches the saved
 * contact through the device state controller and shows either a prompt or the filled contact
 * card. It keeps the confirm button enabled only while a contact with a name exists. Tapping the
 * prompt or the modify link opens CheckInReceiverContactActivity, whose returned ReceiverInfo
 * replaces the current one, and confirming sends receiveUserPrize with the task id and finishes
 * with RESULT_OK on success.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.CourseReward;
import com.telbetia.sr.mobile.controller.device.english_course.ReceiverInfo;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class CheckInReceiveRewardsActivity extends BaseActivity {

    /**
     * Request code for CheckInReceiverContactActivity; onActivityResult only reads a returned
     * contact when the code matches this value.
     */
    private static final int REQUEST_CODE_CONTACT = 100;

    private TextView taskNameView;
    private TextView levelNameView;
    private TextView noContactView;
    private ConstraintLayout contactLayout;
    private TextView modifyView;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private TextView confirmView;

    /**
     * Task id sent to receiveUserPrize; -1 means the intent lacked it, and onCreate then closes
     * the screen.
     */
    private int taskId;
    /**
     * Contact shown on the card; it stays null until loadContactInfo succeeds or the contact
     * editor returns one, and while null confirm stays disabled.
     */
    private ReceiverInfo contactInfo;
    private CourseReward checkInTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_receive_rewards);
        // Both extras are required. -1 is the default when the id is absent, and either missing
        // value ends the activity before any view is bound, so later methods can assume
        // checkInTask is non-null.
        taskId = getIntent().getIntExtra("INTENT_KEY_CHECK_IN_TASK_ID", -1);
        checkInTask = getIntent().getParcelableExtra("parcelable");
        if (checkInTask == null || taskId == -1) {
            finish();
            return;
        }
        // Views must be bound before onSkinChanged, which styles them. At this point contactInfo
        // is still null, so the skin pass renders confirm disabled until the load finishes.
        initViews();
        loadContactInfo();
        onSkinChanged();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.receive_rewards);
        taskNameView = findViewById(R.id.tv_task_name);
        levelNameView = findViewById(R.id.tv_level_name);
        noContactView = findViewById(R.id.tv_no_contact);
        contactLayout = findViewById(R.id.cl_contact);
        modifyView = findViewById(R.id.tv_modify);
        receiverNameView = findViewById(R.id.tv_receiver_name);
        receiverPhoneView = findViewById(R.id.tv_receiver_phone);
        receiverAddressView = findViewById(R.id.tv_receiver_address);
        confirmView = findViewById(R.id.tv_confirm);

        noContactView.setOnClickListener(this::openContactEditor);
        modifyView.setOnClickListener(this::openContactEditorWithData);
        confirmView.setOnClickListener(this::onConfirmClick);

        //奖励信息
        if (TextUtils.isEmpty(checkInTask.getBookName())) {
            // With no book name, the task name takes the main line and the level line is hidden.
            // With a book name, the book goes on the main line in 《》 brackets and the task name
            // moves to the level line, e.g. book "ABC" shows as 《ABC》.
            taskNameView.setText(checkInTask.getTaskName());
            levelNameView.setVisibility(View.GONE);
        } else {
            levelNameView.setText(checkInTask.getTaskName());
            taskNameView.setText(String.format("《%s》", checkInTask.getBookName()));
            levelNameView.setVisibility(View.VISIBLE);
        }
    }

    //open the contact info activity
    private void openContactEditor(View v) {
        Intent intent = new Intent(v.getContext(), CheckInReceiverContactActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CONTACT);
    }

    //open the contact info activity with the current data
    private void openContactEditorWithData(View v) {
        Intent intent = new Intent(v.getContext(), CheckInReceiverContactActivity.class);
        // Passes the current contact, possibly null, under the same "parcelable" key the editor
        // reads to pre-fill its form.
        intent.putExtra("parcelable", contactInfo);
        startActivityForResult(intent, REQUEST_CODE_CONTACT);
    }

    //Confirm rewards
    private void onConfirmClick(View v) {
        submitReceive();
    }

    private void refreshContactView() {
        // A contact counts as present only if it has a non-empty name; otherwise the prompt
        // replaces the card and confirm is disabled.
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.getName())) {
            noContactView.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.GONE);
            setConfirmEnabled(false);
        } else {
            noContactView.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);
            receiverNameView.setText(contactInfo.getName());
            receiverPhoneView.setText(contactInfo.getPhone());
            // Region and detail address are joined with no separator, e.g. region "AB" and address
            // "CD" show as "ABCD".
            receiverAddressView.setText(String.format("%s%s", contactInfo.getRegion(), contactInfo.getAddress()));
            setConfirmEnabled(true);
        }
    }

    /**
     * Switches confirm between a gradient fill when enabled and a plain rounded fill when
     * disabled. It also toggles enabled and clickable so the disabled style does not respond to
     * taps.
     */
    private void setConfirmEnabled(boolean enable) {
        if (enable) {
            ViewStyles.textBuilder(confirmView)
                    .setTextColorByName("text_color_7")
                    .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5);
            confirmView.setEnabled(true);
            confirmView.setClickable(true);
        } else {
            ViewStyles.textBuilder(confirmView)
                    .setTextColorByName("text_color_7")
                    .setRoundedFillColor("color_20", R.dimen.size_22_dot_5);
            confirmView.setEnabled(false);
            confirmView.setClickable(false);
        }
    }

    /**
     * Get the contact information of the prize receipt
     */
    private void loadContactInfo() {
        final GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The callback runs on each request state change; while the request is in progress
                // it shows the loading indicator and waits for a later call.
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (growthRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of zero is treated as success, and the contact is read from the
                    // response extras. On failure contactInfo keeps its prior value, and the view
                    // is refreshed either way.
                    if (growthRequest.retryCount == 0) {
                        contactInfo = (ReceiverInfo) growthRequest.extras.get("RESP_MAP_KEY_OBJECT");
                    }
                    refreshContactView();
                }
            }
        });
        AppManager.getInstance().getDeviceStateController()
                .getUserMessage(growthRequest);
    }

    //Receive the check-in task rewards
    private void submitReceive() {
        final GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (growthRequest.isFinished()) {
                    hideLoading();
                    // Success returns RESULT_OK to the caller and closes. Any nonzero retryCount
                    // is handed to the hint dialog, and the screen stays open so the user can
                    // confirm again.
                    if (growthRequest.retryCount == 0) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        DialogUtil.showHintDialog(CheckInReceiveRewardsActivity.this, growthRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController()
                .receiveUserPrize(growthRequest, taskId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTACT) {
            if (resultCode == RESULT_OK) {
                // Cancelled results, missing data or a missing contact leave the current contact
                // untouched.
                if (data == null) return;
                ReceiverInfo contactInfo = data.getParcelableExtra("parcelable");
                if (contactInfo == null) return;
                CheckInReceiveRewardsActivity.this.contactInfo = contactInfo;
                refreshContactView();
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        //task title
        ViewStyles.textBuilder(taskNameView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(levelNameView).setTextColorByName("text_color_3");
        //task info
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_study_task_reward)).setTextColorByName("text_color_5");
        //no contact
        ViewStyles.textBuilder(noContactView).setTextColorByName("text_color_2")
                .setRoundedFillColor("color_8", R.dimen.size_8);
        //contact info
        ViewStyles.viewGroupBuilder(contactLayout)
                .setRoundedFillColor("color_8", R.dimen.size_8);
        ViewStyles.textBuilder((TextView) findViewById(R.id.tv_receive_address)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(modifyView).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(receiverNameView).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(receiverPhoneView).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(receiverAddressView).setTextColorByName("text_color_10");
        // Recomputed here because a skin change restyles views and the button's fill must match
        // the current contact state. It uses the same name test as refreshContactView.
        setConfirmEnabled(contactInfo != null && !TextUtils.isEmpty(contactInfo.getName()));
    }
}
