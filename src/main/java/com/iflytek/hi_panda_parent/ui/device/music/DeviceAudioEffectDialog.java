/*
 * Dialog for picking the device's audio effect: an original-sound row, then common voices (or a
 * guide row when there are none), then custom voices. A row tap selects locally, though a voice
 * must first pass an auth request. Confirm logs an event and sends the choice, and the dialog
 * closes when that request reports back. Voice samples play through MediaPlayService, bound in
 * onResume and released in onPause. Player-state broadcasts re-bind the rows so only the playing
 * voice shows a selected play icon.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.voice.VoiceAuthRequest;
import com.iflytek.hi_panda_parent.controller.voice.VoiceInfo;
import com.iflytek.hi_panda_parent.controller.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialogSkin;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.voice.SaveVoiceAuditionAddressIntentService;
import com.iflytek.hi_panda_parent.ui.voice.VoiceAddActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:音效选择弹窗
 */

public class DeviceAudioEffectDialog extends DialogFragment {

    /**
     * Boxed as Integer in effects; their values equal the adapter's ITEM_TYPE_ORIGINAL and
     * ITEM_TYPE_GUIDE, which the type checks compare against.
     */
    private static final int ITEM_ORIGINAL = 0;
    private static final int ITEM_GUIDE = 1;

    public static DeviceAudioEffectDialog newInstance() {
        return new DeviceAudioEffectDialog();
    }

    private FrameLayout contentLayout;
    private ConstraintLayout dialogLayout;
    private TextView titleView;
    private ImageView closeIcon;
    RecyclerView recyclerView;

    private TextView cancelButton;
    private TextView confirmButton;

    private void applyTheme() {
        View view = getView();
        if (view != null) {
            SkinUtils.setRoundBackground(dialogLayout, "color_pop_view_1", "radius_pop_view_1");
            SkinUtils.setBackgroundColor(contentLayout, "color_pop_view_2");
            SkinUtils.setTextColor(titleView, "text_color_3");
            SkinUtils.setImage(view.getContext(), closeIcon, "ic_popupwindow_close");

            SkinUtils.setButtonStyle(confirmButton, "text_color_4", "color_6", "color_7", R.dimen.size_20);
            SkinUtils.setButtonStyle(cancelButton, "text_color_5", "color_5", "color_5", R.dimen.size_20);
        }
    }


    /**
     * Renders the outer effects list and marks the row matching the outer selectedVoice; every
     * click handler calls back into the dialog.
     */
    class EffectAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int ITEM_TYPE_ORIGINAL = 0;
        private static final int ITEM_TYPE_GUIDE = 1;
        private static final int ITEM_TYPE_VOICE = 2;

