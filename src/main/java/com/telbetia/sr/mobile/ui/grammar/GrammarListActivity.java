/*
 * Shows a titled list of grammars that the starting intent passes in, rendered by
 * GrammarListAdapter. The title and list come from the "title" and "INTENT_KEY_GRAMMAR_INFO_LIST"
 * extras, which GrammarExplanationActivity and GrammarSearchFragment fill.
 */
package com.telbetia.sr.mobile.ui.grammar;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.KnowledgeNode;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

import java.util.ArrayList;

public class GrammarListActivity extends BaseActivity {
    private RecyclerView list;

    private GrammarListAdapter adapter;

    private String grammarTitle;

    private ArrayList<KnowledgeNode> grammars;


    private void initViews() {
        setToolbarTitle2(grammarTitle);
        list = findViewById(R.id.rv_grammars);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GrammarListAdapter(this);
        list.setAdapter(adapter);
        adapter.setItems(grammars);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_list);

        grammarTitle = getIntent().getStringExtra("title");
        grammars = getIntent().getParcelableArrayListExtra("INTENT_KEY_GRAMMAR_INFO_LIST");
        // Without a list the method returns before initViews, so no toolbar title is set and the
        // RecyclerView gets no adapter.
        if (grammars == null) {
            return;
        }
        initViews();
        onSkinChanged();



    }



    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

    }
}
