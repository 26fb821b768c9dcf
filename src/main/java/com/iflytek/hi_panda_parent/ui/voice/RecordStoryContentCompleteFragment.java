/*
 * Shows the audio items of one content column as a vertical list and opens a preview screen when
 * an item is tapped. The column id arrives through the arguments set by newInstance, and onCreate
 * reads it and starts a column detail request. That request's callback is given this fragment and
 * its task. The adapter reads the shared columnInfo field, so the list stays empty until
 * columnInfo and its audio item list are both non-null.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;

public class RecordStoryContentCompleteFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance, which writes the column id, and onCreate, which reads it
     * back.
     */
    private static final String ARG_COLUMN_ID = "ARG_COLUMN_ID";

    private String columnId;

    ColumnInfo columnInfo;
    RecordStoryContentAdapter contentAdapter;

    public RecordStoryContentCompleteFragment()
    {
    }

    private void loadColumn()
    {
        // The callback receives both this fragment and the same task object that is handed to the
        // controller.
        RequestTask task = new RequestTask();
        task.listeners.add(new ColumnDetailCallback(this, task));
        // The single id is wrapped in a one-element array because the controller takes an array of
        // column ids.
        AppContext.getInstance().getContentController().requestColumnDetails(task, new String[]{columnId});
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments columnId stays null, and loadColumn still runs with that null id.
        if (getArguments() != null) {
            columnId = getArguments().getString(ARG_COLUMN_ID);
        }
        // The request starts in onCreate, before onCreateView has built contentAdapter or the
        // list.
        loadColumn();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_record_story_content_complete, container, false);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the skin only once the view hierarchy exists.
        onSkinReloaded();
    }

    public static RecordStoryContentCompleteFragment newInstance(String columnId) {
        RecordStoryContentCompleteFragment fragment = new RecordStoryContentCompleteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_ID, columnId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView(View view)
    {
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        contentAdapter = new RecordStoryContentAdapter();
        rv.setAdapter(contentAdapter);
        // Turns off nested scrolling for the list, so it does not feed nested scroll events to a
        // scrolling parent.
        rv.setNestedScrollingEnabled(false);

        contentAdapter.notifyDataSetChanged();
    }

    class RecordStoryContentAdapter extends RecyclerView.Adapter<RecordStoryContentViewHolder> {
        private RecordStoryContentAdapter() {
        }

        @NonNull
        @Override
        public RecordStoryContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordStoryContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordStoryContentViewHolder holder, int position) {
            holder.getDialog2();
            // The position indexes straight into columnInfo's audio items; getItemCount keeps it
            // below their size.
            AudioItem audioItem = columnInfo.getAudioItems().get(position);
            holder.bind(audioItem);
            // The lambda captures this binding's audioItem, so rebinding a recycled holder
            // replaces the listener together with the item.
            holder.itemView.setOnClickListener((v) -> {
                Intent intent = new Intent(v.getContext(), ModelStoryPreviewActivity.class);
                intent.putExtra("INTENT_KEY_SINGLE_ID", audioItem.getId());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when columnInfo or its audio item list is null, so onBindViewHolder is
            // never asked to read from a missing list.
            return columnInfo == null || columnInfo.getAudioItems() == null ? 0 : columnInfo.getAudioItems().size();
        }
    }
}
