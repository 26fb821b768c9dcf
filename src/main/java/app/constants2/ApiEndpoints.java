/*
 * Turns relative API paths into absolute HTTP and WebSocket URLs, and keeps as static constants
 * the path suffixes, header and body field names, play modes and status codes that requests and
 * responses share. Each builder method joins a fixed scheme and host, or a host chosen at call
 * time, to the caller's path; no method trims, checks or encodes its argument. The idc-prefixed
 * builders read the "idc" entry from PersistentCache on every call and fall back to an unprefixed
 * host when that entry is null or empty. configBaseUrl asks the device controller's server config
 * for its base URL each time. No field is mutable, so calls need no set order and share no state
 * beyond those two lookups; every field is a constant variable set from a literal, so its value is
 * inlined into each caller when that caller is compiled.
 */
package app.constants2;

import android.text.TextUtils;
import app.storage.PersistentCache;
import com.telbetia.sr.mobile.framework.AppManager;

/**
 * API 端点常量类
 * 包含 HTTP API 请求路径、请求/响应字段常量及 URL 构造方法
 */
public class ApiEndpoints {

    // ===== asp 服务端点 =====

    /**
     * asp 服务域名下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String aspUrl(String path) {
        // Plain concatenation: the host prefix already ends in a slash, so a path with no leading
        // slash, such as USER_PARENT_LOGIN, yields one separator, giving the asp host followed by
        // /user/parent_login. A path that starts with a slash produces two slashes in a row. An
        // empty path returns the bare host with its trailing slash. A null path does not throw:
        // Java string concatenation turns it into the text null, so the result ends in /null.
        return "https://asp.devicehub.example/" + path;
    }

    // ===== aviot 服务端点 =====

    /**
     * aviot 服务域名下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String aviotUrl(String path) {
        // Same joining rule as aspUrl, but on the aviot host over https. The path is copied
        // unchanged, so any query string must already be part of it; nothing here adds or escapes
        // parameters.
        return "https://aviot.devicehub.example/" + path;
    }

    /**
     * aviot 服务的 WebSocket 地址
     * @param hashToken 拼接到 hash-token 参数的值
     * @return 完整的 WebSocket URL
     */
    public static String aviotWebSocketUrl(String hashToken) {
        // The token is appended after the fixed ws path and the hash-token query name with no URL
        // encoding, so characters such as &, = or spaces in hashToken reach the server unchanged
        // and can split or extend the query. A null token becomes the literal text null. The query
        // name matches the value of HEADER_HASH_TOKEN, but here it travels in the URL rather than
        // as a separate field.
        return "wss://aviot.devicehub.example/ws?hash-token=" + hashToken;
    }

    // ===== cw-robot 服务端点 =====

    /**
     * cw-robot 服务域名下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String cwRobotUrl(String path) {
        // Nothing ties a given path constant to this builder: any string is appended after the
        // cw-robot host, so choosing the right builder for an endpoint is entirely the caller's
        // job. The host sits under a different parent domain from the asp and aviot builders, and
        // it reads no cached or configured state.
        return "https://cw-robot.kidsapi.example/" + path;
    }

    // ===== 高德行政区划查询 =====

    public static final String AMAP_DISTRICT_CONFIG_URL = "https://restapi.amap.com/v3/config/district";

    // ===== tc 系列服务端点 =====

    /**
     * tccp 服务的端点，使用 PersistentCache 中的 "idc" 值选择分区域名，
     * idc 为空时使用默认域名
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String idcTccpUrl(String path) {
        // Reads the cached region code afresh on each call instead of storing it, so a new idc
        // written to PersistentCache changes the host of the very next URL built here. The cache
        // instance is fetched through AppManager's context on every call; this method therefore
        // does more work than the fixed-host builders.
        String idc = (String)
                PersistentCache.getInstance(AppManager.getInstance().getContext())
                        .get("idc", String.class);
        // TextUtils.isEmpty is true for both null and a zero-length string, so a missing entry and
        // an entry cleared to empty both pick the default host below. A value made only of spaces
        // is not empty and would be spliced into the host name as it stands.
        if (TextUtils.isEmpty(idc)) {
            // Default host with no region suffix, used whenever no non-empty idc is cached.
            return "https://tccp.lingoapi.example/" + path;
        }
        // The region code becomes part of the first host label: for an idc of ab the label changes
        // from tccp to tccp-ab, while the rest of the host and the path stay the same. The value
        // is not checked, so characters that are not allowed in a host name give a URL that cannot
        // resolve, not an error from this method.
        return "https://tccp-" + idc + ".lingoapi.example/" + path;
    }

    /**
     * tclob 服务域名下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String tclobUrl(String path) {
        // Fixed host with no idc lookup, unlike idcTccpUrl, so this endpoint is the same whatever
        // region is cached, and it can be called before PersistentCache holds anything.
        return "https://tclob.lingoapi.example/" + path;
    }

    /**
     * tcgp2 服务域名下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String tcgp2Url(String path) {
        // Fixed tcgp2 host; the path goes after the trailing slash exactly as given, so an empty
        // path returns the host root with its slash.
        return "https://tcgp2.lingoapi.example/" + path;
    }

    /**
     * tcarc 服务域名下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String tcarcUrl(String path) {
        // Fixed tcarc host; like the other fixed builders it reads no state, so the same path
        // always produces the same URL.
        return "https://tcarc.lingoapi.example/" + path;
    }

    /**
     * tcrb 服务域名下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String tcrbUrl(String path) {
        // Fixed tcrb host under the same parent domain as tccp, tclob, tcgp2 and tcarc; of these,
        // only tccp has a region-aware builder in this class.
        return "https://tcrb.lingoapi.example/" + path;
    }

    /**
     * tcapi 服务的端点，使用 PersistentCache 中的 "idc" 值选择分区域名，
     * idc 为空时使用默认域名
     *
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String idcTcApiUrl(String path) {
        // Same lookup pattern as idcTccpUrl, but on a different parent domain. The region only
        // changes the tcapi label, so for an idc of ab the label becomes tcapi-ab.
        String idc = (String)
                PersistentCache.getInstance(AppManager.getInstance().getContext())
                        .get("idc", String.class);
        // Null or empty idc falls through to the unprefixed tcapi host; any other value, including
        // one with leading or trailing spaces, is used exactly as stored.
        if (TextUtils.isEmpty(idc)) {
            // Default tcapi host used when no region is cached.
            return "https://tcapi.kidsapi.example/" + path;
        }
        // Region-qualified host. Together with the default branch this gives exactly one host for
        // each cached idc state, so results change between calls only when the cached value
        // changes.
        return "https://tcapi-" + idc + ".kidsapi.example/" + path;
    }

    /**
     * 另一个变体：使用 PersistentCache 中 "idc" 值构造 tcapi 的 URL
     * 注意：与 idcTcApiUrl 功能相同
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String idcTcApiUrlAlt(String path) {
        // Does its own separate cache lookup, so a caller that builds one URL with each tcapi
        // variant reads idc twice; if the entry changes between the two reads, the two URLs can
        // name different hosts.
        String idc = (String)
                PersistentCache.getInstance(AppManager.getInstance().getContext())
                        .get("idc", String.class);
        // The two-way choice is repeated inline rather than delegated to idcTcApiUrl, so a change
        // to the host pattern has to be made in both tcapi builders for them to keep returning
        // equal URLs.
        if (TextUtils.isEmpty(idc)) {
            return "https://tcapi.kidsapi.example/" + path;
        }
        // For an idc of ab and a path of x, this returns the same string as idcTcApiUrl("x"): the
        // tcapi-ab host followed by /x.
        return "https://tcapi-" + idc + ".kidsapi.example/" + path;
    }

    /**
     * tcres 服务的端点，使用 PersistentCache 中的 "idc" 值选择分区域名，
     * idc 为空时使用默认域名
     *
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String idcTcResUrl(String path) {
        // Region-aware builder for the tcres label, under the same parent domain as tcapi; a
        // cached idc is spliced into both labels the same way, so one cached value moves both
        // services to the same region suffix.
        String idc = (String)
                PersistentCache.getInstance(AppManager.getInstance().getContext())
                        .get("idc", String.class);
        // Null or empty idc selects the default tcres host; no other check happens on the value.
        if (TextUtils.isEmpty(idc)) {
            return "https://tcres.kidsapi.example/" + path;
        }
        // With idc ab, path p becomes the tcres-ab host followed by /p. This method inserts the
        // hyphen itself, so a cached value that already began with a hyphen would produce two in a
        // row.
        return "https://tcres-" + idc + ".kidsapi.example/" + path;
    }

    // ===== HTTPS 配置端点 (从应用配置获取基础地址) =====

    /**
     * 以应用配置中的基础地址拼接端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String configBaseUrl(String path) {
        // Walks from AppManager through its device controller to the server config on every call,
        // so a base URL swapped at runtime is picked up at once. No separator is added: a base
        // ending in /api/ plus user/query_parent gives /api/user/query_parent, while a base ending
        // in /api gives /apiuser/query_parent. A null base becomes the text null at the front of
        // the result.
        return AppManager.getInstance().getDeviceController().getServerConfig().getBaseUrl() + path;
    }

    // ===== HTTPS 其他域名端点 =====

    /**
     * op-test 服务的 alphaegg 路径下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String alphaEggTestUrl(String path) {
        // The alphaegg segment is part of this prefix, so paths given here sit beneath it. The
        // ALPHAEGG_CARD_ constants below already start with alphaegg/, so joining one of them here
        // would put that segment in the URL twice.
        return "https://op-test.devicehub.example/alphaegg/" + path;
    }

    /**
     * liusheng 服务域名下的端点
     * @param path 路径后缀
     * @return 完整的 HTTP URL
     */
    public static String toyliushengUrl(String path) {
        // Fixed liusheng host with the same joining rule as the other fixed builders; it reads no
        // cached or configured state.
        return "https://liusheng.kidsapi.example/" + path;
    }

    // ===== WebSocket 地址 =====

    public static final String AGENT_SKILL_WS_URL = "wss://asp.devicehub.example/agent/skill";
    /**
     * Both WebSocket constants are complete URLs with their own wss scheme and path on the asp
     * host; passing either through aspUrl would put the https host in front of them a second time.
     * Unlike aviotWebSocketUrl, they carry no token parameter.
     */
    public static final String TTS_SYNTHESIZE_WS_URL = "wss://asp.devicehub.example/tts/synthesize";

    // ===== 接口路径 =====

    public static final String USER_PARENT_LOGIN = "user/parent_login";
    /**
     * The path constants from here on carry no scheme or host, so each needs a builder or another
     * base in front of it. Their first segment names a group such as user, family, helper or
     * device, but the source does not keep groups together: user and family paths interleave
     * below.
     */
    public static final String USER_PARENT_AUTO_LOGIN = "user/parent_auto_login";
    public static final String USER_PARENT_LOGOUT = "user/parent_logout";
    public static final String USER_PARENT_REGISTER = "user/parent_register";
    public static final String USER_PARENT_DELETE = "user/parent_delete";
    /**
     * The trailing sms2 is part of the action name itself, not a separate segment or parameter, so
     * it is sent exactly as written.
     */
    public static final String USER_PARENT_REGISTER_QUERY_SMS2 = "user/parent_register_query_sms2";
    public static final String USER_UPDATE_PARENT_INFO = "user/update_parent_info";
    public static final String USER_UPDATE_PARENT_PHONE_QUERY_SMS2 = "user/update_parent_phone_query_sms2";
    public static final String USER_UPDATE_PARENT_PHONE = "user/update_parent_phone";
    public static final String USER_MODIFY_PARENT_PASSWORD = "user/modify_parent_password";
    public static final String USER_UPDATE_PARENT_ICON = "user/update_parent_icon";
    public static final String USER_RESET_PARENT_PASSWORD = "user/reset_parent_password";
    public static final String USER_RESET_PARENT_PASSWORD_QUERY_SMS2 = "user/reset_parent_password_query_sms2";
    public static final String USER_QUERY_PARENT = "user/query_parent";
    /**
     * The helper group is split across the file, with further helper paths appearing among the
     * test, feedback and OCR entries below; searching by prefix finds them all.
     */
    public static final String HELPER_GET_WEATHER_INFO = "helper/get_weather_info";
    public static final String FAMILY_CREATE_FAMILY = "family/create_family";
    public static final String FAMILY_QUERY_FAMILY_WITH_PARENT_ID = "family/query_family_with_parent_id";
    public static final String FAMILY_QUERY_FAMILY_WITH_PHONE = "family/query_family_with_phone";
    public static final String FAMILY_QUERY_FAMILY_WITH_DEVICE_ID = "family/query_family_with_device_id";
    public static final String FAMILY_DELETE_FAMILY = "family/delete_family";
    public static final String FAMILY_APPLY_JOIN_FAMILY = "family/apply_join_family";
    public static final String FAMILY_GET_APPLY_JOIN_FAMILY_LIST = "family/get_apply_join_family_list";
    public static final String FAMILY_REPLY_APPLY_JOIN_FAMILY = "family/reply_apply_join_family";
    public static final String FAMILY_INVITE_JOIN_FAMILY = "family/invite_join_family";
    public static final String FAMILY_GET_INVITE_JOIN_FAMILY_LIST = "family/get_invite_join_family_list";
    public static final String FAMILY_REPLY_INVITE_JOIN_FAMILY = "family/reply_invite_join_family";
    public static final String FAMILY_GET_ALL_FAMILY_MEMBER_DETAIL = "family/get_all_family_member_detail";
    public static final String FAMILY_UPDATE_FAMILY_INFO = "family/update_family_info";
    public static final String FAMILY_UPDATE_FAMILY_ICON = "family/update_family_icon";
    public static final String FAMILY_SET_FAMILY_ADMIN = "family/set_family_admin";
    public static final String FAMILY_UPDATE_PARENT_NICKNAME_IN_FAMILY = "family/update_parent_nickname_in_family";
    public static final String FAMILY_DELETE_PARENT = "family/delete_parent";
    /**
     * A user path placed among the family paths; its position in the source does not affect which
     * service it reaches, only its text does.
     */
    public static final String USER_QUERY_PARENT_LIST = "user/query_parent_list";
    public static final String FAMILY_UPDATE_CHILD_INFO = "family/update_child_info";
    public static final String FAMILY_UPDATE_CHILD_EXTRA_INFO = "family/update_child_extra_info";
    public static final String FAMILY_UPDATE_CHILD_ICON = "family/update_child_icon";
    public static final String FAMILY_TRANSFER_FAMILY_OWNER = "family/transfer_family_owner";
    public static final String USER_REPORT_RESOURCE_VIOLATIONS = "user/report_resource_violations";
    /**
     * Uses the fileCloud segment with a capital C; the form-upload path a few lines below spells
     * it filecloud, and URI paths are case-sensitive, so the two segments are different strings on
     * the wire.
     */
    public static final String FILE_CLOUD_UPLOAD_RESOURCE_BY_BUSINESS = "fileCloud/upload_resource_by_business";
    public static final String USER_EXPORT_PRIVACY_QUERY_SMS = "user/export_privacy_query_sms";
    public static final String USER_EXPORT_PRIVACY_CHECK = "user/export_privacy_check";
    public static final String USER_EXPORT_PRIVACY_REGISTER = "user/export_privacy_register";
    /**
     * The action segment is PascalCase while the user paths around it are snake_case; every path
     * is sent exactly as spelled, so the casing of each constant has to match its endpoint
     * character for character.
     */
    public static final String USER_GET_GRADE_PUBLISHER_SELECTION = "user/GetGradePublisherSelection";
    public static final String FILE_CLOUD_UPLOAD_RESOURCE_BY_BUSINESS_FORM = "filecloud/upload_resource_by_business_form";
    /**
     * The four missed-call paths share the device segment with the snake_case device paths nearby
     * but use PascalCase action names; the casing varies by endpoint and is copied verbatim into
     * the URL.
     */
    public static final String DEVICE_HAS_UNREAD_MISSED_CALLS = "device/HasUnreadMissedCalls";
    public static final String DEVICE_GET_MISSED_CALLS = "device/GetMissedCalls";
    public static final String DEVICE_MARK_ALL_MISSED_CALLS_AS_READ = "device/MarkAllMissedCallsAsRead";
    public static final String DEVICE_CLEAR_ALL_MISSED_CALLS = "device/ClearAllMissedCalls";
    public static final String DEVICE_GET_DEVICE_BIND_INFO = "device/get_device_bind_info";
    public static final String DEVICE_GET_DEVICE_STATE = "device/get_device_state";

