/*
 * Shows the phone-side player for the app player controller's current track and sends the user's
 * taps back to that controller through AppContext. onCreateView reads the current track into
 * currentMusic before it binds the views, because bindViews ends in refreshPlayerUi, which draws
 * the whole screen from that field. onViewCreated then applies the skin, registers a local
 * broadcast receiver for four app player actions, and starts a one-second progress loop on
 * handler. onDestroyView unregisters the receiver and stops the loop, and it also drops any
 * pending timeout. Favorite changes run as RequestTask objects whose callbacks are given this
 * fragment, and the helper classes built with this fragment can reach its package-private fields.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.music.AppMusicItem;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinSubtitleActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.NoDeviceDialog;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.Locale;

public class DeviceMusicAppPlayerFragment extends BaseFragment implements View.OnClickListener {
    private TextView musicNameText;
    private ImageView origSourceIcon;
    private AppPlayerLoadingImageView loadingImage;
    private ImageView coverImage;
    private ImageView devicePlayButton;
    private TextView devicePlayText;
    private TextView fromOtherText;
    /**
     * Package-private, like currentTimeText, currentMusic, handler, timeoutRunnable and isWaiting,
     * so other classes in this package can read and update it; its selected state marks the
     * current track as collected and decides whether a click adds or removes it.
     */
    ImageView collectButton;
    private ImageView subtitleButton;
    private SeekBar seekBar;
    TextView currentTimeText;
    private TextView totalTimeText;
    private ImageView auditionImage;
    private ConstraintLayout auditionLayout;
    private ImageView playModeButton;
    private ImageView prevButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView playListButton;
    private ConstraintLayout enterAlbumLayout;
    private TextView enterAlbumText;
    private ImageView enterAlbumIcon;
    private ImageView rightArrow;
    private ConstraintLayout noContentLayout;
    private TextView noContentText;

    /**
     * Snapshot of the controller's current track, where null means there is nothing to play; each
     * place in this class that reads it checks for null first.
     */
    AppMusicItem currentMusic;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment; the progress loop and the timeout both run there.
     */
    Handler handler = new Handler();
    private ProgressRunnable progressRunnable = new ProgressRunnable();
    TimeoutRunnable timeoutRunnable = new TimeoutRunnable();
    /**
     * Cleared by TimeoutRunnable once it has stopped playback and ended the pending request.
     */
    boolean isWaiting = false;

    private BroadcastReceiver playerReceiver = new PlayerBroadcastReceiver(this);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() already returns the inflated layout at this point, so onSkinReloaded passes
        // its null check; the skin is in place before the receiver and progress loop start.
        onSkinReloaded();
        registerPlayerReceiver();
        startProgressUpdates();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_music_app_player, container, false);
        // Must run before bindViews, which finishes with refreshPlayerUi; that method reads
        // currentMusic to choose between the empty layout and the filled one.
        loadCurrentMusic();

        bindViews(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collect:
                ScreenUtils.onEvent("click_collect_from_app_player");
                if (currentMusic == null) return;
                // The selected flag comes from the collection controller in refreshPlayerUi, so a
                // collected track is removed and any other track is added.
                if (collectButton.isSelected()) removeFromFavorites(currentMusic);
                else addToFavorites(currentMusic);
                break;
            case R.id.iv_subtitle:
                ScreenUtils.onEvent("click_subtitle");
                if (currentMusic == null) return;
                Intent intent = new Intent(getContext(), ObsaLinSubtitleActivity.class);
                intent.putExtra("INTENT_KEY_RES_ID", currentMusic.getResId());
                startActivity(intent);
                break;
            case R.id.iv_device_play:
            case R.id.tv_device_play:
                ScreenUtils.onEvent("click_push_to_device");
                if (getActivity() == null) return;
                if (!AppContext.getInstance().getDeviceController().hasCurrentDevice()) { // 没有选中设备
                    NoDeviceDialog dialog = new NoDeviceDialog();
                    dialog.show(getActivity().getSupportFragmentManager(), "noDeviceDialog");
                    return;
                }
                if (currentMusic == null) {
                    ToastUtil.show(getContext(), getString(R.string.no_push_music));
                    return;
                }
                // The controller's play list is copied before it is pushed; indexOf compares by
                // equals, so if currentMusic is not found in the copy, the index passed on is -1.
                ArrayList playList = AppContext.getInstance().getAppPlayerController().getPlayList();
                ArrayList playInfoList = new ArrayList<>(playList);
                ContentNavigator.pushMusicList((BaseActivity) getActivity(), playInfoList, playInfoList.indexOf(currentMusic));
                break;
            case R.id.iv_play_pre:
                AppContext.getInstance().getAppPlayerController().playPrevious();
                break;
            case R.id.iv_play:
                AppContext.getInstance().getAppPlayerController().playOrPause();
                break;
            case R.id.iv_play_next:
                AppContext.getInstance().getAppPlayerController().playNext();
                break;
            case R.id.iv_play_mode:
                togglePlayMode();
                break;
            case R.id.iv_play_list:
                ScreenUtils.onEvent("click_app_playlist");
                if (getActivity() == null) return;
                DeviceMusicPlayListDialog fragment = new DeviceMusicPlayListDialog();
                fragment.showDialog(getActivity().getSupportFragmentManager(), "musicList", 1);
                break;
            case R.id.cl_enter_album:
                if (currentMusic == null) return;
                ScreenUtils.onEvent("enter_album_from_app_player");
                intent = new Intent(getContext(), ObsaLinAlbumActivity.class);
                intent.putExtra("album_id", currentMusic.getAlbumId());
                startActivity(intent);
                break;
            case R.id.cl_audition:
                if (currentMusic == null) return;

                String minute = "";
                // The audition time is divided by 60 to give minutes: a whole number of minutes
                // prints as an integer, so 120 gives "2", while 90 gives 1.5, formatted as "1.50"
                // with the default locale's separator.
                if (currentMusic.getAuditionTime() % 60 == 0) {
                    minute = Integer.toString(currentMusic.getAuditionTime() / 60);
                } else {
                    minute = String.format(Locale.getDefault(), "%.2f", (float) currentMusic.getAuditionTime() / 60);
                }

                ToastUtil.show(getContext(), getString(R.string.this_single_is_only_support_x_minute_on_app, minute));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver and the progress loop are removed so they no longer update views after they
        // are gone, and the timeout callback is removed so it cannot show a toast or stop playback
        // later.
        unregisterPlayerReceiver();
        stopProgressUpdates();
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroyView();
    }

    // bind views after loadCurrentMusic
    private void bindViews(View view) {
        musicNameText = view.findViewById(R.id.tv_music_name);
        origSourceIcon = view.findViewById(R.id.iv_orig_source);
        loadingImage = view.findViewById(R.id.iv_line_loading);

        coverImage = view.findViewById(R.id.iv_music_cover);
        devicePlayButton = view.findViewById(R.id.iv_device_play);
        devicePlayText = view.findViewById(R.id.tv_device_play);

        fromOtherText = view.findViewById(R.id.tv_from_other_resource);
        collectButton = view.findViewById(R.id.iv_collect);

        subtitleButton = view.findViewById(R.id.iv_subtitle);
        seekBar = view.findViewById(R.id.seek_bar);
        currentTimeText = view.findViewById(R.id.tv_current_time);
        totalTimeText = view.findViewById(R.id.tv_total_time);
        auditionImage = view.findViewById(R.id.iv_audition);
        auditionLayout = view.findViewById(R.id.cl_audition);
        playModeButton = view.findViewById(R.id.iv_play_mode);
        prevButton = view.findViewById(R.id.iv_play_pre);
        playButton = view.findViewById(R.id.iv_play);
        nextButton = view.findViewById(R.id.iv_play_next);
        playListButton = view.findViewById(R.id.iv_play_list);

        enterAlbumLayout = view.findViewById(R.id.cl_enter_album);
        enterAlbumText = view.findViewById(R.id.tv_enter_album);
        enterAlbumIcon = view.findViewById(R.id.iv_enter_album);
        rightArrow = view.findViewById(R.id.iv_right_arrow);
        noContentLayout = view.findViewById(R.id.cl_no_content);
        noContentText = view.findViewById(R.id.tv_no_content);

        // Every control that onClick handles is wired to this fragment; the seek bar gets a
        // listener of its own instead.
        devicePlayButton.setOnClickListener(this);
        devicePlayText.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playListButton.setOnClickListener(this);
        enterAlbumLayout.setOnClickListener(this);
        auditionLayout.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        // A scale of 1000 matches the thousandths that updateProgress computes.
        seekBar.setMax(1000);

        refreshPlayerUi();
    }

    public static DeviceMusicAppPlayerFragment newInstance() {
        DeviceMusicAppPlayerFragment fragment = new DeviceMusicAppPlayerFragment();

        //这里可以使用参数传值
        Bundle bundle = new Bundle();
        // The bundle stays empty; this class never reads its arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadCurrentMusic() {
        this.currentMusic = AppContext.getInstance().getAppPlayerController().getCurrentMusic();
    }

    /**
     * The icon reads the new mode back from the controller instead of working it out here.
     */
    private void togglePlayMode() {
        AppContext.getInstance().getAppPlayerController().switchPlayMode();
        updatePlayModeIcon();
    }

    // 显示整个播放器UI上的信息。
    final void refreshPlayerUi() {
        if (currentMusic == null) {
            // 播放列表中播放信息为空。
            musicNameText.setText(R.string.no_play_content);
            // Without a track, the skin's default cover is loaded in place of a track cover.
            Glide.with(this).asBitmap().load(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_default")).into(coverImage);
            noContentLayout.setVisibility(View.VISIBLE);
            devicePlayButton.setVisibility(View.GONE);
            devicePlayText.setVisibility(View.GONE);
            fromOtherText.setVisibility(View.GONE);

            SkinUtils.setImage(getContext(), collectButton, "ic_content_collect_unclickable");
            SkinUtils.setImage(getContext(), subtitleButton, "ic_player_subtitle_unclickable");
            // setOnClickListener in bindViews made these views clickable; turning that off here
            // stops onClick from receiving taps on them.
            collectButton.setClickable(false);
            subtitleButton.setClickable(false);

            auditionImage.setVisibility(View.GONE);
            origSourceIcon.setVisibility(View.GONE);

        } else {
            noContentLayout.setVisibility(View.GONE);
            // 来源
            if ("xmly".equals(currentMusic.getOrigSource())) {
                origSourceIcon.setVisibility(View.VISIBLE);
                SkinUtils.setImage(getContext(), origSourceIcon, "ic_ximalaya");
            } else {
                origSourceIcon.setVisibility(View.GONE);
            }

            // The push entry follows the capability of the selected device and is checked again on
            // every refresh.
            if (AppContext.getInstance().getDeviceController().getCurrentDeviceInfo().isPushUnsupported()) {
                devicePlayButton.setVisibility(View.GONE);
                devicePlayText.setVisibility(View.GONE);
            } else {
                devicePlayButton.setVisibility(View.VISIBLE);
                devicePlayText.setVisibility(View.VISIBLE);
            }

            // The text is set only when the name differs, so a refresh with the same track leaves
            // the TextView untouched.
            if (!ScreenUtils.textEquals(musicNameText.getText().toString(), currentMusic.getName())) {
                musicNameText.setText(currentMusic.getName());
            }

            if (ScreenUtils.textEquals(currentMusic.getSourceType(), "kaola")) {
                // 考拉资源，不可收藏

                fromOtherText.setVisibility(View.VISIBLE);
                SkinUtils.setImage(getContext(), collectButton, "ic_content_collect_unclickable");
                collectButton.setClickable(false);
            } else {
                fromOtherText.setVisibility(View.GONE);
                SkinUtils.setImageSelector(getContext(), collectButton, "ic_content_not_collect", "ic_content_collect");
                collectButton.setClickable(true);
                // This selected flag is what onClick reads to choose between adding and removing
                // the track.
                collectButton.setSelected(AppContext.getInstance().getCollectionController().isCollected(currentMusic));
            }

            if (currentMusic.hasSubtitle()) {
                // subtitle
                subtitleButton.setClickable(true);
                SkinUtils.setImage(getContext(), subtitleButton, "ic_player_subtitle");
            } else {
                subtitleButton.setClickable(false);
                SkinUtils.setImage(getContext(), subtitleButton, "ic_player_subtitle_unclickable");
            }

            // The placeholder shows the skin's default cover while the track cover loads.
            Glide.with(this).asBitmap().load(currentMusic.getCover())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_default"))
                    .into(coverImage);


            updatePlayButton();
            // The album entry needs both a "obsalin" source and a non-empty album id, because the
            // album activity is opened with that id.
            int visibility = (ScreenUtils.textEquals(currentMusic.getSourceType(), "obsalin")
                    && !TextUtils.isEmpty(currentMusic.getAlbumId())) ? View.VISIBLE : View.GONE;

            enterAlbumLayout.setVisibility(visibility);
            updatePlayModeIcon();
            refreshAuditionProgress();
        }
    }

    /**
     * The play button's selected flag tracks the playing state, and the loading image animates
     * only while playing.
     */
    final void updatePlayButton() {
        boolean isPlaying = AppContext.getInstance().getAppPlayerController().isPlaying();
        playButton.setSelected(isPlaying);
        if (isPlaying) {
            loadingImage.startAnimation();
        } else {
            loadingImage.stopAnimation();
        }
    }

    /**
     * Maps play modes 0, 1 and 2 to the loop-all, loop-one and random icons; any other value
     * leaves the current background unchanged.
     */
    final void updatePlayModeIcon() {
        switch (AppContext.getInstance().getAppPlayerController().getPlayMode()) {
            case 0:
                SkinUtils.setBackgroundImage(getContext(), playModeButton, "ic_player_mode_loopplayall");
                break;
            case 1:
                SkinUtils.setBackgroundImage(getContext(), playModeButton, "ic_player_mode_loopplayone");
                break;
            case 2:
                SkinUtils.setBackgroundImage(getContext(), playModeButton, "ic_player_mode_randomplay");
                break;
            default:
                break;
        }
    }

    /**
     * Progress is measured in thousandths of the duration. The position is in milliseconds and the
     * duration in seconds; for example, position 30000 and duration 120 give 250.
     */
    private void updateProgress() {
        if (currentMusic == null) return;
        int duration = currentMusic.getDuration();
        int currentPos = AppContext.getInstance().getAppPlayerController().getCurrentPosition();

        if (duration > 0) {
            // Computed in long so that 1000 times a large millisecond position cannot overflow
            // int.
            seekBar.setProgress((int) (1000L * currentPos / (1000L * duration)));
            // The position is turned from milliseconds into whole seconds before formatting, which
            // matches the duration, already in seconds.
            currentTimeText.setText(DateUtil.formatTime(currentPos / 1000));
            totalTimeText.setText(DateUtil.formatTime(duration));
        } else {
            // With a zero or negative duration, the bar stays at zero while the elapsed time still
            // updates.
            seekBar.setProgress(0);
            currentTimeText.setText(DateUtil.formatTime(currentPos / 1000));
            totalTimeText.setText(DateUtil.formatTime(0));
        }
    }

    private void registerPlayerReceiver() {
        if (getContext() == null) return;
        // The four app player actions reach playerReceiver through LocalBroadcastManager, so only
        // broadcasts sent inside this process are delivered.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
        filter.addAction("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_PLAY_MODE_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).
                registerReceiver(playerReceiver, filter);
    }

    final void startProgressUpdates() {
        // Removing first keeps at most one progress chain on the handler, even when this is called
        // while a loop is already running.
        stopProgressUpdates();
        handler.post(progressRunnable);
    }

    final void stopProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
    }

    private void unregisterPlayerReceiver() {
        // With no context the receiver is left registered as it is, because both registration and
        // removal go through getContext().
        if (getContext() == null) return;
        LocalBroadcastManager.getInstance(getContext()).
                unregisterReceiver(playerReceiver);
    }

    // places the audition marker proportionally along the progress bar
    final void refreshAuditionProgress() {
        // Without a track, both the marker and its tap target are hidden.
        if (currentMusic == null) {
            auditionImage.setVisibility(View.GONE);
            auditionLayout.setVisibility(View.GONE);
            return;
        }

        int duration = currentMusic.getDuration();
        int audition = currentMusic.getAuditionTime();

        // The marker shows only when the audition is a strict part of a known duration; a track
        // whose audition covers its full length shows no marker.
        if (audition > 0 && duration > 0 && duration > audition) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) auditionImage.getLayoutParams();

            // The start margin is the size_284 width times audition over duration, in int
            // arithmetic; if that width resolves to 284 px, audition 30 and duration 120 give 8520
            // / 120 = 71 px.
            params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.size_284) * audition / duration);
            auditionImage.setLayoutParams(params);
            auditionImage.setVisibility(View.VISIBLE);
            auditionLayout.setVisibility(View.VISIBLE);
        } else {
            auditionImage.setVisibility(View.GONE);
            auditionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        View contentView = getView();
        // Returns early when the view does not exist yet, because every view styled below lives
        // inside it.
        if (contentView == null) return;

        SkinUtils.setBackgroundColor(contentView.findViewById(R.id.window_bg), "color_bg_1");
        SkinUtils.setTextColor(musicNameText, "text_color_3");
        SkinUtils.setImage(getContext(), devicePlayButton, "ic_player_push");
        SkinUtils.setTextColor(devicePlayText, "text_color_5");
        SkinUtils.setTextColor(fromOtherText, "text_color_5");
        SkinUtils.setSeekBarStyle(seekBar, "color_2", R.dimen.size_8, "color_2", "color_8",
                R.dimen.size_3);
        SkinUtils.setTextColor(currentTimeText, "text_color_5");
        SkinUtils.setTextColor(totalTimeText, "text_color_5");

        // The play mode icon depends on the current mode, so it is reapplied through
        // updatePlayModeIcon and not by a fixed name.
        updatePlayModeIcon();
        SkinUtils.setImage(getContext(), prevButton, "ic_player_pre");
        // The stop icon matches the selected flag that updatePlayButton sets while playing.
        SkinUtils.setImageSelector(getContext(), playButton, "ic_player_start", "ic_player_stop");
        SkinUtils.setImage(getContext(), nextButton, "ic_player_next");
        SkinUtils.setImage(getContext(), playListButton, "ic_player_list");

        SkinUtils.setTextColor(enterAlbumText, "text_color_5");
        SkinUtils.setImage(getContext(), enterAlbumIcon, "ic_enter_album");
        SkinUtils.setImage(getContext(), rightArrow, "ic_right_arrow");

        SkinUtils.setBackgroundColor(noContentLayout, "color_cell_1");
        SkinUtils.setTextColor(noContentText, "text_color_3");
        SkinUtils.setBackgroundColor(contentView.findViewById(R.id.iv_divider), "color_line_1");

        applyAuditionStyle(contentView);

    }

    private void applyAuditionStyle(View view) {

        int[] colors = new int[2];
        colors[0] = AppContext.getInstance().getSkinManager().getColor("color_6");
        colors[1] = AppContext.getInstance().getSkinManager().getColor("color_7");
        // The marker is a vertical gradient from color_6 at the top to color_7 at the bottom,
        // rebuilt on each skin reload.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        auditionImage.setImageDrawable(drawable);

        SkinUtils.setBackgroundImage(getContext(), auditionLayout, "ic_player_audition_point_bg");

        TextView tvAudition = view.findViewById(R.id.tv_audition);
        SkinUtils.setTextColor(tvAudition, "text_color_6");
    }

    private void addToFavorites(MusicItem item) {
        if (!AppContext.getInstance().getDeviceController().hasCurrentDevice()) { // 没有选中设备
            NoDeviceDialog dialog = new NoDeviceDialog();
            // Uses the child fragment manager, while the push path in onClick shows the same
            // dialog through the activity's manager.
            dialog.show(getChildFragmentManager(), "noDeviceDialog");
            return;
        }
        // The collection controller takes a list, so the single track is wrapped in one; the
        // callback gets this fragment and the task so it can act on the result.
        ArrayList<MusicItem> list = new ArrayList<>();
        list.add(item);
        RequestTask task = new RequestTask();
        task.callbacks.add(new AddFavoriteCallback(this, task));
        AppContext.getInstance().getCollectionController().addCollection(task, list);
    }

    private void removeFromFavorites(MusicItem item) {
        if (!AppContext.getInstance().getDeviceController().hasCurrentDevice()) { // 没有选中设备
            NoDeviceDialog dialog = new NoDeviceDialog();
            dialog.show(getChildFragmentManager(), "noDeviceDialog");
            return;
        }
        ArrayList<MusicItem> list = new ArrayList<>();
        list.add(item);
        RequestTask task = new RequestTask();
        task.callbacks.add(new RemoveFavoriteCallback(this, task));
        AppContext.getInstance().getCollectionController().removeCollection(task, list);
    }

    /**
     * Refreshes the progress, then reposts itself one second later; the chain ends only when
     * stopProgressUpdates removes it.
     */
    private class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(progressRunnable, 1000);
        }
    }

    class TimeoutRunnable implements Runnable {
        /**
         * A private constructor, so only the enclosing fragment creates it.
         */
        private TimeoutRunnable() {
        }

        @Override
        public void run() {
            // On timeout it shows a network error, stops the app player and ends the activity's
            // pending request, then clears isWaiting.
            ToastUtil.show(getActivity(), getString(R.string.error_network));
            AppContext.getInstance().getAppPlayerController().stop();

            endActivityRequest();
            isWaiting = false;
        }
    }
}
