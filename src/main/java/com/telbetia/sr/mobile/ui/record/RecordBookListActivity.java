/*
 * Lists recorded works in a ViewPager of RecordBookListFragment pages chosen by the record type in
 * the intent, with three tabs kept in step with the pager for the two shoot types. onCreate reads
 * the type and starting page, builds views and pages, then applies skin colors. onResume and
 * pull-to-refresh both call loadRecords, which sends a request through the record controller and
 * shows loading, or a hint dialog, as the request state changes.
 */
package com.telbetia.sr.mobile.ui.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

/**
 * 录制作品列表页面
 */
public class RecordBookListActivity extends BaseActivity {

    /**
     * Read from "INTENT_KEY_TYPE"; the shoot types get three pages with tabs, the dubbing types
     * one page with the tabs hidden.
     */
    public static final int TYPE_SHOOT_UPLOADED = 0;
    public static final int TYPE_SHOOT_DRAFT = 1;
    public static final int TYPE_DUBBING_UPLOADED = 2;
    public static final int TYPE_DUBBING_DRAFT = 3;

    /**
     * These values are also ViewPager positions, so the tab handlers pass them straight to
     * setCurrentItem.
     */
    public static final int PAGE_UPLOADED = 0;
    public static final int PAGE_DRAFT = 1;
    public static final int PAGE_SHARE = 2;

    private TextView uploadedTab;
    private TextView draftTab;
    private TextView shareTab;
    private ConstraintLayout tabLayout;

    private CustomViewPager viewPager;

    private SwipeRefreshLayout refreshLayout;

    private int recordType;
    private int initialIndex;