    /**
     * Device binding paths: creating a child and binding, and unbinding and deleting a child, are
     * single paths here rather than two separate calls.
     */
    public static final String DEVICE_CREATE_CHILD_AND_BIND = "device/create_child_and_bind";
    public static final String DEVICE_UNBIND_AND_DELETE_CHILD = "device/unbind_and_delete_child";
    public static final String DEVICE_UPDATE_DEVICE_BIND_INFO = "device/update_device_bind_info";
    public static final String DEVICE_CREATE_FAMILY_CHILD_THEN_BIND_FOR_PET = "device/create_family_child_then_bind_for_pet";
    /**
     * getDeviceNetworkStatus uses camelCase inside the otherwise snake_case device group.
     */
    public static final String DEVICE_GET_DEVICE_NETWORK_STATUS = "device/getDeviceNetworkStatus";
    public static final String DEVICE_GET_ALL_TAG_LIST = "device/get_all_tag_list";
    public static final String DEVICE_UPDATE_INTEREST_TAG_LIST_AND_CHILD_INFO = "device/update_interest_tag_list_and_child_info";
    /**
     * The version sits in a leading v2 segment, so it is part of the path itself, not a header or
     * a query parameter.
     */
    public static final String V2_DEVICE_REGISTER = "v2/device/register";
    /**
     * The subUserAccount segment here differs in case and suffix from the SubuserAccountV2 prefix
     * used further down, so the two prefixes never share a literal start.
     */
    public static final String SUB_USER_ACCOUNT_GET_DEVICE_LOGIN_USER = "subUserAccount/get_device_login_user";
    public static final String FAMILY_GET_CHILD_MODEL_BLOCK_TEMPLETE = "family/get_child_model_block_templete";
    public static final String FAMILY_GET_CHILD_MODEL_BLOCK_LIST = "family/get_child_model_block_list";
    public static final String FAMILY_SET_CHILD_MODEL_BLOCK_APPS = "family/set_child_model_block_apps";
    public static final String MEDIA_SET_SUGGEST_LIST = "media/set_suggest_list";
    public static final String MEDIA_GET_SUGGEST_LIST = "media/get_suggest_list";
    public static final String MEDIA_SET_SUGGEST_LIST_AND_PLAY_INDEX = "media/set_suggest_list_and_play_index";
    public static final String DEVICE_CHAT_GET_CHAT_LIST = "device_chat/get_chat_list";
    /**
     * Soft starts with a capital letter, as do the other Soft paths further on, so a lower-case
     * soft prefix would be a different path.
     */
    public static final String SOFT_GET_VERSION = "Soft/GetVersion";
    public static final String DATA_TRANSFER_SET_ONE_DATA = "data_transfer/set_one_data";
    public static final String DATA_TRANSFER_GET_ONE_DATA = "data_transfer/get_one_data";
    /**
     * The data_storage paths pair singular actions, set_data and get_data, with batch ones that
     * end in _app; each is a full action name, not a flag appended by a builder.
     */
    public static final String DATA_STORAGE_SET_DATA = "data_storage/set_data";
    public static final String DATA_STORAGE_GET_DATA = "data_storage/get_data";
    public static final String DATA_STORAGE_DELETE_BATCH_DATA_APP = "data_storage/delete_batch_data_app";
    public static final String DATA_STORAGE_GET_DATAS_APP = "data_storage/get_datas_app";
    public static final String DATA_STORAGE_ADD_OR_UPDATE_BATCH_DATA_APP = "data_storage/add_or_update_batch_data_app";
    /**
     * Message paths take the message prefix; the push_message and app/message paths further down
     * are separate prefixes with no shared segment.
     */
    public static final String MESSAGE_GET_MSG_GROUP_LIST = "message/get_msg_group_list";
    public static final String MESSAGE_ADD_MSG = "message/add_msg";
    public static final String MESSAGE_GET_MSG_LIST = "message/get_msg_list";
    public static final String MEDIA_GET_RES_LIST = "media/get_res_list";
    public static final String MEDIA_GET_RES_SUBTITLE = "media/get_res_subtitle";
    public static final String USER_GET_OPERATION_TOKEN = "user/get_operation_token";
    public static final String HELPER_GET_TEST_INFO = "helper/get_test_info";
    public static final String HELPER_TEST_RESULT = "helper/test_result";
    public static final String HELPER_GET_CURRENT_TIME = "helper/get_current_time";
    public static final String HELPER_GET_CONSUME_BY_PHONENUM = "helper/get_consume_by_phonenum";
    public static final String HELPER_CHECK_TOKEN = "helper/check_token";
    public static final String HELPER_CREATE_FEEDBACK = "helper/create_feedback";
    /**
     * This log path uses a lower-case log segment, while the Log paths further down are
     * capitalised; in a case-sensitive path these are distinct.
     */
    public static final String LOG_APP_INSERT_LOG = "log/app_insert_log";
    /**
     * The user collection paths come in plain and album forms; the album form inserts album into
     * the action name rather than adding a segment.
     */
    public static final String USER_GET_USER_COLLECTION_LIST = "user/get_user_collection_list";
    public static final String USER_ADD_USER_COLLECTION_LIST = "user/add_user_collection_list";
    public static final String USER_DELETE_USER_COLLECTION_LIST = "user/delete_user_collection_list";
    public static final String USER_GET_USER_ALBUM_COLLECTION_LIST = "user/get_user_album_collection_list";
    public static final String USER_ADD_USER_ALBUM_COLLECTION_LIST = "user/add_user_album_collection_list";
    public static final String USER_DELETE_USER_ALBUM_COLLECTION_LIST = "user/delete_user_album_collection_list";
    /**
     * These task paths have no version or app prefix, which keeps them apart from the app/task
     * paths added further down even where the action names match.
     */
    public static final String TASK_ADD_TASK = "task/add_task";
    public static final String TASK_DELETE_TASK = "task/delete_task";
    public static final String TASK_UPDATE_TASK = "task/update_task";
    public static final String TASK_COMPLETE_TASK = "task/complete_task";
    public static final String TASK_GET_TASK_TEMPLATE = "task/get_task_template";
    public static final String TASK_GET_STUDY_TASK_HISTORY = "task/get_study_task_history";
    public static final String TASK_GET_TASK_LIST = "task/get_task_list";
    /**
     * AlbumsOngoing is PascalCase, while the mediaV2 path further down spells a similar action as
     * album_on_going; the strings do not match and name separate endpoints.
     */
    public static final String TASK_ALBUMS_ONGOING = "task/AlbumsOngoing";
    public static final String MEDIA_GET_FILTER_REGULAR_EXPRESSION = "media/get_filter_regular_expression";

    /**
     * DfcSvc is a mixed-case segment and is sent as written.
     */
    public static final String DFC_SVC_GET_WARNING_LIST = "DfcSvc/get_warning_list";
    public static final String DEVICE_UPDATE_ADDRESS = "device/update_address";
    public static final String MEDIA_GET_DAILY_START_SUBJECT_APP = "media/get_daily_start_subject_app";
    public static final String MEDIA_GET_HELP_VIDEO = "media/get_help_video";
    /**
     * The showcome paths form one group of get, set and delete actions under a single prefix; each
     * action is a separate constant.
     */
    public static final String SHOWCOME_GET_PRODUCT_TYPE = "showcome/get_product_type";
    public static final String SHOWCOME_GET_TYPE_VENDOR = "showcome/get_type_vendor";
    public static final String SHOWCOME_GET_VENDOR_IRCODE = "showcome/get_vendor_ircode";
    public static final String SHOWCOME_SET_DEVICE_IRCODE = "showcome/set_device_ircode";
    public static final String SHOWCOME_GET_DEVICE_IRCODE = "showcome/get_device_ircode";
    public static final String SHOWCOME_DELETE_DEVICE_IRCODE = "showcome/delete_device_ircode";
    public static final String DEVICE_SET_DEVICE_SERVICE_CONFIG = "device/set_device_service_config";
    public static final String DEVICE_GET_DEVICE_SERVICE_CONFIG = "device/get_device_service_config";
    /**
     * The air_purifier segment contains an underscore, like data_storage and device_chat, so the
     * separator inside a segment is part of the name.
     */
    public static final String AIR_PURIFIER_GET_DATA = "air_purifier/get_data";
    public static final String USER_BIND_WE_CHAT_QUERY_SMS = "user/bind_we_chat_query_sms";
    public static final String USER_WECHAT_LOGIN = "user/wechat_login";
    public static final String USER_BIND_WECHAT = "user/bind_wechat";
    public static final String USER_CHECK_MINIPROGRAM_BINDING = "user/check_miniprogram_binding";
    /**
     * Another helper path in PascalCase, GetDeviceActivateInfo, unlike the snake_case helper paths
     * earlier.
     */
    public static final String HELPER_GET_DEVICE_ACTIVATE_INFO = "helper/GetDeviceActivateInfo";
    /**
     * The tyrobot paths use camelCase action names throughout.
     */
    public static final String TYROBOT_ADD_CALL_RECORDS = "tyrobot/addCallRecords";
    public static final String TYROBOT_ALBUM_REQUEST_UPLOAD = "tyrobot/albumRequestUpload";
    public static final String TYROBOT_ALBUM_NOTIFY_UPLOAD_RESULT = "tyrobot/albumNotifyUploadResult";
    public static final String TYROBOT_DELETE_ALBUM_FILE = "tyrobot/deleteAlbumFile";
    public static final String TYROBOT_GET_ALBUM_OP_LIST_NEW = "tyrobot/getAlbumOpListNew";
    public static final String TYROBOT_DOWNLOAD_FILE = "tyrobot/downloadFile";
    /**
     * These two paths already begin with alphaegg/, so with a host-only prefix they land under
     * that segment; alphaEggTestUrl supplies the segment itself.
     */
    public static final String ALPHAEGG_CARD_GET_CARD_INFO_BY_SECRET = "alphaegg/card/get_card_info_by_secret";
    public static final String ALPHAEGG_CARD_VERIFY_TRAFFIC_CARD = "alphaegg/card/verify_traffic_card";
    public static final String HELPER_APP_PAGE_OCR = "helper/AppPageOcr";
    /**
     * The mediaV2 prefix carries its version inside the segment name rather than as a separate v2
     * segment like V2_DEVICE_REGISTER.
     */
    public static final String MEDIA_V2_GET_COLUMN_LIST_SUB = "mediaV2/get_column_list_sub";
    public static final String MEDIA_V2_GET_THIRD_ALBUM_QUERY = "mediaV2/get_third_album_query";
    public static final String MEDIA_V2_GET_THIRD_CONTENT_QUERY = "mediaV2/get_third_content_query";
    public static final String MEDIA_V2_GET_THIRD_CONTENT_LIST = "mediaV2/get_third_content_list";
    public static final String MEDIA_V2_ALBUM_ON_GOING = "mediaV2/album_on_going";
    /**
     * The app/v3 group keeps its version in the second segment and mixes slash-separated resources
     * such as column/list with camelCase actions such as getQueryKeywords. APP_V3_COLUMN_LIST and
     * APP_V3_COLUMN_LIST_SUB differ only by a trailing sub segment, so the first is a prefix of
     * the second.
     */
    public static final String APP_V3_SHOW_COLUMN = "app/v3/show/column";
    public static final String APP_V3_COLUMN_LIST = "app/v3/column/list";
    public static final String APP_V3_COLUMN_LIST_SUB = "app/v3/column/list/sub";
    public static final String APP_V3_COLUMN_INFO = "app/v3/column/info";
    public static final String APP_V3_ALBUM_INFO = "app/v3/album/info";
    public static final String APP_V3_GET_QUERY_KEYWORDS = "app/v3/getQueryKeywords";
    public static final String APP_V3_GET_RES_BY_TEXT = "app/v3/getResByText";
    public static final String APP_V3_GET_ALBUM_BY_TEXT = "app/v3/getAlbumByText";
    public static final String APP_V3_GET_ALBUM_BY_TAGS = "app/v3/getAlbumByTags";
    public static final String APP_V3_GET_COLUMN_RES_BY_TEXT = "app/v3/getColumnResByText";
    public static final String APP_V3_GET_COLUMN_ALBUM_BY_TEXT = "app/v3/getColumnAlbumByText";
    public static final String APP_V3_GET_COLUMN_ALBUM_BY_TAGS = "app/v3/getColumnAlbumByTags";
    public static final String APP_V3_GET_STUDY_RES_BY_TEXT = "app/v3/getStudyResByText";
    public static final String APP_V3_GET_STUDY_ALBUM_BY_TEXT = "app/v3/getStudyAlbumByText";
    /**
     * The device resources under app/v3 nest one level deeper, with group/tags under device, so
     * each of these paths has four or five segments.
     */
    public static final String APP_V3_DEVICE_GROUP_TAGS = "app/v3/device/group/tags";
    public static final String APP_V3_DEVICE_UPDATE_TAGS = "app/v3/device/update_tags";
    public static final String APP_V3_DEVICE_SELECT_TAGS = "app/v3/device/select_tags";
    public static final String APP_V3_DEVICE_PLAY_HISTORY = "app/v3/device/play_history";
    public static final String APP_V3_DEVICE_ENC_EVICT_PLAY_HISTORY = "app/v3/device/enc/evict_play_history";

    public static final String APP_V3_DEVICE_AGE_TAGS = "app/v3/device/ageTags";
    /**
     * Theme list and info paths exist both here under app/v3 and further down under pic_book; the
     * prefix alone decides which endpoint is called.
     */
    public static final String APP_V3_THEME_LIST = "app/v3/theme/list";
    public static final String APP_V3_THEME_INFO = "app/v3/theme/info";
    public static final String APP_V3_SHOW_COLUMN_THEME = "app/v3/show/column_theme";
    /**
     * The pic_book paths repeat many app/v3 action names, such as getResByText and
     * column/list/sub, under a different first segment, so the same action name reaches a
     * different endpoint depending on this prefix.
     */
    public static final String PIC_BOOK_GET_QUERY_KEYWORDS = "pic_book/getQueryKeywords";
    public static final String PIC_BOOK_GET_RES_BY_TEXT = "pic_book/getResByText";
    public static final String PIC_BOOK_GET_COLUMN_RES_BY_TEXT = "pic_book/getColumnResByText";
    public static final String PIC_BOOK_GET_RES_BY_IMG = "pic_book/getResByImg";
    public static final String PIC_BOOK_GET_COLUMN_RES_BY_IMG = "pic_book/getColumnResByImg";
    /**
     * pbrobot paths nest a picture_book segment and use snake_case actions, while pic_book paths
     * use camelCase; the two prefixes are separate trees even where action names look alike.
     */
    public static final String PBROBOT_PICTURE_BOOK_CHECK_BOOK_EXIST_BY_COVER = "pbrobot/picture_book/check_book_exist_by_cover";
    public static final String PIC_BOOK_DEVICE_SELECT_TAGS = "pic_book/device/select_tags";
    public static final String PIC_BOOK_DEVICE_GROUP_TAGS = "pic_book/device/group/tags";
    public static final String PIC_BOOK_DEVICE_UPDATE_TAGS = "pic_book/device/update_tags";
    public static final String PIC_BOOK_SHOW_COLUMN = "pic_book/show/column";
    public static final String PIC_BOOK_COLUMN_LIST = "pic_book/column/list";
    public static final String PIC_BOOK_COLUMN_LIST_SUB = "pic_book/column/list/sub";
    public static final String PIC_BOOK_COLUMN_INFO = "pic_book/column/info";
    public static final String PIC_BOOK_BOOK_INFO = "pic_book/book/info";
    public static final String PIC_BOOK_SUB_BOOK_INFO = "pic_book/sub/book/info";
    public static final String PBROBOT_PICTURE_BOOK_UPLOAD_COLLECT_RECORD = "pbrobot/picture_book/upload_collect_record";
    public static final String PBROBOT_PICTURE_BOOK_CANCEL_COLLECT_RECORD = "pbrobot/picture_book/cancel_collect_record";
    public static final String PBROBOT_PICTURE_BOOK_QUERY_COLLECT_RECORD = "pbrobot/picture_book/query_collect_record";
    public static final String PBROBOT_PICTURE_BOOK_GET_RES_BOOK_ALL_RECORD_VERSION = "pbrobot/picture_book/get_res_book_all_record_version";
    public static final String PBROBOT_PICTURE_BOOK_CHANGE_PICTURE_BOOK_VERSION = "pbrobot/picture_book/change_picture_book_version";
    public static final String PBROBOT_PICTURE_BOOK_GET_RECORD_BOOK_DETAIL = "pbrobot/picture_book/get_record_book_detail";
    public static final String PBROBOT_PICTURE_BOOK_QUERY_READ_RECORD = "pbrobot/picture_book/query_read_record";
    /**
     * The theme paths again mirror the app/v3 ones, differing only in their first segment.
     */
    public static final String PIC_BOOK_THEME_LIST = "pic_book/theme/list";
    public static final String PIC_BOOK_THEME_INFO = "pic_book/theme/info";
    public static final String PBROBOT_PICTURE_BOOK_INIT_RECORD_BOOK = "/pbrobot/picture_book/init_record_book";
    public static final String PIC_BOOK_BOOK_INTENSIVE_INFO = "pic_book/bookIntensive/info";
    public static final String PIC_BOOK_CORRECT_PICTURE_BOOK = "pic_book/correctPictureBook";
    public static final String PBROBOT_PICTURE_BOOK_GET_FOLLOW_READ_REPORTS = "pbrobot/picture_book/get_follow_read_reports";
    public static final String PBROBOT_PICTURE_BOOK_GET_FOLLOW_READ_REPORTS_DATE = "pbrobot/picture_book/get_follow_read_reports_date";
    public static final String PIC_BOOK_APPLY_FOR_PICTURE_BOOK = "pic_book/applyForPictureBook";
    public static final String PBROBOT_PICTURE_BOOK_GET_COLLECT_STATUS = "pbrobot/picture_book/get_collect_status";
    /**
     * getSubjectRead is followed by list or info as a further segment, so the two constants share
     * the same prefix.
     */
    public static final String PIC_BOOK_GET_SUBJECT_READ_LIST = "pic_book/getSubjectRead/list";
    public static final String PIC_BOOK_GET_SUBJECT_READ_INFO = "pic_book/getSubjectRead/info";
    public static final String PBROBOT_PICTURE_BOOK_GET_USER_RECORD_BOOK = "pbrobot/picture_book/get_user_record_book";
    public static final String PBROBOT_PICTURE_BOOK_GET_DEVICE_ALL_RECORD_BOOK_INFO = "pbrobot/picture_book/get_device_all_record_book_info";
    public static final String PBROBOT_PICTURE_BOOK_DELETE_RECORD_BOOK = "pbrobot/picture_book/delete_record_book";
    public static final String PBROBOT_PICTURE_BOOK_EDIT_RECORD_BOOK_INFO = "pbrobot/picture_book/edit_record_book_info";
    public static final String PBROBOT_PICTURE_BOOK_SAVE_RECORD_BOOK = "pbrobot/picture_book/save_record_book";
    /**
     * Holds the same string as PBROBOT_PICTURE_BOOK_GET_RECORD_BOOK_DETAIL. Equal string literals
     * are interned by Java, so the two constants are the same String instance and compare equal
     * even with ==.
     */
    public static final String PBROBOT_PICTURE_BOOK_GET_RECORD_BOOK_DETAIL_2 = "pbrobot/picture_book/get_record_book_detail";
    public static final String PBROBOT_PICTURE_BOOK_GET_PICTURE_BOOKS_RANK = "pbrobot/picture_book/get_picture_books_rank";
    public static final String PBROBOT_PICTURE_BOOK_CHECK_BOOK_EXIST_BY_IDS = "pbrobot/picture_book/check_book_exist_by_ids";
    public static final String APP_V3_GET_PERIODS_SLEEP_RECOMMEND = "app/v3/getPeriodsSleepRecommend";
    public static final String MEDIA_FORM_STORY = "media/form_story";
    public static final String APP_V3_COLUMN_PAGE_CONTENT = "app/v3/column/page_content";
    /**
     * A five-segment path; the builders do not count or check segments, so every level is carried
     * in the constant itself.
     */
    public static final String MEDIA_PLUS_ENC_CONTENT_LIST = "media/plus/enc/content/list";
    /**
     * media/url is a complete two-segment path; whatever identifies the media has to travel
     * outside the path.
     */
    public static final String MEDIA_URL = "media/url";
    public static final String APP_V3_GET_WEEK_INFO = "app/v3/getWeekInfo";
    public static final String APP_V3_GET_HISTORY_WEEK_INFO = "app/v3/getHistoryWeekInfo";

