/*
 * Lets the user pick interest tags for the current child in a three-column grid. The grid starts
 * with a child-profile card (edit mode only) and a title header, followed by one cell per tag. On
 * creation it reads the mode, builds the views and starts fetching the tag list; once the tags
 * arrive it fetches the child's saved tags, keeps the first successful result as a baseline and
 * marks those cells selected. On confirm, a selection that matches the baseline either broadcasts
 * and closes the child-info screens or opens the book-list generation screen, while a changed
 * selection is saved first. The adapter owns the mixed row list and the selected tags, and the
 * decoration derives each tag's column from that list.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.interest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.TagChoiceGroup;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.child.ChildInfoActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.BirthdayUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two modes chosen by the "INTENT_KEY_TYPE" extra: edit shows the child card, while
 * onboarding hides back, adds a skip action and ignores the back key.
 */
public class EditChildAndInterestActivity extends BaseActivity {
    public static final int TYPE_EDIT = 0;
    public static final int TYPE_ONBOARDING = 1;
    /**
     * Request code for the child-info screen opened from the child card; only a RESULT_OK reply
     * for it sets childInfoChanged.
     */
    public static final int REQUEST_CODE_CHILD_INFO = 10000;
    private static final int SPAN_COUNT = 3;
    /**
     * Header rows are stored in the adapter's item list as these Integer values themselves, and
     * any non-Integer item is a tag, so the child and title values must stay distinct from
     * VIEW_TYPE_TAG.
     */
    private static final int VIEW_TYPE_CHILD = 0;
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_TAG = 2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView confirmButton;
    private FamilyChild child;
    private String ageGroupText;
    private InterestAdapter adapter;
    /**
     * Baseline selection for the change check on confirm: null until a selected-tags fetch ends,
     * then the first successful result, or an empty list after any failed fetch.
     */
    private ArrayList<String> originalTags;
    private int mode;
    /**
     * Set when the child-info screen returns RESULT_OK; an unchanged tag selection then still
     * leads to the book-list generation screen.
     */
    private boolean childInfoChanged;

    private void navigateToGenerateBookList() {
        Intent intent = new Intent(this, GenerateBookListActivity.class);
        startActivity(intent);
    }

    /**
     * Missing extra defaults to edit mode. Edit mode loads the child here because the child card
     * binds from it. This must run before initViews, since the toolbar setup, the adapter
     * constructor and the decoration all read mode.
     */
    private void readIntentType() {
        mode = getIntent().getIntExtra("INTENT_KEY_TYPE", TYPE_EDIT);
        if (mode == TYPE_EDIT) {
            loadChildInfo();
        }
    }

    /**
     * The observer is tied to this activity's lifecycle; the emitted list itself is ignored, and
     * each emission only reloads the current child and rebinds every row.
     */
    private void observeInterests() {
        AppManager.getInstance().getFamilyController().getChildAccountsLiveData()
                .observe(this, this::onInterestListChanged);
    }

