/*
 * Hosts the home screen: a pager of up to six feature fragments shown through five bottom tab
 * slots, whose order and labels come from the selected device's tab list, plus red-dot badges and
 * a chain of startup and resume dialogs. onCreate routes any notification intent, builds the tabs,
 * fires the first requests and starts a two-hour family refresh loop on mainHandler. Local
 * broadcasts, request callbacks and onResume feed the badge and dialog methods, and every lookup
 * from tab type to bottom slot goes through the adapter's current page order. When the launch
 * intent asks, a ten-second BLE scan collects matching devices into one dialog.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceProfile;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.controller.family.FamilyRole;
import com.iflytek.hi_panda_parent.controller.group.GroupInfo;
import com.iflytek.hi_panda_parent.controller.shared.UpdateInfo;
import com.iflytek.hi_panda_parent.data.message.PushedMessage;
import com.iflytek.hi_panda_parent.framework.ActivityStack;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.framework.config.AppConstants;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.device.warning.DeviceAddressActivity;
import com.iflytek.hi_panda_parent.ui.family.FamilyRequestAndValidateHomeActivity;
import com.iflytek.hi_panda_parent.ui.group.GroupChatActivity;
import com.iflytek.hi_panda_parent.ui.jieli.JieLiFastConnectHelper;
import com.iflytek.hi_panda_parent.ui.jieli.JieliDeviceRecordFragment;
import com.iflytek.hi_panda_parent.ui.setting.PushedMsgDialog;
import com.iflytek.hi_panda_parent.ui.setting.SettingPushedMsgDetailActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PermissionDialogNew;
import com.iflytek.hi_panda_parent.ui.shared.update.ApkInstaller;
import com.iflytek.hi_panda_parent.ui.user.UserWorksActivity;
import com.iflytek.hi_panda_parent.ui.view.CustomViewPager;
import com.iflytek.hi_panda_parent.ui.voice.VoiceManageActivity;
import com.iflytek.hi_panda_parent.utility.AppFlags;
import com.iflytek.hi_panda_parent.utility.AppInitializer;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.PermissionUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.json.JsonBuilder;
import com.obsalin.android.common.preference.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Lifecycle overrides pair each setup with its release: the local receiver and periodic task start
 * in onCreate and stop in onDestroy, and a BLE scan started in onCreate is stopped in onPause.
 */
public class MainActivity extends TransparentStatusActivity {

    /**
     * Annotation used only as an int enumeration; its members are implicitly public static final.
     * The values name the six fragments, not the five bottom slots, and getTabHolder turns one
     * into a slot through the fragment's current page position.
     */
    private @interface TabType {
        /**
         * The mapping lives in positionOfTab: TAB_TWO is the mine fragment and TAB_FOUR the
         * interaction fragment, so these numbers are not page positions.
         */
        int TAB_ONE = 0;
        int TAB_TWO = 1;
        int TAB_THREE = 2;
        int TAB_FOUR = 3;
        int TAB_FIVE = 4;
        int TAB_SIX = 5;
    }

    /**
     * 蛋蛋应用的包名
     */
    private static final String ALPHA_EGG_PACKAGE = "com.telbetia.sr.mobile";
    /**
     * Length of one scan started by setBleScanning(true) before bleScanTimeoutTask stops it: 10000
     * ms, ten seconds.
     */
    private static final long BLE_SCAN_TIMEOUT_MS = 10000L;
    /**
     * 蛋蛋应用类型
     */
    private static final String APP_TYPE_ALPHA_EGG = "1";

    /**
     * Holders for the five bottom slots in layout order; slot n shows whatever fragment sits at
     * pager position n, so a holder is not tied to one feature.
     */
    private TabViewHolder tabOne;
    private TabViewHolder tabTwo;
    private TabViewHolder tabThree;
    private TabViewHolder tabFour;
    private TabViewHolder tabFive;
    private CustomViewPager viewPager;
    /**
     * Built lazily by checkAlphaEgg and reused; before either prompt is shown the other is
     * dismissed, so at most one of the two is left showing.
     */
    private PopDialog alphaEggInstallDialog;
    private PopDialog alphaEggOpenDialog;
    /**
     * Built once by showAddressDialog and reused, so repeated onResume calls never stack copies.
     */
    private PopDialog addressDialog;
    /**
     * Package-private; onActivityResult installs from it when the unknown-sources settings screen
     * returns with RESULT_OK.
     */
    UpdateInfo pendingUpdateInfo;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread constructing the
     * activity, the main thread. Periodic, delayed-load, BLE-timeout and deferred tab tasks all
     * run through it; onDestroy removes only the periodic one.
     */
    private Handler mainHandler = new Handler();
    /**
     * One instance, so startPeriodicCheck and stopPeriodicCheck can remove it by identity with
     * removeCallbacks.
     */
    private PeriodicCheckTask periodicCheckTask = new PeriodicCheckTask();
    /**
     * Registered on LocalBroadcastManager in onCreate and unregistered in onDestroy, so it hears
     * only in-process broadcasts while the activity exists.
     */
    private BroadcastReceiver unreadReceiver = new UnreadBroadcastReceiver(this);
    /**
     * Package-private and assigned in initView; getTabHolder and onResume dereference it, so
     * neither may run before initView.
     */
    HomeTabAdapter pagerAdapter;
    private JieLiFastConnectHelper fastConnectHelper = new JieLiFastConnectHelper(this);