    public static final String APP_V3_GET_WEEK_BASE_INFO_DETAIL = "app/v3/getWeekBaseInfoDetail";
    /**
     * The push_message prefix is separate from the message prefix used by the earlier message
     * paths.
     */
    public static final String PUSH_MESSAGE_GET_MSGS_BY_USERID = "push_message/get_msgs_by_userid";
    public static final String USER_SET_USER_APP_CONFIG = "user/set_user_app_config";
    public static final String USER_GET_USER_APP_CONFIG = "user/get_user_app_config";
    public static final String PICTUREBOOK_GET_UNREAD_REPORT_DETAIL = "picturebook/get_unread_report_detail";
    /**
     * Log is capitalised here and in LOG_GET_ISE_LOG, while LOG_APP_INSERT_LOG uses log; in a
     * case-sensitive URI path these segments differ.
     */
    public static final String LOG_GET_CURRENT_FUNCTION = "Log/GetCurrentFunction";
    public static final String CONTENT_GET_MEDIA_THEME = "content/get_media_theme";
    public static final String CONTENT_GET_MEDIA_BY_THEME = "content/get_media_by_theme";
    public static final String USER_UPDATE_DID = "user/UpdateDid";
    /**
     * The fileCloud temporary-URL paths differ only in their suffix, privres or a pbrobot prefix
     * within the action, so each variant is a distinct endpoint and not a parameter of one.
     */
    public static final String FILE_CLOUD_GET_TEMP_UPLOAD_URL = "fileCloud/get_temp_upload_url";
    public static final String FILE_CLOUD_GET_TEMP_UPLOAD_URL_PRIVRES = "fileCloud/get_temp_upload_url_privres";
    public static final String FILE_CLOUD_GET_TEMP_DOWNLOAD_URL_PRIVRES = "fileCloud/get_temp_download_url_privres";
    public static final String FILE_CLOUD_GET_PBROBOT_TEMP_UPLOAD_URL = "fileCloud/get_pbrobot_temp_upload_url";
    /**
     * The Soft configuration paths use PascalCase actions, with a ForDev variant of the
     * operation-config action kept as its own path.
     */
    public static final String SOFT_GET_TOY_CONFIG_BATCH = "Soft/GetToyConfigBatch";
    public static final String SOFT_GET_TOY_ALL_CONFIG = "Soft/GetToyAllConfig";
    public static final String SOFT_GET_OPERATION_CONFIG = "Soft/GetOperationConfig";
    public static final String SOFT_GET_OPERATION_CONFIG_FOR_DEV = "Soft/GetOperationConfigForDev";
    /**
     * OperationActivity repeats in both the segment and the action name,
     * OperationActivityQuerySms, and the whole string is sent as written.
     */
    public static final String OPERATION_ACTIVITY_QUERY_SMS = "OperationActivity/OperationActivityQuerySms";
    /**
     * The study_data paths share one prefix; batch_rank and rank are separate endpoints, not a
     * single path with a flag.
     */
    public static final String STUDY_DATA_CAPABILITY_MAP = "study_data/capability_map";
    public static final String STUDY_DATA_KNOWLEDGE_POINT = "study_data/knowledge_point";
    public static final String STUDY_DATA_PROGRESS = "study_data/progress";
    public static final String STUDY_DATA_CARD_STUDY_DETAIL = "study_data/card_study_detail";
    public static final String PIC_CARD_CARD_INFO = "pic_card/card_info";
    public static final String STUDY_DATA_BATCH_RANK = "study_data/batch_rank";
    public static final String STUDY_DATA_RANK = "study_data/rank";
    /**
     * The custom_voice_story paths add a third level, voice, voice_limit or story, before the
     * action, so each constant already holds two slashes and needs no more nesting from a builder.
     */
    public static final String CUSTOM_VOICE_STORY_GET_LS_TOKEN = "custom_voice_story/voice/get_ls_token";
    public static final String CUSTOM_VOICE_STORY_GET_USER_VOICE_LIST = "custom_voice_story/voice/get_user_voice_list";
    public static final String CUSTOM_VOICE_STORY_SAVE_USER_VOICE = "custom_voice_story/voice/save_user_voice";
    public static final String CUSTOM_VOICE_STORY_DELETE_USER_VOICE = "custom_voice_story/voice/delete_user_voice";
    public static final String CUSTOM_VOICE_STORY_USE_VOICE_CODE = "custom_voice_story/voice_limit/use_voice_code";
    public static final String CUSTOM_VOICE_STORY_GET_FREE_RECORD_BG_SOUND = "custom_voice_story/story/get_free_record_bg_sound";
    public static final String CUSTOM_VOICE_STORY_SAVE_CUSTOM_MADE_STORY = "custom_voice_story/story/save_custom_made_story";
    public static final String CUSTOM_VOICE_STORY_GET_MY_RECORD_STORY_LIST = "custom_voice_story/story/get_my_record_story_list";
    public static final String CUSTOM_VOICE_STORY_DELETE_MY_RECORD_STORY = "custom_voice_story/story/delete_my_record_story";
    public static final String CUSTOM_VOICE_STORY_GET_DEVICE_ALL_VOICE_LIST = "custom_voice_story/voice/get_device_all_voice_list";
    public static final String CUSTOM_VOICE_STORY_SET_USER_VOICE_ROLE_FOR_DEVICE = "custom_voice_story/voice/set_user_voice_role_for_device";
    public static final String CUSTOM_VOICE_STORY_GET_DEVICE_ALL_STORY_LIST = "custom_voice_story/voice/get_device_all_story_list";
    public static final String CUSTOM_VOICE_STORY_SET_STORY_ROLE_FOR_DEVICE = "custom_voice_story/voice/set_story_role_for_device";
    public static final String CUSTOM_VOICE_STORY_GET_DEVICE_STATUS = "custom_voice_story/voice/get_device_status";
    public static final String CUSTOM_VOICE_STORY_GET_DEVICE_CURRENT_VOICE = "custom_voice_story/voice/get_device_current_voice";
    public static final String CUSTOM_VOICE_STORY_SET_DEVICE_CURRENT_VOICE = "custom_voice_story/voice/set_device_current_voice";
    public static final String CUSTOM_VOICE_STORY_CHECK_USE_VOICE_CODE = "custom_voice_story/voice_limit/check_use_voice_code";
    /**
     * Check-in paths are split across the sign, sign_cz and sign_r2 prefixes; each prefix is its
     * own segment, so moving an action between them changes the endpoint.
     */
    public static final String SIGN_AUTHORIZE = "sign/authorize";
    public static final String SIGN_LINE2_TASK_WEEK_DETAILS = "sign/line2/task/week_details";
    public static final String SIGN_PRIZE_RECORD = "sign/prize/record";
    public static final String SIGN_USER_SAVE_AUDIO = "sign/user/save_audio";
    public static final String SIGN_USER_GET_AUDIO = "sign/user/get_audio";
    public static final String SIGN_CZ_TASK_WEEK_DETAILS = "sign_cz/task/week_details";
    public static final String SIGN_CZ_USER_TASK_COMPLETE = "sign_cz/user/task_complete";
    public static final String SIGN_CZ_PRIZE_STATUS = "sign_cz/prize/status";
    public static final String SIGN_R2_TASK_APP_WEEK_DETAILS = "sign_r2/task/app_week_details";
    /**
     * isPhone is camelCase inside the otherwise snake_case sign_r2 paths.
     */
    public static final String SIGN_R2_USER_IS_PHONE = "sign_r2/user/isPhone";

    public static final String PBROBOT_PICTURE_BOOK_CHECK_QRCODE_NETWORKING = "pbrobot/picture_book/check_qrcode_networking";
    public static final String LOG_GET_ISE_LOG = "Log/get_ise_log";
    public static final String KEY_XVC = "xvc";
    /**
     * These paths start with back/ or fixedForXfty/ and end in .html or .do. The extension is part
     * of the path string, so a builder appends it unchanged and nothing in this class adds or
     * strips it.
     */
    public static final String BACK_FIX_ORDER_GET_FIX_ORDER_INFO_NEW = "back/fixOrder/getFixOrderInfoNew.html";
    public static final String FIXED_TO_SCHEDULE = "fixedForXfty/toSchedule.html";
    public static final String BACK_VENDOR_GET_ORDER_INFO = "back/forvender/getOrderInfoForVender.do";
    public static final String BACK_VENDOR_TO_SCHEDULE = "back/forvender/toSchedule.html";
    public static final String BACK_VENDOR_TO_ORDER_PAGE = "back/forvender/toXftyOrderPage.html";
    public static final String BACK_VENDOR_ORDER_LIST = "back/forvender/orderListVender.do";
    /**
     * The task paths with r2, v2 or growth in their names are separate endpoints from the plain
     * task paths earlier; the version lives in the action name.
     */
    public static final String TASK_SAVE_TASK_R2 = "task/save_task_r2";
    public static final String TASK_GET_TASK_SCHEDULE_LIST_V2 = "task/get_task_schedule_list_v2";
    public static final String TASK_GET_TASK_RECORD_LIST = "task/get_task_record_list";
    public static final String TASK_GET_TASK_DETAILS_LIST = "task/get_task_details_list";
    public static final String TASK_DELETE_ALL_TASK_V2 = "task/delete_all_task_v2";
    public static final String TASK_GET_TASK_COMPLETE_SCHEDULE_LIST_V2 = "task/get_task_complete_schedule_list_v2";
    public static final String DEVICE_CHANGE_DEVICE_SETTING = "device/change_device_setting";
    public static final String DEVICE_GET_DEVICE_SETTING = "device/get_device_setting";
    public static final String TASK_SCHEDULE_PREVIEW = "task/schedule_preview";
    public static final String TASK_CALCULATE_LEAST_STUDY_TIME = "task/calculate_least_study_time";
    /**
     * Holds the same string as TASK_DELETE_TASK; as interned literals the two constants are the
     * same instance, and callers using either reach the same path.
     */
    public static final String TASK_DELETE_TASK_2 = "task/delete_task";
    public static final String TASK_CHECK_RES_IN_GROWTHPLAN = "task/check_res_in_growthplan";
    public static final String TASK_GET_TASK_PICTUREBOOK_LIST = "task/get_task_picturebook_list";
    public static final String TASK_GET_TASK_RECORD_LIST_V2 = "task/get_task_record_list_v2";
    public static final String TASK_GROWTH_PLAN_TEMPLATE = "task/growth_plan_template";
    public static final String TASK_SAVE_GROWTH_HABIT = "task/save_growth_habit";
    public static final String TASK_GET_GROWTH_HABIT_LIST_DATE = "task/get_growth_habit_list_date";
    public static final String TASK_GET_GROWTH_HABIT_INFO = "task/get_growth_habit_info";
    public static final String TASK_GET_GROWTH_HABIT_LIST = "task/get_growth_habit_list";
    /**
     * courseArrange and the camelCase prefixes that follow, bookPaper, report and levelTest, keep
     * camelCase in the first segment itself.
     */
    public static final String COURSE_ARRANGE_GET = "courseArrange/get";
    public static final String BOOK_PAPER_GET_PAPER_LIST = "bookPaper/getPaperList";
    public static final String BOOK_PAPER_GET_USER_PAPER_RECORD = "bookPaper/getUserPaperRecord";
    public static final String REPORT_GET_REPORT_LIST = "report/getReportList";
    public static final String REPORT_GET_WEEK_STUDY_REPORT = "report/getWeekStudyReport";
    public static final String REPORT_GET_BOOK_LEARNING_REPORT = "report/getBookLearningReport";
    public static final String REPORT_GET_PARENT_GUIDE = "report/getParentGuide";
    public static final String REPORT_GET_MSG_DETAIL = "report/getMsgDetail";
    public static final String ROLE_PLAY_GET_BOOK_DIALOGUE = "rolePlay/getBookDialogue";
    public static final String STATISTIC_PROGRESS_LIST = "statistic/progressList";
    public static final String STATISTIC_PROGRESS_INFO = "statistic/progressInfo";
    public static final String STATISTIC_LESSON_DETAIL = "statistic/lessonDetail";
    public static final String REPORT_CAPACITY_STATISTIC = "report/capacityStatistic";
    public static final String COURSE_ARRANGE_STATUS = "courseArrange/status";
    public static final String LEVEL_TEST_GET_QUESTION_LIST = "levelTest/getQuestionList";
    public static final String LEVEL_TEST_UPLOAD_REPORT = "levelTest/uploadReport";
    /**
     * The learning segment sits between courseArrange and the action, giving a three-segment path.
     */
    public static final String COURSE_ARRANGE_LEARNING_QUANTITY_AND_RATE = "courseArrange/learning/quantityAndRate";
    public static final String COURSE_ARRANGE_CREATE = "courseArrange/create";
    public static final String COURSE_ARRANGE_MODIFY = "courseArrange/modify";
    /**
     * The payForUnlock paths share a prefix; checking and using an auth code are two separate
     * endpoints.
     */
    public static final String PAY_FOR_UNLOCK_HAS_COURSE_PAY_LOCK = "payForUnlock/hasCoursePayLock";
    public static final String PAY_FOR_UNLOCK_CHECK_AUTH_CODE = "payForUnlock/checkAuthCode";
    public static final String PAY_FOR_UNLOCK_USE_AUTH_CODE = "payForUnlock/useAuthCode";
    public static final String SIGN_LEARNING_ACTIVITY_USER_MASSAGE = "signLearningActivity/userMassage";
    /**
     * recieveUserPrize is sent exactly as spelled; any change to the spelling changes the path.
     */
    public static final String SIGN_LEARNING_ACTIVITY_RECIEVE_USER_PRIZE = "signLearningActivity/recieveUserPrize";

    public static final String SIGN_LEARNING_ACTIVITY_ADD_USER_MASSAGE = "signLearningActivity/addUserMassage";
    public static final String SIGN_LEARNING_ACTIVITY_SIGN_TASK_LIST = "signLearningActivity/signTaskList";
    public static final String SIGN_LEARNING_ACTIVITY_SIGN_TASK_DETAIL = "signLearningActivity/signTaskDetail";
    /**
     * record/addReportShareRecord is the only path in this file under the record prefix.
     */
    public static final String RECORD_ADD_REPORT_SHARE_RECORD = "record/addReportShareRecord";
    public static final String USER_GET_REPOSITORY_LIST = "user/GetRepositoryList";
    /**
     * User is capitalised in this constant and the next but not in USER_GET_REPOSITORY_LIST; URI
     * paths compare case-sensitively, so the three do not share a literal prefix.
     */
    public static final String USER_GET_REPOSITORY_BY_KEY = "User/GetRepositoryByKey";
    public static final String USER_GET_REPOSITORY_LIST_BY_NAME = "User/GetRepositoryListByName";
    public static final String USER_FOMS_ORDER_QUERY_SMS = "user/foms_order_query_sms";
    public static final String USER_CHECK_FOMS_ORDER_QUERY_SMS_CODE = "user/check_foms_order_query_sms_code";
    /**
     * The login QR-code and logged-client paths use PascalCase actions under the lower-case user
     * segment.
     */
    public static final String USER_GET_LOGIN_QRCODE_INFO = "user/GetLoginQrcodeInfo";
    public static final String USER_ALLOW_LOGIN_QR_CODE = "user/AllowLoginQrCode";
    public static final String USER_LOGOUT_LOGGED_CLIENT = "user/LogoutLoggedClient";
    public static final String USER_GET_LOGGED_CLIENTS = "user/GetLoggedClients";
    /**
     * DEVICE_ONLINE, DEVICE_LOCATION and DEVICE_COMMAND end with a slash, so text appended to them
     * becomes a further segment: DEVICE_ONLINE plus 42 gives device/online/42. DEVICE_ONLINE plus
     * count gives exactly DEVICE_ONLINE_COUNT.
     */
    public static final String DEVICE_ONLINE = "device/online/";
    public static final String DEVICE_ONLINE_COUNT = "device/online/count";
    public static final String DEVICE_LOCATION = "device/location/";
    public static final String DEVICE_COMMAND = "device/command/";
    /**
     * The api/v1 location paths and API_V1_CALL_HISTORY end in a slash, so whatever is appended
     * becomes the next segment; the call actions such as initiate or hangup are complete without
     * one.
     */
    public static final String API_V1_LOCATION_REQUEST = "api/v1/location/request/";
    public static final String API_V1_LOCATION_LATEST = "api/v1/location/latest/";
    public static final String API_V1_LOCATION_HISTORY = "api/v1/location/history/";
    public static final String API_V1_CALL_INITIATE = "api/v1/call/initiate";
    public static final String API_V1_CALL_HANGUP = "api/v1/call/hangup";
    public static final String API_V1_CALL_ACCEPT = "api/v1/call/accept";
    public static final String API_V1_CALL_REJECT = "api/v1/call/reject";
    public static final String API_V1_CALL_PENDING = "api/v1/call/pending";
    public static final String API_V1_CALL_INCOMING = "api/v1/call/incoming";
    public static final String API_V1_CALL_HISTORY = "api/v1/call/history/";
    /**
     * pending-precall uses a hyphen, unlike the underscores elsewhere; the hyphen is part of the
     * path.
     */
    public static final String API_V1_CALL_PENDING_PRECALL = "api/v1/call/pending-precall";
    /**
     * These shorter paths, agent, dialog, report, picture and comic, have no version segment.
     */
    public static final String AGENT_LIST = "agent/list";
    public static final String DIALOG_PAGE_LIST = "dialog/pageList";
    public static final String REPORT_GROWTH_LIST = "report/growth/list";
    public static final String REPORT_GROWTH_LAST = "report/growth/last";
    public static final String REPORT_DAILY_CALENDAR = "report/daily/calendar";
    public static final String REPORT_DAILY_GENERATE = "report/daily/generate";
    public static final String REPORT_GROWTH_GENERATE = "report/growth/generate";
    public static final String REPORT_DAILY_DETAIL = "report/daily/detail";
    public static final String PICTURE_LIST = "picture/list";
    public static final String PICTURE_DELETE_BATCH = "picture/delete/batch";
    /**
     * GetIotCardInfo is PascalCase under the lower-case device segment.
     */
    public static final String DEVICE_GET_IOT_CARD_INFO = "device/GetIotCardInfo";
    public static final String COMIC_WEEK_STATUS = "comic/week/status";
    public static final String COMIC_WEEK_GENERATE = "comic/week/generate";
    public static final String COMIC_WEEK_HISTORY = "comic/week/history";
    public static final String COMIC_WEEK_DELETE = "comic/week/delete";
    public static final String DATE_2016_01_01 = "2016-01-01";
    public static final String VALUE_123456 = "123456";
    /**
     * The value is capitalised, so String.equals against a lower-case android is false.
     */
    public static final String PLATFORM_ANDROID = "Android";
    /**
     * These app paths have no version segment, unlike the app/v3 group, so APP_TASK_ADD_TASK,
     * which is app/task/add_task, and TASK_ADD_TASK, which is task/add_task, are distinct
     * endpoints despite sharing an action name.
     */
    public static final String APP_LEVEL = "app/level";
    public static final String APP_SKILL_LIST = "app/skill/list";
    public static final String APP_SKILL_HOT = "app/skill/hot";
    public static final String APP_GET_CW_INFO = "app/getCwInfo";
    public static final String APP_RANK_HEART = "app/rank/heart";
    public static final String APP_GET_USER_PICTURE_LIST = "app/getUserPictureList";

