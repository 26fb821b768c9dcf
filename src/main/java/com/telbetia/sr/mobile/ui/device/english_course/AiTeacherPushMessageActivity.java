/*
 * Shows one pushed message, fetched by its id, as a scrolling list of section titles, text blocks,
 * pictures and video entries. onCreate reads the id from the intent, builds the list, then starts
 * a request whose callback hands the title and sections to the adapter. The adapter flattens
 * sections into (view type, text) pairs, which drive both holder creation and the spacing
 * decoration, which reads the types of neighbouring rows. Video thumbnails are decoded on a
 * background thread and posted back to the UI thread, and tapping a video row opens a full-screen
 * player with its URL.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.ContentBlock;
import com.telbetia.sr.mobile.controller.device.english_course.MessageSection;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AiTeacherPushMessageActivity extends BaseActivity {

    /**
     * Created in initViews, which onCreate runs before loadPushMessage, so showContent always
     * finds it set.
     */
    private PushMessageAdapter adapter;

    private void initViews() {

        // The toolbar title stays empty until the response supplies a non-empty one.
        setToolbarTitle2("");

        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new PushMessageAdapter());
        recyclerView.addItemDecoration(new SpacingItemDecoration());
    }

    /**
     * An empty or null title keeps the current toolbar title, and null sections leave the list
     * unchanged.
     */
    private void showContent(String title, ArrayList<MessageSection> sections) {
        if (!TextUtils.isEmpty(title))
            setToolbarTitle2(title);

        // setItems iterates the sections directly, so null must stop here.
        if (sections == null)
            return;

        adapter.setItems(sections);
    }

    /**
     * The callback shows the loader while the request state is Getting; once finished it hides it
     * and reads the title and section list from the request's extras map by fixed keys.
     */
    private void loadPushMessage(long pushedMsgId) {

        GrowthPlanRequest r = new GrowthPlanRequest();
        r.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (r.state == OurRequest.ResRequestState.Getting)
                    showLoading();
                else if (r.isFinished()) {
                    hideLoading();

                    String title = (String) r.extras.get("RESP_MAP_KEY_STRING");
                    @SuppressWarnings("unchecked")
                    ArrayList<MessageSection> sections = (ArrayList<MessageSection>) r.extras.get("RESP_MAP_KEY_LIST");

                    showContent(title, sections);

                    // A non-zero retryCount is passed to the hint dialog as its hint id; zero
                    // shows no dialog.
                    int hintId = r.retryCount;
                    if (hintId != 0)
                        DialogUtil.showHintDialog(AiTeacherPushMessageActivity.this, hintId);
                }
            }
        });

        // The callback is bound before the call is issued, so it is in place for every state
        // change the call causes.
        AppManager.getInstance().getDeviceStateController().getMsgDetail(r, pushedMsgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_teacher_push_message);

        // -1 is the default for a missing extra; the activity then closes without building views
        // or sending a request.
        long pushedMsgId = getIntent().getLongExtra("INTENT_KEY_PUSHED_MSG_ID", -1);
        if (pushedMsgId == -1) {
            finish();
            return;
        }

        initViews();

        // Applies the current skin once, after the list views exist.
        onSkinChanged();

        loadPushMessage(pushedMsgId);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    /**
     * Holds the flattened rows; every row is a pair of view type and a string that is either
     * display text or a media URL.
     */
    private class PushMessageAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int TYPE_TITLE = 0;
        private static final int TYPE_DESC = 1;
        private static final int TYPE_PIC = 2;
        private static final int TYPE_VIDEO = 3;

        /**
         * Null until the first setItems; getItemCount treats null as zero rows.
         */
        private ArrayList<Pair<Integer, String>> items;

        /**
         * Decodes a frame from the network URL on the calling thread, so it must run off the UI
         * thread; it is called from loadThumbnail inside AsyncTask.execute. The retriever is
         * released before returning.
         */
        private Bitmap extractVideoFrame(String videoUrl) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            // From API 27 a scaled frame is taken at time -1 with OPTION_CLOSEST, sized to the
            // screen width minus size_50 and a 325:159 aspect; for example w = 650 gives h = 650 *
            // 159 / 325 = 318. Older versions fall back to the unscaled default frame.
            if (Build.VERSION.SDK_INT >= 27) {
                int w = CommonUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.size_50);
                int h = w * 159 / 325;
                return retriever.getScaledFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST, w, h);
            } else
                return retriever.getFrameAtTime();
            } finally {
                // Release failures are swallowed so they cannot replace the returned frame or an
                // exception already thrown by the decode.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Runs on a worker thread; only the view update is posted back to the UI thread, since
         * views must not be touched elsewhere.
         */
        private void loadThumbnail(String videoUrl, VideoViewHolder holder) {
            Bitmap bitmap = extractVideoFrame(videoUrl);

            runOnUiThread(() -> {
                holder.thumbnailView.setImageBitmap(bitmap);
            });
        }

        @Override
        public int getItemCount() {
            return (items == null) ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The first value of each pair is the view type, which onCreateViewHolder maps to a
            // holder class.
            return items.get(position).first;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Skin colours are reapplied on every bind, so recycled holders pick up the current
            // skin.
            holder.updateSkin();

            // The meaning of the second value depends on the holder: text for titles and
            // descriptions, a URL for pictures and videos.
            String txt = items.get(position).second;

            if (holder instanceof TitleViewHolder) {

                ((TitleViewHolder) holder).titleView.setText(txt);

            } else if (holder instanceof DescViewHolder) {

                ((DescViewHolder) holder).descView.setText(txt);

            } else if (holder instanceof PicViewHolder) {

                // The placeholder drawable is looked up by name through the data manager, so it
                // follows the active resources.
                Glide.with(((PicViewHolder) holder).picView)
                        .load(txt)
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(((PicViewHolder) holder).picView);

            } else if (holder instanceof VideoViewHolder) {

                // Each bind of a video row starts its own decode on AsyncTask's shared executor.
                AsyncTask.execute(() -> loadThumbnail(txt, (VideoViewHolder) holder));

                ((VideoViewHolder) holder).itemView.setOnClickListener((v) -> {
                    // The player receives the same URL the thumbnail was decoded from, under the
                    // "url" extra.
                    Intent i = new Intent(v.getContext(), FullScreenVideoPlayActivity.class);
                    i.putExtra("url", txt);
                    v.getContext().startActivity(i);
                });
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any type other than 0, 1 or 2 falls through to the video holder.
            return viewType == TYPE_TITLE ? new TitleViewHolder(parent)
                    : (viewType == TYPE_DESC ? new DescViewHolder(parent)
                    : (viewType == TYPE_PIC ? new PicViewHolder(parent)
                    : new VideoViewHolder(parent)));
        }

        /**
         * Rebuilds the whole list: each section adds a title row, then its blocks in ascending
         * order number. A block becomes a text row if it has text lines, otherwise a picture row
         * for a non-empty image URL, otherwise a video row for a non-empty audio URL; a block with
         * none of these adds nothing.
         */
        public void setItems(ArrayList<MessageSection> sections) {
            if (items == null)
                items = new ArrayList<>();
            else
                items.clear();

            for (MessageSection sect : sections) {
                items.add(new Pair<>(TYPE_TITLE, sect.getSubTitle()));

                ArrayList<ContentBlock> messages = sect.getMessages();

                if (messages != null) {
                    // Sorts the section's own list in place; Collections.sort is stable, so blocks
                    // with equal order numbers keep their received order.
                    Collections.sort(messages, (msg1, msg2) -> Integer.compare(msg1.getOrderNumber(), msg2.getOrderNumber()));

                    for (ContentBlock msg : messages) {

                        // Text lines take precedence over any URLs in the same block; a non-null
                        // empty list yields an empty text row.
                        if (msg.getTextLines() != null) {
                            ArrayList<String> lines = msg.getTextLines();
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < lines.size(); j++) {
                                builder.append(lines.get(j));
                                // No newline after the last line, so ["a", "b"] becomes "a\nb".
                                if (j != lines.size() - 1)
                                    builder.append("\n");
                            }
                            items.add(new Pair<>(TYPE_DESC, builder.toString()));
                        } else if (!TextUtils.isEmpty(msg.getImageUrl()))
                            items.add(new Pair<>(TYPE_PIC, msg.getImageUrl()));
                        else if (!TextUtils.isEmpty(msg.getAudioUrl()))
                            items.add(new Pair<>(TYPE_VIDEO, msg.getAudioUrl()));

                    }
                }
            }

            // A full refresh, because the old rows were cleared rather than changed one by one.
            notifyDataSetChanged();
        }

        private class TitleViewHolder extends RecyclerViewSkinViewHolder {

            private TextView titleView;

            public TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_push_msg_title);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Colours are resolved by skin name rather than by resource id.
                ViewStyles.textBuilder(titleView)
                        .setTextColorByName("text_color_2");
            }
        }

        private class DescViewHolder extends RecyclerViewSkinViewHolder {

            private TextView descView;

            public DescViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_push_msg_text_desc);
                descView = itemView.findViewById(R.id.tv_item_desc);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(descView)
                        .setTextColorByName("text_color_3");
            }
        }

        private class PicViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView picView;

            public PicViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_push_msg_pic);
                picView = itemView.findViewById(R.id.iv_item_pic);
            }

            /**
             * Picture rows have no skin-dependent styling.
             */
            @Override
            protected void onSkinChanged(Context context) {

            }
        }

        private class VideoViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView thumbnailView, startView;

            public VideoViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_ai_teacher_push_msg_video);
                thumbnailView = itemView.findViewById(R.id.iv_item_thumbnail);
                startView = itemView.findViewById(R.id.iv_item_start);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The play icon is loaded by name, so it changes with the skin.
                ViewStyles.imageBuilder(startView)
                        .loadImage("ic_video_start");
            }
        }
    }

    /**
     * Adds vertical gaps based on a row's type and the types of its neighbours in the adapter.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read once when the decoration is built, which initViews does after setContentView.
         */
        private int gapSmall = getResources().getDimensionPixelSize(R.dimen.size_5);
        private int gapMedium = getResources().getDimensionPixelSize(R.dimen.size_13);
        private int gapLarge = getResources().getDimensionPixelSize(R.dimen.size_20);
        private int gapBottom = getResources().getDimensionPixelSize(R.dimen.size_60);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Without an adapter the offsets are left untouched.
            if (parent.getAdapter() == null)
                return;

            int pos = parent.getChildAdapterPosition(view);
            boolean isFirst = pos == 0;
            boolean isLast = pos == parent.getAdapter().getItemCount() - 1;

            int type = parent.getAdapter().getItemViewType(pos);
            // -1 marks a missing neighbour and cannot clash with the row types 0 to 3.
            int typePrev = isFirst ? -1 : parent.getAdapter().getItemViewType(pos - 1);
            int typeNext = isLast ? -1 : parent.getAdapter().getItemViewType(pos + 1);

            int left = 0, right = 0, top = 0, bottom = 0;

            // Titles and pictures get no gaps of their own; spacing around them comes from
            // neighbouring text and video rows. Example: a text row after a title and before a
            // picture gets top = size_13 and bottom = size_20.
            if (parent.getAdapter() instanceof PushMessageAdapter) {
                if (type == PushMessageAdapter.TYPE_DESC) {

                    if (typePrev == PushMessageAdapter.TYPE_TITLE)
                        top = gapMedium;

                    if (typeNext == -1)
                        bottom = gapBottom;
                    else if (typeNext == PushMessageAdapter.TYPE_TITLE)  /* Next title should be minimum */
                        bottom = gapSmall;
                    else if (typeNext == PushMessageAdapter.TYPE_PIC)
                        bottom = gapLarge;

                } else if (type == PushMessageAdapter.TYPE_VIDEO) {

                    // A video right after a title gets the large top gap, and the final video row
                    // gets the bottom padding so it can scroll clear of the screen edge.
                    if (typePrev == PushMessageAdapter.TYPE_TITLE)
                        top = gapLarge;

                    if (typeNext == -1)
                        bottom = gapBottom;

                }

                // Only reached for this adapter; for any other adapter outRect keeps whatever it
                // already holds.
                outRect.set(left, top, right, bottom);
            }
        }
    }
}
