/*
 * Runs a family group chat screen: it resolves the group for the family passed in the intent,
 * fetches messages through the group controller and shows them, sorted by time, in a RecyclerView
 * whose inner Adapter picks one of four row layouts by message kind and sender. Text, voice and
 * photo input each build a MsgInfo and hand it to the group controller with a RequestTask whose
 * callback object is built with this activity. onResume registers the family receiver, binds the
 * media player service and starts a 15-second polling loop on the main-thread handler, and onPause
 * undoes all three. The adapter reads the shared messages list, playingMsgKey and playerState when
 * it binds rows. imageUri links the camera or album launch to sendPhotoMessage.
 */
package com.iflytek.hi_panda_parent.ui.group;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceMember;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.controller.family.FamilyInfo;
import com.iflytek.hi_panda_parent.controller.family.FamilyMember;
import com.iflytek.hi_panda_parent.controller.group.MsgInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.framework.errors.NotificationIds;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.family.FamilyInfoActivity;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.InputValidator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.view.RecordButton;
import com.iflytek.hi_panda_parent.utility.AudioConverter;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.FileUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.obsalin.android.common.logging.Logger;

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

/**
 * <p>群聊界面</p>
 */
public class GroupChatActivity extends BaseActivity {

    private static final String TAG = "GroupChatActivity";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; they
     * only need to differ from each other.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK = 2;
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult; they are kept apart from the activity-result codes above.
     */
    private static final int PERMISSION_CAMERA = 100;
    private static final int PERMISSION_ALBUM = 101;

