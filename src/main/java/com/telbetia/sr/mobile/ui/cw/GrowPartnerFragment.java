/*
 * Runs the companion home tab: it restyles its views by resource name, routes taps to schedule,
 * chat, eating, checklist and discovery screens, and fills a love-value and eating-habit card from
 * a network reply. onCreateView inflates the binding and wires the listeners. onViewCreated
 * applies the skin, starts observing the sub-user LiveData and sends the device-state and
 * heart-rank requests. Both requests are sent again on pull-to-refresh, on a device id change and
 * when the tab becomes visible while resumed, and the heart-rank request is also sent on every
 * resume. Request callbacks toggle the loading overlay and the refresh spinner, and on success
 * hand the reply to showGrowthStats; the binding is usable only from onCreateView until
 * onDestroyView nulls it.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.AuthenticatedRequest;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem2;
import com.telbetia.sr.mobile.controller.childwatch.DietRating;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.databinding.FragmentGrowPartnerBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.shining_points.ShiningPointsListActivity;
import com.telbetia.sr.mobile.ui.device.chat.DeviceChatActivity;
import com.telbetia.sr.mobile.ui.home.DiscoveryActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class GrowPartnerFragment extends HomeFragment {
    /**
     * Assigned in onCreateView and set back to null in onDestroyView; every method that reads it
     * assumes the view currently exists.
     */
    private FragmentGrowPartnerBinding binding;
    /**
     * Created lazily by filterDevices and reused after that, holding only the sub-user profiles
     * that pass its filter.
     */
    private ArrayList<UserProfile2> devices;

    public static GrowPartnerFragment newInstance() {
        return new GrowPartnerFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGrowPartnerBinding.inflate(inflater, container, false);
        // setupListeners reads binding, so it has to run after the inflate above.
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding releases the view hierarchy; code that runs after this point must
        // not touch binding.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onCreateView has already returned, so getView() is non-null and onSkinChanged gets past
        // its guard; styling is applied before super.onViewCreated runs.
        onSkinChanged();
        // The observer is tied to the view lifecycle owner, so it is removed when the view is
        // destroyed and registered again when the view is recreated.
        observeDevices();
        loadDeviceStatus();
        loadGrowthStats();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Growth stats reload on each resume; on first display this request goes out in addition
        // to the one already sent from onViewCreated.
        loadGrowthStats();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the page becomes visible while already resumed; a visibility hint that
        // arrives before resume is left to onViewCreated and onResume.
        if (isVisibleToUser && isResumed()) {
            loadDeviceStatus();
            loadGrowthStats();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skips all styling when there is no view, because binding is null before onCreateView and
        // after onDestroyView.
        if (getView() == null) {
            return;
        }

        // Views below are styled by resource name strings rather than by fixed ids, and calling
        // this method again applies every colour and image again.
        setLightStatusBar(true);

        // 刷新
        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout).applyColorScheme();

        // 全屏插图
        ViewStyles.imageBuilder(binding.ivPartnerBg)
                .loadImage("ic_cw_partner_bg");

        // 陪伴文字图标
        ViewStyles.imageBuilder(binding.titleImage)
                .loadImage("ic_cw_partner_title");

        // 顶部插图
        ViewStyles.imageBuilder(binding.ivCardTop)
                .setBackgroundByName("ic_cw_partner_card_top");

        ViewStyles.imageBuilder(binding.topBgImage)
                .loadImage("ic_cw_partner_bg_top");

        ViewStyles.textBuilder(binding.tvPartnerHeader)
                .setTextColorByName("text_color_3");

        // 白色背景
        ViewStyles.viewBuilder(binding.viewContentBg)
                .setBorderBackground(-1, R.dimen.size_16, false, true, true, true, R.dimen.size_0, 0);

        ViewStyles.imageBuilder(binding.ivTalkAvatar)
                .setBorder("color_2", R.dimen.size_2_dot_5);

        ViewStyles.textBuilder(binding.tvTalkTitle)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvTalkSubtitle)
                .setTextColorByName("text_color_5");

        ViewStyles.imageBuilder(binding.conversationImage)
                .loadImage("ic_cw_talk_history_bg");

        ViewStyles.textBuilder(binding.conversationText)
                .setTextColorByName("text_color_7")
                .setRightDrawable("ic_right_arrow_large_light", R.dimen.size_8, R.dimen.size_15, R.dimen.size_6)
                .setBackgroundByName("ic_cw_talk_history_btn");

        ViewStyles.imageBuilder(binding.ivWelcomeAvatar)
                .setBorder("color_2", R.dimen.size_2_dot_5);

        ViewStyles.textBuilder(binding.welcomeHomeText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.welcomeHomeDescText)
                .setTextColorByName("text_color_5");

        // 欢迎回家图标
        ViewStyles.imageBuilder(binding.welcomeHomeImage)
                .loadImage("ic_cw_welcome_home");

        ViewStyles.imageBuilder(binding.welcomeHomeArrowImage)
                .loadImage("ic_right_arrow_large");

        ViewStyles.viewGroupBuilder(binding.smartRemindLayout)
                .setRoundedColor(-1, R.dimen.size_16);

        ViewStyles.textBuilder(binding.remindTitleText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.moreTaskText)
                .setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_4);

        ViewStyles.textBuilder(binding.remindDescText)
                .setTextColorByName("text_color_10");

        // 起床图片
        ViewStyles.imageBuilder(binding.remindWakeUpImage)
                .setBackgroundByName("ic_cw_wake_up_bg");

        ViewStyles.textBuilder(binding.remindWakeUpText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.remindWakeUpDescText)
                .setTextColorByName("text_color_5");

        ViewStyles.imageBuilder(binding.remindTakeMedicationImage)
                .setBackgroundByName("ic_cw_medicine_bg");

        ViewStyles.textBuilder(binding.takeMedicationText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.takeMedicationDescText)
                .setTextColorByName("text_color_5");

        ViewStyles.viewGroupBuilder(binding.layoutHealthyEating)
                .setRoundedColor(-1, R.dimen.size_16);

        ViewStyles.textBuilder(binding.tvHealthyEatingTitle)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvHealthyEatingSubtitle)
                .setTextColorByName("text_color_10");

        // 爱的能量值图片
        ViewStyles.imageBuilder(binding.loveValueImage)
                .setBackgroundByName("ic_cw_love_value_bg");

        ViewStyles.textBuilder(binding.loveValueText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.rankText)
                .setTextColorByName("text_color_10");

        // 饮食习惯图片
        ViewStyles.imageBuilder(binding.habitFormationImage)
                .setBackgroundByName("ic_cw_habit_bg");

        ViewStyles.textBuilder(binding.adviseNotPickFoodText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.adviseNotPickFoodCountText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.refuseSnacksText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.refuseSnacksCountText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.unlockHealthyCombinationsText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.unlockHealthyCombinationsCountText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.habitDetailText)
                .setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_4);

        ViewStyles.viewGroupBuilder(binding.parentingAssistantLayout)
                .setRoundedColor(-1, R.dimen.size_16);

        ViewStyles.textBuilder(binding.parentingAssistantTitleText)
                .setTextColorByName("text_color_3");

        ViewStyles.viewGroupBuilder(binding.shiningPointsLayout)
                .apply();

        // 棒棒逸事图标
        ViewStyles.imageBuilder(binding.shiningPointsImage)
                .loadImage("ic_parenting_bright_spots");

        ViewStyles.textBuilder(binding.shiningPointsText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.shiningPointsDescText)
                .setTextColorByName("text_color_5");

        ViewStyles.viewGroupBuilder(binding.abilityChecklistLayout)
                .apply();

        // 能力评估图标
        ViewStyles.imageBuilder(binding.abilityChecklistImage)
                .loadImage("ic_parenting_capacity_assess");

        ViewStyles.textBuilder(binding.abilityChecklistText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.abilityChecklistTagText)
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_13", R.dimen.size_10);

        ViewStyles.textBuilder(binding.abilityChecklistDescText)
                .setTextColorByName("text_color_5");

        ViewStyles.viewGroupBuilder(binding.parentingMustDoListLayout)
                .apply();

        // 育儿清单图标
        ViewStyles.imageBuilder(binding.parentingMustDoListImage)
                .loadImage("ic_parenting_accompany_child");

        ViewStyles.textBuilder(binding.parentingMustDoListText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.parentingMustDoListTagText)
                .setTextColorByName("text_color_2")
                .setRoundedFillColor("color_13", R.dimen.size_10);

        ViewStyles.textBuilder(binding.parentingMustDoListDescText)
                .setTextColorByName("text_color_5");

        ViewStyles.viewGroupBuilder(binding.playContentLayout)
                .apply();

        // 发现热玩图标
        ViewStyles.imageBuilder(binding.playContentImage)
                .loadImage("ic_parenting_content_play");

        ViewStyles.textBuilder(binding.playContentText)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.playContentDescText)
                .setTextColorByName("text_color_5");
    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // A device id change sends both the device-state and the heart-rank request again.
        loadDeviceStatus();
        loadGrowthStats();
    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    /**
     * Changes to device info and to the configs need no work on this screen; only a device id
     * change triggers reloads.
     */
    @Override
    protected void onDeviceInfoChanged(Device device) {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    private void setupListeners() {
        // The refresh spinner starts just below the status bar plus a size_44 strip and can be
        // pulled 64dp further; with a 72px status bar and a 132px strip, for example, it starts at
        // 204px and ends at 204px plus 64dp.
        binding.swipeRefreshLayout.setProgressViewOffset(false, CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44),
                CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44) + CommonUtils.dp2px(binding.getRoot().getContext(), 64));
        // Pull-to-refresh reloads device status and growth stats; the spinner is turned off by
        // loadGrowthStats once its request finishes.
        binding.swipeRefreshLayout.setOnRefreshListener(this::reloadAll);
        binding.conversationText.setOnClickListener(this::openDeviceChat);
        // Three entry points open the schedule editor, each with a different preset schedule type:
        // 14 here, 1 and 7 below.
        binding.btnCreateSchedule.setOnClickListener(this::openScheduleEditor14);
        binding.moreTaskText.setOnClickListener(this::openMobileScheduleHome);
        binding.remindWakeUpImage.setOnClickListener(this::openScheduleEditor1);
        binding.remindTakeMedicationImage.setOnClickListener(this::openScheduleEditor7);
        binding.loveValueImage.setOnClickListener(this::openFeedingRecord);
        binding.habitFormationImage.setOnClickListener(this::openHealthyEatingHabits);
        binding.shiningPointsLayout.setOnClickListener(this::openShiningPoints);
        binding.abilityChecklistLayout.setOnClickListener(this::openCapacityAssessment);
        binding.parentingMustDoListLayout.setOnClickListener(this::openParentingChecklist);
        binding.playContentLayout.setOnClickListener(this::openDiscovery);
    }

    private void reloadAll() {
        loadDeviceStatus();
        loadGrowthStats();
    }

    private void openDeviceChat(View v) {
        Intent intent = new Intent(v.getContext(), DeviceChatActivity.class);
        intent.putExtra("INTENT_KEY_CW_DEVICE", true);
        startActivity(intent);
    }

    /**
     * A blank ScheduleItem2 carries only its schedule type and goes to the editor under the key
     * "parcelable" with a true "boolean" extra; the two sibling methods differ only in the type
     * value.
     */
    private void openScheduleEditor1(View v) {
        Intent intent = new Intent(v.getContext(), CreateOrEditMobileScheduleActivity.class);
        ScheduleItem2 info = new ScheduleItem2();
        info.setScheduleType(1);
        intent.putExtra("parcelable", info);
        intent.putExtra("boolean", true);
        startActivity(intent);
    }

    private void openScheduleEditor7(View v) {
        Intent intent = new Intent(v.getContext(), CreateOrEditMobileScheduleActivity.class);
        ScheduleItem2 info = new ScheduleItem2();
        info.setScheduleType(7);
        intent.putExtra("parcelable", info);
        intent.putExtra("boolean", true);
        startActivity(intent);
    }

    private void openScheduleEditor14(View v) {
        Intent intent = new Intent(v.getContext(), CreateOrEditMobileScheduleActivity.class);
        ScheduleItem2 info = new ScheduleItem2();
        info.setScheduleType(14);
        intent.putExtra("parcelable", info);
        intent.putExtra("boolean", true);
        startActivity(intent);
    }

    private void openMobileScheduleHome(View v) {
        Intent intent = new Intent(v.getContext(), MobileScheduleHomeActivity.class);
        startActivity(intent);
    }

    private void openFeedingRecord(View v) {
        Intent intent = new Intent(v.getContext(), FeedingRecordActivity.class);
        startActivity(intent);
    }

    private void openHealthyEatingHabits(View v) {
        Intent intent = new Intent(v.getContext(), HealthyEatingHabitsActivity.class);
        startActivity(intent);
    }

    private void openShiningPoints(View v) {
        Intent intent = new Intent(v.getContext(), ShiningPointsListActivity.class);
        startActivity(intent);
    }

    private void openCapacityAssessment(View v) {
        Intent intent = new Intent(v.getContext(), CapacityAssessmentActivity.class);
        startActivity(intent);
    }

    private void openParentingChecklist(View v) {
        Intent intent = new Intent(v.getContext(), ParentingChecklistActivity.class);
        startActivity(intent);
    }

    private void openDiscovery(View v) {
        Intent intent = new Intent(v.getContext(), DiscoveryActivity.class);
        startActivity(intent);
    }

    /**
     * Fills the stats card from a DietRating; after a failed request it is called with a default
     * DietRating, so the card shows those defaults instead of older numbers.
     */
    private void showGrowthStats(DietRating info) {
        binding.loveValueValueText.setText(info.getValue());
        // Values longer than 8 characters get the smaller size: "123456789" gets text_size_15 and
        // "12345" keeps text_size_24. Unit 0 means pixels, which matches the pixel value
        // getDimension returns.
        binding.loveValueValueText.setTextSize(0,
                getResources().getDimension(!TextUtils.isEmpty(info.getValue()) && info.getValue().length() > 8 ? R.dimen.text_size_15 : R.dimen.text_size_24));
        binding.rankText.setText(getString(R.string.national_ranking_is, info.getRank()));
        // The colour is resolved once and shared by all three count spans.
        final int color = getResources().getColor(R.color.blue_2fa6f2);

        SpannableString mealStr = new SpannableString(getString(R.string.x_space_times, info.getBiasFood()));
        // The bold and colour spans cover every character except the last, so the final character
        // of the formatted string keeps the plain style; the snack and pairing counts below use
        // the same pattern.
        mealStr.setSpan(new StyleSpan(Typeface.BOLD), 0, mealStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mealStr.setSpan(new ForegroundColorSpan(color), 0, mealStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.adviseNotPickFoodCountText.setText(mealStr);

        SpannableString complementaty = new SpannableString(getString(R.string.x_space_times, info.getSnack()));
        complementaty.setSpan(new StyleSpan(Typeface.BOLD), 0, complementaty.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        complementaty.setSpan(new ForegroundColorSpan(color), 0, complementaty.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.refuseSnacksCountText.setText(complementaty);

        SpannableString pairing = new SpannableString(getString(R.string.x_space_times, info.getHealthPairing()));
        pairing.setSpan(new StyleSpan(Typeface.BOLD), 0, pairing.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pairing.setSpan(new ForegroundColorSpan(color), 0, pairing.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.unlockHealthyCombinationsCountText.setText(pairing);
    }

    private void observeDevices() {
        AppManager.getInstance().getCwController().getSubUsersLiveData().observe(getViewLifecycleOwner(), devices -> {
            filterDevices(devices);
        });
    }

    /**
     * Clears and refills the same list, keeping only profiles whose user type is 2 and whose
     * create source is 1; an empty input leaves the list empty.
     */
    private void filterDevices(ArrayList<UserProfile2> devices) {
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        } else {
            this.devices.clear();
        }

        for (UserProfile2 profile : devices) {
            if (profile.getUserType() == 2 && profile.getCreateSource() == 1) {
                this.devices.add(profile);
            }
        }
    }

    private void loadDeviceStatus() {
        BaseApiRequest request = new BaseApiRequest();
        // Each time it runs, the task checks the request state: while Getting it shows the loading
        // overlay; otherwise it hides the overlay and, once the request is finished with a
        // non-zero retryCount, shows a hint dialog for that code.
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    hideLoading();
                    if (request.isFinished()) {
                        if (request.retryCount != 0) {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(request);
    }

    private void loadGrowthStats() {
        AuthenticatedRequest authRequest = new AuthenticatedRequest();
        // While Getting, the swipe spinner is shown. A finished request stops the spinner. With
        // retryCount 0 it then renders the DietRating stored in extras under RESP_MAP_KEY_OBJECT;
        // otherwise it renders a default DietRating and shows a hint dialog for the code. An
        // unfinished state other than Getting leaves the spinner as it is.
        authRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (authRequest.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else {
                    if (authRequest.isFinished()) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        if (authRequest.retryCount == 0) {
                            DietRating rating = (DietRating) authRequest.extras.get("RESP_MAP_KEY_OBJECT");
                            showGrowthStats(rating);
                        } else {
                            GrowPartnerFragment.this.showGrowthStats(new DietRating());
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), authRequest.retryCount);
                        }
                    }
                }
            }
        });
        // Unlike loadDeviceStatus, this request drives the swipe-refresh spinner rather than the
        // loading overlay.
        AppManager.getInstance().getCwController().requestHeartRank(authRequest);
    }
}
