/*
 * Shows one page of the study history, either courses still in progress or the rest, chosen by the
 * page type stored in the fragment arguments. Each time the view is created, and on every
 * swipe-to-refresh, loadData asks the task controller for the history, splits the returned Album2
 * list by isCourseOngoing and passes the matching half to showItems. showItems swaps the
 * RecyclerView for an empty-state layout when nothing is left. The nested adapter binds each
 * album's icon, counts and rounded completion percentage, and on tap opens ObsaLinAlbumActivity,
 * forwarding the "start_activity" class taken from the host activity's intent. View references are
 * nulled in onDestroyView and rebuilt by initViews in the next onCreateView.
 */
package com.telbetia.sr.mobile.ui.task;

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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Album2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CircleProgressView;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;

public class StudyHistoryFragment extends BaseFragment {
    /**
     * These values are stored under PAGE_TYPE_KEY by newInstance and select which half of the
     * fetched list this page shows.
     */
    public static final int TYPE_LEARNING = 0, TYPE_FINISHED = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private StudyHistoryAdapter adapter;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    public static final String PAGE_TYPE_KEY = "ARGS_PAGE_TYPE";
    /**
     * Used when the fragment has no arguments; getInt also yields 0, which is TYPE_LEARNING, when
     * the key is missing.
     */
    private int pageType = TYPE_LEARNING;

