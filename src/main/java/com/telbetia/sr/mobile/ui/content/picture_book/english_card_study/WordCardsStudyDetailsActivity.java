/*
 * Shows a child's English word-card study record: a course plan picked by the child's age,
 * per-letter word progress split across three letter stages, and results for four challenge
 * papers. onCreate builds the views once, and both onStart and pull-to-refresh send two separate
 * requests, study progress and batch paper ranking. Each request's PendingTask callback drives the
 * one shared refresh spinner and then hands its result to one of the two adapters. The word
 * adapter keeps a letter-to-cards map plus a current stage, and the stage tabs only switch that
 * stage and rebind, so rows always come from the last progress response.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.PaperRanking;
import com.telbetia.sr.mobile.controller.content.ProgressSummary;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 英文卡片学习详情
 */
public class WordCardsStudyDetailsActivity extends BaseActivity {

    // 年龄分段
    private static final int[] AGE_STAGES = new int[]{3, 4, 5, 6, 7, 8};
    // 每天学习新卡数
    private static final int[] DAILY_NEW_CARDS = new int[]{4, 4, 8, 12, 16, 20};
    // 每天学习词卡分钟数
    private static final int[] DAILY_MINUTES = new int[]{4, 6, 10, 12, 15, 15};
    // 闯关测试次数
    private static final int[] CHALLENGE_TEST_TIMES = new int[]{49, 49, 43, 43, 31, 31};
    // 累计学习词卡天数
    private static final int[] TOTAL_STUDY_DAYS = new int[]{26, 26, 13, 9, 7, 6};