        private EffectAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            Object object = effects.get(position);
            if (object instanceof Integer) {
                int code = (int) object;
                if (code == ITEM_TYPE_ORIGINAL) {
                    return ITEM_TYPE_ORIGINAL;
                }
                if (code == ITEM_TYPE_GUIDE) {
                    return ITEM_TYPE_GUIDE;
                }
            } else if (object instanceof VoiceInfo) {
                return ITEM_TYPE_VOICE;
            }
            // Any other entry gives -1, which onCreateViewHolder handles like a non-guide type.
            return -1;
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Original-sound and voice rows share one layout; only the guide row has its own.
            if (viewType != ITEM_TYPE_GUIDE) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_audio_effect, parent, false);
                return new EffectViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_device_audio_effect_guide, parent, false);
                return new GuideViewHolder(view);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            // The skin is reapplied on each bind, before the state-specific views and backgrounds
            // below are set.
            holder.refreshSkin();

            if (holder instanceof EffectViewHolder) {
                EffectViewHolder effectHolder = (EffectViewHolder) holder;
                Object object = effects.get(position);
                if (object instanceof Integer && (Integer) object == ITEM_TYPE_ORIGINAL) {
                    // 原声
                    ((EffectViewHolder) holder).soundText.setText(R.string.original_effect);
                    ((EffectViewHolder) holder).customizeText.setVisibility(View.GONE);
                    ((EffectViewHolder) holder).playView.setVisibility(View.GONE);

                    // Original counts as selected when no voice is chosen or its id is empty; a
                    // color_2 border marks the selected row and color_3 the rest.
                    if (selectedVoice == null || TextUtils.isEmpty(selectedVoice.getId())) {
                        ((EffectViewHolder) holder).selectedView.setVisibility(View.VISIBLE);
                        ((EffectViewHolder) holder).soundText.setSelected(true);
                        SkinUtils.setItemBackground(holder.itemView, null, R.dimen.size_15, true, true, R.dimen.size_1, "color_2");
                    } else {
                        ((EffectViewHolder) holder).selectedView.setVisibility(View.INVISIBLE);
                        ((EffectViewHolder) holder).soundText.setSelected(false);
                        SkinUtils.setItemBackground(holder.itemView, null, R.dimen.size_15, true, true, R.dimen.size_1, "color_3");
                    }
                    // Only clears the local choice; nothing goes to the device until confirm.
                    holder.itemView.setOnClickListener(v -> {
                        selectedVoice = null;
                        notifyDataSetChanged();
                    });
                } else {
                    // 音色
                    VoiceInfo voice = (VoiceInfo) effects.get(position);

                    // The nickname wins when present; otherwise the voice's name is shown.
                    String name = TextUtils.isEmpty(voice.getNickname()) ? voice.getName() : voice.getNickname();
                    effectHolder.soundText.setText(getString(R.string.voice_role_is, name));

                    String source = voice.getSource();
                    if (!TextUtils.isEmpty(source)) {
                        effectHolder.customizeText.setText(getString(R.string.voice_source_is, source));
                        effectHolder.customizeText.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE, unlike GONE, keeps the line's space in the row.
                        effectHolder.customizeText.setVisibility(View.INVISIBLE);
                    }

                    effectHolder.playView.setVisibility(View.VISIBLE);

                    // A match needs both the same id and the same type, so voices sharing an id
                    // across types are not both marked.
                    if (selectedVoice != null && TextUtils.equals(selectedVoice.getId(), voice.getId())
                            && selectedVoice.getType() == voice.getType()) {
                        effectHolder.selectedView.setVisibility(View.VISIBLE);
                        effectHolder.soundText.setSelected(true);
                        SkinUtils.setItemBackground(effectHolder.itemView, null, R.dimen.size_15, true, true, R.dimen.size_1, "color_2");
                    } else {
                        effectHolder.selectedView.setVisibility(View.INVISIBLE);
                        effectHolder.soundText.setSelected(false);
                        SkinUtils.setItemBackground(holder.itemView, null, R.dimen.size_15, true, true, R.dimen.size_1, "color_3");
                    }

                    // Selection goes through selectVoice's auth step instead of setting
                    // selectedVoice at once.
                    holder.itemView.setOnClickListener(v -> selectVoice(voice));

                    effectHolder.playView.setOnClickListener(v -> {
                        // With no sample address yet, addresses are fetched first, and
                        // loadAuditionAddress's callback then plays this voice.
                        if (TextUtils.isEmpty(voice.getAuditionAddress())) {
                            loadAuditionAddress(voice);
                            return;
                        }
                        playAudition(voice.getName(), voice.getAuditionAddress());
                    });
                    // The icon shows as playing only when this voice's address was the last one
                    // sent to the player and the last broadcast state is Started.
                    if (playingAddress.equals(voice.getAuditionAddress()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                        effectHolder.playView.setSelected(true);
                    } else {
                        effectHolder.playView.setSelected(false);
                    }
                }
            } else if (holder instanceof GuideViewHolder) {
                SkinUtils.setItemBackground(holder.itemView, null, R.dimen.size_15, true, true, R.dimen.size_1, "color_3");
                // The guide row opens the screen for adding a voice.
                holder.itemView.setOnClickListener(v ->
                        startActivity(new Intent(v.getContext(), VoiceAddActivity.class)));
            }
        }

        @Override
        public int getItemCount() {
            return effects == null ? 0 : effects.size();
        }

        class EffectViewHolder extends RecyclerViewSkinViewHolder {
            private TextView soundText;
            private TextView customizeText;
            private ImageView playView;
            private ImageView selectedView;

            public EffectViewHolder(View itemView) {
                super(itemView);
                soundText = itemView.findViewById(R.id.tv_sound);
                customizeText = itemView.findViewById(R.id.tv_customize);
                playView = itemView.findViewById(R.id.iv_play);
                selectedView = itemView.findViewById(R.id.iv_selected);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setImage(context, selectedView, "ic_voice_select");
                SkinUtils.setSelectableImage(context, playView, "ic_playbar_device_start", "ic_playbar_device_stop");
                SkinUtils.setSelectableTextColor(soundText, "text_color_3", "text_color_2");
                SkinUtils.setTextColor(customizeText, "text_color_5");
            }
        }

        class GuideViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView arrowView;
            private TextView titleView;

            public GuideViewHolder(View itemView) {
                super(itemView);
                arrowView = itemView.findViewById(R.id.iv_arrow);
                titleView = itemView.findViewById(R.id.tv_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setImage(context, arrowView, "ic_right_arrow_color");
                SkinUtils.setTextColor(titleView, "text_color_3");
            }
        }
    }

    /**
     * Mixed list: Integer markers and VoiceInfo objects, in the order refreshEffects builds.
     */
    private List<Object> effects = new ArrayList<>();
    /**
     * null stands for the original sound, both in binding and when confirming.
     */
    VoiceInfo selectedVoice;

    /**
     * Returns early once the fragment has no context, since request callbacks can arrive after
     * dismissal. Otherwise it rebuilds the list and takes the selection from the voice manager,
     * replacing any local pick.
     */
    final void refreshEffects() {
        if (getContext() == null) {
            return;
        }
        effects.clear();
        effects.add(ITEM_ORIGINAL);
        if (AppContext.getInstance().getVoiceManager().getCommonVoices().size() > 0) {
            effects.addAll(AppContext.getInstance().getVoiceManager().getCommonVoices());
        } else {
            effects.add(ITEM_GUIDE);
        }
        effects.addAll(AppContext.getInstance().getVoiceManager().getCustomVoices());
        selectedVoice = AppContext.getInstance().getVoiceManager().getSelectedVoice();
        recyclerView.getAdapter().notifyDataSetChanged();

        // Height is 166 plus 80 per row, capped at 552 (dimension units). Four rows give 166+320 =
        // 486, which is used; six give 646, so 552 is used.
        int normalHeight = getContext().getResources().getDimensionPixelSize(R.dimen.size_166)
                + getContext().getResources().getDimensionPixelSize(R.dimen.size_80)
                * recyclerView.getAdapter().getItemCount();
        int maxHeight = (int) getContext().getResources().getDimension(R.dimen.size_552);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        if (normalHeight > maxHeight) {
            layoutParams.height = maxHeight;
        } else {
            layoutParams.height = normalHeight;
        }
        dialogLayout.setLayoutParams(layoutParams);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen dialog style without a title bar.
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_device_audio_effect, container, false);
        // Views must be bound before refreshEffects, which uses recyclerView and dialogLayout.
        bindViews(view);

        // Called with null, so once addresses arrive the list is only refreshed; refreshEffects
        // fills it right away from what the manager already holds.
        loadAuditionAddress(null);
        refreshEffects();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so every bind has a matching unbind, and any sample that is
        // playing is paused first.
        unbindPlayerService();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindPlayerService();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Run here because applyTheme needs getView(), which is set only once onCreateView has
        // returned.
        applyTheme();
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.fl_content);
        dialogLayout = rootView.findViewById(R.id.cl_dialog);
        titleView = rootView.findViewById(R.id.tv_title);
        closeIcon = rootView.findViewById(R.id.iv_close);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        cancelButton = rootView.findViewById(R.id.tv_cancel);
        confirmButton = rootView.findViewById(R.id.tv_confirm);

        // Setting a listener, even null, makes the views clickable, so taps on the panels are
        // taken by them.
        contentLayout.setOnClickListener(null);
        dialogLayout.setOnClickListener(null);

        closeIcon.setOnClickListener(v -> dismiss());

        cancelButton.setOnClickListener(v -> dismiss());
        // The event depends on where the selection lives: none means original, then the common
        // list, then the particular list (tagged with the voice name), otherwise custom. contains
        // relies on VoiceInfo equality.
        confirmButton.setOnClickListener(v -> {
            if (selectedVoice == null) {
                ScreenUtils.logEvent("select_original_audio_effect");
            } else {
                List<VoiceInfo> commonVoices = AppContext.getInstance().getVoiceManager().getCommonVoices();
                List<VoiceInfo> specialVoices = AppContext.getInstance().getVoiceManager().getParticularVoices();
                if (commonVoices != null && commonVoices.contains(selectedVoice)) {
                    ScreenUtils.logEvent("select_common_audio_effect");
                } else if (specialVoices != null && specialVoices.contains(selectedVoice)) {
                    ScreenUtils.logEvent("select_particular_audio_effect_" + selectedVoice.getName());
                } else {
                    ScreenUtils.logEvent("select_customize_audio_effect");
                }
            }
            // Sent after logging; the dialog closes only when the set-voice request's listener
            // fires.
            applySelection();
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(new EffectAdapter());

        PopDialogSkin.applyBackground(getDialog(), "color_pop_view_2");
    }

    /**
     * The last sample address sent to the player, "" when none; onBindViewHolder compares against
     * it.
     */
    String playingAddress = "";
    String pendingAddress = "";
    /**
     * null until the service connects and again after it disconnects.
     */
    MediaPlayService.LocalBinder playerBinder;
    /**
     * Updated only from player broadcasts; starts Idle, so no play icon shows as selected at
     * first.
     */
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    /**
     * The listener refreshes the list and then, if a voice was given, plays its sample address.
     */
    private void loadAuditionAddress(VoiceInfo voice) {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(() -> {
            refreshEffects();
            if (voice != null) {
                playAudition(voice.getName(), voice.getAuditionAddress());
            }
        });
        AppContext.getInstance().getVoiceManager().requestAuditionAddress(request);
    }

    private void playAudition(String name, String path) {
        // Does nothing while the player service is not connected.
        if (playerBinder == null) {
            return;
        }
        // A null path is stored as "", so the equals call in onBindViewHolder always has a
        // non-null receiver.
        playingAddress = path == null ? "" : path;
        playerBinder.play(name, path);
    }

    /**
     * Fetches the voice list and rebuilds the rows when the request completes.
     */
    private void loadVoiceList() {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(() -> refreshEffects());
        AppContext.getInstance().getVoiceManager().requestVoiceList(request);
    }

    final void selectVoice(VoiceInfo voice) {
        // With no sample address in the voice manager, this only loads addresses and plays the
        // voice; no auth request is made and the selection stays as it was.
        if (TextUtils.isEmpty(AppContext.getInstance().getVoiceManager().getAuditionAddress())) {
            loadAuditionAddress(voice);
        } else {
            VoiceAuthRequest request = new VoiceAuthRequest();
            request.listeners.add(() -> {
                // Skips the work when the dialog has been detached before the auth callback.
                if (getContext() == null) {
                    return;
                }
                saveAuditionAddress(voice, AppContext.getInstance().getVoiceManager().getAuditionAddress());
                refreshEffects();
                // Set after refreshEffects, because refreshEffects replaces selectedVoice with the
                // manager's selection.
                selectedVoice = voice;
                recyclerView.getAdapter().notifyDataSetChanged();
            });
            AppContext.getInstance().getVoiceManager().requestVoiceAuth(request, voice);
        }
    }

    private void applySelection() {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(() -> dismiss());
        // selectedVoice may be null, meaning original sound.
        AppContext.getInstance().getVoiceManager().requestSetVoice(request, selectedVoice);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the service's local binder, as MediaPlayService gives in-process.
            playerBinder = (MediaPlayService.LocalBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerBinder = null;
        }
    };

    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check.
            if (!"BROADCAST_ACTION_MEDIA_PLAYER".equals(intent.getAction())) {
                return;
            }
            // 播放状态变化后刷新试听按钮
            Object state = intent.getSerializableExtra(MediaPlayService.EXTRA_PARAM_PLAYER_STATE);
            // Only a state extra of the right enum type updates the field and re-binds the rows.
            if (state instanceof MediaPlayService.MediaPlayerState) {
                playerState = (MediaPlayService.MediaPlayerState) state;
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    private void bindPlayerService() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        // Registered with the local broadcast manager, so only in-app broadcasts arrive.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playerReceiver, filter);
        Intent intent = new Intent(getContext(), MediaPlayService.class);
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindPlayerService() {
        if (playerBinder != null) {
            // Pauses the sample before unbinding so it stops when the dialog leaves the
            // foreground.
            playerBinder.pause();
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playerReceiver);
        getContext().unbindService(serviceConnection);
    }

    private void saveAuditionAddress(VoiceInfo voice, String address) {
        // Hands the voice and address to an intent service to save; putExtra with a VoiceInfo
        // compiles only because it is Serializable or Parcelable.
        Intent intent = new Intent(getContext(), SaveVoiceAuditionAddressIntentService.class);
        intent.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
        intent.putExtra("EXTRA_PARAM_VOICE_INFO", voice);
        intent.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", address);
        getContext().startService(intent);
    }
}
