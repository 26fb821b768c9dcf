/*
 * Shows one week's schedule as a single content card built from WeekSchedule.getWeekDescription().
 * The card is hidden when that value is null; otherwise it shows a Glide-loaded icon, the title,
 * an optional introduction, the duration and a formatted play count. Tapping the card opens a
 * content menu under this fragment's child manager. When a BottomListDialog attaches as a child,
 * onAttachFragment gives it a listener that plays from a one-item list holding the same
 * description. Skin colors are applied from onViewCreated, and the views are cleared in
 * onDestroyView.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.check_in.WeekSchedule;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class WeeklyThemeIntroFragmentV2 extends BaseFragment {

// ------------------------------------------------------------------------------------------ 静态常量

    private static final String weekDataKey = "week_data";

// --------------------------------------------------------------------------------------- 成员变量

    // 数据源
    private WeekSchedule weekData;

    private TextView descText;

    /**
     * Acts both as the visibility switch for the whole card and as its click target.
     */
    private ConstraintLayout itemContainer;
    private TextView itemTitleText;
    private TextView itemDescText;
    private TextView playCountText;
    private TextView timeLengthText;
    private ImageView itemIcon;

// ------------------------------------------------------------------------------------------ 重写 Fragment 的函数
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance always stores the WeekSchedule here, and bindViews reads it while
            // building the view.
            weekData = getArguments().getParcelable(weekDataKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_theme_intro_v2, container, false);
        // The card contents are filled in here, so onSkinChanged only has to style them.
        bindViews(view);
        return view;
    }

    @Override
    protected void onSkinChanged() {
        // The two images are found through the root view, so styling waits until the view exists.
        View view = getView();
        if (view == null) {
            return;
        }

        // 设置本周任务介绍
        ViewStyles.textBuilder(itemTitleText)
                .setTextColorByName("text_color_3");
        // The secondary texts share one skin color, while the title uses a different one.
        ViewStyles.textBuilder(itemDescText)
                .setTextColorByName("text_color_5");
        ViewStyles.textBuilder(timeLengthText)
                .setTextColorByName("text_color_5");
        ViewStyles.textBuilder(playCountText)
                .setTextColorByName("text_color_5");

        // These images are resolved by skin image name, so they are reloaded whenever
        // onSkinChanged runs.
        ViewStyles.imageBuilder((ImageView) view.findViewById(R.id.iv_item_time_length))
                .loadImage("ic_album_clock");
        ViewStyles.imageBuilder((ImageView) view.findViewById(R.id.iv_item_play_count))
                .loadImage("ic_album_clock");
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onSkinChanged needs getView(), which is only set once onCreateView has returned.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

// ------------------------------------------------------------------------------------------ 公共函数

    @Override
    public void onDestroyView() {
        // Drops the view references so the fragment does not hold a destroyed view.
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // The listener is set on attach, so every BottomListDialog that the child manager attaches
        // gets it, not only one opened from the card.
        if (childFragment instanceof BottomListDialog) {
            ArrayList<ContentItem2> list = new ArrayList<>();
            // The list holds only the week description, so the dialog's index refers to a position
            // in this one-item list.
            list.add(weekData.getWeekDescription());
            ((BottomListDialog) childFragment).setItemClickListener((index, extra) -> playFromList(list, index, extra));
        }
    }

// ------------------------------------------------------------------------------------------ 内部函数

    public static WeeklyThemeIntroFragmentV2 newInstance(WeekSchedule weekSchedule) {
        // The schedule goes into the arguments so that onCreate can read it back.
        WeeklyThemeIntroFragmentV2 fragment = new WeeklyThemeIntroFragmentV2();
        Bundle args = new Bundle();
        args.putParcelable(weekDataKey, weekSchedule);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each field is bound before it is used below. The card is filled only when a week description
     * exists.
     */
    private void bindViews(View view) {
        // 绑定描述控件
        descText = view.findViewById(R.id.tv_desc);

        // 单个任务视图
        itemContainer = view.findViewById(R.id.cl_weekly_single);

        // 图标
        itemIcon = view.findViewById(R.id.iv_item_icon);

        // 标题
        itemTitleText = view.findViewById(R.id.tv_item_title);

        itemDescText = view.findViewById(R.id.tv_item_description);

        // 播放次数
        playCountText = view.findViewById(R.id.tv_item_play_count);

        // 播放时长
        timeLengthText = view.findViewById(R.id.tv_item_time_length);

        // 处理周描述
        ContentItem2 weekContent = weekData.getWeekDescription();
        // When there is no description, the card is hidden and no click listener is attached.
        if (weekContent == null) {
            // 如果周描述为空，则不显示任务信息
            itemContainer.setVisibility(View.GONE);
        } else {
            // 显示任务信息
            itemContainer.setVisibility(View.VISIBLE);

            // 加载图标
            RequestBuilder<Bitmap> requestBuilder = Glide.with(itemIcon)
                    .asBitmap()
                    .load(weekData.getWeekDescription().getPicUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
            requestBuilder.into(itemIcon);

            itemTitleText.setText(weekContent.getContentName());
            // TextUtils.isEmpty treats null and empty the same, so a missing introduction hides
            // the line instead of leaving an empty gap.
            if (!TextUtils.isEmpty(weekContent.getIntroduction())) {
                itemDescText.setVisibility(View.VISIBLE);
                itemDescText.setText(weekContent.getIntroduction());
            } else {
                itemDescText.setVisibility(View.GONE);
            }

            // 播放时长
            timeLengthText.setText(weekContent.getDurationText());

            // 播放次数
            playCountText.setText(ContentActions.formatCount(weekContent.getPlayCount()));

            // The lambda captures this week's content item, so a tap always opens the menu for the
            // item shown on the card.
            itemContainer.setOnClickListener(v -> openItemDetail(weekContent, v));
        }
    }

    private void openItemDetail(ContentItem2 contentItem, View v) {
        // The child fragment manager is passed, so any dialog this opens becomes a child of this
        // fragment and reaches onAttachFragment.
        ContentActions.showContentMenuForManager(getChildFragmentManager(), contentItem, 0, null, false, false);
    }

    private void playFromList(ArrayList<ContentItem2> list, int position, Parcelable extra) {
        // The tapped index and the dialog's extra Parcelable are handed to ContentActions together
        // with the one-item list.
        ContentActions.handleListActionFromParcel(getContext(), list, position, extra);
    }

    private void clearViews() {
        // All bound views are released, including the Glide target itemIcon.
        descText = null;
        itemContainer = null;
        itemTitleText = null;
        itemDescText = null;
        playCountText = null;
        timeLengthText = null;
        itemIcon = null;
    }
}
