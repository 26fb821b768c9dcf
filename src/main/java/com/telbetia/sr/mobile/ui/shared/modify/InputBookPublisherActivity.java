/*
 * Lets the user pick one publisher option from a two-column grid and returns it. loadPublishers
 * binds two tasks to one request. The one built with true turns the cached OptionCache into a list
 * filtered by the dictionary id from the intent, and the other shows that list or the empty
 * layout. The adapter puts a title row at position 0 and one cell per option after it. It tracks
 * the selection by value code, starting from the code passed in the intent. onConfirm returns the
 * matching Option, or null, under "parcelable".
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.shared.Option;
import com.telbetia.sr.mobile.controller.shared.OptionCache;
import com.telbetia.sr.mobile.databinding.ActivityInputBookPublisherBinding;
import com.telbetia.sr.mobile.databinding.ItemSelectPublisherBinding;
import com.telbetia.sr.mobile.databinding.ItemSelectPublisherTitleBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.List;

public class InputBookPublisherActivity extends BaseActivity {
    private ActivityInputBookPublisherBinding binding;
    private PublisherAdapter adapter;
    /**
     * Two grid columns; the title row is stretched across both.
     */
    private static final int spanCount = 2;

    private void initViews() {
        setToolbarTitleRes(R.string.english_book_edition);
        setToolbarEndAction(this::onConfirm, R.string.confirm);

        binding.swipeRefresh.setOnRefreshListener(this::loadPublishers);

        binding.contentRecycler.setLayoutManager(new StaggeredGridLayoutManager(spanCount, RecyclerView.VERTICAL));
        binding.contentRecycler.addItemDecoration(new PublisherItemDecoration(this));

        adapter = new PublisherAdapter();
        // The preselected value code comes from the intent; if no loaded option matches it,
        // confirming returns null.
        adapter.selectedId = getIntent().getStringExtra("INTENT_KEY_STRING");
        binding.contentRecycler.setAdapter(adapter);
    }

    private void onConfirm(View view) {
        // getSelectedItem returns the first option whose value code equals selectedId, or null
        // when nothing is loaded or selected.
        Option selectedPublisher = adapter != null ? adapter.getSelectedItem() : null;

        Intent intent = new Intent();
        intent.putExtra("parcelable", selectedPublisher);
        // RESULT_OK is set even when no publisher is selected, in which case the extra is null.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadPublishers() {
        BaseApiRequest request = new BaseApiRequest();
        final BaseApiRequest apiRequest = request;
        // Both tasks are bound to the same request and to the activity lifecycle up to ON_DESTROY.
        request.bindToLifecycle(getLifecycle(), Lifecycle.Event.ON_DESTROY, new PendingTask() {
            @Override
            public void doWork() {
                // Refreshing stops on every finished request, whether it succeeded or not.
                if (apiRequest.isFinished()) {
                    if (binding != null) {
                        binding.swipeRefresh.setRefreshing(false);
                    }
                    // A zero retryCount counts as success; any other value goes to
                    // DialogUtil.showHintDialog.
                    if (apiRequest.retryCount == 0) {
                        List<Option> publishers = (List<Option>)apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        if (binding != null) {
                            // A null or empty list shows the empty layout and hides the grid.
                            if (publishers == null || publishers.isEmpty()) {
                                binding.emptyLayout.setVisibility(View.VISIBLE);
                                binding.contentRecycler.setVisibility(View.GONE);
                            } else {
                                binding.emptyLayout.setVisibility(View.GONE);
                                binding.contentRecycler.setVisibility(View.VISIBLE);

                                // The list replaces the adapter's items as is, and every row is
                                // redrawn.
                                adapter.items = publishers;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog(InputBookPublisherActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // This task builds the RESP_MAP_KEY_LIST entry that the display task above reads,
        // filtering the cached options by the dictionary id from the intent.
        request.bindToLifecycle(getLifecycle(), Lifecycle.Event.ON_DESTROY, new PendingTask(true) {
            @Override
            public void doWork() {
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    OptionCache cache = (OptionCache)apiRequest.extras.get("RESP_MAP_KEY_OBJECT");
                    // A missing INTENT_KEY_INTEGER extra passes -1 to getOptions.
                    int selectedDictionaryId = getIntent().getIntExtra("INTENT_KEY_INTEGER", -1);
                    apiRequest.extras.put("RESP_MAP_KEY_LIST", cache.getOptions(selectedDictionaryId));
                }
            }
        });

        AppManager.getInstance().getSharedPrefsController().requestResourceCategoryPublisher(request);
    }

    /** 出版版本选择适配器 */
    private static final class PublisherAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int titleViewType = 0;
        private static final int itemViewType = 1;
        private List<Option> items;
        private String selectedId;

        private Option getSelectedItem() {
            if (items != null) {
                for (Option option : items) {
                    if (selectedId != null && selectedId.equals(option.getValueCode())) {
                        return option;
                    }
                }
            }
            return null;
        }

        /**
         * Only the value code is stored. Every row is then rebound, so the old cell loses its
         * selected state and the new one gains it.
         */
        private void selectItem(Option item, View view) {
            this.selectedId = item.getValueCode();
            notifyDataSetChanged();
        }

        private void setFullSpan(RecyclerView.ViewHolder holder) {
            // Full span makes the title row take the width of both columns.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
            params.setFullSpan(true);
            holder.itemView.setLayoutParams(params);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            if (holder instanceof PublisherTitleViewHolder) {
                setFullSpan(holder);
            } else if (holder instanceof PublisherItemViewHolder) {
                PublisherItemViewHolder itemViewHolder = (PublisherItemViewHolder)holder;
                // Position 0 is the title, so option n sits at position n+1, e.g. position 1 binds
                // items[0].
                Option option = items.get(position - 1);
                // An option with neither a value code nor a name is hidden and made unclickable,
                // though it still keeps its adapter position.
                if (TextUtils.isEmpty(option.getValueCode()) && TextUtils.isEmpty(option.getName())) {
                    itemViewHolder.itemView.setVisibility(View.GONE);
                    itemViewHolder.binding.tvPublisher.setOnClickListener(null);
                } else {
                    itemViewHolder.itemView.setVisibility(View.VISIBLE);
                    itemViewHolder.binding.tvPublisher.setText(option.getName());
                    itemViewHolder.binding.tvPublisher.setSelected(selectedId != null && selectedId.equals(option.getValueCode()));
                    itemViewHolder.binding.tvPublisher.setOnClickListener(view -> selectItem(option, view));
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot holds the title, e.g. 3 options give 4 positions; with no list, only
            // the title is shown.
            return items != null ? items.size() + 1 : 1;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerViewSkinViewHolder viewHolder;
            switch (viewType) {
                case titleViewType:
                    viewHolder = new PublisherTitleViewHolder(parent);
                    break;
                case itemViewType:
                    viewHolder = new PublisherItemViewHolder(parent);
                    break;
                default:
                    // Only the two view types that getItemViewType returns are expected.
                    throw new AssertionError();
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return titleViewType;
            } else {
                return itemViewType;
            }
        }

        private static final class PublisherItemViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemSelectPublisherBinding binding;

            /**
             * 创建表项持有者
             *
             * @param parent 父组
             */
            public PublisherItemViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_select_publisher);
                binding = ItemSelectPublisherBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.tvPublisher)
                        .setTextStateColorsByName("text_color_3", "text_color_7")
                        .setRoundedFillColor("color_8", R.dimen.size_20)
                        .setSelectedColorByName("color_2", R.dimen.size_20);
            }
        }

        private static final class PublisherTitleViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemSelectPublisherTitleBinding binding;

            /**
             * 创建表项持有者
             *
             * @param parent 父组
             */
            public PublisherTitleViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_select_publisher_title);
                binding = ItemSelectPublisherTitleBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.text)
                        .setTextColorByName("text_color_3");
            }
        }
    }

    private static final class PublisherItemDecoration extends RecyclerView.ItemDecoration {
        private final int horizontalSpacing;
        private final int topSpacing;
        private final int bottomSpacing;

        public PublisherItemDecoration(Context context) {
            // The spacing values are read once, as pixel sizes from dimension resources.
            horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_7);
            topSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_15);
            bottomSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_22);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getAdapter() == null) {
                return;
            }
            int itemViewType = parent.getAdapter().getItemViewType(parent.getChildAdapterPosition(view));
            if (itemViewType == PublisherAdapter.titleViewType) {
                // The title gets side padding plus top and bottom gaps.
                outRect.set(horizontalSpacing, topSpacing, horizontalSpacing, bottomSpacing);
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, bottomSpacing);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInputBookPublisherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViews must run first: it creates the adapter that the load callback fills.
        initViews();
        onSkinChanged();
        loadPublishers();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(binding.swipeRefresh).applyColorScheme();
    }
}
