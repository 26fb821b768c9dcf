/*
 * Shows a device home-screen card for either wake-up or sleep content, chosen by a boolean
 * argument, with a play button, alarm and help entries, a list of columns on the right, and a
 * bottom dialog listing the content. onCreate builds the dialog and its adapter and prefetches the
 * content list; onCreateView and initViews inflate the card; onViewCreated applies the skin,
 * registers the broadcast receiver and loads the columns for columnId. The shared flag `playing`
 * comes either from the app player's music type or from the device scene, and updatePlayAnimation
 * draws it on both the card button and the dialog header icon. Network results arrive through
 * PendingTask.doWork callbacks bound to the fragment or its lifecycle.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentHistory;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.DeviceScene;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.player.AppPlayerMusicType;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.AnimatedSpriteView;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

import app.constants2.ErrorMessages;
import app.ui.SkinController;

/**
 * 起床闹铃/睡觉闹铃fragment
 */
public class WakeUpSleepScheduleFragment extends BaseFragment {

    /**
     * Key of the column id argument; it is also reused as the extra key when an album list is
     * opened from the right list.
     */
    private static final String ARG_COLUMN_ID = "column_id";
    private static final String ARG_WAKE_UP = "WAKE_UP";
    /**
     * Tag given to the bottom dialog; onAttachFragment only wires the header, adapter and
     * decoration into a dialog that carries this tag.
     */
    private static final String DIALOG_TAG = "content_dialog";

    /**
     * Chooses wake-up or sleep for layouts, strings, icons, device scene and player music type;
     * read once from the arguments in onCreate.
     */
    private boolean wakeUp;
    /**
     * Cached play state, written by refreshPlayingState and by a successful requestPlay, and read
     * through isPlaying.
     */
    private boolean playing;
    /**
     * May be set through setColumnId before onCreate runs, in which case onCreate keeps it and
     * does not read the argument.
     */
    private String columnId;
    private BottomListDialog bottomDialog;
    private BottomListDialogAdapter dialogAdapter;
    private RightAdapter rightAdapter;
    /**
     * Frame animators for the card play button and the dialog header icon; each new animator is
     * handed the previous one, and both are reset to null when playback stops.
     */
    private FrameAnimator playAnimation;
    private FrameAnimator headerPlayAnimation;

    /**
     * View references filled in initViews and set to null by clearViews when the view is
     * destroyed.
     */
    private ImageView playButton;
    private AnimatedSpriteView animationView;
    private TextView alarmText;
    private ImageView cardBackground;
    private ImageView helpIcon;
    private ImageView headerPlayIcon;

    /**
     * @return root view
     */
    public View createDialogHeader(ViewGroup parent) {
        // The header is inflated against the dialog's parent but not attached to it, so the dialog
        // decides where it goes.
        View headerContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wake_up_sleep_bottom_list_header, parent, false);

        ViewGroup headerView = (ViewGroup) headerContainer.findViewById(R.id.layout_header_top);
        TextView top_title = (TextView) headerView.findViewById(R.id.tv_item_name);
        // Kept in a field so updatePlayAnimation can animate the header icon; it stays null until
        // the dialog has built its first header.
        headerPlayIcon = (ImageView) headerView.findViewById(R.id.iv_item_play);
        if (wakeUp) {
            top_title.setText(R.string.egg_wake_up_call_content);
        } else {
            top_title.setText(R.string.egg_sleep_call_content);
        }
        headerView.setOnClickListener(v -> dismissDialog(v));
        headerPlayIcon.setOnClickListener(v -> onHeaderPlayClick(v));
        ViewStyles.setTextColorStyle(top_title, "text_color_6");
        // Draws the current play state on the new header icon right away instead of waiting for
        // the next broadcast.
        updatePlayAnimation();

        ViewGroup boxSub = (ViewGroup) headerContainer.findViewById(R.id.layout_header);
        TextView tvTitle = boxSub.findViewById(R.id.tv_item_title);
        ViewGroup boxMore = boxSub.findViewById(R.id.layout_item_more);
        TextView tvMore = boxSub.findViewById(R.id.tv_item_more);
        ImageView ivMore = boxSub.findViewById(R.id.iv_item_more);

