/*
 * Shows one week of an English course plan, either as a list of day labels and lesson cards or,
 * once the device state controller reports the plan started, as a completed-plan summary that can
 * be shared as an image. loadPlan sends a GrowthPlanRequest through the device state controller,
 * and its bound task picks one of the two views when the request finishes. A load runs on view
 * creation, on resume, when the fragment becomes user-visible, on unlock changes, on
 * pull-to-refresh and on a local plan-modified broadcast. The inner CourseAdapter flattens
 * DayReminder objects into one mixed list, and CourseItemDecoration spaces each row by its view
 * type and the type of the row before it. countText and hasStepTest are set from each result and
 * read by the adapter. The view fields are valid only between bindViews in onCreateView and
 * releaseViews in onDestroyView.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.BookCard;
import com.telbetia.sr.mobile.controller.device.english_course.DayReminder;
import com.telbetia.sr.mobile.controller.device.english_course.EnglishCoursePlanSummary;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class WeeklyCourseContentFragment extends BaseFragment implements EnglishCourseStartedFragment.Shareable, EnglishCourseContainerFragment.CourseUnlockListener {

    /**
     * Pull-to-refresh container; its spinner is only switched on and off by manual loads.
     */
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView courseList;

    /**
     * Created in bindViews and dropped in releaseViews, so it exists only while the view does.
     */
    private CourseAdapter courseAdapter;

    /**
     * Shown in place of the course list when the plan is started; it hosts completedLayout.
     */
    private NestedScrollView completedScrollView;

    /**
     * Summary content; onShare also measures and draws this layout into the shared image.
     */
    private ConstraintLayout completedLayout;

    private TextView completedText;

    private TextView sayingText;

    /**
     * Kept hidden and made visible only while onShare draws the bitmap, so its content appears in
     * the image but not on screen.
     */
    private ConstraintLayout shareLayout;

    private TextView shareAppNameText;

    /**
     * Header line of the form completed/total, built by showCourseList; an empty value makes the
     * header hide both the count and the check-in entrance.
     */
    private String countText;

    /**
     * Taken from the latest successful response and read by CourseAdapter.setItems to decide
     * whether to insert the purchase-hint row.
     */
    private boolean hasStepTest;

    /**
     * Does nothing for a null view. The item decoration reads resources in its constructor, so
     * this must run while the fragment is attached, as it is in onCreateView.
     */
    private void bindViews(@Nullable View view) {
        if (view == null) {
            return;
        }

        refreshLayout = view.findViewById(R.id.srl_content);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        courseList = view.findViewById(R.id.rv_course);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        courseList.setAdapter(courseAdapter = new CourseAdapter());
        courseList.addItemDecoration(new CourseItemDecoration());
        completedScrollView = view.findViewById(R.id.nsv_completed);
        completedLayout = view.findViewById(R.id.cl_plan_completed);
        completedText = view.findViewById(R.id.tv_plan_completed);
        sayingText = view.findViewById(R.id.tv_saying);
        shareLayout = view.findViewById(R.id.cl_share);
        shareAppNameText = view.findViewById(R.id.tv_share_app_name);
    }

    /**
     * Passes true so the refresh spinner is started and stopped by this load.
     */
    private void onRefresh() {
        loadPlan(true);
    }

    public static WeeklyCourseContentFragment newInstance() {
        return new WeeklyCourseContentFragment();
    }

    /**
     * Nulls every view reference so the destroyed hierarchy is not held by the fragment; the
     * fields stay null until the next onCreateView.
     */
    private void releaseViews() {
        refreshLayout = null;
        courseAdapter = null;
        courseList = null;
        completedScrollView = null;
        completedLayout = null;
        completedText = null;
        sayingText = null;
        shareLayout = null;
        shareAppNameText = null;
    }

    /**
     * The bound task is called as the request changes state: while Getting it only starts the
     * spinner, and once finished it reads the results or shows a hint. When manually is false, the
     * spinner is never touched, so background reloads stay silent.
     */
    private void loadPlan(boolean manually) {
        final GrowthPlanRequest request = new GrowthPlanRequest();
        // The task is bound to this fragment before the request is handed to the controller at the
        // end of the method.
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    if (manually) {
                        refreshLayout.setRefreshing(true);
                    }
                } else if (request.isFinished()) {
                    if (manually) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A retry count of zero is treated as success; any other count is passed to
                    // the hint dialog instead of reading results.
                    if (request.retryCount == 0) {
                        final EnglishCoursePlanSummary summary = (EnglishCoursePlanSummary) request.extras.get("RESP_MAP_KEY_OBJECT");
                        final ArrayList<DayReminder> courseList = (ArrayList<DayReminder>) request.extras.get("RESP_MAP_KEY_LIST");
                        // Assigned before showCourseList runs, so setItems inserts or omits the
                        // hint row using this response's flag rather than the previous one.
                        hasStepTest = (Boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        // The controller's started flag, not the response, decides which of the
                        // two views is shown.
                        if (AppManager.getInstance().getDeviceStateController().isPlanStarted()) {
                            showCompletedPlan(summary);
                        } else {
                            showCourseList(courseList);
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().getCourseArrange(request);
    }

    /**
     * Swaps the list for the summary and asks a parent EnglishCourseStartedFragment to show its
     * share control. countText is cleared and the adapter reset first, so the hidden list holds
     * only the header row, plus the hint row if hasStepTest is set. With a null summary the
     * completed view is shown but its text is left unchanged.
     */
    private void showCompletedPlan(@Nullable EnglishCoursePlanSummary summary) {
        courseList.setVisibility(View.GONE);
        completedScrollView.setVisibility(View.VISIBLE);
        if (getParentFragment() instanceof EnglishCourseStartedFragment) {
            ((EnglishCourseStartedFragment) getParentFragment()).setShareVisibility(View.VISIBLE);
        }
        countText = "";
        courseAdapter.setItems(null);
        if (summary == null) {
            return;
        }

        // Counts become strings here because their lengths set the width of each bold span below.
        String levelTestPass = String.valueOf(summary.getLevelTestPassCount());
        String levelTestFail = String.valueOf(summary.getLevelTestFailCount());
        String learnedWords = String.valueOf(summary.getLearnedWordCount());
        String studiedDays = String.valueOf(summary.getStudiedDayCount());
        String score = summary.getScore() + "%";
        // The colour is looked up by name from the data manager, so the highlights follow the
        // current skin.
        int boldColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        String desc = getString(R.string.english_course_plan_completed_summary, levelTestPass, levelTestFail, learnedWords, studiedDays, score);
        SpannableString descSpannable = new SpannableString(desc);
        // The offsets below skip the fixed text between the numbers in the summary string
        int startIndex = 4;
        // Worked example: with a pass count of "12", the first span covers characters 4 to 6; a
        // fail count of "3" then starts at 6 + 15 = 21 and ends at 22. Each start depends on the
        // length of the number before it.
        int endIndex = startIndex + levelTestPass.length();
        descSpannable.setSpan(new ForegroundColorSpan(boldColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descSpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = endIndex + 15;
        endIndex = startIndex + levelTestFail.length();
        descSpannable.setSpan(new ForegroundColorSpan(boldColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descSpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Continuing the example: with learned words "150", the span starts at 22 + 20 = 42 and
        // ends at 45. The highlights line up only while the formatted string keeps these fixed
        // gaps between its placeholders.
        startIndex = endIndex + 20;
        endIndex = startIndex + learnedWords.length();
        descSpannable.setSpan(new ForegroundColorSpan(boldColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descSpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = endIndex + 7;
        endIndex = startIndex + studiedDays.length();
        descSpannable.setSpan(new ForegroundColorSpan(boldColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descSpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // score already carries the "%" sign, so the percent sign is bolded along with the number.
        startIndex = endIndex + 9;
        endIndex = startIndex + score.length();
        descSpannable.setSpan(new ForegroundColorSpan(boldColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descSpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        completedText.setText(descSpannable);
    }

    /**
     * Shows the list, hides the summary and asks a parent EnglishCourseStartedFragment to hide
     * sharing. Null data returns before countText and the adapter are touched, so the previous
     * list and count stay in place.
     */
    private void showCourseList(@Nullable ArrayList<DayReminder> data) {
        courseList.setVisibility(View.VISIBLE);
        completedScrollView.setVisibility(View.GONE);
        if (getParentFragment() instanceof EnglishCourseStartedFragment) {
            ((EnglishCourseStartedFragment) getParentFragment()).setShareVisibility(View.GONE);
        }
        if (data == null) {
            return;
        }
        // Counts cards across every day and skips days whose lesson list is null. For example,
        // days with 3 and 2 cards, one of them finished, give completed 1 and total 5.
        int totalCount = 0;
        int completedCount = 0;
        for (DayReminder reminder : data) {
            ArrayList<BookCard> cards = reminder.getLessonDetails();
            if (cards == null) {
                continue;
            }
            totalCount = totalCount + cards.size();
            for (BookCard card : cards) {
                if (card.isHasFinished()) {
                    completedCount = completedCount + 1;
                }
            }
        }
        // Set before setItems because setItems calls notifyDataSetChanged, which rebinds the
        // header, and the header reads countText.
        countText = getString(R.string.current_week_course_count_is, completedCount, totalCount);
        courseAdapter.setItems(data);
    }

    /**
     * Applies the current skin to the swipe colours and to the summary and share texts, using
     * named colours from the skin.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.textBuilder(completedText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(sayingText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(shareAppNameText).setTextColorByName("text_color_3");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weekly_course_content, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Unregisters the receiver before releasing views, so a plan-modified broadcast can no longer
     * start a load whose result handling uses the view fields nulled next.
     */
    @Override
    public void onDestroyView() {
        unregisterSkinReceiver();
        releaseViews();
        super.onDestroyView();
    }

    /**
     * Reloads only when attached and marked visible to the user, so pages not on screen skip the
     * request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getContext() == null || !getUserVisibleHint()) {
            return;
        }
        loadPlan(false);
    }

    /**
     * Styles the views before the first load so rows are bound with skin colours; the receiver is
     * registered last, after the initial load is requested.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        loadPlan(false);
        registerSkinReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Renders completedLayout, including the temporarily shown shareLayout, into a JPEG and hands
     * the bytes to ShareDialog. It returns early if the view, the activity or either layout is
     * missing.
     */
    @Override
    public void onShare() {
        View rootVie = getView();
        if (rootVie == null || getActivity() == null || completedScrollView == null || completedLayout == null) {
            return;
        }
        shareLayout.setVisibility(View.VISIBLE);
        // Measures at the exact screen width and an unspecified height, so the bitmap holds the
        // full summary height even when it is taller than the visible scroll area.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(AndroidUtils.getScreenWidth(rootVie.getContext()), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        completedLayout.measure(widthSpec, heightSpec);
        // Assigns bounds from the fresh measurement so the draw call below has a size to render
        // into.
        completedLayout.layout(0, 0, completedLayout.getMeasuredWidth(), completedLayout.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(completedLayout.getMeasuredWidth(), completedLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        completedLayout.draw(canvas);

        byte[] byteArray;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at its highest quality setting; if compression throws,
            // the method returns without opening the share dialog.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return;
        } finally {
            // Runs on both success and failure: the pixels are no longer needed once copied into
            // the byte array, and the share-only content is hidden again.
            bitmap.recycle();
            shareLayout.setVisibility(View.GONE);
        }
        // Only the compressed image bytes are passed; the other arguments are fixed as shown.
        ShareDialog.show(getActivity(), Arrays.asList(1, 4), 1, null,
                null, null, null, byteArray);
    }

    /**
     * Called whether or not the fragment is attached, so the context check skips loading before
     * attach. Each change to visible triggers a reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getContext() == null || !isVisibleToUser) {
            return;
        }
        loadPlan(false);
    }

    /**
     * Any unlock change, in either direction, reloads the plan so lock overlays and the hint row
     * reflect the new state.
     */
    @Override
    public void onUnlockChanged(boolean isUnlocked) {
        loadPlan(false);
    }

    /**
     * Works over one mixed list: Integer entries are view-type markers for the header and hint
     * rows, String entries are day labels, and BookCard entries are lessons. It reads countText
     * and hasStepTest from the outer fragment.
     */
    private class CourseAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_HEADER = 0;

        private static final int TYPE_DAY_INDEX = 1;

        private static final int TYPE_COURSE_ITEM = 2;

        private static final int TYPE_STEP_TEST = 3;

        /**
         * Null until the first setItems call; getItemCount reports 0 in that case.
         */
        private ArrayList<Object> items;

        /**
         * The default branch covers TYPE_COURSE_ITEM and any other value.
         */
        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_HEADER:
                    return new HeaderViewHolder(parent);
                case TYPE_DAY_INDEX:
                    return new DayIndexViewHolder(parent);
                case TYPE_STEP_TEST:
                    return new PurchaseHintViewHolder(parent);
                default:
                    return new CourseItemViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewSkinViewHolder holder, final int position) {
            // Reapplies the current skin on every bind, because holders are recycled across skin
            // changes.
            holder.updateSkin();
            if (holder instanceof HeaderViewHolder) {
                // Both branches set visibility, so a recycled header never keeps the state from
                // its last bind.
                if (TextUtils.isEmpty(countText)) {
                    ((HeaderViewHolder) holder).countText.setVisibility(View.GONE);
                    ((HeaderViewHolder) holder).checkInEntrance.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) holder).countText.setVisibility(View.VISIBLE);
                    ((HeaderViewHolder) holder).countText.setText(countText);
                    ((HeaderViewHolder) holder).checkInEntrance.setVisibility(View.VISIBLE);
                    ((HeaderViewHolder) holder).checkInEntrance.setOnClickListener(CourseAdapter::openCheckInActivity);
                }
            } else if (holder instanceof DayIndexViewHolder) {
                // Guarded by instanceof, so a non-String entry leaves the label untouched instead
                // of failing the cast.
                if (items.get(position) instanceof String) {
                    String day = (String) items.get(position);
                    ((DayIndexViewHolder) holder).dayIndexText.setText(day);
                }
            } else if (holder instanceof PurchaseHintViewHolder) {
                ((PurchaseHintViewHolder) holder).unlockText.setOnClickListener(CourseAdapter::openUnlockBooksGuide);
            } else if (holder instanceof CourseItemViewHolder) {
                if (items.get(position) instanceof BookCard) {
                    CourseItemViewHolder itemViewHolder = (CourseItemViewHolder) holder;
                    BookCard card = (BookCard) items.get(position);
                    int type = card.getLessonType();
                    // Types 2 and 3 without a cover use a bundled drawable; every other card loads
                    // getCoverImage through Glide, with a skin-named placeholder.
                    if ((type == 2 || type == 3) && TextUtils.isEmpty(card.getCover())) {
                        itemViewHolder.coverImage.setImageResource(R.drawable.common_ic_english_course_text_cover);
                    } else {
                        Glide.with(itemViewHolder.coverImage).load(card.getCoverImage())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                .into(itemViewHolder.coverImage);
                    }
                    // A locked card shows both overlays and sends taps to the unlock guide instead
                    // of the course. Both branches set overlays and the listener, so no state
                    // leaks between recycled holders.
                    if (card.isHasPayLock()) {
                        itemViewHolder.lockedIconImage.setVisibility(View.VISIBLE);
                        itemViewHolder.lockedBgImage.setVisibility(View.VISIBLE);
                        itemViewHolder.itemView.setOnClickListener(CourseAdapter::openUnlockBooksGuideFromItem);
                    } else {
                        itemViewHolder.lockedIconImage.setVisibility(View.GONE);
                        itemViewHolder.lockedBgImage.setVisibility(View.GONE);
                        itemViewHolder.itemView.setOnClickListener(v -> onCourseClick(type, card, v));
                    }
                    itemViewHolder.titleText.setText(card.getLessonName());
                    // Types 0 and 2 show the card type and types 1 and 3 show the book name; for
                    // any other type descText is not set here.
                    switch (type) {
                        case 0:
                            itemViewHolder.descText.setText(card.getCardType());
                            break;
                        case 2:
                            itemViewHolder.descText.setText(card.getCardType());
                            break;
                        case 1:
                            itemViewHolder.descText.setText(card.getBookName());
                            break;
                        case 3:
                            itemViewHolder.descText.setText(card.getBookName());
                            break;
                    }
                    // An empty degree marks the lesson as pending with a dot; otherwise the
                    // completed mark and the degree text are shown as the score.
                    if (TextUtils.isEmpty(card.getDegree())) {
                        itemViewHolder.dotImage.setVisibility(View.VISIBLE);
                        itemViewHolder.completedImage.setVisibility(View.GONE);
                        itemViewHolder.scoreText.setVisibility(View.GONE);
                    }else {
                        itemViewHolder.dotImage.setVisibility(View.GONE);
                        itemViewHolder.completedImage.setVisibility(View.VISIBLE);
                        itemViewHolder.scoreText.setVisibility(View.VISIBLE);
                        itemViewHolder.scoreText.setText(card.getDegree());
                    }
                }
            }
        }

        /**
         * Static so it can serve directly as a click-listener method reference; it reports the
         * statistic, then starts the activity with the clicked view's context.
         */
        private static void openCheckInActivity(final View v) {
            CommonUtils.reportHomeFunctionStatistic("enter_check_in_activity");
            Intent checkInActivity = new Intent(v.getContext(), CheckInIntroduceActivity.class);
            v.getContext().startActivity(checkInActivity);
        }

        private static void openUnlockBooksGuide(final View v) {
            CommonUtils.reportHomeFunctionStatistic("enter_picture_book_unlocking");
            Intent unlockGuide1Activity = new Intent(v.getContext(), EnglishCourseUnlockBooksGuideActivity.class);
            v.getContext().startActivity(unlockGuide1Activity);
        }

        /**
         * Same destination as openUnlockBooksGuide, but used for taps on locked course items.
         */
        private static void openUnlockBooksGuideFromItem(final View v) {
            CommonUtils.reportHomeFunctionStatistic("enter_picture_book_unlocking");
            Intent unlockGuide2Activity = new Intent(v.getContext(), EnglishCourseUnlockBooksGuideActivity.class);
            v.getContext().startActivity(unlockGuide2Activity);
        }

        /**
         * Types 2 and 3 open the level-test list, with the "boolean" extra true only for type 2
         * and the book-name extra taken from the card type for 2 and the book name for 3. Every
         * other type reports a statistic and shows the progress dialog on the outer fragment's
         * child fragment manager.
         */
        private void onCourseClick(int type, BookCard card, final View v) {
            if (type == 2 || type == 3) {
                CommonUtils.reportHomeFunctionStatistic("enter_step_test_grade");
                Intent levelTestListActivity = new Intent(v.getContext(), EnglishCourseLevelTestListActivity.class);
                levelTestListActivity.putExtra("boolean", type == 2);
                levelTestListActivity.putExtra("INTENT_KEY_BOOK_ID", card.getBookId());
                levelTestListActivity.putExtra("INTENT_KEY_PAPER_TYPE", card.getPaperType());
                levelTestListActivity.putExtra("INTENT_KEY_LESSON_NAME", card.getLessonName());
                levelTestListActivity.putExtra("INTENT_KEY_BOOK_NAME", type == 2 ? card.getCardType() : card.getBookName());
                v.getContext().startActivity(levelTestListActivity);
            } else {
                CommonUtils.reportHomeFunctionStatistic("click_show_course_progress");
                EnglishCourseCompleteProgressDialog.newInstance(card).show(getChildFragmentManager(), "EnglishCourseCompleteProgressDialog");
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Integer entries return their own value, so any marker added to items must be one of the
         * TYPE constants. CourseItemDecoration also calls this for neighbouring positions.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof Integer) {
                return (int) items.get(position);
            }
            if (items.get(position) instanceof String) {
                return TYPE_DAY_INDEX;
            }
            return TYPE_COURSE_ITEM;
        }

        /**
         * Rebuilds items in place: the header marker comes first, then each day's label followed
         * by its cards. lockedCourse records the first card of the first day whose first lesson
         * has type 1; it sets where the hint row goes when hasStepTest is true.
         */
        void setItems(final ArrayList<DayReminder> reminders) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            items.add(TYPE_HEADER);
            BookCard lockedCourse = null;
            if (reminders != null) {
                for (final DayReminder reminder : reminders) {
                    items.add(reminder.getDayLabel());
                    if (lockedCourse == null && reminder.getLessonDetails() != null && reminder.getLessonDetails().size() > 0
                            && reminder.getLessonDetails().get(0).getLessonType() == 1) {
                        lockedCourse = reminder.getLessonDetails().get(0);
                    }
                    if (reminder.getLessonDetails() != null) {
                        items.addAll(reminder.getLessonDetails());
                    }
                }
            }
            if (hasStepTest) {
                // Place the hint before the day of the first type-1 lesson, or at the end if there is none
                if (lockedCourse != null) {
                    // Example: for [header, "Day1", A, B, "Day2", C], with C the type-1 card,
                    // index is 5; item 4 is a String, so the hint is inserted at 4 and lands
                    // before "Day2". If the previous item is not a label, the hint goes right
                    // before the card.
                    int index = items.indexOf(lockedCourse);
                    if (index >= 1) {
                        if (items.get(index - 1) instanceof String) {
                            items.add(index - 1, TYPE_STEP_TEST);
                        } else {
                            items.add(index, TYPE_STEP_TEST);
                        }
                    } else {
                        items.add(index, TYPE_STEP_TEST);
                    }
                } else {
                    // Without a type-1 first lesson, the hint row goes at the end of the list.
                    items.add(TYPE_STEP_TEST);
                }
            }
            // A full rebind, which also refreshes the header with the current countText.
            notifyDataSetChanged();
        }

        /**
         * Header row showing countText and the check-in entrance; only the count text is restyled
         * on skin change.
         */
        private class HeaderViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView countText;

            private final ImageView checkInEntrance;

            HeaderViewHolder(@NonNull final ViewGroup parent) {
                super(parent, R.layout.item_english_course_header);
                countText = itemView.findViewById(R.id.tv_course_count);
                checkInEntrance = itemView.findViewById(R.id.iv_check_in_entrance);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(countText).setTextColorByName("text_color_2");
            }
        }

        /**
         * Day label row; its text comes from the String entry in items.
         */
        private class DayIndexViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView dayIndexText;

            DayIndexViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_english_course_day_index);
                dayIndexText = itemView.findViewById(R.id.tv_item_day_index);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(dayIndexText).setTextColorByName("text_color_3");
            }
        }

        /**
         * Holder for TYPE_STEP_TEST rows; on skin change the unlock text gets a named gradient
         * background and text colour.
         */
        private class PurchaseHintViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView unlockDescText;

            private final TextView unlockText;

            PurchaseHintViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_english_course_purchase_hint);
                unlockDescText = itemView.findViewById(R.id.tv_unlock_desc);
                unlockText = itemView.findViewById(R.id.tv_unlock);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(unlockDescText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(unlockText).setGradientByName("color_6", "color_7", R.dimen.size_14)
                        .setTextColorByName("text_color_7").apply();
            }
        }

        /**
         * Lesson row with cover, title, description, score, completion marks and lock overlays,
         * all set in onBindViewHolder.
         */
        private class CourseItemViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView dotImage;

            private final ImageView completedImage;

            private final ImageView coverImage;

            private final TextView titleText;

            private final TextView descText;

            private final TextView scoreText;

            private final ImageView lockedBgImage;

            private final ImageView lockedIconImage;

            CourseItemViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_english_course_detail);
                dotImage = itemView.findViewById(R.id.iv_item_dot);
                completedImage = itemView.findViewById(R.id.iv_item_completed);
                coverImage = itemView.findViewById(R.id.iv_item_cover);
                titleText = itemView.findViewById(R.id.tv_item_course_title);
                descText = itemView.findViewById(R.id.tv_item_course_desc);
                scoreText = itemView.findViewById(R.id.tv_item_score);
                lockedBgImage = itemView.findViewById(R.id.iv_item_locked_bg);
                lockedIconImage = itemView.findViewById(R.id.iv_item_locked_icon);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(dotImage).loadImage("ic_task_spot");
                ViewStyles.textBuilder(scoreText).setTextColorByName("text_color_2");
                ViewStyles.textBuilder(titleText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(descText).setTextColorByName("text_color_5");
            }
        }
    }

    /**
     * Reads its pixel sizes in the constructor through the fragment's resources, so it must be
     * built while the fragment is attached.
     */
    private class CourseItemDecoration extends RecyclerView.ItemDecoration {

        private final int headerSpacing;

        private final int daySpacing;

        private final int itemSpacing;

        private final int hintSpacing;

        private final int bottomSpacing;

        CourseItemDecoration() {
            headerSpacing = getResources().getDimensionPixelSize(R.dimen.size_7);
            daySpacing = getResources().getDimensionPixelSize(R.dimen.size_11);
            itemSpacing = getResources().getDimensionPixelSize(R.dimen.size_17);
            hintSpacing = getResources().getDimensionPixelSize(R.dimen.size_30);
            bottomSpacing = getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }

            int position = parent.getChildAdapterPosition(view);
            // Offsets are only set for CourseAdapter; any other adapter leaves outRect as it was
            // passed in.
            if (parent.getAdapter() instanceof CourseAdapter) {
                int type = parent.getAdapter().getItemViewType(position);
                int previousType = -1;
                if (position >= 1) {
                    previousType = parent.getAdapter().getItemViewType(position - 1);
                }
                int topSpacing = 0;
                if (type == CourseAdapter.TYPE_DAY_INDEX) {
                    topSpacing = (previousType == CourseAdapter.TYPE_HEADER || previousType == CourseAdapter.TYPE_STEP_TEST) ? itemSpacing : hintSpacing;
                } else if (type == CourseAdapter.TYPE_STEP_TEST) {
                    if (previousType == CourseAdapter.TYPE_COURSE_ITEM) {
                        topSpacing = itemSpacing;
                    } else if (previousType == CourseAdapter.TYPE_HEADER) {
                        topSpacing = headerSpacing;
                    }
                }
                outRect.set(0, topSpacing, 0, position == parent.getAdapter().getItemCount() - 1 ? bottomSpacing :
                        type == CourseAdapter.TYPE_DAY_INDEX ? daySpacing : 0);
            }
        }
    }

    /**
     * Reloads the plan quietly whenever a local plan-modified broadcast arrives while registered.
     */
    private final BroadcastReceiver planModifiedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPlan(false);
        }
    };

    /**
     * Registers planModifiedReceiver on the local broadcast manager for the plan-modified action;
     * it is skipped when there is no context.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(planModifiedReceiver,
                new IntentFilter("BROADCAST_ACTION_MODIFY_ENGLISH_COURSE_PLAN"));
    }

    /**
     * Pairs with registerSkinReceiver; it is skipped when there is no context.
     */
    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(planModifiedReceiver);
    }
}
