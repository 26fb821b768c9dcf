/*
 * Runs the chat screen for one family's group and keeps `msgList`, a time-sorted list of
 * `MsgInfo`, in step with the group controller's server and local stores. `readIntentExtras`
 * resolves the group and starts the first load. After that, swipe-refresh and a 15-second handler
 * loop fetch newer pages, and `refreshMessageList` swaps in local rows while keeping the scroll
 * position. Text and voice messages go straight to `sendMsg`. A photo takes three steps instead:
 * `uploadVoice` gets an upload URL, `sendImageMessage` uploads the file, and `recallMessage` sends
 * the message. Voice playback goes through a bound `MediaPlayService`, whose local broadcasts feed
 * the playing tag and state that the inner `Adapter` reads when it binds rows.
 */
package com.telbetia.sr.mobile.ui.group;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.iflytek.libicocodec.ICOUtil;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.SubUser;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyParent;
import com.telbetia.sr.mobile.controller.group.MsgInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.InputValidator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionNoticeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.user.UserModifyPhoneActivity;
import com.telbetia.sr.mobile.ui.view.RecordButton;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FileUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.constants2.AppConstants2;

public class GroupChatActivity extends BaseActivity {
    /**
     * `familyId` comes from the intent and `groupId` is looked up from it. If either is empty,
     * `readIntentExtras` finishes the activity before any loading starts.
     */
    private String familyId;
    private String groupId;
    /**
     * Computed once in `readIntentExtras`. Because `onCreate` calls that before `initViews`, the
     * flag is already set when `initViews` decides whether to show the more button and attach the
     * photo listeners.
     */
    private boolean canSendMessage = false;
    private ArrayList<MsgInfo> msgList = new ArrayList<>();  //当前群聊包含的所有消息
    /**
     * A value of 0 means no server page has been loaded yet. In that case `loadOlderMessages` and
     * `loadNewerMessages` fall back to a full `loadMessages(false)`. The server list is read with
     * index 0 as the newest and the last element as the oldest. For example, ids 120 down to 101
     * give `newestMsgId` 120 and `oldestMsgId` 101.
     */
    private long oldestMsgId = 0;
    private long newestMsgId = 0;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView fullScreenImage;
    private ImageView moreButton;
    private LinearLayout inputMoreLayout;
    private LinearLayout choosePhotoLayout;
    private LinearLayout takePhotoLayout;
    private ImageView changeInputButton;
    private EditText messageInput;
    private RecordButton recordButton;
    private PermissionNoticeDialog permissionDialog;
    /**
     * Set by `openCamera` to the capture target, or by `onActivityResult` to the picked image.
     * `sendCapturedPhoto` then decodes whatever this points to, so it must be set before that
     * call.
     */
    private Uri photoUri;

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int PERMISSION_CAMERA_REQUEST = 100;
    private static final int PERMISSION_STORAGE_REQUEST = 101;

    /**
     * Stays null until `onServiceConnected` runs, and is reset only by `onServiceDisconnected`.
     * `playVoice` and `unregisterPlayerReceiver` check it before use.
     */
    private MediaPlayService.MediaPlayBinder mediaPlayBinder;
    /**
     * These three fields are written only by `playbackReceiver`. `onBindViewHolder` compares
     * `playingTag` with `voiceKey` of each voice row and animates a row only while `playingState`
     * is `Started`.
     */
    private String playingTag = "";
    private String playingPath = "";
    private MediaPlayService.MediaPlayerState playingState = MediaPlayService.MediaPlayerState.Idle;

    /**
     * Orders messages oldest first by `msgTime`. `Collections.sort` is stable, so messages with
     * equal times keep their current relative order.
     */
    private Comparator<MsgInfo> timeComparator = (msgA, msgB) -> compareByTime(msgA, msgB);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. `readIntentExtras` sets `canSendMessage`, which `initViews` reads.
        // `initViews` assigns the view fields that `onSkinChanged` styles. `observeContacts` comes
        // last because its callback refreshes the toolbar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);

        readIntentExtras();

        initViews();

        onSkinChanged();

