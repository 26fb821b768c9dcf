/*
 * A RecyclerView adapter base for the home screen's function tiles, each described by a
 * DeviceItem2 key with width and dot settings. setItems stores a filtered copy of the incoming
 * list. getViewType maps each key and width mode to a layout type code, and tiles whose code is
 * TYPE_NONE are treated as not displayable. The click handlers built here open an activity, a
 * dialog, a phone dial or a video call, and isRedDotVisible and getItemTitle read badge state and
 * titles from the AppContext controllers. Subclasses supply view-holder creation and binding,
 * reusing these helpers.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.recyclerview.widget.HomeUIGroupLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.coding.bean.CodingConfig;
import com.iflytek.hi_panda_parent.coding.manager.CodingManager;
import com.iflytek.hi_panda_parent.coding.util.CodingLauncher;
import com.iflytek.hi_panda_parent.coding.util.CodingStore;
import com.iflytek.hi_panda_parent.controller.call.CallController;
import com.iflytek.hi_panda_parent.controller.device.CustomerServiceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceItem2;
import com.iflytek.hi_panda_parent.controller.family.FamilyRole;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.framework.errors.AppConstants;
import com.iflytek.hi_panda_parent.ui.assistant.AssistantActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinRecommendToDeviceActivity;
import com.iflytek.hi_panda_parent.ui.device.DeviceBluetoothLeControlActivity;
import com.iflytek.hi_panda_parent.ui.device.DeviceInterestActivity;
import com.iflytek.hi_panda_parent.ui.device.DeviceNightModeActivity;
import com.iflytek.hi_panda_parent.ui.device.chat.DeviceChatActivity;
import com.iflytek.hi_panda_parent.ui.device.cloudy_collection.DeviceCloudyCollectionActivity;
import com.iflytek.hi_panda_parent.ui.device.contacts.DeviceContactsActivity;
import com.iflytek.hi_panda_parent.ui.device.contacts.DevicePhoneNumberActivity;
import com.iflytek.hi_panda_parent.ui.device.electronics_control.DeviceElectronicsListActivity;
import com.iflytek.hi_panda_parent.ui.device.favorite.DeviceFavoriteActivity;
import com.iflytek.hi_panda_parent.ui.device.music.DeviceMusicPlayHistoryActivity;
import com.iflytek.hi_panda_parent.ui.device.recite.DeviceReciteReportActivity;
import com.iflytek.hi_panda_parent.ui.device.schedule.DeviceScheduleV2Activity;
import com.iflytek.hi_panda_parent.ui.device.schedule.DeviceWishScheduleActivity;
import com.iflytek.hi_panda_parent.ui.device.setting.DeviceSettingPasswordActivity;
import com.iflytek.hi_panda_parent.ui.device.short_agent.DeviceBalanceQueryActivity;
import com.iflytek.hi_panda_parent.ui.device.short_agent.DeviceSmsListActivity;
import com.iflytek.hi_panda_parent.ui.device.state.DeviceOperationRecordActivity;
import com.iflytek.hi_panda_parent.ui.device.state.LifeSceneLockScreenActivity;
import com.iflytek.hi_panda_parent.ui.device.state.SendHintActivity;
import com.iflytek.hi_panda_parent.ui.device.warning.WarningHistoryActivity;
import com.iflytek.hi_panda_parent.ui.device.warning.WarningTimeActivity;
import com.iflytek.hi_panda_parent.ui.device.wifi_manager.DeviceWifiManagerActivity;
import com.iflytek.hi_panda_parent.ui.family.FamilyRequestAndValidateHomeActivity;
import com.iflytek.hi_panda_parent.ui.group.GroupChatActivity;
import com.iflytek.hi_panda_parent.ui.group.GroupsActivity;
import com.iflytek.hi_panda_parent.ui.photo.PhotoActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingAboutActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingHelpActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingMessageCenterActivity;
import com.iflytek.hi_panda_parent.ui.setting.SettingNetworkDetectActivity;
import com.iflytek.hi_panda_parent.ui.setting.repair.RepairQueryActivity;
import com.iflytek.hi_panda_parent.ui.setting.repair.RepairRecordListActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.user.UserMusicCollectionActivity;
import com.iflytek.hi_panda_parent.ui.user.UserWorksActivity;
import com.iflytek.hi_panda_parent.ui.voice.RecordStoryContentActivity;
import com.iflytek.hi_panda_parent.ui.voice.VoiceManageActivity;
import com.iflytek.hi_panda_parent.utility.AppFlags;
import com.iflytek.hi_panda_parent.utility.NetworkUtils;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.json.JsonBuilder;
import com.obsalin.android.common.logging.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Abstract adapter; it provides item storage, filtering, view-type mapping and click and badge
 * helpers, and subclasses create and bind the view holders for each type code.
 */