    private void initViews(View layout) {
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.srl_history);
        // A refresh reloads the whole list; the spinner is turned on and off by the request
        // callback in loadData, not here.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadData();
        });
                emptyLayout = (LinearLayout) layout.findViewById(R.id.ll_empty);
        emptyImage = (ImageView) layout.findViewById(R.id.iv_empty);
        emptyText = (TextView) layout.findViewById(R.id.tv_empty);

        recyclerView = (RecyclerView) (layout.findViewById(R.id.rv_history));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host activity's "start_activity" extra is read once here and forwarded unchanged to
        // every album the user opens.
        adapter = new StudyHistoryAdapter(getActivity(), (Class<?>)getActivity().getIntent().getSerializableExtra("start_activity"));
        recyclerView.setAdapter(adapter);
    }

    public static StudyHistoryFragment newInstance(int type) {
        StudyHistoryFragment fragment = new StudyHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE_KEY, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * showItems copies into this list and setItems copies again into the adapter's own list, so
     * neither list shares the caller's ArrayList.
     */
    private final ArrayList<Album2> items = new ArrayList<>();

    /**
     * With an empty list the empty-state layout is shown and the RecyclerView hidden; with one or
     * more items the reverse.
     */
    private void showItems(ArrayList<Album2> items) {
        this.items.clear();
        this.items.addAll(items);
        if (this.items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setItems(this.items);
        adapter.notifyDataSetChanged();
    }

    private void loadData() {
        BaseApiRequest request = new BaseApiRequest();
        // Each run of doWork inspects the request state: while it is Getting the refresh spinner
        // shows, and once it has finished the spinner stops and either the list or a hint dialog
        // is shown.
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                }

                if (request.isFinished()) {
                    swipeRefreshLayout.setRefreshing(false);

                    // A retryCount of 0 is treated as success; any other value is passed to the
                    // hint dialog instead of showing data.
                    if (request.retryCount == 0) {

                        @SuppressWarnings("unchecked")
                        ArrayList<Album2> courseList = (ArrayList<Album2>)request.extras.get("RESP_MAP_KEY_STUDY_COMPLETE_INFO_LIST");
                        ArrayList<Album2> learningList = new ArrayList<>();
                        ArrayList<Album2> finishedList = new ArrayList<>();
                        // Each course goes into exactly one list, ongoing into learningList and
                        // everything else into finishedList. For example, three courses with one
                        // ongoing give one learning and two finished.
                        for (Album2 course : courseList) {
                            if (course.isCourseOngoing()) {
                                learningList.add(course);
                            }
                            else {
                                finishedList.add(course);
                            }
                        }

                        // A pageType other than the two constants leaves the list as it was.
                        if (pageType == TYPE_LEARNING) {
                            showItems(learningList);
                        }
                        else if (pageType == TYPE_FINISHED) {
                            showItems(finishedList);
                        }
                    }
                    else {
                        DialogUtil.showHintDialog((BaseActivity)getActivity(), request.retryCount);
                    }
                }
            }
        });

        // The callback is bound before the fetch is issued, so it is already in place when the
        // request changes state.
        AppManager.getInstance().getTaskController().fetchStudyHistory(request);
    }

    private static class StudyHistoryAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private final Class<?> startActivityClass;
        private final ArrayList<Album2> items = new ArrayList<>();

        private StudyHistoryAdapter(Context context, Class<?> startActivityClass) {
            this.startActivityClass = startActivityClass;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_history, parent, false);
            return new StudyViewHolder(itemView);
        }

        private void openAlbum(Album2 album, View view) {
            CommonUtils.reportDeviceHomeFunctionClick("enter_album");
            Intent detail = new Intent(view.getContext(), ObsaLinAlbumActivity.class);
            detail.putExtra("album_id", album.getAlbumId());
            detail.putExtra("start_activity", startActivityClass);
            view.getContext().startActivity(detail);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            final Album2 album = items.get(position);
            StudyViewHolder h = (StudyViewHolder)holder;
            // The placeholder drawable id is looked up by name through the data manager and shown
            // until the bitmap loads; the image is center-cropped.
            Glide.with(h.itemView.getContext()).asBitmap().load(album.getAlbumIcon())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                .into(h.icon);
            h.title.setText(album.getName());
            h.subtitle.setText(String.format(h.itemView.getContext().getString(R.string.count_is), album.getResCount()));
            h.percentRaw.setText(album.getResCompleted() + "/" + album.getResCount());
            int percent = 0;
            try {
                // Rounds half up: 3 completed of 8 gives 37.5 + 0.5 = 38.0, cast to 38. If the
                // calculation throws, percent stays 0 and only a log entry is written.
                percent = (int)(album.getResCompleted() * 100f / album.getResCount() + 0.5);
            }
            catch (Exception e) {
                AppLog.error("study plan", "total count = 0.");
            }
            h.percent.setText(percent + "%");
            h.progressView.setProgress(percent);
            // Set on every bind because holders are recycled, so a tap always opens the album
            // currently bound to this row.
            h.itemView.setOnClickListener(view -> {
                openAlbum(album, view);
            });

            // style
            holder.updateSkin();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void setItems(ArrayList<Album2> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        private static class StudyViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView icon;
            private final TextView title;
            private final TextView subtitle;
            private final TextView percentRaw;
            private final TextView percent;
            private final CircleProgressView progressView;

            /**
             * The color keys and stroke width are set once per holder; the colors themselves are
             * applied in onSkinChanged through applyColors.
             */
            private StudyViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_item_icon);
                title = itemView.findViewById(R.id.tv_item_title);
                subtitle = itemView.findViewById(R.id.tv_item_subtitle);
                percentRaw = itemView.findViewById(R.id.tv_item_percent_raw);
                percent = itemView.findViewById(R.id.tv_item_percent);
                progressView = itemView.findViewById(R.id.pb_item_percent);

                // style
                progressView.setColorKeys("color_4", "color_2", null);
                progressView.setStrokeWidth(itemView.getContext().getResources().getDimension(R.dimen.size_3));
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(title, "text_color_3");
                ViewStyles.setTextColorStyle(subtitle, "text_color_10");
                ViewStyles.setTextColorStyle(percentRaw, "text_color_5");
                ViewStyles.applyRoundedBackground(percentRaw, "color_8", "radius_pop_view_1");
                ViewStyles.setTextColorStyle(percent, "text_color_3");
                progressView.applyColors();
            }
        }
    }

    /**
     * Drops the view references once the view is destroyed; initViews assigns them again,
     * including a new adapter, in the next onCreateView, while items keeps its contents.
     */
    private void clearViews() {
        swipeRefreshLayout = null;
        emptyLayout = null;
        emptyImage = null;
        emptyText = null;
        recyclerView = null;
        adapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        // The view fields exist only while a view does, so styling before onCreateView or after
        // onDestroyView is skipped.
        if (view == null) {
            return;
        }
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
        ViewStyles.setImageFromResource(view.getContext(), emptyImage, "ic_task_record_default");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt(PAGE_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_study_history, container, false);
        initViews(layout);
        return layout;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    /**
     * Styling is applied before the fetch starts, and every new view, for example after returning
     * from the back stack, loads the data again.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }
}