    private void initViews() {
        setToolbarTitle2("");

        if (mode == TYPE_ONBOARDING) {
            setToolbarEndAction(this::onSkipClicked, R.string.skip);
            backButton.setVisibility(View.GONE);
        }

        // swipe refresh layout
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this::refreshInterests);
        // recycler view
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // Tag cells take one of the three columns, while the child card and title take the full
        // width, which is why the first tag after the title always starts in column 0. Before the
        // adapter exists every row counts as full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null) {
                    return SPAN_COUNT;
                } else {
                    int viewType = adapter.getItemViewType(position);
                    if (viewType == VIEW_TYPE_TAG) {
                        return 1;
                    } else {
                        return SPAN_COUNT;
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());
        adapter = new InterestAdapter();
        recyclerView.setAdapter(adapter);
        // confirm button
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * The adapter check keeps an emission that arrives before initViews from touching views;
     * afterwards the child is refetched and every row rebinds with it.
     */
    private void onInterestListChanged(List interestList) {
        if (adapter != null) {
            loadChildInfo();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the child-info activity chain without saving any selection.
     */
    private void onSkipClicked(View view) {
        ActivityStack.finishChildInfoActivities();
    }

    private void onConfirmClicked(View view) {
        saveInterests();
    }

    /**
     * child is replaced on every call, but ageGroupText is derived only once, from the child
     * loaded first.
     */
    private void loadChildInfo() {
        child = AppManager.getInstance().getDeviceController().getCurrentChild();
        if (ageGroupText == null) {
            ageGroupText = BirthdayUtils.formatBirthday(child.getBirthday());
        }
    }

    /**
     * Runs only after the tag list has loaded, so saved names can be filtered against the tags
     * shown. The spinner left on by refreshInterests is turned off here.
     */
    private void loadSelectedInterests() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);

                    // A non-zero retryCount counts as failure: the baseline becomes empty, so any
                    // selection on confirm counts as a change.
                    if (request.retryCount != 0) {
                        originalTags = new ArrayList<>();
                        DialogUtil.showHintDialog(EditChildAndInterestActivity.this, request.retryCount);
                    } else {
                        if (adapter == null) {
                            return;
                        }
                        // Each saved name is kept only if some listed tag matches it, and the
                        // order follows the response. Example: response ["music","space","old"]
                        // with listed tags music and space gives ["music","space"].
                        ArrayList<String> selectedTags = (ArrayList) request.extras.get("RESP_MAP_KEY_LIST");
                        ArrayList<String> selectedTagList = new ArrayList<>();
                        if (selectedTags != null) {
                            for (String tagName : selectedTags) {
                                for (TagChoiceGroup interest : adapter.getInterests()) {
                                    if (CommonUtils.isEqualSafe(interest.getTag(), tagName)) {
                                        selectedTagList.add(tagName);
                                        break;
                                    }
                                }
                            }
                        }
                        // Only the first successful fetch sets the baseline; a pull-to-refresh
                        // later updates the cells but confirm still compares against the first
                        // result.
                        if (originalTags == null) {
                            originalTags = selectedTagList;
                        }
                        // Replaces the adapter's whole selection, so tags toggled before a refresh
                        // finishes are discarded.
                        adapter.setSelectedTags(selectedTagList);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().fetchSelectedInterests(request);
    }

    // 拉取兴趣标签列表，再加载已选中的标签。
    private void refreshInterests() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The spinner stays on after a successful tag fetch and is turned off only when
                // loadSelectedInterests finishes; on failure it stops here.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    if (request.retryCount != 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        DialogUtil.showHintDialog(EditChildAndInterestActivity.this, request.retryCount);
                    } else {
                        // setInterests rebuilds every row, so the selected-tags fetch below always
                        // matches against the fresh list.
                        ArrayList<TagChoiceGroup> interests = (ArrayList) request.extras.get("RESP_MAP_KEY_LIST");
                        if (adapter != null) {
                            adapter.setInterests(interests);
                        }
                        loadSelectedInterests();
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().fetchInterestTags(request);
    }

    /**
     * A change means the sizes differ or some baseline tag is no longer selected. Example:
     * baseline [a,b] with selection [b,a] is unchanged; with [b,c] it is changed because a is
     * missing.
     */
    private void saveInterests() {
        ArrayList<String> selectedTags = adapter.getSelectedTags();
        // No completed fetch yet counts as an empty baseline.
        if (originalTags == null) {
            originalTags = new ArrayList<>();
        }
        boolean selectionChanged = originalTags.size() != selectedTags.size() || !selectedTags.containsAll(originalTags);
        if (!selectionChanged) {
            if (childInfoChanged) {
                navigateToGenerateBookList();
            } else {
                Intent intent = new Intent();
                // With nothing to save and no child edit, this local broadcast is sent through the
                // application context before the child-info screens close.
                intent.setAction("BROADCAST_ACTION_AGE_TAGS_CHANGED");
                LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
                ActivityStack.finishChildInfoActivities();
            }
        } else {
            // The save shows the loading view while the request is in flight; a failure shows the
            // hint dialog and stays here, while success opens the generation screen.
            final BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (request.isFinished()) {
                        hideLoading();
                        if (request.retryCount != 0) {
                            DialogUtil.showHintDialog(EditChildAndInterestActivity.this, request.retryCount);
                        } else {
                            navigateToGenerateBookList();
                        }
                    }
                }
            });
            // The selection is read again when the request is sent and converted to a String
            // array.
            AppManager.getInstance().getDeviceController().saveSelectedInterests(request, adapter.getSelectedTags().toArray(new String[0]));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHILD_INFO && resultCode == RESULT_OK) {
            childInfoChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        // In onboarding mode the back key does nothing, so the user leaves only through skip or
        // confirm.
        if (mode != TYPE_ONBOARDING) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_child_and_interest);
        // Mode must be known before the views and adapter are built, and the views must exist
        // before the skin is applied and the first refresh toggles the spinner.
        readIntentType();
        initViews();
        onSkinChanged();
        observeInterests();
        refreshInterests();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        toolbarDivider.setVisibility(View.GONE);
        ViewStyles.swipeRefreshBuilder(swipeRefreshLayout)
                .applyColorScheme();
        ViewStyles.textBuilder(confirmButton)
                .setTextColorByName("text_color_4")
                .setGradientByName("color_6", "color_7", R.dimen.size_22_dot_5)
                .apply();
        // The bottom image gets a vertical fade from transparent white to opaque white.
        ImageView bottomView = findViewById(R.id.iv_bottom);
        ViewStyles.imageBuilder(bottomView)
                .setGradientBackground(Color.parseColor("#00FFFFFF"), Color.parseColor("#FFFFFFFF"),
                        R.dimen.size_0);
    }

    /**
     * Pixel sizes are resolved once at construction and reused for every row.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacingBottom;
        private int spacingStart;
        private int spacingEnd;
        private int spacingHeader;

        SpacingDecoration() {
            spacingBottom = getResources().getDimensionPixelSize(R.dimen.size_15);
            spacingStart = getResources().getDimensionPixelSize(R.dimen.size_20);
            spacingEnd = getResources().getDimensionPixelSize(R.dimen.size_25);
            spacingHeader = getResources().getDimensionPixelSize(R.dimen.size_35);
        }

        /**
         * Walks back from a tag to the nearest title row. With distance d from the title, the
         * column is (d - 1) mod 3: d = 1 gives 0, d = 3 gives 0 % 3 = 0, mapped to 2, and d = 4
         * gives 0 again. Returns -1 for non-tag rows or when no title precedes the tag.
         */
        private int getTagSpanIndex(RecyclerView parent, View view) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                int position = parent.getChildAdapterPosition(view);
                if (parent.getAdapter().getItemViewType(position) == VIEW_TYPE_TAG) {
                    for (int i = position - 1; i >= 0; --i) {
                        if (parent.getAdapter().getItemViewType(i) == VIEW_TYPE_TITLE) {
                            int spanIndex = (position - i) % SPAN_COUNT;
                            return spanIndex == 0 ? SPAN_COUNT - 1 : spanIndex - 1;
                        }
                    }
                }
            }
            return -1;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            int viewType = parent.getAdapter().getItemViewType(position);
            if (viewType == VIEW_TYPE_CHILD) {
                outRect.set(0, 0, 0, 0);
            } else if (viewType == VIEW_TYPE_TITLE) {
                // Only edit mode puts a top gap above the title, separating it from the child
                // card; spacingHeader always separates it from the first tag row.
                int topOffset = mode == TYPE_EDIT ? spacingStart : 0;
                outRect.set(0, topOffset, 0, spacingHeader);
            } else {
                // 每个标签只会占一列
                // 计算这个标签在第几列
                int spanIndex = getTagSpanIndex(parent, view);
                if (spanIndex >= 0) {
                    // 根标签在该列左右等比例隔开
                    int leftOffset = spacingStart - spacingStart * spanIndex / SPAN_COUNT;
                    int rightOffset = spacingEnd - leftOffset;
                    int bottomOffset = spacingBottom;
                    outRect.set(leftOffset, 0, rightOffset, bottomOffset);
                }
            }
        }
    }

    /**
     * items mixes Integer header markers with TagChoiceGroup entries; interests keeps the plain
     * tag list for name matching; selectedTags holds the chosen tag names.
     */
    class InterestAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private ArrayList<Object> items;
        private ArrayList<TagChoiceGroup> interests;
        private ArrayList<String> selectedTags;

        /**
         * Reads mode, so it must be built after readIntentType; the headers added here match the
         * ones setInterests rebuilds.
         */
        public InterestAdapter() {
            super();
            interests = new ArrayList<>();
            selectedTags = new ArrayList<>();
            items = new ArrayList<>();
            if (mode == TYPE_EDIT) {
                items.add(VIEW_TYPE_CHILD);
            }
            items.add(VIEW_TYPE_TITLE);
        }

        private void onChildClicked(View view) {
            Intent intent = new Intent(view.getContext(), ChildInfoActivity.class);
            intent.putExtra("INTENT_KEY_TYPE", 1);
            startActivityForResult(intent, REQUEST_CODE_CHILD_INFO);
        }

        /**
         * The toggle follows the holder's current selected flag, and the tag name is added to or
         * removed from selectedTags to match.
         */
        private void onTagClicked(TagViewHolder holder, TagChoiceGroup tagChoiceGroup, View view) {
            if (holder.isSelected()) {
                selectedTags.remove(tagChoiceGroup.getTag());
                holder.setSelected(false);
            } else {
                selectedTags.add(tagChoiceGroup.getTag());
                holder.setSelected(true);
            }
        }

        private ArrayList<TagChoiceGroup> getInterests() {
            return interests;
        }

        /**
         * Never returns null, so saveInterests can size and compare the result directly.
         */
        ArrayList<String> getSelectedTags() {
            return selectedTags == null ? new ArrayList<>() : selectedTags;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows return their stored Integer as the view type; any other item is a tag.
            if (items.get(position) instanceof Integer) {
                return (int) items.get(position);
            } else {
                return VIEW_TYPE_TAG;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed on every bind, so recycled holders pick up the current theme.
            holder.updateSkin();
            if (holder instanceof ChildViewHolder) {
                ChildViewHolder childViewHolder = (ChildViewHolder) holder;
                Glide.with(childViewHolder.avatarView)
                        .load(child.getGroupId())
                        .placeholder(R.drawable.common_child_face_default)
                        .circleCrop()
                        .into(childViewHolder.avatarView);
                childViewHolder.nicknameView.setText(child.getGroupName());
                childViewHolder.sexAndAgeView.setText(BirthdayUtils.getCappedAgeText(child.getBirthday()));
                // The sex value picks the badge background and icon; any value other than Man or
                // Woman gets a plain badge with equal padding.
                switch (child.getSex()) {
                    case Man:
                        ViewStyles.textBuilder(childViewHolder.sexAndAgeView)
                                .setRoundedColor(Color.parseColor("#EDF6FF"), R.dimen.size_10)
                                .setLeftDrawable("ic_man", R.dimen.size_15, R.dimen.size_15, R.dimen.size_2)
                                .setPaddingLeft(R.dimen.size_4)
                                .setPaddingRight(R.dimen.size_7);
                        break;
                    case Woman:
                        ViewStyles.textBuilder(childViewHolder.sexAndAgeView)
                                .setRoundedColor(Color.parseColor("#FDEFEE"), R.dimen.size_10)
                                .setLeftDrawable("ic_woman", R.dimen.size_15, R.dimen.size_15, R.dimen.size_2)
                                .setPaddingLeft(R.dimen.size_4)
                                .setPaddingRight(R.dimen.size_7);
                        break;
                    default:
                        ViewStyles.textBuilder(childViewHolder.sexAndAgeView)
                                .setRoundedColor(Color.parseColor("#FEF6E5"), R.dimen.size_10)
                                .setPaddingLeft(R.dimen.size_7)
                                .setPaddingRight(R.dimen.size_7);
                        break;
                }
                childViewHolder.itemView.setOnClickListener(this::onChildClicked);
            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleView.setText(R.string.select_interest);
                titleViewHolder.subtitleView.setText(R.string.recommend_more_content_for_child);
            } else if (holder instanceof TagViewHolder) {
                if (items.get(position) instanceof TagChoiceGroup) {
                    TagViewHolder tagViewHolder = (TagViewHolder) holder;
                    TagChoiceGroup tagChoiceGroup = (TagChoiceGroup) items.get(position);
                    tagViewHolder.tagText.setText(tagChoiceGroup.getTag());
                    // Selection is recomputed from selectedTags on each bind, so a recycled holder
                    // never keeps another tag's state.
                    tagViewHolder.setSelected(selectedTags.contains(tagChoiceGroup.getTag()));
                    tagViewHolder.itemView.setOnClickListener((View view) -> onTagClicked(tagViewHolder, tagChoiceGroup, view));
                }
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than child or title builds a tag cell.
            switch (viewType) {
                case VIEW_TYPE_CHILD:
                    return new ChildViewHolder(parent);
                case VIEW_TYPE_TITLE:
                    return new TitleViewHolder(parent);
                default:
                    return new TagViewHolder(parent);
            }
        }

        /**
         * Copies the names into the adapter's own list and rebinds every row.
         */
        void setSelectedTags(ArrayList<String> tags) {
            selectedTags.clear();
            selectedTags.addAll(tags);
            notifyDataSetChanged();
        }

        /**
         * Rebuilds the header rows in the same order as the constructor, followed by the tags, and
         * notifies the adapter once rebuilt.
         */
        void setInterests(ArrayList<TagChoiceGroup> interests) {
            items.clear();
            // The title must directly precede the tags, because getTagSpanIndex counts columns
            // from it.
            if (mode == TYPE_EDIT) {
                items.add(VIEW_TYPE_CHILD);
            }
            items.add(VIEW_TYPE_TITLE);

            this.interests.clear();
            this.interests.addAll(interests);

            items.addAll(interests);
            notifyDataSetChanged();
        }

        private class ChildViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView avatarView;
            private ImageView cameraIcon;
            private TextView nicknameView;
            private TextView sexAndAgeView;

            public ChildViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_child_detal);
                avatarView = itemView.findViewById(R.id.iv_item_icon);
                cameraIcon = itemView.findViewById(R.id.iv_item_camera);
                nicknameView = itemView.findViewById(R.id.tv_item_nickname);
                sexAndAgeView = itemView.findViewById(R.id.tv_item_sex_and_age);

            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(cameraIcon)
                        .loadImage("ic_superscript_face_edit");
                ViewStyles.textBuilder(nicknameView)
                        .setTextColorByName("text_color_3");
                ViewStyles.textBuilder(sexAndAgeView)
                        .setTextColorByName("text_color_3");
            }
        }

        private class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private TextView subtitleView;

            public TitleViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_tile_and_subtitle);
                titleView = itemView.findViewById(R.id.tv_item_title);
                subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleView)
                        .setTextColorByName("text_color_3");
                ViewStyles.textBuilder(subtitleView)
                        .setTextColorByName("text_color_5");
            }
        }

        private class TagViewHolder extends RecyclerViewSkinViewHolder {
            private TextView tagText;
            /**
             * Tracks which style is applied; updateTagStyle reads it.
             */
            private boolean selected;

            public TagViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_picture_book_tag);
                tagText = itemView.findViewById(R.id.tv_item_tag);
            }

            private boolean isSelected() {
                return selected;
            }

            private void updateTagStyle() {
                if (selected) {
                    ViewStyles.textBuilder(tagText)
                            .setTextColorByName("text_color_7")
                            .setRoundedFillColor("color_2", R.dimen.size_20)
                            .apply();
                } else {
                    ViewStyles.textBuilder(tagText)
                            .setTextColorByName("text_color_3")
                            .setRoundedFillColor("color_8", R.dimen.size_20)
                            .apply();
                }
            }

            private void setSelected(boolean selected) {
                // An unchanged state skips restyling the cell.
                if (this.selected == selected) {
                    return;
                }
                this.selected = selected;
                updateTagStyle();
            }

            @Override
            protected void onSkinChanged(Context context) {
                // A skin change reapplies the style for the current selected state.
                updateTagStyle();
            }
        }
    }
}
