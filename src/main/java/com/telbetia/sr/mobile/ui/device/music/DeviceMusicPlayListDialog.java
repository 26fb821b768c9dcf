/*
 * Shows a dialog listing either the phone's local player playlist or the remote device's playlist,
 * chosen by playListType (1 local, 0 device). showPlayList records the type and schedules the
 * dialog, and onCreateView then builds the views, applies the skin, registers a local broadcast
 * receiver and, for the device list, asks for fresh device state. Every registered broadcast runs
 * refreshList, which reloads items into the nested Adapter, redraws the play-mode header and
 * switches between list and empty views. Local actions call the player controller directly. Device
 * actions send requests bound to this fragment, and ask for confirmation first while a study plan
 * is playing.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.player.PlayerTrack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

import app.constants2.ErrorMessages;

public class DeviceMusicPlayListDialog extends DialogFragment {

    /**
     * View references are assigned in setupViews and nulled in clearViews, so they are only usable
     * between onCreateView and onDestroyView; every method that touches them, including dismiss
     * and the receiver's refresh, depends on that window.
     */
    private ImageView backgroundImage;
    private ConstraintLayout dialogLayout;
    private ImageView playModeIcon;
    private TextView playModeText;
    private TextView listSizeText;
    private ImageView deleteIcon;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView closeText;
    private RecyclerView playListView;
    // 1: local player list, 0: device play list
    private int playListType;

    /**
     * Maps the local player's integer mode to an icon and label: 0 is loop all, 1 is single loop
     * and 2 is shuffle. Any other value leaves the previous icon and text in place.
     */
    private void updateLocalPlayMode() {
        int playMode = AppManager.getInstance().getPlayerController().getPlayMode();
        switch (playMode) {
            case 0:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_loopplayall");
                playModeText.setText(R.string.play_mode_all_loop);
                break;

            case 1:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_loopplayone");
                playModeText.setText(R.string.play_mode_single_loop);
                break;

            case 2:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_randomplay");
                playModeText.setText(R.string.play_mode_shuffle);
                break;
            default:
                break;
        }
    }

    private void updateDevicePlayMode() {
        DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();
        // While a study plan is playing, the real mode is not shown: the header shows the
        // unclickable order-play icon with the all-play label. switchPlayMode ignores taps in the
        // same state, so the header matches what a tap can do.
        if (stateController.isStudyPlan() && stateController.isPlaying()) {
            ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_orderplay_unclickable");
            playModeText.setText(R.string.play_mode_all_play);
            return;
        }

        switch (AppManager.getInstance().getDeviceController().getDeviceState().getPlayMode()) {
            case SingleLoop:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_loopplayone");
                playModeText.setText(R.string.play_mode_single_loop);
                break;
            case Shuffle:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_randomplay");
                playModeText.setText(R.string.play_mode_shuffle);
                break;
            case SinglePlay:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_single_play");
                playModeText.setText(R.string.play_mode_single_play);
                break;
            case AllPlay:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_orderplay");
                playModeText.setText(R.string.play_mode_all_play);
                break;
            // Any enum value not listed above falls back to the loop-all icon and label.
            default:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_loopplayall");
                playModeText.setText(R.string.play_mode_all_loop);
        }
    }

    /**
     * Runs from onCreateView, which comes after showPlayList has set playListType, because the
     * transaction commit runs asynchronously. The adapter must be attached before the final
     * refreshList, because refreshList casts the adapter to fill it.
     */
    private void setupViews(View view) {
        // The dialog window can still be missing, so the flags are applied only when both dialog
        // and window exist; they let the layout extend under the system bars.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        backgroundImage = view.findViewById(R.id.iv_background);
        // A tap on the dimmed area outside the dialog body closes the dialog through the animated
        // dismiss.
        backgroundImage.setOnClickListener(this::onBackgroundClick);

        dialogLayout = view.findViewById(R.id.cl_dialog);
        // Setting a listener, even a null one, makes the body clickable, so taps inside it are
        // consumed and never reach the background's dismiss handler.
        dialogLayout.setOnClickListener(null);

        playModeIcon = view.findViewById(R.id.iv_play_mode);
        playModeIcon.setOnClickListener(this::onPlayModeClick);

        playModeText = view.findViewById(R.id.tv_play_mode);
        listSizeText = view.findViewById(R.id.tv_list_size);

        deleteIcon = view.findViewById(R.id.iv_delete);
        deleteIcon.setOnClickListener(this::onDeleteAllClick);

        emptyImage = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);

        closeText = view.findViewById(R.id.tv_close);
        closeText.setOnClickListener(this::onCloseClick);

        playListView = view.findViewById(R.id.recycle_view);
        playListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Dividers are drawn before the first row and after the last row as well as between rows.
        playListView.addItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(view.getContext())
                .drawBeforeFirst()
                .drawAfterLast()
                .setColorKey("color_8")
                .build());
        playListView.setAdapter(new Adapter());

        // Entrance animations run while refreshList fills the list; dismiss clears the body
        // animation before starting the exit animations.
        backgroundImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_in));
        dialogLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_in));
        refreshList();
    }

    /**
     * Called from onDestroyView after the receiver is unregistered, so no broadcast can reach
     * refreshList with these views null.
     */
    private void clearViews() {
        backgroundImage = null;
        dialogLayout = null;
        playModeIcon = null;
        playModeText = null;
        listSizeText = null;
        deleteIcon = null;
        emptyImage = null;
        emptyText = null;
        closeText = null;
        playListView = null;
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    private void onPlayModeClick(View view) {
        switchPlayMode();
    }

    /**
     * For the local list, the confirmed action only asks the player controller to clear; this
     * branch does not touch the adapter. For the device list, clearing saves an empty list, and
     * the adapter is updated only when that request succeeds.
     */
    private void onDeleteAllClick(View view) {
        if (playListType == 1) {
            new ConfirmDialog.ConfirmDialogBuilder(getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.confirm_clear_playlist)
                    .setPositiveButton(R.string.confirm,
                            (dialog, which) -> {
                                dialog.dismiss();
                                AppManager.getInstance().getPlayerController().clearPlaylist();
                            })
                    .setNegativeButton(R.string.cancel,
                            (dialog, which) -> dialog.dismiss())
                    .show();
        } else if (playListType == 0) {
            DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();
            if (stateController.isStudyPlan() && stateController.isPlaying()) {
                // In the study-plan warning the buttons are reversed: the positive button keeps
                // studying and only closes, and the negative button carries out the clear.
                new ConfirmDialog.ConfirmDialogBuilder(getContext())
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.this_command_may_cause_study_plan_not_complete_during_playing_study_plan)
                        .setPositiveButton(R.string.continue_study,
                                (dialog, which) -> dialog.dismiss())
                        .setNegativeButton(R.string.confirm_command,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    savePlayList(new ArrayList<>());
                                })
                        .show();
            } else {
                new ConfirmDialog.ConfirmDialogBuilder(getContext())
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.confirm_clear_playlist)
                        .setPositiveButton(R.string.confirm,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    savePlayList(new ArrayList<>());
                                })
                        .setNegativeButton(R.string.cancel,
                                (dialog, which) -> dialog.dismiss())
                        .show();
            }
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The local mode changes at once and is redrawn right away. The device mode is redrawn only
     * after the request succeeds. Taps on the device list are ignored while a study plan is
     * playing.
     */
    private void switchPlayMode() {
        if (playListType == 1) {
            AppManager.getInstance().getPlayerController().togglePlayMode();
            updateLocalPlayMode();
        } else if (playListType == 0) {
            DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();
            if (!stateController.isStudyPlan() || !stateController.isPlaying()) {
                switchDevicePlayMode();
            }
        }
    }

    /**
     * Builds a fresh list from the selected source, copies it into the adapter, redraws the mode
     * header and updates the count and the empty state. For example, three items show the size
     * text with 3, the list and the delete icon. Zero items hide both and show the empty image and
     * text. A playListType other than 0 or 1 keeps itemCount at 0, so the empty state is shown.
     */
    private void refreshList() {
        ArrayList<MediaItem2> items = new ArrayList<>();
        int itemCount = 0;

        if (playListType == 1) {
            items.addAll(AppManager.getInstance().getPlayerController().loadPlaylist());
            if (playListView.getAdapter() != null) {
                ((Adapter) playListView.getAdapter()).setItems(items);
            }
            itemCount = items.size();
            updateLocalPlayMode();
        } else if (playListType == 0) {
            items.addAll(AppManager.getInstance().getDeviceController().getPlayList());
            if (playListView.getAdapter() != null) {
                ((Adapter) playListView.getAdapter()).setItems(items);
            }
            updateDevicePlayMode();
            itemCount = items.size();
        }

        // setItems does not notify the adapter itself, so this refresh is what makes the rows
        // redraw.
        if (playListView.getAdapter() != null) {
            playListView.getAdapter().notifyDataSetChanged();
        }

        listSizeText.setText(getString(R.string.play_list_size_is, itemCount));
        if (itemCount == 0) {
            playListView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);
        } else {
            playListView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any fragment already shown under the same tag is removed in the same transaction, so only
     * one copy stays shown. The back-stack entry lets Back pop the dialog.
     */
    public void showPlayList(@NonNull FragmentManager manager, String tag, int playListType) {
        FragmentTransaction transaction = manager.beginTransaction();

        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }

        transaction.addToBackStack(null);

        // Any exception from show is swallowed, and the type is still stored. Because commit runs
        // later, the value is in place before onCreateView reads it.
        try {
            show(transaction, tag);
        } catch (Exception ex) {
            // Ignore exception.
        }

        this.playListType = playListType;
    }

    /**
     * Plays the fade-out and slide-out animations and calls the real dismiss only when the body
     * animation ends. It reads dialogLayout and backgroundImage, so it must only be called while
     * the view exists.
     */
    @Override
    public void dismiss() {
        dialogLayout.clearAnimation();
        backgroundImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_fade_out));

        Animation dialogOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_fragment_bottom_out);
        dialogOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DeviceMusicPlayListDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogLayout.startAnimation(dialogOutAnimation);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app's DialogFragment style without a title bar, so the layout supplies its
        // whole look.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
        if (savedInstanceState != null) {
            playListType = savedInstanceState.getInt("playListType", playListType);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("playListType", playListType);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViews must come first, because applySkin and the receiver use the view fields. The
        // receiver is registered only after the views exist, because each broadcast calls
        // refreshList. Only the device list asks for fresh state, which arrives through the
        // request and any later broadcast.
        final View view = inflater.inflate(R.layout.dialog_device_music_play_list, container, false);
        setupViews(view);
        applySkin(view);
        registerBroadcast();
        if (playListType == 0) {
            fetchDeviceState();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        unregisterBroadcast();
        clearViews();
        super.onDestroyView();
    }

    protected void applySkin(View view) {
        // Rebinding the existing rows lets each holder call updateSkin during binding.
        Adapter adapter = ((Adapter) playListView.getAdapter());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Only the top corners are rounded.
        int radius = view.getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
        // GradientDrawable reads the radii as x,y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so the first four values cover the two top corners.
        float[] corners = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        GradientDrawable colorDrawable = new GradientDrawable();
        int backgroundColor = view.getContext().getResources().getColor(R.color.white_ffffff);
        colorDrawable.setColor(backgroundColor);
        colorDrawable.setCornerRadii(corners);
        dialogLayout.setBackground(colorDrawable);

        ViewStyles.setTextColorStyle(playModeText, "text_color_3");
        ViewStyles.setTextColorStyle(listSizeText, "text_color_5");
        ViewStyles.setTextColorStyle((TextView) view.findViewById(R.id.tv_empty), "text_color_3");
        ViewStyles.setTextColorStyle(closeText, "text_color_3");

        ViewStyles.setImageFromResource(view.getContext(), emptyImage, "list_default");
        ViewStyles.setImageFromResource(view.getContext(), deleteIcon, "ic_list_delete");
    }

    /**
     * Inner, not static, adapter, so it reads playListType and calls the dialog's playSongs and
     * savePlayList. It keeps its own copy of the items, which setItems replaces without notifying,
     * so callers must notify.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.PlayListViewHolder> {
        private final ArrayList<MediaItem2> items = new ArrayList<>();

        void setItems(ArrayList<MediaItem2> newItems) {
            items.clear();
            items.addAll(newItems);
        }

        /**
         * The given name is compared with each item's name. The first match wins, and -1 means no
         * row is highlighted.
         */
        private int findIndexByName(String name) {
            for (MediaItem2 item : items) {
                if (CommonUtils.isEqualSafe(name, item.getName())) {
                    return items.indexOf(item);
                }
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        @NonNull
        public PlayListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlayListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_list_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PlayListViewHolder holder, int position) {
            // The skin is applied on every bind, so recycled rows pick up the current skin before
            // their text and state are set.
            holder.updateSkin();

            MediaItem2 item = items.get(position);
            if (playListType == 1) {
                // The local branch assumes every local playlist item is a PlayerTrack; the cast
                // fails otherwise.
                final PlayerTrack track = (PlayerTrack) item;
                final MediaItem2 currentMusic = AppManager.getInstance().getPlayerController().getCurrentMusic();
                // The row is highlighted when its position equals the index of the player's
                // current item, found by equals. For example, if the current track sits at index
                // 2, the row at position 2 shows "3" and is selected. A current item not in the
                // list gives -1, so no row is highlighted.
                final int currentIndex = items.indexOf(currentMusic);
                boolean isSelected = currentIndex == position;

                holder.indexText.setText(String.valueOf(position + 1));
                holder.titleText.setText(item.getName());
                holder.indexText.setSelected(isSelected);
                holder.titleText.setSelected(isSelected);
                holder.itemView.setOnClickListener(v -> onLocalItemClick(item, track, v));
                holder.deleteButton.setOnClickListener(v -> onLocalDeleteClick(track, v));
            } else if (playListType == 0) {
                DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();

                // The device's current item is identified by its media id if that is non-empty,
                // otherwise by the current music's name, otherwise by an empty string.
                // findIndexByName compares this value against each item's name.
                final String currentMusicId = !TextUtils.isEmpty(stateController.getMediaId()) ? stateController.getMediaId() :
                        (stateController.getCurrentMusic() != null ? stateController.getCurrentMusic().getName() : "");
                final int currentIndex = findIndexByName(currentMusicId);
                final boolean isSelected = currentIndex == position;
                holder.indexText.setText(String.valueOf(position + 1));
                holder.titleText.setText(item.getName());
                holder.indexText.setSelected(isSelected);
                holder.titleText.setSelected(isSelected);
                // The position is captured at bind time. Every refresh calls notifyDataSetChanged,
                // which rebinds all rows, so the captured position stays in step with the items.
                holder.itemView.setOnClickListener(v -> onDeviceItemClick(position, v));
                holder.deleteButton.setOnClickListener(v -> onDeviceDeleteClick(item, v));
            }
        }

        private void onLocalItemClick(MediaItem2 item, PlayerTrack track, View v) {
            // Tapping the row of the item that is already current does nothing; any other row
            // starts that track through the player controller.
            if (!CommonUtils.isEqualSafe(item, AppManager.getInstance().getPlayerController().getCurrentMusic())) {
                AppManager.getInstance().getPlayerController().playMusicWithOptions(track, false, false, true);
            }
        }

        private void onLocalDeleteClick(PlayerTrack track, View v) {
            // Removal goes straight to the player controller; this adapter's items are not changed
            // here.
            AppManager.getInstance().getPlayerController().removeMusic(track);
        }

        /**
         * Sends the adapter's whole item list with the tapped index to the device. While a study
         * plan is playing, this happens only after the user picks the negative, confirm-command
         * button.
         */
        private void onDeviceItemClick(int position, View v) {
            DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();
            if (stateController.isStudyPlan() && stateController.isPlaying()) {
                new ConfirmDialog.ConfirmDialogBuilder(getContext())
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.this_command_may_cause_study_plan_not_complete_during_playing_study_plan)
                        .setPositiveButton(R.string.continue_study,
                                (dialog, which) -> dialog.dismiss())
                        .setNegativeButton(R.string.confirm_command,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    DeviceMusicPlayListDialog.this.playSongs(items, position);
                                })
                        .show();
            } else {
                DeviceMusicPlayListDialog.this.playSongs(items, position);
            }
        }

        /**
         * Copies the controller's device playlist, removes the first item equal to the tapped one
         * and saves the result, so the controller's own list is not changed here. The adapter
         * shows the new list only after the save succeeds.
         */
        private void onDeviceDeleteClick(MediaItem2 item, View v) {
            DeviceStateController stateController = AppManager.getInstance().getDeviceController().getDeviceState();
            if (stateController.isStudyPlan() && stateController.isPlaying()) {
                new ConfirmDialog.ConfirmDialogBuilder(getContext())
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.this_command_may_cause_study_plan_not_complete_during_playing_study_plan)
                        .setPositiveButton(R.string.continue_study,
                                (dialog, which) -> dialog.dismiss())
                        .setNegativeButton(R.string.confirm_command,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    ArrayList<MediaItem2> newList = new ArrayList<>(AppManager.getInstance().getDeviceController().getPlayList());
                                    newList.remove(item);
                                    savePlayList(newList);
                                })
                        .show();
            } else {
                ArrayList<MediaItem2> newList = new ArrayList<>(AppManager.getInstance().getDeviceController().getPlayList());
                newList.remove(item);
                savePlayList(newList);
            }
        }

        /**
         * Holds one row's delete button, index and title. The two colour names given for each text
         * view let the setSelected calls made during binding change how the current row looks.
         */
        class PlayListViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView deleteButton;
            private final TextView indexText;
            private final TextView titleText;

            PlayListViewHolder(View view) {
                super(view);
                deleteButton = view.findViewById(R.id.iv_item_delete);
                indexText = view.findViewById(R.id.tv_item_index);
                titleText = view.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextStateColorsByName(indexText, "text_color_3", "text_color_2");
                ViewStyles.setTextStateColorsByName(titleText, "text_color_3", "text_color_2");

                ViewStyles.setImageFromResource(context, deleteButton, "ic_popupwindow_close");
            }
        }
    }

    /**
     * Each action this receiver is registered for triggers a full refreshList, whichever list type
     * is shown; a null action or any other action is ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }

            final String action = intent.getAction();
            switch (action) {
                case "BROADCAST_ACTION_APP_PLAYLIST":
                case "BROADCAST_ACTION_DEVICE_STATE":
                case "BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED":
                case "BROADCAST_ACTION_APP_PLAYER_PLAY_MODE_CHANGED":
                case "BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED":
                case "BROADCAST_ACTION_SELECT_DEVICE_PLAY_LIST":
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * arrive. The actions match the switch cases in the receiver.
     */
    private void registerBroadcast() {
        if (getContext() == null) {
            return;
        }

        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED");
        filter.addAction("BROADCAST_ACTION_APP_PLAYLIST");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_PLAY_MODE_CHANGED");
        filter.addAction("BROADCAST_ACTION_SELECT_DEVICE_PLAY_LIST");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    private void unregisterBroadcast() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * The request is bound to this fragment, and its PendingTask runs when the request reports
     * progress; it acts only once the request is finished. A zero retryCount shows a text dialog
     * with the push-and-play hint, and any other count shows the hint dialog for that count. Both
     * casts assume the hosting activity is a BaseActivity.
     */
    private void playSongs(ArrayList<MediaItem2> playList, int index) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        DialogUtil.showTextDialog((BaseActivity) getActivity(), request.retryCount, ErrorMessages.buildPushAndPlayHint());
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().sendPlayListAt(request, playList, index);
    }

    /**
     * Only a finished request with a non-zero retryCount shows anything here, the hint dialog. A
     * zero count shows nothing from this callback.
     */
    private void fetchDeviceState() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished() && request.retryCount != 0) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestDeviceState(request);
    }

    private void savePlayList(ArrayList<MediaItem2> playList) {
        // Nothing is sent unless the current device has a non-empty id; a null list is also
        // ignored.
        if (TextUtils.isEmpty(AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceId())) {
            return;
        }

        if (playList == null) {
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // When the finished request has a zero retryCount, the adapter shows exactly the
                // saved list. The count text and empty views are not updated here and change only
                // when refreshList runs. A non-zero count shows the hint dialog.
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        if (playListView.getAdapter() != null) {
                            ((Adapter) playListView.getAdapter()).setItems(playList);
                            playListView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        // The device id is read again here for the request, the same way as in the check above.
        AppManager.getInstance().getDeviceController().updatePlayList(request, AppManager.getInstance().getDeviceController().getCurrentDevice().getDeviceId(), playList);
    }

    /**
     * After a finished request with a zero retryCount, the header is redrawn from the device
     * state; a non-zero count shows the hint dialog instead.
     */
    private void switchDevicePlayMode() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        updateDevicePlayMode();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().switchPlayMode(request);
    }
}
