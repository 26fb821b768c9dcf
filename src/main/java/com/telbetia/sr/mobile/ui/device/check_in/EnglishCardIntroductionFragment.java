/*
 * Shows the introduction and enrolment status for an English card check-in task, using the
 * letter-card texts and images when lineId is 6 and the phonetics-card set otherwise. newInstance
 * packs the enroll state and lineId, onCreate reads them back, and onCreateView binds the views
 * and starts a silent loadData. onViewCreated applies the skin, which ends in updateStatus. Each
 * successful response replaces enrollState, may show a one-time enrolment dialog, and reruns
 * updateStatus. That method sets the status button from the server time, or hands control to the
 * container activity once an enrolled user's check-in has begun.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.content.Intent;
import android.graphics.Color;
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
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

public class EnglishCardIntroductionFragment extends BaseFragment implements ReadPictureBookFragment.ScrollToTopListener {
    /**
     * Web page addresses opened in SettingHelpActivity; lineId is appended as the query value, so
     * lineId 6 yields an address ending in lineId=6.
     */
    private static final String enrollAgreementUrl =
            "https://h5.example/englishCard_clockIn_enroll_story/index.html#/enrollAgreement?lineId=";

    private static final String helpAgreementUrl =
            "https://h5.example/englishCard_clockIn_enroll_story/index.html#/helpAndAgreement?tab=1&lineId=";

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String argEnrollState = "arg_enroll_state";
    private static final String argLineId = "arg_line_id";

    private SwipeRefreshLayout refreshLayout;

    private NestedScrollView scrollView;

    private TextView statusText;

    private TextView protocolText;

    private TextView enrollTimeText;

    private TextView checkInTimeText;

    /**
     * Starts as the argument-supplied state and is replaced by the object from each successful
     * loadData response; updateStatus reads all its time strings from here.
     */
    private EnrollState enrollState;

    /**
     * The value 6 selects the letter-card resources and colours; any other value falls to the
     * phonetics-card branch everywhere in this class.
     */
    private int lineId;

    /**
     * Set when the enroll agreement page is opened, so that returning to this fragment triggers
     * exactly one reload in onResume.
     */
    private boolean reloadOnResume;

    /**
     * Acts only when hosted by EnglishCardContainerActivity; under any other activity the call
     * does nothing and this fragment stays on screen.
     */
    private void notifyContainer() {
        if (getActivity() instanceof EnglishCardContainerActivity) {
            ((EnglishCardContainerActivity) getActivity()).showWeeklyThemeFragment(lineId);
        }
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_content);
        scrollView = view.findViewById(R.id.nsv_content);
        statusText = view.findViewById(R.id.tv_task_status);
        protocolText = view.findViewById(R.id.tv_user_protocol);
        enrollTimeText = view.findViewById(R.id.tv_task_enroll_time);
        checkInTimeText = view.findViewById(R.id.tv_task_check_in_time);

        // A pull-to-refresh reloads with showProgress true, so the spinner follows the request
        // state instead of stopping at once.
        refreshLayout.setOnRefreshListener(() -> refreshData());

        TextView tvIntroductionContent = view.findViewById(R.id.tv_introduction_content);
        TextView tvTaskRequire = view.findViewById(R.id.tv_task_require);
        TextView tvUnremittingAwardContent = view.findViewById(R.id.tv_unremitting_award_content);
        TextView tvConsolationAwardContent = view.findViewById(R.id.tv_consolation_award_content);

        // Only the static texts are chosen here; the dates are filled in later by updateStatus,
        // once enrollState is known.
        if (lineId == 6) {
            tvIntroductionContent.setText(R.string.english_letter_card_task_introduction);
            tvTaskRequire.setText(R.string.english_letter_card_task_require);
            tvUnremittingAwardContent.setText(R.string.english_letter_card_check_in_task_unremitting_award);
            tvConsolationAwardContent.setText(R.string.english_letter_card_check_in_task_consolation_award);
        } else {
            tvIntroductionContent.setText(R.string.english_phonetics_card_task_introduction);
            tvTaskRequire.setText(R.string.english_phonetics_card_task_require);
            tvUnremittingAwardContent.setText(R.string.english_phonetics_card_check_in_task_unremitting_award);
            tvConsolationAwardContent.setText(R.string.english_phonetics_card_check_in_task_consolation_award);
        }
    }

    private void refreshData() {
        loadData(true);
    }

    private void openEnrollAgreement(View view) {
        // The flag is set before leaving, so onResume fetches the enroll state again when the user
        // comes back from the agreement page.
        reloadOnResume = true;
        Intent helpIntent = new Intent(view.getContext(), SettingHelpActivity.class);
        helpIntent.putExtra("url", enrollAgreementUrl + lineId);
        view.getContext().startActivity(helpIntent);
    }

    private void openHelpAgreement(View view) {
        Intent helpIntent = new Intent(view.getContext(), SettingHelpActivity.class);
        helpIntent.putExtra("url", helpAgreementUrl + lineId);
        view.getContext().startActivity(helpIntent);
    }

    /**
     * The only way the enroll state reaches the fragment before the first response arrives. The
     * state is stored as a Parcelable, so EnrollState must be parcelable.
     */
    public static EnglishCardIntroductionFragment newInstance(EnrollState enrollState, int lineId) {
        EnglishCardIntroductionFragment fragment = new EnglishCardIntroductionFragment();
        Bundle args = new Bundle();
        args.putParcelable(argEnrollState, enrollState);
        args.putInt(argLineId, lineId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The checks run in a fixed order. If enrolment has not opened yet, the button reads "wait".
     * If the user is not enrolled, task end is checked before enroll end, so once both have passed
     * the task-ended text wins. If the user is enrolled and check-in has started, the container is
     * notified and the method returns before the date texts are set. Otherwise the button shows
     * enrolment success with the protocol link.
     */
    private void updateStatus() {
        // The current time comes from the shared prefs controller rather than being computed here;
        // every comparison below uses this one value.
        long serverTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
        // 报名时间未开始
        if (serverTime < DateUtils.parseDate(enrollState.getEnrollStartTime()).getTime()) {
            statusText.setBackgroundResource(R.drawable.common_ic_clock_in_button_bg_unclickable);
            statusText.setEnabled(false);
            statusText.setText(R.string.plz_wait);
            protocolText.setVisibility(View.GONE);
        } else {
            if (!enrollState.isEnrolled()) {
                // 未报名
                if (serverTime > DateUtils.parseDate(enrollState.getTaskEndTime()).getTime()) {
                    statusText.setBackgroundResource(R.drawable.common_ic_clock_in_button_bg_unclickable);
                    statusText.setEnabled(false);
                    statusText.setText(R.string.task_is_end);
                } else if (serverTime > DateUtils.parseDate(enrollState.getEnrollEndTime()).getTime()) {
                    statusText.setBackgroundResource(R.drawable.common_ic_clock_in_button_bg_unclickable);
                    statusText.setEnabled(false);
                    statusText.setText(R.string.enroll_is_end);
                } else {
                    statusText.setBackgroundResource(R.drawable.common_ic_clock_in_button_bg);
                    statusText.setEnabled(true);
                    statusText.setText(R.string.i_want_enroll);
                    // A clickable enroll button appears only inside the enrolment window. In the
                    // other states the view is disabled, so clicks do nothing.
                    statusText.setOnClickListener(this::openEnrollAgreement);
                }
                protocolText.setVisibility(View.GONE);
            } else {
                // 已报名
                if (enrollState.isEnrolled()) {
                    // Check-in start is inclusive, so at exactly that millisecond the view
                    // switches to the weekly theme.
                    if (serverTime >= DateUtils.parseDate(enrollState.getCheckInStartTime()).getTime()) {
                        notifyContainer();
                        return;
                    } else {
                        statusText.setBackgroundResource(R.drawable.common_ic_clock_in_button_bg);
                        statusText.setEnabled(false);
                        statusText.setText(R.string.enroll_success);
                        protocolText.setVisibility(View.VISIBLE);
                        protocolText.setOnClickListener(this::openHelpAgreement);
                    }
                }
            }
        }
        // All three dates use a year, month and day pattern. The two date lines below are not
        // updated when the early return above is taken.
        String enrollStart = DateUtils.format(DateUtils.parseDate(enrollState.getEnrollStartTime()), "yyyy年MM月dd日");
        String enrollEnd = DateUtils.format(DateUtils.parseDate(enrollState.getEnrollEndTime()), "yyyy年MM月dd日");
        String checkInStart = DateUtils.format(DateUtils.parseDate(enrollState.getCheckInStartTime()), "yyyy年MM月dd日");
        // The letter-card enroll text takes both start and end dates, while the phonetics-card one
        // takes only the start date.
        if (lineId == 6) {
            enrollTimeText.setText(getString(R.string.english_letter_card_task_enroll_time, enrollStart, enrollEnd));
            checkInTimeText.setText(getString(R.string.english_letter_card_task_check_in_time, checkInStart));
        } else {
            enrollTimeText.setText(getString(R.string.english_phonetics_card_task_enroll_time, enrollStart));
            checkInTimeText.setText(getString(R.string.english_phonetics_card_task_check_in_time, checkInStart));
        }
    }

    /**
     * The PendingTask runs whenever the request changes state. The Getting state only starts the
     * spinner. The finished state stops it, and a retryCount of 0 counts as success; any other
     * value goes to the hint dialog.
     */
    private void loadData(boolean showProgress) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    if (showProgress) {
                        refreshLayout.setRefreshing(true);
                    }
                } else if (request.isFinished()) {
                    if (showProgress) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (request.retryCount == 0) {
                        // The parsed response object is read from the request extras and cast to
                        // EnrollState before any use.
                        enrollState = (EnrollState) request.extras.get("RESP_MAP_KEY_OBJECT");
                        long serverTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
                        // 已报名且报名已开始
                        if (enrollState.isEnrolled()) {
                            // Enrolment start is exclusive here, unlike the check-in start in
                            // updateStatus.
                            if (serverTime > DateUtils.parseDate(enrollState.getEnrollStartTime()).getTime()) {
                                // The preference key depends on lineId, so each card line keeps
                                // its own shown-once flag.
                                String key = lineId == 6 ? "APP_SP_KEY_HAS_SHOW_ENGLISH_LETTER_CARD_CHECK_IN_ENROLL_SUCCESS"
                                        : "APP_SP_KEY_HAS_SHOW_ENGLISH_PHONETICS_CARD_CHECK_IN_ENROLL_SUCCESS"
                                        + AppManager.getInstance().getDeviceController().getCurrentDeviceId();
                                // The flag is written before the dialog is built, so the success
                                // dialog appears at most once per key, even if this response
                                // arrives again on a refresh.
                                if (!PreferenceUtils.getBoolean(key, false)) {
                                    PreferenceUtils.putBoolean(key, true);
                                    new EnglishCardCheckInDialog.Builder(getContext())
                                            .setStyle(EnglishCardCheckInDialog.Style.EnrollSuccess)
                                            .setMessage(getString(R.string.cunzhang_check_in_task_start_time_is,
                                                    DateUtils.format(DateUtils.parseDate(enrollState.getCheckInStartTime()), "yyyy年MM月dd日")))
                                            .setConfirm(getString(R.string.i_got_it), (dialog1, which) -> {
                                                dialog1.dismiss();
                                            }).show();
                                }
                            }
                        }
                        // Runs after every successful response, whether or not the dialog was
                        // shown, so the button always reflects the newest state.
                        updateStatus();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        // The request is sent only after the callback is bound, so the Getting state can reach
        // doWork and start the spinner.
        AppManager.getInstance().getDeviceController().requestEnrollState(request, lineId);
    }

    /**
     * Called from onDestroyView; after this call scrollToTop relies on its null check, and any
     * other use of these views would find null.
     */
    private void releaseViews() {
        refreshLayout = null;
        scrollView = null;
        statusText = null;
        protocolText = null;
        enrollTimeText = null;
        checkInTimeText = null;
    }

    /**
     * Reapplies the line-specific background, header and award images and the themed text colours,
     * then recomputes the status. It returns early when there is no view yet.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        if (view == null) return;
        if (lineId == 6) {
            view.findViewById(R.id.window_bg).setBackgroundColor(Color.parseColor("#63ae47"));
            ((ImageView) view.findViewById(R.id.iv_header_bg)).setImageResource(R.drawable.common_ic_abc_clock_in_main_picture);
            ((ImageView) view.findViewById(R.id.iv_award)).setImageResource(R.drawable.common_ic_abc_clock_in_award);
        } else {
            view.findViewById(R.id.window_bg).setBackgroundColor(Color.parseColor("#b1c128"));
            ((ImageView) view.findViewById(R.id.iv_header_bg)).setImageResource(R.drawable.common_ic_symbol_clock_in_main_picture);
            ((ImageView) view.findViewById(R.id.iv_award)).setImageResource(R.drawable.common_ic_symbol_clock_in_award);
        }

        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();

        ViewStyles.textBuilder(protocolText).setTextColorByName("text_color_2")
                .setRightDrawable("ic_right_arrow_color", R.dimen.size_6, R.dimen.size_10, R.dimen.size_4);
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_introduction_content)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(enrollTimeText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(checkInTimeText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_task_require)).setTextColorByName("text_color_3");
        ViewStyles.viewBuilder(view.findViewById(R.id.tv_unremitting_award)).setRoundedColor(Color.parseColor("#f8592e"), R.dimen.size_9);
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_unremitting_award_content)).setTextColorByName("text_color_3");
        ViewStyles.viewBuilder(view.findViewById(R.id.tv_consolation_award)).setRoundedColor(Color.parseColor("#f8592e"), R.dimen.size_9);
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_consolation_award_content)).setTextColorByName("text_color_3");

        // Every skin change also refreshes the button and date texts from the current enrollState.
        updateStatus();
    }

    @Override
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Arguments are optional here. Without them enrollState stays null and lineId stays 0, which
     * selects the phonetics branch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            enrollState = getArguments().getParcelable(argEnrollState);
            lineId = getArguments().getInt(argLineId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english_card_introduction, container, false);
        initViews(view);
        // The first load passes false, so no pull-to-refresh spinner appears on entry.
        loadData(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            // The flag is cleared before loading, so one trip to the agreement page causes at most
            // one reload.
            reloadOnResume = false;
            loadData(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() already returns the inflated view at this point, so onSkinChanged styles it.
        // It then runs updateStatus with the argument-supplied state before the first response
        // arrives.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