    public static final String APP_PICTURE_DELETE = "app/picture/delete";
    public static final String APP_CAPACITY_LIST = "app/capacity/list";
    public static final String APP_CAPACITY_ASSESSMENT = "app/capacity/assessment";
    public static final String APP_THING_LIST = "app/thing/list";
    public static final String APP_THING_COMPLETE = "app/thing/complete";
    /**
     * The SubuserAccountV2 prefix differs from the subUserAccount segment used by
     * SUB_USER_ACCOUNT_GET_DEVICE_LOGIN_USER, both in case and in the V2 suffix.
     */
    public static final String SUBUSER_ACCOUNT_V2_CW_ROBOT_DATA_MIGRATION = "SubuserAccountV2/CwRobotDataMigration";
    /**
     * The app/schedule paths cover list, add, modify, delete and change as separate endpoints.
     */
    public static final String APP_SCHEDULE_LIST = "app/schedule/list";
    public static final String APP_SCHEDULE_ADD = "app/schedule/add";
    public static final String APP_SCHEDULE_MODIFY = "app/schedule/modify";
    public static final String APP_SCHEDULE_DELETE = "app/schedule/delete";
    public static final String APP_TASK_CHECK_TASK = "app/task/check_task";
    public static final String APP_TASK_ADD_TASK = "app/task/add_task";
    public static final String APP_TASK_UPDATE_TASK = "app/task/update_task";
    public static final String APP_TASK_GET_TASK_LIST = "app/task/get_task_list";
    public static final String APP_TASK_DELETE = "app/task/delete";
    public static final String APP_SCHEDULE_CHANGE = "app/schedule/change";
    public static final String SUBUSER_ACCOUNT_V2_REGIST_CW_SUB_ACCOUNT = "SubuserAccountV2/RegistCwSubAccount";
    public static final String SUBUSER_ACCOUNT_V2_CW_EDIT_SUB_ACCOUNT = "SubuserAccountV2/CwEditSubAccount";
    public static final String SUBUSER_ACCOUNT_V2_DEL_SUB_ACCOUNT = "SubuserAccountV2/DelSubAccount";
    public static final String SUBUSER_ACCOUNT_V2_CW_GET_SUB_ACCOUNT_LIST_V2 = "SubuserAccountV2/CWGetSubAccountListV2";
    public static final String SUBUSER_ACCOUNT_V2_GET_SUB_ACCOUNT_LIST_BY_FAMILY_MEMBER = "SubuserAccountV2/GetSubAccountListByFamilyMember";
    public static final String SUBUSER_ACCOUNT_V2_SET_MASTER_SUB_USER = "SubuserAccountV2/SetMasterSubUser";
    public static final String SUBUSER_ACCOUNT_V2_ADD_OR_UPDATE_USER_PROTECT_DATA = "SubuserAccountV2/AddOrUpdateUserProtectData";
    public static final String SUBUSER_ACCOUNT_V2_DEL_USER_PROTECT_DATA = "SubuserAccountV2/DelUserProtectData";
    public static final String SUBUSER_ACCOUNT_V2_GET_USER_PROTECT_DATA_FAMILY_MEMBER = "SubuserAccountV2/GetUserProtectDataFamilyMember";
    /**
     * A long PascalCase action name is still one segment; the builders add nothing between its
     * words.
     */
    public static final String SUBUSER_ACCOUNT_V2_GET_USER_PROTECT_DATA_FAMILY_MEMBER_LIST_BY_FAMILY_MEMBER = "SubuserAccountV2/GetUserProtectDataFamilyMemberlistByFamilyMember";
    public static final String SUBUSER_ACCOUNT_V2_CW_SUB_BIND_USER = "SubuserAccountV2/CwSubBindUser";
    public static final String SUBUSER_ACCOUNT_V2_CW_DEL_SUB_BIND = "SubuserAccountV2/CwDelSubBind";
    /**
     * The app/message paths use camelCase actions, unlike the snake_case message prefix earlier.
     */
    public static final String APP_MESSAGE_GET_DEVICE_MESSAGE_LIST = "app/message/getDeviceMessageList";
    public static final String APP_MESSAGE_UPDATE_MESSAGE_ID = "app/message/updateMessageId";
    public static final String APP_PATROL_PICTURE_PAGE = "app/patrolPicture/page";
    public static final String APP_DELETE_PICTURE = "app/deletePicture";
    public static final String APP_DIALOG_LIST = "app/dialog/list";
    public static final String APP_BRIGHT_SPOTS_GET_YEAR_MONTH_COUNT = "app/brightSpots/getYearMonthCount";
    public static final String APP_BRIGHT_SPOTS_LIST = "app/brightSpots/list";
    public static final String APP_DIALOG_EXTRA = "app/dialog/extra";
    /**
     * Last of the relative path constants; the constants that follow hold field names, header
     * names, codes and fixed values rather than paths.
     */
    public static final String APP_VOICEPRINT_CHECK = "app/voiceprint/check";

    // ===== 请求头与请求/响应字段 =====

    public static final String KEY_PASSWORD_1 = "password_1";
    /**
     * The password field names carry a numeric suffix, _0, _1 or _2, that is part of the key
     * string; the old_password_ and new_password_ keys below follow the same pattern.
     */
    public static final String KEY_PASSWORD_2 = "password_2";
    /**
     * Header-named constants use hyphens where the matching KEY_ constants use underscores:
     * product-type here against product_type in KEY_PRODUCT_TYPE. HTTP compares header names
     * without regard to case, but a hyphen and an underscore are still different characters, so
     * the two forms are not interchangeable.
     */
    public static final String HEADER_PRODUCT_TYPE = "product-type";
    public static final String HEADER_DEVICE_TYPE = "device-type";
    public static final String KEY_VERSION = "version";
    /**
     * Same text as the query parameter name built into aviotWebSocketUrl, although that method
     * writes its own literal and does not read this constant.
     */
    public static final String HEADER_HASH_TOKEN = "hash-token";
    /**
     * app-type is the hyphenated form; KEY_APP_TYPE further down holds app_type.
     */
    public static final String HEADER_APP_TYPE = "app-type";
    public static final String KEY_PRODUCT_TYPE = "product_type";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_PUSH_DID = "push_did";
    /**
     * Same value as KEY_PHONE_2 and KEY_PHONE_3; all three are one interned String, so any of them
     * reads or writes the same phone field.
     */
    public static final String KEY_PHONE = "phone";
    public static final String KEY_PASSWORD_0 = "password_0";
    public static final String KEY_SMS_CODE = "sms_code";
    public static final String KEY_PHONE_2 = "phone";
    public static final String KEY_OLD_PASSWORD_1 = "old_password_1";

    public static final String KEY_OLD_PASSWORD_2 = "old_password_2";
    public static final String KEY_NEW_PASSWORD_0 = "new_password_0";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_CONTACT = "contact";
    /**
     * KEY_TOKEN_UPPER further down holds Token with a capital T; keys that differ only in case are
     * different strings, so a lookup for token does not find a field named Token.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PARENT_INFO = "parent_info";
    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_DESCRIPT = "descript";
    public static final String KEY_CHILD_INFO_LIST = "child_info_list";
    /**
     * The keyword_ prefix makes these keys distinct from the plain parent_id, phone and family_id
     * keys, even though the trailing words match.
     */
    public static final String KEY_KEYWORD_PARENT_ID = "keyword_parent_id";
    public static final String KEY_KEYWORD_PHONE = "keyword_phone";
    public static final String KEY_KEYWORD_FAMILY_ID = "keyword_family_id";
    public static final String KEY_FAMILY_ID = "family_id";
    public static final String KEY_FAMILY_TYPE = "family_type";
    public static final String KEY_ICON_TYPE = "icon_type";
    public static final String KEY_ICON_INDEX = "icon_index";
    public static final String KEY_ICON_DATA = "icon_data";
    public static final String KEY_NEW_ADMIN_PARENT_ID = "new_admin_parent_id";
    public static final String KEY_IS_ADMIN = "is_admin";
    /**
     * A third constant holding phone; it is the same interned String as KEY_PHONE.
     */
    public static final String KEY_PHONE_3 = "phone";
    public static final String KEY_POSTSCRIPT = "postscript";
    public static final String KEY_JOIN_ROLE = "join_role";
    public static final String KEY_IS_ACCEPT = "is_accept";
    public static final String KEY_APPLY_PARENT_ID = "apply_parent_id";
    /**
     * parent_id_infamily joins in and family with no underscore, unlike nickname_in_family just
     * below.
     */
    public static final String KEY_PARENT_ID_INFAMILY = "parent_id_infamily";
    public static final String KEY_NICKNAME_IN_FAMILY = "nickname_in_family";
    public static final String KEY_SEX = "sex";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_CHILD_ID = "child_id";
    public static final String KEY_PARENT_OR_CHILD_ID = "parent_or_child_id";
    public static final String KEY_OBJECT_PARENT_OR_CHILD_ID = "object_parent_or_child_id";
    /**
     * deviceid, device_id here and deviceId in KEY_DEVICE_ID_CAMEL are three separate strings; a
     * field written under one spelling is not found under another.
     */
    public static final String KEY_DEVICEID = "deviceid";
    public static final String KEY_DEVICE_ID = "device_id";
    /**
     * deviceids is the plural key, again with no underscore.
     */
    public static final String KEY_DEVICEIDS = "deviceids";
    public static final String KEY_DEVICE_ID_OR_BIND_CODE = "device_id_or_bind_code";
    public static final String KEY_BIND_NICKNAME = "bind_nickname";
    public static final String KEY_UNBIND_CODE = "unbind_code";
    public static final String KEY_INVITE_ID = "invite_id";
    public static final String KEY_APPLY_ID = "apply_id";
    public static final String KEY_DELETE_PARENT_ID = "delete_parent_id";
    public static final String KEY_CHILD_ID_LIST = "child_id_list";
    public static final String KEY_FAMILY_LIST = "family_list";
    /**
     * family_base_info_list and family_info_list are separate keys, so a response parsed under one
     * does not fill the other.
     */
    public static final String KEY_FAMILY_BASE_INFO_LIST = "family_base_info_list";
    public static final String KEY_CREATOR_PARENT_ID = "creator_parent_id";
    /**
     * family_creator_id and creator_parent_id are distinct keys with the same words in a different
     * order.
     */
    public static final String KEY_FAMILY_CREATOR_ID = "family_creator_id";
    public static final String KEY_FAMILY_CREATOR_NICKNAME = "family_creator_nickname";
    public static final String KEY_CREATOR_PARENT_NICKNAME = "creator_parent_nickname";
    public static final String KEY_FAMILY_NICKNAME = "family_nickname";
    public static final String KEY_FAMILY_DESCRIPT = "family_descript";
    public static final String KEY_FAMILY_ICON_URL = "family_icon_url";
    public static final String KEY_PARENT_COUNT = "parent_count";

    public static final String KEY_CHILD_COUNT = "child_count";
    public static final String KEY_DEVICE_COUNT = "device_count";
    public static final String KEY_INVITE_JOIN_FAMILY_LIST = "invite_join_family_list";
    /**
     * from and to are generic keys that several objects could share; the constant carries no
     * context beyond the string.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_PARENT_NICKNAME = "parent_nickname";
    public static final String KEY_TO = "to";
    public static final String KEY_INVITE_TIME = "invite_time";
    public static final String KEY_INVITE_STATE = "invite_state";
    public static final String KEY_APPLY_JOIN_FAMILY_LIST = "apply_join_family_list";
    public static final String KEY_APPLY = "apply";
    public static final String KEY_APPLY_TIME = "apply_time";
    public static final String KEY_REPLY = "reply";
    public static final String KEY_REPLY_TIME = "reply_time";
    public static final String KEY_APPLY_STATE = "apply_state";
    public static final String KEY_FAMILY_INFO = "family_info";
    public static final String KEY_FAMILY_INFO_LIST = "family_info_list";
    public static final String KEY_DEVICE_INFO_LIST = "device_info_list";
    public static final String KEY_PARENT_LIST = "parent_list";
    public static final String KEY_PARENT_SEX = "parent_sex";
    public static final String KEY_PARENT_BIRTHDAY = "parent_birthday";
    public static final String KEY_PARENT_ROLE = "parent_role";
    public static final String KEY_PARENT_NICKNAME_IN_FAMILY = "parent_nickname_in_family";
    public static final String KEY_PARENT_PHONE = "parent_phone";
    public static final String KEY_PARENT_ICON_URL = "parent_icon_url";
    public static final String KEY_CHILD_LIST = "child_list";
    public static final String KEY_CHILD_NICKNAME = "child_nickname";
    public static final String KEY_CHILD_SEX = "child_sex";
    public static final String KEY_CHILD_BIRTHDAY = "child_birthday";
    public static final String KEY_CHILD_ROLE = "child_role";
    public static final String KEY_CHILD_NICKNAME_IN_FAMILY = "child_nickname_in_family";
    public static final String KEY_CHILD_ICON_URL = "child_icon_url";
    public static final String KEY_DEVICE_LIST = "device_list";
    public static final String KEY_DEVICE_ICON_URL = "device_icon_url";
    /**
     * bind_state is distinct from KEY_BIND, which is just bind, further down.
     */
    public static final String KEY_BIND_STATE = "bind_state";
    public static final String KEY_BIND_PARENT_OR_CHILD_ID = "bind_parent_or_child_id";
    public static final String KEY_BIND_TO_USER_ID = "bind_to_user_id";
    public static final String KEY_BIND_FAMILY_ID = "bind_family_id";
    public static final String KEY_DEVICE_INFO = "device_info";
    public static final String KEY_BIND_PARENT_OR_CHILD_INFO = "bind_parent_or_child_info";
    public static final String KEY_BIND_FAMILY_INFO = "bind_family_info";
    public static final String KEY_PARENT_OR_CHILD_NICKNAME = "parent_or_child_nickname";
    public static final String KEY_PARENT_OR_CHILD_ICON_URL = "parent_or_child_icon_url";
    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_COUNT = "count";
    public static final String KEY_CHAT_LIST = "chat_list";
    public static final String KEY_TIME = "time";
    public static final String KEY_URL = "url";
    public static final String KEY_RAW_URL = "raw_url";
    public static final String KEY_TEXT = "text";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_MEDIA_LIST = "media_list";
    /**
     * index is a single common word and does not identify which list it indexes.
     */
    public static final String KEY_INDEX = "index";

    public static final String KEY_VALUE = "value";
    public static final String KEY_PUSH_RECEIVER_LIST = "push_receiver_list";
    public static final String KEY_TRANSFER_ID = "transfer_id";
    public static final String KEY_SETTER_ID = "setter_id";
    public static final String KEY_SET_DATA_LIST = "set_data_list";
    public static final String KEY_OBJECT_ID = "object_id";
    public static final String KEY_GETTER_ID = "getter_id";
    public static final String KEY_GET_DATA_LIST = "get_data_list";
    public static final String KEY_HANDLE = "handle";
    public static final String KEY_DATA_LIST = "data_list";
    public static final String KEY_SET_TIME = "set_time";
    public static final String KEY_GET_TIME = "get_time";
    /**
     * list is the most generic collection key here; the many *_list keys around it are all
     * different strings.
     */
    public static final String KEY_LIST = "list";
    public static final String KEY_MSG_INFO = "msg_info";
    public static final String KEY_IS_ONLINE = "is_online";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_RES = "res";
    public static final String KEY_MSG_GROUP_INFO_LIST = "msg_group_info_list";
    public static final String KEY_MSG_GROUP_ID = "msg_group_id";
    public static final String KEY_MSG_GROUP_NAME = "msg_group_name";
    public static final String KEY_MSG_GROUP_STATE = "msg_group_state";
    public static final String KEY_MY_MSG_STATE = "my_msg_state";
    public static final String KEY_LAST_MSG_TIME = "last_msg_time";
    public static final String KEY_MSG_GROUP_PARENT_LIST = "msg_group_parent_list";
    public static final String KEY_MSG_GROUP_CHILD_LIST = "msg_group_child_list";
    public static final String KEY_MSG_GROUP_FAMILY_LIST = "msg_group_family_list";
    public static final String KEY_MSG_INFO_LIST = "msg_info_list";
    public static final String KEY_LAST_READ_MSG_ID = "last_read_msg_id";
    public static final String KEY_LAST_MSG_ID = "last_msg_id";
    public static final String KEY_MSG_ID_START = "msg_id_start";
    public static final String KEY_MSG_COUNT = "msg_count";
    public static final String KEY_MSG_ID = "msg_id";
    public static final String KEY_MSG_TIME = "msg_time";
    public static final String KEY_MSG_TYPE = "msg_type";
    public static final String KEY_MSG_CONTENT = "msg_content";
    public static final String KEY_MSG_SIZE = "msg_size";
    public static final String KEY_KEY = "key";
    /**
     * productcontent is written without an underscore, so product_content would not match it.
     */
    public static final String KEY_PRODUCTCONTENT = "productcontent";
    public static final String KEY_DEVICE_ICON = "device_icon";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_DEVICE_NICK_NAME = "device_nick_name";
    public static final String KEY_DEVICE_NICK_NAME_PLACE_HOLDER = "device_nick_name_place_holder";
    public static final String KEY_DEVICE_NAME_FOR_CONNECT = "device_name_for_connect";
    public static final String KEY_DEVICE_ICON_FOR_CONNECT = "device_icon_for_connect";
    public static final String KEY_SKIN_NAME = "skin_name";
    public static final String KEY_FUNCTION_CONFIG = "function_config";
    public static final String KEY_SKIN_CONFIG = "skin_config";
    public static final String KEY_CONTENT_CONFIG = "content_config";
    public static final String KEY_TIP_CONFIG = "tip_config";
    public static final String KEY_CLOCK = "clock";
    /**
     * The _v2 suffix is part of the key, so poweroff_v2 and a plain poweroff are different fields.
     */
    public static final String KEY_POWEROFF_V2 = "poweroff_v2";
    public static final String KEY_VOLUME = "volume";

    public static final String KEY_LAMP_INDICATOR = "lamp_indicator";
    public static final String KEY_LAMP_INDICATOR_LIST = "lamp_indicator_list";
    public static final String KEY_CHILD_LOCK = "child_lock";
    public static final String KEY_MUSIC_PUSH = "music_push";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_PLAY_CTRL = "play_ctrl";
    public static final String KEY_PRODUCT_ICON = "product_icon";
    public static final String KEY_DEVICE_FIGURE = "device_figure";
    public static final String KEY_DEVICE_HELP = "device_help";
    public static final String KEY_ALPHA_EGG_DEVICE_HELP = "alpha_egg_device_help";
    public static final String KEY_FLEXIBLE_NAME = "flexible_name";
    public static final String KEY_DEVICE_CHAT = "device_chat";
    public static final String KEY_AI_ATTENTION = "ai_attention";
    public static final String KEY_FAMILY_CHAT = "family_chat";
    public static final String KEY_OPTID = "optid";
    public static final String KEY_EXPLAINMSG = "explainmsg";
    public static final String KEY_MEDIATYPE = "mediatype";
    public static final String KEY_MEDIACONTENT = "mediacontent";
    public static final String KEY_MEDIACLICKTYPE = "mediaclicktype";
    public static final String KEY_CLICKPRAMONE = "clickpramone";
    public static final String KEY_CLICKPRAMTWO = "clickpramtwo";
    public static final String KEY_CLICKPRAMTHREE = "clickpramthree";
    public static final String KEY_EVENT_IDENTIFIER = "event_identifier";
    public static final String KEY_TYPE_ID = "type_id";
    public static final String KEY_TYPE_NAME = "type_name";
    public static final String KEY_ORDER_NUM = "order_num";
    public static final String KEY_ICO_URL = "ico_url";
    public static final String KEY_TYPE_LIST = "type_list";
    public static final String KEY_ALBUM_LIST = "album_list";
    /**
     * album_id here is the snake_case form; KEY_ALBUM_ID_CAMEL further down holds albumId.
     */
    public static final String KEY_ALBUM_ID = "album_id";
    public static final String KEY_ALBUM_NAME = "album_name";
    public static final String KEY_ALBUM_URL = "album_url";
    public static final String KEY_RES_COUNT = "res_count";
    public static final String KEY_COLUMN_ALBUM = "column_album";
    public static final String KEY_COLUMN_ALBUM_LIST = "column_album_list";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_CONTENT_NAME = "content_name";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_IS_ALBUM = "is_album";
    /**
     * The value differs from the constant's name. The value, "obsalin_config", is what appears on
     * the wire.
     */
    public static final String KEY_CLOUD_CONFIG = "obsalin_config";
    /**
     * Unlike KEY_CLOUD_CONFIG just above, this constant's name and value agree.
     */
    public static final String KEY_KAOLA_CONFIG = "kaola_config";
    public static final String KEY_ENABLE = "enable";
    public static final String KEY_KEYWORD_LIST = "keyword_list";
    public static final String KEY_RES_LIST = "res_list";
    public static final String KEY_RES_ID = "res_id";
    /**
     * res_source is the snake_case form; KEY_RES_SOURCE_CAMEL and KEY_RES_SOURCE_CAMEL_2 both hold
     * resSource.
     */
    public static final String KEY_RES_SOURCE = "res_source";
    public static final String KEY_RES_NAME = "res_name";
    public static final String KEY_RES_URL = "res_url";
    public static final String KEY_CATEGORY_CONFIG = "category_config";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_IS_RECOMMEND = "is_recommend";

