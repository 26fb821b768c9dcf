/*
 * Shows the follow-read page for one picture-book theme in a pull-to-refresh list: a help card
 * first, then the latest follow-read score when one exists, then the theme's book columns.
 * onViewCreated and a swipe refresh start loadTheme and loadSummary. When some columns report
 * children, loadTheme hands them to loadChildColumns, which attaches the fetched children to their
 * parents before the list is rebuilt. Every rebuild goes through refreshAdapter into the shared
 * items list, which ContentAdapter turns into view types and ColumnItemDecoration reads again to
 * space the rows. Each request callback ignores its result if the current user id has changed
 * since the request was built.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookColumn;
import com.telbetia.sr.mobile.controller.content.BookSummary;
import com.telbetia.sr.mobile.controller.content.BookTheme;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.viewholders.ColumnListViewHolder;
import com.telbetia.sr.mobile.ui.home.ReadPictureBookFragment;
import com.telbetia.sr.mobile.ui.shared.LongPicturePreviewActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.views.cardview.CardViewFixed;

import java.util.ArrayList;
import java.util.Objects;

public class PictureBookFollowReadFragment extends BaseFragment implements
        ReadPictureBookFragment.ScrollToTopListener, ReadPictureBookFragment.TopOffsetAware {

    /**
     * Bundle key for the theme id; newInstance writes it and onCreate reads it back into themeId.
     */
    private static final String ARG_THEME_ID = "THEME_ID";
    /**
     * Request code for the score-list screen; onActivityResult reloads the summary only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_SCORE = 100;

    /**
     * View references are set in initViews and set to null in clearViews, so methods that use them
     * first check getView().
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ContentAdapter adapter;

    private String themeId;
    /**
     * Set only when a theme response carries a non-null column list; a failed or empty response
     * keeps the previous theme.
     */
    private BookTheme bookTheme;
    /**
     * Pixel top margin pushed in by the host through onTopOffsetChanged and applied to the refresh
     * layout by updateTopMargin.
     */
    private int topOffset;
    /**
     * First entry of the latest reports response, or null when the list is null or empty;
     * refreshAdapter adds the score row only while this is non-null.
     */
    private BookSummary bookSummary;

    /**
     * Rows in display order. Integer entries are view-type markers (TYPE_HELP, TYPE_SCORE) that
     * getItemViewType returns as they are, and BookColumn entries are mapped to column types; any
     * other object makes getItemViewType throw AssertionError.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    public static PictureBookFollowReadFragment newInstance(String themeId) {
        PictureBookFollowReadFragment fragment = new PictureBookFollowReadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_THEME_ID, themeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast requires the refresh layout's parent to be a ConstraintLayout. An offset that
     * arrives before the view exists is only stored, and onViewCreated applies it later through
     * this method.
     */
    private void updateTopMargin() {
        if (getView() == null) return;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
        params.topMargin = topOffset;
        swipeRefreshLayout.setLayoutParams(params);
    }

    private void initViews(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.srl_content);
        // Pull-to-refresh reloads both the theme and the summary, the same pair of calls as the
        // first load.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        recyclerView = rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The decoration reads its dimension resources in its constructor, so it is built here
        // once the fragment has a view.
        recyclerView.addItemDecoration(new ColumnItemDecoration());
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts both loads at once; they finish independently and each one rebuilds the list when it
     * succeeds.
     */
    private void refresh() {
        loadTheme();
        loadSummary();
    }

    /**
     * Rebuilds items from scratch. The help row always comes first, the score row follows only
     * when bookSummary is set, and then all theme columns follow in server order. For example, a
     * summary plus a theme with 3 columns gives 5 rows.
     */
    private void refreshAdapter() {
        if (getView() == null) return;
        items.clear();
        // The int constant is autoboxed to Integer, which is how getItemViewType tells markers
        // apart from columns.
        items.add(ContentAdapter.TYPE_HELP);
        if (bookSummary != null) {
            items.add(ContentAdapter.TYPE_SCORE);
        }

        if (bookTheme != null) {
            if (bookTheme.getAppBookColumns() != null) {
                items.addAll(bookTheme.getAppBookColumns());
            }
        }
        // A full data-set change rebinds every row, because both the row count and the row types
        // can change between rebuilds.
        adapter.notifyDataSetChanged();
    }

    private void loadSummary() {
        // The user id is captured when the request is built so the callback can compare it with
        // the user who is current when the result arrives.
        final String userId = AppManager.getInstance().getDeviceController().getCurrentUserId();
        VoiceTokenRequest request = new VoiceTokenRequest();
        // doWork runs on request state changes: the Getting state shows the refresh spinner, and a
        // finished state hides it and handles the result.
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    final String accountId = AppManager.getInstance().getDeviceController().getCurrentUserId();
                    // Ignore the response if the current user changed while loading
                    if (Objects.equals(userId, accountId)) {
                        // A retryCount of zero counts as success; any other value shows the hint
                        // dialog with that count and leaves the current summary unchanged.
                        if (request.retryCount == 0) {
                            ArrayList<BookSummary> resultList = (ArrayList<BookSummary>) request.extras.get("RESP_MAP_KEY_LIST");
                            if (resultList == null || resultList.isEmpty()) {
                                bookSummary = null;
                            } else {
                                // Only the first report is kept and shown in the score row.
                                bookSummary = resultList.get(0);
                            }
                            refreshAdapter();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity)getActivity(), request.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getFollowReadReports(request, "");
    }

    /**
     * Takes the theme columns that report children and fills their child lists in place. Those are
     * the same objects held by bookTheme, so refreshAdapter sees the children through the theme.
     */
    private void loadChildColumns(ArrayList<BookColumn> parents) {
        final String userId = AppManager.getInstance().getDeviceController().getCurrentUserId();
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    final String accountId = AppManager.getInstance().getDeviceController().getCurrentUserId();
                    // Ignore the response if the current user changed while loading
                    if (Objects.equals(userId, accountId)) {
                        if (request.retryCount == 0) {
                            ArrayList<BookColumn> resultList = (ArrayList<BookColumn>) request.extras.get("RESP_MAP_KEY_LIST");
                            // On a null list the callback returns without rebuilding, so the theme
                            // stored by loadTheme is not shown by this path.
                            if (resultList == null) return;
                            // Each child goes to the first parent whose column id equals the
                            // child's parent id; a child with no matching parent is not added
                            // anywhere.
                            for (BookColumn child : resultList) {
                                for (BookColumn parent : parents) {
                                    if (Objects.equals(parent.getColumnId(), child.getParentId())) {
                                        parent.getChildColumns().add(child);
                                        break;
                                    }
                                }
                            }
                            refreshAdapter();
                        } else {
                            DialogUtil.showHintDialog((BaseActivity)getActivity(), request.retryCount);
                        }
                    }
                }
            }
        });
        // Collects the parent ids in the same order as parents so one request fetches the children
        // of all of them.
        ArrayList<String> parentIds = new ArrayList<>();
        for (BookColumn column : parents) {
            parentIds.add(column.getColumnId());
        }
        String[] parentArray = parentIds.toArray(new String[0]);
        AppManager.getInstance().getContentController().getColumnSubList(request, userId, false, parentArray);
    }

    /**
     * Fetches the theme's info and columns. On success it stores the theme and then either
     * rebuilds the list at once or, when some columns have children, waits for loadChildColumns to
     * rebuild it with the children filled in.
     */
    private void loadTheme() {
        final String userId = AppManager.getInstance().getDeviceController().getCurrentUserId();
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);
                    final String accountId = AppManager.getInstance().getDeviceController().getCurrentUserId();
                    // Ignore the response if the current user changed while loading
                    if (Objects.equals(userId, accountId)) {
                        if (request.retryCount == 0) {
                            BookTheme resultItem = (BookTheme) request.extras.get("RESP_MAP_KEY_PICTURE_BOOK_THEME_INFO");
                            // A missing theme or a missing column list ends handling here and
                            // keeps the previously loaded theme on screen.
                            if (resultItem == null) return;
                            ArrayList<BookColumn> appBookColumns = resultItem.getAppBookColumns();
                            if (appBookColumns == null) return;
                            // The theme is stored before the children arrive; the list is rebuilt
                            // only after the branch below.
                            bookTheme = resultItem;
                            // Only columns with a positive child count are fetched. For example,
                            // columns A (2 children), B (0) and C (1) give parents [A, C] and one
                            // sub-list request for both.
                            ArrayList<BookColumn> parent = new ArrayList<>();
                            for (BookColumn column : appBookColumns) {
                                if (column.getChildCount() > 0) {
                                    parent.add(column);
                                }
                            }
                            if (!parent.isEmpty()) {
                                loadChildColumns(parent);
                            } else {
                                refreshAdapter();
                            }
                        } else {
                            DialogUtil.showHintDialog((BaseActivity)getActivity(), request.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getPictureBookThemeInfo(request, userId, themeId);
    }

    /**
     * Drops the view references when the view is destroyed; the fragment itself can outlive its
     * view.
     */
    private void clearViews() {
        swipeRefreshLayout = null;
        recyclerView = null;
        adapter = null;
    }

    /**
     * Reapplies the refresh spinner colours, then rebinds every row; onBindViewHolder calls
     * updateSkin on each skin-aware holder, so all rows pick up the new skin.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (getView() == null) return;
        ViewStyles.swipeRefreshBuilder(swipeRefreshLayout).applyColorScheme();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToTop() {
        // Jumps to the first row, the help card, without smooth scrolling; it does nothing when
        // there is no view.
        if (getView() == null) return;
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onTopOffsetChanged(int topOffset) {
        // The offset is stored even without a view, so a later onViewCreated can still apply it.
        this.topOffset = topOffset;
        updateTopMargin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the score list reports back here; any other request code or result leaves the
        // summary as it is.
        if (requestCode == REQUEST_CODE_SCORE && resultCode == Activity.RESULT_OK) {
            loadSummary();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments themeId stays null, and that null is passed on to the theme request.
        if (getArguments() != null) {
            themeId = getArguments().getString(ARG_THEME_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initViews runs here, so the adapter and refresh layout already exist when onViewCreated
        // uses them.
        View rootView = inflater.inflate(R.layout.fragment_picture_book_follow_read, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: skin and margin are applied first, then the list is rebuilt so only the
        // help row shows, and only then do the two loads start.
        onSkinChanged();
        updateTopMargin();
        refreshAdapter();
        loadTheme();
        loadSummary();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after its view exists, only the summary is
        // reloaded; the theme is not refetched.
        if (isVisibleToUser && getView() != null) {
            loadSummary();
        }
    }

    /**
     * Inner class that reads the fragment's items and bookSummary directly, so it always reflects
     * the latest refreshAdapter rebuild.
     */
    public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Small view types: help and score are also stored in items as markers, while entrances is
         * only produced by getItemViewType for list-show columns.
         */
        private static final int TYPE_HELP = 0;
        private static final int TYPE_ENTRANCES = 1;
        private static final int TYPE_SCORE = 2;

        /**
         * Each TYPE_COLUMN_n stands for ContentActions layout number n and is 1000 + (n - 8),
         * which keeps these values apart from the small types; layout 22 maps to 1012.
         */
        private static final int TYPE_COLUMN_8 = 1000;
        private static final int TYPE_COLUMN_9 = 1001;
        private static final int TYPE_COLUMN_10 = 1002;
        private static final int TYPE_COLUMN_11 = 1003;
        private static final int TYPE_COLUMN_12 = 1004;
        private static final int TYPE_COLUMN_13 = 1005;
        private static final int TYPE_COLUMN_14 = 1006;
        private static final int TYPE_COLUMN_15 = 1007;
        private static final int TYPE_COLUMN_16 = 1008;
        private static final int TYPE_COLUMN_17 = 1009;
        private static final int TYPE_COLUMN_18 = 1010;
        private static final int TYPE_COLUMN_19 = 1011;
        private static final int TYPE_PICTURE_TITLE = 1012;

        /**
         * Help card with fixed text, colour and background set once in the constructor; only its
         * two icons change with the skin, loaded by drawable name.
         */
        class ContentHelpViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView iconView;
            private final ImageView helpIcon;
            private final TextView contentText;

            public ContentHelpViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_picture_book_help_view);
                iconView = itemView.findViewById(R.id.iv_icon);
                helpIcon = itemView.findViewById(R.id.iv_help);
                contentText = itemView.findViewById(R.id.tv_content);
                contentText.setText(R.string.picture_book_follow_read_help);
                contentText.setTextColor(getResources().getColor(R.color.orange_ff8200));
                itemView.setBackground(getResources().getDrawable(R.drawable.bg_orange_fff6dc_radius_8));
                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(iconView).loadImage("ic_illustrate_challenge");
                ViewStyles.imageBuilder(helpIcon).loadImage("ic_btn_help");
            }
        }

        /**
         * Opens the long-picture preview with the theme name as title, or an empty title if the
         * theme has not loaded yet, and a fixed drawable resource id.
         */
        private void openLongPicture(View v) {
            Intent intent = new Intent(v.getContext(), LongPicturePreviewActivity.class);
            intent.putExtra("title", bookTheme == null ? "" : bookTheme.getThemeName());
            intent.putExtra("INTENT_KEY_RES_ID", R.drawable.common_ic_challenge_introduce);
            v.getContext().startActivity(intent);
        }

        /**
         * Score card for the latest summary. The "more" area opens the score list and the card
         * opens that report's detail screen.
         */
        class ContentScoreViewHolder extends RecyclerViewSkinViewHolder {

            private BookSummary summary;
            private final ImageView iconView;
            private final ImageView scoreStar;
            private final ImageView moreIcon;
            private final TextView moreText;
            private final TextView itemTitle;
            private final TextView title;
            private final TextView description;
            private final TextView time;
            private final TextView score;

            public ContentScoreViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_follow_read_score);
                iconView = itemView.findViewById(R.id.iv_icon);
                scoreStar = itemView.findViewById(R.id.iv_score_star);
                moreIcon = itemView.findViewById(R.id.iv_item_more);
                moreText = itemView.findViewById(R.id.tv_item_more);
                itemTitle = itemView.findViewById(R.id.tv_item_title);
                title = itemView.findViewById(R.id.tv_title);
                description = itemView.findViewById(R.id.tv_description);
                time = itemView.findViewById(R.id.tv_time);
                score = itemView.findViewById(R.id.tv_score);
                ConstraintLayout layoutMore = itemView.findViewById(R.id.layout_item_more);
                layoutMore.setOnClickListener(this::onMoreClick);
                CardViewFixed cardView = itemView.findViewById(R.id.cv_content);
                cardView.setOnClickListener(this::onItemClick);
            }

            private void onMoreClick(View v) {
                CommonUtils.reportHomeFunctionStatistic("enter_picture_book_follow_read_all_result");
                Intent intent = new Intent(v.getContext(), PictureBookFollowReadScoreActivity.class);
                // Calls the fragment's startActivityForResult, so the result is delivered to
                // onActivityResult above with REQUEST_CODE_SCORE.
                startActivityForResult(intent, REQUEST_CODE_SCORE);
            }

            private void onItemClick(View v) {
                CommonUtils.reportHomeFunctionStatistic("enter_picture_book_follow_read_single_result");
                Intent intent = new Intent(v.getContext(), PictureBookFollowReadDetailActivity.class);
                // Reads the summary stored by bind; the score row exists only while bookSummary is
                // non-null, so bind has already set this field.
                intent.putExtra("INTENT_KEY_FOLLOW_READ_REPORT_ID", summary.getBookId());
                intent.putExtra("INTENT_KEY_FOLLOW_READ_BOOK_NAME", summary.getBookName());
                v.getContext().startActivity(intent);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(itemTitle).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(moreText).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(moreIcon).loadImage("ic_right_arrow");
                ViewStyles.textBuilder(title).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(description).setTextColorByName("text_color_10");
                ViewStyles.textBuilder(time).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(score).setTextColorByName("text_color_2");
                // The star icon is also skin-dependent, so it is reloaded along with the text
                // colours.
                updateScoreIcon();
            }

            /**
             * Chooses the star image from the score: 80 and up gives three, 60–79 two, 40–59 one,
             * and below 40 zero. For example, 75 gives two. Before the first bind it does nothing.
             */
            private void updateScoreIcon() {
                if (summary == null) return;
                if (summary.getScore() >= 80) {
                    ViewStyles.imageBuilder(scoreStar).loadImage("ic_challenge_result_three");
                } else if (summary.getScore() >= 60) {
                    ViewStyles.imageBuilder(scoreStar).loadImage("ic_challenge_result_two");
                } else if (summary.getScore() >= 40) {
                    ViewStyles.imageBuilder(scoreStar).loadImage("ic_challenge_result_one");
                } else {
                    ViewStyles.imageBuilder(scoreStar).loadImage("ic_challenge_result_zero");
                }
            }

            public void bind(BookSummary summary) {
                // A null summary leaves the holder showing whatever it was last bound to.
                if (summary == null) return;
                this.summary = summary;
                Glide.with(itemView.getContext())
                        .load(summary.getCoverUrl())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(iconView);
                title.setText(summary.getBookName());
                description.setText(summary.getPublisher());
                // The score label is hidden entirely when the prompt word is null or empty, rather
                // than showing blank text.
                if (TextUtils.isEmpty(summary.getPromptWord())) {
                    score.setVisibility(View.GONE);
                } else {
                    score.setVisibility(View.VISIBLE);
                    score.setText(summary.getPromptWord());
                }

                // Parses the summary time, then formats it as month and day without padding
                // followed by 24-hour hours and minutes.
                String dateString = DateUtils.format(DateUtils.parseDate(summary.getTime()), "M月d日 HH:mm");
                time.setText(dateString);
                updateScoreIcon();
            }
        }

        /**
         * Integer entries are returned as they are. A BookColumn flagged as list-show becomes
         * TYPE_ENTRANCES before its layout number is checked; otherwise the ContentActions number
         * is mapped, and unknown numbers fall back to TYPE_COLUMN_18.
         */
        @Override
        public int getItemViewType(int position) {
            Object object = items.get(position);
            if (object instanceof Integer) {
                return (int) object;
            } else if (object instanceof BookColumn) {
                BookColumn column = (BookColumn) object;
                if (column.isListShowType()) {
                    return TYPE_ENTRANCES;
                }
                int type = ContentActions.getItemViewType(column);
                switch (type) {
                    case 8:
                        return TYPE_COLUMN_8;
                    case 9:
                        return TYPE_COLUMN_9;
                    case 10:
                        return TYPE_COLUMN_10;
                    case 11:
                        return TYPE_COLUMN_11;
                    case 12:
                        return TYPE_COLUMN_12;
                    case 13:
                        return TYPE_COLUMN_13;
                    case 14:
                        return TYPE_COLUMN_14;
                    case 15:
                        return TYPE_COLUMN_15;
                    case 16:
                        return TYPE_COLUMN_16;
                    case 17:
                        return TYPE_COLUMN_17;
                    case 18:
                        return TYPE_COLUMN_18;
                    case 19:
                        return TYPE_COLUMN_19;
                    case 22:
                        return TYPE_PICTURE_TITLE;
                    default:
                        return TYPE_COLUMN_18;
                }
            } else {
                throw new AssertionError("unsupported content list object");
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType
        ) {
            // Turns each column type back into its layout number (8–19) for ColumnListViewHolder.
            // The default branch is reached only if items holds an Integer that is not one of the
            // known types.
            switch (viewType) {
                case TYPE_HELP:
                    return new ContentHelpViewHolder(parent);
                case TYPE_ENTRANCES:
                    return new PictureBookAllColumnEntrancesViewHolder(parent, 3);
                case TYPE_SCORE:
                    return new ContentScoreViewHolder(parent);
                case TYPE_COLUMN_8:
                    return new ColumnListViewHolder(parent, 8);
                case TYPE_COLUMN_9:
                    return new ColumnListViewHolder(parent, 9);
                case TYPE_COLUMN_10:
                    return new ColumnListViewHolder(parent, 10);
                case TYPE_COLUMN_11:
                    return new ColumnListViewHolder(parent, 11);
                case TYPE_COLUMN_12:
                    return new ColumnListViewHolder(parent, 12);
                case TYPE_COLUMN_13:
                    return new ColumnListViewHolder(parent, 13);
                case TYPE_COLUMN_14:
                    return new ColumnListViewHolder(parent, 14);
                case TYPE_COLUMN_15:
                    return new ColumnListViewHolder(parent, 15);
                case TYPE_COLUMN_16:
                    return new ColumnListViewHolder(parent, 16);
                case TYPE_COLUMN_17:
                    return new ColumnListViewHolder(parent, 17);
                case TYPE_COLUMN_18:
                    return new ColumnListViewHolder(parent, 18);
                case TYPE_COLUMN_19:
                    return new ColumnListViewHolder(parent, 19);
                case TYPE_PICTURE_TITLE:
                    return new PictureBookPictureTitleViewHolder(parent);
                default:
                    throw new AssertionError("unsupported content list object");
            }
        }

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder, final int position
        ) {
            // The skin is refreshed before binding, so every rebind after a skin change repaints
            // skin-aware holders.
            if (holder instanceof RecyclerViewSkinViewHolder) {
                ((RecyclerViewSkinViewHolder) holder).updateSkin();
            }

            // The score holder is bound from the fragment's bookSummary, not from the items entry,
            // which is only an Integer marker.
            if (holder instanceof ContentScoreViewHolder) {
                ((ContentScoreViewHolder) holder).bind(bookSummary);
            } else if (holder instanceof PictureBookAllColumnEntrancesViewHolder) {
                Object o = items.get(position);
                if (o instanceof BookColumn) {
                    ((PictureBookAllColumnEntrancesViewHolder) holder).bindColumn((BookColumn) o);
                }
            } else if (holder instanceof ContentHelpViewHolder) {
                // The click listener is set again on every bind; it opens the long picture for the
                // current theme.
                holder.itemView.setOnClickListener(this::openLongPicture);
            } else if (holder instanceof ColumnListViewHolder) {
                ColumnListViewHolder columnListViewHolder = (ColumnListViewHolder) holder;
                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    BookColumn bookColumn = (BookColumn) item;
                    columnListViewHolder.bindPictureBookContent(bookColumn, 3);
                }

            }
            else if (holder instanceof PictureBookPictureTitleViewHolder) {
                PictureBookPictureTitleViewHolder cover = (PictureBookPictureTitleViewHolder) holder;
                Object item = items.get(position);
                if (item instanceof BookColumn) {
                    BookColumn bookColumn = (BookColumn) item;
                    cover.bindCover(bookColumn);
                }


            }
        }
    }

    /**
     * Adds vertical space above each row depending on its own type and the type of the row before
     * it, plus a bottom margin under the last row only.
     */
    private class ColumnItemDecoration extends RecyclerView.ItemDecoration {

        private final int space24;
        private final int space33;
        private final int space40;
        private final int space43;
        private final int space45;
        private final int space50;
        private final int bottomMargin;

        /**
         * Pixel sizes are read once here, through the fragment's resources, when initViews creates
         * the decoration.
         */
        public ColumnItemDecoration() {
            space24 = getResources().getDimensionPixelSize(R.dimen.size_24);
            space33 = getResources().getDimensionPixelSize(R.dimen.size_33);
            space40 = getResources().getDimensionPixelSize(R.dimen.size_40);
            space43 = getResources().getDimensionPixelSize(R.dimen.size_43);
            space45 = getResources().getDimensionPixelSize(R.dimen.size_45);
            space50 = getResources().getDimensionPixelSize(R.dimen.size_50);
            bottomMargin = getResources().getDimensionPixelSize(R.dimen.play_simple_controller_view_margin_bottom);
        }

        /**
         * Rows of these types are followed by tighter gaps: 33 instead of 40 above an entrances
         * row, and 43 instead of 50 above a column row.
         */
        private boolean isSpecialType(int type) {
            return type == ContentAdapter.TYPE_COLUMN_13
                    || type == ContentAdapter.TYPE_COLUMN_9
                    || type == ContentAdapter.TYPE_COLUMN_12
                    || type == ContentAdapter.TYPE_COLUMN_16
                    || type == ContentAdapter.TYPE_COLUMN_19
                    || type == ContentAdapter.TYPE_SCORE
            ;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int absAdapterPosition = parent.getChildAdapterPosition(view);
            // Views that are being removed or not yet bound have no adapter position and get no
            // offsets.
            if (absAdapterPosition == RecyclerView.NO_POSITION) return;
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (adapter == null) return;
            int bottomMargin = 0;
            // Only the last row gets the bottom margin; when the help row is the only row, it is
            // both first and last and gets it too.
            if (absAdapterPosition == adapter.getItemCount() - 1) {
                bottomMargin = this.bottomMargin;
            }
            // The first row, the help card, has no top space.
            if (absAdapterPosition == 0) {
                outRect.set(0, 0, 0, bottomMargin);
            } else {
                // View types are read through the adapter so the spacing rules match the same
                // types used when creating holders.
                int prevItemViewType = adapter.getItemViewType(absAdapterPosition - 1);
                int itemViewType = adapter.getItemViewType(absAdapterPosition);
                switch (itemViewType) {
                    case ContentAdapter.TYPE_ENTRANCES:
                        if (isSpecialType(prevItemViewType)) {
                            outRect.set(0, space33, 0, bottomMargin);
                        } else {
                            outRect.set(0, space40, 0, bottomMargin);
                        }
                        break;
                    case ContentAdapter.TYPE_SCORE:
                        outRect.set(0, space24, 0, bottomMargin);
                        break;
                    // A picture-title row always gets space45 above it, whatever row comes before
                    // it.
                    case ContentAdapter.TYPE_PICTURE_TITLE: {
                        outRect.set(0, space45, 0, bottomMargin);
                        break;
                    }
                    default:
                        // Example: with no score row, the first column after the help card gets
                        // space24; after a score row, which is a special type, it gets space43;
                        // after an ordinary column it gets space50.
                        if (prevItemViewType == ContentAdapter.TYPE_HELP) {
                            outRect.set(0, space24, 0, bottomMargin);
                        } else {
                            if (isSpecialType(prevItemViewType)) {
                                outRect.set(0, space43, 0, bottomMargin);
                            } else {
                                outRect.set(0, space50, 0, bottomMargin);
                            }
                        }
                        break;
                }
            }
        }
    }
}
