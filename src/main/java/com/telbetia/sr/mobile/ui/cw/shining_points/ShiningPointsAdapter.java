/*
 * A RecyclerView adapter that draws a timeline mixing summary rows (GroupItem, per year or month)
 * with record rows, where a record row is either a DialogFeedback or the Integer -1 placeholder
 * for the empty state. Tapping a record's bubble toggles its audio through a bound
 * MediaPlayService. A local broadcast receiver copies the player's tag and state into the adapter
 * and rebinds every row, so the voice animation follows the player. Audio that is not on disk is
 * first downloaded to the cache directory and then played. Callers must call
 * registerPlayerReceiver before playback can work and unregisterPlayerReceiver to release the
 * receiver and the service binding.
 */
package com.telbetia.sr.mobile.ui.cw.shining_points;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.DialogFeedback;
import com.telbetia.sr.mobile.controller.childwatch.UserProfile2;
import com.telbetia.sr.mobile.controller.childwatch.YearlyStats;
import com.telbetia.sr.mobile.databinding.ItemShiningPointsGroupBinding;
import com.telbetia.sr.mobile.databinding.ItemShiningPointsItemBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.CreateOrEditCwFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class ShiningPointsAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder>
{
    /**
     * Holder for a record row; the same layout carries both the feedback card and the empty-state
     * card, and onBindViewHolder toggles between them.
     */
    public static final class ItemViewHolder extends RecyclerViewSkinViewHolder
    {
        private final ItemShiningPointsItemBinding binding;
        /**
         * Built once per holder and started or stopped on every bind according to the player
         * state, so a recycled holder never keeps animating for another record.
         */
        private FrameAnimator voiceAnimation;

        /**
         * Applies theme colours, backgrounds and images, looked up by resource name, to every view
         * of the row, including the views that are currently hidden.
         */
        @Override
        protected void onSkinChanged(Context themedContext)
        {
            ViewStyles.viewBuilder(binding.point).setRoundedFillColor("color_2", R.dimen.size_5);
            ViewStyles.textBuilder(binding.itemTime).setTextColorByName("text_color_3");
            ViewStyles.viewGroupBuilder(binding.clDialog).setRoundedColor(-1, R.dimen.size_16);
            ViewStyles.imageBuilder(binding.decorationIcon).loadImage("ic_cw_bright_spots_title");
            ViewStyles.textBuilder(binding.tag).setTextColorByName("text_color_9").setBackgroundByName("ic_cw_capacity_assess_tag");
            ViewStyles.viewGroupBuilder(binding.clContent).setRoundedFillColor("color_8", R.dimen.size_16);
            ViewStyles.textBuilder(binding.content).setTextColorByName("text_color_3").setBackgroundByName("bg_bubble_right").apply();
            ViewStyles.viewBuilder(binding.line).setFillColor("color_10");
            ViewStyles.imageBuilder(binding.praiseIcon).loadImage("ic_cw_bright_spots_praise");
            ViewStyles.textBuilder(binding.praise).setTextColorByName("text_color_3");
            ViewStyles.imageBuilder(binding.leftMark).loadImage("ic_cw_bright_spots_praise_left");
            ViewStyles.textBuilder(binding.praiseContent).setTextColorByName("text_color_3");
            ViewStyles.imageBuilder(binding.rightMark).loadImage("ic_cw_bright_spots_praise_right");

            // The empty-state and edit-child views are styled here too, because the placeholder
            // entry reuses this holder.
            ViewStyles.viewGroupBuilder(binding.clEmpty).setRoundedColor(-1, R.dimen.size_16);
            ViewStyles.textBuilder(binding.empty).setTextColorByName("text_color_3")
                    .setTopDrawable("ic_cw_bright_spots_default", R.dimen.size_200, R.dimen.size_120, R.dimen.size_8);

            ViewStyles.viewGroupBuilder(binding.clEditChild)
                    .setRoundedFillColor("color_13", R.dimen.size_16).apply();
            ViewStyles.textBuilder(binding.editChild).setTextColorByName("text_color_2");
            ViewStyles.imageBuilder(binding.editChildArrow).loadImage("ic_right_arrow_color");
        }

        public ItemViewHolder(@NonNull ViewGroup parent)
        {
            super(parent, R.layout.item_shining_points_item);
            binding = ItemShiningPointsItemBinding.bind(itemView);
            // Caps the bubble widths at the screen width minus a fixed margin so long text wraps
            // inside the row; e.g. with a 1080 px screen, the cap is 1080 minus size_184 in
            // pixels.
            binding.content.setMaxWidth(CommonUtils.getScreenWidth() -
                    itemView.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.size_184));
            binding.praiseContent.setMaxWidth(CommonUtils.getScreenWidth() -
                    itemView.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.size_142));

            // Frame order is 03, 01, 02; 03 is also the static frame that onBindViewHolder
            // restores when the animation is stopped.
            ArrayList<Integer> resources = new ArrayList<>();
            resources.add(AppManager.getInstance().getDataManager()
                    .getDrawableId("ic_voice_right_03"));
            resources.add(AppManager.getInstance().getDataManager()
                    .getDrawableId("ic_voice_right_01"));
            resources.add(AppManager.getInstance().getDataManager()
                    .getDrawableId("ic_voice_right_02"));
            voiceAnimation = new FrameAnimator(binding.voiceIcon, resources, 400, null, voiceAnimation);
        }
    }

    /**
     * Immutable data for a summary row; its type picks which detail screen opens and which extras
     * are sent.
     */
    public static final class GroupItem
    {
        public static final int TYPE_YEAR = 0;
        public static final int TYPE_MONTH = 1;

        private final int type;
        private final String title;
        private final int count;
        /**
         * Holds the constructor's timestamp argument; openGroupDetail forwards it as
         * INTENT_KEY_STRING for month groups only.
         */
        private final String tag;
        private final YearlyStats data;
        private final UserProfile2 subUserInfo;

        public GroupItem(int type, String title, int count, String timestamp,
                         YearlyStats data, UserProfile2 subUserInfo)
        {
            this.type = type;
            this.title = title;
            this.count = count;
            this.tag = timestamp;
            this.data = data;
            this.subUserInfo = subUserInfo;
        }

        public UserProfile2 getSubUserInfo()
        {
            return subUserInfo;
        }

        public int getCount()
        {
            return count;
        }

        public String getTag()
        {
            return tag;
        }

        public String getTitle()
        {
            return title;
        }

        public int getType()
        {
            return type;
        }

        public YearlyStats getData()
        {
            return data;
        }
    }

    /**
     * Holder for a summary row showing a title, a count and an arrow into the detail screen.
     */
    public static final class GroupViewHolder extends RecyclerViewSkinViewHolder
    {
        private final ItemShiningPointsGroupBinding binding;

        @Override
        protected void onSkinChanged(Context themedContext)
        {
            ViewStyles.viewBuilder(binding.point).setRoundedFillColor("color_2", R.dimen.size_5);
            ViewStyles.textBuilder(binding.itemTime).setTextColorByName("text_color_3");
            ViewStyles.viewGroupBuilder(binding.contentLayout).setRoundedColor(-1, R.dimen.size_16).apply();
            ViewStyles.textBuilder(binding.unit).setTextColorByName("text_color_3").setRoundedFillColor("color_8", R.dimen.size_16);
            ViewStyles.textBuilder(binding.count).setTextColorByName("text_color_3");
            ViewStyles.imageBuilder(binding.arrowIcon).loadImage("ic_right_arrow_large");
        }

        public GroupViewHolder(@NonNull ViewGroup parent)
        {
            super(parent, R.layout.item_shining_points_group);
            binding = ItemShiningPointsGroupBinding.bind(itemView);
        }
    }

    /**
     * View types; onCreateViewHolder treats any value other than TYPE_ITEM as a group.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GROUP = 1;

    /**
     * Entries are GroupItem, DialogFeedback or the Integer -1 placeholder; getItemViewType maps
     * GroupItem to TYPE_GROUP and everything else to TYPE_ITEM.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    /**
     * Last tag and state reported by the player; a row animates only when its feedbackId as a
     * string equals playingTag. The initial empty string matches no id, so no row animates before
     * the first broadcast.
     */
    private String playingTag = "";
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Null until the service connects and again after it disconnects; togglePlayback ignores taps
     * while it is null.
     */
    private MediaPlayService.MediaPlayBinder playerBinder;
    private final ServiceConnection playerConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            playerBinder = (MediaPlayService.MediaPlayBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            playerBinder = null;
        }
    };
    /**
     * Each broadcast overwrites both fields and rebinds all rows, so the row that starts playing
     * animates and the others reset.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playerState = (MediaPlayService.MediaPlayerState)
                    intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            notifyDataSetChanged();
        }
    };
    private final BaseActivity activity;
    private UserProfile2 subUserInfo;

    /**
     * Used as a method reference for the dialog button, so the dialog simply closes.
     */
    private static void dismissDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * Does nothing until setSubUserInfo has supplied a sub-user, because the editor needs it as an
     * extra.
     */
    private void openFamilyInfo(View view)
    {
        if (subUserInfo == null)
        {
            return;
        }

        // Only the account that bound the current device may edit family info; other viewers get
        // an explanatory dialog instead of the editor.
        if(!CommonUtils.isEqualSafe(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(),
                AppManager.getInstance().getDeviceController().getCurrentDevice().getBindOwnerId()))
        {
            new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                    .setTitleRes(R.string.function_description)
                    .setMessageRes(R.string.need_add_face_or_voiceprint_and_notify_binder)
                    .setGravity(Gravity.CENTER)
                    .setPositiveButton(R.string.got_it, ShiningPointsAdapter::dismissDialog)
                    .setCancelable(false)
                    .show();
            return;
        }

        // The sub-user is handed to the editor under INTENT_KEY_CW_SUB_USER_INFO.
        Intent intent = new Intent(view.getContext(), CreateOrEditCwFamilyInfoActivity.class);
        intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", subUserInfo);
        view.getContext().startActivity(intent);
    }

    /**
     * If this record is the one currently Started, the tap stops it; otherwise the tap starts it,
     * but only when it has an audio URL, so records without audio ignore taps.
     */
    private void togglePlayback(DialogFeedback data, View view)
    {
        if(playerBinder == null)
            return;

        if(playingTag.equals(Long.toString(data.getFeedbackId())) &&
                playerState == MediaPlayService.MediaPlayerState.Started)
        {
            playerBinder.stopPlayback();
        }
        else if(!TextUtils.isEmpty(data.getDialogAudio()))
        {
            playItem(data);
        }
    }

    /**
     * Year groups send their YearlyStats under "parcelable", and month groups send their tag
     * string; both send the sub-user, and any other type opens nothing.
     */
    private static void openGroupDetail(GroupItem data, View view)
    {
        // Open group detail
        if (data.type == GroupItem.TYPE_YEAR)
        {
            Intent intent = new Intent(view.getContext(), ShiningPointsYearActivity.class);
            intent.putExtra("parcelable", data.getData());
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", data.getSubUserInfo());
            view.getContext().startActivity(intent);
        }
        else if (data.type == GroupItem.TYPE_MONTH)
        {
            Intent intent = new Intent(view.getContext(), ShiningPointsMonthActivity.class);
            intent.putExtra("INTENT_KEY_STRING", data.getTag());
            intent.putExtra("INTENT_KEY_CW_SUB_USER_INFO", data.getSubUserInfo());
            view.getContext().startActivity(intent);
        }
    }

    /**
     * getFeedback holds the local path saved by an earlier download; an empty path or a file that
     * no longer exists triggers a fresh download. Callers must ensure playerBinder is non-null, as
     * togglePlayback does.
     */
    private void playItem(DialogFeedback feedbackInfo)
    {
        String fileFullName = feedbackInfo.getFeedback();
        if (TextUtils.isEmpty(fileFullName) || !new File(fileFullName).exists())
        {
            downloadAndPlay(feedbackInfo);
        }
        else
        {
            playerBinder.playPath(fileFullName, Long.toString(feedbackInfo.getFeedbackId()));
        }
    }

    /**
     * Returns without doing anything when no activity is available, because the cache directory,
     * the loading UI and the request binding all depend on it.
     */
    private void downloadAndPlay(DialogFeedback data)
    {
        if(activity == null)
            return;

        // A random UUID name gives each download its own cache file, so two downloads never write
        // the same path.
        final String dst = activity.getCacheDir() + File.separator +
                UUID.randomUUID() + ".mp3";
        final BaseApiRequest request = new BaseApiRequest();
        // The task runs as the request changes state: a loading indicator while Getting, then on
        // finish a retryCount of 0 counts as success.
        request.bindToActivity(activity, new PendingTask()
        {
            @Override
            public void doWork()
            {
                if(request.state == OurRequest.ResRequestState.Getting)
                {
                    activity.showLoading();
                }
                else if(request.isFinished())
                {
                    activity.hideLoading();
                    if(request.retryCount == 0)
                    {
                        // Saving the path on the record lets later taps play the local file
                        // through playItem instead of downloading again.
                        data.setFeedback(dst);

                        // Checked again because the service may have disconnected while the
                        // download was running.
                        if(playerBinder != null)
                        {
                            playerBinder.playPath(dst, Long.toString(data.getFeedbackId()));
                        }
                    }
                    else
                    {
                        // On failure a hint is shown and the path is cleared, so the next tap
                        // tries the download again.
                        DialogUtil.showHintDialog(activity, request.retryCount);
                        data.setFeedback("");
                    }
                    // Rebinds the row that holds this exact record object, found by identity in
                    // the current list.
                    notifyItemChanged(items.indexOf(data));
                }
            }
        });
        // The download starts only after the task is bound, so the task observes every state
        // change of the request.
        AppManager.getInstance().getSharedPrefsController()
                .downloadFile(request, data.getDialogAudio(), dst);
    }

    public ShiningPointsAdapter(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (items.get(position) instanceof GroupItem)
        {
            return TYPE_GROUP;
        }
        else
        {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position)
    {
        // Styling is refreshed on every bind, before any content is set.
        holder.updateSkin();
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_GROUP)
        {
            GroupItem item = (GroupItem) items.get(position);
            GroupViewHolder vh = (GroupViewHolder) holder;
            // The connecting line above the first row is hidden, so the timeline starts at the
            // first entry.
            vh.binding.topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            vh.binding.itemTime.setText(item.getTitle());
            vh.binding.count.setText(String.valueOf(item.getCount()));
            // The listener is set again on every bind so a recycled holder opens the current
            // group, not an earlier one.
            vh.binding.contentLayout.setOnClickListener(
                    (view) -> openGroupDetail(item, view));
        }
        else if (viewType == TYPE_ITEM)
        {
            Object item = items.get(position);
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.binding.topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            // -1 marks the placeholder entry shown when there are no records
            if (item instanceof Integer && (Integer) item == -1)
            {
                Date today = new Date(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());
                vh.binding.itemTime.setText(DateUtils.format(today, "yyyy.MM.dd"));
                vh.binding.clDialog.setVisibility(View.GONE);
                vh.binding.decorationIcon.setVisibility(View.GONE);
                vh.binding.clEmpty.setVisibility(View.VISIBLE);
                // Because && binds tighter than ||, the prompt is hidden when there is no
                // sub-user, or when the sub-user is both verified and has primary access; e.g.
                // verified but without primary access shows it.
                vh.binding.clEditChild.setVisibility(subUserInfo == null ||
                        subUserInfo.isVerified() && subUserInfo.hasPrimaryAccess() ?
                            View.GONE : View.VISIBLE);
                vh.binding.clEditChild.setOnClickListener((view) -> openFamilyInfo(view));
            }
            else if (item instanceof DialogFeedback)
            {
                DialogFeedback data = (DialogFeedback) item;
                String time = data.getUpdateTime();
                // The update time is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as
                // yyyy.MM.dd, which drops the time of day.
                Date d = DateUtils.parseDate(time, "yyyy-MM-dd'T'HH:mm:ss");
                vh.binding.itemTime.setText(DateUtils.format(d, "yyyy.MM.dd"));

                vh.binding.clDialog.setVisibility(View.VISIBLE);
                vh.binding.decorationIcon.setVisibility(View.VISIBLE);
                vh.binding.clEmpty.setVisibility(View.GONE);

                vh.binding.tag.setText(data.getDimension());
                vh.binding.reason.setText(data.getReason());
                // The child is looked up by id; when none is found, an empty string is loaded
                // instead of a URL and the default face drawable is set as the placeholder.
                UserProfile2 childInfo = AppManager.getInstance().getCwController()
                        .findSubUser(data.getChildId());
                Glide.with(vh.binding.childIcon)
                        .load(childInfo == null ? "" : childInfo.getIconUrl())
                        .placeholder(R.drawable.common_child_face_default)
                        .circleCrop()
                        .into(vh.binding.childIcon);

                vh.binding.content.setText(data.getDialogText());
                vh.binding.praiseContent.setText(data.getParentFeedback());
                // The listener captures this record, so a tap always toggles the audio of the
                // record bound to this row.
                vh.binding.clContent.setOnClickListener(
                        (view) -> togglePlayback(data , view));
                // The animation runs only for the record the player reports as Started; every
                // other row stops it and shows the static frame, which recycled holders need.
                if (playingTag.equals(Long.toString(data.getFeedbackId())) &&
                        playerState == MediaPlayService.MediaPlayerState.Started)
                {
                    vh.voiceAnimation.start();
                }
                else
                {
                    vh.voiceAnimation.stop();
                    ViewStyles.imageBuilder(vh.binding.voiceIcon).loadImage("ic_voice_right_03");
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Views are created from the type alone; getItemViewType has already decided which holder
        // an entry needs.
        if (viewType != TYPE_ITEM)
        {
            return new GroupViewHolder(parent);
        }
        else
        {
            return new ItemViewHolder(parent);
        }
    }

    /**
     * All rows are rebound because the placeholder's edit-child prompt and click handling depend
     * on this value.
     */
    public void setSubUserInfo(UserProfile2 subUserInfo)
    {
        this.subUserInfo = subUserInfo;
        notifyDataSetChanged();
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter until setItems is called again.
     */
    public void setItems(ArrayList<Object> items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The receiver is registered before binding, so broadcasts sent while the service starts also
     * reach the adapter; BIND_AUTO_CREATE creates the service if it is not running.
     */
    public void registerPlayerReceiver()
    {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(playerReceiver,
                filter);
        Intent intent = new Intent(this.activity, MediaPlayService.class);
        activity.bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Playback is stopped first, while the binder is still usable, then the receiver is removed
     * and the service is unbound. Android's unbindService throws for a connection that was never
     * bound, so this must follow registerPlayerReceiver.
     */
    public void unregisterPlayerReceiver()
    {
        if(playerBinder != null)
            playerBinder.stopPlayback();
        LocalBroadcastManager.getInstance(this.activity).
                unregisterReceiver(playerReceiver);
        activity.unbindService(playerConnection);
    }
}
