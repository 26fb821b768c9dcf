/*
 * Binds the device home page's feature list. onCreateViewHolder turns each numeric view type into
 * one of the nested holders, and onBindViewHolder switches on the item key, reading the current
 * device and its state from the application-wide device controller on every bind. Switch cells
 * flip their own checked flag at once and then send a RequestTask through the controller with a
 * callback object. Entrance cells get their icon, title, tag and click target through the shared
 * bindEntryDetail, bindListEntry and bindSwitchDetail helpers. One power-off countdown and the
 * holder it writes to sit in static fields shared by all instances, and nested adapters drive the
 * child-mode options, the air cleaner's 13-cell grid and the lamp switch dialog.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.AirCleanerStatus;
import com.iflytek.hi_panda_parent.controller.device.ChildModeOption;
import com.iflytek.hi_panda_parent.controller.device.DeviceAddress;
import com.iflytek.hi_panda_parent.controller.device.DeviceBean;
import com.iflytek.hi_panda_parent.controller.device.DeviceGroup;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.DeviceItem2;
import com.iflytek.hi_panda_parent.controller.device.DeviceLanguage;
import com.iflytek.hi_panda_parent.controller.device.DeviceUtil;
import com.iflytek.hi_panda_parent.controller.device.LanguageOption;
import com.iflytek.hi_panda_parent.controller.device.ScheduleInfo;
import com.iflytek.hi_panda_parent.controller.device.SwitchItem;
import com.iflytek.hi_panda_parent.controller.family.FamilyRole;
import com.iflytek.hi_panda_parent.controller.shared.ImageOptions;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.device.DeviceInfoActivity;
import com.iflytek.hi_panda_parent.ui.device.DeviceTrafficControlActivity;
import com.iflytek.hi_panda_parent.ui.device.air_cleaner.AirQualityView;
import com.iflytek.hi_panda_parent.ui.device.air_cleaner.DeviceAirCleanDetailActivity;
import com.iflytek.hi_panda_parent.ui.device.air_cleaner.DeviceAirCleanRefreshFilterActivity;
import com.iflytek.hi_panda_parent.ui.device.bind.DeviceBindInfoActivity;
import com.iflytek.hi_panda_parent.ui.device.bind.DeviceBindScanQrCodeActivity;
import com.iflytek.hi_panda_parent.ui.device.connect.DeviceConnectSelectTypeActivity;
import com.iflytek.hi_panda_parent.ui.device.warning.DeviceAddressActivity;
import com.iflytek.hi_panda_parent.ui.glnk.GlnkCallActivity;
import com.iflytek.hi_panda_parent.ui.glnk.GlnkMonitorActivity;
import com.iflytek.hi_panda_parent.ui.glnk.VideoPhotoRecordActivity;
import com.iflytek.hi_panda_parent.ui.jieli.JieliBluetoothConnectActivity;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.AnchorListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.SwitchViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

/**
 * Works on the items list and context supplied through HomeUIItemsAdapter. Every bind asks
 * AppContext for fresh controller data, so a cell only shows new device state after it is bound
 * again.
 */
public class DeviceFragmentItemsAdapter extends HomeUIItemsAdapter {

    /**
     * Held statically, so at most one power-off countdown runs across every instance of this
     * adapter. The poweroff bind case cancels and replaces it, and cancelPowerOffTimer or the
     * recycling of its holder stops it.
     */
    private static CountDownTimer powerOffTimer;
    /**
     * The holder that the running countdown was started for. onViewRecycled compares against it by
     * reference so the countdown stops when that view is reused for another item; it is cleared
     * together with the timer.
     */
    private static RecyclerViewSkinViewHolder powerOffHolder;
    /**
     * Avatar loading options shared by every device header cell. They are set up once in the
     * static block below, and refreshAvatarOptions puts the current device's avatar into them. The
     * header only uses them when the avatar type is 1 or more; otherwise it loads the avatar URL
     * through Glide.
     */
    private static ImageOptions avatarOptions = new ImageOptions();

