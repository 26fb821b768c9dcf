/*
 * Shows the study record for one lesson of an English course. The level and lesson summary arrive
 * as intent extras, and the lesson detail is then fetched once through the device state
 * controller. When the request finishes, bindData fills the header, the score and two lists, and
 * every later rendering step reads the lessonDetail field that this request set. Two overlapping
 * tab panels, newest grade and handled key points, are switched by reordering the children of one
 * ConstraintLayout and toggling their visibility. The key point list flattens grouped knowledge
 * into title rows and content rows, and each content row hosts its own nested word list.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.DegreeGroup;
import com.telbetia.sr.mobile.controller.device.english_course.ItemStatus;
import com.telbetia.sr.mobile.controller.device.english_course.KnowledgeSet;
import com.telbetia.sr.mobile.controller.device.english_course.KnowledgeStatus;
import com.telbetia.sr.mobile.controller.device.english_course.LessonDetail;
import com.telbetia.sr.mobile.controller.device.english_course.LessonItem;
import com.telbetia.sr.mobile.controller.device.english_course.LessonSection;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * Holds the request inputs (level, lessonSummary) and the fetched lessonDetail; the inner adapters
 * and the decoration read these activity fields directly instead of receiving copies.
 */
public class LessonDetailActivity extends BaseActivity {
    private TextView nameText;
    private TextView subTitleText;
    private TextView cardHintText;
    private ConstraintLayout bookHintLayout;
    private TextView newestGradeTab;
    private TextView handleKeyPointTab;
    private ConstraintLayout newestGradeLayout;
    private ConstraintLayout handleKeyPointLayout;
    private ImageView bottomBgImage;
    private ConstraintLayout contentLayout;
    private ImageView scoreBgImage;
    private TextView scoreText;
    private TextView strengthenStudyText;
    private TextView ruleText;
    /**
     * Created once in initViews and refilled on every bindData; it lists lesson sections with up
     * to three step labels each.
     */
    private ProcessAdapter processAdapter;
    /**
     * Fed a flattened list of title strings and KnowledgeSet objects built from the lesson's
     * degree groups.
     */
    private KeyPointAdapter keyPointAdapter;

    /**
     * -1 marks a missing extra; any other value selects the score rule texts and is passed to the
     * lesson detail request.
     */
    private int level;
    private LessonItem lessonSummary;
    /**
     * Stays null until the request finishes, and may still be null afterwards if the response
     * carries no object; bindData checks for this.
     */
    private LessonDetail lessonDetail;

    /**
     * The steps run in a fixed order: views are looked up first because onSkinChanged styles them
     * and switches to the newest grade tab, and the request starts last so that its callback finds
     * the adapters ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        level = getIntent().getIntExtra("INTENT_KEY_LEVEL", -1);
        lessonSummary = getIntent().getParcelableExtra("INTENT_KEY_LESSON_SUMMARY");
        // Without a lesson summary or a level there is nothing to request, so the screen closes
        // before any view work is done.
        if (lessonSummary == null || level == -1) {
            finish();
            return;
        }
        initViews();
        onSkinChanged();
        requestLessonDetail();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.study_record);
        contentLayout = findViewById(R.id.cl_content);
        nameText = findViewById(R.id.tv_name);
        subTitleText = findViewById(R.id.tv_sub_title);
        newestGradeTab = findViewById(R.id.tv_newest_grade);
        handleKeyPointTab = findViewById(R.id.tv_handle_key_point);
        bottomBgImage = findViewById(R.id.iv_bg_bottom);
        handleKeyPointLayout = findViewById(R.id.cl_handle_key_point);
        strengthenStudyText = findViewById(R.id.tv_how_to_strengthen_study);
        bookHintLayout = findViewById(R.id.cl_book_hint);
        cardHintText = findViewById(R.id.tv_card_hint);

        // The key point list uses its own decoration, which spaces and separates groups at title
        // rows, instead of the shared list divider.
        RecyclerView rvKeyPoint = findViewById(R.id.rv_key_point);
        rvKeyPoint.setLayoutManager(new LinearLayoutManager(this));
        keyPointAdapter = new KeyPointAdapter();
        rvKeyPoint.setAdapter(keyPointAdapter);
        rvKeyPoint.addItemDecoration(new KeyPointDecoration());

        newestGradeLayout = findViewById(R.id.cl_newest_grade);
        scoreBgImage = findViewById(R.id.iv_score_bg);
        scoreText = findViewById(R.id.tv_score);
        ruleText = findViewById(R.id.tv_rule);

        RecyclerView rvProcess = findViewById(R.id.rv_process);
        rvProcess.setLayoutManager(new LinearLayoutManager(this));
        processAdapter = new ProcessAdapter();
        rvProcess.setAdapter(processAdapter);
        // Divider between section rows, inset by the size_30 dimension and coloured by the skin
        // key color_10.
        rvProcess.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this).setInsetRes(R.dimen.size_30).setColorKey("color_10").build());
        newestGradeTab.setOnClickListener(this::onNewestGradeClick);
        handleKeyPointTab.setOnClickListener(this::onHandledKeyPointClick);
        ruleText.setOnClickListener(this::onScoreRuleClick);
        strengthenStudyText.setOnClickListener(this::onStrengthenClick);
    }

    /**
     * Logs the tab click through the home function statistic before switching panels; the handled
     * key point tab does the same with its own key.
     */
    private void onNewestGradeClick(View view) {
        CommonUtils.reportHomeFunctionStatistic("click_newest_grade");
        showNewestGrade();
    }

