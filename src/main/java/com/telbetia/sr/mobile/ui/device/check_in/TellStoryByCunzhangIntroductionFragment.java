/*
 * Shows the enrollment introduction for the story check-in task and a spoken task description. The
 * page reads an EnrollState from its arguments and shows one of several status images by comparing
 * the current time with the enrollment and task dates. onViewCreated styles the views, which also
 * runs updateTaskStatus and updatePlayButton, and registers a local receiver whose speech-player
 * broadcasts drive the play button icon. Tapping sign-up opens the enrollment agreement and sets
 * awaitingAgreementReturn, so later onResume calls reload the state and can show a success dialog.
 * Once the user is enrolled and the task has started, updateTaskStatus hands over to the parent's
 * weekly theme.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.check_in.EnrollState;
import com.telbetia.sr.mobile.controller.speech.SpeechPlayer;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.DiscoveryFragment;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

/**
 * 村长讲故事打卡介绍页面
 */
public class TellStoryByCunzhangIntroductionFragment extends BaseFragment
        implements DiscoveryFragment.Refreshable {

// ------------------------------------------------------------------------------------------ 静态常量

    private static final String enrollAgreementUrl = "https://checkin.example/villageHead_clockIn_enroll_story/index.html#/enrollAgreement";
    /**
     * Opened from the protocol text, which is only made visible and clickable when the user is
     * enrolled and the task has not yet started.
     */
    private static final String helpAndAgreementUrl = "https://checkin.example/villageHead_clockIn_enroll_story/index.html#/helpAndAgreement?tab=1";

    /**
     * newInstance stores the EnrollState under this key and onCreate reads it back, so both must
     * use the same key.
     */
    private static final String argEnrollStateKey = "arg_enroll_state";

// --------------------------------------------------------------------------------------- 成员变量

    // 报名状态信息
    private EnrollState enrollState;

    // 下拉刷新
    private SwipeRefreshLayout refreshLayout;

    // 内容滚动视图
    private NestedScrollView contentScrollView;

    // 任务介绍播放按钮
    private ImageView playButton;

    // 任务状态按钮
    private ImageView statusImage;

    // 用户协议文案
    private TextView protocolText;

    // 任务时间信息
    private TextView taskTimeText;

    // 当前播放的内容 TAG
    private String playerTag;

    // 当前播放状态
    private SpeechPlayer.PlayerState playerState;

    // 是否已打开报名协议，返回时需要刷新报名状态
    private boolean awaitingAgreementReturn = false;

    // 播放状态改变时更新播放按钮
    private final BroadcastReceiver speechStateReceiver = new BroadcastReceiver() {
        // Each broadcast overwrites the shared tag and state, so the button always reflects the
        // last player event, whatever content it was for.
        @Override
        public void onReceive(Context context, Intent intent) {
            playerTag = intent.getStringExtra("INTENT_KEY_SPEECH_PLAYER_TAG");
            // If the extra is missing this is null, which updatePlayButton treats like any
            // non-Started state and shows the play icon.
            playerState = (SpeechPlayer.PlayerState) intent.getSerializableExtra("INTENT_KEY_SPEECH_PLAYER_STATE");
            updatePlayButton();
        }
    };

// ------------------------------------------------------------------------------------------ 重写 Fragment 的函数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance always supplies this argument, and updateTaskStatus and loadTaskData
            // both read the resulting enrollState.
            enrollState = getArguments().getParcelable(argEnrollStateKey);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tell_story_by_cunzhang_introduction, container, false);
        // The view fields must be bound here, before onViewCreated, because onSkinChanged styles
        // them through these fields.
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Called here rather than in onCreateView because onSkinChanged reads getView(), which is
        // only set after onCreateView has returned.
        onSkinChanged();
        // Paired with unregisterSkinReceiver in onDestroyView. Despite its name, it subscribes to
        // speech-player broadcasts.
        registerSkinReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before clearViews nulls playButton, so no late broadcast can
        // reach updatePlayButton with a null button.
        unregisterSkinReceiver();
        // This stops the speech controller's current playback, whatever it is playing, not only
        // this page's introduction.
        stopIntroPlayback();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that becomes visible may auto-play the introduction, which happens at most once.
        // A page that becomes hidden stops any playback.
        if (isVisibleToUser) {
            playIntroductionOnce();
        } else {
            stopIntroPlayback();
        }
    }