    private void setupViews() {

        //标题
        String title = super.getIntent().getStringExtra("title");
        // Without a title extra, the uploaded types fall back to R.string.dubbing_work and the
        // draft types to R.string.shoot_record_work; for example, TYPE_SHOOT_DRAFT gets
        // shoot_record_work.
        if(TextUtils.isEmpty(title)){
            if (recordType == RecordBookListActivity.TYPE_SHOOT_UPLOADED || recordType == RecordBookListActivity.TYPE_DUBBING_UPLOADED){
                title = super.getString(R.string.dubbing_work);
            }else {
                title = super.getString(R.string.shoot_record_work);
            }
        }
        super.setToolbarTitle2(title);

        //刷新
        refreshLayout = findViewById(R.id.srl_content);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        //顶部tab
        tabLayout = findViewById(R.id.cl_uploaded_and_draft);

        //已发布
        uploadedTab = tabLayout.findViewById(R.id.tv_uploaded);
        //草稿箱
        draftTab = tabLayout.findViewById(R.id.tv_draft);
        //已分享
        shareTab = tabLayout.findViewById(R.id.tv_share);

        //ViewPager
        viewPager = findViewById(R.id.view_pager);
        DefaultFragmentPagerAdapter adapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps all three pages alive while any one of them is shown.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection();
            }
        });

        uploadedTab.setOnClickListener(this::onUploadedTabClick);
        draftTab.setOnClickListener(this::onDraftTabClick);
        shareTab.setOnClickListener(this::onShareTabClick);

        // For the shoot types the share page gets the matching dubbing type: shoot uploaded pairs
        // with dubbing uploaded, shoot draft with dubbing draft.
        switch (recordType) {

            case TYPE_SHOOT_UPLOADED:
                adapter.addFragment(RecordBookListFragment.newInstance(PAGE_UPLOADED, TYPE_SHOOT_UPLOADED));
                adapter.addFragment(RecordBookListFragment.newInstance(PAGE_DRAFT, TYPE_SHOOT_UPLOADED));
                adapter.addFragment(RecordBookListFragment.newInstance(PAGE_SHARE, TYPE_DUBBING_UPLOADED));
                break;

            case TYPE_SHOOT_DRAFT:
                adapter.addFragment(RecordBookListFragment.newInstance(PAGE_UPLOADED, TYPE_SHOOT_DRAFT));
                adapter.addFragment(RecordBookListFragment.newInstance(PAGE_DRAFT, TYPE_SHOOT_DRAFT));
                adapter.addFragment(RecordBookListFragment.newInstance(PAGE_SHARE, TYPE_DUBBING_DRAFT));
                break;

            case TYPE_DUBBING_UPLOADED:
                adapter.addFragment(RecordBookListFragment.newInstance(PAGE_UPLOADED, TYPE_DUBBING_UPLOADED));
                // Hiding the tabs also makes updateTabSelection do nothing for this type.
                tabLayout.setVisibility(View.GONE);
                break;

            case TYPE_DUBBING_DRAFT:
                adapter.addFragment(RecordBookListFragment.newInstance(PAGE_UPLOADED, TYPE_DUBBING_DRAFT));
                tabLayout.setVisibility(View.GONE);
                break;
        }

        // The fragments were added after setAdapter, so the pager must be told its page count
        // changed.
        adapter.notifyDataSetChanged();

        // For the dubbing types only page 0 exists, and ViewPager clamps any larger starting index
        // to it.
        viewPager.setCurrentItem(initialIndex);
        // onPageSelected does not fire when the pager is already on the requested page, so the tab
        // states are set here directly.
        updateTabSelection();

    }

    //下拉刷新
    private void onRefresh() {
        // The pull spinner stops at once; progress shows through showLoading in loadRecords
        // instead.
        refreshLayout.setRefreshing(false);
        loadRecords();
    }

    private void onUploadedTabClick(View v) {
        viewPager.setCurrentItem(PAGE_UPLOADED);
    }

    private void onDraftTabClick(View v) {
        viewPager.setCurrentItem(PAGE_DRAFT);
    }

    private void onShareTabClick(View v) {
        viewPager.setCurrentItem(PAGE_SHARE);
    }

    private void updateTabSelection() {
        // The visibility check leaves the tabs alone for the dubbing types, where they are hidden.
        if (viewPager != null && tabLayout.getVisibility() != View.GONE) {
            int item = viewPager.getCurrentItem();
            uploadedTab.setSelected(item == PAGE_UPLOADED);
            draftTab.setSelected(item == PAGE_DRAFT);
            shareTab.setSelected(item == PAGE_SHARE);
        }
    }

    private void loadRecords() {

        // A new request is bound on each call, so every resume and every refresh has its own
        // callback.
        final VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork reads the request's state: while Getting it shows loading, once finished
                // it hides loading and shows a hint dialog when retryCount is not 0.
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    //加载中
                    showLoading();
                } else if (tokenRequest.isFinished()) {
                    //关闭加载
                    hideLoading();
                    if (tokenRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(RecordBookListActivity.this, tokenRequest.retryCount);
                    }
                }
            }
        });

        // Shoot types load all books and dubbing types fetch the user's books; any other type
        // value binds the request but starts no load.
        switch (recordType) {
            case TYPE_SHOOT_UPLOADED:
            case TYPE_SHOOT_DRAFT:
                AppManager.getInstance().getRecordController().loadAllBooks(tokenRequest);
                break;
            case TYPE_DUBBING_UPLOADED:
            case TYPE_DUBBING_DRAFT:
                AppManager.getInstance().getRecordController().fetchUserBooks(tokenRequest);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_book_list);
        // Both extras are optional and default to shoot uploaded and the uploaded page.
        recordType = getIntent().getIntExtra("INTENT_KEY_TYPE", TYPE_SHOOT_UPLOADED);
        initialIndex = getIntent().getIntExtra("INTENT_KEY_INDEX", PAGE_UPLOADED);
        setupViews();
        // Must run after setupViews, since it styles the tabs and refresh layout set there.
        onSkinChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list reloads each
        // time the screen returns.
        loadRecords();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Each tab gets state colors by name, so its selected state set in updateTabSelection
        // picks between the two.
        ViewStyles
                .textBuilder(uploadedTab)
                .setTextStateColorsByName("text_color_5", "text_color_3");
        ViewStyles
                .textBuilder(draftTab)
                .setTextStateColorsByName("text_color_5", "text_color_3");
        ViewStyles
                .textBuilder(shareTab)
                .setTextStateColorsByName("text_color_5", "text_color_3");

        ViewStyles
                .viewBuilder(findViewById(R.id.iv_divider_0))
                .setColorAndHeight("color_3", R.dimen.size_2);
        ViewStyles
                .viewBuilder(findViewById(R.id.iv_divider_1))
                .setColorAndHeight("color_3", R.dimen.size_2);

        //刷新
        ViewStyles
                .swipeRefreshBuilder(refreshLayout)
                .applyColorScheme();
    }
}
