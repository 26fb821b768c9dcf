/*
 * Hosts a two-page pager of the user's recorded stories, uploaded first and saved second, with tab
 * labels that switch pages and a multi-select button. onCreate inflates the layout, initView finds
 * the views and wires the pager, then refreshStyle applies skin resources to those views, so that
 * order must hold. The multi-select button hands the uploaded page's current list to the
 * multi-select screen.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class MyRecordStoryActivity extends BaseActivity {
    TextView tvUploaded;
    TextView tvSaved;
    private ImageView ivDivider;
    ImageView ivMultiSelect;
    private ViewPager viewPager;

    private void initView() {
        setToolbarTitleRes(R.string.record_works);
        tvUploaded = findViewById(R.id.tv_uploaded);
        tvSaved = findViewById(R.id.tv_saved);
        ivDivider = findViewById(R.id.iv_divider);
        ivMultiSelect = findViewById(R.id.iv_multi_select);
        viewPager = findViewById(R.id.view_pager);

        // Page order fixes the indices used below: index 0 is the uploaded fragment and index 1
        // the saved one, and both the click handlers and the cast on getItem(0) depend on it.
        DefaultFragmentPagerAdapter adapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addPage(MyRecordStoryUploadedFragment.newInstance());
        adapter.addPage(MyRecordStorySavedFragment.newInstance());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new MyRecordStoryPageListener(this));
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes, so
        // neither view is torn down and rebuilt.
        viewPager.setOffscreenPageLimit(2);

        tvUploaded.setSelected(false);
        tvSaved.setSelected(true);
        ivMultiSelect.setVisibility(View.VISIBLE);

        tvUploaded.setOnClickListener(v -> viewPager.setCurrentItem(0));
        tvSaved.setOnClickListener(v -> viewPager.setCurrentItem(1));
        ivMultiSelect.setOnClickListener((v -> {
            // 跳转到故事多选编辑界面
            Intent intent = new Intent(v.getContext(), RecordStoryMultiSelectActivity.class);
            intent.putExtra("INTENT_KEY_IS_SHOW_RECORD_STORY_SOURCE", false);
            // The list is passed through saveIntentExtra rather than put in the intent, and the
            // cast only holds while the uploaded fragment stays at page 0.
            saveIntentExtra(((MyRecordStoryUploadedFragment)adapter.getItem(0)).getRecords());
            v.getContext().startActivity(intent);
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record_story);

        initView();

        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.with(tvUploaded).textColorSelector("text_color_3", "text_color_5");
        SkinUtils.with(tvSaved).textColorSelector("text_color_3", "text_color_5");
        SkinUtils.with(ivDivider).color("color_3");
        SkinUtils.with(ivMultiSelect).drawable("ic_title_list");
        SkinUtils.with(viewPager).drawable("color_2");
    }
}
