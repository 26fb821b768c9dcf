/*
 * Full-screen dialog that lists a course card's lesson sections, each with up to three item rows
 * marked blank, ticked or failed. newInstance stores the BookCard in the fragment arguments, and
 * onCreate reads it back and sets a no-title full-screen style. onCreateView then inflates the
 * layout, fills the title, the description and the section list from the card, and applies theme
 * colors. The close icon dismisses the dialog.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.BookCard;
import com.telbetia.sr.mobile.controller.device.english_course.ItemStatus;
import com.telbetia.sr.mobile.controller.device.english_course.LessonSection;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class EnglishCourseCompleteProgressDialog extends DialogFragment {
    /**
     * Argument key for the card. Keeping it in the arguments lets a recreated fragment read it
     * again in onCreate.
     */
    private final static String ARG_COURSE = "english_course";

    private ImageView closeIcon;
    private TextView titleView;
    private TextView descView;
    private ViewGroup windowLayout;

    /**
     * Set from the arguments in onCreate, which runs before onCreateView and the adapter read it.
     */
    private BookCard course;


    private void initViews(View view) {
        if (view == null) {
            return;
        }

        windowLayout = view.findViewById(R.id.layout_window);
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        closeIcon = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(new ProgressAdapter());

        titleView.setText(course.getLessonName());
        // Lesson type 0 shows the card type as the description, and any other type shows the book
        // name.
        if (course.getLessonType() == 0) {
            descView.setText(course.getCardType());
        } else {
            descView.setText(course.getBookName());
        }

        closeIcon.setOnClickListener(this::onCloseClick);
    }

    /*========================================================== UI Events ==========================================================*/
    private void onCloseClick(View v) {
        dismiss();
    }


    /**
     * Builds the dialog with the card stored in its arguments bundle rather than in a field set
     * from outside.
     */
    public static EnglishCourseCompleteProgressDialog newInstance(BookCard course) {
        EnglishCourseCompleteProgressDialog dialog = new EnglishCourseCompleteProgressDialog();

        Bundle args = new Bundle();
        args.putParcelable(ARG_COURSE, course);
        dialog.setArguments(args);

        return dialog;
    }

    private void applyTheme() {
        // The window layout's background must be a ColorDrawable for this cast, and its color is
        // reused to tint the status bar so the two match.
        ThemeUtils.tintStatusBar(getDialog(), ((ColorDrawable) windowLayout.getBackground()).getColor());
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(descView).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(closeIcon).loadImage("ic_frame_fork");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            course = getArguments().getParcelable(ARG_COURSE);
        }

        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_english_course_complete_progress, container, false);

        initViews(view);
        // applyTheme uses windowLayout and the other views that initViews found, so it must run
        // second.
        applyTheme();

        return view;
    }

    private class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder> {
        @NonNull
        @Override
        public ProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProgressViewHolder(parent);
        }

        /**
         * While the section is not completed, the row gets the grey blank icon whatever the item
         * says. Once the section is completed, an active item gets the green tick and an inactive
         * one gets red text with the false icon.
         */
        private void bindStatusIcon(TextView view, boolean chapterFinished, boolean itemFinished) {
            if (!chapterFinished) {
                ViewStyles.textBuilder(view).setTextColorByName("text_color_11")
                        .setLeftDrawableRes(R.drawable.common_ic_ai_card_text_blank, R.dimen.size_14, R.dimen.size_14, R.dimen.size_2);
            } else {
                if (itemFinished) {
                    ViewStyles.textBuilder(view).setTextColor(getResources().getColor(R.color.green_28cc28))
                            .setLeftDrawableRes(R.drawable.common_ic_ai_card_text_tick, R.dimen.size_14, R.dimen.size_14, R.dimen.size_2);
                } else {
                    ViewStyles.textBuilder(view).setTextColor(getResources().getColor(R.color.red_ff6464))
                            .setLeftDrawableRes(R.drawable.common_ic_ai_card_text_false, R.dimen.size_14, R.dimen.size_14, R.dimen.size_2);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ProgressViewHolder holder, int position) {
            holder.updateSkin();

            // The position indexes the section list whose size getItemCount reports.
            LessonSection section = course.getLessonCompletionInfo().get(position);
            holder.nameView.setText(section.getLessonSection());

            ArrayList<ItemStatus> statusList = section.getDimensionList();
            // A section with no item list hides all item rows the recycled holder may have shown
            // before.
            if (statusList == null) {
                holder.process1View.setVisibility(View.GONE);
                holder.process2View.setVisibility(View.GONE);
                holder.process3View.setVisibility(View.GONE);
                return;
            }

            // Only the first three items are shown and any further ones are ignored. Rows past the
            // count are hidden so a recycled holder keeps no stale text.
            int count = statusList.size();
            if (count > 0) {
                holder.process1View.setVisibility(View.VISIBLE);
                holder.process1View.setText(statusList.get(0).getName());
                // The icon depends on both the section's completion and the item's own active
                // flag.
                bindStatusIcon(holder.process1View, section.isCompleted(), statusList.get(0).isActive());
            } else {
                holder.process1View.setVisibility(View.GONE);
            }

            if (count > 1) {
                holder.process2View.setVisibility(View.VISIBLE);
                holder.process2View.setText(statusList.get(1).getName());
                bindStatusIcon(holder.process2View, section.isCompleted(), statusList.get(1).isActive());
            } else {
                holder.process2View.setVisibility(View.GONE);
            }

            if (count > 2) {
                holder.process3View.setVisibility(View.VISIBLE);
                holder.process3View.setText(statusList.get(2).getName());
                bindStatusIcon(holder.process3View, section.isCompleted(), statusList.get(2).isActive());
            } else {
                holder.process3View.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // No rows if either the card or its section list is null.
            return course == null || course.getLessonCompletionInfo() == null ? 0 : course.getLessonCompletionInfo().size();
        }

        private class ProgressViewHolder extends RecyclerViewSkinViewHolder {
            private ProgressViewHolder(@NonNull ViewGroup container) {
                super(container, R.layout.item_english_course_complete_progress);
            }

            /**
             * Field initializers run after the superclass constructor returns, so itemView is
             * already set when these lookups run.
             */
            private TextView nameView = itemView.findViewById(R.id.tv_item_name);
            private TextView process1View = itemView.findViewById(R.id.tv_item_process_1);
            private TextView process2View = itemView.findViewById(R.id.tv_item_process_2);
            private TextView process3View = itemView.findViewById(R.id.tv_item_process_3);

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameView).setTextColorByName("text_color_10");
            }
        }
    }
}
