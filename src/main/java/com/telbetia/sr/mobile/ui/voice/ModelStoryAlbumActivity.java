/*
 * Shows one album: it reads an album id from the launching intent, asks the content controller for
 * that album, and lists the album's single items in a vertical list. The result arrives through a
 * pending task bound to the activity. On success that task replaces the shared singles list and
 * the album info, then refreshes the toolbar title and the adapter. Tapping a row opens
 * ModelStoryPreviewActivity with that item's content id. initViews must run before loadAlbumData
 * because the response handler notifies the adapter that initViews creates.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collection;

public class ModelStoryAlbumActivity extends BaseActivity {

    private RecyclerView singleList;

    private String albumId;
    private AlbumInfo albumInfo;

    /**
     * Backing list for SingleAdapter. Only a successful album response fills it, and it clears the
     * list first, so a repeated load never duplicates rows.
     */
    private ArrayList<ContentItem2> singles = new ArrayList<>();

    private SingleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_model_story_album);

        // The id is null if the extra is absent; it is passed to the album request as it stands.
        albumId = getIntent().getStringExtra("album_id");
        getIntent().getIntExtra("album_type", 0);

        initViews();
        onSkinChanged();
        loadAlbumData();
    }

    private void initViews() {
        // The title stays blank until refreshAlbumUi sets the album name.
        setToolbarTitle2(null);

        singleList = (RecyclerView) findViewById(R.id.rv_singles);
        singleList.setLayoutManager(new LinearLayoutManager(this));
        singleList.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(this).build());
        // Change animations are turned off so that rows rebound by notifyDataSetChanged redraw in
        // place, without the default cross-fade.
        if (singleList.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) singleList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        adapter = new SingleAdapter();
        singleList.setAdapter(adapter);
    }

    private void refreshAlbumUi() {
        // Until a successful response has stored album info there is nothing to show, so the title
        // and list are left as they are.
        if (albumInfo == null) {
            return;
        }

        setToolbarTitle2(albumInfo.getAlbumName());

        adapter.notifyDataSetChanged();
    }

    private void loadAlbumData() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {

                // doWork runs as the bound request changes state. While the request is Getting, a
                // loading indicator is shown; once it is finished, the indicator is hidden before
                // the result is read.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // The value in retryCount is used as the result code. Zero means success; any
                    // other value is shown to the user through a hint dialog.
                    int retCode = apiRequest.retryCount;

                    if (retCode == 0) {
                        singles.clear();
                        // Both values come from the request's extras map under fixed keys. The
                        // list is cast unchecked to a collection of ContentItem2.
                        singles.addAll((Collection<? extends ContentItem2>) apiRequest.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST"));
                        albumInfo = (AlbumInfo) apiRequest.extras.get("RESP_MAP_KEY_ALBUM_INFO");
                        refreshAlbumUi();
                    } else {
                        DialogUtil.showHintDialog(ModelStoryAlbumActivity.this, retCode);
                    }
                }
            }
        });

        // The task is bound above before this call starts the request for albumId.
        AppManager.getInstance().getContentController().getAlbumInfo(apiRequest, albumId);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    private class SingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Before any data loads the list is empty, so zero rows are shown.
            return singles == null ? 0 : singles.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // onCreateViewHolder builds every row as a ModelStorySingleViewHolder, so this cast
            // holds.
            ModelStorySingleViewHolder holder = (ModelStorySingleViewHolder) viewHolder;
            final ContentItem2 item = singles.get(position);

            // The cover loads asynchronously. The placeholder drawable is looked up by name from
            // the data manager and shown until the image arrives.
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(item.getPicUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.iconView);
            holder.nameText.setText(item.getContentName());
            holder.abstractText.setText(item.getIntroduction());

            holder.bindStory(item.getRecommendType(), item.getRecommendTypeStr());

            // A new listener is set on each bind, so a recycled row always opens the item it
            // currently shows. The id goes under the key that ModelStoryPreviewActivity reads.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ModelStoryPreviewActivity.class);
                    intent.putExtra("INTENT_KEY_SINGLE_ID", item.getContentId());
                    v.getContext().startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ModelStorySingleViewHolder(parent);
        }
    }
}
