/*
 * Lets the user pick how a growth plan task is played, either Ebbinghaus mode or in-order play
 * with a repeat count. The task arrives as a parcelable intent extra, and its first album resource
 * supplies the starting mode and repeat count. The two tabs flip `playMode` and switch which panel
 * is visible. `RepeatCountAdapter` keeps track of the chosen repeat row. The task is only changed
 * on confirm, and then it is sent back under the same extra key through `setResult`.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 创建或编辑任务，任务安排播放模式时，为用户提供播放模式选择
 */
public class GrowthPlanSetPlayModeActivity extends BaseActivity {

    // 任务播放模式选项
    private TextView ebbinghausTab;
    private TextView orderPlayTab;

    // 艾宾浩斯Tab
    private LinearLayout ebbinghausPanel;
    private ImageView ebbinghausLine1Icon;
    private ImageView ebbinghausLine2Icon;
    private ImageView ebbinghausLine3Icon;
    private TextView ebbinghausLine1Text;
    private TextView ebbinghausLine2Text;
    private TextView ebbinghausLine3Text;
    private ImageView ebbinghausExampleIcon;

    // 顺序播放Tab
    private LinearLayout orderPlayPanel;
    private ImageView orderPlayLine1Icon;
    private ImageView orderPlayLine2Icon;
    private TextView orderPlayLine1Text;
    private TextView orderPlayLine2Text;
    private RecyclerView repeatCountList;
    private RepeatCountAdapter repeatCountAdapter;

    // 确认按钮，背景遮罩
    private TextView confirmButton;
    private ImageView bottomCoverIcon;

    /**
     * Set in onCreate before any view is built. Every later read and write goes through its first
     * album resource, so that list must have at least one entry.
     */
    private GrowthPlanTask taskInfo; // 上一个页面传过来的任务信息
    /**
     * Starts as the first album resource's repeat type. If that value is neither 1 nor 0,
     * updateTabStyles restyles no tab and shows or hides no panel.
     */
    private int playMode = 1; // 1：艾宾浩斯，0：顺序播放
    /**
     * Holds a zero-based row index of the repeat list, not the number shown to the user. It is
     * read only once, when the adapter is built.
     */
    private int repeatCount = 0;

    /**
     * Must run after setContentView and after `repeatCount` is loaded, because the adapter takes
     * its initial selection from that field.
     */
    private void initViews() {
        // 页头初始化
        setToolbarTitleRes(R.string.select_play_mode);

        // 播放模式Tab
        ebbinghausTab = findViewById(R.id.tv_ebbinghaus);
        orderPlayTab = findViewById(R.id.tv_order_play);
        ebbinghausTab.setOnClickListener(this::onEbbinghausClicked);
        orderPlayTab.setOnClickListener(this::onOrderPlayClicked);

        // 艾宾浩斯面板
        ebbinghausPanel = findViewById(R.id.ll_ebbinghaus);
        ebbinghausLine1Icon = findViewById(R.id.iv_ebbinghaus_line1);
        ebbinghausLine2Icon = findViewById(R.id.iv_ebbinghaus_line2);
        ebbinghausLine3Icon = findViewById(R.id.iv_ebbinghaus_line3);
        ebbinghausLine1Text = findViewById(R.id.tv_ebbinghaus_line1);
        ebbinghausLine2Text = findViewById(R.id.tv_ebbinghaus_line2);
        ebbinghausLine3Text = findViewById(R.id.tv_ebbinghaus_line3);
        ebbinghausExampleIcon = findViewById(R.id.iv_ebbinghaus_example);

        // 顺序播放面板
        orderPlayPanel = findViewById(R.id.ll_order_play);
        orderPlayLine1Icon = findViewById(R.id.iv_order_play_line1);
        orderPlayLine2Icon = findViewById(R.id.iv_order_play_line2);
        orderPlayLine1Text = findViewById(R.id.tv_order_play_line1);
        orderPlayLine2Text = findViewById(R.id.tv_order_play_line2);

        // 确认按钮
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this::onConfirmClicked);

        // 顺序播放选择框
        repeatCountList = findViewById(R.id.rv_repeat_counts);
        // The list sits inside the page's own scrolling content and does not scroll by itself.
        repeatCountList.setNestedScrollingEnabled(false);
        repeatCountList.setLayoutManager(new LinearLayoutManager(this));
        repeatCountAdapter = new RepeatCountAdapter(repeatCount);
        repeatCountList.setAdapter(repeatCountAdapter);

