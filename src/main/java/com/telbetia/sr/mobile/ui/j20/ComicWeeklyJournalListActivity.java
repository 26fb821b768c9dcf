/*
 * Shows a paged list of weekly comic journals, fetched ten at a time through the J20 controller
 * and drawn by an inner adapter that shares the activity's journal list. Each finished page is
 * appended to that list, and updateEmptyState then chooses between the list and an empty screen.
 * On the empty screen a second request fetches the generation status that the generate button
 * checks. Tapping a row opens the detail screen for a result, and an id returned from it removes
 * the matching row; skin styles are reapplied for the activity and for every bound row.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.models.ComicInfo;
import com.telbetia.sr.mobile.databinding.ActivityComicWeeklyJournalListBinding;
import com.telbetia.sr.mobile.databinding.ItemJ20ComicJournalBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.j20.comic_view.TopCropRoundTransformation;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ComicWeeklyJournalListActivity extends BaseActivity {

    /**
     * Page size sent with every history request; a page that comes back with exactly this many
     * items is taken to mean more may follow.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Request code for the detail screen; onActivityResult only acts on results that come back
     * with this code.
     */
    private static final int REQUEST_CODE_JOURNAL = 0;

    private ActivityComicWeeklyJournalListBinding binding;

    /**
     * Single list owned by the activity and handed by reference to the adapter, so appends and
     * removals made here are what the adapter shows once a notify call follows.
     */
    private ArrayList<ComicInfo> journalList = new ArrayList<>();

    private ComicJournalAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * Generation status from the last successful status request; null until then, and
     * onGenerateClicked treats null like any status it does not list.
     */
    private String status;

    /**
     * Cursor passed to the history request: -1 for the first page, then set from the first item of
     * each non-empty page.
     */
    private long lastJournalId = -1;

    /**
     * Read from the launching intent, -1 when the extra is absent, and only forwarded to the
     * detail screen.
     */
    private long comicJournalId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityComicWeeklyJournalListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
        // The first load passes true so the loading indicator is shown; pages requested by
        // scrolling pass false.
        loadJournals(true);
    }

    private void initViews() {
        comicJournalId = getIntent().getLongExtra("INTENT_KEY_COMIC_JOURNAL_ID", -1);

        setToolbarTitleRes(R.string.comic_weekly_journal);
        setRightIconAction(v -> onHelpClicked(v), "ic_title_alert");
        hideToolbarActions();
        // Pull-to-refresh is switched off; the layout stays only as the container whose visibility
        // flips with the empty state.
        binding.swipeRefreshLayout.setEnabled(false);

        // 初始化 RecyclerView
        layoutManager = new LinearLayoutManager(this);
        binding.rvList.setLayoutManager(layoutManager);
        // Color 0 is fully transparent, so this decoration only adds spacing, including before the
        // first and after the last item.
        RecyclerViewListDecoration itemDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .drawBeforeFirst().drawAfterLast()
                .setAllSizesRes(R.dimen.size_19)
                .setColor(0)
                .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
                .build();
        binding.rvList.addItemDecoration(itemDecoration);
        // With auto load-more on, the list calls onLoadMore near its end, and each call asks for
        // the page after lastJournalId.
        binding.rvList.setAutoLoadMoreEnable(true);
        adapter = new ComicJournalAdapter(journalList);
        binding.rvList.setAdapter(adapter);
        binding.rvList.setLoadMoreListener(() ->  onLoadMore());

        binding.tvGenerateComics.setOnClickListener(v -> onGenerateClicked(v));
    }

    private void onHelpClicked(View v) {
        showAboutDialog();
    }

    private void onLoadMore() {
        loadJournals(false);
    }

    private void onGenerateClicked(View v) {
        // Three statuses mean a comic is still being produced, so the user gets a three-second
        // hint; "deleted" gets a different three-second hint; any other value, null included,
        // opens J20AiPictureListActivity with type 0.
        if (CommonUtils.isEqualSafe(status, "storyboard_planning") || CommonUtils.isEqualSafe(status, "image_generating") || CommonUtils.isEqualSafe(status, "image_transfer")) {
            DialogUtil.showTimedDialog(v.getContext(), v.getContext().getString(R.string.comic_weekly_journal_generating_hint), 3000L);
        } else if (CommonUtils.isEqualSafe(status, "deleted")) {
            DialogUtil.showTimedDialog(v.getContext(), v.getContext().getString(R.string.comic_weekly_journal_has_already_generated_hint), 3000L);
        } else {
            Intent intent = new Intent(v.getContext(), J20AiPictureListActivity.class);
            intent.putExtra("INTENT_KEY_TYPE", 0);
            startActivity(intent);
        }
    }

    /**
     * An empty or null list swaps the list for the empty view, shows the right toolbar icon and
     * requests the status; otherwise it hides the empty view and toolbar actions and refreshes the
     * adapter in full.
     */
    private void updateEmptyState() {
        if (isActivityAlive()) {
            return;
        }
        if (this.journalList == null || this.journalList.isEmpty()) {
            binding.clEmpty.setVisibility(View.VISIBLE);
            binding.swipeRefreshLayout.setVisibility(View.GONE);
            if (rightSquareIcon != null) {
                rightSquareIcon.setVisibility(View.VISIBLE);
            }
            // The status is only fetched when the empty screen appears, since that screen's
            // generate button is its only reader.
            loadStatus();
        } else {
            binding.clEmpty.setVisibility(View.GONE);
            hideToolbarActions();
            binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
            // A full refresh is used because callers append whole pages without reporting which
            // positions changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data intent is ignored.
        if (requestCode == REQUEST_CODE_JOURNAL && data != null) {
            // The detail screen returns the id of a deleted journal under this key; -1 means
            // nothing was removed.
            long deletedId = data.getLongExtra("INTENT_KEY_NUMBER", -1);
            if (deletedId != -1) {
                // Only the first row with a matching id is removed, and the loop stops at once, so
                // the index given to notifyItemRemoved is still correct; removing index 2 of 5
                // leaves 4 rows and animates just that one.
                for (int i = 0; i < journalList.size(); i++) {
                    ComicInfo item = journalList.get(i);
                    if (item.getId() == deletedId) {
                        journalList.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
                // Removing the last row switches to the empty screen, which also starts the status
                // request.
                if (journalList.isEmpty()) {
                    updateEmptyState();
                }
            }
        }
    }

    /**
     * One request is built per page; each time the bound task's doWork runs, it shows the loading
     * indicator while the state is Getting (only if showLoading), returns until the request is
     * finished, and then reads the page or reports the error.
     */
    private void loadJournals(boolean showLoading) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {

            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    if (showLoading) {
                        showLoading();
                    }
                    return;
                }
                if (!request.isFinished()) {
                    return;
                }
                if (showLoading) {
                    hideLoading();
                }
                // A retryCount of 0 is treated as success; any other value is passed to
                // showHintDialog as the error to report.
                if (request.retryCount == 0) {
                    ArrayList<ComicInfo> list = (ArrayList<ComicInfo>) request.extras.get("RESP_MAP_KEY_LIST");
                    if (list != null && list.size() > 0) {
                        // A page of 10 items leaves load-more enabled; a page of 7, or an empty
                        // page, tells the list that nothing more follows.
                        binding.rvList.finishLoadMore(list.size() == PAGE_SIZE);
                        lastJournalId = list.get(0).getId();
                    } else {
                        binding.rvList.finishLoadMore(false);
                    }
                    if (list != null) {
                        journalList.addAll(list);
                    }
                    updateEmptyState();

                    // Posting waits until the new rows are laid out before checking whether
                    // another page should be requested without a scroll.
                    if (binding.rvList.isAutoLoadMoreEnable()) {
                        binding.rvList.post(() -> loadMoreIfAtEnd(showLoading));
                    }
                } else {
                    // On failure load-more stays enabled, so a later scroll retries with the same
                    // cursor.
                    binding.rvList.finishLoadMore(true);
                    DialogUtil.showHintDialog(ComicWeeklyJournalListActivity.this, request.retryCount);
                }
            }

            private void loadMoreIfAtEnd(boolean showLoading) {
                // Compares the last fully visible position with the item count and, when the
                // condition holds, requests another page with the same showLoading flag.
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount()) {
                    loadJournals(showLoading);
                }
            }
        });
        // lastJournalId is read when the call is sent, so it must already hold the cursor set by
        // the previous page's response.
        AppManager.getInstance().getJ20Controller().requestWeekHistory(request, lastJournalId, PAGE_SIZE);
    }

    /**
     * Uses the same request pattern as loadJournals but always shows the loading indicator; on
     * success status is replaced, and on failure it keeps its old value and the error is shown.
     */
    private void loadStatus() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (!request.isFinished()) {
                    return;
                }
                hideLoading();
                if (request.retryCount == 0) {
                    status = (String) request.extras.get("RESP_MAP_KEY_STRING");
                } else {
                    DialogUtil.showHintDialog(ComicWeeklyJournalListActivity.this, request.retryCount);
                }
            }
        });
        AppManager.getInstance().getJ20Controller().requestWeekStatus(request);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Empty-state text colors are looked up by name in the current skin; the top drawable
        // takes three dimension resources.
        ViewStyles.textBuilder(binding.tvEmpty).setTextColorByName("text_color_3")
                .setTopDrawable("list_default_album", R.dimen.size_243, R.dimen.size_180, R.dimen.size_12);
        ViewStyles.textBuilder(binding.tvEmptyDesc).setTextColorByName("text_color_5");
        // The generate button gets a gradient between two skin colors and a trailing arrow
        // drawable.
        ViewStyles.textBuilder(binding.tvGenerateComics).setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_20)
                .setRightDrawable("ic_j20_comic_arrow", R.dimen.size_15, R.dimen.size_15, R.dimen.size_4)
                .apply();
    }

    /**
     * Lists four bullet-point descriptions in a dialog that cannot be cancelled, so only the
     * positive button closes it.
     */
    private void showAboutDialog() {
        ArrayList<String> contentList = new ArrayList<>();
        contentList.add(getString(R.string.generate_comics_description_1));
        contentList.add(getString(R.string.generate_comics_description_2));
        contentList.add(getString(R.string.generate_comics_description_3));
        contentList.add(getString(R.string.generate_comics_description_4));

        PermissionDialogNew.BulletPointStringAdapter dataAdapter = new PermissionDialogNew.BulletPointStringAdapter(contentList);
        new PermissionDialogNew.Builder(this)
                .setAdapter(dataAdapter)
                .setTitle(getString(R.string.about_comic_weekly_journal))
                .setTitleGravity(Gravity.CENTER)
                .setPositiveButton(R.string.i_got_it, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    /**
     * Holds the activity's own list object, so any change to journalList must be followed by a
     * notify call before the list reflects it.
     */
    private class ComicJournalAdapter extends RecyclerView.Adapter<ComicJournalAdapter.ComicJournalViewHolder> {

        private ArrayList<ComicInfo> journals = new ArrayList<>();

        public ComicJournalAdapter(ArrayList<ComicInfo> journals) {
            this.journals = journals;
        }

        /**
         * Skin is reapplied first because holders are recycled across rows; the cover is then
         * loaded with automatic disk caching and TopCropRoundTransformation.
         */
        @Override
        public void onBindViewHolder(@NonNull ComicJournalAdapter.ComicJournalViewHolder holder, int position) {
            holder.updateSkin();
            ComicInfo journal = journals.get(position);
            Glide.with(holder.binding.coverImage.getContext())
                    .load(journal.getComicUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new TopCropRoundTransformation()))
                    .into(holder.binding.coverImage);
            holder.binding.titleText.setText(journal.getDisplayTitle());
            // finishTime is parsed with a pattern that has no zone and reformatted as a year,
            // month and day string using Chinese date characters.
            holder.binding.dateText.setText(DateUtils.format(DateUtils.parseDate(journal.getFinishTime(), "yyyy-MM-dd'T'HH:mm:ss"), "yyyy年MM月dd日"));
            // The listener captures this row's journal and is replaced each time the holder is
            // rebound.
            holder.itemView.setOnClickListener(v -> openJournalDetail(journal, v));

        }

        /**
         * Passes the journal as a parcelable, the activity's comicJournalId and a true flag; the
         * screen is started for a result so onActivityResult can read any deleted id.
         */
        private void openJournalDetail(ComicInfo journal, View view) {
            Intent intent = new Intent(view.getContext(), ComicWeeklyJournalActivity.class);
            intent.putExtra("parcelable", journal);
            intent.putExtra("INTENT_KEY_COMIC_JOURNAL_ID", comicJournalId);
            intent.putExtra("boolean", true);
            startActivityForResult(intent, REQUEST_CODE_JOURNAL);
        }

        @NonNull
        @Override
        public ComicJournalAdapter.ComicJournalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ComicJournalViewHolder(parent);
        }

        public void setJournals(ArrayList<ComicInfo> journals) {
            this.journals = journals;
        }

        @Override
        public int getItemCount() {
            return journals.size();
        }

        /**
         * Inflates the row without attaching it to the parent, leaving RecyclerView to add it,
         * then binds the generated binding to that view.
         */
        private class ComicJournalViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemJ20ComicJournalBinding binding;

            public ComicJournalViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_j20_comic_journal, parent, false));
                binding = ItemJ20ComicJournalBinding.bind(this.itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(binding.coverLeftImage).loadImage("ic_j20_comic_cover_left");
                ViewStyles.imageBuilder(binding.coverRightImage).loadImage("ic_j20_comic_cover_right");
                ViewStyles.textBuilder(binding.titleText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(binding.dateText).setTextColorByName("text_color_10");
                ViewStyles.textBuilder(binding.enterText).setTextColor(Color.WHITE)
                        .setRoundedColor(Color.parseColor("#FFB72D"), R.dimen.size_18)
                        .setRightDrawable("ic_j20_comic_arrow", R.dimen.size_15, R.dimen.size_15, R.dimen.size_4);
                ViewStyles.viewBuilder(this.itemView).setRoundedColor(Color.WHITE, R.dimen.size_16);
            }
        }
    }
}
