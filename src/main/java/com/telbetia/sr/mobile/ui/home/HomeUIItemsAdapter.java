/*
 * Maps home-screen menu entries, each identified by a string key, to RecyclerView view types,
 * unread markers, titles and click actions, and drops entries the current user may not see.
 * setItems runs the incoming list through filterVisibleItems, which hides entries by family role,
 * by a newer replacement feature and by device ownership; getItemViewType then calls
 * resolveItemType on each kept entry. An entry with an unrecognised key is kept only when some
 * nested sub item survives filtering and resolves to a type, so hasVisibleItems and
 * resolveItemType call each other down the nesting. Clicks are wired by createClickListener, which
 * sends dialog-backed keys to the fragment and falls back to the static findClickListener for
 * screens opened by Intent. Nearly every action first reports its key to analytics and then reads
 * state from the AppManager singleton's controllers.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.recyclerview.widget.HomeUIGroupLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blockly.AppPreferences;
import blockly.BlocklyIntentBuilder;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.coding.controller.DataStorageClient;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.call.CallController;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.MenuSubItem;
import com.telbetia.sr.mobile.controller.device.MenuItem2;
import com.telbetia.sr.mobile.controller.family.FamilyRole;
import com.telbetia.sr.mobile.controller.family.UserProfile;
import com.telbetia.sr.mobile.controller.group.GroupInfo;
import com.telbetia.sr.mobile.ui.assistant.AssistantActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.english_card_study.EnglishCardStudyReportActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinRecommendToDeviceActivity;
import com.telbetia.sr.mobile.ui.cw.FeedingRecordActivity;
import com.telbetia.sr.mobile.ui.cw.ai_picture.AiPictureListActivity;
import com.telbetia.sr.mobile.ui.cw.cw_family_info.CwFamilyInfoActivity;
import com.telbetia.sr.mobile.ui.cw.device_transfer.DeviceTransferAssistantActivity;
import com.telbetia.sr.mobile.ui.cw.video_call_contact.VideoCallContactActivity;
import com.telbetia.sr.mobile.ui.cw.voice_skill.VoiceSkillCenterActivity;
import com.telbetia.sr.mobile.ui.device.DeviceBluetoothLeControlActivity;
import com.telbetia.sr.mobile.ui.device.DeviceInterestActivity;
import com.telbetia.sr.mobile.ui.device.DeviceNightModeActivity;
import com.telbetia.sr.mobile.ui.device.DeviceNightModeV2Activity;
import com.telbetia.sr.mobile.ui.device.chat.DeviceChatActivity;
import com.telbetia.sr.mobile.ui.device.cloudy_collection.DeviceCloudyCollectionActivity;
import com.telbetia.sr.mobile.ui.device.contacts.DeviceContactsActivity;
import com.telbetia.sr.mobile.ui.device.contacts.DevicePhoneNumberActivity;
import com.telbetia.sr.mobile.ui.device.electronics_control.DeviceElectronicsListActivity;
import com.telbetia.sr.mobile.ui.device.favorite.DeviceFavoriteActivity;
import com.telbetia.sr.mobile.ui.device.music.DeviceMusicPlayHistoryActivity;
import com.telbetia.sr.mobile.ui.device.recite.DeviceReciteReportActivity;
import com.telbetia.sr.mobile.ui.device.recite.RecitePoemGradeListActivity;
import com.telbetia.sr.mobile.ui.device.schedule.DeviceScheduleV2Activity;
import com.telbetia.sr.mobile.ui.device.schedule.DeviceWishScheduleActivity;
import com.telbetia.sr.mobile.ui.device.setting.DeviceSettingPasswordActivity;
import com.telbetia.sr.mobile.ui.device.short_agent.DeviceBalanceQueryActivity;
import com.telbetia.sr.mobile.ui.device.short_agent.DeviceSmsListActivity;
import com.telbetia.sr.mobile.ui.device.state.DeviceOperationRecordActivity;
import com.telbetia.sr.mobile.ui.device.state.LifeSceneLockScreenActivity;
import com.telbetia.sr.mobile.ui.device.state.SendHintActivity;
import com.telbetia.sr.mobile.ui.device.warning.WarningHistoryActivity;
import com.telbetia.sr.mobile.ui.device.warning.WarningTimeActivity;
import com.telbetia.sr.mobile.ui.device.wifi_manager.DeviceWifiManagerActivity;
import com.telbetia.sr.mobile.ui.group.GroupChatActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanR2Activity;
import com.telbetia.sr.mobile.ui.j20.ComicWeeklyJournalListActivity;
import com.telbetia.sr.mobile.ui.j20.GrowthReportActivity;
import com.telbetia.sr.mobile.ui.j20.J20AiPictureListActivity;
import com.telbetia.sr.mobile.ui.j20.J20ChatRecordActivity;
import com.telbetia.sr.mobile.ui.j20.J20RechargeDataActivity;
import com.telbetia.sr.mobile.ui.photo.PhotoActivity;
import com.telbetia.sr.mobile.ui.record.RecordBookListActivity;
import com.telbetia.sr.mobile.ui.setting.SettingAboutActivity;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.setting.SettingMessageCenterActivity;
import com.telbetia.sr.mobile.ui.setting.SettingNetworkDetectActivity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairQueryActivity;
import com.telbetia.sr.mobile.ui.setting.repair.RepairRecordListActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.user.UserInfoActivity;
import com.telbetia.sr.mobile.ui.user.UserMusicCollectionActivity;
import com.telbetia.sr.mobile.ui.remote.RemoteActivity;
import com.telbetia.sr.mobile.ui.user.UserWorksActivity;
import com.telbetia.sr.mobile.ui.voice.RecordStoryContentActivity;
import com.telbetia.sr.mobile.ui.voice.VoiceManageActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.FlavorUtils;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Abstract base holding the filtered item list, the view-type table and the click routing; view
 * holder creation and binding are not implemented here and are left to subclasses. Subclasses call
 * applyItemWidth, createClickListener and trackClick while binding.
 */