// -------------------------------------------------------------------------------- 重写 BaseFragment 的函数
    @Override
    public void onResume() {
        super.onResume();
        // Only openEnrollAgreement sets this flag, and loadTaskData's non-dialog branch clears it.
        // While it is set, each resume reloads the state without a spinner and with refresh
        // enabled, so the success dialog can appear.
        if (awaitingAgreementReturn) {
            loadTaskData(false, true);
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        // Most styles below are applied to views found through the root view, so nothing can be
        // styled before the view exists or after it is destroyed.
        if (view == null) {
            return;
        }

        // 设置下拉刷新的样式
        ViewStyles.swipeRefreshBuilder(refreshLayout)
                .applyColorScheme();

        // 任务描述文字颜色
        ViewStyles
                .textBuilder((TextView) view.findViewById(R.id.tv_task_desc_content))
                .setTextColorByName("text_color_3");

        // 协议文字颜色及右侧箭头
        ViewStyles
                .textBuilder(protocolText)
                .setTextColorByName("text_color_2")
                .setRightDrawable("ic_right_arrow_color", R.dimen.size_6, R.dimen.size_10, R.dimen.size_4);

        // 介绍内容
        ViewStyles
                .textBuilder((TextView) view.findViewById(R.id.tv_introduction_content))
                .setTextColorByName("text_color_3");

        // 活动时间
        ViewStyles
                .textBuilder((TextView) view.findViewById(R.id.tv_task_time))
                .setTextColorByName("text_color_3");

        // 打卡要求
        ViewStyles
                .textBuilder((TextView) view.findViewById(R.id.tv_task_require))
                .setTextColorByName("text_color_3");

        // 活动规则
        ViewStyles
                .textBuilder((TextView) view.findViewById(R.id.tv_task_rule_0))
                .setTextColorByName("text_color_3");
        ViewStyles
                .textBuilder((TextView) view.findViewById(R.id.tv_task_rule_1))
                .setTextColorByName("text_color_3");

        ViewStyles
                .textBuilder((TextView) view.findViewById(R.id.tv_task_rule_1))
                .setTextColorByName("text_color_3");

        // 奖励字典
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_award_dictionary))
                .setTextColorByName("text_color_3");

        // 特殊奖励
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_award_special))
                .setTextColorByName("text_color_3");

        // Each special-award label gets a rounded background with a fixed parsed color and a
        // size_9 radius. Its two texts take skin colors by name, so only those texts follow skin
        // changes.
        ViewStyles.viewBuilder(view.findViewById(R.id.tv_special_award_0))
                .setRoundedColor(Color.parseColor("#f8592e"), R.dimen.size_9);
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_special_award_0_content))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_special_award_0_num))
                .setTextColorByName("text_color_10");

        ViewStyles.viewBuilder(view.findViewById(R.id.tv_special_award_1))
                .setRoundedColor(Color.parseColor("#f8592e"), R.dimen.size_9);
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_special_award_1_content))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_special_award_1_num))
                .setTextColorByName("text_color_10");

        ViewStyles.viewBuilder(view.findViewById(R.id.tv_special_award_2))
                .setRoundedColor(Color.parseColor("#f8592e"), R.dimen.size_9);
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_special_award_2_content))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_special_award_2_num))
                .setTextColorByName("text_color_10");

        ViewStyles.viewBuilder(view.findViewById(R.id.tv_special_award_3))
                .setRoundedColor(Color.parseColor("#f8592e"), R.dimen.size_9);
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_special_award_3_content))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_special_award_3_num))
                .setTextColorByName("text_color_10");

        // 设置报名状态
        updateTaskStatus();

        // 设置播放按钮
        updatePlayButton();
    }

//--------------------------------------------------------------------------------------- 实现 Refreshable 接口
    @Override
    public void refresh() {
        // The null check covers refresh being called while no view exists, after onDestroyView has
        // cleared the field.
        if (contentScrollView != null) {
            contentScrollView.scrollTo(0, 0);
        }
    }

