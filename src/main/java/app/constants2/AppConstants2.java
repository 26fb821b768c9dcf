/*
 * Collects shared constants that other code reads by name: key strings for values passed between
 * parts of the app, a block of integer values, notification channel names picked through a
 * build-flavor check, addresses of bundled help pages, one fixed-offset time zone and two lists of
 * fault labels. As interface fields, every member is implicitly public, static and final, and none
 * has behavior of its own. Literal strings and numbers are compile-time constants copied into the
 * classes that read them. The channel names, time zone and arrays are instead set once when the
 * interface is initialized, on first read of one of those fields.
 */
package app.constants2;

import com.telbetia.sr.mobile.utility.FlavorUtils;

import java.util.TimeZone;

/**
 * APP 内部常量定义2
 */
public interface AppConstants2 {

    /**
     * key-value
     */
    String CALL_FLOAT_WINDOW_BUTTON_MUTE = "CALL_FLOAT_WINDOW_BUTTON_MUTE";
    /**
     * Apart from the two upper-case entries that open this group, each key's text is its constant
     * name in lower case. A literal like these is copied into every class that reads it at compile
     * time, so an edited value reaches those classes only once they are recompiled.
     */
    String MONITOR_BUTTON_STATUS_FULLSCREEN = "MONITOR_BUTTON_STATUS_FULLSCREEN";
    String IS_LOCKED = "is_locked";
    String WE_CHAT_CODE = "we_chat_code";
    String AUTO_START = "auto_start";
    String SHOULD_REQUEST_TOKEN = "should_request_token";
    String UDID = "udid";
    /**
     * Keys match by exact string content, so any two constants with equal text address the same
     * entry; within this key-value group every text is distinct, even for short common words such
     * as title, url and hint.
     */
    String TITLE = "title";
    String URL = "url";
    String SINGLE_LIST_ID = "single_list_id";
    String CATEGORY_ID = "category_id";
    String CATEGORY_NAME = "category_name";
    String PROBLEM_TYPE_SMALL_RANGE = "problem_type_small_range";
    String PROBLEM_TYPE_BIG_RANGE = "problem_type_big_range";
    String PROGRESS = "progress";
    String SPEED_INFO = "speed_info";
    String HINT = "hint";
    String START_TIME = "start_time";
    String START_TIME_LOWER_LIMIT = "start_time_lower_limit";
    String START_TIME_UPPER_LIMIT = "start_time_upper_limit";
    String TASK_INFO = "task_info";
    String START_ACTIVITY = "start_activity";
    String DEVICE_ADDRESS = "device_address";
    String BOOK_ID = "book_id";
    String ALBUM_ID = "album_id";
    String ALBUM_TYPE = "album_type";
    String ALBUM_TITLE = "album_title";
    String ADD_TASK = "add_task";
    /**
     * The column_ keys describe one column through separate values (id, title, show mode, child
     * circle icon, show flag and style), while SELECTED_COLUMN_ID below uses a different prefix
     * and is not part of this run.
     */
    String COLUMN_ID = "column_id";
    String COLUMN_TITLE = "column_title";
    String COLUMN_SHOW_MODE = "column_show_mode";
    String COLUMN_CHILD_CIRCLE_ICON = "column_child_circle_icon";
    String COLUMN_SHOW_COLUMN = "column_show_column";
    String COLUMN_SHOW_STYLE = "column_show_style";
    String PHONE = "phone";
    String SELECTED_COLUMN_ID = "selected_column_id";
    String WIFI = "wifi";
    String BLE = "ble";
    String QR_CODE = "qr_code";
    String PARCELABLE = "parcelable";
    String BOOLEAN = "boolean";
    String CUSTOM_TASK_HISTORY_INFO = "custom_task_history_info";
    String DEVICE_TYPE = "device_type";
    String DEVICE_CONTACT = "device_contact";
    String DEVICE_CONTACT_LIST = "device_contact_list";
    String FORCE_STUDY_CARDS = "force_study_cards";
    String IS_ONLY_SHOW_STUDY_TASK = "is_only_show_study_task";
    String SET_DEVICE_WIFI_METHOD = "set_device_wifi_method";
    /**
     * Unlike the group that follows, this value does not begin with modify_key_, so a check for
     * that prefix would not match it.
     */
    String MODIFY_STRING_TYPE = "modify_string_type";

