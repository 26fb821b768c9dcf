/*
 * Shows the outcome of an English card check-in task for one line and lets a successful user claim
 * the award. onCreateView binds the views and calls loadResult. The response flags sign_event_fail
 * and sign_no_phone go to showResult, which switches between the fail and success layouts and
 * wires the award button. An award click either asks for a phone number, sent by submitPhone with
 * PhoneSubmitCallback as its callback, or opens the award page directly. The calendar, help and
 * award pages all open in SettingHelpActivity with lineId appended to their addresses.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.ReadPictureBookFragment;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

public class EnglishCardResultFragment extends BaseFragment implements ReadPictureBookFragment.ScrollToTopListener {
    /**
     * Page addresses ending in lineId=; the fragment appends its lineId, for example 6 gives
     * lineId=6.
     */
    private static final String calendarUrl =
            "https://h5.example/englishCard_clockIn_calendar_app/index.html#/clockInCalendar?lineId=";
    private static final String helpAgreementUrl =
            "https://h5.example/englishCard_clockIn_enroll_story/index.html#/helpAndAgreement?tab=0&lineId=";
    private static final String awardUrl =
            "https://h5.example/englishCard_clockIn_award/index.html#/taskReward?lineId=";

    private static final String argLineId = "arg_line_id";

    private SwipeRefreshLayout refreshLayout;

    private NestedScrollView scrollView;

    private LinearLayout successLayout;

    private LinearLayout failLayout;

    private TextView awardButton;

    private TextView calendarText;

    private TextView helpText;

    private ImageView resultImage;

    /**
     * The value 6 picks the letter-card images and background; any other value uses the
     * phonetics-card set.
     */
    private int lineId;

    /**
     * The spinner stops as soon as the user pulls, and the reload that follows shows no progress
     * of its own.
     */
    private void onRefreshDone() {
        refreshLayout.setRefreshing(false);
        loadResult();
    }

    private void openCalendar(View view) {
        Intent helpIntent = new Intent(view.getContext(), SettingHelpActivity.class);
        helpIntent.putExtra("url", calendarUrl + lineId);
        view.getContext().startActivity(helpIntent);
    }

    private void openHelpAgreement(View view) {
        Intent helpIntent = new Intent(view.getContext(), SettingHelpActivity.class);
        helpIntent.putExtra("url", helpAgreementUrl + lineId);
        view.getContext().startActivity(helpIntent);
    }

    private void releaseViews() {
        refreshLayout = null;
        scrollView = null;
        successLayout = null;
        failLayout = null;
        awardButton = null;
        calendarText = null;
        helpText = null;
        resultImage = null;
    }

    public static EnglishCardResultFragment newInstance(int lineId) {
        EnglishCardResultFragment fragment = new EnglishCardResultFragment();
        Bundle args = new Bundle();
        args.putInt(argLineId, lineId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_content);
        scrollView = view.findViewById(R.id.nsv_content);
        successLayout = view.findViewById(R.id.ll_success);
        failLayout = view.findViewById(R.id.ll_fail);
        calendarText = view.findViewById(R.id.tv_calendar);
        helpText = view.findViewById(R.id.tv_help);
        awardButton = view.findViewById(R.id.tv_get_award);
        resultImage = view.findViewById(R.id.iv_result);

        // Calendar and help links are wired once at bind time. The award button is wired later, in
        // showResult, once the result is known.
        refreshLayout.setOnRefreshListener(() -> onRefreshDone());
        calendarText.setOnClickListener(this::openCalendar);
        helpText.setOnClickListener(this::openHelpAgreement);
    }

    /**
     * Package-private so PhoneSubmitCallback can open the award page after a successful phone
     * submission. It uses the fragment's own context and startActivity.
     */
    final void openAwardPage() {
        Intent helpIntent = new Intent(getContext(), SettingHelpActivity.class);
        helpIntent.putExtra("url", awardUrl + lineId);
        startActivity(helpIntent);
    }

    /**
     * The input must be exactly 11 digits, start with 1, and have 3 to 9 as its second digit. For
     * example 13912345678 passes, while 12912345678 or a 10-digit entry shows the input hint and
     * sends nothing.
     */
    private void submitPhone(DialogInterface dialog, int which) {
        String phone = ((EnglishCardCheckInDialog) dialog).getInputText();
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.matches("^[1][3-9]\\d{9}$")) {
            DialogUtil.showMessage(getActivity(), getString(R.string.plz_input_11_number_phone));
            return;
        }
        BaseApiRequest request = new BaseApiRequest();
        // The dialog is handed to the callback so it can be dismissed only after the server
        // accepts the number.
        request.bindToFragment(this, new PhoneSubmitCallback(this, request, dialog));
        AppManager.getInstance().getDeviceController().submitAwardPhone(request, phone, lineId);
    }

    /**
     * noPhone is the value captured when showResult attached the listener, not a fresh query.
     */
    private void onAwardClick(boolean noPhone, View view) {
        if (noPhone) {
            new EnglishCardCheckInDialog.Builder(getContext())
                    .setStyle(EnglishCardCheckInDialog.Style.SubmitPhone)
                    .setConfirm(getString(R.string.commit), (dialog1, which) -> submitPhone(dialog1, which))
                    .show();
        } else {
            openAwardPage();
        }
    }

    /**
     * A true first argument shows the fail layout; false shows the success layout and wires the
     * award button. loadResult passes the sign_event_fail flag here, so true means the task
     * failed. PhoneSubmitCallback passes false, false.
     */
    final void showResult(boolean success, boolean noPhone) {
        if (success) {
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            resultImage.setImageResource(lineId == 6 ? R.drawable.common_ic_abc_clock_in_finish_fail :
                    R.drawable.common_ic_symbol_clock_in_finish_fail);
        } else {
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            resultImage.setImageResource(R.drawable.common_ic_abc_clock_in_finish_success);
            resultImage.setImageResource(lineId == 6 ?
                    R.drawable.common_ic_abc_clock_in_finish_success : R.drawable.common_ic_symbol_clock_in_finish_success);
            // The listener is replaced on each call, so after a phone submit the button opens the
            // award page directly.
            awardButton.setOnClickListener(view -> onAwardClick(noPhone, view));
        }
    }

    /**
     * Only the finished state is handled; no loading indicator is shown while the request is in
     * flight. A retryCount of 0 is treated as success.
     */
    private void loadResult() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        // Both flags are unboxed from the response extras and handed straight to
                        // showResult.
                        boolean fail = (boolean) request.extras.get("sign_event_fail");
                        boolean noPhone = (boolean) request.extras.get("sign_no_phone");
                        showResult(fail, noPhone);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestEnglishCardResult(request, lineId);
    }

    /**
     * Sets the line-specific background and header image, the refresh colours, the icons above the
     * help and calendar texts, and the text colours of both result captions.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        if (view == null) return;
        if (lineId == 6) {
            view.findViewById(R.id.window_bg).setBackgroundColor(Color.parseColor("#63ae47"));
            ((ImageView) view.findViewById(R.id.iv_header_bg)).setImageResource(R.drawable.common_ic_abc_clock_in_finish_bg);
        } else {
            view.findViewById(R.id.window_bg).setBackgroundColor(Color.parseColor("#b1c128"));
            ((ImageView) view.findViewById(R.id.iv_header_bg)).setImageResource(R.drawable.common_ic_symbol_clock_in_finish_bg);
        }

        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        Drawable drawableHelp = getResources().getDrawable(R.drawable.common_ic_clock_in_help);
        // Each icon is sized as a size_19 square and placed above its text, with size_4 padding
        // between icon and text.
        drawableHelp.setBounds(0,0, getResources().getDimensionPixelSize(R.dimen.size_19), getResources().getDimensionPixelSize(R.dimen.size_19));
        helpText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.size_4));
        helpText.setCompoundDrawables(null, drawableHelp, null, null);

        Drawable drawableCalendar = getResources().getDrawable(R.drawable.common_ic_clock_in_calendar_light);
        drawableCalendar.setBounds(0,0, getResources().getDimensionPixelSize(R.dimen.size_19), getResources().getDimensionPixelSize(R.dimen.size_19));
        calendarText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.size_4));
        calendarText.setCompoundDrawables(null, drawableCalendar, null, null);

        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_task_success)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_task_fail)).setTextColorByName("text_color_3");
    }

    @Override
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments lineId stays 0, which selects the phonetics-card branch.
        if (getArguments() != null) {
            lineId = getArguments().getInt(argLineId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english_card_result, container, false);
        initViews(view);
        // The result is requested every time the view is created, so returning to the fragment
        // also fetches it afresh.
        loadResult();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the view references once the view is gone; scrollToTop checks scrollView for null
        // because of this.
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view is already available through getView() here, so the skin is applied before the
        // base class handles onViewCreated.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
