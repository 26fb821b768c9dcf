/*
 * Lists the stories of one column, whose id comes in through the fragment arguments. After the
 * view is created it requests the column data; when the request finishes, the first returned
 * column is stored and the RecyclerView adapter shows its contents. The adapter reports no rows
 * until that data arrives, and tapping a row opens the story preview for that content id.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class RecordStoryContentCompleteFragment extends BaseFragment {

    private static final String ARG_COLUMN_ID = "ARG_COLUMN_ID";

    private Column columnData;
    private String columnId;

    /**
     * Created anew with each view in onCreateView and cleared in onDestroyView.
     */
    StoryAdapter storyAdapter;
    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        storyAdapter = new StoryAdapter();
        recyclerView.setAdapter(storyAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        storyAdapter.notifyDataSetChanged();
    }

    /**
     * The column id goes into the arguments bundle, and onCreate reads it back from there.
     */
    public static RecordStoryContentCompleteFragment newInstance(String columnId) {
        RecordStoryContentCompleteFragment fragment = new RecordStoryContentCompleteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_ID, columnId);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadColumnData() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Acts only on a finished request whose retry count is zero, and does nothing when
                // the response list is missing or empty.
                if (!apiRequest.isFinished()) {
                    return;
                }
                if (apiRequest.retryCount != 0) {
                    return;
                }
                ArrayList columns = (ArrayList) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                if (columns == null || columns.size() <= 0 ) {
                    return;
                }
                // Only the first returned column is kept; the adapter reads its contents on the
                // next layout pass.
                columnData = (Column) columns.get(0);
                storyAdapter.notifyDataSetChanged();
            }
        });

        AppManager.getInstance().getContentController().getColumnInfoForCurrent(apiRequest, columnId);
    }

    private void releaseAdapter() {
        storyAdapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // columnId stays null when the fragment has no arguments.
        if (getArguments() != null) {
            columnId = getArguments().getString(ARG_COLUMN_ID);
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_record_story_content_complete, container, false);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        releaseAdapter();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, so storyAdapter is set when the result
        // arrives.
        loadColumnData();
        onSkinChanged();
    }

    private class StoryAdapter extends RecyclerView.Adapter<RecordStoryContentViewHolder> {
        private void onItemClick(ContentItem2 item, View view) {
            Intent intent = new Intent(view.getContext(), ModelStoryPreviewActivity.class);
            intent.putExtra("INTENT_KEY_SINGLE_ID", item.getContentId());
            startActivity(intent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordStoryContentViewHolder holder, int position) {
            holder.updateSkin();
            // Only reached when getItemCount is positive, which requires columnData and its
            // contents list to be non-null.
            final ContentItem2 item = columnData.getContents().get(position);
            holder.bind(item);
            holder.itemView.setOnClickListener(v -> {
                onItemClick(item, v);
            });
        }

        @NonNull
        @Override
        public RecordStoryContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordStoryContentViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until the request has filled in columnData.
            return columnData == null ? 0 :
                    columnData.getContents() == null ? 0 :
                            columnData.getContents().size();
        }
    }
}