    /**
     * The modify_key_ constants pair a default key with a new key for family role, sex and
     * birthday, so a starting value and its edited form travel under separate names; name has only
     * a new key and content only a default key.
     */
    String MODIFY_KEY_DEFAULT_FAMILY_ROLE = "modify_key_default_family_role";
    String MODIFY_KEY_NEW_FAMILY_ROLE = "modify_key_new_family_role";
    String MODIFY_KEY_NEW_NAME = "modify_key_new_name";
    String MODIFY_KEY_NAME_TYPE = "modify_key_name_type";
    String MODIFY_KEY_DEFAULT_SEX = "modify_key_default_sex";
    String MODIFY_KEY_NEW_SEX = "modify_key_new_sex";
    String MODIFY_KEY_NEW_BIRTHDAY = "modify_key_new_birthday";
    String MODIFY_KEY_DEFAULT_BIRTHDAY = "modify_key_default_birthday";
    /**
     * An address is split over five keys, from province down to the detailed address line, and
     * each part is put and read on its own.
     */
    String MODIFY_KEY_ADDRESS_PROVINCE = "modify_key_address_province";
    String MODIFY_KEY_ADDRESS_CITY = "modify_key_address_city";
    String MODIFY_KEY_ADDRESS_COUNTY = "modify_key_address_county";
    String MODIFY_KEY_ADDRESS_STREET = "modify_key_address_street";
    String MODIFY_KEY_ADDRESS_ADDRESS = "modify_key_address_address";
    String MODIFY_KEY_CONTENT = "modify_key_content";
    String MODIFY_KEY_STRING_LIST = "modify_key_string_list";
    String MODIFY_KEY_CONTENT_LENGTH = "modify_key_content_length";
    String MODIFY_KEY_CONTENT_LINES = "modify_key_content_lines";
    String MODIFY_KEY_HINT = "modify_key_hint";
    String MODIFY_KEY_BELOW_HINT = "modify_key_below_hint";
    String MODIFY_KEY_DEFAULT_CONTENT = "modify_key_default_content";
    String MODIFY_KEY_SELECTED_STRING = "modify_key_selected_string";
    String MODIFY_KEY_FAMILY_ID = "modify_key_family_id";
    String MODIFY_KEY_RULE_LIST = "modify_key_rule_list";
    String MODIFY_KEY_SCHEDULE_MUSIC = "modify_key_schedule_music";
    String MODIFY_KEY_PARENT_ID = "modify_key_parent_id";
    String MODIFY_KEY_NEW_ICON_URL = "modify_key_new_icon_url";
    String MODIFY_KEY_USER_TYPE = "modify_key_user_type";
    String MODIFY_KEY_DEVICE_ID = "modify_key_device_id";
    String MODIFY_KEY_TITLE = "modify_key_title";
    String MODIFY_KEY_CONTENT_INPUT_TYPE = "modify_key_content_input_type";

    /**
     * int type
     */
    int VALUE_2000 = 2000;
    /**
     * The 2000 series runs to 2009 but skips 2005. Like every int below, each is a constant
     * expression, so it can be a switch case label, and two labels with the same value in one
     * switch do not compile.
     */
    int VALUE_2001 = 2001;
    int VALUE_2002 = 2002;
    int VALUE_2003 = 2003;
    int VALUE_2004 = 2004;
    int VALUE_2006 = 2006;
    int VALUE_2007 = 2007;
    int VALUE_2008 = 2008;
    int VALUE_2009 = 2009;
    /**
     * 5000, 10000, 30000 and 60000 are not in numeric order; declaration order does not matter for
     * constant fields, which are resolved at compile time.
     */
    int VALUE_5000 = 5000;
    int VALUE_10000 = 10000;
    int VALUE_60000 = 60000;
    int VALUE_30000 = 30000;
    /**
     * 7200000 fits in an int, but int arithmetic on it overflows fast: times 300 gives
     * 2,160,000,000, above the int maximum of 2,147,483,647, and wraps to -2,134,967,296 unless an
     * operand is widened to long first.
     */
    int VALUE_7200000 = 7200000;
    /**
     * -1
     */
    int VALUE_MINUS_1 = -1;
    /**
     * VALUE_0 to VALUE_14 each hold the integer in their name, so together with VALUE_MINUS_1 they
     * form an unbroken run from -1 to 14.
     */
    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_6 = 6;
    int VALUE_7 = 7;
    int VALUE_8 = 8;
    int VALUE_9 = 9;
    int VALUE_10 = 10;
    int VALUE_11 = 11;
    int VALUE_12 = 12;
    int VALUE_13 = 13;
    int VALUE_14 = 14;
    /**
     * Every VALUE_0_n constant holds 0, the same as VALUE_0, so a comparison against any of them
     * matches the same input. Editing one leaves the others unchanged, and since each is inlined,
     * callers see the edit only after recompiling.
     */
    int VALUE_0_2 = 0;
    int VALUE_0_3 = 0;
    int VALUE_0_4 = 0;
    int VALUE_0_5 = 0;
    int VALUE_0_6 = 0;
    int VALUE_0_7 = 0;
    int VALUE_0_8 = 0;
    int VALUE_0_9 = 0;
    /**
     * VALUE_1_2 through VALUE_1_11 all hold 1: the digits after the second underscore are not part
     * of the value, so VALUE_1_11 is 1, not 11.
     */
    int VALUE_1_2 = 1;
    int VALUE_1_3 = 1;
    int VALUE_1_4 = 1;
    int VALUE_1_5 = 1;
    int VALUE_1_6 = 1;
    int VALUE_1_7 = 1;
    int VALUE_1_8 = 1;
    int VALUE_1_9 = 1;
    int VALUE_1_10 = 1;
    int VALUE_1_11 = 1;
    /**
     * VALUE_2_2 to VALUE_2_8 all hold 2; likewise the VALUE_3_n through VALUE_7_2 constants that
     * follow hold only the digit before their second underscore (3, 4, 5, 6 or 7).
     */
    int VALUE_2_2 = 2;
    int VALUE_2_3 = 2;
    int VALUE_2_4 = 2;
    int VALUE_2_5 = 2;
    int VALUE_2_6 = 2;
    int VALUE_2_7 = 2;
    int VALUE_2_8 = 2;
    int VALUE_3_2 = 3;
    int VALUE_3_3 = 3;
    int VALUE_4_2 = 4;
    int VALUE_4_3 = 4;
    int VALUE_5_2 = 5;
    int VALUE_6_2 = 6;
    int VALUE_7_2 = 7;
    /**
     * From here the names drop the underscore, but the trailing 2 is still not part of the value:
     * VALUE_82 is 8, equal to VALUE_8, and VALUE_132 is 13, not 132.
     */
    int VALUE_82 = 8;
    int VALUE_92 = 9;
    int VALUE_102 = 10;
    int VALUE_112 = 11;
    int VALUE_122 = 12;
    int VALUE_132 = 13;