    private void onHandledKeyPointClick(View view) {
        CommonUtils.reportHomeFunctionStatistic("click_handled_keypoint");
        showHandledKeyPoint();
    }

    /**
     * Builds two parallel lists for the rule dialog, where index i of titles pairs with index i of
     * descriptions, so each branch adds exactly one description per title.
     */
    private void onScoreRuleClick(View view) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> descriptions = new ArrayList<>();
        // Lesson type 0 always gives four rules; levels 1 and 2 show the sentence title in the
        // last row, and every other level shows the syntax title.
        if (lessonSummary.getLessonType() == 0) {
            titles.add(getString(R.string.score_rule_listen_story_10_point));
            descriptions.add(getString(R.string.score_rule_listen_10_point));
            titles.add(getString(R.string.score_rule_word_30_point));
            descriptions.add(getString(R.string.score_rule_follow_read_15_point_and_practice_15_point));
            titles.add(getString(R.string.score_rule_phrase_30_point));
            descriptions.add(getString(R.string.score_rule_follow_read_15_point_and_practice_15_point));
            if (level == 1 || level == 2) {
                titles.add(getString(R.string.score_rule_sentence_30_point));
            } else {
                titles.add(getString(R.string.score_rule_syntax_30_point));
            }
            descriptions.add(getString(R.string.score_rule_follow_read_15_point_and_practice_15_point));
        } else {
            // For other lesson types only levels 10001, 10002 and 10003 add rows; any other level
            // leaves both lists empty, and the dialog still opens with them.
            if (level == 10001) {
                titles.add(getString(R.string.score_rule_learn_pronounce_25_point));
                descriptions.add(getString(R.string.score_rule_listen_25_point));
                titles.add(getString(R.string.score_rule_learn_write_25_point));
                descriptions.add(getString(R.string.score_rule_listen_25_point));
                titles.add(getString(R.string.score_rule_word_understanding_25_point));
                descriptions.add(getString(R.string.score_rule_listen_25_point));
                titles.add(getString(R.string.score_rule_training_25_point));
                descriptions.add(getString(R.string.score_rule_practice_25_point));
            } else if (level == 10002) {
                titles.add(getString(R.string.score_rule_learn_pronounce_25_point));
                descriptions.add(getString(R.string.score_rule_listen_25_point));
                titles.add(getString(R.string.score_rule_learn_phrase_25_point));
                descriptions.add(getString(R.string.score_rule_follow_read_25_point));
                titles.add(getString(R.string.score_rule_listen_sentence_25_point));
                descriptions.add(getString(R.string.score_rule_listen_25_point));
                titles.add(getString(R.string.score_rule_training_25_point));
                descriptions.add(getString(R.string.score_rule_practice_25_point));
            } else if (level == 10003) {
                titles.add(getString(R.string.score_rule_learn_word_25_point));
                descriptions.add(getString(R.string.score_rule_follow_read_25_point));
                titles.add(getString(R.string.score_rule_learn_phrase_25_point));
                descriptions.add(getString(R.string.score_rule_follow_read_25_point));
                titles.add(getString(R.string.score_rule_listen_sentence_25_point));
                descriptions.add(getString(R.string.score_rule_listen_25_point));
                titles.add(getString(R.string.score_rule_training_25_point));
                descriptions.add(getString(R.string.score_rule_practice_25_point));
            }
        }
        EnglishCourseScoreRuleDialog.newInstance(titles, descriptions).show(getSupportFragmentManager(), "EnglishCourseScoreRuleDialog");
    }

    /**
     * Opens the wrong knowledge dialog with no arguments taken from this lesson.
     */
    private void onStrengthenClick(View view) {
        AiTeacherWrongKnowledgeDialog.newInstance().show(getSupportFragmentManager(), "AiTeacherWrongKnowledgeDialog");
    }

    /**
     * Fills the screen from lessonDetail. A null detail hides only the score and its background;
     * the other views keep their layout defaults.
     */
    private void bindData() {
        if (lessonDetail == null) {
            scoreText.setVisibility(View.GONE);
            scoreBgImage.setVisibility(View.GONE);
            return;
        }
        // Lesson type 0 hides the book hint and shows a coloured card hint picked by cardStatus;
        // other lesson types do the reverse. The visibility of cardHintText set here is later read
        // by the tab switching methods.
        if (lessonDetail.getLessonType() == 0) {
            bookHintLayout.setVisibility(View.GONE);
            // 0 means not handled (red), 1 means handled (green), 2 means strengthen study
            // completed (yellow); each case sets its own left watermark icon at size_40 with a
            // size_14 gap.
            switch (lessonDetail.getCardStatus()) {
                case 0:
                    cardHintText.setVisibility(View.VISIBLE);
                    cardHintText.setText(R.string.not_handled);
                    ViewStyles.textBuilder(cardHintText)
                            .setTextColor(getResources().getColor(R.color.red_ff6464))
                            .setLeftDrawable("ic_watermark_rusty", R.dimen.size_40, R.dimen.size_40, R.dimen.size_14);
                    break;
                case 1:
                    cardHintText.setVisibility(View.VISIBLE);
                    cardHintText.setText(R.string.handled);
                    ViewStyles.textBuilder(cardHintText)
                            .setTextColor(getResources().getColor(R.color.green_28cc28))
                            .setLeftDrawable("ic_watermark_master", R.dimen.size_40, R.dimen.size_40, R.dimen.size_14);
                    break;
                case 2:
                    cardHintText.setVisibility(View.VISIBLE);
                    cardHintText.setText(R.string.complete_strengthen_study);
                    ViewStyles.textBuilder(cardHintText)
                            .setTextColor(getResources().getColor(R.color.yellow_f7c017))
                            .setLeftDrawable("ic_watermark_strengthen", R.dimen.size_40, R.dimen.size_40, R.dimen.size_14);
                    break;
                // Any other card status hides the hint entirely.
                default:
                    cardHintText.setVisibility(View.GONE);
                    break;
            }
        } else {
            bookHintLayout.setVisibility(View.VISIBLE);
            cardHintText.setVisibility(View.GONE);
        }
        // The name comes from the summary passed in the intent, while the subtitle comes from the
        // fetched goals.
        nameText.setText(lessonSummary.getLessonName());
        subTitleText.setText(lessonDetail.getGoals());
        // The score is a string; null or empty hides the score and its badge, and any other value,
        // including "0", is shown as is.
        if (TextUtils.isEmpty(lessonDetail.getScore())) {
            scoreText.setVisibility(View.GONE);
            scoreBgImage.setVisibility(View.GONE);
        } else {
            scoreText.setVisibility(View.VISIBLE);
            scoreBgImage.setVisibility(View.VISIBLE);
            scoreText.setText(lessonDetail.getScore());
        }
        // Both adapters accept null lists and end up empty.
        processAdapter.setItems(lessonDetail.getLessonDetailInfo());
        keyPointAdapter.setData(lessonDetail.getPoint());
    }

    /**
     * Builds one request, binds the callback to this activity, and only then issues the call with
     * level and lesson id, so the callback is in place before the request can change state.
     */
    private void requestLessonDetail() {
        GrowthPlanRequest lessonDetailRequest = new GrowthPlanRequest();
        lessonDetailRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The callback handles two states: while Getting it shows the loading indicator,
                // and once finished it hides the indicator and binds whatever object was returned.
                if (lessonDetailRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (lessonDetailRequest.isFinished()) {
                    hideLoading();
                    // The response object is read from the extras map under RESP_MAP_KEY_OBJECT
                    // and cast directly; a missing entry yields null, which bindData handles.
                    LessonDetail lessonDetail = (LessonDetail) lessonDetailRequest.extras.get("RESP_MAP_KEY_OBJECT");
                    LessonDetailActivity.this.lessonDetail = lessonDetail;
                    bindData();
                    // A non-zero retry count is passed to a hint dialog after the data has been
                    // bound.
                    if (lessonDetailRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(LessonDetailActivity.this, lessonDetailRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().getLessonDetail(lessonDetailRequest, level, lessonSummary.getLessonId());
    }

    /**
     * Both tab methods mirror each other: they raise the bottom background and then the chosen
     * tab, so the selected tab sits above the background and the other tab sits under it.
     */
    private void showHandledKeyPoint() {
        contentLayout.bringChildToFront(bottomBgImage);
        contentLayout.bringChildToFront(handleKeyPointTab);
        // While the card hint is visible, the key point panel is also raised above the background,
        // in either tab state.
        if (cardHintText.getVisibility() == View.VISIBLE) {
            contentLayout.bringChildToFront(handleKeyPointLayout);
        }
        ViewStyles.textBuilder(handleKeyPointTab)
                .setTextColor(getResources().getColor(R.color.blue_13b4f2))
                .setBackgroundRes(R.drawable.common_ic_english_rate_tab_selected);
        ViewStyles.textBuilder(newestGradeTab)
                .setTextColor(getResources().getColor(R.color.white_ffffff))
                .setBackgroundRes(R.drawable.common_ic_english_rate_tab);
        // INVISIBLE rather than GONE keeps the hidden panel's space in the layout, so switching
        // tabs does not shift the constraints of views around it.
        handleKeyPointLayout.setVisibility(View.VISIBLE);
        newestGradeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks the newest grade tab as selected (blue text, selected background), resets the other
     * tab to white text, and shows the grade panel over the key point panel.
     */
    private void showNewestGrade() {
        contentLayout.bringChildToFront(bottomBgImage);
        contentLayout.bringChildToFront(newestGradeTab);
        if (cardHintText.getVisibility() == View.VISIBLE) {
            contentLayout.bringChildToFront(handleKeyPointLayout);
        }
        ViewStyles.textBuilder(newestGradeTab)
                .setTextColor(getResources().getColor(R.color.blue_13b4f2))
                .setBackgroundRes(R.drawable.common_ic_english_rate_tab_selected);
        ViewStyles.textBuilder(handleKeyPointTab)
                .setTextColor(getResources().getColor(R.color.white_ffffff))
                .setBackgroundRes(R.drawable.common_ic_english_rate_tab);
        newestGradeLayout.setVisibility(View.VISIBLE);
        handleKeyPointLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Reapplies the skin colours and help icons to the header texts and then resets the tab
     * selection to newest grade.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(nameText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(subTitleText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(strengthenStudyText).setTextColorByName("text_color_5")
                .setLeftDrawable("ic_help_minor", R.dimen.size_13, R.dimen.size_13, R.dimen.size_4);
        ViewStyles.textBuilder(ruleText).setTextColorByName("text_color_5")
                .setLeftDrawable("ic_help_minor", R.dimen.size_13, R.dimen.size_13, R.dimen.size_4);
        // Calling this here means that every skin change also returns the user to the newest grade
        // tab.
        showNewestGrade();
    }

    /**
     * Shows lesson sections; each row has a name and up to three status labels filled from the
     * section's dimension list.
     */
    private class ProcessAdapter extends RecyclerView.Adapter<ProcessAdapter.ProcessViewHolder> {
        /**
         * Null until setItems runs for the first time; getItemCount treats null as zero rows.
         */
        private ArrayList<LessonSection> items;

        @NonNull
        @Override
        public ProcessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProcessViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ProcessViewHolder holder, int position) {
            LessonSection item = items.get(position);
            holder.nameText.setText(item.getLessonSection());
            // The three labels are filled from the end backwards. Size 1 fills only process3 with
            // index 0. Size 2 fills process3 with 1 and process2 with 0. Size 3 fills all three
            // with 2, 1 and 0. Size 4 or more shows indices 0, 1 and 2, and later entries are
            // never shown.
            ArrayList<ItemStatus> processStatus = item.getDimensionList();
            // Up to three steps are shown; the third view shows the last one.
            if (processStatus != null && processStatus.size() > 0) {
                holder.process3Text.setVisibility(View.VISIBLE);
                // The index falls back to size - 1 only when there are at most three entries;
                // otherwise it is fixed at 2.
                ItemStatus process3 = processStatus.get(processStatus.size() > 3 ? 2 : processStatus.size() - 1);
                holder.process3Text.setText(process3.getName());
                setStatusStyle(holder.process3Text, item.isCompleted(), process3.isActive());
            } else {
                holder.process3Text.setVisibility(View.GONE);
            }
            if (processStatus != null && processStatus.size() > 1) {
                holder.process2Text.setVisibility(View.VISIBLE);
                // With exactly two entries the middle label shows index 0, because process1 is
                // hidden in that case.
                ItemStatus process2 = processStatus.get(processStatus.size() > 2 ? 1 : 0);
                holder.process2Text.setText(process2.getName());
                setStatusStyle(holder.process2Text, item.isCompleted(), process2.isActive());
            } else {
                holder.process2Text.setVisibility(View.GONE);
            }
            if (processStatus != null && processStatus.size() > 2) {
                holder.process1Text.setVisibility(View.VISIBLE);
                ItemStatus process1 = processStatus.get(0);
                holder.process1Text.setText(process1.getName());
                setStatusStyle(holder.process1Text, item.isCompleted(), process1.isActive());
            } else {
                holder.process1Text.setVisibility(View.GONE);
            }
        }

        /**
         * An incomplete section shows every label with a blank icon in text_color_11, whatever
         * each step's active flag says. A completed section shows a green tick for active steps
         * and a red cross icon for inactive ones.
         */
        private void setStatusStyle(@NonNull TextView textView, boolean isCompleted, boolean isActive) {
            if (!isCompleted) {
                ViewStyles.textBuilder(textView).setTextColorByName("text_color_11")
                        .setLeftDrawableRes(R.drawable.common_ic_ai_card_text_blank, R.dimen.size_15, R.dimen.size_15, R.dimen.size_4);
            } else {
                if (isActive) {
                    ViewStyles.textBuilder(textView).setTextColor(getResources().getColor(R.color.green_28cc28))
                            .setLeftDrawableRes(R.drawable.common_ic_ai_card_text_tick, R.dimen.size_15, R.dimen.size_15, R.dimen.size_4);
                } else {
                    ViewStyles.textBuilder(textView).setTextColor(getResources().getColor(R.color.red_ff6464))
                            .setLeftDrawableRes(R.drawable.common_ic_ai_card_text_false, R.dimen.size_15, R.dimen.size_15, R.dimen.size_4);
                }
            }
        }

        /**
         * Clears and refills the list, so repeated bindData calls never append. The list is
         * created lazily on the first call.
         */
        public void setItems(ArrayList<LessonSection> lessonSummary) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            // A null list returns before notifyDataSetChanged is called.
            if (lessonSummary == null) {
                return;
            }
            items.addAll(lessonSummary);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Only the section name follows the skin; the status labels are styled per bind in
         * setStatusStyle.
         */
        private class ProcessViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView nameText;
            private final TextView process1Text;
            private final TextView process2Text;
            private final TextView process3Text;

            public ProcessViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_learning_process);
                nameText = itemView.findViewById(R.id.tv_item_name);
                process1Text = itemView.findViewById(R.id.tv_item_process_1);
                process2Text = itemView.findViewById(R.id.tv_item_process_2);
                process3Text = itemView.findViewById(R.id.tv_item_process_3);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameText).setTextColorByName("text_color_10");
            }
        }
    }

    /**
     * Mixes two row kinds in one list: String entries are group titles and KnowledgeSet entries
     * are content rows. getItemViewType decides the kind by the runtime class of each entry.
     */
    private class KeyPointAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_CONTENT = 1;

        /**
         * Holds String and KnowledgeSet objects in display order, as built by setData.
         */
        private ArrayList<Object> items;

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return new TitleViewHolder(parent);
                default:
                    return new ContentViewHolder(parent);
            }
        }

        /**
         * Reads lessonDetail directly. Rows only exist after setData has received a non-null list,
         * which bindData reaches only when lessonDetail is non-null.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is applied before binding so that the colours set below in this method are
            // not overwritten by it.
            holder.updateSkin();
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                String title = (String) items.get(position);
                titleViewHolder.titleText.setText(title);
                // Lesson type 0 hides the coloured title background. Other types show it, orange
                // for the review group and light blue for every other group, with size_3 corner
                // rounding.
                if (lessonDetail.getLessonType() == 0) {
                    titleViewHolder.titleBgView.setVisibility(View.GONE);
                } else {
                    titleViewHolder.titleBgView.setVisibility(View.VISIBLE);
                    if ("复习".equals(title)) {
                        ViewStyles.viewBuilder(titleViewHolder.titleBgView).setRoundedColor(getResources().getColor(R.color.orange_ffdcaa), R.dimen.size_3);
                    } else {
                        ViewStyles.viewBuilder(titleViewHolder.titleBgView).setRoundedColor(getResources().getColor(R.color.blue_aae1ff), R.dimen.size_3);
                    }
                }
                // Four known group names each pick their own hint text; any other title leaves
                // descText as it was.
                switch (title) {
                    case "记忆":
                        titleViewHolder.descText.setText(R.string.remember_degree_hint);
                        break;
                    case "理解":
                        titleViewHolder.descText.setText(R.string.understand_difference_between_knowledge);
                        break;
                    case "应用":
                        titleViewHolder.descText.setText(R.string.apply_knowledge_to_other_relations);
                        break;
                    case "复习":
                        titleViewHolder.descText.setText(R.string.review_degree_hint);
                        break;
                }
            } else if (holder instanceof ContentViewHolder) {
                // The instanceof check guards the cast, so a ContentViewHolder created for an
                // unknown entry is left unbound.
                if (items.get(position) instanceof KnowledgeSet) {
                    ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                    KnowledgeSet item = (KnowledgeSet) items.get(position);
                    contentViewHolder.titleText.setText(item.getType());
                    contentViewHolder.wordListAdapter.setItems(item.getKnowledge());
                }
            }
        }

        /**
         * Flattens degree groups into title and content entries. For example, a group A with two
         * sets, an empty review group and a group B with a null list give ["A", set1, set2, "B"]:
         * ordinary groups always add their title, while the review group is added only when it has
         * sets.
         */
        public void setData(ArrayList<DegreeGroup> data) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            if (data == null) {
                return;
            }
            for (DegreeGroup degreeGroup : data) {
                // The review group is matched by its exact name string, so a name that differs in
                // any character is treated as an ordinary group.
                if ("复习".equals(degreeGroup.getDegreeName())) {
                    ArrayList<KnowledgeSet> degreeList = degreeGroup.getDegreeList();
                    if (degreeList != null && !degreeList.isEmpty()) {
                        items.add(degreeGroup.getDegreeName());
                        // Review entries are shown without a mastery status colour.
                        for (KnowledgeSet knowledgeSet : degreeList) {
                            if (knowledgeSet.getKnowledge() != null) {
                                for (KnowledgeStatus knowledge : knowledgeSet.getKnowledge()) {
                                    // Writes -1 into the KnowledgeStatus objects themselves, which
                                    // are the ones held in lessonDetail's point list; the word
                                    // list then shows them in the plain text_color_3 colour.
                                    knowledge.setStatus(-1);
                                }
                            }
                        }
                        items.addAll(degreeList);
                    }
                } else {
                    // The title is added before the null and empty check, so an ordinary group
                    // with no sets still shows a title row with no content below it.
                    items.add(degreeGroup.getDegreeName());
                    ArrayList<KnowledgeSet> degreeList = degreeGroup.getDegreeList();
                    if (degreeList != null && !degreeList.isEmpty()) {
                        items.addAll(degreeList);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * The decoration also calls this to find group boundaries; entries that are neither String
         * nor KnowledgeSet report -1.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof String) {
                return TYPE_TITLE;
            } else if (items.get(position) instanceof KnowledgeSet) {
                return TYPE_CONTENT;
            }
            return -1;
        }

        /**
         * Holds a group title, an optional coloured background bar and a hint line below the
         * title.
         */
        private class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleText;
            private final View titleBgView;
            private final TextView descText;

            public TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_learning_key_point_title);
                titleText = itemView.findViewById(R.id.tv_item_title);
                titleBgView = itemView.findViewById(R.id.view_item_title_bg);
                descText = itemView.findViewById(R.id.tv_item_desc);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(descText).setTextColorByName("text_color_5");
            }
        }

        /**
         * Each content row owns a nested vertical list of words, with its own adapter created once
         * per holder and refilled on each bind.
         */
        private class ContentViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleText;
            private final WordListAdapter wordListAdapter;

            public ContentViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_learning_key_point_content);
                titleText = itemView.findViewById(R.id.tv_item_title);
                RecyclerView recyclerView = itemView.findViewById(R.id.rv_item_content);
                recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                // Gives each word row spacing on all sides at the size_6 dimension, with colour 0
                // so that no visible divider is drawn.
                recyclerView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(itemView.getContext()).setAllSizesRes(R.dimen.size_6).setColor(0).build());
                wordListAdapter = new WordListAdapter();
                recyclerView.setAdapter(wordListAdapter);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleText).setTextColorByName("text_color_3");
            }

            /**
             * Lists the knowledge entries of one set. Each entry's name is split into a word and a
             * bracketed note when possible, and the word is coloured by status.
             */
            private class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {
                private ArrayList<KnowledgeStatus> items;

                @NonNull
                @Override
                public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new WordViewHolder(parent);
                }

                @Override
                public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
                    holder.updateSkin();
                    KnowledgeStatus knowledgeItem = items.get(position);
                    // A non-null result means the name ended in a bracket group: the word shows
                    // part 0 and the note shows part 1; otherwise the full name is shown and the
                    // note is hidden.
                    String[] result = parseBracketText(knowledgeItem.getKnowledgeName());
                    if (result != null) {
                        holder.wordText.setText(result[0]);
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.descText.setText(result[1]);
                    } else {
                        holder.wordText.setText(knowledgeItem.getKnowledgeName());
                        holder.descText.setVisibility(View.GONE);
                    }
                    // Lesson type 0 ignores status and always uses text_color_3.
                    if (lessonDetail.getLessonType() == 0) {
                        ViewStyles.textBuilder(holder.wordText).setTextColorByName("text_color_3");
                    } else {
                        // -1 (review entries) shows text_color_3, 0 red, 1 green, 2 yellow and 3
                        // text_color_11; any other status leaves the colour that the skin update
                        // set.
                        switch (knowledgeItem.getStatus()) {
                            case -1:
                                ViewStyles.textBuilder(holder.wordText).setTextColorByName("text_color_3");
                                break;
                            case 0:
                                ViewStyles.textBuilder(holder.wordText).setTextColor(getResources().getColor(R.color.red_ff6464));
                                break;
                            case 1:
                                ViewStyles.textBuilder(holder.wordText).setTextColor(getResources().getColor(R.color.green_28cc28));
                                break;
                            case 2:
                                ViewStyles.textBuilder(holder.wordText).setTextColor(getResources().getColor(R.color.yellow_f7c017));
                                break;
                            case 3:
                                ViewStyles.textBuilder(holder.wordText).setTextColorByName("text_color_11");
                                break;
                        }
                    }
                }

                /**
                 * Unlike ProcessAdapter.setItems, this method notifies even when it receives null,
                 * so a recycled row is emptied visibly.
                 */
                public void setItems(ArrayList<KnowledgeStatus> knowledge) {
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                    }
                    if (knowledge != null) {
                        items.addAll(knowledge);
                    }
                    notifyDataSetChanged();
                }

                @Override
                public int getItemCount() {
                    return items == null ? 0 : items.size();
                }

                /**
                 * 如果文本是这种格式
                 * implicate (adj.)
                 * 就把文本前面和括号里的内容拆显示
                 * @return null 或者 [主内容,括号内的内容]
                 */
                private String[] parseBracketText(String text) {
                    // Null or empty text yields null, which keeps the full-text path in
                    // onBindViewHolder.
                    if (TextUtils.isEmpty(text)) {
                        return null;
                    }
                    // Only the first '(' and the first ')' are used. "run (v.)" has '(' at 4 and
                    // ')' at 7, which is the last index, so it splits into "run " (with its
                    // trailing space) and "v.".
                    int firstLeftBracket = text.indexOf('(');
                    int firstRightBracket = text.indexOf(')');
                    // The first ')' must be the last character and must follow '('. "a (b) c"
                    // fails because ')' is not at the end, and "a (b) (c)" fails because the first
                    // ')' is at index 4.
                    if (firstLeftBracket != -1 && firstRightBracket == text.length() - 1 && firstRightBracket > firstLeftBracket) {
                        return new String[]{
                                text.substring(0, firstLeftBracket),
                                text.substring(firstLeftBracket + 1, firstRightBracket)
                        };
                    }
                    return null;
                }

                /**
                 * The word text is coloured by the adapter; only the note text follows the skin
                 * here.
                 */
                private class WordViewHolder extends RecyclerViewSkinViewHolder {
                    private final TextView wordText;
                    private final TextView descText;

                    public WordViewHolder(ViewGroup parent) {
                        super(parent, R.layout.item_learning_key_point_text);
                        wordText = itemView.findViewById(R.id.tv_item_word);
                        // The maximum width is the screen width minus size_114 pixels, which keeps
                        // long words from pushing the note off the row.
                        wordText.setMaxWidth(CommonUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.size_114));
                        descText = itemView.findViewById(R.id.tv_item_desc);
                    }

                    @Override
                    protected void onSkinChanged(Context context) {
                        ViewStyles.textBuilder(descText).setTextColorByName("text_color_5");
                    }
                }
            }
        }
    }

    /**
     * Adds spacing after each group's content and draws a line at the top of title rows that
     * follow content. The paint colour is read once from the skin key color_10 when the decoration
     * is constructed.
     */
    private class KeyPointDecoration extends RecyclerView.ItemDecoration {
        private final int dividerHeight;
        private final int paddingStart;
        private final int paddingEnd;
        private final Paint paint;

        public KeyPointDecoration() {
            // Stroke width and inset are resolved to pixels once here; paddingStart and paddingEnd
            // both use the size_20 dimension.
            dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider);
            paddingStart = getResources().getDimensionPixelSize(R.dimen.size_20);
            paddingEnd = getResources().getDimensionPixelSize(R.dimen.size_20);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(AppManager.getInstance().getDataManager().getColor("color_10"));
            paint.setStrokeWidth(dividerHeight);
        }

        /**
         * Only a content row that is directly followed by a title gets extra space, equal to
         * paddingStart, below it. In ["A", s1, s2, "B", s3] only s2 is affected; s3 is the last
         * row and gets nothing, and all other rows keep the zero rect.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            boolean isLast = position == count - 1;
            int viewType = parent.getAdapter().getItemViewType(position);
            // For the last row the next type is set to -1 so that the check below fails without
            // reading past the end of the adapter.
            int nextViewType = isLast ? -1 : parent.getAdapter().getItemViewType(position + 1);
            // Extra space below the last content item of a group, before the next title.
            if (parent.getAdapter() instanceof KeyPointAdapter) {
                if (!isLast && viewType != KeyPointAdapter.TYPE_TITLE && nextViewType == KeyPointAdapter.TYPE_TITLE) {
                    outRect.set(0, 0, 0, paddingStart);
                }
            }
        }

        /**
         * Draws lines only, beneath the rows, and skips drawing entirely when no adapter is
         * attached.
         */
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }
            // The line spans the RecyclerView's content width inset by paddingEnd on both the left
            // and the right side.
            int start = parent.getPaddingLeft() + paddingEnd;
            int end = parent.getWidth() - parent.getPaddingRight() - paddingEnd;
            int childCount = parent.getChildCount();
            // Starts at 1 because each step compares the type at index i with the type at i - 1;
            // the first row never gets a line.
            for (int i = 1; i < childCount; i++) {
                int viewType = parent.getAdapter().getItemViewType(i);
                int previousViewType = parent.getAdapter().getItemViewType(i - 1);
                if (viewType == KeyPointAdapter.TYPE_TITLE && previousViewType != KeyPointAdapter.TYPE_TITLE) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line ends at the title child's top edge plus its top margin and, with a
                    // stroke of dividerHeight, is drawn from dividerHeight above that point.
                    int y = child.getTop() + params.topMargin;
                    c.drawLine(start, y - dividerHeight, end, y, paint);
                }
            }
        }
    }
}
