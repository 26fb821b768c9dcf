/*
 * Shows the detail screen for one reading subject: a collapsing header with the cover image and a
 * blurred copy of it, a button that adds the subject to the growth plan, and two tabbed child
 * fragments for the introduction and the picture-book list. onCreate reads the subject id, builds
 * the views, applies skin styles, then issues two requests back to back, one for the subject
 * detail and one for whether it is already in the growth plan. Either response may arrive first,
 * and both end in bindSubject. Only the detail response pushes the subject into the child
 * fragments. Scrolling the app bar drives toolbar opacity and icon colours through
 * applyHeaderAlpha, and onSkinChanged reapplies that from the toolbar's current alpha.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Subject;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.glide.BlurTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.utility.BitmapBlurLoader;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

public class GrowthPlanSubjectReadDetailActivity extends TransparentStatusActivity implements BottomListDialog.ItemClickListener {
    /**
     * Stays null until the detail request succeeds; until then bindSubject returns without
     * touching any view.
     */
    private Subject subjectInfo;
    /**
     * Written only by the plan-status response. It is kept even when bindSubject returns early, so
     * a later detail response still draws the right button state.
     */
    private boolean isInGrowthPlan;
    /**
     * Forwarded to the book-list fragment only when the subject is already in the plan.
     */
    private int readDays;

    private View topCornerView;
    private ImageView iconView;
    private ImageView blurIconView;
    private TextView titleView2;
    private TextView readCountView;
    private LinearLayout addPlanContainer;
    private ImageView addPlanIcon;
    private TextView addPlanText;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private DefaultFragmentPagerAdapter pagerAdapter;
    private GrowthPlanSubjectIntroductionFragment introFragment;
    private GrowthPlanSubjectPictureBookListFragment bookListFragment;
    /**
     * Blurred placeholder built in onSkinChanged and shown in the blurred header image while the
     * cover loads.
     */
    private BitmapDrawable blurredBackground;

    /**
     * Must run before onSkinChanged and the fetches, because those style and fill the views looked
     * up here.
     */
    private void initViews() {
        setToolbarTitle2(null);
        setBackButton(v -> onBackPressed(), "ic_back_light");
        toolbarDivider.setVisibility(View.GONE);
        setToolbarPadding();

        AppBarLayout appBarLayout = findViewById(R.id.abl_subject);
        // Every scroll step of the collapsing header is routed to onAppBarOffsetChanged, which
        // recomputes toolbar opacity.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar, verticalOffset) -> {
            onAppBarOffsetChanged(appBar, verticalOffset);
        });

        topCornerView = findViewById(R.id.top_corner);
        iconView = findViewById(R.id.iv_subject_icon);
        blurIconView = findViewById(R.id.iv_subject_icon_blur);
        titleView2 = findViewById(R.id.tv_subject_title);
        readCountView = findViewById(R.id.tv_subject_reading_number);
        addPlanContainer = findViewById(R.id.ll_add_growth_plan);
        addPlanIcon = findViewById(R.id.iv_add_growth_plan);
        addPlanText = findViewById(R.id.tv_add_growth_plan);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // Both fragments are also kept in fields so bindSubject can hand them the subject later.
        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addTitledFragment(getString(R.string.subject_introduction),
                introFragment = GrowthPlanSubjectIntroductionFragment.newInstance());
        pagerAdapter.addTitledFragment(getString(R.string.picture_book_list),
                bookListFragment = GrowthPlanSubjectPictureBookListFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);
        // Swiping between pages selects the matching tab; the listener below covers the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // One custom tab view per adapter page, titled with that page's title, so refreshTabStyles
        // can restyle the title text directly.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
            TextView tabTitle = tabView.findViewById(R.id.tv_item_title);
            tabTitle.setText(pagerAdapter.getPageTitle(i));
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches page without the scroll animation, then restyles every tab for the new
                // selection.
                viewPager.setCurrentItem(tab.getPosition(), false);
                refreshTabStyles();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Applies the selected and unselected styles once for the initial tab.
        refreshTabStyles();
    }

    /**
     * The offset is zero or negative, so its absolute value over the total range gives the
     * collapsed fraction. For example, an offset of -75 with a range of 300 gives sqrt(0.25) =
     * 0.5.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int totalRange = appBarLayout.getTotalScrollRange();
        // Square root makes the toolbar become opaque faster at the start of the collapse
        double ratio = Math.sqrt((double) Math.abs(offset) / totalRange);
        applyHeaderAlpha(ratio);
    }

    /**
     * The ratio is clamped to 0..1 and turned into a rounded white alpha. For example, 0.5 gives
     * (int)(127.5 + 0.5) = 128, and at that ratio the dark title, back icon and light status bar
     * are used.
     */
    private void applyHeaderAlpha(double ratio) {
        ratio = Math.max(0.0, ratio);
        ratio = Math.min(1.0, ratio);
        toolbarView.setBackgroundColor(ColorUtils.setAlphaComponent(
                Color.WHITE, (int) ((255 * ratio) + 0.5)));
        // Light icons and text while the header is mostly transparent, dark ones once it turns white
        if (ratio < 0.3) {
            ViewStyles.setTextColorStyle(titleView, "text_color_4");
            ViewStyles.setImageFromResource(this, backButton, "ic_back_light");
            setLightStatusBar(false);
        } else {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setImageFromResource(this, backButton, "ic_back");
            setLightStatusBar(true);
        }
        // Only when the header is almost fully collapsed does the corner strip drop its
        // rounded-top drawable for plain white.
        if (ratio > 0.95) {
            topCornerView.setBackgroundColor(Color.WHITE);
        } else {
            topCornerView.setBackgroundResource(R.drawable.bg_white_top_radius_15);
        }
    }

    /**
     * Opens the plan setup screen with type 5 and passes the whole subject, not just its id.
     */
    private void onAddPlanClicked(View view) {
        Intent intent = new Intent(view.getContext(), GrowthPlanSetActivity.class);
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TYPE", 5);
        intent.putExtra("INTENT_KEY_SUBJECT_READING_INFO", subjectInfo);
        view.getContext().startActivity(intent);
    }

    /**
     * Fills the header from subjectInfo and sets the button for the current plan state. The flag
     * is true only from the detail response, so the plan-status response redraws the header
     * without resetting the fragments.
     */
    private void bindSubject(boolean notifyChildFragments) {
        if (subjectInfo == null) {
            return;
        }
        titleView.setText(subjectInfo.getName());
        titleView2.setText(subjectInfo.getTitle());
        readCountView.setText(String.format(getString(R.string.subject_read_count), subjectInfo.getReadCount()));

        // The same cover is loaded twice, once sharp into the icon and once center-cropped and
        // blurred into the background.
        Glide.with(this).asBitmap().load(subjectInfo.getCoverImg())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                .centerCrop()
                .into(iconView);
        Glide.with(this).asBitmap().load(subjectInfo.getCoverImg())
                .placeholder(blurredBackground)
                .transform(new CenterCrop(),
                        new BlurTransformation(GrowthPlanSubjectReadDetailActivity.this))
                .into(blurIconView);

        if (notifyChildFragments) {
            if (introFragment != null) {
                introFragment.setSubject(subjectInfo);
            }
            if (bookListFragment != null) {
                bookListFragment.setSubjectData(subjectInfo);
            }
        }

        // Once in the plan, the button loses its click listener and gets a flat rounded fill, and
        // the list fragment receives the read days.
        if (isInGrowthPlan) {
            ViewStyles.setImageFromResource(this, addPlanIcon, "ic_join_plan_tick");
            addPlanText.setText(R.string.study_plan_already_added);
            addPlanContainer.setOnClickListener(null);
            ViewStyles.viewGroupBuilder(addPlanContainer)
                    .setRoundedFillColor("color_20", R.dimen.size_20)
                    .apply();
            if (bookListFragment != null) {
                bookListFragment.updateReadDays(readDays);
            }
        } else {
            ViewStyles.setImageFromResource(this, addPlanIcon, "ic_join_plan_plus");
            addPlanText.setText(R.string.add_growth_plan);
            // Not yet in the plan: the button is clickable, with a pressed-state background.
            addPlanContainer.setOnClickListener(v -> onAddPlanClicked(v));
            ViewStyles.viewGroupBuilder(addPlanContainer)
                    .setStateBackground("color_6", "color_7", R.dimen.size_20)
                    .apply();
        }
    }

    /**
     * The bound task runs as the request changes state. While Getting, it shows loading. When
     * finished, it hides loading, and a retryCount of 0 is taken as success, storing the plan flag
     * and read days and rebinding. Any other count goes to the hint dialog.
     */
    private void fetchGrowthPlanStatus(String subjectId) {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthPlanRequest.isFinished()) {
                    hideLoading();
                    if (growthPlanRequest.retryCount == 0) {
                        isInGrowthPlan = (Boolean) growthPlanRequest.extras.get(
                                "RESP_MAP_KEY_CONTENT_IS_IN_GROWTH_PLAN");
                        readDays = (Integer) growthPlanRequest.extras.get(
                                "RESP_MAP_KEY_GROWTH_PLAN_READ_DAYS");
                        bindSubject(false);
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSubjectReadDetailActivity.this,
                                growthPlanRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController()
                .checkResInGrowthPlan(growthPlanRequest, subjectId, 2);
    }

    /**
     * Same loading and retry handling as fetchGrowthPlanStatus. On success it stores the subject
     * and rebinds with notifyChildFragments true, so both fragments get the data.
     */
    private void fetchSubjectDetail(String subjectId) {
        BaseApiRequest subjectRequest = new BaseApiRequest();
        subjectRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (subjectRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (subjectRequest.isFinished()) {
                    hideLoading();
                    if (subjectRequest.retryCount == 0) {
                        subjectInfo = (Subject) subjectRequest.extras.get(
                                "RESP_MAP_KEY_SUBJECT_READING_INFO");
                        bindSubject(true);
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSubjectReadDetailActivity.this,
                                subjectRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getSubjectReadInfo(subjectRequest, subjectId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan_subject_read_detail);

        String subjectId = getIntent().getStringExtra("INTENT_KEY_SUBJECT_READING_ID");
        if (TextUtils.isEmpty(subjectId)) {
            finish();
        }

        // onSkinChanged follows initViews because it styles the views found there, and it precedes
        // the fetches so blurredBackground exists before bindSubject uses it as a placeholder.
        initViews();
        onSkinChanged();

        fetchSubjectDetail(subjectId);
        fetchGrowthPlanStatus(subjectId);
    }

    /**
     * The selected tab gets text_color_3 at the 18 size in fake bold, and every other tab gets
     * text_color_5 at the 14 size without bold.
     */
    private void refreshTabStyles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView title = tab.getCustomView().findViewById(R.id.tv_item_title);
                if (i == tabLayout.getSelectedTabPosition()) {
                    ViewStyles.textBuilder(title).setTextColorByName("text_color_3");
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size_18));
                    title.getPaint().setFakeBoldText(true);
                } else {
                    ViewStyles.textBuilder(title).setTextColorByName("text_color_5");
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    title.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * Re-runs every skin-dependent style. It sets the plus icon here, and bindSubject swaps in the
     * tick when the subject is in the plan.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTabColorsAndIndicator(tabLayout,
                "text_color_5", "text_color_3", "color_2");
        ViewStyles.setSimpleBackground(toolbarView, null);
        ViewStyles.setTextColorStyle(titleView, "text_color_4");
        ViewStyles.setTextColorStyle(titleView2, "text_color_4");
        ViewStyles.setTextColorStyle(readCountView, "text_color_4");
        ViewStyles.setTextColorStyle(addPlanText, "text_color_4");
        ViewStyles.setImageFromResource(this, addPlanIcon, "ic_join_plan_plus");
        ViewStyles.setTextColorStyle((TextView) findViewById(R.id.tv_audition), "text_color_5");

        // Rebuilds the blurred placeholder from the current skin's placeholder drawable on every
        // skin change.
        Bitmap bg = BitmapBlurLoader.with(this).useLowColorScale().processResource(
                AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
        blurredBackground = new BitmapDrawable(getResources(), bg);

        // If the toolbar now has a colour background, its alpha is turned back into a ratio, e.g.
        // 128 / 255 ≈ 0.50, so the title, icons and corner strip match the current scroll
        // position.
        Drawable toolbarBg = toolbarView.getBackground();
        if (toolbarBg instanceof ColorDrawable) {
            applyHeaderAlpha(((ColorDrawable) toolbarBg).getAlpha() / 255.0);
        }
    }

    @Override
    public void onItemSelected(int position, Parcelable item) {
        if (subjectInfo.getAudioRes() != null) {
            ContentActions.handleListActionFromParcel(
                    this, subjectInfo.getAudioRes(), position, item);
        }
    }
}