    /**
     * 1.4 has no exact binary float form. The stored value is about 1.39999998, so widening it to
     * double gives 1.399999976158142, and an equality test against the double literal 1.4 is
     * false.
     */
    float FLOAT_VALUE_1_4 = 1.4f;

    /**
     * VALUE_10000_4 holds 10000, the same value as VALUE_10000 above; the 10001 to 10039 series
     * that follows is consecutive, each name giving its own value.
     */
    int VALUE_10000_4 = 10000;
    int VALUE_10001 = 10001;
    int VALUE_10002 = 10002;
    int VALUE_10003 = 10003;
    int VALUE_10004 = 10004;
    int VALUE_10005 = 10005;
    int VALUE_10006 = 10006;
    int VALUE_10007 = 10007;
    int VALUE_10008 = 10008;
    int VALUE_10009 = 10009;
    int VALUE_10010 = 10010;
    int VALUE_10011 = 10011;
    int VALUE_10012 = 10012;
    int VALUE_10013 = 10013;
    int VALUE_10014 = 10014;
    int VALUE_10015 = 10015;
    int VALUE_10016 = 10016;
    int VALUE_10017 = 10017;
    /**
     * VALUE_10017_2 repeats 10017, so at runtime it cannot be told apart from VALUE_10017, and the
     * two cannot both be case labels in one switch.
     */
    int VALUE_10017_2 = 10017;
    int VALUE_10018 = 10018;
    int VALUE_10019 = 10019;
    int VALUE_10020 = 10020;
    int VALUE_10021 = 10021;
    int VALUE_10022 = 10022;
    int VALUE_10023 = 10023;
    int VALUE_10024 = 10024;
    int VALUE_10025 = 10025;
    int VALUE_10026 = 10026;
    int VALUE_10027 = 10027;
    int VALUE_10028 = 10028;
    int VALUE_10029 = 10029;
    int VALUE_10030 = 10030;
    int VALUE_10031 = 10031;
    int VALUE_10032 = 10032;
    int VALUE_10033 = 10033;
    int VALUE_10034 = 10034;
    int VALUE_10035 = 10035;
    int VALUE_10036 = 10036;
    int VALUE_10037 = 10037;
    int VALUE_10038 = 10038;
    int VALUE_10039 = 10039;

    /**
     * intent key
     */
    String XPUSH_NOTIFICATION_CHANNEL = FlavorUtils.isAlphaEgg() ? "AlphaEgg_Xpush_Notification" : "HiPandaParent_Xpush_Notification";
    String CALL_NOTIFICATION_CHANNEL = FlavorUtils.isAlphaEgg() ? "AlphaEgg_Call_Notification" : "HiPandaParent_Call_Notification";
    String DEVICE_WIFI_NOTIFICATION_CHANNEL = FlavorUtils.isAlphaEgg() ? "AlphaEgg_Device_Wifi_Notification" : "HiPandaParent_Device_Wifi_Notification";
    String UPDATE_NOTIFICATION_CHANNEL = FlavorUtils.isAlphaEgg() ? "AlphaEgg_Update_Notification" : "HiPandaParent_Update_Notification";

    /**
     * Each INTENT_KEY_ value is its own constant name as text. The constant fixes only the name,
     * so the code that puts a value and the code that gets it must agree on the payload type
     * themselves.
     */
    String INTENT_KEY_NOTIFICATION_TYPE = "INTENT_KEY_NOTIFICATION_TYPE";
    String INTENT_KEY_LESSON_SUMMARY = "INTENT_KEY_LESSON_SUMMARY";
    String INTENT_KEY_COMMAND_TYPE = "INTENT_KEY_COMMAND_TYPE";
    String INTENT_KEY_DEVICE_QR_CODE_CONNECT_RESULT = "INTENT_KEY_DEVICE_QR_CODE_CONNECT_RESULT";

    /**
     * These INTENT_VALUE_NOTIFICATION_TYPE_ strings are values, not keys. No two share text, so a
     * value read back equals at most one of them.
     */
    String INTENT_VALUE_NOTIFICATION_TYPE_APPLY_INVITE = "INTENT_VALUE_NOTIFICATION_TYPE_APPLY_INVITE";
    String INTENT_VALUE_NOTIFICATION_TYPE_DEFAULT = "INTENT_VALUE_NOTIFICATION_TYPE_DEFAULT";
    String INTENT_VALUE_NOTIFICATION_TYPE_PUSH_MSG = "INTENT_VALUE_NOTIFICATION_TYPE_PUSH_MSG";
    String INTENT_VALUE_NOTIFICATION_TYPE_UNBIND = "INTENT_VALUE_NOTIFICATION_TYPE_UNBIND";
    String INTENT_VALUE_NOTIFICATION_TYPE_PEN_MISSED_VOICE_CALL = "INTENT_VALUE_NOTIFICATION_TYPE_PEN_MISSED_VOICE_CALL";
    String INTENT_VALUE_NOTIFICATION_TYPE_MSG_GROUP = "INTENT_VALUE_NOTIFICATION_TYPE_MSG_GROUP";
    String INTENT_VALUE_NOTIFICATION_TYPE_VOICE_TRAIN_SUCCESS = "INTENT_VALUE_NOTIFICATION_TYPE_VOICE_TRAIN_SUCCESS";
    String INTENT_VALUE_NOTIFICATION_TYPE_REQUEST_ADD_PICTURE_BOOK_ADDED = "INTENT_VALUE_NOTIFICATION_TYPE_REQUEST_ADD_PICTURE_BOOK_ADDED";
    String INTENT_VALUE_NOTIFICATION_TYPE_CW_ROBOT_MESSAGE = "INTENT_VALUE_NOTIFICATION_TYPE_CW_ROBOT_MESSAGE";
    String INTENT_VALUE_NOTIFICATION_TYPE_MEDIA_PLAYER = "INTENT_VALUE_NOTIFICATION_TYPE_MEDIA_PLAYER";
    String INTENT_VALUE_NOTIFICATION_TYPE_OPERATION_MSG = "INTENT_VALUE_NOTIFICATION_TYPE_OPERATION_MSG";

