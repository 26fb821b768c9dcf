/*
 * Shows a list of background music fetched from the voice controller, with an extra first row
 * meaning no music. It marks the item passed in through the intent as selected and lets tracks be
 * previewed through a bound MediaPlayService. The player is bound and a local player-state
 * broadcast receiver is registered in onResume; both are released in onPause, so playback stops
 * whenever the page leaves the foreground. The adapter reads the activity's package-private fields
 * (musicList, backgroundMusic, playingMusicUrl, playerState) on every bind. Those fields are
 * shared with the listener, connection and receiver objects handed this activity.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.core.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.core.voice.BackgroundMusicInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;

import java.util.ArrayList;
import java.util.List;

/*
* 选择背景音乐页面
* */
public class SelectBackgroundMusicActivity extends BaseActivity{

    RecyclerView recyclerView;
    SelectBackgroundMusicActivity.BackgroundMusicAdapter adapter;
    /**
     * The current selection, first read from the intent. A null value or an empty id means the
     * leading no-music row is the one marked.
     */
    BackgroundMusicInfo backgroundMusic;
    /**
     * Null until the list request answers; the adapter then shows only the no-music row.
     */
    List<BackgroundMusicInfo> musicList;
    /**
     * Stays null until the service connection supplies it, which is why unbindMediaService checks
     * it before pausing.
     */
    MediaPlayService.LocalBinder playerBinder;//binder
    /**
     * Starts as an empty string rather than null, so the equals call in onBindViewHolder can be
     * made without a null check.
     */
    String playingMusicUrl = "";//播放音乐地址
    String emptyTitle = "";
     //播放器状态
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    //音乐播放需要bindService
    private ServiceConnection serviceConnection = new PlayerServiceConnection(this);
   //动态注册接受播放状态
    private BroadcastReceiver playerReceiver = new PlayerStateReceiver(this);

    /**
     * 查询音乐列表
     */
    private void requestMusicList() {
        VoiceRequest request = new VoiceRequest();
        // The listener gets both the activity and the request so it can act on this page when the
        // list arrives.
        request.listeners.add(new MusicListListener(this, request));
        AppContext.getInstance().getVoiceController().getBackgroundMusicList(request);
    }
    //绑定MediaPlayService
    private void bindMediaService() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        // The receiver is registered before binding so player-state broadcasts sent once the
        // service starts are not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, filter);
        bindService(new Intent(this, MediaPlayService.class), serviceConnection, BIND_AUTO_CREATE);
    }
    //取消绑定
    private void unbindMediaService() {
        // Pauses playback before unbinding so a preview does not keep playing after the page is
        // paused.
        if (playerBinder != null) {
            playerBinder.pause();
        }
        // Each unregister pairs with the registration in bindMediaService. Because onResume and
        // onPause always alternate, the receiver is registered exactly once at a time.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        unbindService(serviceConnection);
    }

    //初始化View
    private void initView() {
        setToolbarTitleRes(R.string.choose_background_music);//“选择背景音乐”
        setToolbarEndButton(new ConfirmClickListener(this), R.string.confirm);
        recyclerView = findViewById(R.id.rv_bg_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, LinearLayout.VERTICAL));
        // The adapter must exist before requestMusicList runs in onCreate, because later updates
        // go through it.
        adapter = new SelectBackgroundMusicActivity.BackgroundMusicAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //选择背景音乐
        setContentView(R.layout.activity_select_background_music);
        // A null extra is allowed and means no background music is currently chosen.
        backgroundMusic = getIntent().getParcelableExtra("INTENT_KEY_STORY_BG_MUSIC");
        initView();
        refreshStyle();
        requestMusicList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindMediaService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding here and unbinding in onPause ties the player's lifetime to the page being in
        // the foreground.
        bindMediaService();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
    }

    class BackgroundMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The frame images for the playing animation, in display order, resolved through the skin
         * manager.
         */
        private ArrayList<Integer> iconIds = new ArrayList<>();

        @Override
        public int getItemCount() {
            // One extra row for the no-music entry. For example, 3 tracks give 4 rows, and a null
            // list gives 1.
            return musicList != null ? musicList.size() + 1 : 1;
        }

        private class MusicViewHolder extends RecyclerViewSkinViewHolder {
            TextView nameText;
            ImageView selectIcon;
            /**
             * Not set in the constructor. onBindViewHolder replaces it on each bind and passes the
             * previous animator to the new one.
             */
            FrameAnimator playingAnimation;
            ImageView playingIcon;

            public MusicViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_name);
                playingIcon = itemView.findViewById(R.id.iv_playing);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(nameText, "text_color_3");
                SkinUtils.setImage(context, selectIcon, "ic_select");
            }
        }

        //音频资源图片资源
        public BackgroundMusicAdapter() {
            iconIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_left_01"));
            iconIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_left_02"));
            iconIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_left_03"));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder builds only MusicViewHolder, whatever the
            // view type.
            final SelectBackgroundMusicActivity.BackgroundMusicAdapter.MusicViewHolder musicViewHolder = (SelectBackgroundMusicActivity.BackgroundMusicAdapter.MusicViewHolder) holder;
             musicViewHolder.refreshSkin();
            // Row 0 is the no-music entry, and tapping it uses its own click listener.
            if (position == 0) {
                musicViewHolder.nameText.setText(R.string.empty);
                if (backgroundMusic == null || TextUtils.isEmpty(backgroundMusic.getId())) {
                     musicViewHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                     musicViewHolder.selectIcon.setVisibility(View.GONE);
                }
                 musicViewHolder.itemView.setOnClickListener(new EmptyItemClickListener(this));
            } else {
                // Rows after the first are shifted by one: row 1 shows musicList.get(0).
                final BackgroundMusicInfo item = musicList.get(position - 1);
                musicViewHolder.nameText.setText(item.getName());
                // Items are matched by id rather than object identity, so a selection passed
                // through the intent still marks the right row.
                if (backgroundMusic != null && TextUtils.equals(item.getId(), backgroundMusic.getId())) {
                     musicViewHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                     musicViewHolder.selectIcon.setVisibility(View.GONE);
                }
                 musicViewHolder.itemView.setOnClickListener(new MusicItemClickListener(this, item));
                 // A fresh animator is built on every bind because recycled holders may be showing
                 // a different track.
                 musicViewHolder.playingAnimation = new FrameAnimator(musicViewHolder.playingIcon, iconIds, 300, null, musicViewHolder.playingAnimation);
                // The animation shows only when this row's URL is the one playing and the player
                // is in the Started state. A paused or stopped player hides the icon even for the
                // matching track.
                if (playingMusicUrl.equals(item.getUrl()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                     musicViewHolder.playingIcon.setVisibility(View.VISIBLE);
                     musicViewHolder.playingAnimation.start();
                } else {
                     musicViewHolder.playingAnimation.stop();
                     musicViewHolder.playingIcon.setVisibility(View.GONE);
                }
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated without attaching to the parent; the RecyclerView attaches them
            // itself.
            return new SelectBackgroundMusicActivity.BackgroundMusicAdapter.MusicViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_bg_music, parent, false));
        }

    }
}
