/*
 * Displays one course book's progress page: an optional heading, a three-column grid of lessons
 * coloured by status and, when the book has a situational-dialogue lesson, a separate dialogue
 * card. newInstance puts the book and level into the fragment arguments, and onCreate reads them
 * back. onCreateView inflates the layout, and bindViews splits the lessons between the grid
 * adapter and the dialogue card. Tapping a grid cell routes by lesson type to a test list, a
 * dialogue detail or a lesson detail screen, and tapping the dialogue card opens the dialogue
 * detail for the book. onViewCreated applies skin colours once the views exist.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.CourseBook;
import com.telbetia.sr.mobile.controller.device.english_course.LessonItem;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class LearningProgressSummaryFragment extends BaseFragment {

    /**
     * Argument keys: newInstance writes under them and onCreate reads them back, so the two must
     * stay in step.
     */
    private static final String KEY_LEVEL = "level";
    private static final String KEY_PROGRESS_SUMMARY = "progressSummary";

    /** 当前等级 */
    private int level;
    /**
     * The book shown on this page, restored from the arguments; bindViews reads it directly, so
     * onCreate must run first.
     */
    private CourseBook summary;

    private TextView titleText;
    /** 情景对话模块 */
    private ConstraintLayout dialogueLayout;
    /** 情景对话 */
    private TextView dialoguesText;
    /** 查看 */
    private TextView checkText;
    /** 没有加入 */
    private TextView notJoinText;

    /**
     * Looks up the views, sets up the grid and fills it from summary. It runs from onCreateView,
     * so summary must already be set by onCreate.
     */
    private void bindViews(View rootView) {
        titleText = rootView.findViewById(R.id.tv_title);
        dialogueLayout = rootView.findViewById(R.id.cl_situational_dialogue);
        dialoguesText = rootView.findViewById(R.id.tv_situational_dialogues);
        checkText = rootView.findViewById(R.id.tv_check);
        notJoinText = rootView.findViewById(R.id.tv_not_join);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // Three columns; the same count is passed to the decoration so its spacing lines up with
        // the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 3));
        LearningProgressAdapter adapter = new LearningProgressAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridDecoration(3, GridLayoutManager.VERTICAL,
                getResources().getDimensionPixelOffset(R.dimen.size_12),
                getResources().getDimensionPixelOffset(R.dimen.size_20),
                getResources().getDimensionPixelOffset(R.dimen.size_18),
                getResources().getDimensionPixelOffset(R.dimen.size_0),
                0, true, true, false, false));
        // The heading is shown only when the book has a non-empty title name, the same test the
        // activity uses to decide whether to show tabs, and the heading displays the book name.
        if (!TextUtils.isEmpty(summary.getTitleName())) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(summary.getBookName());
        } else {
            titleText.setVisibility(View.GONE);
        }

        ArrayList<LessonItem> items = new ArrayList<>();
        LessonItem dialogue = null;

        // Lessons of type 2 are the situational dialogue and go to the card instead of the grid;
        // if several exist, the last one is used. All other types keep their order in the grid. A
        // null lesson list leaves the grid empty and hides the card.
        if (summary.getLessonList() != null) {
            for (LessonItem item : summary.getLessonList()) {
                if (item.getLessonType() == 2) {
                    dialogue = item;
                } else {
                    items.add(item);
                }
            }
        }

        // The book id and name are set on the adapter before the items, so they are in place for
        // the click handling.
        adapter.setBookId(summary.getBookId());
        adapter.setBookName(summary.getBookName());
        adapter.setItems(items);

        if (dialogue != null) {
            dialogueLayout.setVisibility(View.VISIBLE);
            // Status 0 shows the check label; any other status shows the not-joined label.
            if (dialogue.getLessonStatus() == 0) {
                checkText.setVisibility(View.VISIBLE);
                notJoinText.setVisibility(View.GONE);
            } else {
                checkText.setVisibility(View.GONE);
                notJoinText.setVisibility(View.VISIBLE);
            }
            dialogueLayout.setOnClickListener(v -> openDialogueDetail(v));
        } else {
            dialogueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the dialogue detail for this page's book; that screen closes itself if the book id
     * extra is missing.
     */
    private void openDialogueDetail(View view) {
        Intent intent = new Intent(view.getContext(), SituationalDialogueDetailActivity.class);
        intent.putExtra("INTENT_KEY_BOOK_ID", summary.getBookId());
        view.getContext().startActivity(intent);
    }

    /**
     * Stores the level and the book in the arguments bundle rather than in fields, so they survive
     * the system recreating the fragment; CourseBook is put as a Parcelable.
     */
    public static LearningProgressSummaryFragment newInstance(int level, CourseBook summary) {
        LearningProgressSummaryFragment fragment = new LearningProgressSummaryFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_LEVEL, level);
        args.putParcelable(KEY_PROGRESS_SUMMARY, summary);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies theme colours to the heading, the bordered dialogue card and its icon, and the two
     * status labels.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(titleText).setTextColorByName("text_color_3");
        ViewStyles.viewGroupBuilder(dialogueLayout)
                .setBorderedFill("", R.dimen.size_8, true, true, true, true, R.dimen.size_1, "color_10")
                .apply();
        ViewStyles.textBuilder(dialoguesText).setTextColorByName("text_color_3").setLeftDrawableRes(R.drawable.common_ic_english_dialogue, R.dimen.size_16, R.dimen.size_16, R.dimen.size_9);
        ViewStyles.textBuilder(checkText).setTextColorByName("text_color_7").setRoundedFillColor("color_7", R.dimen.size_10);
        ViewStyles.textBuilder(notJoinText).setTextColorByName("text_color_5");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, level stays 0 and summary stays null.
        if (getArguments() != null) {
            level = getArguments().getInt(KEY_LEVEL);
            summary = getArguments().getParcelable(KEY_PROGRESS_SUMMARY);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_progress_summary, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Styling runs here, after onCreateView has bound every view it touches.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Grid adapter for the lessons other than the dialogue. It holds its own copy of the item list
     * plus the book id and name needed to build navigation extras.
     */
    private class LearningProgressAdapter extends RecyclerView.Adapter<LearningProgressAdapter.KnowledgeViewHolder> {

        private ArrayList<LessonItem> items;
        private int bookId;
        private String bookName;

        /**
         * Chooses a destination by lesson type: type 2 opens the dialogue detail, types 1 and 4
         * open the test list, and every other type opens the lesson detail with the lesson and the
         * level.
         */
        private void onItemClick(LessonItem data, View view) {
            int lessonType = data.getLessonType();
            if (lessonType == 2) {
                Intent intent = new Intent(view.getContext(), SituationalDialogueDetailActivity.class);
                intent.putExtra("INTENT_KEY_BOOK_ID", bookId);
                view.getContext().startActivity(intent);
                return;
            }
            if (lessonType == 1 || lessonType == 4) {
                CommonUtils.reportHomeFunctionStatistic("enter_step_test_grade");
                Intent intent = new Intent(view.getContext(), EnglishCourseLevelTestListActivity.class);
                // The extra "boolean" is true only for type 4, so one test list screen serves both
                // types.
                intent.putExtra("boolean", lessonType == 4);
                intent.putExtra("INTENT_KEY_BOOK_ID", bookId);
                intent.putExtra("INTENT_KEY_PAPER_TYPE", data.getPaperType());
                intent.putExtra("INTENT_KEY_LESSON_NAME", data.getLessonName());
                // The book name extra depends on the level: the book's own name for levels 1 to 6,
                // the letter, phonetic or word card title for 10001 to 10003, and no extra for any
                // other level.
                switch (level) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        intent.putExtra("INTENT_KEY_BOOK_NAME", bookName);
                        break;
                    case 10001:
                        intent.putExtra("INTENT_KEY_BOOK_NAME", getString(R.string.letter_card));
                        break;
                    case 10002:
                        intent.putExtra("INTENT_KEY_BOOK_NAME", getString(R.string.phonetic_card));
                        break;
                    case 10003:
                        intent.putExtra("INTENT_KEY_BOOK_NAME", getString(R.string.word_card));
                        break;
                    default:
                        break;
                }
                view.getContext().startActivity(intent);
                return;
            }
            // Every other lesson type is reported as a lesson click before its detail screen
            // opens.
            CommonUtils.reportHomeFunctionStatistic("click_newest_grade");
            Intent intent = new Intent(view.getContext(), LessonDetailActivity.class);
            intent.putExtra("INTENT_KEY_LESSON_SUMMARY", data);
            intent.putExtra("INTENT_KEY_LEVEL", level);
            view.getContext().startActivity(intent);
        }

        private class KnowledgeViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;

            public KnowledgeViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learning_progress_knowledge, parent, false));
                titleView = itemView.findViewById(R.id.tv_item_title);
            }
        }

        /**
         * Copies the given items into the adapter's own list, creating it on first use and
         * clearing it after that, so the caller's list is not shared.
         */
        private void setItems(ArrayList<LessonItem> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            } else {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull KnowledgeViewHolder holder, int position) {
            LessonItem item = items.get(position);
            holder.titleView.setText(item.getLessonName());
            // Statuses 0 and 2 use fixed text and background colours, and status 1 uses theme
            // colours; each of them gets the same corner radius.
            switch (item.getLessonStatus()) {
                case 0:
                    ViewStyles.textBuilder(holder.titleView)
                            .setTextColor(Color.parseColor("#28cc28"))
                            .setRoundedColor(Color.parseColor("#e3f9e3"), R.dimen.size_18);
                    break;
                case 2:
                    ViewStyles.textBuilder(holder.titleView)
                            .setTextColor(Color.parseColor("#ff6464"))
                            .setRoundedColor(Color.parseColor("#fff2f0"), R.dimen.size_18);
                    break;
                case 1:
                    ViewStyles.textBuilder(holder.titleView)
                            .setTextColorByName("text_color_5")
                            .setRoundedFillColor("color_8", R.dimen.size_18);
                    break;
            }
            // The listener is reset on each bind, so a recycled cell opens the lesson it now
            // shows.
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        @NonNull
        @Override
        public KnowledgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KnowledgeViewHolder(parent);
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        void setBookName(String bookName) {
            this.bookName = bookName;
        }

        @Override
        public int getItemCount() {
            // Zero until setItems is first called.
            return items == null ? 0 : items.size();
        }
    }
}
