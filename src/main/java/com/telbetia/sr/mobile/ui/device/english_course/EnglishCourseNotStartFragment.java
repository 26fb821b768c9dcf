/*
 * Shows the English course screen used before a course has started: a button into the course
 * introduction and, when the course is locked, a link to the book-unlocking guide. The locked flag
 * arrives through the newInstance arguments, is read in onCreate and applied to the link in
 * initViews. The container can later push changes through onUnlockChanged. View fields are set in
 * onCreateView, styled in onViewCreated and nulled in onDestroyView, so onUnlockChanged checks
 * getView before using them.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

public class EnglishCourseNotStartFragment extends BaseFragment implements EnglishCourseContainerFragment.CourseUnlockListener {
    private static final String ARG_IS_LOCKED = "is_locked";

    /**
     * Stays false when the fragment has no arguments, for instance when it is created without
     * newInstance.
     */
    private boolean isLocked;

    private TextView introduceText1;
    private TextView introduceText2;
    private TextView introduceText3;
    private TextView nextText;
    private TextView unlockBookText;
    private ImageView introduceImage1;
    private ImageView introduceImage2;
    private ImageView introduceImage3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isLocked = getArguments().getBoolean(ARG_IS_LOCKED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english_course_not_start, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ViewGroup toolbarView = view.findViewById(R.id.layout_toolbar);
        // Extends the toolbar under the status bar: its top padding equals the status bar height,
        // and its height is size_44 plus that amount. With a status bar of 24 px and size_44 at 44
        // px, the toolbar becomes 68 px tall and keeps a 44 px band for its content.
        int statusBarHeight = CommonUtils.getStatusBarHeight();
        toolbarView.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = toolbarView.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.size_44) + statusBarHeight;
        toolbarView.setLayoutParams(layoutParams);

        unlockBookText = view.findViewById(R.id.tv_unlock_picture_book);
        introduceImage1 = view.findViewById(R.id.iv_introduce_1);
        introduceImage2 = view.findViewById(R.id.iv_introduce_2);
        introduceImage3 = view.findViewById(R.id.iv_introduce_3);
        introduceText1 = view.findViewById(R.id.tv_introduce_1);
        introduceText2 = view.findViewById(R.id.tv_introduce_2);
        introduceText3 = view.findViewById(R.id.tv_introduce_3);
        nextText = view.findViewById(R.id.tv_next);

        // Each click reports a home-function statistic first and then starts its activity.
        unlockBookText.setOnClickListener(this::openUnlockBooksGuide);
        nextText.setOnClickListener(this::openIntroduce);

        // The unlock link is shown only while locked; onUnlockChanged keeps this in step
        // afterwards.
        unlockBookText.setVisibility(isLocked ? View.VISIBLE : View.GONE);
    }

    private void openUnlockBooksGuide(View view) {
        CommonUtils.reportHomeFunctionStatistic("enter_picture_book_unlocking");
        startActivity(new Intent(view.getContext(), EnglishCourseUnlockBooksGuideActivity.class));
    }

    private void openIntroduce(View view) {
        CommonUtils.reportHomeFunctionStatistic("enter_english_course_details");
        startActivity(new Intent(view.getContext(), EnglishCourseIntroduceActivity.class));
    }

    /**
     * Stores isLocked in the arguments bundle, which is kept with the fragment and read back in
     * onCreate.
     */
    public static EnglishCourseNotStartFragment newInstance(boolean isLocked) {
        EnglishCourseNotStartFragment fragment = new EnglishCourseNotStartFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_LOCKED, isLocked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Skin styling runs before super.onViewCreated, after initViews has set every view field
        // it touches.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Nulls every view field once the view is destroyed, so the fragment holds no references to
     * the old view.
     */
    private void clearViews() {
        introduceText1 = null;
        introduceText2 = null;
        introduceText3 = null;
        nextText = null;
        unlockBookText = null;
        introduceImage1 = null;
        introduceImage2 = null;
        introduceImage3 = null;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(unlockBookText)
                .setBorderBackground(Color.TRANSPARENT, R.dimen.size_10, true, true,
                        true, true, R.dimen.size_1, Color.WHITE);

        ViewStyles.imageBuilder(introduceImage1)
                .tintColor("color_1");

        ViewStyles.imageBuilder(introduceImage2)
                .tintColor("color_1");

        ViewStyles.imageBuilder(introduceImage3)
                .tintColor("color_1");

        ViewStyles.textBuilder(introduceText1)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(introduceText2)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(introduceText3)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(nextText)
                .setTextColorByName("text_color_7");
    }

    @Override
    public void onUnlockChanged(boolean isLocked) {
        // Without a view, the method returns before storing the new value, so a view created later
        // still uses the previous isLocked.
        if (getView() == null) {
            return;
        }
        // Visibility changes only when the flag actually differs from the stored value.
        if (this.isLocked != isLocked) {
            this.isLocked = isLocked;
            unlockBookText.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        }
    }
}
