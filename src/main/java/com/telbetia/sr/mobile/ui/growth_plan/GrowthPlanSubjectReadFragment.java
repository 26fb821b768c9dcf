/*
 * Lists growth-plan reading subjects passed in by the host, under a banner with an optional date
 * range, and opens the detail screen for a tapped subject. newInstance packs the page type, dates
 * and list into arguments, and onCreate unpacks them. onCreateView then binds views and fills the
 * adapter, and onViewCreated applies skin colours afterwards. Pull-to-refresh asks the hosting
 * GrowthPlanSubjectReadActivity to reload, and the subject list itself is owned by that host.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Subject;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class GrowthPlanSubjectReadFragment extends BaseFragment {
    private SwipeRefreshLayout refreshLayout;
    private EnhancedImageView bannerView;
    private TextView titleView;
    private TextView timeView;
    private RecyclerView recyclerView;
    private GrowthPlanSubjectAdapter adapter;

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same strings.
     */
    public static final String ARG_PAGE_TYPE = "ARGS_PAGE_TYPE";
    public static final String ARG_START_DATE = "ARGS_START_DATE";
    public static final String ARG_END_DATE = "ARGS_END_DATE";
    public static final String ARG_SUBJECT_LIST = "ARGS_SUBJECT_LIST";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SECOND = 1;

    private int pageType;
    private String startDate;
    private String endDate;
    private ArrayList<Subject> subjectList;

    /**
     * Values go through the argument bundle rather than fields, so the fragment can recover them
     * when the system recreates it.
     */
    public static GrowthPlanSubjectReadFragment newInstance(int pageType,
                                                            String startDate, String endDate,
                                                            ArrayList<Subject> subjectList) {
        GrowthPlanSubjectReadFragment fragment = new GrowthPlanSubjectReadFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, pageType);
        args.putString(ARG_START_DATE, startDate);
        args.putString(ARG_END_DATE, endDate);
        args.putParcelableArrayList(ARG_SUBJECT_LIST, subjectList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back exactly what newInstance stored. Without arguments, every field keeps its
        // default.
        if (getArguments() != null) {
            pageType = getArguments().getInt(ARG_PAGE_TYPE);
            startDate = getArguments().getString(ARG_START_DATE);
            endDate = getArguments().getString(ARG_END_DATE);
            subjectList = getArguments().getParcelableArrayList(ARG_SUBJECT_LIST);
        }
    }

    private void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.srl_subject);
        // The refresh handler assumes the host is a GrowthPlanSubjectReadActivity. It stops the
        // spinner at once instead of waiting for the reload to finish.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((GrowthPlanSubjectReadActivity) getActivity()).reloadData();
                refreshLayout.setRefreshing(false);
            }
        });
        bannerView = rootView.findViewById(R.id.iv_banner_bg);
        titleView = rootView.findViewById(R.id.tv_title);
        timeView = rootView.findViewById(R.id.tv_time);
        // The time line appears only when both dates are non-empty. Both strings fill the format's
        // two slots, start first, and if either is empty the line is hidden.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            timeView.setText(String.format(getString(R.string.subject_read_activity_time), startDate, endDate));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        recyclerView = rootView.findViewById(R.id.rv_subjects);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutMgr = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutMgr);
        // The adapter copies the subject references into its own list, so later changes to the
        // argument list do not change the rows.
        adapter = new GrowthPlanSubjectAdapter();
        adapter.setItems(subjectList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin changes can arrive when there is no view, either before onCreateView or after the
        // view is destroyed, and then there is nothing to style.
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setImageFromResource(rootView.getContext(), bannerView, "ic_theme_read_sort_bg");
        ViewStyles.setTextColorStyle(titleView, "text_color_2");
        ViewStyles.setTextColorStyle(timeView, "text_color_10");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_growth_plan_subject_read, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has assigned the view fields that onSkinChanged styles.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Renders one row per subject: cover, name, title, count with plan date, and age tag.
     */
    private static class GrowthPlanSubjectAdapter
            extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private ArrayList<Subject> items = new ArrayList<>();

        /**
         * Replaces the whole contents and does not notify on its own; the caller calls
         * notifyDataSetChanged.
         */
        private void setItems(ArrayList<Subject> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        private static class GrowthPlanSubjectViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView titleView;
            private final TextView subtitleView;
            private final TextView countView;
            private final TextView ageTagView;

            private GrowthPlanSubjectViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);
                subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
                countView = itemView.findViewById(R.id.tv_item_count);
                ageTagView = itemView.findViewById(R.id.tv_item_age_tag);
            }

            /**
             * Applies this row's cell background and text colours from the current skin.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextColorStyle(subtitleView, "text_color_10");
                ViewStyles.setTextColorStyle(countView, "text_color_5");
                ViewStyles.setTextColorStyle(ageTagView, "text_color_5");
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GrowthPlanSubjectViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_growth_plan_subject_read, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            // Skin is reapplied on each bind, because a recycled holder may carry an earlier
            // styling.
            holder.updateSkin();
            final Subject subject = items.get(position);
            // The cast holds because onCreateViewHolder creates only GrowthPlanSubjectViewHolder.
            GrowthPlanSubjectViewHolder viewHolder = (GrowthPlanSubjectViewHolder) holder;

            Glide.with(viewHolder.itemView.getContext()).asBitmap().load(subject.getCoverImg())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(viewHolder.iconView);
            viewHolder.titleView.setText(subject.getName());
            viewHolder.subtitleView.setText(subject.getTitle());
            // The row format takes the subject's count and plan date, in that order.
            viewHolder.countView.setText(String.format(viewHolder.itemView.getContext().getString(R.string.growth_subject_count),
                    subject.getCounts(), subject.getPlanDate()));
            viewHolder.ageTagView.setText(String.format(viewHolder.itemView.getContext().getString(R.string.suitable_for_age),
                    subject.getAgeTag()));

            // The listener is replaced on each bind so it holds this position's subject, not one
            // left over from a recycled row.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), GrowthPlanSubjectReadDetailActivity.class);
                    // Uses the key the detail activity reads in onCreate, and that activity
                    // finishes when it gets an empty id.
                    intent.putExtra("INTENT_KEY_SUBJECT_READING_ID", subject.getId());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