    /**
     * Order matters: handleIntent runs before setContentView, so viewPager is still null there and
     * the unbind case defers selectTab through mainHandler. initView must precede refreshStyle,
     * because applyTheme reuses the icon keys that refreshTabs stored through applyIcons. The
     * remaining steps start requests, the receiver, the two-hour timer, an optional BLE scan and
     * the notification prompt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        StartVersionGuideActivity.launchIfFirstTime(this);
        setContentView(R.layout.activity_main);
        initView();
        refreshStyle();
        loadInitialData();
        showProtocolUpdateDialog();
        registerUnreadReceiver();
        startPeriodicCheck();
        checkBleScanIntent();
        showNotificationDialog();

    }

    /**
     * Prompts only when system notifications are off for this app and the stored flag is still
     * true; the flag defaults to true, so a fresh install sees it. The dialog is not cancelable,
     * so one of the two buttons closes it, and either one stores false when the no-more-hint box
     * is ticked.
     */
    private void showNotificationDialog() {
        if (!AppInitializer.isNotificationEnabled(this) && SharedPrefs.getBoolean("APP_SP_KEY_ENABLE_NOTIFICATION_DIALOG", true)) {
            new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.notification_not_open)
                    .setMessage(R.string.notification_not_open_hint)
                    .setCheckBoxText(R.string.no_more_hint)
                    .setPositiveButton(R.string.go_open, (dialog, which) -> {
                        dialog.dismiss();
                        // Settings open whether or not the box is ticked; only the stored flag
                        // depends on the check state.
                        AppInitializer.openNotificationSetting(this);
                        if (dialog instanceof PopDialog2 && ((PopDialog2) dialog).isChecked()) {
                            SharedPrefs.putBoolean("APP_SP_KEY_ENABLE_NOTIFICATION_DIALOG", false);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        if (dialog instanceof PopDialog2 && ((PopDialog2) dialog).isChecked()) {
                            SharedPrefs.putBoolean("APP_SP_KEY_ENABLE_NOTIFICATION_DIALOG", false);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Never calls super, so Back does not just finish this activity: it asks for confirmation, and
     * only on confirm does ActivityStack.exitApp end the app.
     */
    @Override
    public void onBackPressed() {
        new PopDialog2.PopDialogBuilder(this)
                .setTitle(R.string.hint)
                .setMessageText(getString(R.string.confirm_quit_app))
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    ActivityStack.exitApp();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show();
    }

    /**
     * Releases what onCreate set up. Without removeCallbacks the periodic task would keep
     * reposting itself after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUnreadReceiver();
        stopPeriodicCheck();
    }

    /**
     * Intents that reach the already running activity go through the same routing as the launch
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopBleScanOnPause();
    }

    /**
     * Removes any queued copy first, so calling it twice still leaves one pending run. The first
     * run comes 2 × 60 × 60 × 1000 = 7,200,000 ms, two hours, after the call; PeriodicCheckTask
     * then reposts itself at the same interval.
     */
    private void startPeriodicCheck() {
        stopPeriodicCheck();
        mainHandler.postDelayed(periodicCheckTask, 2l * 60 * 60 * 1000);
    }

    /**
     * Scans only if the launch intent carries the show-device-found flag and each gate passes in
     * turn: initBluetooth finds an adapter and builds the callback, BLE permission is granted, and
     * Bluetooth is on. It never requests permission or turns Bluetooth on; a failed gate just
     * skips the scan.
     */
    private void checkBleScanIntent() {
        boolean showBleDeviceDialog = getIntent().getBooleanExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", false);
        if (showBleDeviceDialog) {
            if (initBluetooth()) {
                boolean hasBlePermission = PermissionUtil.hasBlePermission(this);
                if (hasBlePermission) {
                    boolean isBleEnabled = bluetoothAdapter.isEnabled();
                    if (isBleEnabled) {
                        setBleScanning(true);
                    }
                }
            }
        }
    }

    /**
     * Safe to call when nothing is queued; removeCallbacks then has no effect.
     */
    private void stopPeriodicCheck() {
        mainHandler.removeCallbacks(periodicCheckTask);
    }

    /**
     * Stops only when a scan could have started: the launch intent asked for it and
     * bluetoothAdapter is still set. setBleScanning(false) clears the adapter, so once a timeout
     * has stopped the scan this check skips a second stop.
     */
    private void stopBleScanOnPause() {
        boolean showBleDeviceDialog = getIntent().getBooleanExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", false);
        if (showBleDeviceDialog && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            setBleScanning(false);
        }
    }

    /**
     * Subscribes one receiver to sixteen local actions covering invite, group, chat and
     * pushed-message unread counts, device state and lists, selection and config changes, policy
     * updates, shared preferences and repair orders; UnreadBroadcastReceiver decides what each one
     * does.
     */
    private void registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT");
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        filter.addAction("BROADCAST_ACTION_USER_KEFU_UNREAD");
        filter.addAction("BROADCAST_ACTION_NEW_BIND_DEVICE");
        filter.addAction("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE");
        filter.addAction("BROADCAST_ACTION_PUSHED_MSG_NEED_POPUP");
        filter.addAction("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        filter.addAction("BROADCAST_ACTION_DEVICE_INFO_LIST");
        filter.addAction("BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED");
        filter.addAction("BROADCAST_ACTION_PROTOCOL_AND_POLICY_UPDATE");
        filter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
        filter.addAction("BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT");
        filter.addAction("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");
        filter.addAction("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
        filter.addAction("BROADCAST_ACTION_FX_REPAIR_ORDER_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, filter);
    }

    private void unregisterUnreadReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
    }

    /**
     * All five slots share one click handler that tells them apart by view id. ViewPager keeps up
     * to four pages on each side of the current one, so with five pages or fewer none is torn down
     * when switching tabs. refreshTabs(false) then fills the pages from the device tab list and
     * selects the first.
     */
    private void initView() {
        tabOne = new TabViewHolder(findViewById(R.id.vg_one));
        tabTwo = new TabViewHolder(findViewById(R.id.vg_two));
        tabThree = new TabViewHolder(findViewById(R.id.vg_three));
        tabFour = new TabViewHolder(findViewById(R.id.vg_four));
        tabFive = new TabViewHolder(findViewById(R.id.vg_five));

        tabOne.rootView.setOnClickListener(this::onTabClicked);
        tabTwo.rootView.setOnClickListener(this::onTabClicked);
        tabThree.rootView.setOnClickListener(this::onTabClicked);
        tabFour.rootView.setOnClickListener(this::onTabClicked);
        tabFive.rootView.setOnClickListener(this::onTabClicked);

        viewPager = (CustomViewPager) findViewById(R.id.vp_main);

        // 初始化ViewPager
        pagerAdapter = new HomeTabAdapter(getSupportFragmentManager());
        viewPager.setScrollEnabled(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter.refreshTabs(false);
    }

    /**
     * Fire-and-forget refresh with an empty RequestTask, so no callback here sees the result;
     * PeriodicCheckTask uses it, while startup uses requestFamilyData, which attaches
     * FamilyListCallback.
     */
    protected void refreshFamilyList() {
        AppContext.getInstance().getFamilyController().requestFamilyList(new RequestTask());
    }

    /**
     * True when the pushed-message controller reports unread messages; shouldShowMineBadge counts
     * this as one reason for the mine badge.
     */
    private boolean hasPendingCollection() {
        return AppContext.getInstance().getPushedMsgController().hasUnreadMsg();
    }

    /**
     * 请求未读数
     */
    private void requestUnreadCount() {
        // No callback is attached here; the controller performs the refresh itself.
        AppContext.getInstance().getUserController().refreshUnreadCount();
    }

    /**
     * 获取蛋蛋下载信息
     */
    private void installAlphaEgg() {
        // The app-type header carries APP_TYPE_ALPHA_EGG with the download-info request, and
        // AlphaEggDownloadCallback receives the reply together with the same task.
        RequestTask requestTask = new RequestTask();
        requestTask.headers.put("app-type", APP_TYPE_ALPHA_EGG);
        requestTask.callbacks.add(new AlphaEggDownloadCallback(this, requestTask));
        AppContext.getInstance().getSharedController().requestAppDownloadInfo(requestTask);
    }

    /**
     * 根据消息 id 请求并处理推送消息
     */
    private void requestPushedMsg(final int pushMsgId) {
        // Fetches the unread message list rather than one message; PushedMsgCallback is handed
        // pushMsgId along with the task. From handleIntent a missing id arrives here as -1.
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new PushedMsgCallback(this, requestTask, pushMsgId));
        AppContext.getInstance().getUserController().requestUnreadMsg(requestTask);

    }

    /**
     * 满足条件时显示消息推送
     */
    final void showPushedMessage() {
        // Popups are stored per device, so with no selected device there is nothing to look up and
        // nothing is marked read.
        String deviceId = AppContext.getInstance().getDeviceUtil().getSelectedDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        String key = DeviceUtil.getPushedMsgKey(deviceId);
        final PushedMessage pushedMsg = AppContext.getInstance().getPushedMsgController().getPopupMsg(key);
        // With no popup queued for this device the method ends without a dialog, an analytics
        // event or a read mark.
        if (pushedMsg != null) {

            // Messages with an image use the fragment dialog; text-only ones use a PopDialog2
            // sized to 0.618 of the screen width, e.g. a 1080 px screen gives (int) 667.44 = 667
            // px, with the size_138 dimension as height.
            if (!TextUtils.isEmpty(pushedMsg.getImageUrl())) {
                    PushedMsgDialog.show(getSupportFragmentManager(), pushedMsg);
            } else {
                PopDialog2.PopDialogBuilder builder = new PopDialog2.PopDialogBuilder(MainActivity.this)
                        .setTitleText(pushedMsg.getTitle())
                        .setMessageText(pushedMsg.getContent())
                        .setSize((int) (ScreenUtils.getScreenWidth() * 0.618f), getResources().getDimensionPixelOffset(R.dimen.size_138));
                // Without a link only an acknowledge button is offered; with one, the positive
                // button logs a msg_open event, opens the link and reports a click, and the
                // negative button just closes.
                if (TextUtils.isEmpty(pushedMsg.getLink())) {
                    builder.setPositiveButton(R.string.i_got_it, (dialog, which) -> {
                        dialog.dismiss();
                    });
                } else {
                    builder.setPositiveButton(R.string.check_right_now, (dialog, which) -> {
                        //友盟统计事件
                        Map<String, String> valueMap = new HashMap<>();
                        valueMap.put("msg_open", pushedMsg.getStatTag());
                        MobclickAgent.onEvent(MainActivity.this, "push_msg_click_type", valueMap);

                        String link = pushedMsg.getLink();
                        ScreenUtils.openUrl(MainActivity.this, link);
                        AppContext.getInstance().getUserController().reportMsgClicked(pushedMsg.getId());
                        dialog.dismiss();
                    });
                    builder.setNegativeButton(R.string.i_got_it, (dialog, which) -> {
                        dialog.dismiss();
                    });
                }
                builder.show();
                // For text dialogs a click is reported as soon as the dialog is shown, in addition
                // to the report made by the link button.
                AppContext.getInstance().getUserController().reportMsgClicked(pushedMsg.getId());
            }

            //友盟统计事件
            Map<String, String> valueMap = new HashMap<>();
            // Both branches then log msg_read and mark the message read in the controller.
            valueMap.put("msg_read", pushedMsg.getStatTag());
            MobclickAgent.onEvent(this, "push_msg_click_type", valueMap);

            // 标记此条消息已读
            AppContext.getInstance().getPushedMsgController().markMsgRead(pushedMsg.getId());
        }
    }

    /**
     * Called on every onResume. It returns early when the selected device already has an address,
     * and otherwise prompts only for devices with the warning or air_clean function. The dialog is
     * not cancelable and its only button opens DeviceAddressActivity; the isShowing check stops a
     * second show while it is up.
     */
    final void showAddressDialog() {
        //若有地址了，则不再弹了
        if(AppContext.getInstance().getDeviceUtil().getSelectedDevice().getAddress() != null){
            return;
        }

        // 如果开通了全屋通知或空净功能，则设置设备地址
        if (AppContext.getInstance().getDeviceUtil().isFunctionEnabled("warning")
                || AppContext.getInstance().getDeviceUtil().isFunctionEnabled("air_clean")) {

            if (addressDialog == null) {
                addressDialog = new PopDialog.PopDialogBuilder(MainActivity.this)
                        .setMessage(R.string.advise_set_device_address_message)
                        .setPositiveButton(R.string.go_to_set, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(MainActivity.this, DeviceAddressActivity.class);
                            startActivity(intent);
                        })
                        .setCancelable(false)
                        .create();
            }
            if (!addressDialog.isShowing()) {
                addressDialog.show();
            }
        }
    }

    /**
     * 训练声音引导弹窗
     */
    final void showVoiceGuideDialog() {
        // At most once a day per device: the key appends the selected device id and stores today's
        // yyyy-MM-dd string. It skips when today is already stored, a voice is trained or
        // voice_train is off, and then tries the conflict-role dialog at once. When the guide is
        // shown, its dismiss listener calls showConflictRoleDialog, so the two dialogs come one
        // after the other.
        String currentDate = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        String key = "APP_SP_KEY_SHOW_TRAIN_VOICE_GUIDE_DATE" + AppContext.getInstance().getDeviceUtil().getSelectedDeviceId();

        String guideDate = SharedPrefs.getString(key, "");
        if (TextUtils.equals(guideDate, currentDate)
                || AppContext.getInstance().getVoiceController().getTrainedVoiceCount() > 0
                || !AppContext.getInstance().getDeviceUtil().isFunctionEnabled("voice_train")) {
            showConflictRoleDialog();
            return;
        }

        new PopDialog2.PopDialogBuilder(MainActivity.this)
                .setTitle(R.string.tell_stories_by_dad_mom_voice)
                .setMessage(R.string.train_voice_guide_dialog_message)
                .setPositiveButton(R.string.immediate_experience, (dialog, which) -> {
                    dialog.dismiss();
                    ScreenUtils.reportFunctionClick("voice_train");
                    Intent intent = new Intent(MainActivity.this, VoiceManageActivity.class);
                    startActivity(intent);
                })
                .setOnDismissListener((DialogInterface.OnDismissListener) (dialog -> {
                    showConflictRoleDialog();
                }))
                .setCancelable(true)
                .show();

        // Recorded right after show, before the user answers, so closing the dialog without acting
        // still counts as today's showing.
        SharedPrefs.putString(key, currentDate);
    }

    private void showConflictRoleDialog() {
        // Chooses one message by priority: voice and story conflicts both present with both
        // functions enabled, then voice only, then story only; the voice messages embed the
        // voice_train display name. Example: conflict voice count 2 with voice_train on and story
        // count 0 gives the voice-only text.
        String currentDate = DateUtil.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        String key = "APP_SP_KEY_SHOW_HAS_CONFLICT_ROLE_DATA_DATE" + AppContext.getInstance().getDeviceUtil().getSelectedDeviceId();

        String storedDate = SharedPrefs.getString(key, "");

        String message = "";
        if (AppContext.getInstance().getVoiceController().getConflictVoiceCount() > 0 && AppContext.getInstance().getDeviceUtil().isFunctionEnabled("voice_train")
                && AppContext.getInstance().getVoiceController().getConflictStoryCount() > 0 && AppContext.getInstance().getDeviceUtil().isFunctionEnabled("record_story")) {
            message = getString(R.string.advise_modify_conflict_role_both, AppContext.getInstance().getDeviceUtil().getFunctionName("voice_train"));
        } else if (AppContext.getInstance().getVoiceController().getConflictVoiceCount() > 0 && AppContext.getInstance().getDeviceUtil().isFunctionEnabled("voice_train")) {
            message = getString(R.string.advise_modify_conflict_role_voice, AppContext.getInstance().getDeviceUtil().getFunctionName("voice_train"));
        } else if (AppContext.getInstance().getVoiceController().getConflictStoryCount() > 0 && AppContext.getInstance().getDeviceUtil().isFunctionEnabled("record_story")) {
            message = getString(R.string.advise_modify_conflict_role_story);
        }

        // Returns without writing the date when already shown today or when no conflict applies,
        // so a later call on the same day can still show it once a conflict appears.
        if (TextUtils.equals(storedDate, currentDate) || TextUtils.isEmpty(message)) {
            return;
        } else {
            new PopDialog2.PopDialogBuilder(this)
                    .setTitle(R.string.hint)
                    .setMessageText(message)
                    .setPositiveButton(R.string.go_to_set, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity.this, UserWorksActivity.class);
                        intent.putExtra("INTENT_KEY_TYPE", 1);
                        startActivity(intent);
                    })
                    .setCancelable(true)
                    .show();
        }

        // Reached only after the dialog is shown; today's date under the per-device key blocks it
        // until the date changes.
        SharedPrefs.putString("APP_SP_KEY_SHOW_HAS_CONFLICT_ROLE_DATA_DATE" + AppContext.getInstance().getDeviceUtil().getSelectedDeviceId(), currentDate);
    }


    /**
     * 更新指定 Tab 的名称、图标、小红点和训练声标签
     */
    private void updateTab(@TabType int tab, String label, String iconKey, String selectedIconKey, boolean showBadge, boolean showVoiceTrainLabel) {
        // The holder is chosen by where the tab's fragment currently sits, so for a fragment that
        // is not among the pages nothing changes. Hiding uses GONE here, while refreshMineBadge
        // and refreshInteractionBadge use INVISIBLE, which keeps the badge's layout space.
        TabViewHolder holder = getTabHolder(tab);
        if (holder != null) {
            holder.labelView.setText(label);
            holder.applyIcons(iconKey, selectedIconKey);
            holder.badgeView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
            holder.voiceTrainLabel.setVisibility(showVoiceTrainLabel ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Checks run in order and the first true wins: family invites or group unread, a policy
     * update, unread pushed messages, a new collection item, recite reports the role can open, the
     * stored voice-train success flag, unread files, then unread customer-service chat messages.
     * The collection, recite and voice-train checks need a selected device; the rest apply without
     * one.
     */
    private boolean shouldShowMineBadge() {
        // 是否有新亲友邀请或群聊未读消息
        if (hasFamilyUnread()) {
            return true;
        }


        if(AppContext.getInstance().getSharedController().hasPolicyUpdate()){
            return true;
        }

        if(hasPendingCollection()){
            return true;
        }


        if (AppContext.getInstance().getDeviceUtil().hasSelectedDevice() && AppContext.getInstance().getDeviceUtil().isFunctionEnabled("collection")
                && AppContext.getInstance().getUserController().hasNewCollection()) {
            return true;
        }

        // 是否有新的背诵报告
        if (AppContext.getInstance().getDeviceUtil().hasSelectedDevice()
                && AppContext.getInstance().getDeviceUtil().isFunctionAccessible("recite_report")
                && AppContext.getInstance().getDeviceUtil().getSelectedDeviceStatus().getReciteReportUnreadCount() > 0) {
            return true;
        }


        // 训练声成功消息
        if (AppContext.getInstance().getDeviceUtil().hasSelectedDevice()
                && AppContext.getInstance().getDeviceUtil().isFunctionAccessible("voice_train")
                && SharedPrefs.getBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false)) {
            return true;
        }

        if (AppContext.getInstance().getUserController().hasUnreadFile()) {
            return true;
        }

        // 未读的环信消息
        if (ChatClient.getInstance().chatManager().getUnreadMsgsCount() > 0
                && AppContext.getInstance().getDeviceUtil().isFunctionEnabled("customer_service")) {
            return true;
        }

        return false;
    }

    /**
     * True when any invite or apply is pending, or when any group has unread messages; the loop
     * returns at the first such group.
     */
    static boolean hasFamilyUnread() {
        if( AppContext.getInstance().getFamilyController().getInviteApplyUnreadCount() > 0 ){
            return true;
        }

        for (GroupInfo groupInfo : AppContext.getInstance().getGroupController().getGroups()) {
            if (AppContext.getInstance().getGroupController().getUnreadCount(groupInfo.getId()) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Targets whichever slot holds the mine fragment, not a fixed slot; if that fragment is not a
     * page, nothing is touched.
     */
    final void refreshMineBadge() {
        TabViewHolder holder = getTabHolder(TabType.TAB_TWO);
        if (holder == null) {
            return;
        }

        if (shouldShowMineBadge()) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The group check returns at once when the selected device's family group has unread messages.
     * The recite check needs a shared access bit and unread reports: role access 6 (binary 110)
     * with function access 2 (binary 010) gives 6 & 2 = 2, non-zero, so reports count; access 4
     * against 2 gives 0 and no badge. No selected device or a null function list means no badge.
     */
    private boolean shouldShowInteractionBadge() {
        boolean showBadge = false;
        if (AppContext.getInstance().getDeviceUtil().hasSelectedDevice()) {
            List<String> functions = AppContext.getInstance().getDeviceUtil().getFunctionList();
            if (functions != null) {
                // 群聊未读消息
                if (functions.contains("group")) {
                    DeviceInfo deviceInfo = AppContext.getInstance().getDeviceUtil().getSelectedDevice();
                    String groupId = AppContext.getInstance().getGroupController().getGroupId(deviceInfo.getFamilyId());
                    int number = AppContext.getInstance().getGroupController().getUnreadCount(groupId);
                    if (number > 0) {
                        return true;
                    }
                }
                // 背诵报告
                if (functions.contains("recite_report")) {
                    String familyId = AppContext.getInstance().getDeviceUtil().getSelectedDevice().getFamilyId();
                    FamilyRole familyRole = AppContext.getInstance().getFamilyController().getFamilyRole(familyId);
                    int funcAccess = AppContext.getInstance().getDeviceUtil().getFunctionAccess("recite_report");
                    if ((familyRole.getAccessValue() & funcAccess) != 0
                            && AppContext.getInstance().getDeviceUtil().getSelectedDeviceStatus().getReciteReportUnreadCount() > 0) {
                        showBadge = true;
                    }
                }
            }
        }

        return showBadge;
    }

    /**
     * Same pattern as refreshMineBadge, applied to the slot holding the interaction fragment.
     */
    final void refreshInteractionBadge() {
        TabViewHolder holder = getTabHolder(TabType.TAB_FOUR);
        if (holder == null) {
            return;
        }

        if (shouldShowInteractionBadge()) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when voice_train and voice_train_guide are both enabled and the trained voice
     * count is zero or below.
     */
    private boolean shouldShowTrainGuide() {
        // 已开通训练声功能和训练声引导功能，且尚未训练声音
        return AppContext.getInstance().getDeviceUtil().isFunctionEnabled("voice_train")
                && AppContext.getInstance().getDeviceUtil().isFunctionEnabled("voice_train_guide")
                && AppContext.getInstance().getVoiceController().getTrainedVoiceCount() <= 0;
    }

    /**
     * Keeps one instance of each of the six fragments for the adapter's life; refreshTabs only
     * re-adds those same objects in a new order, so state inside a fragment survives a tab
     * rebuild.
     */
    class HomeTabAdapter extends DefaultFragmentPagerAdapter {


        private HomeFragment discoveryFragment = DiscoveryFragment.newInstance();
        private HomeFragment exploreFragment = ExploreFragment.newInstance();
        private HomeFragment mineFragment = MineFragment.newInstance();
        private HomeFragment interactionFragment = InteractionFragment.newInstance();
        private HomeFragment growthPlanFragment = GrowthPlanFragment.newInstance();
        private HomeFragment jieliRecordFragment = JieliDeviceRecordFragment.newInstance();

        @Override
        public Fragment getItem(final int position) {
            // Out-of-range positions give null instead of throwing; refreshTabs relies on this
            // when it reads the current item before any page exists.
            return (position >= 0 && position < pages.size()) ? pages.get(position).second : null;
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the fragment object rather than its slot, so after a reorder each
            // id still follows the same fragment.
            return pages.get(position).second.hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Compares by identity and returns POSITION_NONE for a fragment that is no longer a
            // page, which tells ViewPager to drop it on notifyDataSetChanged. positionOfTab and
            // getTabHolder read the same result, so a negative value means the tab is absent.
            for (int i = 0; i < pages.size(); ++i) {
                if (pages.get(i).second == object) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        private HomeTabAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * 重新加载Tab
         */
        private void refreshTabs(boolean keepCurrentTab) {
            // The current fragment is read before clearPages, because its old position means
            // nothing afterwards; keepCurrentTab uses it to land on the same fragment at its new
            // position.
            ArrayList<String> tabs = AppContext.getInstance().getDeviceUtil().getHomeTabs();
            Fragment currentFragment = getItem(viewPager.getCurrentItem());

            pagerAdapter.clearPages();

            // 根据获取到的功能列表重新加载Tab
            for (int i = 0; i < tabs.size(); i++) {
                String tabName = tabs.get(i);
                int id = -1;
                // Each tab name maps to a fragment through an id; an unknown name keeps id -1 and
                // adds no page. Example: tabs [home_tab_setting, home_tab_discovery] put
                // mineFragment at position 0 and discoveryFragment at 1.
                switch (tabName) {
                    case "home_tab_discovery":
                        id = 0;
                        break;
                    case "home_tab_interaction":
                        id = 3;
                        break;
                    case "home_tab_setting":
                        id = 1;
                        break;
                    case "home_tab_exploration":
                        id = 2;
                        break;
                    case "study_plan":
                        id = 4;
                        break;
                    case "jieli_record":
                        id = 5;
                        break;
                }
                switch (id) {
                    case 0:
                        pagerAdapter.addPage(discoveryFragment);
                        break;

                    case 3:
                        pagerAdapter.addPage(interactionFragment);
                        break;

                    case 1:
                        pagerAdapter.addPage(mineFragment);
                        break;

                    case 2:
                        pagerAdapter.addPage(exploreFragment);
                        break;
                    case 4:
                        pagerAdapter.addPage(growthPlanFragment);
                        break;
                    case 5:
                        pagerAdapter.addPage(jieliRecordFragment);
                        break;
                }
            }
            // Tells ViewPager the page set changed, so fragments now reported as POSITION_NONE are
            // dropped and the rest are placed at their new positions.
            notifyDataSetChanged();

            // One bottom slot is shown per entry in the tab name list, up to five, counting the
            // names themselves rather than the pages added.
            tabOne.rootView.setVisibility(tabs.size() > 0 ? View.VISIBLE : View.GONE);
            tabTwo.rootView.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
            tabThree.rootView.setVisibility(tabs.size() > 2 ? View.VISIBLE : View.GONE);
            tabFour.rootView.setVisibility(tabs.size() > 3 ? View.VISIBLE : View.GONE);
            tabFive.rootView.setVisibility(tabs.size() > 4 ? View.VISIBLE : View.GONE);

            // Each call styles the slot where that fragment now sits; with the example order
            // above, the TAB_TWO call writes the mine label and icons into tabOne. Only the mine
            // and interaction slots get a computed badge, and the voice-train label is hidden on
            // every slot here.
            updateTab(TabType.TAB_ONE,
                    AppContext.getInstance().getDeviceUtil().getFunctionName("home_tab_discovery"),
                    "home_discover",
                    "home_discover_selected",
                    // 是否显示小红点
                    false,
                    // 是否显示训练声标签
                    false);

            updateTab(TabType.TAB_TWO,
                    AppContext.getInstance().getDeviceUtil().getFunctionName("home_tab_setting"),
                    "home_mine",
                    "home_mine_selected",
                    // 是否显示小红点
                    shouldShowMineBadge(),
                    // 是否显示训练声标签
                    false);

            updateTab(TabType.TAB_THREE,
                    AppContext.getInstance().getDeviceUtil().getFunctionName("home_tab_exploration"),
                    "home_explore",
                    "home_explore_selected",
                    // 是否显示小红点
                    false,
                    // 是否显示训练声标签
                    false);

            updateTab(TabType.TAB_FOUR,
                    AppContext.getInstance().getDeviceUtil().getFunctionName("home_tab_interaction"),
                    "home_interact",
                    "home_interact_selected",
                    // 是否显示小红点
                    shouldShowInteractionBadge(),
                    // 是否显示训练声标签
                    false);

            updateTab(TabType.TAB_FIVE,
                    AppContext.getInstance().getDeviceUtil().getFunctionName("study_plan"),
                    "home_task",
                    "home_task_selected",
                    // 是否显示小红点
                    false,
                    // 是否显示训练声标签
                    false);

            // With six pages the jieli fragment sits at position 5, for which getTabHolder has no
            // holder, so this call then changes nothing.
            updateTab(TabType.TAB_SIX,
                    AppContext.getInstance().getDeviceUtil().getFunctionName("jieli_record"),
                    "home_saying",
                    "home_saying_selected",
                    // 是否显示小红点
                    false,
                    // 是否显示训练声标签
                    false);
            // If the previous fragment is still a page, selection follows it to its new position;
            // otherwise, or when not keeping, the first page is chosen.
            if (keepCurrentTab) {
                int pos = getItemPosition(currentFragment);
                if (pos >= 0) {
                    selectTab(pos);
                } else {
                    selectTab(0);
                }
            } else {
                selectTab(0);
            }
        }

        /**
         * Maps a TabType to its fragment and returns that fragment's current page position, or
         * POSITION_NONE when it is not a page; any value outside the six types throws
         * AssertionError.
         */
        private int positionOfTab(@TabType int tabType) {
            Fragment fragment;
            switch (tabType) {
                case TabType.TAB_ONE:
                    fragment = discoveryFragment;
                    break;

                case TabType.TAB_TWO:
                    fragment = mineFragment;
                    break;

                case TabType.TAB_THREE:
                    fragment = exploreFragment;
                    break;

                case TabType.TAB_FOUR:
                    fragment = interactionFragment;
                    break;

                case TabType.TAB_FIVE:
                    fragment = growthPlanFragment;
                    break;

                case TabType.TAB_SIX:
                    fragment = jieliRecordFragment;
                    break;

                default:
                    throw new AssertionError("Illegal Tab.");
            }
            return getItemPosition(fragment);
        }
    }

    /**
     * Jumps without animation and marks exactly one of the five slots selected; an index outside 0
     * to 4, such as 5, moves the pager but leaves the slot states unchanged.
     */
    final void selectTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex, false);

        switch (tabIndex) {
            case 0:
                tabOne.rootView.setSelected(true);
                tabTwo.rootView.setSelected(false);
                tabThree.rootView.setSelected(false);
                tabFour.rootView.setSelected(false);
                tabFive.rootView.setSelected(false);
                break;

            case 1:
                tabOne.rootView.setSelected(false);
                tabTwo.rootView.setSelected(true);
                tabThree.rootView.setSelected(false);
                tabFour.rootView.setSelected(false);
                tabFive.rootView.setSelected(false);
                break;

            case 2:
                tabOne.rootView.setSelected(false);
                tabTwo.rootView.setSelected(false);
                tabThree.rootView.setSelected(true);
                tabFour.rootView.setSelected(false);
                tabFive.rootView.setSelected(false);
                break;

            case 3:
                tabOne.rootView.setSelected(false);
                tabTwo.rootView.setSelected(false);
                tabThree.rootView.setSelected(false);
                tabFour.rootView.setSelected(true);
                tabFive.rootView.setSelected(false);
                break;

            case 4:
                tabOne.rootView.setSelected(false);
                tabTwo.rootView.setSelected(false);
                tabThree.rootView.setSelected(false);
                tabFour.rootView.setSelected(false);
                tabFive.rootView.setSelected(true);
                break;

        }
    }

    /**
     * Repaints the tab bar background and each holder. applyTheme reuses the icon keys stored by
     * applyIcons, so this relies on refreshTabs having run first, as it has when onCreate calls it
     * after initView.
     */
    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_tab), "color_5");
        tabOne.applyTheme();
        tabTwo.applyTheme();
        tabThree.applyTheme();
        tabFour.applyTheme();
        tabFive.applyTheme();
    }

    /**
     * When the clicked slot holds the discovery fragment and that fragment is already the current
     * page, its child fragments are reloaded, so tapping the active discovery tab refreshes it.
     * The clicked slot's index then becomes the page index.
     */
    private void onTabClicked(View view) {
        TabViewHolder selected = getTabHolder(TabType.TAB_ONE);
        if (selected != null && view.getId() == selected.rootView.getId()) {
            int index = viewPager.getCurrentItem();
            HomeFragment homeFragment = (HomeFragment) pagerAdapter.getItem(index);
            if (homeFragment instanceof DiscoveryFragment) {
                ((DiscoveryFragment) homeFragment).reloadChildFragments();
            }
        }

        if (view.getId() == tabOne.rootView.getId()) {
            selectTab(0);
        } else if (view.getId() == tabTwo.rootView.getId()) {
            selectTab(1);
        } else if (view.getId() == tabThree.rootView.getId()) {
            selectTab(2);
        } else if (view.getId() == tabFour.rootView.getId()) {
            selectTab(3);
        } else if (view.getId() == tabFive.rootView.getId()) {
            selectTab(4);
        }
    }

    /**
     * Turns a TabType into a bottom slot in two steps: the fragment's page position from
     * positionOfTab, then the holder at that position. POSITION_NONE or position 5 yields null,
     * and each caller checks for it.
     */
    @Nullable
    private MainActivity.TabViewHolder getTabHolder(@TabType int tabType) {
        switch (pagerAdapter.positionOfTab(tabType)) {
            case 0:
                return tabOne;

            case 1:
                return tabTwo;

            case 2:
                return tabThree;

            case 3:
                return tabFour;

            case 4:
                return tabFive;

        }

        return null;
    }

    /**
     * Each resume re-checks the address dialog and requests unread badges. The prompt about the
     * package in ALPHA_EGG_PACKAGE runs only while this activity is on top of ActivityStack and no
     * customer-service chat activity is alive. Last, the current fragment's toolbar is updated; a
     * null page ends the method early.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showAddressDialog();
        requestUnreadBadges();

        // 提示安装蛋蛋应用
        if (ActivityStack.getTopActivity() instanceof MainActivity
                && !BaseChatActivity.getIsActivityAlive()) {
            checkAlphaEgg();
        }

        int currentSelectedTabIndex = viewPager.getCurrentItem();
        HomeFragment homeFragment = (HomeFragment) pagerAdapter.getItem(currentSelectedTabIndex);
        if (homeFragment == null) {
            return;
        }
        homeFragment.updateToolbarState();

    }

    /**
     * Unlike the lookup in onResume, checks both the adapter type and the fragment type, returning
     * null instead of failing a cast.
     */
    @Nullable
    HomeFragment getCurrentHomeFragment() {
        int currentSelectedTabIndex = viewPager.getCurrentItem();
        if (viewPager.getAdapter() instanceof DefaultFragmentPagerAdapter) {
            Fragment toUse = ((DefaultFragmentPagerAdapter) viewPager.getAdapter()).getItem(currentSelectedTabIndex);
            if (toUse instanceof HomeFragment) {
                return (HomeFragment) toUse;
            }
        }
        return null;
    }

    /**
     * Wraps one bottom slot's views and remembers the last icon keys, so applyTheme can reapply
     * the skin's image selector after a style change.
     */
    private static class TabViewHolder {
        private View rootView;
        private ImageView iconView;
        private TextView labelView;
        private ImageView badgeView;
        private TextView voiceTrainLabel;
        private String iconKey;
        private String selectedIconKey;

        private TabViewHolder(View root) {
            rootView = root;
            iconView = (ImageView) root.findViewById(R.id.iv_icon);
            labelView = (TextView) root.findViewById(R.id.tv_name);
            badgeView = (ImageView) root.findViewById(R.id.iv_notification);
            voiceTrainLabel = (TextView) root.findViewById(R.id.tv_voice_train);

            // 适配
            ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            // Sizes are forced in code: icon height 30 dp, badge 3 dp from the top and 11 dp from
            // the right, voice-train bubble 33 dp from the left and 16 dp from the bottom. The
            // casts require each view's layout params to be ConstraintLayout ones.
            lp1.height = ScreenUtils.dpToPx(30);
            iconView.setLayoutParams(lp1);

            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) badgeView.getLayoutParams();
            lp2.topMargin = ScreenUtils.dpToPx(3);
            lp2.rightMargin = ScreenUtils.dpToPx(11);
            badgeView.setLayoutParams(lp2);

            ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) voiceTrainLabel.getLayoutParams();
            lp3.leftMargin = ScreenUtils.dpToPx(33);
            lp3.bottomMargin = ScreenUtils.dpToPx(16);
            voiceTrainLabel.setLayoutParams(lp3);
        }

        /**
         * Stores the keys before applying them, because applyTheme reads them back later.
         */
        private void applyIcons(String iconKey, String selectedIconKey){
            this.iconKey = iconKey;
            this.selectedIconKey = selectedIconKey;
            SkinUtils.of(iconView).setImageSelector(iconKey, selectedIconKey);
        }

        /**
         * The label color switches between two skin keys by selected state; the icon uses the
         * stored keys, which stay null until applyIcons has run for this slot.
         */
        private void applyTheme() {
            SkinUtils.of(labelView).setTextColorSelector("text_color_5", "text_color_2");
            SkinUtils.of(voiceTrainLabel).setTextColor("text_color_6").setBackground("ic_guide_bubble");
            SkinUtils.of(iconView).setImageSelector(iconKey, selectedIconKey);
        }
    }

    /**
     * A null name is rejected; otherwise the whole name must match bleNamePattern.
     */
    private boolean isBleDeviceName(String name) {
        if (name != null) {
            return bleNamePattern.matcher(name).matches();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10023 is the one showUpdateDialog uses for the unknown-sources settings
        // screen; with RESULT_OK the download and install start from pendingUpdateInfo, and with
        // no stored info nothing happens.
        if (requestCode == 10023 && resultCode == RESULT_OK) {
            UpdateInfo updateInfo = pendingUpdateInfo;
            if (updateInfo != null) {
                new ApkInstaller(updateInfo).start();
            }
        }
    }

    /**
     * Posted by setBleScanning(true) and removed by setBleScanning(false), so a scan ends after
     * BLE_SCAN_TIMEOUT_MS unless stopped sooner.
     */
    private Runnable bleScanTimeoutTask = () -> {
        setBleScanning(false);
    };

    /**
     * Filters scan results twice, by device name and by the type carried in manufacturer data, and
     * gathers the matches into one dialog on the UI thread.
     */
    private class BleScanCallback implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            // Scan results may arrive off the main thread, so dialog work is posted with
            // runOnUiThread; the destroyed check inside drops results that land after the activity
            // is gone.
            if (isBleDeviceName(bluetoothDevice.getName()) && matchesAlphaEggAdvertisement(bytes)) {
                runOnUiThread(() -> {
                    if (isActivityDestroyed()) {
                        return;
                    }

                    // A new dialog is made only when none exists or the old one reports it is not
                    // user-visible; otherwise each further match joins the open dialog, so one
                    // scan fills one list.
                    if (bleDeviceFoundDialog == null || !bleDeviceFoundDialog.getUserVisibleHint()) {
                        bleDeviceFoundDialog = new BleDeviceFoundDialog();
                        bleDeviceFoundDialog.show(MainActivity.this.getSupportFragmentManager(), "bleDeviceFound");
                    }
                    bleDeviceFoundDialog.addDevice(bluetoothDevice);
                });
            }
        }

        /**
         * 根据广播中的厂商数据判断设备类型是否匹配
         */
        private boolean matchesAlphaEggAdvertisement(byte[] scanRecord) {
            // The manufacturer bytes are read as a string in the platform charset; a one-character
            // string is the type itself, longer ones use the text before the first underscore.
            // Example: 1_abc gives 1 and passes, 2_abc gives 2 and fails; no manufacturer data
            // gives false.
            byte[] advBytes = parseAdvertisementData(scanRecord);
            if (advBytes != null) {
                String str = new String(advBytes);
                if (str.length() == 1) {
                    return isAlphaEggTypeValid(str);
                }
                String[] typeStrings = str.split("_");
                if (typeStrings != null && typeStrings.length > 0) {
                    return isAlphaEggTypeValid(typeStrings[0]);
                }
            }
            return false;
        }

        /**
         * type "2" is rejected, any other type is accepted
         */
        private boolean isAlphaEggTypeValid(String typeString) {
            switch (typeString) {
                case "1":
                    return true;
                case "2":
                    return false;
                default:
                    return true;
            }
        }


        /**
         * 解析广播数据，返回厂商自定义数据
         */
        public byte[] parseAdvertisementData(byte[] advertisedData) {
            // Walks the advertisement as length-type-data records, each length byte counting the
            // type byte plus the data. A zero length ends the walk, as does a record longer than
            // what remains. Example: bytes 05 FF a b c d give dataLength 4 and return those four
            // bytes; if two FF records appear, the later one wins.
            if (advertisedData == null) {
                return null;
            }
            byte[] result = null;
            ArrayList<String> uuids = new ArrayList<>();
            // Little-endian order governs the getShort and getLong reads in the UUID records.
            ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
            // At least three bytes must remain: a length, a type and one data byte.
            while (buffer.remaining() > 2) {
                int length = buffer.get() & 0xFF;
                if (length == 0) {
                    break;
                }

                byte type = buffer.get();
                // the length includes the type byte
                int dataLength = length - 1;
                if (dataLength > buffer.remaining()) {
                    break;
                }
                // end is fixed before the switch so buffer.position(end) below skips exactly this
                // record, even in the default case that reads nothing.
                int end = buffer.position() + dataLength;
                switch (type) {
                    case 0x02: // Partial list of 16-bit UUIDs
                    case 0x03: // Complete list of 16-bit UUIDs
                        while (dataLength >= 2) {
                            uuids.add(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
                            dataLength -= 2;
                        }
                        break;

                    case 0x06: // Partial list of 128-bit UUIDs
                    case 0x07: // Complete list of 128-bit UUIDs
                        while (dataLength >= 16) {
                            long mostSignificantBit = buffer.getLong();
                            long leastSignificantBit = buffer.getLong();
                            uuids.add(new UUID(leastSignificantBit, mostSignificantBit).toString());
                            dataLength -= 16;
                        }
                        break;
                    case 0x09:  // Complete local name
                        byte[] payloadBytes = new byte[dataLength];
                        buffer.get(payloadBytes, 0, payloadBytes.length);

                        break;
                    // Manufacturer-specific data is the only record copied into the result; the
                    // other cases read and drop their bytes.
                    case (byte) 0xFF: // Manufacturer Specific Data
                        result = new byte[dataLength];
                        buffer.get(result, 0, result.length);

                        break;
                    case 0x08: // Shortened local name
                        payloadBytes = new byte[dataLength];
                        buffer.get(payloadBytes, 0, payloadBytes.length);
                        break;
                    default: // skip
                        break;
                }
                buffer.position(end);
            }

            return result;
        }
    }

    /**
     * 已安装蛋蛋时提示打开，未安装时提示安装
     */
    final void checkAlphaEgg() {
        // Gated by AppFlags and by the selected device's type appearing in getAlphaEggDeviceTypes.
        // Installation is detected by getApplicationInfo succeeding, with NameNotFoundException
        // meaning absent. The fitting prompt is shown after dismissing the other, and each dialog
        // is built once and reused.
        if(AppFlags.isAlphaEggDisabled()){
            return;
        }

        // 当前设备类型在列表中时才检测蛋蛋应用
        DeviceUtil deviceUtil = AppContext.getInstance().getDeviceUtil();
        List<String> showAlphaSpace = deviceUtil.getAlphaEggDeviceTypes();
        if (!showAlphaSpace.contains(deviceUtil.getSelectedDevice().getType())) {
            return;
        }

        boolean alphaEggInstalled = false;
        try {
            getPackageManager().getApplicationInfo(ALPHA_EGG_PACKAGE, PackageManager.GET_UNINSTALLED_PACKAGES);
            alphaEggInstalled = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (alphaEggInstalled) {
            if (alphaEggInstallDialog != null && alphaEggInstallDialog.isShowing()) {
                alphaEggInstallDialog.dismiss();
            }
            if (alphaEggOpenDialog == null) {
                alphaEggOpenDialog = new PopDialog.PopDialogBuilder(MainActivity.this)
                        .setMessage(R.string.open_alpha_egg_message)
                        .setPositiveButton(R.string.open_now, (dialog, which) -> {
                            dialog.dismiss();
                            PackageManager packageManager = MainActivity.this.getPackageManager();
                            // getLaunchIntentForPackage returns null when the package has no
                            // launcher activity; the tap then only closes the dialog. NEW_TASK
                            // starts the other app in its own task.
                            Intent intent = packageManager.getLaunchIntentForPackage(ALPHA_EGG_PACKAGE);
                            if (intent != null) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.next_time, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create();

            }
            // Shown on every qualifying call, including each onResume, with no once-per-day
            // record.
            alphaEggOpenDialog.show();
        } else {
            if (alphaEggOpenDialog != null && alphaEggOpenDialog.isShowing()) {
                alphaEggOpenDialog.dismiss();
            }
            if (alphaEggInstallDialog == null) {
                alphaEggInstallDialog = new PopDialog.PopDialogBuilder(MainActivity.this)
                        .setMessage(R.string.install_alpha_egg_message)
                        .setPositiveButton(R.string.install_now, (dialog, which) -> {
                            dialog.dismiss();
                            installAlphaEgg();
                        })
                        .setNegativeButton(R.string.next_time, (dialog, which) -> dialog.dismiss())
                        .build();
            }
            alphaEggInstallDialog.show();
        }
    }

	/**
     * 主页初始化数据，200 毫秒后再加载用户信息和消息未读数
     */
    private void loadInitialData() {
        //加载亲友空间
        requestFamilyData();
        // Family list and pushed-message list are requested at once, and only the family request
        // has a callback attached here.
        RequestTask requestTask = new RequestTask();
        AppContext.getInstance().getUserController().requestPushedMsgList(requestTask);

        mainHandler.postDelayed(() -> {
            loadHomeData();
            // 请求消息未读数
            requestUnreadCount();
        }, 200);
    }

    /**
     * Set by initBluetooth and cleared by setBleScanning(false), so after a stop a new scan needs
     * initBluetooth again before setBleScanning(true).
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * 蓝牙扫描回调函数
     */
    private BleScanCallback leScanCallback;
    /**
     * Accepts names starting with TY_ and ending with four decimal digits then four hex digits,
     * anything in between; e.g. TY_X12349fA0 matches as TY_, X, 1234 and 9fA0.
     */
    private Pattern bleNamePattern = Pattern.compile("^TY_.*[0-9]{4}[0-9a-fA-F]{4}$");

    /**
     * Kept across scan results so matches join one open dialog instead of each opening its own.
     */
    private BleDeviceFoundDialog bleDeviceFoundDialog;

    /**
     * Fails below API 18, without the BLE system feature, or without a manager or adapter; on
     * success it stores the adapter and a fresh callback, both of which setBleScanning needs.
     */
    private boolean initBluetooth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        PackageManager manager = getPackageManager();
        if (!manager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return false;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        leScanCallback = new BleScanCallback();
        return true;
    }

    /**
     * Start posts the timeout; stop cancels it and clears bluetoothAdapter, so the adapter must
     * not be used after a stop.
     */
    private void setBleScanning(boolean scanning) {
        if (scanning) {
            bluetoothAdapter.startLeScan(leScanCallback);
            mainHandler.postDelayed(bleScanTimeoutTask, BLE_SCAN_TIMEOUT_MS);
        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
            bluetoothAdapter = null;
            mainHandler.removeCallbacks(bleScanTimeoutTask);
        }
    }

    /**
     * Called from onCreate and onNewIntent. A message extra becomes a toast; then the notification
     * type picks one action, and an intent without a type stops after the toast.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        CharSequence message = intent.getCharSequenceExtra("INTENT_KEY_MESSAGE");
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(this, message);
        }


        String notificationType = intent.getStringExtra("INTENT_KEY_NOTIFICATION_TYPE");
        if (notificationType == null) {
            return;
        }

        switch (notificationType) {
            case "INTENT_VALUE_NOTIFICATION_TYPE_APPLY_INVITE":
                Intent intent1 = new Intent(this, FamilyRequestAndValidateHomeActivity.class);
                startActivity(intent1);
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_MSG_GROUP": {
                String unreadCountFamilyId = intent.getStringExtra("INTENT_KEY_FAMILY_ID");
                // An empty family id ends handling without opening the chat.
                if (TextUtils.isEmpty(unreadCountFamilyId)) {
                    return;
                }
                Intent intent3 = new Intent(this, GroupChatActivity.class);
                intent3.putExtra("INTENT_KEY_FAMILY_ID", unreadCountFamilyId);
                startActivity(intent3);
                break;
            }
            case "INTENT_VALUE_NOTIFICATION_TYPE_UNBIND": {
                // From onCreate this runs before setContentView, when viewPager is still null;
                // posting defers selectTab until onCreate has built the views.
                if (viewPager == null) {
                    mainHandler.post(() -> {
                        selectTab(0);
                    });
                } else {
                    selectTab(0);
                }
                break;
            }
            case "INTENT_VALUE_NOTIFICATION_TYPE_KEFU":
                // Opens the customer-service chat only when ChatClient has logged in before; the
                // device profile goes along as JSON in the common_question extra, with the
                // configured URL in url.
                if (ChatClient.getInstance().isLoggedInBefore()) {
                    DeviceUtil deviceUtil = AppContext.getInstance().getDeviceUtil();
                    DeviceProfile deviceProfile = deviceUtil.getDeviceProfile();
                    Intent intent2 = new IntentBuilder(this)
                            .setServiceIMNumber(AppConstants.KEFU_IM_NUMBER)
                            .build();
                    intent2.putExtra("url", AppContext.getInstance().getUserController().getCustomerServiceConfig().getUrl());
                    JsonBuilder builder = new JsonBuilder();
                    String commonQuestion = builder.create().toJson(deviceProfile);
                    intent2.putExtra("common_question", commonQuestion);

                    startActivity(intent2);
                }

                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_PUSH_MSG":
                PushedMessage pushedMessage = intent.getParcelableExtra("pushed_msg");
                // Without a parcelled message only the id is known, -1 when absent, so the unread
                // list is fetched. With one, it must belong to a bound device; then a link opens
                // directly and is reported, otherwise the detail screen shows it.
                if (pushedMessage == null) {
                    // 请求并处理
                    int pushedMsgId = intent.getIntExtra("INTENT_KEY_PUSHED_MSG_ID", -1);
                    requestPushedMsg(pushedMsgId);
                } else {
                    if (AppContext.getInstance().getDeviceUtil().containsDevice(pushedMessage.getDeviceId())) {
                        if (TextUtils.isEmpty(pushedMessage.getLink())) {
                            // 进入消息推送详情界面
                            Intent detailIntent = new Intent(this, SettingPushedMsgDetailActivity.class);
                            detailIntent.putExtra("pushed_msg", pushedMessage);
                            startActivity(detailIntent);
                        } else {
                            String link = pushedMessage.getLink();
                            ScreenUtils.openUrl(this, link);
                            AppContext.getInstance().getUserController().reportMsgClicked(pushedMessage.getId());
                        }
                    } else {
                        ToastUtil.show(this, getString(R.string.acceptor_device_not_found));
                    }
                }
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_OPERATION_MSG":
                String url = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    ScreenUtils.openUrl(this, url);
                }
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_VOICE_TRAIN_SUCCESS":
                if (AppContext.getInstance().getDeviceUtil().isFunctionEnabled("voice_train")) {
                    startActivity(new Intent(this, VoiceManageActivity.class));
                }
                break;
            default:
                break;
        }
    }

    private void showUpdateDialog(final UpdateInfo updateInfo) {
        // Does nothing while finishing or with no info. On update, from API 26 without install
        // permission the user is first sent to the unknown-sources screen with request code 10023
        // and onActivityResult resumes from pendingUpdateInfo; otherwise a download starts unless
        // ApkInstaller reports one already running for this info.
        if (isFinishing()) {
            return;
        }
        if (updateInfo == null) {
            return;
        }

        new PermissionDialogNew.PermissionDialogBuilder(this)
                .setCanceledOnTouchOutside(true)
                .setAdapter(new PermissionDialogNew.UpdateAdapter(getString(R.string.new_version_found),
                        updateInfo.getVersion(), updateInfo.getDescription()))
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    dialog.dismiss();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                            !getPackageManager().canRequestPackageInstalls()) {
                        new PopDialog2.PopDialogBuilder(this)
                                .setTitle(R.string.request_permission)
                                .setMessage(R.string.rational_install_unknown_app_sources)
                                .setPositiveButton(R.string.go_setting, (d, which1) -> {
                                    d.dismiss();
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    startActivityForResult(intent, 10023);
                                })
                                .setNegativeButton(R.string.cancel, (d, which1) -> d.dismiss())
                                .show();
                    } else if (!ApkInstaller.isDownloading(updateInfo)) {
                        new ApkInstaller(updateInfo).start();
                    }
                })
                .setNegativeButton(R.string.later, (dialog, which) -> dialog.dismiss())
                .setCancelable2(false)
                .show();
    }

    /**
     * 需要时检查版本更新
     */
    private void loadHomeData() {
        // When needCheckUpdate is false no request is made; otherwise AppVersionCallback receives
        // the result.
        if(AppContext.getInstance().getSharedController().needCheckUpdate()){

            RequestTask requestTask = new RequestTask();
            requestTask.callbacks.add(new AppVersionCallback(this, requestTask));
            AppContext.getInstance().getSharedController().checkUpdate(requestTask);
        }
    }


    /**
     * 请求亲友空间列表
     */
    protected void requestFamilyData() {
        // Unlike refreshFamilyList, attaches FamilyListCallback so this activity handles the
        // returned list.
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new FamilyListCallback(this, requestTask));

        AppContext.getInstance().getFamilyController().requestFamilyList(requestTask);
    }

   //查询后台未读消息
    private void requestUnreadBadges() {
        // Runs on each onResume; UnreadMsgCallback receives the reply together with its task.
        RequestTask rq = new RequestTask();
        rq.callbacks.add(new UnreadMsgCallback(this, rq));
        AppContext.getInstance().getUserController().requestUnreadMsg(rq);
    }

    /**
     * Refreshes the family list only while the screen is interactive, then reposts itself whatever
     * the screen state, so the loop keeps going every two hours until stopPeriodicCheck removes
     * it.
     */
    private class PeriodicCheckTask implements Runnable {

        @Override
        public void run() {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isInteractive()) {
                refreshFamilyList();
            }
            mainHandler.postDelayed(periodicCheckTask, 2l * 60 * 60 * 1000);
        }
    }

}
