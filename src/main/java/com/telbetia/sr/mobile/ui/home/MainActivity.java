/*
 * Runs the home screen: a ViewPager whose pages come from the current device's tag list, under a
 * bottom bar of five fixed slots that mirror the first five pages. Local broadcasts, LiveData
 * observers and a self-reposting two-hour task recompute unread badges, rebuild the tabs or jump
 * to a named page. Notification intents from onCreate and onNewIntent are routed to other screens,
 * and pushed messages, update prompts and conflict hints appear as dialogs. When launched with a
 * flag, the screen also runs a timed BLE scan that reports matching devices in a dialog. onCreate
 * must build the views before data loading and receiver registration, because those paths read
 * pagerAdapter and the tab holders.
 */
package com.telbetia.sr.mobile.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.models.J20Controller;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.family.FamilyDetail;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.controller.group.GroupInfo;
import com.telbetia.sr.mobile.controller.shared.SoftwareInfo;
import com.telbetia.sr.mobile.controller.user.PushMessage;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookIntensiveBookActivity;
import com.telbetia.sr.mobile.ui.cw.GrowPartnerFragment;
import com.telbetia.sr.mobile.ui.cw.GuardHomeFragment;
import com.telbetia.sr.mobile.ui.cw.ParentAssistantFragment;
import com.telbetia.sr.mobile.ui.cw.message.CwRobotMessageCenterActivity;
import com.telbetia.sr.mobile.ui.device.english_course.EnglishCourseContainerFragment;
import com.telbetia.sr.mobile.ui.device.pen.PenDeviceControlFragment;
import com.telbetia.sr.mobile.ui.device.pen.PenHomeFragment;
import com.telbetia.sr.mobile.ui.device.pen.PenMissedCallListActivity;
import com.telbetia.sr.mobile.ui.device.pen.R01PenHomeFragment;
import com.telbetia.sr.mobile.ui.device.warning.DeviceAddressActivity;
import com.telbetia.sr.mobile.ui.family.FamilyRequestAndValidateHomeActivity;
import com.telbetia.sr.mobile.ui.group.GroupChatActivity;
import com.telbetia.sr.mobile.ui.j20.J20InteractionFragment;
import com.telbetia.sr.mobile.ui.j20.J20MainFragment;
import com.telbetia.sr.mobile.ui.jieli.JieLiFastConnectHelper;
import com.telbetia.sr.mobile.ui.jieli.JieliDeviceRecordFragment;
import com.telbetia.sr.mobile.ui.s01.S01MainFragment;
import com.telbetia.sr.mobile.ui.s01.S01PlanFragment;
import com.telbetia.sr.mobile.ui.s02.NewWordBookFragment;
import com.telbetia.sr.mobile.ui.s02.S02MainFragment;
import com.telbetia.sr.mobile.ui.setting.PushedMsgDialog;
import com.telbetia.sr.mobile.ui.setting.SettingPushedMsgDetailActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.PermissionDialogNew;
import com.telbetia.sr.mobile.ui.shared.update.ApkUpdater;
import com.telbetia.sr.mobile.ui.user.UserWorksActivity;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.voice.VoiceManageActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.NotificationUtil;
import com.telbetia.sr.mobile.utility.PermissionUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class MainActivity extends TransparentStatusActivity {

    private static final String PACKAGE_NAME = "com.telbetia.sr.mobile";
    /**
     * Sent as the "app-type" header on the version request in fetchVersionInfo.
     */
    private static final String APP_TYPE = "1";
    /**
     * Length of the BLE scan: setBleScanning(true) posts scanTimeoutTask with this delay, and the
     * timeout stops the scan after 10 000 ms.
     */
    private static final long SCAN_TIMEOUT_MS = 10000;

    /**
     * The five bar slots. getTabHolder maps page positions 0 to 4 onto these in declaration order,
     * so a device with more than five tags has pages that no bar slot shows.
     */
    private TabHolder tabDiscovery;
    private TabHolder tabMine;
    private TabHolder tabExplore;
    private TabHolder tabInteraction;
    private TabHolder tabStudyPlan;
    private CustomViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Kept so repeated calls to checkDeviceAddressHint reuse one dialog instead of stacking new
     * ones.
     */
    private ConfirmDialog2 deviceAddressDialog;
    private PlaySimpleControllerView playerControlView;
    /**
     * Set by fetchUpdateInfo when an update is found, and read again in onActivityResult once the
     * install permission has been granted.
     */
    private SoftwareInfo versionInfo;
    private ConfirmDialog2 notificationDialog;
    private ConfirmDialog2 confirmDialog;
    /**
     * A single instance, so stopPeriodicRefresh can remove exactly the Runnable that run() and
     * startPeriodicRefresh post.
     */
    private WakeRefreshTask wakeRefreshTask = new WakeRefreshTask();
    private BleDeviceFoundDialog bleDeviceDialog;
    /**
     * Non-null only between startBleScanIfNeeded and setBleScanning(false), which clears it;
     * stopBleScanOnPause treats null as "no scan running".
     */
    private BluetoothAdapter bluetoothAdapter;
    private BleScanCallback scanCallback;
    /**
     * Held in one field because Handler.removeCallbacks matches by identity; a fresh method
     * reference made at stop time would not cancel the timeout posted at start.
     */
    private final Runnable scanTimeoutTask = this::onScanTimeout;
    private JieLiFastConnectHelper fastConnectHelper = new JieLiFastConnectHelper(this);

    /**
     * Bound to the looper of the thread that constructs the activity. It carries the scan timeout,
     * the wake refresh chain, the delayed initial load and the deferred first-tab selection.
     */
    private Handler uiHandler2 = new Handler();
    /**
     * Registered with LocalBroadcastManager in registerSkinReceiver and removed in onDestroy.
     * Actions are grouped by what they refresh, so any new action needs both a case here and an
     * addAction there.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT":
                case "BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT":
                case "BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD":
                case "BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE":
                case "BROADCAST_ACTION_PUSHED_MSG_UNREAD":
                case "BROADCAST_ACTION_FX_REPAIR_ORDER_LIST":
                case "BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD":
                    refreshMineBadge();
                    break;
                case "BROADCAST_ACTION_PUSHED_MSG_NEED_POPUP":
                    // The popup is shown only while this activity is on top, so it never opens
                    // over another screen; otherwise the message waits for a later trigger such as
                    // onResume.
                    if (ActivityStack.getTopActivity() instanceof MainActivity) {
                        showPushedMsgPopup();
                    }
                    break;
                // Order matters: the popup is shown for the new device, its data is reloaded, then
                // the tabs are rebuilt. The old position is kept only when an old device id
                // existed. On a first selection the extra is empty, so updateTabs(false) opens
                // position 0.
                case "BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED": {
                    if (ActivityStack.getTopActivity() instanceof MainActivity) {
                        showPushedMsgPopup();
                    }
                    onDeviceChanged();
                    String oldDeviceId = intent.getStringExtra("BROADCAST_EXTRA_KEY_OLD_SELECT_DEVICE_ID");
                    pagerAdapter.updateTabs(!TextUtils.isEmpty(oldDeviceId));// 切换设备，回到用户最后指定的位置
                    updateControllerVisibility();
                    break;
                }
                case "BROADCAST_ACTION_SELECT_DEVICE_CONFIG": {

                    // A config update keeps the user on the page they were on, because
                    // updateTabs(true) looks up the old tab id in the new list.
                    pagerAdapter.updateTabs(true);// 网络配置更新，保持tab不变
                    updateControllerVisibility();
                    break;
                }
                case "BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED":
                    checkConflictRoleDialog();
                    break;
                case "BROADCAST_ACTION_NEW_BIND_DEVICE":
                    checkDeviceAddressHint();
                    break;
                case "BROADCAST_ACTION_PROTOCOL_AND_POLICY_UPDATE":
                    showPrivacyIfNeeded();
                    break;
                // These three actions can change group, device and shared-preference state at
                // once, so all three badges are recomputed.
                case "BROADCAST_ACTION_GROUP_UNREAD_COUNT":
                case "BROADCAST_ACTION_DEVICE_STATE":
                case "BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED":
                    refreshInteractBadge();
                    refreshDeviceBadge();
                    refreshMineBadge();
                    break;
                case "BROADCAST_ACTION_SWITCH_TO_PICTURE_BOOK_FRAGMENT":
                    // The device tag list is the pager's page order, so the tag's index is the
                    // page to show. When the tag is absent or the page is already current, nothing
                    // changes.
                    List<String> tags = AppManager.getInstance().getDeviceController().getDeviceTags();
                    if (tags != null && viewPager != null) {
                        if (tags.contains("picture_book")) {
                            if (viewPager.getCurrentItem() != tags.indexOf("picture_book")) {
                                viewPager.setCurrentItem(tags.indexOf("picture_book"));
                            }
                        }
                    }
                    break;
                case "BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT":
                    // Same lookup as the picture book case, but for the grow partner tag.
                    List<String> growPartnerTags = AppManager.getInstance().getDeviceController().getDeviceTags();
                    if (growPartnerTags != null && viewPager != null) {
                        if (growPartnerTags.contains("home_tab_grow_partner")) {
                            if (viewPager.getCurrentItem() != growPartnerTags.indexOf("home_tab_grow_partner")) {
                                viewPager.setCurrentItem(growPartnerTags.indexOf("home_tab_grow_partner"));
                            }
                        }
                    }
                    break;
                case "BROADCAST_ACTION_SWITCH_TO_J20_MAIN_FRAGMENT":
                    // Same lookup as the picture book case, but for the J20 main tag.
                    List<String> j20MainTags = AppManager.getInstance().getDeviceController().getDeviceTags();
                    if (j20MainTags != null && viewPager != null) {
                        if (j20MainTags.contains("home_tab_j20_main")) {
                            if (viewPager.getCurrentItem() != j20MainTags.indexOf("home_tab_j20_main")) {
                                viewPager.setCurrentItem(j20MainTags.indexOf("home_tab_j20_main"));
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Matches names that start with "TY_" and end in four decimal digits followed by four hex
     * digits. For example, "TY_X1234ab0F" matches, and "TY_X12ab0F" does not because it has only
     * two digits before the hex part.
     */
    private final Pattern devicePattern = Pattern.compile("^TY_.*[0-9]{4}[0-9a-fA-F]{4}$");

    private boolean hasPendingUnread() {
        return AppManager.getInstance().getSharedDataController().hasUnreadRobotMessages();
    }

    private boolean isTyDevice(String deviceName) {
        // A null name, which BluetoothDevice.getName can return, never matches.
        return deviceName != null && devicePattern.matcher(deviceName).matches();
    }

    /**
     * Public and static so other screens can reuse it. It returns true if the config value for the
     * bound family's type is positive, or if any group in the group list has unread messages. A
     * family that cannot be found counts as type 0. The loop stops at the first group with a
     * positive unread count.
     */
    public static boolean hasFamilyUnread() {
        FamilyDetail family = AppManager.getInstance().getFamilyController().findFamilyById(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        int familyType = family == null ? 0 : family.getFamilyType();
        if (AppManager.getInstance().getFamilyController().getFamilyConfigValue(familyType) > 0) return true;

        List<GroupInfo> groups = AppManager.getInstance().getGroupController().getGroupList();
        for (GroupInfo g : groups) {
            if (AppManager.getInstance().getGroupController().getUnreadCount(g.getGroupId()) > 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * Returns false early when no device is selected, when neither interaction tab is among the
     * device tags, or when the device has no function list. Only then does it check group unread
     * and recite report unread.
     */
    private boolean hasInteractUnread() {
        if (!AppManager.getInstance().getDeviceController().isDeviceSelected()) return false;
        ArrayList<String> tags = AppManager.getInstance().getDeviceController().getDeviceTags();
        if (tags == null
                || (!tags.contains("home_tab_interaction")
                && !tags.contains("home_tab_interaction_paging"))) {
            return false;
        }

        List<String> contents = AppManager.getInstance().getDeviceController().getDeviceFunctions();
        if (contents == null) {
            return false;
        }

        if (contents.contains("group")) {
            Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
            // The group chat checked is the one belonging to the current device's bound family,
            // not every group as in hasFamilyUnread.
            String chatId = AppManager.getInstance().getGroupController().getGroupIdByFamilyId(device.getBindFamilyId());
            if (AppManager.getInstance().getGroupController().getUnreadCount(chatId) > 0) {
                return true;
            }
        }

        if (contents.contains("recite_report")) {
            String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
            FamilyRole role = AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyId);
            int accessRole = AppManager.getInstance().getDeviceController().getFunctionAccess("recite_report");
            // The role's access bits must overlap the function's access mask. For example, role
            // 0b0010 and mask 0b0110 give 0b0010, which is non-zero, so the unread count is
            // checked; role 0b0001 with the same mask gives 0, so the report is ignored.
            if ((role.getAccessValue() & accessRole) != 0) {
                int count = AppManager.getInstance().getDeviceController().getDeviceState().getReciteReportUnreadCount();
                if (count > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each check short-circuits, so the first true condition lights the Mine badge. Most
     * device-related checks also require a selected device, so with no device only the family,
     * version, robot-message, pushed-message and voice checks can fire.
     */
    private boolean hasMineUnread() {
        if (hasFamilyUnread()) {
            return true;
        }

        // An outdated app version alone keeps the Mine badge visible until the version is updated.
        if (AppManager.getInstance().getSharedPrefsController().isVersionOutdated()) {
            return true;
        }

        if (hasPendingUnread()) {
            return true;
        }

        if (AppManager.getInstance().getDeviceController().isDeviceSelected() && (AppManager.getInstance().getDeviceController().isFeatureEnabled("collection"))
                && AppManager.getInstance().getUserController().hasUnreadMusicCollection()) {
            return true;
        }

        if (AppManager.getInstance().getDeviceController().isDeviceSelected() && AppManager.getInstance().getDeviceController().isFeatureEnabled("recite_report")) {
            int reportCount = AppManager.getInstance().getDeviceController().getDeviceState().getReciteReportUnreadCount();
            if (reportCount > 0) {
                return true;
            }
        }
        // The voice-train flag is a stored preference set elsewhere. While it stays true and the
        // feature is enabled, the badge stays on.
        if (AppManager.getInstance().getDeviceController().isDeviceSelected() && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")
                && PreferenceUtils.getBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false))
            return true;

        if (AppManager.getInstance().getSharedDataController().countUnreadPushedMsg()) {
            return true;
        }

        // Uses isCurrentDeviceValid rather than isDeviceSelected, and flags leftover stories or
        // voices returned by the voice controller.
        if (AppManager.getInstance().getDeviceController().isCurrentDeviceValid() && ((AppManager.getInstance().getVoiceController().getUselessStoryCount() > 0) || (AppManager.getInstance().getVoiceController().getUselessVoiceCount() > 0))) {
            return true;
        }

        if (AppManager.getInstance().getDeviceController().isDeviceSelected() && (AppManager.getInstance().getSharedDataController().hasUnreadRobotMessages())) {
            return true;
        }
        if (AppManager.getInstance().getDeviceController().isDeviceSelected() && AppManager.getInstance().getUserController().hasReservedRepairOrder()) {
            return true;
        }
        return false;
    }

    /**
     * True only when both voice-train features are enabled and no voices exist yet; a count of 0
     * or below counts as none.
     */
    private boolean needsVoiceGuide() {
        return AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")
                && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train_guide")
                && AppManager.getInstance().getVoiceController().getTotalVoiceCount() <= 0;

    }

    /**
     * The list argument is ignored; any change to the observed data only recomputes the Mine
     * badge.
     */
    private void onGroupListChanged(List list) {
        refreshMineBadge();
    }

    private void onChildListChanged(List list) {
        refreshMineBadge();
    }

    private void onConflictListChanged(List list) {
        refreshMineBadge();
    }

    /**
     * Shows the conflict hint at most once per calendar day per device, because the preference key
     * includes the device id and stores a yyyy-MM-dd date. Example: 2 useless voices with
     * voice_train on and 0 stories gives the voice-only message. If neither count is positive, the
     * message stays empty and no dialog opens.
     */
    private void checkConflictRoleDialog() {
        if (!AppManager.getInstance().getDeviceController().isCurrentDeviceValid()) {
            return;
        }

        // Today's date in the same format that is stored below, so a plain string comparison tells
        // whether the hint has already been shown today.
        String nowTime = DateUtils.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        String KEY_SHOW_HAS_CONFLICT_ROLE_DATA_DATE =
                "APP_SP_KEY_SHOW_HAS_CONFLICT_ROLE_DATA_DATE" + AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        String showDate = PreferenceUtils.getString(KEY_SHOW_HAS_CONFLICT_ROLE_DATA_DATE, "");
        String message = "";
        if (AppManager.getInstance().getVoiceController().getUselessVoiceCount() > 0
                && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")
                && AppManager.getInstance().getVoiceController().getUselessStoryCount() > 0
                && AppManager.getInstance().getDeviceController().isFeatureEnabled("record_story")) {
            message = getString(R.string.advise_modify_conflict_role_both, AppManager.getInstance().getDeviceController().getConfigValue("voice_train"));
        } else if (AppManager.getInstance().getVoiceController().getUselessVoiceCount() > 0
                && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
            message = getString(R.string.advise_modify_conflict_role_voice, AppManager.getInstance().getDeviceController().getConfigValue("voice_train"));
        } else if (AppManager.getInstance().getVoiceController().getUselessStoryCount() > 0
                && AppManager.getInstance().getDeviceController().isFeatureEnabled("record_story")) {
            message = getString(R.string.advise_modify_conflict_role_story);
        }

        // The date check comes after the message is built, but either condition alone suppresses
        // the dialog.
        if (TextUtils.equals(showDate, nowTime) || TextUtils.isEmpty(message)) {
            return;
        }

        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessage(message)
                .setPositiveButton(R.string.go_to_set, this::onGoUserWorks)
                .setCancelable(true)
                .show();

        // Stamped only after the dialog is shown, so a day with nothing to report does not use up
        // the daily hint.
        PreferenceUtils.putString("APP_SP_KEY_SHOW_HAS_CONFLICT_ROLE_DATA_DATE" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), nowTime);
    }

    private void onGoUserWorks(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this, UserWorksActivity.class);
        // Type 1 tells UserWorksActivity which list to open for fixing the conflicting roles.
        intent.putExtra("INTENT_KEY_TYPE", 1);
        startActivity(intent);
    }

    private void checkDeviceAddressHint() {
        // A device that already has an address never gets the hint.
        if (AppManager.getInstance().getDeviceController().getCurrentDevice().getAddress() != null) {
            return;
        }
        // Only devices with the warning or air_clean feature need an address. The dialog cannot be
        // cancelled, so the user must tap through to the address screen.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("warning")
                || AppManager.getInstance().getDeviceController().isFeatureEnabled("air_clean")) {
            if (deviceAddressDialog == null) {
                deviceAddressDialog = new ConfirmDialog2.Builder(this)
                        .setMessageRes(R.string.advise_set_device_address_message)
                        .setPositiveButtonRes(R.string.go_to_set, this::onGoDeviceAddress)
                        .setCancelable(false)
                        .create();
            }
            // Guards against a second show when the new-bind broadcast and onResume both call this
            // while the dialog is still open.
            if (!deviceAddressDialog.isShowing()) {
                deviceAddressDialog.show();
            }
        }
    }

    private void onGoDeviceAddress(DialogInterface dialog, int which) {
        dialog.dismiss();
        startActivity(new Intent(this, DeviceAddressActivity.class));
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * 展示详细消息的通知
     */
    private void showPushedMsgPopup() {
        // The popup is chosen by the type extracted from the current device id; with no device
        // selected, nothing is shown.
        String acceptorDeviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        if (TextUtils.isEmpty(acceptorDeviceId)) return;

        String acceptorDeviceType = DeviceController.extractDeviceType(acceptorDeviceId);
        PushMessage pushedMsg = AppManager.getInstance().getSharedDataController().getPopupPushedMsg(acceptorDeviceType);
        if (pushedMsg != null) {
            // Messages with an image go to PushedMsgDialog. Text messages go to a confirm dialog
            // whose height is capped at 0.618 of the screen; for example, a 2000 px tall screen
            // gives a limit of 1236 px. Only the text branch records the read id here.
            if (!TextUtils.isEmpty(pushedMsg.getImgUrl())) {
                PushedMsgDialog.show(getSupportFragmentManager(), pushedMsg);
            } else {
                ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitle2(pushedMsg.getTitle())
                        .setMessage(pushedMsg.getDescription())
                        .setMaxHeight((int) (CommonUtils.getScreenHeight() * 0.618f), getResources().getDimensionPixelOffset(R.dimen.size_138));

                if (TextUtils.isEmpty(pushedMsg.getJumpUrl())) {
                    confirmDialogBuilder.setPositiveButton(R.string.i_got_it, MainActivity::onAcknowledgeMsg);
                } else {
                    confirmDialogBuilder.setPositiveButton(R.string.check_right_now, (dialog, which) -> onCheckPushMsg(pushedMsg, dialog, which));
                    confirmDialogBuilder.setNegativeButton(R.string.i_got_it, MainActivity::onIgnorePushMsg);

                }
                confirmDialogBuilder.show();
                AppManager.getInstance().getUserController().addPushedMsgReadId(pushedMsg.getId());
            }
            // The analytics event and the alert-and-read mark run for every popup, whichever
            // dialog type was used.
            Map<String, String> map = new HashMap<>();
            map.put("msg_read", pushedMsg.getMsgTips());
            //统计阅读消息点击数
            MobclickAgent.onEvent(this, "push_msg_click_type", map);
            AppManager.getInstance().getSharedDataController().markPushedAlertAndRead(pushedMsg.getId());
        }
    }

    private static void onAcknowledgeMsg(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Logs the open, follows the deep link and records the message as read before closing the
     * dialog, so the read state holds even if the link fails to open a screen.
     */
    private void onCheckPushMsg(PushMessage pushMsg, DialogInterface dialog, int which) {
        Map<String, String> map = new HashMap<>();
        map.put("msg_open", pushMsg.getMsgTips());
        //统计阅读消息跳转数
        MobclickAgent.onEvent(this, "push_msg_click_type", map);
        CommonUtils.openDeepLink(this, pushMsg.getJumpUrl());
        AppManager.getInstance().getUserController().addPushedMsgReadId(pushMsg.getId());
        dialog.dismiss();
    }

    private static void onIgnorePushMsg(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The prompt is skipped when notifications are already enabled, or when the user has ticked
     * "no more hint" before. The preference defaults to true, so the prompt shows on first run.
     */
    private void checkNotificationPermission() {
        if (NotificationUtil.areNotificationsEnabled2(this)) return;//通知权限打开
        if (!PreferenceUtils.getBoolean("APP_SP_KEY_ENABLE_NOTIFICATION_DIALOG", true)) return;//不弹框

        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.notification_not_open)
                .setMessageRes(R.string.notification_not_open_hint)
                .setCheckBoxHintRes(R.string.no_more_hint)
                .setPositiveButton(R.string.go_open, this::onEnableNotificationClicked)
                .setNegativeButton(R.string.cancel, MainActivity::onNotificationDeclined)
                .setCancelable(false)
                .show();
    }

    /**
     * Both buttons honour the checkbox, so the opt-out is saved whether the user goes to settings
     * or cancels.
     */
    private void onEnableNotificationClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        NotificationUtil.openNotificationSettings(this);
        if ((dialog instanceof ConfirmDialog) && ((ConfirmDialog) dialog).isCheckBoxChecked()) {
            PreferenceUtils.putBoolean("APP_SP_KEY_ENABLE_NOTIFICATION_DIALOG", false);
        }
    }

    private static void onNotificationDeclined(DialogInterface dialog, int which) {
        dialog.dismiss();
        if ((dialog instanceof ConfirmDialog) && ((ConfirmDialog) dialog).isCheckBoxChecked()) {
            PreferenceUtils.putBoolean("APP_SP_KEY_ENABLE_NOTIFICATION_DIALOG", false);
        }
    }

    /**
     * The PendingTask runs as the bound request progresses. The popup is attempted once the
     * request finishes, without checking retryCount.
     */
    private void requestPushMessages() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (!request.isFinished()) return;

                showPushedMsgPopup();
            }
        });
        AppManager.getInstance().getUserController().requestPushMessages(request);
    }

    /**
     * Used when a notification carried only a message id. Push messages are refreshed first, then
     * the message is looked up by id. A missing intent extra passes -1.
     */
    private void fetchPushMessage(final int id) {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (!request.isFinished()) return;

                // A non-zero retryCount is treated as failure, and that count is passed to the
                // hint dialog.
                if (request.retryCount != 0) {
                    DialogUtil.showHintDialog(MainActivity.this, request.retryCount);
                    return;
                }

                PushMessage pushedMsg = AppManager.getInstance().getSharedDataController().getPushedMsgById(id);
                // Only a message whose receive status is 0 is acted on; otherwise nothing happens.
                if (pushedMsg == null || pushedMsg.getReceiveStatus() != 0) {
                    return;
                }
                AppManager.getInstance().getSharedDataController().markPushedAlertAndRead(id);
                // The message opens only if a device of its acceptor type can be selected;
                // otherwise the user is told that no such device exists.
                if (AppManager.getInstance().getDeviceController().selectDeviceIfMatch(pushedMsg.getAcceptorDeviceType())) {
                    if (TextUtils.isEmpty(pushedMsg.getJumpUrl())) {
                        Intent intent = new Intent(MainActivity.this, SettingPushedMsgDetailActivity.class);
                        intent.putExtra("pushed_msg", pushedMsg);
                        startActivity(intent);
                    } else {
                        CommonUtils.openDeepLink(MainActivity.this, pushedMsg.getJumpUrl());
                        AppManager.getInstance().getUserController().addPushedMsgReadId(pushedMsg.getId());
                    }
                } else {
                    DialogUtil.showMessage(MainActivity.this, getString(R.string.acceptor_device_not_found));
                }
            }
        });
        AppManager.getInstance().getUserController().requestPushMessages(request);
    }

    /**
     * Sends the app-type header, then hands the response's version info straight to ApkUpdater.
     * Unlike onUpdateConfirmed, this path does no install-permission check and shows no prompt.
     */
    private void fetchVersionInfo() {
        final BaseApiRequest request = new BaseApiRequest();
        request.headers.put("app-type", APP_TYPE);//版本类型
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (!request.isFinished()) return;

                if (request.retryCount != 0) {
                    DialogUtil.showHintDialog(MainActivity.this, request.retryCount);
                    return;
                }
                SoftwareInfo softwareInfo = (SoftwareInfo) request.extras.get("RESP_MAP_KEY_VERSION_INFO");
                ApkUpdater updater = new ApkUpdater(softwareInfo);
                updater.downloadOrInstall();
            }
        });
        AppManager.getInstance().getSharedPrefsController().requestVersion(request);
    }

    /**
     * On API 26 and above, installing an APK needs the "install unknown apps" grant, so without it
     * the user is sent to settings first. Below 26, or with the grant, the download or install
     * starts immediately.
     */
    private void onUpdateConfirmed(SoftwareInfo info, DialogInterface dialog, int which) {
        dialog.dismiss();
        if ((Build.VERSION.SDK_INT >= 26) && (!getPackageManager().canRequestPackageInstalls())) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.request_permission)
                    .setMessageRes(R.string.rational_install_unknown_app_sources)
                    .setPositiveButton(R.string.go_setting, this::openUnknownSourcesSettings)
                    .setNegativeButton(R.string.cancel, MainActivity::onInstallCancelled)
                    .show();
        } else {
            new ApkUpdater(info).downloadOrInstall();
        }
    }

    private void openUnknownSourcesSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The package URI opens the settings page for this app only. Request code 10023 is matched
        // in onActivityResult to resume the install.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, 10023);
    }

    private static void onInstallCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onUpdateLater(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Starting posts the timeout after the scan begins. Stopping must pass the same callback
     * instance that was used to start. It also clears bluetoothAdapter and cancels any pending
     * timeout, so a stop after the timeout has fired finds no adapter.
     */
    private void setBleScanning(boolean start) {
        if (start) {
            bluetoothAdapter.startLeScan(scanCallback);
            uiHandler2.postDelayed(scanTimeoutTask, SCAN_TIMEOUT_MS);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
            bluetoothAdapter = null;
            uiHandler2.removeCallbacks(scanTimeoutTask);
        }
    }

    private void onScanTimeout() {
        setBleScanning(false);
    }

    /**
     * Holds the activity through a WeakReference so that a scan still holding this callback does
     * not keep a destroyed activity in memory; hits after collection are dropped.
     */
    private static class BleScanCallback implements BluetoothAdapter.LeScanCallback {

        private final WeakReference<MainActivity> activityRef;

        private BleScanCallback(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Devices whose names fail the pattern are ignored before the advertisement is parsed.
            String BLEName = device.getName();
            if (!activity.isTyDevice(BLEName)) {
                return;
            }
            boolean isCorrectAdvertisement = isTargetAdvertisement(scanRecord);
            if (isCorrectAdvertisement) {
                // Takes the four characters just before the last four. For example, "TY_X1234ab0F"
                // has length 12, so substring(4, 8) is "1234". Names of 8 characters or fewer give
                // "".
                String deviceType = BLEName == null ? "" : BLEName.length() > 8 ? BLEName.substring(BLEName.length() - 8, BLEName.length() - 4) : "";
                // Names whose type part equals "1196" are skipped and never shown.
                if ("1196".equals(deviceType)) {
                    return;
                }
                // Dialog work is moved to the UI thread with runOnUiThread, since fragment
                // transactions must run there.
                activity.runOnUiThread(() -> showDeviceDialog(activity, device));
            }
        }

        /**
         * Turns the manufacturer data into a String with the platform charset. A one-character
         * string is tested whole; otherwise only the part before the first "_" is tested. For
         * example, "5_abc" gives "5", which is accepted, while "2_x" gives "2", which is rejected.
         * With no manufacturer data the result is false.
         */
        private boolean isTargetAdvertisement(byte[] scanRecord) {
            byte[] serviceBytes = extractServiceUuids(scanRecord);
            if (serviceBytes != null) {
                String advStr = new String(serviceBytes);
                if (advStr.length() == 1) {
                    return isNotStandardPrefix(advStr);
                }
                String[] str = advStr.split("_");
                if (str != null && str.length > 0) {
                    return isNotStandardPrefix(str[0]);
                }
            }

            return false;
        }

        /**
         * Every prefix except "2" counts as a target advertisement.
         */
        private boolean isNotStandardPrefix(String prefixStr) {
            switch (prefixStr) {
                case "2":
                    return false;
                default:
                    return true;
            }
        }

        /**
         * Walks the advertisement structures in [length][type][length-1 data bytes] form. UUIDs
         * are collected but not returned; only the bytes of the last 0xFF manufacturer structure
         * come back, or null if there were none. Little-endian order matches the byte order used
         * in BLE advertisements.
         */
        public byte[] extractServiceUuids(byte[] scanRecord) {
            if (scanRecord == null) return null;

            byte[] manufacturerData = null;
            List<String> uuids = new ArrayList<>();
            ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
            // At least a length byte, a type byte and one data byte must remain for another
            // structure to be read.
            while (buffer.remaining() > 2) {
                byte length = buffer.get();
                // A zero length marks padding after the last structure, so parsing stops and
                // returns what has been found so far.
                if (length == 0) return manufacturerData;
                byte type = buffer.get();
                switch (type) {
                    case 0x02: // 16-bit UUID
                    case 0x03: // 16-bit UUID
                        // The length still counts the type byte. A 3-byte structure yields one
                        // 16-bit UUID and leaves length 1, which ends the loop. For example,
                        // 0x180A formats as "0000180a-0000-1000-8000-00805f9b34fb".
                        while (length >= 2) {
                            @SuppressLint("DefaultLocale")
                            String advertisedData = String.format(
                                    "%08x-0000-1000-8000-00805f9b34fb", buffer.getShort());
                            uuids.add(advertisedData);
                            length -= 2;
                        }
                        break;

                    case 0x06: // 128-bit UUID
                    case 0x07: // 128-bit UUID
                        // A 17-byte structure yields one UUID. The lower half is stored first in
                        // little-endian order, so it is read before the upper half.
                        while (length >= 16) {
                            long lsb = buffer.getLong();
                            long msb = buffer.getLong();
                            uuids.add(new UUID(msb, lsb).toString());
                            length -= 16;
                        }
                        break;

                    case 0x08: // Short local device name
                    case 0x09: // Complete local device name
                        // Name bytes are read into a throwaway array only to advance the buffer
                        // past them.
                        buffer.get(new byte[length - 1], 0, length - 1);
                        break;
                    case (byte) 0xFF://厂商数据
                        // A later 0xFF structure replaces an earlier one.
                        manufacturerData = new byte[length - 1];
                        buffer.get(manufacturerData, 0, length - 1);
                        break;

                    default:
                        ((Buffer) buffer).position(buffer.position() + length - 1);
                        break;
                }
            }

            return manufacturerData;
        }
    }

    private static void showDeviceDialog(MainActivity activity, BluetoothDevice device) {
        if (activity.isActivityAlive()) {
            return;
        }
        // A new dialog is made when none exists or the old one is no longer visible to the user;
        // otherwise each further scan hit is added to the open dialog.
        if (activity.bleDeviceDialog == null || !activity.bleDeviceDialog.getUserVisibleHint()) {
            activity.bleDeviceDialog = new BleDeviceFoundDialog();
            activity.bleDeviceDialog.show(activity.getSupportFragmentManager(), "bleDeviceFound");
        }

        activity.bleDeviceDialog.addDevice(device);
    }

    /**
     * Not cancellable, so the user must pick "update now" or "later". "Later" only dismisses, and
     * the check runs again on the next fetchUpdateInfo.
     */
    private void showUpdateDialog(SoftwareInfo info) {
        if (this.isFinishing() || info == null) return;

        new PermissionDialogNew.Builder(this).setImageMode(true).setAdapter(new PermissionDialogNew.UpdateAdapter(getString(R.string.new_version_found),
                info.getVersionId(), info.getDescription()))
                .setPositiveButton(R.string.update_now, (dialog, which) -> onUpdateConfirmed(info, dialog, which)).setNegativeButton(R.string.later, MainActivity::onUpdateLater)
                .setCancelable(false).show();
    }

    /**
     * Does the same two steps as loadInitialData: the update check and the push-version sync.
     */
    private void checkUpdateAndPush() {
        fetchUpdateInfo();
        requestSyncData();
    }

    /**
     * Every two hours (7 200 000 ms), refreshes families only if the screen is interactive. It
     * always reposts itself, so the chain runs until stopPeriodicRefresh removes it.
     */
    private class WakeRefreshTask implements Runnable {

        @Override
        public void run() {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null && pm.isInteractive()) {
                refreshUserState();
            }
            uiHandler2.postDelayed(wakeRefreshTask, 2 * 60 * 60 * 1000);
        }
    }

    /**
     * Wraps the views of one bar slot. The constructor scales the icon height and the badge and
     * voice-tag margins through scaleToScreenInt. The icon names are kept so applyStyles can
     * reapply them after a skin change.
     */
    private static class TabHolder {

        private View root;
        private ImageView icon;
        private TextView nameText;
        private ImageView badge;
        private TextView voiceTag;
        private String iconNormal;
        private String iconSelected;

        private TabHolder(View root) {
            this.root = root;
            this.icon = root.findViewById(R.id.iv_icon);
            this.nameText = root.findViewById(R.id.tv_name);
            this.badge = root.findViewById(R.id.iv_notification);
            this.voiceTag = root.findViewById(R.id.tv_voice_train);
            ConstraintLayout.LayoutParams iconLp = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
            iconLp.height = CommonUtils.scaleToScreenInt(30);
            icon.setLayoutParams(iconLp);

            ConstraintLayout.LayoutParams badgeLp = (ConstraintLayout.LayoutParams) badge.getLayoutParams();
            badgeLp.topMargin = CommonUtils.scaleToScreenInt(3);
            badgeLp.rightMargin = CommonUtils.scaleToScreenInt(11);
            badge.setLayoutParams(badgeLp);

            ConstraintLayout.LayoutParams voiceTagLp = (ConstraintLayout.LayoutParams) voiceTag.getLayoutParams();
            voiceTagLp.leftMargin = CommonUtils.scaleToScreenInt(33);
            voiceTagLp.bottomMargin = CommonUtils.scaleToScreenInt(16);
            voiceTag.setLayoutParams(voiceTagLp);
        }

        /**
         * Reapplies colours and images by resource name, using the icon names last stored by
         * setIconNames.
         */
        private void applyStyles() {
            ViewStyles.textBuilder(nameText).setTextStateColorsByName("text_color_5", "text_color_2");
            ViewStyles.textBuilder(voiceTag).setTextColorByName("text_color_6").setBackgroundByName("ic_guide_bubble");
            ViewStyles.imageBuilder(icon).setSelectedStateImage(iconNormal, iconSelected);
        }

        /**
         * Stores the names as well as applying them, so a later skin change redraws the same
         * icons.
         */
        private void setIconNames(String normal, String selected) {
            iconNormal = normal;
            iconSelected = selected;
            ViewStyles.imageBuilder(icon).setSelectedStateImage(normal, selected);
        }
    }

    private void selectFirstTab() {
        selectTab(TabSlot.TAB_DISCOVERY);
    }

    /**
     * Called from onCreate before the layout exists, and from onNewIntent. An attached message is
     * shown first; then the notification type picks the target screen. Intents without a type stop
     * after the message.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        CharSequence message = intent.getCharSequenceExtra("INTENT_KEY_MESSAGE");
        if (!TextUtils.isEmpty(message)) {
            DialogUtil.showMessage(MainActivity.this, message);
        }
        String type = intent.getStringExtra("INTENT_KEY_NOTIFICATION_TYPE");
        if (type == null) {
            return;
        }
        switch (type) {
            case "INTENT_VALUE_NOTIFICATION_TYPE_VOICE_TRAIN_SUCCESS":
                if (AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                    startActivity(new Intent(this, VoiceManageActivity.class));
                }
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_CW_ROBOT_MESSAGE": {
                // NEW_TASK with CLEAR_TOP reuses an existing instance of the target screen and
                // closes any screens above it.
                Intent it = new Intent(this, CwRobotMessageCenterActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("INTENT_KEY_DEVICE_ID", intent.getStringExtra("INTENT_KEY_DEVICE_ID"));
                startActivity(it);
                break;
            }
            case "INTENT_VALUE_NOTIFICATION_TYPE_PEN_MISSED_VOICE_CALL":
                Intent intent1 = new Intent(this, PenMissedCallListActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_REQUEST_ADD_PICTURE_BOOK_ADDED":
                if (AppManager.getInstance().getDeviceController().isFeatureEnabled("picture_book")) {
                    String resId = intent.getStringExtra("INTENT_KEY_RES_ID");
                    // The extra named "boolean" chooses the intensive book screen over the normal
                    // one.
                    boolean isIntensive = intent.getBooleanExtra("boolean", false);
                    CommonUtils.reportHomeFunctionStatistic("enter_picture_book_detail");
                    Intent intent2;
                    if (isIntensive) {
                        intent2 = new Intent(this, PictureBookIntensiveBookActivity.class);
                    } else {
                        intent2 = new Intent(this, PictureBookActivity.class);
                    }
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("INTENT_KEY_RES_ID", resId);
                    startActivity(intent2);
                }
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_OPERATION_MSG":
                String url = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    CommonUtils.openDeepLink(this, url);
                }
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_APPLY_INVITE":
                Intent intent4 = new Intent(this, FamilyRequestAndValidateHomeActivity.class);
                intent4.putExtra("boolean", intent.getBooleanExtra("boolean", false));
                startActivity(intent4);
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_UNBIND":
                // During onCreate this runs before initViews, so viewPager is still null. Posting
                // defers the selection until after onCreate has built the pager.
                if (viewPager == null) {
                    uiHandler2.post(this::selectFirstTab);
                } else {
                    selectFirstTab();
                }
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_PUSH_MSG":
                PushMessage pushMsg = intent.getParcelableExtra("pushed_msg");
                // A notification may carry the full message or only its id. With only the id, the
                // message is fetched first and then handled in fetchPushMessage.
                if (pushMsg == null) {
                    fetchPushMessage(intent.getIntExtra("INTENT_KEY_PUSHED_MSG_ID", -1));
                } else if (AppManager.getInstance().getDeviceController().selectDeviceIfMatch(pushMsg.getAcceptorDeviceType())) {
                    if (TextUtils.isEmpty(pushMsg.getJumpUrl())) {
                        Intent intent3 = new Intent(MainActivity.this, SettingPushedMsgDetailActivity.class);
                        intent3.putExtra("pushed_msg", pushMsg);
                        startActivity(intent3);
                    } else {
                        CommonUtils.openDeepLink(MainActivity.this, pushMsg.getJumpUrl());
                        AppManager.getInstance().getUserController().addPushedMsgReadId(pushMsg.getId());
                    }
                } else {
                    DialogUtil.showMessage(MainActivity.this, getString(R.string.acceptor_device_not_found));
                }
                break;
            case "INTENT_VALUE_NOTIFICATION_TYPE_MSG_GROUP":
                String id = intent.getStringExtra("INTENT_KEY_FAMILY_ID");
                // A group notification without a family id opens nothing.
                if (TextUtils.isEmpty(id)) return;
                Intent i = new Intent(MainActivity.this, GroupChatActivity.class);
                i.putExtra("INTENT_KEY_FAMILY_ID", id);
                startActivity(i);
            default:
        }
    }

    /**
     * Hides with INVISIBLE so the slot's layout keeps its place. When the Mine tab is not among
     * the device's pages, the holder is null and nothing changes.
     */
    private void refreshMineBadge() {
        TabHolder holder = getTabHolder(TabSlot.TAB_MINE);
        if (holder == null) {
            return;
        }
        if (hasMineUnread()) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshInteractBadge() {
        TabHolder holder = getTabHolder(TabSlot.TAB_INTERACTION);
        if (holder == null) {
            return;
        }
        if (hasInteractUnread()) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshDeviceBadge() {
        // Badges the paging interaction slot with the same rule as the plain interaction slot.
        TabHolder holder = getTabHolder(TabSlot.TAB_INTERACTION_PAGING);
        if (holder == null) {
            return;
        }
        if (hasInteractUnread()) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads what home shows for the current device: the products first (a family's device shows
     * only once its product is known, so the families are fetched again after them), then the
     * current device's config, whose arrival rebuilds the tabs.
     */
    private void onDeviceChanged() {
        DeviceController deviceController = AppManager.getInstance().getDeviceController();
        // Three cases. If device types need refreshing, they are fetched, and on success
        // fetchUserInfo reloads families and calls back here. Otherwise, a missing config is
        // requested unless a request is already loading. Otherwise nothing is requested.
        if (deviceController.shouldRefreshDeviceTypes()) {
            BaseApiRequest types = new BaseApiRequest();
            types.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    // Only a finished request with no retries chains into the family reload; a
                    // failed refresh ends silently.
                    if (types.isFinished() && types.retryCount == 0) {
                        fetchUserInfo();
                    }
                }
            });
            deviceController.refreshDeviceTypes(types);
        } else if (deviceController.isConfigMissing() && !deviceController.isConfigLoading()) {
            deviceController.requestDeviceConfig(new BaseApiRequest());
        }
        // The J20's socket runs while a J20 is among the devices (J20Controller.hasActiveDevice).
        J20Controller j20Controller = AppManager.getInstance().getJ20Controller();
        if (j20Controller.hasActiveDevice()) {
            j20Controller.startConnection();
        } else {
            j20Controller.stopService();
        }
    }

    /**
     * The player control shows only when the device has player_control and the current page is
     * neither J20 fragment; otherwise it is GONE.
     */
    private void updateControllerVisibility() {
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("player_control")) {
            if (getCurrentHomeFragment() instanceof J20InteractionFragment || getCurrentHomeFragment() instanceof J20MainFragment)
                playerControlView.setVisibility(View.GONE);
            else
                playerControlView.setVisibility(View.VISIBLE);
        } else {
            playerControlView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a slot id to its page position, then the position to a bar holder. For example, with
     * tags ["picture_book", "home_tab_setting"], TAB_PICTURE_BOOK is at position 0 and gets
     * tabDiscovery, and TAB_MINE is at 1 and gets tabMine. An absent id (-1) or a position of 5 or
     * more gives null.
     */
    private @Nullable
    TabHolder getTabHolder(@TabSlot int tabSlot) {
        int position = pagerAdapter.positionOfTabId(tabSlot);
        switch (position) {
            case 0:
                return tabDiscovery;
            case 1:
                return tabMine;
            case 2:
                return tabExplore;
            case 3:
                return tabInteraction;
            case 4:
                return tabStudyPlan;
        }
        return null;
    }

    /**
     * Does nothing for slots absent from the current tag list. The badge uses GONE here, while the
     * refresh methods use INVISIBLE.
     */
    private void configureTab(@TabSlot int tabSlot, String name, String icon, String iconSelected,
                              boolean showBadge, boolean showVoiceGuide) {
        TabHolder holder = getTabHolder(tabSlot);
        if (holder == null) {
            return;
        }
        holder.nameText.setText(name);
        holder.setIconNames(icon, iconSelected);
        holder.badge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        holder.voiceTag.setVisibility(showVoiceGuide ? View.VISIBLE : View.GONE);
    }

    /**
     * Pages follow tabKeys, the device tag list. getItemId maps each key to a stable TabSlot id,
     * so a cached fragment stays tied to its key when the list is reordered.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> tabKeys;

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private Fragment getTabFragment(int i) {
            // Looks up a page by the tag that FragmentPagerAdapter gives its fragments, built from
            // the pager id and the item id. It returns null for pages that have not been created
            // yet.
            return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + this.getItemId(i));
        }

        /**
         * Unknown keys map to -1, and no fragment is cached under that id.
         */
        private long tabKeyToId(String tabKey) {
            switch (tabKey) {
                case "home_tab_discovery":
                    return TabSlot.TAB_DISCOVERY;
                case "home_tab_setting":
                    return TabSlot.TAB_MINE;
                case "home_tab_exploration":
                    return TabSlot.TAB_EXPLORATION;
                case "home_tab_interaction":
                    return TabSlot.TAB_INTERACTION;
                case "home_tab_interaction_paging":
                    return TabSlot.TAB_INTERACTION_PAGING;
                case "study_plan":
                    return TabSlot.TAB_STUDY_PLAN;
                case "picture_book":
                    return TabSlot.TAB_PICTURE_BOOK;
                case "jieli_record":
                    return TabSlot.TAB_JIELI_RECORD;
                case "task_r2_v2":
                    return TabSlot.TAB_TASK_R2;
                case "pen_home":
                    return TabSlot.TAB_PEN_HOME;
                case "pen_home_r01":
                    return TabSlot.TAB_PEN_HOME_R01;
                case "pen_control":
                    return TabSlot.TAB_PEN_CONTROL;
                case "group_home":
                    return TabSlot.TAB_GROUP_HOME;
                case "task_habit_and_audio":
                    return TabSlot.TAB_HABIT_AUDIO;
                case "home_tab_dandan_english":
                    return TabSlot.TAB_ENGLISH;
                case "s01_main":
                    return TabSlot.TAB_S01_MAIN;
                case "s01_plan":
                    return TabSlot.TAB_S01_PLAN;
                case "pen_home_v2":
                    return TabSlot.TAB_PEN_HOME_V2;
                case "new_words":
                    return TabSlot.TAB_NEW_WORDS;
                case "s02_main":
                    return TabSlot.TAB_S02_MAIN;
                case "home_tab_grow_partner":
                    return TabSlot.TAB_GROW_PARTNER;
                case "home_tab_parent_assistant":
                    return TabSlot.TAB_PARENT_ASSISTANT;
                case "home_tab_guard_house":
                    return TabSlot.TAB_GUARD_HOUSE;
                case "home_tab_j20_main":
                    return TabSlot.TAB_J20_MAIN;
                case "home_tab_j20_interaction":
                    return TabSlot.TAB_J20_INTERACTION;
            }
            return -1;
        }

        /**
         * Linear search through getItemId; returns -1 before the first updateTabs or when the slot
         * is absent.
         */
        private int positionOfTabId(@TabSlot int tabId) {
            if (tabKeys == null) {
                return -1;
            }
            for (int i = 0; i < tabKeys.size(); i += 1) {
                if (getItemId(i) == tabId) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Rebuilds the pages and the bar when the device tag list changes. ArrayList.equals
         * compares elements in order, so a reorder also counts as a change.
         */
        private void updateTabs(boolean remember) {
            ArrayList<String> newTabKeys = AppManager.getInstance().getDeviceController().getDeviceTags();
            if (newTabKeys.equals(tabKeys)) {
                return;
            }

            // Captured before tabKeys is replaced, because getItemId reads the current list.
            long currentId = this.getItemId(viewPager.getCurrentItem());
            this.tabKeys = newTabKeys;
            // Triggers getItemPosition for each cached fragment, so pages whose key is gone are
            // destroyed and the others move to their new index.
            notifyDataSetChanged();
            // A slot is shown only when the list is long enough to fill it. For example, 3 tags
            // show the first three slots and hide the last two.
            tabDiscovery.root.setVisibility(tabKeys.size() > 0 ? View.VISIBLE : View.GONE);
            tabMine.root.setVisibility(tabKeys.size() > 1 ? View.VISIBLE : View.GONE);
            tabExplore.root.setVisibility(tabKeys.size() > 2 ? View.VISIBLE : View.GONE);
            tabInteraction.root.setVisibility(tabKeys.size() > 3 ? View.VISIBLE : View.GONE);
            tabStudyPlan.root.setVisibility(tabKeys.size() > 4 ? View.VISIBLE : View.GONE);
            // Devices with picture books get story icons on the discovery slot.
            if (AppManager.getInstance().getDeviceController().hasPictureBook()) {
                configureTab(TabSlot.TAB_DISCOVERY,
                        AppManager.getInstance().getDeviceController().getConfigValue("home_tab_discovery"),
                        "home_story", "home_story_selected", false, false);
            } else {
                configureTab(TabSlot.TAB_DISCOVERY,
                        AppManager.getInstance().getDeviceController().getConfigValue("home_tab_discovery"),
                        "home_discover", "home_discover_selected", false, false);
            }

            // Pen devices use their own Mine icon set.
            if (AppManager.getInstance().getDeviceController().isPenDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                configureTab(TabSlot.TAB_MINE,
                        AppManager.getInstance().getDeviceController().getConfigValue("home_tab_setting"),
                        "home_mine_t01", "home_mine_selected_t01", hasMineUnread(), false);
            } else {
                configureTab(TabSlot.TAB_MINE,
                        AppManager.getInstance().getDeviceController().getConfigValue("home_tab_setting"),
                        "home_mine", "home_mine_selected", hasMineUnread(), false);
            }
            // Each call below is a no-op when its slot id is not in the new tag list.
            configureTab(TabSlot.TAB_EXPLORATION,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_exploration"),
                    "home_explore", "home_explore_selected", false, false);
            configureTab(TabSlot.TAB_INTERACTION,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_interaction"),
                    "home_interact", "home_interact_selected", hasInteractUnread(), false);
            configureTab(TabSlot.TAB_STUDY_PLAN,
                    AppManager.getInstance().getDeviceController().getConfigValue("study_plan"),
                    "home_task", "home_task_selected", false, false);
            configureTab(TabSlot.TAB_PICTURE_BOOK,
                    AppManager.getInstance().getDeviceController().getConfigValue("picture_book"),
                    "home_book", "home_book_selected", false, false);
            configureTab(TabSlot.TAB_JIELI_RECORD,
                    AppManager.getInstance().getDeviceController().getConfigValue("jieli_record"),
                    "home_saying", "home_saying_selected", false, false);
            configureTab(TabSlot.TAB_TASK_R2,
                    AppManager.getInstance().getDeviceController().getConfigValue("task_r2_v2"),
                    "home_task", "home_task_selected", false, false);
            configureTab(TabSlot.TAB_PEN_HOME,
                    AppManager.getInstance().getDeviceController().getConfigValue("pen_home"),
                    "home_discover_t01", "home_discover_selected_t01", false, false);
            configureTab(TabSlot.TAB_PEN_CONTROL,
                    AppManager.getInstance().getDeviceController().getConfigValue("pen_control"),
                    "home_control_t01", "home_control_selected_t01", false, false);
            configureTab(TabSlot.TAB_GROUP_HOME,
                    AppManager.getInstance().getDeviceController().getConfigValue("group_home"),
                    "home_family_circle", "home_family_circle_selected",
                    hasFamilyUnread(), false);
            configureTab(TabSlot.TAB_INTERACTION_PAGING,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_interaction_paging"),
                    "home_interact", "home_interact_selected", hasInteractUnread(), false);
            configureTab(TabSlot.TAB_HABIT_AUDIO,
                    AppManager.getInstance().getDeviceController().getConfigValue("task_habit_and_audio"),
                    "home_task", "home_task_selected", false, false);
            // The R01 pen home slot takes its label from the "pen_home" config key.
            configureTab(TabSlot.TAB_PEN_HOME_R01,
                    AppManager.getInstance().getDeviceController().getConfigValue("pen_home"),
                    "home_discover_t01", "home_discover_selected_t01", false, false);
            configureTab(TabSlot.TAB_ENGLISH,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_dandan_english"),
                    "home_english", "home_english_selected", false, false);
            configureTab(TabSlot.TAB_S01_MAIN,
                    AppManager.getInstance().getDeviceController().getConfigValue("s01_main"),
                    "home_discover", "home_discover_selected",
                    false, false);
            configureTab(TabSlot.TAB_S01_PLAN,
                    AppManager.getInstance().getDeviceController().getConfigValue("s01_plan"),
                    "home_task", "home_task_selected",
                    false, false);
            configureTab(TabSlot.TAB_PEN_HOME_V2,
                    AppManager.getInstance().getDeviceController().getConfigValue("pen_home_v2"),
                    "home_discover_t01", "home_discover_selected_t01",
                    false, false);
            configureTab(TabSlot.TAB_S02_MAIN,
                    AppManager.getInstance().getDeviceController().getConfigValue("s02_main"),
                    "home_discover", "home_discover_selected",
                    false, false);

            configureTab(TabSlot.TAB_NEW_WORDS,
                    AppManager.getInstance().getDeviceController().getConfigValue("new_words"),
                    "home_customize_dictionary", "home_customize_dictionary_selected",
                    false, false);
            configureTab(TabSlot.TAB_GROW_PARTNER,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_grow_partner"),
                    "home_grow_partner", "home_grow_partner_selected",
                    false, false);
            configureTab(TabSlot.TAB_PARENT_ASSISTANT,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_parent_assistant"),
                    "home_parent_assistant", "home_parent_assistant_selected",
                    false, false);
            configureTab(TabSlot.TAB_GUARD_HOUSE,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_guard_house"),
                    "home_parent_assistant", "home_parent_assistant_selected",
                    false, false);
            configureTab(TabSlot.TAB_J20_MAIN,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_j20_main"),
                    "home_j20_main", "home_j20_main_selected",
                    false, false);
            configureTab(TabSlot.TAB_J20_INTERACTION,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_j20_interaction"),
                    "home_j20_interaction", "home_j20_interaction_selected",
                    false, false);

            // The default is the first page. With remember set, the old page's id is searched for
            // in the new list. For example, if the old list was [discovery, mine, interaction] on
            // interaction, id 3, and the new list is [discovery, interaction, mine], the new
            // position is 1.
            int newPosition = 0;
            if (remember) {
                for (int i = 0; i < tabKeys.size(); i += 1) {
                    long id = tabKeyToId(tabKeys.get(i));
                    if (id == currentId) {
                        newPosition = i;
                        break;
                    }
                }
            }
            selectTab(newPosition);
        }

        /**
         * Zero pages until updateTabs first sets tabKeys.
         */
        @Override
        public int getCount() {
            return tabKeys == null ? 0 : tabKeys.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (tabKeys.get(position)) {
                case "home_tab_discovery": {
                    return DiscoveryFragment.newInstance();
                }
                case "home_tab_setting": {
                    return MineFragment.newInstance();
                }
                case "home_tab_exploration": {
                    return ExploreFragment.newInstance();
                }
                case "home_tab_interaction": {
                    return InteractionFragment.newInstance();
                }
                case "home_tab_interaction_paging": {
                    return InteractionDanBaoFragment.newInstance();
                }
                case "study_plan": {
                    return GrowthPlanFragment.newInstance();
                }
                case "picture_book": {
                    return ReadPictureBookFragment.newInstance();
                }
                case "pen_control": {
                    return PenDeviceControlFragment.newInstance();
                }
                case "jieli_record": {
                    return JieliDeviceRecordFragment.newInstance();
                }
                case "task_r2_v2": {
                    return GrowthPlanR2Fragment.newInstance();
                }
                case "pen_home":
                case "pen_home_v2": {
                    return PenHomeFragment.newInstance();
                }
                case "group_home": {
                    return GroupHomeFragment.newInstance();
                }
                case "task_habit_and_audio": {
                    return GrowthPlanR2NewFragment.newInstance();
                }
                case "pen_home_r01": {
                    return R01PenHomeFragment.newInstance();
                }
                case "home_tab_dandan_english": {
                    return EnglishCourseContainerFragment.newInstance();
                }
                case "s01_main": {
                    return S01MainFragment.newInstance();
                }
                case "s01_plan": {
                    return S01PlanFragment.newInstance();
                }
                case "s02_main": {
                    return S02MainFragment.newInstance();
                }
                case "new_words": {
                    return NewWordBookFragment.newInstance();
                }
                case "home_tab_grow_partner": {
                    return GrowPartnerFragment.newInstance();
                }
                case "home_tab_parent_assistant": {
                    return ParentAssistantFragment.newInstance();
                }
                case "home_tab_guard_house": {
                    return GuardHomeFragment.newInstance();
                }
                case "home_tab_j20_main": {
                    return J20MainFragment.newInstance();
                }
                case "home_tab_j20_interaction": {
                    return J20InteractionFragment.newInstance();
                }
                default: {
                    throw new AssertionError("Tab key not support : " + tabKeys.get(position));
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Out-of-range positions give -1, including a current item read before any tabs exist.
            if (tabKeys == null || position < 0 || position >= tabKeys.size()) {
                return -1;
            }
            return tabKeyToId(tabKeys.get(position));
        }

        /**
         * Returns the index of the first key whose fragment class matches the object.
         * POSITION_NONE tells the pager to destroy that fragment. Since both pen home keys match
         * PenHomeFragment, the earlier key wins.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (tabKeys != null) {
                for (int i = 0; i < tabKeys.size(); i += 1) {
                    switch (tabKeys.get(i)) {
                        case "home_tab_discovery": {
                            if (object instanceof DiscoveryFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_setting": {
                            if (object instanceof MineFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_exploration": {
                            if (object instanceof ExploreFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_interaction": {
                            if (object instanceof InteractionFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_interaction_paging": {
                            if (object instanceof InteractionDanBaoFragment) {
                                return i;
                            }
                            break;
                        }
                        case "study_plan": {
                            if (object instanceof GrowthPlanFragment) {
                                return i;
                            }
                            break;
                        }
                        case "picture_book": {
                            if (object instanceof ReadPictureBookFragment) {
                                return i;
                            }
                            break;
                        }
                        case "jieli_record": {
                            if (object instanceof JieliDeviceRecordFragment) {
                                return i;
                            }
                            break;
                        }
                        case "task_r2_v2": {
                            if (object instanceof GrowthPlanR2Fragment) {
                                return i;
                            }
                            break;
                        }
                        case "pen_control": {
                            if (object instanceof PenDeviceControlFragment) {
                                return i;
                            }
                            break;
                        }
                        case "pen_home":
                        case "pen_home_v2":
                            if (object instanceof PenHomeFragment) {
                                return i;
                            }
                            break;
                        case "group_home":
                            if (object instanceof GroupHomeFragment) {
                                return i;
                            }
                            break;
                        case "task_habit_and_audio": {
                            if (object instanceof GrowthPlanR2NewFragment) {
                                return i;
                            }
                            break;
                        }
                        case "pen_home_r01": {
                            if (object instanceof R01PenHomeFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_dandan_english": {
                            if (object instanceof EnglishCourseContainerFragment) {
                                return i;
                            }
                            break;
                        }
                        case "s01_main": {
                            if (object instanceof S01MainFragment) {
                                return i;
                            }
                            break;
                        }
                        case "s01_plan": {
                            if (object instanceof S01PlanFragment) {
                                return i;
                            }
                            break;
                        }
                        case "s02_main": {
                            if (object instanceof S02MainFragment) {
                                return i;
                            }
                            break;
                        }
                        case "new_words": {
                            if (object instanceof NewWordBookFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_grow_partner": {
                            if (object instanceof GrowPartnerFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_parent_assistant": {
                            if (object instanceof ParentAssistantFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_guard_house": {
                            if (object instanceof GuardHomeFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_j20_main": {
                            if (object instanceof J20MainFragment) {
                                return i;
                            }
                            break;
                        }
                        case "home_tab_j20_interaction": {
                            if (object instanceof J20InteractionFragment) {
                                return i;
                            }
                            break;
                        }
                    }
                }
            }
            return POSITION_NONE;
        }
    }

    /**
     * Used as item ids for the pager. selectTab treats its argument as a page position, and the
     * first five constants equal positions 0 to 4, which is why its switch can use them to
     * highlight bar slots.
     */
    private @interface TabSlot {
        int TAB_DISCOVERY = 0;
        int TAB_MINE = 1;
        int TAB_EXPLORATION = 2;
        int TAB_INTERACTION = 3;
        int TAB_STUDY_PLAN = 4;
        int TAB_PICTURE_BOOK = 5;
        int TAB_JIELI_RECORD = 6;
        int TAB_TASK_R2 = 7;
        int TAB_PEN_HOME = 8;
        int TAB_PEN_CONTROL = 9;
        int TAB_GROUP_HOME = 10;
        int TAB_INTERACTION_PAGING = 11;
        int TAB_HABIT_AUDIO = 12;
        int TAB_PEN_HOME_R01 = 13;
        int TAB_ENGLISH = 14;
        int TAB_S01_MAIN = 15;
        int TAB_S01_PLAN = 16;
        int TAB_PEN_HOME_V2 = 17;
        int TAB_S02_MAIN = 18;
        int TAB_NEW_WORDS = 19;
        int TAB_GROW_PARTNER = 20;
        int TAB_PARENT_ASSISTANT = 21;
        int TAB_GUARD_HOUSE = 22;
        int TAB_J20_MAIN = 23;
        int TAB_J20_INTERACTION = 24;
    }

    /**
     * Refetches families with an unbound request, so nothing on screen reacts to the result
     * directly.
     */
    protected void refreshUserState() {
        AppManager.getInstance().getFamilyController().fetchFamilies(new BaseApiRequest());
    }

    /**
     * Shows loading while the request is in its Getting state and hides it when the request
     * finishes. On success it reloads device data and rechecks the address hint; on failure it
     * shows the hint dialog with the retry count.
     */
    protected void fetchUserInfo() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (!request.isFinished()) {
                    return;
                }
                hideLoading();
                if (request.retryCount == 0) {
                    onDeviceChanged();
                    checkDeviceAddressHint();
                } else {
                    DialogUtil.showHintDialog(MainActivity.this, request.retryCount);
                }
            }
        });
        // onDeviceChanged can call back into this method after a device-type refresh, so the two
        // chain.
        AppManager.getInstance().getFamilyController().fetchFamilies(request);
    }

    /**
     * Every action handled in onReceive must be added here; a case whose action is not registered
     * never fires.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_INVITE_APPLY_UNREAD_COUNT");
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        intentFilter.addAction("BROADCAST_ACTION_GROUP_UNREAD_COUNT");
        intentFilter.addAction("BROADCAST_ACTION_NEW_BIND_DEVICE");
        intentFilter.addAction("BROADCAST_ACTION_SHARE_SERVER_VERSION_CODE");
        intentFilter.addAction("BROADCAST_ACTION_PUSHED_MSG_NEED_POPUP");
        intentFilter.addAction("BROADCAST_ACTION_PUSHED_MSG_UNREAD");
        intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_ID_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_PROTOCOL_AND_POLICY_UPDATE");
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_DATA_CENTER_DATA_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_IS_SHOW_USER_COLLECTION_UNREAD_DOT");
        intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");
        intentFilter.addAction("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_FX_REPAIR_ORDER_LIST");
        intentFilter.addAction("BROADCAST_ACTION_SWITCH_TO_PICTURE_BOOK_FRAGMENT");
        intentFilter.addAction("BROADCAST_ACTION_CW_ROBOT_MSG_UNREAD");
        intentFilter.addAction("BROADCAST_ACTION_SWITCH_TO_GROWTH_PARTNER_FRAGMENT");
        intentFilter.addAction("BROADCAST_ACTION_PEN_MISSED_VOICE_CALL_MSG_UNREAD");
        intentFilter.addAction("BROADCAST_ACTION_SWITCH_TO_J20_MAIN_FRAGMENT");

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Holders and viewPager are built before updateTabs, which reads both. playerControlView is
     * assigned afterwards, so selectTab skips updateControllerVisibility during this first build,
     * and onCreate calls it at the end.
     */
    private void initViews() {
        tabDiscovery = new TabHolder(findViewById(R.id.vg_one));
        tabMine = new TabHolder(findViewById(R.id.vg_two));
        tabExplore = new TabHolder(findViewById(R.id.vg_three));
        tabInteraction = new TabHolder(findViewById(R.id.vg_four));
        tabStudyPlan = new TabHolder(findViewById(R.id.vg_five));
        tabDiscovery.root.setOnClickListener(this::onTabClicked);
        tabMine.root.setOnClickListener(this::onTabClicked);
        tabExplore.root.setOnClickListener(this::onTabClicked);
        tabInteraction.root.setOnClickListener(this::onTabClicked);
        tabStudyPlan.root.setOnClickListener(this::onTabClicked);
        viewPager = findViewById(R.id.vp_main);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setScrollEnabled(true);//可以滑动
        viewPager.setAdapter(pagerAdapter);//viewpager添加fragment
        // Keeps the bar highlight in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {// 运行用户切换，选中tab就切换
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Keeps up to four pages on each side of the current one alive, so the first five pages
        // stay cached while the user moves between them.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter.updateTabs(false);
        playerControlView = findViewById(R.id.play_view);
    }

    private void loadInitialData() {
        fetchUpdateInfo();
        requestSyncData();
    }

    private void observeLiveData() {
        AppManager.getInstance().getFamilyController().getChildAccountsLiveData().observe(this, this::onChildListChanged);
        AppManager.getInstance().getFamilyController().getFamilyListLiveData().observe(this, this::onGroupListChanged);
        AppManager.getInstance().getDeviceController().getDevicesLiveData().observe(this, this::onConflictListChanged);
    }

    private void initData() {
        fetchUserInfo();
        AppManager.getInstance().getUserController().requestParentAutoLogin(new BaseApiRequest());
        // The update check and push sync start 200 ms after the family fetch begins. This post is
        // not removed in onDestroy.
        uiHandler2.postDelayed(this::loadInitialData, 200);
    }

    @Override
    protected boolean shouldUseSkin() {
        return true;
    }

    /**
     * Tapping the slot that holds the current discovery or picture book page refreshes that page.
     * The clicked slot's position is then selected, based on which of the five roots was tapped.
     */
    private void onTabClicked(View v) {
        TabHolder tab0Info = getTabHolder(TabSlot.TAB_DISCOVERY);
        TabHolder tab5Info = getTabHolder(TabSlot.TAB_PICTURE_BOOK);
        if (tab0Info != null && v.getId() == tab0Info.root.getId()) {
            if (getCurrentHomeFragment() instanceof DiscoveryFragment) {
                ((DiscoveryFragment) getCurrentHomeFragment()).refreshAllFragments();
            }

        } else if (tab5Info != null && v.getId() == tab5Info.root.getId()) {
            if (getCurrentHomeFragment() instanceof ReadPictureBookFragment) {
                ((ReadPictureBookFragment) getCurrentHomeFragment()).refreshPages();
            }
        }
        if (v.getId() == tabDiscovery.root.getId()) {
            selectTab(TabSlot.TAB_DISCOVERY);
        } else if (v.getId() == tabMine.root.getId()) {
            selectTab(TabSlot.TAB_MINE);
        } else if (v.getId() == tabExplore.root.getId()) {
            selectTab(TabSlot.TAB_EXPLORATION);
        } else if (v.getId() == tabInteraction.root.getId()) {
            selectTab(TabSlot.TAB_INTERACTION);
        } else if (v.getId() == tabStudyPlan.root.getId()) {
            selectTab(TabSlot.TAB_STUDY_PLAN);
        }
    }

    /**
     * The argument is used directly as a page position, with no smooth scroll. Positions 0 to 4
     * move the bar highlight; other values leave it unchanged.
     */
    private void selectTab(int tabSlot) {
        viewPager.setCurrentItem(tabSlot, false);
        switch (tabSlot) {
            case TabSlot.TAB_EXPLORATION:
                tabDiscovery.root.setSelected(false);
                tabMine.root.setSelected(false);
                tabExplore.root.setSelected(true);
                tabInteraction.root.setSelected(false);
                tabStudyPlan.root.setSelected(false);
                break;
            case TabSlot.TAB_DISCOVERY:
                tabDiscovery.root.setSelected(true);
                tabMine.root.setSelected(false);
                tabExplore.root.setSelected(false);
                tabInteraction.root.setSelected(false);
                tabStudyPlan.root.setSelected(false);
                break;
            case TabSlot.TAB_MINE:
                tabDiscovery.root.setSelected(false);
                tabMine.root.setSelected(true);
                tabExplore.root.setSelected(false);
                tabInteraction.root.setSelected(false);
                tabStudyPlan.root.setSelected(false);
                break;
            case TabSlot.TAB_INTERACTION:
                tabDiscovery.root.setSelected(false);
                tabMine.root.setSelected(false);
                tabExplore.root.setSelected(false);
                tabInteraction.root.setSelected(true);
                tabStudyPlan.root.setSelected(false);
                break;
            case TabSlot.TAB_STUDY_PLAN:
                tabDiscovery.root.setSelected(false);
                tabMine.root.setSelected(false);
                tabExplore.root.setSelected(false);
                tabInteraction.root.setSelected(false);
                tabStudyPlan.root.setSelected(true);
                break;
        }
        if (playerControlView != null) {
            updateControllerVisibility();
        }

    }

    /**
     * Clears any pending run first so that repeated calls never start a second two-hour chain.
     */
    private void startPeriodicRefresh() {
        stopPeriodicRefresh();
        uiHandler2.postDelayed(wakeRefreshTask, 2 * 60 * 60 * 1000);
    }

    private void stopPeriodicRefresh() {
        uiHandler2.removeCallbacks(wakeRefreshTask);
    }

    /**
     * Runs only while a version check is pending. Failures are silent. An outdated version stores
     * its info in versionInfo and opens the update dialog.
     */
    private void fetchUpdateInfo() {
        if ((AppManager.getInstance().getSharedPrefsController().isVersionCheckPending())) {
            final BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (!request.isFinished()) return;

                    if (request.retryCount != 0) {
                        return;
                    }
                    if (AppManager.getInstance().getSharedPrefsController().isVersionOutdated()) {
                        versionInfo = (SoftwareInfo) request.extras.get("RESP_MAP_KEY_VERSION_INFO");
                        showUpdateDialog(versionInfo);
                    }
                }
            });
            AppManager.getInstance().getSharedPrefsController().requestVersion(request);
        }
    }

    private void requestSyncData() {
        AppManager.getInstance().getUserController().syncServerMsgPushVersion();
    }

    /**
     * Hiding the bar also turns off swiping, so pages cannot be reached without the bar.
     */
    public void setTabBarVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.cl_tab).setVisibility(View.VISIBLE);
            viewPager.setScrollEnabled(true);//可以滑动
        } else {
            findViewById(R.id.cl_tab).setVisibility(View.GONE);
            viewPager.setScrollEnabled(false);//不可滑动
        }

    }

    /**
     * Looks up the fragment of the current page by its pager tag. Returns null when that page has
     * not been created or is not a HomeFragment.
     */
    @Nullable
    public HomeFragment getCurrentHomeFragment() {
        int currentItem = viewPager.getCurrentItem();
        if (viewPager.getAdapter() instanceof TabPagerAdapter) {
            Fragment f = ((TabPagerAdapter) viewPager.getAdapter()).getTabFragment(currentItem);
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        return null;
    }//只有homefragment才会返回

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Install resumes only for this request once the install permission is granted and a
        // version is stored; otherwise nothing happens.
        if (requestCode == 10023
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || getPackageManager().canRequestPackageInstalls())) {
            if (versionInfo != null) {
                (new ApkUpdater(versionInfo)).downloadOrInstall();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The R01 pen home and word book pages consume back while their isSkinEnabled returns
        // true; any other page opens the quit confirmation.
        HomeFragment current = getCurrentHomeFragment();
        if ((current instanceof R01PenHomeFragment) && ((R01PenHomeFragment) current).isSkinEnabled()) {
            return;
        }
        //新增单词本拦截back事件
        if ((current instanceof NewWordBookFragment) && ((NewWordBookFragment) current).isSkinEnabled()) {
            return;
        }

        new ConfirmDialog.ConfirmDialogBuilder(this)
                .setTitleRes(R.string.hint)
                .setMessage(getString(R.string.confirm_quit_app))
                .setPositiveButton(R.string.confirm, MainActivity::onQuitConfirmed)
                .setNegativeButton(R.string.cancel, MainActivity::onQuitCancelled)
                .setCancelable(false)
                .show();
    }

    /**
     * Confirming closes every activity on the stack, not just this one.
     */
    private static void onQuitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityStack.finishAllActivities();
    }

    private static void onQuitCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Handled before the layout is set, which is why the UNBIND case has to defer its tab
        // selection.
        handleNotificationIntent(getIntent());
        StartVersionGuideActivity.showIfFirstLaunch(this);
        setContentView(R.layout.activity_main);
        // Views come before onSkinChanged and data loading, which use the tab holders and the
        // pager.
        initViews();
        onSkinChanged();
        initData();
        showPrivacyIfNeeded();
        // Registered after the pager exists, because several broadcasts call pagerAdapter
        // directly.
        registerSkinReceiver();
        observeLiveData();
        startPeriodicRefresh();

        startBleScanIfNeeded();//ble扫描

        checkNotificationPermission();//通知弹框

        updateControllerVisibility();

    }

    @SuppressLint("MissingPermission")
    private void startBleScanIfNeeded() {
        // Scans only when the launching intent asks for the BLE device dialog; the scan also needs
        // API 18 or above.
        boolean needsScan = getIntent().getBooleanExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", false);
        if (!needsScan || (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            return;
        }
        // Also needs BLE hardware, location permission and an available location service; missing
        // any of these skips the scan silently.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || !PermissionUtil.hasLocationPermission(this) || !PermissionUtil.isLocationServiceAvailable(this)) {
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        // A disabled adapter skips the scan rather than asking to turn Bluetooth on.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        scanCallback = new BleScanCallback(this);
        setBleScanning(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver and the two-hour chain so neither reaches this activity after it is
        // destroyed.
        unregisterSkinReceiver();
        stopPeriodicRefresh();
        AppManager.getInstance().getCallController().releaseCyvabexSdk();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the launch intent because setIntent is not called, so the BLE
        // checks keep reading the original flag.
        handleNotificationIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a running scan whenever the screen leaves the foreground; the scan is not
        // restarted in onResume.
        stopBleScanOnPause();
    }

    @SuppressLint("MissingPermission")
    private void stopBleScanOnPause() {
        boolean isScanning = getIntent().getBooleanExtra("INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG", false);
        // Returns early when no scan was started or setBleScanning(false) has already cleared the
        // adapter.
        if (!isScanning || bluetoothAdapter == null || scanCallback == null) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            return;
        }
        setBleScanning(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rechecks the address hint and refreshes push messages. Device data is
        // reloaded only while this activity is on top.
        checkDeviceAddressHint();
        requestPushMessages();
        if (ActivityStack.getTopActivity() instanceof MainActivity) {
            onDeviceChanged();
        }

        HomeFragment fragment = getCurrentHomeFragment();
        if (fragment == null) {
            return;
        }
        // Lets the visible page restyle the status bar after returning from another screen.
        fragment.applyStatusBarStyle();

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Recolours the bar background and the pager fill by resource name, then restyles each of
        // the five slots.
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_tab), "color_5");//tab背景
        ViewStyles.viewGroupBuilder(viewPager).setFillColor("color_2");
        tabDiscovery.applyStyles();
        tabMine.applyStyles();
        tabExplore.applyStyles();
        tabInteraction.applyStyles();
        tabStudyPlan.applyStyles();
    }
}