    /**
     * Every key in this long run has distinct text except the _2 entry further down, so apart from
     * that pair, no two constants here address the same entry.
     */
    String INTENT_KEY_COMMAND = "INTENT_KEY_COMMAND";
    String INTENT_KEY_RECEIVER = "INTENT_KEY_RECEIVER";
    String INTENT_KEY_MESSAGE = "INTENT_KEY_MESSAGE";
    String INTENT_KEY_DEVICE_INFO = "INTENT_KEY_DEVICE_INFO";
    String INTENT_KEY_INTEGER = "INTENT_KEY_INTEGER";
    String INTENT_KEY_STRING = "INTENT_KEY_STRING";
    String INTENT_KEY_MUST_BIND = "INTENT_KEY_MUST_BIND";
    String INTENT_KEY_DEVICE_ID = "INTENT_KEY_DEVICE_ID";
    String INTENT_KEY_ENROLL_STATE = "INTENT_KEY_ENROLL_STATE";
    String INTENT_KEY_GROUP_ID = "INTENT_KEY_GROUP_ID";
    String INTENT_KEY_CHECK_VOICE_AUTH_CODE_RESULT = "INTENT_KEY_CHECK_VOICE_AUTH_CODE_RESULT";
    String INTENT_KEY_DISPLAY_CONTENT = "INTENT_KEY_DISPLAY_CONTENT";
    String INTENT_KEY_SEARCH_KEY = "INTENT_KEY_SEARCH_KEY";
    String INTENT_KEY_WEEKLY_UPDATE_INFO = "INTENT_KEY_WEEKLY_UPDATE_INFO";
    String INTENT_KEY_CHILD_ID = "INTENT_KEY_CHILD_ID";
    String INTENT_KEY_GRAMMAR_INFO = "INTENT_KEY_GRAMMAR_INFO";
    String INTENT_KEY_DEVICE_SMS = "INTENT_KEY_DEVICE_SMS";
    String INTENT_KEY_ALBUM_INFO = "INTENT_KEY_ALBUM_INFO";
    String INTENT_KEY_LIST = "INTENT_KEY_LIST";
    String INTENT_KEY_CW_DEVICE = "INTENT_KEY_CW_DEVICE";
    String INTENT_KEY_USER_VOICE_INFO = "INTENT_KEY_USER_VOICE_INFO";
    String INTENT_KEY_SINGLE_LIST = "INTENT_KEY_SINGLE_LIST";
    /**
     * Media and speech player keys come as separate tag and state names, and the media player also
     * has a path key; a state put under the speech player key is not found under the media player
     * key.
     */
    String INTENT_KEY_MEDIA_PLAYER_PATH = "INTENT_KEY_MEDIA_PLAYER_PATH";
    String INTENT_KEY_SPEECH_PLAYER_TAG = "INTENT_KEY_SPEECH_PLAYER_TAG";
    String INTENT_KEY_SPEECH_PLAYER_STATE = "INTENT_KEY_SPEECH_PLAYER_STATE";
    String INTENT_KEY_MEDIA_PLAYER_TAG = "INTENT_KEY_MEDIA_PLAYER_TAG";
    String INTENT_KEY_MEDIA_PLAYER_STATE = "INTENT_KEY_MEDIA_PLAYER_STATE";
    String INTENT_KEY_DEVICE_DEBUG_ALL_DEVICE = "INTENT_KEY_DEVICE_DEBUG_ALL_DEVICE";
    String INTENT_KEY_FROM_SET_OWNER = "INTENT_KEY_FROM_SET_OWNER";
    String INTENT_KEY_FROM_BLE_CONNECT = "INTENT_KEY_FROM_BLE_CONNECT";
    String INTENT_KEY_IS_BLE_DISCONNECTED = "INTENT_KEY_IS_BLE_DISCONNECTED";
    String INTENT_KEY_WIFI_CONFIGURATION_AP = "INTENT_KEY_WIFI_CONFIGURATION_AP";
    String INTENT_KEY_CALL_NOTIFICATION = "INTENT_KEY_CALL_NOTIFICATION";
    String INTENT_KEY_IS_REPAIR_ON_SITE = "INTENT_KEY_IS_REPAIR_ON_SITE";
    String INTENT_KEY_TARGET_WIFI = "INTENT_KEY_TARGET_WIFI";
    String INTENT_KEY_SEARCH_TYPE = "INTENT_KEY_SEARCH_TYPE";
    String INTENT_KEY_WIFI_SSID_LIST = "INTENT_KEY_WIFI_SSID_LIST";
    String INTENT_KEY_DEVICE_NICKNAME = "INTENT_KEY_DEVICE_NICKNAME";
    String INTENT_KEY_LEARNING_RECORD = "INTENT_KEY_LEARNING_RECORD";
    String INTENT_KEY_MAP_LOCATION_ID = "INTENT_KEY_MAP_LOCATION_ID";
    String INTENT_KEY_MAP_LOCATION_FLOAT_POINTX = "INTENT_KEY_MAP_LOCATION_FLOAT_POINTX";
    String INTENT_KEY_MAP_LOCATION_FLOAT_POINTY = "INTENT_KEY_MAP_LOCATION_FLOAT_POINTY";
    String INTENT_KEY_SUPPORT_SEARCH = "INTENT_KEY_SUPPORT_SEARCH";
    String INTENT_KEY_BOOK_LEARNING_DETAIL = "INTENT_KEY_BOOK_LEARNING_DETAIL";
    String INTENT_KEY_HOME_UI_SUBGROUP_CONTAINER_ITEM_KEY = "INTENT_KEY_HOME_UI_SUBGROUP_CONTAINER_ITEM_KEY";
    String INTENT_KEY_CONNECT_METHOD = "INTENT_KEY_CONNECT_METHOD";
    String INTENT_KEY_GRAMMAR_INFO_LIST = "INTENT_KEY_GRAMMAR_INFO_LIST";
    String INTENT_KEY_LINE_ID = "INTENT_KEY_LINE_ID";
    String INTENT_KEY_PUSHED_MSG_ID = "INTENT_KEY_PUSHED_MSG_ID";
    String INTENT_KEY_INDEX = "INTENT_KEY_INDEX";
    String INTENT_KEY_SEARCH_TITLE = "INTENT_KEY_SEARCH_TITLE";
    String INTENT_KEY_DATE = "INTENT_KEY_DATE";
    String INTENT_KEY_RECORD_ID = "INTENT_KEY_RECORD_ID";
    String INTENT_KEY_CALL_ID = "INTENT_KEY_CALL_ID";
    String INTENT_KEY_IS_VIDEO = "INTENT_KEY_IS_VIDEO";
    String INTENT_KEY_AGENT = "INTENT_KEY_AGENT";
    String INTENT_KEY_AGENT_LIST = "INTENT_KEY_AGENT_LIST";
    String INTENT_KEY_REPORT_ID = "INTENT_KEY_REPORT_ID";
    String INTENT_KEY_IS_CALLING_FROM_DEVICE = "INTENT_KEY_IS_CALLING_FROM_DEVICE";
    /**
     * The INTENT_KEY_CALL_FLOAT_ keys share one prefix and split call details into separate
     * values: number, name and display name, two base times, state, session id, and flags for
     * video, speaker, video mode and own or peer camera.
     */
    String INTENT_KEY_CALL_FLOAT_WINDOW = "INTENT_KEY_CALL_FLOAT_WINDOW";
    String INTENT_KEY_CALL_FLOAT_NUMBER = "INTENT_KEY_CALL_FLOAT_NUMBER";
    String INTENT_KEY_CALL_FLOAT_NAME = "INTENT_KEY_CALL_FLOAT_NAME";
    String INTENT_KEY_CALL_FLOAT_DISPLAY_NAME = "INTENT_KEY_CALL_FLOAT_DISPLAY_NAME";
    String INTENT_KEY_CALL_FLOAT_BASE_TIME = "INTENT_KEY_CALL_FLOAT_BASE_TIME";
    String INTENT_KEY_CALL_FLOAT_CHRONOMETER_BASE_TIME = "INTENT_KEY_CALL_FLOAT_CHRONOMETER_BASE_TIME";
    String INTENT_KEY_CALL_FLOAT_STATE = "INTENT_KEY_CALL_FLOAT_STATE";
    String INTENT_KEY_CALL_FLOAT_IS_VIDEO = "INTENT_KEY_CALL_FLOAT_IS_VIDEO";
    String INTENT_KEY_CALL_FLOAT_IS_SPEAKER_ON = "INTENT_KEY_CALL_FLOAT_IS_SPEAKER_ON";
    String INTENT_KEY_CALL_FLOAT_VIDEO_MODE = "INTENT_KEY_CALL_FLOAT_VIDEO_MODE";
    String INTENT_KEY_CALL_FLOAT_IS_CAMERA_OFF = "INTENT_KEY_CALL_FLOAT_IS_CAMERA_OFF";
    String INTENT_KEY_CALL_FLOAT_IS_PEER_CAMERA_ON = "INTENT_KEY_CALL_FLOAT_IS_PEER_CAMERA_ON";
    String INTENT_KEY_CALL_FLOAT_SESSION_ID = "INTENT_KEY_CALL_FLOAT_SESSION_ID";
    String INTENT_KEY_REQUEST_LOGIN_CODE = "INTENT_KEY_REQUEST_LOGIN_CODE";
    String INTENT_KEY_PARENT_INFO = "INTENT_KEY_PARENT_INFO";
    String INTENT_KEY_IS_CALLING_DEVICE = "INTENT_KEY_IS_CALLING_DEVICE";
    String INTENT_KEY_RECHARGE_CODE = "INTENT_KEY_RECHARGE_CODE";
    String INTENT_KEY_USER_HEAD_IMAGE = "INTENT_KEY_USER_HEAD_IMAGE";
    String INTENT_KEY_USER_NAME = "INTENT_KEY_USER_NAME";
    String INTENT_KEY_RECORD_PICTURE_BOOK_ID = "INTENT_KEY_RECORD_PICTURE_BOOK_ID";
    String INTENT_KEY_RECORD_PICTURE_BOOK_INFO = "INTENT_KEY_RECORD_PICTURE_BOOK_INFO";
    String INTENT_KEY_IS_APPLY = "INTENT_KEY_IS_APPLY";
    String INTENT_KEY_PICTURE_BOOK = "INTENT_KEY_PICTURE_BOOK";
    String INTENT_KEY_CHECK_IN_TASK_ID = "INTENT_KEY_CHECK_IN_TASK_ID";
    String INTENT_KEY_CHECK_IN_SAVED_STORY_ID = "INTENT_KEY_CHECK_IN_SAVED_STORY_ID";
    String INTENT_KEY_RECORD_STORY_INFO = "INTENT_KEY_RECORD_STORY_INFO";
    String INTENT_KEY_IS_MODEL_STORY = "INTENT_KEY_IS_MODEL_STORY";
    String INTENT_KEY_MODEL_STORY_RES_INFO = "INTENT_KEY_MODEL_STORY_RES_INFO";
    String INTENT_KEY_STORY_ROLE = "INTENT_KEY_STORY_ROLE";
    String INTENT_KEY_STORY_BG_MUSIC = "INTENT_KEY_STORY_BG_MUSIC";
    String INTENT_KEY_DEVICE_STORY_INFO = "INTENT_KEY_DEVICE_STORY_INFO";
    String INTENT_KEY_LEVEL = "INTENT_KEY_LEVEL";
    String INTENT_KEY_SPECIFIC_STORY_NAME = "INTENT_KEY_SPECIFIC_STORY_NAME";
    String INTENT_KEY_RECORD_STORY_TYPE = "INTENT_KEY_RECORD_STORY_TYPE";
    String INTENT_KEY_IS_SHOW_RECORD_STORY_SOURCE = "INTENT_KEY_IS_SHOW_RECORD_STORY_SOURCE";
    String INTENT_KEY_SCAN_QR_CODE_TYPE = "INTENT_KEY_SCAN_QR_CODE_TYPE";
    String INTENT_KEY_RECORD_STORY_URL = "INTENT_KEY_RECORD_STORY_URL";
    String INTENT_KEY_RES_ID = "INTENT_KEY_RES_ID";
    String INTENT_KEY_IS_SUBSCRIBE = "INTENT_KEY_IS_SUBSCRIBE";
    String INTENT_KEY_BOOK_NAME = "INTENT_KEY_BOOK_NAME";
    String INTENT_KEY_BOOK_ID = "INTENT_KEY_BOOK_ID";
    String INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN = "INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN";
    String INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2 = "INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2";
    String INTENT_KEY_CW_SUB_USER_INFO = "INTENT_KEY_CW_SUB_USER_INFO";
    String INTENT_KEY_ENGLISH_CARD_STUDY_TEST_DATA = "INTENT_KEY_ENGLISH_CARD_STUDY_TEST_DATA";
    String INTENT_KEY_ENGLISH_CARD_STUDY_TEST_RANK_DATA = "INTENT_KEY_ENGLISH_CARD_STUDY_TEST_RANK_DATA";
    String INTENT_KEY_PAPER_NAME = "INTENT_KEY_PAPER_NAME";
    String INTENT_KEY_TYPE_NAME = "INTENT_KEY_TYPE_NAME";
    String INTENT_KEY_COMIC_JOURNAL_ID = "INTENT_KEY_COMIC_JOURNAL_ID";
    String INTENT_KEY_POEM_ISE_GRADE_INFO = "INTENT_KEY_POEM_ISE_GRADE_INFO";
    String INTENT_KEY_STAGE_TEST = "INTENT_KEY_STAGE_TEST";
    String INTENT_KEY_LESSON_NAME = "INTENT_KEY_LESSON_NAME";
    String INTENT_KEY_PAPER_TYPE = "INTENT_KEY_PAPER_TYPE";
    /**
     * This _2 name holds exactly the same text as INTENT_KEY_CHECK_IN_SAVED_STORY_ID, so the two
     * names are interchangeable: a value put under one is found under the other, and putting under
     * both keeps only the last write.
     */
    String INTENT_KEY_CHECK_IN_SAVED_STORY_ID_2 = "INTENT_KEY_CHECK_IN_SAVED_STORY_ID";
    String INTENT_KEY_TERM_CALL = "INTENT_KEY_TERM_CALL";
    String INTENT_KEY_TERM_REASON = "INTENT_KEY_TERM_REASON";
    String INTENT_KEY_TERM_STATUS_CODE = "INTENT_KEY_TERM_STATUS_CODE";
    String INTENT_KEY_ALBUM_LIST = "INTENT_KEY_ALBUM_LIST";
    String INTENT_KEY_NUMBER = "INTENT_KEY_NUMBER";
    String INTENT_KEY_MAP_POSITION_ID = "INTENT_KEY_MAP_POSITION_ID";
    String INTENT_KEY_STORAGE_VALUE = "INTENT_KEY_STORAGE_VALUE";
    String INTENT_KEY_STORAGE_KEY = "INTENT_KEY_STORAGE_KEY";
    String INTENT_KEY_STORAGE_KEY_LIST = "INTENT_KEY_STORAGE_KEY_LIST";
    String INTENT_KEY_NAME = "INTENT_KEY_NAME";
    String INTENT_KEY_STORAGE_TRANSFER_ID = "INTENT_KEY_STORAGE_TRANSFER_ID";
    String INTENT_KEY_INVITE_INFO = "INTENT_KEY_INVITE_INFO";
    String INTENT_KEY_APPLY_INFO = "INTENT_KEY_APPLY_INFO";
    String INTENT_KEY_SEARCH_FORM_STORY = "INTENT_KEY_SEARCH_FORM_STORY";
    String INTENT_KEY_VOICE_AUTH_CODE = "INTENT_KEY_VOICE_AUTH_CODE";
    String INTENT_KEY_IS_SHOW_RECORD = "INTENT_KEY_IS_SHOW_RECORD";
    String INTENT_KEY_CONTENT_SOURCE = "INTENT_KEY_CONTENT_SOURCE";
    String INTENT_KEY_COLUMN = "INTENT_KEY_COLUMN";
    String INTENT_KEY_IS_NEW_SCHEDULE = "INTENT_KEY_IS_NEW_SCHEDULE";
    String INTENT_KEY_SCHEDULE_INFO = "INTENT_KEY_SCHEDULE_INFO";
    String INTENT_KEY_SCHEDULE_INFO_LIST = "INTENT_KEY_SCHEDULE_INFO_LIST";
    String INTENT_KEY_CONFERENCE_ROOM_ID = "INTENT_KEY_CONFERENCE_ROOM_ID";
    String INTENT_KEY_VIDEO_ID = "INTENT_KEY_VIDEO_ID";
    String INTENT_KEY_CATEGORY_INFO = "INTENT_KEY_CATEGORY_INFO";
    String INTENT_KEY_HABIT_ID = "INTENT_KEY_HABIT_ID";
    String INTENT_KEY_CHAT_ID = "INTENT_KEY_CHAT_ID";
    String INTENT_KEY_HIGHLIGHT_CHAT_ID = "INTENT_KEY_HIGHLIGHT_CHAT_ID";
    String INTENT_KEY_AI_TEACHER_REPORT = "INTENT_KEY_AI_TEACHER_REPORT";
    String INTENT_KEY_HABIT_INFO = "INTENT_KEY_HABIT_INFO";
    String INTENT_KEY_VIDEO_RECORD_INFO = "INTENT_KEY_VIDEO_RECORD_INFO";
    String INTENT_KEY_PHOTO_INFO_PREVIEW = "INTENT_KEY_PHOTO_INFO_PREVIEW";
    String INTENT_KEY_WEEKDAYS = "INTENT_KEY_WEEKDAYS";
    String INTENT_KEY_REPEAT_TYPE = "INTENT_KEY_REPEAT_TYPE";
    String INTENT_KEY_TIME = "INTENT_KEY_TIME";
    String INTENT_KEY_LEARNING_PROGRESS_SUMMARY_LIST = "INTENT_KEY_LEARNING_PROGRESS_SUMMARY_LIST";
    String INTENT_KEY_FAMILY_ID = "INTENT_KEY_FAMILY_ID";
    String INTENT_KEY_STUDY_PLAN_ITEM = "INTENT_KEY_STUDY_PLAN_ITEM";
    String INTENT_KEY_TYPE = "INTENT_KEY_TYPE";
    String INTENT_KEY_REVERSE = "INTENT_KEY_REVERSE";
    String INTENT_KEY_WISH_SCHEDULE_THEME = "INTENT_KEY_WISH_SCHEDULE_THEME";
    String INTENT_KEY_WISH_SCHEDULE_MUSIC_INFO = "INTENT_KEY_WISH_SCHEDULE_MUSIC_INFO";
    String INTENT_KEY_OPTION = "INTENT_KEY_OPTION";
    String INTENT_KEY_SELECT_ROLE_TYPE = "INTENT_KEY_SELECT_ROLE_TYPE";
    String INTENT_KEY_FAMILY_TYPE = "INTENT_KEY_FAMILY_TYPE";
    String INTENT_KEY_REGION_TYPE = "INTENT_KEY_REGION_TYPE";
    String INTENT_KEY_FAMILY_INFO = "INTENT_KEY_FAMILY_INFO";
    String INTENT_KEY_FAMILY_BASE_INFO = "INTENT_KEY_FAMILY_BASE_INFO";
    String INTENT_KEY_SINGLE_ID = "INTENT_KEY_SINGLE_ID";
    String INTENT_KEY_PICTURE_BOOK_BUY_URL = "INTENT_KEY_PICTURE_BOOK_BUY_URL";
    String INTENT_KEY_PICTURE_BOOK_BUY_SERIES_URL = "INTENT_KEY_PICTURE_BOOK_BUY_SERIES_URL";
    String INTENT_KEY_PUBLIC_RECORD_PICTURE_BOOK = "INTENT_KEY_PUBLIC_RECORD_PICTURE_BOOK";
    String INTENT_KEY_REQUEST_LOGIN_STATE = "INTENT_KEY_REQUEST_LOGIN_STATE";
    String INTENT_KEY_REQUEST_LOGIN_CLIENT_INFO = "INTENT_KEY_REQUEST_LOGIN_CLIENT_INFO";
    String INTENT_KEY_SITUATIONAL_DIALOGUE = "INTENT_KEY_SITUATIONAL_DIALOGUE";
    String INTENT_KEY_SUBJECT_READING_INFO = "INTENT_KEY_SUBJECT_READING_INFO";
    String INTENT_KEY_SUBJECT_READING_ID = "INTENT_KEY_SUBJECT_READING_ID";
    String INTENT_KEY_GROWTH_PLAN_TABLE_TYPE = "INTENT_KEY_GROWTH_PLAN_TABLE_TYPE";
    String INTENT_KEY_GROWTH_PLAN_TASK_INFO = "INTENT_KEY_GROWTH_PLAN_TASK_INFO";
    String INTENT_KEY_GROWTH_PLAN_TYPE = "INTENT_KEY_GROWTH_PLAN_TYPE";
    String INTENT_KEY_GROWTH_TASK_SCHEDULE_LIST = "INTENT_KEY_GROWTH_TASK_SCHEDULE_LIST";
    String INTENT_KEY_GROWTH_TASK_SCHEDULE_INFO = "INTENT_KEY_GROWTH_TASK_SCHEDULE_INFO";
    String INTENT_KEY_GROWTH_TASK_ID = "INTENT_KEY_GROWTH_TASK_ID";
    String INTENT_KEY_FINISH_AFTER_SAVE = "INTENT_KEY_FINISH_AFTER_SAVE";
    String INTENT_KEY_GROWTH_DEFAULT_STUDY_DURATION = "INTENT_KEY_GROWTH_DEFAULT_STUDY_DURATION";
    String INTENT_KEY_TASK_PERIOD_INFO = "INTENT_KEY_TASK_PERIOD_INFO";
    String INTENT_KEY_TASK_PERIOD_INFO_INDEX = "INTENT_KEY_TASK_PERIOD_INFO_INDEX";
    String INTENT_KEY_TASK_PERIOD_MIN_DURATION = "INTENT_KEY_TASK_PERIOD_MIN_DURATION";
    String INTENT_KEY_GROWTH_AUDIO_PLAY_REPEAT_COUNT = "INTENT_KEY_GROWTH_AUDIO_PLAY_REPEAT_COUNT";
    String INTENT_KEY_GROWTH_AUDIO_REPEAT_COUNT = "INTENT_KEY_GROWTH_AUDIO_REPEAT_COUNT";
    String INTENT_KEY_GROWTH_AUDIO_PLAY_MODE = "INTENT_KEY_GROWTH_AUDIO_PLAY_MODE";
    /**
     * Each INTENT_KEY_SHOW_ key is a separate switch for one part of a screen; leaving one out
     * leaves that part to whatever default the reading code applies.
     */
    String INTENT_KEY_SHOW_SKIP = "INTENT_KEY_SHOW_SKIP";
    String INTENT_KEY_SHOW_SEARCH = "INTENT_KEY_SHOW_SEARCH";
    String INTENT_KEY_SHOW_NEXT = "INTENT_KEY_SHOW_NEXT";
    String INTENT_KEY_SHOW_TOOLBAR_END = "INTENT_KEY_SHOW_TOOLBAR_END";
    String INTENT_KEY_SHOW_TIME = "INTENT_KEY_SHOW_TIME";
    String INTENT_KEY_SHOW_CUSTOM_VOICE = "INTENT_KEY_SHOW_CUSTOM_VOICE";
    String INTENT_KEY_SHOW_TEMP_DUB_LIST = "INTENT_KEY_SHOW_TEMP_DUB_LIST";
    String INTENT_KEY_RECONNECT_DEVICE = "INTENT_KEY_RECONNECT_DEVICE";
    String INTENT_KEY_WIFI_EDIT = "INTENT_KEY_WIFI_EDIT";
    String INTENT_KEY_WARRANTY_TYPE = "INTENT_KEY_WARRANTY_TYPE";
    /**
     * Page size and page number travel as two separate values under these two distinct keys.
     */
    String INTENT_KEY_LOAD_SIZE = "INTENT_KEY_LOAD_SIZE";
    String INTENT_KEY_LOAD_PAGE = "INTENT_KEY_LOAD_PAGE";
    String INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG = "INTENT_KEY_SHOW_BLE_DEVICE_FOUND_DIALOG";
    String INTENT_KEY_CONTENT_SEARCH_KEY = "INTENT_KEY_CONTENT_SEARCH_KEY";
    String INTENT_KEY_SERVICE_TYPE = "INTENT_KEY_SERVICE_TYPE";
    String INTENT_KEY_TYPE_ID = "INTENT_KEY_TYPE_ID";
    String INTENT_KEY_THEME_ID = "INTENT_KEY_THEME_ID";
    String INTENT_KEY_THEME_NAME = "INTENT_KEY_THEME_NAME";
    String INTENT_KEY_THEME_PAGE_TYPE = "INTENT_KEY_THEME_PAGE_TYPE";
    String INTENT_KEY_PUSH_MUSIC_LIST = "INTENT_KEY_PUSH_MUSIC_LIST";
    String INTENT_KEY_ENGLISH_COURSE = "INTENT_KEY_ENGLISH_COURSE";
    String INTENT_KEY_OPERATOR_COMMAND = "INTENT_KEY_OPERATOR_COMMAND";
    String INTENT_KEY_PARENT_ID = "INTENT_KEY_PARENT_ID";
    String INTENT_KEY_CONTENT_RECOMMEND_ITEM = "INTENT_KEY_CONTENT_RECOMMEND_ITEM";
    String INTENT_KEY_RECORD_CONTENT_INFO_LIST = "INTENT_KEY_RECORD_CONTENT_INFO_LIST";
    String INTENT_KEY_DEVICE_SSID = "INTENT_KEY_DEVICE_SSID";
    String INTENT_KEY_FOLLOW_READ_REPORT_ID = "INTENT_KEY_FOLLOW_READ_REPORT_ID";
    String INTENT_KEY_FOLLOW_READ_BOOK_NAME = "INTENT_KEY_FOLLOW_READ_BOOK_NAME";
    String INTENT_KEY_DEVICE_VOICE_INFO = "INTENT_KEY_DEVICE_VOICE_INFO";
    String INTENT_KEY_WEEK_ID = "INTENT_KEY_WEEK_ID";

    /**
     * The three help-page addresses point into the same subfolder of the app's bundled assets and
     * differ only in file name, for the Wi-Fi, Bluetooth and QR code setup paths; a renamed or
     * moved asset file must be matched here.
     */
    String DEVICE_WIFI_HELP_URL = "file:///android_asset/device_wifi_help/device_wifi_help_android.html";
    String DEVICE_BLE_HELP_URL = "file:///android_asset/device_wifi_help/device_ble_help_android.html";
    String DEVICE_QRCODE_HELP_URL = "file:///android_asset/device_wifi_help/device_qrcode_help_android.html";

    /**
     * Time zone of the dates and times that the device cloud exchanges (schedules).
     */
    TimeZone chinaTimeZone = TimeZone.getTimeZone("GMT+8");

    /**
     * Fault labels of the repair form, one list per tab (hardware, software); the chosen label is
     * sent as the small problem type.
     */
    String[] hardwareFaultLabels = {"无法开机", "无法充电", "按键失灵", "没有声音", "屏幕异常", "其他"};
    String[] softwareFaultLabels = {"无法联网", "无法绑定", "播放异常", "语音识别异常", "其他"};
}
