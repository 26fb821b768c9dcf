/*
 * Shows a child's phonetic-symbol card study record: an age-based schedule, an overall
 * finished/total count, four six-column grids of symbol cards and a list of five challenge tests.
 * initViews builds the views and adapters once in onCreate. onStart and pull-to-refresh each send
 * two requests, study progress and batch rankings, and their PendingTask callbacks fill the
 * adapters when the requests finish. Both callbacks drive the same refresh indicator, and
 * onSkinChanged recolours views that initViews must already have found. Tapping a card opens
 * OneCardStudyDetailsActivity for that card.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.PaperRanking;
import com.telbetia.sr.mobile.controller.content.ProgressSummary;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneticSymbolCardsStudyDetailsActivity extends BaseActivity {
    private MultiRequestVerticalSwipeRefreshLayout swipeRefreshLayout;
    /**
     * ageLevels and the four schedule arrays below are parallel tables read with one shared index,
     * so all five must keep the same length of six. For example, index 2 (age 5) gives 4 new
     * cards, 10 minutes, a challenge value of 38 and 12 study days.
     */
    private static final int[] ageLevels = new int[]{3, 4, 5, 6, 7, 8};
    private static final int[] newCardsPerDay = new int[]{1, 2, 4, 6, 8, 10};
    private static final int[] minutesPerDay = new int[]{4, 6, 10, 12, 15, 15};
    private static final int[] challengeTimes = new int[]{43, 43, 38, 38, 27, 27};
    private static final int[] totalStudyDays = new int[]{48, 24, 12, 8, 6, 5};
    private TextView hint1View;
    private TextView hint2View;
    private TextView hint3View;
    private TextView hint4View;
    private TextView studyProgressView;
    private TextView notStudyView;
    private TextView studyView;
    private TextView studyDataView;
    private PhoneticSymbolAdapter monophthongAdapter;
    private PhoneticSymbolAdapter diphthongAdapter;
    private PhoneticSymbolAdapter voicelessConsonantAdapter;
    private PhoneticSymbolAdapter voicedConsonantAdapter;
    private TextView challengeTestView;
    private ChallengeTestAdapter challengeTestAdapter;

    /**
     * Finds the views, fills the optional schedule section and attaches one adapter to each list.
     * The hint views are assigned only when the child has a group name; otherwise the whole
     * schedule group is hidden and those fields keep their default value.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.phonetic_symbol_cards_study_record);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        FamilyChild child = AppManager.getInstance().getDeviceController().getCurrentChild();
        ViewGroup scheduleGroup = findViewById(R.id.layout_course_schedule);
        if (TextUtils.isEmpty(child.getGroupName())) {
            scheduleGroup.setVisibility(View.GONE);
        } else {
            scheduleGroup.setVisibility(View.VISIBLE);
            int age = BirthdayUtils.getAge(child.getBirthday());
            // First age level not below the child's age; falls back to the last level
            int index;
            // Worked cases: age 2 stops at index 0 (level 3), and age 5 stops at index 2. Age 10
            // matches no level, so the loop ends with index 6, which the check below clamps to 5.
            for (index = 0; index < ageLevels.length; index++) {
                if (ageLevels[index] >= age) {
                    break;
                }
            }
            if (index == ageLevels.length) {
                --index;
            }
            TextView childAgeView = findViewById(R.id.tv_child_age);
            hint1View = findViewById(R.id.tv_hint_1);
            hint2View = findViewById(R.id.tv_hint_2);
            hint3View = findViewById(R.id.tv_hint_3);
            hint4View = findViewById(R.id.tv_hint_4);
            childAgeView.setText(BirthdayUtils.getCappedAgeText(child.getBirthday()));
            hint1View.setText(getString(R.string.learn_some_new_cards_everyday, newCardsPerDay[index],
                    getString(R.string.phonetic_symbol)));
            hint2View.setText(getString(R.string.learn_some_minutes_everyday, minutesPerDay[index]));
            hint3View.setText(getString(R.string.challenge_test_some_time, challengeTimes[index]));
            hint4View.setText(getString(R.string.total_study_last_some_days, totalStudyDays[index]));
        }

        studyProgressView = findViewById(R.id.tv_study_progress);
        notStudyView = findViewById(R.id.tv_not_study);
        studyView = findViewById(R.id.tv_study);
        studyDataView = findViewById(R.id.tv_study_data);

        // Subtracts the size_312 dimension from the screen width and splits the rest five ways
        // with integer division. For example, 1080 px minus 936 px leaves 144, giving 28 px and
        // dropping the remainder of 4.
        int cardWidth = (AndroidUtils.getScreenWidth(this)
                    - getResources().getDimensionPixelSize(R.dimen.size_312)) / 5;
        int cardHeight = getResources().getDimensionPixelSize(R.dimen.size_13);
        RecyclerView monophthongRv = findViewById(R.id.rv_monophthong);
        monophthongRv.setHasFixedSize(true);
        monophthongRv.setLayoutManager(new GridLayoutManager(this, 6));
        // One decoration instance is shared by all four six-column grids, so changing its
        // arguments changes the spacing of every grid.
        GridDecoration gridDecoration = new GridDecoration(6, cardWidth, cardHeight);
        monophthongRv.addItemDecoration(gridDecoration);
        monophthongAdapter = new PhoneticSymbolAdapter();
        monophthongRv.setAdapter(monophthongAdapter);

        RecyclerView diphthongRv = findViewById(R.id.rv_diphthong);
        diphthongRv.setHasFixedSize(true);
        diphthongRv.setLayoutManager(new GridLayoutManager(this, 6));
        diphthongRv.addItemDecoration(gridDecoration);
        diphthongAdapter = new PhoneticSymbolAdapter();
        diphthongRv.setAdapter(diphthongAdapter);

        RecyclerView voicelessRv = findViewById(R.id.rv_voiceless_consonant);
        voicelessRv.setHasFixedSize(true);
        voicelessRv.setLayoutManager(new GridLayoutManager(this, 6));
        voicelessRv.addItemDecoration(gridDecoration);
        voicelessConsonantAdapter = new PhoneticSymbolAdapter();
        voicelessRv.setAdapter(voicelessConsonantAdapter);

        // Despite the variable name, this list is rv_voiced_consonant, and it is given
        // voicedConsonantAdapter.
        RecyclerView voicelessConsonantRv = findViewById(R.id.rv_voiced_consonant);
        voicelessConsonantRv.setHasFixedSize(true);
        voicelessConsonantRv.setLayoutManager(new GridLayoutManager(this, 6));
        voicelessConsonantRv.addItemDecoration(gridDecoration);
        voicedConsonantAdapter = new PhoneticSymbolAdapter();
        voicelessConsonantRv.setAdapter(voicedConsonantAdapter);

        challengeTestView = findViewById(R.id.tv_challenge_test);

        RecyclerView challengeTestRv = findViewById(R.id.rv_test);
        challengeTestRv.setHasFixedSize(true);
        challengeTestRv.setLayoutManager(new LinearLayoutManager(this));
        challengeTestAdapter = new ChallengeTestAdapter();
        challengeTestRv.setAdapter(challengeTestAdapter);
    }

    /**
     * Clears the pull-to-refresh spinner at once. Each of the two requests then sets it again
     * while it is in the Getting state and clears it when it finishes.
     */
    private void refreshData() {
        swipeRefreshLayout.setRefreshing(false);
        loadProgressData();
        loadRecordList();
    }

    /**
     * Builds the five challenge rows in a fixed display order (monophthong, diphthong, voiceless,
     * voiced, ultimate) and then attaches each ranking by its paper type. Null entries and unknown
     * types are skipped. A later record of the same type overwrites an earlier one. With an empty
     * list, all five rows are still shown, with no record.
     */
    @SuppressLint("SwitchIntDef")
    private void bindChallengeRecords(@NonNull List<PaperRanking> records) {
        ArrayList<ChallengeTestAdapter.EnglishCardItem> items = new ArrayList<>();

        // Each row label is the category name followed directly by the stage-test text, with no
        // separator between them.
        String challengTestName = getString(R.string.stage_test);
        items.add(new ChallengeTestAdapter.EnglishCardItem(R.drawable.common_ic_ai_card_learning_records_list_amount,
                String.format(Locale.CHINA, "%s%s", getString(R.string.monophthong), challengTestName)));
        items.add(new ChallengeTestAdapter.EnglishCardItem(R.drawable.common_ic_ai_card_learning_records_list_amount,
                String.format(Locale.CHINA, "%s%s", getString(R.string.diphthong), challengTestName)));
        items.add(new ChallengeTestAdapter.EnglishCardItem(R.drawable.common_ic_ai_card_learning_records_list_amount,
                String.format(Locale.CHINA, "%s%s", getString(R.string.voiceless_consonant), challengTestName)));
        items.add(new ChallengeTestAdapter.EnglishCardItem(R.drawable.common_ic_ai_card_learning_records_list_amount,
                String.format(Locale.CHINA, "%s%s", getString(R.string.voiced_consonant), challengTestName)));
        items.add(new ChallengeTestAdapter.EnglishCardItem(R.drawable.common_ic_ai_card_learning_records_list_challenge, getString(R.string.ultimate_challenge)));
        for (PaperRanking record : records) {
            if (record == null) {
                continue;
            }
            switch (record.getPaperType()) {
                case 2:
                    items.get(0).setRecord(record);
                    break;
                case 3:
                    items.get(1).setRecord(record);
                    break;
                // Paper type 4 goes to the fourth row (voiced) and type 5 to the third
                // (voiceless), so the paper type order and the row order differ for these two.
                case 4:
                    items.get(3).setRecord(record);
                    break;
                case 5:
                    items.get(2).setRecord(record);
                    break;
                case 6:
                    items.get(4).setRecord(record);
                    break;
            }
        }
        // The whole item list is replaced, so the full data set is announced as changed.
        challengeTestAdapter.setItems(items);
        challengeTestAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches per-category progress. The callback shows the spinner while the request is Getting.
     * On finish, it treats a zero retryCount as success and reads four ProgressSummary objects
     * from extras by fixed keys. It expects all four to be present.
     */
    private void loadProgressData() {
        final BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (OurRequest.ResRequestState.Getting == baseRequest.state) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (baseRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (baseRequest.retryCount == 0) {
                        ProgressSummary monophthongProgress = (ProgressSummary) baseRequest.extras.get("RESP_MAP_KEY_MONOPHTHONG");
                        ProgressSummary diphthongProgress = (ProgressSummary) baseRequest.extras.get("RESP_MAP_KEY_DIPHTHONG");
                        ProgressSummary voicelessProgress = (ProgressSummary) baseRequest.extras.get("RESP_MAP_KEY_VOICELESS_CONSONANT");
                        ProgressSummary voicedProgress = (ProgressSummary) baseRequest.extras.get("RESP_MAP_KEY_VOICED_CONSONANT");
                        // Finished counts and totals are summed across the four categories to give
                        // the single overall figure.
                        int finishedNum = monophthongProgress.getFinishedNum() + diphthongProgress.getFinishedNum()
                                + voicelessProgress.getFinishedNum() + voicedProgress.getFinishedNum();
                        int sum = monophthongProgress.getSum() + diphthongProgress.getSum()
                                + voicelessProgress.getSum() + voicedProgress.getSum();
                        // For example, 12 finished out of 48 gives "12/48". The span then starts
                        // at index 2, the length of "12", and runs to the end, so only "/48" takes
                        // text_color_5. The colour is read here, when the data is bound.
                        String studyData = String.format(Locale.CHINA, "%1$d/%2$d", finishedNum, sum);
                        SpannableString ss = new SpannableString(studyData);
                        ss.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_5")),
                                String.valueOf(finishedNum).length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        studyDataView.setText(ss);
                        // Each adapter receives its own category's card list by reference, then
                        // redraws everything.
                        monophthongAdapter.setItems(monophthongProgress.getCommonDataDetails());
                        monophthongAdapter.notifyDataSetChanged();
                        diphthongAdapter.setItems(diphthongProgress.getCommonDataDetails());
                        diphthongAdapter.notifyDataSetChanged();
                        voicelessConsonantAdapter.setItems(voicelessProgress.getCommonDataDetails());
                        voicelessConsonantAdapter.notifyDataSetChanged();
                        voicedConsonantAdapter.setItems(voicedProgress.getCommonDataDetails());
                        voicedConsonantAdapter.notifyDataSetChanged();
                    } else {
                        // A nonzero retryCount is passed to the hint dialog instead of binding any
                        // data.
                        DialogUtil.showHintDialog(PhoneticSymbolCardsStudyDetailsActivity.this, baseRequest.retryCount);
                    }
                }
            }
        });
        // The request is sent only after the callback is bound, so the callback observes every
        // state change.
        AppManager.getInstance().getContentController().getStudyProgress(baseRequest);
    }

    /**
     * Fetches rankings for the challenge papers and hands them to bindChallengeRecords on success.
     * It shares the spinner and error handling pattern of loadProgressData.
     */
    private void loadRecordList() {
        final BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (OurRequest.ResRequestState.Getting == baseRequest.state) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (baseRequest.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (baseRequest.retryCount == 0) {
                        List<PaperRanking> rankingList = (List<PaperRanking>) baseRequest.extras.get("RESP_MAP_KEY_LIST");
                        bindChallengeRecords(rankingList);
                    } else {
                        DialogUtil.showHintDialog(PhoneticSymbolCardsStudyDetailsActivity.this, baseRequest.retryCount);
                    }
                }
            }
        });
        // These paper types must match the switch cases in bindChallengeRecords. A type requested
        // here without a case there would be fetched but never shown.
        List<Integer> paperTypeList = new ArrayList<>();
        paperTypeList.add(2);
        paperTypeList.add(3);
        paperTypeList.add(4);
        paperTypeList.add(5);
        paperTypeList.add(6);
        AppManager.getInstance().getContentController().getBatchRank(baseRequest, paperTypeList);
    }

    /**
     * The order matters: initViews needs the inflated layout, and onSkinChanged styles views that
     * initViews has found.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonetic_symbol_cards_study_details);
        initViews();
        onSkinChanged();
    }

    /**
     * Reloads both data sets each time the activity becomes visible, for example when returning
     * from a single card's detail screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadProgressData();
        loadRecordList();
    }

    /**
     * Reapplies the current skin's named colours to the refresh indicator and the static text
     * views. The coloured part of studyDataView is set in loadProgressData, so it changes only on
     * the next load.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(swipeRefreshLayout).applyColorScheme();
        ViewStyles.textBuilder(hint1View).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(hint2View).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(hint3View).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(hint4View).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(studyProgressView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(notStudyView).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(studyView).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(challengeTestView).setTextColorByName("text_color_3");
    }

    /**
     * Shows one category's cards in a grid. It holds whatever list setItems was given and reports
     * zero items until then, or while the list is null.
     */
    private static final class PhoneticSymbolAdapter extends RecyclerView.Adapter<PhoneticSymbolAdapter.PhoneticSymbolViewHolder> {
        private ArrayList<ProgressSummary.CardProgress> cardItems;

        /**
         * Opens the detail screen with the card id under INTENT_KEY_STRING and 0 under
         * INTENT_KEY_TYPE. It uses the clicked view's context, so the static method needs no
         * activity reference.
         */
        private static void openCardDetail(ProgressSummary.CardProgress cardItem, View view) {
            Intent intent = new Intent(view.getContext(), OneCardStudyDetailsActivity.class);
            intent.putExtra("INTENT_KEY_STRING", cardItem.getCardId());
            intent.putExtra("INTENT_KEY_TYPE", 0);
            view.getContext().startActivity(intent);
        }

        private void setItems(ArrayList<ProgressSummary.CardProgress> items) {
            cardItems = items;
        }

        /**
         * Wraps the symbol in square brackets; for example, content "æ" shows as "[æ]". The
         * selected state follows isFinished, so the state-based text colours set in the view
         * holder distinguish finished cards. The click listener is set on every bind because
         * holders are recycled across positions.
         */
        @Override
        public void onBindViewHolder(@NonNull PhoneticSymbolViewHolder holder, int position) {
            ProgressSummary.CardProgress cardItem = cardItems.get(position);
            holder.contentView.setText(String.format(Locale.CHINA, "[%1$s]", cardItem.getContent()));
            holder.contentView.setOnClickListener(v -> openCardDetail(cardItem, v));
            holder.contentView.setSelected(cardItem.isFinished());
        }

        @NonNull
        @Override
        public PhoneticSymbolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhoneticSymbolViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return cardItems == null ? 0 : cardItems.size();
        }

        /**
         * Inflates one card and sets up its state-dependent styling once per holder. The text gets
         * two state colours. The item view gets a grey border drawable for the not-selected state
         * and an orange one for the selected state, each with the same size arguments.
         */
        private static class PhoneticSymbolViewHolder extends RecyclerView.ViewHolder {
            private TextView contentView;

            public PhoneticSymbolViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_phonetic_symbol, parent, false));
                contentView = itemView.findViewById(R.id.tv_item_content);
                Resources resources = itemView.getContext().getResources();
                ViewStyles.textBuilder(contentView)
                        .setTextStateColors(resources.getColor(R.color.grey_b2b2b2), resources.getColor(R.color.white_ffffff));
                ViewStyles.viewBuilder(itemView)
                        .addStateBorderDrawable(-android.R.attr.state_selected, resources.getColor(R.color.grey_e6e6e6),
                                R.dimen.size_13, true, true, true, true, R.dimen.size_1, 0)
                        .addStateBorderDrawable(android.R.attr.state_selected, resources.getColor(R.color.orange_ffb23a),
                                R.dimen.size_13, true, true, true, true, R.dimen.size_1, 0);
            }
        }
    }
}
