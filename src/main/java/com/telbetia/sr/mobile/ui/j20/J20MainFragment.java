/*
 * Builds the home tab for the current device: an agent carousel, a seven-column mood calendar for
 * the displayed week, a weekly growth-report entrance, a comic weekly journal card and an optional
 * quick-start help card. Each data section has its own load method. It binds a BaseApiRequest to
 * the fragment, shows the swipe-refresh spinner while the request is Getting, and on finish reads
 * typed values from the request extras into fields such as agents, calendarDays, growthReport and
 * comicJournal before redrawing. hasAccess gates the calendar, report and comic sections, and
 * updateRoleViews plus a local role-change broadcast re-evaluate it. setupViews must run before
 * any load, because the load callbacks use the adapters it creates.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.AgentInfo;
import com.telbetia.sr.mobile.controller.ai_agent.MoodEntry;
import com.telbetia.sr.mobile.controller.ai_agent.WeeklyReport;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.models.ComicInfo;
import com.telbetia.sr.mobile.databinding.FragmentJ20MainBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.home.HomeUIItemsAdapter;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.home.MineFragment;
import com.telbetia.sr.mobile.ui.j20.comic_view.TopCropRoundTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomShareDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.utility.BitmapUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class J20MainFragment extends HomeFragment {

    /**
     * Built the first time a finished comic needs its hint and reused afterwards; onDestroyView
     * dismisses it and drops the reference, so a recreated view builds a fresh dialog.
     */
    private ConfirmDialog hintDialog;
    private FragmentJ20MainBinding binding;
    /**
     * Backing list handed to the agent pager adapter; loadAgents clears and refills it in place,
     * minus the parenting_chat agent, then notifies agentAdapter, so the field keeps the same list
     * object.
     */
    private final ArrayList<AgentInfo> agents = new ArrayList<>();
    /**
     * Days of the displayed week for the calendar grid; loadCalendarDays swaps its contents and
     * generateDailyReport changes entries in it before notifying moodAdapter.
     */
    private final ArrayList<MoodEntry> calendarDays = new ArrayList<>();
    /**
     * Agent with code parenting_chat, kept out of the pager and opened by the start-chat button;
     * stays null until an agent list containing it arrives.
     */
    private AgentInfo parentingAgent;
    private AgentPagerAdapter agentAdapter;
    private MoodCalendarAdapter moodAdapter;

    /**
     * Latest weekly report from loadGrowthReportInfo or loadGrowthReport; its integer status
     * chooses both the entrance look and what a tap does, and null hides the entrance.
     */
    private WeeklyReport growthReport;
    /**
     * Comic currently shown in the detail card, null while the guidance panel is shown; its id
     * lets renderComicJournal skip a full redraw and forms part of the one-time hint key.
     */
    private ComicInfo comicJournal;
    /**
     * Set from the boolean extra of the week-status response; when true, the generate button skips
     * its status checks and opens the picture list.
     */
    private boolean journalLocked;
    /**
     * Last status string applied by updateComicJournalStatus, used to skip repeated redraws and to
     * route taps on the generate button.
     */
    private String journalStatus;

    public static J20MainFragment newInstance() {
        return new J20MainFragment();
    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    /**
     * These base-class notifications get no reaction here; a device switch is handled in
     * onDeviceIdChanged instead.
     */
    @Override
    protected void onDeviceInfoChanged(@NonNull Device device) {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentJ20MainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The receiver is unregistered and the dialog dismissed before binding is cleared, because the
     * receiver's handler reads binding, which is null after this method.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterSkinReceiver();

        if (this.hintDialog != null && this.hintDialog.isShowing()) {
            this.hintDialog.dismiss();
        }
        this.hintDialog = null;

        // Methods that can still be called later, such as onSkinChanged and the indicator helpers,
        // check for a null binding.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: setupViews creates the adapters and listeners the load callbacks use,
        // onSkinChanged styles views including the dot row, and updateRoleViews hides gated
        // sections before any data arrives. The comic card is not loaded here; onResume or
        // setUserVisibleHint loads it once the tab is visible.
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        onSkinChanged();

        updateRoleViews();
        loadAgents();
        // Agents load for every role, while the calendar and growth report need access.
        if (hasAccess()) {
            loadCalendarDays();
            loadGrowthReportInfo();
        }
        // Registered last, so a role-change broadcast is only handled once the views and adapters
        // are ready.
        registerSkinReceiver();
    }

    /**
     * Reads the current user's role in the family bound to the current device and masks its access
     * value with 3. The result is true when either of the two lowest bits is set: a value of 2
     * gives 2 & 3 = 2 and access, while 4 gives 4 & 3 = 0 and no access.
     */
    private boolean hasAccess() {
        return (AppManager.getInstance().getFamilyController().getMyRoleInFamily(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId())
                .getAccessValue() & 3) != 0;
    }

    /**
     * Registers roleChangeReceiver with the local broadcast manager for the user-role-changed
     * action; without a context it returns early and nothing is registered.
     */
    private void registerSkinReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_USER_ROLE_CHANGED");
        LocalBroadcastManager.getInstance(context).registerReceiver(roleChangeReceiver, filter);
    }

    /**
     * Counterpart of registerSkinReceiver, called from onDestroyView; it also skips the call when
     * the fragment has no context.
     */
    private void unregisterSkinReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(roleChangeReceiver);
    }

    private void setupViews() {
        // Pushes the top content below the status bar. topMargin is the status-bar height plus
        // size_25, and the refresh spinner travels from that margin to 64 dp below it. For
        // example, a 72 px status bar and a 75 px size_25 give a 147 px margin, and at density 3
        // the spinner ends at 147 + 192 = 339 px.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.topContentLayout.getLayoutParams();
        int topMargin = AndroidUtils.getStatusBarHeight(binding.topContentLayout.getContext())
                + getResources().getDimensionPixelSize(R.dimen.size_25);
        int startOffset = topMargin;
        int endOffset = topMargin;
        int height = CommonUtils.dp2px(binding.swipeRefreshLayout.getContext(), 64);
        endOffset += height;
        lp.topMargin = topMargin;
        binding.topContentLayout.setLayoutParams(lp);
        binding.swipeRefreshLayout.setProgressViewOffset(false, startOffset, endOffset);

        // Seven columns put one Monday-to-Sunday week per row, matching the range loadCalendarDays
        // requests.
        moodAdapter = new MoodCalendarAdapter(calendarDays);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        binding.rvCalendarGrid.setLayoutManager(gridLayoutManager);
        binding.rvCalendarGrid.setAdapter(moodAdapter);
        // Adds size_2 on both sides of every cell, so neighbouring days sit two size_2 widths
        // apart.
        binding.rvCalendarGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = outRect.right = getResources().getDimensionPixelSize(R.dimen.size_2);
            }
        });
        moodAdapter.setOnItemClickListener(this::onCalendarDayClick);

        agentAdapter = new AgentPagerAdapter(agents);
        binding.vpAgent.setAdapter(agentAdapter);
        // Keeping every agent page bound avoids rebinding as the user swipes; ViewPager2 rejects a
        // limit of zero, hence the empty check.
        if (!agents.isEmpty()) {
            binding.vpAgent.setOffscreenPageLimit(agents.size());
        }
        // ViewPager2's first child is its internal RecyclerView. Turning off clipping lets
        // neighbouring pages draw outside the padding, and removing the item animator stops
        // notifyDataSetChanged from animating pages.
        RecyclerView recyclerView = (RecyclerView) binding.vpAgent.getChildAt(0);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(null);

        // Keeps the adapter's highlighted page and the dot indicator in step with swipes.
        binding.vpAgent.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                agentAdapter.setSelectedPosition(position);
                updatePageIndicatorSelection(position);
            }
        });

        // Pull-to-refresh reloads agents and, with access, the calendar, report and comic, but not
        // the mini program binding check.
        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshAll);

        binding.ivStartChat.setOnClickListener(this::onParentingChatClick);

        binding.clGrowthReport.setOnClickListener(this::onGrowthReportClick);

        // The help card appears only when the device reports the quick_start feature. Its title,
        // subtitle, icon and description all come from device config, and its tap handler is
        // looked up from the home item adapter by the key help.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("quick_start")) {
            binding.clHelp.setVisibility(View.VISIBLE);

            String entryTitle = AppManager.getInstance().getDeviceController().getConfigValue("quick_start");
            String entrySubTitle = AppManager.getInstance().getDeviceController().getItemDesc("quick_start");
            binding.tvHelp.setText(entryTitle);
            binding.tvQuickStartSubtitle.setText(entrySubTitle);

            Glide.with(binding.ivHelpIcon)
                    .load(AppManager.getInstance().getDeviceController().getConfigValue("entry_icon_url"))
                    .into(binding.ivHelpIcon);
            binding.tvHelpDesc.setText(AppManager.getInstance().getDeviceController().getConfigValue("entry_description"));

            View.OnClickListener clickListener = HomeUIItemsAdapter.findClickListener("help");
            binding.clHelp.setOnClickListener(clickListener);

            // The share button reuses the card's title and subtitle as the share title and
            // description.
            binding.ivHelpShare.setOnClickListener(v -> {
                shareComicJournal(
                        entryTitle,
                        entrySubTitle,
                        v);
            });
        } else {
            binding.clHelp.setVisibility(View.GONE);
        }

        binding.clComicHelp.setOnClickListener(this::onAboutClick);

        // The generate button routes by journalStatus and journalLocked, while a tap on the comic
        // image goes straight to the weekly journal.
        binding.flGenerateComics.setOnClickListener((this::onComicEntryClick));
        binding.ivComic.setOnClickListener(this::onJournalClick);
    }

    /**
     * Entries that can be generated take precedence. Otherwise only status 1 opens the daily page,
     * with the entry's date appended to the route; every other status ignores the tap.
     */
    private void onCalendarDayClick(MoodEntry entry) {
        // 手动触发生成日报时的逻辑，另行处理 else 内的逻辑
        if (entry.isCanGenerate()) {
            generateDailyReport(entry);
        }

        // 跳转日报H5页面的逻辑
        else if (entry.getStatus() == 1) {
            Intent intent = new Intent(getActivity(), GrowthReportActivity.class);
            intent.putExtra("url", "https://growth-report.example/vnxt/h5_j20_growth_report/#/report/daily/" + entry.getDate());
            startActivity(intent);
        }
    }

    private void refreshAll() {
        loadAgents();
        if (hasAccess()) {
            loadCalendarDays();
            loadGrowthReportInfo();
            loadComicJournal();
        }
    }

    /**
     * Falls back to a bare agent with code parenting_chat when no list has supplied one, so the
     * chat screen can still open.
     */
    private void onParentingChatClick(View v) {
        if (parentingAgent == null) {
            parentingAgent = new AgentInfo("parenting_chat");
        }

        Intent intent = new Intent(v.getContext(), J20AIAgentActivity.class);
        intent.putExtra("parcelable", parentingAgent);
        startActivity(intent);
    }

    /**
     * Status 0 or 2 asks the server to generate the report for its week, 4 shows the no-usage
     * message, and 1 opens the detail page by id. Status 3 and unknown values do nothing, and the
     * entrance is disabled for 3 anyway.
     */
    private void onGrowthReportClick(View v) {
        if (growthReport == null) {
            return;
        }

        if (growthReport.getStatus() == 0 || growthReport.getStatus() == 2) {
            loadGrowthReport(growthReport.getWeekStart());
        } else if (growthReport.getStatus() == 4) {
            DialogUtil.showMessage(getContext(), getString(R.string.no_usage_data));
        } else if (growthReport.getStatus() == 1) {
            Intent intent = new Intent(getActivity(), GrowthReportActivity.class);
            intent.putExtra("url", "https://growth-report.example/vnxt/h5_j20_growth_report/#/report/detail/" + growthReport.getId());
            startActivity(intent);
        }
    }

    /**
     * Builds one share parameter set, with the link from the share_link config and a thumbnail
     * made by turning the app icon into bytes. It offers this set under options 1 and 16 in a
     * bottom sheet hosted by the child fragment manager, and returns early when detached because
     * the options need an activity.
     */
    private void shareComicJournal(String title, String desc, View v) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        String url = AppManager.getInstance().getDeviceController().getConfigValue("share_link");

        BottomShareDialog.ShareDialogBuilder builder = new BottomShareDialog.ShareDialogBuilder();
        BottomShareDialog.ShareParams shareParams = new BottomShareDialog.ShareParams(0, title)
                .setLink(url)
                .setDescription(desc)
                .setThumbnail(BitmapUtils.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.common_alphaegg_appicon_90), true));
        builder.addOption(1, activity, shareParams);
        builder.addOption(16, activity, shareParams);
        BottomShareDialog dialog = builder.build();
        dialog.showIfNotAdded(getChildFragmentManager());
    }

    private void onAboutClick(View v) {
        showAboutComicJournalDialog();
    }

    private void onComicEntryClick(View v) {
        openComicJournalEntry();
    }

    /**
     * Chooses one of four outcomes. Without access it hides the whole card and clears the comic
     * state. For a comic with the same id as the one shown, it only refreshes the status. Null
     * shows the guidance panel, and any other comic fills the detail panel. Every branch except
     * no-access applies the status.
     */
    private void renderComicJournal(ComicInfo comicInfo, String status) {
        if (!hasAccess()) {
            binding.clComic.setVisibility(View.GONE);
            binding.clComicGuidance.setVisibility(View.GONE);
            binding.clComicDetail.setVisibility(View.GONE);
            journalStatus = null;
            this.comicJournal = null;
            return;
        }

        // 跟当前日志一样，优化更新UI
        if (comicInfo != null && this.comicJournal != null && comicInfo.getId() == this.comicJournal.getId()) {
            updateComicJournalStatus(status);
            return;
        }

        if (comicInfo == null) {
            binding.clComic.setVisibility(View.VISIBLE);
            binding.clComicGuidance.setVisibility(View.VISIBLE);
            binding.clComicDetail.setVisibility(View.GONE);
            this.comicJournal = null;
            updateComicJournalStatus(status);
            return;
        }

        binding.clComic.setVisibility(View.VISIBLE);
        binding.clComicGuidance.setVisibility(View.GONE);
        binding.clComicDetail.setVisibility(View.VISIBLE);
        // comicJournal is stored before updateComicJournalStatus runs, so its success branch
        // builds the hint key from the new comic's id.
        this.comicJournal = comicInfo;
        updateComicJournalStatus(status);

        binding.tvComicTitle.setText(comicJournal.getDisplayTitle());
        // The finish time must match yyyy-MM-dd'T'HH:mm:ss and is shown as year, month and day
        // with Chinese unit characters.
        binding.tvComicJournalDate.setText(DateUtils.format(DateUtils.parseDate(comicJournal.getFinishTime(), "yyyy-MM-dd'T'HH:mm:ss"), "yyyy年MM月dd日"));
        // Uses automatic disk caching and TopCropRoundTransformation for the cover image.
        Glide.with(getContext())
                .load(comicJournal.getComicUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new TopCropRoundTransformation()))
                .into(binding.ivComic);
    }

    /**
     * Returns early only when the new status is non-empty and equal to the stored one, so null or
     * empty always redraws. Otherwise the button is first reset to the default orange fill with
     * arrow and spinner hidden. One branch then restyles it: the three generating statuses show
     * the spinner, deleted greys the fill, success shows the check label, failed offers
     * regeneration, and anything else, null included, shows generate with the arrow.
     */
    private void updateComicJournalStatus(String status) {
        if (!TextUtils.isEmpty(status)
                && CommonUtils.isEqualSafe(status, this.journalStatus)) {
            return;
        }
        this.journalStatus = status;

        binding.ivComicGenerating.setVisibility(View.GONE);
        binding.ivComicArrow.setVisibility(View.GONE);
        binding.ivComicArrow.setVisibility(View.GONE);
        ViewStyles.viewGroupBuilder(binding.flGenerateComics).setRoundedColor(Color.parseColor("#FFB72D"), R.dimen.size_18).apply();

        if (CommonUtils.isEqualSafe(this.journalStatus, "storyboard_planning")
                || CommonUtils.isEqualSafe(this.journalStatus, "image_generating")
                || CommonUtils.isEqualSafe(this.journalStatus, "image_transfer")) {
            binding.tvGenerateComics.setText(R.string.generating);
            binding.ivComicGenerating.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isEqualSafe(this.journalStatus, "deleted")) {
            ViewStyles.viewGroupBuilder(binding.flGenerateComics).setRoundedFillColor("color_20", R.dimen.size_18);
            binding.tvGenerateComics.setText(R.string.no_comics_this_week);
        } else if (CommonUtils.isEqualSafe(this.journalStatus, "success")) {
            binding.tvGenerateComics.setText(R.string.check_comics);

            // The one-time hint needs the tab marked visible and a known comic. The key joins the
            // current device id and comic id and is written before the dialog shows, so each comic
            // prompts once per device even if the dialog is dismissed without confirming.
            if (this.getUserVisibleHint() && comicJournal != null) {
                String key = "APP_SP_KEY_LAST_CHECKED_COMIC_JOURNAL" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + "_" + comicJournal.getId();
                boolean result = PreferenceUtils.getBoolean(key, false);
                if (!result) {
                    PreferenceUtils.putBoolean(key, true);
                    // The dialog's message does not depend on the comic, so the one instance is
                    // reshown for later comics.
                    if (this.hintDialog == null) {
                        this.hintDialog = new ConfirmDialog.ConfirmDialogBuilder(this.getContext())
                                .setTitleRes(R.string.hint)
                                .setMessage(this.getString(R.string.plz_check_comic_journal_hint))
                                .setPositiveButton(R.string.got_it, (dialog, which) -> {
                                    onReminderConfirmed(dialog, which);
                                })
                                .setCancelable(true)
                                .show();
                    } else if (!this.hintDialog.isShowing()) {
                        this.hintDialog.show();
                    }
                }
            }
        } else if (CommonUtils.isEqualSafe(this.journalStatus, "failed")) {
            binding.tvGenerateComics.setText(R.string.regenerate_comics);
        } else {
            binding.tvGenerateComics.setText(R.string.generate_comics);
            binding.ivComicArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirming the hint goes straight to the weekly journal for the stored comic.
     */
    private void onReminderConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        openComicWeeklyJournal();
    }

    private void onJournalClick(View v) {
        openComicWeeklyJournal();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (binding == null) {
            return;
        }

        ViewStyles.viewGroupBuilder(binding.contentBackgroundLayout)
                .setFillColor("color_4");

        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout).applyColorScheme();

        ViewStyles.textBuilder(binding.tvCalendarMonth)
                .setTextColorByName("text_color_3");

        ViewStyles.viewBuilder(binding.viewCalendarBg)
                .setRoundedColor(Color.WHITE, R.dimen.size_25);

        ViewStyles.viewBuilder(binding.viewCalendarTopBg)
                .setOrientedGradientBorderBackground(Color.parseColor("#B9E9FF"), Color.parseColor("#E3F7FF"), GradientDrawable.Orientation.TOP_BOTTOM,
                        R.dimen.size_25, true, true, false, false, R.dimen.size_3, Color.WHITE);

        ViewStyles.textBuilder(binding.tvMoodHappy).setTextColorByName("text_color_10").setLeftDrawable("ic_j20_mood_happy_small", R.dimen.size_22, R.dimen.size_22, R.dimen.size_3);
        ViewStyles.textBuilder(binding.tvMoodSad).setTextColorByName("text_color_10").setLeftDrawable("ic_j20_mood_sad_small", R.dimen.size_22, R.dimen.size_22, R.dimen.size_3);
        ViewStyles.textBuilder(binding.tvMoodCalm).setTextColorByName("text_color_10").setLeftDrawable("ic_j20_mood_calm_small", R.dimen.size_22, R.dimen.size_22, R.dimen.size_3);

        ViewStyles.viewBuilder(binding.viewBlueBg)
                .setRoundedColor(Color.parseColor("#69C8FF"), R.dimen.size_25);

        ViewStyles.viewBuilder(binding.viewWhiteBg)
                .setRoundedColor(Color.WHITE, R.dimen.size_25);
        ViewStyles.viewBuilder(binding.viewStrokeBg)
                .setBorderBackground(Color.WHITE, R.dimen.size_25, true, true, false, false, R.dimen.size_2, Color.parseColor("#DDEDF6"));

        ViewStyles.textBuilder(binding.tvSuggestionTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSuggestionContent).setTextColorByName("text_color_3");

        ViewStyles.viewBuilder(binding.viewSuggestionDot1)
                .setRoundedColor(Color.parseColor("#FFB72D"), R.dimen.size_2_dot_5);

        ViewStyles.textBuilder(binding.tvSuggestionTips1).setTextColorByName("text_color_10");

        ViewStyles.viewBuilder(binding.viewSuggestionDot2)
                .setRoundedColor(Color.parseColor("#FFB72D"), R.dimen.size_2_dot_5);

        ViewStyles.textBuilder(binding.tvSuggestionTips2).setTextColorByName("text_color_10");

        // Bold colored spans cover characters 8 to 14 and 16 to 19 of the localized string, so
        // that string must be at least 20 characters long or setSpan throws; rewording it means
        // moving these offsets.
        SpannableString spannableString = new SpannableString(getString(R.string.parent_suggestion_tips_2));
        spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 8, 8 + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 8, 8 + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 16, 16 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 16, 16 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvSuggestionTips2.setText(spannableString);

        // 成长报告入口
        ViewStyles.viewGroupBuilder(binding.clGrowthReport)
                .setBackgroundByName("ic_j20_report_entrance").apply();

        ViewStyles.imageBuilder(binding.ivGrowthReport).loadImage("ic_j20_report_entrance_title");

        ViewStyles.textBuilder(binding.tvReportDate).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.tvGrowthReportGenerating)
                .setRoundedColor(Color.parseColor("#80000000"), R.dimen.size_12);

        Glide.with(binding.ivGrowthReportGenerating)
                .asGif()
                .load(R.drawable.skin1_ic_j20_report_entrance_loading)
                .into(binding.ivGrowthReportGenerating);

        ViewStyles.textBuilder(binding.tvAgentIntro)
                .setTextColorByName("text_color_3");

        ViewStyles.viewGroupBuilder(binding.clHelp)
                .setRoundedColor(Color.WHITE, R.dimen.size_16);
        ViewStyles.imageBuilder(binding.ivAgentIntroIcon).loadImage("ic_j20_homepage_title_introduction");
        ViewStyles.textBuilder(binding.tvHelp).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvQuickStartSubtitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvHelpDesc).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivHelpShare).loadImage("ic_j20_comic_upload");

        ViewStyles.imageBuilder(binding.ivComicDot).loadImage("ic_j20_homepage_title_dot");

        ViewStyles.imageBuilder(binding.ivComicHelp).loadImage("ic_popupwindow_warn_grey");
        ViewStyles.imageBuilder(binding.ivComicGuidance).loadImage("ic_j20_comic_img");

        ViewStyles.imageBuilder(binding.ivComicCoverLeft).loadImage("ic_j20_comic_cover_left");
        ViewStyles.imageBuilder(binding.ivComicCoverRight).loadImage("ic_j20_comic_cover_right");
        ViewStyles.imageBuilder(binding.ivComicArrow).loadImage("ic_j20_comic_arrow");
        Glide.with(binding.ivComicGenerating)
                .asGif()
                .load(R.drawable.skin1_ic_j20_report_entrance_loading)
                .into(binding.ivComicGenerating);

        ViewStyles.textBuilder(binding.tvComicJournalTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvComicGuidance).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(binding.tvGenerateComics).setTextColor(Color.WHITE).apply();
        ViewStyles.textBuilder(binding.tvComicDetail).setTextColor(Color.WHITE)
                .setRoundedColor(getResources().getColor(R.color.black_alpha_50p), R.dimen.size_20)
                .setLeftDrawable("ic_j20_comic_detail", R.dimen.size_12, R.dimen.size_12, R.dimen.size_4).apply();
        ViewStyles.textBuilder(binding.tvComicTitle).setTextColor(Color.WHITE);
        ViewStyles.textBuilder(binding.tvComicJournalDate).setTextColor(Color.WHITE);

        ViewStyles.viewGroupBuilder(binding.clComic)
                .setRoundedColor(Color.WHITE, R.dimen.size_16);

        ViewStyles.viewBuilder(binding.viewComicBlackGradientBg)
                .setOrientedGradientBorderBackground(Color.parseColor("#00000000"), Color.parseColor("#CB000000"), GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_10, false, false, true, true, R.dimen.size_0, 0);

        // Resets the generate button to its default fill; updateComicJournalStatus applies the
        // same fill before its status-specific styling.
        ViewStyles.viewGroupBuilder(binding.flGenerateComics).setRoundedColor(Color.parseColor("#FFB72D"), R.dimen.size_18).apply();

        // Recolors the existing dots with the current skin's colors for the selected page.
        updatePageIndicatorSelection(binding.vpAgent.getCurrentItem());

        ViewStyles.textBuilder(binding.tvHint).setRoundedColor(Color.BLACK, R.dimen.size_10);
    }

    @Override
    protected void onDeviceIdChanged(@NonNull String deviceId) {
        updateRoleViews();
        loadAgents();
        loadJournalStatus(true);
        if (hasAccess()) {
            loadCalendarDays();
            loadGrowthReportInfo();
            loadComicJournal();
        }
    }

    @Override
    public void onResume() {
        // Runs only while the tab is marked visible, refreshing the binding check and the comic,
        // whose status may have changed while another screen was open.
        super.onResume();
        if (this.getUserVisibleHint()) {
            loadJournalStatus(true);
            if (hasAccess()) {
                loadComicJournal();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView check skips hint changes that arrive before onCreateView or after
        // onDestroyView, when binding is not usable.
        if (isVisibleToUser && getView() != null) {
            loadJournalStatus(true);
            if (hasAccess()) {
                loadCalendarDays();
                loadGrowthReportInfo();
                loadComicJournal();
            }
        }
    }

    /**
     * Asks whether the mini program is bound for this user. With showBar true, a callback drives
     * the refresh spinner. On a clean finish whose boolean extra is not true it offers the binding
     * dialog, and a non-zero retryCount shows the hint dialog instead. With showBar false nothing
     * listens to the result.
     */
    private void loadJournalStatus(boolean showBar) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        if (showBar) {
            apiRequest.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                        binding.swipeRefreshLayout.setRefreshing(true);
                    } else if (apiRequest.isFinished()) {
                        binding.swipeRefreshLayout.setRefreshing(false);

                        if (apiRequest.retryCount == 0) {
                            if (!Boolean.TRUE.equals(apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN"))) {
                                showAssociateWechatDialog();
                            }
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            });
        }
        AppManager.getInstance().getUserController().requestCheckMiniProgramBinding(apiRequest, 17);
    }

    /**
     * True when the host is not MainActivity, or when MainActivity has no current home tab or its
     * current tab is this fragment type or MineFragment; showAssociateWechatDialog uses it to
     * avoid prompting over other tabs.
     */
    private boolean isTopFragment() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            HomeFragment f = ((MainActivity) activity).getCurrentHomeFragment();
            return f == null || f instanceof J20MainFragment || f instanceof MineFragment;
        }
        return true;
    }

    private void onWechatAssociateConfirmed() {
        openWechatMiniProgram();
    }

    /**
     * Registers the app id with the WeChat SDK and shows a message if WeChat is not installed.
     * Otherwise it launches the mini program at its home page with the current device id as a
     * query parameter.
     */
    private void openWechatMiniProgram() {
        final Context context = getContext();
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        boolean isWXAppInstalled = api.isWXAppInstalled();
        if (!isWXAppInstalled) {
            String content = context.getString(R.string.the_phone_is_not_installed_wechat);
            DialogUtil.showMessage(context, content);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
        req.path = "pages/home/home?device_id=" + AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        req.miniprogramType = 0;
        api.sendReq(req);
    }

    /**
     * Returns the Monday and Sunday of the displayed week as yyyy-MM-dd. A Monday still counts as
     * part of the previous week: on a Monday the range runs from last Monday to yesterday, and on
     * a Wednesday from the Monday two days back to the coming Sunday.
     */
    private String[] getWeekRange() {
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // 如果今天是周一，往前推一周
        if (dayOfWeek == Calendar.MONDAY) {
            c.add(Calendar.DAY_OF_MONTH, -7);
        }
        // 设置为本周的周一
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // The first day must be set before moving to MONDAY; with a Sunday-first week, a Sunday
        // would otherwise jump to the following Monday instead of back six days.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateMonday = sdf.format(c.getTime());

        // Six days after that Monday is the Sunday that closes the range.
        c.add(Calendar.DAY_OF_MONTH, 6);
        String dateSunday = sdf.format(c.getTime());

        return new String[]{dateMonday, dateSunday};
    }

    /**
     * Uses the same Monday shift as getWeekRange and takes that Monday's year and month. A week
     * that starts in one month and ends in the next is titled by the earlier month.
     */
    private String formatCurrentMonthTitle() {
        Calendar c = Calendar.getInstance();
        // 如果今天是周一，往前推一周
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            c.add(Calendar.DAY_OF_MONTH, -7);
        }
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        return getString(R.string.x_year_x_month, year, month);
    }

    /**
     * Subtracts whole days from now in the default time zone, so 1 gives yesterday and 0 gives
     * today.
     */
    private String formatDateDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        Date dateDaysAgo = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(dateDaysAgo);
    }

    private String formatToday() {
        Date currentDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(currentDate);
    }

    /**
     * Parses the second dash-separated part, so a month part of 03 becomes 3 followed by 月; input
     * without a dash throws.
     */
    private String formatMonth(String dateStr) {
        String[] parts = dateStr.split("-");
        return Integer.parseInt(parts[1]) + "月";
    }

    /**
     * Formats a week with the full year-month-day for the start and a short month-day for the end,
     * joined by a dash. Either value empty gives an empty string, and a parse failure falls back
     * to the raw strings joined by a spaced dash.
     */
    private String formatDateRange(String dateStart, String dateEnd) {
        if (TextUtils.isEmpty(dateStart) || TextUtils.isEmpty(dateEnd)) {
            return "";
        }
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat outputFormat1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            SimpleDateFormat outputFormat2 = new SimpleDateFormat("M月d日", Locale.getDefault());

            Date start = inputFormat.parse(dateStart);
            Date end = inputFormat.parse(dateEnd);

            return outputFormat1.format(start) + "-" + outputFormat2.format(end);
        } catch (Exception e) {
            e.printStackTrace();
            return dateStart + " - " + dateEnd;
        }
    }

    /**
     * Shows a persistent generating hint, marks the tapped day as status 2 while the request is
     * Getting, and hides the hint on finish. A clean finish reads the refreshed entry: status 1
     * opens the mood report dialog, 4 and 3 show messages, and the calendar is reloaded. A
     * non-zero retryCount marks the day as status 3 locally and shows the hint dialog.
     */
    private void generateDailyReport(MoodEntry dayInfo) {
        showGeneratingHint(getString(R.string.generating), 0);
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    dayInfo.setStatus(2);
                    moodAdapter.notifyDataSetChanged();
                } else if (apiRequest.isFinished()) {
                    hideGeneratingHint();

                    if (apiRequest.retryCount == 0) {
                        MoodEntry refreshedEntry = (MoodEntry) apiRequest.extras.get("RESP_MAP_KEY_DAILY_CALENDAR_INFO");
                        // Without an activity no dialog can open, so the calendar reload is
                        // skipped as well.
                        if (refreshedEntry != null && getActivity() != null) {
                            if (refreshedEntry.getStatus() == 1) {
                                MoodReportDialog dialog = new MoodReportDialog(getActivity(), refreshedEntry);
                                dialog.show();
                            } else if (refreshedEntry.getStatus() == 4) {
                                DialogUtil.showMessage(getContext(), getString(R.string.no_usage_data));
                            } else if (refreshedEntry.getStatus() == 3) {
                                DialogUtil.showMessage(getContext(), getString(R.string.too_many_people_in_use_at_the_same_time_and_try_again_later));
                            }
                            loadCalendarDays();
                        }
                    } else {
                        dayInfo.setStatus(3);
                        moodAdapter.notifyDataSetChanged();
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getJ20Controller().requestGenerateDailyReport(apiRequest, dayInfo.getDate());
    }

    private void hideGeneratingHint() {
        binding.tvHint.setVisibility(View.GONE);
    }

    /**
     * Any positive duration schedules clearGeneratingHint 1500 ms later; zero leaves the hint
     * visible until hideGeneratingHint.
     */
    private void showGeneratingHint(String hint, long durationMS) {
        binding.tvHint.setText(hint);
        binding.tvHint.setVisibility(View.VISIBLE);

        if (durationMS > 0) {
            binding.tvHint.postDelayed(this::clearGeneratingHint, 1500);
        }
    }

    private void clearGeneratingHint() {
        binding.tvHint.setVisibility(View.GONE);
    }

    /**
     * Marks the current report as status 3 first, so the entrance is disabled and shows its
     * spinner while the request runs. A clean finish replaces growthReport with the response,
     * which may be null and then hides the entrance. Status 1 with a positive id opens the detail
     * page, and 4 and 2 show messages. A non-zero retryCount shows the hint dialog and sets status
     * 2, which re-enables the entrance for another try.
     */
    private void loadGrowthReport(String weekStart) {
        // 先标记为生成中
        if (growthReport != null) {
            growthReport.setStatus(3);
            updateGrowthReportEntrance();
        }

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // The Getting state is ignored here because the entrance itself already shows
                // progress.
                if (apiRequest.state != OurRequest.ResRequestState.Getting && apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        growthReport = (WeeklyReport) apiRequest.extras.get("RESP_MAP_KEY_GROWTH_REPORT_INFO");
                        if (growthReport != null) {
                            if (growthReport.getStatus() == 1 && growthReport.getId() > 0) {
                                Intent intent = new Intent(getActivity(), GrowthReportActivity.class);
                                intent.putExtra("url", "https://growth-report.example/vnxt/h5_j20_growth_report/#/report/detail/" + growthReport.getId());
                                startActivity(intent);
                            } else if (growthReport.getStatus() == 4) {
                                DialogUtil.showMessage(getContext(), getString(R.string.no_usage_data));
                            } else if (growthReport.getStatus() == 2) {
                                DialogUtil.showMessage(getContext(), getString(R.string.too_many_people_in_use_at_the_same_time_and_try_again_later));
                            }
                        }
                        updateGrowthReportEntrance();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);

                        if (growthReport != null) {
                            growthReport.setStatus(2);
                            updateGrowthReportEntrance();
                        }
                    }
                }
            }
        });

        AppManager.getInstance().getJ20Controller().requestGenerateGrowthReport(apiRequest, weekStart);
    }

    /**
     * A clean finish with a non-empty list replaces the pager contents. The parenting_chat agent
     * moves into parentingAgent and the rest go to the pager, after which the offscreen limit and
     * dots are rebuilt. A null or empty list leaves the previous agents on screen.
     */
    private void loadAgents() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);

                    if (apiRequest.retryCount == 0) {
                        ArrayList<AgentInfo> copyList = (ArrayList<AgentInfo>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        if (copyList != null && !copyList.isEmpty()) {
                            agents.clear();
                            for (AgentInfo agentInfo : copyList) {
                                if (TextUtils.equals(agentInfo.getAgentCode(), "parenting_chat")) {
                                    parentingAgent = agentInfo;
                                } else {
                                    agents.add(agentInfo);
                                }
                            }

                            // If parenting_chat was the only agent, the pager ends up empty and
                            // the previous limit stays.
                            if (!agents.isEmpty()) {
                                binding.vpAgent.setOffscreenPageLimit(agents.size());
                            }
                            agentAdapter.notifyDataSetChanged();
                            refreshPageIndicator();
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getJ20Controller().requestAgentList(apiRequest);
    }

    /**
     * Reads three extras from the week-status response: the comic object, the locked flag and the
     * status string. journalLocked is updated before renderComicJournal runs, so later button taps
     * see the new value.
     */
    private void loadComicJournal() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);

                    if (apiRequest.retryCount == 0) {
                        ComicInfo comicInfo = (ComicInfo) apiRequest.extras.get("RESP_MAP_KEY_OBJECT");
                        journalLocked = Boolean.TRUE.equals(apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN"));
                        String status = (String) apiRequest.extras.get("RESP_MAP_KEY_STRING");
                        renderComicJournal(comicInfo, status);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getJ20Controller().requestWeekStatus(apiRequest);
    }

    /**
     * Requests the days in the range from getWeekRange. A failed request shows nothing, and a null
     * list keeps the old days; the month title changes only when new days arrive.
     */
    private void loadCalendarDays() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);

                    if (apiRequest.retryCount == 0) {
                        ArrayList<MoodEntry> copyList = (ArrayList<MoodEntry>) apiRequest.extras.get("RESP_MAP_KEY_DAILY_CALENDAR_LIST");
                        if (copyList != null) {
                            calendarDays.clear();
                            calendarDays.addAll(copyList);
                            moodAdapter.notifyDataSetChanged();
                            binding.tvCalendarMonth.setText(formatCurrentMonthTitle());
                        }
                    }
                }
            }
        });
        String[] range = getWeekRange();
        AppManager.getInstance().getJ20Controller().requestDailyCalendar(apiRequest, range[0], range[1]);
    }

    /**
     * Fetches the latest weekly report and redraws the entrance from it even when it is null,
     * which hides the entrance.
     */
    private void loadGrowthReportInfo() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (apiRequest.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);

                    if (apiRequest.retryCount == 0) {
                        growthReport = (WeeklyReport) apiRequest.extras.get("RESP_MAP_KEY_GROWTH_REPORT_INFO");
                        updateGrowthReportEntrance();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getJ20Controller().requestGrowthLast(apiRequest);
    }

    /**
     * Rebuilds one oval dot per pager agent, size_5 across and size_5 apart, with the current page
     * in color_2 and the others in color_20. With zero or one agent the row is left empty and
     * hidden.
     */
    private void refreshPageIndicator() {
        if (binding == null) {
            return;
        }
        binding.llAgentIndicator.removeAllViews();

        int count = agents.size();
        if (count <= 1) {
            binding.llAgentIndicator.setVisibility(View.GONE);
            return;
        }

        binding.llAgentIndicator.setVisibility(View.VISIBLE);

        int size = (int) getResources().getDimension(R.dimen.size_5);
        int spacing = (int) getResources().getDimension(R.dimen.size_5);

        int selectedColor = AppManager.getInstance().getDataManager().getColor("color_2");
        int unselectedColor = AppManager.getInstance().getDataManager().getColor("color_20");

        int currentPosition = binding.vpAgent.getCurrentItem();

        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = spacing;
            }
            dot.setLayoutParams(params);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == currentPosition ? selectedColor : unselectedColor);
            dot.setBackground(shape);

            binding.llAgentIndicator.addView(dot);
        }
    }

    /**
     * Hidden without access or without a report. Status 0, 2 and 1 leave the entrance enabled and
     * opaque, 3 disables it and shows the generating text and spinner, and 4 disables it and fades
     * it to half opacity. Other values keep whatever state the views already had.
     */
    private void updateGrowthReportEntrance() {
        if (growthReport == null || !hasAccess()) {
            binding.clGrowthReport.setVisibility(View.GONE);
            return;
        }
        binding.clGrowthReport.setVisibility(View.VISIBLE);

        binding.tvReportDate.setText(formatDateRange(growthReport.getWeekStart(), growthReport.getWeekEnd()));

        if (growthReport.getStatus() == 0 || growthReport.getStatus() == 2) {
            binding.clGrowthReport.setEnabled(true);
            binding.clGrowthReport.setAlpha(1);
            binding.tvGrowthReportGenerating.setVisibility(View.GONE);
            binding.ivGrowthReportGenerating.setVisibility(View.GONE);
        } else if (growthReport.getStatus() == 3) {
            binding.clGrowthReport.setEnabled(false);
            binding.clGrowthReport.setAlpha(1);
            binding.tvGrowthReportGenerating.setVisibility(View.VISIBLE);
            binding.ivGrowthReportGenerating.setVisibility(View.VISIBLE);
        } else if (growthReport.getStatus() == 4) {
            binding.clGrowthReport.setEnabled(false);
            binding.clGrowthReport.setAlpha(0.5f);
            binding.tvGrowthReportGenerating.setVisibility(View.GONE);
            binding.ivGrowthReportGenerating.setVisibility(View.GONE);
        } else if (growthReport.getStatus() == 1) {
            binding.clGrowthReport.setEnabled(true);
            binding.clGrowthReport.setAlpha(1);
            binding.tvGrowthReportGenerating.setVisibility(View.GONE);
            binding.ivGrowthReportGenerating.setVisibility(View.GONE);
        }
    }

    /**
     * Recolors existing dots without rebuilding them, which depends on each dot's background being
     * the GradientDrawable set by refreshPageIndicator; a position past the dot count leaves every
     * dot unselected.
     */
    private void updatePageIndicatorSelection(int position) {
        if (binding == null) {
            return;
        }
        int count = binding.llAgentIndicator.getChildCount();
        int selectedColor = AppManager.getInstance().getDataManager().getColor("color_2");
        int unselectedColor = AppManager.getInstance().getDataManager().getColor("color_20");

        for (int i = 0; i < count; i++) {
            View dot = binding.llAgentIndicator.getChildAt(i);
            GradientDrawable shape = (GradientDrawable) dot.getBackground();
            shape.setColor(i == position ? selectedColor : unselectedColor);
        }
    }

    /**
     * Shows four bullet lines about the comic journal; the dialog cannot be cancelled, so only its
     * button closes it.
     */
    private void showAboutComicJournalDialog() {
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(this.getString(R.string.generate_comics_description_1));
        dataList.add(this.getString(R.string.generate_comics_description_2));
        dataList.add(this.getString(R.string.generate_comics_description_3));
        dataList.add(this.getString(R.string.generate_comics_description_4));
        new PermissionDialogNew.Builder(getContext())
                .setAdapter(new PermissionDialogNew.BulletPointStringAdapter(dataList))
                .setTitle(getString(R.string.about_comic_weekly_journal))
                .setTitleGravity(Gravity.CENTER)
                .setPositiveButton(R.string.i_got_it, (dialog, which) -> {
                    dismissDialog(dialog, which);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Passes the stored comic, which may be null, and a false flag to the weekly journal screen.
     */
    private void openComicWeeklyJournal() {
        Intent intent = new Intent(getActivity(), ComicWeeklyJournalActivity.class);
        intent.putExtra("parcelable", comicJournal);
        intent.putExtra("boolean", false);
        startActivity(intent);
    }

    /**
     * When not locked, the three generating statuses and deleted each show a three-second notice,
     * and success opens the weekly journal. A locked journal, failed, null or any other status
     * opens the picture list with type 0.
     */
    private void openComicJournalEntry() {
        // 如果已经生成中或生成了日志
        if (!journalLocked) {
            if (CommonUtils.isEqualSafe(this.journalStatus, "storyboard_planning")
                    || CommonUtils.isEqualSafe(this.journalStatus, "image_generating")
                    || CommonUtils.isEqualSafe(this.journalStatus, "image_transfer")) {
                DialogUtil.showTimedDialog(this.getContext(), this.getContext().getString(R.string.comic_weekly_journal_generating_hint), 3000L);
                return;
            } else if (CommonUtils.isEqualSafe(this.journalStatus, "deleted")) {
                DialogUtil.showTimedDialog(this.getContext(), this.getContext().getString(R.string.comic_weekly_journal_has_already_generated_hint), 3000L);
                return;
            } else if (CommonUtils.isEqualSafe(this.journalStatus, "success")) {
                openComicWeeklyJournal();
                return;
            }
        }
        // 否则，打开图片列表
        Intent intent = new Intent(getActivity(), J20AiPictureListActivity.class);
        intent.putExtra("INTENT_KEY_TYPE", 0);
        startActivity(intent);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showAssociateWechatDialog() {
        // Skipped when another tab is in front. The dialog's negative callback is the one that
        // opens the mini program.
        if (!isTopFragment()) {
            return;
        }
        J20AssociateWechatMiniProgramDialog dialog = new J20AssociateWechatMiniProgramDialog.Builder()
                .setNegativeCallback(() -> {
                    onWechatAssociateConfirmed();
                })
                .build();
        dialog.show(getChildFragmentManager());
    }

    /**
     * Handles only the role-change action: it refreshes role-dependent visibility, then reloads
     * the gated sections if access remains.
     */
    private final BroadcastReceiver roleChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CommonUtils.isEqualSafe(intent.getAction(), "BROADCAST_ACTION_USER_ROLE_CHANGED")) {
                updateRoleViews();
                if (hasAccess()) {
                    loadCalendarDays();
                    loadGrowthReportInfo();
                    loadComicJournal();
                }
            }
        }
    };

    /**
     * Applies the current access to the top content and chat button and redraws the report
     * entrance. It then resets the comic card through renderComicJournal(null, null), which hides
     * the card without access and otherwise shows the guidance panel with the default button until
     * loadComicJournal answers.
     */
    private void updateRoleViews() {
        boolean hasAccess = hasAccess();
        binding.topContentLayout.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
        binding.ivStartChat.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
        updateGrowthReportEntrance();
        renderComicJournal(null, null);
    }
}