    public static final String KEY_SEARCH_KEY = "search_key";
    public static final String KEY_TASK_SEARCH_KEY = "task_search_key";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_LOGO = "logo";
    public static final String KEY_EMAIL = "email";
    /**
     * A hyphenated header-style name placed among the underscore keys; device-unique and a
     * device_unique key would not match.
     */
    public static final String HEADER_DEVICE_UNIQUE = "device-unique";
    public static final String KEY_LOG_TEXT = "log_text";
    public static final String KEY_LOG_TYPE = "log_type";
    public static final String KEY_INTEREST_TAG_LIST = "interest_tag_list";
    public static final String KEY_TAG_ID = "tag_id";
    public static final String KEY_TAG_NAME = "tag_name";
    public static final String KEY_TAG_ID_LIST = "tag_id_list";
    public static final String KEY_TAG_LIST = "tag_list";
    public static final String KEY_DAY = "day";
    public static final String KEY_INTEREST_TAG = "interest_tag";
    public static final String KEY_ALBUM_DESCRIPTION = "album_description";
    public static final String KEY_WAKE_SENSITIVITY = "wake_sensitivity";
    public static final String KEY_STUDY_PLAN_LIST = "study_plan_list";
    public static final String KEY_IS_COMPLETE = "is_complete";
    public static final String KEY_COURSE_LIST = "course_list";
    public static final String KEY_COURSE_ID = "course_id";
    public static final String KEY_COMPLETE_COUNT = "complete_count";
    public static final String KEY_TOTAL_COUNT = "total_count";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_COURSE_COUNT_PER_DAY = "course_count_per_day";
    public static final String KEY_REPEAT_DAYS_PER_RES = "repeat_days_per_res";
    public static final String KEY_REPEAT_COUNT_PER_RES = "repeat_count_per_res";
    public static final String KEY_DAYS = "days";
    public static final String KEY_STUDY_DAILY_PLAN_LIST = "study_daily_plan_list";
    public static final String KEY_STUDY_PLAN_ITEM_LIST = "study_plan_item_list";
    public static final String KEY_STUDY_PLAN_STATE = "study_plan_state";
    public static final String KEY_STUDY_PLAN = "study_plan";
    /**
     * task_r2_v2 and task_r2_read share a task_r2 start but are separate keys.
     */
    public static final String KEY_TASK_R2_V2 = "task_r2_v2";
    public static final String KEY_TASK_R2_READ = "task_r2_read";
    public static final String KEY_TASK_ENCOURAGE_LIST = "task_encourage_list";
    /**
     * id is distinct from KEY_UNDERSCORE_ID, which is _id, further down.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_SRC = "src";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_IS_HAVE_SUBTITLE = "is_have_subtitle";
    public static final String KEY_SUBTITLE_IN_PLAYLIST = "subtitle_in_playlist";
    public static final String KEY_SUBTITLE_IN_ALBUM = "subtitle_in_album";
    public static final String KEY_IS_HAVE_SUB_TYPE = "is_have_sub_type";
    public static final String KEY_CAN_STUDY = "can_study";
    /**
     * status is distinct from KEY_STATUS_CODE, statusCode, further down.
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_IS_REPEAT = "is_repeat";
    public static final String KEY_REPEAT_WEEKDAY = "repeat_weekday";
    public static final String KEY_REPEAT_TYPE = "repeat_type";
    public static final String KEY_AUTO_PLAY_CHAT_MSG = "auto_play_chat_msg";
    public static final String KEY_ARITHMETIC = "arithmetic";
    public static final String KEY_TASK_AUTO_PLAY = "task_auto_play";
    public static final String KEY_CHILD_INFO = "child_info";

    public static final String KEY_SELECT_MODE = "select_mode";
    public static final String KEY_TITLE = "title";
    public static final String KEY_USER_COLLECTION = "user_collection";
    public static final String KEY_HOME_TAB_DEVICE = "home_tab_device";
    public static final String KEY_HOME_TAB_DISCOVERY = "home_tab_discovery";
    public static final String KEY_HOME_TAB_ASSISTANT = "home_tab_assistant";
    public static final String KEY_HOME_TAB_CHAT_GROUP = "home_tab_chat_group";
    public static final String KEY_GROUP_CHAT_NAME = "group_chat_name";
    public static final String KEY_HOME_TAB_SETTING = "home_tab_setting";
    public static final String KEY_HOME_TAB_EXPLORATION = "home_tab_exploration";
    public static final String KEY_HOME_TAB_INTERACTION = "home_tab_interaction";
    public static final String KEY_HOME_TAB_DANDAN_ENGLISH = "home_tab_dandan_english";
    public static final String KEY_HOME_TAB_INTERACTION_PAGING = "home_tab_interaction_paging";
    public static final String KEY_HOME_TAB_J20_MAIN = "home_tab_j20_main";
    public static final String KEY_HOME_TAB_J20_INTERACTION = "home_tab_j20_interaction";
    public static final String KEY_PREV_DAY = "prev_day";
    public static final String KEY_LIKE_RECOMMEND = "like_recommend";
    public static final String KEY_LAUNCH_AD_INFO = "launch_ad_info";
    /**
     * These keys are PascalCase, VersionId through SoftUrl, so they differ from snake_case keys of
     * similar meaning: KEY_PACKAGE_NAME_UPPER is PackageName while KEY_PACKAGE_NAME is
     * package_name, and KEY_SIZE_UPPER is Size while KEY_SIZE is size.
     */
    public static final String KEY_VERSION_ID = "VersionId";
    public static final String KEY_VERSION_CODE = "VersionCode";
    public static final String KEY_SOFT_ID = "SoftId";
    public static final String KEY_SOFT_NAME = "SoftName";
    public static final String KEY_PACKAGE_NAME_UPPER = "PackageName";
    public static final String KEY_SIZE_UPPER = "Size";
    public static final String KEY_UPDATE_DATE = "UpdateDate";
    public static final String KEY_ICON_URL = "IconUrl";
    public static final String KEY_SOFT_URL = "SoftUrl";
    public static final String KEY_COLLECTION_LIST = "collection_list";
    public static final String KEY_PHONE_LIST = "phone_list";
    public static final String KEY_PARENT_INFO_LIST = "parent_info_list";
    public static final String KEY_CONTACTS_NICK_NAME = "contacts_nick_name";
    public static final String KEY_CONTACTS_USER_INFO = "contacts_user_info";
    public static final String KEY_MSG_LIST = "msg_list";
    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_USER_TYPE = "user_type";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_OVERFLOW_COUNT = "overflow_count";
    public static final String KEY_WECHAT_ACCOUNT_NAME = "wechat_account_name";
    public static final String KEY_SERVICE_PHONE = "service_phone";
    public static final String KEY_QUESTION_LIST = "question_list";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_ANSWER_URL = "answer_url";
    public static final String KEY_FEEDBACK_AUTO_ANSWER = "feedback_auto_answer";
    public static final String KEY_ALBUM_TYPE = "album_type";
    public static final String KEY_TTS = "tts";
    /**
     * page_number is distinct from KEY_PAGE, which is just page.
     */
    public static final String KEY_PAGE_NUMBER = "page_number";
    public static final String KEY_DEVICE_HOME_FUNCTION_INFO = "device_home_function_info";
    public static final String KEY_INFO_LIST = "info_list";
    public static final String KEY_TEST_ID = "test_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ERROR = "error";

    public static final String KEY_RESULT_LIST = "result_list";
    public static final String KEY_TASK_ID = "task_id";
    public static final String KEY_TASK_LIST = "task_list";
    public static final String KEY_TASK_NAME = "task_name";
    public static final String KEY_TASK_TYPE = "task_type";
    public static final String KEY_TASK_STATE = "task_state";
    public static final String KEY_DES = "des";
    public static final String KEY_TASK_TYPE_LIST = "task_type_list";
    public static final String KEY_DAILY_LIST = "daily_list";
    public static final String KEY_LOWER_LIMIT = "lower_limit";
    public static final String KEY_UPPER_LIMIT = "upper_limit";
    public static final String KEY_TEMPLATE_ID = "template_id";
    public static final String KEY_TEMPLATE_LIST = "template_list";
    public static final String KEY_NOTIFICATION = "notification";
    public static final String KEY_COURSE_ONGOING = "course_ongoing";
    public static final String KEY_ALBUM_ICON = "album_icon";
    public static final String KEY_RES_COMPLETED = "res_completed";
    /**
     * timeouts, plural, is distinct from KEY_TIMEOUT, timeout, further down.
     */
    public static final String KEY_TIMEOUTS = "timeouts";
    public static final String KEY_HELP_PAGE = "help_page";
    public static final String KEY_TIMEZONE = "timezone";
    public static final String KEY_REG_EX = "reg_ex";
    public static final String KEY_WARNING = "warning";
    public static final String KEY_WARNING_TIME = "warning_time";
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";
    public static final String KEY_SUBDISTRICT = "subdistrict";
    public static final String KEY_DISTRICTS = "districts";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_COUNTY = "county";
    public static final String KEY_TOWN = "town";
    public static final String KEY_KEYWORDS = "keywords";
    public static final String KEY_WARNING_ID = "warning_id";
    public static final String KEY_WARNING_LIST = "warning_list";
    public static final String KEY_DATA = "data";
    public static final String KEY_EVENT_TYPE = "event_type";
    public static final String KEY_PERIOD = "period";
    public static final String KEY_CONTENT_KAOLA = "content_kaola";
    public static final String KEY_CONTENT_MORE = "content_more";
    public static final String KEY_CONTENT_DAILY_RECOMMEND = "content_daily_recommend";
    public static final String KEY_CONTENT_RECOMMEND_TO_DEVICE = "content_recommend_to_device";
    public static final String KEY_CONTENT_STUDY_PLAN = "content_study_plan";
    public static final String KEY_HOT_WORDS_ENABLE = "hot_words_enable";
    /**
     * timestamp is distinct from KEY_SET_TIMESTAMP, set_timestamp.
     */
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_SYSTEM_TASK = "system_task";
    public static final String KEY_CUSTOM_TASK = "custom_task";
    public static final String KEY_PLAY_COUNT = "play_count";
    public static final String KEY_FILTER_LIST = "filter_list";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_INTELLIGENT_CONTROL = "intelligent_control";
    public static final String KEY_RECOMMEND_TO_DEVICE = "recommend_to_device";
    public static final String KEY_OPTION = "option";
    public static final String KEY_FILTER_INFO = "filter_info";

    public static final String KEY_FILTER_GROUP = "filter_group";
    public static final String KEY_FILTER = "filter";
    public static final String KEY_SUBJECT_LIST = "subject_list";
    public static final String KEY_SYS_DATE = "sys_date";
    public static final String KEY_VIDEO_LIST = "video_list";
    public static final String KEY_SOURCE_ENT = "source_ent";
    public static final String KEY_TARGET_ENT = "target_ent";
    public static final String KEY_ENT = "ent";
    public static final String KEY_REMOVE_CONFLICTED_TASK = "remove_conflicted_task";
    public static final String KEY_CONFLICTED_TASK_NAMES = "conflicted_task_names";
    public static final String KEY_PRODUCT_TYPE_LIST = "product_type_list";
    public static final String KEY_CONTINUE_PLAY = "continue_play";
    /**
     * tts_speed and tts_speed_new are separate keys; writing one does not set the other.
     */
    public static final String KEY_TTS_SPEED = "tts_speed";
    public static final String KEY_TTS_SPEED_NEW = "tts_speed_new";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_ROW = "row";
    public static final String KEY_TEMPERATURE = "temperature";
    public static final String KEY_CO2 = "co2";
    public static final String KEY_PM25 = "pm25";
    public static final String KEY_TVOC = "tvoc";
    public static final String KEY_HUMIDITY = "humidity";
    public static final String KEY_CREATE_TIME = "create_time";
    public static final String KEY_UDID = "udid";
    public static final String KEY_COLUMN_ID = "column_id";
    public static final String KEY_AIR_CLEAN = "air_clean";
    public static final String KEY_WIFI_REMOTE = "wifi_remote";
    public static final String KEY_INTERCEPT_UNFAMILIAR_PHONE = "intercept_unfamiliar_phone";
    public static final String KEY_VOLTE_SWITCH = "volte_switch";
    /**
     * These four keys use camelCase, headImage and isCalling..., unlike the snake_case keys around
     * them.
     */
    public static final String KEY_HEAD_IMAGE = "headImage";
    public static final String KEY_IS_CALLING_FROM_DEVICE = "isCallingFromDevice";
    public static final String KEY_IS_CALLING_DEVICE = "isCallingDevice";
    public static final String KEY_IS_MONITOR_DEVICE = "isMonitorDevice";
    public static final String KEY_METHOD = "method";
    public static final String KEY_BASE_URL = "baseUrl";
    public static final String KEY_ACCESS_KEY_ID = "accessKeyID";
    public static final String KEY_ACCESS_KEY_SECRET = "accessKeySecret";
    public static final String KEY_ENCRYPT_TYPE = "encryptType";
    public static final String KEY_ENCRYPT_KEY = "encryptKey";
    public static final String KEY_TIP = "tip";
    public static final String KEY_FILE_TYPE = "fileType";
    public static final String KEY_SUPPORT = "support";
    public static final String KEY_UPLOAD_ID = "upload_id";
    public static final String KEY_UPLOAD_TO = "uploadTo";
    public static final String KEY_OBJECT_NAME = "object_name";
    public static final String KEY_CLOUD_TYPE = "cloudType";
    /**
     * Another hyphenated header-style name among the camelCase keys; the hyphen is part of the
     * value.
     */
    public static final String HEADER_CSSP_HF = "cssp-hf";
    public static final String KEY_OPS = "ops";
    public static final String KEY_ACTION = "action";
    /**
     * groupID ends in a capital ID, while KEY_GROUP_ID further down holds group_id and
     * KEY_OPERATOR_ID holds operatorID.
     */
    public static final String KEY_GROUP_ID_CAMEL = "groupID";
    public static final String KEY_OPERATOR_TYPE_CAMEL = "operatorType";
    public static final String KEY_OPERATOR_ID = "operatorID";
    public static final String KEY_MOVE_CONTROL = "move_control";

    public static final String KEY_TASK_ALERT = "task_alert";
    public static final String KEY_ARITHMETIC_SERVER_V2 = "arithmetic_server_v2";
    public static final String KEY_LOCAL_OP_VERSION = "local_op_version";
    public static final String KEY_CANNOT_REPLACE_BIND = "cannot_replace_bind";
    public static final String KEY_CREATOR_PHONE = "creator_phone";
    public static final String KEY_UNIQUE_OBJECT_NAME = "uniqueObjectName";
    /**
     * _id has a leading underscore and is distinct from KEY_ID.
     */
    public static final String KEY_UNDERSCORE_ID = "_id";
    public static final String KEY_VIDEO_CALL_CYVABEX = "video_call_cyvabex";
    public static final String KEY_VIDEO_MONITOR_CYVABEX = "video_monitor_cyvabex";
    public static final String KEY_DEVICE_ALBUM = "device_album";
    public static final String KEY_DEVICE_CHAT_DECODE_ALGORITHM = "device_chat_decode_algorithm";
    public static final String KEY_SCAN_QR_CODE_ACTION = "scan_qr_code_action";
    /**
     * support_5G ends with a capital G, and key comparison is case-sensitive.
     */
    public static final String KEY_SUPPORT_5G = "support_5G";
    public static final String KEY_REQUIRED_CREATOR_BINDER_SAME = "required_creator_binder_same";
    public static final String KEY_ICO = "ico";
    public static final String KEY_SPEEX = "speex";
    public static final String KEY_MP3 = "mp3";
    public static final String KEY_BIND = "bind";
    public static final String KEY_WIFI = "wifi";
    public static final String KEY_PEN_BIND = "pen_bind";
    public static final String KEY_BIND_CHILD = "bind_child";
    public static final String KEY_CW_WIFI = "cw_wifi";
    public static final String KEY_AUDIO_CALL_CYVABEX = "audio_call_cyvabex";
    public static final String KEY_DIRECTION_CONTROL = "direction_control";
    public static final String KEY_DIRECTION_CONTROL_VERTICAL = "direction_control_vertical";
    public static final String KEY_PID = "pid";
    public static final String KEY_NEED_ALBUM = "need_album";
    public static final String KEY_PUSHED_MSG = "pushed_msg";
    public static final String KEY_LAST_ID = "last_id";
    /**
     * Same value as KEY_RESULT_CONTENT_2; both are one interned String.
     */
    public static final String KEY_RESULT_CONTENT = "resultContent";
    public static final String KEY_SLIENCE_SHUTDOWN = "slience_shutdown";
    public static final String KEY_CONNECT_WIFI_METHOD_LIST = "connect_wifi_method_list";
    public static final String KEY_WIFISSID = "wifissid";
    public static final String KEY_WIFIBSSID = "wifibssid";
    public static final String KEY_PWD = "pwd";
    public static final String KEY_REPAIR_INFO = "repair_info";
    public static final String KEY_MODEL = "model";
    public static final String KEY_BRAND_NAME = "brand_name";
    public static final String KEY_SN = "sn";
    public static final String KEY_CUSTOMER_SERVICE = "customer_service";
    /**
     * Duplicate of KEY_RESULT_CONTENT; either constant names the same field.
     */
    public static final String KEY_RESULT_CONTENT_2 = "resultContent";
    public static final String KEY_PAGE = "page";
    /**
     * size is distinct from KEY_SIZE_UPPER, Size.
     */
    public static final String KEY_SIZE = "size";
    public static final String KEY_CONTENT_AUTHOR = "content_author";
    public static final String KEY_CONTENT_URL = "content_url";
    public static final String KEY_CONTENT_DURATION = "content_duration";
    public static final String KEY_CONTENT_PLAY_COUNT = "content_play_count";
    public static final String KEY_CONTENT_PIC = "content_pic";
    public static final String KEY_TRAFFIC_CONTROL = "traffic_control";
    public static final String KEY_TOUCH_SWITCH = "touch_switch";
    public static final String KEY_DEVICE_PASSWORD_V2 = "device_password_v2";
    /**
     * password without a suffix is distinct from the password_0, password_1 and password_2 keys at
     * the top of this block.
     */
    public static final String KEY_PASSWORD = "password";

