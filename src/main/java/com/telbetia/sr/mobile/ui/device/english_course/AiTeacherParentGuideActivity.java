/*
 * Shows the parent guide for one level. onCreate reads the level from the launching Intent, sets
 * up a list and calls loadGuide. loadGuide's request task shows a loading indicator, then puts the
 * returned title in the toolbar and the returned sections in GuideAdapter. The adapter flattens
 * each SubtitledContent into a title row and a description row, stored as pairs of view type and
 * text, and GuideItemDecoration spaces description rows by their neighbours.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.SubtitledContent;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class AiTeacherParentGuideActivity extends BaseActivity {

    /**
     * Created in initRecyclerView, so showGuide relies on onCreate having called that method
     * before the request finishes.
     */
    private GuideAdapter guideAdapter;

    private void initRecyclerView() {
        // The toolbar title stays empty until the loaded title arrives.
        setToolbarTitle2("");

        RecyclerView recyclerView = this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(guideAdapter = new GuideAdapter());
        recyclerView.addItemDecoration(new GuideItemDecoration());
    }

    /**
     * A null or empty title keeps the current toolbar title. A null list leaves the rows
     * untouched, while an empty list clears them.
     */
    private void showGuide(String title, ArrayList<SubtitledContent> contents) {
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle2(title);
        }
        if (contents == null) {
            return;
        }
        guideAdapter.setGuides(contents);
    }

    /**
     * The bound task shows a loading indicator while the state is Getting. Once the request is
     * finished, it hides the indicator and reads the title and the list from the response map by
     * key.
     */
    private void loadGuide(long level) {
        final GrowthPlanRequest request = new GrowthPlanRequest();

        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    String title = (String) request.extras.get("RESP_MAP_KEY_STRING");

                    ArrayList<SubtitledContent> contents = (ArrayList<SubtitledContent>) request.extras.get
                            ("RESP_MAP_KEY_LIST");

                    showGuide(title, contents);

                    // Retries are reported through the hint dialog, with this activity as its
                    // host.
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(AiTeacherParentGuideActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceStateController().getParentGuide(request, level);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_teacher_parent_guide);
        // The level is required. When the extra is absent the default -1 comes back, and the
        // screen closes without loading anything.
        long level = getIntent().getLongExtra("INTENT_KEY_LEVEL", -1);

        if (level == -1) {
            finish();
            return;
        }

        initRecyclerView();

        onSkinChanged();

        loadGuide(level);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    /**
     * Only description rows get offsets: topSpacing when a title comes before, bottomSpacing when
     * a title comes after. setGuides always emits a title and then a description, so for rows [T,
     * D, T, D] the first D gets both gaps, the last D only the top gap, and title rows none.
     */
    private class GuideItemDecoration extends RecyclerView.ItemDecoration {
        private int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.size_5);
        private int topSpacing = getResources().getDimensionPixelSize(R.dimen.size_13);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getAdapter() == null) {
                return;
            }

            int position = parent.getChildAdapterPosition(view);
            boolean isFirstItem = (position == 0);
            boolean isLastItem = (position == parent.getAdapter().getItemCount() - 1);

            int currViewType = parent.getAdapter().getItemViewType(position);
            // At either end of the list, the missing neighbour's type is set to -1, which matches
            // no view type.
            int prevViewType = isFirstItem ? -1 : parent.getAdapter().getItemViewType(position - 1);
            int nextViewType = isLastItem ? -1 : parent.getAdapter().getItemViewType(position + 1);

            if (parent.getAdapter() instanceof GuideAdapter) {

                int top = 0;
                int bottom = 0;

                if (currViewType == GuideAdapter.VIEW_TYPE_DESC) {
                    if (prevViewType == GuideAdapter.VIEW_TYPE_TITLE) {
                        top = topSpacing;
                    }
                    if (nextViewType == GuideAdapter.VIEW_TYPE_TITLE) {
                        bottom = bottomSpacing;
                    }
                }
                outRect.set(0, top, 0, bottom);
            }

        }
    }

    /**
     * Static, so it holds no reference to the activity. Each item is a pair of view type and text,
     * and getItemViewType returns the pair's first value.
     */
    private static class GuideAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int VIEW_TYPE_TITLE = 0;
        private static final int VIEW_TYPE_DESC = 1;

        private ArrayList<Pair<Integer, String>> items;

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();

            // Both holder types show the pair's text; the view type has already chosen which
            // holder is used.
            String value = items.get(position).second;

            if (holder instanceof GuideTitleViewHolder) {
                ((GuideTitleViewHolder) holder).titleView.setText(value);
            } else if (holder instanceof GuideDescViewHolder) {
                ((GuideDescViewHolder) holder).descView.setText(value);
            }

        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType != VIEW_TYPE_TITLE ? new GuideDescViewHolder(parent) : new GuideTitleViewHolder(parent);
        }

        /**
         * Clears and refills the rows, skipping null sections. Each section adds its subtitle as a
         * title row, then one description row made from its content lines, joined by newlines with
         * none after the last. Lines a and b become a, a newline, then b. A null line list gives
         * an empty description.
         */
        public void setGuides(@NonNull ArrayList<SubtitledContent> contents) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            // Each guide becomes a title row followed by its lines joined into one description row
            for (SubtitledContent content : contents) {
                if (content != null) {
                    items.add(new Pair<>(VIEW_TYPE_TITLE, content.getSubTitle()));

                    StringBuilder stringBuilder = new StringBuilder();
                    ArrayList<String> textList = content.getContent();
                    if (textList != null) {
                        for (int i = 0; i < textList.size(); i++) {
                            stringBuilder.append(textList.get(i));
                            if (i != textList.size() - 1) {
                                stringBuilder.append("\n");
                            }
                        }
                    }
                    items.add(new Pair<>(VIEW_TYPE_DESC, stringBuilder.toString()));
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).first;
        }

        private static class GuideTitleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;

            public GuideTitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_push_msg_title);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleView).setTextColorByName("text_color_2");
            }
        }

        private static class GuideDescViewHolder extends RecyclerViewSkinViewHolder {
            private TextView descView;

            public GuideDescViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_push_msg_text_desc);
                descView = itemView.findViewById(R.id.tv_item_desc);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(descView).setTextColorByName("text_color_3");
            }
        }
    }
}
