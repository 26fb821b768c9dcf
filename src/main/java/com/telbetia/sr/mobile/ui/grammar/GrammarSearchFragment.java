/*
 * Grammar result page inside the content search screen. onSearch skips empty or repeated queries,
 * records the new one in query and starts loadGrammars. The request callback drops any response
 * whose keyword no longer matches query; otherwise showGrammars shows either the empty message or
 * up to ten results through GrammarListAdapter. The full result list is kept in grammars so the
 * two "more" entries can open GrammarListActivity with every result, titled by the query. Views
 * are bound in onCreateView and cleared in onDestroyView.
 */
package com.telbetia.sr.mobile.ui.grammar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.KnowledgeNode;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.search.BaseSearchFragment;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class GrammarSearchFragment extends BaseSearchFragment {
    private ScrollView scrollView;
    private TextView titleView;
    private RecyclerView resultList;
    private LinearLayout moreLayout;
    private LinearLayout checkMoreLayout;
    private TextView moreText;
    private TextView checkMoreText;
    private ImageView moreIcon;
    private ImageView checkMoreIcon;
    private TextView emptyText;

    private String query;

    /**
     * Full last result list, including entries beyond the first ten. openGrammarList sends this
     * list, not the adapter's subset.
     */
    private ArrayList<KnowledgeNode> grammars;
    private GrammarListAdapter adapter;



    private void openGrammarList() {
        // getActivity is null while the fragment is not attached, and in that case no screen is
        // opened.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), GrammarListActivity.class);
        intent.putExtra("title", query);
        intent.putExtra("INTENT_KEY_GRAMMAR_INFO_LIST", grammars);
        getActivity().startActivity(intent);
    }


    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        scrollView = (ScrollView) view.findViewById(R.id.sv_result);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);
        checkMoreLayout = (LinearLayout) view.findViewById(R.id.ll_check_more);
        // The "more" row and the "check more" row both end in the same openGrammarList call.
        checkMoreLayout.setOnClickListener(this::onCheckMoreClick);
        moreLayout.setOnClickListener(this::onMoreClick);
        moreText = (TextView) view.findViewById(R.id.tv_more);
        moreIcon = (ImageView) view.findViewById(R.id.iv_more);
        checkMoreText = (TextView) view.findViewById(R.id.tv_check_more);
        checkMoreIcon = (ImageView) view.findViewById(R.id.iv_check_more);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);

        resultList = (RecyclerView) view.findViewById(R.id.rv_results);
        resultList.setNestedScrollingEnabled(false);
        resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter uses the activity as its context when starting the detail screen.
        adapter = new GrammarListAdapter(getActivity());
        resultList.setAdapter(adapter);
    }

    private void onCheckMoreClick(View view) {
        openGrammarList();
    }

    private void onMoreClick(View view) {
        openGrammarList();
    }


    public static GrammarSearchFragment newInstance() {
        return new GrammarSearchFragment();
    }


    private void loadGrammars(String keyword) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (apiRequest.isFinished()) {
                            hideLoading();
                            // Stale responses are ignored: if another search started while this
                            // request ran, keyword no longer equals query. For example, searching
                            // "a" and then "ab" leaves query as "ab", so a late response for "a"
                            // is dropped after the loading indicator is hidden.
                            if (!TextUtils.equals(keyword, query)) {
                                return;
                            }
                            // A zero retryCount counts as success; otherwise the count goes to the
                            // hint dialog, with the host activity cast to BaseActivity.
                            if (apiRequest.retryCount == 0) {
                                ArrayList<KnowledgeNode> list = (ArrayList<KnowledgeNode>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                                showGrammars(list);
                            } else {
                                DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                            }
                        }
                    }
                });
        AppManager.getInstance().getContentController().getRepositoryListByName(apiRequest, keyword);
    }



    // Shows at most ten results inline; the rest are reachable through the "more" entries.
    private void showGrammars(ArrayList<KnowledgeNode> grammars) {
        // The field is set even when the list is null or empty, so a later openGrammarList sends
        // that same value.
        this.grammars = grammars;
        if (grammars == null || grammars.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            return;
        }

        emptyText.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // With 8 results, all are shown and both "more" entries are hidden. With 25, the first ten
        // are shown through a subList view of grammars, and both entries are visible so the other
        // 15 stay reachable.
        if (this.grammars.size() <= 10) {
            moreLayout.setVisibility(View.GONE);
            checkMoreLayout.setVisibility(View.GONE);
            // The adapter stays null until bindViews runs in onCreateView.
            if (adapter != null) {
                adapter.setItems(this.grammars);
                adapter.notifyDataSetChanged();
            }
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            checkMoreLayout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setItems(this.grammars.subList(0, 10));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops the references to the destroyed view hierarchy. The adapter and grammars are kept, and
     * a new view gets a fresh adapter from bindViews.
     */
    private void clearViews() {
        scrollView = null;
        titleView = null;
        resultList = null;
        moreLayout = null;
        checkMoreLayout = null;
        moreText = null;
        checkMoreText = null;
        moreIcon = null;
        checkMoreIcon = null;
        emptyText = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.textBuilder(emptyText).setTextColorByName("text_color_3")
                .setTopDrawable("list_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_13);
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.setTextColorStyle(moreText, "text_color_5");
        ViewStyles.setTextColorStyle(checkMoreText, "text_color_5");
        ViewStyles.setImageFromResource(getActivity(), moreIcon, "ic_right_arrow");
        ViewStyles.setImageFromResource(getActivity(), checkMoreIcon, "ic_right_arrow");
        // Notifying the adapter rebinds the visible rows, so GrammarListAdapter's per-bind styling
        // picks up the new skin.
        if (resultList.getAdapter() != null) {
            resultList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return context.getString(R.string.grammar_explanation);
    }

    @Override
    protected void onSearch(int type, String query, String extra) {
        // A null or empty query, or the same query as the last one, starts no request, so
        // repeating a search does not reload.
        if (!TextUtils.isEmpty(query) && !query.equals(this.query)) {
            this.query = query;
            loadGrammars(query);
        }
    }

    @Override
    public void onItemSelected(int type, Parcelable item) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grammar_search, container, false);

        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Styling runs here because onCreateView has just bound the views; it dereferences
        // resultList directly.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