    public static final String KEY_SHORT_AGENT = "short_agent";
    public static final String KEY_DEVICE_FAVORITE = "device_favorite";
    public static final String KEY_KEY_PREFIX = "key_prefix";
    public static final String KEY_DELETE_ALL = "delete_all";
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_KEY_SUFFIX_LIST = "key_suffix_list";
    public static final String KEY_AUTO_GET_DEVICE_PHONE = "auto_get_device_phone";
    public static final String KEY_ACTIVE_TIME = "active_time";
    /**
     * Same value as KEY_EXPIRE_TIME further down; both constants name expire_time.
     */
    public static final String KEY_EXPIRE_TIME_2 = "expire_time";
    public static final String KEY_BIND_TIME = "bind_time";
    public static final String KEY_ACTOR = "actor";
    public static final String KEY_PHONE_HOTSPOT = "phone_hotspot";
    public static final String KEY_ENABLE_INPUT_SSID = "enable_input_ssid";
    public static final String KEY_SHOW_CONNECT_WIFI_FIRST_DIALOG = "show_connect_wifi_first_dialog";
    public static final String KEY_PRODUCT_INFO = "product_info";
    public static final String KEY_PRODUCT_CODE_LIST = "product_code_list";
    public static final String KEY_OBJ = "obj";
    public static final String KEY_RECITE_REPORT = "recite_report";
    public static final String KEY_GROWTH_REPORT = "growth_report";
    public static final String KEY_SIM_CARD = "sim_card";
    public static final String KEY_QUICK_START = "quick_start";
    public static final String KEY_UPDATE_TIME = "update_time";
    public static final String KEY_LAST_TIME = "last_time";
    public static final String KEY_VENDOR_ID = "vendor_id";
    public static final String KEY_VENDOR_NAME = "vendor_name";
    public static final String KEY_VENDOR_LIST = "vendor_list";
    public static final String KEY_IRCODE_ID = "ircode_id";
    public static final String KEY_IRCODE = "ircode";
    public static final String KEY_IRCODE_NAME = "ircode_name";
    public static final String KEY_IRCODE_LIST = "ircode_list";
    public static final String KEY_IRCODES_LIST = "ircodes_list";
    public static final String KEY_DEVICE_IRCODE_LIST = "device_ircode_list";
    public static final String KEY_COMMAND = "command";
    public static final String KEY_PIC = "pic";
    public static final String KEY_SOFTWARE_VERSION = "software_version";
    public static final String KEY_HARDWARE_VERSION = "hardware_version";
    public static final String KEY_SYNC_TIME = "sync_time";
    public static final String KEY_DEVICE_TIME = "device_time";
    /**
     * durationMs is camelCase, while KEY_DURATION is duration.
     */
    public static final String KEY_DURATION_MS = "durationMs";
    public static final String KEY_WIFI_MANAGER = "wifi_manager";
    public static final String KEY_SSID = "ssid";
    public static final String KEY_BALANCE_QUERY = "balance_query";
    public static final String KEY_PLAY_MODE = "play_mode";
    public static final String KEY_WIFI_LIST = "wifi_list";
    public static final String KEY_RECONNECT_MODE = "reconnect_mode";
    public static final String KEY_REPAIR_ON_SITE = "repair_on_site";
    public static final String KEY_SN_RULE_LIST = "sn_rule_list";
    public static final String KEY_UNREAD_NUMBER = "unread_number";
    public static final String KEY_DEVICE_STATE_ENTRANCE_V2 = "device_state_entrance_v2";
    public static final String KEY_STATE_AND_OPERATION_RECORD_V2 = "state_and_operation_record_v2";
    public static final String KEY_OTHER_V2 = "other_v2";
    public static final String KEY_DEVICE_REAL_TIME_STATE_V2 = "device_real_time_state_v2";

    public static final String KEY_OPERATION_RECORD_V2 = "operation_record_v2";
    public static final String KEY_LIFE_SCENE_LOCK_SCREEN_V2 = "life_scene_lock_screen_v2";
    public static final String KEY_CHILD_MODE = "child_mode";
    public static final String KEY_CHILD_MODE_NEW_V2 = "child_mode_new_v2";
    public static final String KEY_CHILD_MODE_GROUP = "child_mode_group";
    public static final String KEY_SEND_HINT_V2 = "send_hint_v2";
    public static final String KEY_LOCK_SCREEN_SCENE = "lock_screen_scene";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_LOW_BATTERY_HINT = "low_battery_hint";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_IS_NEED_DISTURB_HINT = "is_need_disturb_hint";
    public static final String KEY_APP_INFO = "app_info";
    public static final String KEY_DESCRIBE = "describe";
    public static final String KEY_PKG_NAME = "pkg_name";
    public static final String KEY_OPERATOR_TYPE = "operator_type";
    public static final String KEY_TRAFFIC_RECEIVER = "traffic_receiver";
    public static final String KEY_TRAFFIC_COMMAND = "traffic_command";
    public static final String KEY_BILL_RECEIVER = "bill_receiver";
    public static final String KEY_BILL_COMMAND = "bill_command";
    public static final String KEY_FREE_HINT = "free_hint";
    /**
     * phone_num is distinct from phone and phone_list.
     */
    public static final String KEY_PHONE_NUM = "phone_num";
    /**
     * rettype and retmsg have no underscore, unlike ret_code and ret_desc further down; the two
     * pairs are distinct keys.
     */
    public static final String KEY_RETTYPE = "rettype";
    public static final String KEY_RETMSG = "retmsg";
    public static final String KEY_SEND_MSG = "send_msg";
    public static final String KEY_FLOW_AND_FEE = "flow_and_fee";
    public static final String KEY_FEE = "fee";
    public static final String KEY_FLOW = "flow";
    public static final String KEY_MSG = "msg";
    public static final String KEY_USEDFLOW = "usedflow";
    public static final String KEY_LEFTFLOW = "leftflow";
    public static final String KEY_TOTALFLOW = "totalflow";
    public static final String KEY_OUTUSEDFLOW = "outusedflow";
    public static final String KEY_USEDFEE = "usedfee";
    public static final String KEY_LEFTFEE = "leftfee";
    public static final String KEY_LAMP_ADJUST = "lamp_adjust";
    public static final String KEY_SHOW_FUNCTION = "show_function";
    public static final String KEY_DEVICE_CODES = "device_codes";
    public static final String KEY_THEME = "theme";
    public static final String KEY_MUSIC = "music";
    public static final String KEY_WISH_SCHEDULE = "wish_schedule";
    public static final String KEY_CLOUDY_COLLECTION = "cloudy_collection";
    public static final String KEY_ENABLE_TAG = "enable_tag";
    public static final String KEY_DISABLE_HINT = "disable_hint";
    public static final String KEY_CODING = "coding";
    public static final String KEY_DICTATION = "dictation";
    public static final String KEY_DICTATION_TYPE = "dictation_type";
    /**
     * The _v2 suffix again distinguishes this key from any unsuffixed home_group_array.
     */
    public static final String KEY_HOME_GROUP_ARRAY_V2 = "home_group_array_v2";
    public static final String KEY_RADIUS = "radius";
    public static final String KEY_GROUP_INSET = "group_inset";
    public static final String KEY_ITEM_ARRAY = "item_array";
    public static final String KEY_ITEM_KEY = "item_key";
    public static final String KEY_ITEM_DISPLAY_TYPE = "item_display_type";

    public static final String KEY_COLLECTION = "collection";
    public static final String KEY_CHAT_RECORD = "chat_record";
    public static final String KEY_PHOTO_ALBUM = "photo_album";
    public static final String KEY_GROUP = "group";
    public static final String KEY_CALL_DEVICE = "call_device";
    public static final String KEY_TRANSLATION = "translation";
    public static final String KEY_BORDER_WIDTH = "border_width";
    public static final String KEY_PREFIX = "prefix";
    public static final String KEY_SUFFIX = "suffix";
    /**
     * The frame_ keys share a prefix but are each separate fields.
     */
    public static final String KEY_FRAME_START = "frame_start";
    public static final String KEY_FRAME_COUNT = "frame_count";
    public static final String KEY_FRAME_DURATION = "frame_duration";
    public static final String KEY_REPEAT = "repeat";
    public static final String KEY_ANIMATE_INTERVAL = "animate_interval";
    public static final String KEY_ITEM_NAME = "item_name";
    public static final String KEY_ITEM_DESC = "item_desc";
    public static final String KEY_ITEM_TAG = "item_tag";
    public static final String KEY_TAG_COLOR = "tag_color";
    public static final String KEY_TAG_BG_COLOR = "tag_bg_color";
    public static final String KEY_TAG_TEXT_COLOR = "tag_text_color";
    public static final String KEY_IS_SHOW = "is_show";
    public static final String KEY_ASSISTANT = "assistant";
    public static final String KEY_PLAY_LIST = "play_list";
    public static final String KEY_TIME_SET_LIST = "time_set_list";
    public static final String KEY_SUB_GROUP_ARRAY = "sub_group_array";
    public static final String KEY_ACCESS_ROLE = "access_role";
    public static final String KEY_PRODUCT_SERIES = "product_series";
    public static final String KEY_RUNNING = "running";
    public static final String KEY_NETWORKS_FIRST = "networks_first";
    public static final String KEY_BINDER_PARENT_ID = "binder_parent_id";
    public static final String KEY_LOGIN_USER_NAME = "login_user_name";
    public static final String KEY_BIND_USER_NAME = "bind_user_name";
    public static final String KEY_IS_ONLY_BIND_USER_CAN_UNBIND = "is_only_bind_user_can_unbind";
    public static final String KEY_USER_PROTOCOL_AND_PRIVACY_POLICY_VERSION = "user_protocol_and_privacy_policy_version";
    public static final String KEY_DEVICE_USER_ID = "device_user_id";
    public static final String KEY_INTERACTION_FUNC_ARRAY = "interaction_func_array";
    public static final String KEY_VOICE_TRAIN = "voice_train";
    public static final String KEY_RECORD_STORY = "record_story";
    public static final String KEY_GROUPS = "groups";
    public static final String KEY_GROUPS_REQUEST = "groups_request";
    /**
     * Three more hyphenated header-style names grouped together among the keys.
     */
    public static final String HEADER_DEVICE_SOURCE = "device-source";
    public static final String HEADER_CP_TOKEN = "cp-token";
    public static final String HEADER_DEVICE_THIRD_USER_ID = "device-third-user-id";
    public static final String KEY_ROLE = "role";
    public static final String KEY_ICON = "icon";
    public static final String KEY_VCN = "vcn";
    public static final String KEY_USER_VOICE_MSGS = "userVoiceMsgs";
    public static final String KEY_PUBLIC_VOICES = "publicVoices";
    public static final String KEY_AUDITION_ADDRESS = "auditionAddress";
    public static final String KEY_AUDITION_TEMP_BIN = "audition_temp_bin";
    public static final String KEY_AUDITION_TEMP_BIN_FEMALE = "audition_temp_bin_female";
    public static final String KEY_BASE = "base";

    /**
     * ret_code and ret_desc are snake_case; KEY_CODE is just code.
     */
    public static final String KEY_RET_CODE = "ret_code";
    public static final String KEY_RET_DESC = "ret_desc";
    public static final String KEY_AUDIO_URL = "audio_url";
    public static final String KEY_BACKGROUND_SOUND_URL = "backgroundSoundUrl";
    public static final String KEY_FREE_RECORD_BG_SOUNDS = "freeRecordBgSounds";
    public static final String KEY_LS_REGISTER_ID = "ls_register_id";
    public static final String KEY_CREATE_USER = "createUser";
    /**
     * createTime here and KEY_CREATE_TIME_CAMEL_2 are the same interned String, and both differ
     * from create_time in KEY_CREATE_TIME.
     */
    public static final String KEY_CREATE_TIME_CAMEL = "createTime";
    public static final String KEY_UPDATE_USER = "updateUser";
    public static final String KEY_UPDATE_TIME_CAMEL = "updateTime";
    public static final String KEY_TASK_ID_CAMEL = "taskId";
    public static final String KEY_COMPLETE_AUDIO_URL = "completeAudioUrl";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_CONTENT_ARRAY = "content_array";
    public static final String KEY_DEFAULT_RES = "default_res";
    public static final String KEY_CONTENT_LIST = "content_list";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_STORIES = "stories";
    public static final String KEY_CONTENT_INTRODUCTION = "content_introduction";
    public static final String KEY_CONTENT_PICTURE = "content_picture";
    public static final String KEY_SHOW_TAGS = "show_tags";
    public static final String KEY_STORY_TEXT = "story_text";
    public static final String KEY_STORY_TTS = "story_tts";
    /**
     * totalRecordCount is camelCase, while the total_ keys elsewhere use underscores.
     */
    public static final String KEY_TOTAL_RECORD_COUNT = "totalRecordCount";
    public static final String KEY_MY_RECORD_STORY_ID = "my_record_story_id";
    public static final String KEY_CONTENT_HAS_RICH = "content_has_rich";
    public static final String KEY_LISTEN_DURATION = "listen_duration";
    public static final String KEY_MAGIC_SOUND = "magic_sound";
    public static final String KEY_DEVICE_PLAY_PROGRESS = "device_play_progress";
    public static final String KEY_SHOW_DEVICE_PLAYER = "show_device_player";
    public static final String KEY_EXPRIE = "exprie";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_ALBUM_INFO = "album_info";
    public static final String KEY_UNUSED_AUTH_CODE_VIEWS = "unusedAuthCodeViews";
    public static final String KEY_CREATE_USER_NAME = "createUserName";
    public static final String KEY_VALID = "valid";
    public static final String KEY_VOICES = "voices";
    public static final String KEY_VOICE_ID = "voiceId";
    public static final String KEY_STORY_ID = "storyId";
    public static final String KEY_STORY_LIST = "storyList";
    public static final String KEY_USELESS_VOICE_COUNT = "uselessVoiceCount";
    public static final String KEY_USELESS_STORY_COUNT = "uselessStoryCount";
    public static final String KEY_TOTAL_VOICE_COUNT = "totalVoiceCount";
    public static final String KEY_TOTAL_STORY_COUNT = "totalStoryCount";
    public static final String KEY_EXIST = "exist";
    public static final String KEY_SET_TIMESTAMP = "set_timestamp";
    public static final String KEY_DEVICE_PLAY_HISTORY = "device_play_history";
    /**
     * The _v2 suffix is part of the key string and is not added by any code in this class.
     */
    public static final String KEY_DEVICE_CONNECT_WIFI_ORDER_V2 = "device_connect_wifi_order_v2";
    public static final String KEY_DEVICE_PLAYER_VOICE_CHOOSE = "device_player_voice_choose";
    public static final String KEY_DEVICE_SCENE_LIST = "device_scene_list";
    public static final String KEY_SUPPORT_SUBTITLES_AND_COLLECT = "support_subtitles_and_collect";
    public static final String KEY_VOICE_TRAIN_GUIDE = "voice_train_guide";

    public static final String KEY_SUB_USER_ID = "sub_user_id";
    public static final String KEY_DEVICE_SUB_USER_LIST = "device_sub_user_list";
    public static final String KEY_TEMPLATE_IDS = "template_ids";
    public static final String KEY_BLOCK_APP_LIST = "block_app_list";
    public static final String KEY_CAN_DISTURB = "can_disturb";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_PICTURE = "picture";
    public static final String KEY_CONTENT_RECOMMEND_TYPE = "content_recommend_type";
    public static final String KEY_CONTENT_RECOMMEND_TYPE_STR = "content_recommend_type_str";
    public static final String KEY_NEED_CHECK_MEDIA_TYPE = "need_check_media_type";
    public static final String KEY_MEDIA_TYPE = "media_type";
    public static final String KEY_WEEKLY_UPDATE_DECORATION_URL = "weekly_update_decoration_url";
    /**
     * Holds the same text as the cache key read by the idc builders above, but those methods use
     * their own literal, so changing this value would not change which entry they read.
     */
    public static final String KEY_IDC = "idc";
    public static final String KEY_HOME_TAB_2 = "home_tab_2";
    public static final String KEY_IS_SHOW_SCAN = "is_show_scan";
    public static final String KEY_CLICKABLE_ALBUM_ID = "clickable_album_id";
    public static final String KEY_NIGHT_MODE = "night_mode";
    public static final String KEY_NIGHT_MODE_V2 = "night_mode_v2";
    public static final String KEY_PERSONALITY_SETTINGS = "personality_settings";
    public static final String KEY_CW_OPERATION_LOG = "cw_operation_log";
    public static final String KEY_VOICE_SKILLS = "voice_skills";
    public static final String KEY_VOICE_CALL_CONTACT = "voice_call_contact";
    public static final String KEY_AI_PICTURE = "ai_picture";
    public static final String KEY_CW_DEVICE_MSG = "cw_device_msg";
    public static final String KEY_DEVICE_TRANSFER_ASSISTANT = "device_transfer_assistant";
    public static final String KEY_CW_FAMILY_INFO = "cw_family_info";
    public static final String KEY_MODE = "mode";
    public static final String KEY_NIGHT_MODE_HINT_LIST = "night_mode_hint_list";
    public static final String KEY_DEAL_SCENE = "deal_scene";
    public static final String KEY_DEVICE_ENTER_CONNECT_MODE = "device_enter_connect_mode";
    public static final String KEY_DEVICE_ENTER_CONNECT_MODE_HINT = "device_enter_connect_mode_hint";
    public static final String KEY_DEVICE_CONNECT_FAIL_OTHER_METHOD = "device_connect_fail_other_method";
    public static final String KEY_DEVICE_HAS_HOT_SPOT_GUIDE = "device_has_hot_spot_guide";
    public static final String KEY_QR_CODE_CONNECT_PIC = "qr_code_connect_pic";
    public static final String KEY_URL_TRAIN_H5_V2 = "url_train_h5_v2";
    public static final String KEY_SHOW_SKIP_HOLIDAY = "show_skip_holiday";
    public static final String KEY_SKIP_HOLIDAY = "skip_holiday";
    public static final String KEY_HINT_LIST = "hint_list";
    public static final String KEY_HINT_CUSTOM_TITLE = "hint_custom_title";
    public static final String KEY_HINT_CUSTOM_IMG = "hint_custom_img";
    public static final String KEY_SUPPORT_EXCHANGE_REPLACE_REPAIR = "support_exchange_replace_repair";
    public static final String KEY_PURCHASE_CHANNEL_LIST = "purchase_channel_list";
    public static final String KEY_SUBDIR = "subdir";
    public static final String KEY_SUPPORT_IMAGE_MESSAGE = "support_image_message";
    /**
     * app_type is the underscore form of HEADER_APP_TYPE, which holds app-type.
     */
    public static final String KEY_APP_TYPE = "app_type";
    public static final String KEY_PAGE_URL = "page_url";
    public static final String KEY_MOVE_DIRECTION_CONTROL = "move_direction_control";
    public static final String KEY_DIRECTION_CONTROL_HORIZONTAL = "direction_control_horizontal";
    public static final String KEY_HELP = "help";
    public static final String KEY_MESSAGE_CENTER = "message_center";
    public static final String KEY_AFTER_SALES = "after_sales";
    public static final String KEY_USER = "user";

