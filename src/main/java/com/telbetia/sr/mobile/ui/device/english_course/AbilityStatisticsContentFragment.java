/*
 * Shows English-course ability statistics for one selected level: a radar chart of capacity
 * scores, up to four grasp counters, wrong and strengthen point counts, an exercise list and a
 * summary list. loadStatistics sends a GrowthPlanRequest through the device state controller, and
 * its PendingTask, once finished with no retries, stores the hasAllFinish extra and calls
 * refreshAbilityState or bindAbilityList. Both read the ability list cached by that controller,
 * settle selectedLevel and hand off to updateAbilityDetails, which fills every section and tells
 * the parent EnglishCourseStartedFragment what share visibility to use. The level picker changes
 * selectedLevel and re-renders from the same cached list. onShare draws the content view into a
 * JPEG for ShareDialog, and views live from initViews until clearViews.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.StudyProgress;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.RadarChartView;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the two callback interfaces declared by EnglishCourseStartedFragment; onShare and
 * onSelected are their entry points here, and the rest of the class reports back to that parent
 * through setShareVisibility whenever it is the parent fragment.
 */
public class AbilityStatisticsContentFragment extends BaseFragment implements
    EnglishCourseStartedFragment.Shareable,
    EnglishCourseStartedFragment.Selectable {
    private SwipeRefreshLayout refreshLayout;               // 统一刷新控件
    private ConstraintLayout scoreLayout;                   // 分数布局
    private ConstraintLayout gainsLayout;                   // 学习收获布局
    private ConstraintLayout summaryLayout;                 // 能力统计布局
    private ConstraintLayout emptyLayout;                   // 空数据布局
    private TextView selectLevelText;                       // 选择级别文本
    private RadarChartView radarChart;                      // 雷达图
    private ImageView polygonBackground;                    // 雷达图背景
    private TextView tonePointText;                         // 音调
    private TextView speakPointText;                        // 说
    private TextView readPointText;                         // 读
    private TextView writePointText;                        // 写
    private TextView listenPointText;                       // 听
    private TextView methodPointText;                       // 语法
    private TextView wordPointText;                         // 词汇
    /**
     * The four gains rows map by index to the first four grasp entries of the selected level;
     * updateAbilityDetails hides the rows whose index has no entry.
     */
    private TextView gains0Text;                            // 学习收获 0
    private TextView gains1Text;                            // 学习收获 1
    private TextView gains2Text;                            // 学习收获 2
    private TextView gains3Text;                            // 学习收获 3
    private TextView gains0TimesText;                       // 学习收获次数 0
    private TextView gains1TimesText;                       // 学习收获次数 1
    private TextView gains2TimesText;                       // 学习收获次数 2
    private TextView gains3TimesText;                       // 学习收获次数 3
    private TextView wrongPointPercent;                     // 错误知识点百分比
    private TextView wrongPointCount;                       // 错误知识点个数
    private TextView strengthenPointPercent;                // 加强知识点百分比
    private TextView strengthenPointCount;                  // 加强知识点个数
    /**
     * Despite the gains naming, this adapter is fed the exercise items of the selected level, not
     * the grasp items shown in the gains rows above.
     */
    private GainsAdapter gainsAdapter;                      // 学习收获适配器
    private TextView completedChildCount;                   // 已完成子目录数目
    private TextView completeHint;                          // 完成提示文字
    private RecyclerView summaryRecycler;                   // 能力统计列表
    private SummaryAdapter summaryAdapter;                  // 能力统计适配器
    /**
     * Written from the request's hasAllFinish extra on every successful load; only bindAbilityList
     * reads it, and when it is false that method resets the selection to the default level on each
     * load.
     */
    private boolean allFinished;                            // 是否全部完成
    /**
     * Level code of the statistics being shown; -1 means nothing chosen yet. It survives reloads
     * so a picker choice can persist, and startPractice sends it with the share record.
     */
    private int selectedLevel = -1;                        // 选中的级别

    /**
     * Re-applies theme colors and images by resource name to the static headers, empty-state
     * images and bound text views; also called directly from onViewCreated so the first render is
     * themed.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View root = getView();
        // Skin changes can arrive before the view exists or after it is destroyed; with no root
        // there is nothing to style.
        if (root == null)
            return;

        ViewStyles.swipeRefreshBuilder(refreshLayout)
            .applyColorScheme();

        ViewStyles.textBuilder(root.findViewById(R.id.tv_empty))
            .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(root.findViewById(R.id.tv_empty_hint))
            .setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(root.findViewById(R.id.iv_empty))
            .loadImage("list_default");
        ViewStyles.imageBuilder(root.findViewById(R.id.iv_left_clasp))
            .loadImage("ic_task_clasp");
        ViewStyles.imageBuilder(root.findViewById(R.id.iv_right_clasp))
            .loadImage("ic_task_clasp");

        ViewStyles.imageBuilder(root.findViewById(R.id.iv_down_arrow))
            .loadImage("ic_down_arrow_color");
        // The level selector gets both a text color and a rounded fill so it reads as a
        // pill-shaped button next to the down arrow.
        ViewStyles.textBuilder(selectLevelText)
            .setTextColorByName("text_color_2")
            .setRoundedFillColor("color_13", R.dimen.size_20);
        ViewStyles.textBuilder(root.findViewById(R.id.tv_study_gains))
            .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(gains0Text)
            .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(gains0TimesText)
            .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(gains1Text)
            .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(gains1TimesText)
            .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(gains2Text)
            .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(gains2TimesText)
            .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(gains3Text)
            .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(gains3TimesText)
            .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(root.findViewById(R.id.tv_wrong_point))
            .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(wrongPointPercent)
            .setTextColorByName("text_color_5");
        // Count badges use a rounded fill instead of a text color; their text color comes from the
        // layout.
        ViewStyles.textBuilder(wrongPointCount)
            .setRoundedFillColor("color_4", R.dimen.size_8);
        ViewStyles.textBuilder(root.findViewById(R.id.tv_strengthen_point))
            .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(strengthenPointPercent)
            .setTextColorByName("text_color_5");
        ViewStyles.textBuilder(strengthenPointCount)
            .setRoundedFillColor("color_4", R.dimen.size_8);
        ViewStyles.textBuilder(root.findViewById(R.id.tv_ability_summary))
            .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(completedChildCount)
            .setTextColorByName("text_color_3")
            .setRoundedFillColor("color_13", R.dimen.size_10);
        ViewStyles.textBuilder(completeHint)
            .setTextColorByName("text_color_3");
    }

    /**
     * Inflates the layout and binds all views at once; initViews ends by calling bindAbilityList,
     * so whatever ability list the controller already caches is shown before any request returns.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ability_statistics_content, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Drops view references before the superclass tears down the view so later callbacks
        // cannot touch detached widgets through these fields.
        clearViews();
        super.onDestroyView();
    }

    /**
     * Reloads on every resume, but only while this page is marked visible to the user, so hidden
     * pages in the parent do not fire requests.
     */
    @Override
    public void onResume() {
        super.onResume();

        // getContext is null while detached; the check keeps the request from being created for a
        // fragment with no host.
        if (getContext() != null) {
            if (getUserVisibleHint())
                loadStatistics(false);
        }
    }

    /**
     * Styles the new view, then starts a non-refresh load whose result is routed through
     * bindAbilityList rather than refreshAbilityState.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        loadStatistics(false);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Renders the whole content view, not just what is on screen, into a JPEG byte array and opens
     * the share dialog with it; does nothing without a view or activity.
     */
    @Override
    public void onShare() {
        View root = getView();
        if (root == null || getActivity() == null)
            return;

        CommonUtils.reportHomeFunctionStatistic("share_ability_statistics");

        // Measures at the exact screen width and an unspecified height so the content lays out at
        // its full natural height, including parts scrolled out of view.
        View view = root.findViewById(R.id.cl_content);
        view.measure(View.MeasureSpec.makeMeasureSpec(AndroidUtils.getScreenWidth(root.getContext()), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Lays the view out at the origin with its measured size so draw paints into the bitmap
        // from its top-left corner.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap contentBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(contentBitmap);
        view.draw(canvas);
        byte[] imageData;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG as close to the rendered bitmap as the format allows; the
            // stream buffers everything in memory before toByteArray copies it out.
            contentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            imageData = baos.toByteArray();
        }
        catch (Exception e) {
            // On any compression failure the share is dropped silently: no dialog is shown and no
            // statistic beyond the click report is recorded.
            return;
        }
        finally {
            // The bitmap is recycled in finally, on both the success and failure paths, after its
            // pixels have been copied into the byte array.
            contentBitmap.recycle();
        }

        // startPractice is passed as the dialog callback, so a share record with the current level
        // is added through that path.
        ShareDialog.showWithCallback(getActivity(), Arrays.asList(1, 4), 1,null,
            null, null, null, imageData, this::startPractice);
    }

    /**
     * The parent can flip visibility before this fragment is attached; the context check skips
     * loading until a host exists, and becoming visible triggers a fresh non-refresh load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getContext() != null) {
            if (isVisibleToUser)
                loadStatistics(false);
        }
    }

    /**
     * Mirrors the summary list's visibility to the parent so its share control matches whether
     * summary content exists: updateAbilityDetails shows the list only when the level has summary
     * items.
     */
    @Override
    public void onSelected() {
        if (getParentFragment() instanceof EnglishCourseStartedFragment) {
            EnglishCourseStartedFragment fragment = (EnglishCourseStartedFragment)getParentFragment();
            fragment.setShareVisibility(summaryRecycler.getVisibility());
        }
    }

    /**
     * 刷新统计图
     */
    private void refreshAbilityState() {
        // Result path for pull-to-refresh. An empty or null cached list switches to the empty
        // layout and hides the parent's share control; otherwise the three content sections are
        // shown and selectedLevel is settled before rendering.
        ArrayList<StudyProgress> stateList = AppManager.getInstance().getDeviceStateController().getAbilityList();
        if (stateList == null || stateList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);
            gainsLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            if (getParentFragment() instanceof EnglishCourseStartedFragment) {
                EnglishCourseStartedFragment fragment = (EnglishCourseStartedFragment)getParentFragment();
                fragment.setShareVisibility(View.GONE);
            }
        }
        else {
            emptyLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
            gainsLayout.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.VISIBLE);
            boolean selectedLevelExists = false;        // 选中级别是否存在
            int defaultLevel = -1;                      // 最后选中级别
            // One pass records whether the current selection is still present and remembers the
            // level of the default-flagged entry; if several are flagged, the last one wins.
            for (StudyProgress state : stateList) {
                if (selectedLevel == state.getLevel())
                    selectedLevelExists = true;
                if (state.isDefault())
                    defaultLevel = state.getLevel();
            }

            // With no default-flagged entry, the first entry in list order becomes the fallback.
            if (defaultLevel == -1) {
                defaultLevel = stateList.get(0).getLevel();
            }

            // The current selection is kept if it still exists; otherwise it falls back. Example:
            // levels [1, 3, 10001] with 3 flagged default, a selection of 10001 is kept, while a
            // selection of 5 becomes 3.
            if (!selectedLevelExists || selectedLevel == -1)
                selectedLevel = defaultLevel;

            updateAbilityDetails();
        }
    }

    /**
     * 刷新统计图
     */
    private void bindAbilityList() {
        // Result path for initial and visibility-triggered loads, and the first render from
        // initViews. The empty-list handling and default search match refreshAbilityState, but the
        // rule for keeping the selection also depends on allFinished.
        ArrayList<StudyProgress> stateList = AppManager.getInstance().getDeviceStateController().getAbilityList();
        if (stateList ==  null || stateList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.GONE);
            gainsLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            if (getParentFragment() instanceof EnglishCourseStartedFragment) {
                EnglishCourseStartedFragment fragment = (EnglishCourseStartedFragment)getParentFragment();
                fragment.setShareVisibility(View.GONE);
            }
        }
        else {
            emptyLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
            gainsLayout.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.VISIBLE);
            boolean selectedLevelExists = false;        // 选中级别是否存在
            int defaultLevel = -1;                      // 最后选中级别
            for (StudyProgress state : stateList) {
                if (selectedLevel == state.getLevel())
                    selectedLevelExists = true;
                if (state.isDefault())
                    defaultLevel = state.getLevel();
            }

            if (defaultLevel == -1) {
                defaultLevel = stateList.get(0).getLevel();
            }

            // Unlike the refresh path, the selection is kept only when allFinished is true and the
            // level still exists. Example: levels [1, 3] with 3 flagged default and selection 1,
            // allFinished false resets to 3, while true keeps 1.
            if (!allFinished || selectedLevel == -1 || !selectedLevelExists)
                selectedLevel = defaultLevel;

            updateAbilityDetails();
        }
    }

    /**
     * Renders every section for selectedLevel from the controller's cached list: chart and axis
     * labels, grasp rows, point counts and percentages, exercise list, and either the summary list
     * or the completion hint.
     */
    private void updateAbilityDetails() {
        ArrayList<StudyProgress> stateList = AppManager.getInstance().getDeviceStateController().getAbilityList();
        StudyProgress state = findAbilityByLevel(stateList, selectedLevel);

        // The level label is set before the lookup so the selector always shows the chosen level,
        // even when no entry matches and the rest of the page keeps its previous content.
        selectLevelText.setText(getLevelName(selectedLevel));

        if (state == null)
            return;

        ArrayList<StudyProgress.CapacityItem> capacityItems = state.getCapacity();

        // Each branch reads one percentage per axis by tag, places the axis labels as circular
        // constraints at equal angles (360/5 = 72 degrees for five axes, 60 for six, 360/7 for
        // seven) and draws a polygon with that many vertices. Each data array is built in the same
        // order as the angles given to the labels. A level code not listed here leaves the chart
        // and labels as they were.
        switch (selectedLevel) {
            case 10001:         // 字卡
                int letterWord = findScoreByTag("词", capacityItems);
                int letterWrite = findScoreByTag("写", capacityItems);
                int letterRead = findScoreByTag("读", capacityItems);
                int letterTone = findScoreByTag("音", capacityItems);
                int letterListen = findScoreByTag("听", capacityItems);
                // Letter cards use five axes: read, write, word, tone, listen. The speak and
                // method labels are hidden because this chart has no vertex for them.
                int[] letterData = new int[]{letterRead, letterWrite, letterWord, letterTone, letterListen};
                readPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams letterReadL = (ConstraintLayout.LayoutParams)readPointText.getLayoutParams();
                letterReadL.circleAngle = 0f;
                readPointText.setLayoutParams(letterReadL);

                writePointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams letterWriteL = (ConstraintLayout.LayoutParams)writePointText.getLayoutParams();
                letterWriteL.circleAngle = 72f;
                writePointText.setLayoutParams(letterWriteL);

                wordPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams letterWordL = (ConstraintLayout.LayoutParams)wordPointText.getLayoutParams();
                letterWordL.circleAngle = 144f;
                wordPointText.setLayoutParams(letterWordL);

                tonePointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams letterToneL = (ConstraintLayout.LayoutParams)tonePointText.getLayoutParams();
                letterToneL.circleAngle = 216f;
                tonePointText.setLayoutParams(letterToneL);

                listenPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams letterListenL = (ConstraintLayout.LayoutParams)listenPointText.getLayoutParams();
                letterListenL.circleAngle = 288f;
                listenPointText.setLayoutParams(letterListenL);

                methodPointText.setVisibility(View.GONE);
                speakPointText.setVisibility(View.GONE);
                drawPentagon(letterData);
                break;

            case 10002:         // 音标卡
            case 10003:         // 单词卡
                int wordSpeak = findScoreByTag("说", capacityItems);
                int wordRead = findScoreByTag("读", capacityItems);
                int wordWord = findScoreByTag("词", capacityItems);
                int wordTone = findScoreByTag("音", capacityItems);
                int wordListen = findScoreByTag("听", capacityItems);
                // Phonetic and word cards swap the write axis for speak, so writePointText is
                // hidden here instead of speakPointText.
                int[] wordData = new int[]{wordSpeak, wordRead, wordWord, wordTone, wordListen};
                speakPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams wordSpeakL = (ConstraintLayout.LayoutParams)speakPointText.getLayoutParams();
                wordSpeakL.circleAngle = 0f;
                speakPointText.setLayoutParams(wordSpeakL);

                readPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams wordReadL = (ConstraintLayout.LayoutParams)readPointText.getLayoutParams();
                wordReadL.circleAngle = 72f;
                readPointText.setLayoutParams(wordReadL);

                wordPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams wordWordL = (ConstraintLayout.LayoutParams)wordPointText.getLayoutParams();
                wordWordL.circleAngle = 144f;
                wordPointText.setLayoutParams(wordWordL);

                tonePointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams wordToneL = (ConstraintLayout.LayoutParams)tonePointText.getLayoutParams();
                wordToneL.circleAngle = 216f;
                tonePointText.setLayoutParams(wordToneL);

                listenPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams wordListenL = (ConstraintLayout.LayoutParams)listenPointText.getLayoutParams();
                wordListenL.circleAngle = 288f;
                listenPointText.setLayoutParams(wordListenL);

                methodPointText.setVisibility(View.GONE);
                writePointText.setVisibility(View.GONE);
                drawPentagon(wordData);
                break;

            case 1:
            case 2:
                int lowWord = findScoreByTag("词", capacityItems);
                int lowWrite = findScoreByTag("写", capacityItems);
                int lowRead = findScoreByTag("读", capacityItems);
                int lowSpeak = findScoreByTag("说", capacityItems);
                int lowListen = findScoreByTag("听", capacityItems);
                int lowTone = findScoreByTag("音", capacityItems);
                // Levels 1 and 2 use six axes; only the method label is hidden.
                int[] lowData = new int[]{lowWord, lowWrite, lowRead, lowSpeak, lowListen, lowTone};
                drawHexagon(lowData);
                wordPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lowWordL = (ConstraintLayout.LayoutParams) wordPointText.getLayoutParams();
                lowWordL.circleAngle = 0f;
                wordPointText.setLayoutParams(lowWordL);

                writePointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lowWriteL = (ConstraintLayout.LayoutParams) writePointText.getLayoutParams();
                lowWriteL.circleAngle = 60f;
                writePointText.setLayoutParams(lowWriteL);

                readPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lowReadL = (ConstraintLayout.LayoutParams) readPointText.getLayoutParams();
                lowReadL.circleAngle = 120f;
                readPointText.setLayoutParams(lowReadL);

                speakPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lowSpeakL = (ConstraintLayout.LayoutParams) speakPointText.getLayoutParams();
                lowSpeakL.circleAngle = 180f;
                speakPointText.setLayoutParams(lowSpeakL);

                listenPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lowListenL = (ConstraintLayout.LayoutParams) listenPointText.getLayoutParams();
                lowListenL.circleAngle = 240f;
                listenPointText.setLayoutParams(lowListenL);

                tonePointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams lowToneL = (ConstraintLayout.LayoutParams) tonePointText.getLayoutParams();
                lowToneL.circleAngle = 300f;
                tonePointText.setLayoutParams(lowToneL);

                methodPointText.setVisibility(View.GONE);
                break;

            case 3:
            case 4:
            case 5:
            case 6:
                int midWord = findScoreByTag("词", capacityItems);
                int midMethod = findScoreByTag("法", capacityItems);
                int midWrite = findScoreByTag("写", capacityItems);
                int midRead = findScoreByTag("读", capacityItems);
                int midSpeak = findScoreByTag("说", capacityItems);
                int midListen = findScoreByTag("听", capacityItems);
                int midTone = findScoreByTag("音", capacityItems);
                // Levels 3 to 6 add the method axis for seven in total, so all seven labels are
                // shown and none is hidden in this branch.
                int[] midData = new int[]{midWord, midMethod, midWrite, midRead, midSpeak, midListen, midTone};
                drawHeptagon(midData);
                wordPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams midWordL = (ConstraintLayout.LayoutParams) wordPointText.getLayoutParams();
                midWordL.circleAngle = 0f;
                wordPointText.setLayoutParams(midWordL);

                methodPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams midMethodL = (ConstraintLayout.LayoutParams) methodPointText.getLayoutParams();
                midMethodL.circleAngle = 360f / 7f;
                methodPointText.setLayoutParams(midMethodL);

                writePointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams midWriteL = (ConstraintLayout.LayoutParams) writePointText.getLayoutParams();
                midWriteL.circleAngle = 2 * 360f / 7f;
                writePointText.setLayoutParams(midWriteL);

                readPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams midReadL = (ConstraintLayout.LayoutParams) readPointText.getLayoutParams();
                midReadL.circleAngle = 3 * 360f / 7f;
                readPointText.setLayoutParams(midReadL);

                speakPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams midSpeakL = (ConstraintLayout.LayoutParams) speakPointText.getLayoutParams();
                midSpeakL.circleAngle = 4 * 360f / 7f;
                speakPointText.setLayoutParams(midSpeakL);

                listenPointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams midListenL = (ConstraintLayout.LayoutParams) listenPointText.getLayoutParams();
                midListenL.circleAngle = 5 * 360f / 7f;
                listenPointText.setLayoutParams(midListenL);

                tonePointText.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams midToneL = (ConstraintLayout.LayoutParams) tonePointText.getLayoutParams();
                midToneL.circleAngle = 6 * 360f / 7f;
                tonePointText.setLayoutParams(midToneL);
                break;
        }

        // 更新学习收获
        ArrayList<StudyProgress.GraspItem> gainItems = state.getGrasp();
        // Each row is shown with the entry's type and count when the list is long enough for its
        // index, and hidden otherwise; a list of two fills rows 0 and 1 and hides rows 2 and 3. A
        // null list leaves all four rows as they were.
        if (gainItems != null) {
            if (gainItems.size() > 3) {
                gains3Text.setVisibility(View.VISIBLE);
                gains3TimesText.setVisibility(View.VISIBLE);
                gains3Text.setText(gainItems.get(3).getType());
                gains3TimesText.setText(String.valueOf(gainItems.get(3).getCount()));
            }
            else {
                gains3Text.setVisibility(View.GONE);
                gains3TimesText.setVisibility(View.GONE);
            }

            if (gainItems.size() > 2) {
                gains2Text.setVisibility(View.VISIBLE);
                gains2TimesText.setVisibility(View.VISIBLE);
                gains2Text.setText(gainItems.get(2).getType());
                gains2TimesText.setText(String.valueOf(gainItems.get(2).getCount()));
            }
            else {
                gains2Text.setVisibility(View.GONE);
                gains2TimesText.setVisibility(View.GONE);
            }

            if (gainItems.size() > 1) {
                gains1Text.setVisibility(View.VISIBLE);
                gains1TimesText.setVisibility(View.VISIBLE);
                gains1Text.setText(gainItems.get(1).getType());
                gains1TimesText.setText(String.valueOf(gainItems.get(1).getCount()));
            }
            else {
                gains1Text.setVisibility(View.GONE);
                gains1TimesText.setVisibility(View.GONE);
            }

            if (gainItems.size() > 0) {
                gains0Text.setVisibility(View.VISIBLE);
                gains0TimesText.setVisibility(View.VISIBLE);
                gains0Text.setText(gainItems.get(0).getType());
                gains0TimesText.setText(String.valueOf(gainItems.get(0).getCount()));
            }
            else {
                gains0Text.setVisibility(View.GONE);
                gains0TimesText.setVisibility(View.GONE);
            }
        }

        ArrayList<StudyProgress.SummaryItem> summaryItems = state.getSummary();

        // 更新错误知识点
        wrongPointCount.setText(String.valueOf(state.getMistakeTopic()));
        strengthenPointCount.setText(String.valueOf(state.getFinishIntensify()));
        if (summaryItems != null && !summaryItems.isEmpty()) {
            wrongPointPercent.setVisibility(View.VISIBLE);
            // The text is CommonUtils.getPercent of mistakes over total plus a percent sign. The
            // colored span starts at character 4, so the formatted string resource must place the
            // percentage at that offset; changing the resource text needs this offset changed too.
            String percent = CommonUtils.getPercent(state.getMistakeTopic(), state.getTotalTopic()) + "%";
            String textOriginal = getString(R.string.wrong_point_percent_is_x, percent);
            SpannableString textSpanned = new SpannableString(textOriginal);
            textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff6464)), 4, 4 + percent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            wrongPointPercent.setText(textSpanned);

            strengthenPointPercent.setVisibility(View.VISIBLE);
            // Same pattern for strengthened points, using finished over total intensify items and
            // the yellow highlight, again from offset 4.
            percent = CommonUtils.getPercent(state.getFinishIntensify(), state.getTotalIntensify()) + "%";
            textOriginal = getString(R.string.strengthen_point_percent_is_x, percent);
            textSpanned = new SpannableString(textOriginal);
            textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_f7c017)), 4, 4 + percent.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            strengthenPointPercent.setText(textSpanned);
        }
        else {
            wrongPointPercent.setVisibility(View.GONE);
            strengthenPointPercent.setVisibility(View.GONE);
        }

        // The exercise list is replaced on every render; setItems clears the old items first, so a
        // null list shows nothing.
        gainsAdapter.setItems(state.getExercise());

        // With summary items, the list replaces the completion hint and the parent is told to show
        // its share control; without them, the hint explains what to finish and share is hidden.
        if (summaryItems != null && !summaryItems.isEmpty()) {
            completedChildCount.setVisibility(View.GONE);
            completeHint.setVisibility(View.GONE);
            summaryRecycler.setVisibility(View.VISIBLE);
            summaryAdapter.setItems(state.getSummary());
            if (getParentFragment() instanceof EnglishCourseStartedFragment) {
                EnglishCourseStartedFragment fragment = (EnglishCourseStartedFragment)getParentFragment();
                fragment.setShareVisibility(View.VISIBLE);
            }
        }
        else {
            completedChildCount.setVisibility(View.VISIBLE);
            completeHint.setVisibility(View.VISIBLE);
            summaryRecycler.setVisibility(View.GONE);
            // The level name is highlighted at offset 2 in the formatted hint, which assumes the
            // resource places the name there. An unknown level yields an empty name and a
            // zero-length span.
            String name = getLevelName(selectedLevel);
            String originalText = getString(R.string.complete_all_content_then_get_statistics, name);
            SpannableString spannedText = new SpannableString(originalText);
            spannedText.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 2, 2 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            completedChildCount.setText(spannedText);
            // The hint starts with the current device's bound nickname, so the highlight runs from
            // 0 to the nickname's length.
            String studentName = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname();
            String completeHintString = getString(R.string.x_plz_complete_study, studentName);
            SpannableString completeHintSpanned = new SpannableString(completeHintString);
            completeHintSpanned.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 0, studentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            completeHint.setText(completeHintSpanned);
            if (getParentFragment() instanceof EnglishCourseStartedFragment) {
                EnglishCourseStartedFragment fragment = (EnglishCourseStartedFragment)getParentFragment();
                fragment.setShareVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载能力统计
     */
    private void loadStatistics(boolean refreshing) {
        // Creates a fresh request per call and binds a PendingTask to this fragment. Its doWork
        // reacts to request state: while Getting it shows the refresh spinner, and once finished
        // it stops the spinner and routes the result.
        GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToFragment(AbilityStatisticsContentFragment.this, new PendingTask() {

            @Override
            public void doWork() {
                // The spinner is driven only for pull-to-refresh loads; other loads update the
                // page without a visible spinner.
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    if (refreshing)
                        refreshLayout.setRefreshing(true);
                }
                else if (growthRequest.isFinished()) {
                    if (refreshing)
                        refreshLayout.setRefreshing(false);

                    // A retry count of zero is treated as success; any other value is passed to a
                    // hint dialog instead of re-rendering.
                    if (growthRequest.retryCount == 0) {
                        // The cast and unboxing require the extra to be present as a Boolean
                        // whenever the request succeeds.
                        allFinished = (Boolean)growthRequest.extras.get("hasAllFinish");

                        // Refresh loads use refreshAbilityState, which keeps a valid selection
                        // regardless of allFinished; other loads use bindAbilityList.
                        if (refreshing)
                            refreshAbilityState();
                        else
                            bindAbilityList();
                    }
                    else {
                        DialogUtil.showHintDialog((BaseActivity)getActivity(), growthRequest.retryCount);
                    }
                }
            }
        });
        // The request is started only after the task is bound, so the callback is in place before
        // any state change.
        AppManager.getInstance().getDeviceStateController().getCapacityStatistic(growthRequest);
    }

    /**
     * Five-axis chart: sets the pentagon background, then rebuilds the chart with one unlabeled
     * axis per value, each with a maximum of 100, the same scale the percentage scores use.
     */
    private void drawPentagon(int[] data) {
        polygonBackground.setImageResource(R.drawable.common_ic_english_statistics_pentagon);
        radarChart.disableRotationAnimation();
        RadarChartView.Dimension[] dimensions = new RadarChartView.Dimension[data.length];
        for (int i = 0; i < dimensions.length; i ++)
            dimensions[i] = new RadarChartView.Dimension("", 100);
        radarChart.setDimensions(dimensions);
        radarChart.setGridLevels(0, 0, 0);
        radarChart.setPointStyle(getResources().getDimensionPixelSize(R.dimen.size_2),getResources().getColor(R.color.orange_ff8200));
        radarChart.setMinDimensionValue(getResources().getDimensionPixelSize(R.dimen.size_5));
        // Existing series are cleared first so only the current level's polygon is drawn.
        radarChart.clearSeries();
        radarChart.addSeries(0,0, getResources().getColor(R.color.orange_80ff6600), data);
    }

    /**
     * Same setup as drawPentagon with the hexagon background; the axis count comes from the data
     * length, so it must receive six values to match the background.
     */
    private void drawHexagon(int[] data) {
        polygonBackground.setImageResource(R.drawable.common_ic_english_statistics_hexagon);
        radarChart.disableRotationAnimation();
        RadarChartView.Dimension[] dimensions = new RadarChartView.Dimension[data.length];
        for (int i = 0; i < dimensions.length; i ++)
            dimensions[i] = new RadarChartView.Dimension("", 100);
        radarChart.setDimensions(dimensions);
        radarChart.setGridLevels(0, 0, 0);
        radarChart.setPointStyle(getResources().getDimensionPixelSize(R.dimen.size_2),getResources().getColor(R.color.orange_ff8200));
        radarChart.setMinDimensionValue(getResources().getDimensionPixelSize(R.dimen.size_5));
        radarChart.clearSeries();
        radarChart.addSeries(0,0, getResources().getColor(R.color.orange_80ff6600), data);
    }

    /**
     * Same setup again with the heptagon background; callers pass seven values to match it.
     */
    private void drawHeptagon(int[] data) {
        polygonBackground.setImageResource(R.drawable.common_ic_english_statistics_heptagon);
        radarChart.disableRotationAnimation();
        RadarChartView.Dimension[] dimensions = new RadarChartView.Dimension[data.length];
        for (int i = 0; i < dimensions.length; i ++)
            dimensions[i] = new RadarChartView.Dimension("", 100);
        radarChart.setDimensions(dimensions);
        radarChart.setGridLevels(0, 0, 0);
        radarChart.setPointStyle(getResources().getDimensionPixelSize(R.dimen.size_2),getResources().getColor(R.color.orange_ff8200));
        radarChart.setMinDimensionValue(getResources().getDimensionPixelSize(R.dimen.size_5));
        radarChart.clearSeries();
        radarChart.addSeries(0,0, getResources().getColor(R.color.orange_80ff6600), data);
    }

    /**
     * Releases view and adapter references when the view is destroyed. Render methods such as
     * updateAbilityDetails dereference these fields, so they must not run after this point.
     */
    private void clearViews() {
        refreshLayout = null;                       // 统一刷新控件
        selectLevelText = null;                     // 选择级别文本
        polygonBackground = null;                   // 雷达图背景
        radarChart = null;                          // 雷达图
        tonePointText = null;                       // 音调
        speakPointText = null;                      // 说
        readPointText = null;                       // 读
        writePointText = null;                      // 写
        listenPointText = null;                     // 听
        methodPointText = null;                     // 语法
        wordPointText = null;                       // 词汇
        gains3Text = null;
        gains2Text = null;
        gains1Text = null;
        gains0Text = null;
        gains3TimesText = null;
        gains2TimesText = null;
        gains1TimesText = null;
        gains0TimesText = null;
        strengthenPointPercent = null;
        strengthenPointCount = null;
        wrongPointPercent = null;
        wrongPointCount = null;
        gainsAdapter = null;
        completeHint = null;
        completedChildCount = null;
        summaryRecycler = null;
        summaryAdapter = null;
    }

    /**
     * Binds every widget, wires pull-to-refresh to a refreshing load and the level label to the
     * picker, and creates both list adapters before the first bindAbilityList render, which relies
     * on them.
     */
    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.srl_content);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        emptyLayout = root.findViewById(R.id.cl_empty);
        scoreLayout = root.findViewById(R.id.cl_score);
        gainsLayout = root.findViewById(R.id.cl_gains);
        summaryLayout = root.findViewById(R.id.cl_summary);
        selectLevelText = root.findViewById(R.id.tv_select_level);
        radarChart = root.findViewById(R.id.radar_chart_view);                          // 雷达图
        polygonBackground = root.findViewById(R.id.iv_polygon_background);              // 雷达图背景
        wordPointText = root.findViewById(R.id.tv_point_word);                         // 词汇
        methodPointText = root.findViewById(R.id.tv_point_method);                       // 语法
        writePointText = root.findViewById(R.id.tv_point_write);                        // 写
        listenPointText = root.findViewById(R.id.tv_point_listen);                       // 听
        speakPointText = root.findViewById(R.id.tv_point_speak);                      // 说
        tonePointText = root.findViewById(R.id.tv_point_tone);                           // 音调
        readPointText = root.findViewById(R.id.tv_point_read);                           // 读
        // Tapping the level label opens the picker built from the cached ability list.
        selectLevelText.setOnClickListener(this::showLevelPicker);

        // 学习收获
        gains0Text = root.findViewById(R.id.tv_gains_0);
        gains0TimesText = root.findViewById(R.id.tv_gains_0_times);
        gains1Text = root.findViewById(R.id.tv_gains_1);
        gains1TimesText = root.findViewById(R.id.tv_gains_1_times);
        gains2Text = root.findViewById(R.id.tv_gains_2);
        gains2TimesText = root.findViewById(R.id.tv_gains_2_times);
        gains3Text = root.findViewById(R.id.tv_gains_3);
        gains3TimesText = root.findViewById(R.id.tv_gains_3_times);

        // 错误知识点
        wrongPointCount = root.findViewById(R.id.tv_wrong_point_count);
        strengthenPointCount = root.findViewById(R.id.tv_strengthen_point_count);
        wrongPointPercent = root.findViewById(R.id.tv_wrong_point_percent);
        strengthenPointPercent = root.findViewById(R.id.tv_strengthen_point_percent);

        // 学习收获列表
        RecyclerView gainsRecycler = root.findViewById(R.id.rv_gains);
        // Both lists use vertical linear layouts; each adapter is kept in a field so
        // updateAbilityDetails can push new items into it.
        gainsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        gainsRecycler.setAdapter(gainsAdapter = new GainsAdapter());

        // 完成分目录提示
        completedChildCount = root.findViewById(R.id.tv_completed_child_count);
        completeHint = root.findViewById(R.id.tv_plz_complete);

        // 能力统计列表
        summaryRecycler = root.findViewById(R.id.rv_summary);
        summaryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        summaryRecycler.setAdapter(summaryAdapter = new SummaryAdapter());

        // Renders from cached data right away; the network load started in onViewCreated
        // re-renders when it finishes.
        bindAbilityList();
    }

    /**
     * Pull-to-refresh entry point; the true flag shows the spinner and routes the result through
     * refreshAbilityState.
     */
    private void onRefresh() {
        loadStatistics(true);
    }

    /**
     * Stores the picked level and re-renders from the cached list without a network call; the
     * clicked view is not used.
     */
    private void onLevelSelected(StudyProgress data, View view) {
        selectedLevel = data.getLevel();
        updateAbilityDetails();
    }

    /**
     * Builds one picker entry per cached level in list order, highlighting the current selection,
     * and does nothing when the list is null or empty. Each entry's lambda captures its own
     * StudyProgress, so picking it sets that level.
     */
    private void showLevelPicker(View anchor) {
        CommonUtils.reportHomeFunctionStatistic("click_switch_level");
        ArrayList<StudyProgress> stateList = AppManager.getInstance().getDeviceStateController().getAbilityList();

        if (stateList == null || stateList.isEmpty())
            return;

        ArrayList<ListDialog.SimpleAdapter.ActionItem> actionItemList = new ArrayList<>();
        for (StudyProgress item : stateList) {
            String levelName = getLevelName(item.getLevel());
            SpannableString spannedName = new SpannableString(levelName);
            if (selectedLevel == item.getLevel()) {
                spannedName.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 0, levelName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ListDialog.SimpleAdapter.ActionItem actionItem = new ListDialog.SimpleAdapter.ActionItem(spannedName, view -> onLevelSelected(item, view));
            actionItemList.add(actionItem);
        }

        ListDialog.Builder builder = new ListDialog.Builder(anchor.getContext());
        builder.setLayoutManager(new LinearLayoutManager(anchor.getContext()));
        builder.setItemDecoration(new RecyclerViewListDecoration(anchor.getContext(), RecyclerView.VERTICAL, false, false));
        builder.setAdapter(new ListDialog.SimpleAdapter(actionItemList));
        builder.show();
    }

    /**
     * Returns the percentage for the first capacity item whose name equals the tag, computed by
     * CommonUtils.getPercent from finished and total counts. A null or empty list, or no matching
     * name, gives 0, so the axis is drawn at the chart's minimum.
     */
    private static int findScoreByTag(String tag, ArrayList<StudyProgress.CapacityItem> items) {
        if (items != null && !items.isEmpty()) {
            for (StudyProgress.CapacityItem item : items) {
                if (CommonUtils.isEqualSafe(tag, item.getName()))
                    return CommonUtils.getPercent(item.getFinishedCount(), item.getTotalCount());
            }
        }

        return 0;
    }

    /**
     * Maps a level code to its display string; any code outside the nine cases returns an empty
     * string, which the callers still format into labels.
     */
    private String getLevelName(int level) {
        String name = "";
        switch (level) {
            case 1:
                name = getString(R.string.level_1);
                break;

            case 2:
                name = getString(R.string.level_2);
                break;

            case 3:
                name = getString(R.string.level_3);
                break;

            case 4:
                name = getString(R.string.level_4);
                break;

            case 5:
                name = getString(R.string.level_5);
                break;

            case 6:
                name = getString(R.string.level_6);
                break;

            case 10001:
                name = getString(R.string.letter_card);
                break;

            case 10002:
                name = getString(R.string.phonetic_card);
                break;

            case 10003:
                name = getString(R.string.word_card);
                break;
        }

        return name;
    }

    /**
     * Linear search returning the first entry with the level, or null when none matches;
     * updateAbilityDetails stops rendering on null.
     */
    private static StudyProgress findAbilityByLevel(ArrayList<StudyProgress> states, int level) {
        for (StudyProgress item : states) {
            if (item.getLevel() == level)
                return item;
        }

        return null;
    }

    /**
     * Adapter over exercise items that keeps its own list, so later changes to the caller's list
     * do not affect what is shown until setItems runs again.
     */
    private static class GainsAdapter extends RecyclerView.Adapter<GainsAdapter.GainViewHolder> {
        private ArrayList<StudyProgress.ExerciseItem> items;

        private static class GainViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView itemCount;
            private final TextView itemDesc;

            public GainViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ability_statistics_gain);
                itemCount = itemView.findViewById(R.id.tv_item_count);
                itemDesc = itemView.findViewById(R.id.tv_item_desc);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(itemCount)
                    .setTextColorByName("text_color_3");
                ViewStyles.textBuilder(itemDesc)
                    .setTextColorByName("text_color_5");
            }
        }

        /**
         * Returns the first run of digits and dots in the text and stops at the first other
         * character after it. Example: "Done 12.5 hours, 3 days" gives "12.5"; text with no digits
         * gives an empty string.
         */
        public String extractNumber(String source) {
            if (TextUtils.isEmpty(source))
                return "";

            char[] chars = source.toCharArray();
            StringBuilder builder = new StringBuilder();
            boolean start = false;
            for (char c : chars) {
                if (c >= '0' && c <= '9' ||  c == '.') {
                    if (!start)
                        start = true;
                    builder.append(c);
                }
                else {
                    if (start)
                        break;
                }
            }

            return builder.toString();
        }

        @Override
        public void onBindViewHolder(@NonNull GainViewHolder recyclerHolder, int position) {
            GainViewHolder holder = recyclerHolder;
            holder.updateSkin();

            StudyProgress.ExerciseItem item = items.get(position);
            // Extracts the first number in the title to highlight it. When there is no number, or
            // the title does not contain it, the title is shown unstyled.
            String titleOriginalText = extractNumber(item.getTitle());
            String titleText = item.getTitle();
            if (TextUtils.isEmpty(titleOriginalText) || TextUtils.isEmpty(titleText) || !titleText.contains(titleOriginalText)) {
                holder.itemCount.setText(item.getTitle());
            }
            else {
                SpannableString spannedTitle = new SpannableString(item.getTitle());
                // The highlight covers the first occurrence of the number. Example: "Learned 25
                // words" extracts "25" at index 8, so the span covers characters 8 to 10.
                spannedTitle.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), titleText.indexOf(titleOriginalText), titleText.indexOf(titleOriginalText) + titleOriginalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemCount.setText(spannedTitle);
            }

            holder.itemDesc.setText(item.getDescription());
        }

        @NonNull
        @Override
        public GainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GainViewHolder(parent);
        }

        /**
         * Replaces the contents in place, creating the backing list on first use; a null argument
         * leaves the list empty, and the whole list is redrawn afterwards.
         */
        public void setItems(ArrayList<StudyProgress.ExerciseItem> items) {
            if (this.items == null)
                this.items = new ArrayList<>();
            else
                this.items.clear();
            if (items != null)
                this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Adapter for the per-ability summary rows: ability type with an icon, grade, and appraisal
     * text.
     */
    private static class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.SummaryViewHolder> {
        private ArrayList<StudyProgress.SummaryItem> items;

        private static class SummaryViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView itemAbility;
            private final TextView itemScore;
            private final TextView itemDesc;

            public SummaryViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ability_statistics_summary);
                itemAbility = itemView.findViewById(R.id.tv_item_ability);
                itemScore = itemView.findViewById(R.id.tv_item_score);
                itemDesc = itemView.findViewById(R.id.tv_item_desc);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(itemAbility)
                    .setTextColorByName("text_color_3");
                ViewStyles.textBuilder(itemScore)
                    .setTextColorByName("text_color_2");
                ViewStyles.textBuilder(itemDesc)
                    .setTextColorByName("text_color_10");
            }
        }

        /**
         * Matching is exact, character for character, against the type string, and any type not
         * listed gets the syntax icon.
         */
        @DrawableRes
        private int getAbilityIcon(String ability) {
            switch (ability) {
                case "听力能力":
                    return R.drawable.common_ic_english_statistics_listen;

                case "口语能力":
                    return R.drawable.common_ic_english_statistics_oral;

                case "阅读能力":
                    return R.drawable.common_ic_english_statistics_read;

                case "写作能力":
                    return R.drawable.common_ic_english_statistics_write;

                case "语音 ":
                    return R.drawable.common_ic_english_statistics_voice;

                case "词汇 ":
                    return R.drawable.common_ic_english_statistics_vocabulary;

                case "语法 ":
                    return R.drawable.common_ic_english_statistics_syntax;

                default:
                    return R.drawable.common_ic_english_statistics_syntax;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull SummaryViewHolder recyclerHolder, int position) {
            StudyProgress.SummaryItem item = items.get(position);
            SummaryViewHolder holder = recyclerHolder;
            holder.updateSkin();

            String ability = item.getType();
            String score = item.getGrade();
            String desc = item.getAppraise();
            holder.itemAbility.setText(ability);
            // The icon is drawn to the left of the ability text at 18 by 18 with 8 of padding,
            // sized from dimension resources.
            ViewStyles.textBuilder(holder.itemAbility)
                .setLeftDrawableRes(getAbilityIcon(ability), R.dimen.size_18, R.dimen.size_18, R.dimen.size_8);
            holder.itemScore.setText(score);
            holder.itemDesc.setText(desc);
        }

        @NonNull
        @Override
        public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SummaryViewHolder(parent);
        }

        /**
         * Clears and refills the list in place; updateAbilityDetails calls it only with a
         * non-empty summary list.
         */
        public void setItems(ArrayList<StudyProgress.SummaryItem> items) {
            if (this.items == null)
                this.items = new ArrayList<>();
            else
                this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Takes no arguments; all state is loaded from the device state controller once the view
     * exists.
     */
    public static AbilityStatisticsContentFragment newInstance() {
        return new AbilityStatisticsContentFragment();
    }

    /**
     * Share callback: adds a report share record for the current selectedLevel through the device
     * state controller, using a new GrowthPlanRequest.
     */
    private void startPractice() {
        AppManager.getInstance().getDeviceStateController().addReportShareRecord(new GrowthPlanRequest(), selectedLevel, -1L, 1);
    }
}