        ViewStyles.applyBackgroundTint(boxMore);
        // The header reads the date from the adapter's content; a restored dialog can be rebound
        // before the content has loaded, and the title is then left empty.
        ContentHistory content = dialogAdapter.content;
        if (content != null) {
            // One is added to the month before formatting, so a getMonth() of 0 with getDate() of
            // 5 is shown as month 1, day 5.
            tvTitle.setText(getString(R.string.some_day_update, content.getUseDate().getMonth() + 1, content.getUseDate().getDate()));
        }
        // Opening the history first closes the bottom dialog.
        boxMore.setOnClickListener(v -> openHistory(v));

        ViewStyles.viewGroupBuilder(boxSub)
                .setBorderBackground(-1, R.dimen.size_15, true, true, false, false, R.dimen.size_0, 0);
        ViewStyles.setTextColorStyle(tvTitle, "text_color_5");
        ViewStyles.setTextColorStyle(tvMore, "text_color_5");
        ViewStyles.setImageFromResource(ivMore.getContext(), ivMore, "ic_right_arrow");
        return headerContainer;
    }

    private void dismissDialog(View v) {
        bottomDialog.dismiss();
    }


    /**
     * Holds the ContentHistory loaded by loadWakeUpContent or loadAndPlayContent; the same
     * instance is handed to the dialog in onAttachFragment, and the fragment reads its content
     * field directly when it starts playback.
     */
    public class BottomListDialogAdapter extends RecyclerView.Adapter<ObsaLinSingleViewHolder> {
        private ContentHistory content;

        /**
         * A null content means nothing has loaded yet; callers then start a load instead of
         * showing the dialog.
         */
        private boolean hasNoContent() {
            return this.content == null;
        }

        @NonNull
        @Override
        public ObsaLinSingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ObsaLinSingleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ObsaLinSingleViewHolder holder, int position) {
            // The skin is applied before binding so a recycled holder picks up the current skin.
            holder.updateSkin();
            // This local shadows the field; it is the item captured by the click listener below.
            ContentItem2 content = this.content.getBaseContents().get(position);
            holder.bind(content, true, null, this, true);
            holder.itemView.setOnClickListener(v -> onItemClick(content, v));
        }

        private void onItemClick(ContentItem2 item, View itemView) {
            // The position comes from indexOf, so when two items are equal the first match's index
            // is used.
            ContentActions.showContentMenuForManager(getChildFragmentManager(), item, this.content.getBaseContents().indexOf(item), this.content.toString(), false, false);
        }

        @Override
        public int getItemCount() {
            // Counts zero when no content or no list has loaded yet.
            return this.content == null || this.content.getBaseContents() == null ? 0 : this.content.getBaseContents().size();
        }

        /**
         * Does not notify; every caller follows it with notifyDataSetChanged.
         */
        void setContent(ContentHistory content) {
            this.content = content;
        }
    }

    /**
     * Lists one fixed entry for the wake-up or sleep content, followed by one row per Column
     * loaded by loadContent.
     */
    public class RightAdapter extends RecyclerView.Adapter<RightAdapter.ViewHolder> {

        private ArrayList<Column> items;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            // Position 0 is the fixed entry, and its text and icon follow the wakeUp flag rather
            // than any Column.
            if (position == 0) {
                if (wakeUp) {
                    holder.nameView.setText(R.string.egg_wake_up_call_content);
                    Glide.with(holder.itemView.getContext()).asBitmap().load(AppManager.getInstance().getDataManager().getDrawableId("ic_morning_calling")).into(holder.iconView);
                } else {
                    holder.nameView.setText(R.string.egg_sleep_call_content);
                    Glide.with(holder.itemView.getContext()).asBitmap().load(AppManager.getInstance().getDataManager().getDrawableId("ic_night_sleep")).into(holder.iconView);

                }
                holder.itemView.setOnClickListener(v -> onHeaderClick(v));
            } else {
                // Rows are offset by one for the fixed entry, so position 3 shows items.get(2).
                final Column item = this.items.get(position - 1);
                holder.nameView.setText(item.getColumnName());
                Glide.with(holder.itemView.getContext()).asBitmap().load(item.getPicUrl()).into(holder.iconView);
                holder.itemView.setOnClickListener(view -> openAlbum(item, view));
            }

        }

        /**
         * Reports the click, then either loads the content with the loading indicator, which opens
         * the dialog on success, or opens the already loaded dialog directly.
         */
        private void onHeaderClick(View v) {
            CommonUtils.reportDeviceHomeFunctionClick(wakeUp ? "click_egg_wake_up_content_from_bottom" : "click_egg_sleep_content_from_bottom");
            if (dialogAdapter.hasNoContent()) {
                loadWakeUpContent(true);
            } else {
                showContentDialog();
            }
        }

        /**
         * Opens the album list for the column, passing its id and its name as the title.
         */
        private static void openAlbum(Column item, View v) {
            CommonUtils.reportDeviceHomeFunctionClick(item.getColumnName());
            Intent intent = new Intent(v.getContext(), ObsaLinAlbumAndSingleListActivity.class);
            intent.putExtra(ARG_COLUMN_ID, item.getColumnId());
            intent.putExtra("column_title", item.getColumnName());
            v.getContext().startActivity(intent);

        }

        @Override
        public int getItemCount() {
            // Nothing, not even the fixed entry, shows until items has been set; an empty list
            // gives a count of 1, which is just the fixed entry.
            return this.items == null ? 0 : this.items.size() + 1;
        }

        void setItems(ArrayList<Column> items) {
            this.items = items;
        }

        public class ViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView iconView;
            private final TextView nameView;

            public ViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_wake_up_sleep_alarm_bottom);
                this.iconView = itemView.findViewById(R.id.iv_item_icon);
                this.nameView = itemView.findViewById(R.id.tv_item_name);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The default skin uses a named text colour that depends on wakeUp; every other
                // skin uses white.
                if (TextUtils.equals(AppManager.getInstance().getDataManager().getCurrentSkin(), SkinController.DEFAULT_SKIN)) {
                    ViewStyles.setTextColorStyle(nameView, wakeUp ? "text_color_10" : "text_color_4");
                } else {
                    this.nameView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Listens for the app-player actions or the device-state action, depending on the mode at
     * registration, and recomputes the play state and its animation.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() == null) {
                return;
            }
            if (!((BaseActivity) getActivity()).isActivityAlive()) {
                // Broadcasts without an action are ignored.
                if (intent.getAction() == null) {
                    return;
                }
                refreshPlayingState();
                updatePlayAnimation();
            }
        }
    };

    /**
     * The wakeUp flag goes into the arguments so it is read again when the fragment is re-created.
     */
    static WakeUpSleepScheduleFragment newInstance(boolean wakeUp) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_WAKE_UP, wakeUp);
        WakeUpSleepScheduleFragment fragment = new WakeUpSleepScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs for each child that attaches, including a dialog the fragment manager restores, which
     * is why the dialog is configured here rather than when it is built.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof BottomListDialog) {
            BottomListDialog dialog = ((BottomListDialog) childFragment);
            // Every BottomListDialog gets the item click listener, even one with another tag.
            dialog.setItemClickListener((position, content) -> playContentAt(position, content));
            if (!dialog.isDialogTag(DIALOG_TAG)) {
                return;
            }
            dialog.setHeaderProvider(this::createDialogHeader);
            dialog.setAdapter(this.dialogAdapter);
            dialog.setItemDecoration(new BottomFillDecoration());
        }
    }

    /**
     * Passes the adapter's loaded list and the clicked position to ContentActions.
     */
    private void playContentAt(int position, Parcelable content) {
        ContentActions.handleListActionFromParcel(getContext(), this.dialogAdapter.content.getBaseContents(), position, content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wakeUp = getArguments().getBoolean(ARG_WAKE_UP);
        // A column id already set through setColumnId takes precedence over the argument.
        if (TextUtils.isEmpty(this.columnId) && getArguments() != null) {
            this.columnId = getArguments().getString(ARG_COLUMN_ID);
        }

        // Built once per fragment instance with dimming off, the shared tag, and a fixed height
        // taken from the size_285 dimension.
        this.bottomDialog = new BottomListDialog.Builder()
                .setBackgroundDimEnabled(false)
                .setDialogTag(DIALOG_TAG)
                .setDialogHeight(getResources().getDimensionPixelOffset(R.dimen.size_285))
                .build();
        this.dialogAdapter = new BottomListDialogAdapter();
        // Prefetches the content without a loading indicator, so a later click can open the dialog
        // at once.
        loadWakeUpContent(false);
    }

    /**
     * Stores the id and reloads; before the view exists loadContent returns early and
     * onViewCreated loads the columns later.
     */
    void setColumnId(String columnId) {
        this.columnId = columnId;
        loadContent();
    }

    private void loadContent() {
        // Needs both an id and a view, because the result goes into rightAdapter, which initViews
        // creates.
        if (TextUtils.isEmpty(this.columnId) || getView() == null) {
            return;
        }
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // A retry count of 0 is taken as success; any other finished state shows a hint
                // dialog built from that count.
                if (apiRequest.isFinished() && apiRequest.retryCount == 0) {
                    //noinspection unchecked
                    ArrayList<Column> columns = (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                    // Replaces the whole list and notifies, so the fixed entry and all rows are
                    // rebound.
                    rightAdapter.setItems(columns);
                    rightAdapter.notifyDataSetChanged();
                } else if (apiRequest.isFinished()) {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                }
            }
        });
        AppManager.getInstance().getContentController().getColumnSubListForCurrent(apiRequest, false, this.columnId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // The wake-up and sleep cards use different layouts.
        if (wakeUp) {
            root = (ViewGroup) inflater.inflate(R.layout.fragment_wake_up_alarms, container, false);
        } else {
            root = (ViewGroup) inflater.inflate(R.layout.fragment_sleep_alarms, container, false);
        }
        // The state is computed before the views exist because onViewCreated, through
        // onSkinChanged, draws it with updatePlayAnimation.
        refreshPlayingState();
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        this.alarmText = root.findViewById(R.id.tv_alarm);
        this.helpIcon = root.findViewById(R.id.iv_help);
        ImageView alarmIcon = root.findViewById(R.id.iv_alarm);

        // In app playback mode the alarm text, help and alarm icons are hidden and get no click
        // listeners.
        if (AppManager.getInstance().getDeviceController().getDeviceState().isAppPlayback()) {
            this.alarmText.setVisibility(View.GONE);
            this.helpIcon.setVisibility(View.GONE);
            alarmIcon.setVisibility(View.GONE);
        } else {
            this.alarmText.setVisibility(View.VISIBLE);
            this.helpIcon.setVisibility(View.VISIBLE);
            alarmIcon.setVisibility(View.VISIBLE);
            alarmText.setOnClickListener(v -> onAlarmClick(v));
            helpIcon.setOnClickListener(v -> onHelpClick(v));
        }
        this.playButton = root.findViewById(R.id.iv_play);
        this.playButton.setOnClickListener(v -> onPlayClick(v));

        this.cardBackground = root.findViewById(R.id.iv_card_bg);
        this.animationView = root.findViewById(R.id.anim_view);
        // The animated sprite is only visible with the default skin.
        if (TextUtils.equals(AppManager.getInstance().getDataManager().getCurrentSkin(), SkinController.DEFAULT_SKIN)) {
            this.animationView.setVisibility(View.VISIBLE);
        } else {
            this.animationView.setVisibility(View.GONE);
        }

        RecyclerView rightList = root.findViewById(R.id.rv_right);
        rightList.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));
        // A new adapter is made for each view, and it stays empty until loadContent returns.
        rightAdapter = new RightAdapter();
        rightList.setAdapter(rightAdapter);
    }


    private void onAlarmClick(View v) {
        CommonUtils.reportDeviceHomeFunctionClick(wakeUp ? "click_wake_up_alarm" : "click_sleep_alarm");
        Intent intent = new Intent(v.getContext(), WakeUpSleepScheduleListActivity.class);
        // The wakeUp flag travels under the "boolean" extra key, the same key openHistory uses.
        intent.putExtra("boolean", wakeUp);
        v.getContext().startActivity(intent);
    }

    private void onHelpClick(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_wake_up_sleep_help");
        startActivity(new Intent(view.getContext(), WakeUpSleepScheduleHelpActivity.class));
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before the views are cleared, so broadcasts stop calling
        // updatePlayAnimation, which uses those views.
        unregisterSkinReceiver();
        clearViews();
        super.onDestroyView();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin changes can arrive when no view exists; there is nothing to restyle then.
        if (getView() == null) {
            return;
        }
        TextView alarmNameText = getView().findViewById(R.id.tv_alarms_name);
        ViewStyles.setTextColorStyle(alarmNameText, "text_color_4");
        if (TextUtils.equals(AppManager.getInstance().getDataManager().getCurrentSkin(), SkinController.DEFAULT_SKIN)) {
            ViewStyles.setImageFromResource(getView().getContext(), this.helpIcon, wakeUp ? "ic_morning_help" : "ic_night_help");
            ViewStyles.textBuilder(this.alarmText)
                    .setTextColorByName(wakeUp ? "text_color_10" : "text_color_4")
                    .setRoundedColor(Color.parseColor("#66ffffff"), R.dimen.size_15);
        } else {
            // Skins other than the default use the night help icon and white text for both wake-up
            // and sleep.
            ViewStyles.setImageFromResource(getView().getContext(), this.helpIcon, "ic_night_help");
            ViewStyles.textBuilder(this.alarmText)
                    .setTextColor(Color.WHITE)
                    .setRoundedColor(Color.parseColor("#66ffffff"), R.dimen.size_15);
        }

        if (wakeUp) {
            ViewStyles.setImageFromResource(getView().getContext(), this.cardBackground, "ic_morning_card_bg");
        } else {
            ViewStyles.setImageFromResource(getView().getContext(), this.cardBackground, "ic_night_card_bg");
        }
        updatePlayAnimation();
        // Rebinding makes each row call updateSkin again with the new skin.
        this.rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: the skin is applied and the play state drawn first, then the receiver is
        // registered, then the columns are loaded once getView() is non-null.
        onSkinChanged();
        registerSkinReceiver();
        loadContent();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * With app playback, a playing card asks to stop the player, an unloaded card loads and then
     * plays, and a loaded card opens the dialog and plays from index 0. On the device, a stopped
     * card first makes sure the dialog has content; requestPlay then toggles the scene in either
     * case.
     */
    private void onPlayClick(View v) {
        // Later steps cast the activity to BaseActivity, so any other host makes the click do
        // nothing.
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        CommonUtils.reportDeviceHomeFunctionClick(wakeUp ? "click_egg_wake_up_content_from_center" : "click_egg_sleep_content_from_center");
        if (AppManager.getInstance().getDeviceController().getDeviceState().isAppPlayback()) {
            if (isPlaying()) {
                new ConfirmDialog.ConfirmDialogBuilder(getContext())
                        .setTitleRes(R.string.hint)
                        .setMessage(getString(R.string.confirm_stop_wake_up_sleep, getString(wakeUp ? R.string.egg_wake_up_call_content : R.string.egg_sleep_call_content)))
                        .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                        .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            AppManager.getInstance().getPlayerController().stopPlayer();
                        }).show();
            } else if (dialogAdapter.hasNoContent()) {
                loadAndPlayContent();
            } else {
                showContentDialog();
                ContentActions.playContentListFull((BaseActivity) getActivity(), this.dialogAdapter.content.getBaseContents(), 0, false, false, false, wakeUp ? AppPlayerMusicType.WakeUp : AppPlayerMusicType.Sleep);
            }
        } else {
            //检测内容列表数据
            if (!isPlaying()) {
                if (dialogAdapter.hasNoContent()) {
                    loadWakeUpContent(true);
                } else {
                    showContentDialog();
                }
            }
            requestPlay();
        }

    }

    private boolean isPlaying() {
        return playing;
    }

    /**
     * Same choices as the card's play button but from the dialog header; on the device it only
     * toggles the scene.
     */
    private void onHeaderPlayClick(View v) {
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        if (AppManager.getInstance().getDeviceController().getDeviceState().isAppPlayback()) {
            if (!isPlaying()) {
                showContentDialog();
                ContentActions.playContentListFull((BaseActivity) getActivity(), this.dialogAdapter.content.getBaseContents(), 0, false, false, false, wakeUp ? AppPlayerMusicType.WakeUp : AppPlayerMusicType.Sleep);
            } else {
                new ConfirmDialog.ConfirmDialogBuilder(getContext())
                        .setTitleRes(R.string.hint)
                        .setMessage(getString(R.string.confirm_stop_wake_up_sleep, getString(wakeUp ? R.string.egg_wake_up_call_content : R.string.egg_sleep_call_content)))
                        .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                        .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            AppManager.getInstance().getPlayerController().stopPlayer();
                        }).show();
            }
        } else {
            requestPlay();
        }
    }

    private void openHistory(View v) {
        bottomDialog.dismiss();
        Intent intent = new Intent(v.getContext(), WakeUpSleepContentHistoryActivity.class);
        intent.putExtra("boolean", wakeUp);
        v.getContext().startActivity(intent);

    }

    /**
     * Toggles the device scene: it starts when the cached state is stopped and asks for
     * confirmation before stopping when it is playing.
     */
    private void requestPlay() {

        boolean isPlay = !playing;
        DeviceScene scene = wakeUp ? DeviceScene.Wake_Up_Call : DeviceScene.Sleep_Call;
        // The success text is shown when starting a scene other than the current one, or whenever
        // the device is offline. For example, with wakeUp true, playing false and current scene
        // Sleep_Call, isPlay is true and the scenes differ, so it is shown; starting Wake_Up_Call
        // while it is already the online device's scene does not show it.
        boolean isShowSuccess = (isPlay && AppManager.getInstance().getDeviceController().getDeviceState().getScene() != scene) || !AppManager.getInstance().getDeviceController().getDeviceState().isOnline();

        BaseApiRequest apiRequest = new BaseApiRequest();

        final boolean showSuccess = isShowSuccess;
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (showSuccess) {
                            DialogUtil.showTextDialog((BaseActivity) getActivity(), apiRequest.retryCount, ErrorMessages.getErrorText(getActivity(), ErrorMessages.CODE_SUCCESS));
                        }
                        // The cached state only changes while the device is online; offline it
                        // keeps its old value.
                        if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            playing = isPlay;
                            updatePlayAnimation();
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        if (isPlay) {
            // If the target scene is already current it is played again; otherwise the device
            // switches to it and starts playing.
            if (AppManager.getInstance().getDeviceController().getDeviceState().getScene() == scene) {
                AppManager.getInstance().getDeviceController().playScene(apiRequest, true);
            } else {
                AppManager.getInstance().getDeviceController().switchScene(apiRequest, wakeUp, true);
            }
        } else {
            // When stopping, the request is only sent if the user confirms; cancelling leaves it
            // unsent, so its callback never runs.
            new ConfirmDialog.ConfirmDialogBuilder(getContext())
                    .setTitleRes(R.string.hint)
                    .setMessage(getString(R.string.confirm_stop_wake_up_sleep, getString(wakeUp ? R.string.egg_wake_up_call_content : R.string.egg_sleep_call_content)))
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                    .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        AppManager.getInstance().getDeviceController().switchScene(apiRequest, wakeUp, false);
                    }).show();
        }
    }

    /**
     * The action set is fixed when the receiver registers, from the playback mode at that time.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter broadcastIntentFilter = new IntentFilter();
        if (AppManager.getInstance().getDeviceController().getDeviceState().isAppPlayback()) {
            broadcastIntentFilter.addAction("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
            broadcastIntentFilter.addAction("BROADCAST_ACTION_APP_PLAYLIST");
        } else {
            broadcastIntentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.playerReceiver, broadcastIntentFilter);
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.playerReceiver);
    }

    /**
     * When paging visibility changes, the play state is read again, but only once the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }
        refreshPlayingState();
        updatePlayAnimation();
    }

    /**
     * While playing, both icons run the frame animation; otherwise the animators are stopped and
     * both icons show the static audition image.
     */
    private void updatePlayAnimation() {
        if (isPlaying()) {
            this.playAnimation = new FrameAnimator(this.playButton, "ic_playing_audition", null, this.playAnimation);
            this.playAnimation.start();
            if (this.headerPlayIcon != null) {
                this.headerPlayAnimation = new FrameAnimator(this.headerPlayIcon, "ic_playing_audition", null, this.headerPlayAnimation);
                this.headerPlayAnimation.start();
            }
        } else {
            if (this.playAnimation != null) {
                this.playAnimation.stop();
                this.playAnimation = null;
            }
            ViewStyles.setImageFromResource(getContext(), this.playButton, "ic_night_audition");
            if (this.headerPlayAnimation != null) {
                this.headerPlayAnimation.stop();
                this.headerPlayAnimation = null;
            }
            ViewStyles.setImageFromResource(getContext(), this.headerPlayIcon, "ic_night_audition");
        }
    }

    /**
     * Bound to the lifecycle up to ON_DESTROY, so it can run from onCreate before any view exists.
     * showLoading is false for the prefetch and true for clicks, where the dialog opens on
     * success. A null result leaves the adapter unchanged and opens no dialog.
     */
    private void loadWakeUpContent(boolean showLoading) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToLifecycle(getLifecycle(), Lifecycle.Event.ON_DESTROY, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    if (showLoading) {
                        showLoading();
                    }
                } else if (apiRequest.isFinished()) {
                    if (showLoading) {
                        hideLoading();
                    }
                    if (apiRequest.retryCount == 0) {
                        ContentHistory content = (ContentHistory) apiRequest.extras.get("RESP_MAP_KEY_WAKE_UP_SLEEP_CONTENT");
                        if (content != null) {
                            dialogAdapter.setContent(content);
                            dialogAdapter.notifyDataSetChanged();
                            if (showLoading) {
                                showContentDialog();
                            }
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getWakeUpSleepContent(apiRequest, wakeUp);

    }

    /**
     * Like loadWakeUpContent with the indicator always shown, but on success it also plays the
     * list from index 0 with the WakeUp or Sleep music type.
     */
    private void loadAndPlayContent() {

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToLifecycle(getLifecycle(), Lifecycle.Event.ON_DESTROY, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        ContentHistory content = (ContentHistory) apiRequest.extras.get("RESP_MAP_KEY_WAKE_UP_SLEEP_CONTENT");
                        if (content != null) {
                            dialogAdapter.setContent(content);
                            dialogAdapter.notifyDataSetChanged();
                            showContentDialog();
                            ContentActions.playContentListFull((BaseActivity) getActivity(), dialogAdapter.content.getBaseContents(), 0, false, false, false, wakeUp ? AppPlayerMusicType.WakeUp : AppPlayerMusicType.Sleep);
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }

                }
            }
        });
        AppManager.getInstance().getContentController().getWakeUpSleepContent(apiRequest, wakeUp);

    }

    /**
     * With app playback, the card counts as playing only when the player is playing and its music
     * type matches; on the device, the device must be playing, online and in the matching scene.
     * For example, wakeUp true with the device playing Sleep_Call gives false.
     */
    private void refreshPlayingState() {
        if (AppManager.getInstance().getDeviceController().getDeviceState().isAppPlayback()) {
            AppPlayerMusicType playMusicType = AppManager.getInstance().getPlayerController().getMusicType();
            if (AppManager.getInstance().getPlayerController().isPlaying() && playMusicType == (wakeUp ? AppPlayerMusicType.WakeUp : AppPlayerMusicType.Sleep)) {
                this.playing = true;
            } else {
                this.playing = false;
            }
        } else {
            DeviceStateController state = AppManager.getInstance().getDeviceController().getDeviceState();
            DeviceScene scene = wakeUp ? DeviceScene.Wake_Up_Call : DeviceScene.Sleep_Call;
            if (state.isPlaying() && state.getScene() == scene && state.isOnline()) {
                this.playing = true;
            } else {
                this.playing = false;
            }
        }
    }

    /**
     * The dialog is shown through the child fragment manager, so onAttachFragment configures it,
     * and showIfNotShown is only reached while the dialog is not visible.
     */
    private void showContentDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !activity.isActivityAlive() && !this.bottomDialog.isVisible()) {
            this.bottomDialog.showIfNotShown(getChildFragmentManager());
        }
    }

    /**
     * Paints white from the bottom of the last visible row down to the bottom of the list, so the
     * space under a short list is filled.
     */
    private static class BottomFillDecoration extends RecyclerView.ItemDecoration {

        private final Paint fillPaint;

        private BottomFillDecoration() {
            this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(Color.WHITE);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Adds no spacing around any item.
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // With no children this index is -1, for which getChildAt returns null, and nothing is
            // drawn.
            View lastChild = parent.getChildAt(parent.getChildCount() - 1);
            if (lastChild == null) {
                return;
            }
            int bottom = layoutManager.getDecoratedBottom(lastChild);
            c.drawRect(parent.getLeft(), bottom, parent.getRight(), parent.getBottom(), this.fillPaint);
        }
    }

    /**
     * The adapter is dropped together with the views, because initViews builds a new one for each
     * view.
     */
    private void clearViews() {
        this.playButton = null;
        this.headerPlayIcon = null;
        this.helpIcon = null;
        this.alarmText = null;
        this.cardBackground = null;
        this.animationView = null;
        this.rightAdapter = null;
    }

}