public abstract class HomeUIItemsAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    // reused by isSpecialKey to resolve the type of a bare key
    private static final MenuItem2 reusableItem = new MenuItem2("", 1);
    /**
     * Returned for entries that must not be drawn; isRenderable and hasVisibleItems treat every
     * other value as drawable.
     */
    static final int TYPE_NONE = 0;
    /**
     * View types are grouped in blocks of a thousand: 1000s for single entries, 2000s for group
     * cards, 3000s for sub-group cards and 4000s for entries with their own layouts. The values
     * must stay distinct because RecyclerView uses them to pick and recycle holders.
     */
    static final int TYPE_DEFAULT = 1000;
    /**
     * Offsets inside a block keep the variants apart, so TYPE_SWITCH is 1001, TYPE_GROUP_SWITCH is
     * 2001 and TYPE_SUBGROUP_SWITCH is 3001.
     */
    static final int TYPE_SWITCH = TYPE_DEFAULT + 1;
    static final int TYPE_PRIMARY = TYPE_DEFAULT + 2;
    static final int TYPE_SECONDARY = TYPE_DEFAULT + 3;
    static final int TYPE_AUTO_ANSWER = TYPE_DEFAULT + 4;

    static final int TYPE_GROUP = 2000;
    static final int TYPE_GROUP_SWITCH = TYPE_GROUP + 1;

    static final int TYPE_SUBGROUP = 3000;
    static final int TYPE_SUBGROUP_SWITCH = TYPE_SUBGROUP + 1;

    static final int TYPE_DEVICE = 4000;
    /**
     * Dedicated-layout types reuse the 4000 base with fixed offsets, so TYPE_LANGUAGE is 4003 and
     * TYPE_SIM_CARD is 4008.
     */
    static final int TYPE_LANGUAGE = TYPE_DEVICE + 3;
    static final int TYPE_AIR_CLEAN = TYPE_DEVICE + 4;
    static final int TYPE_RESERVED = TYPE_DEVICE + 5;
    static final int TYPE_REAL_TIME_STATE = TYPE_DEVICE + 6;

    static final int TYPE_CHILD_MODE = TYPE_DEVICE+7;
    static final int TYPE_SIM_CARD = TYPE_DEVICE+8;

    Context context;
    /**
     * Null until setItems runs; getItemCount reports zero in that state, but getItemViewType reads
     * the list directly and so relies on items having been set.
     */
    ArrayList<MenuItem2> items;
    /**
     * May be null; every dialog-backed click handler checks it first, so without a fragment those
     * taps only report analytics.
     */
    DeviceStateDialogContainerFragment fragment;

    /**
     * Package-private, so only subclasses in this package can build the adapter; the item list
     * stays unset until setItems is called.
     */
    HomeUIItemsAdapter(Context context, DeviceStateDialogContainerFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Works out the view type from the key first and from display settings second. Keys in the
     * first list become a group when display type is 2, a sub-group when it is 4, and otherwise
     * primary, secondary or default for display style 1, 2 or anything else. For example, volume
     * with display type 4 gives TYPE_SUBGROUP (3000), and with display type 0 and style 2 gives
     * TYPE_SECONDARY (1003). Keys with a dedicated layout ignore display settings entirely.
     */
    public static int resolveItemType(MenuItem2 item) {
        int itemType = TYPE_NONE;
        // A switch on a String dereferences it, so a null key throws a NullPointerException here.
        switch (item.getItemKey()) {
            case "wifi_remote":
            case "record_story":
            case "warning_time":
            case "device_favorite":
            case "wifi_manager":
            case "device_play_history":
            case "collection":
            case "recite_report":
            case "recite_poetry_report":
            case "device_chat":
            case "device_ctrl":
            case "device_info":
            case "child_mode_group":
            case "device_made_pic_book":
            case "coding":
            case "comics":
            case "move_control":
            case "tts_speed_new":
            case "app_local_key_400_phone":
            case "ai_picture":
            case "app_local_key_custom_service":
            case "night_mode_v2":
            case "volume":
            case "call_device":
            case "cw_family_info":
            case "cw_operation_log":
            case "send_hint_v2":
            case "device_album":
            case "night_mode":
            case "operation_record_v2":
            case "study_plan":
            case "video_monitor_cyvabex":
            case "device_transfer_assistant":
            case "app_local_key_repair_request":
            case "app_local_key_repair_query":
            case "video_call_cyvabex":
            case "work_collection":
            case "help":
            case "balance_query":
            case "wish_schedule":
            case "about":
            case "clock":
            case "group":
            case "app_local_key_detect":
            case "voice_skills":
            case "voice_train":
            case "device_password_v2":
            case "message_center":
            case "after_sales":
            case "intelligent_control":
            case "account_manage":
            case "english_card_study_report":
            case "life_scene_lock_screen_v2":
            case "cloudy_collection":
            case "contact":
            case "app_made_pic_book":
            case "voice_call_contact":
            case "interest_tag":
            case "idle_poweroff":
            case "lamp_adjust":
            case "warning":
            case "lamp_indicator_list":
            case "record_pic_book":
            case "poweroff_v2":
            case "short_agent":
            case "growth_report":
            case "personality_settings":
            case "photo_album":
            case "assistant":
            case "recommend_to_device":
            case "traffic_control":
            case "chat_record":
            case "recharge_data": {
                // Display type picks the card container; display style only matters when the entry
                // is drawn on its own.
                switch (item.getDisplayType()) {
                    case 2:
                        itemType = TYPE_GROUP;
                        break;
                    case 4:
                        itemType = TYPE_SUBGROUP;
                        break;
                    default:
                        if (item.getDisplayStyle() == 1) {
                            itemType = TYPE_PRIMARY;
                        } else if (item.getDisplayStyle() == 2) {
                            itemType = TYPE_SECONDARY;
                        } else {
                            itemType = TYPE_DEFAULT;
                        }
                        break;
                }
                break;
            }
            // Toggle entries take the switch variant of whichever container the display type
            // selects, so child_lock with display type 2 resolves to TYPE_GROUP_SWITCH (2001) and
            // with display type 0 to TYPE_SWITCH (1001).
            case "continue_play":
            case "lamp_indicator":
            case "touch_switch":
            case "arithmetic":
            case "free_hint":
            case "arithmetic_server_v2":
            case "auto_play_chat_msg":
            case "slience_shutdown":
            case "child_lock":
            case "child_mode":
            case "magic_sound":
            case "wake_sensitivity": {

                switch (item.getDisplayType()) {
                    case 2:
                        itemType = TYPE_GROUP_SWITCH;
                        break;
                    case 4:
                        itemType = TYPE_SUBGROUP_SWITCH;
                        break;
                    default:
                        itemType = TYPE_SWITCH;
                        break;
                }
                break;
            }
            // Each of these keys maps straight to a fixed type, whatever its display type or
            // style.
            case "child_mode_new_v2": {
                itemType = TYPE_CHILD_MODE;
                break;
            }
            case "language": {
                itemType = TYPE_LANGUAGE;
                break;
            }
            case "call_auto_answer": {
                itemType = TYPE_AUTO_ANSWER;
                break;
            }
            case "air_clean": {
                itemType = TYPE_AIR_CLEAN;
                break;
            }

            case "device_real_time_state_v2": {
                itemType = TYPE_REAL_TIME_STATE;
                break;
            }

            case "app_local_key_device": {
                itemType = TYPE_DEVICE;
                break;
            }

            case "sim_card": {
                itemType = TYPE_SIM_CARD;
                break;
            }

            // Unlisted keys leave the type at TYPE_NONE and are judged below by their nested
            // content.
            default: {
                break;
            }
        }
        if (itemType == TYPE_NONE) {
            // unknown keys are only shown when they contain at least one renderable sub item
            if (item.getSubGroups() == null || item.getSubGroups().isEmpty() || !hasVisibleItems(item.getSubGroups())) {
                // TYPE_NONE makes isRenderable false, so a parent container does not count this
                // entry as visible.
                return itemType;
            }
            // The fallback repeats the display-type and style mapping of the first key list, so a
            // container with an unknown key is laid out like any listed entry.
            switch (item.getDisplayType()) {
                case 2:
                    itemType = TYPE_GROUP;
                    break;
                case 4:
                    itemType = TYPE_SUBGROUP;
                    break;
                default:
                    if (item.getDisplayStyle() == 1) {
                        itemType = TYPE_PRIMARY;
                    } else if (item.getDisplayStyle() == 2) {
                        itemType = TYPE_SECONDARY;
                    } else {
                        itemType = TYPE_DEFAULT;
                    }
                    break;
            }
        }
        return itemType;
    }

    /**
     * Like the other open helpers, reports the key first and then starts the screen from the
     * clicked view's context.
     */
    private static void openDeviceChat(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), DeviceChatActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Decides whether an entry shows an unread marker by asking the controller that owns that
     * entry's data; keys without a rule return false. State is read live on each call, so the
     * answer can change between binds.
     */
    public static boolean hasUnreadBadge(String key) {
        switch (key) {
            case "app_local_key_repair_request":
            // Both repair keys share the reserved repair order check, so their markers always
            // agree.
            case "after_sales": {
                return AppManager.getInstance().getUserController().hasReservedRepairOrder();
            }
            case "collection": {
                return AppManager.getInstance().getUserController().hasUnreadMusicCollection();
            }
            case "group": {
                // Finds the chat group bound to the current device's family and marks it when that
                // group has at least one unread message; a current device must be selected.
                AppManager app = AppManager.getInstance();
                Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
                String groupId = app.getGroupController().getGroupIdByFamilyId(device.getBindFamilyId());
                return AppManager.getInstance().getGroupController().getUnreadCount(groupId) > 0;
            }
            case "about": {
                return AppManager.getInstance().getSharedPrefsController().isVersionOutdated();
            }
            case "message_center": {
                // Any one of four sources is enough: unread pushed messages, a positive family
                // quota, unread robot messages or missed calls. Evaluation stops at the first
                // source that is true.
                return AppManager.getInstance().getSharedDataController().countUnreadPushedMsg()
                        || AppManager.getInstance().getFamilyController().getFamilyQuota() > 0
                        || AppManager.getInstance().getSharedDataController().hasUnreadRobotMessages()
                        || AppManager.getInstance().getUserController().hasUnreadMissedCalls();
            }
            case "short_agent": {
                // The short_agent_v2 feature flag decides between the newer and the older badge
                // source; only one of them is consulted per call.
                if (AppManager.getInstance().getDeviceController().isFeatureEnabled("short_agent_v2")) {
                    return AppManager.getInstance().getDeviceController().hasShortAgentBadgeV2();
                } else {
                    return AppManager.getInstance().getDeviceController().hasShortAgentBadge();
                }
            }
            case "recite_report": {
                return AppManager.getInstance().getDeviceController().getDeviceState().getReciteReportUnreadCount() > 0;
            }
            case "voice_train": {
                // Reads a stored flag with false as its default, so no marker appears until the
                // flag has been written.
                return PreferenceUtils.getBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false);
            }
            case "account_manage": {
                // Marked when any child account profile is incomplete or any group in the group
                // list has unread messages. The child check runs first and returns on its first
                // hit; empty lists fall through to false.
                List<UserProfile> userList = AppManager.getInstance().getFamilyController().getChildAccounts();
                for (UserProfile userProfile : userList) {
                    if (userProfile.isIncomplete()) {
                        return true;
                    }
                }

                List<GroupInfo> groupList = AppManager.getInstance().getGroupController().getGroupList();
                for (GroupInfo groupInfo : groupList) {
                    if (AppManager.getInstance().getGroupController().getUnreadCount(groupInfo.getGroupId()) > 0) {
                        return true;
                    }
                }
                return false;
            }

            case "work_collection": {
                // The marker needs the work_collection feature plus at least one story or voice
                // counted by the voice controller; the second count is only read when the first is
                // zero.
                Boolean sd = AppManager.getInstance().getDeviceController().isFeatureEnabled("work_collection");
                return sd && (AppManager.getInstance().getVoiceController().getUselessStoryCount() > 0
                        || AppManager.getInstance()
                        .getVoiceController()
                        .getUselessVoiceCount() > 0);
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Opens the shared book list screen in mode 1 with a title from resolveTitle;
     * openRecordPicBook opens the same screen in mode 0, so INTENT_KEY_TYPE is what tells the two
     * apart.
     */
    private static void openAppMadePicBook(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), RecordBookListActivity.class);
        intent.putExtra("title", resolveTitle(key));
        intent.putExtra("INTENT_KEY_TYPE", 1);
        view.getContext().startActivity(intent);
    }

    /**
     * Returns true as soon as any non-empty section holds an item that survives filterVisibleItems
     * and resolves to a drawable type. Since isRenderable calls resolveItemType, which calls back
     * here for unknown keys, nested containers are checked level by level. A section whose items
     * are all filtered away, null, or unknown with no visible children counts as hidden.
     */
    private static boolean hasVisibleItems(ArrayList<MenuSubItem> sections) {
        for (MenuSubItem listSection : sections) {
            if (listSection != null && listSection.getItemArray() != null && !listSection
                    .getItemArray()
                    .isEmpty()) {
                // Filtering runs before the render check so that a sub item hidden by role or
                // ownership cannot make its parent visible.
                ArrayList<MenuItem2> items = filterVisibleItems(listSection.getItemArray(),
                        MenuItem2::getItemKey,
                        ArrayList::remove);
                for (MenuItem2 item : items) {
                    // Null entries are skipped rather than counted as renderable.
                    if (item != null && HomeUIItemsAdapter.isRenderable(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports a fixed statistic name instead of the key, unlike the other open helpers.
     */
    private static void openRecordPicBook(String key, View view) {
        CommonUtils.reportHomeFunctionStatistic("click_picture_book_audio_collection");
        Intent intent = new Intent(view.getContext(), RecordBookListActivity.class);
        intent.putExtra("title", resolveTitle(key));
        intent.putExtra("INTENT_KEY_TYPE", 0);
        view.getContext().startActivity(intent);
    }

    /**
     * Handlers that need the fragment are instance methods; createClickListener sends the volume,
     * tts_speed_new, lamp_adjust and personality_settings keys here before falling back to the
     * static table.
     */
    private void onVolumeClick(String itemKey, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(itemKey);
        if (fragment != null) {
            fragment.showPowerDialog();
        }
    }

    private static void openEnglishCardReport(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), EnglishCardStudyReportActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Shows the speech-speed dialog hosted by the fragment; without a fragment only the click is
     * reported.
     */
    private void onTtsSpeedClick(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        if (fragment != null) {
            fragment.showDeviceSpeedDialog();
        }
    }

    private static void openRecitePoemGradeList(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), RecitePoemGradeListActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Shows the fragment's mode dialog for the lamp_adjust entry.
     */
    private void onLampAdjustClick(String itemKey, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(itemKey);
        if (fragment != null) {
            fragment.showModeDialog();
        }
    }

    /**
     * Reached from the task_r2_v2 key in findClickListener.
     */
    private static void openGrowthPlan(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), GrowthPlanR2Activity.class);
        view.getContext().startActivity(intent);
    }

    private void onPersonalityClick(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        if (fragment != null) {
            fragment.showPersonalitySettingDialog();
        }
    }

    /**
     * The account_manage entry opens this screen, while its marker comes from hasUnreadBadge.
     */
    private static void openUserInfo(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), UserInfoActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Builds the help page address by appending the current user's parent id as the customerId
     * query value, hides the toolbar end action, and sets FLAG_ACTIVITY_SINGLE_TOP so a repeat tap
     * while the page is already on top does not stack a second copy. The title comes from a string
     * resource rather than device configuration.
     */
    private static void openCustomService(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", view.getContext().getString(R.string.custom_service_and_feedback));
        intent.putExtra("url", "https://kf.example/ydgdwx/hotIssues.html?id=YOUR_HOT_ISSUES_ID&customerId=" + AppManager
                .getInstance()
                .getUserController()
                .getUserInfoCopy()
                .getParentId());
        intent.putExtra("INTENT_KEY_SHOW_TOOLBAR_END", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        view.getContext().startActivity(intent);
    }

    /**
     * Both the title and the address come from device configuration; the alpha-egg flavor reads
     * its own help address key and every other flavor reads help_url.
     */
    private static void openHelp(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", AppManager.getInstance().getDeviceController().getConfigValue("help"));
        if (FlavorUtils.isAlphaEgg()) {
            intent.putExtra("url", AppManager.getInstance().getDeviceController().getConfigValue("alpha_egg_help_url"));
        } else {
            intent.putExtra("url", AppManager.getInstance().getDeviceController().getConfigValue("help_url"));
        }
        view.getContext().startActivity(intent);
    }

    /**
     * Reached through createClickListener from the app_local_key_repair_request key, which opens
     * the repair record list.
     */
    private static void openRepairRecords(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), RepairRecordListActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openDeviceTransferAssistant(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceTransferAssistantActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * The after_sales entry opens this screen; its marker shares the repair order check with
     * app_local_key_repair_request.
     */
    private static void openAfterSales(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), AfterSalesActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Mapped from cw_operation_log, so the operation log entry opens the feeding record screen.
     */
    private static void openFeedingRecord(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), FeedingRecordActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openAbout(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), SettingAboutActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openVoiceSkillCenter(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), VoiceSkillCenterActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openNetworkDetect(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), SettingNetworkDetectActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openCwFamilyInfo(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), CwFamilyInfoActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Passes the current device's bound family id so the chat screen opens that family's group; a
     * current device must be selected.
     */
    private static void openGroupChat(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), GroupChatActivity.class);
        intent.putExtra("INTENT_KEY_FAMILY_ID",
                AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId());
        view.getContext().startActivity(intent);
    }

    /**
     * Mapped from voice_call_contact, which filterVisibleItems shows only to the device's bound
     * owner.
     */
    private static void openVideoCallContacts(String key, View s) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(s.getContext(), VideoCallContactActivity.class);
        s.getContext().startActivity(intent);
    }

    /**
     * Only reports the click; the study_plan entry opens no screen.
     */
    private static void onStudyPlanClick(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
    }

    private static void openAiPictureList(String key, View s) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(s.getContext(), AiPictureListActivity.class);
        s.getContext().startActivity(intent);
    }

    private static void openVoiceManage(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), VoiceManageActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openJ20ChatRecord(String key, View s) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(s.getContext(), J20ChatRecordActivity.class);
        s.getContext().startActivity(intent);
    }

    private static void openRecordStory(String key, View s) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(s.getContext(), RecordStoryContentActivity.class);
        s.getContext().startActivity(intent);
    }

    private static void openJ20AiPictureList(String key, View s) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(s.getContext(), J20AiPictureListActivity.class);
        s.getContext().startActivity(intent);
    }

    private static void openRecommendToDevice(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), ObsaLinRecommendToDeviceActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openComicJournalList(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), ComicWeeklyJournalListActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Prepares the shared storage client before launching the block editor. The object id is
     * filled from the current device id only when it is empty, so an id set earlier is kept, and
     * the online and running flags are copied from the current device state at click time. The
     * saved workspace is then restored unless it is the untouched start workspace.
     */
    private static void openCodingEditor(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        DataStorageClient dataStorageClient = AppManager.getInstance().getStorageClient();
        if (TextUtils.isEmpty(AppManager
                .getInstance()
                .getStorageClient()
                .getObjectId())) {
            dataStorageClient.setObjectId(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        }
        // These flags are snapshots; the editor sees the device state as of this tap, not later
        // changes.
        dataStorageClient.setOnline(AppManager
                .getInstance()
                .getDeviceController()
                .getDeviceState()
                .isOnline());
        dataStorageClient.setRunning(AppManager
                .getInstance()
                .getDeviceController()
                .getDeviceState()
                .isDeviceRunning());
        BlocklyIntentBuilder builder = new BlocklyIntentBuilder(view.getContext());
        // An empty saved workspace leaves the builder without XML, so the editor starts from its
        // own default.
        String last = AppPreferences.getSavedXml();
        if (!TextUtils.isEmpty(last)) {
            // an untouched start workspace is not restored; its saved file is deleted instead
            boolean lastIsDefault = "<xml xmlns=\"http://www.w3.org/1999/xhtml\">\n  <variables></variables>\n  <block type=\"obsalin_robot_start\" id=\"obsalin_robot_start\" deletable=\"false\" x=\"411\" y=\"48\"></block>\n</xml>"
                    .equals(last);
            if (lastIsDefault) {
                // Any exception while resolving or deleting the saved file is ignored so the
                // editor still opens.
                try {
                    File lastFile = new File(AppPreferences.getSavedXmlPath());
                    if (lastFile.exists()) {
                        lastFile.delete();
                    }
                } catch (Exception e) {
                }
            } else {
                // Any workspace other than the untouched start one is handed to the editor to
                // restore.
                builder.setXml(last);
            }
        }
        view.getContext().startActivity(builder.build());
    }

    private static void openRepairQuery(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), RepairQueryActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openBluetoothControl(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), DeviceBluetoothLeControlActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Dials the service phone number from the server configuration, not the device's own number;
     * onCallDeviceClick is the handler that dials the device.
     */
    private static void dialDevicePhone(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        String phone = AppManager.getInstance().getDeviceController().getServerConfig().getServicePhone();
        CommonUtils.dialPhone(view.getContext(), phone);
    }

    /**
     * Only the alpha-egg flavor places this call; other flavors get an informational dialog.
     * Within alpha-egg, no network shows an error, a mobile connection asks for confirmation
     * through showMobileDataWarning, and any other connection starts the voice call at once.
     */
    private static void onVideoCallClick(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        if (FlavorUtils.isAlphaEgg()) {
            if (NetworkUtil.hasConnectedNetwork(view.getContext())) {
                if (NetworkUtil.isMobileNetwork(view.getContext())) {
                    showMobileDataWarning(view.getContext());
                } else {
                    startVoiceCall(view.getContext());
                }
            } else {
                DialogUtil.showMessage(view.getContext(), view.getContext().getString(R.string.error_network));
            }
        } else {
            new ConfirmDialog2.Builder(view.getContext()).setMessageRes(R.string.open_alpha_egg_message)
                    .setPositiveButtonRes(R.string.got_it,
                            (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        }
    }

    private static void openMessageCenter(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), SettingMessageCenterActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Unlike onVideoCallClick, this path skips the network checks and goes straight to startCall
     * in the alpha-egg flavor.
     */
    private static void onVideoMonitorClick(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);

        if (FlavorUtils.isAlphaEgg()) {
            startCall(view.getContext());
        } else {
            new ConfirmDialog2.Builder(view.getContext()).setMessageRes(R.string.open_alpha_egg_message)
                    .setPositiveButtonRes(R.string.got_it,
                            (dialog, which) -> dismissDialog2(dialog, which))
                    .show();
        }
    }

    private static void openPhotoAlbum(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), PhotoActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openReciteReport(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), DeviceReciteReportActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openGrowthReport(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), GrowthReportActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openMusicCollection(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), UserMusicCollectionActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openMusicPlayHistory(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), DeviceMusicPlayHistoryActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Lists the keys that filterVisibleItems checks against the family role. It differs from
     * resolveItemType's lists: about, help, message_center, account_manage, after_sales and the
     * app_local_key_ entries are absent, so they are never role-gated, while the switch keys and
     * dedicated-layout keys are included.
     */
    public static boolean isKnownKey(String key) {
        switch (key) {
            case "wifi_remote":
            case "record_story":
            case "warning_time":
            case "device_favorite":
            case "wifi_manager":
            case "device_play_history":
            case "continue_play":
            case "lamp_indicator":
            case "collection":
            case "child_mode_new_v2":
            case "recite_report":
            case "recite_poetry_report":
            case "language":
            case "call_auto_answer":
            case "device_chat":
            case "device_ctrl":
            case "touch_switch":
            case "child_mode_group":
            case "device_made_pic_book":
            case "coding":
            case "comics":
            case "move_control":
            case "tts_speed_new":
            case "ai_picture":
            case "night_mode_v2":
            case "volume":
            case "call_device":
            case "cw_family_info":
            case "cw_operation_log":
            case "send_hint_v2":
            case "device_album":
            case "night_mode":
            case "operation_record_v2":
            case "arithmetic":
            case "study_plan":
            case "video_monitor_cyvabex":
            case "free_hint":
            case "device_real_time_state_v2":
            case "device_transfer_assistant":
            case "arithmetic_server_v2":
            case "video_call_cyvabex":
            case "work_collection":
            case "air_clean":
            case "balance_query":
            case "wish_schedule":
            case "clock":
            case "group":
            case "voice_skills":
            case "voice_train":
            case "device_password_v2":
            case "sim_card":
            case "intelligent_control":
            case "auto_play_chat_msg":
            case "english_card_study_report":
            case "life_scene_lock_screen_v2":
            case "cloudy_collection":
            case "contact":
            case "slience_shutdown":
            case "app_made_pic_book":
            case "voice_call_contact":
            case "interest_tag":
            case "idle_poweroff":
            case "lamp_adjust":
            case "warning":
            case "lamp_indicator_list":
            case "record_pic_book":
            case "poweroff_v2":
            case "short_agent":
            case "growth_report":
            case "personality_settings":
            case "child_lock":
            case "child_mode":
            case "photo_album":
            case "assistant":
            case "recommend_to_device":
            case "magic_sound":
            case "traffic_control":
            case "wake_sensitivity":
            case "chat_record":
            case "recharge_data": {
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * The clock entry opens this screen unless filterVisibleItems hides clock because
     * wish_schedule is enabled.
     */
    private static void openSchedule(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceScheduleV2Activity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * True for any entry that resolveItemType does not map to TYPE_NONE, including unknown-key
     * containers with visible children.
     */
    public static boolean isRenderable(MenuItem2 item) {
        return resolveItemType(item) != TYPE_NONE;
    }

    private static void openWishSchedule(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceWishScheduleActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openInterestTags(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceInterestActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * True when the key resolves to anything other than TYPE_DEFAULT, judged with the shared
     * item's current display type and style rather than a real entry's. Switch and
     * dedicated-layout keys are always special, since they never resolve to 1000; display-driven
     * keys are special only when the shared item's settings pick a group, sub-group, primary or
     * secondary type.
     */
    public static boolean isSpecialKey(String itemKey) {
        // The key stays on the shared item after the call and is overwritten by the next one.
        reusableItem.setItemKey(itemKey);
        return TYPE_DEFAULT != HomeUIItemsAdapter.resolveItemType(reusableItem);
    }

    private static void openWarningHistory(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), WarningHistoryActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openWarningTime(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), WarningTimeActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * The intelligent_control entry opens the electronics list.
     */
    private static void openElectronicsList(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceElectronicsListActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * With no stored device phone number, asks the user to set one; confirming opens the phone
     * number screen and cancelling only closes the dialog. With a number, dials it directly.
     */
    private static void onCallDeviceClick(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        String phoneNumber = AppManager.getInstance().getDeviceController().getDeviceState().getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            new ConfirmDialog2.Builder(view.getContext()).setMessageRes(R.string.confirm_set_device_phone)
                    .setPositiveButtonRes(R.string.confirm,
                            (dialog, which) -> dialPhoneNumberConfirmed(view, dialog, which))
                    .setNegativeButtonRes(R.string.cancel,
                            (dialog, which) -> cancelDialog(dialog, which))
                    .setCancelable(false)
                    .show();
        } else {
            CommonUtils.dialPhone(view.getContext(), phoneNumber);
        }
    }

    private static void openDeviceContacts(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), DeviceContactsActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openPasswordSettings(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceSettingPasswordActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * The short_agent entry opens the SMS list; its marker source is chosen by a feature flag in
     * hasUnreadBadge.
     */
    private static void openSmsList(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceSmsListActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openBalanceQuery(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceBalanceQueryActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openWifiManager(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), DeviceWifiManagerActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openFavorites(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceFavoriteActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openCloudyCollection(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceCloudyCollectionActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openAssistant(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), AssistantActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * The wifi_remote entry opens the remote screen.
     */
    private static void openRemote(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), RemoteActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void openOperationRecord(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), DeviceOperationRecordActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Returns a filtered copy of the list, or null for null input. An entry is dropped when its
     * key is role-gated and the user's role access value shares no bit with the function's access
     * mask, when it is clock or child_mode and the newer feature is enabled, or when it is
     * owner-only and the current user is not the device's bound owner. The key provider and
     * remover let the same rules apply to any element type.
     */
    static <T> ArrayList<T> filterVisibleItems(ArrayList<T> items2,
            ItemKeyProvider<T> itemKeyProvider,
            ItemRemover<T> itemRemover) {
        if (items2 == null) {
            return null;
        }
        // Copying first means removals never change which elements the caller's list holds.
        ArrayList<T> filteredItems = new ArrayList<>(items2);
        // Walking from the end keeps the indexes of unvisited entries valid after each removal.
        for (int i = filteredItems.size() - 1; i >= 0; i--) {
            T item = filteredItems.get(i);
            String itemKey = itemKeyProvider.getKey(item);
            boolean gating = false;
            // Only role-gated keys trigger these lookups, and each needs a current device and the
            // user's role in its family.
            if (isKnownKey(itemKey)) {
                String familyId = AppManager.getInstance().getDeviceController().getCurrentDevice().getBindFamilyId();
                FamilyRole familyRole = AppManager.getInstance().getFamilyController().getMyRoleInFamily(familyId);
                int role = AppManager.getInstance().getDeviceController().getFunctionAccess(itemKey);
                // Bitwise test: an access value of 0b010 against a function mask of 0b101 gives 0,
                // so the entry is hidden; a mask of 0b110 gives 0b010 and keeps it.
                gating = (familyRole.getAccessValue() & role) == 0;
            }
            // older entries are hidden when their newer replacement is present
            if (Objects.equals(itemKey, "clock")) {
                // ORing with the earlier result means a later rule can only hide an entry, never
                // bring back one already hidden by role.
                gating =
                        gating || AppManager.getInstance().getDeviceController().isFeatureEnabled("wish_schedule");
            } else if (Objects.equals(itemKey, "child_mode")) {
                gating = gating || AppManager.getInstance().getDeviceController()
                        .isFeatureEnabled("child_mode_new_v2");
            }

            // these entries are only shown to the device's owner
            if (Objects.equals(itemKey, "cw_family_info") || Objects.equals(itemKey,
                    "voice_call_contact")) {
                // Compares the device's bound owner id with the current user's parent id; any
                // mismatch, including one side being null while the other is not, hides the entry.
                gating = gating || !Objects.equals(AppManager
                                .getInstance()
                                .getDeviceController()
                                .getCurrentDevice()
                                .getBindOwnerId(),
                        AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());
            }

            if (gating) {
                // Removal goes through the supplied remover; both setItems and hasVisibleItems
                // pass ArrayList::remove, which drops by index.
                itemRemover.remove(filteredItems, i);
            }
        }
        return filteredItems;
    }

    /**
     * Four local keys take titles from string resources, with the two customer service keys
     * sharing one; every other key takes its title from device configuration, the same source
     * openSubGroup uses.
     */
    static String resolveTitle(String key) {
        switch (key) {
            case "app_local_key_custom_service":
            case "app_local_key_400_phone": {
                return AppManager
                        .getInstance()
                        .getContext()
                        .getString(R.string.custom_service_and_feedback);
            }
            case "app_local_key_repair_request": {
                return AppManager
                        .getInstance()
                        .getContext()
                        .getString(R.string.after_sales_repair);
            }
            case "app_local_key_repair_query": {
                return AppManager.getInstance().getContext().getString(R.string.after_sales_query);
            }
            case "app_local_key_detect": {
                return AppManager.getInstance().getContext().getString(R.string.device_detect);
            }
            default: {
                return AppManager.getInstance().getDeviceController().getConfigValue(key);
            }
        }
    }

    /**
     * Opens the generic sub-group page, passing the container key so that page can find which
     * entry's children to show, with a title from device configuration.
     */
    private static void openSubGroup(String itemKey, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(itemKey);
        Intent intent = new Intent(view.getContext(), DeviceSubGroupActivity.class);
        intent.putExtra("title",
                AppManager.getInstance().getDeviceController().getConfigValue(itemKey));
        intent.putExtra("INTENT_KEY_HOME_UI_SUBGROUP_CONTAINER_ITEM_KEY",
                itemKey);
        view.getContext().startActivity(intent);
    }

    private static void openSendHint(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), SendHintActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Places an outgoing video monitor call to the current device. An ongoing phone call blocks it
     * with a hint. If the call SDK is not yet initialised, initialisation is started and the user
     * is told to wait, so the call itself only happens on a later tap. The device id is prefixed
     * by the call controller, and an empty result is reported as an unbound device.
     */
    private static void startCall(Context context) {
        if (CallController.isInPhoneCall()) {
            DialogUtil.showMessage(context, context.getString(R.string.during_phone_call_hint));
            return;
        }
        if (AppManager.getInstance().getCallController().isInitialized()) {
            String callID = AppManager
                    .getInstance()
                    .getCallController()
                    .addWidPrefix(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
            String deviceName = AppManager
                    .getInstance()
                    .getDeviceController()
                    .getCurrentDevice()
                    .getBindNickname();
            if (!TextUtils.isEmpty(callID)) {
                CallController.startOutgoingCall(callID, deviceName, "");
            } else {
                DialogUtil.showMessage(context, context.getString(R.string.unbind_call));
            }
        } else {
            AppManager.getInstance().getCallController().initCyvabexSdk();
            DialogUtil.showMessage(context, context.getString(R.string.toast_initialization_device));
        }
    }

    private static void openLifeSceneLock(String s, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(s);
        Intent intent = new Intent(view.getContext(), LifeSceneLockScreenActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Uses the same guards as startCall but opens the call screen through startCallActivity,
     * passing the device alias and two true flags as well.
     */
    private static void startVoiceCall(Context context) {
        if (CallController.isInPhoneCall()) {
            DialogUtil.showMessage(context, context.getString(R.string.during_phone_call_hint));
            return;
        }
        if (AppManager.getInstance().getCallController().isInitialized()) {
            String callID = AppManager
                    .getInstance()
                    .getCallController()
                    .addWidPrefix(AppManager.getInstance().getDeviceController().getCurrentDeviceId());
            String deviceName = AppManager
                    .getInstance()
                    .getDeviceController()
                    .getCurrentDevice()
                    .getBindNickname();
            String deviceAlias = AppManager
                    .getInstance()
                    .getDeviceController()
                    .getCurrentDevice()
                    .getBindAlias();
            if (!TextUtils.isEmpty(callID)) {
                CallController.startCallActivity(callID, deviceName, deviceAlias, true, true);
            } else {
                DialogUtil.showMessage(context, context.getString(R.string.unbind_call));
            }
        } else {
            AppManager.getInstance().getCallController().initCyvabexSdk();
            DialogUtil.showMessage(context, context.getString(R.string.toast_initialization_device));
        }
    }

    /**
     * Confirming the mobile data warning starts the call before the dialog is closed.
     */
    private static void confirmMobileCall(Context context, DialogInterface dialog, int which) {
        startVoiceCall(context);
        dialog.dismiss();
    }

    /**
     * Each dialog button has its own dismiss helper; all of them only close the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the screen for entering the device phone number, then closes the prompt.
     */
    private static void dialPhoneNumberConfirmed(View s, DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(s.getContext(), DevicePhoneNumberActivity.class);
        s.getContext().startActivity(intent);
        dialogInterface.dismiss();
    }

    private static void openNightMode(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), DeviceNightModeActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Same flow as openNightMode but opens the V2 screen and sets the boolean extra to true.
     */
    private static void openNightModeV2(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), DeviceNightModeV2Activity.class);
        intent.putExtra("boolean", true);
        view.getContext().startActivity(intent);
    }

    /**
     * Maps a key to its click action, with each lambda capturing the key so the handler can report
     * it. Keys not listed, such as the switch keys, get null, so callers must cope with a missing
     * listener. Only static handlers live here; createClickListener adds those that need the
     * fragment.
     */
    public static View.OnClickListener findClickListener(String key) {
        switch (key) {
            case "app_local_key_400_phone": {
                return view -> dialDevicePhone(key, view);
            }
            case "after_sales": {
                return view -> openAfterSales(key, view);
            }
            case "about": {
                return view -> openAbout(key, view);
            }
            case "work_collection": {
                return view -> openUserWorks(key, view);
            }


            case "wifi_remote": {
                return view -> openRemote(key, view);
            }
            case "assistant": {
                return view -> openAssistant(key, view);
            }
            case "cloudy_collection": {
                return view -> openCloudyCollection(key, view);
            }
            case "intelligent_control": {
                return view -> openElectronicsList(key, view);
            }

            case "coding": {
                return view -> openCodingEditor(key, view);
            }

            case "comics": {
                return view -> openComicJournalList(key, view);
            }
            case "recommend_to_device": {
                return view -> openRecommendToDevice(key, view);
            }

            case "message_center": {
                return view -> openMessageCenter(key, view);
            }

            case "cw_operation_log": {
                return view -> openFeedingRecord(key, view);
            }
            case "voice_skills": {
                return view -> openVoiceSkillCenter(key, view);
            }
            case "ai_picture": {
                return (view) -> openAiPictureList(key, view);
            }
            case "group": {
                return (s) -> openGroupChat(key, s);
            }
            case "device_play_history": {
                return view -> openMusicPlayHistory(key, view);
            }
            case "recite_poetry_report": {
                return view -> openRecitePoemGradeList(key, view);
            }
            case "move_control": {
                return view -> openBluetoothControl(key, view);
            }
            case "child_mode_group": {
                return view -> openSubGroup(key, view);
            }
            case "app_local_key_repair_query": {
                return view -> openRepairQuery(key, view);
            }
            case "app_local_key_detect": {
                return view -> openNetworkDetect(key, view);
            }
            case "device_album": {
                return view -> openPhotoAlbum(key, view);
            }
            case "video_call_cyvabex": {
                return view -> onVideoCallClick(key, view);
            }
            case "device_chat": {
                return view -> openDeviceChat(key, view);
            }
            case "device_password_v2": {
                return view -> openPasswordSettings(key, view);
            }
            case "growth_report": {
                return view -> openGrowthReport(key, view);
            }
            // task_r2_v2 has an action here although resolveItemType does not list it, so as an
            // entry it renders only through the unknown-key container rule.
            case "task_r2_v2": {
                return view -> openGrowthPlan(key, view);
            }
            case "collection": {
                return (s) -> openMusicCollection(key, s);
            }
            case "help": {
                return (s) -> openHelp(key, s);
            }

            case "life_scene_lock_screen_v2": {
                return view -> openLifeSceneLock(key, view);
            }
            case "night_mode": {
                return view -> openNightMode(key, view);
            }
            case "night_mode_v2": {
                return view -> openNightModeV2(key, view);
            }
            case "operation_record_v2": {
                return view -> openOperationRecord(key, view);
            }
            case "wish_schedule": {
                return view -> openWishSchedule(key, view);
            }
            case "clock": {
                return view -> openSchedule(key, view);
            }
            case "warning_time": {
                return (view) -> openWarningTime(key, view);
            }
            case "warning": {
                return view -> openWarningHistory(key, view);
            }
            case "video_monitor_cyvabex": {
                return view -> onVideoMonitorClick(key, view);
            }
            case "study_plan": {
                return view -> onStudyPlanClick(key, view);
            }
            case "english_card_study_report": {
                return view -> openEnglishCardReport(key, view);
            }
            case "cw_family_info": {
                return view -> openCwFamilyInfo(key, view);
            }

            case "device_favorite": {
                return view -> openFavorites(key, view);
            }
            case "wifi_manager": {
                return view -> openWifiManager(key, view);
            }
            case "voice_train": {
                return view -> openVoiceManage(key, view);
            }
            case "voice_call_contact": {
                return view -> openVideoCallContacts(key, view);
            }
            case "record_story": {
                return view -> openRecordStory(key, view);
            }
            case "app_made_pic_book": {
                return view -> openAppMadePicBook(key, view);
            }
            // photo_album opens the J20 picture list, while device_album opens the photo screen.
            case "photo_album": {
                return view -> openJ20AiPictureList(key, view);
            }
            case "device_transfer_assistant": {
                return view -> openDeviceTransferAssistant(key, view);
            }
            case "account_manage": {
                return view -> openUserInfo(key, view);
            }
            case "chat_record": {
                return view -> openJ20ChatRecord(key, view);
            }
            case "call_device": {
                return view -> onCallDeviceClick(key, view);
            }
            case "recite_report": {
                return view -> openReciteReport(key, view);
            }
            case "recharge_data": {
                return view -> openJ20RechargeData(key, view);
            }
            case "interest_tag": {
                return view -> openInterestTags(key, view);
            }
            case "contact": {
                return view -> openDeviceContacts(key, view);
            }

            case "balance_query": {
                return view -> openBalanceQuery(key, view);
            }
            case "short_agent": {
                return view -> openSmsList(key, view);
            }

            case "record_pic_book": {
                return view -> openRecordPicBook(key, view);
            }
            case "send_hint_v2": {
                return view -> openSendHint(key, view);
            }
        }
        return null;
    }

    private static void openJ20RechargeData(String key, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
        Intent intent = new Intent(view.getContext(), J20RechargeDataActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * The work_collection entry opens the user works screen; its marker also depends on the
     * work_collection feature.
     */
    private static void openUserWorks(String itemKey, View view) {
        CommonUtils.reportDeviceHomeFunctionClick(itemKey);
        Intent intent = new Intent(view.getContext(), UserWorksActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Warns before a call over mobile data; continuing starts the voice call, stopping only closes
     * the dialog.
     */
    private static void showMobileDataWarning(Context context) {
        new ConfirmDialog2.Builder(context).setTitleRes(R.string.hint)
                .setMessageRes(R.string.dialog_network_mobile_content)
                .setPositiveButtonRes(R.string.action_continue,
                        (dialog, which) -> confirmMobileCall(context, dialog, which))
                .setNegativeButtonRes(R.string.action_stop,
                        (dialog, which) -> dismissDialog3(dialog, which))
                .show();
    }

    private static void dismissDialog2(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissDialog3(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Stores a filtered copy rather than the given list, so later additions or removals by the
     * caller do not reach the adapter; null input leaves items null and the adapter empty. No
     * change is announced to RecyclerView here, so callers trigger the refresh.
     */
    public void setItems(ArrayList<MenuItem2> items2) {
        items = filterVisibleItems(items2, MenuItem2::getItemKey, ArrayList::remove);
    }

    /**
     * Turns a column count into a width fraction: 4 gives 0.25, 2 gives 0.5 and 1 gives the full
     * width. Any other value, such as 3 or 0, returns early and leaves the current width
     * untouched.
     */
    void applyItemWidth(View view, int displayWidth) {
        float ratio;
        switch (displayWidth) {
            case 4:
                ratio = 0.25f;
                break;
            case 2:
                ratio = 0.5f;
                break;
            case 1:
                ratio = 1f;
                break;
            default:
                return;
        }
        applyWidthPercent(view, ratio);//设定宽度

    }

    /**
     * Only HomeUIGroupLayoutManager's own layout params carry a width percent; other params are
     * left as they are. Setting the params back makes the view request a new layout.
     */
    void applyWidthPercent(View view, @FloatRange(from = 0.0, to = 1.0) float widthPercent) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof HomeUIGroupLayoutManager.LayoutParams) {
            HomeUIGroupLayoutManager.LayoutParams wlp = (HomeUIGroupLayoutManager.LayoutParams) lp;
            wlp.setWidthPercent(widthPercent);
            view.setLayoutParams(wlp);
        }
    }

    /**
     * Reports a click the same way the static handlers do, for subclasses that handle a tap
     * themselves.
     */
    void trackClick(String key) {
        CommonUtils.reportDeviceHomeFunctionClick(key);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is recomputed on every call, so a change to an entry's display settings or
        // nested content shows on the next bind.
        return resolveItemType(items.get(position));
    }

    /**
     * Keys listed here take precedence and are checked before findClickListener; the result may be
     * null for keys neither table handles.
     */
    View.OnClickListener createClickListener(String key) {
        switch (key) {
            case "app_local_key_custom_service":
                return view -> openCustomService(key, view);
            case "app_local_key_repair_request":
                return view -> openRepairRecords(key, view);
            case "tts_speed_new":
                return view -> onTtsSpeedClick(key, view);
            case "volume":
                return view -> onVolumeClick(key, view);
            case "lamp_adjust":
                return view -> onLampAdjustClick(key, view);
            case "personality_settings":
                return view -> onPersonalityClick(key, view);
        }
        return findClickListener(key);
    }

    /**
     * Lets filterVisibleItems read a key from any element type.
     */
    public interface ItemKeyProvider<T> {
        String getKey(T item);
    }

    /**
     * Lets the caller decide how the element at an index is dropped from the filtered copy.
     */
    public interface ItemRemover<T> {
        void remove(ArrayList<T> items, int index);
    }

    /**
     * Placeholder holder whose width percent is set to zero, so an entry drawn with it takes no
     * horizontal share in the group layout.
     */
    class UnsupportedItemViewHolder extends RecyclerViewSkinViewHolder {
        UnsupportedItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_device_function_unsupported);
            applyWidthPercent(itemView, 0);
        }

        /**
         * Has no skin-dependent views to restyle.
         */
        @Override
        protected void onSkinChanged(Context context) {
        }
    }
}
