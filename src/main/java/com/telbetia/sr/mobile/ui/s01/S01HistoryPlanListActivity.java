/*
 * Lists the days that have a study plan, newest first, and opens that day's detail screen on tap.
 * loadPlans binds two PendingTasks to one BaseApiRequest. One updates the refresh spinner, adapter
 * and empty view when the request finishes; the other sorts the returned DayStatus list by
 * descending date and stores it back under the same key. Each row formats its date as MM月dd日 and
 * passes that text to S01HistoryPlanDetailActivity, which uses it as both its title and its
 * request date.
 */
package com.telbetia.sr.mobile.ui.s01;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.statistics.DayStatus;
import com.telbetia.sr.mobile.databinding.ActivityS01HistoryPlanListBinding;
import com.telbetia.sr.mobile.databinding.ItemS01HistoryPlanBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.Collections;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class S01HistoryPlanListActivity extends BaseActivity {

    private ActivityS01HistoryPlanListBinding binding;
    private PlanListAdapter adapter;

    private void initViews() {
        setToolbarTitleRes(R.string.history_plans);

        binding.swipeRefreshLayout.setOnRefreshListener(this::loadPlans);
        // Rows have fixed size, so changes in adapter content do not resize the RecyclerView
        // itself.
        binding.rvPlans.setHasFixedSize(true);
        // Dividers use the theme colour named color_10 with a zero inset.
        binding.rvPlans.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this)
                .setColorKey("color_10")
                .setInsetRes(R.dimen.size_0)
                .build());
        adapter = new PlanListAdapter();
        binding.rvPlans.setAdapter(adapter);
    }

    private void loadPlans() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Only a finished request with retryCount 0 counts as success; other finished
                // requests show the hint dialog with the retry count.
                if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    if (request.retryCount == 0) {
                        List<DayStatus> items = (List<DayStatus>) request.extras.get("RESP_MAP_KEY_LIST");
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        // The empty layout is shown only when a successful response has no days;
                        // an error leaves it as it was.
                        if (items.isEmpty()) {
                            binding.layoutEmpty.setVisibility(View.VISIBLE);
                        } else {
                            binding.layoutEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        DialogUtil.showHintDialog(S01HistoryPlanListActivity.this, request.retryCount);
                    }
                }
            }
        });
        // A second task bound to the same request; it reorders the response list and touches no
        // views.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount == 0) {
                    List<DayStatus> data = (List<DayStatus>) request.extras.get("RESP_MAP_KEY_LIST");
                    // Later dates compare as smaller, so the list runs newest first. Equal dates
                    // return 0 and keep their order, because Collections.sort is stable. Example:
                    // the 1st, 3rd and 2nd of a month become 3rd, 2nd, 1st.
                    Collections.sort(data, (d1, d2) -> {
                        if (d1.getDate().after(d2.getDate())) {
                            return -1;
                        } else if (d1.getDate().before(d2.getDate())) {
                            return 1;
                        }
                        return 0;
                    });
                    // Collections.sort reorders the list in place, so a list already handed to the
                    // adapter is the same object; the put stores that same list again.
                    request.extras.put("RESP_MAP_KEY_LIST", data);
                }
            }
        });
        AppManager.getInstance().getS01Controller().requestStudyPlanExistList(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityS01HistoryPlanListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
        loadPlans();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout)
                .applyColorScheme();
        ViewStyles.textBuilder(binding.tvHint)
                .setTextColorByName("text_color_5")
                .setFillColor("color_4");
        ViewStyles.imageBuilder(binding.ivEmpty)
                .loadImage("ic_task_record_default");
        // Existing rows must restyle when the skin changes, so a full rebind is requested.
        adapter.notifyDataSetChanged();
    }

    private static class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.PlanListViewHolder> {

        private List<DayStatus> items;

        @NonNull
        @Override
        public PlanListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlanListViewHolder(parent);
        }

        public void setItems(List<DayStatus> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull PlanListViewHolder holder, int position) {
            holder.updateSkin();
            DayStatus status = items.get(position);
            // Only a two-digit month and day are kept. The detail screen receives this text, so
            // changing the pattern also changes the date that screen sends.
            String dateText = DateUtils.format(status.getDate(), "MM月dd日");
            holder.binding.title.setText(String.format("%s%s", dateText, holder.itemView.getContext().getString(R.string.study_plan)));
            holder.binding.complete.setSelected(status.isActive());
            if (status.isActive()) {
                holder.binding.complete.setText(R.string.complete);
            } else {
                holder.binding.complete.setText(R.string.uncompleted);
            }
            // The listener is replaced on every bind and captures this row's dateText, so a
            // recycled row always opens the day it currently shows.
            holder.itemView.setOnClickListener(v -> openDetail(dateText, v));
        }

        private static void openDetail(String dateText, View view) {
            Intent intent = new Intent(view.getContext(), S01HistoryPlanDetailActivity.class);
            intent.putExtra("INTENT_KEY_STRING", dateText);
            view.getContext().startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Row holder built with view binding; the press tint is applied once at creation, while
         * colours are applied in onSkinChanged.
         */
        private static class PlanListViewHolder extends RecyclerViewSkinViewHolder {

            private final ItemS01HistoryPlanBinding binding;

            public PlanListViewHolder(@NonNull ViewGroup itemParent) {
                super(itemParent, R.layout.item_s01_history_plan);
                binding = ItemS01HistoryPlanBinding.bind(itemView);
                ViewStyles.viewBuilder(itemView)
                        .applyPressedTint();
            }

            @Override
            protected void onSkinChanged(Context ctx) {
                ViewStyles.textBuilder(binding.title)
                        .setTextColorByName("text_color_3");

                // The status text gets two state colours, a theme colour looked up by name and a
                // fixed green resource; the selected state set from isActive in onBindViewHolder
                // picks between them.
                ViewStyles.textBuilder(binding.complete)
                        .setTextStateColors(AppManager.getInstance().getDataManager().getColor("text_color_8"),
                                ctx.getResources().getColor(R.color.green_28cc28));

                ViewStyles.imageBuilder(binding.arrow)
                        .loadImage("ic_right_arrow");
            }
        }
    }
}
