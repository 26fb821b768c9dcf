/*
 * Lists the user's voice records and, when the role_conflict feature is on, marks records that are
 * not valid as conflicts. Each row can play an audition of its voice or open role selection for
 * it. onResume binds to MediaPlayService and registers a local broadcast receiver; the tag, path
 * and state in each broadcast drive every row's play icon and spinner, and onDestroy undoes both.
 * Loading the list and fetching an ls token each run as requests whose callbacks show loading and
 * report errors in dialogs. An audition needs an ls token first; a signed request then returns an
 * address that is played, cached on the record and saved by a background service.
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
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.SignedVoiceRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoleConflictActivity extends BaseActivity
        implements BottomListDialog.ItemClickListener {

    private static final int DEFAULT_INDEX = 0;

    private SwipeRefreshLayout refreshLayout;
    private TextView hintView;
    private RecyclerView recyclerView;
    private VoiceRoleAdapter roleAdapter;
    /**
     * Replaced as a whole by refreshConflictHint from the voice controller; it stays null until
     * the first successful load, and the adapter treats null as zero rows.
     */
    private List<VoiceRecord> voiceList;
    /**
     * Read once in onCreate from the role_conflict feature flag; it sets the initial hint and
     * gates per-row conflict marking.
     */
    private boolean hasConflict;

    /**
     * The playback fields mirror the last broadcast from MediaPlayService. A row shows as playing
     * only when playingTag equals its voice id and playerState is Started. They start as "" and
     * Idle, so no row shows as playing before the first broadcast.
     */
    private String playingTag = "";
    private String playingPath = "";
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Set when the service binds and cleared on disconnect. playAudition and the stop branch of
     * the row click use it without a null check, so they require the service to be bound.
     */
    private MediaPlayService.MediaPlayBinder mediaPlayBinder;
    private ServiceConnection mediaServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mediaPlayBinder = (MediaPlayService.MediaPlayBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mediaPlayBinder = null;
        }
    };

    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast overwrites all three fields and redraws every row, so the spinner
            // moves to whichever voice the service reports.
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playingPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            playerState = (MediaPlayService.MediaPlayerState)
                    intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * The receiver is registered through LocalBroadcastManager, so it only gets broadcasts sent
     * inside this app. BIND_AUTO_CREATE creates the service if it is not already running.
     */
    private void startMediaListening() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(playbackReceiver, intentFilter);

        Intent intent = new Intent(this, MediaPlayService.class);
        bindService(intent, mediaServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops any playback before detaching, then unregisters the receiver and unbinds the service.
     */
    private void stopMediaListening() {
        if (mediaPlayBinder != null) {
            mediaPlayBinder.stopPlayback();
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(playbackReceiver);

        unbindService(mediaServiceConnection);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.voice_list);

        refreshLayout = findViewById(R.id.srl_content);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once; loading feedback comes from showLoading in
                // the request callbacks instead.
                refreshLayout.setRefreshing(false);

                loadVoiceList();
                // Passing null only refreshes the ls token; no audition follows.
                checkAndAudition(null);
            }
        });

        hintView = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));

        recyclerView.setNestedScrollingEnabled(false);
        roleAdapter = new VoiceRoleAdapter();
        recyclerView.setAdapter(roleAdapter);

        // Set from the feature flag only. After the first load, refreshConflictHint decides from
        // the records instead and hides the hint with GONE rather than INVISIBLE.
        hintView.setVisibility(hasConflict ? View.VISIBLE : View.INVISIBLE);
    }

    private void playAudition(String address, String voiceId) {
        mediaPlayBinder.playPath(address, voiceId);
    }

    private void refreshConflictHint() {
        // Runs from the load callback after getUserVoiceList reports success, and reads the list
        // back from the voice controller.
        voiceList = AppManager.getInstance().getVoiceController().getUserVoices();

        boolean hasInvalidVoice = false;
        // Stops at the first record whose isValid is false. For example, with records [valid,
        // invalid, valid], the loop ends on the second record and the hint shows. Unlike the rows,
        // this check ignores hasConflict.
        for (VoiceRecord voiceRecord : voiceList) {
            if (!voiceRecord.isValid()) {
                hasInvalidVoice = true;
                break;
            }
        }
        if (hasInvalidVoice) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }

        roleAdapter.notifyDataSetChanged();
    }

    private void loadVoiceList() {
        final VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();

                } else if (tokenRequest.isFinished()) {
                    hideLoading();
                    int result = tokenRequest.retryCount;
                    if (result == 0) {
                        refreshConflictHint();

                    } else {
                        DialogUtil.showHintDialog(VoiceRoleConflictActivity.this, result);
                    }
                }
            }
        });

        AppManager.getInstance().getVoiceController().getUserVoiceList(tokenRequest);
    }

    private void auditionVoice(VoiceRecord voiceRecord) {
        // With no ls token, this fetches one through checkAndAudition, whose success callback
        // calls this method again with the same record. With a token, it requests a signed
        // audition address.
        if (TextUtils.isEmpty(AppManager.getInstance().getVoiceController().getLsToken())) {
            checkAndAudition(voiceRecord);
            return;
        }

        final SignedVoiceRequest signedRequest = new SignedVoiceRequest();
        signedRequest.bindToActivity(VoiceRoleConflictActivity.this, new PendingTask() {
            @Override
            public void doWork() {
                if (signedRequest.isFinished()) {
                    if (signedRequest.retryCount == 0) {
                        // On success the address read under "auditionAddress" is set on the
                        // record, so the next tap on that row plays it directly; it is then played
                        // and persisted.
                        String audition = (String) signedRequest.extras.get("auditionAddress");
                        AppLog.debug("audition trained", audition);
                        voiceRecord.setAuditionAddress(audition);

                        playAudition(audition, voiceRecord.getVoiceId());
                        saveAuditionAddress(voiceRecord, audition);

                    } else {
                        // On failure the server's "ret_desc" text is shown if present; otherwise
                        // the code in retryCount chooses the hint dialog.
                        String description = (String) signedRequest.extras.get("ret_desc");
                        if (!TextUtils.isEmpty(description)) {
                            DialogUtil.showMessage(VoiceRoleConflictActivity.this, description);

                        } else {
                            DialogUtil.showHintDialog(VoiceRoleConflictActivity.this, signedRequest.retryCount);
                        }
                    }
                }
            }
        });

        AppManager.getInstance().getVoiceController().requestAudition(signedRequest, voiceRecord);
    }

    /**
     * A null record means a token refresh only, as used by onResume and pull-to-refresh; a record
     * means the audition continues once the token arrives.
     */
    private void checkAndAudition(@Nullable VoiceRecord voiceRecord) {
        final VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();

                } else if (tokenRequest.isFinished()) {
                    hideLoading();
                    int result = tokenRequest.retryCount;
                    if (result == 0) {
                        if (voiceRecord != null) {
                            auditionVoice(voiceRecord);
                        }

                    } else {
                        DialogUtil.showHintDialog(VoiceRoleConflictActivity.this, result);
                    }
                }
            }
        });

        AppManager.getInstance().getVoiceController().fetchLsToken(tokenRequest);
    }

    /**
     * Hands the record and address to SaveVoiceAuditionAddressIntentService through an explicit
     * intent with its action, so saving runs in a service rather than in this activity.
     */
    private void saveAuditionAddress(VoiceRecord voiceInfo, @NonNull String audition) {
        //Start background service.
        Intent intent = new Intent(this, SaveVoiceAuditionAddressIntentService.class);
        intent.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
        intent.putExtra("EXTRA_PARAM_VOICE_INFO", voiceInfo);
        intent.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", audition);
        startService(intent);
    }

    private void showVoiceOptions(VoiceRecord voiceRecord) {
        // Builds a single-option bottom sheet. The record is passed as the item's payload and
        // arrives back as extras in onItemSelected through the ItemClickListener interface.
        final ArrayList<BottomListDialog.Item> items = new ArrayList<>();
        items.add(new BottomListDialog.Item(0, "ic_edit_modify",
                getString(R.string.modify_role_on_device), voiceRecord));

        String title = String.format(getString(R.string.voice_of_someone), voiceRecord.getRole());
        BottomListDialog.buildAndShow(getSupportFragmentManager(), title, items, true);
    }

    @Override
    public void onItemSelected(int actionId, Parcelable extras) {
        // Only action 0 is handled; it opens SelectRoleActivity with selection type 2 and the
        // chosen record.
        if (actionId == 0) {
            Intent intent = new Intent(this, SelectRoleActivity.class);
            intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 2);
            intent.putExtra("INTENT_KEY_DEVICE_VOICE_INFO", extras);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_conflict);

        // Must be set before initViews, which uses it for the hint's first visibility.
        hasConflict = AppManager.getInstance().getDeviceController().isFeatureEnabled("role_conflict");
        initViews();

        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, unregisters the receiver and unbinds the service.
        stopMediaListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, while the binding and receiver
        // stay in place.
        if (mediaPlayBinder != null) {
            mediaPlayBinder.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list and token are
        // reloaded each time the screen returns.
        startMediaListening();
        loadVoiceList();
        checkAndAudition(null);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_home");
        ViewStyles.refreshSwipeColors(refreshLayout);

        ViewStyles.setTextColorStyle(hintView, "text_color_6");
        ViewStyles.setSimpleBackground(hintView, "color_2");
    }

    private class VoiceRoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // Zero rows until voiceList is first loaded.
            return voiceList == null ? 0 : voiceList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int index) {
            RoleViewHolder holder = (RoleViewHolder) viewHolder;
            // Skin colours are applied first so that the conflict colour set below overrides the
            // default colour of roleView.
            holder.updateSkin();

            final VoiceRecord voice = voiceList.get(index);
            holder.roleView.setText(voice.getRole());
            holder.sourceView.setText(voice.getCreateUserName());

            // Conflict marking needs both the feature flag and an invalid record; with the flag
            // off, invalid records look normal.
            if (hasConflict && !voice.isValid()) {
                ViewStyles.setTextColorStyle(holder.roleView, "text_color_8");
                holder.conflictIconView.setVisibility(View.VISIBLE);
                holder.conflictView.setVisibility(View.VISIBLE);

            } else {
                ViewStyles.setTextColorStyle(holder.roleView, "text_color_3");
                holder.conflictIconView.setVisibility(View.GONE);
                holder.conflictView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVoiceOptions(voice);
                }
            });

            holder.auditionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap toggles playback: it stops if this row is the one playing, otherwise
                    // plays the cached address, otherwise fetches an address through
                    // auditionVoice.
                    if (playingTag.equals(voice.getVoiceId()) &&
                            playerState == MediaPlayService.MediaPlayerState.Started) {
                        mediaPlayBinder.stopPlayback();

                    } else if (!TextUtils.isEmpty(voice.getAuditionAddress())) {
                        playAudition(voice.getAuditionAddress(), voice.getVoiceId());

                    } else {
                        auditionVoice(voice);
                    }
                }
            });

            // Row state comes only from the broadcast fields, so the icon and spinner update when
            // the receiver calls notifyDataSetChanged.
            if (playingTag.equals(voice.getVoiceId()) &&
                    playerState == MediaPlayService.MediaPlayerState.Started) {
                holder.auditionView.setSelected(true);
                holder.playAnimView.setVisibility(View.VISIBLE);
                holder.playAnimView.startAnimation(holder.rotateAnimation); //Start playing animation.

            } else {
                holder.auditionView.setSelected(false);
                holder.playAnimView.clearAnimation(); //Stop playing animation.
                holder.playAnimView.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int index) {
            return new RoleViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_voice_role_conflict, parent, false));
        }

        private class RoleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView rolePrefixView;
            private TextView roleView;
            private TextView sourcePrefixView;
            private TextView sourceView;
            private TextView conflictView;
            private ImageView conflictIconView;
            private ImageView rightArrowView;
            private ImageView auditionView;
            private ImageView playAnimView;
            private Animation rotateAnimation;

            RoleViewHolder(View itemView) {
                super(itemView);

                rolePrefixView = itemView.findViewById(R.id.tv_item_role_prefix);
                roleView = itemView.findViewById(R.id.tv_item_role);
                sourcePrefixView = itemView.findViewById(R.id.tv_item_source_prefix);
                sourceView = itemView.findViewById(R.id.tv_item_source);
                conflictView = itemView.findViewById(R.id.tv_item_conflict);
                conflictIconView = itemView.findViewById(R.id.iv_item_conflict);
                rightArrowView = itemView.findViewById(R.id.iv_right_arrow);
                auditionView = itemView.findViewById(R.id.iv_audition);
                playAnimView = itemView.findViewById(R.id.iv_play_anim);
                // Each holder loads its own rotate animation with a linear interpolator, so the
                // playing icon spins at a constant speed.
                rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(),
                        R.anim.image_rotate);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(rolePrefixView, "text_color_3");
                ViewStyles.setTextColorStyle(roleView, "text_color_3");
                ViewStyles.setTextColorStyle(sourcePrefixView, "text_color_5");
                ViewStyles.setTextColorStyle(sourceView, "text_color_5");
                ViewStyles.setTextColorStyle(conflictView, "text_color_8");

                ViewStyles.setImageFromResource(context, conflictIconView, "ic_alert");
                ViewStyles.setImageFromResource(context, rightArrowView, "ic_right_arrow");
                ViewStyles.setSelectedBackground(context, auditionView,
                        "ic_story_audition", "ic_story_audition_stop");
                ViewStyles.setImageFromResource(context, playAnimView, "ic_story_audition_playing");
            }
        }
    }
}
