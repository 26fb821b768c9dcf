/*
 * Lets the user choose an age level from a three-column grid of seven entries, then starts the
 * qualifying test for that choice. The nested adapter owns the selection index, which starts at
 * -1. Item clicks update that index, redraw the grid and mark the Next button selected. The
 * activity's Next handler reads the same index to decide whether to launch and what to pass. Skin
 * colours are applied once after the views exist and again on each skin change, which also rebinds
 * the grid so its items pick up the new colours.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import static com.telbetia.sr.mobile.utility.ViewStyles.textBuilder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;

import annotations.NonNullElements;

public class EnglishCourseQualifyingStartActivity extends BaseActivity {

    private TextView titleView;

    private TextView stepInfo1View;

    private TextView stepInfo2View;

    private TextView selectView;

    private TextView nextButton;

    /**
     * Created in initViews; onNextClicked and onSkinChanged both read it, so neither may run
     * before initViews.
     */
    private CourseAgeAdapter adapter;

    /**
     * 初始化视图内容
     */
    private void initViews() {
        setToolbarTitleRes(R.string.qualifying);
        titleView = findViewById(R.id.tv_title);
        stepInfo1View = findViewById(R.id.tv_step_info_1);
        stepInfo2View = findViewById(R.id.tv_step_info_2);
        selectView = findViewById(R.id.tv_select);

        RecyclerView rvAges = findViewById(R.id.rv_ages);
        rvAges.setHasFixedSize(true);
        // Three columns over seven items gives rows of 3, 3 and 1.
        rvAges.setLayoutManager(new GridLayoutManager(this, 3));
        // Uses the same span count of 3 as the layout manager above.
        rvAges.addItemDecoration(new GridDecoration(3,
                getResources().getDimensionPixelSize(R.dimen.size_5),
                getResources().getDimensionPixelSize(R.dimen.size_10)));
        adapter = new CourseAgeAdapter();
        rvAges.setAdapter(adapter);

        nextButton = findViewById(R.id.tv_next);
        // Next can be tapped before any choice is made; onNextClicked ignores those taps until an
        // item is selected.
        nextButton.setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View view) {
        // 开始评测
        if (adapter.selectedPosition >= 0) {
            // Only reached once an item is chosen. The extra carries the grid index, so 0 means
            // preschool and 1 to 6 the matching grade; picking the third cell sends 2.
            Intent intent = new Intent(view.getContext(), EnglishCourseQualifyingActivity.class);
            intent.putExtra("INTENT_KEY_INTEGER", adapter.selectedPosition);
            view.getContext().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_course_qualifying_start);
        initViews();
        // Must follow initViews, because onSkinChanged dereferences the views and adapter that
        // initViews assigns.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        textBuilder(titleView).setTextColorByName("text_color_2");
        textBuilder(stepInfo1View).setTextColorByName("text_color_3");
        textBuilder(stepInfo2View).setTextColorByName("text_color_3");
        textBuilder(selectView).setTextColorByName("text_color_3");
        // Rebinding runs onBindViewHolder again, which calls updateSkin on each visible holder, so
        // the grid follows the new skin along with the plain text views.
        adapter.notifyDataSetChanged();
        textBuilder(nextButton)
                .setTextStateColors(-1, AppManager.getInstance().getDataManager().getColor("text_color_7"))
                .setRoundedFillColor("color_20", R.dimen.size_23)
                .setStateBackground("color_6", "color_7", R.dimen.size_23);
    }

    private class CourseAgeAdapter extends RecyclerView.Adapter<CourseAgeAdapter.AgeViewHolder> {

        /**
         * -1 means nothing is chosen; otherwise it holds 0 to 6, the position of the highlighted
         * item.
         */
        private int selectedPosition = -1;

        private class AgeViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView contentView;

            public AgeViewHolder(@NonNull @NonNullElements ViewGroup parent) {
                super(parent, R.layout.item_english_course_qualifying_age);
                contentView = itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                textBuilder(contentView)
                        .setTextStateColorsByName("text_color_3", "text_color_7")
                        .setRoundedFillColor("color_8", R.dimen.size_20)
                        .setRoundedFillColor("color_2", R.dimen.size_20);
            }
        }

        @NonNull
        @NonNullElements
        @Override
        public AgeViewHolder onCreateViewHolder(@NonNull @NonNullElements ViewGroup parent,
                                                int viewType) {
            return new AgeViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull @NonNullElements AgeViewHolder holder, int position) {
            // Skin is reapplied on every bind so a recycled holder picks up the current colours.
            holder.updateSkin();
            Context context = holder.itemView.getContext();
            // Position 0 is preschool. Positions 1 to 6 join a number string with the grade string
            // and no separator; position 3, for example, shows num_three followed by grade.
            switch (position) {
                case 0:
                    holder.contentView.setText(R.string.preschool);
                    break;
                case 1:
                    holder.contentView.setText(String.format("%s%s",
                            context.getString(R.string.num_one),
                            context.getString(R.string.grade)));
                    break;
                case 2:
                    holder.contentView.setText(String.format("%s%s",
                            context.getString(R.string.num_two),
                            context.getString(R.string.grade)));
                    break;
                case 3:
                    holder.contentView.setText(String.format("%s%s",
                            context.getString(R.string.num_three),
                            context.getString(R.string.grade)));
                    break;
                case 4:
                    holder.contentView.setText(String.format("%s%s",
                            context.getString(R.string.num_four),
                            context.getString(R.string.grade)));
                    break;
                case 5:
                    holder.contentView.setText(String.format("%s%s",
                            context.getString(R.string.num_five),
                            context.getString(R.string.grade)));
                    break;
                case 6:
                    holder.contentView.setText(String.format("%s%s",
                            context.getString(R.string.num_six),
                            context.getString(R.string.grade)));
                    break;
            }
            // Selection state is set on every bind, not only on click, so a recycled view never
            // keeps an old highlight.
            holder.itemView.setSelected(position == selectedPosition);
            // The holder is captured rather than the bound position, so the click can look up its
            // position at the moment of the tap.
            holder.itemView.setOnClickListener((view) -> {
                onItemClicked(holder, view);
            });
        }

        private void onItemClicked(AgeViewHolder holder, View view) {
            // Read now rather than at bind time because positions can change after binding.
            // RecyclerView returns -1 (NO_POSITION) when the holder has no position, which clears
            // the selection and deselects Next.
            int position = holder.getAdapterPosition();
            // Tapping the chosen item again changes nothing, so a selection cannot be toggled off
            // this way.
            if (position == selectedPosition) return;
            selectedPosition = position;
            // Redraws all seven items so both the old and the new position get their selected
            // state from onBindViewHolder.
            notifyDataSetChanged();
            boolean selected = selectedPosition >= 0;
            nextButton.setSelected(selected);
        }

        @Override
        public int getItemCount() {
            // Fixed at seven, matching the cases handled in onBindViewHolder.
            return 7;
        }
    }
}
