/*
 * Shows a book's study details, passed in as a LearningDetail, as up to three mastery-degree
 * progress rings and a list of point classifications. The detail arrives as a parcelable intent
 * extra, and the activity closes if it is missing. initViews looks up every view, attaches the
 * classification adapter and fills the rings from the detail's master degrees. onSkinChanged then
 * colors those same views, so it must run after initViews. In the list, tapping a point's count
 * opens AiTeacherBookStudyKnowledgeDetailActivity with that point's name and detail list.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.LearningDetail;
import com.telbetia.sr.mobile.controller.device.english_course.LearningPoint;
import com.telbetia.sr.mobile.controller.device.english_course.LearningProgressItem;
import com.telbetia.sr.mobile.controller.device.english_course.PointClassification;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CircleProgressView;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class AiTeacherBookStudyDetailActivity extends BaseActivity {
    /**
     * Set once in onCreate and read by bindProgress and by the adapter. Both assume it is
     * non-null, which the early finish in onCreate ensures.
     */
    private LearningDetail bookDetail;
    /**
     * The three rings and their text views map to master degrees 0, 1 and 2, in that order.
     */
    private CircleProgressView recognizeProgressView;
    private CircleProgressView understandProgressView;
    private CircleProgressView applyProgressView;
    private TextView recognizeTitle;
    private TextView understandTitle;
    private TextView applyTitle;
    private TextView recognizePercent;
    private TextView understandPercent;
    private TextView applyPercent;
    private TextView recognizeProgressText;
    private TextView understandProgressText;
    private TextView applyProgressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_teacher_book_study_detail);
        bookDetail = getIntent().getParcelableExtra("INTENT_KEY_BOOK_LEARNING_DETAIL");
        // Without a detail there is nothing to show, so the activity finishes. The return skips
        // initViews and onSkinChanged, which would otherwise use views and data that were never
        // set.
        if (bookDetail == null) {
            finish();
            return;
        }
        initViews();
        // Runs after initViews because it styles the view fields that initViews assigns.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Each ring gets the same track color, its own progress color and the same stroke width.
        // These colors are fixed values, not skin names.
        recognizeProgressView.setColors(Color.parseColor("#f7f7f7"), Color.parseColor("#b0e6ff"), 0);
        recognizeProgressView.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.size_5));

        understandProgressView.setColors(Color.parseColor("#f7f7f7"), Color.parseColor("#6fc7fc"), 0);
        understandProgressView.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.size_5));

        applyProgressView.setColors(Color.parseColor("#f7f7f7"), Color.parseColor("#6f9dfc"), 0);
        applyProgressView.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.size_5));

        ViewStyles.textBuilder(recognizePercent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(understandPercent).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(applyPercent).setTextColorByName("text_color_3");

        // The percent-sign views are looked up here instead of being kept as fields, since only
        // this method uses them.
        TextView recognizePercentSign = (TextView)findViewById(R.id.tv_recognize_percent_sign);
        ViewStyles.textBuilder(recognizePercentSign).setTextColorByName("text_color_5");
        TextView understandPercentSign = (TextView)findViewById(R.id.tv_understand_percent_sign);
        ViewStyles.textBuilder(understandPercentSign).setTextColorByName("text_color_5");
        TextView applyPercentSign = (TextView)findViewById(R.id.tv_apply_percent_sign);
        ViewStyles.textBuilder(applyPercentSign).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(recognizeTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(understandTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(applyTitle).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(recognizeProgressText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(understandProgressText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(applyProgressText).setTextColorByName("text_color_5");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.study_detail);

        recognizeProgressView = (CircleProgressView)findViewById(R.id.cpv_recognize);
        understandProgressView = (CircleProgressView)findViewById(R.id.cpv_understand);
        applyProgressView = (CircleProgressView)findViewById(R.id.cpv_apply);

        recognizeTitle = (TextView)findViewById(R.id.tv_recognize);
        understandTitle = (TextView)findViewById(R.id.tv_understand);
        applyTitle = (TextView)findViewById(R.id.tv_apply);

        recognizePercent = (TextView)findViewById(R.id.tv_recognize_percent);
        understandPercent = (TextView)findViewById(R.id.tv_understand_percent);
        applyPercent = (TextView)findViewById(R.id.tv_apply_percent);

        recognizeProgressText = (TextView)findViewById(R.id.tv_recognize_progress);
        understandProgressText = (TextView)findViewById(R.id.tv_understand_progress);
        applyProgressText = (TextView)findViewById(R.id.tv_apply_progress);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BookPointGroupAdapter());

        // Progress is bound once here; the adapter reads bookDetail directly as rows bind.
        bindProgress();
    }

    private void bindProgress() {
        // With no master degrees the method returns before touching any ring, so all three keep
        // the visibility and text from the layout.
        if (bookDetail.getMasterDegrees() == null || bookDetail.getMasterDegrees().isEmpty()) {
            return;
        }

        // The first degree has no visibility toggle; it is filled whenever the list is non-empty.
        LearningProgressItem recognizeDegree = bookDetail.getMasterDegrees().get(0);
        int recognizePercentValue = CommonUtils.getPercent(recognizeDegree.getHandledCount(), recognizeDegree.getTotalCount());
        recognizeProgressView.setProgress(recognizePercentValue);
        recognizeTitle.setText(this.getString(R.string.x_degree_key_point, recognizeDegree.getDegreeName()));
        recognizePercent.setText(String.valueOf(recognizePercentValue));
        // The progress text fills the handle_x_in_y string with the handled count, then the total
        // count, both as strings.
        recognizeProgressText.setText(this.getString(R.string.handle_x_in_y, String.valueOf(recognizeDegree.getHandledCount()), String.valueOf(recognizeDegree.getTotalCount())));

        // The second ring is shown only when the list has at least two entries and is set GONE
        // otherwise. For example, a list of two shows the first two rings and hides the third.
        // Entries after the third are ignored.
        if (bookDetail.getMasterDegrees().size() > 1) {
            understandProgressView.setVisibility(View.VISIBLE);
            understandTitle.setVisibility(View.VISIBLE);
            understandPercent.setVisibility(View.VISIBLE);
            understandProgressText.setVisibility(View.VISIBLE);

            LearningProgressItem understandDegree = bookDetail.getMasterDegrees().get(1);
            int understandPercentValue = CommonUtils.getPercent(understandDegree.getHandledCount(), understandDegree.getTotalCount());
            understandProgressView.setProgress(understandPercentValue);
            understandTitle.setText(this.getString(R.string.x_degree_key_point, understandDegree.getDegreeName()));
            understandPercent.setText(String.valueOf(understandPercentValue));
            understandProgressText.setText(this.getString(R.string.handle_x_in_y, String.valueOf(understandDegree.getHandledCount()), String.valueOf(understandDegree.getTotalCount())));
        } else {
            understandProgressView.setVisibility(View.GONE);
            understandTitle.setVisibility(View.GONE);
            understandPercent.setVisibility(View.GONE);
            understandProgressText.setVisibility(View.GONE);
        }

        // The third ring follows the same rule, using index 2.
        if (bookDetail.getMasterDegrees().size() > 2) {
            applyProgressView.setVisibility(View.VISIBLE);
            applyTitle.setVisibility(View.VISIBLE);
            applyPercent.setVisibility(View.VISIBLE);
            applyProgressText.setVisibility(View.VISIBLE);

            LearningProgressItem applyDegree = bookDetail.getMasterDegrees().get(2);
            int applyPercentValue = CommonUtils.getPercent(applyDegree.getHandledCount(), applyDegree.getTotalCount());
            applyProgressView.setProgress(applyPercentValue);
            applyTitle.setText(this.getString(R.string.x_degree_key_point, applyDegree.getDegreeName()));
            applyPercent.setText(String.valueOf(applyPercentValue));
            applyProgressText.setText(this.getString(R.string.handle_x_in_y, String.valueOf(applyDegree.getHandledCount()), String.valueOf(applyDegree.getTotalCount())));
        } else {
            applyProgressView.setVisibility(View.GONE);
            applyTitle.setVisibility(View.GONE);
            applyPercent.setVisibility(View.GONE);
            applyProgressText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one row per PointClassification in bookDetail. Each row shows up to three learning
     * points in fixed slots.
     */
    private class BookPointGroupAdapter extends RecyclerView.Adapter<BookPointGroupAdapter.PointGroupViewHolder> {
        /**
         * Holds a row's group name and three name/count pairs. The base class receives the parent
         * and the row layout, and the subviews are looked up from itemView.
         */
        private class PointGroupViewHolder extends RecyclerViewSkinViewHolder {
            private TextView groupName;
            private TextView recognizeText;
            private TextView recognizeCount;
            private TextView understandText;
            private TextView understandCount;
            private TextView applyText;
            private TextView applyCount;

            public PointGroupViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_book_learning_point_group);
                this.groupName = (TextView)itemView.findViewById(R.id.tv_item_group_name);
                this.recognizeText = (TextView)itemView.findViewById(R.id.tv_item_recognize);
                this.recognizeCount = (TextView)itemView.findViewById(R.id.tv_item_recognize_count);
                this.understandText = (TextView)itemView.findViewById(R.id.tv_item_understand);
                this.understandCount = (TextView)itemView.findViewById(R.id.tv_item_understand_count);
                this.applyText = (TextView)itemView.findViewById(R.id.tv_item_apply);
                this.applyCount = (TextView)itemView.findViewById(R.id.tv_item_apply_count);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Unlike the other labels, the group name's text and background colors are fixed
                // values rather than skin names.
                ViewStyles.textBuilder(groupName).setTextColor(Color.parseColor("#13b4f2")).setBorderBackground(Color.parseColor("#d9f3ff"), R.dimen.size_8, true, false, true, false, R.dimen.size_0, 0);
                ViewStyles.textBuilder(recognizeCount).setTextColorByName("text_color_3");
                // Each point's name label also gets a right-arrow drawable from the skin.
                ViewStyles.textBuilder(recognizeText).setTextColorByName("text_color_10").setRightDrawable("ic_right_arrow", R.dimen.size_5, R.dimen.size_8, R.dimen.size_4);
                ViewStyles.textBuilder(understandCount).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(understandText).setTextColorByName("text_color_10").setRightDrawable("ic_right_arrow", R.dimen.size_5, R.dimen.size_8, R.dimen.size_4);
                ViewStyles.textBuilder(applyCount).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(applyText).setTextColorByName("text_color_10").setRightDrawable("ic_right_arrow", R.dimen.size_5, R.dimen.size_8, R.dimen.size_4);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull PointGroupViewHolder holder, int position) {
            // Restyles the reused holder before new content is bound.
            holder.updateSkin();
            PointClassification classification = bookDetail.getClassifications().get(position);
            holder.groupName.setText(classification.getName());
            ArrayList<LearningPoint> points = classification.getLearningPoints();
            // A classification with no points hides all six point views with INVISIBLE, which
            // keeps their layout space.
            if (points == null || points.isEmpty()) {
                holder.recognizeText.setVisibility(View.INVISIBLE);
                holder.recognizeCount.setVisibility(View.INVISIBLE);
                holder.understandText.setVisibility(View.INVISIBLE);
                holder.understandCount.setVisibility(View.INVISIBLE);
                holder.applyText.setVisibility(View.INVISIBLE);
                holder.applyCount.setVisibility(View.INVISIBLE);
                return;
            }

            // Slots are filled from the highest index down: index 2 to the apply views, 1 to
            // understand, 0 to recognize. Each filled slot is made visible again, because a reused
            // holder may have been hidden by an earlier bind. For example, two points show
            // understand and recognize and hide apply.
            if (points.size() >= 3) {
                holder.applyText.setVisibility(View.VISIBLE);
                holder.applyCount.setVisibility(View.VISIBLE);
                // The name is held in a local so that the lambda passes the same title that is
                // displayed.
                String title = points.get(2).getPointName();
                holder.applyText.setText(title);
                holder.applyCount.setText(String.valueOf(points.get(2).getPointCount()));
                // Only the count view is clickable. The listener hands over the whole points list,
                // and the opener picks index 2 from it.
                holder.applyCount.setOnClickListener(view -> openApplyDetail(title, points, view));
            } else {
                holder.applyText.setVisibility(View.INVISIBLE);
                holder.applyCount.setVisibility(View.INVISIBLE);
            }

            if (points.size() >= 2) {
                holder.understandText.setVisibility(View.VISIBLE);
                holder.understandCount.setVisibility(View.VISIBLE);
                String title = points.get(1).getPointName();
                holder.understandText.setText(title);
                holder.understandCount.setText(String.valueOf(points.get(1).getPointCount()));
                holder.understandCount.setOnClickListener(view -> openUnderstandDetail(title, points, view));
            } else {
                holder.understandText.setVisibility(View.INVISIBLE);
                holder.understandCount.setVisibility(View.INVISIBLE);
            }

            // Recognize needs no size check: the empty case returned above, so index 0 always
            // exists here.
            holder.recognizeText.setVisibility(View.VISIBLE);
            holder.recognizeCount.setVisibility(View.VISIBLE);
            String title = points.get(0).getPointName();
            holder.recognizeText.setText(title);
            holder.recognizeCount.setText(String.valueOf(points.get(0).getPointCount()));
            holder.recognizeCount.setOnClickListener(view -> openRecognizeDetail(title, points, view));
        }

        /**
         * The three openers differ only in the point index they read (0, 1 or 2). Each starts the
         * knowledge detail screen with the name under "title" and that point's detail list under
         * "INTENT_KEY_LIST", the keys that activity reads. Being static, they use only their
         * arguments and the view's context.
         */
        private static void openRecognizeDetail(String name, ArrayList<LearningPoint> points, View view) {
            Intent intent = new Intent(view.getContext(), AiTeacherBookStudyKnowledgeDetailActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("INTENT_KEY_LIST", points.get(0).getPointDetailList());
            view.getContext().startActivity(intent);
        }

        private static void openUnderstandDetail(String name, ArrayList<LearningPoint> points, View view) {
            Intent intent = new Intent(view.getContext(), AiTeacherBookStudyKnowledgeDetailActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("INTENT_KEY_LIST", points.get(1).getPointDetailList());
            view.getContext().startActivity(intent);
        }

        private static void openApplyDetail(String name, ArrayList<LearningPoint> points, View view) {
            Intent intent = new Intent(view.getContext(), AiTeacherBookStudyKnowledgeDetailActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("INTENT_KEY_LIST", points.get(2).getPointDetailList());
            view.getContext().startActivity(intent);
        }

        @Override
        public int getItemCount() {
            // The row count follows the classification list, and a null list gives no rows.
            // onBindViewHolder indexes that same list by position.
            return bookDetail.getClassifications() == null ? 0 : bookDetail.getClassifications().size();
        }

        @NonNull
        @Override
        public PointGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PointGroupViewHolder(parent);
        }
    }
}
