/*
 * Shows a pull-to-refresh list of course reports grouped under date title rows, or an empty-state
 * text when there are none. onViewCreated applies the skin and starts loadReports. Its request
 * task drives the refresh spinner and, on completion, stores the list in reports and calls
 * updateViews. updateViews hands the list to ReportListAdapter, which flattens it into mixed
 * String title rows and CourseInfo report rows; ReportItemDecoration reads those row types to
 * space the rows. A tap on a report row starts one of four activities, chosen by the report's
 * type.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.CourseInfo;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Date;

public class AiTeacherContentFragment extends BaseFragment {

    /**
     * View references are set in initViews and nulled in releaseViews, so they are valid only
     * between onCreateView and onDestroyView.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ReportListAdapter adapter;
    private TextView emptyView;

    /**
     * Last list received from the request. releaseViews does not clear it, so it outlives the
     * views, and it is null when the response held no list.
     */
    private ArrayList<CourseInfo> reports;


    /**
     * Pull-to-refresh reruns the same request as the first load. Turning off nested scrolling
     * stops the list from passing scroll events to an enclosing scrolling parent.
     */
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_content);
        refreshLayout.setOnRefreshListener(this::loadReports);

        recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is kept in a field because updateViews pushes data into it later.
        recyclerView.setAdapter(adapter = new ReportListAdapter());
        recyclerView.addItemDecoration(new ReportItemDecoration());
        recyclerView.setNestedScrollingEnabled(false);

        emptyView = view.findViewById(R.id.tv_empty);
    }

    public static AiTeacherContentFragment newInstance() {
        return new AiTeacherContentFragment();
    }

    /**
     * A null or empty list shows the empty text and hides the list. In that branch the adapter is
     * not updated, so it keeps any rows from an earlier load behind the hidden list.
     */
    private void updateViews() {
        if (reports == null || reports.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setReports(reports);
        }
    }

    /**
     * Creates a fresh request on each call and binds a task to this fragment; the task's doWork
     * reacts to the request's state. While the state is Getting the spinner shows. Once finished,
     * the spinner stops, the list stored under the list key replaces reports, and the views are
     * refreshed.
     */
    private void loadReports() {
        final GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // Unchecked cast: the response map is expected to hold an ArrayList of
                    // CourseInfo under this key. A missing entry yields null, which updateViews
                    // treats as empty.
                    reports = (ArrayList<CourseInfo>) request.extras.get("RESP_MAP_KEY_LIST");
                    updateViews();


                    // A nonzero retry count is passed to a hint dialog that needs a BaseActivity,
                    // so nothing is shown when the host activity is of another type.
                    if (request.retryCount != 0) {
                        FragmentActivity context = getActivity();
                        if (context instanceof BaseActivity) {
                            DialogUtil.showHintDialog((BaseActivity) context, request.retryCount);
                        }
                    }
                }
            }
        });
        // The task is bound before the controller is handed the request, so it is already in place
        // when the request's state changes.
        AppManager.getInstance().getDeviceStateController().getReportList(request);

    }

    /**
     * Drops the view references so none survive onDestroyView. onSkinChanged and updateViews use
     * these fields, so they must run only while the view exists.
     */
    private void releaseViews() {
        refreshLayout = null;
        recyclerView = null;
        adapter = null;
        emptyView = null;
    }


    /**
     * Restyles the spinner colors and the empty text's color and left drawable, looked up by name.
     * It needs refreshLayout and emptyView, so it must run between initViews and releaseViews.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        ViewStyles.textBuilder(emptyView).setTextColorByName("text_color_3").setLeftDrawable("list_default",R.dimen.size_243,R.dimen.size_180,R.dimen.size_3);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_teacher_content, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied before the first load, so the spinner and empty text are styled
        // before loadReports can show either.
        onSkinChanged();
        loadReports();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adds vertical gaps by row type. A title row gets titleTopSpacing above it and
     * titleBottomSpacing below it. A report row gets only a bottom gap: reportSpacingOne when a
     * title follows, reportSpacingTwo when another report follows, and none when it is last.
     */
    private class ReportItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The sizes are read once, when initViews creates the decoration; as an inner class it can
         * reach the fragment's getResources.
         */
        private final int titleBottomSpacing = getResources().getDimensionPixelSize(R.dimen.size_10);
        private final int titleTopSpacing = getResources().getDimensionPixelSize(R.dimen.size_12);
        private final int reportSpacingOne = getResources().getDimensionPixelSize(R.dimen.size_13);
        private final int reportSpacingTwo = getResources().getDimensionPixelSize(R.dimen.size_15);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            // With rows [title, report, report], position 2 is last, so nextViewType is -1 and its
            // bottom gap is 0. Position 1 is followed by a report and gets reportSpacingTwo.
            boolean isLastItem = (position == parent.getAdapter().getItemCount() - 1);

            int currViewType = parent.getAdapter().getItemViewType(position);

            int nextViewType = isLastItem ? -1 : parent.getAdapter().getItemViewType(position + 1);

            // Offsets are applied only when the attached adapter is this fragment's own adapter.
            if (parent.getAdapter() instanceof ReportListAdapter) {
                if (currViewType == ReportListAdapter.VIEW_TYPE_TITLE) {
                    outRect.set(0, titleTopSpacing, 0, titleBottomSpacing);
                } else if (currViewType == ReportListAdapter.VIEW_TYPE_REPORT) {
                    int bottom = nextViewType == ReportListAdapter.VIEW_TYPE_TITLE ? reportSpacingOne : (nextViewType == ReportListAdapter.VIEW_TYPE_REPORT ? reportSpacingTwo : 0);
                    outRect.set(0, 0, 0, bottom);
                }
            }
        }
    }

    /**
     * Holds one flat list that mixes date Strings (title rows) and CourseInfo objects (report
     * rows). Each element's class decides its view type.
     */
    private class ReportListAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int VIEW_TYPE_TITLE = 0;
        private static final int VIEW_TYPE_REPORT = 1;

        private ArrayList<Object> items;

        /**
         * Rebuilds the rows in place and refreshes the whole list. Null reports are skipped. Each
         * report's create time is parsed and formatted with the pattern; an unparseable time gives
         * the empty string, so all such reports share one title with empty text.
         */
        void setReports(ArrayList<CourseInfo> reportList) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            // Reports are grouped under a date title row
            for (CourseInfo report : reportList) {
                if (report == null) {
                    continue;
                }
                Date createTime = DateUtils.parseDate(report.getCreateTime());
                String date = "";
                if (createTime != null) {
                    date = DateUtils.format(createTime, "yyyy年M月d日");
                }
                // contains checks the whole list, so each date string gets exactly one title row,
                // added just before the first report with that date. For dates A, A, B the rows
                // are A, r1, r2, B, r3.
                if (!items.contains(date)) {
                    items.add(date);
                }
                items.add(report);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any non-String element counts as a report row.
            return !(items.get(position) instanceof String) ? VIEW_TYPE_REPORT : VIEW_TYPE_TITLE;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Skin styling is refreshed on every bind, before the content is set.
            holder.updateSkin();

            // Both the holder class and the element class are checked, so a mismatch between them
            // binds nothing.
            if (holder instanceof TitleViewHolder && items.get(position) instanceof String) {
                TitleViewHolder titleHolder = (TitleViewHolder) holder;

                String dateTitle = (String) items.get(position);
                titleHolder.titleView.setText(dateTitle);

            } else if (holder instanceof ReportViewHolder && items.get(position) instanceof CourseInfo) {

                ReportViewHolder reportHolder = (ReportViewHolder) holder;

                CourseInfo report = (CourseInfo) items.get(position);

                // The report's type selects the text, background, icon and the activity opened on
                // tap. For any type other than 0 to 3, nothing is set.
                switch (report.getType()) {
                    // Type 0 is the only case that shows the book name, filled from the subtitle,
                    // and it formats the main title into a string resource.
                    case 0:
                        reportHolder.titleView.setText(getString(R.string.x_study_report, report.getMainTitle()));
                        reportHolder.bookNameView.setText(report.getSubTitle());
                        reportHolder.bookNameView.setVisibility(View.VISIBLE);

                        ViewStyles.viewBuilder(reportHolder.itemView).setRoundedColor(Color.parseColor("#fff8e1"), R.dimen.size_15);
                        ViewStyles.imageBuilder(reportHolder.iconView).imageResource(R.drawable.common_ic_english_ai_book_report);
                        reportHolder.itemView.setOnClickListener(v -> openBookStudyReport(report, v));
                        break;

                    case 1:
                        reportHolder.titleView.setText(report.getMainTitle());
                        // Cases 1 to 3 hide the book name line; case 0 makes it visible again when
                        // the holder is reused.
                        reportHolder.bookNameView.setVisibility(View.GONE);

                        ViewStyles.viewBuilder(reportHolder.itemView).setRoundedColor(Color.parseColor("#fff8e1"), R.dimen.size_15);
                        ViewStyles.imageBuilder(reportHolder.iconView).imageResource(R.drawable.common_ic_english_ai_week_report);
                        reportHolder.itemView.setOnClickListener(v -> openWeeklyReport(report, v));
                        break;

                    case 2:
                        reportHolder.titleView.setText(report.getMainTitle());
                        reportHolder.bookNameView.setVisibility(View.GONE);

                        ViewStyles.viewBuilder(reportHolder.itemView).setRoundedColor(Color.parseColor("#e2f7ff"), R.dimen.size_15);
                        ViewStyles.imageBuilder(reportHolder.iconView).imageResource(R.drawable.common_ic_english_ai_broadcast);
                        reportHolder.itemView.setOnClickListener(v -> openGuidebook(report, v));
                        break;

                    // Types 2 and 3 share the same background and icon and differ only in the
                    // activity opened.
                    case 3:
                        reportHolder.titleView.setText(report.getMainTitle());
                        reportHolder.bookNameView.setVisibility(View.GONE);

                        ViewStyles.viewBuilder(reportHolder.itemView).setRoundedColor(Color.parseColor("#e2f7ff"), R.dimen.size_15);
                        ViewStyles.imageBuilder(reportHolder.iconView).imageResource(R.drawable.common_ic_english_ai_broadcast);
                        reportHolder.itemView.setOnClickListener(v -> openPushMessage(report, v));
                        break;
                    default:
                        break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type other than the title type gets a report holder.
            return viewType != ReportListAdapter.VIEW_TYPE_TITLE ? new ReportViewHolder(parent) : new TitleViewHolder(parent);
        }

        private class TitleViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleView;

            public TitleViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_title);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleView).setTextColorByName("text_color_5");
            }
        }

        private class ReportViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView bookNameView;
            private final TextView titleView;

            public ReportViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_report);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                bookNameView = itemView.findViewById(R.id.tv_item_book_name);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(bookNameView).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(titleView).setTextColorByName("text_color_3");
            }
        }

        /**
         * Logs a statistic, then starts the book report screen with the whole CourseInfo as an
         * extra, so CourseInfo must be storable in an Intent.
         */
        private static void openBookStudyReport(CourseInfo report, View view) {
            CommonUtils.reportHomeFunctionStatistic("enter_book_study_report");

            Intent intent = new Intent(view.getContext(), AiTeacherBookStudyReportActivity.class);
            intent.putExtra("INTENT_KEY_AI_TEACHER_REPORT", report);
            view.getContext().startActivity(intent);
        }

        /**
         * The weekly report screen receives only the course id, not the report object.
         */
        private static void openWeeklyReport(CourseInfo report, View view) {
            CommonUtils.reportHomeFunctionStatistic("enter_weekly_report");

            Intent intent = new Intent(view.getContext(), AiTeacherStudyWeeklyDetailActivity.class);
            intent.putExtra("INTENT_KEY_REPORT_ID", report.getCourseId());
            view.getContext().startActivity(intent);
        }

        /**
         * The course id is sent under the level key, which AiTeacherParentGuideActivity reads in
         * onCreate.
         */
        private static void openGuidebook(CourseInfo report, View view) {
            CommonUtils.reportHomeFunctionStatistic("enter_guidebook");

            Intent intent = new Intent(view.getContext(), AiTeacherParentGuideActivity.class);
            intent.putExtra("INTENT_KEY_LEVEL", report.getCourseId());
            view.getContext().startActivity(intent);
        }

        /**
         * Unlike the other three handlers, this tap records no statistic.
         */
        private static void openPushMessage(CourseInfo report, View view) {
            Intent intent = new Intent(view.getContext(), AiTeacherPushMessageActivity.class);
            intent.putExtra("INTENT_KEY_PUSHED_MSG_ID", report.getCourseId());
            view.getContext().startActivity(intent);
        }
    }
}
