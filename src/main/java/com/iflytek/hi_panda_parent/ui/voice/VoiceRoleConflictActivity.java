/*
 * Lists the voices held by the voice controller with their role and source, flags any voice whose
 * role does not match, and lets each voice be auditioned. onResume binds MediaPlayService,
 * registers a local receiver for BROADCAST_ACTION_MEDIA_PLAYER, requests the voice list and
 * requests an auth token. A row's audition button goes through authorizeVoice, which requests a
 * token first if none is stored and otherwise asks for authorization of that voice. Rows show the
 * playing animation based on playingUrl and playerState, which, like playerBinder, are
 * package-private fields that code outside the class can write; tapping a row opens a one-entry
 * menu whose choice arrives in onItemSelected.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.data.voice.VoiceInfo;
import com.iflytek.hi_panda_parent.data.voice.VoiceAuthRequest;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoleConflictActivity extends BaseActivity implements BottomListDialog.OnItemSelectedListener {
    private static final int STATE_NONE = 0;
    SwipeRefreshLayout refreshLayout;
    private TextView hintView;
    RecyclerView recyclerView;
    private VoiceRoleAdapter adapter;
    private List<VoiceInfo> voiceList;


    /**
     * Replaces voiceList with the controller's current list rather than with data passed in. The
     * hint is shown only when at least one voice has isRoleMatched false: [matched, matched] hides
     * it and [matched, unmatched] shows it. The adapter is notified last so that the rows and the
     * hint come from the same list.
     */
    final void refreshVoiceList() {
        voiceList = AppContext.getInstance().getVoiceController().getVoiceList();
        boolean hasConflict = false;
        for (VoiceInfo voiceInfo : voiceList) {
            if (!voiceInfo.isRoleMatched()) {
                hasConflict = true;
                break;
            }
        }
        if (hasConflict) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends a fresh VoiceRequest with a VoiceRoleConflictLoadListener that holds this activity;
     * the listener is added before the controller is called.
     */
    final void loadVoiceList() {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new VoiceRoleConflictLoadListener(this,request));
        AppContext.getInstance().getVoiceController().requestVoiceList(request);
    }

    //播放器服务类
    MediaPlayService.LocalBinder playerBinder;
    /**
     * The connection object is created once with the activity and reused by every bindService and
     * unbindService call.
     */
    private ServiceConnection playerConnection = new VoiceRoleConflictServiceConnection(this);

    /**
     * The receiver is registered with LocalBroadcastManager before the service is bound;
     * BIND_AUTO_CREATE starts the service if it is not already running.
     */
    private void bindPlayerService() {
        //播放模块状态广播监听
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, intentFilter);
        Intent intent = new Intent(this, MediaPlayService.class);
        bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Playback is paused before unbinding, and only if a binder is present; the receiver is
     * unregistered before unbindService.
     */
    private void unbindPlayerService() {
        if (playerBinder != null) {
            playerBinder.pause();
        }

        //播放模块广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        unbindService(playerConnection);
    }

    private void initView() {
        setToolbarTitleRes(R.string.voice_list);
        refreshLayout = findViewById(R.id.srl_content);
        // The refresh behaviour lives in VoiceRoleConflictRefreshListener, which is given this
        // activity.
        refreshLayout.setOnRefreshListener(new VoiceRoleConflictRefreshListener(this));

        hintView = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter = new VoiceRoleAdapter());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_conflict);
        initView();
        refreshStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy in this order: pause, unregister the receiver, then
        // unbind.
        unbindPlayerService();
    }

    //Activity不在前台不需要继续播放
    @Override
    public void onPause() {
        // playerBinder starts null and is not assigned in this class, so the check skips pausing
        // when no binder is present.
        super.onPause();
        if (playerBinder != null) {
            playerBinder.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume binds the service, reloads the list and requests an auth token, passing null
        // as the voice.
        bindPlayerService();
        loadVoiceList();
        fetchVoiceDetail(null);
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, findViewById(R.id.window_bg), "bg_home");
        SkinUtils.setRefreshStyle(refreshLayout);
        SkinUtils.setTextColor(hintView, "text_color_6");
        SkinUtils.setBackgroundColor(hintView, "color_2");
    }

    //弹出修改设备角色的操作菜单
    final void showVoiceActions(VoiceInfo data) {
        ArrayList<BottomListDialog.ListItem> items = new ArrayList<>();
        items.add(new BottomListDialog.ListItem(0, "ic_edit_modify", getString(R.string.modify_role_on_device), data));
        // The title fills the role name into the voice_of_someone format string. The single entry
        // has type 0, which onItemSelected turns into SelectRoleActivity with role type 2 and this
        // VoiceInfo.
        String title = String.format(getString(R.string.voice_of_someone), data.getRoleName());
        BottomListDialog.show(getSupportFragmentManager(), title, items,true);
    }

    private void fetchVoiceDetail(VoiceInfo data) {
        VoiceRequest request = new VoiceRequest();
        // The listener keeps data, which is null when this is called from onResume and is the
        // tapped voice when called from authorizeVoice.
        request.listeners.add(new VoiceRoleConflictAuthTokenListener(this,request,data));
        AppContext.getInstance().getVoiceController().requestAuthToken(request);
    }

    /**
     * playerState and playingUrl start as Idle and a non-null string, so onBindViewHolder can
     * compare them before any player broadcast has arrived.
     */
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    String playingUrl = "";
    private void playAudition(String audioUrl, String albumUrl) {
        playerBinder.play(audioUrl, albumUrl);
    }

    String lastAuditionUrl = "";
    private BroadcastReceiver playerReceiver = new VoiceRoleConflictPlayerReceiver(this);

    @Override
    public void onItemSelected(int itemType, Parcelable item) {
        // Only type 0 is handled; other item types are ignored.
        if (itemType == 0) {
            Intent intent = new Intent(this, SelectRoleActivity.class);
            intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 2);
            intent.putExtra("INTENT_KEY_DEVICE_VOICE_INFO", item);
            startActivity(intent);
        }
    }

    class VoiceRoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public VoiceRoleAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VoiceRoleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_role_conflict, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always returns a VoiceRoleViewHolder.
            VoiceRoleViewHolder roleHolder = (VoiceRoleViewHolder) holder;
            // refreshSkin runs before the per-row colouring, so the role colour chosen below for
            // this item is the one left in place.
            roleHolder.refreshSkin();
            VoiceInfo data = voiceList.get(position);
            roleHolder.roleView.setText(data.getRoleName());
            roleHolder.sourceView.setText(data.getSource());
            // Both branches set the role colour and both conflict views because holders are reused
            // across positions.
            if(data.isRoleMatched()) {
                SkinUtils.setTextColor(roleHolder.roleView,"text_color_3");
                roleHolder.conflictIconView.setVisibility(View.GONE);
                roleHolder.conflictTextView.setVisibility(View.GONE);
            } else {
                SkinUtils.setTextColor(roleHolder.roleView,"text_color_8");
                roleHolder.conflictIconView.setVisibility(View.VISIBLE);
                roleHolder.conflictTextView.setVisibility(View.VISIBLE);
            }
            roleHolder.itemView.setOnClickListener(v -> showVoiceActions(data));
            roleHolder.auditionView.setOnClickListener(v -> authorizeVoice(data));
            // A row shows as playing only when its audition URL equals playingUrl and the player
            // state is Started. In every other case the animation is cleared and the spinner image
            // hidden, since a reused holder may still be running it.
            if (playingUrl.equals(data.getAuditionUrl()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                roleHolder.auditionView.setSelected(true);
                roleHolder.playAnimView.setVisibility(View.VISIBLE);
                roleHolder.playAnimView.startAnimation(roleHolder.rotateAnimation);
            } else {
                roleHolder.auditionView.setSelected(false);
                roleHolder.playAnimView.clearAnimation();
                roleHolder.playAnimView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be attached before any list has
            // loaded.
            return voiceList == null ? 0 : voiceList.size();
        }

        private class VoiceRoleViewHolder extends RecyclerViewSkinViewHolder {
            private TextView rolePrefixView, roleView, sourcePrefixView, sourceView, conflictTextView;
            private ImageView conflictIconView, arrowView, auditionView, playAnimView;
            private Animation rotateAnimation;

            public VoiceRoleViewHolder(View itemView) {
                super(itemView);
                rolePrefixView = itemView.findViewById(R.id.tv_item_role_prefix);
                roleView = itemView.findViewById(R.id.tv_item_role);
                sourcePrefixView = itemView.findViewById(R.id.tv_item_source_prefix);
                sourceView = itemView.findViewById(R.id.tv_item_source);
                conflictTextView = itemView.findViewById(R.id.tv_item_conflict);
                conflictIconView = itemView.findViewById(R.id.iv_item_conflict);
                arrowView = itemView.findViewById(R.id.iv_right_arrow);
                auditionView = itemView.findViewById(R.id.iv_audition);
                playAnimView = itemView.findViewById(R.id.iv_play_anim);
                // Each holder loads its own rotate animation, and the LinearInterpolator gives the
                // spin a constant rate instead of the default easing.
                rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.image_rotate);
                rotateAnimation.setInterpolator(new LinearInterpolator());
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(rolePrefixView, "text_color_3");
                SkinUtils.setTextColor(roleView, "text_color_3");
                SkinUtils.setTextColor(sourcePrefixView, "text_color_5");
                SkinUtils.setTextColor(sourceView, "text_color_5");
                SkinUtils.setTextColor(conflictTextView, "text_color_8");
                SkinUtils.setImage(context, conflictIconView, "ic_alert");
                SkinUtils.setImage(context, arrowView, "ic_right_arrow");
                SkinUtils.setSelectorImage(context, auditionView, "ic_story_audition", "ic_story_audition_stop");
                SkinUtils.setImage(context, playAnimView, "ic_story_audition_playing");
            }
        }
    }

    private void authorizeVoice(VoiceInfo data) {
        // A null or empty stored token sends a token request carrying this voice instead of
        // authorizing. Otherwise a VoiceAuthRequest for the voice goes out with a
        // VoiceRoleConflictAuthListener added first.
        if (TextUtils.isEmpty(AppContext.getInstance().getVoiceController().getAuthToken())) {
            fetchVoiceDetail(data);
        } else {
            VoiceAuthRequest request = new VoiceAuthRequest();
            request.listeners.add(new VoiceRoleConflictAuthListener(this,request, data));
            AppContext.getInstance().getVoiceController().requestVoiceAuthorization(request, data);
        }
    }

    private void saveAuditionAddress(VoiceInfo voiceInfo, String auditionAddress) {
        Intent intent = new Intent(this, SaveVoiceAuditionAddressIntentService.class);
        intent.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
        intent.putExtra("EXTRA_PARAM_VOICE_INFO", voiceInfo);
        intent.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", auditionAddress);
        startService(intent);
    }
}
