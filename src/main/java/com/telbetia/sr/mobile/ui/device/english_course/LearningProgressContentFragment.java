/*
 * Shows progress through an English course: it fetches a study plan with a growth-plan request and
 * draws it as a weekly summary, a row of level names with a slider marker, nine course cards
 * (three enlighten-stage cards and six picture-book levels) and a strip of situational-dialogue
 * covers. Every load goes through loadProgress, which runs on view creation, on resume while
 * visible, on becoming visible, on a lock change and on pull-to-refresh. When the request
 * finishes, the plan is stored in studyPlan and renderProgress redraws every section from it. View
 * fields are bound in bindViews right after inflation and cleared in releaseViews when the view is
 * destroyed, so rendering depends on the view still being alive.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.BookRecord;
import com.telbetia.sr.mobile.controller.device.english_course.LevelProgress;
import com.telbetia.sr.mobile.controller.device.english_course.StudyPlan;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.views.cardview.CardViewFixed;

import java.util.ArrayList;

public class LearningProgressContentFragment extends BaseFragment implements EnglishCourseContainerFragment.CourseUnlockListener {
    /**
     * Last plan received from the request; renderProgress and openSituationalDialogues read it,
     * and it stays null until the first request finishes.
     */
    private StudyPlan studyPlan;
    private SwipeRefreshLayout refreshLayout;

    private TextView lastWeekProgressText;
    private TextView restTimeText;
    /**
     * Nine text slots, L0 leftmost, that updateProgressSlider fills with the names of the last
     * nine shown levels; getProgressTextView maps a slot index to its field.
     */
    private TextView progressL0Text;
    private TextView progressL1Text;
    private TextView progressL2Text;
    private TextView progressL3Text;
    private TextView progressL4Text;
    private TextView progressL5Text;
    private TextView progressL6Text;
    private TextView progressL7Text;
    private TextView progressL8Text;
    /**
     * Marker whose start constraint and start margin updateProgressSlider moves to point at the
     * current level inside its slot.
     */
    private View sliderCenter;

    /**
     * Parent of the three enlighten-stage cards; the studying badge is added here when the current
     * card index is below 3.
     */
    private ConstraintLayout enlightenStageLayout;

    private ImageView letterCardImage;
    private ImageView wordCardImage;
    private ImageView phoneticCardImage;

    /**
     * Parent of the six picture-book level cards; it receives the studying badge for card indexes
     * 3 to 8.
     */
    private ConstraintLayout readPictureBookLayout;

    /**
     * For each picture-book level: the cover image, plus a lock icon and background overlay that
     * renderProgress shows only while the plan has a pay lock.
     */
    private ImageView level1Image;
    private ImageView level1LockedIcon;
    private ImageView level1LockedBg;
    private ImageView level2Image;
    private ImageView level2LockedIcon;
    private ImageView level2LockedBg;
    private ImageView level3Image;
    private ImageView level3LockedIcon;
    private ImageView level3LockedBg;
    private ImageView level4Image;
    private ImageView level4LockedIcon;
    private ImageView level4LockedBg;
    private ImageView level5Image;
    private ImageView level5LockedIcon;
    private ImageView level5LockedBg;
    private ImageView level6Image;
    private ImageView level6LockedIcon;
    private ImageView level6LockedBg;

    private CardViewFixed situationalCard;
    /**
     * Recreated by each bindViews call and nulled in releaseViews, so it belongs to one view
     * lifetime.
     */
    private DialogueAdapter dialogueAdapter;
    private TextView situationalCountText;

    /**
     * Created lazily by updateCardImages and moved between the two card layouts; it is nulled with
     * the other views, so each new view hierarchy gets its own badge.
     */
    private TextView studyingBadge;

    /**
     * Click target that opens the full dialogue list; its listener is set in renderProgress only
     * when there are dialogues to show.
     */
    private View situationalDialoguesView;

    public static LearningProgressContentFragment newInstance() {
        return new LearningProgressContentFragment();
    }

    @Override
    protected void onSkinChanged() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        ViewStyles.textBuilder(lastWeekProgressText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(restTimeText).setTextColorByName("text_color_10");
        ViewStyles.textBuilder((TextView) rootView.findViewById(R.id.tv_enlighten_stage)).setTextColorByName("text_color_2");
        ViewStyles.textBuilder((TextView) rootView.findViewById(R.id.tv_read_picture_book)).setTextColorByName("text_color_2");
        // 情景对话
        ViewStyles.textBuilder((TextView) rootView.findViewById(R.id.tv_situational_dialogues)).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(situationalCountText).setTextColorByName("text_color_10");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View convertView = inflater.inflate(R.layout.fragment_study_progress_content, container, false);
        bindViews(convertView);
        return convertView;
    }

    @Override
    public void onDestroyView() {
        // References are cleared before the superclass call so the fragment keeps no views from
        // the destroyed hierarchy.
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the fragment is marked visible to the user, so a hidden page does not
        // refetch on every resume.
        if(getContext() != null && getUserVisibleHint()) {
            loadProgress(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Colours are applied before the first load so the texts already carry the theme colours
        // when renderProgress writes into them.
        onSkinChanged();
        loadProgress(false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null context means the fragment is attached; becoming visible triggers a silent
        // reload without the refresh spinner.
        if (getContext() != null && isVisibleToUser) {
            loadProgress(false);
        }
    }

    @Override
    public void onUnlockChanged(boolean hasPayLock) {
        loadProgress(false);
    }

    private void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.srl_content);
        // Pull-to-refresh is the only caller that asks loadProgress to show the spinner.
        refreshLayout.setOnRefreshListener(this::onRefresh);

        lastWeekProgressText = rootView.findViewById(R.id.tv_last_week_progress);
        restTimeText = rootView.findViewById(R.id.tv_rest_time);
        progressL0Text = rootView.findViewById(R.id.tv_progress_l0);
        progressL1Text = rootView.findViewById(R.id.tv_progress_l1);
        progressL2Text = rootView.findViewById(R.id.tv_progress_l2);
        progressL3Text = rootView.findViewById(R.id.tv_progress_l3);
        progressL4Text = rootView.findViewById(R.id.tv_progress_l4);
        progressL5Text = rootView.findViewById(R.id.tv_progress_l5);
        progressL6Text = rootView.findViewById(R.id.tv_progress_l6);
        progressL7Text = rootView.findViewById(R.id.tv_progress_l7);
        progressL8Text = rootView.findViewById(R.id.tv_progress_l8);
        sliderCenter = rootView.findViewById(R.id.slider_center);

        enlightenStageLayout = (ConstraintLayout)rootView.findViewById(R.id.cl_enlighten_stage);
        letterCardImage = (ImageView)rootView.findViewById(R.id.iv_letter_card);
        wordCardImage = rootView.findViewById(R.id.iv_word_card);
        phoneticCardImage = rootView.findViewById(R.id.iv_phonetic_card);

        readPictureBookLayout = (ConstraintLayout)rootView.findViewById(R.id.cl_read_picture_book);

        level1Image = rootView.findViewById(R.id.iv_l1);
        level1LockedBg = rootView.findViewById(R.id.iv_l1_locked_bg);
        level1LockedIcon = rootView.findViewById(R.id.iv_l1_locked_icon);
        level2Image = rootView.findViewById(R.id.iv_l2);
        level2LockedBg = rootView.findViewById(R.id.iv_l2_locked_bg);
        level2LockedIcon = rootView.findViewById(R.id.iv_l2_locked_icon);
        level3Image = rootView.findViewById(R.id.iv_l3);
        level3LockedBg = rootView.findViewById(R.id.iv_l3_locked_bg);
        level3LockedIcon = rootView.findViewById(R.id.iv_l3_locked_icon);
        level4Image = rootView.findViewById(R.id.iv_l4);
        level4LockedBg = rootView.findViewById(R.id.iv_l4_locked_bg);
        level4LockedIcon = rootView.findViewById(R.id.iv_l4_locked_icon);
        level5Image = rootView.findViewById(R.id.iv_l5);
        level5LockedBg = rootView.findViewById(R.id.iv_l5_locked_bg);
        level5LockedIcon = rootView.findViewById(R.id.iv_l5_locked_icon);
        level6Image = rootView.findViewById(R.id.iv_l6);
        level6LockedBg = rootView.findViewById(R.id.iv_l6_locked_bg);
        level6LockedIcon = rootView.findViewById(R.id.iv_l6_locked_icon);

        situationalCard = rootView.findViewById(R.id.cvf_situational_dialogues);
        RecyclerView rvSituationalDialogues = rootView.findViewById(R.id.rv_situational_dialogues);
        // Covers scroll horizontally in one row; the adapter is kept in a field so renderProgress
        // can hand it new items.
        rvSituationalDialogues.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSituationalDialogues.setAdapter(dialogueAdapter = new DialogueAdapter());
        situationalCountText = rootView.findViewById(R.id.tv_situational_dialogues_count);
        situationalDialoguesView = rootView.findViewById(R.id.view_situational_dialogues);
    }

    private void onRefresh() {
        // True means the spinner is turned on while the request is in flight and turned off when
        // it finishes.
        loadProgress(true);
    }

    private void openProgressSummary(View view) {
        // Sends a usage event before navigating; the summary screen gets the clicked card's level
        // code, or -1 if the view is not one of the nine cards.
        CommonUtils.reportHomeFunctionStatistic("enter_level_progress");
        Intent intent = new Intent(view.getContext(), LearningProgressSummaryActivity.class);
        intent.putExtra("INTENT_KEY_LEVEL", getClickedLevel(view));
        view.getContext().startActivity(intent);
    }

    private static void openPictureBookGuide(View view) {
        // Static because it needs no fragment state; it only reports the event and opens the
        // unlock guide.
        CommonUtils.reportHomeFunctionStatistic("enter_picture_book_unlocking");
        Intent intent = new Intent(view.getContext(), EnglishCourseUnlockBooksGuideActivity.class);
        view.getContext().startActivity(intent);
    }

    private void openSituationalDialogues(View view) {
        // Clicking before a plan with dialogues has arrived does nothing.
        if (studyPlan == null || studyPlan.getSituationalDialogue() == null) {
            return;
        }
        Intent intent = new Intent(view.getContext(), SituationalDialoguesListActivity.class);
        // Passes the complete dialogue list, not the first four that the adapter shows.
        intent.putParcelableArrayListExtra("INTENT_KEY_LIST", studyPlan.getSituationalDialogue().getDialogueList());
        view.getContext().startActivity(intent);
    }

    private int getClickedLevel(View view) {
        // enlighten stage cards use the codes 10001-10003, picture book levels 1-6
        int clickedId = view.getId();
        // The letter, phonetic and word cards use 10001, 10002 and 10003, the same codes that
        // getStudyingIndex maps back to card indexes 0, 1 and 2.
        if (clickedId == R.id.iv_letter_card) {
            return 10001;
        } else if (clickedId == R.id.iv_word_card) {
            return 10003;
        } else if (clickedId == R.id.iv_phonetic_card) {
            return 10002;
        } else if (clickedId == R.id.iv_l1) {
            return 1;
        } else if (clickedId == R.id.iv_l2) {
            return 2;
        } else if (clickedId == R.id.iv_l3) {
            return 3;
        } else if (clickedId == R.id.iv_l4) {
            return 4;
        } else if (clickedId == R.id.iv_l5) {
            return 5;
        } else if (clickedId == R.id.iv_l6) {
            return 6;
        }
        return -1;
    }

    private void renderProgress() {
        // Nothing is drawn until a plan has been received, so the layout keeps its inflated
        // defaults.
        if (studyPlan == null) {
            return;
        }

        // One theme colour that every number highlight below is drawn in.
        int textColor2 = AppManager.getInstance().getDataManager().getColor("text_color_2");

        // A status of 1 replaces the weekly summary with the finished messages; every other status
        // shows last week's count and the estimated weeks left.
        if (studyPlan.getPlanStatus() == 1) {
            lastWeekProgressText.setText(R.string.terrific);
            restTimeText.setText(R.string.has_finish_egg_english_course);
            ViewStyles.textBuilder(lastWeekProgressText).setTextColor(textColor2);
        } else {
            // In the plan's first week there is no previous week to report, so the line is hidden.
            if (studyPlan.getHasFirstWeek()) {
                lastWeekProgressText.setVisibility(View.GONE);
            } else {
                lastWeekProgressText.setVisibility(View.VISIBLE);
                String lastWeekFinishedCourseNum = String.valueOf(studyPlan.getLastWeekFinishedCourseNum());
                String lastWeekStudyProgressFormat = getString(R.string.last_week_study_progress, lastWeekFinishedCourseNum);
                SpannableString lastWeekStudyProgressSpan = new SpannableString(lastWeekStudyProgressFormat);
                // The highlight assumes the number starts at character 5 of the formatted string;
                // for example, a count of 12 gives the text "12" and a span from 5 to 7.
                lastWeekStudyProgressSpan.setSpan(new ForegroundColorSpan(textColor2), 5, 5 + lastWeekFinishedCourseNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastWeekProgressText.setText(lastWeekStudyProgressSpan);
                // Resets the base colour, which the finished branch may have changed to
                // text_color_2 on an earlier render.
                ViewStyles.textBuilder(lastWeekProgressText).setTextColorByName("text_color_3");
            }

            String estimateWeekNum = String.valueOf(studyPlan.getEstimateWeekNum());
            String weeksFormat = getString(R.string.expect_rest_study_time_is_x_weeks, estimateWeekNum);
            SpannableString weeksSpan = new SpannableString(weeksFormat);
            // Same technique with the number assumed at character 2; an estimate of 3 weeks
            // highlights characters 2 to 3.
            weeksSpan.setSpan(new ForegroundColorSpan(textColor2), 2, 2 + estimateWeekNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            restTimeText.setText(weeksSpan);
        }

        // Updates the level names and slider first; it returns early when the plan has no levels,
        // leaving the previous values in place.
        updateProgressSlider(studyPlan.getTotalLevels(), studyPlan.getCurLevel());

        View.OnClickListener cardClickListener = this::openProgressSummary;
        // Unlocked cards open the level summary; while a pay lock is set the six picture-book
        // levels open the unlock guide instead, and the enlighten cards always open the summary.
        View.OnClickListener pictureBookClickListener = LearningProgressContentFragment::openPictureBookGuide;

        letterCardImage.setOnClickListener(cardClickListener);
        wordCardImage.setOnClickListener(cardClickListener);
        phoneticCardImage.setOnClickListener(cardClickListener);

        // Listeners and overlays are reassigned on every render, so unlocking takes effect on the
        // reload that onUnlockChanged triggers.
        if (studyPlan.getHasPayLock()) {
            level1Image.setOnClickListener(pictureBookClickListener);
            level2Image.setOnClickListener(pictureBookClickListener);
            level3Image.setOnClickListener(pictureBookClickListener);
            level4Image.setOnClickListener(pictureBookClickListener);
            level5Image.setOnClickListener(pictureBookClickListener);
            level6Image.setOnClickListener(pictureBookClickListener);

            level1LockedIcon.setVisibility(View.VISIBLE);
            level1LockedBg.setVisibility(View.VISIBLE);
            level2LockedIcon.setVisibility(View.VISIBLE);
            level2LockedBg.setVisibility(View.VISIBLE);
            level3LockedBg.setVisibility(View.VISIBLE);
            level3LockedIcon.setVisibility(View.VISIBLE);
            level4LockedIcon.setVisibility(View.VISIBLE);
            level4LockedBg.setVisibility(View.VISIBLE);
            level5LockedIcon.setVisibility(View.VISIBLE);
            level5LockedBg.setVisibility(View.VISIBLE);
            level6LockedIcon.setVisibility(View.VISIBLE);
            level6LockedBg.setVisibility(View.VISIBLE);
        } else {
            level1Image.setOnClickListener(cardClickListener);
            level2Image.setOnClickListener(cardClickListener);
            level3Image.setOnClickListener(cardClickListener);
            level4Image.setOnClickListener(cardClickListener);
            level5Image.setOnClickListener(cardClickListener);
            level6Image.setOnClickListener(cardClickListener);

            level1LockedIcon.setVisibility(View.GONE);
            level1LockedBg.setVisibility(View.GONE);
            level2LockedIcon.setVisibility(View.GONE);
            level2LockedBg.setVisibility(View.GONE);
            level3LockedBg.setVisibility(View.GONE);
            level3LockedIcon.setVisibility(View.GONE);
            level4LockedIcon.setVisibility(View.GONE);
            level4LockedBg.setVisibility(View.GONE);
            level5LockedIcon.setVisibility(View.GONE);
            level5LockedBg.setVisibility(View.GONE);
            level6LockedIcon.setVisibility(View.GONE);
            level6LockedBg.setVisibility(View.GONE);
        }

        // Picks learned or unlearned covers and attaches the studying badge to the current card.
        updateCardImages(studyPlan.getTotalLevels(), studyPlan.getCurLevel());

        // Runs after updateCardImages has attached the badge, so the badge stays on screen only
        // when the plan status is 3.
        if (studyPlan.getPlanStatus() != 3 && studyingBadge != null && studyingBadge.getParent() instanceof ConstraintLayout) {
            ((ConstraintLayout)studyingBadge.getParent()).removeView(studyingBadge);
        }

        // 情景对话
        if (studyPlan.getSituationalDialogue() != null && studyPlan.getSituationalDialogue().getDialogueList() != null && !studyPlan.getSituationalDialogue().getDialogueList().isEmpty()) {
            // Reached only when the dialogue list is non-empty; a null or empty list hides the
            // whole card.
            situationalCard.setVisibility(View.VISIBLE);
            situationalDialoguesView.setOnClickListener(this::openSituationalDialogues);

            String completeCount = String.valueOf(studyPlan.getSituationalDialogue().getBookDialogueCount());
            String totalCount = String.valueOf(studyPlan.getSituationalDialogue().getRoleDialogueCount());
            String format = getString(R.string.has_complete_x_situational_dialogues_and_join_y_role_play, completeCount, totalCount);
            SpannableString span = new SpannableString(format);
            // The first count is assumed at character 2 and the second at 10 plus the first
            // count's length; with counts "3" and "15" the spans cover 2 to 3 and 11 to 13.
            span.setSpan(new ForegroundColorSpan(textColor2), 2, 2 + completeCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(textColor2), 10 + completeCount.length(), 10 + completeCount.length() + totalCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            situationalCountText.setText(span);

            // The adapter keeps at most the first four entries.
            dialogueAdapter.setItems(studyPlan.getSituationalDialogue().getDialogueList());
        } else {
            situationalCard.setVisibility(View.GONE);
        }
    }

    private void updateCardImages(ArrayList<LevelProgress> totalLevels, int curLevel) {
        // Card index i is matched to totalLevels entry i, so the list order must follow the card
        // order: letter, phonetic, word, then levels 1 to 6.
        for (int i = 0; i < 9; i++) {
            ImageView cardImage = getCardImage(i);
            int studyingIndex = getStudyingIndex(curLevel);

            boolean isGet = false;
            if (totalLevels != null && !totalLevels.isEmpty()) {
                if (totalLevels.size() > i) {
                    // A card counts as learned when its level has at least one finished course or
                    // is the current level; without a matching entry it stays unlearned.
                    if (totalLevels.get(i).getFinishedCourseNum() > 0 || totalLevels.get(i).getLevelType() == curLevel) {
                        isGet = true;
                    }
                }
            }
            cardImage.setImageResource(getCoverResId(i, isGet));
            // getStudyingIndex returns -1 for an unknown level code, so in that case no card gets
            // the badge.
            if (i == studyingIndex) {
                if (studyingBadge == null) {
                    studyingBadge = new TextView(getContext());
                    studyingBadge.setText(R.string.studying);
                    studyingBadge.setTextColor(Color.WHITE);
                    studyingBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.text_size_9));
                    studyingBadge.setGravity(Gravity.CENTER);
                    int[] color = new int[]{Color.parseColor("#ffcd37"), Color.parseColor("#ff8200")};
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, color);
                    float corner = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_8);
                    // Corner radii come as x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so only the top-right and bottom-left corners are rounded.
                    drawable.setCornerRadii(new float[]{0, 0, corner, corner, 0, 0, corner, corner});
                    studyingBadge.setBackground(drawable);
                } else {
                    // A view can have only one parent, so a badge left on an earlier card is
                    // detached before it is added again.
                    if (studyingBadge.getParent() instanceof ConstraintLayout) {
                        ((ConstraintLayout)studyingBadge.getParent()).removeView(studyingBadge);
                    }
                }

                // Constraining top to top and end to end places the badge in the top-end corner of
                // the current card inside that card's layout.
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.size_38), getResources().getDimensionPixelSize(R.dimen.size_20));
                params.topToTop = cardImage.getId();
                params.endToEnd = cardImage.getId();
                if (i < 3) {
                    enlightenStageLayout.addView(studyingBadge, -1, params);
                } else {
                    readPictureBookLayout.addView(studyingBadge, -1, params);
                }
            }
        }
    }

    /**
     * Shows at most four dialogue covers, replacing its contents on each setItems call.
     */
    private static class DialogueAdapter extends RecyclerView.Adapter<DialogueAdapter.DialogueViewHolder> {
        private ArrayList<BookRecord> items;

        private void setItems(ArrayList<BookRecord> list) {
            // The backing list is created once and then cleared, so the adapter never keeps
            // entries from an earlier plan.
            if (items == null) {
                items = new ArrayList<BookRecord>();
            } else {
                items.clear();
            }

            if (list != null) {
                // Anything past the first four entries is dropped; a shorter list is copied whole
                // and a null list leaves the adapter empty.
                if (list.size() >= 4) {
                    items.addAll(list.subList(0, 4));
                } else {
                    items.addAll(list);
                }
            }
            notifyDataSetChanged();
        }

        private static class DialogueViewHolder extends RecyclerView.ViewHolder {
            private final ImageView bookCover;

            public DialogueViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_situational_dialogues, parent, false));
                bookCover = itemView.findViewById(R.id.iv_item_book);
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero before the first setItems call, so the list can be bound before any
            // plan arrives.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull DialogueViewHolder holder, int position) {
            BookRecord book = items.get(position);
            // The placeholder is looked up by name in the data manager, so it follows the current
            // skin while the cover image loads.
            RequestBuilder<Drawable> requestBuilder = Glide.with(holder.bookCover)
                    .load(book.getRoleImage())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
            requestBuilder.fitCenter().into(holder.bookCover);
        }

        @NonNull
        @Override
        public DialogueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DialogueViewHolder(parent);
        }
    }

    /**
     * Index order 0 to 8 matches getCoverResId and getStudyingIndex; any index above 7 falls
     * through to the last picture-book level.
     */
    private ImageView getCardImage(int index) {
        if (index == 0) {
            return letterCardImage;
        } else if (index == 1) {
            return phoneticCardImage;
        } else if (index == 2) {
            return wordCardImage;
        } else if (index == 3) {
            return level1Image;
        } else if (index == 4) {
            return level2Image;
        } else if (index == 5) {
            return level3Image;
        } else if (index == 6) {
            return level4Image;
        } else if (index == 7) {
            return level5Image;
        }
        return level6Image;
    }

    private int getCoverResId(int index, boolean isGet) {
        if (index == 0) {
            return isGet ? R.drawable.common_ic_english_cover_letter : R.drawable.common_ic_english_cover_letter_unlearned;
        } else if (index == 1) {
            return isGet ? R.drawable.common_ic_english_cover_phonetic : R.drawable.common_ic_english_cover_phonetic_unlearned;
        } else if (index == 2) {
            return isGet ? R.drawable.common_ic_english_cover_word : R.drawable.common_ic_english_cover_word_unlearned;
        } else if (index == 3) {
            return isGet ? R.drawable.common_ic_english_cover_level1 : R.drawable.common_ic_english_cover_level1_unlearned;
        } else if (index == 4) {
            return isGet ? R.drawable.common_ic_english_cover_level2 : R.drawable.common_ic_english_cover_level2_unlearned;
        } else if (index == 5) {
            return isGet ? R.drawable.common_ic_english_cover_level3 : R.drawable.common_ic_english_cover_level3_unlearned;
        } else if (index == 6) {
            return isGet ? R.drawable.common_ic_english_cover_level4 : R.drawable.common_ic_english_cover_level4_unlearned;
        } else if (index == 7) {
            return isGet ? R.drawable.common_ic_english_cover_level5 : R.drawable.common_ic_english_cover_level5_unlearned;
        }
        return isGet ? R.drawable.common_ic_english_cover_level6 : R.drawable.common_ic_english_cover_level6_unlearned;
    }

    /**
     * Inverse of the card order used by getCardImage: 10001 maps to the letter card at 0, 10002 to
     * phonetic at 1, 10003 to word at 2, and levels 1 to 6 to indexes 3 to 8.
     */
    private int getStudyingIndex(int level) {
        // maps a level code to the index of its card image
        if (level == 10001) {
            return 0;
        } else if (level == 10002) {
            return 1;
        } else if (level == 10003) {
            return 2;
        } else if (level == 1) {
            return 3;
        } else if (level == 2) {
            return 4;
        } else if (level == 3) {
            return 5;
        } else if (level == 4) {
            return 6;
        } else if (level == 5) {
            return 7;
        } else if (level == 6) {
            return 8;
        }
        return -1;
    }

    /**
     * Any index other than 1 to 8, including 0, returns the leftmost slot.
     */
    private TextView getProgressTextView(int i) {
        if (i == 1) {
            return progressL1Text;
        } else if (i == 2) {
            return progressL2Text;
        } else if (i == 3) {
            return progressL3Text;
        } else if (i == 4) {
            return progressL4Text;
        } else if (i == 5) {
            return progressL5Text;
        } else if (i == 6) {
            return progressL6Text;
        } else if (i == 7) {
            return progressL7Text;
        } else if (i == 8) {
            return progressL8Text;
        }
        return progressL0Text;
    }

    private void loadProgress(boolean showLoading) {
        final GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        // The task is bound before the request is sent so that every state change is delivered; it
        // checks the state each time it runs, so one callback handles both the in-flight and the
        // finished case.
        growthPlanRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                OurRequest.ResRequestState curState = growthPlanRequest.state;

                if (curState == OurRequest.ResRequestState.Getting) {
                    // 用户手动触发的才显示等待动画
                    if (showLoading) {
                        refreshLayout.setRefreshing(true);
                    }
                } else if (growthPlanRequest.isFinished()) {
                    if (showLoading) {
                        refreshLayout.setRefreshing(false);
                    }

                    // The finished request carries the parsed plan under this key; renderProgress
                    // returns early if it is null.
                    studyPlan = (StudyPlan) growthPlanRequest.extras.get("RESP_MAP_KEY_OBJECT");
                    renderProgress();

                    // A non-zero retry count makes the fragment show a hint dialog with that count
                    // after rendering.
                    if (growthPlanRequest.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(),growthPlanRequest.retryCount);
                    }
                }
            }
        });
        // Sending the request through the device state controller starts the work whose progress
        // the bound task observes.
        AppManager.getInstance().getDeviceStateController().getProgressList(growthPlanRequest);
    }

    private void updateProgressSlider(ArrayList<LevelProgress> totalLevels, int level) {
        // With no levels there is nothing to place, so the slots and the slider keep whatever the
        // last render set.
        if (totalLevels == null || totalLevels.size() == 0) {
            return;
        }
        int step = 9;
        ArrayList<LevelProgress> validLevels = new ArrayList<LevelProgress>();
        // Only levels flagged to be shown take part, so slot and slider positions count shown
        // levels, not all levels.
        for (LevelProgress levelProgress : totalLevels) {
            if (levelProgress.isHasShow()) {
                validLevels.add(levelProgress);
            }
        }
        int total = validLevels.size();
        int validLevel = -1;
        // The loop does not stop at a match, so if several shown levels share the current type the
        // last one wins; -1 means the current level is not shown.
        for (int i = 0; i < total; i++) {
            if (validLevels.get(i).getLevelType() == level) {
                validLevel = i;
            }
        }
        int textColor = getResources().getColor(R.color.blue_1988cf);
        for (int i = 0; i < step; i++) {
            // Slots are right-aligned: with 6 shown levels, slots 0 to 2 are hidden and slot 3
            // holds level 0; with 12, slot 0 holds level 3 and the first three levels are not
            // displayed.
            int index = i + total - step;
            TextView progressText = getProgressTextView(i);
            progressText.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            if (index >= 0) {
                progressText.setText(validLevels.get(index).getLevelName());
                // Levels up to and including the current one are drawn in blue; later ones are
                // white.
                progressText.setTextColor(index <= validLevel ? textColor : Color.WHITE);
            }
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sliderCenter.getLayoutParams();
        // the text views show the last nine valid levels, so shift the level index to its text view
        int sliderIndex = step - total + validLevel;
        // The marker moves only when the current level is in one of the nine visible slots;
        // otherwise its old constraints are applied again unchanged.
        if (validLevel >= 0 && sliderIndex >= 0) {
            params.startToStart = getProgressTextView(sliderIndex).getId();
            // -1 clears the end constraint so that only the start edge and margin decide the
            // marker position.
            params.endToEnd = -1;
            // The margin is the finished fraction of the current level times the dimension divided
            // by the number of shown levels; for example, 4 of 8 courses, a 330 px dimension and 6
            // levels give 0.5 × 330 / 6 = 27.5, truncated to 27 px.
            params.setMarginStart((int)((float)validLevels.get(validLevel).getFinishedCourseNum() / (float)validLevels.get(validLevel).getTotalCourseNum() * ((float) getResources().getDimensionPixelSize(R.dimen.size_329)) / (float) validLevels.size()));
        }
        sliderCenter.setLayoutParams(params);
    }

    /**
     * Called from onDestroyView; a later bindViews repopulates every field, and the badge is
     * created anew on the next render.
     */
    private void releaseViews() {
        refreshLayout = null;
        lastWeekProgressText = null;
        restTimeText = null;
        progressL8Text = null;
        progressL7Text = null;
        progressL6Text = null;
        progressL5Text = null;
        progressL4Text = null;
        progressL3Text = null;
        progressL2Text = null;
        progressL1Text = null;
        progressL0Text = null;
        sliderCenter = null;

        readPictureBookLayout = null;
        enlightenStageLayout = null;

        phoneticCardImage = null;
        wordCardImage = null;
        letterCardImage = null;

        level6Image = null;
        level5Image = null;
        level4Image = null;
        level3Image = null;
        level2Image = null;
        level1Image = null;

        level6LockedBg = null;
        level5LockedBg = null;
        level4LockedBg = null;
        level3LockedBg = null;
        level2LockedBg = null;
        level1LockedBg = null;

        level6LockedIcon = null;
        level5LockedIcon = null;
        level4LockedIcon = null;
        level3LockedIcon = null;
        level2LockedIcon = null;
        level1LockedIcon = null;

        situationalCard = null;
        dialogueAdapter = null;
        situationalCountText = null;

        studyingBadge = null;

        situationalDialoguesView = null;
    }
}