    static {
        // Runs when the class is loaded and reads dimensions through the application context, so
        // AppContext must be ready before this class is first used. Width and height both come
        // from size_55, giving a square target.
        avatarOptions.setPlaceholder(R.drawable.common_ic_headimage_alphaegg);
        avatarOptions.setWidth(AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_55));
        avatarOptions.setHeight(AppContext.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.size_55));
    }

    /**
     * Package-private constructor that passes the context and the dialog container fragment
     * straight to the base adapter; this class keeps no state of its own per instance.
     */
    DeviceFragmentItemsAdapter(Context context, DeviceStateDialogContainerFragment fragment) {
        super(context, fragment);
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each recognised view type gets a dedicated holder class, and any other value falls
        // through to UnsupportedViewHolder. A new type in the data therefore needs a case here, or
        // onBindViewHolder's instanceof checks will skip it.
        switch (viewType) {
            case 2000:
                return new HalfEntranceViewHolder(parent);

            case 2001:
                return new HalfSwitchViewHolder(parent);

            case 3000:
                return new QuarterEntranceViewHolder(parent);

            case 3001:
                return new QuarterSwitchViewHolder(parent);

            case 4000:
                // 4000 is the only type that builds DeviceViewHolder, which onBindViewHolder fills
                // only for the key app_local_key_device.
                return new DeviceViewHolder(parent);

            case 4006:
                return new RealTimeStateViewHolder(parent);

            case 4007:
                return new ChildModeViewHolder(parent);

            case 1000:
                return new WholeEntranceViewHolder(parent);

            case 1001:
                return new WholeSwitchViewHolder(parent);

            case 1002:
                return new WholeEntranceStyleOneViewHolder(parent);

            case 4002:
                return new VideoControlViewHolder(parent);

            case 4003:
                return new TranslationViewHolder(parent);

            case 4004:
                return new AirCleanerViewHolder(parent);

            default:
                return new HomeUIItemsAdapter.UnsupportedViewHolder(parent);
        }
    }

    /**
     * Copies the current device's avatar info into the shared static options. When no valid device
     * exists nothing changes, so the avatar from an earlier call stays in the options.
     */
    static void refreshAvatarOptions() {
        DeviceInfo tmpInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
        if (DeviceUtil.isValid(tmpInfo)) {
            avatarOptions.setAvatar(tmpInfo.getAvatarInfo());
        }
    }

    /**
     * 获取 icon name
     */
    private String getItemIconName(String itemKey) {
        // Maps a feature key to the skin icon name used on standard cells and as the tiles of a
        // subgroup's icon grid. An unknown key gives an empty string; resolveIconName passes that
        // on, and bindListEntry then draws an icon grid instead of a single icon.
        String iconName;
        switch (itemKey) {
            // Both lamp keys share one icon: the plain switch and the list entry that opens the
            // multi-switch dialog.
            case "lamp_indicator":
            case "lamp_indicator_list":
                iconName = "ic_lamp_on";
                break;
            case "child_lock":
                iconName = "ic_lock_on";
                break;
            case "wake_sensitivity":
                iconName = "ic_wake_sensitivity_on";
                break;
            case "auto_play_chat_msg":
                iconName = "ic_group_auto_play_on";
                break;
            case "arithmetic":
                iconName = "ic_arithmetic_on";
                break;
            case "continue_play":
                iconName = "ic_continue_play_on";
                break;
            case "arithmetic_server":
                iconName = "ic_arithmetic_helper_on";
                break;
            case "slience_shutdown":
                iconName = "ic_shutdown_mute_on";
                break;
            case "touch_switch":
                iconName = "ic_touch_switch_on";
                break;
            case "free_hint":
                iconName = "ic_free_hint_select";
                break;
            case "traffic_control":
                iconName = "ic_traffic_control_on";
                break;
            case "magic_sound":
                iconName = "ic_magic_sound_on";
                break;
            case "device_chat":
                iconName = "ic_saying";
                break;
            case "collection":
                iconName = "ic_collection";
                break;
            case "group":
                iconName = "ic_chat";
                break;
            case "groups":
                iconName = "ic_chat_manage";
                break;
            case "groups_request":
                iconName = "ic_request_proving";
                break;
            case "device_play_history":
                iconName = "ic_play_history";
                break;
            case "clock":
                iconName = "ic_clock";
                break;
            case "wish_schedule":
                iconName = "ic_wish_schedule";
                break;
            case "study_plan":
                iconName = "ic_study_plan";
                break;
            case "poweroff":
                iconName = "ic_close_timer_on";
                break;
            case "volume":
                iconName = "ic_volume";
                break;
            case "interest_tag":
                iconName = "ic_interest";
                break;
            case "warning":
                iconName = "ic_warning";
                break;
            case "warning_time":
                iconName = "ic_warning_time";
                break;
            case "intelligent_control":
                iconName = "ic_electronics_control";
                break;
            case "tts_speed_new":
                iconName = "ic_tts_speed";
                break;
            case "call_device":
                iconName = "ic_contact";
                break;
            case "contact":
                iconName = "ic_contact_address";
                break;
            case "move_control":
                iconName = "ic_move_control";
                break;
            case "video_call_cyvabex":
                iconName = "ic_video_call";
                break;
            case "video_monitor_cyvabex":
                iconName = "ic_video_monitor";
                break;
            case "device_album":
                iconName = "icon_album";
                break;
            case "device_password":
                iconName = "ic_device_password";
                break;
            case "short_agent":
                iconName = "ic_take_sms";
                break;
            case "recite_report":
                iconName = "icon_recite_report";
                break;
            case "balance_query":
                iconName = "ic_balance_query";
                break;
            case "wifi_manager":
                iconName = "ic_wifi_manager";
                break;
            case "lamp_adjust":
                iconName = "ic_lamp_adjust";
                break;
            case "device_favorite":
                iconName = "ic_device_favorite";
                break;
            case "cloudy_collection":
                iconName = "ic_cloudy_collection";
                break;
            case "assistant":
                iconName = "ic_assistant";
                break;
            case "device_state_entrance":
                iconName = "icon_device_state";
                break;
            case "operation_record":
                iconName = "ic_device_status_more_report";
                break;
            // The older child_mode switch and the child_mode_new cell with an options list share
            // one icon.
            case "child_mode":
            case "child_mode_new":
                iconName = "ic_children_mode";
                break;
            case "life_scene_lock_screen":
                iconName = "ic_device_status_lock_live";
                break;
            case "send_hint":
                iconName = "ic_device_status_send_tip";
                break;
            case "coding":
                iconName = "ic_coding";
                break;
            case "help":
                iconName = "ic_setting_help";
                break;
            // Two local keys share one icon here, while the repair keys below each have their own.
            case "app_local_key_custom_service":
            case "app_local_key_400_phone":
                iconName = "ic_setting_version";
                break;
            case "app_local_key_repair_request":
                iconName = "ic_repair";
                break;
            case "app_local_key_repair_query":
                iconName = "ic_repair_query";
                break;
            case "message_center":
                iconName = "ic_message_central";
                break;
            case "after_sales":
                iconName = "ic_postsale_help";
                break;
            case "about":
                iconName = "ic_setting_about";
                break;
            case "app_local_key_detect":
                iconName = "ic_setting_detect";
                break;
            case "voice_train":
                iconName = "ic_mine_voicecustom";
                break;
            case "record_story":
                iconName = "ic_mine_recordstories";
                break;
            case "night_mode":
                iconName = "ic_night_mode";
                break;
            case "work_collection":
                iconName = "ic_work_collection";
                break;
            default:
                // The empty result also reaches collectEntryLabels, so a leaf with an unknown key
                // adds an empty name to the grid list.
                iconName = "";
                break;
        }
        return iconName;
    }

    /**
     * Icon names for quarter-width entrance cells. The result starts from a common fallback, so
     * unlike getItemIconName it never returns empty; a quarter entrance therefore always gets a
     * single icon and never the icon grid.
     */
    private String getVitalIconName(String itemKey) {
        String iconName = "ic_vital_common_icon";
        switch (itemKey) {
            case "collection":
                iconName = "ic_vital_collection";
                break;
            case "device_play_history":
                iconName = "ic_vital_play_history";
                break;
            case "work_collection":
                iconName = "ic_vital_work_collection";
                break;
            case "groups":
                iconName = "ic_vital_family_circle";
                break;
            case "clock":
                iconName = "ic_vital_clock";
                break;
            case "coding":
                iconName = "ic_vital_coding";
                break;
            case "device_state_entrance":
                iconName = "ic_vital_device_status_regular";
                break;
            case "volume":
                iconName = "ic_vital_volume";
                break;
            case "poweroff":
                iconName = "ic_vital_close_timer";
                break;
            case "lamp_adjust":
                iconName = "ic_vital_lamp_adjust";
                break;
            case "voice_train":
                iconName = "ic_vital_voicecustom";
                break;
            case "group":
                iconName = "ic_vital_chat";
                break;
            case "device_chat":
                iconName = "ic_vital_saying";
                break;
            case "record_story":
                iconName = "ic_vital_recordstories";
                break;
        }
        return iconName;
    }

    /**
     * @return 本地功能项返回 null
     */
    public static String getLocalKeyText(String tag) {

        switch (tag) {
            case "app_local_key_custom_service":
                return null;

            case "app_local_key_400_phone":
                return null;

            case "app_local_key_detect":
                return null;

            case "app_local_key_repair_query":
                return null;

            case "app_local_key_repair_request":
                return null;

        }

        return AppContext.getInstance().getDeviceController().getItemContent(tag);
    }

    /**
     * @return 本地功能项返回 null
     */
    public static String getLocalKeyDetail(String tag) {

        switch (tag) {
            case "app_local_key_custom_service":
                return null;

            case "app_local_key_400_phone":
                return null;

            case "app_local_key_detect":
                return null;

            case "app_local_key_repair_query":
                return null;

            case "app_local_key_repair_request":
                return null;

        }

        return AppContext.getInstance().getDeviceController().getItemTag(tag);
    }

    @ColorInt
    public static int getLocalKeyColor(String tag) {

        switch (tag) {
            case "app_local_key_custom_service":
                return Color.RED;

            case "app_local_key_400_phone":
                return Color.RED;

            case "app_local_key_detect":
                return Color.RED;

            case "app_local_key_repair_query":
                return Color.RED;

            case "app_local_key_repair_request":
                return Color.RED;

        }

        return AppContext.getInstance().getDeviceController().getItemTagBackgroundColor(tag);
    }

    /**
     * Supplies the tag text colour for the default entrance binding: -1 for the five local keys,
     * else the controller's tag text colour. Like the red background, the -1 goes with a null tag
     * and so never styles a visible tag.
     */
    public static int getLocalKeyValue(String tag) {

        switch (tag) {
            case "app_local_key_custom_service":
                return -1;

            case "app_local_key_400_phone":
                return -1;

            case "app_local_key_detect":
                return -1;

            case "app_local_key_repair_query":
                return -1;

            case "app_local_key_repair_request":
                return -1;

        }

        return AppContext.getInstance().getDeviceController().getItemTagTextColor(tag);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {

        // The skin refresh comes first, so every text, icon and visibility set below is applied
        // after whatever the skin pass sets.
        holder.refreshSkin();

        DeviceItem2 item = items.get(position);

        // Dispatch is by item key, not view type. Keys without a case go to default, which handles
        // subgroup containers and plain entrances. Most cases also check the holder class, so a
        // key paired with an unexpected holder leaves the cell as it was.
        switch (item.getKey()) {
            case "app_local_key_device":
                if (holder instanceof DeviceViewHolder) {
                    DeviceViewHolder tmpHolder = (DeviceViewHolder) holder;

                    // Read on every bind; the header shows the controller's current device at bind
                    // time and only updates when this position is bound again.
                    DeviceInfo tmpInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();

                    // 是否有绑定音响
                    if (DeviceUtil.isValid(tmpInfo)) {

                        // Avatar type below 1 loads the avatar URL with Glide as a circle, with
                        // the default egg head as placeholder. Any other type uses the shared
                        // avatarOptions, which refreshAvatarOptions fills from the same device.
                        if (tmpInfo.getAvatarInfo().getType() < 1) {
                            Glide.with(tmpHolder.itemView.getContext()).load(tmpInfo.getAvatarUrl())
                                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                                    .transform(new CircleCrop())
                                    .into(tmpHolder.deviceIcon);

                        } else {
                            avatarOptions.loadInto(tmpHolder.deviceIcon);
                        }
                        tmpHolder.nameView.setText(tmpInfo.getName());
                        tmpHolder.stateView.setVisibility(View.VISIBLE);

                        // 是否是蓝牙设备
                        if (tmpInfo.isBluetoothDevice()) {
                            // A bluetooth device shows only the bluetooth icon. Connected or
                            // disconnected comes from the bluetooth manager for the device's
                            // bluetooth address, and the sub-user account line is always hidden
                            // for it.
                            tmpHolder.wifiState.setVisibility(View.GONE);
                            tmpHolder.networkStateView.setVisibility(View.GONE);
                            tmpHolder.bluetoothState.setVisibility(View.VISIBLE);

                            if (AppContext.getInstance().getBluetoothManager().isConnected(tmpInfo.getBluetoothAddress())) {
                                SkinUtils.imageSkin(tmpHolder.bluetoothState).src("ic_bluetooth");
                                tmpHolder.stateView.setText(R.string.bluetooth_connected);
                            } else {
                                SkinUtils.imageSkin(tmpHolder.bluetoothState).src("ic_bluetooth_unconnected");
                                tmpHolder.stateView.setText(R.string.bluetooth_disconnected);
                            }
                            tmpHolder.studyAccountView.setVisibility(View.GONE);

                        } else {
                            // For a network device the online flag picks between the connected and
                            // unconnected states. When online, a network type exactly equal to
                            // "4G" hides the wifi icon and shows the type as text instead.
                            if (AppContext.getInstance().getDeviceController().getDeviceState().isOnline()) {
                                if (AppContext.getInstance().getDeviceController().getDeviceState().getNetworkType().equals("4G")) {
                                    tmpHolder.wifiState.setVisibility(View.GONE);
                                    tmpHolder.networkStateView.setVisibility(View.VISIBLE);
                                    tmpHolder.networkStateView.setText(AppContext.getInstance().getDeviceController().getDeviceState().getNetworkType());

                                } else {
                                    tmpHolder.wifiState.setVisibility(View.VISIBLE);
                                    tmpHolder.networkStateView.setVisibility(View.GONE);

                                    // Skinned against the host activity, so the icon follows the
                                    // activity's current skin.
                                    SkinUtils.imageSkin(tmpHolder.wifiState).srcWith(getHostActivity(), "ic_device_connected");
                                }
                                tmpHolder.stateView.setText(R.string.device_network_connected);

                            } else {

                                tmpHolder.wifiState.setVisibility(View.VISIBLE);
                                tmpHolder.networkStateView.setVisibility(View.GONE);

                                SkinUtils.imageSkin(tmpHolder.wifiState).srcWith(getHostActivity(), "ic_device_unconnected");

                                tmpHolder.stateView.setText(R.string.device_network_unconnected);
                            }

                            // Checked for every network device, online or not. An air cleaner
                            // status whose sleep state is 1 reuses the bluetooth icon slot; no
                            // status, or any other sleep state, hides it.
                            AirCleanerStatus tmpAirStatus = AppContext.getInstance().getDeviceController().getDeviceState().getAirCleanerStatus();
                            if (tmpAirStatus != null && tmpAirStatus.getSleepState() == 1) {
                                SkinUtils.imageSkin(tmpHolder.bluetoothState).src("ic_bluetooth");
                                tmpHolder.bluetoothState.setVisibility(View.VISIBLE);
                            } else {
                                tmpHolder.bluetoothState.setVisibility(View.GONE);
                            }

                            // The sub-user account line appears only for a non-empty account,
                            // formatted into the sub_user_account_is string; otherwise it is
                            // hidden so a reused holder does not keep an old account.
                            String account = AppContext.getInstance().getDeviceController().getDeviceState().getSubUserAccount();
                            if (!TextUtils.isEmpty(account)) {
                                tmpHolder.studyAccountView.setText(tmpHolder.itemView.getContext().getString(R.string.sub_user_account_is, account));
                                tmpHolder.studyAccountView.setVisibility(View.VISIBLE);
                            } else {
                                tmpHolder.studyAccountView.setVisibility(View.GONE);
                            }
                        }

                        // The power value packs two fields: the thousands digit (check) picks the
                        // branch, and the last three digits are the level. Example: 1085 gives
                        // check 1 and level 85, so the charging animation runs; 1100 gives level
                        // 100 and shows full; 1999 gives 999 and hides every battery view; 35
                        // gives check 0 and shows power5.
                        int powerPercent = AppContext.getInstance().getDeviceController().getDeviceState().getPower();
                        int check = (powerPercent / 1000) % 10;
                        int powerPercent2 = powerPercent % 1000;

                        if (check == 0) {
                            // 非充电
                            tmpHolder.batteryState.setVisibility(View.VISIBLE);
                            tmpHolder.batteryCharge.setVisibility(View.GONE);
                            // The animation is stopped in every branch except charging, since a
                            // reused holder could still be running it.
                            tmpHolder.batteryAnim.stop();

                            // Steps of 10 on the raw value: 0 or below is power1, 1 to 10 is
                            // power2, and so on up to above 90 as power11. Example: 47 is above 40
                            // and at most 50, so power6. With check 0 the value is below 1000, so
                            // 999 lands on power11 here and is not treated as unknown.
                            if (powerPercent <= 0)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power1");
                            else if (powerPercent <= 10)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power2");
                            else if (powerPercent <= 20)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power3");
                            else if (powerPercent <= 30)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power4");
                            else if (powerPercent <= 40)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power5");
                            else if (powerPercent <= 50)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power6");
                            else if (powerPercent <= 60)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power7");
                            else if (powerPercent <= 70)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power8");
                            else if (powerPercent <= 80)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power9");
                            else if (powerPercent <= 90)
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power10");
                            else
                                SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power11");

                        } else if (powerPercent2 == 100) {
                            // 充满电
                            tmpHolder.batteryState.setVisibility(View.VISIBLE);
                            // Full charge shows the static full-charge image together with the
                            // charge flash icon, with no animation.
                            tmpHolder.batteryCharge.setVisibility(View.VISIBLE);
                            tmpHolder.batteryAnim.stop();
                            SkinUtils.setImage(getHostActivity(), tmpHolder.batteryState, "power_charge11");

                        } else if (powerPercent2 == 999) {
                            // 未知电量
                            tmpHolder.batteryState.setVisibility(View.GONE);
                            tmpHolder.batteryCharge.setVisibility(View.GONE);
                            tmpHolder.batteryAnim.stop();

                        } else {
                            // 充电
                            tmpHolder.batteryState.setVisibility(View.VISIBLE);
                            tmpHolder.batteryCharge.setVisibility(View.VISIBLE);
                            // Any other level with a non-zero thousands digit counts as charging:
                            // both battery views are shown and the frame animation runs.
                            tmpHolder.batteryAnim.start();
                        }
                        // Only a bound device makes the header clickable; the click logs an event
                        // and then opens the device info screen.
                        tmpHolder.clickArea.setOnClickListener(v -> {
                            ScreenUtils.logEvent("enter_device_info");

                            Intent intent = new Intent(v.getContext(), DeviceInfoActivity.class);
                            v.getContext().startActivity(intent);
                        });

                    } else {
                        // With no valid device every view is reset, the animation stopped and the
                        // listener removed, because a reused holder would otherwise keep the
                        // previous device's name, icons and click target.
                        tmpHolder.deviceIcon.setImageResource(R.drawable.common_ic_headimage_alphaegg);
                        tmpHolder.nameView.setText(R.string.no_bind_device);

                        tmpHolder.stateView.setVisibility(View.GONE);

                        tmpHolder.wifiState.setVisibility(View.GONE);
                        tmpHolder.networkStateView.setVisibility(View.GONE);

                        tmpHolder.bluetoothState.setVisibility(View.GONE);

                        tmpHolder.batteryState.setVisibility(View.GONE);
                        tmpHolder.batteryCharge.setVisibility(View.GONE);
                        tmpHolder.studyAccountView.setVisibility(View.GONE);

                        tmpHolder.batteryAnim.stop();

                        tmpHolder.clickArea.setOnClickListener(null);
                    }
                }
                break;

            case "language":
                if (holder instanceof TranslationViewHolder) {
                    TranslationViewHolder tmpHolder = (TranslationViewHolder) holder;

                    // The selected pair comes from device state and the choices from the
                    // controller's language list.
                    DeviceLanguage selected = AppContext.getInstance().getDeviceController().getDeviceState().getSelectedLanguage();
                    ArrayList<DeviceLanguage> languages = AppContext.getInstance().getDeviceController().getLanguageList();
                    // A missing or empty list returns from onBindViewHolder entirely, leaving the
                    // views as the holder last showed them.
                    if (languages == null || languages.isEmpty()) return;

                    LanguageOption selectedSourceLanguage = null;
                    LanguageOption selectedTargetLanguage = null;

                    // A list entry matches the selection only when source code, source accent,
                    // target code and target accent are all equal; the display names are not
                    // compared.
                    for (DeviceLanguage tmp : languages) {
                        if (tmp.getSourceCode().equals(selected.getSourceCode()) &&
                                tmp.getSourceAccent().equals(selected.getSourceAccent()) &&
                                tmp.getTargetCode().equals(selected.getTargetCode()) &&
                                tmp.getTargetAccent().equals(selected.getTargetAccent())
                        ) {
                            // Options are rebuilt from the list entry, so the names shown come
                            // from the list, not from the stored selection.
                            selectedSourceLanguage = new LanguageOption(tmp.getSourceName(), tmp.getSourceCode(), tmp.getSourceAccent());
                            selectedTargetLanguage = new LanguageOption(tmp.getTargetName(), tmp.getTargetCode(), tmp.getTargetAccent());
                            break;
                        }
                    }

                    // When nothing matches, the first list entry is shown as the selection.
                    if (selectedSourceLanguage == null) {
                        DeviceLanguage first = languages.get(0);
                        selectedSourceLanguage = new LanguageOption(first.getSourceName(), first.getSourceCode(), first.getSourceAccent());
                        selectedTargetLanguage = new LanguageOption(first.getTargetName(), first.getTargetCode(), first.getTargetAccent());
                    }

                    tmpHolder.sourceText.setText(selectedSourceLanguage.getName());
                    tmpHolder.targetText.setText(selectedTargetLanguage.getName());

                    // 判断是否可以切换源语言 / 目标语言
                    boolean sourceCanSelect = false;
                    boolean targetCanSelect = false;
                    // A side is selectable when any later entry's name on that side differs from
                    // the first entry's. Example: [zh→en, zh→ja] enables only the target picker;
                    // [zh→en, en→zh] enables both; a single entry enables neither.
                    if (languages.size() > 1) {
                        DeviceLanguage deviceLanguage = languages.get(0);
                        for (int i = 1; i < languages.size(); i++) {

                            if (!deviceLanguage.getSourceName().equals(languages.get(i).getSourceName())) {
                                sourceCanSelect = true;
                            }

                            if (!deviceLanguage.getTargetName().equals(languages.get(i).getTargetName())) {
                                targetCanSelect = true;
                            }

                            // Stops scanning once both sides are known to be selectable, since
                            // nothing further can change the result.
                            if (sourceCanSelect && targetCanSelect) break;
                        }
                    }

                    if (sourceCanSelect) {
                        tmpHolder.sourceArrow.setVisibility(View.VISIBLE);

                        // Copies are needed because lambdas may only capture effectively final
                        // locals, and the originals are reassigned above.
                        LanguageOption finalSelectedSourceLanguage = selectedSourceLanguage;
                        LanguageOption finalSelectedTargetLanguage = selectedTargetLanguage;
                        tmpHolder.sourceLayout.setOnClickListener(v -> {
                            // Opens the source picker: true marks the source side, and both
                            // current options are handed over. The maximum height is 5.5
                            // single-line rows. The cast to BaseActivity throws if the view's
                            // context is not one.
                            new ListDialog.Builder(v.getContext())
                                    .setTitle(R.string.translation_source_intro)
                                    .setLayoutManager(new LinearLayoutManager(v.getContext()))
                                    .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                                    .setAdapter(new TranslationDialogAdapter((BaseActivity) v.getContext(), true, finalSelectedSourceLanguage, finalSelectedTargetLanguage))
                                    .setMaxHeight((int) (v.getContext().getResources().getDimensionPixelSize(R.dimen.cell_height_single_line) * 5.5))
                                    .show();
                        });

                    } else {
                        // The arrow and listener are cleared so a reused holder is not left with a
                        // picker that no longer applies.
                        tmpHolder.sourceArrow.setVisibility(View.GONE);
                        tmpHolder.sourceLayout.setOnClickListener(null);
                    }

                    if (targetCanSelect) {
                        tmpHolder.targetArrow.setVisibility(View.VISIBLE);

                        LanguageOption finalSelectedSourceLanguage1 = selectedSourceLanguage;
                        LanguageOption finalSelectedTargetLanguage1 = selectedTargetLanguage;
                        // Same dialog as the source side, but false marks the target side and the
                        // title changes.
                        tmpHolder.targetLayout.setOnClickListener(v -> {
                            new ListDialog.Builder(v.getContext())
                                    .setTitle(R.string.translation_target_intro)
                                    .setLayoutManager(new LinearLayoutManager(v.getContext()))
                                    .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                                    .setAdapter(new TranslationDialogAdapter((BaseActivity) v.getContext(), false, finalSelectedSourceLanguage1, finalSelectedTargetLanguage1))
                                    .setMaxHeight((int) (v.getContext().getResources().getDimensionPixelSize(R.dimen.cell_height_single_line) * 5.5))
                                    .show();
                        });

                    } else {
                        tmpHolder.targetArrow.setVisibility(View.GONE);
                        tmpHolder.targetLayout.setOnClickListener(null);
                    }
                }
                break;

            case "air_clean":
                if (holder instanceof AirCleanerViewHolder) {
                    AirCleanerViewHolder tmpHolder = (AirCleanerViewHolder) holder;
                    // The grid adapter reads the air cleaner status itself on each bind, so a
                    // notify is all that is needed here.
                    tmpHolder.contentAdapter.notifyDataSetChanged();
                }
                break;

            // Nothing to bind: the video control holder sets all of its click handlers in its
            // constructor.
            case "video_panel":
                break;

            case "device_real_time_state":
                if (holder instanceof RealTimeStateViewHolder) {
                    RealTimeStateViewHolder tmp = (RealTimeStateViewHolder) holder;

                    // Offline wins over any stored state. When online, the real-time state text is
                    // shown when present and non-empty, else the default state string.
                    if (!AppContext.getInstance().getDeviceController().getDeviceState().isOnline()) {
                        tmp.stateView.setText(tmp.itemView.getContext().getString(R.string.device_function_offline));

                    } else {
                        DeviceBean deviceBean = AppContext.getInstance().getDeviceController().getDeviceState().getRealTimeState();
                        if ((deviceBean != null) && !TextUtils.isEmpty(deviceBean.getStateText())) {
                            tmp.stateView.setText(deviceBean.getStateText());
                        } else {
                            tmp.stateView.setText(tmp.itemView.getContext().getString(R.string.device_default_state));
                        }
                    }
                    // The avatar is loaded from the current device without an isValid check, as a
                    // circle with the default egg head placeholder.
                    DeviceInfo tmpInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
                    Glide.with(tmp.itemView.getContext()).load(tmpInfo.getAvatarUrl())
                            .placeholder(R.drawable.common_ic_headimage_alphaegg)
                            .transform(new CircleCrop())
                            .into(tmp.iconView);
                }
                break;

            case "child_mode_new":
                if (holder instanceof ChildModeViewHolder) {
                    ChildModeViewHolder tmpHolder = (ChildModeViewHolder) holder;

                    // Title, content and tag come from the controller for this key, the same
                    // sources bindSwitchEntry uses for the other switches.
                    tmpHolder.titleView.setText(AppContext.getInstance().getDeviceController().getItemTitle(item.getKey()));
                    tmpHolder.contentView.setText(AppContext.getInstance().getDeviceController().getItemContent(item.getKey()));

                    String tag = AppContext.getInstance().getDeviceController().getItemTag(item.getKey());
                    if (!TextUtils.isEmpty(tag)) {
                        tmpHolder.tagView.setVisibility(View.VISIBLE);
                        tmpHolder.tagView.setText(tag);
                        tmpHolder.tagView.setTextColor(AppContext.getInstance().getDeviceController().getItemTagTextColor(item.getKey()));

                        SkinUtils.textSkin(tmpHolder.tagView).solidBackground(AppContext.getInstance().getDeviceController().getItemTagBackgroundColor(item.getKey()), R.dimen.size_7);

                    } else {
                        // INVISIBLE rather than GONE keeps the tag's space in the layout, so the
                        // title does not shift between items with and without a tag.
                        tmpHolder.tagView.setText("");
                        tmpHolder.tagView.setVisibility(View.INVISIBLE);
                    }

                    // The child-mode flag sets the switch and also shows or hides the options
                    // list; when on, the list gets fresh options and selected ids from device
                    // state.
                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isChildModeOn();
                    tmpHolder.setChecked(checked);
                    if (checked) {
                        ChildModeViewHolder.ChildModeOptionAdapter adapter = (ChildModeViewHolder.ChildModeOptionAdapter) tmpHolder.optionList.getAdapter();
                        tmpHolder.optionList.setVisibility(View.VISIBLE);
                        adapter.setOptions(AppContext.getInstance().getDeviceController().getDeviceState().getChildModeOptions());
                        adapter.setSelectedIds(AppContext.getInstance().getDeviceController().getDeviceState().getChildModeSelectedIds());
                        adapter.notifyDataSetChanged();
                    } else {
                        tmpHolder.optionList.setVisibility(View.GONE);
                    }

                    // The click toggles the switch and the options list at once, before the
                    // request is sent; setChildModeSwitch then sends the new state with this key
                    // as the command name.
                    tmpHolder.switchView.setOnClickListener(v -> {
                        reportClick("child_mode_new");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        ChildModeViewHolder.ChildModeOptionAdapter adapter = (ChildModeViewHolder.ChildModeOptionAdapter) tmpHolder.optionList.getAdapter();
                        if (nextState) {
                            tmpHolder.optionList.setVisibility(View.VISIBLE);
                            adapter.setOptions(AppContext.getInstance().getDeviceController().getDeviceState().getChildModeOptions());
                            adapter.setSelectedIds(AppContext.getInstance().getDeviceController().getDeviceState().getChildModeSelectedIds());
                            adapter.notifyDataSetChanged();
                        } else {
                            tmpHolder.optionList.setVisibility(View.GONE);
                        }

                        setChildModeSwitch(nextState, "child_mode_new");
                    });
                }
                break;

            case "lamp_indicator":
                // Same pattern for each simple switch below: read its on/off flag from device
                // state, bind through bindSwitchEntry, and on click log it, flip the holder's own
                // checked flag and send the matching set request, so the switch changes before the
                // device answers.
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isLampIndicatorOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("lamp_indicator", tmpHolder), v -> {
                        reportClick("lamp_indicator");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setLampIndicator(nextState);
                    });
                }
                break;

            case "child_lock":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isChildLockOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("child_lock", tmpHolder), v -> {
                        reportClick("child_lock");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setChildLock(nextState);
                    });
                }
                break;

            case "wake_sensitivity":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isWakeSensitivityOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("wake_sensitivity", tmpHolder), v -> {
                        reportClick("wake_sensitivity");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setWakeSensitivity(nextState);
                    });
                }
                break;

            case "auto_play_chat_msg":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isAutoPlayChatMsgOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("auto_play_chat_msg", tmpHolder), v -> {
                        reportClick("auto_play_chat_msg");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setAutoPlayChatMsg(nextState);
                    });
                }
                break;

            case "arithmetic":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isArithmeticOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("arithmetic", tmpHolder), v -> {
                        reportClick("arithmetic");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setArithmetic(nextState);
                    });
                }
                break;

            case "continue_play":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isContinuePlayOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("continue_play", tmpHolder), v -> {
                        reportClick("continue_play");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setContinuePlay(nextState);
                    });
                }
                break;

            case "arithmetic_server":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isArithmeticServerOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("arithmetic_server", tmpHolder), v -> {
                        reportClick("arithmetic_server");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        // This switch and the next three also pass their key to the setter, which
                        // hands it to the callback as the command name.
                        setArithmeticServer(nextState, "arithmetic_server");
                    });
                }
                break;

            case "slience_shutdown":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isSilentShutdownOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("slience_shutdown", tmpHolder), v -> {
                        reportClick("slience_shutdown");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setSilentShutdown(nextState, "slience_shutdown");
                    });
                }
                break;

            case "touch_switch":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isTouchSwitchOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("touch_switch", tmpHolder), v -> {
                        reportClick("touch_switch");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setTouchSwitch(nextState, "touch_switch");
                    });
                }
                break;

            case "free_hint":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isFreeHintOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("free_hint", tmpHolder), v -> {
                        reportClick("free_hint");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setFreeHint(nextState, "free_hint");
                    });
                }
                break;

            case "lamp_indicator_list":
                // Not a switch itself: tapping opens a dialog titled from the controller, with one
                // row per lamp switch from SwitchListAdapter.
                bindEntry(holder, resolveIconName("lamp_indicator_list", holder), item.getKey(), v -> {

                    reportClick("lamp_indicator_list");

                    new ListDialog.Builder(v.getContext())
                            .setTitleText(AppContext.getInstance().getDeviceController().getItemTitle("lamp_indicator_list"))
                            .setLayoutManager(new LinearLayoutManager(v.getContext()))
                            .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                            .setAdapter(new SwitchListAdapter())
                            .show();
                });
                break;

            case "traffic_control":
                // A plain entrance that opens the traffic control screen after logging the click.
                bindEntry(holder, resolveIconName("traffic_control", holder), item.getKey(), v -> {
                    reportClick("traffic_control");

                    Intent intent = new Intent(v.getContext(), DeviceTrafficControlActivity.class);
                    v.getContext().startActivity(intent);
                });
                break;

            case "child_mode":
                // The older child-mode key uses a plain switch with no options list, but sends the
                // same request as child_mode_new with its own key as command name.
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isChildModeOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("child_mode", tmpHolder), v -> {
                        reportClick("child_mode");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setChildModeSwitch(nextState, "child_mode");
                    });
                }
                break;

            case "magic_sound":
                if (holder instanceof BaseSwitchViewHolder) {
                    BaseSwitchViewHolder tmpHolder = (BaseSwitchViewHolder) holder;

                    boolean checked = AppContext.getInstance().getDeviceController().getDeviceState().isMagicSoundOn();
                    bindSwitchEntry(tmpHolder, checked, item.getKey(), resolveIconName("magic_sound", tmpHolder), v -> {
                        reportClick("magic_sound");

                        boolean nextState = tmpHolder.nextState();

                        tmpHolder.setChecked(nextState);

                        setMagicSound(nextState);
                    });
                }
                break;

            case "poweroff":
                // Cancelled before anything else, so each rebind starts at most one fresh
                // countdown and the static fields never point at a stale holder.
                cancelPowerOffTimer();

                // Remaining time in milliseconds; zero or below means no countdown and no
                // formatted text.
                long targetTime = AppContext.getInstance().getDeviceController().getDeviceState().getPowerOffRemaining();
                if (targetTime > 0) {
                    // Ticks every 1000 ms on this holder; the holder is stored so recycling it
                    // stops the countdown.
                    powerOffTimer = new PowerOffCountdown(this, targetTime, 1000L, holder).start();
                    powerOffHolder = holder;
                }

                String content = null;
                if (targetTime > 0) {
                    // Milliseconds are split into whole minutes and seconds. Example: 125000 ms is
                    // 125 s, so 2 minutes and 5 seconds with an empty suffix.
                    long totalSeconds = targetTime / 1000;
                    int minutes = (int) (totalSeconds / 60);
                    int seconds = (int) (totalSeconds % 60);

                    // Long times are capped: 7500000 ms is 125 minutes, which is shown as 120 and
                    // 0 with a "+" suffix.
                    if (minutes >= 120) {
                        content = String.format(holder.itemView.getContext().getString(R.string.format_mm_ss), 120, 0, "+");
                    } else {
                        content = String.format(holder.itemView.getContext().getString(R.string.format_mm_ss), minutes, seconds, "");
                    }
                }

                // A running countdown is both the detail and the content, so it replaces the
                // content on full-width cells and the title on half and quarter cells; with no
                // countdown the controller's content is used.
                bindEntryDetail(holder, resolveIconName("poweroff", holder), AppContext.getInstance().getDeviceController().getItemTitle(item.getKey()), content,
                        AppContext.getInstance().getDeviceController().getItemTag(item.getKey()),
                        AppContext.getInstance().getDeviceController().getItemTagBackgroundColor(item.getKey()),
                        AppContext.getInstance().getDeviceController().getItemTagTextColor(item.getKey()),
                        TextUtils.isEmpty(content) ? AppContext.getInstance().getDeviceController().getItemContent(item.getKey()) : content,
                        false, v -> {
                            reportClick("poweroff");

                            // Read again on click, so the dialog reflects the time left now rather
                            // than at bind time.
                            long targetTime1 = AppContext.getInstance().getDeviceController().getDeviceState().getPowerOffRemaining();

                            new ListDialog.Builder(v.getContext())
                                    .setTitleHidden(true)
                                    .setLayoutManager(new LinearLayoutManager(v.getContext()))
                                    .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                                    .setAdapter(new DeviceTimerDialogAdapter(getHostActivity(), targetTime1 > 0, 0))
                                    .show();
                        });
                break;

            default:
                // An item with sub-groups becomes a container entrance that opens its own screen
                // instead of acting directly.
                if (item.getSubGroups() != null && !item.getSubGroups().isEmpty()) {
                    // 二级入口
                    String iconName = resolveIconName(item.getKey(), holder);

                    // SubGroup 绑定 Entrance 入口项集合图标名
                    ArrayList<String> iconNames = null;
                    // The grid list is built only when no single icon name exists; bindListEntry
                    // reads it only in that case, so it can stay null otherwise.
                    if (TextUtils.isEmpty(iconName)) {
                        ArrayList<DeviceGroup> deviceGroups = item.getSubGroups();

                        iconNames = new ArrayList<>();
                        collectEntryLabels(deviceGroups, iconNames);
                    }
                    // No tag is passed, so the tag view is hidden on each style; the colours of 0
                    // are never applied.
                    bindListEntry(holder, AppContext.getInstance().getDeviceController().getItemTitle(item.getKey()), null, 0, 0,
                            AppContext.getInstance().getDeviceController().getItemContent(item.getKey()),
                            iconName,
                            iconNames, false, v -> {

                                // The sub-group screen gets the container's title and its key
                                // under the INTENT_KEY_HOME_UI_SUBGROUP_CONTAINER_ITEM_KEY extra.
                                Intent intent = new Intent(v.getContext(), DeviceSubGroupActivity.class);
                                intent.putExtra("title", AppContext.getInstance().getDeviceController().getItemTitle(item.getKey()));
                                intent.putExtra("INTENT_KEY_HOME_UI_SUBGROUP_CONTAINER_ITEM_KEY", item.getKey());
                                v.getContext().startActivity(intent);
                            });

                } else {
                    // Only entrance holders are bound here; a plain item paired with any other
                    // holder stays untouched.
                    if (holder instanceof WholeEntranceViewHolder || holder instanceof WholeEntranceStyleOneViewHolder
                            || holder instanceof HalfEntranceViewHolder || holder instanceof QuarterEntranceViewHolder) {
                        // Title comes from the base adapter's default title, detail from
                        // getScheduleSummary, and tag, colours and content from the getLocalKey
                        // helpers; the notification dot follows the base adapter's
                        // hasNotification.
                        bindEntryDetail(holder, resolveIconName(item.getKey(), holder),
                                HomeUIItemsAdapter.getDefaultTitle(item.getKey()),
                                getScheduleSummary(item.getKey()),
                                getLocalKeyDetail(item.getKey()),
                                getLocalKeyColor(item.getKey()),
                                getLocalKeyValue(item.getKey()),
                                getLocalKeyText(item.getKey()),
                                HomeUIItemsAdapter.hasNotification(item.getKey()),
                                getItemClickListener(item.getKey()));
                    }
                }

                break;
        }
    }

    /**
     * Walks a group tree depth-first and appends one icon name per leaf entry, in list order, for
     * the container's icon grid.
     */
    private void collectEntryLabels(ArrayList<DeviceGroup> deviceGroups, ArrayList<String> iconNames) {
        if (deviceGroups == null || deviceGroups.isEmpty()) return;

        for (DeviceGroup deviceGroup : deviceGroups) {

            // Items are first filtered by key through the base adapter; a null result ends the
            // whole walk, including any groups not yet visited.
            ArrayList<DeviceItem2> deviceItems = HomeUIItemsAdapter.filterItems(deviceGroup.getItems(), DeviceItem2::getKey, ArrayList::remove);
            if (deviceItems == null) return;

            for (DeviceItem2 deviceItem : deviceItems) {

                ArrayList<DeviceGroup> tmpDeviceGroups = deviceItem.getSubGroups();

                // 是 Entrance 项而不是 SubGroup 组
                if (tmpDeviceGroups == null || tmpDeviceGroups.isEmpty()) {
                    // A leaf adds getItemIconName's result, which is empty for keys it does not
                    // know.
                    String iconName = getItemIconName(deviceItem.getKey());
                    iconNames.add(iconName);

                } else {  // 是多级树, 需要递归
                    // Nested groups are flattened into the same list, so a deep tree still gives
                    // one flat run of icons.
                    collectEntryLabels(tmpDeviceGroups, iconNames);
                }
            }
        }
    }

    /**
     * 解析出对应的 icon name
     *
     * @param tag        功能项 tag
     * @param viewHolder 当前布局对应的 view holder
     * @return icon name
     */
    private String resolveIconName(String tag, RecyclerViewSkinViewHolder viewHolder) {
        // Quarter entrances use the vital icon set; every other holder, quarter switches included,
        // uses the standard set.
        return viewHolder instanceof QuarterEntranceViewHolder ?
                getVitalIconName(tag) : getItemIconName(tag);
    }

    /**
     * Binds an entrance with no detail, so full-width cells show the controller's content and half
     * or quarter cells show the title.
     */
    private void bindEntry(RecyclerViewSkinViewHolder holder, String iconName, String itemKey, View.OnClickListener listener) {
        bindEntryDetail(holder, iconName, AppContext.getInstance().getDeviceController().getItemTitle(itemKey), null,
                AppContext.getInstance().getDeviceController().getItemTag(itemKey),
                AppContext.getInstance().getDeviceController().getItemTagBackgroundColor(itemKey),
                AppContext.getInstance().getDeviceController().getItemTagTextColor(itemKey),
                AppContext.getInstance().getDeviceController().getItemContent(itemKey), false, listener);
    }

    /**
     * Fills whichever entrance holder is given; any other holder type is ignored. Full-width cells
     * show the detail in the content line when it is non-empty, half and quarter cells put it in
     * the title line, and the listener goes on the whole item.
     */
    private void bindEntryDetail(RecyclerViewSkinViewHolder holder, String iconName, CharSequence title,
                                 CharSequence detail, CharSequence tag, @ColorInt int tagBackgroundColor,
                                 @ColorInt int tagTextColor, CharSequence content, boolean showNotification,
                                 View.OnClickListener listener) {
        if (holder instanceof WholeEntranceViewHolder) {
            WholeEntranceViewHolder tmpHolder = (WholeEntranceViewHolder) holder;
            SkinUtils.setIcon(holder.itemView.getContext(), tmpHolder.iconView, iconName);
            tmpHolder.titleView.setText(title);
            // A non-empty tag is shown with its text colour on a solid rounded background; an
            // empty one is cleared and made INVISIBLE so layout spacing stays the same.
            if (!TextUtils.isEmpty(tag)) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            // Detail wins over content; content appears only when detail is null or empty.
            if (TextUtils.isEmpty(detail)) {
                tmpHolder.contentView.setText(content);
            } else {
                tmpHolder.contentView.setText(detail);
            }
            holder.itemView.setOnClickListener(listener);
            setVisible(tmpHolder.notificationDot, showNotification);

        } else if (holder instanceof WholeEntranceStyleOneViewHolder) {
            // This style has no icon or notification dot, so the icon name and notification flag
            // are not used.
            WholeEntranceStyleOneViewHolder tmpHolder = (WholeEntranceStyleOneViewHolder) holder;
            tmpHolder.titleView.setText(title);
            if (!TextUtils.isEmpty(tag)) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(detail)) {
                tmpHolder.contentView.setText(content);
            } else {
                tmpHolder.contentView.setText(detail);
            }
            holder.itemView.setOnClickListener(listener);

        } else if (holder instanceof HalfEntranceViewHolder) {
            HalfEntranceViewHolder tmpHolder = (HalfEntranceViewHolder) holder;
            SkinUtils.setIcon(holder.itemView.getContext(), tmpHolder.iconView, iconName);
            // On half cells a non-empty detail replaces the title text itself.
            if (TextUtils.isEmpty(detail)) {
                tmpHolder.titleView.setText(title);
            } else {
                tmpHolder.titleView.setText(detail);
            }
            if (!TextUtils.isEmpty(tag)) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(listener);
            setVisible(tmpHolder.notificationDot, showNotification);

        } else if (holder instanceof QuarterEntranceViewHolder) {
            QuarterEntranceViewHolder tmpHolder = (QuarterEntranceViewHolder) holder;
            SkinUtils.setIcon(holder.itemView.getContext(), tmpHolder.iconView, iconName);
            if (TextUtils.isEmpty(detail)) {
                tmpHolder.titleView.setText(title);
            } else {
                tmpHolder.titleView.setText(detail);
            }
            // Quarter cells hide the tag while the notification dot is shown, so the two never
            // appear together.
            if (!TextUtils.isEmpty(tag) && !showNotification) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(listener);
            setVisible(tmpHolder.notificationDot, showNotification);
        }
    }

    /**
     * Like bindEntryDetail but for container entrances: there is no detail, content goes straight
     * to the content line, and an empty icon name draws a grid from iconNames.
     */
    private void bindListEntry(RecyclerViewSkinViewHolder holder, CharSequence title, CharSequence tag,
                               @ColorInt int tagBackgroundColor, @ColorInt int tagTextColor, CharSequence content,
                               String iconName, ArrayList<String> iconNames, boolean showNotification,
                               View.OnClickListener listener) {
        if (holder instanceof WholeEntranceViewHolder) {
            WholeEntranceViewHolder tmpHolder = (WholeEntranceViewHolder) holder;
            // iconNames must be non-null whenever iconName is empty; the default bind case builds
            // it in exactly that case.
            if (TextUtils.isEmpty(iconName)) {
                SkinUtils.setIconGrid(holder.itemView.getContext(), tmpHolder.iconView, iconNames.toArray(new String[0]));
            } else {
                SkinUtils.setIcon(holder.itemView.getContext(), tmpHolder.iconView, iconName);
            }
            tmpHolder.titleView.setText(title);
            if (!TextUtils.isEmpty(tag)) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            tmpHolder.contentView.setText(content);
            holder.itemView.setOnClickListener(listener);
            setVisible(tmpHolder.notificationDot, showNotification);

        } else if (holder instanceof WholeEntranceStyleOneViewHolder) {
            WholeEntranceStyleOneViewHolder tmpHolder = (WholeEntranceStyleOneViewHolder) holder;
            tmpHolder.titleView.setText(title);
            if (!TextUtils.isEmpty(tag)) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            tmpHolder.contentView.setText(content);
            holder.itemView.setOnClickListener(listener);

        } else if (holder instanceof HalfEntranceViewHolder) {
            HalfEntranceViewHolder tmpHolder = (HalfEntranceViewHolder) holder;
            if (TextUtils.isEmpty(iconName)) {
                SkinUtils.setIconGrid(holder.itemView.getContext(), tmpHolder.iconView, iconNames.toArray(new String[0]));
            } else {
                SkinUtils.setIcon(holder.itemView.getContext(), tmpHolder.iconView, iconName);
            }
            tmpHolder.titleView.setText(title);
            if (!TextUtils.isEmpty(tag)) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(listener);
            setVisible(tmpHolder.notificationDot, showNotification);

        } else if (holder instanceof QuarterEntranceViewHolder) {
            QuarterEntranceViewHolder tmpHolder = (QuarterEntranceViewHolder) holder;
            if (TextUtils.isEmpty(iconName)) {
                SkinUtils.setIconGrid(holder.itemView.getContext(), tmpHolder.iconView, iconNames.toArray(new String[0]));
            } else {
                SkinUtils.setIcon(holder.itemView.getContext(), tmpHolder.iconView, iconName);
            }
            tmpHolder.titleView.setText(title);
            if (!TextUtils.isEmpty(tag) && !showNotification) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(listener);
            setVisible(tmpHolder.notificationDot, showNotification);
        }
    }

    /**
     * Binds a switch with no detail and a null off icon; the off icon is only stored by quarter
     * switches.
     */
    private void bindSwitchEntry(RecyclerViewSkinViewHolder holder, boolean checked, String itemKey, String iconName,
                                 View.OnClickListener listener) {
        bindSwitchDetail(holder, checked, AppContext.getInstance().getDeviceController().getItemTitle(itemKey), null,
                AppContext.getInstance().getDeviceController().getItemTag(itemKey),
                AppContext.getInstance().getDeviceController().getItemTagBackgroundColor(itemKey),
                AppContext.getInstance().getDeviceController().getItemTagTextColor(itemKey),
                AppContext.getInstance().getDeviceController().getItemContent(itemKey), iconName, null, false, listener);
    }

    /**
     * Fills whichever switch holder is given. Full and half switches put the listener on the
     * switch image; quarter switches put it on the whole item and use the icon names for their own
     * on/off display.
     */
    private void bindSwitchDetail(RecyclerViewSkinViewHolder holder, boolean checked, CharSequence title,
                                  CharSequence detail, CharSequence tag, @ColorInt int tagBackgroundColor,
                                  @ColorInt int tagTextColor, CharSequence content, String onIconName,
                                  String offIconName, boolean showNotification, View.OnClickListener listener) {
        if (holder instanceof WholeSwitchViewHolder) {
            WholeSwitchViewHolder tmpHolder = (WholeSwitchViewHolder) holder;
            // The on icon is the cell's fixed icon here; the switch image itself comes from the
            // holder's skin selector.
            SkinUtils.setImage(tmpHolder.itemView.getContext(), tmpHolder.iconView, onIconName);
            tmpHolder.titleView.setText(title);
            tmpHolder.contentView.setText(content);
            tmpHolder.switchView.setOnClickListener(listener);
            tmpHolder.setChecked(checked);
            if (!TextUtils.isEmpty(tag)) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            setVisible(tmpHolder.notificationDot, showNotification);

        } else if (holder instanceof HalfSwitchViewHolder) {
            HalfSwitchViewHolder tmpHolder = (HalfSwitchViewHolder) holder;
            SkinUtils.setImage(tmpHolder.itemView.getContext(), tmpHolder.iconView, onIconName);
            // As with half entrances, a non-empty detail replaces the title.
            if (TextUtils.isEmpty(detail)) {
                tmpHolder.titleView.setText(title);
            } else {
                tmpHolder.titleView.setText(detail);
            }
            tmpHolder.switchView.setOnClickListener(listener);
            tmpHolder.setChecked(checked);
            if (!TextUtils.isEmpty(tag)) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            setVisible(tmpHolder.notificationDot, showNotification);

        } else if (holder instanceof QuarterSwitchViewHolder) {
            QuarterSwitchViewHolder tmpHolder = (QuarterSwitchViewHolder) holder;
            if (TextUtils.isEmpty(detail)) {
                tmpHolder.titleView.setText(title);
            } else {
                tmpHolder.titleView.setText(detail);
            }
            // The names are stored before setChecked so the holder's state and its icon refer to
            // the same item.
            tmpHolder.setIconNames(onIconName, offIconName);
            tmpHolder.itemView.setOnClickListener(listener);
            tmpHolder.setChecked(checked);
            if (!TextUtils.isEmpty(tag) && !showNotification) {
                tmpHolder.tagView.setVisibility(View.VISIBLE);
                tmpHolder.tagView.setText(tag);
                tmpHolder.tagView.setTextColor(tagTextColor);
                SkinUtils.textSkin(tmpHolder.tagView).solidBackground(tagBackgroundColor, R.dimen.size_7);
            } else {
                tmpHolder.tagView.setText("");
                tmpHolder.tagView.setVisibility(View.INVISIBLE);
            }
            setVisible(tmpHolder.notificationDot, showNotification);
        }
    }

    /**
     * Hidden views use GONE, so a missing notification dot takes no space.
     */
    private void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Summary text for schedule-type and night mode entrances: a count string when schedules are
     * active, on or off for night mode, and null for any other key, which lets bindEntryDetail
     * fall back to the content text.
     */
    public static String getScheduleSummary(String itemKey) {
        String summary = null;

        int selectedEnumCount;
        switch (itemKey) {
            case "clock":
                selectedEnumCount = 0;

                ArrayList<ScheduleInfo> schedules = AppContext.getInstance().getDeviceController().getDeviceState().getClockSchedules();
                // Visitors and missing lists both leave the count at 0, so no summary is shown.
                if (schedules != null && !AppContext.getInstance().getAccountManager().isVisitor()) {
                    for (ScheduleInfo schedule : schedules) {
                        // Clock schedules count only when enabled and not expired. Example: three
                        // enabled alarms, one of them expired, give 2.
                        if (schedule.isEnabled() && !schedule.isExpired()) {
                            selectedEnumCount++;
                        }
                    }
                }

                if (selectedEnumCount > 0) {
                    summary = AppContext.getInstance().getContext().getString(R.string.several_schedules, selectedEnumCount);
                } else {
                    summary = null;
                }
                break;

            case "wish_schedule":
                selectedEnumCount = 0;

                ArrayList<ScheduleInfo> schedules2 = AppContext.getInstance().getDeviceController().getDeviceState().getWishSchedules();
                if (schedules2 != null && !AppContext.getInstance().getAccountManager().isVisitor()) {
                    for (ScheduleInfo schedule2 : schedules2) {
                        // Wish schedules count when enabled; expiry is not checked here.
                        if (schedule2.isEnabled()) {
                            selectedEnumCount++;
                        }
                    }
                }

                if (selectedEnumCount > 0) {
                    summary = AppContext.getInstance().getContext().getString(R.string.several_schedules, selectedEnumCount);
                } else {
                    summary = null;
                }
                break;

            case "night_mode":
                // Night mode always gives a summary, on or off, so its entrance never falls back
                // to the content text.
                summary = AppContext.getInstance().getDeviceController().getDeviceState().isNightModeOn() ? AppContext.getInstance().getContext().getString(R.string.on) : AppContext.getInstance().getContext().getString(R.string.off);
                break;

        }

        return summary;
    }

    /**
     * Each setter follows one pattern: a new RequestTask, a callback that gets this adapter, the
     * task and usually the requested state, then the controller call. The click handler has
     * already updated the switch, and the callback handles the reply.
     */
    private void setArithmeticServer(boolean nextState, String cmdName) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ArithmeticServerCallback(this, requestTask, cmdName, nextState));
        AppContext.getInstance().getDeviceController().setArithmeticServer(requestTask, nextState);
    }

    private void setArithmetic(boolean nextState) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ArithmeticCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().setArithmetic(requestTask, nextState);
    }

    private void setContinuePlay(boolean nextState) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ContinuePlayCallback(this, requestTask, nextState));
        AppContext.getInstance().getDeviceController().setContinuePlay(requestTask, nextState);
    }

    private void setFreeHint(boolean nextState, String cmdName) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new FreeHintCallback(this, requestTask, cmdName, nextState));
        AppContext.getInstance().getDeviceController().setFreeHint(requestTask, nextState);
    }

    private void setTouchSwitch(boolean nextState, String cmdName) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new TouchSwitchCallback(this, requestTask, cmdName, nextState));
        AppContext.getInstance().getDeviceController().setTouchSwitch(requestTask, nextState);
    }

    private void setLampIndicator(boolean nextState) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new LampIndicatorCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().setLampIndicator(requestTask, nextState);
    }

    private void setChildLock(boolean nextState) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ChildLockCallback(this, requestTask, nextState));
        AppContext.getInstance().getDeviceController().setChildLock(requestTask, nextState);
    }

    private void setWakeSensitivity(boolean nextState) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new WakeSensitivityCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().setWakeSensitivity(requestTask, nextState);
    }

    private void setAirSleep(boolean nextState) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new AirSleepCallback(this, requestTask, nextState));
        AppContext.getInstance().getDeviceController().setAirCleanerSleep(requestTask, nextState);
    }

    private void setAutoPlayChatMsg(boolean nextState) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new AutoPlayChatCallback(this, requestTask, nextState));
        AppContext.getInstance().getDeviceController().setAutoPlayChatMsg(requestTask, nextState);
    }

    private void setMagicSound(boolean nextState) {
        // Same pattern with a differently named task variable.
        RequestTask requestTask2 = new RequestTask();
        requestTask2.callbacks.add(new MagicSoundCallback(this, requestTask2, nextState));
        AppContext.getInstance().getDeviceController().setMagicSound(requestTask2, nextState);
    }

    private void setSilentShutdown(boolean nextState, String cmdName) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new SilentShutdownCallback(this, requestTask, cmdName, nextState));
        AppContext.getInstance().getDeviceController().setSilentShutdown(requestTask, nextState);
    }

    /**
     * Shared by both child-mode keys; cmdName tells the callback which key sent the request.
     */
    private void setChildModeSwitch(boolean isOpen, String cmdName) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ChildModeSwitchCallback(this, requestTask, cmdName, isOpen));
        AppContext.getInstance().getDeviceController().setChildMode(requestTask, isOpen);
    }

    /**
     * Sends the full list of selected option ids, not a single change.
     */
    private void setChildModeOptions(ArrayList<Integer> ids) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new ChildModeOptionsCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().setChildModeOptions(requestTask, ids);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerViewSkinViewHolder holder) {
        super.onViewRecycled(holder);

        // Only the countdown's own holder stops it; recycling any other holder leaves it running.
        if (holder == powerOffHolder) {
            cancelPowerOffTimer();
        }
    }

    /**
     * Public so code outside the adapter can stop the countdown. The holder is cleared only when a
     * timer exists, and both fields are reset together.
     */
    public static void cancelPowerOffTimer() {
        if (powerOffTimer != null) {
            powerOffTimer.cancel();
            powerOffTimer = null;

            powerOffHolder = null;
        }
    }

    /**
     * Sends an air cleaner mode number; the function cells send 1, 2, 3 and 0.
     */
    private void setAirMode(int mode) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new AirModeCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().setAirCleanerMode(requestTask, mode);
    }

    /**
     * Sends the requested mute state; the mute cell passes the inverse of its current icon state.
     */
    private void setMuteEnabled(boolean enabled) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new MuteCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().setAirCleanerMute(requestTask, enabled);
    }

    /**
     * Looks up the BaseActivity behind the adapter's context; used for skinning, toasts and
     * dialogs that need an activity.
     */
    final BaseActivity getHostActivity() {
        return BaseActivity.findBaseActivity(context);
    }

    /**
     * Base for switch cells: it keeps the checked flag locally and mirrors it onto the switch
     * image's selected state, which the skin selector draws as on or off.
     */
    private abstract static class BaseSwitchViewHolder extends RecyclerViewSkinViewHolder {

        /**
         * Only the UI's view of the state; click handlers derive the next value from it rather
         * than re-reading device state.
         */
        private boolean checked = false;

        /**
         * Sets the flag and the image's selected state together, so the two cannot drift.
         */
        protected void setChecked(boolean checked) {
            this.checked = checked;
            getSwitchView().setSelected(checked);
        }

        /**
         * The state a tap should request; it does not change anything until setChecked is called.
         */
        boolean nextState() {
            return !checked;
        }

        private BaseSwitchViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        /**
         * Sets up the press effect and an on/off selector from the subclass's icon names on the
         * switch image.
         */
        @Override
        protected void applySkin(Context context) {
            SkinUtils.setPressEffect(getSwitchView());
            SkinUtils.setSelectorImage(context, getSwitchView(), getOffIconName(), getOnIconName());
        }

        protected abstract ImageView getSwitchView();

        protected abstract String getOffIconName();

        protected abstract String getOnIconName();
    }

    /**
     * Quarter switch: the cell's icon is also its switch image, and its on and off names come from
     * setIconNames rather than fixed values.
     */
    private class QuarterSwitchViewHolder extends BaseSwitchViewHolder {

        private String iconOnName;
        private String iconOffName;

        private ImageView iconView;
        private ImageView notificationDot;
        private TextView titleView;
        private TextView tagView;

        private QuarterSwitchViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_quarter_switch);

            applySpanWidth(itemView, 4);
            // Press feedback is on the whole cell, matching the listener that bindSwitchDetail
            // sets on the item view.
            SkinUtils.setPressEffect(itemView);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            notificationDot = itemView.findViewById(R.id.iv_item_notification);
            titleView = itemView.findViewById(R.id.tv_item_title);
            tagView = itemView.findViewById(R.id.tv_item_tag);
        }

        @Override
        protected ImageView getSwitchView() {
            return iconView;
        }

        @Override
        protected String getOffIconName() {
            return iconOffName;
        }

        @Override
        protected String getOnIconName() {
            return iconOnName;
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleView, "text_color_3");
        }

        /**
         * Stores the names that getOnIconName and getOffIconName return.
         */
        private void setIconNames(String onIconName, String offIconName) {
            this.iconOnName = onIconName;
            this.iconOffName = offIconName;
        }
    }

    /**
     * Half-width switch with a separate switch image skinned with the standard on and off icons.
     */
    private class HalfSwitchViewHolder extends BaseSwitchViewHolder {

        private ImageView iconView;
        private ImageView notificationDot;
        private ImageView switchView;
        private TextView titleView;
        private TextView tagView;

        private HalfSwitchViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_half_switch);

            applySpanWidth(itemView, 2);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            notificationDot = itemView.findViewById(R.id.iv_item_notification);
            switchView = itemView.findViewById(R.id.iv_item_switch);
            titleView = itemView.findViewById(R.id.tv_item_title);
            tagView = itemView.findViewById(R.id.tv_item_tag);
        }

        @Override
        protected void applySkin(Context context) {
            super.applySkin(context);

            SkinUtils.setTextColor(titleView, "text_color_3");
        }

        @Override
        public ImageView getSwitchView() {
            return switchView;
        }

        @Override
        protected String getOffIconName() {
            return "ic_switch_off";
        }

        @Override
        protected String getOnIconName() {
            return "ic_switch_on";
        }
    }

    /**
     * Full-width switch; unlike the half cell it also has a content line.
     */
    private class WholeSwitchViewHolder extends BaseSwitchViewHolder {

        private ImageView iconView;
        private ImageView notificationDot;
        private ImageView switchView;
        private TextView titleView;
        private TextView contentView;
        private TextView tagView;

        private WholeSwitchViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_whole_switch);

            applySpanWidth(itemView, 1);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            notificationDot = itemView.findViewById(R.id.iv_item_notification);
            switchView = itemView.findViewById(R.id.iv_item_switch);
            titleView = itemView.findViewById(R.id.tv_item_title);
            contentView = itemView.findViewById(R.id.tv_item_content);
            tagView = itemView.findViewById(R.id.tv_item_tag);
        }

        @Override
        protected void applySkin(Context context) {
            super.applySkin(context);

            SkinUtils.setTextColor(titleView, "text_color_3");
            SkinUtils.setTextColor(contentView, "text_color_5");
        }

        @Override
        public ImageView getSwitchView() {
            return switchView;
        }

        @Override
        protected String getOffIconName() {
            return "ic_switch_off";
        }

        @Override
        protected String getOnIconName() {
            return "ic_switch_on";
        }
    }

    /**
     * Child-mode switch cell that also holds a nested list of options, shown only while the mode
     * is on.
     */
    class ChildModeViewHolder extends BaseSwitchViewHolder {

        private ImageView iconView;
        private ImageView switchView;
        private TextView titleView;
        private TextView contentView;
        private TextView tagView;
        private RecyclerView optionList;

        public ChildModeViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_child_mode);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            switchView = itemView.findViewById(R.id.iv_item_switch);
            titleView = itemView.findViewById(R.id.tv_item_title);
            contentView = itemView.findViewById(R.id.tv_item_content);
            tagView = itemView.findViewById(R.id.tv_item_tag);
            optionList = itemView.findViewById(R.id.recycler_view);

            // The layout manager and adapter are set once here; the bind code gets the adapter
            // back with getAdapter and a cast.
            optionList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            optionList.setAdapter(new ChildModeOptionAdapter());
        }

        @Override
        protected void applySkin(Context context) {
            super.applySkin(context);

            SkinUtils.setCardBackground(itemView, "color_bg_5");

            SkinUtils.setImage(context, iconView, "ic_children_mode");
            SkinUtils.setTextStyle(titleView, "text_size_cell_4", "text_color_cell_1");
            SkinUtils.setTextStyle(contentView, "text_size_cell_6", "text_color_cell_2");
            SkinUtils.setCornerBackground(optionList, "color_bg_6", "radius_view_1");
        }

        @Override
        public ImageView getSwitchView() {
            return switchView;
        }

        @Override
        protected String getOffIconName() {
            return "ic_switch_off";
        }

        @Override
        protected String getOnIconName() {
            return "ic_switch_on";
        }

        /**
         * Lists child-mode options with a check mark each; a tap sends the whole new id list to
         * the device rather than editing local state.
         */
        private class ChildModeOptionAdapter extends RecyclerView.Adapter<ChildModeOptionAdapter.OptionViewHolder> {
            private ArrayList<ChildModeOption> options = new ArrayList<>();
            private ArrayList<Integer> selectedIds = new ArrayList<>();

            /**
             * Copies into its own list, so the caller's list can change without affecting this
             * adapter.
             */
            public void setSelectedIds(ArrayList<Integer> selectedIds) {
                this.selectedIds.clear();
                this.selectedIds.addAll(selectedIds);
            }

            public void setOptions(ArrayList<ChildModeOption> options) {
                this.options.clear();
                this.options.addAll(options);
            }

            @Override
            public int getItemCount() {
                // options is created at construction and only cleared and refilled, so it is never
                // null here.
                return options == null ? 0 : options.size();
            }

            @NonNull
            @Override
            public ChildModeOptionAdapter.OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_mode_option, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ChildModeOptionAdapter.OptionViewHolder holder, int position) {
                holder.refreshSkin();

                ChildModeOption option = options.get(position);

                holder.nameView.setText(option.getName());
                // When device state says the options came from the device, each option's own flag
                // drives the check mark; otherwise membership in selectedIds does.
                if (AppContext.getInstance().getDeviceController().getDeviceState().isChildModeOptionsFromDevice()) {
                    holder.checkBox.setSelected(option.isSelected());
                } else {
                    holder.checkBox.setSelected(selectedIds.contains(option.getId()));
                }

                holder.checkBox.setOnClickListener(v -> {
                    // Works on a copy, so selectedIds keeps the bound state until the next
                    // setSelectedIds.
                    ArrayList<Integer> tempIds = new ArrayList<>(selectedIds);
                    boolean isSelected = holder.checkBox.isSelected();
                    // The check mark flips at once, before the request is sent.
                    holder.checkBox.setSelected(!isSelected);
                    if (isSelected) {
                        if (tempIds.contains(option.getId())) {
                            // Integer.valueOf makes this remove(Object); with a plain int,
                            // remove(int) would treat the id as an index.
                            tempIds.remove(Integer.valueOf(option.getId()));
                        }
                    } else {
                        if (!tempIds.contains(option.getId())) {
                            tempIds.add(option.getId());
                        }
                    }
                    // Sends the edited copy; the selection shown after later binds comes from
                    // device state passed in through setSelectedIds.
                    setChildModeOptions(tempIds);
                });
            }

            class OptionViewHolder extends RecyclerViewSkinViewHolder {
                private ImageView checkBox;
                private TextView nameView;

                public OptionViewHolder(View itemView) {
                    super(itemView);
                    checkBox = itemView.findViewById(R.id.iv_item_check_box);
                    nameView = itemView.findViewById(R.id.tv_item_name);
                }

                @Override
                protected void applySkin(Context context) {
                    SkinUtils.setSelectorImage(context, checkBox, "ic_check_policy_button", "ic_check_policy_button_select");
                    SkinUtils.setTextStyle(nameView, "text_size_cell_5", "text_color_cell_1");
                }
            }
        }
    }

    /**
     * Half-width entrance; titleView is package-visible while the other views are private.
     */
    class HalfEntranceViewHolder extends RecyclerViewSkinViewHolder {

        private ImageView iconView;
        private ImageView notificationDot;
        TextView titleView;
        private TextView tagView;

        private HalfEntranceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_half_entrance);

            applySpanWidth(itemView, 2);
            SkinUtils.setPressEffect(itemView);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            notificationDot = itemView.findViewById(R.id.iv_item_notification);
            titleView = itemView.findViewById(R.id.tv_item_title);
            tagView = itemView.findViewById(R.id.tv_item_tag);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleView, "text_color_3");
        }
    }

    /**
     * Quarter-width entrance; bindEntryDetail and bindListEntry hide its tag whenever the
     * notification dot is shown.
     */
    class QuarterEntranceViewHolder extends RecyclerViewSkinViewHolder {

        private ImageView iconView;
        private ImageView notificationDot;
        TextView titleView;
        private TextView tagView;

        private QuarterEntranceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_quarter_entrance);

            applySpanWidth(itemView, 4);
            SkinUtils.setPressEffect(itemView);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            notificationDot = itemView.findViewById(R.id.iv_item_notification);
            titleView = itemView.findViewById(R.id.tv_item_title);
            tagView = itemView.findViewById(R.id.tv_item_tag);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleView, "text_color_3");
        }
    }

    /**
     * Full-width entrance with icon, title, content, tag, notification dot and a skinned right
     * arrow.
     */
    class WholeEntranceViewHolder extends RecyclerViewSkinViewHolder {

        private ImageView iconView;
        private ImageView notificationDot;
        private ImageView arrowView;
        TextView titleView;
        TextView contentView;
        private TextView tagView;

        private WholeEntranceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_whole_entrance);

            applySpanWidth(itemView, 1);
            SkinUtils.setPressEffect(itemView);

            iconView = itemView.findViewById(R.id.iv_item_icon);
            notificationDot = itemView.findViewById(R.id.iv_item_notification);
            arrowView = itemView.findViewById(R.id.iv_item_arrow);
            titleView = itemView.findViewById(R.id.tv_item_title);
            contentView = itemView.findViewById(R.id.tv_item_content);
            tagView = itemView.findViewById(R.id.tv_item_tag);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleView, "text_color_3");
            SkinUtils.setTextColor(contentView, "text_color_5");
            SkinUtils.setImage(context, arrowView, "ic_right_arrow");
        }
    }

    /**
     * Full-width entrance with text and arrow only, no icon or dot.
     */
    private class WholeEntranceStyleOneViewHolder extends RecyclerViewSkinViewHolder {

        private ImageView arrowView;
        private TextView titleView;
        private TextView contentView;
        private TextView tagView;

        private WholeEntranceStyleOneViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_whole_entrance_style_1);

            applySpanWidth(itemView, 1);
            SkinUtils.setPressEffect(itemView);

            arrowView = itemView.findViewById(R.id.iv_item_arrow);
            titleView = itemView.findViewById(R.id.tv_item_title);
            contentView = itemView.findViewById(R.id.tv_item_content);
            tagView = itemView.findViewById(R.id.tv_item_tag);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleView, "text_color_3");
            SkinUtils.setTextColor(contentView, "text_color_5");
            SkinUtils.setImage(context, arrowView, "ic_right_arrow");
        }
    }

    /**
     * Device header: avatar, name, connection, battery and account views, plus an add button with
     * a menu of ways to add a device.
     */
    private class DeviceViewHolder extends RecyclerViewSkinViewHolder {

        /**
         * Not final because applySkin builds a new animator, passing in the previous one.
         */
        private FrameAnimator batteryAnim;

        private final ImageView deviceIcon;
        private final ImageView wifiState;
        private final ImageView batteryState;
        private final ImageView batteryCharge;
        private final ImageView bluetoothState;

        private final TextView nameView;
        private final TextView stateView;
        private final TextView networkStateView;
        private final TextView studyAccountView;
        private View clickArea;

        private final TextView addView;

        private AnchorListDialog.StringAdapter.TextItem qrCodeItem;
        private AnchorListDialog.StringAdapter.TextItem connectItem;
        private AnchorListDialog.StringAdapter.TextItem bindItem;
        private AnchorListDialog.StringAdapter.TextItem bluetoothItem;

        private DeviceViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_device);

            applySpanWidth(itemView, 10);

            deviceIcon = itemView.findViewById(R.id.iv_item_device_icon);
            wifiState = itemView.findViewById(R.id.iv_item_device_wifi_state);
            batteryState = itemView.findViewById(R.id.iv_item_device_battery_state);
            batteryCharge = itemView.findViewById(R.id.iv_item_device_battery_charge);
            bluetoothState = itemView.findViewById(R.id.iv_item_device_bluetooth_state);

            nameView = itemView.findViewById(R.id.tv_item_device_name);
            stateView = itemView.findViewById(R.id.tv_item_device_state);
            networkStateView = itemView.findViewById(R.id.tv_item_device_network_state);
            studyAccountView = itemView.findViewById(R.id.tv_item_device_study_account);
            clickArea = itemView.findViewById(R.id.vg_item_click);

            addView = itemView.findViewById(R.id.tv_item_add);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) deviceIcon.getLayoutParams();
            // The top margin adds the status bar height to size_59, so the avatar keeps the same
            // gap below the status bar on devices with different bar heights.
            layoutParams.topMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_59) + ScreenUtils.getStatusBarHeight();
            layoutParams.bottomMargin = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_23);
            deviceIcon.setLayoutParams(layoutParams);

            // The four menu items are built once per holder and reused each time the add menu
            // opens; each dismisses the menu before acting.
            qrCodeItem = new AnchorListDialog.StringAdapter.TextItem(itemView.getContext().getString(R.string.qr_code), (d, c) ->
            {
                d.dismiss();

                // During a call the QR scan is refused with a toast; Monitor and None open the
                // scanner, and any other state does nothing.
                switch (AppContext.getInstance().getCallManager().getCallState()) {

                    case Call:
                        ToastUtil.show(getHostActivity(), c.getContext().getString(R.string.current_in_call_hint));
                        break;

                    case Monitor:
                    case None:
                        Intent intent = new Intent(getHostActivity(), DeviceBindScanQrCodeActivity.class);
                        c.getContext().startActivity(intent);
                        break;

                    default:
                        break;
                }
            });

            connectItem = new AnchorListDialog.StringAdapter.TextItem(itemView.getContext().getString(R.string.device_connect), (d, c) ->
            {
                d.dismiss();
                Intent intent = new Intent(c.getContext(), DeviceConnectSelectTypeActivity.class);
                // Opens the connect type chooser with INTENT_KEY_TYPE 1 and the connect label as
                // its title.
                intent.putExtra("INTENT_KEY_TYPE", 1);
                intent.putExtra("title", c.getContext().getString(R.string.device_connect));
                c.getContext().startActivity(intent);
            });

            bindItem = new AnchorListDialog.StringAdapter.TextItem(itemView.getContext().getString(R.string.bind_device), (d, c) ->
            {
                d.dismiss();

                Intent intent;
                intent = new Intent(c.getContext(), DeviceBindInfoActivity.class);
                c.getContext().startActivity(intent);
            });

            bluetoothItem = new AnchorListDialog.StringAdapter.TextItem(itemView.getContext().getString(R.string.bluetooth_device), (d, c) ->
            {
                d.dismiss();
                Intent intent = new Intent(c.getContext(), JieliBluetoothConnectActivity.class);
                c.getContext().startActivity(intent);
            });

            // Builds the menu on each tap, so the order follows the controller's isConnectFirst at
            // that moment.
            addView.setOnClickListener(v -> {

                ScreenUtils.logEvent("click_add_device_top_right");

                ArrayList<AnchorListDialog.StringAdapter.TextItem> items = new ArrayList<>();

                // Connect-first puts connect and bind ahead of QR code; otherwise QR code comes
                // first. Bluetooth is last in both orders.
                if (AppContext.getInstance().getDeviceController().isConnectFirst()) {
                    items.add(connectItem);
                    items.add(bindItem);
                    items.add(qrCodeItem);
                    items.add(bluetoothItem);

                } else {
                    items.add(qrCodeItem);
                    items.add(connectItem);
                    items.add(bindItem);
                    items.add(bluetoothItem);
                }

                new AnchorListDialog.Builder(v.getContext()).setItems(items)
                        .setAnchor(v)
                        .setOffset(R.dimen.size_25, R.dimen.size_7)
                        .show();
            });
        }

        @Override
        protected void applySkin(Context context) {

            // Rebuilt on each skin pass from the power_charge frames, so the charging animation
            // follows the current skin.
            batteryAnim = new FrameAnimator(batteryState, "power_charge", null, batteryAnim);

            SkinUtils.textSkin(networkStateView).textColor("text_color_5");
            SkinUtils.textSkin(stateView).textColor("text_color_5");
            SkinUtils.textSkin(studyAccountView).textColor("text_color_5");

            SkinUtils.imageSkin(batteryCharge).src("power_charge_flash");

            // The add button gets a light plus icon on the left and a rounded background using two
            // skin colours.
            SkinUtils.textSkin(addView).textColor("text_color_7")
                    .leftIcon("ic_plus_light", R.dimen.size_10, R.dimen.size_10, R.dimen.size_5)
                    .roundBackground("color_6", "color_7", R.dimen.size_16);

            SkinUtils.textSkin(nameView).textColor("text_color_3");
        }
    }

    /**
     * Translation cell with source and target language rows, each with a picker arrow shown only
     * when that side can change.
     */
    private class TranslationViewHolder extends RecyclerViewSkinViewHolder {

        private final TextView sourceText;
        private final TextView targetText;
        private final LinearLayout sourceLayout;
        private final LinearLayout targetLayout;
        private final ImageView sourceArrow;
        private final ImageView targetArrow;

        private TranslationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_translation);

            applySpanWidth(itemView, 10);

            sourceText = itemView.findViewById(R.id.tv_item_source);
            targetText = itemView.findViewById(R.id.tv_item_target);

            sourceLayout = itemView.findViewById(R.id.ll_item_source);
            targetLayout = itemView.findViewById(R.id.ll_item_target);

            sourceArrow = itemView.findViewById(R.id.iv_item_source_arrow);
            targetArrow = itemView.findViewById(R.id.iv_item_target_arrow);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(itemView, "color_cell_1");
            SkinUtils.setTextStyle(sourceText, "text_size_cell_1", "text_color_cell_1");
            SkinUtils.setTextStyle(targetText, "text_size_cell_1", "text_color_cell_1");

            // These views are looked up on each skin pass instead of being kept in fields.
            SkinUtils.setTextStyle((TextView) itemView.findViewById(R.id.tv_item_translation), "text_size_cell_5", "text_color_cell_2");
            SkinUtils.setBackground(context, (View) itemView.findViewById(R.id.iv_item_translation), "ic_translation");

            SkinUtils.setBackground(context, (View) sourceArrow, "ic_down_arrow");
            SkinUtils.setBackground(context, (View) targetArrow, "ic_down_arrow");
        }
    }

    /**
     * Three fixed buttons, monitor, call and album, whose listeners are set once here because
     * nothing about them depends on the item.
     */
    private class VideoControlViewHolder extends RecyclerViewSkinViewHolder {

        private final ViewGroup monitorGroup;
        private final ViewGroup callGroup;
        private final ViewGroup albumGroup;

        private VideoControlViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_video_control);

            applySpanWidth(itemView, 10);

            monitorGroup = itemView.findViewById(R.id.vg_item_monitor);
            callGroup = itemView.findViewById(R.id.vg_item_call);
            albumGroup = itemView.findViewById(R.id.vg_item_album);

            monitorGroup.setOnClickListener(v -> {

                // Only the family creator or an admin may monitor; any other role, or none, gets a
                // toast instead.
                FamilyRole role = AppContext.getInstance().getFamilyController().getRole(AppContext.getInstance().getDeviceController().getCurrentDevice().getDeviceId());
                if (role != FamilyRole.Creator && role != FamilyRole.Admin) {
                    ToastUtil.show(v.getContext(), v.getContext().getString(R.string.sorry_only_admin_can_monitor));

                } else {
                    Intent intent = new Intent(v.getContext(), GlnkMonitorActivity.class);
                    v.getContext().startActivity(intent);
                }
            });

            callGroup.setOnClickListener(v -> {

                Intent intent = new Intent(v.getContext(), GlnkCallActivity.class);
                v.getContext().startActivity(intent);
            });

            albumGroup.setOnClickListener(v -> {

                Intent intent = new Intent(v.getContext(), VideoPhotoRecordActivity.class);
                v.getContext().startActivity(intent);
            });
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackground(context, itemView, "bg_video_control");

            SkinUtils.setTextStyle((TextView) itemView.findViewById(R.id.tv_item_monitor), "text_size_button_2", "text_color_button_2");
            SkinUtils.setTextStyle((TextView) itemView.findViewById(R.id.tv_item_call), "text_size_button_2", "text_color_button_2");
            SkinUtils.setTextStyle((TextView) itemView.findViewById(R.id.tv_item_album), "text_size_button_2", "text_color_button_2");

            SkinUtils.setImage(context, (ImageView) itemView.findViewById(R.id.iv_item_monitor), "ic_monitor");
            SkinUtils.setImage(context, (ImageView) itemView.findViewById(R.id.iv_item_call), "ic_call");
            SkinUtils.setImage(context, (ImageView) itemView.findViewById(R.id.iv_item_album), "ic_album");

            SkinUtils.setButtonBackground(context, monitorGroup, "ic_btn_bg_corner1_6");
            SkinUtils.setButtonBackground(context, callGroup, "ic_btn_bg_corner1_6");
            SkinUtils.setButtonBackground(context, albumGroup, "ic_btn_bg_corner1_6");
        }
    }

    /**
     * Real-time state cell with the device avatar, a decoration image and a speech-bubble style
     * state text.
     */
    class RealTimeStateViewHolder extends RecyclerViewSkinViewHolder {

        private ImageView iconView;
        private ImageView decorationView;
        private TextView stateView;

        private RealTimeStateViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_real_time_state);

            iconView = itemView.findViewById(R.id.iv_device_icon);
            decorationView = itemView.findViewById(R.id.iv_device_icon_decoration);
            stateView = itemView.findViewById(R.id.tv_real_time_state);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackground(context, itemView, "video_call_bg_landscape");
            SkinUtils.setImage(context, decorationView, "ic_icon_decoration");
            SkinUtils.setBackground(context, stateView, "ic_device_status_dialog_box");
            SkinUtils.setTextStyle(stateView, "text_size_label_6", "text_color_2");
        }
    }

    /**
     * Air cleaner panel that holds a nested 13-cell grid; the outer bind only notifies its
     * adapter.
     */
    class AirCleanerViewHolder extends RecyclerViewSkinViewHolder {

        /**
         * Per-holder countdown for the timer cell; the timer bind cancels it before starting
         * another.
         */
        private CountDownTimer timer;
        private RecyclerView contentList;
        private RecyclerView.Adapter contentAdapter;

        private AirCleanerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_air_cleaner);

            applySpanWidth(itemView, 10);

            contentList = itemView.findViewById(R.id.rv_content);
            // Four columns; the banner and location cells set themselves full-span when bound.
            contentList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            contentList.addItemDecoration(new GridItemDecoration(4, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_25)));

            contentAdapter = new AirCleanerAdapter();
            contentList.setAdapter(contentAdapter);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(contentList, "color_cell_1");
            // Rebinding the grid after a skin change lets each cell pick up the new skin through
            // its own refreshSkin call.
            contentAdapter.notifyDataSetChanged();
        }

        /**
         * Fixed layout of 13 cells: position 0 banner, 1 location, 2 to 5 readings, 6 to 9 and 11
         * to 12 function buttons, and 10 the timer.
         */
        class AirCleanerAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

            private static final int TYPE_BANNER = 0;
            private static final int TYPE_LOCATION = 1;
            private static final int TYPE_INFO = 2;
            private static final int TYPE_FUNCTION = 3;
            private static final int TYPE_TIMER = 4;
            private static final int POSITION_SLEEP = 9;

            private final int positionBanner;
            private final int positionLocation;
            private final int positionTvoc;
            private final int positionTemperature;
            private final int positionHumidity;
            private final int positionFilter;
            private final int positionEnergySaving;
            private final int positionEfficiency;
            private final int positionAuto;
            private final int positionTimer;
            private final int positionStopClean;
            private final int positionMute;

            /**
             * Fixes each cell's index; these match the literal positions that onBindViewHolder and
             * getItemViewType switch on, such as 10 for the timer.
             */
            private AirCleanerAdapter() {
                positionBanner = 0;
                positionLocation = 1;
                positionTvoc = 2;
                positionTemperature = 3;
                positionHumidity = 4;
                positionFilter = 5;
                positionEnergySaving = 6;
                positionEfficiency = 7;
                positionAuto = 8;
                positionTimer = 10;
                positionStopClean = 11;
                positionMute = 12;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
                holder.refreshSkin();

                AirCleanerStatus airCleanerStatus = AppContext.getInstance().getDeviceController().getDeviceState().getAirCleanerStatus();

                // Offline, no status, or mode 0 all count as the default state, in which the
                // reading cells show "- -".
                boolean defaultState = !AppContext.getInstance().getDeviceController().getDeviceState().isOnline() ||
                        airCleanerStatus == null ||
                        airCleanerStatus.getMode() == 0;

                if (holder instanceof BannerViewHolder) {
                    // Full span is set on each bind because the layout params belong to the view,
                    // which may come from another position's holder.
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                    holder.itemView.setLayoutParams(layoutParams);

                    BannerViewHolder tmpHolder = (BannerViewHolder) holder;

                    // 9999 is passed when offline or without status, and the colour check below
                    // treats 9999 as no reading.
                    tmpHolder.qualityView.setAirQualityIndex(AppContext.getInstance().getDeviceController().getDeviceState().isOnline() && airCleanerStatus != null ? airCleanerStatus.getAqi() : 9999);

                    // Outside the default state, AQI above 75 and up to 150 is yellow, above 150
                    // is red, and anything else is blue. Example: 120 gives yellow, 200 red, 50
                    // blue.
                    if (!defaultState && airCleanerStatus.getAqi() > 75 && airCleanerStatus.getAqi() != 9999) {
                        if (airCleanerStatus.getAqi() <= 150) {
                            SkinUtils.setImage(tmpHolder.itemView.getContext(), tmpHolder.leftView, "ic_air_quality_left_yellow");
                            SkinUtils.setImage(tmpHolder.itemView.getContext(), tmpHolder.rightView, "ic_air_quality_right_yellow");

                        } else {
                            SkinUtils.setImage(tmpHolder.itemView.getContext(), tmpHolder.leftView, "ic_air_quality_left_red");
                            SkinUtils.setImage(tmpHolder.itemView.getContext(), tmpHolder.rightView, "ic_air_quality_right_red");
                        }
                    } else {
                        SkinUtils.setImage(tmpHolder.itemView.getContext(), tmpHolder.leftView, "ic_air_quality_left_blue");
                        SkinUtils.setImage(tmpHolder.itemView.getContext(), tmpHolder.rightView, "ic_air_quality_right_blue");
                    }

                    tmpHolder.qualityView.setOnClickListener(v -> {
                        Intent intent = new Intent(v.getContext(), DeviceAirCleanDetailActivity.class);
                        v.getContext().startActivity(intent);
                    });

                } else if (holder instanceof LocationViewHolder) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                    holder.itemView.setLayoutParams(layoutParams);

                    LocationViewHolder tmpHolder = (LocationViewHolder) holder;

                    // A missing address shows empty text rather than keeping a reused holder's
                    // text.
                    DeviceAddress address = AppContext.getInstance().getDeviceController().getCurrentDevice().getAddress();
                    if (address != null) {
                        // Parts are joined with a middle dot through DeviceAddress.format, with 3
                        // as its second argument.
                        tmpHolder.locationView.setText(address.format("·", 3));

                    } else {
                        tmpHolder.locationView.setText("");
                    }


                    tmpHolder.itemView.setOnClickListener(v -> {

                        Intent intent = new Intent(v.getContext(), DeviceAddressActivity.class);
                        v.getContext().startActivity(intent);
                    });

                } else if (holder instanceof InfoViewHolder) {
                    InfoViewHolder tmpHolder = (InfoViewHolder) holder;

                    // Placeholder kept when a reading is unavailable; each position below
                    // overwrites it only with a real value.
                    String defaultString = "- -";

                    switch (position) {
                        case 2:
                            tmpHolder.titleView.setText(tmpHolder.itemView.getContext().getString(R.string.tvoc));

                            if (!defaultState && airCleanerStatus.getTvoc() != 9999) {
                                int tvoc = airCleanerStatus.getTvoc();

                                String level;
                                // TVOC levels: 1 or less is best, up to 4 good, up to 7 normal,
                                // above 7 bad. Example: 5 gives normal.
                                if (tvoc <= 1) level = tmpHolder.itemView.getContext().getString(R.string.best);
                                else if (tvoc <= 4) level = tmpHolder.itemView.getContext().getString(R.string.good);
                                else if (tvoc <= 7) level = tmpHolder.itemView.getContext().getString(R.string.normal);
                                else level = tmpHolder.itemView.getContext().getString(R.string.bad);

                                defaultString = tmpHolder.itemView.getContext().getString(R.string.tvoc_value, tvoc, level);
                            }
                            tmpHolder.introView.setText(defaultString);
                            tmpHolder.itemView.setOnClickListener(null);
                            break;

                        case 3:
                            tmpHolder.titleView.setText(R.string.indoor_temperature);
                            // Temperature and humidity are hidden in the default state or when the
                            // reading is 9999.
                            tmpHolder.introView.setText(defaultState || airCleanerStatus.getTemperature() == 9999 ? defaultString :
                                    tmpHolder.itemView.getContext().getString(R.string.temperature_value, String.valueOf(airCleanerStatus.getTemperature())));
                            tmpHolder.itemView.setOnClickListener(null);
                            break;

                        case 4:
                            tmpHolder.titleView.setText(R.string.indoor_humidity);
                            tmpHolder.introView.setText(defaultState || airCleanerStatus.getHumidity() == 9999 ? defaultString :
                                    tmpHolder.itemView.getContext().getString(R.string.percent_value, airCleanerStatus.getHumidity()));
                            tmpHolder.itemView.setOnClickListener(null);
                            break;

                        case 5:
                            tmpHolder.titleView.setText(tmpHolder.itemView.getContext().getString(R.string.filter_rest));

                            // The filter cell ignores the default state: any status with a
                            // remaining value of 0 or more is shown. 5 or less reads as used up.
                            // Example: 3 shows used up, 40 shows 40 percent.
                            if (airCleanerStatus != null && airCleanerStatus.getFilterRemaining() >= 0) {
                                if (airCleanerStatus.getFilterRemaining() <= 5) {
                                    defaultString = tmpHolder.itemView.getContext().getString(R.string.filter_used_up);

                                } else {
                                    defaultString = tmpHolder.itemView.getContext().getString(R.string.percent_value, airCleanerStatus.getFilterRemaining());
                                }
                            }
                            tmpHolder.introView.setText(defaultString);

                            // Only the filter cell is clickable among the readings; the others
                            // clear their listener so a reused holder does not keep one.
                            tmpHolder.itemView.setOnClickListener(v -> {
                                Intent intent = new Intent(v.getContext(), DeviceAirCleanRefreshFilterActivity.class);
                                v.getContext().startActivity(intent);
                            });
                            break;
                    }

                } else if (holder instanceof FunctionViewHolder) {
                    FunctionViewHolder tmpHolder = (FunctionViewHolder) holder;

                    // Each function cell sets its label and on/off icons and is checked from the
                    // status; with no status every cell shows unchecked.
                    switch (position) {
                        case 6:
                            tmpHolder.titleView.setText(R.string.mode_energy_conservation);
                            tmpHolder.setIconNames("mode_saving_energy_on", "mode_saving_energy_off");
                            // With no status loaded, the function cells show as unchecked.
                            tmpHolder.setChecked(airCleanerStatus != null && airCleanerStatus.getMode() == 1);

                            tmpHolder.itemView.setOnClickListener(v -> {
                                // Sends mode 1, the same value that marks this cell checked.
                                setAirMode(1);
                            });
                            break;

                        case 7:
                            tmpHolder.titleView.setText(R.string.mode_high_efficiency);
                            tmpHolder.setIconNames("mode_efficiency_on", "mode_efficiency_off");
                            tmpHolder.setChecked(airCleanerStatus != null && airCleanerStatus.getMode() == 2);

                            tmpHolder.itemView.setOnClickListener(v -> {
                                setAirMode(2);
                            });
                            break;

                        case 8:
                            tmpHolder.titleView.setText(R.string.mode_auto);
                            tmpHolder.setIconNames("mode_auto_on", "mode_auto_off");
                            tmpHolder.setChecked(airCleanerStatus != null && airCleanerStatus.getMode() == 3);

                            tmpHolder.itemView.setOnClickListener(v -> {
                                setAirMode(3);
                            });
                            break;

                        case 9:
                            tmpHolder.titleView.setText(R.string.sleep);
                            tmpHolder.setIconNames("air_sleep_on", "air_sleep_off");

                            // Checked when sleep state is 2, while the header's bluetooth icon
                            // appears on sleep state 1.
                            tmpHolder.setChecked(airCleanerStatus != null && airCleanerStatus.getSleepState() == 2);

                            tmpHolder.itemView.setOnClickListener(v -> {
                                // Sends the opposite of the icon's current state; the icon itself
                                // waits for the next bind.
                                boolean currentState = tmpHolder.isSelected();
                                setAirSleep(!currentState);
                            });
                            break;

                        case 11:
                            tmpHolder.titleView.setText(R.string.stop_clean);
                            tmpHolder.setIconNames("air_clean_on", "air_clean_off");
                            tmpHolder.setChecked(airCleanerStatus != null && airCleanerStatus.getMode() == 0);

                            tmpHolder.itemView.setOnClickListener(v -> {
                                setAirMode(0);
                            });
                            break;

                        case 12:
                            tmpHolder.titleView.setText(R.string.mute);
                            tmpHolder.setIconNames("mute_on", "mute_off");
                            tmpHolder.setChecked(airCleanerStatus != null && airCleanerStatus.isMute());
                            tmpHolder.itemView.setOnClickListener(v -> {
                                setMuteEnabled(!tmpHolder.isSelected());
                            });
                            break;
                    }
                } else if (holder instanceof TimerViewHolder) {
                    TimerViewHolder tmpHolder = (TimerViewHolder) holder;

                    tmpHolder.setIconNames("air_clean_timer_on", "air_clean_timer_off");

                    // Remaining timer time in milliseconds; 0 when there is no status.
                    long targetTime = airCleanerStatus != null ? airCleanerStatus.getTimerRemaining() : 0;

                    // Cancelled before anything else so one holder never runs two countdowns.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    tmpHolder.setChecked(targetTime > 0);
                    if (targetTime > 0) {
                        // The countdown ticks every 1000 ms into this holder; without time left
                        // the title shows the stop-clean-timer label instead.
                        timer = new AirCleanCountdown(this, targetTime, 1000L, tmpHolder).start();
                    } else {
                        tmpHolder.titleView.setText(R.string.stop_clean_timer);
                    }

                    // Reads the status again on click, so the dialog knows whether a timer runs
                    // now; it opens the timer dialog with 1 as its last argument, where the
                    // poweroff entry passes 0.
                    tmpHolder.itemView.setOnClickListener(v -> {

                        AirCleanerStatus clickStatus = AppContext.getInstance().getDeviceController().getDeviceState().getAirCleanerStatus();
                        long targetTime1 = clickStatus != null ? clickStatus.getTimerRemaining() : 0;
                        new ListDialog.Builder(v.getContext())
                                .setTitleHidden(true)
                                .setLayoutManager(new LinearLayoutManager(v.getContext()))
                                .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                                .setAdapter(new DeviceTimerDialogAdapter((BaseActivity) v.getContext(), targetTime1 > 0, 1))
                                .show();
                    });
                }
            }

            @NonNull
            @Override
            public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // TYPE_FUNCTION has no case of its own and falls to default; the timer cell uses
                // the same layout as the function cells.
                switch (viewType) {
                    case TYPE_BANNER:
                        return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_cleaner_banner, parent, false));

                    case TYPE_LOCATION:
                        return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_clean_location, parent, false));

                    case TYPE_INFO:
                        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_cleaner_info, parent, false));

                    case TYPE_TIMER:
                        return new TimerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_clean_function, parent, false));

                    default:
                        return new FunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_air_clean_function, parent, false));
                }
            }

            @Override
            public int getItemCount() {
                // Fixed count, matching the 13 positions the bind switch covers.
                return 13;
            }

            @Override
            public int getItemViewType(int position) {
                // Positions 0 and 1 are checked before the range test, so only 2 to 5 count as
                // info; 10 is the timer and 6 to 9, 11 and 12 fall to function.
                if (position == 0) {
                    return TYPE_BANNER;

                } else if (position == 1) {
                    return TYPE_LOCATION;

                } else if (position == 10) {
                    return TYPE_TIMER;

                } else if (position <= 5) {
                    return TYPE_INFO;

                } else {
                    return TYPE_FUNCTION;
                }
            }

            /**
             * Banner with the air quality view between left and right images that bind colours by
             * AQI.
             */
            private class BannerViewHolder extends RecyclerViewSkinViewHolder {

                private ImageView leftView;
                private ImageView rightView;
                private AirQualityView qualityView;

                public BannerViewHolder(View itemView) {
                    super(itemView);
                    this.leftView = itemView.findViewById(R.id.iv_left);
                    this.rightView = itemView.findViewById(R.id.iv_right);
                    this.qualityView = itemView.findViewById(R.id.aqv_content);
                }

                @Override
                protected void applySkin(Context context) {
                    qualityView.updateTextStyles();
                }
            }

            private class LocationViewHolder extends RecyclerViewSkinViewHolder {

                private ImageView iconView;

                private TextView locationView;

                public LocationViewHolder(View itemView) {
                    super(itemView);
                    this.iconView = itemView.findViewById(R.id.iv_location);
                    this.locationView = itemView.findViewById(R.id.tv_location);
                }

                @Override
                protected void applySkin(Context context) {
                    SkinUtils.setImage(context, iconView, "location_grey");

                    SkinUtils.setTextStyle(locationView, "text_size_label_8", "text_color_label_3");
                }
            }

            private class InfoViewHolder extends RecyclerViewSkinViewHolder {

                private TextView titleView;
                private TextView introView;

                public InfoViewHolder(View itemView) {
                    super(itemView);
                    this.titleView = itemView.findViewById(R.id.tv_title);
                    this.introView = itemView.findViewById(R.id.tv_intro);
                }

                @Override
                protected void applySkin(Context context) {
                    SkinUtils.setTextStyle(titleView, "text_size_label_8", "text_color_label_2");
                    SkinUtils.setTextStyle(introView, "text_size_label_2", "text_color_label_1");
                }
            }

            /**
             * Function button that keeps its own selected flag and on/off icon names and redraws
             * the icon whenever either changes.
             */
            private class FunctionViewHolder extends RecyclerViewSkinViewHolder {

                private String iconOnName;
                private String iconOffName;

                private boolean selected = false;

                private ImageView iconView;
                private TextView titleView;

                private FunctionViewHolder(View view) {
                    super(view);
                    this.iconView = view.findViewById(R.id.iv_icon);
                    this.titleView = view.findViewById(R.id.tv_title);
                }

                /**
                 * Reports the icon state last set by the bind, not the device's state.
                 */
                private boolean isSelected() {
                    return selected;
                }

                /**
                 * Redraws right away, so the icon is correct even before setChecked is called.
                 */
                protected void setIconNames(String onIconName, String offIconName) {
                    this.iconOnName = onIconName;
                    this.iconOffName = offIconName;

                    updateIcon(itemView.getContext());
                }

                private void updateIcon(Context context) {
                    if (selected) {
                        SkinUtils.setIcon(context, iconView, iconOnName);

                    } else {
                        SkinUtils.setIcon(context, iconView, iconOffName);
                    }
                }

                protected void setChecked(boolean checked) {
                    this.selected = checked;
                    updateIcon(itemView.getContext());
                }

                @Override
                protected void applySkin(Context context) {
                    updateIcon(context);
                    SkinUtils.setTextStyle(titleView, "text_size_label_6", "text_color_label_2");
                }
            }

            /**
             * Timer button, laid out like a function button but with a package-visible title the
             * countdown can write.
             */
            class TimerViewHolder extends RecyclerViewSkinViewHolder {

                private String iconOnName;
                private String iconOffName;

                private boolean selected = false;

                private ImageView iconView;
                TextView titleView;

                public TimerViewHolder(View view) {
                    super(view);
                    this.iconView = view.findViewById(R.id.iv_icon);
                    this.titleView = view.findViewById(R.id.tv_title);
                }

                private boolean isSelected() {
                    return selected;
                }

                private void updateIcon(Context context) {
                    if (selected) {
                        SkinUtils.setIcon(context, iconView, iconOnName);

                    } else {
                        SkinUtils.setIcon(context, iconView, iconOffName);
                    }
                }

                /**
                 * Unlike the function cell this does not redraw; the timer bind follows it with
                 * setChecked, which does.
                 */
                protected void setIconNames(String onIconName, String offIconName) {
                    this.iconOnName = onIconName;
                    this.iconOffName = offIconName;
                }

                protected void setChecked(boolean checked) {
                    this.selected = checked;
                    updateIcon(itemView.getContext());
                }

                @Override
                protected void applySkin(Context context) {
                    updateIcon(context);
                    SkinUtils.setTextStyle(titleView, "text_size_label_6", "text_color_label_2");
                }
            }
        }

        /**
         * Spacing and divider lines for the reading row; spacing is the height of each drawn
         * divider, while gaps come from the divider dimension.
         */
        private class GridItemDecoration extends RecyclerView.ItemDecoration {
            private int spanCount;
            private int spacing;

            private GridItemDecoration(int spanCount, int spacing) {
                this.spanCount = spanCount;
                this.spacing = spacing;
            }

            /**
             * For reading and function cells, walks back through earlier positions and uses the
             * lowest-indexed one with the previous type number. For a reading cell that is
             * position 1, so the column is (position - 2) mod spanCount: position 4 gives column
             * 2. Other types get -1.
             */
            private int getColumnIndex(RecyclerView parent, View view) {
                int position = parent.getChildAdapterPosition(view);
                int currentViewType = parent.getAdapter().getItemViewType(position);

                int columnIndex = -1;
                if (currentViewType == 2 || currentViewType == 3) {
                    for (int i = position - 1; i >= 0; i--) {
                        int previousViewType = parent.getAdapter().getItemViewType(i);
                        if (previousViewType == currentViewType - 1) {
                            int previousOrder = position - i - 1;
                            columnIndex = previousOrder % spanCount;
                        }
                    }
                }
                return columnIndex;
            }

            /**
             * Banner and location cells are full width; an invalid position or missing adapter
             * counts as not full width.
             */
            private boolean isFullWidthItem(RecyclerView parent, View view) {
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();

                if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
                    return adapter.getItemViewType(position) == 0 || adapter.getItemViewType(position) == 1;
                }

                return false;
            }

            /**
             * Full-width cells get no offsets. Reading cells split the divider width between
             * neighbours and get size_15 below. Function cells at position 9 or lower get size_7
             * below, which separates 6 to 9 from the cells after them.
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                if (isFullWidthItem(parent, view)) {
                    outRect.set(0, 0, 0, 0);

                } else {
                    int position = parent.getChildAdapterPosition(view);
                    RecyclerView.Adapter adapter = parent.getAdapter();

                    if (adapter.getItemViewType(position) == 2) {
                        int column = getColumnIndex(parent, view);

                        if (column >= 0) {
                            int space = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.divider);

                            // Outer edges get no gap. Example with a divider of 2 px: column 0
                            // gets left 0 and right 1, columns 1 and 2 get 1 and 1, column 3 gets
                            // left 1 and right 0.
                            int left = column == 0 ? 0 : space / 2;
                            int right = column == spanCount - 1 ? 0 : space / 2;
                            outRect.set(left, 0, right, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_15));
                        }

                    } else if (adapter.getItemViewType(position) == 3 && position <= 9) {
                        outRect.set(0, 0, 0, parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_7));
                    }
                }
            }

            /**
             * Draws a thin vertical line to the right of each reading cell that is not in the last
             * column, in the skin's color_line_5.
             */
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int childCount = parent.getChildCount();

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(AppContext.getInstance().getSkinManager().getColor("color_line_5"));
                paint.setStyle(Paint.Style.FILL);

                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);

                    // The view type is looked up by the child's index in the RecyclerView.
                    if (parent.getAdapter().getItemViewType(i) == 2) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                        int left = child.getLeft() - params.leftMargin;
                        int right = child.getRight() + params.rightMargin;
                        int top = child.getTop() + params.topMargin;
                        int bottom = child.getBottom() + params.bottomMargin;

                        // Centres a line about spacing tall. Example: a 100 px cell with spacing
                        // 25 gives padding (100 - 25) / 2 = 37, so the line runs from 37 to 63 px.
                        int verticalPadding = (bottom - top - spacing) / 2;
                        if (getColumnIndex(parent, child) != spanCount - 1) {
                            c.drawRect(
                                    right,
                                    top + verticalPadding,
                                    right + parent.getContext().getResources().getDimensionPixelSize(R.dimen.divider),
                                    bottom - verticalPadding,
                                    paint
                            );
                        }
                    }
                }
            }
        }
    }

    /**
     * Dialog list of lamp switches; each row toggles one switch through a device request.
     */
    class SwitchListAdapter extends ListDialog.Adapter<SwitchViewHolder> {

        /**
         * Read once when the adapter is built, so the dialog shows the list that device state held
         * when it opened.
         */
        private ArrayList<SwitchItem> switches = AppContext.getInstance().getDeviceController().getDeviceState().getLampSwitches();

        private SwitchListAdapter() {
        }

        @NonNull
        @Override
        public SwitchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SwitchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SwitchViewHolder holder, int position) {
            holder.refreshSkin();

            SwitchItem item = switches.get(position);

            holder.title.setText(item.getName());

            // The tap does not change the row itself; it sends the request and leaves the result
            // to SwitchItemCallback.
            holder.switchIcon.setOnClickListener(v -> {
                toggleSwitch(getHostActivity(), item);
            });
            // Bound after the listener so each row shows the item's current on/off flag.
            holder.setChecked(item.isOn());
        }

        @Override
        public int getItemCount() {
            return switches == null ? 0 : switches.size();
        }

        /**
         * Same request pattern as the outer setters, with the host activity also given to the
         * callback.
         */
        private void toggleSwitch(BaseActivity activity, SwitchItem item) {

            RequestTask requestTask = new RequestTask();
            requestTask.callbacks.add(new SwitchItemCallback(this, activity, requestTask));
            AppContext.getInstance().getDeviceController().setLampSwitch(requestTask, item);
        }
    }
}