        // 遮罩
        bottomCoverIcon = findViewById(R.id.iv_bottom_cover);
    }

    /**
     * 点击艾宾浩斯Tab
     */
    private void onEbbinghausClicked(View view) {
        // The guard skips restyling when this tab is already active. Neither tab handler touches
        // `taskInfo`; the task is written only in the confirm path.
        if (playMode != 1) {
            playMode = 1;
            updateTabStyles();
        }
    }

    /**
     * 点击顺序播放Tab
     */
    private void onOrderPlayClicked(View view) {
        if (playMode != 0) {
            playMode = 0;
            updateTabStyles();
        }
    }

    /**
     * 点击“确认”，把结果带回上一个页面
     */
    private void onConfirmClicked(View view) {
        // 如果选择的是艾宾浩斯，需要确认一下是否需要重新选择课文范围
        if (playMode == 1 &&
                taskInfo.getTaskAlbumResources().get(0).getContentRepeatType() != 1)
        {
            // 有选择记录，需要告知用户影响，并让用户再次确认
            if (taskInfo.getSelectedLessons() != null && taskInfo.getSelectedLessons().size() > 0) {
                // The comparison is with the stored repeat type, which still holds the value from
                // when the page opened. So this dialog appears only when switching into Ebbinghaus
                // with lessons already chosen. Cancelling only closes the dialog and leaves the
                // user on this page.
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.ebbinghaus_need_reselect_period)
                        .setPositiveButton(R.string.confirm_change, this::onConfirmChangeClicked)
                        .setNegativeButton(R.string.cancel, GrowthPlanSetPlayModeActivity::onCancelClicked)
                        .setCancelable(false)
                        .show();
            }
            // 没选择记录，直接返回
            else {
                // The adapter's selected index is saved as the repeat count, so -1 is stored if no
                // row is selected.
                taskInfo.getTaskAlbumResources().get(0).setContentRepeatType(playMode);
                taskInfo.getTaskAlbumResources().get(0).setContentRepeatCount(repeatCountAdapter.getSelectedPosition());
                returnResult();
            }
        }
        // 如果没选择艾宾浩斯，或是已经是艾宾浩斯，直接返回
        else {
            // This branch covers in-order play and re-confirming Ebbinghaus when it was already
            // the stored mode. Both mode and count are written before returning.
            taskInfo.getTaskAlbumResources().get(0).setContentRepeatType(playMode);
            taskInfo.getTaskAlbumResources().get(0).setContentRepeatCount(repeatCountAdapter.getSelectedPosition());
            returnResult();
        }
    }

    /**
     * 二次确认，确认修改播放模式
     */
    private void onConfirmChangeClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Here only the repeat type is written; the stored repeat count keeps its previous value.
        taskInfo.getTaskAlbumResources().get(0).setContentRepeatType(playMode);
        taskInfo.getSelectedLessons().clear(); // 选择的课文，按艾宾浩斯的标准重新完整选择
        returnResult();
    }

    /**
     * 二次确认，取消修改播放模式
     */
    private static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 返回结果
     */
    private void returnResult() {
        Intent intent = new Intent();
        // The key matches the one read in onCreate, so the caller reads back the same task object
        // shape it sent.
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", taskInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 切换Tab选项后，更新样式
     */
    private void updateTabStyles() {
        // Tab styling and panel visibility are decided together here. The active tab gets the
        // state background and the other gets a rounded background with a pressed tint.
        if (playMode == 1) {
            ViewStyles.textBuilder(ebbinghausTab)
                    .setTextColorByName("text_color_4")
                    .setStateBackground("color_6", "color_7", R.dimen.size_20)
                    .apply();
            ViewStyles.textBuilder(orderPlayTab)
                    .setTextColorByName("text_color_3")
                    .setRoundedColor(-1, R.dimen.size_20).applyPressedTint()
                    .apply();
            orderPlayPanel.setVisibility(View.GONE);
            ebbinghausPanel.setVisibility(View.VISIBLE);
        }
        else if (playMode == 0) {
            ViewStyles.textBuilder(ebbinghausTab)
                    .setTextColorByName("text_color_3")
                    .setRoundedColor(-1, R.dimen.size_20).applyPressedTint()
                    .apply();
            ViewStyles.textBuilder(orderPlayTab)
                    .setTextColorByName("text_color_4")
                    .setStateBackground("color_6", "color_7", R.dimen.size_20)
                    .apply();
            ebbinghausPanel.setVisibility(View.GONE);
            orderPlayPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan_set_play_mode);

        // `playMode` and `repeatCount` are read before initViews, so the adapter and the first
        // updateTabStyles call see the task's saved values.
        taskInfo = getIntent().getParcelableExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO");
        playMode = taskInfo.getTaskAlbumResources().get(0).getContentRepeatType();
        repeatCount = taskInfo.getTaskAlbumResources().get(0).getContentRepeatCount();

        // The order matters: views are bound first, then skin colours are applied to them, then
        // the tab styles and the visible panel are set from `playMode`.
        initViews();
        onSkinChanged();
        updateTabStyles();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // 说明行的图标和文字
        ViewStyles.setSimpleBackground(ebbinghausLine1Icon, "color_2");
        ViewStyles.setSimpleBackground(ebbinghausLine2Icon, "color_2");
        ViewStyles.setSimpleBackground(ebbinghausLine3Icon, "color_2");
        ViewStyles.setSimpleBackground(orderPlayLine1Icon, "color_2");
        ViewStyles.setSimpleBackground(orderPlayLine2Icon, "color_2");
        ViewStyles.setTextColorStyle(ebbinghausLine1Text, "text_color_3");
        ViewStyles.setTextColorStyle(ebbinghausLine2Text, "text_color_3");
        ViewStyles.setTextColorStyle(ebbinghausLine3Text, "text_color_3");
        ViewStyles.setTextColorStyle(orderPlayLine1Text, "text_color_3");
        ViewStyles.setTextColorStyle(orderPlayLine2Text, "text_color_3");
        ViewStyles.setSimpleBackground(findViewById(R.id.space), "color_4");

        // 确认按钮
        ViewStyles.textBuilder(confirmButton)
                .setTextColorByName("text_color_4")
                .setStateBackground("color_6", "color_7", R.dimen.size_20)
                .apply();

        // 遮罩
        ViewStyles.imageBuilder(bottomCoverIcon).setMargins(0, -1, 0);

        // 艾宾浩斯示意图
        ViewStyles.setImageFromResource(this, ebbinghausExampleIcon, "ic_task_ebbinghaus_list");
    }

    /**
     * 顺序播放次数选择框
     */
    protected static class RepeatCountAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        // 被选中的Item位置，-1表示没有选中
        int selectedPosition = -1;

        /**
         * `position` is a row index. For example, a stored count of 2 selects the third row, which
         * displays 3.
         */
        public RepeatCountAdapter(int position) {
            selectedPosition = position;
        }

        private void selectPosition(int position, View view) {
            selectedPosition = position;
            // Rebinding every row is what hides the check icon on the previously selected row and
            // shows it on the new one.
            this.notifyDataSetChanged();
        }
        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed on every bind, so recycled rows pick up the current theme
            // before their text and icon are set.
            holder.updateSkin(); // 先更新样式
            CountViewHolder countViewHolder = (CountViewHolder) holder;
            // The displayed number is the position plus one. For example, position 0 is formatted
            // into `play_repeat_count` as 1.
            String text = String.format(countViewHolder.itemView.getContext().getString(R.string.play_repeat_count), (position + 1));
            countViewHolder.countText.setText(text);

            if (selectedPosition == position) {
                countViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }
            else {
                countViewHolder.selectedIcon.setVisibility(View.GONE);
            }

            // Each bind replaces the listener, so the captured position always matches the row's
            // current index.
            countViewHolder.itemView.setOnClickListener((view)->{
                selectPosition(position, view);
            });
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CountViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_repeat_count, parent, false));
        }

        @Override
        public int getItemCount() {
            // The list is fixed at five rows, indices 0 to 4, which display the counts 1 to 5.
            return 5;
        }

        /**
         * 支持快速换肤
         */
        private class CountViewHolder extends RecyclerViewSkinViewHolder {

            TextView countText;
            ImageView selectedIcon;

            public CountViewHolder(View itemView) {
                super(itemView);
                countText = itemView.findViewById(R.id.tv_item_count);
                selectedIcon = itemView.findViewById(R.id.iv_selected);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Called through `updateSkin` to recolour the count text and reload the check icon
                // from the current skin.
                ViewStyles.setTextColorStyle(countText, "text_color_3");
                ViewStyles.setImageFromResource(context, selectedIcon, "ic_select");
            }
        }
    }
}
