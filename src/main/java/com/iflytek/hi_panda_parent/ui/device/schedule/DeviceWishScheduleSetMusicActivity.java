/*
 * Lets the user pick one music entry for a wish schedule theme and hands the choice back to the
 * calling screen as an activity result. onCreate reads the theme name and the current selection
 * from the intent, builds the views and starts loadMusicList, which fetches the theme's music and
 * swaps it into musicList. The adapter reads musicList and selectedMusic on every bind and shows a
 * leading "empty" row before the fetched entries; tapping a row rewrites selectedMusic and redraws
 * every row. The toolbar confirm button packs selectedMusic into the result intent and closes the
 * screen.
 */
package com.iflytek.hi_panda_parent.ui.device.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.WishMusicInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceWishScheduleSetMusicActivity extends BaseActivity {

    private String themeName;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView musicRecyclerView;
    private RecyclerViewListDecoration listDecoration;

    protected class Adapter extends RecyclerView.Adapter<Adapter.MusicItemViewHolder> {
        class MusicItemViewHolder extends RecyclerViewSkinViewHolder {

            private TextView titleView;
            private ImageView checkView;

            public MusicItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                checkView = itemView.findViewById(R.id.iv_item_selected);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setTextStyle(titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setImageDrawable(context, checkView, "ic_select");
            }
        }

        @NonNull
        @Override
        public MusicItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MusicItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_string, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MusicItemViewHolder holder, int p) {
            holder.getDialog2();

            // Position 0 is the "no music" entry; the rest map to musicList shifted by one.
            if (p == 0) {
                holder.titleView.setText(R.string.empty);
                if (selectedMusic == null ||
                        TextUtils.isEmpty(selectedMusic.getName())) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            } else {
                holder.titleView.setText(musicList.get(p - 1).getName());
                if (selectedMusic != null &&
                        TextUtils.equals(musicList.get(p - 1).getName(),
                                selectedMusic.getName())) {
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            }

            // The lambda captures the bound position p. Row 0 stores a fresh WishMusicInfo with no
            // name, which the bind logic above treats as "empty". notifyDataSetChanged redraws
            // every row so the old check mark is cleared.
            holder.itemView.setOnClickListener(v -> {
                if (p == 0) {
                    selectedMusic = new WishMusicInfo();
                    notifyDataSetChanged();
                } else {
                    selectedMusic = musicList.get(p - 1);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The extra one is the leading "empty" row, so an empty or not-yet-loaded musicList
            // still shows one selectable row.
            return musicList.size() + 1;
        }
    }

    private void initView() {
        setToolbarTitleRes(R.string.wish_schedule_music);
        // The intent extra may have been absent, leaving selectedMusic null. Replacing it here
        // means the result always carries a WishMusicInfo, with an empty one meaning no music.
        setToolbarEndButton(v -> {
            if (selectedMusic == null) {
                selectedMusic = new WishMusicInfo();
            }

            Intent data = new Intent();
            data.putExtra("INTENT_KEY_WISH_SCHEDULE_MUSIC_INFO", selectedMusic);
            setResult(RESULT_OK, data);
            finish();
        }, R.string.confirm);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadMusicList();
        });

        musicRecyclerView = findViewById(R.id.rv_music);
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL);
        musicRecyclerView.addItemDecoration(listDecoration);
        musicRecyclerView.setAdapter(new Adapter());
    }

    List<WishMusicInfo> musicList = new ArrayList<>();
    /**
     * Overwritten in onCreate by the intent extra, which can be null.
     */
    WishMusicInfo selectedMusic = new WishMusicInfo();

    /**
     * The callback turns the refresh spinner off whether or not the request succeeded. On failure
     * the previous list stays on screen.
     */
    final void loadMusicList() {
        RequestTask task = new RequestTask();
        task.callbacks.add(() -> {
            swipeRefreshLayout.setRefreshing(false);
            if (task.isSuccess()) {
                // The field is reassigned rather than filled, which works because the adapter
                // reads musicList afresh on each bind and count.
                musicList = task.getResult();
                musicRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        AppContext.getInstance().getDeviceController().requestWishScheduleMusicList(task, themeName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wish_schedule_set_music);
        themeName = getIntent().getStringExtra("INTENT_KEY_WISH_SCHEDULE_THEME");
        // May be null when the caller passed no selection; both onBindViewHolder and the confirm
        // button handle null.
        selectedMusic = getIntent().getParcelableExtra("INTENT_KEY_WISH_SCHEDULE_MUSIC_INFO");
        initView();
        // Must run after initView, because refreshStyle dereferences swipeRefreshLayout and
        // listDecoration, which initView assigns.
        refreshStyle();
        loadMusicList();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setViewBackground(this, findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setSwipeRefreshColors(swipeRefreshLayout);
        listDecoration.refreshDivider();
    }
}
