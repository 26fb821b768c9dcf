/*
 * A full-screen dialog with no title bar. It inflates a fixed layout, looks up its views once, and
 * then styles them. The styling tints the status bar to match the window background, gives the
 * white content panel a border background, and gives the two step rows matching fills with step
 * icons. The only interaction is the cancel text, which dismisses the dialog. Views must be bound
 * before they are styled, because the styling code reads the fields that binding fills.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class AiTeacherWrongKnowledgeDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, before the dialog is built, or the no-title
        // full-screen style is not applied.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ai_teacher_wrong_knowledge, container, false);
        // The order matters: applyStyles dereferences the fields that bindViews assigns, so
        // calling it first would throw a NullPointerException.
        bindViews(view);
        applyStyles();
        return view;
    }

    private void bindViews(View root) {
        if (root == null) {
            return;
        }
        layoutWindow = root.findViewById(R.id.layout_window);
        contentLayout = root.findViewById(R.id.cl_content);
        titleView = root.findViewById(R.id.tv_title);
        step1View = root.findViewById(R.id.tv_step_1);
        step2View = root.findViewById(R.id.tv_step_2);
        noticeView = root.findViewById(R.id.tv_notice);
        cancelView = root.findViewById(R.id.tv_cancel);
        // A method reference keeps the click handling in onCancelClick, so the listener holds no
        // extra state.
        cancelView.setOnClickListener(this::onCancelClick);
    }

    private void applyStyles() {
        // The cast requires the layout_window background to be a ColorDrawable; any other drawable
        // type throws a ClassCastException. The status bar then takes exactly that background
        // colour.
        ThemeUtils.tintStatusBar(getDialog(), ((ColorDrawable) layoutWindow.getBackground()).getColor());
        ViewStyles.viewGroupBuilder(contentLayout)
            .setBorderBackground(Color.WHITE, R.dimen.size_15, true, true, false, false, R.dimen.size_0, 0);
        ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(step1View)
            .setTextColorByName("text_color_3")
            .setBorderedFill("color_4", R.dimen.size_8, true, true, false, false, R.dimen.size_0, "")
            .setLeftDrawableRes(
                R.drawable.common_ic_english_course_popup_step1,
                R.dimen.size_40,
                R.dimen.size_40,
                R.dimen.size_12
            );
        // The four boolean flags here are the exact inverse of step 1's (false, false, true, true
        // against true, true, false, false), so the two rows get complementary fills.
        ViewStyles.textBuilder(step2View)
            .setTextColorByName("text_color_3")
            .setBorderedFill("color_4", R.dimen.size_8, false, false, true, true, R.dimen.size_0, "")
            .setLeftDrawableRes(
                R.drawable.common_ic_english_course_popup_step2,
                R.dimen.size_40,
                R.dimen.size_40,
                R.dimen.size_12
            );
        ViewStyles.textBuilder(noticeView).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(cancelView).setTextColorByName("text_color_3");
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Takes no arguments, so every instance shows the same content.
     */
    public static AiTeacherWrongKnowledgeDialog newInstance() {
        return new AiTeacherWrongKnowledgeDialog();
    }

    private ViewGroup layoutWindow;
    private ConstraintLayout contentLayout;
    private TextView titleView, step1View, step2View, noticeView, cancelView;
}