public abstract class HomeUIItemsAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    /**
     * The type codes are grouped by thousands: 1000s are full-width tiles, 2000s half-width, 3000s
     * quarter-width, and 4000s are dedicated panels. In each width group, +0 is a plain tile and
     * +1 is a switch.
     */
    static final int TYPE_NONE = 0;  // 未定义的类型
    static final int TYPE_ITEM = 1000;  // 默认类型（全宽）
    static final int TYPE_SWITCH = 1001;  // 开关类型（全宽）
    static final int TYPE_ITEM_BADGE = 1002;  // 圆点类型（全宽）
    static final int TYPE_ITEM_SMALL = 2000; // 默认类型(半宽)
    static final int TYPE_SWITCH_SMALL = 2001; // 开关类型(半宽）
    static final int TYPE_ITEM_HALF = 3000;  // 默认类型(1/4宽)
    static final int TYPE_SWITCH_HALF = 3001;  // 开关类型(1/4宽）
    static final int TYPE_DEVICE = 4000;  // 设备类型
    static final int TYPE_VIDEO_PANEL = 4002;  // 可视化面板
    static final int TYPE_LANGUAGE = 4003;  // 多语言切换面板
    static final int TYPE_AIR_CLEAN = 4004;  // 空气净化器接入

    static final int TYPE_UNUSED = 4005;
    // 设备实时状态类型
    static final int TYPE_REAL_TIME_STATE = 4006;

    static final int TYPE_CHILD_MODE = 4007; // 儿童版配置

    // 探测函数所用的占位项
    private static final DeviceItem2 probeItem = new DeviceItem2("", 1);

    /**
     * Kept for subclasses; the click listeners built here take their context from the clicked view
     * instead.
     */
    Context context;
    /**
     * Holds the filtered copy made by setItems, not the caller's list, and stays null until
     * setItems is first called.
     */
    ArrayList<DeviceItem2> items;
    /**
     * May be null; the listeners that open state, lamp and TTS dialogs check it and do nothing
     * when it is absent.
     */
    DeviceStateDialogContainerFragment dialogContainer;

    HomeUIItemsAdapter(Context context, DeviceStateDialogContainerFragment dialogContainer) {
        this.context = context;
        this.dialogContainer = dialogContainer;
    }

    /**
     * 检测参数项是否可以显示（不受屏蔽策略限制）
     *
     * @param item 设备项数据
     * @return true,可显示
     */
    public static boolean isDisplayable(DeviceItem2 item) {
        // A key counts as displayable unless getViewType gives TYPE_NONE, which only happens for a
        // key outside every known case whose data is null or empty.
        return getViewType(item) != TYPE_NONE;
    }

    /**
     * 探测key对应的项是否不是TYPE_ITEM类型的项
     *
     * @param key 项的key
     * @return true 非通用项
     */
    public static boolean isNonGeneralKey(String key) {
        // The result depends on the probe's width mode, dot mode and data as well as the key,
        // because getViewType reads all of them. Switch keys and panel keys never give TYPE_ITEM,
        // so they always count as non-general.
        probeItem.setKey(key);
        return getViewType(probeItem) != TYPE_ITEM;
    }

    public void setItems(ArrayList<DeviceItem2> items) {
        // ArrayList::remove binds to the remove(int) overload here, matching ItemRemover's (list,
        // index) signature, so hidden items are dropped by position.
        this.items = filterItems(items, DeviceItem2::getKey, ArrayList::remove);
    }

    void reportClick(String key) {
        ScreenUtils.reportEvent(key);
    }

    @Override
    public int getItemCount() {
        // Treats the state before setItems, or a null list passed to it, as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same code that getViewType computes, so the view holder chosen for a
        // position matches what isDisplayable and filterItems assumed.
        return getViewType(items.get(position));
    }

    // 接口用于抽象对应的key获取/删除key等
    public interface KeyExtractor<T> {
        /**
         * Lets filterItems read a key from any element type, so the same visibility rules can run
         * on lists of other item classes.
         */
        String getKey(T data);
    }

    public interface ItemRemover<T> {
        /**
         * Removal is supplied by the caller because filterItems only knows positions and does not
         * know how a given list should drop an element.
         */
        void removeAt(ArrayList<T> arrayList, int pos);
    }

    /**
     * 过滤数据项，去掉无权限显示的
     *
     * @param in 输入的列表
     * @param ke 用于获取列表项对应的key值
     * @param ir 去除无权限显示项的实现
     * @return 过滤后的列表（不是输入列表的引用）
     */
    static <T> ArrayList<T> filterItems(ArrayList<T> in, KeyExtractor<T> ke, ItemRemover<T> ir) {
        // Works on a copy, so the caller's list is never changed; a null input returns null
        // without any checks.
        final ArrayList<T> items = in != null ? new ArrayList<>(in) : null;
        if (items != null) {
            // Walking from the end means removing index i only shifts elements already checked.
            // For example, with [a, b, c], removing c at 2 and then a at 0 leaves [b] without
            // skipping anything.
            for (int i = items.size() - 1; i >= 0; i--) {
                String key = ke.getKey(items.get(i));
                boolean displayRestrict = false;
                // These four keys are gated by family role. Each one looks up the current device's
                // family, reads the user's role access bits, and compares them with the function's
                // allowed-role mask.
                if (Objects.equals(key, "video_monitor_cyvabex") || Objects.equals(key, "device_password")
                        || Objects.equals(key, "recite_report") || Objects.equals(key, "device_state_entrance")) {
                    String familyId = AppContext.getInstance().getDeviceController().getCurrentDevice().getFamilyId();
                    FamilyRole familyRole = AppContext.getInstance().getFamilyController().getRole(familyId);
                    int familyRoleAccess = familyRole.getAccessValue(); // 家庭成员权限
                    int mask = AppContext.getInstance().getDeviceController().getFunctionAccessMask(key);   // 允许显示的角色掩码
                    // Hidden when the role shares no bit with the mask. For example, mask 0b110
                    // and access 0b001 give 0, so the tile is removed; access 0b010 gives 0b010,
                    // so it stays.
                    displayRestrict = (mask & familyRoleAccess) == 0;
                } else if (Objects.equals(key, "clock")) {
                    // The old clock tile is dropped whenever the device supports wish_schedule, so
                    // only one of the two schedule entries is shown.
                    displayRestrict = AppContext.getInstance().getDeviceController().isFunctionSupported("wish_schedule");
                } else if (Objects.equals(key, "child_mode")) {
                    // Likewise, the child_mode switch gives way when the device supports the
                    // child_mode_new panel.
                    displayRestrict = AppContext.getInstance().getDeviceController().isFunctionSupported("child_mode_new");
                } else if ("groups".equals(key)) {
                    // When the current device is ready, exactly one of groups and groups_request
                    // is removed: groups when every device is ready, and groups_request when at
                    // least one is not. If the current device is not ready, both stay.
                    displayRestrict = AppContext.getInstance().getDeviceController().getCurrentDevice().isReady()
                            && areAllDevicesReady();
                } else if ("groups_request".equals(key)) {
                    displayRestrict = AppContext.getInstance().getDeviceController().getCurrentDevice().isReady()
                            && !areAllDevicesReady();
                }

                if (displayRestrict) {
                    // Removal happens only after all checks for this index, so each item is tested
                    // at most once.
                    ir.removeAt(items, i);
                }
            }
        }
        return items;
    }

    /**
     * Stops at the first device that is not ready. With no devices at all, the loop never runs and
     * the result is true.
     */
    private static boolean areAllDevicesReady() {
        boolean allDeviceIsReady = true;
        for (DeviceInfo deviceInfo : AppContext.getInstance().getDeviceController().getDevices()) {
            if (!deviceInfo.isReady()) {
                allDeviceIsReady = false;
                break;
            }
        }
        return allDeviceIsReady;
    }

    View.OnClickListener createClickListener(String key) {
        // These keys need adapter state (dialogContainer or the feedback login), so they are
        // handled here. Every other key falls through to the static createActivityClickListener. A
        // null key throws NullPointerException because Java's String switch cannot take null.
        switch (key) {
            case "app_local_key_repair_request": {
                return view -> {
                    reportClick(key);
                    Intent i = new Intent(view.getContext(), RepairRecordListActivity.class);
                    view.getContext().startActivity(i);
                };
            }
            // Opens the chat screen directly if the chat client has logged in before. Otherwise it
            // starts the customer-service login through showFeedbackDialog instead.
            case "app_local_key_custom_service": {
                return view -> {
                    reportClick(key);

                    if (ChatClient.getInstance().isLoggedInBefore()) {
                        CustomerServiceInfo serviceInfo = AppContext.getInstance().getDeviceController().getCustomerServiceInfo();
                        // The chat intent carries the service IM number, the configured service
                        // URL, and the customer service info serialized to JSON under
                        // common_question.
                        Intent intent = new IntentBuilder(view.getContext()).setServiceIMNumber(AppConstants.CUSTOMER_SERVICE_IM_NUMBER).build();
                        intent.putExtra("url", AppContext.getInstance().getUserController().getCustomerServiceConfig().getUrl());
                        intent.putExtra("common_question", new JsonBuilder().create().toJson(serviceInfo));
                        view.getContext().startActivity(intent);
                    } else {
                        showFeedbackDialog();
                    }
                };
            }
            case "lamp_adjust": {
                return view -> {
                    reportClick(key);
                    if (dialogContainer != null) {
                        dialogContainer.showLampAdjustDialog();
                    }
                };
            }
            case "volume": {
                return view -> {
                    reportClick(key);
                    if (dialogContainer != null) {
                        dialogContainer.showStateDialog();
                    }
                };
            }
            case "tts_speed_new": {
                return view -> {
                    reportClick(key);
                    if (dialogContainer != null) {
                        dialogContainer.showTtsSpeedDialog();
                    }
                };
            }
            default:
                break;
        }

        // Any key not handled above gets the shared per-key behaviour, so adding a key there makes
        // it work in every adapter.
        return createActivityClickListener(key);
    }

    static View.OnClickListener createActivityClickListener(String key) {
        // 通用项的点击，使用该方法创建
        switch (key) {
            // Static, so it can be used without an adapter instance. Each listener reports the key
            // as an event first and then acts on the clicked view's context.
            case "app_local_key_repair_query": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent i = new Intent(view.getContext(), RepairQueryActivity.class);
                    view.getContext().startActivity(i);
                };
            }
            case "move_control": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceBluetoothLeControlActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "help": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
                    // The title comes from the device controller's function name for this key. The
                    // help URL switches to the alpha one when the alpha flag is on.
                    intent.putExtra("title", AppContext.getInstance().getDeviceController().getFunctionName(key));
                    if (AppFlags.isAlphaEnabled()) {
                        intent.putExtra("url", AppContext.getInstance().getDeviceController().getAlphaHelpUrl());
                    } else {
                        intent.putExtra("url", AppContext.getInstance().getDeviceController().getHelpUrl());
                    }
                    view.getContext().startActivity(intent);
                };
            }
            case "about": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), SettingAboutActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "message_center": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), SettingMessageCenterActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "intelligent_control": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceElectronicsListActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "warning": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), WarningHistoryActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "warning_time": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), WarningTimeActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "call_device": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    String phoneNumber = AppContext.getInstance().getDeviceController().getDeviceState().getPhoneNumber();
                    // With no device phone number stored, a non-cancelable dialog offers to open
                    // the phone-number screen. Otherwise the stored number is dialled directly.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        new PopDialog.PopDialogBuilder(view.getContext())
                                .setMessage(R.string.confirm_set_device_phone)
                                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                    Intent intent = new Intent(view.getContext(), DevicePhoneNumberActivity.class);
                                    view.getContext().startActivity(intent);
                                    dialog.dismiss();
                                })
                                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                                .setCancelable(false)
                                .show();
                    } else {
                        ScreenUtils.dial(view.getContext(), phoneNumber);
                    }
                };
            }
            case "contact": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceContactsActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "device_password": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceSettingPasswordActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "app_local_key_detect": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), SettingNetworkDetectActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "short_agent": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceSmsListActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "balance_query": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceBalanceQueryActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "wifi_manager": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceWifiManagerActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "video_call_cyvabex": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    // Video calls need the alpha flag. Without network a toast is shown; on mobile
                    // data the user must confirm first; any other connected network goes straight
                    // to startCall.
                    if (AppFlags.isAlphaEnabled()) {
                        if (NetworkUtils.isConnected(view.getContext())) {
                            if (NetworkUtils.isMobile(view.getContext())) {
                                showMobileDataDialog(view.getContext());
                            } else {
                                startCall(view.getContext());
                            }
                        } else {
                            ToastUtil.show(view.getContext(), view.getContext().getString(R.string.error_network));
                        }
                    } else {
                        new PopDialog.PopDialogBuilder(view.getContext())
                                .setMessage(R.string.open_alpha_egg_message)
                                .setPositiveButton(R.string.got_it, (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                };
            }
            case "device_album": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), PhotoActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            case "device_play_history": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceMusicPlayHistoryActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            case "video_monitor_cyvabex": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    // Monitoring is gated by the same alpha flag, but it goes to callDevice with
                    // no network-type check.
                    if (AppFlags.isAlphaEnabled()) {
                        callDevice(view.getContext());
                    } else {
                        new PopDialog.PopDialogBuilder(view.getContext())
                                .setMessage(R.string.open_alpha_egg_message)
                                .setPositiveButton(R.string.got_it, (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                };
            }
            case "recite_report": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceReciteReportActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "collection": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), UserMusicCollectionActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "clock": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceScheduleV2Activity.class);
                    view.getContext().startActivity(intent);
                };

            }
            case "wish_schedule": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceWishScheduleActivity.class);
                    view.getContext().startActivity(intent);
                };

            }
            case "interest_tag": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceInterestActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "app_local_key_400_phone": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    final String phoneNumber = AppContext.getInstance().getDeviceController().getCustomerServiceInfo().getHotline();
                    // Dials the hotline from the customer service info without checking for an
                    // empty number, unlike call_device.
                    ScreenUtils.dial(view.getContext(), phoneNumber);
                };
            }
            case "study_plan":
                // This key only reports the click event and opens nothing.
                return view -> ScreenUtils.reportEvent(key);
            case "voice_train":
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), VoiceManageActivity.class);
                    view.getContext().startActivity(intent);
                };
            case "device_chat":
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceChatActivity.class);
                    view.getContext().startActivity(intent);
                };

            case "assistant":
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), AssistantActivity.class);
                    view.getContext().startActivity(intent);
                };
            case "coding":
                return view -> {
                    ScreenUtils.reportEvent(key);
                    // The shared coding config is updated before launch: the device id is filled
                    // in only when empty, while the hardware and firmware versions are refreshed
                    // from the current device state on every click.
                    CodingConfig codingConfig = CodingManager.getInstance().getConfig();
                    if (TextUtils.isEmpty(CodingManager.getInstance().getConfig().getDeviceId())) {
                        codingConfig.setDeviceId(AppContext.getInstance().getDeviceController().getCurrentDeviceId());
                    }
                    codingConfig.setHardwareVersion(AppContext.getInstance().getDeviceController().getDeviceState().getHardwareVersion());
                    codingConfig.setFirmwareVersion(AppContext.getInstance().getDeviceController().getDeviceState().getFirmwareVersion());
                    CodingLauncher codingLauncher = new CodingLauncher(view.getContext());
                    // A saved project is passed to the launcher unless it is empty or matches the
                    // blank template below. A blank saved project is deleted instead, so the
                    // coding page opens fresh.
                    String savedXml = CodingStore.readProjectXml();
                    if (!TextUtils.isEmpty(savedXml)) {
                        // 空白项目的 xml 内容
                        final String initXml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                                "  <variables></variables>\n" +
                                "  <block type=\"obsalin_robot_start\" id=\"obsalin_robot_start\" deletable=\"false\" x=\"411\" y=\"48\"></block>\n" +
                                "</xml>";
                        if (initXml.equals(savedXml)) {
                            // 清理空白项目
                            try {
                                // Deletion errors are swallowed, so a failure to clean up never
                                // stops the coding page from opening.
                                File release = new File(CodingStore.getProjectFilePath());
                                if (release.exists()) {
                                    release.delete();
                                }
                            } catch (Exception ignore) {
                            }
                        } else {
                            codingLauncher.setProjectXml(savedXml);
                        }
                    }
                    // 启动 Coding 页
                    view.getContext().startActivity(codingLauncher.buildIntent());
                };
            case "night_mode":
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceNightModeActivity.class);
                    view.getContext().startActivity(intent);
                };
            case "operation_record":
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceOperationRecordActivity.class);
                    view.getContext().startActivity(intent);
                };
            case "life_scene_lock_screen": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent added = new Intent(view.getContext(), LifeSceneLockScreenActivity.class);
                    view.getContext().startActivity(added);
                };
            }
            case "send_hint": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), SendHintActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "groups": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), GroupsActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            case "groups_request": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), FamilyRequestAndValidateHomeActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            case "after_sales":
            {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    // AfterSalesActivity is referenced without an import, so it resolves from this
                    // same package.
                    Intent intent = new Intent(view.getContext(), AfterSalesActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            case "recommend_to_device": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), ObsaLinRecommendToDeviceActivity.class);
                    view.getContext().startActivity(intent);
                };
            }
            case "record_story": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), RecordStoryContentActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            case "group": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), GroupChatActivity.class);
                    // The group chat screen receives the current device's family id, which selects
                    // the conversation.
                    intent.putExtra("INTENT_KEY_FAMILY_ID", AppContext.getInstance().getDeviceController().getCurrentDevice().getFamilyId());
                    view.getContext().startActivity(intent);
                };
            }

            case "cloudy_collection":{
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceCloudyCollectionActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            case "device_favorite": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), DeviceFavoriteActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            case "work_collection": {
                return view -> {
                    ScreenUtils.reportEvent(key);
                    Intent intent = new Intent(view.getContext(), UserWorksActivity.class);
                    view.getContext().startActivity(intent);
                };
            }

            default:
                // Unknown keys get a listener that does nothing rather than null, so callers can
                // attach the result unconditionally.
                return v -> {
                };
        }
    }

    /**
     * 检测此项(key)是否需要显示小圆点提醒
     *
     * @param key 需要检测项的
     * @return true 显示提醒点, false 不显示提醒点
     */
    static boolean isRedDotVisible(String key) {
        // Each key reads its own unread source, and any key not listed here never shows a dot.
        switch (key) {
            case "app_local_key_custom_service":
                return ChatClient.getInstance().chatManager().getUnreadMsgsCount() > 0;
            case "app_local_key_repair_request":
                return AppContext.getInstance().getUserController().hasRepairNotice();
            case "short_agent":
                // The SMS badge source depends on whether the device uses the new SMS version, so
                // only one counter is consulted.
                if (AppContext.getInstance().getDeviceController().isNewSmsVersion()) {
                    return AppContext.getInstance().getDeviceController().hasUnreadSmsNewVersion();
                }
                return AppContext.getInstance().getDeviceController().hasUnreadSms();

            case "message_center":
                return AppContext.getInstance().getMessageController().hasUnreadMessage();
            case "recite_report":
                return AppContext.getInstance().getDeviceController().getDeviceState().getUnreadReciteReportCount() > 0;
            case "collection":
                return AppContext.getInstance().getUserController().hasNewCollection();
            case "work_collection":
                return (AppContext.getInstance().getWorksController().getUnreadCommentCount() > 0)
                        || (AppContext.getInstance().getWorksController().getUnreadLikeCount() > 0);
            case "group":
                // The unread count is looked up by the conversation id derived from the current
                // device's family id, the same id the group listener passes to the chat screen.
                DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
                long unreadMessageCount = AppContext.getInstance().getGroupChatController().getUnreadCount(
                        AppContext.getInstance().getGroupChatController().getConversationId(deviceInfo.getFamilyId()));
                return unreadMessageCount > 0;
            case "groups":
                return MainActivity.hasFamilyUnread();
            case "groups_request":
                return AppContext.getInstance().getFamilyController().getRequestCount() > 0;
            case "about":
                return AppContext.getInstance().getAppUpdateController().hasNewVersion();
            case "voice_train":
                return SharedPrefs.getBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false);
            case "after_sales":
                // After-sales combines two sources. Unread chat messages count only when the
                // device supports customer_service, while a pending repair notice lights the dot
                // on its own.
                return (AppContext.getInstance().getDeviceController().isFunctionSupported("customer_service")
                        && ChatClient.getInstance().chatManager().getUnreadMsgsCount() > 0)
                        || AppContext.getInstance().getUserController().hasRepairNotice();
            default:
                break;
        }
        return false;
    }

    /**
     * Video monitoring of the current device: a call already in progress blocks it with a toast.
     * The call account is looked up from the current device id, and the device's account is passed
     * as the user name.
     */
    private static void callDevice(Context context) {
        // 检测当前是否正在通话
        if (CallController.isCalling()) {
            ToastUtil.show(context, context.getString(R.string.during_phone_call_hint));
            return;
        }
        // If the video-call controller is not initialized, this tap only starts initialization and
        // shows a toast, so the user has to tap again once it is ready.
        if (AppContext.getInstance().getVideoCallController().isInitialized()) {
            String serverId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
            String targetPhoneNumber = AppContext.getInstance().getVideoCallController().getCallAccount(serverId);
            String deviceUserName = AppContext.getInstance().getDeviceController().getCurrentDevice().getAccount();
            // An empty call account means the device has no call binding, and the user is told so
            // instead of a call being attempted.
            if (!TextUtils.isEmpty(targetPhoneNumber)) {
                CallController.startMonitor(targetPhoneNumber, deviceUserName, "");
            } else {
                ToastUtil.show(context, context.getString(R.string.unbind_call));
            }
        } else {
            // 重新初始化sdk
            AppContext.getInstance().getVideoCallController().initialize();
            ToastUtil.show(context, context.getString(R.string.toast_initialization_device));
        }
    }

    /**
     * Starts a customer-service login request for a user not yet logged in to chat.
     */
    private void showFeedbackDialog() {
        RequestTask requestTask = new RequestTask();
        RequestCallback callback = new RequestCallback(this, requestTask);
        // The callback is added to the task before loginCustomerService is called, so it is
        // already attached when the controller starts the request.
        requestTask.listeners.add(callback);
        AppContext.getInstance().getUserController().loginCustomerService(requestTask);
    }

    public static int getViewType(DeviceItem2 item) {
        // Starts as TYPE_ITEM, so the general and default branches only need to override it for
        // quarter, half or dot tiles. Reading item.getKey() in a String switch means a null key
        // throws NullPointerException.
        int viewType = TYPE_ITEM;
        switch (item.getKey()) {
            case "app_local_key_device":
                viewType = TYPE_DEVICE;
                break;
            case "language":
                viewType = TYPE_LANGUAGE;
                break;
            case "air_clean":
                viewType = TYPE_AIR_CLEAN;
                break;
            case "video_panel":
                viewType = TYPE_VIDEO_PANEL;
                break;
            case "device_real_time_state":
                viewType = TYPE_REAL_TIME_STATE;
                break;
            case "child_mode_new":
                viewType = TYPE_CHILD_MODE;
                break;
            case "tts_speed_new":
            case "app_local_key_custom_service":
            case "app_local_key_400_phone":
            case "app_local_key_repair_request":
            case "app_local_key_repair_query":
            case "app_local_key_detect":
            case "help":
            case "message_center":
            case "after_sales":
            case "about":
            case "device_info":
            case "lamp_indicator_list":
            case "poweroff":
            case "collection":
            case "device_play_history":
            case "clock":
            case "wish_schedule":
            case "interest_tag":
            case "volume":
            case "study_plan":
            case "call_device":
            case "warning":
            case "warning_time":
            case "intelligent_control":
            case "contact":
            case "wifi_remote":
            case "move_control":
            case "video_call_cyvabex":
            case "video_monitor_cyvabex":
            case "device_album":
            case "traffic_control":
            case "device_password":
            case "short_agent":
            case "recite_report":
            case "balance_query":
            case "wifi_manager":
            case "lamp_adjust":
            case "device_favorite":
            case "assistant":
            case "operation_record":
            case "life_scene_lock_screen":
            case "cloudy_collection":
            case "send_hint":
            case "voice_train":

            case "night_mode":
            case "coding":
            case "group":
            case "groups":
            case "groups_request":
            case "record_story":
            case "recommend_to_device":
            case "work_collection": {
                // Width mode 4 selects the quarter tile and 2 the half tile. Any other value, 1
                // included, keeps the full-width tile.
                switch (item.getWidthMode()) {
                    case 4:
                        viewType = TYPE_ITEM_HALF; // 1/4宽度且默认样式
                        break;
                    case 2:
                        viewType = TYPE_ITEM_SMALL;  // 半宽显示
                        break;
                    default: {
                        // 检测小圆点开关
                        if (item.getDotMode() == 1) {
                            viewType = TYPE_ITEM_BADGE;
                        }
                        break;
                    }
                }
                break;
            }
            case "lamp_indicator":  // 指示灯开关
            case "child_lock":      // 童锁
            case "wake_sensitivity":    // 唤醒灵敏度
            case "auto_play_chat_msg":      // 自动播放聊天消息
            case "arithmetic":
            case "continue_play":
            case "arithmetic_server":   // 服务器算式配置
            case "slience_shutdown":    // 静默关机
            case "touch_switch":        // 触摸开关
            case "free_hint":
            case "child_mode":          // 儿童模式
            case "magic_sound": {

                // Switch keys follow the same width rule but always give a switch type. A
                // full-width switch has no badge variant, so the dot mode is ignored.
                switch (item.getWidthMode()) {
                    case 4:
                        viewType = TYPE_SWITCH_HALF; // 1/4宽度的开关样式
                        break;
                    case 2:
                        viewType = TYPE_SWITCH_SMALL;   // 开关对应的半屏样式
                        break;
                    default:
                        viewType = TYPE_SWITCH;     // 开关对应的默认样式
                        break;
                }
                break;
            }

            default: {
                // An unknown key is shown only when it carries data, and it then gets the same
                // width and dot handling as the general keys. With no data it becomes TYPE_NONE
                // and is filtered out as not displayable.
                if (item.getData() == null || item.getData().isEmpty()) {
                    viewType = TYPE_NONE;   // 未定义类型，获取无数据时，不显示
                } else {
                    switch (item.getWidthMode()) {
                        case 4:
                            viewType = TYPE_ITEM_HALF; // 1/4宽度且默认样式
                            break;
                        case 2:
                            viewType = TYPE_ITEM_SMALL;  // 半宽显示
                            break;
                        default: {
                            // 检测小圆点开关
                            if (item.getDotMode() == 1) {
                                viewType = TYPE_ITEM_BADGE;
                            }
                            break;
                        }
                    }
                }
                break;
            }
        }

        return viewType;
    }

    /**
     * Does nothing unless the view is laid out by HomeUIGroupLayoutManager, whose LayoutParams
     * hold the width fraction.
     */
    void setItemWidthPercent(View view, @FloatRange(from = 0.0, to = 1.0) float widthPercent) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof HomeUIGroupLayoutManager.LayoutParams) {
            HomeUIGroupLayoutManager.LayoutParams layoutParams = (HomeUIGroupLayoutManager
                    .LayoutParams) params;
            layoutParams.setWidthPercent(widthPercent);
            // Setting the params back on the view makes it request a new layout, so the changed
            // fraction takes effect.
            view.setLayoutParams(layoutParams);
        }
    }

    void applySpanWidth(View view, int appSpanSize) {
        // 根据设备项配置数据的宽度模式设置宽度
        switch (appSpanSize) {
            // Uses the same width codes as getViewType: 4 gives 0.25, 2 gives 0.5, and 1 gives the
            // full row.
            case 4:
                setItemWidthPercent(view, 0.25F);
                break;
            case 2:
                setItemWidthPercent(view, 0.5F);
                break;
            case 1:
                setItemWidthPercent(view, 1.0F);
                break;
            // Any other span value leaves the view's current width fraction untouched.
            default:
                break;
        }
    }

    /**
     * App-local keys have no function name on the device, so they use fixed string resources.
     * Every other key uses the device controller's function name, the same title the help screen
     * receives.
     */
    static String getItemTitle(String key) {
        switch (key) {
            case "app_local_key_custom_service":
                return AppContext.getInstance().getContext().getString(R.string.custom_service_and_feedback);
            case "app_local_key_400_phone":
                return AppContext.getInstance().getContext().getString(R.string.custom_service_and_feedback);
            case "app_local_key_repair_request":
                return AppContext.getInstance().getContext().getString(R.string.after_sales_repair);
            case "app_local_key_repair_query":
                return AppContext.getInstance().getContext().getString(R.string.after_sales_query);
            case "app_local_key_detect":
                return AppContext.getInstance().getContext().getString(R.string.device_detect);
            default:
                return AppContext.getInstance().getDeviceController().getFunctionName(key);
        }
    }

    /**
     * Asks before a video call over mobile data. Only the continue button goes on to startCall;
     * stop just closes the dialog.
     */
    private static void showMobileDataDialog(Context context) {
        new PopDialog.PopDialogBuilder(context)
                .setTitle(R.string.hint)
                .setMessage(R.string.dialog_network_mobile_content)
                .setPositiveButton(R.string.action_continue, (dialog, which) -> {
                    startCall(context);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.action_stop, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Shares callDevice's checks for a call in progress, initialization and binding, but starts a
     * video call and also passes the current device's name.
     */
    private static void startCall(Context context) {
        // 检测当前是否正在通话
        if (CallController.isCalling()) {
            ToastUtil.show(context, context.getString(R.string.during_phone_call_hint));
            return;
        }
        if (AppContext.getInstance().getVideoCallController().isInitialized()) {
            String serverId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
            String callee = AppContext.getInstance().getVideoCallController().getCallAccount(serverId);
            String deviceId = AppContext.getInstance().getDeviceController().getCurrentDevice().getAccount();
            String deviceName = AppContext.getInstance().getDeviceController().getCurrentDevice().getName();
            if (!TextUtils.isEmpty(callee)) {
                // Both boolean flags are passed as true to CallController.startVideoCall.
                CallController.startVideoCall(callee, deviceId, deviceName, true, true);
            } else {
                ToastUtil.show(context, context.getString(R.string.unbind_call));
            }
        } else {
            // 重新初始化sdk
            AppContext.getInstance().getVideoCallController().initialize();
            ToastUtil.show(context, context.getString(R.string.toast_initialization_device));
        }
    }

    /**
     * Placeholder holder inflated from the unsupported-function layout. A width fraction of 0
     * makes it take no horizontal space in the grouped layout.
     */
    class UnsupportedViewHolder extends RecyclerViewSkinViewHolder {
        UnsupportedViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_unsupported);
            setItemWidthPercent(itemView, 0);
        }

        /**
         * Left empty, so the skin pass makes no style changes to this placeholder.
         */
        @Override
        protected void applySkin(Context context) {
            // DO NOTHING
        }
    }
}
