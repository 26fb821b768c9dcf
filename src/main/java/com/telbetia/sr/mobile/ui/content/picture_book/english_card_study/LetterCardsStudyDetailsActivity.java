/*
 * Shows a child's letter-card study record: a plan summary picked from the child's age, a
 * "finished/total" progress figure, and a six-column grid of letters that open a single-card page
 * when tapped. initViews builds the plan hints and the grid once, in onCreate. loadRecords runs on
 * every onStart and on each pull-to-refresh, and sends a progress request whose bound PendingTask
 * toggles the refresh spinner. On success that task fills the progress text and the adapter.
 * Finished letters are drawn in the selected state, which switches their border.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ProgressSummary;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LetterCardsStudyDetailsActivity extends BaseActivity {
    
    /**
     * Four parallel tables share one plan-level index. AGE_THRESHOLDS picks the level; the others
     * give that level's daily new cards, daily minutes and total days. All four must keep the same
     * length, since level is bounded only by AGE_THRESHOLDS. The thresholds must also stay
     * ascending for the level search to work.
     */
    private static final int[] AGE_THRESHOLDS = new int[]{
            3, 4, 5, 6, 7, 8,
    };
    private static final int[] NEW_CARDS_PER_DAY = new int[]{
            1, 2, 3, 4, 6, 7,
    };
    private static final int[] MINUTES_PER_DAY = new int[]{
            4, 6, 10, 12, 15, 15,
    };
    private static final int[] TOTAL_DAYS = new int[]{
            26, 13, 9, 7, 5, 4,
    };
    
    /**
     * Static, so it holds no activity reference; the detail page is launched through the clicked
     * view's context instead.
     */
    private static final class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.LetterViewHolder> {
        
        private static class LetterViewHolder extends RecyclerView.ViewHolder {
            
            private TextView contentText;
            
            public LetterViewHolder(@NonNull ViewGroup viewGroup) {
                super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_letter, viewGroup, false));
                
                contentText = (TextView) itemView.findViewById(R.id.tv_item_content);
                
                Resources res = itemView.getContext().getResources();
                
                ViewStyles.textBuilder(contentText)
                        .setTextStateColors(res.getColor(R.color.grey_b2b2b2), res.getColor(R.color.white_ffffff));
                
                // Sets two border backgrounds keyed on the selected state: grey when not selected,
                // orange when selected. onBindViewHolder sets selected from the card's finished
                // flag, so finished letters get the orange border.
                ViewStyles.viewBuilder(itemView)
                        .addStateBorderDrawable(-android.R.attr.state_selected,
                            res.getColor(R.color.grey_e6e6e6), R.dimen.size_13,
                            true, true, true, true, R.dimen.size_1, Color.TRANSPARENT)
                        .addStateBorderDrawable(android.R.attr.state_selected,
                            res.getColor(R.color.orange_ffb23a), R.dimen.size_13,
                            true, true, true, true, R.dimen.size_1, Color.TRANSPARENT);

            }
        }
    
        private ArrayList<ProgressSummary.CardProgress> letters;
    
        /**
         * 设置数据
         *
         * @param items 列表数据
         */
        private void setLetters(ArrayList<ProgressSummary.CardProgress> items) {
            this.letters = items;
        }
    
        /**
         * Passes the card id and a type value of 1 to OneCardStudyDetailsActivity.
         */
        private static void openCardDetail(ProgressSummary.CardProgress cardProgress, View view) {
            Intent intent = new Intent(view.getContext(), OneCardStudyDetailsActivity.class);
            intent.putExtra("INTENT_KEY_STRING", cardProgress.getCardId());
            intent.putExtra("INTENT_KEY_TYPE", 1);
            view.getContext().startActivity(intent);
        }

        @NonNull
        @Override
        public LetterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new LetterViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull LetterViewHolder viewHolder, int i) {
            ProgressSummary.CardProgress item = letters.get(i);
            viewHolder.contentText.setText(item.getContent().toUpperCase());
            // The listener is replaced on each bind so a recycled holder opens the card it now
            // shows.
            viewHolder.contentText.setOnClickListener((view) -> openCardDetail(item, view));
            viewHolder.itemView.setSelected(item.isFinished());
        }
    
        @Override
        public int getItemCount() {
            // Zero rows until the first successful load sets the list.
            return letters == null ? 0 : letters.size();
        }
    }
    
    private TextView hintText1;
    private TextView hintText2;
    private TextView hintText3;
    
    private TextView progressText;
    private TextView notStudyText;
    private TextView studyText;
    private TextView studyDataText;
    private SwipeRefreshLayout refreshLayout;
    
    private LetterAdapter letterAdapter;

    private void initViews() {
        LetterCardsStudyDetailsActivity activity = this;

        setToolbarTitleRes(R.string.letter_cards_study_record);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reruns the same load as onStart.
        refreshLayout.setOnRefreshListener(() -> activity.loadRecords());

        FamilyChild familyChild = AppManager.getInstance().getDeviceController().getCurrentChild();
        ViewGroup hintLayout = (ViewGroup) findViewById(R.id.layout_course_schedule);

        // The plan hints are shown and filled only when the child has a non-empty group name;
        // hintText1 to hintText3 are assigned only in this branch.
        if (!TextUtils.isEmpty(familyChild.getGroupName())) {
            hintLayout.setVisibility(View.VISIBLE);

            // 根据年龄选择学习计划档位，超出范围时取最后一档
            int age = BirthdayUtils.getAge(familyChild.getBirthday());
            // Worked cases: age 5 passes the thresholds 3 and 4 and stops at 5, giving level 2,
            // which means 3 new cards, 10 minutes and 9 days. Age 2 stops at once, at level 0. Age
            // 10 passes all six thresholds, reaches 6, and is pulled back to level 5.
            int level = 0;
            while (level < AGE_THRESHOLDS.length
                    && AGE_THRESHOLDS[level] < age) {
                level += 1;
            }
            if (level == AGE_THRESHOLDS.length) {
                level -= 1;
            }

            TextView childAgeText = (TextView) findViewById(R.id.tv_child_age);
            hintText1 = (TextView) findViewById(R.id.tv_hint_1);
            hintText2 = (TextView) findViewById(R.id.tv_hint_2);
            hintText3 = (TextView) findViewById(R.id.tv_hint_3);
            childAgeText.setText(BirthdayUtils.getCappedAgeText(familyChild.getBirthday()));
            hintText1.setText(getString(
                    R.string.learn_some_new_cards_everyday,
                    NEW_CARDS_PER_DAY[level],
                    getString(R.string.letter)
            ));
            hintText2.setText(getString(
                    R.string.learn_some_minutes_everyday,
                    MINUTES_PER_DAY[level]
            ));
            hintText3.setText(getString(
                    R.string.total_study_last_some_days,
                    TOTAL_DAYS[level]
            ));
        } else {
            hintLayout.setVisibility(View.GONE);
        }

        progressText = (TextView) findViewById(R.id.tv_study_progress);
        notStudyText = (TextView) findViewById(R.id.tv_not_study);
        studyText = (TextView) findViewById(R.id.tv_study);
        studyDataText = (TextView) findViewById(R.id.tv_study_data);

        // The grid has six columns, but the free width is divided by five to give GridDecoration
        // its item width. Example: a 1080 px screen with size_312 resolving to 780 px leaves 300
        // px, so itemWidth is 60 px. The vertical item margin is size_13.
        final int spanCount = 6;
        int contentWidth = AndroidUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.size_312);
        int itemWidth = contentWidth / (spanCount - 1);
        int itemMarginVertical = getResources().getDimensionPixelSize(R.dimen.size_13);
    
        RecyclerView letterList = (RecyclerView) findViewById(R.id.rv_letter);
        letterList.setHasFixedSize(true);
        letterList.setLayoutManager(new GridLayoutManager(this, spanCount));
        letterList.addItemDecoration(new GridDecoration(spanCount, itemWidth, itemMarginVertical));
        letterAdapter = new LetterAdapter();
        letterList.setAdapter(letterAdapter);
    }
    
    /**
     * Creates a fresh request on each call and binds a PendingTask to the activity; doWork
     * inspects the request's state each time it runs. While the state is Getting the spinner
     * shows. Once the request is finished the spinner stops: a retryCount of 0 takes the success
     * path, and any other count is passed to the hint dialog.
     */
    private void loadRecords() {
        BaseApiRequest baseApiRequest = new BaseApiRequest();

        baseApiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (baseApiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (baseApiRequest.retryCount == 0) {
                        // The summary is read from the request's extras under this key.
                        ProgressSummary progressSummary = (ProgressSummary) baseApiRequest.extras.get("RESP_MAP_KEY_LETTER");
                        int finishedNumber = progressSummary.getFinishedNum();
                        int cardCount = progressSummary.getSum();
                        // Example: 7 finished of 26 gives "7/26". The span starts after the
                        // finished number's digits (index 1) and runs to the end, so only "/26"
                        // takes the skin color "text_color_5".
                        String progress = String.format(Locale.CHINA, "%1$d/%2$d", finishedNumber, cardCount);
                        Spannable spanProgress = new SpannableString(progress);
                        spanProgress.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_5")),
                                String.valueOf(finishedNumber).length(), spanProgress.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        studyDataText.setText(spanProgress);

                        // Replacing the list alone does not redraw the grid, hence the notify call
                        // that follows.
                        letterAdapter.setLetters(progressSummary.getCommonDataDetails());
                        letterAdapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(LetterCardsStudyDetailsActivity.this, baseApiRequest.retryCount);
                    }
                }
            }
        });

        // The task is bound first, then the request is handed to the content controller.
        AppManager.getInstance().getContentController().getStudyProgress(baseApiRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_letter_cards_study_details);

        initViews();

        // Called after initViews so the refresh layout and the text fields it styles have already
        // been found.
        onSkinChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loading here rather than in onCreate refreshes the record each time the page becomes
        // visible again, for example after returning from a single card's page.
        loadRecords();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        
        ViewStyles.textBuilder(hintText1).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(hintText2).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(hintText3).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(progressText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(notStudyText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(studyText).setTextColorByName("text_color_5");
    }
}
