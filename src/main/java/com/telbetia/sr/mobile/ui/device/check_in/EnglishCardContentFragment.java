/*
 * Shows two enrollment cards, one fed by line id 6 (the letter fields) and one by line id 7 (the
 * phonetics fields), and keeps their status labels and tap targets in step with server state. Once
 * the view exists, onViewCreated applies skin styles and then fetchCardInfo requests each line's
 * EnrollState through the device controller. Each response callback stores the state in letterInfo
 * or phoneticsInfo and redraws only that card. The card compares the current time with the enroll
 * and task windows, picks a label and style, and installs a click handler. That handler opens
 * EnglishCardContainerActivity with the line id, a display code and the state. Pull-to-refresh,
 * refresh() and becoming visible while resumed all repeat the fetch, and onDestroyView drops the
 * view references but keeps the two states.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.check_in.EnrollState;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.ReadPictureBookFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

/**
 * 英语卡内容界面
 */

public class EnglishCardContentFragment extends BaseFragment
    implements ReadPictureBookFragment.Refreshable, ReadPictureBookFragment.DarkStatusProvider {

    /**
     * Pulling this layout calls refresh(), which stops the spinner at once rather than when data
     * arrives.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Target of scrollToTop; set only while the view exists.
     */
    private NestedScrollView scrollView;

    /**
     * Enroll state for line id 6. It stays null until the first successful fetch and is reset to
     * null when a fetch fails; null renders the card disabled with its status label hidden.
     */
    private EnrollState letterInfo;
    private TextView letterStatusText;
    private ImageView letterTaskImage;

    /**
     * Enroll state for line id 7, with the same null meaning as letterInfo.
     */
    private EnrollState phoneticsInfo;
    private TextView phoneticsStatusText;
    private ImageView phoneticsTaskImage;


    /**
     * 创建英语卡内容界面实例
     *
     * @return 英语卡内容界面实例
     */
    public static EnglishCardContentFragment newInstance() {
        // Takes no arguments; all card data is fetched after the view is created.
        return new EnglishCardContentFragment();
    }

    /**
     * 更新字母英语卡片状态
     */
    private void updateLetterCard() {
        // Covers both "not loaded yet" and "last fetch failed"; onViewCreated renders through here
        // before any response arrives.
        if (letterInfo == null) {
            letterTaskImage.setEnabled(false);
            letterStatusText.setVisibility(View.GONE);
        } else {
            letterStatusText.setVisibility(View.VISIBLE);
            letterTaskImage.setEnabled(true);
            // One timestamp is read per pass, so every window comparison below uses the same
            // instant.
            long currentTimestamp = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
            // Branches are checked in order, so the first match wins. Example with enrollStart 10,
            // enrollEnd 20, taskStart 25, taskEnd 40: now 5 gives plz_wait; when not enrolled, now
            // 15 gives enrolling, 22 gives enroll_is_end and 45 gives task_is_end; when enrolled,
            // 15 gives enrolling, 22 and 30 give during_event, and 45 gives task_is_end.
            if (currentTimestamp < DateUtils.parseDate(letterInfo.getEnrollStartTime()).getTime()) {
                // 未到报名时间
                letterStatusText.setText(R.string.plz_wait);
                ViewStyles.textBuilder(letterStatusText).setBorderedFill("color_3", R.dimen.size_10, true, false, false, true, R.dimen.size_0, null);
                letterTaskImage.setOnClickListener(v -> {
                    openLetterCardPlzWait(v);
                });
            } else if (!letterInfo.isEnrolled()) {
                // 未报名
                if (currentTimestamp > DateUtils.parseDate(letterInfo.getTaskEndTime()).getTime()) {
                    //任务结束时间
                    letterStatusText.setText(R.string.task_is_end);
                    ViewStyles.textBuilder(letterStatusText).setBorderedFill("color_3", R.dimen.size_10, true, false, false, true, R.dimen.size_0, null);
                } else if (currentTimestamp > DateUtils.parseDate(letterInfo.getEnrollEndTime()).getTime()) {
                    // The not-enrolled checks use strict greater-than, so a time exactly equal to
                    // enrollEnd still shows enrolling.
                    letterStatusText.setText(R.string.enroll_is_end);
                    ViewStyles.textBuilder(letterStatusText).setBorderedFill("color_3", R.dimen.size_10, true, false, false, true, R.dimen.size_0, null);
                } else {
                    letterStatusText.setText(R.string.enrolling);
                    ViewStyles.textBuilder(letterStatusText).setGradientCorners("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_10, true, false, false, true);
                }
                // Every not-enrolled label, including task_is_end and enroll_is_end, opens the
                // enroll screen on tap.
                letterTaskImage.setOnClickListener(v -> {
                    openLetterCardEnroll(v);
                });
            } else {
                // 已报名，任务尚未开始
                if (currentTimestamp < DateUtils.parseDate(letterInfo.getTaskStartTime()).getTime()) {
                    // Enrolled, but the task has not started yet; before enrollEnd the label reads
                    // enrolling, and from enrollEnd onward it reads during_event. Both cases use
                    // the same gradient style and the same click target.
                    if (currentTimestamp < DateUtils.parseDate(letterInfo.getEnrollEndTime()).getTime()) {
                        letterStatusText.setText(R.string.enrolling);
                    } else {
                        letterStatusText.setText(R.string.during_event);
                    }
                    ViewStyles.textBuilder(letterStatusText).setGradientCorners("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_10, true, false, false, true);
                    letterTaskImage.setOnClickListener(v -> {
                        openLetterCardDuringEnroll(v);
                    });
                } else if (currentTimestamp < DateUtils.parseDate(letterInfo.getTaskEndTime()).getTime()) {
                    // 任务有效期内
                    letterStatusText.setText(R.string.during_event);
                    ViewStyles.textBuilder(letterStatusText).setGradientCorners("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_10, true, false, false, true);
                    // Only the in-task window sends display code 1.
                    letterTaskImage.setOnClickListener(v -> {
                        openLetterCardDuringEvent(v);
                    });
                } else {
                    // 任务已结束
                    letterStatusText.setText(R.string.task_is_end);
                    ViewStyles.textBuilder(letterStatusText).setBorderedFill("color_3", R.dimen.size_10, true, false, false, true, R.dimen.size_0, null);
                    // Reached when enrolled and now is at or after taskEnd; this is the only
                    // letter path that sends display code 2.
                    letterTaskImage.setOnClickListener(v -> {
                        openLetterCardTaskEnd(v);
                    });
                }
            }
        }
    }

    /**
     * 更新音标英语卡片状态
     */
    private void updatePhoneticsCard() {
        // Mirrors updateLetterCard branch for branch over phoneticsInfo and the line-7 screens; a
        // change to the window logic or styles must be made in both methods to keep the cards
        // consistent.
        if (phoneticsInfo == null) {
            phoneticsTaskImage.setEnabled(false);
            phoneticsStatusText.setVisibility(View.GONE);
        } else {
            phoneticsStatusText.setVisibility(View.VISIBLE);
            phoneticsTaskImage.setEnabled(true);
            // Read once so all phonetics comparisons share one instant.
            long currentTimestamp = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
            if (currentTimestamp < DateUtils.parseDate(phoneticsInfo.getEnrollStartTime()).getTime()) {
                // 未到报名时间
                phoneticsStatusText.setText(R.string.plz_wait);
                ViewStyles.textBuilder(phoneticsStatusText).setBorderedFill("color_3", R.dimen.size_10, true, false, false, true, R.dimen.size_0, null);
                phoneticsTaskImage.setOnClickListener(v -> {
                    openPhoneticsCardPlzWait(v);
                });
            } else if (!phoneticsInfo.isEnrolled()) {
                // 未报名
                if (currentTimestamp > DateUtils.parseDate(phoneticsInfo.getTaskEndTime()).getTime()) {
                    //任务结束时间
                    phoneticsStatusText.setText(R.string.task_is_end);
                    ViewStyles.textBuilder(phoneticsStatusText).setBorderedFill("color_3", R.dimen.size_10, true, false, false, true, R.dimen.size_0, null);
                } else if (currentTimestamp > DateUtils.parseDate(phoneticsInfo.getEnrollEndTime()).getTime()) {
                    phoneticsStatusText.setText(R.string.enroll_is_end);
                    ViewStyles.textBuilder(phoneticsStatusText).setBorderedFill("color_3", R.dimen.size_10, true, false, false, true, R.dimen.size_0, null);
                } else {
                    phoneticsStatusText.setText(R.string.enrolling);
                    ViewStyles.textBuilder(phoneticsStatusText).setGradientCorners("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_10, true, false, false, true);
                }
                phoneticsTaskImage.setOnClickListener(v -> {
                    // As with the letter card, all not-enrolled labels lead to the enroll screen.
                    openPhoneticsCardEnroll(v);
                });
            } else {
                // 已报名，任务尚未开始
                if (currentTimestamp < DateUtils.parseDate(phoneticsInfo.getTaskStartTime()).getTime()) {
                    if (currentTimestamp < DateUtils.parseDate(phoneticsInfo.getEnrollEndTime()).getTime()) {
                        phoneticsStatusText.setText(R.string.enrolling);
                    } else {
                        phoneticsStatusText.setText(R.string.during_event);
                    }
                    ViewStyles.textBuilder(phoneticsStatusText).setGradientCorners("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_10, true, false, false, true);
                    phoneticsTaskImage.setOnClickListener(v -> {
                        openPhoneticsCardDuringEnroll(v);
                    });
                } else if (currentTimestamp < DateUtils.parseDate(phoneticsInfo.getTaskEndTime()).getTime()) {
                    // 任务有效期内
                    phoneticsStatusText.setText(R.string.during_event);
                    ViewStyles.textBuilder(phoneticsStatusText).setGradientCorners("color_6", "color_7", GradientDrawable.Orientation.TL_BR, R.dimen.size_10, true, false, false, true);
                    phoneticsTaskImage.setOnClickListener(v -> {
                        openPhoneticsCardDuringEvent(v);
                    });
                } else {
                    // 任务已结束
                    phoneticsStatusText.setText(R.string.task_is_end);
                    ViewStyles.textBuilder(phoneticsStatusText).setBorderedFill("color_3", R.dimen.size_10, true, false, false, true, R.dimen.size_0, null);
                    phoneticsTaskImage.setOnClickListener(v -> {
                        openPhoneticsCardTaskEnd(v);
                    });
                }
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadCardInfo() {
        // Two independent requests; each response redraws only its own card, so the cards can
        // update in either order.
        fetchCardInfo(6);
        fetchCardInfo(7);
    }

    /**
     * 获取服务器数据
     *
     * @param lineId 卡片ID
     */
    private void fetchCardInfo(final int lineId) {
        // A new request is made on every call, so quick repeated refreshes can leave several in
        // flight, and each one overwrites the field and redraws when it finishes.
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork does nothing until the request reports finished.
                if (apiRequest.isFinished()) {
                    // A retryCount of zero is taken as success; any other value is treated as
                    // failure and passed to the hint dialog.
                    if (apiRequest.retryCount == 0) {
                        if (lineId == 6) {
                            // The parsed response is read from extras under this key and cast to
                            // EnrollState.
                            letterInfo = (EnrollState) apiRequest.extras.get("RESP_MAP_KEY_OBJECT");
                        } else {
                            phoneticsInfo = (EnrollState) apiRequest.extras.get("RESP_MAP_KEY_OBJECT");
                        }
                    } else {
                        // On failure a hint dialog is shown and the stored state is cleared, so
                        // the card falls back to the disabled, label-hidden rendering instead of
                        // showing stale data.
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        if (lineId == 6) {
                            letterInfo = null;
                        } else {
                            phoneticsInfo = null;
                        }
                    }
                    // The card is redrawn on both success and failure.
                    if (lineId == 6) {
                        updateLetterCard();
                    } else {
                        updatePhoneticsCard();
                    }
                }
            }
        });
        // The callback is bound to this fragment before the controller receives the request.
        AppManager.getInstance().getDeviceController().requestEnrollState(apiRequest, lineId);
    }

    private void clearViews() {
        // Only view references are cleared; letterInfo and phoneticsInfo survive view destruction
        // and are refetched when the view is recreated.
        swipeRefreshLayout = null;
        scrollView = null;
        letterStatusText = null;
        phoneticsStatusText = null;
        letterTaskImage = null;
        phoneticsTaskImage = null;
    }

    private void bindViews(View root) {
        swipeRefreshLayout = root.findViewById(R.id.srl_content);
        scrollView = root.findViewById(R.id.nsv_content);
        letterTaskImage = root.findViewById(R.id.iv_letter_task);
        phoneticsTaskImage = root.findViewById(R.id.iv_phonetics_task);
        ImageView blankImage = root.findViewById(R.id.iv_blank);

        // The blank spacer is sized to the size_94 dimension plus the device status bar; for
        // example 200 px plus 60 px gives a 260 px spacer.
        ViewGroup.LayoutParams blankImageLayoutParams = blankImage.getLayoutParams();
        int builtInStatusBarHeight = getResources().getDimensionPixelSize(R.dimen.size_94);
        int statusBarHeight = CommonUtils.getStatusBarHeight();
        blankImageLayoutParams.height = builtInStatusBarHeight + statusBarHeight;
        blankImage.setLayoutParams(blankImageLayoutParams);

        letterStatusText = root.findViewById(R.id.tv_letter_status);
        phoneticsStatusText = root.findViewById(R.id.tv_phonetics_status);

        // Pull-to-refresh goes through the same refresh() used by the host's Refreshable contract.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
    }

    // 刷新数据
    @Override
    public void refresh() {
        // The spinner is dismissed immediately, so it does not track the fetches that follow.
        swipeRefreshLayout.setRefreshing(false);
        loadCardInfo();
    }

    /**
     * 打开字母英语卡提示界面
     *
     * @param v 被点击的视图
     */
    private void openLetterCardPlzWait(View v) {
        // Sends line id 6, display code 0 and the current letterInfo to the container activity.
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 6);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 0);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", letterInfo);
        startActivity(intent);
    }

    /**
     * 打开字母英语卡提示报名界面
     */
    private void openLetterCardEnroll(View v) {
        // Sends the same extras as openLetterCardPlzWait: line id 6, display code 0 and
        // letterInfo.
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 6);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 0);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", letterInfo);
        startActivity(intent);
    }

    /**
     * 打开字母英语卡提示报名界面
     */
    private void openLetterCardDuringEnroll(View v) {
        // Also sends line id 6 with display code 0; the enrolled-before-task path reuses the
        // enroll display code.
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 6);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 0);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", letterInfo);
        startActivity(intent);
    }

    /**
     * 打开字母英语卡提示任务界面
     */
    private void openLetterCardDuringEvent(View v) {
        // Display code 1 is sent only from the in-task window.
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 6);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 1);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", letterInfo);
        startActivity(intent);
    }

    /**
     * 打开字母英语卡提示任务结束界面
     */
    private void openLetterCardTaskEnd(View v) {
        // Display code 2 is sent only from the enrolled, task-ended branch.
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 6);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 2);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", letterInfo);
        startActivity(intent);
    }

    /**
     * 打开音标英语卡提示任务结束界面
     */
    private void openPhoneticsCardTaskEnd(View v) {
        // Phonetics counterpart of openLetterCardTaskEnd, with line id 7 and phoneticsInfo.
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 7);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 2);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", phoneticsInfo);
        startActivity(intent);
    }

    /**
     * 打开音标英语卡提示界面
     */
    private void openPhoneticsCardPlzWait(View v) {
        // Line id 7, display code 0 and phoneticsInfo, the same extras as the other two code-0
        // phonetics openers.
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 7);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 0);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", phoneticsInfo);
        startActivity(intent);
    }

    /**
     * 打开音标英语卡提示界面
     */
    private void openPhoneticsCardEnroll(View v) {
        // Same extras as openPhoneticsCardPlzWait.
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 7);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 0);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", phoneticsInfo);
        startActivity(intent);
    }

    private void openPhoneticsCardDuringEnroll(View v) {
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 7);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 0);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", phoneticsInfo);
        startActivity(intent);
    }

    private void openPhoneticsCardDuringEvent(View v) {
        Intent intent = new Intent(v.getContext(), EnglishCardContainerActivity.class);
        intent.putExtra("INTENT_KEY_LINE_ID", 7);
        intent.putExtra("INTENT_KEY_DISPLAY_CONTENT", 1);
        intent.putExtra("INTENT_KEY_ENROLL_STATE", phoneticsInfo);
        startActivity(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin changes can arrive when no view exists; in that case there is nothing to restyle.
        View root = getView();
        if (root == null) {
            return;
        }
        ViewStyles
            .swipeRefreshBuilder(swipeRefreshLayout)
            .applyColorScheme();
        ViewStyles
            .textBuilder((TextView) root.findViewById(R.id.tv_letter_desc))
            .setTextColorByName("text_color_3");
        ViewStyles
            .textBuilder((TextView) root.findViewById(R.id.tv_phonetics_desc))
            .setTextColorByName("text_color_3");

        // The cards are redrawn so their status label styles are rebuilt under the new skin;
        // before data arrives this draws the null, disabled state.
        updateLetterCard();
        updatePhoneticsCard();
    }

    @Override
    public boolean isDarkStatus() {
        // Always asks the host for dark status bar content while this page is shown.
        return true;
    }

    @Override
    public void scrollToTop() {
        // Relies on scrollView being bound, so it is only valid while the view exists.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All view references are bound here, before onViewCreated styles the view and starts the
        // fetch.
        View root = inflater.inflate(R.layout.fragment_english_card_content, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Views are released before the base class tears down.
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Styles are applied first, which also renders both cards empty, and then the fetches
        // start.
        onSkinChanged();
        loadCardInfo();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isResumed check skips visibility hints that arrive before the fragment is resumed;
        // the first load comes from onViewCreated.
        if (isVisibleToUser && isResumed()) {
            loadCardInfo();
        }
    }
}