    /**
     * Spinner shared by both loads: each callback turns it on while its request is Getting and off
     * when that request finishes.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    // 学习选词（单词）
    private TextView tvHint1;
    // 学习选词（分钟数）
    private TextView tvHint2;
    // 闯关测试
    private TextView tvHint3;
    // 累计学习
    private TextView tvHint4;
    // 学习进度
    private TextView tvStudyProgress;
    // 未学习卡数
    private TextView tvNotStudy;
    // 学习卡数
    private TextView tvStudy;
    // 学习数据（已学/总数）
    private TextView tvStudyData;
    /**
     * Rebuilt from each progress response by loadStudyProgress and rebound whenever a stage tab is
     * tapped.
     */
    private WordIndexAdapter wordAdapter;
    // 挑战试卷
    private TextView tvChallengeTest;
    /**
     * Gets a fresh list of four rows from bindChallengeItems on every ranking response.
     */
    private ChallengeTestAdapter challengeTestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_cards_study_details);
        // initViews must run before onSkinChanged, which styles the view fields that initViews
        // assigns.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the loads in onStart rather than onCreate refreshes both sections every time the
        // screen becomes visible again, such as after returning from a single card's details.
        loadStudyProgress();
        loadChallengeRecords();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(swipeRefreshLayout).applyColorScheme();
        ViewStyles.textBuilder(tvHint1).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(tvHint2).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(tvHint3).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(tvHint4).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(tvStudyProgress).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tvNotStudy).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(tvStudy).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(tvChallengeTest).setTextColorByName("text_color_3");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.word_cards_study_record);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A pull runs the same two loads as onStart.
        swipeRefreshLayout.setOnRefreshListener(() -> reloadAll());
        // 课程进阶表
        FamilyChild child = AppManager.getInstance().getDeviceController().getCurrentChild();
        ViewGroup layoutCourseSchedule = findViewById(R.id.layout_course_schedule);
        // The plan rows are filled only when a birthday is known; otherwise the block is hidden
        // and the four hint views are never looked up.
        if (child.getBirthday() != null) {
            layoutCourseSchedule.setVisibility(View.VISIBLE);
            int age = BirthdayUtils.getAge(child.getBirthday());
            // 按孩子年龄取对应的课程阶段，超出范围时取最后一档
            int i = 0;
            // Finds the first stage whose age is at least the child's age, so ages below 3 use
            // index 0. Example: age 5 stops at i = 2, giving 8 new cards, 10 minutes, 43 tests and
            // 13 days. The four plan arrays are read with the same index, so they must stay as
            // long as AGE_STAGES.
            while (i < AGE_STAGES.length) {
                if (AGE_STAGES[i] >= age) {
                    break;
                }
                i++;
            }
            // No stage reached (age 9 or more), so the loop left i at 6 and this falls back to
            // index 5.
            if (i == AGE_STAGES.length) {
                i -= 1;
            }
            TextView tvChildAge = findViewById(R.id.tv_child_age);
            tvHint1 = findViewById(R.id.tv_hint_1);
            tvHint2 = findViewById(R.id.tv_hint_2);
            tvHint3 = findViewById(R.id.tv_hint_3);
            tvHint4 = findViewById(R.id.tv_hint_4);
            tvChildAge.setText(BirthdayUtils.getAgeText(child.getBirthday()));
            // The word label goes in as the second format argument, after the daily card count.
            tvHint1.setText(getString(R.string.learn_some_new_cards_everyday, DAILY_NEW_CARDS[i], getString(R.string.word)));
            tvHint2.setText(getString(R.string.learn_some_minutes_everyday, DAILY_MINUTES[i]));
            tvHint3.setText(getString(R.string.challenge_test_some_time, CHALLENGE_TEST_TIMES[i]));
            tvHint4.setText(getString(R.string.total_study_last_some_days, TOTAL_STUDY_DAYS[i]));
        } else {
            layoutCourseSchedule.setVisibility(View.GONE);
        }
        // 学习进度
        TextView tvTabAh = findViewById(R.id.tv_tab_ah);
        TextView tvTabIq = findViewById(R.id.tv_tab_iq);
        TextView tvTabRz = findViewById(R.id.tv_tab_rz);
        // Arguments are the stage number and its first and last letters, which must match the rows
        // of WordIndexAdapter.LETTER_GROUPS.
        tvTabAh.setText(getString(R.string.stage_name, 1, "A", "H"));
        tvTabIq.setText(getString(R.string.stage_name, 2, "I", "Q"));
        tvTabRz.setText(getString(R.string.stage_name, 3, "R", "Z"));
        // The stage tabs show their selected state through the text colour, as the app's other
        // tabs do (text_color_3 selected, text_color_5 otherwise); all three share the style.
        ViewStyles.textBuilder(tvTabAh).setTextStateColorsByName("text_color_5", "text_color_3");
        ViewStyles.textBuilder(tvTabIq).setTextStateColorsByName("text_color_5", "text_color_3");
        ViewStyles.textBuilder(tvTabRz).setTextStateColorsByName("text_color_5", "text_color_3");
        // A-H starts selected to match the adapter's default stage 0, so the tab and the list
        // agree before any tap.
        tvTabAh.setSelected(true);
        // Each handler gets all three tabs so it can leave exactly one of them selected.
        tvTabAh.setOnClickListener(v -> selectStageAH(tvTabAh, tvTabIq, tvTabRz, v));
        tvTabIq.setOnClickListener(v -> selectStageIQ(tvTabAh, tvTabIq, tvTabRz, v));
        tvTabRz.setOnClickListener(v -> selectStageRZ(tvTabAh, tvTabIq, tvTabRz, v));
        tvStudyProgress = findViewById(R.id.tv_study_progress);
        tvNotStudy = findViewById(R.id.tv_not_study);
        tvStudy = findViewById(R.id.tv_study);
        tvStudyData = findViewById(R.id.tv_study_data);
        RecyclerView rvWord = findViewById(R.id.rv_word);
        rvWord.setHasFixedSize(true);
        rvWord.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field because the stage tabs and the progress callback both
        // update it.
        rvWord.setAdapter(wordAdapter = new WordIndexAdapter());
        // 挑战试卷
        tvChallengeTest = findViewById(R.id.tv_challenge_test);
        RecyclerView rvTest = findViewById(R.id.rv_test);
        rvTest.setHasFixedSize(true);
        rvTest.setLayoutManager(new LinearLayoutManager(this));
        rvTest.setAdapter(challengeTestAdapter = new ChallengeTestAdapter());
    }

    private void reloadAll() {
        // The pull gesture's own spinner is cleared at once; the request callbacks turn it back on
        // while they are loading.
        swipeRefreshLayout.setRefreshing(false);
        loadStudyProgress();
        loadChallengeRecords();
    }

    /**
     * Selects only the A-H tab and switches the adapter to stage 0. A full notifyDataSetChanged is
     * needed because both the row letters and the row count (8 against 9) change.
     */
    private void selectStageAH(TextView tvTabAh, TextView tvTabIq, TextView tvTabRz, View v) {
        tvTabAh.setSelected(true);
        tvTabIq.setSelected(false);
        tvTabRz.setSelected(false);
        wordAdapter.setStage(WordIndexAdapter.STAGE_AH);
        wordAdapter.notifyDataSetChanged();
    }

    /**
     * Same as selectStageAH, but for stage 1 (I-Q, 9 rows).
     */
    private void selectStageIQ(TextView tvTabAh, TextView tvTabIq, TextView tvTabRz, View v) {
        tvTabAh.setSelected(false);
        tvTabIq.setSelected(true);
        tvTabRz.setSelected(false);
        wordAdapter.setStage(WordIndexAdapter.STAGE_IQ);
        wordAdapter.notifyDataSetChanged();
    }

    /**
     * Same as selectStageAH, but for stage 2 (R-Z, 9 rows).
     */
    private void selectStageRZ(TextView tvTabAh, TextView tvTabIq, TextView tvTabRz, View v) {
        tvTabAh.setSelected(false);
        tvTabIq.setSelected(false);
        tvTabRz.setSelected(true);
        wordAdapter.setStage(WordIndexAdapter.STAGE_RZ);
        wordAdapter.notifyDataSetChanged();
    }

    @SuppressLint("SwitchIntDef")
    private void bindChallengeItems(@NonNull List<PaperRanking> list) {
        // Four fixed rows, in order A-H, I-Q, R-Z and the final challenge; indexes 0 to 3 match
        // paper types 9 to 12. A row is shown even when no record arrives for it.
        ArrayList<ChallengeTestAdapter.EnglishCardItem> items = new ArrayList<>();
        String stageTest = getString(R.string.stage_test);
        // The letter range is a fixed prefix and the localized stage-test word is appended, giving
        // for example "A-H" followed by that word.
        items.add(new ChallengeTestAdapter.EnglishCardItem(
                R.drawable.common_ic_ai_card_learning_records_list_amount,
                String.format("A-H%1$s", stageTest)));
        items.add(new ChallengeTestAdapter.EnglishCardItem(
                R.drawable.common_ic_ai_card_learning_records_list_amount,
                String.format("I-Q%1$s", stageTest)));
        items.add(new ChallengeTestAdapter.EnglishCardItem(
                R.drawable.common_ic_ai_card_learning_records_list_amount,
                String.format("R-Z%1$s", stageTest)));
        items.add(new ChallengeTestAdapter.EnglishCardItem(
                R.drawable.common_ic_ai_card_learning_records_list_challenge,
                getString(R.string.ultimate_challenge)));
        // Null entries are skipped and types other than 9 to 12 match no case. If a type appears
        // twice, setRecord is called again for the same row with the later entry.
        for (PaperRanking item : list) {
            if (item == null) {
                continue;
            }
            switch (item.getPaperType()) {
                case 9:
                    items.get(0).setRecord(item);
                    break;
                case 10:
                    items.get(1).setRecord(item);
                    break;
                case 11:
                    items.get(2).setRecord(item);
                    break;
                case 12:
                    items.get(3).setRecord(item);
                    break;
            }
        }
        // The adapter gets a new list each time, so records from an earlier response never linger.
        challengeTestAdapter.setItems(items);
        challengeTestAdapter.notifyDataSetChanged();
    }

    /**
     * 获取学习进度
     */
    private void loadStudyProgress() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // The callback checks the request state: Getting shows the spinner, and a finished request
        // hides it and then handles the result.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    OurRequest request = (OurRequest) apiRequest;
                    // A retryCount of zero counts as success; any other value goes to
                    // DialogUtil.showHintDialog together with the count.
                    if (request.retryCount == 0) {
                        ProgressSummary summary = (ProgressSummary) request.extras.get("RESP_MAP_KEY_WORD");
                        int finishedNum = summary.getFinishedNum();
                        int sum = summary.getSum();
                        // Locale.CHINA fixes the digit format. Example: 12 finished of 40 gives
                        // "12/40", and the span from index 2 to 5 colours "/40" with text_color_5,
                        // leaving "12" in the view's own colour.
                        String stringData = String.format(Locale.CHINA, "%1$d/%2$d", finishedNum, sum);
                        Spannable spannable = new SpannableString(stringData);
                        spannable.setSpan(
                                new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_5")),
                                String.valueOf(finishedNum).length(),
                                spannable.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvStudyData.setText(spannable);
                        // 分类数据 + 刷新列表
                        wordAdapter.groupWordsByLetter(summary.getCommonDataDetails());
                        wordAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(WordCardsStudyDetailsActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The request goes out only after the callback is bound, so the state changes it reports
        // reach doWork.
        AppManager.getInstance().getContentController().getStudyProgress(apiRequest);
    }

    /**
     * 历史测试成绩 - 挑战试卷
     */
    private void loadChallengeRecords() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    OurRequest request = (OurRequest) apiRequest;
                    if (request.retryCount == 0) {
                        // The list goes straight to bindChallengeItems, which expects it not to be
                        // null.
                        List<PaperRanking> list = (List<PaperRanking>) request.extras.get("RESP_MAP_KEY_LIST");
                        bindChallengeItems(list);
                    } else {
                        DialogUtil.showHintDialog(WordCardsStudyDetailsActivity.this, request.retryCount);
                    }
                }
            }
        });
        // These are the same four paper types that bindChallengeItems maps onto its rows.
        List<Integer> paperTypes = new ArrayList<>();
        paperTypes.add(9);
        paperTypes.add(10);
        paperTypes.add(11);
        paperTypes.add(12);
        AppManager.getInstance().getContentController().getBatchRank(apiRequest, paperTypes);
    }

    /**
     * One row per letter of the current stage. Each row shows the letter and up to four of its
     * cards, marked selected when finished and opening a card's details when tapped.
     */
    private static final class WordIndexAdapter extends RecyclerView.Adapter<WordIndexAdapter.WordIndexViewHolder> {

        private static final int STAGE_AH = 0;
        private static final int STAGE_IQ = 1;
        private static final int STAGE_RZ = 2;
        /**
         * Row counts are 8, 9 and 9. The stage index picks a row, and the letters also act as keys
         * into wordsByLetter.
         */
        private static final String[][] LETTER_GROUPS = new String[][]{
                {"A", "B", "C", "D", "E", "F", "G", "H"},
                {"I", "J", "K", "L", "M", "N", "O", "P", "Q"},
                {"R", "S", "T", "U", "V", "W", "X", "Y", "Z"},
        };

        /**
         * Starts at 0 (STAGE_AH), which matches the initially selected A-H tab.
         */
        private int currentStage;
        /**
         * Keyed by the upper-cased first character of each card's content; keys outside A-Z are
         * stored but never shown.
         */
        private HashMap<String, ArrayList<ProgressSummary.CardProgress>> wordsByLetter = new HashMap<>();

        /**
         * Opens OneCardStudyDetailsActivity with the card id under "INTENT_KEY_STRING" and type 2.
         * It uses the tapped view's context because this static adapter has no activity reference.
         */
        private static void openFirstWord(ProgressSummary.CardProgress word, View v) {
            Intent intent = new Intent(v.getContext(), OneCardStudyDetailsActivity.class);
            intent.putExtra("INTENT_KEY_STRING", word.getCardId());
            intent.putExtra("INTENT_KEY_TYPE", 2);
            v.getContext().startActivity(intent);
        }

        /**
         * Same launch as openFirstWord, wired to the second slot.
         */
        private static void openSecondWord(ProgressSummary.CardProgress word, View v) {
            Intent intent = new Intent(v.getContext(), OneCardStudyDetailsActivity.class);
            intent.putExtra("INTENT_KEY_STRING", word.getCardId());
            intent.putExtra("INTENT_KEY_TYPE", 2);
            v.getContext().startActivity(intent);
        }

        /**
         * Same launch as openFirstWord, wired to the third slot.
         */
        private static void openThirdWord(ProgressSummary.CardProgress word, View v) {
            Intent intent = new Intent(v.getContext(), OneCardStudyDetailsActivity.class);
            intent.putExtra("INTENT_KEY_STRING", word.getCardId());
            intent.putExtra("INTENT_KEY_TYPE", 2);
            v.getContext().startActivity(intent);
        }

        /**
         * Same launch as openFirstWord, wired to the fourth slot.
         */
        private static void openFourthWord(ProgressSummary.CardProgress word, View v) {
            Intent intent = new Intent(v.getContext(), OneCardStudyDetailsActivity.class);
            intent.putExtra("INTENT_KEY_STRING", word.getCardId());
            intent.putExtra("INTENT_KEY_TYPE", 2);
            v.getContext().startActivity(intent);
        }

        // 文字显示不全时改为跑马灯
        private static void enableMarquee(WordIndexViewHolder vh) {
            // Only slots whose text is actually cut off switch to marquee; the rest keep the END
            // ellipsis set in onBindViewHolder.
            if (AndroidUtils.isTextEllipsized(vh.tvItem1)) {
                vh.tvItem1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            if (AndroidUtils.isTextEllipsized(vh.tvItem2)) {
                vh.tvItem2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            if (AndroidUtils.isTextEllipsized(vh.tvItem3)) {
                vh.tvItem3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            if (AndroidUtils.isTextEllipsized(vh.tvItem4)) {
                vh.tvItem4.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        }

        private void groupWordsByLetter(ArrayList<ProgressSummary.CardProgress> words) {
            // Clearing first means letters missing from the new response show empty rows instead
            // of old cards.
            wordsByLetter.clear();
            for (ProgressSummary.CardProgress word : words) {
                // Each card's content must be non-empty, since substring(0, 1) throws on an empty
                // string. "apple" and "Ant" both land under "A", keeping the order they had in the
                // response.
                String letter = word.getContent().substring(0, 1).toUpperCase();
                ArrayList<ProgressSummary.CardProgress> tempList = wordsByLetter.get(letter);
                if (tempList == null) {
                    tempList = new ArrayList<>();
                    wordsByLetter.put(letter, tempList);
                }
                tempList.add(word);
            }
        }

        private void setStage(int stage) {
            // Only stores the stage; callers must call notifyDataSetChanged afterwards, because
            // the item count and the letters depend on it.
            this.currentStage = stage;
        }

        @Override
        public void onBindViewHolder(@NonNull final WordIndexViewHolder holder, int position) {
            // position runs from 0 to the length of the current stage's row, as reported by
            // getItemCount.
            String letter = LETTER_GROUPS[currentStage][position];
            holder.tvCapital.setText(letter);
            // Recycled holders may still carry MARQUEE from an earlier bind, so every slot goes
            // back to END before enableMarquee checks it again.
            holder.tvItem1.setEllipsize(TextUtils.TruncateAt.END);
            holder.tvItem2.setEllipsize(TextUtils.TruncateAt.END);
            holder.tvItem3.setEllipsize(TextUtils.TruncateAt.END);
            holder.tvItem4.setEllipsize(TextUtils.TruncateAt.END);
            // Only the first four cards of a letter are shown. A slot's selected state mirrors
            // whether its card is finished.
            final ArrayList<ProgressSummary.CardProgress> words = wordsByLetter.get(letter);
            if (words != null && !words.isEmpty()) {
                final ProgressSummary.CardProgress word = words.get(0);
                holder.tvItem1.setText(word.getContent());
                holder.tvItem1.setSelected(word.isFinished());
                holder.tvItem1.setOnClickListener(v -> openFirstWord(word, v));
            } else {
                // Empty slots are cleared and lose their click listener, so a recycled row cannot
                // show or open the previous letter's card.
                holder.tvItem1.setText((String) null);
                holder.tvItem1.setSelected(false);
                holder.tvItem1.setOnClickListener(null);
            }
            if (words != null && words.size() >= 2) {
                final ProgressSummary.CardProgress word = words.get(1);
                holder.tvItem2.setText(word.getContent());
                holder.tvItem2.setSelected(word.isFinished());
                holder.tvItem2.setOnClickListener(v -> openSecondWord(word, v));
            } else {
                holder.tvItem2.setText((String) null);
                holder.tvItem2.setSelected(false);
                holder.tvItem2.setOnClickListener(null);
            }
            if (words != null && words.size() >= 3) {
                final ProgressSummary.CardProgress word = words.get(2);
                holder.tvItem3.setText(word.getContent());
                holder.tvItem3.setSelected(word.isFinished());
                holder.tvItem3.setOnClickListener(v -> openThirdWord(word, v));
            } else {
                holder.tvItem3.setText((String) null);
                holder.tvItem3.setSelected(false);
                holder.tvItem3.setOnClickListener(null);
            }
            if (words != null && words.size() >= 4) {
                final ProgressSummary.CardProgress word = words.get(3);
                holder.tvItem4.setText(word.getContent());
                holder.tvItem4.setSelected(word.isFinished());
                holder.tvItem4.setOnClickListener(v -> openFourthWord(word, v));
            } else {
                holder.tvItem4.setText((String) null);
                holder.tvItem4.setSelected(false);
                holder.tvItem4.setOnClickListener(null);
            }
            // 相邻两项学习状态相同时才显示分隔线
            if (holder.tvItem1.isSelected() == holder.tvItem2.isSelected()) {
                holder.ivDivider12.setVisibility(View.VISIBLE);
            } else {
                holder.ivDivider12.setVisibility(View.GONE);
            }
            // Example: finished, finished, unfinished, unfinished shows the 1-2 and 3-4 dividers
            // and hides 2-3. Empty slots count as unselected, so two empty neighbours still get a
            // divider.
            if (holder.tvItem2.isSelected() == holder.tvItem3.isSelected()) {
                holder.ivDivider23.setVisibility(View.VISIBLE);
            } else {
                holder.ivDivider23.setVisibility(View.GONE);
            }
            if (holder.tvItem3.isSelected() == holder.tvItem4.isSelected()) {
                holder.ivDivider34.setVisibility(View.VISIBLE);
            } else {
                holder.ivDivider34.setVisibility(View.GONE);
            }
            // Posted so it runs after layout, when it can be measured whether the text is
            // ellipsized.
            holder.itemView.post(() -> enableMarquee(holder));
        }

        @NonNull
        @Override
        public WordIndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WordIndexViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // 8 for A-H, 9 for the other two stages.
            return LETTER_GROUPS[currentStage].length;
        }

        /**
         * Holds the letter label, the four word slots and the three dividers between neighbouring
         * slots.
         */
        private static class WordIndexViewHolder extends RecyclerView.ViewHolder {

            private TextView tvCapital;
            private TextView tvItem1;
            private TextView tvItem2;
            private TextView tvItem3;
            private TextView tvItem4;
            private ImageView ivDivider12;
            private ImageView ivDivider23;
            private ImageView ivDivider34;

            public WordIndexViewHolder(@NonNull ViewGroup parent) {
                // Inflated with attachToRoot false, because RecyclerView attaches the item view
                // itself.
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_english_card_words, parent, false));
                tvCapital = itemView.findViewById(R.id.tv_item_capital);
                tvItem1 = itemView.findViewById(R.id.tv_item_1);
                tvItem2 = itemView.findViewById(R.id.tv_item_2);
                tvItem3 = itemView.findViewById(R.id.tv_item_3);
                tvItem4 = itemView.findViewById(R.id.tv_item_4);
                ivDivider12 = itemView.findViewById(R.id.iv_item_divider_12);
                ivDivider23 = itemView.findViewById(R.id.iv_item_divider_23);
                ivDivider34 = itemView.findViewById(R.id.iv_item_divider_34);
            }
        }

    }

}