    /**
     * Holds the camera output target set in takePhoto, or the picked image set in
     * onActivityResult; sendPhotoMessage decodes it and copyExifOrientation reads its path, so it
     * must be set before either runs.
     */
    private Uri imageUri;
    /**
     * Read from the intent in initGroup; groupId is derived from it through the group controller,
     * and the screen finishes if either is empty.
     */
    private String familyId;
    String groupId;
    private LinearLayout moreLayout;
    private LinearLayout choosePhotoLayout;
    private LinearLayout takePhotoLayout;
    private EditText messageEditText;
    private RecordButton recordButton;
    private ImageView fullScreenImageView;
    private ImageView changeInputButton;
    private ImageView moreButton;
    RecyclerView recyclerView;
    private TextView hintTextView;
    private PopDialog2 rationaleDialog;
    private PopDialog2 settingPermissionDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The connection, binder and receivers are created with the activity and reused across every
     * resume/pause cycle; playerBinder is null-checked in playVoice and unbindPlayerService before
     * any use.
     */
    private ServiceConnection serviceConnection = new MediaServiceConnection(this);
    MediaPlayService.LocalBinder playerBinder;
    private BroadcastReceiver playerReceiver = new MediaPlayerReceiver(this);
    private BroadcastReceiver familyInfoReceiver = new FamilyInfoReceiver(this);
    /**
     * Computed once in initGroup; only when true does initView show the more button and attach the
     * photo pick and capture listeners.
     */
    private boolean canSendImage = false;
    /**
     * Backing list for the Adapter, kept in ascending time order. mergeMessages changes it in
     * place, while sendPhotoMessage swaps in a new list; both work because the adapter reads the
     * field on each call.
     */
    ArrayList<MsgInfo> messages = new ArrayList<>();
    /**
     * A value of 0 means no bound is known yet; loadOlderMessages and loadNewerMessages then fall
     * back to loadMessages(false). This file only reads these fields after their initial 0.
     */
    long earliestMsgTime = 0;
    long latestMsgTime = 0;
    /**
     * A voice row animates only when its getPlayKey value equals this key and playerState is
     * Started; any other combination draws the idle icon.
     */
    String playingMsgKey = "";
    String pendingText = "";
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    /**
     * 消息时间比较器
     */
    Comparator<MsgInfo> messageTimeComparator = (o1, o2) -> {
        if (o1.getMsgTime().after(o2.getMsgTime())) {
            return 1;
        } else if (o1.getMsgTime().before(o2.getMsgTime())) {
            return -1;
        }
        return 0;
    };
    /**
     * Created with the no-argument constructor while the activity is being built, so it posts to
     * the main thread's looper; RefreshTask reschedules itself through it.
     */
    private Handler handler = new Handler();
    private RefreshTask refreshTask = new RefreshTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout2.activity_group_chat);
        initGroup();
        initView();
        refreshStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerFamilyInfoReceiver();

        //绑定播放Service
        bindPlayerService();
        startRefresh();

        cancelNotification();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterFamilyInfoReceiver();
        //解除绑定播放Service
        unbindPlayerService();
        stopRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppContext.getInstance().getGroupController().setActiveState(groupId, 0);
    }

    /**
     * familyId comes from the intent extra and the group id from the group controller's mapping.
     * If either is empty the activity finishes, and the rest of this method, including the first
     * fetch, is skipped.
     */
    private void initGroup() {
        familyId = getIntent().getStringExtra("INTENT_KEY_FAMILY_ID");
        groupId = AppContext.getInstance().getGroupController().getGroupId(familyId);
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(groupId)) {
            Logger.error(TAG, "family id or group id error");
            finish();
            return;
        }
        // Image sending needs all three conditions: the user owns the family, the current account
        // passes DeviceUtil.isValidAccount, and that account's id is bound.
        canSendImage = AppContext.getInstance().getFamilyController().isOwner(familyId) &&
                DeviceUtil.isValidAccount(AppContext.getInstance().getAccountController().
                        getCurrentAccount()) && AppContext.getInstance().getAccountController().isAccountBound(AppContext.getInstance().getAccountController().
                        getCurrentAccount().getId());

        //添加群id列表的聊天群id
        AppContext.getInstance().getGroupController().openGroup(groupId);
        //设置活跃分组
        AppContext.getInstance().getGroupController().setActiveState(groupId, 0);
        // This is the only call that passes true; the refresh fallbacks pass false, and the flag
        // goes to LoadGroupCallback.
        loadMessages(true);
    }

    /**
     * Sets the toolbar title from the cached family; if the controller has no entry for familyId
     * the title is left as it was.
     */
    final void refreshFamilyInfo() {
        FamilyInfo familyInfo = AppContext.getInstance().getFamilyController().getFamily(familyId);
        if (familyInfo != null) {
            setToolbarTitle2(familyInfo.getName());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        refreshFamilyInfo();
        setToolbarEndButton(v -> {
            Intent intent = new Intent(GroupChatActivity.this, FamilyInfoActivity.class);
            intent.putExtra("INTENT_KEY_FAMILY_ID", familyId);
            startActivity(intent);
        }, R.string2.setting);

        hintTextView = findViewById(R.id.tv_hint);
        fullScreenImageView = findViewById(R.id.iv_full_screen);
        recyclerView = findViewById(R.id.recycler_view);
        moreButton = findViewById(R.id.iv_more);
        moreLayout = findViewById(R.id.ll_input_more);
        choosePhotoLayout = findViewById(R.id.ll_choose_photo);
        takePhotoLayout = findViewById(R.id.ll_take_photo);
        changeInputButton = findViewById(R.id.iv_change);
        messageEditText = findViewById(R.id.et_message);
        recordButton = findViewById(R.id.btn_record);
        // The hint text fills its placeholder from the account controller config value
        // "home_tab_chat_group".
        hintTextView.setText(getString(R.string2.group_chat_info, AppContext.getInstance().getAccountController().getConfig("home_tab_chat_group")));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh fetches messages newer than latestMsgTime, the same call the polling
        // task makes, not older history.
        swipeRefreshLayout.setOnRefreshListener(this::loadNewerMessages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list against the bottom, next to the input bar, and
        // keeps new rows in view.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(new Adapter());
        // Any touch on the list collapses the keyboard or photo panel; returning false leaves the
        // event to the RecyclerView so scrolling still works.
        recyclerView.setOnTouchListener((v, event) -> {
                    collapseInputPanel();
                    return false;
                }
        );
        // Closes the full-screen image opened by an image row's click and removes the two window
        // flags that click added.
        fullScreenImageView.setOnClickListener(v -> {
            fullScreenImageView.setVisibility(View.GONE);
            //恢复显示状态 全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        });
        // Reads the current state before flipping it. Leaving text mode hides the keyboard and
        // also closes an open photo panel; entering text mode focuses the field and asks for the
        // soft keyboard.
        changeInputButton.setOnClickListener(v -> {
            boolean flag = changeInputButton.isSelected();
            changeInputButton.setSelected(!flag);
            if (flag) {
                messageEditText.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                }
                if (moreButton.getVisibility() == View.VISIBLE && moreButton.isSelected()) {
                    moreButton.setSelected(false);
                    moreLayout.setVisibility(View.GONE);
                }
            } else {
                recordButton.setVisibility(View.GONE);
                messageEditText.setVisibility(View.VISIBLE);
                messageEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(messageEditText, 0);
                }
            }
        });
        // Opening the panel scrolls to the last message. It also switches to text mode without
        // raising the keyboard, or hides the keyboard if text mode was already on, so keyboard and
        // panel never show together. Closing the panel brings the keyboard back only in text mode.
        moreButton.setOnClickListener(v -> {
            boolean flag = moreButton.isSelected();
            moreButton.setSelected(!flag);
            if (flag) {
                moreLayout.setVisibility(View.GONE);
                if (changeInputButton.isSelected()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(messageEditText, 0);
                    }
                }
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                scrollToBottom();
                if (!changeInputButton.isSelected()) {
                    changeInputButton.setSelected(true);
                    recordButton.setVisibility(View.GONE);
                    messageEditText.setVisibility(View.VISIBLE);
                    messageEditText.requestFocus();
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
                    }
                }
            }
        });
        // IME_ACTION_UNSPECIFIED is accepted along with SEND so an enter press with no declared
        // action also sends. Empty text is ignored. Returning true consumes every editor action.
        messageEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                String text = messageEditText.getText().toString();
                if (!"".equals(text)) {
                    sendTextMessage(text);
                    messageEditText.setText("");
                }
            }
            return true;
        });
        // The recording is converted to a .wav file with a random UUID name in the group storage
        // directory. The source file is deleted after conversion, and the wav path and the
        // recorded duration go to sendVoiceMessage.
        recordButton.setOnRecordCompleteListener((time, file) -> {
                    String outputFile = AppContext.getInstance().getGroupController().getStorageDir(this).getPath() + File.separator + UUID.randomUUID().toString() + ".wav";
                    AudioConverter.convert(file.getPath(), outputFile);
                    file.delete();
                    sendVoiceMessage(outputFile, time);
                }

        );
        // KeyboardLayoutListener is built with this activity and gets every global layout pass of
        // the content root.
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        // The photo entries get listeners only here; without canSendImage the more button is never
        // made visible by this method.
        if (canSendImage) {
            moreButton.setVisibility(View.VISIBLE);
            choosePhotoLayout.setOnClickListener(v -> pickPhotoWithPermission());
            takePhotoLayout.setOnClickListener(v -> takePhotoWithPermission());
        }
    }

    /**
     * 加载更早消息
     */
    private void loadOlderMessages() {
        // Pages backwards from the oldest loaded message; with no earliest time known it loads the
        // latest page instead.
        if (earliestMsgTime == 0) {
            loadMessages(false);
        } else {
            RequestTask task = new RequestTask();
            task.callbacks.add(new LoadOlderCallback(this, task));
            AppContext.getInstance().getGroupController().fetchOlderMessages(task, groupId, earliestMsgTime);
        }
    }

    /**
     * 加载最新消息
     */
    private void loadNewerMessages() {
        if (latestMsgTime == 0) {
            loadMessages(false);
        } else {
            RequestTask task = new RequestTask();
            task.callbacks.add(new LoadNewerCallback(this, task));
            AppContext.getInstance().getGroupController().fetchNewerMessages(task, groupId, latestMsgTime);
        }
    }

    /**
     * Removes any pending post of refreshTask, which ends the self-rescheduling loop until
     * startRefresh posts it again.
     */
    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Smooth-scrolls to the last adapter position and snaps it to the end of the viewport; an
     * empty list or a missing view or adapter does nothing.
     */
    final void scrollToBottom() {
        if (recyclerView != null) {
            if (recyclerView.getAdapter() != null) {
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (itemCount != 0) {
                    LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(recyclerView, itemCount - 1,
                            LinearSmoothScroller.SNAP_TO_END);
                }
            }
        }
    }

    /**
     * The photo goes to the app's external cache directory, which is created if it is missing; a
     * null or uncreatable directory stops with a toast before the camera opens. The file is handed
     * to the camera app as EXTRA_OUTPUT, and the REQUEST_CAMERA result triggers sendPhotoMessage.
     */
    public void takePhoto() {
        File imageDir = getExternalCacheDir();
        if (imageDir == null) {
            ToastUtil.showToast(this, getString(R.string2.no_image_cache_dictionary));
            return;
        }
        if (!imageDir.exists()) {
            if (!imageDir.mkdirs()) {
                ToastUtil.showToast(this, getString(R.string2.image_cache_dictionary_create_failed));
                return;
            }
        }
        //使用应用的缓存目录而不使用系统目录
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(new File(imageDir, createImageName()));
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.telbetia.sr.mobile.allFileProvider", new File(imageDir, createImageName()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // startActivityForResult throws ActivityNotFoundException when no camera app handles the
        // intent; any exception here becomes a toast.
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            ToastUtil.showToast(this, getString(R.string2.start_camera_failed));
        }
    }

    /**
     * Removing first means repeated resumes leave only one pending run instead of several parallel
     * polling loops.
     */
    public void startRefresh() {
        stopRefresh();
        handler.post(refreshTask);
    }

    /**
     * Album access checks only the storage permission; if it is missing, the album request asks
     * for both storage and camera.
     */
    private void pickPhotoWithPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else {
            requestRuntimePermissions(PERMISSION_ALBUM);
        }
    }

    /**
     * ACTION_PICK against the external images collection lets the user choose one image; the
     * REQUEST_PICK result puts its Uri into imageUri.
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
            ToastUtil.showToast(this, R.string2.open_photo_album_failed);
        }
    }

    /**
     * Builds names of the form IMG_yyyyMMdd_HHmmss.jpg from the current time, with IMG quoted as
     * literal text. The resolution is one second, so two calls in the same second return the same
     * name.
     */
    private String createImageName() {
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        String imgName = dateFormat.format(now);
        return imgName + ".jpg";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA && grantResults.length > 0 && grantResults.length == permissions.length) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationaleDialog(PERMISSION_CAMERA);
                } else {
                    showPermissionDeniedDialog(permissions[0]);
                }
            } else {
                takePhoto();
            }
        } else if (requestCode == PERMISSION_ALBUM && grantResults.length > 0 && grantResults.length == permissions.length) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    showPermissionRationaleDialog(PERMISSION_ALBUM);
                } else {
                    showPermissionDeniedDialog(permissions[0]);
                }
            } else {
                openAlbum();
            }
        }
    }

    /**
     * For the camera, only the permissions still missing are requested, so the array holds one or
     * two entries; the album path always requests both storage and camera.
     */
    private void requestRuntimePermissions(int permission) {
        if (permission == PERMISSION_CAMERA) {
            List<String> permissions = new ArrayList<>(2);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSION_CAMERA);
        } else if (permission == PERMISSION_ALBUM) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_ALBUM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        saveFrontStage(true);
        //拍照
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            sendPhotoMessage();
        } else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            imageUri = data.getData();
            sendPhotoMessage();
        }
    }

    private void showPermissionRationaleDialog(int permission) {
        // Built once and reused on later calls; confirming dismisses the dialog and repeats the
        // permission request.
        if (rationaleDialog == null) {
            rationaleDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitleRes(R.string2.request_permission).setMessageRes(R.string2.picture_permission_hint).setPositiveButton(R.string2.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        requestRuntimePermissions(permission);
                    }).setNegativeButton(R.string2.cancel, (dialog, which) -> dialog.dismiss()).build();
        }
        rationaleDialog.show();
    }

    /**
     * The permission is mapped to a readable name for the message; any permission other than
     * storage or camera leaves the name empty. The dialog is built once and then reused.
     */
    private void showPermissionDeniedDialog(String permission) {
        String name = "";
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                name = getString(R.string2.external_storage);
                break;
            case Manifest.permission.CAMERA:
                name = getString(R.string2.camera);
                break;
            default:
                break;
        }
        if (settingPermissionDialog == null) {
            settingPermissionDialog = new PopDialog2.PopDialogBuilder(this)
                    .setTitleRes(R.string2.request_permission)
                    .setMessage(String.format(getString(R.string2.guide_setting_permission), name))
                    .setPositiveButton(R.string2.go_setting, (dialog, which) -> {
                        dialog.dismiss();
                        // Opens this app's system details page so the user can grant the
                        // permission by hand; if no activity can open it, the exception is
                        // swallowed and nothing happens.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        } catch (Exception e) {
                            //无法跳转到设置界面 不作处理
                        }
                    })
                    .setNegativeButton(R.string2.cancel, (dialog, which) -> dialog.dismiss())
                    .build();
        }
        settingPermissionDialog.show();
    }

    /**
     * Both storage and camera must already be granted to open the camera directly; otherwise only
     * the missing ones are requested.
     */
    public void takePhotoWithPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            requestRuntimePermissions(PERMISSION_CAMERA);
        }
    }

    /**
     * Bitmap.compress writes a JPEG with no EXIF data, so the orientation tag is copied from the
     * source image onto the re-encoded file to keep rotated photos upright. Any IOException, such
     * as an unreadable source path, leaves the new file without the tag.
     */
    private void copyExifOrientation(String path) {
        try {
            ExifInterface sourceExif = new ExifInterface(imageUri.getPath());
            String orientation = sourceExif.getAttribute(ExifInterface.TAG_ORIENTATION);
            ExifInterface destExif = new ExifInterface(path);
            destExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            destExif.saveAttributes();
        } catch (IOException e) {
            //ignore
        }
    }

    /**
     * Chooses one of four layouts from the message kind and whether the sender is the current
     * user: text and voice share one holder type, images use another, and the current user's
     * messages go on the right.
     */
    protected class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int VIEW_TYPE_LEFT = 0;
        private static final int VIEW_TYPE_RIGHT = 1;
        private static final int VIEW_TYPE_LEFT_IMAGE = 2;
        private static final int VIEW_TYPE_RIGHT_IMAGE = 3;
        /**
         * Resolved once when the adapter is built; used as both placeholder and error image for
         * image rows and the full-screen view.
         */
        private final int placeholderResId = AppContext.getInstance().getSkinManager().getDrawableId("ic_content_placeholder");
        /**
         * 图片默认大小，按此设定图片会显示成正方形
         */
        private final int imageWidth = (int) (ScreenUtils.getScreenWidth() * 0.2);
        /**
         * Image rows are forced to a square 20% of the screen width; on a 1080 px wide screen that
         * is (int) 216.0 = 216 px per side. The 46% limits below come to (int) 496.8 = 496 px on
         * the same screen.
         */
        private final int imageHeight = (int) (ScreenUtils.getScreenWidth() * 0.2);

        /**
         * 发送图片的最大宽
         */
        final int maxWidth = (int) (ScreenUtils.getScreenWidth() * 0.46);

        /**
         * 发送图片的最大高
         */
        final int maxHeight = (int) (ScreenUtils.getScreenWidth() * 0.46);
        /**
         * Captured once when the adapter is built; getItemViewType compares each message's sender
         * id to it to pick the side.
         */
        private String myUserId = AppContext.getInstance().getUserController().getCurrentUser().getUserId();
        /**
         * Frame lists for the voice animation. The _03 drawable comes first and is also the icon
         * drawn when the row is not playing, so the idle and first animated frames match.
         */
        private ArrayList<Integer> leftVoiceIcons = new ArrayList<>();
        private ArrayList<Integer> rightVoiceIcons;

        public Adapter() {
            leftVoiceIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_left_03"));
            leftVoiceIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_left_01"));
            leftVoiceIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_left_02"));
            rightVoiceIcons = new ArrayList<>();
            rightVoiceIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_03"));
            rightVoiceIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_01"));
            rightVoiceIcons.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_voice_right_02"));
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty; the other methods index messages directly.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            MsgInfo info = messages.get(position);
            switch (info.getMsgType()) {
                case PngUrl:
                case JpgText:
                case JpgUrl:
                    if (myUserId.equals(info.getParentOrChildId())) {
                        return VIEW_TYPE_RIGHT_IMAGE;
                    }
                    return VIEW_TYPE_LEFT_IMAGE;
                default:
                    if (myUserId.equals(info.getParentOrChildId())) {
                        return VIEW_TYPE_RIGHT;
                    }
                    return VIEW_TYPE_LEFT;
            }
        }

        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewSkinViewHolder holder;
            switch (viewType) {
                case VIEW_TYPE_LEFT:
                    holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout2.item_group_left, parent, false));
                    break;
                case VIEW_TYPE_RIGHT:
                    holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout2.item_group_right, parent, false));
                    break;
                case VIEW_TYPE_LEFT_IMAGE:
                    holder = new ImageViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout2.item_group_image_left, parent, false));
                    break;
                case VIEW_TYPE_RIGHT_IMAGE:
                    holder = new ImageViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout2.item_group_image_right, parent, false));
                    break;
                default:
                    holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout2.item_group_left, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            MsgInfo info = messages.get(position);
            Context context = holder.itemView.getContext();
            holder.applySkin();
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                if (getItemViewType(position) == VIEW_TYPE_RIGHT) {
                    SkinUtils.applySkinBackground(context, viewHolder.messageText, "bg_bubble_right", "bg_bubble_right_selected");
                    // The voice animator is rebuilt on every bind from the side-specific frame
                    // list, with the holder's previous animator passed in; the animator is then
                    // started or stopped further down.
                    viewHolder.voiceAnimation = new FrameAnimator(viewHolder.voiceIcon, rightVoiceIcons, 400, null, viewHolder.voiceAnimation);
                } else {
                    SkinUtils.applySkinBackground(context, viewHolder.messageText, "bg_bubble_left", "bg_bubble_left_selected");
                    viewHolder.voiceAnimation = new FrameAnimator(viewHolder.voiceIcon, leftVoiceIcons, 400, null, viewHolder.voiceAnimation);
                }
                viewHolder.timeText.setText(DateUtil.format(info.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
                // For text rows the message body is held in the thumbnail path field;
                // sendTextMessage stores the typed text there.
                viewHolder.messageText.setText(info.getThumbnailPath());
                bindSender(context, info, viewHolder.nameText, viewHolder.iconView);
                // isVisible false marks an unread message and shows the dot; playVoice sets it to
                // true and stores that through markAsRead.
                if (info.isVisible()) {
                    viewHolder.notificationIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.notificationIcon.setVisibility(View.VISIBLE);
                }
                // Long-pressing the bubble asks for confirmation, then deleteMessage removes the
                // message from the controller and from the list.
                viewHolder.messageText.setOnLongClickListener(v -> {
                    ToastUtil.showConfirmDialog(context, dialog -> {
                        dialog.dismiss();
                        deleteMessage(info);
                    });
                    return true;
                });
                // Voice rows show the length with a trailing double quote as the seconds mark; a
                // msgSize of 5 shows as 5". The bubble click plays the clip, and only the row
                // whose key matches playingMsgKey while the player is Started animates.
                if (info.getMsgType() == MsgInfo.MsgType.IcoUrlAndText) {
                    viewHolder.lengthText.setText(String.format("%1$s\"", info.getMsgSize()));
                    viewHolder.lengthText.setVisibility(View.VISIBLE);
                    viewHolder.voiceIcon.setVisibility(View.VISIBLE);
                    viewHolder.messageText.setOnClickListener(v -> playVoice(info));
                    if (playingMsgKey.equals(getPlayKey(info)) && playerState == MediaPlayService.MediaPlayerState.Started) {
                        viewHolder.voiceAnimation.start();
                    } else {
                        // A stopped or different clip resets the icon to the idle _03 frame for
                        // the row's side, so a recycled holder does not keep a stale frame.
                        viewHolder.voiceAnimation.stop();
                        if (getItemViewType(position) == VIEW_TYPE_RIGHT) {
                            SkinUtils.applySkinImage(context, viewHolder.voiceIcon, "ic_voice_right_03");
                        } else {
                            SkinUtils.applySkinImage(context, viewHolder.voiceIcon, "ic_voice_left_03");
                        }
                    }
                } else {
                    viewHolder.lengthText.setVisibility(View.GONE);
                    viewHolder.voiceIcon.setVisibility(View.GONE);
                    viewHolder.messageText.setOnClickListener(null);
                }
                // Unsent messages show the retry icon; its click goes to resendMessage, which does
                // nothing for other states.
                if (info.getSendState() == MsgInfo.SendState.Unsent) {
                    viewHolder.sendStateIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.sendStateIcon.setVisibility(View.GONE);
                }
                // Downloading shows the running download animation; Fail stops it and swaps in the
                // failure drawable; every other state hides the icon.
                if (info.getDownloadState() == MsgInfo.DownloadState.Downloading) {
                    viewHolder.downloadAnimation.start();
                    viewHolder.downloadStateIcon.setVisibility(View.VISIBLE);
                } else if (info.getDownloadState() == MsgInfo.DownloadState.Fail) {
                    viewHolder.downloadAnimation.stop();
                    viewHolder.downloadStateIcon.setImageResource(R.drawable2.common_ic_download_voice_fail);
                    viewHolder.downloadStateIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.downloadStateIcon.setVisibility(View.GONE);
                    viewHolder.downloadAnimation.stop();
                }
                viewHolder.sendStateIcon.setOnClickListener(v -> resendMessage(info));
            } else if (holder instanceof ImageViewHolder) {
                ImageViewHolder viewHolder = (ImageViewHolder) holder;
                viewHolder.timeText.setText(DateUtil.format(info.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
                bindSender(context, info, viewHolder.nameText, viewHolder.iconView);
                // Layout params are reset on every bind so a recycled holder always gets the fixed
                // square size.
                ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                viewHolder.imageView.setLayoutParams(layoutParams);
                // A local file that still exists is loaded directly. Otherwise the MsgInfo itself
                // is passed as the Glide model, which Glide can only load through a ModelLoader
                // registered for that type. DiskCacheStrategy.ALL caches both the source and the
                // transformed result.
                Glide.with(viewHolder.imageView)
                        .load(TextUtils.isEmpty(info.getLocalPath()) || !FileUtil.fileExists(info.getLocalPath()) ?
                                info : info.getLocalPath())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(placeholderResId).error(placeholderResId)
                        .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen2.size_8))).addListener(new GlideListener(this, viewHolder))
                        .into(viewHolder.imageView);
                // Hides the keyboard, loads the same source as the row into the full-screen view,
                // then sets the fullscreen window flags; a tap on that view or the back button
                // removes them again.
                viewHolder.imageView.setOnClickListener(v -> {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(messageEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (TextUtils.isEmpty(info.getLocalPath()) || !FileUtil.fileExists(info.getLocalPath())) {
                        Glide.with(context).load(info).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(placeholderResId).error(placeholderResId).into(fullScreenImageView);
                    } else {
                        Glide.with(context).load(info.getLocalPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(placeholderResId).error(placeholderResId).into(fullScreenImageView);
                    }
                    fullScreenImageView.setVisibility(View.VISIBLE);
                    // Replaced on every open, so the Save entry always saves the image now on
                    // show; returning false does not consume the long click.
                    fullScreenImageView.setOnLongClickListener(v1 -> {
                        List<ListDialog.NewSimpleAdapter.Item> list = new ArrayList<>();
                        list.add(new ListDialog.NewSimpleAdapter.Item(getString(R.string2.save), (dialog, view, position1) -> {
                            saveImage(info);
                            dialog.dismiss();
                        }));
                        new ListDialog.Builder(v1.getContext())
                                .setLayoutManager(new LinearLayoutManager(v1.getContext()))
                                .setItemDecoration(new RecyclerViewListDecoration(v1.getContext(),
                                        RecyclerView.VERTICAL, false, false))
                                .setAdapter(new ListDialog.NewSimpleAdapter(list)).setCancelable(true)
                                .show();
                        return false;
                    });
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                });
                // Same confirm-then-delete flow as the text bubble's long press.
                viewHolder.imageView.setOnLongClickListener(v -> {
                    ToastUtil.showConfirmDialog(context, dialog -> {
                        dialog.dismiss();
                        deleteMessage(info);
                    });
                    return true;
                });
                // Sending shows the overlay and spinner; all other states hide them and stop the
                // animator so a recycled row does not keep spinning.
                if (info.getSendState() == MsgInfo.SendState.Sending) {
                    viewHolder.loadingIcon.setVisibility(View.VISIBLE);
                    viewHolder.loadingBackground.setVisibility(View.VISIBLE);
                    viewHolder.loadingAnimation.start();
                } else {
                    viewHolder.loadingIcon.setVisibility(View.GONE);
                    viewHolder.loadingBackground.setVisibility(View.GONE);
                    viewHolder.loadingAnimation.stop();
                }
                if (info.getSendState() == MsgInfo.SendState.Unsent) {
                    viewHolder.sendStateIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.sendStateIcon.setVisibility(View.GONE);
                }
                viewHolder.sendStateIcon.setOnClickListener(v -> resendMessage(info));
            }
        }

        /**
         * Marks the message read before the type check, so tapping any row with this listener
         * clears its unread dot. Voice then needs the bound player: a local file is handed to
         * stopOrPlay under the row's key; otherwise a random cache path and the same path plus
         * .ico are passed to the icon download, with DownloadIconCallback holding both paths.
         */
        private void playVoice(MsgInfo info) {
            if (!info.isVisible()) {
                //设置已读标志
                info.setVisible(true);
                //更新列表
                AppContext.getInstance().getGroupController().markAsRead(info);
                // notifyItemChanged redraws only this row so the unread dot disappears without
                // rebinding the whole list.
                notifyItemChanged(messages.indexOf(info));
            }
            if (info.getMsgType() != MsgInfo.MsgType.IcoUrlAndText) {
                return;
            }
            if (playerBinder == null) {
                Logger.error("Adapter", "media player service binder is null");
                return;
            }
            String filePath = info.getLocalPath();
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                playerBinder.stopOrPlay(filePath, getPlayKey(info));
            } else {
                filePath = getCacheDir() + File.separator + UUID.randomUUID();
                String iconPath = filePath + ".ico";
                RequestTask task = new RequestTask();
                task.callbacks.add(new DownloadIconCallback(this, task, info, filePath, iconPath));
                AppContext.getInstance().getGroupController().downloadIcon(task, info, iconPath);
            }
        }

        /**
         * Combines the id and local path; id 42 with path /x/a.wav gives msg42/x/a.wav. Because
         * the path is part of the key, giving a message a new local path also changes its key.
         */
        final String getPlayKey(MsgInfo info) {
            return "msg" + info.getMsgId() + info.getLocalPath();
        }

        /**
         * Sender ids starting with C or c are looked up among the account's devices, all others
         * among the members of this screen's family. A device row shows the device name, with the
         * device member's nickname added in parentheses in text_color_2 when the sub-user id
         * starts with su in either case and matches a member after its first two characters are
         * dropped. If the member is unknown and the id is not already pending, a family sync
         * starts. No match leaves the placeholder avatar and an empty name.
         */
        private void bindSender(Context context, MsgInfo info, TextView nameTextView, ImageView iconView) {
            if (info.getParentOrChildId().matches("^[Cc].*$")) { //设备
                //查找设备名称
                ArrayList<DeviceInfo> devices = AppContext.getInstance().getAccountController().getDevices();
                for (DeviceInfo device : devices) {
                    if (device.getDeviceId().equals(info.getParentOrChildId())) {
                        String childName = null;
                        if (!TextUtils.isEmpty(info.getSubUserId()) && info.getSubUserId().matches("^[Ss][Uu].*$")) {
                            //获取设备成员昵称
                            boolean found = false;
                            // The first two characters of the sub-user id are dropped before
                            // ScreenUtils.isSameUser compares the rest with each member's user id.
                            for (DeviceMember member : device.getMembers()) {
                                if (ScreenUtils.isSameUser(info.getSubUserId().substring(2), member.getUserId())) {
                                    childName = member.getNickname();
                                    found = true;
                                    break;
                                }
                            }
                            ArrayList<String> pendingIds = AppContext.getInstance().getGroupController().getPendingIds();
                            // The sync starts only when no member matched and the sub-user id is
                            // not already in the controller's pending list; FetchNamesCallback
                            // gets the device list, that pending list and the message.
                            if (!found && !pendingIds.contains(info.getSubUserId())) {
                                RequestTask task = new RequestTask();
                                task.callbacks.add(new FetchNamesCallback(this, task, devices, pendingIds, info));
                                AppContext.getInstance().getFamilyController().syncFamilies(task);
                            }
                        }
                        if (TextUtils.isEmpty(childName)) {
                            nameTextView.setText(device.getName());
                        } else {
                            // The parentheses are full-width characters. The colour span starts at
                            // the end of the device name, so it covers the parentheses and the
                            // nickname.
                            SpannableString spannableString = new SpannableString(device.getName() + "（" + childName + "）");
                            spannableString.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColorValue("text_color_2")),
                                    device.getName().length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            nameTextView.setText(spannableString);
                        }

                        Glide.with(context)
                                .asBitmap()
                                .load(device.getIconUrl())
                                .placeholder(R.drawable2.common_ic_headimage_alphaegg)
                                .transform(new CircleCrop())
                                .into(iconView);
                        return;
                    }
                }
                iconView.setImageResource(R.drawable2.common_ic_headimage_alphaegg);
            } else { //家长
                //查找家长名称
                ArrayList<FamilyInfo> families = AppContext.getInstance().getFamilyController().getFamilies();
                for (FamilyInfo family : families) {
                    if (family.getFamilyId().equals(familyId)) {
                        for (FamilyMember member : family.getMembers()) {
                            if (member.getMemberId().equals(info.getParentOrChildId())) {
                                // A member's nickname is preferred; an empty nickname falls back
                                // to the member's name.
                                if (TextUtils.isEmpty(member.getNickname())) {
                                    nameTextView.setText(member.getName());
                                } else {
                                    nameTextView.setText(member.getNickname());
                                }
                                Glide.with(context)
                                        .asBitmap()
                                        .load(member.getAvatarUrl())
                                        .placeholder(R.drawable2.common_ic_headimage_placeholder)
                                        .transform(new CircleCrop())
                                        .into(iconView);
                                return;
                            }
                        }
                    }
                }
                iconView.setImageResource(R.drawable2.common_ic_headimage_placeholder);
            }
            // Reached only when no device or family member matched, and clears any name left over
            // from a recycled holder.
            nameTextView.setText("");
        }

        /**
         * Holds the views of a text or voice row; voiceAnimation is assigned on every bind by the
         * adapter, and downloadAnimation is created in applySkin.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private FrameAnimator voiceAnimation;
            private FrameAnimator downloadAnimation;
            private final TextView timeText;
            private final TextView nameText;
            private final TextView messageText;
            private final ImageView decorationIcon;
            private final ImageView iconView;
            private final ImageView sendStateIcon;
            private final ImageView downloadStateIcon;
            private final ImageView notificationIcon;
            private final ImageView voiceIcon;
            private final TextView lengthText;

            public ViewHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.tv_item_time);
                nameText = itemView.findViewById(R.id.tv_item_name);
                messageText = itemView.findViewById(R.id.tv_item_message);
                decorationIcon = itemView.findViewById(R.id.iv_item_icon_decoration);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                sendStateIcon = itemView.findViewById(R.id.iv_item_send_state);
                downloadStateIcon = itemView.findViewById(R.id.iv_item_download_state);
                notificationIcon = itemView.findViewById(R.id.iv_item_notification);
                voiceIcon = itemView.findViewById(R.id.iv_item_voice);
                lengthText = itemView.findViewById(R.id.tv_item_length);
                // Bubble width is capped at the screen width minus the size_115 dimension, leaving
                // room for the avatar and margins on a 1080 px screen whatever that dimension
                // resolves to.
                int maxWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels -
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen2.size_115);
                messageText.setMaxWidth(maxWidth);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applySkinText(timeText, "text_size_chat_2", "text_color_chat_5");
                SkinUtils.applySkinText(nameText, "text_size_chat_2", "text_color_chat_6");
                SkinUtils.applySkinText(messageText, "text_size_chat_1", "text_color_chat_1");
                SkinUtils.applySkinText(lengthText, "text_size_chat_1", "text_color_chat_6");
                SkinUtils.applySkinImage(context, decorationIcon, "ic_icon_decoration");
                downloadAnimation = new FrameAnimator(downloadStateIcon, "voice_download_loading", null);
            }
        }

        /**
         * Holds the views of an image row; loadingAnimation is created in applySkin and driven by
         * the send state on every bind.
         */
        protected class ImageViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final TextView nameText;
            private final ImageView decorationIcon;
            private final ImageView iconView;
            final ImageView imageView;
            private final ImageView sendStateIcon;
            private final ImageView loadingBackground;
            private FrameAnimator loadingAnimation;
            private final ImageView loadingIcon;

            public ImageViewHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.tv_item_time);
                nameText = itemView.findViewById(R.id.tv_item_name);
                decorationIcon = itemView.findViewById(R.id.iv_item_icon_decoration);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                sendStateIcon = itemView.findViewById(R.id.iv_item_send_state);
                imageView = itemView.findViewById(R.id.iv_item_image_message);
                loadingBackground = itemView.findViewById(R.id.iv_loading_background);
                loadingIcon = itemView.findViewById(R.id.iv_item_image_loading);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applySkinText(timeText, "text_size_chat_2", "text_color_chat_5");
                SkinUtils.applySkinText(nameText, "text_size_chat_2", "text_color_chat_6");
                SkinUtils.applySkinImage(context, decorationIcon, "ic_icon_decoration");
                loadingAnimation = new FrameAnimator(loadingIcon, "refresh_loading", null);
            }
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();

        SkinUtils.applySkinBackground(GroupChatActivity.this, findViewById(R.id.window_bg), "bg_main");

        SkinUtils.applySkinBackground(findViewById(R.id.iv_divider), "color_line_1");

        SkinUtils.applySkinBackground(findViewById(R.id.ll_bottom), "color_bottom_bar_1");

        SkinUtils.applySkinImage(GroupChatActivity.this, changeInputButton, "ic_keyboard", "ic_record");

        SkinUtils.applySkinText(messageEditText,
                "text_size_input_1",
                "text_color_input_2", "text_color_input_1", "color_input_1", "radius_input_1", "color_line_4");

        SkinUtils
                .createBuilder(recordButton)
                .setTextColor("text_color_2")
                .setBackground("ic_btn_bg_corner2_5")
                .apply();
        SkinUtils
                .createBuilder(moreButton)
                .setImage("ic_chat_plus")
                .apply();


        SkinUtils.applySkinImage(GroupChatActivity.this, findViewById(R.id.iv_choose_photo), "chat_album");
        SkinUtils.applySkinImage(GroupChatActivity.this, findViewById(R.id.iv_take_photo), "chat_camera");
        SkinUtils.applySkinText(findViewById(R.id.tv_choose_photo), "text_color_3");
        SkinUtils.applySkinText(findViewById(R.id.tv_take_photo), "text_color_3");

        SkinUtils.createBackgroundBuilder(choosePhotoLayout).apply();
        SkinUtils.createBackgroundBuilder(takePhotoLayout).apply();

        //刷新更多信息提示样式
        SkinUtils.applySkinSwipeRefresh(this.swipeRefreshLayout);
        //刷新recyclerView样式
        recyclerView.getAdapter().notifyDataSetChanged();

        SkinUtils.applySkinBackground(hintTextView, "color_cell_1");
        SkinUtils.applySkinText(hintTextView, "text_color_2");
    }

    /**
     * A self-rescheduling poll: each run queues the next one 15000 ms later before fetching, so
     * the loop goes on whatever the fetch returns, until stopRefresh removes the pending post.
     */
    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            handler.postDelayed(refreshTask, 15000);
            // With no known latest time this loads the latest page instead.
            loadNewerMessages();
        }
    }

    /**
     * The save path is built by plain concatenation, so the storage directory path must end with a
     * separator; the millisecond timestamp makes a name like chat_<millis>.jpg. With no usable
     * local copy, the image is fetched from its download URL or, without one, uploaded first
     * through uploadImage; DownloadImageCallback receives the save path. A local file is copied
     * straight away.
     */
    private void saveImage(MsgInfo info) {
        String saveDir = AppContext.getInstance().getStorage().getDirectoryPath();
        if (!FileUtil.fileExists(saveDir)) {
            File mediaStorageDir = new File(saveDir);
            //noinspection ResultOfMethodCallIgnored
            mediaStorageDir.mkdirs();
        }
        String savePath = AppContext.getInstance().getStorage().getDirectoryPath()
                + "chat_" + System.currentTimeMillis() + ".jpg";
        if (TextUtils.isEmpty(info.getLocalPath()) || !FileUtil.fileExists(info.getLocalPath())) {
            dismissLoadingTask();
            RequestTask task = new RequestTask();
            task.callbacks.add(new DownloadImageCallback(this, task, info, savePath));
            if (!TextUtils.isEmpty(info.getDownloadUrl())) {
                fetchImage(task, info, savePath);
            } else {
                uploadImage(task, info, savePath);
            }
        } else {
            copyToAlbum(info.getLocalPath(), savePath);
        }
    }

    /**
     * The copy runs on a new thread so file I/O stays off the main thread. On success a
     * media-scanner broadcast makes the file show up in the gallery, and the toast is posted back
     * to the UI thread; a failed copy is only logged.
     */
    private void copyToAlbum(String srcPath, String destPath) {
        new Thread(() -> {
            if (FileUtil.copyFile(srcPath, destPath)) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(destPath));
                scanIntent.setData(uri);
                sendBroadcast(scanIntent);
                runOnUiThread(() -> ToastUtil.showToast(GroupChatActivity.this, getString(R.string2.saved_into_system_album), 1000L));
            } else {
                Logger.warn("copyPhotoToSystemAlbum", "copy file fail");
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (fullScreenImageView.getVisibility() == View.VISIBLE) {
            fullScreenImageView.setVisibility(View.GONE);
            //恢复显示状态 全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The notification id is the numeric part of groupId after its first two characters, so for a
     * group id ab123 the id is 123 under the CHAT_TAG tag. A remainder that is not a decimal int
     * makes Integer.valueOf throw NumberFormatException.
     */
    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) AppContext.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && groupId != null && groupId.length() >= 2) {
            manager.cancel(NotificationIds.CHAT_TAG, Integer.valueOf(groupId.substring(2)));
        }
    }

    /**
     * Only Unsent messages are resent. JPEG image types go back to Sending, redraw with the
     * spinner and go through the sync path in sendMessage; every other type is sent again
     * directly, with ResendCallback receiving the message.
     */
    private void resendMessage(MsgInfo info) {
        if (info.getSendState() != MsgInfo.SendState.Unsent) {
            return;
        }
        if (info.getMsgType() == MsgInfo.MsgType.JpgUrl || info.getMsgType() == MsgInfo.MsgType.JpgText) {
            info.setSendState(MsgInfo.SendState.Sending);
            recyclerView.getAdapter().notifyDataSetChanged();
            sendMessage(info);
        } else {
            RequestTask task = new RequestTask();
            task.callbacks.add(new ResendCallback(this, task, info));
            AppContext.getInstance().getGroupController().sendMessage(task, info);
        }
    }

    /**
     * Requests the latest page for this group; LoadGroupCallback gets the forward flag, which is
     * true only for the first load in initGroup.
     */
    private void loadMessages(boolean forward) {
        RequestTask task = new RequestTask();
        task.callbacks.add(new LoadGroupCallback(this, forward, task));
        AppContext.getInstance().getGroupController().fetchLatestMessages(task, groupId);
    }

    /**
     * Listens for BROADCAST_ACTION_FAMILY_INFO_LIST on the in-process LocalBroadcastManager;
     * registered in onResume and removed in onPause, so it fires only while the screen is in
     * front.
     */
    private void registerFamilyInfoReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_FAMILY_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(familyInfoReceiver, intentFilter);
    }

    private void unregisterFamilyInfoReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(familyInfoReceiver);
    }

    /**
     * Collapses the input panel for any view click routed here.
     */
    public void onClickBlank(View view) {
        collapseInputPanel();
    }

    /**
     * Does one thing per call: an open photo panel is closed first, and only if none is open is
     * the keyboard hidden in text mode.
     */
    private void collapseInputPanel() {
        if (moreButton.getVisibility() == View.VISIBLE && moreButton.isSelected()) {
            moreButton.setSelected(false);
            moreLayout.setVisibility(View.GONE);
        } else if (changeInputButton.isSelected()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * InputValidator returns 0 for acceptable text or a string resource id to show as a toast. The
     * text goes in the thumbnail path field, which the adapter displays, and its length in
     * characters goes in msgSize. The message is not added to the local list here; it is handed
     * straight to the controller with SendTextCallback.
     */
    private void sendTextMessage(String text) {
        int invalidMessage = InputValidator.validateMessage(text);
        if (invalidMessage != 0) {
            ToastUtil.showToast(GroupChatActivity.this, invalidMessage);
            return;
        }
        MsgInfo info = new MsgInfo();
        info.setMsgGroupId(groupId);
        info.setMsgTime(new Date());
        info.setMsgType(MsgInfo.MsgType.Text);
        info.setMsgSize("" + text.length());
        info.setVisible(true);
        info.setThumbnailPath(text);
        RequestTask task = new RequestTask();
        task.callbacks.add(new SendTextCallback(this, task));
        AppContext.getInstance().getGroupController().sendMessage(task, info);
    }

    /**
     * The duration is rounded to whole seconds by adding 0.5 and truncating, so 3.4 becomes 3 and
     * 3.5 becomes 4; the adapter shows that value with a seconds mark.
     */
    private void sendVoiceMessage(String outputFile, float length) {
        MsgInfo info = new MsgInfo();
        info.setMsgGroupId(groupId);
        info.setMsgTime(new Date());
        info.setMsgType(MsgInfo.MsgType.IcoUrlAndText);
        info.setMsgSize("" + (int) (length + 0.5));
        info.setVisible(true);
        info.setLocalPath(outputFile);
        RequestTask task = new RequestTask();
        task.callbacks.add(new SendVoiceCallback(this, task));
        AppContext.getInstance().getGroupController().sendMessage(task, info);
    }

    /**
     * 绑定播放Service
     */
    private void bindPlayerService() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        //注册广播接收者
        LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, intentFilter);
        //绑定Service
        Intent intent = new Intent(this, MediaPlayService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解除绑定播放Service
     */
    private void unbindPlayerService() {
        if (playerBinder != null) {
            playerBinder.pause();
        }
        //取消注册广播接收者
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
        //解除绑定Service
        unbindService(serviceConnection);
    }

    /**
     * Runs a second RequestTask for the download; FetchImageCallback holds the outer task so the
     * caller's DownloadImageCallback can follow once the file is written to savePath.
     */
    final void fetchImage(RequestTask task, MsgInfo info, String savePath) {
        RequestTask fileNamesTask = new RequestTask();
        fileNamesTask.callbacks.add(new FetchImageCallback(this, fileNamesTask, task, info, savePath));
        AppContext.getInstance().getImageController().fetchImage(fileNamesTask, info.getDownloadUrl(), savePath);
    }

    /**
     * Uploads the message's content path through the group controller; UploadImageCallback
     * receives the outer task and save path to go on to the save step.
     */
    final void uploadImage(RequestTask task, MsgInfo info, String savePath) {
        RequestTask uploadTask = new RequestTask();
        uploadTask.callbacks.add(new UploadImageCallback(this, uploadTask, info, task, savePath));
        AppContext.getInstance().getGroupController().uploadMessage(uploadTask, info.getContentPath());
    }

    /**
     * The picked or captured image is fully decoded, written to the app cache as JPEG at quality
     * 50 and recycled, and then gets its orientation tag back. The message records the file size
     * in bytes and the local path. It is marked Sending with the current user as sender so it
     * shows on the right with a spinner. It joins the list at once and then goes to the sync path.
     * A stream that does not decode returns silently; an IOException is only printed.
     */
    private void sendPhotoMessage() {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
            if (bitmap == null) {
                return;
            }
            File file = new File(getCacheDir(), createImageName());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
            bitmap.recycle();
            fileOutputStream.close();
            copyExifOrientation(file.getPath());
            MsgInfo info = new MsgInfo();
            info.setMsgGroupId(groupId);
            info.setMsgTime(new Date());
            info.setMsgType(MsgInfo.MsgType.JpgUrl);
            info.setMsgSize("" + file.length());
            info.setVisible(true);
            info.setLocalPath(file.getAbsolutePath());
            info.setSendState(MsgInfo.SendState.Sending);
            info.setMsgTime(new Date());
            info.setParentOrChildId(AppContext.getInstance().getUserController().getCurrentUser().getUserId());
            messages.add(info);
            // A LinkedHashSet removes entries that are equal by MsgInfo's equals and hashCode
            // while keeping first-seen order, and a new list replaces the field; the sort then
            // restores time order.
            messages = new ArrayList<>(new LinkedHashSet<>(messages));
            Collections.sort(messages, messageTimeComparator);
            recyclerView.getAdapter().notifyDataSetChanged();
            scrollToBottom();
            sendMessage(info);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is not sent directly here: a message sync is started, and SyncCallback holds the
     * message.
     */
    private void sendMessage(MsgInfo info) {
        RequestTask task = new RequestTask();
        task.callbacks.add(new SyncCallback(this, task, info));
        AppContext.getInstance().getGroupController().syncMessages(task);
    }

    /**
     * Sends the given message through the controller, with DeleteCallback receiving it.
     */
    private void updateLastMessage(MsgInfo msgInfo) {
        RequestTask task = new RequestTask();
        task.callbacks.add(new DeleteCallback(this, task, msgInfo));
        AppContext.getInstance().getGroupController().sendMessage(task, msgInfo);
    }

    /**
     * 合并消息
     */
    private void mergeMessages(ArrayList<MsgInfo> messages) {
        // A null or empty result leaves the current list and scroll position untouched.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (MsgInfo msg : this.messages) {
            if (msg.getSendState() == MsgInfo.SendState.Sending) {
                messages.add(msg);
            }
        }
        Collections.sort(messages, messageTimeComparator);
        int itemPositions = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        long msgTime = 0;
        boolean scrollToEnd = false;
        if (itemPositions != RecyclerView.NO_POSITION) {
            msgTime = this.messages.get(itemPositions).getMsgId();
            int lastCompleteVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            scrollToEnd = lastCompleteVisible == this.messages.size() - 1;
        }
        this.messages.clear();
        this.messages.addAll(messages);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (itemPositions != RecyclerView.NO_POSITION) {
            for (int i = 0; i < this.messages.size(); i++) {
                if (this.messages.get(i).getMsgId() == msgTime) {
                    if (i != itemPositions) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    } else if (scrollToEnd) {
                        scrollToBottom();
                    }
                    return;
                }
            }
        } else {
            scrollToBottom();
        }
    }

    /**
     * DownloadCallback receives the message; the download writes to the message's local path and
     * uses its content field.
     */
    private void downloadVoice(MsgInfo info) {
        RequestTask task = new RequestTask();
        task.callbacks.add(new DownloadCallback(this, task, info));
        AppContext.getInstance().getGroupController().downloadVoice(task, info.getLocalPath(), info.getMsgContent());
    }

    /**
     * The index is taken before removal because notifyItemRemoved needs the old position to
     * animate the row out; the controller deletes the message first.
     */
    private void deleteMessage(MsgInfo info) {
        AppContext.getInstance().getGroupController().deleteMessage(info);
        int position = messages.indexOf(info);
        messages.remove(info);
        recyclerView.getAdapter().notifyItemRemoved(position);
    }
}