    public static final String KEY_ABOUT = "about";
    public static final String KEY_WORK_COLLECTION = "work_collection";
    public static final String KEY_PICTURE_BOOK = "picture_book";
    public static final String KEY_DEVICE_MADE_PIC_BOOK = "device_made_pic_book";
    public static final String KEY_APP_MADE_PIC_BOOK = "app_made_pic_book";
    public static final String KEY_RECORD_PIC_BOOK = "record_pic_book";
    public static final String KEY_BOOKS = "books";
    public static final String KEY_PIC_BOOK_CONFIG = "pic_book_config";
    public static final String KEY_PICTUREBOOK_PAGE = "picturebook_page";
    public static final String KEY_PICTUREBOOK_SRC = "picturebook_src";
    public static final String KEY_COVER = "cover";
    public static final String KEY_DEVICE_PICTURE_FOR_BIND = "device_picture_for_bind";
    public static final String KEY_PUBLISHER = "publisher";
    public static final String KEY_AUDIO = "audio";
    public static final String KEY_IMG = "img";
    public static final String KEY_CONTENTS = "contents";
    public static final String KEY_SORT = "sort";
    public static final String KEY_JIELI_RECORD = "jieli_record";
    public static final String KEY_JIELI_CONNECT = "jieli_connect";
    public static final String KEY_RECORDS = "records";
    public static final String KEY_BEGIN = "begin";
    public static final String KEY_DEVICE_CTRL = "device_ctrl";
    public static final String KEY_IS_CAN_MOVE = "is_can_move";
    public static final String KEY_TASK_TITLE = "task_title";
    public static final String KEY_TASK_ICON = "task_icon";
    public static final String KEY_READ_DAYS = "read_days";
    public static final String KEY_TASK_PERIODS = "taskPeriods";
    public static final String KEY_TASK_ALBUM_RESOURCES = "taskAlbumResources";
    public static final String KEY_TASK_SCHEDULE_ID = "task_schedule_id";
    public static final String KEY_TASK_SCHEDULE_CONTENT_RESOURCES = "taskScheduleContentResources";
    public static final String KEY_TASK_SCHEDULE_CONTENT_TYPE = "task_schedule_content_type";
    public static final String KEY_TASK_SCHEDULE_CONTENT_ID = "task_schedule_content_id";
    public static final String KEY_TASK_SCHEDULE_CONTENT_NAME = "task_schedule_content_name";
    public static final String KEY_TASK_SCHEDULE_CONTENT_ICON = "task_schedule_content_icon";
    public static final String KEY_TASK_SCHEDULE_CONTENT_SOURCE = "task_schedule_content_source";
    /**
     * task_schedule_content_orderNum mixes snake_case with a camelCase tail, while
     * external_res_content_ordernum below is all lower case; the two differ in more than their
     * prefix.
     */
    public static final String KEY_TASK_SCHEDULE_CONTENT_ORDER_NUM = "task_schedule_content_orderNum";
    public static final String KEY_EXTERNAL_RES_CONTENT_ID = "external_res_content_id";
    public static final String KEY_EXTERNAL_RES_CONTENT_NAME = "external_res_content_name";
    public static final String KEY_EXTERNAL_RES_CONTENT_ICON = "external_res_content_icon";
    public static final String KEY_EXTERNAL_RES_CONTENT_SOURCE = "external_res_content_source";
    public static final String KEY_EXTERNAL_RES_CONTENT_ORDERNUM = "external_res_content_ordernum";
    public static final String KEY_EXTERNAL_RES_CONTENT_NUM = "external_res_content_num";
    public static final String KEY_RATE_OF_PROGRESS = "rate_of_progress";
    public static final String KEY_SETTING_TYPE = "setting_type";
    public static final String KEY_AUTO_PLAY_ON_TIME = "auto_play_on_time";
    public static final String KEY_IGNORE_INTERRUPT = "ignore_interrupt";
    public static final String KEY_CONTENT_REPEAT_TYPE = "content_repeat_type";
    public static final String KEY_EXTERNAL_RES_ID = "external_res_id";
    public static final String KEY_DIRECTION_RESET_HEAD = "direction_reset_head";
    public static final String KEY_WEEK_DATA = "week_data";
    public static final String KEY_CHECK_IN_RECORD_URL = "check_in_record_url";
    public static final String KEY_HELP_AND_RULE_URL = "help_and_rule_url";

    public static final String KEY_SHARE_URL = "share_url";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PRIZE_RECORD_LIST = "prize_record_list";
    public static final String KEY_SUBMIT_DATA_URL = "submit_data_url";
    public static final String KEY_SPECIFIC_DAY = "specific_day";
    public static final String KEY_EXTERNAL_RES_TYPE = "external_res_type";
    public static final String KEY_NEW_OWNER_ID = "new_owner_id";
    public static final String KEY_IDLE_POWEROFF = "idle_poweroff";
    public static final String KEY_ENGLISH_CARD_STUDY_REPORT = "english_card_study_report";
    public static final String KEY_MAX_COUNT = "max_count";
    public static final String KEY_SIGN_EVENT_FAIL = "sign_event_fail";
    public static final String KEY_SIGN_EVENT_FAIL_DAY = "sign_event_fail_day";
    public static final String KEY_SIGN_EVENT_FAIL_REASON = "sign_event_fail_reason";
    public static final String KEY_STAGE_DATA = "stage_data";
    public static final String KEY_SIGN_STAGE_STATUS = "sign_stage_status";
    public static final String KEY_SIGN_PRIZE_STATUS = "sign_prize_status";
    public static final String KEY_SIGN_NO_PHONE = "sign_no_phone";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_PEN_HOME = "pen_home";
    public static final String KEY_PEN_HOME_V2 = "pen_home_v2";
    public static final String KEY_PEN_CONTROL = "pen_control";
    public static final String KEY_PEN_DEVICE_TYPE = "pen_device_type";
    public static final String KEY_DEVICE_GRADE = "device_grade";
    public static final String KEY_GRADE = "grade";
    public static final String KEY_DIC_PEN_CONFIG = "dic_pen_config";
    public static final String KEY_GRAMMAR_SEARCH_KEY = "grammar_search_key";
    public static final String KEY_GROUP_HOME = "group_home";
    public static final String KEY_RECITE_POETRY_REPORT = "recite_poetry_report";
    public static final String KEY_TASK_HABIT_AND_AUDIO = "task_habit_and_audio";
    public static final String KEY_GROWTH_PLAN_HABIT_ID = "growth_plan_habit_id";
    public static final String KEY_DESC = "desc";
    public static final String KEY_ERROR_MSG = "error_msg";
    public static final String KEY_FUNCTION_DISPLAY_TYPE = "function_display_type";
    public static final String KEY_UNLOCK_PICTURE_BOOK_PURCHASE_URL = "unlock_picture_book_purchase_url";
    public static final String KEY_PEN_HOME_R01 = "pen_home_r01";
    public static final String KEY_LOGIN_URL = "login_url";
    public static final String KEY_DEVICE_MODEL = "device_model";
    public static final String KEY_DEVICE_APP_TYPE = "device_app_type";
    public static final String KEY_DEVICE_CONNECT_WIFI_DESC = "device_connect_wifi_desc";
    public static final String KEY_DEVICE_CONNECT_WIFI_PIC = "device_connect_wifi_pic";
    public static final String KEY_S01_MAIN = "s01_main";
    public static final String KEY_S01_PLAN = "s01_plan";
    public static final String KEY_ACCOUNT_MANAGE = "account_manage";
    public static final String KEY_ACTIVATE_DATE = "activate_date";
    /**
     * Same value as KEY_EXPIRE_TIME_2; both constants name expire_time.
     */
    public static final String KEY_EXPIRE_TIME = "expire_time";
    public static final String KEY_PLAYER_CONTROL = "player_control";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_HAVE_PRICE_LIST = "have_price_list";
    public static final String KEY_MAIL = "mail";
    public static final String KEY_EXPIRE = "expire";
    public static final String KEY_REPORT_REASON = "report_reason";
    public static final String KEY_REPORT_DESCRIBE = "report_describe";

    public static final String KEY_REPORT_EVIDENCE = "report_evidence";
    public static final String KEY_FILE_NAME = "file_name";
    public static final String KEY_BASE64_DATA = "base64_data";
    public static final String KEY_SMALL_FILES = "small_files";
    public static final String KEY_UPLOAD_RESULT = "upload_result";
    public static final String KEY_IS_UPLOAD_SUC = "isUploadSuc";
    public static final String KEY_PERMANENT_URL = "permanent_url";
    public static final String KEY_TEMP_UPLOAD_URL = "temp_upload_url";
    public static final String KEY_IS_NEED_LOGIN_CYVABEX = "is_need_login_cyvabex";
    public static final String KEY_S02_MAIN = "s02_main";
    public static final String KEY_NEW_WORDS = "new_words";
    public static final String KEY_HOME_TAB_GROW_PARTNER = "home_tab_grow_partner";
    public static final String KEY_HOME_TAB_PARENT_ASSISTANT = "home_tab_parent_assistant";
    public static final String KEY_HOME_TAB_GUARD_HOUSE = "home_tab_guard_house";
    public static final String KEY_POSITION = "position";
    public static final String KEY_DEVICE_STATE_MAPPING = "device_state_mapping";
    public static final String KEY_GROWTH_STATE_MAPPING = "growth_state_mapping";
    public static final String KEY_CW_SCHEDULE_REMINDER = "cw_schedule_reminder";
    public static final String KEY_NETWORK_STATUS = "network_status";
    public static final String KEY_BATTERY_LEVEL = "battery_level";
    public static final String KEY_CHANNEL_CALL_INFO = "channel_call_info";
    public static final String KEY_VIDEO_ID = "videoId";
    public static final String KEY_COMICS = "comics";
    public static final String KEY_RECHARGE_DATA = "recharge_data";
    public static final String KEY_RECHARGE_CARD_INFO = "recharge_card_info";
    public static final String KEY_CALL_AUTO_ANSWER = "call_auto_answer";
    /**
     * Token and Source are capitalised, so they differ from KEY_TOKEN and KEY_SOURCE.
     */
    public static final String KEY_TOKEN_UPPER = "Token";
    public static final String KEY_SOURCE_UPPER = "Source";
    /**
     * As with KEY_CLOUD_CONFIG, the wire name is the value, ObsalinInvalid, not the constant's
     * name.
     */
    public static final String KEY_CLOUD_INVALID = "ObsalinInvalid";
    public static final String KEY_DESCRIPTION_UPPER = "Description";
    public static final String KEY_RETURN_VALUE = "returnValue";
    public static final String KEY_PRODUCT_CODE = "productCode";
    public static final String KEY_ALBUM_ID_CAMEL = "albumId";
    public static final String KEY_STATUS_CODE = "statusCode";
    public static final String KEY_COLUMN_TYPE = "columnType";
    public static final String KEY_NEED_RES = "needRes";
    /**
     * deviceId is the camelCase spelling; deviceid and device_id are the other two.
     */
    public static final String KEY_DEVICE_ID_CAMEL = "deviceId";
    public static final String KEY_PARENT_IDS = "parentIds";
    public static final String KEY_COLUMN_IDS = "columnIds";
    /**
     * columnId is camelCase, while KEY_COLUMN_ID is column_id.
     */
    public static final String KEY_COLUMN_ID_CAMEL = "columnId";
    public static final String KEY_CONTENT_IDS = "contentIds";
    public static final String KEY_NEED_COUNT = "needCount";
    /**
     * Same value as KEY_RES_ID_CAMEL_2 further down; both are one interned String.
     */
    public static final String KEY_RES_ID_CAMEL = "resId";
    public static final String KEY_RES_NAME_CAMEL = "resName";
    public static final String KEY_LISTEN_TIME = "listenTime";
    public static final String KEY_ORIG_SOURCE = "origSource";
    public static final String KEY_END_DATE_CAMEL = "endDate";
    public static final String KEY_NEED_VARIABLE = "needVariable";
    public static final String KEY_TEMPLATE_ID_CAMEL = "templateId";
    public static final String KEY_NEVER_USED = "neverUsed";
    public static final String KEY_APP_NAME_CAMEL = "appName";
    public static final String KEY_SUB_NAME = "subName";

    public static final String KEY_RENEWAL_DESCRIPTION = "renewalDescription";
    public static final String KEY_BASE_INFO_LIST = "baseInfoList";
    public static final String KEY_WEEK_ID = "weekId";
    public static final String KEY_WEEK_NAME = "weekName";
    public static final String KEY_KEY_WORDS = "keyWords";
    public static final String KEY_START_DATE = "startDate";
    public static final String KEY_ALBUM_LIST_CAMEL = "albumList";
    public static final String KEY_CONTENT_LIST_CAMEL = "contentList";
    public static final String KEY_SUPPORT_WEEKLY_UPDATE = "supportWeeklyUpdate";
    /**
     * Same value as KEY_RES_SOURCE_CAMEL_2; both differ from res_source.
     */
    public static final String KEY_RES_SOURCE_CAMEL = "resSource";
    public static final String KEY_RES_TYPE = "resType";
    public static final String KEY_MUSIC_TYPE = "musicType";
    public static final String KEY_NEED_FORM_COLUMN = "needFormColumn";
    public static final String KEY_AGE_TAG = "ageTag";
    public static final String KEY_SELECT_OTHER_TAGS = "selectOtherTags";
    public static final String KEY_THEME_ID = "themeId";
    public static final String KEY_BOOK_IDS = "bookIds";
    public static final String KEY_BOOK_ID = "bookId";
    public static final String KEY_IMAGE_CODE = "imageCode";
    public static final String KEY_IMG_ID = "imgId";
    public static final String KEY_BAR_CODE = "barCode";
    public static final String KEY_RES_PICTURE_BOOK_ID = "resPictureBookId";
    public static final String KEY_RECORD_PICTURE_BOOK_ID = "recordPictureBookId";
    public static final String KEY_RES_PICTURE_BOOK_VERSION_CODE = "resPictureBookVersionCode";
    public static final String KEY_USER_VOICE_ID = "userVoiceId";
    /**
     * Duplicate of KEY_CREATE_TIME_CAMEL, so both constants name createTime.
     */
    public static final String KEY_CREATE_TIME_CAMEL_2 = "createTime";
    public static final String KEY_CREATE_USER_ID = "createUserId";
    public static final String KEY_PACK_BOOK_URL = "packBookUrl";
    public static final String KEY_PACK_COVER_URL = "packCoverUrl";
    public static final String KEY_PB_BOOK_CODE = "pbBookCode";
    public static final String KEY_PB_BOOK_RES_NAME = "pbBookResName";
    public static final String KEY_APP_RECORD_AUDIO_LIST = "appRecordAudioList";
    public static final String KEY_APP_RECORD_FREE_BOOK_LIST = "appRecordFreeBookList";
    public static final String KEY_APP_RECORD_AUDIO_BOOK_LIST = "appRecordAudioBookList";
    public static final String KEY_APP_RECORD_FREE_LIST = "appRecordFreeList";
    public static final String KEY_DEVICE_RECORD_FREE_BOOK_LIST = "deviceRecordFreeBookList";
    public static final String KEY_DEVICE_RECORD_AUDIO_BOOK_LIST = "deviceRecordAudioBookList";
    public static final String KEY_DEFAULT_BOOK_VERSION = "defaultBookVersion";
    public static final String KEY_RES_PICTURE_BOOK_CONTENT_ID = "resPictureBookContentId";
    public static final String KEY_RECORD_BOOK_CONTENT_LIST = "recordBookContentList";
    public static final String KEY_NEED_ALL_PICTURE = "needAllPicture";
    public static final String KEY_CUSTOMIZE_VOICES = "customizeVoices";
    public static final String KEY_ROLE_ICON = "roleIcon";
    public static final String KEY_LINE_ID = "lineId";
    public static final String KEY_AUDIO_URL_CAMEL = "audioUrl";
    public static final String KEY_SUB_TASK_ID = "subTaskId";
    public static final String KEY_RULE_NAME = "ruleName";
    public static final String KEY_INTENSIVE_TYPE = "intensiveType";
    public static final String KEY_EXTEND_PICTURE_BOOKS = "extendPictureBooks";
    public static final String KEY_EXTEND_AUDIO_RES = "extendAudioRes";
    public static final String KEY_ERR_PIC_URL = "errPicUrl";
    public static final String KEY_ERR_SELECT_MSG = "errSelectMsg";

    public static final String KEY_ERR_MSG = "errMsg";
    public static final String KEY_REPORT_DATE = "reportDate";
    public static final String KEY_READ_REPORTS_DATES = "readReportsDates";
    public static final String KEY_PUBLIC_UPLOAD_STATUS = "publicUploadStatus";
    public static final String KEY_PAGE_COUNT = "pageCount";
    public static final String KEY_RECORD_PAGE_COUNT = "recordPageCount";
    public static final String KEY_TASKS_NORMAL = "tasksNormal";
    public static final String KEY_TASKS_COMPLETE = "tasksComplete";
    public static final String KEY_USE_DATE = "useDate";
    public static final String KEY_CURRENT_SUBJECT_READINGS = "currentSubjectReadings";
    public static final String KEY_PAST_SUBJECT_READINGS = "pastSubjectReadings";
    public static final String KEY_SUBJECT_ID = "subjectId";
    public static final String KEY_PIC_NAME = "picName";
    public static final String KEY_CHECK_RESULT_LIST = "checkResultList";
    public static final String KEY_HAS_COLLECT = "hasCollect";
    public static final String KEY_ALBUM_IN_GROWTHPLAN = "albumInGrowthplan";
    public static final String KEY_READ_DAYS_CAMEL = "readDays";
    public static final String KEY_CARD_ID = "cardId";
    public static final String KEY_PAPER_TYPES = "paperTypes";
    public static final String KEY_WEEK_NUM = "weekNum";
    public static final String KEY_ARRANGEMENT_LIST = "arrangementList";
    public static final String KEY_PAPER_TYPE = "paperType";
    public static final String KEY_PAPER_INFO_LIST = "paperInfoList";
    public static final String KEY_RECORD_ID = "recordId";
    public static final String KEY_TASK_LIST_CAMEL = "taskList";
    public static final String KEY_THEME_TYPE = "themeType";
    public static final String KEY_GUIDE_CONTENT = "guideContent";
    public static final String KEY_MSG_DETAIL = "msgDetail";
    public static final String KEY_DETAIL_LIST = "detailList";
    public static final String KEY_REPORT_INFO_LIST = "reportInfoList";
    public static final String KEY_BOOK_LIST = "bookList";
    public static final String KEY_PLAN_STATUS = "planStatus";
    public static final String KEY_MSG_ID_CAMEL = "msgId";
    public static final String KEY_GUIDE_ID = "guideId";
    public static final String KEY_REPORT_ID = "reportId";
    public static final String KEY_CAPACITY_LIST = "capacityList";
    public static final String KEY_LEVEL_ID = "levelId";
    public static final String KEY_LESSON_ID = "lessonId";
    public static final String KEY_MY_RANKS = "myRanks";
    public static final String KEY_PLAN_SUMMARY = "planSummary";
    public static final String KEY_HAS_ALL_FINISH = "hasAllFinish";
    public static final String KEY_HAS_PURCHASE = "hasPurchase";
    /**
     * Duplicate of KEY_TASK_ID_CAMEL; both are taskId, while KEY_TASK_ID is task_id.
     */
    public static final String KEY_TASK_ID_CAMEL_2 = "taskId";
    public static final String KEY_EXTRA_INFO = "extraInfo";
    /**
     * Play-mode values are snake_case words compared as strings, so a mode received in another
     * case or spelling matches none of them.
     */
    public static final String PLAY_MODE_SINGLE_PLAY = "single_play";
    public static final String PLAY_MODE_SINGLE_LOOP = "single_loop";
    public static final String PLAY_MODE_ALL_PLAY = "all_play";
    public static final String PLAY_MODE_ALL_LOOP = "all_loop";
    public static final String PLAY_MODE_SHUFFLE = "shuffle";
    /**
     * Switch values are the ints 0 and 1, the same numbers as STATUS_FALSE and STATUS_TRUE,
     * VALUE_FALSE and VALUE_TRUE, and FLAG_FALSE and FLAG_TRUE further down. As primitive
     * constants they compare with ==, and these names are equal by value.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    /**
     * CODE_11 is a String, not an int, so it matches a numeric 11 only after conversion.
     */
    public static final String CODE_11 = "11";

