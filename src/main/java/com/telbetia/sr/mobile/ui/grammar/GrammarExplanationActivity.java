/*
 * Shows grammar categories fetched from the content controller as a vertical list. Each row
 * previews some of its grammars in a nested list. onCreate inflates the layout, wires the views in
 * initViews, applies skin styling and then starts loadGrammars, and a pull-to-refresh repeats the
 * load. The request callback stores the returned list in categories and hands it to
 * CategoryAdapter, which builds a GrammarChildAdapter for each row. Tapping a category's "check
 * all" area opens GrammarListActivity with the full child list, tapping a child opens
 * GrammarDetailActivity, and tapping the search box opens ContentSearchActivity.
 */
package com.telbetia.sr.mobile.ui.grammar;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.KnowledgeNode;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.search.ContentSearchActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class GrammarExplanationActivity extends BaseActivity {


    private ConstraintLayout searchLayout;
    private ImageView searchIcon;
    private TextView searchHint;
    private RecyclerView categoryList;
    private SwipeRefreshLayout refreshLayout;

    private CategoryAdapter categoryAdapter;

    /**
     * Last category list received from the server. The adapter is given this same reference, so
     * both share one list. It stays null until the first successful load.
     */
    private ArrayList<KnowledgeNode> categories;


    private void initViews() {
        setToolbarTitleRes(R.string.grammar_explanation);
        searchLayout = findViewById(R.id.cl_search);
        searchIcon = findViewById(R.id.iv_search_icon);
        searchHint = findViewById(R.id.tv_search_hint);
        // The hint text comes from the device controller rather than from a string resource.
        searchHint.setText(AppManager.getInstance().getDeviceController().getSearchHint());

        // A static method reference is enough here because openSearch needs only the clicked view,
        // whose context starts the search screen.
        searchLayout.setOnClickListener(GrammarExplanationActivity::openSearch);

        refreshLayout = findViewById(R.id.srl_content);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        categoryList = findViewById(R.id.rv_grammar_category);
        categoryList.setNestedScrollingEnabled(false);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no categories, so getItemCount returns 0 until loadGrammars
        // delivers data.
        categoryAdapter = new CategoryAdapter(this);
        categoryList.setAdapter(categoryAdapter);
    }

    private static void openSearch(View v) {
        Intent intent = new Intent(v.getContext(), ContentSearchActivity.class);
        intent.putExtra("INTENT_KEY_SEARCH_TYPE", 6);
        v.getContext().startActivity(intent);
    }

    private void onRefresh() {
        // The swipe spinner is stopped at once. Progress during the reload is shown through
        // showLoading in the request callback instead.
        refreshLayout.setRefreshing(false);
        loadGrammars();
    }


    /**
     * Each call creates a fresh request. The callback is bound to this activity before
     * getRepositoryList is called, so it is in place when the request starts.
     */
    private void loadGrammars() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        // While the request is Getting, the loading indicator is shown. Once it is
                        // finished, the indicator is hidden and the result is either applied or
                        // reported.
                        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (apiRequest.isFinished()) {
                            hideLoading();
                            // A retryCount of zero is taken as success. Any other value goes to
                            // the hint dialog without touching the adapter, so the previous
                            // categories stay on screen.
                            if (apiRequest.retryCount == 0) {
                                // The list is read from the extras under this key and cast. If the
                                // key holds null, the adapter gets null and shows zero rows.
                                categories = (ArrayList<KnowledgeNode>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                                categoryAdapter.setCategories(categories);
                                // A full refresh is used because the adapter's whole list
                                // reference has been replaced.
                                categoryAdapter.notifyDataSetChanged();
                            } else {
                                DialogUtil.showHintDialog(GrammarExplanationActivity.this, apiRequest.retryCount);
                            }
                        }
                    }
                });
        AppManager.getInstance().getContentController().getRepositoryList(apiRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_explanation);
        initViews();
        // Skin styling runs after initViews because it styles searchIcon, searchHint, searchLayout
        // and refreshLayout, which are null until they are bound.
        onSkinChanged();

        loadGrammars();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(findViewById(R.id.window_bg), "color_4");
        ViewStyles.setImageFromResource(this, searchIcon, "ic_search");
        ViewStyles.setTextColorStyle(searchHint, "text_color_5");
        ViewStyles.viewGroupBuilder(searchLayout)
                .setRoundedColor(getResources().getColor(R.color.white_ffffff), R.dimen.size_15);

        ViewStyles.refreshSwipeColors(refreshLayout);
    }

    /**
     * Outer list adapter with one row per category. It keeps the context to start activities, and
     * categories stays null until setCategories is called.
     */
    protected static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private Context context;
        private ArrayList<KnowledgeNode> categories;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Opens the full list for one category. The category name is passed as the title, and all
         * of its children are passed, not just the ones shown in the preview.
         */
        private void openGrammarList(KnowledgeNode node, View view) {
            Intent intent = new Intent(context, GrammarListActivity.class);
            intent.putExtra("title", node.getKnowledgeName());
            intent.putExtra("INTENT_KEY_GRAMMAR_INFO_LIST", node.getChildren());
            context.startActivity(intent);
        }


        private static class CategoryViewHolder extends RecyclerViewSkinViewHolder {
            ImageView icon;
            TextView titleView;
            ImageView arrowIcon;
            TextView allButton;
            LinearLayout checkAllLayout;
            RecyclerView grammarList;

            CategoryViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_category_title);
                titleView = itemView.findViewById(R.id.tv_category_title);
                arrowIcon = itemView.findViewById(R.id.iv_right_arrow);
                allButton = itemView.findViewById(R.id.tv_all);
                checkAllLayout = itemView.findViewById(R.id.ll_check_all);
                grammarList = itemView.findViewById(R.id.rv_grammars);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(icon).setRoundedFillColor("color_2", R.dimen.size_2);
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextColorStyle(allButton, "text_color_5");
                ViewStyles.setImageFromResource(context, arrowIcon, "ic_right_arrow_large");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            // Skin styling is reapplied on every bind because holders are recycled, so each reused
            // row picks up the current skin.
            holder.onSkinChanged(context);

            KnowledgeNode node = categories.get(position);
            holder.titleView.setText(node.getKnowledgeName());
            holder.checkAllLayout.setOnClickListener(v -> openGrammarList(node, v));
            // Each bind gives the nested list a new layout manager and a new GrammarChildAdapter
            // built from this node's children. This replaces whatever a recycled holder showed
            // before.
            holder.grammarList.setLayoutManager(new LinearLayoutManager(context));
            holder.grammarList.setAdapter(new GrammarChildAdapter(context, node.getChildren()));
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grammar_category, viewGroup, false));
        }


        public void setCategories(ArrayList<KnowledgeNode> categories) {
            this.categories = categories;
        }


        @Override
        public int getItemCount() {
            // The null check keeps the list empty before the first load.
            return categories == null ? 0 : categories.size();
        }
    }


    /**
     * Adapter for the nested list inside one category row, sharing the node's children list.
     * Tapping a child row opens GrammarDetailActivity with that node as its extra.
     */
    protected static class GrammarChildAdapter extends RecyclerView.Adapter<GrammarChildAdapter.ChildViewHolder> {
        private Context context;
        private ArrayList<KnowledgeNode> children;

        public GrammarChildAdapter(Context context, ArrayList<KnowledgeNode> children) {
            this.context = context;
            this.children = children;
        }

        private void openDetail(KnowledgeNode node, View view) {
            Intent intent = new Intent(context, GrammarDetailActivity.class);
            intent.putExtra("INTENT_KEY_GRAMMAR_INFO", node);
            context.startActivity(intent);
        }


        private static class ChildViewHolder extends RecyclerViewSkinViewHolder {
            TextView titleView;
            ImageView newIcon;
            ImageView arrowIcon;

            ChildViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                newIcon = itemView.findViewById(R.id.iv_new);
                arrowIcon = itemView.findViewById(R.id.iv_right_arrow);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setImageFromResource(context, newIcon, "ic_tag_text_new");
                ViewStyles.setImageFromResource(context, arrowIcon, "ic_right_arrow_large");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ChildViewHolder holder, int i) {
            holder.onSkinChanged(context);
            KnowledgeNode node = children.get(i);
            holder.titleView.setText(node.getKnowledgeName());
            // The tag is set in both branches because a recycled holder may still show the tag
            // from an earlier node.
            if (node.isNew()) {
                holder.newIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newIcon.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> openDetail(node, v));
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ChildViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grammar_child, viewGroup, false));
        }

        // A category previews at most four of its grammars.
        @Override
        public int getItemCount() {
            // For example, 7 children give 4 rows, 2 children give 2 rows, and a null list gives
            // 0.
            return children == null ? 0 : Math.min(children.size(), 4);
        }
    }
}
