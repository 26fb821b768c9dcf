/*
 * Lets the user pick one background sound from a list loaded through the voice controller, or the
 * leading "empty" row for none, and returns the choice to the caller. The first row stands for no
 * music, and rows after it map to musicList. Tapping a row selects it, and for a sound also plays
 * it through the bound MediaPlayService. Player state arrives through local broadcasts; the
 * receiver stores the tag and state and redraws every row, so the row being played shows an
 * animated wave. The receiver and service binding are set up in onResume and torn down in onPause,
 * which also stops playback.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.VoiceCategory;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择背景音乐的界面
 */
public class SelectBackgroundMusicActivity extends BaseActivity
{
    /**
     * Null until the load succeeds; until then the list shows only the empty row.
     */
    private List<VoiceCategory> musicList;
    private MusicAdapter adapter;
    /**
     * Null, or a category with an empty id, means no music; it is returned as is on confirm.
     */
    private VoiceCategory selectedMusic;
    private RecyclerView recyclerView;

    /**
     * Null before the service connects and after it disconnects, so every use checks it first.
     */
    private MediaPlayService.MediaPlayBinder playerBinder;
    /**
     * Starts empty so no row matches before the first broadcast; compared with each row's sound
     * URL.
     */
    private String playingTag = "";
    private String playingPath = "";
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerBinder = (MediaPlayService.MediaPlayBinder) service;
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerBinder = null;
        }
    };
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast overwrites all three values, then all rows are rebound to move the
            // wave icon.
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playingPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            playerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    private void initViews()
    {
        setToolbarTitleRes(R.string.choose_background_music);
        // Confirm always finishes with RESULT_OK and the current selection, which may be null for
        // the empty row.
        setToolbarEndAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("INTENT_KEY_STORY_BG_MUSIC", selectedMusic);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, R.string.confirm);

        recyclerView = findViewById(R.id.rv_bg_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new MusicAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadMusicList()
    {
        final VoiceTokenRequest voiceTokenRequest = new VoiceTokenRequest();
        // The callback runs on state changes: Getting shows the loading view, and a finished
        // request hides it and either fills the list (retryCount 0) or passes retryCount to the
        // hint dialog.
        voiceTokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (voiceTokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (voiceTokenRequest.isFinished()) {
                    hideLoading();
                    if (voiceTokenRequest.retryCount == 0) {
                        // Replaces any earlier list and redraws.
                        musicList = (List<VoiceCategory>) voiceTokenRequest.extras.get("list");
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(SelectBackgroundMusicActivity.this, voiceTokenRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getFreeRecordBgSounds(voiceTokenRequest);
    }

    private void registerPlayer()
    {
        // Only broadcasts with action BROADCAST_ACTION_MEDIA_PLAYER reach the receiver.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, intentFilter);
        Intent intent = new Intent(this, MediaPlayService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected, so taps right after resume may find it still null.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unregisterPlayer()
    {
        // Playback is stopped before unbinding so sound does not go on while the screen is paused;
        // each unbind here pairs with the bind in onResume.
        if (playerBinder != null) {
            playerBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        unbindService(serviceConnection);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background_music);

        // The caller's current choice seeds the selection so its check mark shows on first load.
        selectedMusic = getIntent().getParcelableExtra("INTENT_KEY_STORY_BG_MUSIC");
        initViews();
        onSkinChanged();

        loadMusicList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterPlayer();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    private class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * Frame images for the wave animation, looked up by drawable name.
         */
        private ArrayList<Integer> iconIds = new ArrayList<>();

        public MusicAdapter()
        {
            iconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_01"));
            iconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_02"));
            iconIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_03"));
        }

        @Override
        public int getItemCount() {
            // One extra row for "empty", e.g. 3 sounds give 4 rows, and row p (p ≥ 1) shows
            // musicList.get(p - 1).
            return musicList != null ? (1 + musicList.size()) : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_music, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
            musicViewHolder.updateSkin();

            if (position == 0) {
                musicViewHolder.nameView.setText(R.string.empty);
                // The empty row is checked when nothing is selected or the selected category has
                // an empty id.
                if (selectedMusic == null || TextUtils.isEmpty(selectedMusic.getCategoryId())) {
                    musicViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    musicViewHolder.selectedIcon.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing the empty row clears the selection and stops playback, then
                        // redraws so the check mark moves.
                        selectedMusic = null;
                        if (playerBinder != null) {
                            playerBinder.stopPlayback();
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                final VoiceCategory voiceCategory = musicList.get(position - 1);
                musicViewHolder.nameView.setText(voiceCategory.getCategoryName());
                // Matching by category id rather than by object lets the separate object read from
                // the intent still match its row.
                if (selectedMusic != null && TextUtils.equals(voiceCategory.getCategoryId(), selectedMusic.getCategoryId())) {
                    musicViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    musicViewHolder.selectedIcon.setVisibility(View.GONE);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedMusic = voiceCategory;
                        if (playerBinder != null) {
                            // The URL is passed twice; the later playing check compares playingTag
                            // with this same URL.
                            playerBinder.playPath(voiceCategory.getBackgroundSoundUrl(), voiceCategory.getBackgroundSoundUrl());
                        }
                        notifyDataSetChanged();
                    }
                });

                //播放标识
                musicViewHolder.waveAnimator = new FrameAnimator(musicViewHolder.playingIcon, iconIds,
                        300, null, musicViewHolder.waveAnimator);
                // The wave shows only when this row's URL matches the playing tag and the state is
                // Started; any other state stops the animation and hides the icon.
                if (playingTag.equals(voiceCategory.getBackgroundSoundUrl()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                    musicViewHolder.playingIcon.setVisibility(View.VISIBLE);
                    musicViewHolder.waveAnimator.start();
                } else {
                    musicViewHolder.waveAnimator.stop();
                    musicViewHolder.playingIcon.setVisibility(View.GONE);
                }
            }
        }

        private class MusicViewHolder extends RecyclerViewSkinViewHolder
        {
            TextView nameView;
            ImageView playingIcon;
            ImageView selectedIcon;

            FrameAnimator waveAnimator;

            public MusicViewHolder(View itemView)
            {
                super(itemView);

                nameView = itemView.findViewById(R.id.tv_name);
                playingIcon = itemView.findViewById(R.id.iv_playing);
                selectedIcon = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Styles are applied by resource name, so they follow the current skin.
                ViewStyles.setTextColorStyle(nameView, "text_color_3");
                ViewStyles.setImageFromResource(context, selectedIcon, "ic_select");
            }
        }
    }
}
