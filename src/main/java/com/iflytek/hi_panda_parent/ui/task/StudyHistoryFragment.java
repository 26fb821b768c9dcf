/*
 * Shows a child's study history as a swipe-refreshable list of album records, with an empty-state
 * layout when there are none. onCreate reads the page type from the arguments. onCreateView
 * inflates the layout and binds the views, and builds an adapter that carries the class from the
 * host activity's "start_activity" extra. onViewCreated applies the skin and then requests the
 * history through a RequestTask handed to the task controller. showRecords replaces the list,
 * switches between the list and the empty layout, and rebinds every row.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.study.StudyRecord;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.CircleProgressView;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.android.common.logging.Logger;

import java.util.ArrayList;

public class StudyHistoryFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the page type and onCreate reads it back.
     */
    public static final String ARG_PAGE_TYPE = "ARGS_PAGE_TYPE";
    public static final int PAGE_TYPE_FIRST = 0;
    public static final int PAGE_TYPE_SECOND = 1;

    /**
     * Stays PAGE_TYPE_FIRST when the fragment is created without an arguments bundle.
     */
    int pageType = PAGE_TYPE_FIRST;

    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StudyHistoryAdapter adapter;
    /**
     * Fragment-side copy of the last loaded records; showRecords refills it, and the adapter then
     * copies it again into its own list.
     */
    private ArrayList<StudyRecord> records = new ArrayList<>();

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        // Before onCreateView, or after the view is destroyed, getView() is null and the view
        // fields may be unbound, so no skin is applied then.
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        SkinUtils.applyRefreshLayoutSkin(refreshLayout);

        SkinUtils.applyImage(rootView.getContext(), emptyIcon, "ic_task_record_default");
        SkinUtils.applyTextColor(emptyText, "text_color_3");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt(ARG_PAGE_TYPE);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.LayoutRes2.fragment_study_history, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has returned, so getView() already gives the inflated view and
        // the null guard in onSkinReloaded lets the skin through.
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);

        // The history is requested again each time the view is recreated.
        loadHistory();
    }

    /**
     * Keeps its own list, changed only through setItems, and opens the album activity when a row
     * is tapped.
     */
    private static class StudyHistoryAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private ArrayList<StudyRecord> items = new ArrayList<>();
        /**
         * Taken from the host activity's "start_activity" extra, so it may be null; it is
         * forwarded unchanged under the same key when a row opens an album.
         */
        private Class<?> targetClass;

        private StudyHistoryAdapter(Context context, Class<?> cls) {
            targetClass = cls;
        }

        /**
         * Copies the contents instead of keeping the caller's reference; the caller must still
         * notify the adapter, as showRecords does.
         */
        private void setItems(ArrayList<StudyRecord> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.LayoutRes2.item_study_history, parent, false);
            return new HistoryItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            final StudyRecord record = items.get(position);
            // Every holder comes from onCreateViewHolder as a HistoryItemViewHolder, so this cast
            // holds.
            HistoryItemViewHolder itemViewHolder = (HistoryItemViewHolder) holder;
            // load album icon

            Glide.with(itemViewHolder.itemView.getContext())
                    .asBitmap()
                    .load(record.getImageUrl())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
                    .centerCrop()
                    .into(itemViewHolder.icon);
            itemViewHolder.title.setText(record.getTitle());
            // The subtitle fills the count_is format string with the record's total count.
            itemViewHolder.subtitle.setText(
                    String.format(itemViewHolder.itemView.getContext().getString(R.StringRes2.count_is),
                            record.getTotalCount()));
            // Raw progress as studied/total; for example, 3 studied of 10 gives "3/10".
            itemViewHolder.percentRaw.setText(""+record.getStudiedCount()+"/"+record.getTotalCount());
            // 显示百分比进度
            int percent = 0;
            try {
                if (record.getTotalCount() == 0) {
                    Logger.error("study plan", "total count = 0.");
                } else {
                    // Rounds to the nearest whole percent by adding 0.5 before truncating: 2
                    // studied of 3 gives 66.67 + 0.5 = 67.17, shown as 67%. A total of 0 leaves
                    // percent at 0 and only logs.
                    percent = (int) ((record.getStudiedCount() * 100f / record.getTotalCount() + 0.5));
                }
            } catch (Exception e) {
                Logger.error("study plan", "total count = 0.");
            }
            // The same percent drives both the text label and the circular progress view.
            String percentStr = percent + "%";
            itemViewHolder.percent.setText(percentStr);
            // 设置进度条
            itemViewHolder.progressView.setProgress(percent);
            // 点击进入专辑
            itemViewHolder.itemView.setOnClickListener(view -> {
                ScreenUtils.trackEvent("enter_album");

                Intent contentIntent = new Intent(view.getContext(), ObsaLinAlbumActivity.class);
                // The record's album id and the stored target class travel as the "album_id" and
                // "start_activity" extras.
                contentIntent.putExtra("album_id", record.getAlbumId());
                contentIntent.putExtra("start_activity", targetClass);
                view.getContext().startActivity(contentIntent);
            });
            holder.getDialog2();
        }

        /**
         * Looks up its views once. The progress view's color keys and stroke width are set only
         * here, while applySkin reapplies the colors and theme on each skin change.
         */
        private static class HistoryItemViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView icon;
            private final TextView title;
            private final TextView subtitle;
            private final TextView percentRaw;
            private final TextView percent;
            private final CircleProgressView progressView;

            private HistoryItemViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.IdRes.iv_item_icon);
                title = itemView.findViewById(R.IdRes.tv_item_title);
                subtitle = itemView.findViewById(R.IdRes.tv_item_subtitle);
                percentRaw = itemView.findViewById(R.IdRes.tv_item_percent_raw);
                percent = itemView.findViewById(R.IdRes.tv_item_percent);
                progressView = itemView.findViewById(R.IdRes.pb_item_percent);
                progressView.setColorKeys("color_4", "color_2", null);
                progressView.setStrokeWidth(itemView.getContext().getResources().getDimension(R.DimenRes2.size_3));

            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyBackgroundColor(itemView, "color_cell_1");

                SkinUtils.applyTextColor(title, "text_color_3");
                SkinUtils.applyTextColor(subtitle, "text_color_10");
                SkinUtils.applyTextColor(percentRaw, "text_color_5");
                SkinUtils.applyRoundedBackground(percentRaw, "color_8", "radius_pop_view_1");
                SkinUtils.applyTextColor(percent, "text_color_3");
                progressView.applyTheme();
            }
        }
    }

    /**
     * The page type goes into the arguments bundle, which the framework keeps when the fragment is
     * recreated, so onCreate can read it back.
     */
    public static StudyHistoryFragment newInstance(int pageType) {
        StudyHistoryFragment fragment = new StudyHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {

        refreshLayout = view.findViewById(R.IdRes.srl_history);
        // The refresh listener is built with this fragment.
        refreshLayout.setOnRefreshListener(new StudyHistoryRefreshListener(this));
        emptyLayout = view.findViewById(R.IdRes.ll_empty);
        emptyIcon = view.findViewById(R.IdRes.iv_empty);
        emptyText = view.findViewById(R.IdRes.tv_empty);

        recyclerView = view.findViewById(R.IdRes.rv_history);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getActivity() is attached during onCreateView. The extra is cast to a Class and is null
        // when the host intent lacks it.
        Class<?> targetClass = (Class<?>) getActivity().getIntent().getSerializableExtra("start_activity");
        adapter = new StudyHistoryAdapter(getActivity(),targetClass);
        recyclerView.setAdapter(adapter);
    }

    final void loadHistory() {
        RequestTask task = new RequestTask();
        // The listener is built with both this fragment and the request, and the request is then
        // handed to the task controller.
        task.listeners.add(new StudyHistoryLoadCallback(this,task));
        AppContext.getInstance().getTaskController().getStudyHistory(task);
    }

    private void showRecords(ArrayList<StudyRecord> albums) {
        // 刷新数据
        records.clear();
        records.addAll(albums);
        // Only one of the list and the empty layout is visible at a time: the list when there is
        // at least one record, otherwise the empty icon and text.
        if (records.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setItems(records);
        // A full rebind, because the whole list may have changed.
        adapter.notifyDataSetChanged();
    }

}
