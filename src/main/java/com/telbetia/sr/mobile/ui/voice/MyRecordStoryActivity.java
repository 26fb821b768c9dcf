/*
 * Shows the user's recorded works in a two-page ViewPager with two tab labels, a multi-select
 * button and an optional share prompt. Page 0 holds MyRecordStoryUploadedFragment and page 1 holds
 * MyRecordStorySavedFragment. The page-change listener switches the tabs' selected state and shows
 * the multi-select button only on page 0. When the launching intent or a new intent carries both a
 * check-in task id and a record story URL, a dialog asks the user to share. Its button opens
 * SettingHelpActivity with a share URL built from a stored preference.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.PreferenceUtils;

public class MyRecordStoryActivity extends BaseActivity
{
    private TextView savedTab;
    private TextView uploadedTab;
    private ImageView tabDivider;
    private ImageView multiSelectButton;
    private ViewPager viewPager;

    /**
     * Called from onNewIntent. It only re-checks the share prompt and does not read the page index
     * extra.
     */
    private void handleIntent(Intent intent)
    {
        String taskId = intent.getStringExtra("INTENT_KEY_CHECK_IN_TASK_ID");
        String recordStoryUrl = intent.getStringExtra("INTENT_KEY_RECORD_STORY_URL");
        showSharePrompt(taskId, recordStoryUrl);
    }

    private void initViews()
    {
        setToolbarTitleRes(R.string.record_works);
        uploadedTab = findViewById(R.id.tv_uploaded);
        savedTab = findViewById(R.id.tv_saved);
        tabDivider = findViewById(R.id.iv_divider);
        multiSelectButton = findViewById(R.id.iv_multi_select);
        viewPager = findViewById(R.id.view_pager);
        DefaultFragmentPagerAdapter fragmentAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        fragmentAdapter.addFragment(MyRecordStoryUploadedFragment.newInstance());
        fragmentAdapter.addFragment(MyRecordStorySavedFragment.newInstance());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if(i == 0)
                {
                    uploadedTab.setSelected(false);
                    savedTab.setSelected(true);
                    multiSelectButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    uploadedTab.setSelected(true);
                    savedTab.setSelected(false);
                    multiSelectButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With only two pages, a limit of 2 keeps both fragments alive while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(2);

        // Sets the same state that onPageSelected gives page 0, because the listener does not fire
        // for the page shown first.
        uploadedTab.setSelected(false);
        savedTab.setSelected(true);
        multiSelectButton.setVisibility(View.VISIBLE);

        uploadedTab.setOnClickListener(v -> showUploadedTab(v));
        savedTab.setOnClickListener(v -> showSavedTab(v));
        multiSelectButton.setOnClickListener(v -> openMultiSelect(fragmentAdapter, v));
        // Only index 1 moves to the second page. Any other value, including the default 0, stays
        // on the first page.
        int index = getIntent().getIntExtra("INTENT_KEY_INDEX", 0);
        if(index == 1)
        {
            viewPager.setCurrentItem(1);
        }
        // Runs the same prompt check as handleIntent, this time for the launching intent.
        String taskId = getIntent().getStringExtra("INTENT_KEY_CHECK_IN_TASK_ID");
        String recordStoryUrl = getIntent().getStringExtra("INTENT_KEY_RECORD_STORY_URL");
        showSharePrompt(taskId, recordStoryUrl);
    }

    private void showUploadedTab(View view)
    {
        viewPager.setCurrentItem(0);
    }

    private void showSavedTab(View view)
    {
        viewPager.setCurrentItem(1);
    }



    /**
     * Takes the fragment at adapter position 0 and passes its records to saveInBackground before
     * RecordStoryMultiSelectActivity starts.
     */
    private void openMultiSelect(DefaultFragmentPagerAdapter fragmentAdapter, View view)
    {
        // 进入多选页面
        Intent intent = new Intent(view.getContext(), RecordStoryMultiSelectActivity.class);
        intent.putExtra("INTENT_KEY_IS_SHOW_RECORD_STORY_SOURCE", false);
        MyRecordStoryUploadedFragment fragment = (MyRecordStoryUploadedFragment) fragmentAdapter.getItem(0);
        saveInBackground(fragment.getRecords());
        view.getContext().startActivity(intent);
    }

    /**
     * Dismisses the prompt, then opens SettingHelpActivity with the share URL taken from
     * preferences. The task and record query parameters are appended only when a base URL is
     * stored, so a base X with task 7 becomes X?taskId=7&recordUrl= followed by the record URL.
     * With nothing stored, the url extra is passed empty.
     */
    private void openSharePage(String taskId, String recordUrl, DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        Intent intent = new Intent(this, SettingHelpActivity.class);
        String shareUrl = PreferenceUtils.getString("APP_SP_KEY_DEVICE_CHECK_IN_SHARE_URL", "");
        if(!TextUtils.isEmpty(shareUrl))
        {
            shareUrl += "?taskId=" + taskId + "&recordUrl=" + recordUrl;
        }
        intent.putExtra("url", shareUrl);
        startActivity(intent);
    }

    /**
     * Returns without a dialog unless both values are non-empty. The dialog is not cancelable, so
     * it closes through its go-share button.
     */
    private void showSharePrompt(String taskId, String recordUrl)
    {
        if(TextUtils.isEmpty(taskId) || TextUtils.isEmpty(recordUrl))
        {
            return;
        }
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.plz_share_work_as_specific_form)
                .setPositiveButton(R.string.go_share, (dialogInterface, i) -> openSharePage(taskId, recordUrl, dialogInterface, i))
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record_story);
        // initViews must run first, because onSkinChanged styles the views it finds.
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The tabs get state-based colours, so the selected flag set by the page listener switches
        // each tab between the two colour keys.
        ViewStyles.textBuilder(uploadedTab).setTextStateColorsByName("text_color_3", "text_color_5");
        ViewStyles.textBuilder(savedTab).setTextStateColorsByName("text_color_3", "text_color_5");
        ViewStyles.imageBuilder(tabDivider).setFillColor("color_3");
        ViewStyles.imageBuilder(multiSelectButton).loadImage("ic_title_list");
        ViewStyles.viewGroupBuilder(viewPager).setFillColor("color_2");
    }
}
