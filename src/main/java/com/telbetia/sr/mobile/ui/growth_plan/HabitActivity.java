/*
 * Shows two lists on one screen: the user's existing habits in a vertical list, and a grid of
 * habit templates grouped under category headings that ends in a tile for a custom habit. Both
 * lists are fetched through the growth plan controller with GrowthPlanRequest objects. Each
 * request's bound PendingTask drives the refresh spinner, stores the response in the habits or
 * templates field and calls updateViews to push both into the adapters. Tapping a template, the
 * custom tile or an existing habit opens HabitSetActivity with a GrowthPlanStage extra, and
 * existing habits first fetch their full stage from the controller. Both lists reload on every
 * resume and on pull-to-refresh.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanHabit;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanStage;
import com.telbetia.sr.mobile.controller.growth_plan.HabitTemplate;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HabitActivity extends BaseActivity {
    /**
     * Column count of the template grid. Category headers and the custom tile span all of it, and
     * templates take one column each.
     */
    private static final int SPAN_COUNT = 3;

    private RecyclerView myHabitsRecycler;
    private RecyclerView templateRecycler;
    private MultiRequestVerticalSwipeRefreshLayout swipeRefresh;
    private TextView myHabitTitle;
    private LinearLayout myHabitsContainer;
    /**
     * Mixed list fed to TemplateAdapter. It starts empty so the grid shows only the custom tile
     * until loadTemplates replaces it with the response list.
     */
    private ArrayList<Object> templates = new ArrayList<>();
    /**
     * Null until loadMyHabits succeeds. openHabitSet reads it for the count limit, and updateViews
     * reads it to decide whether the my-habits section is shown.
     */
    private ArrayList<GrowthPlanHabit> habits;

    private MyHabitAdapter myHabitAdapter;
    private TemplateAdapter templateAdapter;

    /**
     * Opens HabitSetActivity for a new habit unless the user already has 20 or more, in which case
     * only a limit message is shown. A null list does not block, so the limit applies only once
     * loadMyHabits has succeeded. With 19 habits the screen opens; with 20 it does not.
     */
    private void openHabitSet(GrowthPlanStage stage) {
        if(habits != null && habits.size() >= 20){
            DialogUtil.showMessage(HabitActivity.this, getString(R.string.habit_list_number_limit));
            return;
        }
        Intent intent  = new Intent(HabitActivity.this, HabitSetActivity.class);
        intent.putExtra("INTENT_KEY_HABIT_INFO", stage);
        startActivity(intent);
    }

    /**
     * Grid adapter over the templates list plus one trailing custom-habit tile that is not stored
     * in the list.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder>{
        private List<Object> items;

        /**
         * Keeps the caller's list by reference and redraws the whole grid. A null list is allowed
         * and leaves only the custom tile.
         */
        void setItems(List<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public static final int VIEW_TYPE_CATEGORY = 0;
        public static final int VIEW_TYPE_TEMPLATE = 1;
        public static final int VIEW_TYPE_CUSTOM = 2;

        @Override
        public int getItemCount() {
            // The extra slot is the custom tile, so an empty or null list still yields 1 item.
            return items != null ? items.size() + 1 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only positions before the last index into items. For items ["Sleep", t1, t2] the
            // count is 4: positions 0 to 2 map to category, template and template, and position 3
            // maps to custom.
            if(position == getItemCount() - 1){
                return VIEW_TYPE_CUSTOM;
            }
            return items.get(position) instanceof String ? VIEW_TYPE_CATEGORY : VIEW_TYPE_TEMPLATE;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType){
                case VIEW_TYPE_CATEGORY:
                    return new CategoryViewHolder(parent);
                case VIEW_TYPE_TEMPLATE:
                    return new TemplateViewHolder(parent);
                case VIEW_TYPE_CUSTOM:
                    return new CustomHabitViewHolder(parent);
                default:
                    return new CategoryViewHolder(parent);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            final RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            if (mLayoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // With SPAN_COUNT 3, a header or the custom tile fills a whole row, and
                        // templates flow three per row beneath each header.
                        return getItemViewType(position) != VIEW_TYPE_TEMPLATE ? SPAN_COUNT : 1;
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            if(holder instanceof CategoryViewHolder){
                // This holder type was chosen in getItemViewType because the entry is a String, so
                // the cast matches.
                String item = (String) items.get(position);
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder)holder;
                categoryViewHolder.title.setText(item);
            } else if (holder instanceof TemplateViewHolder) {
                HabitTemplate template = (HabitTemplate) items.get(position);
                TemplateViewHolder templateViewHolder = (TemplateViewHolder) holder;

                templateViewHolder.name.setText(template.getTitle());

                // set image
                Glide.with(templateViewHolder.itemView.getContext())
                        .asBitmap()
                        .load(template.getPicture())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .centerCrop()
                        .into(templateViewHolder.image);

                // set click listener
                templateViewHolder.itemView.setOnClickListener((view)->{
                    onTemplateClick(template, view);
                });
            }
            else if (holder instanceof CustomHabitViewHolder) {
                // The custom tile has no data to bind; only its click listener is set.
                holder.itemView.setOnClickListener((v)->{
                    onCustomClick(v);
                });
            }

        }

        /**
         * Builds a fresh stage from the template's title, text and picture only, then goes through
         * openHabitSet so the 20-habit limit applies.
         */
        private void onTemplateClick(HabitTemplate item, View view){
            GrowthPlanStage stage = new GrowthPlanStage();
            stage.setTitle(item.getTitle());
            stage.setText(item.getText());
            stage.setPicture(item.getPicture());
            openHabitSet(stage);
        }

        private void onCustomClick(View view){
            GrowthPlanStage stage = new GrowthPlanStage();
            // nextInt(3) returns 0 to 2, so the suffix is 1 to 3: a draw of 0 picks image 1 and a
            // draw of 2 picks image 3. The stage gets no title or text, only this picture.
            int randomIndex = new Random().nextInt(3) + 1;
            stage.setPicture("http://static.example/pic/skin_1135_task_habits_customize_" + randomIndex + ".png");
            openHabitSet(stage);
        }

        private class TemplateViewHolder extends RecyclerViewSkinViewHolder{
            ConstraintLayout container;
            ImageView image;
            TextView name;

            public TemplateViewHolder(ViewGroup root) {
                super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_habit_template, root, false));
                container = itemView.findViewById(R.id.cl_item_bg);
                image = itemView.findViewById(R.id.iv_item_icon);
                name = itemView.findViewById(R.id.tv_item_name);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setRoundedBackground(container, "color_8", R.dimen.size_8);
                ViewStyles.setTextColorStyle(name, "text_color_3");
            }
        }

        private class CategoryViewHolder extends RecyclerViewSkinViewHolder {
            TextView title;

            public CategoryViewHolder(ViewGroup root) {
                super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_habit_template_category, root, false));
                title = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(title, "text_color_3");
            }
        }

        private class CustomHabitViewHolder extends RecyclerViewSkinViewHolder{
            ImageView addIcon;
            TextView addText;

            public CustomHabitViewHolder(ViewGroup root) {
                super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_custom_habit, root, false));
                addIcon = itemView.findViewById(R.id.iv_item_add);
                addText = itemView.findViewById(R.id.tv_item_add);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setRoundedBackground(itemView, "color_8", R.dimen.size_20);
                ViewStyles.setTextColorStyle(addText, "text_color_3");
                ViewStyles.setImageFromResource(context, addIcon, "ic_task_plus");
            }
        }

    }

    /**
     * Vertical adapter for existing habits. Its list is the same ArrayList reference the activity
     * holds, passed in by updateViews.
     */
    private class MyHabitAdapter extends RecyclerView.Adapter<MyHabitAdapter.MyHabitViewHolder>{
        ArrayList<GrowthPlanHabit> habits;

        void setHabits(ArrayList<GrowthPlanHabit> habits){
            this.habits = habits;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return habits == null ? 0 : habits.size();
        }

        private void onItemClick(GrowthPlanHabit item, View view){
            // Only the id is used here, because openHabitById fetches the full stage from the
            // controller.
            openHabitById(item.getHabitId());
        }

        @Override
        public void onBindViewHolder(@NonNull MyHabitViewHolder holder, int position) {
            holder.updateSkin();
            GrowthPlanHabit item = habits.get(position);
            holder.title.setText(item.getTitle());
            holder.days.setText(String.format(getString(R.string.days_count), item.getDuringDate()));
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(item.getPicture())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.icon);
            holder.itemView.setOnClickListener((view)->{
                onItemClick(item, view);
            });

            // Whether the row is first or last in the list is passed as flags to the head-line
            // background, so with a single habit both flags are true.
            ViewStyles.setCornerBorderBackground(holder.headLine, "color_2", R.dimen.size_5, position == 0, false,
                    position == getItemCount() - 1,
                    false, R.dimen.size_0, "");
        }

        @NonNull
        @Override
        public MyHabitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHabitViewHolder(parent);
        }

        private class MyHabitViewHolder extends RecyclerViewSkinViewHolder{
            ImageView headLine;
            ImageView icon;
            TextView title;
            TextView days;

            MyHabitViewHolder(ViewGroup root){
                super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_my_habit, root, false));
                headLine = itemView.findViewById(R.id.iv_head_line);
                icon = itemView.findViewById(R.id.iv_item_icon);
                title = itemView.findViewById(R.id.tv_item_title);
                days = itemView.findViewById(R.id.tv_item_days);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(title, "text_color_3");
                ViewStyles.setTextColorStyle(days, "text_color_5");

            }
        }

    }

    /**
     * Must run after setContentView and before onSkinChanged, because every view and adapter field
     * used elsewhere is assigned here.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.develop_habit);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(() -> refreshAll());
        myHabitsContainer = findViewById(R.id.ll_my_habits);
        myHabitTitle = findViewById(R.id.tv_my_habit);
        myHabitsRecycler = findViewById(R.id.rv_my_habits);
        myHabitsRecycler.setLayoutManager(new LinearLayoutManager(this));
        myHabitAdapter = new MyHabitAdapter();
        myHabitsRecycler.setAdapter(myHabitAdapter);
        templateRecycler = findViewById(R.id.rv_habit_templates);
        templateRecycler.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        templateAdapter = new TemplateAdapter();
        templateRecycler.setAdapter(templateAdapter);
    }

    /**
     * Starts two independent requests whose callbacks may finish in either order. Each callback
     * calls updateViews, which redraws from both fields.
     */
    private void refreshAll(){
        loadTemplates();
        loadMyHabits();
    }

    private void updateViews(){
        // An empty or null list hides the whole my-habits section, and the adapter keeps whatever
        // list it had before, unseen.
        if(habits == null || habits.isEmpty()){
            myHabitsContainer.setVisibility(View.GONE);
        } else {
            myHabitsContainer.setVisibility(View.VISIBLE);
            myHabitAdapter.setHabits(habits);
        }
        // Templates are pushed on every call, even when only the habit list changed. A null
        // templates field leaves just the custom tile.
        templateAdapter.setItems(templates);
    }

    /**
     * Fetches the full GrowthPlanStage for an existing habit and opens HabitSetActivity with it.
     * The task shows loading while the request is Getting; once the request finishes it hides
     * loading and treats a retryCount of 0 as success. A null stage on success opens nothing, and
     * any other retryCount is passed to showHintDialog.
     */
    private void openHabitById(String habitId){
        GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToActivity(HabitActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (isActivityAlive()) {
                    return;
                }
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthRequest.isFinished()) {
                    hideLoading();
                    if(growthRequest.retryCount == 0){
                        // The stage is read from extras under RESP_MAP_KEY_OBJECT and cast; any
                        // other type stored there throws ClassCastException.
                        GrowthPlanStage stage = (GrowthPlanStage) growthRequest.extras.get(
                                "RESP_MAP_KEY_OBJECT");
                        if(stage != null){
                            Intent intent  = new Intent(HabitActivity.this, HabitSetActivity.class);
                            intent.putExtra("INTENT_KEY_HABIT_INFO", stage);
                            startActivity(intent);
                        }
                    } else {
                        DialogUtil.showHintDialog(HabitActivity.this, growthRequest.retryCount);
                    }
                }
            }
        });
        // The task is bound before the controller call, so it is in place when the request starts
        // changing state.
        AppManager.getInstance().getGrowthPlanController().getGrowthHabitInfo(growthRequest, habitId);
    }

    /**
     * Loads the user's habits into the habits field and redraws, with the swipe spinner showing
     * progress. On failure the previous habits are kept and a hint dialog shows the retry count.
     */
    private void loadMyHabits(){
        GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToActivity(HabitActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (isActivityAlive()) {
                    return;
                }
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefresh.setRefreshing(true);
                } else if (growthRequest.isFinished()) {
                    swipeRefresh.setRefreshing(false);
                    if(growthRequest.retryCount == 0){
                        // Unchecked cast of the response list. A null value is accepted, and
                        // updateViews then hides the my-habits section.
                        habits = (ArrayList<GrowthPlanHabit>) growthRequest.extras.get(
                                "RESP_MAP_KEY_LIST");
                        updateViews();
                    } else {
                        DialogUtil.showHintDialog(HabitActivity.this, growthRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().getGrowthHabitList(growthRequest);
    }

    /**
     * Same flow as loadMyHabits, but the response list goes into templates. It shares the one
     * swipe spinner with that request.
     */
    private void loadTemplates(){
        GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToActivity(HabitActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (isActivityAlive()) {
                    return;
                }
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefresh.setRefreshing(true);
                } else if (growthRequest.isFinished()) {
                    swipeRefresh.setRefreshing(false);
                    if(growthRequest.retryCount == 0){
                        // TemplateAdapter shows String entries as headers and casts every other
                        // entry to HabitTemplate, so this list must hold only those two kinds, in
                        // display order.
                        templates = (ArrayList<Object>) growthRequest.extras.get(
                                "RESP_MAP_KEY_LIST");
                        updateViews();
                    } else {
                        DialogUtil.showHintDialog(HabitActivity.this, growthRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().getGrowthPlanTemplate(growthRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit);
        initViews();
        // Styles are applied after initViews because onSkinChanged touches swipeRefresh and
        // myHabitTitle, which are null before it.
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return, for instance after HabitSetActivity closes, so
        // both lists reflect changes made there.
        refreshAll();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(swipeRefresh);
        ViewStyles.setTextColorStyle(myHabitTitle, "text_color_3");
    }
}