// ------------------------------------------------------------------------------------------ 公共函数
    public static TellStoryByCunzhangIntroductionFragment newInstance(EnrollState taskInfo) {
        // Passing the state through arguments lets onCreate read it back whenever the fragment is
        // created.
        TellStoryByCunzhangIntroductionFragment fragment = new TellStoryByCunzhangIntroductionFragment();
        Bundle args = new Bundle();
        args.putParcelable(argEnrollStateKey, taskInfo);
        fragment.setArguments(args);
        return fragment;
    }

// ------------------------------------------------------------------------------------------ 内部函数
    /**
     * 注册监听播放状态改变的广播
     */
    private void registerSkinReceiver() {
        // Registration goes through the application context's LocalBroadcastManager, so only
        // in-process broadcasts with this action reach the receiver.
        LocalBroadcastManager
                .getInstance(AppManager.getInstance().getContext())
                .registerReceiver(speechStateReceiver,
                        new IntentFilter("BROADCAST_ACTION_SPEECH_PLAYER"));
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager
                .getInstance(AppManager.getInstance().getContext())
                .unregisterReceiver(speechStateReceiver);
    }

    private void notifyParentFinished() {
        // If the parent is some other type, nothing happens and the status area keeps whatever
        // updateTaskStatus last drew.
        if (getParentFragment() instanceof TellStoryByCunzhangContentFragment) {
            ((TellStoryByCunzhangContentFragment) getParentFragment()).showWeeklyTheme();
        }
    }

    /**
     * The lint suppression covers the touch listener set on the inner ScrollView, which never
     * calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View view) {
        // 下拉刷新布局
        refreshLayout = view.findViewById(R.id.srl_content);

        // 内容滚动控件的根布局
        contentScrollView = view.findViewById(R.id.nsv_content);

        // 播放按钮
        playButton = view.findViewById(R.id.iv_task_desc_play);

        // 打卡状态按钮
        statusImage = view.findViewById(R.id.iv_task_status);

        // 用户协议
        protocolText = view.findViewById(R.id.tv_user_protocol);

        // 时间文案
        taskTimeText = view.findViewById(R.id.tv_task_time);

        // 下拉刷新
        refreshLayout.setOnRefreshListener(this::refreshData);

        // 点击播放按钮
        playButton.setOnClickListener(TellStoryByCunzhangIntroductionFragment::playTaskDescription);

        // Nested scrolling is disabled on the inner text ScrollView, and its touch listener asks
        // the parent not to intercept. Drags inside the text then scroll the text, not the outer
        // NestedScrollView or the pull-to-refresh.
        ScrollView textScrollView = view.findViewById(R.id.scroll_task_content);
        textScrollView.setNestedScrollingEnabled(false);
        textScrollView.setOnTouchListener(TellStoryByCunzhangIntroductionFragment::onScrollTouch);
    }

    /**
     * Uses showLoading=true and refresh=false: the spinner is shown, but no success dialog can
     * appear and awaitingAgreementReturn is left untouched.
     */
    private void refreshData() {
        // 下拉刷新任务信息
        loadTaskData(true, false);
    }

    /**
     * 播放任务介绍
     */
    private static void playTaskDescription(View view) {
        // The same description string is passed as both text arguments. updatePlayButton shows the
        // stop icon only when a broadcast's tag equals this same text.
        String taskDesc = view.getContext().getString(R.string.cunzhang_check_in_task_desc);
        AppManager.getInstance().getSpeechController().playAudio("xiaoyan", taskDesc, taskDesc);
    }

    private static boolean onScrollTouch(View view, MotionEvent e) {
        // ScrollView 嵌套 ScrollView 的情况，需要动态地Request 失效
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false lets the ScrollView still receive and handle the touch itself. The
        // listener only changes how the parent intercepts it.
        return false;
    }

    /**
     * 打开用户报名协议
     */
    private void openEnrollAgreement(View view) {
        // The flag is set before the activity starts, so the onResume that follows the user's
        // return reloads the enrollment state.
        awaitingAgreementReturn = true;
        Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
        intent.putExtra("url", enrollAgreementUrl);
        view.getContext().startActivity(intent);
    }

    /**
     * 打开用户协议
     */
    private static void openHelpAndAgreement(View view) {
        // Static because it needs no fragment state. It is used as the protocol text's click
        // handler.
        Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
        intent.putExtra("url", helpAndAgreementUrl);
        view.getContext().startActivity(intent);
    }


    private void playIntroductionOnce() {
        // setUserVisibleHint can be called before the fragment is attached, when there is no
        // context to read the string from.
        if (getContext() == null) {
            return;
        }
        boolean hasPlayedIntro = PreferenceUtils
                .getBoolean("APP_SP_KEY_APP_LAST_HAS_PLAY_CZ_CHECK_IN_INTRODUCTION", false);
        if (!hasPlayedIntro) {
            // The flag is written before playback starts, so the introduction auto-plays at most
            // once for this preference key, even if playback is stopped at once. The play button
            // can still play it manually at any time.
            PreferenceUtils.putBoolean("APP_SP_KEY_APP_LAST_HAS_PLAY_CZ_CHECK_IN_INTRODUCTION", true);
            String taskDesc = getContext().getString(R.string.cunzhang_check_in_task_desc);
            AppManager.getInstance()
                    .getSpeechController()
                    .playAudio("xiaoyan", taskDesc, taskDesc);
        }
    }

    /**
     * The cases are checked in this order. Before enrollment opens, the user sees a disabled
     * not-started image. An unenrolled user after enrollment closes sees a disabled closed image;
     * one inside the window gets a clickable sign-up image. An enrolled user before the task
     * starts sees the success image and the protocol link. An enrolled user at or after the start
     * goes to the parent. Example: enrollment runs day 1–5 and the task starts day 8. An
     * unenrolled user on day 3 gets the clickable image; an enrolled one on day 6 sees success; on
     * day 9 the parent takes over.
     */
    private void updateTaskStatus() {
        long currentTime = System.currentTimeMillis();
        if (currentTime < DateUtils.parseDate(enrollState.getEnrollStartTime()).getTime()) {
            // 如果当前时间在报名前
            statusImage.setImageResource(R.drawable.common_ic_clock_in_sign_up_not_started);
            // Disabling the image also stops clicks from any listener left by an earlier call on
            // the sign-up branch.
            statusImage.setEnabled(false);
            protocolText.setVisibility(View.GONE);
        } else if (!enrollState.isEnrolled()) {
            // 如果没有报名
            if (currentTime > DateUtils.parseDate(enrollState.getEnrollEndTime()).getTime()) {
                // 如果已经过了报名时间
                statusImage.setImageResource(R.drawable.common_ic_clock_in_sign_up_not_finish);
                statusImage.setEnabled(false);
            } else {
                // 没有过报名时间，可以正常报名
                statusImage.setImageResource(R.drawable.common_ic_clock_in_sign_up);
                statusImage.setEnabled(true);
                // This is the only branch that attaches the sign-up click handler, so only users
                // inside the enrollment window can open the agreement.
                statusImage.setOnClickListener(this::openEnrollAgreement);
            }
            protocolText.setVisibility(View.GONE);
        } else if (enrollState.isEnrolled()) {
            // 已经报名了
            if (currentTime < DateUtils.parseDate(enrollState.getTaskStartTime()).getTime()) {
                // 还没开始活动
                statusImage.setImageResource(R.drawable.common_ic_clock_in_sign_up_success);
                statusImage.setEnabled(false);
                // The protocol text is hidden on every other branch, so the help link appears only
                // to enrolled users waiting for the task to start.
                protocolText.setVisibility(View.VISIBLE);
                protocolText.setOnClickListener(TellStoryByCunzhangIntroductionFragment::openHelpAndAgreement);
            } else {
                // 活动已开始，交给父页面处理
                notifyParentFinished();
                // Returning here skips the date text, because the parent replaces this page with
                // the weekly theme.
                return;
            }
        }

        // 设置开始结束时间
        String signUpStartTime = DateUtils.format(
                DateUtils.parseDate(enrollState.getEnrollStartTime()), "yyyy年MM月dd日");
        // All four dates use the same pattern and fill the resource's placeholders in this order:
        // enroll start, enroll end, task start, task end.
        String signUpEndTime = DateUtils.format(
                DateUtils.parseDate(enrollState.getEnrollEndTime()), "yyyy年MM月dd日");
        String taskStartTime = DateUtils.format(
                DateUtils.parseDate(enrollState.getTaskStartTime()), "yyyy年MM月dd日");
        String taskEndTime = DateUtils.format(
                DateUtils.parseDate(enrollState.getTaskEndTime()), "yyyy年MM月dd日");
        taskTimeText.setText(getString(R.string.cunzhang_check_in_task_time,
                signUpStartTime, signUpEndTime, taskStartTime, taskEndTime));
    }

    /**
     * 更新任务介绍的播放按钮，
     * <ul>
     *   <li/>如果播放的是任务介绍，且正在播放，修改播放按钮为停止
     *   <li/>否则更新播放按钮为开始
     * </ul>
     */
    private void updatePlayButton() {
        // This is also reached from the broadcast receiver, which may fire while the fragment has
        // no context.
        if (getContext() == null) {
            return;
        }
        // The stop icon appears only when the player is Started and its tag equals the task
        // description text. Any other content, or a paused or stopped state, shows the play icon.
        if (CommonUtils.isEqualSafe(getContext().getString(R.string.cunzhang_check_in_task_desc), playerTag)
                && playerState == SpeechPlayer.PlayerState.Started) {
            playButton.setImageResource(R.drawable.common_ic_clock_in_stop);
        } else {
            playButton.setImageResource(R.drawable.common_ic_clock_in_play);
        }
    }

    /**
     * 加载任务信息
     */
    private void loadTaskData(boolean showLoading, boolean refresh) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // doWork checks both the Getting state and isFinished, so one callback runs the spinner on
        // and off around the same request.
        apiRequest.bindToFragment(TellStoryByCunzhangIntroductionFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    // 如果正在读取信息
                    if (showLoading) {
                        refreshLayout.setRefreshing(true);
                    }
                } else if (apiRequest.isFinished()) {
                    // 如果读取信息结束
                    if (showLoading) {
                        refreshLayout.setRefreshing(false);
                    }
                    // The response is applied only when retryCount is 0. Otherwise the previous
                    // enrollState and status view are kept.
                    if (apiRequest.retryCount == 0) {
                        // The old flag is captured before enrollState is replaced, so a change
                        // from not enrolled to enrolled can be detected below.
                        boolean isEnrolledOld = enrollState.isEnrolled();

                        // 当前用户是否已经报名
                        enrollState = (EnrollState) apiRequest.extras.get("RESP_MAP_KEY_OBJECT");
                        if (refresh) {
                            // The success dialog shows only on a refresh load where the user went
                            // from not enrolled to enrolled. For example, false before and true
                            // after shows the dialog with the formatted task start date.
                            if (!isEnrolledOld && enrollState.isEnrolled()) {
                                // 弹出打卡提示
                                new CunzhangCheckInDialog.Builder(getContext())
                                        .setStyle(CunzhangCheckInDialog.Style.EnrollSuccess)
                                        .setMessage(getString(R.string.cunzhang_check_in_task_start_time_is,
                                                DateUtils.format(
                                                        DateUtils.parseDate(enrollState.getTaskStartTime()), "yyyy年MM月dd日")))
                                        .setConfirm(getString(R.string.i_got_it), (dialog, which) -> dialog.dismiss())
                                        .show();
                            } else {
                                // Reached on a refresh load that brings no new enrollment; this is
                                // the only place the agreement-return flag is cleared.
                                awaitingAgreementReturn = false;
                            }
                        }
                        // The status is redrawn after every accepted response. This can hand the
                        // page to the parent if the task has already started.
                        updateTaskStatus();
                    }
                }
            }
        });
        // The request is sent only after bindToFragment has attached its PendingTask, so the
        // callback is in place when state changes arrive.
        AppManager.getInstance().getDeviceController().requestEnrollState(apiRequest);
    }

    private void stopIntroPlayback() {
        // This stops the speech controller's current playback as a whole.
        AppManager.getInstance().getSpeechController().stopPlayback();
    }

    private void clearViews() {
        // The view references are dropped because the fragment instance can outlive its view, for
        // example while it sits in a pager.
        refreshLayout = null;
        contentScrollView = null;
        playButton = null;
        statusImage = null;
        protocolText = null;
        taskTimeText = null;
    }
}
