/*
 * Shows a list of challenge results for an English course, loaded by one of two server calls
 * chosen by an intent flag, and opens a detail screen when a row is tapped. onCreate reads the
 * extras, setupViews builds the title and RecyclerView, and loadList picks loadStageTestList or
 * loadBookTestList. Each of those binds a request whose callback toggles loading, copies the
 * response list into the shared items field and refreshes the adapter. The adapter binds
 * PaperRecord or RankEntry rows from that same list, and both kinds open
 * EnglishCourseLevelTestDetailActivity with different extras.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.RankEntry;
import com.telbetia.sr.mobile.controller.device.LearningReportController;
import com.telbetia.sr.mobile.controller.device.english_course.PaperRecord;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EnglishCourseLevelTestListActivity extends BaseActivity {

    /**
     * Read from the extra named "boolean". When true, loading goes to getStudyRank; when false, it
     * goes to getPaperList. It also decides which paperType values count as final in the toolbar
     * title.
     */
    private boolean isStagePaper;
    /**
     * Both ids default to -1 when the extra is missing. paperType is sent with either request and
     * also picks the title strings here and in the detail intents.
     */
    private int bookId;
    private int paperType;
    private String lessonName;
    private String bookName;

    /**
     * Holds the rows of the latest non-empty response as raw objects, either PaperRecord or
     * RankEntry. It stays null until the first such response, and getItemCount treats null as zero
     * rows.
     */
    private ArrayList<Object> items;
    private LevelTestAdapter adapter;

    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_course_level_test);
        isStagePaper = getIntent().getBooleanExtra("boolean", false);
        bookId = getIntent().getIntExtra("INTENT_KEY_BOOK_ID", -1);
        paperType = getIntent().getIntExtra("INTENT_KEY_PAPER_TYPE", -1);
        lessonName = getIntent().getStringExtra("INTENT_KEY_LESSON_NAME");
        bookName = getIntent().getStringExtra("INTENT_KEY_BOOK_NAME");
        // setupViews must run before loadList because the request callbacks use adapter and
        // emptyView, and onSkinChanged styles emptyView, so it also has to come after setupViews.
        setupViews();
        loadList();
        onSkinChanged();
    }

    private void setupViews() {
        // A stage paper counts as final when paperType is 6 or 12, and any other paper counts as
        // final when paperType is 2. For example, a stage paper with paperType 6 gets the
        // final_challenge string inside the x_grade title, while paperType 3 gets stage_challenge.
        boolean isFinal = false;
        if (isStagePaper) {
            if (paperType == 6 || paperType == 12) {
                isFinal = true;
            }
        } else {
            if (paperType == 2) {
                isFinal = true;
            }
        }
        setToolbarTitle2(getString(R.string.x_grade, isFinal ? getString(R.string.final_challenge) : getString(R.string.stage_challenge)));

        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so the request callbacks can call notifyDataSetChanged on it.
        recyclerView.setAdapter(adapter = new LevelTestAdapter());

        emptyView = findViewById(R.id.tv_empty);
    }

    private void loadList() {
        if (isStagePaper) {
            loadStageTestList(paperType);
        } else {
            loadBookTestList(bookId, paperType);
        }
    }

    private void loadStageTestList(int paperType) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // The bound task runs as the request changes state. While the state is Getting it shows
        // loading, and once the request is finished it hides loading and handles the result.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A retryCount of 0 is taken as success. Any other value is handed to the hint
                    // dialog and the list is not read.
                    if (apiRequest.retryCount == 0) {
                        ArrayList result = (ArrayList) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // On a null or empty list only the empty view changes, so rows from an
                        // earlier load stay in items and stay on screen.
                        if (result != null && !result.isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            // items is created once and reused afterwards, so the adapter keeps
                            // reading the same list object.
                            if (items == null) {
                                items = new ArrayList<>();
                            } else {
                                items.clear();
                            }
                            items.addAll(result);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        DialogUtil.showHintDialog(EnglishCourseLevelTestListActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // Starts the rank request for paperType; the result arrives through the task bound above
        // under RESP_MAP_KEY_LIST.
        AppManager.getInstance().getDeviceStateController().getStudyRank(apiRequest, paperType);
    }

    private void loadBookTestList(int bookId, int paperType) {
        GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthRequest.isFinished()) {
                    hideLoading();
                    if (growthRequest.retryCount == 0) {
                        // This refresh happens before items is replaced; the copy below is
                        // followed by a second refresh.
                        adapter.notifyDataSetChanged();

                        ArrayList result = (ArrayList) growthRequest.extras.get("RESP_MAP_KEY_LIST");
                        if (result != null && !result.isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            if (items == null) {
                                items = new ArrayList<>();
                            } else {
                                items.clear();
                            }
                            items.addAll(result);
                            adapter.notifyDataSetChanged();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        DialogUtil.showHintDialog(EnglishCourseLevelTestListActivity.this, growthRequest.retryCount);
                    }
                }
            }
        });

        // Requests the paper list for this book and paperType; the callback above reads the same
        // response key as the stage path.
        AppManager.getInstance().getDeviceStateController().getPaperList(growthRequest, bookId, paperType);
    }

    private class LevelTestAdapter extends RecyclerView.Adapter<LevelTestAdapter.LevelTestViewHolder> {
        @NonNull
        @Override
        public LevelTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LevelTestViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull LevelTestViewHolder holder, int position) {
            // Skin styling is applied before the type check, so a row of any other type is still
            // styled but keeps its previous text.
            holder.updateSkin();
            // Rows are told apart by runtime type. PaperRecord rows take the book name from the
            // record, while RankEntry rows use the bookName extra.
            if (items.get(position) instanceof PaperRecord) {
                PaperRecord item = (PaperRecord) items.get(position);
                holder.lessonNameText.setText(lessonName);
                holder.bookNameText.setText(item.getBookName());
                holder.scoreText.setText(item.getScoreGrade());
                // If the create time cannot be parsed, the date and time views keep whatever this
                // recycled holder showed before.
                Date date = DateUtils.parseDate(item.getCreateTime());
                if (date != null) {
                    Calendar today = Calendar.getInstance();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // The year is shown only when the record's year differs from the current year.
                    // A record from last year gets the pattern with a four-digit year and
                    // two-digit month and day, while one from this year gets only month and day
                    // without leading zeros.
                    holder.dateText.setText(DateUtils.format(date, calendar.get(Calendar.YEAR) != today.get(Calendar.YEAR) ? "yyyy\u5e74MM\u6708dd\u65e5" : "M\u6708d\u65e5"));
                    holder.daytimeText.setText(DateUtils.format(date, "HH:mm"));
                }
                holder.itemView.setOnClickListener(view -> openStageTestDetail(item, view));
            } else if (items.get(position) instanceof RankEntry) {
                holder.lessonNameText.setText(lessonName);
                holder.bookNameText.setText(bookName);
                RankEntry item = (RankEntry) items.get(position);
                // RankEntry carries a numeric score, which LearningReportController turns into the
                // grade text; PaperRecord already supplies its grade as text.
                holder.scoreText.setText(LearningReportController.scoreToGrade(item.getScore()));
                // getEndTime is used as milliseconds since the epoch, so this branch always has a
                // date to format.
                Date date = new Date(item.getEndTime());
                Calendar today = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                holder.dateText.setText(DateUtils.format(date, calendar.get(Calendar.YEAR) != today.get(Calendar.YEAR) ? "yyyy\u5e74MM\u6708dd\u65e5" : "M\u6708d\u65e5"));
                holder.daytimeText.setText(DateUtils.format(date, "HH:mm"));
                holder.itemView.setOnClickListener(view -> openCardStudyDetail(item, view));
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private void openStageTestDetail(PaperRecord entry, View view) {
            Intent intent = new Intent(view.getContext(), EnglishCourseLevelTestDetailActivity.class);
            intent.putExtra("INTENT_KEY_STAGE_TEST", entry);
            // The title is the book code followed by stage_challenge_detail when paperType is 1,
            // and by final_challenge_detail for any other value.
            intent.putExtra("title", String.format("%s%s", entry.getBookCode(), getString(paperType == 1 ? R.string.stage_challenge_detail : R.string.final_challenge_detail)));
            intent.putExtra("INTENT_KEY_PAPER_NAME", lessonName);
            view.getContext().startActivity(intent);
        }

        private void openCardStudyDetail(RankEntry rankEntry, View view) {
            Intent intent = new Intent(view.getContext(), EnglishCourseLevelTestDetailActivity.class);
            intent.putExtra("INTENT_KEY_ENGLISH_CARD_STUDY_TEST_RANK_DATA", rankEntry);
            // Here final_challenge_detail is chosen for paperType 6 or 12, the same values
            // setupViews treats as final for stage papers. The prefix is the bookName extra rather
            // than a field of the entry.
            intent.putExtra("title", String.format("%s%s", bookName, getString(paperType != 6 && paperType != 12 ? R.string.stage_challenge_detail : R.string.final_challenge_detail)));
            intent.putExtra("INTENT_KEY_PAPER_NAME", lessonName);
            view.getContext().startActivity(intent);
        }

        /**
         * Inflates item_english_course_level_test through the parent constructor and keeps its six
         * views for binding and skin styling.
         */
        private class LevelTestViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView dotIcon;
            private TextView lessonNameText;
            private TextView bookNameText;
            private TextView scoreText;
            private TextView dateText;
            private TextView daytimeText;

            public LevelTestViewHolder(ViewGroup root) {
                super(root, R.layout.item_english_course_level_test);

                dotIcon = itemView.findViewById(R.id.iv_item_dot);
                lessonNameText = itemView.findViewById(R.id.tv_item_lesson_name);
                bookNameText = itemView.findViewById(R.id.tv_item_book_name);
                scoreText = itemView.findViewById(R.id.tv_item_score);
                dateText = itemView.findViewById(R.id.tv_item_date);
                daytimeText = itemView.findViewById(R.id.tv_item_daytime);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(dotIcon)
                        .loadImage("ic_task_spot");

                ViewStyles.textBuilder(lessonNameText)
                        .setTextColorByName("text_color_3");

                ViewStyles.textBuilder(bookNameText)
                        .setTextColorByName("text_color_5");

                ViewStyles.textBuilder(scoreText)
                        .setTextColorByName("text_color_2");

                ViewStyles.textBuilder(dateText)
                        .setTextColorByName("text_color_5");

                ViewStyles.textBuilder(daytimeText)
                        .setTextColorByName("text_color_5");
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(emptyView)
                .setTextColorByName("text_color_3")
                .setTopDrawable("list_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_3);
    }
}