    // ===== 数字编码 =====

    public static final String CODE_101 = "101";
    /**
     * Codes in this block are Strings, so they need equals for comparison. == only happens to work
     * between literals because literals are interned, and it fails for an equal string built at
     * runtime, such as one parsed from a response.
     */
    public static final String CODE_102 = "102";
    public static final String CODE_103 = "103";
    public static final String CODE_104 = "104";
    public static final String CODE_105 = "105";
    public static final String CODE_106 = "106";
    public static final String CODE_107 = "107";
    public static final String CODE_109 = "109";
    public static final String CODE_201 = "201";
    public static final String CODE_202 = "202";
    public static final String CODE_301 = "301";
    public static final String CODE_401 = "401";
    public static final String CODE_402 = "402";
    public static final String CODE_403 = "403";
    public static final String CODE_404 = "404";
    public static final String CODE_405 = "405";
    public static final String CODE_406 = "406";
    public static final String CODE_409 = "409";
    public static final String CODE_501 = "501";
    public static final String CODE_502 = "502";
    public static final String CODE_503 = "503";
    public static final String CODE_504 = "504";
    public static final String CODE_505 = "505";
    public static final String CODE_601 = "601";
    public static final String CODE_602 = "602";
    public static final String CODE_603 = "603";
    public static final String CODE_604 = "604";
    public static final String CODE_605 = "605";
    public static final String CODE_606 = "606";
    public static final String CODE_607 = "607";
    public static final String CODE_608 = "608";
    public static final String CODE_609 = "609";
    public static final String CODE_610 = "610";
    public static final String CODE_701 = "701";
    public static final String CODE_801 = "801";
    public static final String CODE_802 = "802";
    public static final String CODE_803 = "803";
    public static final String CODE_901 = "901";
    public static final String CODE_1001 = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1101 = "1101";
    public static final String CODE_1201 = "1201";
    public static final String CODE_1301 = "1301";
    public static final String CODE_1401 = "1401";
    public static final String CODE_1402 = "1402";
    public static final String CODE_1501 = "1501";
    public static final String CODE_1502 = "1502";
    public static final String CODE_1503 = "1503";
    public static final String CODE_1504 = "1504";
    public static final String CODE_1602 = "1602";
    public static final String CODE_1603 = "1603";
    public static final String CODE_1604 = "1604";

    public static final String CODE_1605 = "1605";
    public static final String CODE_1606 = "1606";
    public static final String CODE_1701 = "1701";
    public static final String CODE_1801 = "1801";
    public static final String CODE_1901 = "1901";
    /**
     * Has an int twin, RESULT_CODE_2001; the digits match but the types do not.
     */
    public static final String CODE_2001 = "2001";
    public static final String CODE_2100 = "2100";
    public static final String CODE_2102 = "2102";
    public static final String CODE_2103 = "2103";
    public static final String CODE_2104 = "2104";
    public static final String CODE_2105 = "2105";
    public static final String CODE_2106 = "2106";
    public static final String CODE_2201 = "2201";
    public static final String CODE_2301 = "2301";
    public static final String CODE_2401 = "2401";
    public static final String CODE_2501 = "2501";
    public static final String CODE_2601 = "2601";
    public static final String CODE_2701 = "2701";
    public static final String CODE_2901 = "2901";
    public static final String CODE_2902 = "2902";
    public static final String CODE_2903 = "2903";
    /**
     * String twin of RESULT_CODE_3001: "3001".equals(Integer.valueOf(3001)) is false, and a switch
     * on an int cannot use this constant as a case label.
     */
    public static final String CODE_3001 = "3001";
    public static final String CODE_3002 = "3002";
    public static final String CODE_3011 = "3011";
    public static final String CODE_3012 = "3012";
    public static final String CODE_3013 = "3013";
    public static final String CODE_3101 = "3101";
    public static final String CODE_3102 = "3102";
    public static final String CODE_3201 = "3201";
    public static final String CODE_3301 = "3301";
    public static final String CODE_3302 = "3302";
    public static final String CODE_3303 = "3303";
    public static final String CODE_3401 = "3401";
    public static final String CODE_3402 = "3402";
    public static final String CODE_3501 = "3501";
    public static final String CODE_3601 = "3601";
    public static final String CODE_3701 = "3701";
    public static final String CODE_3801 = "3801";
    public static final String CODE_3802 = "3802";
    public static final String CODE_3803 = "3803";
    public static final String CODE_3901 = "3901";
    /**
     * Has an int twin, RESULT_CODE_4001, with the same conversion rules as CODE_3001.
     */
    public static final String CODE_4001 = "4001";
    public static final String CODE_4002 = "4002";
    public static final String CODE_4100 = "4100";
    public static final String CODE_5401 = "5401";
    /**
     * CODE_53 sits after CODE_5401 in the source; this block is not in numeric order, so scanning
     * by position can miss a code.
     */
    public static final String CODE_53 = "53";
    /**
     * The 80xx codes are not contiguous: 8007, 8013, 8014 and 8017 are absent and 8050 stands
     * apart, so a range check from 8000 to 8023 would admit values with no constant here.
     */
    public static final String CODE_8000 = "8000";
    public static final String CODE_8001 = "8001";
    public static final String CODE_8002 = "8002";
    public static final String CODE_8003 = "8003";
    public static final String CODE_8004 = "8004";
    public static final String CODE_8005 = "8005";

    public static final String CODE_8006 = "8006";
    public static final String CODE_8008 = "8008";
    public static final String CODE_8009 = "8009";
    public static final String CODE_8010 = "8010";
    public static final String CODE_8011 = "8011";
    public static final String CODE_8012 = "8012";
    public static final String CODE_8015 = "8015";
    public static final String CODE_8016 = "8016";
    public static final String CODE_8018 = "8018";
    public static final String CODE_8019 = "8019";
    public static final String CODE_8020 = "8020";
    public static final String CODE_8021 = "8021";
    public static final String CODE_8022 = "8022";
    public static final String CODE_8023 = "8023";
    public static final String CODE_8050 = "8050";
    /**
     * Field-name keys resume here after the codes; the placement has no effect on their values.
     */
    public static final String KEY_KEY_LIST = "key_list";
    public static final String KEY_CUR = "cur";
    public static final String KEY_MAX = "max";
    public static final String KEY_MIN = "min";
    public static final String KEY_INTERVAL = "interval";
    public static final String KEY_RAW_TEXT = "raw_text";
    public static final String KEY_ANSWER_TEXT = "answer_text";
    /**
     * timeout is singular, distinct from KEY_TIMEOUTS.
     */
    public static final String KEY_TIMEOUT = "timeout";
    public static final String KEY_CTRL = "ctrl";
    public static final String KEY_IS_PLAYING = "is_playing";
    public static final String KEY_SOURCE_LANGUAGES = "source_languages";
    public static final String KEY_TARGET_LANGUAGES = "target_languages";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_RESET_DAY = "reset_day";
    public static final String KEY_IS_ENABLE = "is_enable";
    public static final String KEY_USED = "used";
    public static final String KEY_TOTAL = "total";
    public static final String KEY_PYTHON = "python";
    /**
     * SUB_CODE_101 and SUB_CODE_101_ALT both hold 101, as does CODE_101; all three are the same
     * interned String, and the same holds for the 201, 301 and 401 pairs.
     */
    public static final String SUB_CODE_101 = "101";
    public static final String SUB_CODE_201 = "201";
    public static final String SUB_CODE_101_ALT = "101";
    public static final String SUB_CODE_201_ALT = "201";
    public static final String SUB_CODE_301 = "301";
    public static final String SUB_CODE_401 = "401";
    /**
     * SUB_CODE_0 and SUB_CODE_1 are Strings, while STATUS_FALSE and STATUS_TRUE just below are
     * ints 0 and 1; converting needs Integer.parseInt or String.valueOf, e.g.
     * String.valueOf(STATUS_TRUE) equals SUB_CODE_1.
     */
    public static final String SUB_CODE_0 = "0";
    public static final String SUB_CODE_1 = "1";
    public static final int STATUS_FALSE = 0;
    public static final int STATUS_TRUE = 1;
    public static final String KEY_SERVICE = "service";
    /**
     * rawtext has no underscore and is distinct from KEY_RAW_TEXT, raw_text.
     */
    public static final String KEY_RAWTEXT = "rawtext";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_TARGET = "target";
    public static final String KEY_ANSWER = "answer";
    /**
     * answer_txt is distinct from KEY_ANSWER_TEXT, answer_text, and from KEY_ANSWER.
     */
    public static final String KEY_ANSWER_TXT = "answer_txt";
    /**
     * The sch_ keys share a prefix but are each separate fields.
     */
    public static final String KEY_SCH_TYPE = "sch_type";
    public static final String KEY_SCH_OPERATION = "sch_operation";

    public static final String KEY_SCH_RESERVED = "sch_reserved";
    public static final String KEY_SCH_REPEAT = "sch_repeat";
    public static final String KEY_SCH_DAY = "sch_day";
    public static final String KEY_DATE = "date";
    public static final String KEY_SCH_CONTENT = "sch_content";
    public static final String KEY_QUERY_FIELD = "queryField";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_RESULT = "result";
    public static final String KEY_NAME = "name";
    public static final String KEY_RES_URL_CAMEL = "resUrl";
    public static final String KEY_CITY = "city";
    public static final String KEY_INQ_TYPE = "inq_type";
    public static final String KEY_ADDR = "addr";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_OPERATION = "operation";
    public static final String KEY_PARAMETER = "parameter";
    public static final String KEY_SEMANTIC = "semantic";
    /**
     * code is distinct from KEY_RET_CODE and KEY_STATUS_CODE.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_TELE_OPERATOR = "teleOperator";
    public static final String KEY_SONG = "song";
    public static final String KEY_SINGER = "singer";
    public static final String KEY_RES_TEXT = "resText";
    public static final String KEY_PROPERTY = "property";
    public static final String KEY_RES_SOURCE_CAMEL_2 = "resSource";
    public static final String KEY_RES_ID_CAMEL_2 = "resId";
    public static final String KEY_SHOW_TYPE = "show_type";
    public static final String KEY_SHOW_TIME = "show_time";
    public static final String KEY_INTERVAL_BETWEEN_SHOWS = "interval_between_shows";
    public static final String KEY_IS_READ = "is_read";
    public static final String KEY_ADCODE = "adcode";
    public static final String KEY_CURRENT_LEVEL = "current_level";
    public static final String KEY_ADJUST_LIST = "adjust_list";
    public static final String KEY_ICO_URL_ON = "ico_url_on";
    public static final String KEY_ICO_URL_OFF = "ico_url_off";
    public static final String KEY_APP_USER_ID = "appUserId";
    public static final String KEY_TIME_INDEX = "timeIndex";
    public static final String KEY_NET_SUCCESS = "netSuccess";
    /**
     * begin_date and end_date are snake_case, while KEY_END_DATE_CAMEL and KEY_START_DATE are
     * camelCase; note that the start and begin words also differ.
     */
    public static final String KEY_BEGIN_DATE = "begin_date";
    public static final String KEY_END_DATE = "end_date";
    public static final String KEY_TASK_GROUP = "taskGroup";
    public static final String KEY_IS_SHOW_DIC_FAMILY = "is_show_dic_family";
    public static final String KEY_KNOWLEDGE_NAME = "knowledge_name";
    public static final String KEY_KNOWLEDGE_KEY = "knowledge_key";
    public static final String KEY_KNOWLEDGE_TAG = "knowledge_tag";
    public static final String KEY_GRAMMAR_DEFINITION = "grammar_definition";
    public static final String KEY_EXAMPLE = "example";
    public static final String KEY_GRAMMAR_RELATED_WORDS = "grammar_related_words";
    public static final String KEY_VIDEO_URL = "video_url";
    public static final String KEY_PUSH_DESC = "push_desc";
    public static final String KEY_PUSH_TITLE = "push_title";
    public static final String KEY_PUSH_TYPE = "push_type";

    public static final String KEY_PUSH_CONTENT = "push_content";
    public static final String KEY_PUSH_BADGE = "push_badge";
    public static final String KEY_PRCV = "prcv";
    public static final String KEY_UNREAD_COUNT = "unread_count";
    public static final String KEY_NEW_MSG_ID = "new_msg_id";

    // 各区域的下载地址前缀，后接下载 key
    public static final String MEEPO_CH_DOWNLOAD_URL = "https://meepo-ch.kidsapi.example/download?key=";
    /**
     * Each regional download prefix is a full URL ending in key=, so the key is appended directly,
     * and nothing in this class URL-encodes it. Unlike the idc builders, the region here is chosen
     * by picking the constant, not by reading the cache.
     */
    public static final String MEEPO_GZ_DOWNLOAD_URL = "https://meepo-gz.kidsapi.example/download?key=";
    public static final String MEEPO_HF_DOWNLOAD_URL = "https://meepo-hf.kidsapi.example/download?key=";
    public static final String MEEPO_LI_DOWNLOAD_URL = "https://meepo-li.kidsapi.example/download?key=";
    public static final String MEEPO_DX_DOWNLOAD_URL = "https://meepo-dx.kidsapi.example/download?key=";
    public static final String MEEPO_XX_DOWNLOAD_URL = "https://meepo-xx.kidsapi.example/download?key=";

    /**
     * INDEX_0 to INDEX_7 hold exactly their suffix values; as compile-time int constants they can
     * serve as switch case labels.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final int INDEX_7 = 7;
    public static final String EMPTY_STRING = "";

    // 资源来源标识
    public static final String RES_SOURCE_CLOUD = "obsalin";
    /**
     * Resource-source values are lower-case tokens compared as strings. RES_SOURCE_CLOUD holds
     * obsalin and RES_SOURCE_SPEECH holds ifly, so, as with KEY_CLOUD_CONFIG, the constant names
     * do not spell the wire values.
     */
    public static final String RES_SOURCE_XMLY = "xmly";
    public static final String RES_SOURCE_SPEECH = "ifly";
    /**
     * Same value as RES_SOURCE_KAOLA_2 further down; both are one interned String.
     */
    public static final String RES_SOURCE_KAOLA = "kaola";
    public static final String RES_SOURCE_FORM_STORY = "form_story";
    public static final String RES_SOURCE_PICTUREBOOK = "picturebook";

    /**
     * ORDER_n equals INDEX_n for n from 1 to 7, so a value written under one name compares equal
     * to the other; ORDER has no zero entry.
     */
    public static final int ORDER_1 = 1;
    public static final int ORDER_2 = 2;
    public static final int ORDER_3 = 3;
    public static final int ORDER_4 = 4;
    public static final int ORDER_5 = 5;
    public static final int ORDER_6 = 6;
    public static final int ORDER_7 = 7;
    /**
     * MODE_, STATE_ and KIND_ are plain int runs starting at 0, with MODE and STATE ending at 3
     * and KIND at 4; nothing in this class checks that a value lies in those ranges.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;

    /**
     * Unlike the CODE_ strings above, these are ints, usable as switch case labels and comparable
     * with ==; several numbers exist in both forms, such as RESULT_CODE_2001 and CODE_2001.
     */
    public static final int RESULT_CODE_2001 = 2001;
    public static final int RESULT_CODE_3001 = 3001;
    public static final int RESULT_CODE_3002 = 3002;
    public static final int RESULT_CODE_3003 = 3003;
    public static final int RESULT_CODE_3004 = 3004;
    public static final int RESULT_CODE_3005 = 3005;
    public static final int RESULT_CODE_3006 = 3006;
    public static final int RESULT_CODE_4001 = 4001;
    public static final int RESULT_CODE_4002 = 4002;
    public static final int RESULT_CODE_4003 = 4003;
    public static final int RESULT_CODE_4004 = 4004;
    /**
     * The five-digit codes are still well within int range, so no long is needed.
     */
    public static final int RESULT_CODE_11001 = 11001;
    public static final int RESULT_CODE_12001 = 12001;
    public static final int RESULT_CODE_13001 = 13001;
    public static final int RESULT_CODE_14001 = 14001;
    public static final int RESULT_CODE_14003 = 14003;
    public static final int RESULT_CODE_14100 = 14100;
    public static final int RESULT_CODE_16001 = 16001;
    public static final int RESULT_CODE_16002 = 16002;
    public static final int RESULT_CODE_16010 = 16010;
    public static final int RESULT_CODE_16011 = 16011;
    public static final int RESULT_CODE_17001 = 17001;
    public static final int RESULT_CODE_17007 = 17007;
    public static final int RESULT_CODE_18003 = 18003;
    public static final int RESULT_CODE_18005 = 18005;
    public static final int RESULT_CODE_19001 = 19001;
    public static final int RESULT_CODE_20001 = 20001;
    public static final int RESULT_CODE_20004 = 20004;
    /**
     * A String again after the run of int result codes, so it needs equals even though it sits
     * among ints.
     */
    public static final String CODE_82109 = "82109";
    /**
     * Duplicate of RES_SOURCE_KAOLA; both are one interned String.
     */
    public static final String RES_SOURCE_KAOLA_2 = "kaola";
    public static final String KEY_ALPHA_EGG = "alpha_egg";
    public static final String KEY_GUIDANCE = "guidance";
    /**
     * readSuggestion and wordAndSentence are camelCase, while the keys on either side of them are
     * single lower-case words.
     */
    public static final String KEY_READ_SUGGESTION = "readSuggestion";
    public static final String KEY_WORD_AND_SENTENCE = "wordAndSentence";
    public static final String KEY_INTERACTION = "interaction";
    public static final String KEY_EXTENSION = "extension";
    /**
     * SECTION_6 and SECTION_7 equal INDEX_6 and INDEX_7 by value.
     */
    public static final int SECTION_6 = 6;
    public static final int SECTION_7 = 7;
    /**
     * VALUE_ and FLAG_ pairs hold 0 and 1, the same as STATUS_ and SWITCH_, so all four pairs are
     * equal by value.
     */
    public static final int VALUE_FALSE = 0;
    public static final int VALUE_TRUE = 1;
    public static final int FLAG_FALSE = 0;
    public static final int FLAG_TRUE = 1;
    /**
     * Last constant in the class; parenting_chat is a snake_case key like most others here.
     */
    public static final String KEY_PARENTING_CHAT = "parenting_chat";
}
