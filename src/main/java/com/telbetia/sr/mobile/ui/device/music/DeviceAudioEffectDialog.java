/*
 * Full-screen dialog that lists audio effects, lets the user audition one and, on confirm, sets it
 * as the device's current voice. The list mixes Integer markers, one for the original row and one
 * for a guide row used when there are no public voices, with VoiceRecord entries from the voice
 * controller; EffectAdapter maps each entry to a row type. On creation it shows the voices already
 * held, then requests the device's current voice and after that the full voice list, refreshing on
 * each success. Between onResume and onPause it binds MediaPlayService and listens for its local
 * broadcasts, which drive the play/stop icons.
 */
package com.telbetia.sr.mobile.ui.device.music;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.SignedVoiceRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.voice.SaveVoiceAuditionAddressIntentService;
import com.telbetia.sr.mobile.ui.voice.VoiceManageActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceAudioEffectDialog extends DialogFragment {
    /**
     * Marker values stored in items, not adapter view types; getItemViewType translates them.
     */
    private static final int VIEW_TYPE_ORIGINAL = 0;
    private static final int VIEW_TYPE_PLACEHOLDER = 1;
    /**
     * Rows in display order: the original marker, then the public voices or a placeholder marker,
     * then the customized voices. refreshList rebuilds it.
     */
    private final List<Object> items = new ArrayList<>();
    private FrameLayout contentLayout;
    private ConstraintLayout dialogLayout;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Tag, path and state from the player's last broadcast; the adapter compares currentTag with a
     * voice's vcn to tell which row is playing.
     */
    private String currentTag = "";
    private String currentPath = "";
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Null until onServiceConnected delivers the binder, so playAudition drops playback requests
     * made before then.
     */
    private MediaPlayService.MediaPlayBinder playerBinder;
    /**
     * Null means the original effect is chosen; confirmSelection passes it on unchanged.
     */
    private VoiceRecord selectedEffect;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder arrives after bindService returns, so it can still be null right after
            // onResume.
            playerBinder = (MediaPlayService.MediaPlayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerBinder = null;
        }
    };
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces all three values and redraws every row, so only the playing
            // voice shows the stop icon.
            currentTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            currentPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            playerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.fl_content);
        dialogLayout = view.findViewById(R.id.cl_dialog);
        titleView = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(R.id.tv_confirm);

        // A null listener still marks these layouts clickable, so taps on them are consumed rather
        // than passed on to views behind.
        contentLayout.setOnClickListener(null);
        dialogLayout.setOnClickListener(null);
        cancelView.setOnClickListener(this::onCancelClick);
        confirmView.setOnClickListener(this::onConfirmClick);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(new EffectAdapter());
        // Tints the status bar with the same theme key that applySkin uses for the content
        // background.
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The report key comes from the first match: original when nothing is selected, then the
     * public voices, then the customized voices (keyed with the voice name), otherwise a generic
     * customize key. A null list is skipped.
     */
    private void onConfirmClick(View view) {
        if (selectedEffect == null) {
            CommonUtils.reportDeviceHomeFunctionClick("select_original_audio_effect");
        } else {
            List<VoiceRecord> commonVoices = AppManager.getInstance().getVoiceController().getPublicVoices();
            List<VoiceRecord> particularVoices = AppManager.getInstance().getVoiceController().getCustomizeVoices();
            if (commonVoices != null && commonVoices.contains(selectedEffect)) {
                CommonUtils.reportDeviceHomeFunctionClick("select_common_audio_effect");
            } else if (particularVoices != null && particularVoices.contains(selectedEffect)) {
                CommonUtils.reportDeviceHomeFunctionClick("select_particular_audio_effect_" + selectedEffect.getName());
            } else {
                CommonUtils.reportDeviceHomeFunctionClick("select_customize_audio_effect");
            }
        }
        // The device update is sent in every case; the dialog closes only once it succeeds.
        confirmSelection();
    }

    public static DeviceAudioEffectDialog newInstance() {
        return new DeviceAudioEffectDialog();
    }

    /**
     * Does nothing before the view exists; onViewCreated calls it once getView() is set.
     */
    private void applySkin() {
        if (getView() == null) {
            return;
        }
        ViewStyles.setBackgroundWithStroke(dialogLayout, "color_pop_view_1", "radius_pop_view_1");
        ViewStyles.setSimpleBackground(contentLayout, "color_pop_view_2");
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        ViewStyles.setTextGradientStyle(confirmView, "text_color_4", "color_6", "color_7", R.dimen.size_20);
        ViewStyles.setTextGradientStyle(cancelView, "text_color_5", "color_5", "color_5", R.dimen.size_20);
    }

    private void playAudition(String auditionAddress, String vcn) {
        // Without a connected binder the request is dropped without any message.
        if (playerBinder == null) {
            return;
        }
        playerBinder.playPath(auditionAddress, vcn);
    }
    
    /**
     * Rebuilds the rows from the controller's current lists, redraws them and then resizes the
     * dialog to fit them.
     */
    private void refreshList() {
        items.clear();
        items.add(VIEW_TYPE_ORIGINAL);
        // An empty public list yields one guide row in its place, so a second row always follows
        // the original row.
        if (AppManager.getInstance().getVoiceController().getPublicVoices().size() > 0) {
            items.addAll(AppManager.getInstance().getVoiceController().getPublicVoices());
        } else {
            items.add(VIEW_TYPE_PLACEHOLDER);
        }
        // Customized voices always come last, after the public voices or the guide row.
        items.addAll(AppManager.getInstance().getVoiceController().getCustomizeVoices());
        // Selection is reset to the device's current voice, so a choice that was not yet confirmed
        // is lost on every refresh.
        selectedEffect = AppManager.getInstance().getVoiceController().getCurrentVoice();
        recyclerView.getAdapter().notifyDataSetChanged();

        // The wanted height is size_166 plus size_80 per row. With six rows that is size_166 + 6 ×
        // size_80, and it is used only while it stays below size_552.
        int recyclerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.size_166)
                + getContext().getResources().getDimensionPixelSize(R.dimen.size_80) * recyclerView.getAdapter().getItemCount();
        int maxHeight = (int) getContext().getResources().getDimension(R.dimen.size_552);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        layoutParams.height = Math.min(recyclerHeight, maxHeight);
        dialogLayout.setLayoutParams(layoutParams);
    }

    private void loadVoiceList() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // Only a finished request with retryCount 0, which this class treats as success,
                // refreshes the list; failures pass without a message here.
                if (request.isFinished() && request.retryCount == 0) {
                    refreshList();
                }
            }
        });
        AppManager.getInstance().getVoiceController().getDeviceAllVoiceList(request);
    }

    private void auditionVoice(final VoiceRecord voice) {
        // With no pending train task string, the device's current voice is fetched first;
        // loadSelectedVoice calls back into this method once that request succeeds.
        if (TextUtils.isEmpty(AppManager.getInstance().getVoiceController().getPendingTrainTask())) {
            // 先请求，成功后再试听
            loadSelectedVoice(voice);
            return;
        } 
        
        SignedVoiceRequest signedRequest = new SignedVoiceRequest();
        signedRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task can run before the request completes, so only a finished request is
                // handled.
                if (!signedRequest.isFinished()) {
                    return;
                }
                // The dialog may have been detached while the request ran, and the steps below
                // need a context.
                if (getContext() == null) {
                    return;
                }
                if (signedRequest.retryCount == 0) {
                    // The address is stored on the record so the next play click plays it
                    // directly, and it is also saved through an intent service.
                    String auditionAddress = (String) signedRequest.extras.get("auditionAddress");
                    AppLog.debug("audition trained", auditionAddress);
                    voice.setAuditionAddress(auditionAddress);
                    playAudition(auditionAddress, voice.getVcn());
                    saveAuditionAddress(voice, auditionAddress);
                } else {
                    // A server message is shown when one is present; otherwise a generic hint is
                    // picked by the retry count.
                    String retDesc = (String) signedRequest.extras.get("ret_desc");
                    if (!TextUtils.isEmpty(retDesc)) {
                        if (getActivity() != null) {
                            DialogUtil.showMessage(getActivity(), retDesc);
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), signedRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().requestAudition(signedRequest, voice);
    }

    /**
     * With a null voice this is the start-up path: refresh with the returned current voice, then
     * load the full list. With a voice it goes on to the audition.
     */
    private void loadSelectedVoice(final VoiceRecord voice) {
        final VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        if (voice != null) {
                            auditionVoice(voice);
                        } else {
                            refreshList();
                            loadVoiceList();
                        }
                    } else {
                        // Failure shows a hint picked by the retry count; the cast requires the
                        // host activity to be a BaseActivity.
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getDeviceCurrentVoice(request);
    }

    /**
     * selectedEffect may be null, and the request then asks for the original effect.
     */
    private void confirmSelection() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        // 配置完成，关闭对话框
                        dismiss();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().setDeviceCurrentVoice(request, selectedEffect);
    }

    private void saveAuditionAddress(final VoiceRecord voice, final String auditionAddress) {
        // Hands the voice and its address to an intent service, so the save runs apart from this
        // dialog.
        Intent intent = new Intent(getContext(), SaveVoiceAuditionAddressIntentService.class);
        intent.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
        intent.putExtra("EXTRA_PARAM_VOICE_INFO", voice);
        intent.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", auditionAddress);
        getContext().startService(intent);
    }

    private void bindMediaService() {
        // Skipped when detached; unbindMediaService undoes the registration and binding on pause.
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playerReceiver, intentFilter);
        Intent serviceIntent = new Intent(getContext(), MediaPlayService.class);
        getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindMediaService() {
        // Playback is stopped before unbinding, while the binder can still be reached, so an
        // audition does not play on after the dialog pauses.
        if (playerBinder != null) {
            playerBinder.stopPlayback();
        }
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playerReceiver);
        getContext().unbindService(serviceConnection);
    }

    /**
     * The fragment can outlive its view, so the view references are released here.
     */
    private void clearViews() {
        contentLayout = null;
        dialogLayout = null;
        recyclerView = null;
        titleView = null;
        cancelView = null;
        confirmView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen style without a title; setStyle must run before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_device_audio_effect, container, false);
        bindViews(view);
        // The request is sent first, but refreshList runs at once with the lists the controller
        // already holds; a successful request refreshes again.
        loadSelectedVoice(null);
        refreshList();
        return view;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        unbindMediaService();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindMediaService();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view fields are bound in onCreateView, so skinning can run at this point.
        applySkin();
        super.onViewCreated(view, savedInstanceState);
    }

    // 音效列表适配器
    private class EffectAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        /**
         * Adapter view types, separate from the item markers above although the first two share
         * values.
         */
        private static final int VIEW_TYPE_ORIGINAL_ITEM = 0;
        private static final int VIEW_TYPE_GUIDE = 1;
        private static final int VIEW_TYPE_EFFECT = 2;

        private void onOriginalClick(View view) {
            selectedEffect = null;
            notifyDataSetChanged();
        }

        /**
         * Selection stays local until confirm; redrawing the whole list moves the highlight.
         */
        private void onEffectClick(final VoiceRecord voice, View view) {
            selectedEffect = voice;
            notifyDataSetChanged();
        }

        private void onPlayClick(final VoiceRecord voice, View view) {
            // Works as a toggle: the row that is playing stops. Any other row plays its stored
            // address or, lacking one, fetches it through auditionVoice.
            if (currentTag.equals(voice.getVcn()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                // 停止播放
                playerBinder.stopPlayback();
            } else {
                // 开始播放
                if (!TextUtils.isEmpty(voice.getAuditionAddress())) {
                    playAudition(voice.getAuditionAddress(), voice.getVcn());
                } else {
                    auditionVoice(voice);
                }
            }
        }

        /**
         * The guide row opens voice management and closes this dialog.
         */
        private void onTrainClick(final View view) {
            CommonUtils.reportDeviceHomeFunctionClick("voice_train");
            Intent intent = new Intent(getActivity(), VoiceManageActivity.class);
            startActivity(intent);
            dismiss();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Markers map to the original or guide type and voice records to the effect type;
            // anything else gives -1.
            Object item = items.get(position);
            if (item instanceof Integer) {
                switch ((Integer) item) {
                    case VIEW_TYPE_ORIGINAL: {
                        return VIEW_TYPE_ORIGINAL_ITEM;
                    }
                    case VIEW_TYPE_PLACEHOLDER: {
                        return VIEW_TYPE_GUIDE;
                    }
                }
            } else if (item instanceof VoiceRecord) {
                return VIEW_TYPE_EFFECT;
            }
            return -1;
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            // The skin is applied again on each bind, because holders are recycled.
            holder.updateSkin();

            if (holder instanceof EffectViewHolder) {
                EffectViewHolder viewHolder = (EffectViewHolder) holder;
                Object item = items.get(position);
                // Effect holders serve both the original marker and voice records; any other item
                // reaching this branch is cast to VoiceRecord.
                if (item instanceof Integer && (Integer) item == VIEW_TYPE_ORIGINAL) {
                    viewHolder.soundView.setText(R.string.original_effect);
                    viewHolder.customizeView.setVisibility(View.GONE);
                    viewHolder.playView.setVisibility(View.GONE);
                    // The original row also counts as selected when the selected record has an
                    // empty voice id.
                    if (selectedEffect == null || TextUtils.isEmpty(selectedEffect.getVoiceId())) {
                        viewHolder.selectedView.setVisibility(View.VISIBLE);
                        viewHolder.soundView.setSelected(true);
                        ViewStyles.setBorderedBackground(holder.itemView, "color_bg_1", R.dimen.size_15, true, true, R.dimen.size_1, "color_2");
                    } else {
                        viewHolder.selectedView.setVisibility(View.INVISIBLE);
                        viewHolder.soundView.setSelected(false);
                        ViewStyles.setBorderedBackground(holder.itemView, "color_bg_1", R.dimen.size_15, true, true, R.dimen.size_1, "color_3");
                    }
                    viewHolder.itemView.setOnClickListener(this::onOriginalClick);
                } else {
                    VoiceRecord voiceEffect = (VoiceRecord) items.get(position);
                    // The label uses the role when present, otherwise the name.
                    if (TextUtils.isEmpty(voiceEffect.getRole())) {
                        viewHolder.soundView.setText(getString(R.string.voice_role_is, voiceEffect.getName()));
                    } else {
                        viewHolder.soundView.setText(getString(R.string.voice_role_is, voiceEffect.getRole()));
                    }

                    // The creator line is shown only when a creator name exists; INVISIBLE keeps
                    // its space in the layout.
                    if (!TextUtils.isEmpty(voiceEffect.getCreateUserName())) {
                        viewHolder.customizeView.setText(getString(R.string.voice_source_is, voiceEffect.getCreateUserName()));
                        viewHolder.customizeView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.customizeView.setVisibility(View.INVISIBLE);
                    }
                    viewHolder.playView.setVisibility(View.VISIBLE);
                    // Selection matches on voice id and type together, so the same id under
                    // another type is not highlighted.
                    if (selectedEffect != null && TextUtils.equals(selectedEffect.getVoiceId(), voiceEffect.getVoiceId())
                            && selectedEffect.getType() == voiceEffect.getType()) {
                        viewHolder.selectedView.setVisibility(View.VISIBLE);
                        viewHolder.soundView.setSelected(true);
                        ViewStyles.setBorderedBackground(viewHolder.itemView, null, R.dimen.size_15, true, true, R.dimen.size_1, "color_2");
                    } else {
                        viewHolder.selectedView.setVisibility(View.INVISIBLE);
                        viewHolder.soundView.setSelected(false);
                        ViewStyles.setBorderedBackground(holder.itemView, null, R.dimen.size_15, true, true, R.dimen.size_1, "color_3");
                    }
                    viewHolder.itemView.setOnClickListener(v -> onEffectClick(voiceEffect, v));
                    viewHolder.playView.setOnClickListener(v -> onPlayClick(voiceEffect, v));
                    // The play icon shows stop only for the voice whose vcn equals the broadcast
                    // tag while the player is Started.
                    viewHolder.playView.setSelected(currentTag.equals(voiceEffect.getVcn()) && playerState == MediaPlayService.MediaPlayerState.Started);
                }
            } else if (holder instanceof GuideViewHolder) {
                ViewStyles.setBorderedBackground(holder.itemView, null, R.dimen.size_15, true, true, R.dimen.size_1, "color_3");
                holder.itemView.setOnClickListener(this::onTrainClick);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // default sits with the effect cases, so an unknown type such as -1 gets an effect
            // holder.
            switch (viewType) {
                default:
                case VIEW_TYPE_ORIGINAL_ITEM:
                case VIEW_TYPE_EFFECT: {
                    return new EffectViewHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_device_audio_effect, parent, false));
                }
                case VIEW_TYPE_GUIDE: {
                    return new GuideViewHolder(LayoutInflater
                            .from(parent.getContext())
                            .inflate(R.layout.item_device_audio_effect_guide, parent, false));
                }
            }
        }

        /**
         * Holder for the original row and the voice rows; onSkinChanged applies themed icons and
         * text colours.
         */
        class EffectViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView soundView;
            private final TextView customizeView;
            private final ImageView playView;
            private final ImageView selectedView;

            public EffectViewHolder(View itemView) {
                super(itemView);
                soundView = itemView.findViewById(R.id.tv_sound);
                customizeView = itemView.findViewById(R.id.tv_customize);
                playView = itemView.findViewById(R.id.iv_play);
                selectedView = itemView.findViewById(R.id.iv_selected);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setImageFromResource(context, selectedView, "ic_voice_select");
                // The play view's selected state picks between the start and stop images.
                ViewStyles.setSelectedBackground(context, playView, "ic_playbar_device_start", "ic_playbar_device_stop");
                ViewStyles.setTextStateColorsByName(soundView, "text_color_3", "text_color_2");
                ViewStyles.setTextColorStyle(customizeView, "text_color_5");
            }
        }

        /**
         * Holder for the guide row shown when there are no public voices.
         */
        class GuideViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView arrowView;
            private final TextView titleView;

            public GuideViewHolder(View itemView) {
                super(itemView);
                arrowView = itemView.findViewById(R.id.iv_arrow);
                titleView = itemView.findViewById(R.id.tv_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setImageFromResource(context, arrowView, "ic_right_arrow_color");
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }
        }
    }
}