        observeContacts();
    }


    @Override
    protected void onDestroy() {
        // The notice dialog is dismissed before the reference is dropped, so it does not outlive
        // the destroyed activity.
        super.onDestroy();
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
    }


    @Override
    protected void onResume() {
        // Receiver registration, service binding and the refresh loop are undone in `onPause`.
        // `startAutoRefresh` posts the task at once, so each resume also triggers a load of newer
        // messages.
        super.onResume();
        registerPlayerReceiver();
        startAutoRefresh();

        cancelMessageNotification();
    }


    @Override
    protected void onPause() {
        super.onPause();
        unregisterPlayerReceiver();
        stopAutoRefresh();
    }

    /**
     * Clears the group's unread count again when the screen stops. Messages received while the
     * chat was open then do not stay counted as unread.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppManager.getInstance().getGroupController().updateGroupUnread(groupId, 0);
    }


    @Override
    protected void onSkinChanged() {
        // Reapplies every named style resource to the fixed views. The final
        // `notifyDataSetChanged` rebinds all rows, and `onBindViewHolder` calls `updateSkin` on
        // each holder.
        super.onSkinChanged();

        ViewStyles.setBackgroundByName(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_bottom), "color_bottom_bar_1");
        ViewStyles.setSelectedBackground(this, changeInputButton, "ic_keyboard", "ic_record");
        ViewStyles.setTextAppearance(messageInput, "text_size_input_1", "text_color_input_2", "text_color_input_1", "color_input_1", "radius_input_1",
                "color_line_4");
        ViewStyles.textBuilder(recordButton)
                .setTextColorByName("text_color_2")
                .setBackgroundByName("ic_btn_bg_corner2_5")
                .apply();
        ViewStyles.imageBuilder(moreButton).loadImage("ic_chat_plus").apply();
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_choose_photo), "chat_album");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_take_photo), "chat_camera");
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_choose_photo), "text_color_3");
        ViewStyles.setTextColorStyle(findViewById(R.id.tv_take_photo), "text_color_3");
        ViewStyles.viewGroupBuilder(choosePhotoLayout).apply();
        ViewStyles.viewGroupBuilder(takePhotoLayout).apply();
        ViewStyles.refreshSwipeColors(refreshLayout);

        recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Public with a `View` parameter, so it can serve as a click handler from the layout. It only
     * delegates to `hideInputPanels`.
     */
    public void onClickBlank(View userView) {
        hideInputPanels();
    }


    @Override
    public void onBackPressed() {
        // While an image is shown full screen, Back only closes it and clears the two window flags
        // that `showFullScreenImage` added. This is the same undo as `onFullScreenImageClick`.
        if (fullScreenImage.getVisibility() == View.VISIBLE) {
            fullScreenImage.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }

        super.onBackPressed();
    }


    /**
     * Created on the main thread at field initialisation, so `refreshTask` and every posted run
     * execute on the main thread, where the views and `msgList` are touched.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance, which `handler.removeCallbacks` in `stopAutoRefresh` needs in
     * order to find and cancel the pending post.
     */
    private RefreshRunnable refreshTask = new RefreshRunnable();
    private class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            // The next run is posted before loading, so the 15000 ms cycle keeps going even if
            // loadNewerMessages throws or returns early; stopAutoRefresh removes it in onPause.
            handler.postDelayed(refreshTask, 15000);

            loadNewerMessages();
        }
    }


    /**
     * Bails out early when the ids are missing. Otherwise it decides whether sending is allowed,
     * resets the group's tables and unread count, and starts the first load with the loading
     * indicator shown.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        familyId = intent.getStringExtra("INTENT_KEY_FAMILY_ID");
        groupId = AppManager.getInstance().getGroupController().getGroupIdByFamilyId(familyId);
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(groupId)) {
            AppLog.error("GroupChatActivity", "family id or group id error");
            finish();
            return;
        }
        // Sending requires all three checks. Because `&&` short-circuits, `getModelFlag` and
        // `getProductCode` are evaluated only after the family has a shared device and the current
        // device passes `isValidDevice`.
        canSendMessage = AppManager.getInstance().getFamilyController().hasSharedDevice(familyId)
                && DeviceController.isValidDevice(AppManager.getInstance().getDeviceController().getCurrentDevice())
                && AppManager.getInstance().getDeviceController().getModelFlag(
                        AppManager.getInstance().getDeviceController().getCurrentDevice().getProductCode());

        // The reset runs before `loadMessages(true)`, so the first load starts from freshly reset
        // group tables. `loadMessages(true)` also makes the request show and hide the loading
        // indicator.
        AppManager.getInstance().getGroupController().resetGroupTables(groupId);
        AppManager.getInstance().getGroupController().updateGroupUnread(groupId, 0);

        loadMessages(true);
    }


    private void observeContacts() {
        // Observed with this activity as lifecycle owner, so updates stop when it is destroyed.
        // Each change only re-reads the group name into the toolbar.
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::onContactsChanged);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        refreshTopBar();

        fullScreenImage = findViewById(R.id.iv_full_screen);
        recyclerView = findViewById(R.id.recycler_view);
        moreButton = findViewById(R.id.iv_more);
        inputMoreLayout = findViewById(R.id.ll_input_more);
        choosePhotoLayout = findViewById(R.id.ll_choose_photo);
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        changeInputButton = findViewById(R.id.iv_change);
        messageInput = findViewById(R.id.et_message);
        recordButton = findViewById(R.id.btn_record);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshSwipe);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end anchors content to the bottom. A short conversation therefore sits
        // next to the input bar, and the newest message is nearest the input.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(new Adapter());
        // The listener returns false, so closing the input panels on touch does not consume the
        // event and the list still scrolls.
        recyclerView.setOnTouchListener(this::onListTouch);

        fullScreenImage.setOnClickListener(this::onFullScreenImageClick);
        changeInputButton.setOnClickListener(this::onToggleVoiceInput);
        moreButton.setOnClickListener(this::onToggleMorePanel);
        messageInput.setOnEditorActionListener(this::onEditorAction);
        recordButton.setOnRecordCompleteListener(this::onVoiceRecordComplete);

        View chatLayout = findViewById(android.R.id.content);
        // Treats a gap of more than 150 pixels between the decor view's height and the bottom of
        // the visible frame as the keyboard being up, and then scrolls to the last message. For
        // example, a decor height of 2000 with a visible bottom of 1200 gives 800, which triggers
        // the scroll. A gap of 100 does not.
        chatLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int visibleHeight;
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                GroupChatActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int height = GroupChatActivity.this.getWindow().getDecorView().getHeight();
                int heightDifference = height - rect.bottom;
                if (heightDifference > 150) {
                    scrollToBottom();
                }
            }
        });


        // The photo actions are wired only when sending is allowed. Otherwise the more button
        // keeps its layout visibility, and `hideInputPanels` checks that visibility before
        // touching the panel.
        if (canSendMessage) {
            moreButton.setVisibility(View.VISIBLE);
            choosePhotoLayout.setOnClickListener(this::onChoosePhotoClick);
            takePhotoLayout.setOnClickListener(this::onTakePhotoClick);
        }
    }


    /**
     * The title is set only when the family is found locally. The complaint icon is installed
     * every time this runs.
     */
    private void refreshTopBar() {
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(familyId);
        if (family != null) {
            setToolbarTitle2(family.getGroupName());
        }
        setRightIconAction(this::openComplaint, "ic_topbar_complaint");
    }

    private void onContactsChanged(List<FamilyDetail> familyDetails) {
        refreshTopBar();
    }


    /**
     * Pulling down fetches newer messages, not older ones. The spinner is turned off in the
     * finished branch of `loadNewerMessages` or `loadMessages`.
     */
    private void onRefreshSwipe() {
        loadNewerMessages();
    }


    private boolean onListTouch(View view, MotionEvent motionEvent) {
        hideInputPanels();
        return false;
    }


    private void onFullScreenImageClick(View view) {
        fullScreenImage.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * A selected `changeInputButton` means text mode. If it was selected, this switches to the
     * record button, hides the keyboard and closes an open more panel. If it was not, this shows
     * the text field, focuses it and asks for the keyboard.
     */
    private void onToggleVoiceInput(View view) {
        boolean selected = changeInputButton.isSelected();
        changeInputButton.setSelected(!selected);
        if (selected) {
            messageInput.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
            if (moreButton.getVisibility() == View.VISIBLE && moreButton.isSelected()) {
                moreButton.setSelected(false);
                inputMoreLayout.setVisibility(View.GONE);
            }
        } else {
            recordButton.setVisibility(View.GONE);
            messageInput.setVisibility(View.VISIBLE);
            messageInput.requestFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(messageInput, 0);
            }
        }
    }


    /**
     * Opening the panel scrolls to the end and forces text mode without raising the keyboard, or
     * hides the keyboard if text mode was already on. Closing the panel re-shows the keyboard only
     * in text mode.
     */
    private void onToggleMorePanel(View view) {
        boolean selected = moreButton.isSelected();
        moreButton.setSelected(!selected);
        if (selected) {
            inputMoreLayout.setVisibility(View.GONE);
            if (changeInputButton.isSelected()) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(messageInput, 0);
                }
            }
        } else {
            inputMoreLayout.setVisibility(View.VISIBLE);
            scrollToBottom();
            if (!changeInputButton.isSelected()) {
                changeInputButton.setSelected(true);
                recordButton.setVisibility(View.GONE);
                messageInput.setVisibility(View.VISIBLE);
                messageInput.requestFocus();
            } else {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                }
            }
        }
    }


    /**
     * `IME_ACTION_UNSPECIFIED` has the same value, 0, as `IME_NULL`, which an enter key press
     * reports, so both the send action and enter submit. Empty text is ignored here. Any other
     * text goes to `sendTextMessage`, which runs the validator. Returning true always consumes the
     * action.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            String inputText = messageInput.getText().toString();
            if (!"".equals(inputText)) {
                sendTextMessage(inputText);
                messageInput.setText("");
            }
        }
        return true;
    }


    /**
     * The recorder delivers raw PCM in a temp file. It is written as a WAV under the group
     * directory with a random UUID name, the temp file is deleted, and the WAV path and duration
     * are sent.
     */
    private void onVoiceRecordComplete(float seconds, File tempFile) {
        File wavDir = AppManager.getInstance().getGroupController().getGroupDir(this);
        String wavPath = wavDir.getPath() + File.separator + UUID.randomUUID().toString() + ".wav";
        AudioFileUtils.pcmToWavDefault(tempFile.getPath(), wavPath);
        tempFile.delete();
        sendVoiceMessage(wavPath, seconds);
    }


    /**
     * Returns 1, -1 or 0 from `Date.after` and `Date.before`, never a difference of timestamps, so
     * the result cannot overflow. Two messages with the same time compare as 0.
     */
    private static int compareByTime(final MsgInfo left, final MsgInfo right) {
        return left.getMsgTime().after(right.getMsgTime()) ? 1 :
                ((left.getMsgTime().before(right.getMsgTime())) ? -1 : 0);
    }


    private void onChoosePhotoClick(View view) {
        checkStoragePermissionForPick();
    }


    private void onTakePhotoClick(View view) {
        checkCameraPermission();
    }


    /**
     * Cancels any pending run first, so repeated resumes never start two 15-second chains. The
     * first run happens on the next pass of the main looper.
     */
    public void startAutoRefresh(){
        stopAutoRefresh();
        handler.post(refreshTask);
    }


    public void stopAutoRefresh(){
        handler.removeCallbacks(refreshTask);
    }


    /**
     * Does at most one thing per call. An open more panel is closed. Otherwise, in text mode, the
     * keyboard is hidden, and in voice mode nothing changes.
     */
    private void hideInputPanels() {
        if (moreButton.getVisibility() == View.VISIBLE && moreButton.isSelected()) {
            moreButton.setSelected(false);
            inputMoreLayout.setVisibility(View.GONE);
        } else if (changeInputButton.isSelected()) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
            }
        }
    }


    /**
     * The length check guards `substring(2)` against ids shorter than two characters. For example,
     * a group id of `xx42` cancels notification 42 in the push channel.
     */
    private void cancelMessageNotification() {
        NotificationManager notificationManager = (NotificationManager) AppManager.getInstance().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            String currentGroupId = this.groupId;
            if (currentGroupId != null && currentGroupId.length() >= 2) {
                // the notification id is the numeric part of the group id
                notificationManager.cancel(AppConstants2.XPUSH_NOTIFICATION_CHANNEL,
                        Integer.valueOf(this.groupId.substring(2)).intValue());
            }
        }
    }


    /**
     * Registers for player broadcasts and binds `MediaPlayService`, creating it if needed.
     * `unregisterPlayerReceiver` must mirror every call, which the `onResume`/`onPause` pairing
     * provides.
     */
    private void registerPlayerReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackReceiver, filter);
        Intent intent = new Intent(this, MediaPlayService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Stops any playback before the receiver is removed and the service is unbound, so audio does
     * not keep playing after the activity pauses.
     */
    private void unregisterPlayerReceiver() {
        if (mediaPlayBinder != null) {
            mediaPlayBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
        unbindService(serviceConnection);
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mediaPlayBinder = (MediaPlayService.MediaPlayBinder)iBinder;
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mediaPlayBinder = null;
        }
    };


    /**
     * Each player broadcast replaces the playing tag, path and state, then rebinds every row. The
     * row whose `voiceKey` matches starts its animation, and all other rows reset to their resting
     * frame.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playingPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            playingState = (MediaPlayService.MediaPlayerState)intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };


    /**
     * The camera opens directly only when both storage-write and camera permissions are already
     * granted. Otherwise the camera branch of `requestPermission` runs.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermission(PERMISSION_CAMERA_REQUEST);
        }
    }


    /**
     * From Android Q on, no storage permission is checked before the album opens. Below Q, write
     * access must be granted first.
     */
    private void checkStoragePermissionForPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else {
            requestPermission(PERMISSION_STORAGE_REQUEST);
        }
    }


    /**
     * One `permissionDialog` is reused for both request codes; its title and message are rewritten
     * before it is shown again. It stays non-cancelable on screen while the system prompt runs,
     * and the result and cancel handlers dismiss it.
     */
    private void requestPermission(int requestCode) {
        if (requestCode == PERMISSION_CAMERA_REQUEST) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)))
                        .setMessageRes(R.string.permission_camera_notice)
                        .setCancelable(false)
                        .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.permission_camera)));
                permissionDialog.setMessageText(getString(R.string.permission_camera_notice));
                permissionDialog.show();
            }
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA }, PERMISSION_CAMERA_REQUEST);
        } else if (requestCode == PERMISSION_STORAGE_REQUEST) {
            if (permissionDialog == null) {
                permissionDialog = new PermissionNoticeDialog.Builder(this)
                        .setTitle(String.format(getString(R.string.permission_notice), getString(R.string.storage)))
                        .setMessageRes(R.string.permission_storage_notice)
                        .setCancelable(false)
                        .show();
            } else {
                permissionDialog.setTitleText(String.format(getString(R.string.permission_notice), getString(R.string.storage)));
                permissionDialog.setMessageText(getString(R.string.permission_storage_notice));
                permissionDialog.show();
            }
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_STORAGE_REQUEST);
        }
    }


    /**
     * Needs the external cache directory and creates it if missing, showing an error and stopping
     * if that fails. Below Android N the capture target is a file URI. From N on it is a
     * MediaStore content URI. A failed launch, such as no camera app, shows a message instead of
     * crashing.
     */
    public void openCamera() {
        File cacheDirs = getExternalCacheDir();
        if (cacheDirs == null) {
            DialogUtil.showMessage(this, getString(R.string.no_image_cache_dictionary));
            return;
        }
        if (!cacheDirs.exists()) {
            if (!cacheDirs.mkdirs()) {
                DialogUtil.showMessage(this, getString(R.string.image_cache_dictionary_create_failed));
                return;
            }
        }
        String filename = createImageFileName();
        File file = new File(cacheDirs, filename);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoUri = Uri.fromFile(file);
        } else {
            // 适配android 7.0
            photoUri = getImageUriForFile(this, file);
        }
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            DialogUtil.showMessage(this, getString(R.string.start_camera_failed));
        }
    }


    /**
     * Builds a name from "IMG_", the date as year-month-day, an underscore, the time as
     * hour-minute-second, then ".jpg". Two calls within the same second therefore produce the same
     * name.
     */
    private String createImageFileName() {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        String timeFormat = "yyyyMMdd_HHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_" + timeFormat, Locale.getDefault());
        String time = formatter.format(date);
        return time + ".jpg";
    }


    /**
     * Looks for an existing MediaStore row whose DATA column equals the file's absolute path and
     * builds a content URI from its `_ID`. With no such row, it inserts a new row only when the
     * file does not yet exist on disk. If the file exists but has no row, the result is null.
     */
    private Uri getImageUriForFile(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (!file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return uri;
    }


    /**
     * Reads the orientation tag from the file at `photoUri`'s path and writes it into the file at
     * `path`. Any `IOException` leaves the target unchanged.
     */
    private void copyExifOrientation(String path) {
        try {
            String orientation = new ExifInterface(photoUri.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION);
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        } catch (IOException e) {
        }
    }


    /**
     * For a capture, `photoUri` was already set by `openCamera`. For a pick, it is replaced with
     * the returned data URI. Results other than `RESULT_OK` are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            sendCapturedPhoto();
        } else if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            photoUri = intent.getData();
            sendCapturedPhoto();
        }
    }


    /**
     * Only the first permission's result is checked. Empty or mismatched result arrays, which
     * occur when the request is interrupted, fall through and do nothing. A denial shows the
     * rationale when the system allows it, and otherwise the settings guide.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CAMERA_REQUEST
                && (grantResults.length > 0 && grantResults.length == permissions.length)) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationale(PERMISSION_CAMERA_REQUEST);
                } else {
                    showPermissionDeniedDialog(permissions[0]);
                }
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                openCamera();
            }
        } else if (requestCode == PERMISSION_STORAGE_REQUEST
                && (grantResults.length > 0 && grantResults.length == permissions.length)) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationale(PERMISSION_STORAGE_REQUEST);
                } else {
                    showPermissionDeniedDialog(permissions[0]);
                }
            } else {
                openAlbum();
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }
        }
    }


    /**
     * The message resource depends on `requestCode`. Confirming dismisses this dialog and calls
     * `requestPermission` again with the same code, which restarts the notice-and-prompt cycle.
     */
    private void showPermissionRationale(int requestCode) {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessageRes(requestCode == 0 ? R.string.common_permission_hint :
                        R.string.picture_permission_hint)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmPermissionRequest(requestCode, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelPermissionRequest(dialog, which))
                .show();
    }


    private void onConfirmPermissionRequest(int requestCode, DialogInterface dialog, int which) {
        dialog.dismiss();
        requestPermission(requestCode);
    }


    /**
     * Closes the rationale dialog, the shared notice dialog if showing, and the record button's
     * own permission dialog, so no prompt is left over after declining.
     */
    private void onCancelPermissionRequest(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        recordButton.dismissPermissionDialog();
    }


    /**
     * Maps the permission to a display name for the guide text. Any permission outside the three
     * cases is formatted in as an empty string.
     */
    private void showPermissionDeniedDialog(String permission) {
        String permissionName = "";
        switch (permission) {
            case Manifest.permission.CAMERA:
                permissionName = getString(R.string.permission_camera);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = getString(R.string.external_storage);
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionName = getString(R.string.audio_record);
                break;
            default:
                break;
        }
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.request_permission)
                .setMessage(String.format(getString(R.string.guide_setting_permission), permissionName))
                .setPositiveButton(R.string.go_setting, (dialog, which) -> onGoAppSettings(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onDismissPermissionDialog(dialog, which))
                .show();
    }


    /**
     * Opens this app's details page in system settings using a `package:` URI built from the
     * package name. A failed launch is silently ignored once the dialogs are closed.
     */
    private void onGoAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    private void onDismissPermissionDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }


    /**
     * Launches a pick for images, and a launch exception shows a hint instead. The chosen URI
     * comes back through `onActivityResult` with `REQUEST_PICK_PHOTO`.
     */
    private void openAlbum() {
        Intent picturesIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            picturesIntent.setType("image/*");
            startActivityForResult(picturesIntent, REQUEST_PICK_PHOTO);
        } catch (Exception e) {
            DialogUtil.showHintDialog(this, R.string.open_photo_album_failed);
        }
    }


    /**
     * Decodes the image behind `photoUri` and re-encodes it as JPEG at quality 50 into the
     * internal cache. It then adds a `Sending` entry tagged with the user's own parent id, so the
     * adapter shows it on the right, and starts the upload chain. A null decode does nothing. An
     * `IOException` is only printed.
     */
    private void sendCapturedPhoto() {
        try {
            Bitmap image = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
            if (image != null) {
                String fileName = createImageFileName();
                File newCacheImage = new File(getCacheDir(), fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(newCacheImage);
                image.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                image.recycle();
                fileOutputStream.close();

                MsgInfo info = new MsgInfo();
                info.setMsgGroupId(groupId);
                info.setMsgTime(new Date());
                info.setMsgType(MsgInfo.MsgType.JpgUrl);
                info.setMsgSize("" + newCacheImage.length());
                info.setVisible(true);
                info.setLocalPath(newCacheImage.getAbsolutePath());
                info.setSendState(MsgInfo.SendState.Sending);
                info.setMsgTime(new Date());
                info.setParentOrChildId(AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());

                msgList.add(info);
                // Passing `msgList` through a `LinkedHashSet` drops entries that `MsgInfo.equals`
                // treats as duplicates while keeping first-seen order. The following sort then
                // restores time order.
                LinkedHashSet<MsgInfo> set = new LinkedHashSet<>(msgList);
                msgList = new ArrayList<>(set);
                Collections.sort(msgList, timeComparator);
                recyclerView.getAdapter().notifyDataSetChanged();
                scrollToBottom();

                uploadVoice(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * With `immediately`, the loading indicator shows while the request is `Getting`. A
     * `retryCount` of 0 is the success path: the server page sets both id bounds, then the screen
     * is filled from local messages starting at `newestMsgId`. Any other `retryCount` falls back
     * to the group's recent local messages.
     */
    private void loadMessages(boolean immediately) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (immediately && request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (immediately) {
                        hideLoading();
                    }
                    if (request.retryCount == 0) {
                        //noinspection unchecked
                        ArrayList<MsgInfo> list = (ArrayList<MsgInfo>)request.extras.get("msg_info_list");
                        if (!list.isEmpty()) {
                            newestMsgId = list.get(0).getMsgId();
                            oldestMsgId = list.get(list.size() - 1).getMsgId();
                            ArrayList<MsgInfo> msgList2 = AppManager.getInstance().getGroupController().getLocalMsgsFrom(groupId, newestMsgId);
                            refreshMessageList(msgList2);
                        }
                    } else {
                        ArrayList<MsgInfo> localList = AppManager.getInstance().getGroupController().getRecentLocalMsgs(groupId);
                        refreshMessageList(localList);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().loadLatestMsgs(request, groupId);
    }


    /**
     * Only the lower bound moves, to the last id of the returned page. The list is then rebuilt
     * from local messages starting at the unchanged `newestMsgId`, and `refreshMessageList` keeps
     * the previously top row in view.
     */
    private void loadOlderMessages() {
        if (oldestMsgId == 0) {
            loadMessages(false);
        } else {
            BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished()) {
                        if (request.retryCount == 0) {
                            //noinspection unchecked
                            ArrayList<MsgInfo> list = (ArrayList<MsgInfo>)request.extras.get("msg_info_list");
                            if (list != null && !list.isEmpty()) {
                                oldestMsgId = list.get(list.size() - 1).getMsgId();
                                ArrayList<MsgInfo> msgList2 = AppManager.getInstance().getGroupController().getLocalMsgsFrom(groupId, newestMsgId);
                                refreshMessageList(msgList2);
                            }
                            ((Long) request.extras.get("last_msg_id")).longValue();
                        }
                    }
                }
            });
            AppManager.getInstance().getGroupController().loadOlderMsgs(request, groupId, oldestMsgId);
        }
    }


    /**
     * On success the new ids come from the server page. On failure the local store starting at
     * `newestMsgId` is used instead. A non-empty result moves `newestMsgId` to its first element
     * and rebuilds the list from there. The swipe spinner is stopped on every finish.
     */
    private void loadNewerMessages() {
        if (newestMsgId == 0) {
            loadMessages(false);
        } else {
            BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished()) {
                        refreshLayout.setRefreshing(false);
                        ArrayList<MsgInfo> list;
                        if (request.retryCount == 0) {
                            //noinspection unchecked
                            list = (ArrayList<MsgInfo>)request.extras.get("msg_info_list");
                        } else {
                            list = AppManager.getInstance().getGroupController().getLocalMsgsFrom(groupId, newestMsgId);
                        }
                        if (list != null && !list.isEmpty()) {
                            newestMsgId = list.get(0).getMsgId();
                            ArrayList<MsgInfo> msgList2 = AppManager.getInstance().getGroupController().getLocalMsgsFrom(groupId, newestMsgId);
                            refreshMessageList(msgList2);
                        }
                    }
                }
            });
            AppManager.getInstance().getGroupController().loadNewerMsgs(request, groupId, newestMsgId);
        }
    }


    /**
     * 从本地加载数据后，刷新list
     */
    private void refreshMessageList(ArrayList<MsgInfo> list) {
        // Null or empty input leaves the visible list untouched, so a failed or empty fetch never
        // blanks the chat.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Entries still in `Sending` state are carried into the new list, so in-flight uploads
        // keep their rows when the list is replaced from local data. The incoming list is modified
        // in place.
        for (MsgInfo info : msgList) {
            if (info.getSendState() == MsgInfo.SendState.Sending) {
                list.add(info);
            }
        }
        Collections.sort(list, timeComparator);

        // Records the id at the first visible row and whether the last row was fully visible, both
        // taken from the old list before it is replaced. -1 means nothing is laid out yet.
        int idx1 = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        boolean lastVisible = false;
        long topMsgId = 0L;
        if (idx1 != -1) {
            topMsgId = msgList.get(idx1).getMsgId();
            int idx2 = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (idx2 == msgList.size() - 1) {
                lastVisible = true;
            }
        }
        msgList.clear();
        msgList.addAll(list);
        recyclerView.getAdapter().notifyDataSetChanged();

        // With no previous layout, jumping to the bottom shows the newest messages.
        if (idx1 == -1) {
            scrollToBottom();
            return;
        }

        // Finds where the old top message landed. If older messages were prepended, it moves; for
        // example, 20 new rows shift it from 0 to 20, and the list scrolls so it is at the top
        // again. If it stayed put and the bottom was visible, the list follows new messages to the
        // bottom. If the id is gone, the position is left alone.
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).getMsgId() == topMsgId) {
                if (i != idx1) {
                    ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                } else if (lastVisible) {
                    scrollToBottom();
                }
                break;
            }
        }
    }


    /**
     * The message is saved through `saveMsgKeepDeleted` before leaving the screen. The index is
     * read before removal because `notifyItemRemoved` needs the old position.
     */
    private void deleteMessage(MsgInfo info) {
        AppManager.getInstance().getGroupController().saveMsgKeepDeleted(info);
        int pos = msgList.indexOf(info);
        msgList.remove(info);
        recyclerView.getAdapter().notifyItemRemoved(pos);
    }


    /**
     * Only `Unsent` messages can be resent. Image messages re-enter the upload chain with a
     * `Sending` spinner. All other types go straight to `sendMsg`, and on finish the old entry is
     * replaced with the request's returned `msg_info`.
     */
    private void resendMessage(MsgInfo info) {
        if (info.getSendState() != MsgInfo.SendState.Unsent) {
            return;
        }

        if (info.getMsgType() == MsgInfo.MsgType.JpgUrl || info.getMsgType() == MsgInfo.MsgType.JpgText) {
            info.setSendState(MsgInfo.SendState.Sending);
            recyclerView.getAdapter().notifyDataSetChanged();
            uploadVoice(info);
        } else {
            BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                        return;
                    }

                    if (request.isFinished()) {
                        hideLoading();

                        msgList.remove(info);
                        MsgInfo newInfo = (MsgInfo)request.extras.get("msg_info");
                        msgList.add(newInfo);
                        LinkedHashSet<MsgInfo> set = new LinkedHashSet<>(msgList);
                        msgList = new ArrayList<>(set);
                        Collections.sort(msgList, timeComparator);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        scrollToBottom();

                        // A `retryCount` of 2036 leads to the authentication dialog instead of the
                        // generic hint. Any other non-zero value is passed to `showHintDialog`.
                        // The list has already been updated before either dialog.
                        if (request.retryCount == 2036) {
                            showAuthenticationDialog();
                            return;
                        }

                        if (request.retryCount != 0) {
                            DialogUtil.showHintDialog(GroupChatActivity.this, request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getGroupController().sendMsg(request, info);
        }
    }


    /**
     * The file copy runs on a new thread so the UI thread does not wait on disk I/O.
     * `copyPhotoToAlbum` posts its toast back with `runOnUiThread`.
     */
    private void copyPhotoAsync(final String sourcePath, final String destPath) {
        new Thread(() -> copyPhotoToAlbum(sourcePath, destPath)).start();
    }


    /**
     * After a successful copy, a media-scanner broadcast for the new file makes it appear in
     * gallery apps. A failed copy is only logged.
     */
    private void copyPhotoToAlbum(final String sourcePath, final String destPath) {
        boolean success = FileUtils.copyFile(sourcePath, destPath);

        if (success) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(destPath)));
            sendBroadcast(scanIntent);
            this.runOnUiThread(this::showSavedToAlbumToast);
        } else {
            AppLog.debug("copyPhotoToSystemAlbum", "copy file fail");
        }
    }


    private void showSavedToAlbumToast() {
        DialogUtil.showTimedDialog(this, getString(R.string.saved_into_system_album), 1000);
    }


    /**
     * The complaint screen receives only the group id.
     */
    private void openComplaint(View view) {
        Intent intent = new Intent(view.getContext(), ComplaintActivity.class);
        intent.putExtra("INTENT_KEY_GROUP_ID", groupId);
        view.getContext().startActivity(intent);
    }


    /**
     * Guards against a missing list or adapter. For a non-empty list it smooth-scrolls to the last
     * index; for example, 30 items target position 29. An empty list does nothing.
     */
    private void scrollToBottom() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        final int count = recyclerView.getAdapter().getItemCount();
        if (count != 0) {
            LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(recyclerView, count - 1, 1);
        }
    }


    /**
     * A non-zero code from `validateDescription` shows that code's hint and sends nothing. The
     * draft is not added locally; the list shows the server's returned `msg_info` once the request
     * finishes, after a blocking loading indicator.
     */
    private void sendTextMessage(String messageText) {
        // 校验输入内容
        int errorCode = InputValidator.validateDescription(messageText);
        if (errorCode != 0) {
            DialogUtil.showHintDialog(this, errorCode);
            return;
        }

        MsgInfo info = new MsgInfo();
        info.setMsgGroupId(groupId);
        info.setMsgTime(new Date());
        info.setMsgType(MsgInfo.MsgType.Text);
        // For text, the size field holds the character count of the message.
        info.setMsgSize("" + messageText.length());
        info.setVisible(true);
        info.setMsgText(messageText);

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showBlockingLoading();
                } else if (request.isFinished()) {
                    hideLoadingImmediately();

                    MsgInfo newInfo = (MsgInfo)request.extras.get("msg_info");
                    msgList.add(newInfo);
                    LinkedHashSet<MsgInfo> set = new LinkedHashSet<>(msgList);
                    msgList = new ArrayList<>(set);
                    Collections.sort(msgList, timeComparator);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    scrollToBottom();

                    if (request.retryCount == 2036) {
                        showAuthenticationDialog();
                        return;
                    }

                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(GroupChatActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().sendMsg(request, info);
    }


    /**
     * The draft is not added locally. The returned `msg_info` is merged and sorted into the list
     * when the request finishes, and the same 2036 and non-zero `retryCount` handling as text
     * applies.
     */
    private void sendVoiceMessage(String icoFilePath, float duration) {
        MsgInfo info = new MsgInfo();
        info.setMsgGroupId(groupId);
        info.setMsgTime(new Date());
        info.setMsgType(MsgInfo.MsgType.IcoUrlAndText);
        // Rounds the recorded seconds to the nearest whole number by adding 0.5 and truncating.
        // For example, 2.4 gives 2 and 2.5 gives 3.
        info.setMsgSize("" + (int)(duration + 0.5));
        info.setVisible(true);
        info.setLocalPath(icoFilePath);

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    MsgInfo newInfo = (MsgInfo)request.extras.get("msg_info");
                    msgList.add(newInfo);
                    LinkedHashSet<MsgInfo> set = new LinkedHashSet<>(msgList);
                    msgList = new ArrayList<>(set);
                    Collections.sort(msgList, timeComparator);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    scrollToBottom();

                    if (request.retryCount == 2036) {
                        showAuthenticationDialog();
                        return;
                    }

                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(GroupChatActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().sendMsg(request, info);
    }


    /**
     * Uploads the local file to the URL held in `msgContent`. On success, everything from the
     * first '?' is cut off, the rest becomes the message URL, and `recallMessage` sends it. For
     * example, "a?b" gives "a". If the URL has no '?', no further step runs.
     */
    private void sendImageMessage(MsgInfo info) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        String text = info.getMsgContent();
                        if (text.contains("?")) {
                            text = text.substring(0, text.indexOf("?"));
                            info.setMsgUrl(text);
                            recallMessage(info);
                        }
                    } else {
                        // Failed messages get a negative id as a marker that they are stored
                        // locally. An already negative id is updated with `saveSendMsg`. Otherwise
                        // `insertFakeMsg` stores the message and its row id is negated; for
                        // example, 7 becomes -7, so the next failure takes the update branch.
                        info.setSendState(MsgInfo.SendState.Unsent);
                        if (info.getMsgId() < 0L) {
                            AppManager.getInstance().getSharedDataController().saveSendMsg(info);
                        } else {
                            long newId = AppManager.getInstance().getSharedDataController().insertFakeMsg(info);
                            info.setMsgId(-newId);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        scrollToBottom();

                        DialogUtil.showHintDialog(GroupChatActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().uploadImage(request, info.getLocalPath(), info.getMsgContent());
    }


    /**
     * Despite its name, this performs the final `sendMsg` for an uploaded image. On success, the
     * local draft is replaced with the server's returned message. On failure, it is marked
     * `Unsent` with the same negative-id storage as the upload steps.
     */
    private void recallMessage(MsgInfo info) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        msgList.remove(info);
                        MsgInfo newInfo = (MsgInfo)request.extras.get("msg_info");
                        msgList.add(newInfo);
                        LinkedHashSet<MsgInfo> set = new LinkedHashSet<>(msgList);
                        msgList = new ArrayList<>(set);
                        Collections.sort(msgList, timeComparator);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        scrollToBottom();
                    } else {
                        info.setSendState(MsgInfo.SendState.Unsent);
                        if (info.getMsgId() < 0L) {
                            AppManager.getInstance().getSharedDataController().saveSendMsg(info);
                        } else {
                            long newId = AppManager.getInstance().getSharedDataController().insertFakeMsg(info);
                            info.setMsgId(-newId);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        scrollToBottom();

                        if (request.retryCount == 2036) {
                            showAuthenticationDialog();
                            return;
                        }

                        DialogUtil.showHintDialog(GroupChatActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().sendMsg(request, info);
    }


    /**
     * The dialog is non-cancelable, so the user must pick a button. Choosing identification opens
     * `UserModifyPhoneActivity` and finishes this chat.
     */
    private void showAuthenticationDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessage(getString(R.string.send_msg_fail_and_need_authentication))
                .setPositiveButton(R.string.identification, (dialog, which) -> onGoModifyPhone(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelDialog(dialog, which))
                .setCancelable(false)
                .show();
    }


    private void onGoModifyPhone(DialogInterface dialog, int which) {
        Intent intent = new Intent(this, UserModifyPhoneActivity.class);
        startActivity(intent);
        dialog.dismiss();
        finish();
    }


    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * Creates the album directory when missing. `destPath` is the directory string joined straight
     * to the file name, so `getAlbumDirectory` must end with a separator. A local copy is used
     * when it exists; otherwise the file is downloaded through a request chain whose result
     * arrives in this request's handler.
     */
    private void saveImageToAlbum(MsgInfo info) {
        String photoDir = AppManager.getInstance().getPhotoController().getAlbumDirectory();
        boolean dirExist = FileUtils.fileExists(photoDir);
        if (!dirExist) {
            File dirFile = new File(photoDir);
            dirFile.mkdirs();
        }

        // The name uses the current time in milliseconds, so saves made within the same
        // millisecond would share a path.
        String destPath = AppManager.getInstance().getPhotoController().getAlbumDirectory() + "chat_" + System.currentTimeMillis() + ".jpg";

        if (!TextUtils.isEmpty(info.getLocalPath()) && FileUtils.fileExists(info.getLocalPath())) {
            copyPhotoAsync(info.getLocalPath(), destPath);
        } else {
            showLoading();
            BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.isFinished()) {
                        hideLoading();
                        if (request.retryCount == 0) {
                            // On success, the downloaded path is stored on the message and
                            // persisted, so later saves take the local-copy branch.
                            info.setLocalPath(destPath);
                            AppManager.getInstance().getSharedDataController().updateSendMsg(info);

                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.fromFile(new File(destPath)));
                            sendBroadcast(scanIntent);
                            DialogUtil.showTimedDialog(GroupChatActivity.this, getString(R.string.saved_into_system_album), 1000);
                        } else {
                            DialogUtil.showHintDialog(GroupChatActivity.this, request.retryCount);
                        }
                    }
                }
            });

            // If `extraInfo` is already present, the download starts directly. Otherwise
            // `uploadImageAndRetry` first obtains and stores it.
            if (!TextUtils.isEmpty(info.getExtraInfo())) {
                uploadImageThenSend(request, info, destPath);
            } else {
                uploadImageAndRetry(request, info, destPath);
            }
        }
    }


    /**
     * The first step of the photo chain: it asks for a temporary upload URL, and on success stores
     * it in `msgContent` and hands off to `sendImageMessage`. A failure marks the message `Unsent`
     * and stores it locally with a negative id.
     */
    private void uploadVoice(MsgInfo info) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        String url = (String)request.extras.get("url");
                        info.setMsgContent(url);
                        sendImageMessage(info);
                    } else {
                        info.setSendState(MsgInfo.SendState.Unsent);
                        if (info.getMsgId() < 0L) {
                            AppManager.getInstance().getSharedDataController().saveSendMsg(info);
                        } else {
                            long newId = AppManager.getInstance().getSharedDataController().insertFakeMsg(info);
                            info.setMsgId(-newId);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        scrollToBottom();

                        DialogUtil.showHintDialog(GroupChatActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().requestTempUploadUrl(request);
    }


    /**
     * Transfers between `info.getExtraInfo()` and `destPath` through `uploadPrivateFile`. The
     * outcome is copied into `topRequest` and `runCallbacks` is called, so the handler bound in
     * `saveImageToAlbum` sees a finished request with the right `retryCount`.
     */
    private void uploadImageThenSend(BaseApiRequest topRequest, MsgInfo info, String destPath) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        topRequest.state = request.state;
                        topRequest.retryCount = 0;
                        topRequest.runCallbacks();
                    } else if (request.currentRetry == 401) {
                        uploadImageAndRetry(topRequest, info, destPath);
                    } else {
                        topRequest.state = request.state;
                        topRequest.retryCount = request.retryCount;
                        topRequest.runCallbacks();
                    }
                }
            }
        });
        AppManager.getInstance().getSharedPrefsController().uploadPrivateFile(request, info.getExtraInfo(), destPath);
    }


    /**
     * Fetches the remote image by its message URL, saves the returned json as the message's extra
     * info, and retries uploadImageThenSend with it; any failure is copied into topRequest and
     * finished through runCallbacks.
     */
    private void uploadImageAndRetry(BaseApiRequest topRequest, MsgInfo info, String destPath) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        String json = (String)request.extras.get("url");
                        // The new `extraInfo` is persisted with the message, so later saves pass
                        // the non-empty check in `saveImageToAlbum` and skip this fetch.
                        info.setExtraInfo(json);
                        AppManager.getInstance().getSharedDataController().updateSendMsg(info);
                        uploadImageThenSend(topRequest, info, destPath);
                    } else {
                        topRequest.retryCount = request.retryCount;
                        topRequest.state = request.state;
                        topRequest.runCallbacks();
                    }
                }
            }
        });
        AppManager.getInstance().getGroupController().requestTempDownloadUrl(request, info.getMsgUrl());
    }


    /**
     * Chooses one of four layouts from the message type, image or not, and from whether the sender
     * id equals the signed-in user's parent id: right for the user, left for everyone else. It
     * binds each row from the activity's `msgList`.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int TYPE_LEFT_TEXT = 0;
        private static final int TYPE_RIGHT_TEXT = 1;
        private static final int TYPE_LEFT_IMAGE = 2;
        private static final int TYPE_RIGHT_IMAGE = 3;

        private final int contentPlaceholderRes = AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder");
        /**
         * Image sizes are fractions of the screen width: a 20% square while loading and a 46% cap
         * once the bitmap is known. For example, a width of 1080 gives 216 and 496.
         */
        private final int imageWidth = (int)(CommonUtils.getScreenWidth() * 0.2);
        private final int imageHeight = (int)(CommonUtils.getScreenWidth() * 0.2);
        private final int maxWidth = (int)(CommonUtils.getScreenWidth() * 0.46);
        private final int maxHeight = (int)(CommonUtils.getScreenWidth() * 0.46);
        /**
         * Read once when the adapter is built. Messages whose sender id equals this value are
         * drawn on the right.
         */
        private String selfUserId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
        /**
         * Frames in animation order 03, 01, 02. Frame 03 is also the resting image that
         * `onBindViewHolder` sets when the voice is not playing.
         */
        private ArrayList<Integer> leftVoiceIcons = new ArrayList<>();
        private ArrayList<Integer> rightVoiceIcons;

        public Adapter() {
            leftVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_03"));
            leftVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_01"));
            leftVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_left_02"));
            rightVoiceIcons = new ArrayList<>();
            rightVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_03"));
            rightVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_01"));
            rightVoiceIcons.add(AppManager.getInstance().getDataManager().getDrawableId("ic_voice_right_02"));
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Unknown view types fall back to the left text layout, so a `ViewHolder` is always
            // returned.
            switch (viewType) {
                case TYPE_LEFT_TEXT:
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_left, parent, false));
                case TYPE_RIGHT_TEXT:
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_right, parent, false));
                case TYPE_LEFT_IMAGE:
                    return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_image_left, parent, false));
                case TYPE_RIGHT_IMAGE:
                    return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_image_right, parent, false));
                default:
                    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_left, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The three picture types use image rows. Every other type, voice included, uses text
            // rows. A null sender id compares unequal and is drawn on the left.
            MsgInfo info = msgList.get(position);
            switch (info.getMsgType()) {
                case JpgText:
                case JpgUrl:
                case PngUrl:
                    return selfUserId.equals(info.getParentOrChildId()) ? TYPE_RIGHT_IMAGE : TYPE_LEFT_IMAGE;
                default:
                    return selfUserId.equals(info.getParentOrChildId()) ? TYPE_RIGHT_TEXT : TYPE_LEFT_TEXT;
            }
        }

        @Override
        public int getItemCount() {
            return msgList == null ? 0 : msgList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            final MsgInfo info = msgList.get(position);
            final Context context = holder.itemView.getContext();
            holder.updateSkin();

            if (holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder)holder;

                if (getItemViewType(position) == TYPE_RIGHT_TEXT) {
                    ViewStyles.setPressedBackground(context, viewHolder.messageView, "bg_bubble_right", "bg_bubble_right_selected");
                    // A new `FrameAnimator` is built on every bind over the matching side's voice
                    // frames. The holder's previous animator is passed in.
                    viewHolder.voiceAnimator = new FrameAnimator(viewHolder.voiceView, rightVoiceIcons, 400, null, viewHolder.voiceAnimator);
                } else {
                    ViewStyles.setPressedBackground(context, viewHolder.messageView, "bg_bubble_left", "bg_bubble_left_selected");
                    viewHolder.voiceAnimator = new FrameAnimator(viewHolder.voiceView, leftVoiceIcons, 400, null, viewHolder.voiceAnimator);
                }
                viewHolder.timeView.setText(DateUtils.format(info.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
                viewHolder.messageView.setText(info.getMsgText());
                bindAvatar(context, info, viewHolder.nameView, viewHolder.iconView);

                // The marker shows while `isVisible` is false. `playVoice` sets it to true on the
                // first tap and persists it.
                if (info.isVisible()) {
                    viewHolder.notificationView.setVisibility(View.GONE);
                } else {
                    viewHolder.notificationView.setVisibility(View.VISIBLE);
                }
                viewHolder.messageView.setOnLongClickListener(view -> onBubbleLongClick(context, info, view));

                // Voice rows show the stored whole seconds followed by a double quote mark, for
                // example 3". They animate only when this row's `voiceKey` equals the broadcast
                // tag and the player state is `Started`.
                if (info.getMsgType() == MsgInfo.MsgType.IcoUrlAndText) {
                    viewHolder.lengthView.setText(String.format("%1$s\"", info.getMsgSize()));
                    viewHolder.lengthView.setVisibility(View.VISIBLE);
                    viewHolder.voiceView.setVisibility(View.VISIBLE);
                    viewHolder.messageView.setOnClickListener(view -> onVoiceClick(info, view));
                    if (playingTag.equals(voiceKey(info)) && playingState == MediaPlayService.MediaPlayerState.Started) {
                        viewHolder.voiceAnimator.start();
                    } else {
                        viewHolder.voiceAnimator.stop();
                        if (getItemViewType(position) == TYPE_RIGHT_TEXT) {
                            ViewStyles.setImageFromResource(context, viewHolder.voiceView, "ic_voice_right_03");
                        } else {
                            ViewStyles.setImageFromResource(context, viewHolder.voiceView, "ic_voice_left_03");
                        }
                    }
                } else {
                    viewHolder.lengthView.setVisibility(View.GONE);
                    viewHolder.voiceView.setVisibility(View.GONE);
                    viewHolder.messageView.setOnClickListener(null);
                }

                if (info.getSendState() == MsgInfo.SendState.Unsent) {
                    viewHolder.sendStateView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.sendStateView.setVisibility(View.GONE);
                }

                // `Downloading` runs the spinner and `Fail` shows the failure icon. Any other
                // state hides the view and stops the animator, so a recycled holder never keeps an
                // old spinner.
                if (info.getDownloadState() == MsgInfo.DownloadState.Downloading) {
                    viewHolder.downloadAnimator.start();
                    viewHolder.downloadStateView.setVisibility(View.VISIBLE);
                } else if (info.getDownloadState() == MsgInfo.DownloadState.Fail) {
                    viewHolder.downloadAnimator.stop();
                    viewHolder.downloadStateView.setImageResource(R.drawable.common_ic_download_voice_fail);
                    viewHolder.downloadStateView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.downloadStateView.setVisibility(View.GONE);
                    viewHolder.downloadAnimator.stop();
                }
                viewHolder.sendStateView.setOnClickListener(view -> onResendClick(info, view));
            } else if (holder instanceof ImageViewHolder) {
                final ImageViewHolder imageHolder = (ImageViewHolder)holder;
                imageHolder.timeView.setText(DateUtils.format(info.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
                bindAvatar(context, info, imageHolder.nameView, imageHolder.iconView);

                // Recycled holders may still carry the size from a previous `onResourceReady`.
                // Each bind therefore resets the image to the small square before loading.
                ViewGroup.LayoutParams params = imageHolder.imageView.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                imageHolder.imageView.setLayoutParams(params);

                // Loads the local file when its path is set and the file exists. Otherwise the
                // `MsgInfo` object itself is passed as the Glide model.
                Glide.with(imageHolder.imageView)
                        .load(TextUtils.isEmpty(info.getLocalPath()) || !FileUtils.fileExists(info.getLocalPath()) ? info : info.getLocalPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(contentPlaceholderRes)
                        .error(contentPlaceholderRes)
                        .transform(new RoundedCorners(GroupChatActivity.this.getResources().getDimensionPixelOffset(R.dimen.size_8)))
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Fits the bitmap inside the cap while keeping its aspect ratio.
                                // For example, 800×600 with a cap of 496 becomes 496×372, and
                                // 600×800 becomes 372×496. Returning false lets Glide display the
                                // drawable as usual.
                                if (resource instanceof BitmapDrawable) {
                                    int width = ((BitmapDrawable)resource).getBitmap().getWidth();
                                    int height = ((BitmapDrawable)resource).getBitmap().getHeight();
                                    ViewGroup.LayoutParams params = imageHolder.imageView.getLayoutParams();
                                    if (width >= height) {
                                        params.width = maxWidth;
                                        params.height = maxWidth * height / width;
                                    } else {
                                        params.width = maxHeight * width / height;
                                        params.height = maxHeight;
                                    }
                                    imageHolder.imageView.setLayoutParams(params);
                                }
                                return false;
                            }
                        }).into(imageHolder.imageView);
                imageHolder.imageView.setOnClickListener(view -> showFullScreenImage(info, context, view));
                imageHolder.imageView.setOnLongClickListener(view -> onImageBubbleLongClick(context, info, view));

                // The loading overlay is tied to the `Sending` state, and the resend icon to
                // `Unsent`. Both are rebound on every pass so recycled holders stay consistent.
                if (info.getSendState() == MsgInfo.SendState.Sending) {
                    imageHolder.loadingView.setVisibility(View.VISIBLE);
                    imageHolder.loadingBackground.setVisibility(View.VISIBLE);
                    imageHolder.loadingAnimator.start();
                } else {
                    imageHolder.loadingView.setVisibility(View.GONE);
                    imageHolder.loadingBackground.setVisibility(View.GONE);
                    imageHolder.loadingAnimator.stop();
                }

                if (info.getSendState() == MsgInfo.SendState.Unsent) {
                    imageHolder.sendStateView.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.sendStateView.setVisibility(View.GONE);
                }
                imageHolder.sendStateView.setOnClickListener(view -> onImageResendClick(info, view));
            }
        }

        private void bindAvatar(Context context, MsgInfo info, TextView nameText, ImageView iconView) {
            // Sender ids starting with C or c are matched to a device by its bound id. Any other
            // id is looked up among the parents of the current family.
            if (info.getParentOrChildId().matches("^[Cc].*$")) {
                Device device = AppManager.getInstance().getDeviceController().findDeviceByFilter(device2 ->
                        isSameUser(info, device2));
                if (device == null) {
                    nameText.setText(null);
                    iconView.setImageResource(R.drawable.common_ic_headimage_alphaegg);
                    return;
                }
                String subUserName = null;
                // Sub-user ids that start with "SU" in either letter case are compared to the
                // device's sub-users without their first two characters. For example, "SU12"
                // matches sub-user "12".
                if (!TextUtils.isEmpty(info.getSubUserId()) && info.getSubUserId().matches("^[Ss][Uu].*$")) {
                    boolean found = false;
                    for (SubUser subUser : device.getDeviceSubUsers()) {
                        if (CommonUtils.isEqualSafe(info.getSubUserId().substring(2), subUser.getSubUserId())) {
                            subUserName = subUser.getName();
                            found = true;
                            break;
                        }
                    }
                    // Ids in this list are not fetched again. An id absent from both the device
                    // and the list triggers `fetchFamilies`. Afterwards every device sub-user id,
                    // plus this message's id, is added to the list, and the rows are rebound to
                    // pick up names.
                    ArrayList<String> subUserIds = AppManager.getInstance().getGroupController().getGroupIds();
                    if (!found && !subUserIds.contains(info.getSubUserId())) {
                        BaseApiRequest request = new BaseApiRequest();
                        request.bindToActivity(GroupChatActivity.this, new PendingTask() {
                            @Override
                            public void doWork() {
                                if (request.isFinished() && request.retryCount == 0) {
                                    // The filter always returns false, so `findDeviceByFilter`
                                    // matches nothing and is used only to visit every device.
                                    AppManager.getInstance().getDeviceController().findDeviceByFilter(device3 -> {
                                        if (device3.getDeviceSubUsers() != null) {
                                            for (SubUser subUser : device3.getDeviceSubUsers()) {
                                                if (!subUserIds.contains(subUser.getSubUserId())) {
                                                    subUserIds.add(subUser.getSubUserId());
                                                }
                                            }
                                        }
                                        return false;
                                    });
                                    if (!subUserIds.contains(info.getSubUserId())) {
                                        subUserIds.add(info.getSubUserId());
                                    }
                                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                        AppManager.getInstance().getFamilyController().fetchFamilies(request);
                    }
                }

                if (TextUtils.isEmpty(subUserName)) {
                    nameText.setText(device.getBindNickname());
                } else {
                    // The sub-user name is appended in full-width parentheses, and only that part
                    // is coloured. For example, the nickname "Kid" has length 3, so the span
                    // covers index 3 to the end.
                    SpannableString ss = new SpannableString(device.getBindNickname() + "（" + subUserName + "）");
                    int color = AppManager.getInstance().getDataManager().getColor("text_color_2");
                    ss.setSpan(new ForegroundColorSpan(color), device.getBindNickname().length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameText.setText(ss);
                }
                Glide.with(context).asBitmap()
                        .load(device.getDisplayName())
                        .placeholder(R.drawable.common_ic_headimage_alphaegg)
                        .transform(new CircleCrop())
                        .into(iconView);
            } else {
                // Looks through a copy of all families for the current one and then for the
                // sender's parent entry, preferring the in-family nickname. If there is no match,
                // the row gets the placeholder icon and an empty name.
                ArrayList<FamilyDetail> familyDetails = new ArrayList<>(AppManager.getInstance().getFamilyController().getAllFamilies());
                for (FamilyDetail family : familyDetails) {
                    if (family.getFamilyId().equals(familyId)) {
                        for (FamilyParent parent : family.getParents()) {
                            if (parent.getParentId().equals(info.getParentOrChildId())) {
                                if (TextUtils.isEmpty(parent.getNicknameInFamily())) {
                                    nameText.setText(parent.getNickname());
                                } else {
                                    nameText.setText(parent.getNicknameInFamily());
                                }
                                Glide.with(context).asBitmap()
                                        .load(parent.getIconUrl())
                                        .placeholder(R.drawable.common_ic_headimage_placeholder)
                                        .transform(new CircleCrop())
                                        .into(iconView);
                                return;
                            }
                        }
                    }
                }
                iconView.setImageResource(R.drawable.common_ic_headimage_placeholder);
                nameText.setText("");
            }
        }


        /**
         * Any item chosen in the list dialog deletes the message. Returning true consumes the long
         * press, so the bubble's click does not also fire.
         */
        private boolean onBubbleLongClick(final Context context, final MsgInfo info, View view) {
            DialogUtil.showListDialog(context, dialog -> {
                dialog.dismiss();
                deleteMessage(info);
            });
            return true;
        }


        private void playVoice(MsgInfo info) {
            // Marks the message as seen and persists that before checking its type, so any bubble
            // tap clears the marker.
            if (!info.isVisible()) {
                info.setVisible(true);
                AppManager.getInstance().getGroupController().resendOrUpdateMsg(info);
                notifyItemChanged(msgList.indexOf(info));
            }

            if (info.getMsgType() != MsgInfo.MsgType.IcoUrlAndText) {
                return;
            }

            if (mediaPlayBinder == null) {
                AppLog.error("Adapter", "media player service binder is null");
                return;
            }

            // An existing local file is toggled with `playOrStop`. Otherwise the `.ico` file is
            // downloaded to the cache, decoded to PCM, converted to a WAV in the group directory,
            // and both intermediate files are deleted.
            String loadedVoicePath = info.getLocalPath();
            if (!TextUtils.isEmpty(loadedVoicePath)) {
                File voiceFile = new File(loadedVoicePath);
                if (voiceFile.exists()) {
                    mediaPlayBinder.playOrStop(loadedVoicePath, voiceKey(info));
                    return;
                }
            }

            String cacheVoicePath = getCacheDir() + File.separator + UUID.randomUUID();
            String icoFilePath = cacheVoicePath + ".ico";
            BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(GroupChatActivity.this, new PendingTask() {
                @Override
                public void doWork() {
                    // Download state changes are persisted with `resendOrUpdateMsg` and the row is
                    // rebound, so the spinner or failure icon matches the request.
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        info.setDownloadState(MsgInfo.DownloadState.Downloading);
                        AppManager.getInstance().getGroupController().resendOrUpdateMsg(info);
                        notifyItemChanged(msgList.indexOf(info));
                    } else if (request.isFinished()) {
                        if (request.retryCount == 0) {
                            String pcmFilePath = cacheVoicePath + ".pcm";
                            String wavFilePath = AppManager.getInstance().getGroupController()
                                    .getGroupDir(GroupChatActivity.this) + File.separator + UUID.randomUUID() + ".wav";
                            ICOUtil.decode(icoFilePath, pcmFilePath);
                            AudioFileUtils.pcmToWavDefault(pcmFilePath, wavFilePath);

                            new File(icoFilePath).delete();
                            new File(pcmFilePath).delete();

                            // The message keeps the WAV path, so the next tap finds the local file
                            // and skips the download. Setting it also changes `voiceKey`, which is
                            // why playback is keyed after this point.
                            info.setLocalPath(wavFilePath);
                            info.setDownloadState(MsgInfo.DownloadState.Success);
                            AppManager.getInstance().getGroupController().resendOrUpdateMsg(info);
                            mediaPlayBinder.playPath(wavFilePath, voiceKey(info));
                        } else {
                            info.setDownloadState(MsgInfo.DownloadState.Fail);
                            AppManager.getInstance().getGroupController().resendOrUpdateMsg(info);
                        }
                        notifyItemChanged(msgList.indexOf(info));
                    }
                }
            });
            AppManager.getInstance().getGroupController().downloadMsgFile(request, info, icoFilePath);
        }


        private void onVoiceClick(MsgInfo info, View view) {
            playVoice(info);
        }


        private void onResendClick(MsgInfo info, View view) {
            resendMessage(info);
        }


        private boolean onImageBubbleLongClick(final Context context, final MsgInfo info, View view) {
            DialogUtil.showListDialog(context, dialog -> {
                dialog.dismiss();
                deleteMessage(info);
            });
            return true;
        }


        private void onImageResendClick(MsgInfo info, View view) {
            resendMessage(info);
        }


        /**
         * Offers a single "save" item that calls `saveImageToAlbum` and then closes the menu.
         */
        private boolean onImageLongClick(MsgInfo info, View itemView) {
            ArrayList<ListDialog.NewSimpleAdapter.TextItem> menuList = new ArrayList<>();
            menuList.add(new ListDialog.NewSimpleAdapter.TextItem(getString(R.string.save), (dialog, view, item) -> {
                saveImageToAlbum(info);
                dialog.dismiss();
            }));
            new ListDialog.Builder(itemView.getContext())
                    .setLayoutManager(new LinearLayoutManager(itemView.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(itemView.getContext(), 1, false, false))
                    .setAdapter(new ListDialog.NewSimpleAdapter(menuList))
                    .setCancelable(true)
                    .show();
            return false;
        }


        /**
         * Compares the device's bound id with the message's sender id. A null bound id on the
         * device would throw here.
         */
        private static boolean isSameUser(MsgInfo info, Device device) {
            return device.getBindParentOrChildId().equals(info.getParentOrChildId());
        }


        /**
         * Hides the keyboard and loads the same source the row would use, either the local file or
         * the `MsgInfo` model. It also wires long-press saving and adds the window flags that Back
         * or a tap on the image clear again.
         */
        private void showFullScreenImage(MsgInfo info, Context context, View view) {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (TextUtils.isEmpty(info.getLocalPath()) || !FileUtils.fileExists(info.getLocalPath())) {
                Glide.with(context)
                        .load(info)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(contentPlaceholderRes)
                        .error(contentPlaceholderRes)
                        .into(fullScreenImage);
            } else {
                Glide.with(context)
                        .load(info.getLocalPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(contentPlaceholderRes)
                        .error(contentPlaceholderRes)
                        .into(fullScreenImage);
            }

            fullScreenImage.setVisibility(View.VISIBLE);
            //  长按保存图片
            fullScreenImage.setOnLongClickListener(view1 -> onImageLongClick(info, view1));

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        /**
         * Joins "msg", the message id and the local path. For example, id 42 with path "/v.wav"
         * gives "msg42/v.wav". The key changes whenever the local path is set.
         */
        private String voiceKey(MsgInfo info) {
            return "msg" + info.getMsgId() + info.getLocalPath();
        }


        /**
         * Holder for text and voice rows. `voiceAnimator` is replaced on each bind, and
         * `downloadAnimator` is rebuilt on each skin change.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeView;
            private final TextView nameView;
            private final ImageView iconView;
            private final TextView messageView;
            private final ImageView decorationView;
            private final ImageView notificationView;
            private final ImageView sendStateView;
            private final ImageView downloadStateView;
            private final ImageView voiceView;
            private final TextView lengthView;
            private FrameAnimator voiceAnimator;
            private FrameAnimator downloadAnimator;

            public ViewHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.tv_item_time);
                nameView = itemView.findViewById(R.id.tv_item_name);
                messageView = itemView.findViewById(R.id.tv_item_message);
                decorationView = itemView.findViewById(R.id.iv_item_icon_decoration);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                sendStateView = itemView.findViewById(R.id.iv_item_send_state);
                downloadStateView = itemView.findViewById(R.id.iv_item_download_state);
                notificationView = itemView.findViewById(R.id.iv_item_notification);
                voiceView = itemView.findViewById(R.id.iv_item_voice);
                lengthView = itemView.findViewById(R.id.tv_item_length);
                // Caps the bubble at the screen width minus the `size_115` dimension, which leaves
                // room for the avatar and margins.
                messageView.setMaxWidth(itemView.getContext().getResources().getDisplayMetrics().widthPixels - itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_115));
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(timeView, "text_size_chat_2", "text_color_chat_5");
                ViewStyles.setTextColorAndSize(nameView, "text_size_chat_2", "text_color_chat_6");
                ViewStyles.setTextColorAndSize(messageView, "text_size_chat_1", "text_color_chat_1");
                ViewStyles.setTextColorAndSize(lengthView, "text_size_chat_1", "text_color_chat_6");
                ViewStyles.setImageFromResource(context, decorationView, "ic_icon_decoration");
                // The animator is recreated on every skin change, so it picks up the current
                // skin's loading frames.
                downloadAnimator = new FrameAnimator(downloadStateView, "voice_download_loading", null);
            }
        }

        /**
         * Holder for picture rows. Only `loadingAnimator` is rebuilt on a skin change; the image
         * size and source are set on every bind.
         */
        protected class ImageViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeView;
            private final TextView nameView;
            private final ImageView iconView;
            private final ImageView decorationView;
            private final ImageView imageView;
            private final ImageView loadingView;
            private final ImageView loadingBackground;
            private final ImageView sendStateView;
            private FrameAnimator loadingAnimator;

            public ImageViewHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.tv_item_time);
                nameView = itemView.findViewById(R.id.tv_item_name);
                decorationView = itemView.findViewById(R.id.iv_item_icon_decoration);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                sendStateView = itemView.findViewById(R.id.iv_item_send_state);
                imageView = itemView.findViewById(R.id.iv_item_image_message);
                loadingBackground = itemView.findViewById(R.id.iv_loading_background);
                loadingView = itemView.findViewById(R.id.iv_item_image_loading);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorAndSize(timeView, "text_size_chat_2", "text_color_chat_5");
                ViewStyles.setTextColorAndSize(nameView, "text_size_chat_2", "text_color_chat_6");
                ViewStyles.setImageFromResource(context, decorationView, "ic_icon_decoration");
                loadingAnimator = new FrameAnimator(loadingView, "refresh_loading", null);
            }
        }
    }
}
