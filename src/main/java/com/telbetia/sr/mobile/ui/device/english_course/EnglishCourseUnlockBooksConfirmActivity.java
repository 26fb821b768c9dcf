/*
 * Confirms an unlock code for picture book content. The screen shows a banner, three fixed rows, a
 * notes box and a confirm button; the rows cover the content, the device name and the device bind
 * code. readIntent takes the code from the intent. Tapping confirm sends the code through the
 * device state controller's useAuthCode, using a GrowthPlanRequest whose bound task reacts to the
 * request state. On success the screen switches to the success banner and hides the notes and the
 * button. It also sets unlocked, so that back then reports RESULT_OK, broadcasts
 * BROADCAST_ACTION_BOOK_COURSE_UNLOCKED and closes the English course activities; the 30006 result
 * leaves the same way after its dialog.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class EnglishCourseUnlockBooksConfirmActivity extends BaseActivity
{
    private String unlockCode;
    /**
     * Set only after a successful request; it changes what onBackPressed does.
     */
    private boolean unlocked;

    private ImageView bannerView;

    private UnlockGuideAdapter guideAdapter;

    private ViewGroup attentionLayout;
    private TextView attentionTitleView;
    private TextView attentionDetail1View;
    private TextView attentionDetail2View;

    private TextView confirmView;

    private void readIntent()
    {
        // A missing or empty code closes the screen. finish only schedules the close, so onCreate
        // still goes on to build the views.
        unlockCode = getIntent().getStringExtra("INTENT_KEY_STRING");

        if (TextUtils.isEmpty(unlockCode))
        {
            finish();
        }
    }

    private void initViews()
    {
        setToolbarTitleRes(R.string.unlock_read_picture_books);

        bannerView = findViewById(R.id.iv_banner);

        RecyclerView contentView = findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(this));
        guideAdapter = new UnlockGuideAdapter();
        contentView.setAdapter(guideAdapter);

        attentionLayout = findViewById(R.id.vg_attention);
        attentionTitleView = findViewById(R.id.tv_attention);
        attentionDetail1View = findViewById(R.id.tv_attention_detail_1);
        attentionDetail2View = findViewById(R.id.tv_attention_detail_2);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> onConfirmClicked(v));
    }

    private void onConfirmClicked(View view)
    {
        requestUnlock();
    }

    /**
     * Each confirm tap creates a new request. The task is bound to it before useAuthCode sends the
     * code.
     */
    private void requestUnlock()
    {
        final GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask()
        {
            @Override
            public void doWork()
            {
                // While the request is in the Getting state, only the loading indicator is shown.
                // Any other unfinished state returns without doing anything.
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting)
                {
                    EnglishCourseUnlockBooksConfirmActivity.this.showLoading();
                    return;
                }

                if (growthPlanRequest.isFinished() == false)
                {
                    return;
                }

                //stop progress
                EnglishCourseUnlockBooksConfirmActivity.this.hideLoading();

                // The value of retryCount picks the outcome: zero takes the success branch, 30001,
                // 30003, 30004 and 30006 get their own messages, and any other value goes to the
                // generic hint dialog.
                if (growthPlanRequest.retryCount == 0)
                {//success
                    // Recorded so that back navigation reports the unlock; the screen itself stays
                    // open showing the success state.
                    unlocked = true;

                    bannerView.setImageResource(R.drawable.common_ic_english_activate_success_bg);
                    attentionLayout.setVisibility(View.GONE);
                    confirmView.setVisibility(View.GONE);
                }
                else if (growthPlanRequest.retryCount == 30001)
                {
                    DialogUtil.showTextDialog(EnglishCourseUnlockBooksConfirmActivity.this,
                            growthPlanRequest.retryCount, getString(R.string.unlock_code_already_used));
                }
                else if (growthPlanRequest.retryCount == 30003
                        || growthPlanRequest.retryCount == 30004)
                {
                    DialogUtil.showTextDialog(EnglishCourseUnlockBooksConfirmActivity.this,
                            growthPlanRequest.retryCount, getString(R.string.plz_scan_correct_qrcode));
                }
                else if (growthPlanRequest.retryCount == 30006)
                {
                    // For 30006, the dialog's button performs the same exit as onBackPressed after
                    // a success: RESULT_OK, the broadcast, then closing the English course
                    // activities.
                    new ConfirmDialog.ConfirmDialogBuilder(EnglishCourseUnlockBooksConfirmActivity.this)
                            .setTitleRes(R.string.hint)
                            .setMessage(getString(R.string.device_already_unlocked))
                            .setPositiveButton(R.string.got_it,
                                    (dialog, which) ->
                                    {
                                        setResult(Activity.RESULT_OK);
                                        LocalBroadcastManager.getInstance(EnglishCourseUnlockBooksConfirmActivity.this)
                                                .sendBroadcast(new Intent("BROADCAST_ACTION_BOOK_COURSE_UNLOCKED"));
                                        ActivityStack.finishEnglishCourseActivities();
                                    }).show();
                }
                else
                {
                    DialogUtil.showHintDialog(EnglishCourseUnlockBooksConfirmActivity.this,
                            growthPlanRequest.retryCount);
                }
            }
        });
        AppManager.getInstance().getDeviceStateController()
                .useAuthCode(growthPlanRequest, unlockCode);
    }

    /**
     * A fixed three-row list with no backing data. Each row's text is chosen by position, so
     * getItemCount and the switch must stay in step.
     */
    private static class UnlockGuideAdapter extends RecyclerView.Adapter<UnlockGuideAdapter.UnlockGuideViewHolder>
    {
        @NonNull
        @Override
        public UnlockGuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new UnlockGuideViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull UnlockGuideViewHolder holder, int position)
        {
            // Skin colors are reapplied on every bind, so the activity's onSkinChanged only has to
            // call notifyDataSetChanged.
            holder.updateSkin();

            switch (position)
            {
                case 0:
                    holder.titleView.setText(R.string.unlock_content);
                    holder.contentView.setText(R.string.unlock_content_message);
                    break;
                case 1:
                    holder.titleView.setText(R.string.unlock_device);
                    // Row 1 shows the display name of the device type taken from the current
                    // device id; row 2 shows the id itself.
                    String deviceType = DeviceController.extractDeviceType(
                            AppManager.getInstance().getDeviceController().getCurrentDeviceId());
                    holder.contentView.setText(AppManager.getInstance().getDeviceController()
                            .getDisplayName(deviceType));
                    break;
                case 2:
                    holder.titleView.setText(R.string.device_bind_code);
                    holder.contentView.setText(AppManager.getInstance()
                            .getDeviceController().getCurrentDeviceId());
                    break;
            }
        }

        @Override
        public int getItemCount()
        {
            return 3;
        }

        /**
         * Holds the title and content views; onSkinChanged colors them with text_color_3 and
         * text_color_5.
         */
        private static class UnlockGuideViewHolder extends RecyclerViewSkinViewHolder
        {
            private final TextView titleView;
            private final TextView contentView;

            public UnlockGuideViewHolder(@NonNull ViewGroup parent)
            {
                super(parent, R.layout.item_english_course_unlock_books_content);

                titleView = itemView.findViewById(R.id.tv_item_title);
                contentView = itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void onSkinChanged(Context context)
            {
                ViewStyles.textBuilder(titleView)
                        .setTextColorByName("text_color_3");
                ViewStyles.textBuilder(contentView)
                        .setTextColorByName("text_color_5");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_english_course_unlock_books_confirm);

        readIntent();

        // initViews runs before onSkinChanged because the styling uses the fields it assigns.
        initViews();

        onSkinChanged();
    }

    @Override
    protected void onSkinChanged()
    {
        super.onSkinChanged();

        ViewStyles.viewGroupBuilder(attentionLayout)
                .setRoundedFillColor("color_4", R.dimen.size_8);
        ViewStyles.textBuilder(attentionTitleView)
                .setTextColorByName("text_color_5");
        ViewStyles.textBuilder(attentionDetail1View)
                .setTextColorByName("text_color_5");
        ViewStyles.textBuilder(attentionDetail2View)
                .setTextColorByName("text_color_5");

        ViewStyles.textBuilder(confirmView)
                .setTextColorByName("text_color_7")
                .setStateBackground("color_6", "color_7", R.dimen.size_23);

        // Rebinding the rows applies the new skin to them through updateSkin in onBindViewHolder.
        guideAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed()
    {
        // After a successful unlock, back sets RESULT_OK, announces the unlock by local broadcast
        // and calls ActivityStack.finishEnglishCourseActivities instead of the default back
        // handling.
        if (unlocked)
        {
            setResult(Activity.RESULT_OK);
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("BROADCAST_ACTION_BOOK_COURSE_UNLOCKED"));
            ActivityStack.finishEnglishCourseActivities();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
