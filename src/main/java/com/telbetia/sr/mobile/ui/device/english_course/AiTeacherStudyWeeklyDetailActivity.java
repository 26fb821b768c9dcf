/*
 * Shows one weekly English study report, loaded by the id passed in the intent, and lists the
 * week's wrong knowledge points in a grid. onCreate finishes at once without an id; otherwise
 * initViews builds the list and decoration, onSkinChanged colors the fixed views, and loadReport
 * sends the request. When the request finishes, bindReport counts the wrong points. With none, it
 * hides the wrong-point layout and hands the whole report to
 * AiTeacherStudyWeeklyDetailWithoutWrongPointFragment; otherwise it fills the header and gives the
 * groups to WeeklyKnowledgeAdapter. The span lookup and KnowledgeItemDecoration both read the
 * adapter's view types, so letter items share rows of four while titles and words fill whole rows.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.KnowledgePoint2;
import com.telbetia.sr.mobile.controller.device.english_course.StudyWeeklyReport;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;

public class AiTeacherStudyWeeklyDetailActivity extends BaseActivity {

    /**
     * Grid column count: a letter item takes 1 span, so four share a row, and every other item
     * takes all 4. The decoration's last-row arithmetic uses the same value.
     */
    private final int spanCount = 4;

    private ConstraintLayout wrongPointLayout;
    private ImageView topBgImage;
    private ImageView hintImage;
    private TextView dateText;
    private TextView courseNumText;
    private TextView weekPlanText;
    private TextView unitNumText;
    private TextView weekKnowledgeText;
    private ConstraintLayout wrongHintLayout;
    private TextView wrongHintText;

    private WeeklyKnowledgeAdapter adapter;

    private StudyWeeklyReport report;

    private void initViews() {
        setToolbarTitleRes(R.string.ai_study_weekly_detail);

        topBgImage = findViewById(R.id.iv_top_bg);
        hintImage = findViewById(R.id.iv_hint);

        wrongPointLayout = findViewById(R.id.cl_has_wrong_point);
        dateText = findViewById(R.id.tv_date);
        courseNumText = findViewById(R.id.tv_course_num);
        weekPlanText = findViewById(R.id.tv_week_plan);
        unitNumText = findViewById(R.id.tv_unit_num);
        weekKnowledgeText = findViewById(R.id.tv_week_knowledge);

        RecyclerView contentRv = findViewById(R.id.rv_content);
        wrongHintLayout = findViewById(R.id.cl_wrong_hint);
        wrongHintText = findViewById(R.id.tv_wrong_hint);

        // Tapping the wrong-point hint opens the wrong-knowledge dialog.
        wrongHintLayout.setOnClickListener(this::showWrongPointDialog);

        GridLayoutManager manager = new GridLayoutManager(this, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //字母、音标每项占一列
                if (adapter != null && adapter.getItemViewType(position) == WeeklyKnowledgeAdapter.TYPE_LETTER) {
                    return 1;
                }
                return spanCount;
            }
        });
        contentRv.setLayoutManager(manager);
        // The adapter field is assigned inside the call, so both the span lookup and bindReport
        // can reach it.
        contentRv.setAdapter(adapter = new WeeklyKnowledgeAdapter());
        contentRv.addItemDecoration(new KnowledgeItemDecoration());

        // On first creation the report is still null, so this returns at once. The real binding
        // comes from loadReport's callback.
        bindReport();
    }

    private void showWrongPointDialog(View v) {
        AiTeacherWrongKnowledgeDialog dialog = AiTeacherWrongKnowledgeDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "AiTeacherWrongKnowledgeDialog");
    }

    /**
     * Fills the screen from the report field and picks one of two modes from the total count of
     * wrong-point entries.
     */
    private void bindReport() {
        if (report == null) {
            return;
        }
        // The count is the sum of all detail-list sizes, skipping null groups and null lists. For
        // example, groups with 3, 0 and 2 entries give 5.
        int wrongPointsCount = 0;
        if (report.getKnowledgePoints() != null) {
            for (KnowledgePoint2 knowledgePoint : report.getKnowledgePoints()) {
                if (knowledgePoint != null && knowledgePoint.getKnowledgePointDetailList() != null) {
                    wrongPointsCount += knowledgePoint.getKnowledgePointDetailList().size();
                }
            }
        }
        // With no wrong points, the fragment shows the whole summary instead, and the header
        // fields below are left unset.
        if (wrongPointsCount == 0) {
            wrongPointLayout.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, AiTeacherStudyWeeklyDetailWithoutWrongPointFragment.newInstance(report),
                            "AiTeacherStudyWeeklyDetailWithoutWrongPointFragment")
                    .commit();

        } else {

            // Zero courses studied switches both images to the absence artwork.
            if(report.getCourseNum() == 0) {
                topBgImage.setImageResource(R.drawable.common_ic_english_ai_week_report_absence_bg);
                hintImage.setImageResource(R.drawable.common_ic_english_ai_week_report_text_absence);

            } else {
                topBgImage.setImageResource(R.drawable.common_ic_english_ai_week_report_bg);
                hintImage.setImageResource(R.drawable.common_ic_english_ai_week_report_text_omit);
            }

            Calendar now = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();

            // A date that fails to parse leaves that Calendar at the current time, so the range
            // still prints.
            if (DateUtils.parseDate(report.getStartDate()) != null) {
                startDate.setTime(DateUtils.parseDate(report.getStartDate()));
            }
            if (DateUtils.parseDate(report.getEndDate()) != null) {
                endDate.setTime(DateUtils.parseDate(report.getEndDate()));
            }

            // Dates in the current year print short as M.d. Dates in any other year print with the
            // full yyyy.MM.dd pattern.
            String startString = DateUtils.format(startDate.getTime(),
                    now.get(Calendar.YEAR) == startDate.get(Calendar.YEAR) ? "M.d" : "yyyy.MM.dd");
            String endString = DateUtils.format(endDate.getTime(),
                    now.get(Calendar.YEAR) == endDate.get(Calendar.YEAR) ? "M.d" : "yyyy.MM.dd");

            dateText.setText(String.format("%s - %s", startString, endString));

            courseNumText.setText(String.valueOf(report.getCourseNum()));

            int themeColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
            String planCount = String.valueOf(report.getPlanCount());
            String weekPlan = getString(R.string.this_week_plan_is_x_course, planCount);

            SpannableString spannableString = new SpannableString(weekPlan);
            // Colors the characters from index 5 for the length of the number. A plan count of 12
            // gives the span [5, 7). This only lines up if the formatted string puts the number at
            // offset 5.
            spannableString.setSpan(new ForegroundColorSpan(themeColor), 5, 5 + planCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            weekPlanText.setText(spannableString);

            //章里有多少个unit
            unitNumText.setText(String.valueOf(report.getUnitNum()));

            String knowledge = String.valueOf(report.getTotalKnowledgeCount());
            String weekKnowledge = getString(R.string.this_week_total_knowledge_is_x, knowledge);

            spannableString = new SpannableString(weekKnowledge);
            spannableString.setSpan(new ForegroundColorSpan(themeColor), 5, 5 + knowledge.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            weekKnowledgeText.setText(spannableString);

            // The list is non-null here, because a non-zero count can only come from a non-null
            // list.
            adapter.setGroups(report.getKnowledgePoints());

            // The notice uses the same summed count. For example, 5 entries gives a notice for 5
            // wrong points.
            String notice = getString(R.string.this_book_has_x_wrong_point_and_plz_complete_strengthen_study_in_wrong_point_record, wrongPointsCount);
            wrongHintText.setText(notice);
        }
    }

    /**
     * Binds a GrowthPlanRequest to this activity before sending it through the device state
     * controller, so the pending task sees each state change.
     */
    private void loadReport(long reportId) {
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is fetching, a loading indicator shows. Once it is finished,
                // the indicator hides and the report is read from the extras map.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // The finished request's extras carry the parsed report under this key. If it
                    // is absent, bindReport gets null and returns without changes.
                    report = (StudyWeeklyReport) request.extras.get("RESP_MAP_KEY_OBJECT");
                    bindReport();
                    // A non-zero retry count shows a hint dialog with that count, after the report
                    // has been bound.
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(AiTeacherStudyWeeklyDetailActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().getWeekStudyReport(request, reportId);
    }

    /**
     * Adds vertical gaps after each group and at the end of the list, and draws dividers at
     * titles. Every offset depends on the item's view type and its neighbors.
     */
    private class KnowledgeItemDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;
        private int topGap;
        private int groupGap;
        private int bottomGap;
        private Paint dividerPaint;

        public KnowledgeItemDecoration() {
            // Sizes are read once from dimension resources. The paint color comes from the skin's
            // color_10 at construction time.
            dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider);
            topGap = getResources().getDimensionPixelSize(R.dimen.size_15);
            groupGap = getResources().getDimensionPixelSize(R.dimen.size_20);
            bottomGap = getResources().getDimensionPixelSize(R.dimen.size_60);

            dividerPaint = new Paint();
            dividerPaint.setAntiAlias(true);
            dividerPaint.setStyle(Paint.Style.FILL);
            dividerPaint.setColor(AppManager.getInstance().getDataManager().getColor("color_10"));
            dividerPaint.setStrokeWidth(dividerHeight);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            boolean isFirstItem = position == 0;
            // The last item has no next type, so -1 stands for it and never matches a real view
            // type.
            boolean isLastItem = position == state.getItemCount() - 1;
            int curViewType = parent.getAdapter().getItemViewType(position);
            int nextViewType = isLastItem ? -1 : parent.getAdapter().getItemViewType(position + 1);
            if (parent.getAdapter() instanceof WeeklyKnowledgeAdapter) {
                if (curViewType == WeeklyKnowledgeAdapter.TYPE_LETTER) {
                    //字母，音标要补齐列数再留间距
                    //1，确定这个词属于哪个章节
                    boolean existUnfilledSpaceAfter = false;
                    // start and end move outward to the nearest title on each side, or to -1 and
                    // the item count. The letters between them form this item's group.
                    int start = position - 1, end = position + 1;
                    //分别搜索两端截止的位置,这个词属于搜索start和end之间的章节
                    while (start >= 0 && parent.getAdapter().getItemViewType(start) != WeeklyKnowledgeAdapter.TYPE_TITLE) {
                        start--;
                    }
                    while (end < state.getItemCount() && parent.getAdapter().getItemViewType(end) != WeeklyKnowledgeAdapter.TYPE_TITLE) {
                        end++;
                    }
                    // Group size is end - start - 1, and modulo spanCount it gives the number of
                    // items in the last row. For example, a title at 0, letters at 1 to 6 and the
                    // next title at 7 give 6 letters, so count is 2. Positions 5 and 6 (end -
                    // position is 2 and 1) get the gap.
                    int count = (end - start - 1) % spanCount;
                    if (count == 0) {
                        //要么本章的字母只有一行，要么已经被填满
                        if (end - position <= spanCount) {
                            // With a full last row of 4, the last four positions qualify. For
                            // example, letters 1 to 4 with end 5 all qualify.
                            existUnfilledSpaceAfter = true;
                        }
                    } else {
                        //end-position,即这个元素后面还有几个元素(包含自己).
                        if (end - position <= count) {
                            existUnfilledSpaceAfter = true;
                        }
                    }
                    // Every cell of the group's last row gets the same bottom gap. It is the
                    // larger bottomGap when the group runs to the end of the list.
                    if (existUnfilledSpaceAfter) {
                        if (end == state.getItemCount()) {
                            outRect.set(0, 0, 0, bottomGap);
                        } else {
                            outRect.set(0, 0, 0, groupGap);
                        }
                    }
                }
                // Word rows are full width, so only the last word before a title or the list end
                // needs a gap.
                if (curViewType == WeeklyKnowledgeAdapter.TYPE_WORD) {
                    if (isLastItem) {
                        outRect.set(0, 0, 0, bottomGap);
                    } else if (nextViewType == WeeklyKnowledgeAdapter.TYPE_TITLE) {
                        outRect.set(0, 0, 0, groupGap);
                    }
                }
                if (curViewType == WeeklyKnowledgeAdapter.TYPE_TITLE) {
                    // A title gets groupGap when it is the first item and topGap otherwise. The
                    // group above it has already added its own bottom gap.
                    outRect.set(0, isFirstItem ? groupGap : topGap, 0, 0);
                }
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Both the adapter and the layout manager are needed, for view types and decorated
            // bounds.
            if (parent.getAdapter() == null || parent.getLayoutManager() == null) {
                return;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth();
            int childCount = parent.getChildCount();
            int titleViewType = WeeklyKnowledgeAdapter.TYPE_TITLE;
            for (int i = 1; i < childCount; i++) {
                if (parent.getAdapter().getItemViewType(i) == titleViewType) {
                    View view = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The y position is the title's decorated top minus its top margin. The line
                    // is drawn from the parent's left padding to its full width, with the stroke
                    // width set to dividerHeight.
                    int top = parent.getLayoutManager().getDecoratedTop(view) - params.topMargin;
                    int bottom = top - dividerHeight;
                    c.drawLine(left, bottom, right, top, dividerPaint);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_teacher_study_weekly_detail);

        // -1 marks a missing id. Without an id there is nothing to load, so the activity closes.
        long reportId = getIntent().getLongExtra("INTENT_KEY_REPORT_ID", -1L);
        if (reportId == -1L) {
            finish();
            return;
        }
        // initViews must run before onSkinChanged, because the styling below uses the fields it
        // assigns.
        initViews();
        onSkinChanged();

        loadReport(reportId);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(dateText)
                .setTextColorByName("text_color_2")
                .shadow(getResources().getColor(R.color.orange_fff8e2), R.dimen.size_9);
        ViewStyles.textBuilder(findViewById(R.id.tv_already_study))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(courseNumText)
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_course))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(weekPlanText)
                .setTextColorByName("text_color_10");
        ViewStyles.textBuilder(findViewById(R.id.tv_acquire_knowledge))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(unitNumText)
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_unit))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(weekKnowledgeText)
                .setTextColorByName("text_color_10");
        ViewStyles.textBuilder(wrongHintText)
                .setTextColorByName("text_color_2");
        ViewStyles.imageBuilder(findViewById(R.id.iv_help))
                .tintColor("ic_help_color");

        ViewStyles.viewGroupBuilder(wrongHintLayout)
                .setRoundedFillColor("color_13", R.dimen.size_8);
    }

    /**
     * Flattens the knowledge groups into one list of (view type, text) pairs. Each group gets a
     * title item, then one item per detail entry.
     */
    private class WeeklyKnowledgeAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        //章节
        private final static int TYPE_TITLE = 0;
        //字母、音标
        private final static int TYPE_LETTER = 1;
        //词
        private final static int TYPE_WORD = 2;

        /**
         * The list stays null until setGroups runs, and getItemCount reports 0 meanwhile.
         */
        private ArrayList<Pair<Integer, String>> items;

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return new TitleViewHolder(parent);
                case TYPE_LETTER:
                    // Letter items use the grid-cell layout. Every other non-title type uses the
                    // whole-line layout.
                    return new WordViewHolder(parent, R.layout.item_ai_teacher_book_knowledge_grid_text);
                default:
                    return new WordViewHolder(parent, R.layout.item_ai_teacher_book_knowledge_whole_line_text);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed before binding, so recycled holders pick up the current
            // colors.
            holder.updateSkin();

            Pair<Integer, String> item = items.get(position);
            if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).titleText.setText(item.second);
            } else if (holder instanceof WordViewHolder) {
                WordViewHolder wordViewHolder = (WordViewHolder) holder;
                // descText is null when the inflated layout has no tv_item_desc view. The full
                // text then goes into wordText.
                if (wordViewHolder.descText == null) {
                    wordViewHolder.wordText.setText(item.second);
                } else {
                    String[] split = splitWordAndDesc(item.second);
                    if (split != null) {
                        wordViewHolder.wordText.setText(split[0]);
                        wordViewHolder.descText.setVisibility(View.VISIBLE);
                        wordViewHolder.descText.setText(split[1]);
                    } else {
                        wordViewHolder.wordText.setText(item.second);
                        wordViewHolder.descText.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Splits text into a word and the part in parentheses. The first ')' must be the last
         * character and must come after the first '('. "cat(animal)" gives ["cat", "animal"],
         * while "a(b)c" and "a(b)(c)" give null. Empty input also gives null.
         */
        private String[] splitWordAndDesc(String word) {
            if (TextUtils.isEmpty(word)) {
                return null;
            }
            int index = word.indexOf('(');
            int lastIndex = word.indexOf(')');
            if ((index != -1) && (lastIndex == word.length() - 1) && lastIndex > index) {
                return new String[]{word.substring(0, index), word.substring(index + 1, lastIndex)};
            } else {
                return null;
            }
        }

        /**
         * The list is rebuilt in place and the whole view is refreshed. Null or empty groups are
         * skipped, so every title is followed by at least one item, which the decoration's title
         * search relies on.
         */
        public void setGroups(@NonNull ArrayList<KnowledgePoint2> knowledgePoints) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            for (KnowledgePoint2 knowledgePoint : knowledgePoints) {
                if (knowledgePoint != null && knowledgePoint.getKnowledgePointDetailList() != null && !knowledgePoint.getKnowledgePointDetailList().isEmpty()) {
                    // The title text is the group's type name followed by the error_point string.
                    this.items.add(new Pair<>(TYPE_TITLE,
                            knowledgePoint.getKnowledgePointTypeName() + getString(R.string.error_point)));
                    for (String point : knowledgePoint.getKnowledgePointDetailList()) {
                        // Groups whose type name equals either of these two literals become grid
                        // letter items. All other groups become full-line word items.
                        if ("字母".equals(knowledgePoint.getKnowledgePointTypeName()) || "音标".equals(knowledgePoint.getKnowledgePointTypeName())) {
                            this.items.add(new Pair<>(TYPE_LETTER, point));
                        } else {
                            this.items.add(new Pair<>(TYPE_WORD, point));
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).first;
        }

        private class TitleViewHolder extends RecyclerViewSkinViewHolder {

            private TextView titleText;

            public TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_book_knowledge_title);
                titleText = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleText).setTextColorByName("text_color_3");
            }
        }

        private class WordViewHolder extends RecyclerViewSkinViewHolder {

            private TextView wordText;
            private TextView descText;

            public WordViewHolder(ViewGroup parent, int layout) {
                super(parent, layout);
                wordText = itemView.findViewById(R.id.tv_item_word);
                descText = itemView.findViewById(R.id.tv_item_desc);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The word color is a fixed literal, not a skin color. Only the description
                // follows the skin.
                ViewStyles.textBuilder(wordText).setTextColor(Color.parseColor("#ff6464"));
                ViewStyles.textBuilder(descText).setTextColorByName("text_color_5");
            }
        }

    }

}
