/*
 * Maps numeric error codes to user-facing text and converts codes between the app's local
 * numbering and the numbering used by a server, a device and a recharge interface. getErrorText
 * and formatResString turn a local code into a localized string from Android resources.
 * resolveErrorMessage and getNetworkErrorMessage instead work from a raw code plus a server
 * message or a connectivity check. The to/from methods are pure switch tables, and several numeric
 * spaces overlap: 2001–2005 are both local account errors and raw service codes, and 0 and 1 are
 * both local and device codes. A raw code therefore has to pass through its matching converter
 * before it reaches getErrorText. The two hint builders read the current device state and scene
 * push configuration through AppManager.getInstance() and return styled text for a push-music
 * action.
 */
package app.constants2;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.StringRes;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceScene;
import com.telbetia.sr.mobile.controller.device.ScenePushConfig;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.NetworkUtil;

/**
 * All members are static. The hint builders and the context-based message methods read
 * AppManager.getInstance() at call time, while getErrorText and formatResString use the Activity
 * passed in.
 */
public class ErrorMessages {

    /**
     * Equals Integer.MAX_VALUE, the largest value an int can hold.
     */
    public static final int CODE_MAX = 2147483647;
    // 成功
    public static final int CODE_SUCCESS = 0;
    // 请求失败
    public static final int CODE_REQUEST_FAIL = 1;
    // 非法参数
    public static final int CODE_PARAM_INVALID = 11;
    // token无效, 需重新登录
    public static final int CODE_INVALID_TOKEN_LOGIN = 12;
    // token过期
    public static final int CODE_TOKEN_OVERTIME = 13;
    // 文件大小错误
    public static final int CODE_FILE_SIZE = 14;
    // 文件格式错误
    public static final int CODE_FILE_FORMAT = 15;
    // 没有权限
    public static final int CODE_PERMISSION_DENIED_16 = 16;
    // 未知异常
    public static final int CODE_UNKNOWN_EXCEPTION = -1;
    // NAT服务异常
    public static final int CODE_NAT_SERVER = -10;
    // 数据库异常
    public static final int CODE_DATABASE = -11;
    // 修改头像或名字已经被关闭
    public static final int CODE_MODIFY_ICON_CLOSED = 21;
    // 二维码字符串长度错误
    public static final int CODE_QR_CODE_LENGTH = 1001;
    // 时区不合法
    public static final int CODE_TIMEZONE_ERROR = 1002;
    // 产品类型不合法
    public static final int CODE_PRODUCT_TYPE = 1003;
    // app包名不合法
    public static final int CODE_APP_PACKAGE_NAME = 1004;
    // 手机或邮箱非法
    public static final int CODE_INVALID_PHONE_OR_EMAIL = 2001;
    // 请求短信验证码过于频繁
    public static final int CODE_FREQUENT_SMS = 2002;
    // 手机号已注册
    public static final int CODE_PHONE_REGISTERED = 2003;
    // 短信验证码无效
    public static final int CODE_INVALID_SMS_CODE = 2004;
    // 账号或密码错误
    public static final int CODE_ACCOUNT_OR_PASSWORD = 2005;
    // 密码格式不合法
    public static final int CODE_PASSWORD_FORMAT_2006 = 2006;
    // 用户ID不存在
    public static final int CODE_USER_ID_NOT_EXIST = 2007;
    // 手机号码未注册
    public static final int CODE_PHONE_UNREGISTERED = 2008;
    // 手机号码格式错误
    public static final int CODE_PHONE_FORMAT_2009 = 2009;
    // 无效的token
    public static final int CODE_INVALID_TOKEN = 2010;
    // 用户收藏数量已达到上限
    public static final int CODE_USER_COLLECTION_FULL = 2011;
    // 查询短信过于频繁
    public static final int CODE_QUERY_SMS_TOO_OFTEN = 2012;
    // 时间戳错误
    public static final int CODE_TIMESTAMP_ERROR = 2013;
    // 服务端解码错误
    public static final int CODE_SERVER_DECODE_ERROR = 2014;
    /**
     * Codes 2015 through 2020 have no case in getErrorText. Passing one there falls to the default
     * branch, which formats default_error_message with the number itself as the argument.
     */
    public static final int CODE_RESERVED_2015 = 2015;
    public static final int CODE_RESERVED_2016 = 2016;
    public static final int CODE_RESERVED_2017 = 2017;
    public static final int CODE_RESERVED_2018 = 2018;
    public static final int CODE_RESERVED_2019 = 2019;
    public static final int CODE_RESERVED_2020 = 2020;
    // 调用频率超限
    public static final int CODE_METHOD_CALL_FREQUENCY_EXCEED = 2022;
    // 二维码无效
    public static final int CODE_QR_CODE_INVALID = 2032;
    // 昵称不合规
    public static final int CODE_NICKNAME_NOT_COMPLIANT = 2034;
    // 头像不合规
    public static final int CODE_ICON_NOT_COMPLIANT = 2035;
    /**
     * Like the 2015–2020 block, 2036 has no case in getErrorText and is shown through
     * default_error_message with its number.
     */
    public static final int CODE_RESERVED_2036 = 2036;
    // 搜索关键字不合规
    public static final int CODE_SEARCH_KEY_NOT_COMPLIANT = 2037;
    // 手机号码格式错误
    public static final int CODE_PHONE_FORMAT_2038 = 2038;
    // 弱密码
    public static final int CODE_WEAK_PASSWORD_2039 = 2039;
    // 需要创建者权限
    public static final int CODE_NEED_CREATOR_AUTHORITY = 3001;
    // 需要管理员权限
    public static final int CODE_NEED_ADMIN_AUTHORITY = 3002;
    // 需要普通用户权限
    public static final int CODE_NEED_NORMAL_AUTHORITY = 3003;
    // 创建者没有权限
    public static final int CODE_CREATOR_DENIED = 3004;
    // 没有权限
    public static final int CODE_PERMISSION_DENIED = 3005;
    // 用户已经在这个家庭里了
    public static final int CODE_ALREADY_IN_FAMILY = 3006;
    // 用户不在这个家庭里
    public static final int CODE_NOT_IN_FAMILY = 3007;
    // 小孩不存在
    public static final int CODE_CHILD_NOT_EXIST = 3008;
    // 家庭不存在
    public static final int CODE_FAMILY_NOT_EXIST = 3009;
    // 设备已经被绑定
    public static final int CODE_DEVICE_BOUND = 4001;
    // 设备未绑定
    public static final int CODE_DEVICE_NOT_BOUND = 4002;
    // 设备未注册
    public static final int CODE_DEVICE_UNREGISTERED = 4003;
    // 解绑码格式错误
    public static final int CODE_UNBIND_CODE_FORMAT = 4004;
    // 解绑码错误
    public static final int CODE_UNBIND_CODE = 4005;
    // 设备id不存在
    public static final int CODE_DEVICE_ID_NOT_EXIST = 4006;
    // 设备注册过于频繁
    public static final int CODE_DEVICE_FREQUENT_REGISTER = 4007;
    // 解绑码无效
    public static final int CODE_INVALID_UNBIND_CODE = 4008;
    // 解绑码过期
    public static final int CODE_UNBIND_OVERTIME = 4009;
    // 节目已满
    public static final int CODE_PROGRAM_FULL = 4010;
    // 未设置设备
    public static final int CODE_DEVICE_NOT_SET = 4011;
    // 设备已被绑定
    public static final int CODE_DEVICE_HAS_BEEN_BOUND = 4012;
    // 解绑只能由绑定者完成
    public static final int CODE_UNBIND_ONLY_BY_BINDER = 4013;
    // 非好友关系
    public static final int CODE_NOT_FRIEND = 5001;
    // 已经是好友关系
    public static final int CODE_BEEN_FRIEND = 5002;
    // 当前好友状态下操作无效
    public static final int CODE_INVALID_FRIEND_STATE = 5003;
    // 群组不存在
    public static final int CODE_GROUP_FAMILY_NOT_EXIST = 11001;
    // 群组已经存在
    public static final int CODE_GROUP_EXIST = 11002;
    // 用户已经退群
    public static final int CODE_GROUP_USER_EXIT = 11003;
    // 用户不在群组里
    public static final int CODE_NOT_IN_GROUP = 11004;
    // 无法删除消息
    public static final int CODE_DELETE_MSG_FAILED = 11005;
    // 无法删除群组
    public static final int CODE_DELETE_GROUP_FAILED = 11006;
    // 消息格式错误
    public static final int CODE_MSG_FORMAT = 11007;
    // 消息不存在
    public static final int CODE_MSG_NOT_EXIST = 11008;
    // 消息不合规, 已隐藏
    public static final int CODE_MSG_NOT_COMPLIANT_HIDE = 11009;
    // 群组不合规, 已关闭
    public static final int CODE_GROUP_NOT_COMPLIANT_CLOSED = 11010;
    // 单课id不存在
    public static final int CODE_SINGLE_ID_NOT_EXIST = 12001;
    /**
     * 12002 has no case in getErrorText, so it is displayed through the default message with the
     * number filled in.
     */
    public static final int CODE_RESERVED_12002 = 12002;
    // 学习计划已满
    public static final int CODE_STUDY_PLAN_FULL = 12003;
    // 学习计划已存在
    public static final int CODE_STUDY_PLAN_ALREADY_EXIST = 12004;
    // 学习计划不存在
    public static final int CODE_STUDY_PLAN_NOT_EXIST = 12005;
    // 专辑不存在
    public static final int CODE_ALBUM_NOT_EXIST = 12006;
    // 任务专辑已满
    public static final int CODE_TASK_ALBUM_FULL = 14003;
    // 任务专辑已存在
    public static final int CODE_TASK_ALBUM_ALREADY_EXIST = 14004;
    // 任务专辑不存在
    public static final int CODE_TASK_ALBUM_NOT_EXIST = 14005;
    // 任务不存在
    public static final int CODE_TASK_NOT_EXIST = 14006;
    // 任务类型不支持
    public static final int CODE_TASK_TYPE_NOT_SUPPORT = 14007;
    // 任务时间冲突
    public static final int CODE_TASK_TIME_CONFLICT = 14008;
    /**
     * 20000 has no case in getErrorText and reaches the default branch there.
     */
    public static final int CODE_RESERVED_20000 = 20000;
    // 版本需要更新
    public static final int CODE_ALPHA_EGG_UPDATE = 20008;
    // 相册文件不存在
    public static final int CODE_ALBUM_FILE_NOT_FOUND = 20012;
    // 上传图片失败
    public static final int CODE_UPLOAD_IMAGE_FAILED = 20013;
    // 申请上传失败
    public static final int CODE_UPLOAD_REQUEST_FAILED = 20016;
    // 上传请求不存在
    public static final int CODE_UPLOAD_REQUEST_NOT_FOUND = 20017;
    // 通知结果失败
    public static final int CODE_NOTIFY_RESULT_FAILED = 20018;
    // 获取相册操作列表失败
    public static final int CODE_ALBUM_OP_LIST_FAILED = 20019;
    // 相册云文件上传失败
    public static final int CODE_CLOUD_UPLOAD_FAILED = 20020;
    // 相册云文件类型不支持
    public static final int CODE_CLOUD_TYPE_UNSUPPORTED = 20021;
    // 相册云文件删除失败
    public static final int CODE_CLOUD_DELETE_FAILED = 20022;
    // 余额查询: 未找到运营商
    public static final int CODE_BALANCE_OPERATOR_NOT_FOUND = 22000;
    // 余额查询: 未找到查询指令
    public static final int CODE_BALANCE_COMMAND_NOT_FOUND = 22001;
    /**
     * 24001 to 24003 have no case in getErrorText and are shown through default_error_message with
     * their number.
     */
    public static final int CODE_RESERVED_24001 = 24001;
    public static final int CODE_RESERVED_24002 = 24002;
    public static final int CODE_RESERVED_24003 = 24003;
    // 声纹识别失败
    public static final int CODE_VOICEPRINT_FAILED = 27001;
    // 声纹录音太短
    public static final int CODE_VOICEPRINT_TOO_SHORT = 27002;
    // 声纹识别失败
    public static final int CODE_VOICEPRINT_FAILED_2 = 27003;
    // 家庭已关联或已邀请
    public static final int CODE_FAMILIES_ASSOCIATED = 27004;
    // 语音授权码已被他人占用
    public static final int CODE_VOICE_AUTH_OCCUPIED = 30001;
    /**
     * Unlike most reserved values, 30002 has a case in getErrorText, where it reuses the
     * invalid-argument text with the caller's params.
     */
    public static final int CODE_RESERVED_30002 = 30002;
    // 语音授权码不存在
    public static final int CODE_VOICE_AUTH_NOT_EXIST = 30003;
    // 语音授权码不正确
    public static final int CODE_VOICE_AUTH_NOT_RIGHT = 30004;
    // 语音授权码参数缺失
    public static final int CODE_AUTH_CODE_PARAMS_MISSING = 30005;
    /**
     * 30006 and 30021 to 30023 have no case in getErrorText and fall to its default branch.
     */
    public static final int CODE_RESERVED_30006 = 30006;
    public static final int CODE_RESERVED_30021 = 30021;
    public static final int CODE_RESERVED_30022 = 30022;
    public static final int CODE_RESERVED_30023 = 30023;
    // 网络连接失败
    public static final int CODE_NETWORK_ERROR = -90000;
    // 网络超时
    public static final int CODE_NETWORK_TIMEOUT = -90001;
    // 响应数据错误
    public static final int CODE_RESPONSE_DATA = -90002;
    // msc错误
    public static final int CODE_MSC_ERROR = -90003;
    // 连接设备wifi失败
    public static final int CODE_CONNECT_WIFI = -90004;
    /**
     * -90005 has no case in getErrorText and falls to its default branch, which shows the number.
     */
    public static final int CODE_RESERVED_90005 = -90005;
    // 播放学习任务失败
    public static final int CODE_PLAY_STUDY_TASK = -90007;
    // 设备联系人重名
    public static final int CODE_CONTACT_SAME_NAME = -90008;
    // 设备联系人长度超限
    public static final int CODE_CONTACT_LENGTH_LIMIT = -90009;
    // 设备联系人不存在
    public static final int CODE_DEVICE_CONTACT_NOT_EXIST = -90010;
    // 蓝牙控制错误
    public static final int CODE_BLUETOOTH_CONTROL = -90011;
    /**
     * -90012 to -90014 have no case in getErrorText and reach the default branch.
     */
    public static final int CODE_RESERVED_90012 = -90012;
    public static final int CODE_RESERVED_90013 = -90013;
    public static final int CODE_RESERVED_90014 = -90014;
    // 没有gid
    public static final int CODE_NO_GID = -90015;
    // 环信错误
    public static final int CODE_HUAN_XIN = -90016;
    /**
     * -90017 has no case in getErrorText and is shown through default_error_message.
     */
    public static final int CODE_RESERVED_90017 = -90017;
    // 睡眠控制错误
    public static final int CODE_SLEEP_CONTROL = -90018;
    // 设备未连接
    public static final int CODE_DEVICE_NOT_CONNECTED = -90019;
    // 设备已断开连接
    public static final int CODE_DEVICE_DISCONNECTED = -90020;
    // 杰理错误
    public static final int CODE_JIELI_ERROR_1 = -90021;
    /**
     * -90022 to -90024 share one case with -90021 in getErrorText. All four produce the same
     * jieli_error text and ignore params.
     */
    public static final int CODE_JIELI_ERROR_2 = -90022;
    public static final int CODE_JIELI_ERROR_3 = -90023;
    public static final int CODE_JIELI_ERROR_4 = -90024;
    // msc没有数据
    public static final int CODE_MSC_NO_DATA = -90025;
    // 昵称为空
    public static final int CODE_EMPTY_NICKNAME = -91000;
    // 昵称格式不合法
    public static final int CODE_NICKNAME_FORMAT = -91001;
    // 手机号或邮箱为空
    public static final int CODE_EMPTY_PHONE_EMAIL = -91002;
    // 手机号或邮箱格式不合法
    public static final int CODE_PHONE_EMAIL_FORMAT = -91003;
    // 短信验证码为空
    public static final int CODE_EMPTY_SMS_CODE = -91004;
    // 短信验证码不合法
    public static final int CODE_SMS_CODE_FORMAT = -91005;
    // 密码为空
    public static final int CODE_EMPTY_PASSWORD = -91006;
    // 密码格式不合法
    public static final int CODE_PASSWORD_FORMAT = -91007;
    // 描述为空
    public static final int CODE_EMPTY_DESCRIPTION = -91008;
    // 描述格式不合法
    public static final int CODE_DESCRIPTION_FORMAT = -91009;
    // 反馈信息为空
    public static final int CODE_EMPTY_FEEDBACK = -91010;
    // 反馈格式不合法
    public static final int CODE_FEEDBACK_FORMAT = -91011;
    // 附言为空
    public static final int CODE_EMPTY_POSTSCRIPT = -91012;
    // 附言不合法
    public static final int CODE_POSTSCRIPT_FORMAT = -91013;
    // 设备id为空
    public static final int CODE_EMPTY_DEVICE_ID = -91014;
    // 设备id不合法
    public static final int CODE_DEVICE_ID_FORMAT = -91015;
    // 搜索关键字为空
    public static final int CODE_EMPTY_SEARCH_KEY = -91016;
    // 搜索关键字格式不合法
    public static final int CODE_SEARCH_KEY_FORMAT = -91017;
    // 发送消息为空
    public static final int CODE_EMPTY_SEND_TEXT = -91018;
    // 发送消息格式不合法
    public static final int CODE_SEND_TEXT_FORMAT = -91019;
    // 与原密码相同
    public static final int CODE_SAME_PASSWORD = -91020;
    // 名字为空
    public static final int CODE_EMPTY_NAME = -91021;
    // 名字不合法
    public static final int CODE_NAME_FORMAT = -91022;
    // 手机号码为空
    public static final int CODE_EMPTY_PHONE = -91023;
    // 手机号码不合法
    public static final int CODE_PHONE_FORMAT = -91024;
    // 设备密码不合法
    public static final int CODE_DEVICE_PASSWORD_FORMAT = -91025;
    /**
     * -91026 gets the same error_device_password_format_hint text as -91025, and both ignore
     * params.
     */
    public static final int CODE_DEVICE_PASSWORD_FORMAT_2 = -91026;
    // 发送提示格式不合法
    public static final int CODE_SEND_HINT_FORMAT = -91027;
    /**
     * -91028 falls through with -91027 to the same send hint text, without params.
     */
    public static final int CODE_SEND_HINT = -91028;
    // 邮箱为空
    public static final int CODE_EMPTY_EMAIL = -91029;
    // 邮箱格式不合法
    public static final int CODE_EMAIL_FORMAT = -91030;
    // 弱密码
    public static final int CODE_WEAK_PASSWORD = -91031;
    /**
     * -91032 shares the weak password case with -91031 and the server's 2039. The text is
     * formatted without params.
     */
    public static final int CODE_WEAK_PASSWORD_ALT = -91032;
    // 昵称只能包括中英文和数字
    public static final int CODE_CHINESE_ENGLISH_HINT = -91033;
    // 服务异常
    public static final int CODE_ERROR_SERVICE_1 = -92001;
    // 获取数据异常
    public static final int CODE_GETTING_DATA_ERROR = -92002;
    // 服务异常
    public static final int CODE_SERVICE_ERROR_3 = -92003;
    // 获取数据异常
    public static final int CODE_GETTING_DATA_ERROR_2 = -92004;
    // 配置异常
    public static final int CODE_CONFIG_ERROR = -92005;
    // 非法参数
    public static final int CODE_SERVICE_INVALID_ARGUMENT = -93001;
    // 服务端提示
    public static final int CODE_SERVICE_HINT_2 = -93002;
    /**
     * -93003 and -93004 show the generic error_service_hint text in getErrorText.
     * toCompactDeviceCode sends them to device codes 1001 and 1002, and toServerDeviceCode brings
     * those back.
     */
    public static final int CODE_SERVICE_HINT_3 = -93003;
    public static final int CODE_SERVICE_HINT_4 = -93004;
    // 设备离线
    public static final int CODE_DEVICE_OFFLINE = -93005;
    // 设备通话中
    public static final int CODE_DEVICE_PHONE_CALL_BUSY = -93006;
    /**
     * -93007 through -93011 map one to one onto device codes 1005 through 1009 in both converter
     * directions. In getErrorText each shows error_service_hint.
     */
    public static final int CODE_SERVICE_HINT_5 = -93007;
    public static final int CODE_SERVICE_HINT_6 = -93008;
    public static final int CODE_SERVICE_HINT_7 = -93009;
    public static final int CODE_SERVICE_HINT_8 = -93010;
    public static final int CODE_SERVICE_HINT_9 = -93011;
    /**
     * toServerDeviceCode produces -93012 from device code 1010. getErrorText shows it with
     * error_service_hint.
     */
    public static final int CODE_RESERVED_93012 = -93012;
    // 设备过热, 请稍后再试
    public static final int CODE_DEVICE_OVERHEATING = -93013;
    // 周记已生成
    public static final int CODE_WEEKLY_JOURNAL_GENERATED = -93014;
    // 日记记录已删除
    public static final int CODE_JOURNAL_ALREADY_DELETED = -93015;
    // 日记记录不可删除
    public static final int CODE_JOURNAL_NOT_DELETABLE = -93016;
    // 充值密码错误
    public static final int CODE_RECHARGE_SECRET_ERROR = -94001;
    // 服务端返回的码
    private static final int CODE_SERVICE_SUCCESS = 2000;
    /**
     * Raw service codes 2001 to 2005 reuse the numbers of the public constants
     * CODE_INVALID_PHONE_OR_EMAIL through CODE_ACCOUNT_OR_PASSWORD. They are private and read only
     * by toLocalErrorCode and toServiceErrorCode, which is where the two meanings are kept apart.
     */
    private static final int CODE_SERVICE_REQUEST_ERROR = 2001;
    private static final int CODE_SERVICE_GETTING_DATA_ERROR = 2002;
    private static final int CODE_SERVICE_ERROR = 2003;
    private static final int CODE_SERVICE_GETTING_DATA_ERROR_2 = 2004;
    private static final int CODE_SERVICE_CONFIG_ERROR = 2005;
    // 任务时间冲突
    public static final int CODE_TIME_CONFLICT = 2;
    /**
     * normalizeCode turns status 200 into CODE_SUCCESS. getErrorText has no case for 200, so a raw
     * 200 there would show the default message.
     */
    public static final int CODE_200 = 200;
    /**
     * normalizeCode keeps 500 as it is. resolveErrorMessage returns the caller's message for 500
     * unchanged, and a null message stays null.
     */
    public static final int CODE_500 = 500;
    // token未知
    public static final int CODE_TOKEN_UNKNOWN = 10;
    // 不支持的设备
    public static final int CODE_UNSUPPORTED_DEVICE = 20;
    /**
     * 10009 is one of the values normalizeCode leaves as is, and no other method here gives it
     * special handling.
     */
    public static final int CODE_10009 = 10009;
    /**
     * 10010 survives normalizeCode, and resolveErrorMessage shows it as task_time_conflict.
     */
    public static final int CODE_10010 = 10010;
    // 设备端返回的码
    private static final int CODE_DEVICE_SUCCESS = 0;
    /**
     * Device failure 1 is the fallback of toCompactDeviceCode. toServerDeviceCode has no case for
     * 1, so it lands on that method's default, CODE_REQUEST_FAIL, whose value is also 1.
     */
    private static final int CODE_DEVICE_FAILURE = 1;
    /**
     * Device codes 400, 401 and 1001 through 1011 each pair with one local code in the -93001 to
     * -93013 range. The pairing is spelled out case by case in toCompactDeviceCode and
     * toServerDeviceCode.
     */
    private static final int CODE_DEVICE_INVALID_ARGUMENT_400 = 400;
    private static final int CODE_DEVICE_HINT_401 = 401;
    private static final int CODE_DEVICE_HINT_1001 = 1001;
    private static final int CODE_DEVICE_HINT_1002 = 1002;
    private static final int CODE_DEVICE_OFFLINE_1003 = 1003;
    private static final int CODE_DEVICE_CALL_BUSY_1004 = 1004;
    private static final int CODE_DEVICE_HINT_1005 = 1005;
    private static final int CODE_DEVICE_HINT_1006 = 1006;
    private static final int CODE_DEVICE_HINT_1007 = 1007;
    private static final int CODE_DEVICE_HINT_1008 = 1008;
    private static final int CODE_DEVICE_HINT_1009 = 1009;
    private static final int CODE_DEVICE_HINT_1010 = 1010;
    private static final int CODE_DEVICE_OVERHEATING_1011 = 1011;
    /**
     * Device journal codes 2004, 2005 and 2006 become the local journal codes -93014, -93015 and
     * -93016 in toServerDeviceCode, and toCompactDeviceCode maps them back.
     */
    private static final int CODE_DEVICE_WEEKLY_JOURNAL_GENERATED = 2004;
    /**
     * This device code equals CODE_ACCOUNT_OR_PASSWORD and CODE_SERVICE_CONFIG_ERROR. getErrorText
     * on 2005 gives the account-or-password text, so a device 2005 has to go through
     * toServerDeviceCode first to reach the journal text.
     */
    public static final int CODE_DEVICE_JOURNAL_ALREADY_DELETED = 2005;
    public static final int CODE_DEVICE_JOURNAL_NOT_DELETABLE = 2006;
    // 充值接口返回的码
    private static final int CODE_RECHARGE_SUCCESS = 1;
    /**
     * The recharge interface reports a wrong secret as 1602102 and success as 1. fromRechargeCode
     * maps these to -94001 and 0 respectively.
     */
    private static final int CODE_RECHARGE_SECRET_ERROR_LOCAL = 1602102;

    /**
     * Resolves a local code to display text by switching on its value. Most branches call
     * formatResString so that params fill the placeholders of the chosen resource. Branches that
     * call activity.getString directly, or call formatResString without params, ignore params. Any
     * code without a case, including raw server, device or recharge codes, reaches the default
     * branch, which formats default_error_message with the code. Every branch reads resources from
     * activity, so it must not be null.
     */
    public static CharSequence getErrorText(Activity activity, int code, Object... params) {
        switch (code) {
            // -93001 is the only code in the -93001 to -93013 device-derived range whose text
            // takes the caller's params.
            case CODE_SERVICE_INVALID_ARGUMENT:return formatResString(activity, R.string.error_invalid_argument, params);
            case CODE_SERVICE_HINT_2:
            case CODE_SERVICE_HINT_3:
            case CODE_SERVICE_HINT_4:
            case CODE_SERVICE_HINT_5:
            case CODE_SERVICE_HINT_6:
            case CODE_SERVICE_HINT_7:
            case CODE_SERVICE_HINT_8:
            case CODE_SERVICE_HINT_9:
            // Eight hint codes and -93012 collapse to one generic message, so the user cannot see
            // which device code arrived.
            case CODE_RESERVED_93012:return activity.getString(R.string.error_service_hint);
            // -94001 ignores params and always shows the prompt to re-enter the recharge secret.
            case CODE_RECHARGE_SECRET_ERROR: return activity.getString(R.string.recharged_secret_error_plz_input);
            // The client-side validation codes -91000 to -91024 all forward params, so a caller
            // can fill any placeholder the resource has. With no params, formatResString returns
            // the stored text unformatted.
            case CODE_EMPTY_NICKNAME: return formatResString(activity, R.string.error_empty_nickname, params);
            case CODE_NICKNAME_FORMAT: return formatResString(activity, R.string.error_nickname_format, params);
            case CODE_EMPTY_PHONE_EMAIL: return formatResString(activity, R.string.error_empty_phone_email, params);
            case CODE_PHONE_EMAIL_FORMAT: return formatResString(activity, R.string.error_phone_email_format, params);
            case CODE_EMPTY_SMS_CODE: return formatResString(activity, R.string.error_empty_sms_code, params);
            case CODE_SMS_CODE_FORMAT: return formatResString(activity, R.string.error_sms_code_format, params);
            case CODE_EMPTY_PASSWORD: return formatResString(activity, R.string.error_empty_password, params);
            case CODE_PASSWORD_FORMAT: return formatResString(activity, R.string.error_password_format, params);
            case CODE_EMPTY_DESCRIPTION: return formatResString(activity, R.string.error_empty_description, params);
            case CODE_DESCRIPTION_FORMAT: return formatResString(activity, R.string.error_description_format, params);
            case CODE_EMPTY_FEEDBACK: return formatResString(activity, R.string.error_empty_feedback, params);
            case CODE_FEEDBACK_FORMAT: return formatResString(activity, R.string.error_feedback_format, params);
            case CODE_EMPTY_POSTSCRIPT: return formatResString(activity, R.string.error_empty_postscript, params);
            case CODE_POSTSCRIPT_FORMAT: return formatResString(activity, R.string.error_postscript_format, params);
            case CODE_EMPTY_DEVICE_ID: return formatResString(activity, R.string.error_empty_device_id, params);
            case CODE_DEVICE_ID_FORMAT: return formatResString(activity, R.string.error_device_id_format, params);
            case CODE_EMPTY_SEARCH_KEY: return formatResString(activity, R.string.error_empty_search_key, params);
            case CODE_SEARCH_KEY_FORMAT: return formatResString(activity, R.string.error_search_key_format, params);
            case CODE_EMPTY_SEND_TEXT: return formatResString(activity, R.string.error_empty_send_text, params);
            case CODE_SEND_TEXT_FORMAT: return formatResString(activity, R.string.error_send_text_format, params);
            case CODE_SAME_PASSWORD: return formatResString(activity, R.string.error_same_password, params);
            case CODE_EMPTY_NAME: return formatResString(activity, R.string.error_empty_name, params);
            case CODE_NAME_FORMAT: return formatResString(activity, R.string.error_name_format, params);
            case CODE_EMPTY_PHONE: return formatResString(activity, R.string.error_empty_phone, params);
            case CODE_PHONE_FORMAT: return formatResString(activity, R.string.error_phone_format, params);
            case CODE_DEVICE_PASSWORD_FORMAT: return activity.getString(R.string.error_device_password_format_hint);
            case CODE_DEVICE_PASSWORD_FORMAT_2: return activity.getString(R.string.error_device_password_format_hint);
            case CODE_SEND_HINT_FORMAT:
            case CODE_SEND_HINT: return activity.getString(R.string.error_send_hint_format_hint);
            // -91029 and -91030 take no params, and -91030 reuses the plain "input correct email"
            // prompt.
            case CODE_EMPTY_EMAIL: return activity.getString(R.string.error_empty_email);
            case CODE_EMAIL_FORMAT: return activity.getString(R.string.plz_input_correct_email);
            case CODE_WEAK_PASSWORD:
            case CODE_WEAK_PASSWORD_ALT:
            // No params are passed on this branch, so the weak password text is returned
            // unformatted even when the caller supplied some.
            case CODE_WEAK_PASSWORD_2039: return formatResString(activity, R.string.error_weak_password_format);
            // The localized nickname label is fetched first and becomes the only format argument
            // of the contained-characters text. The caller's params are not used.
            case CODE_CHINESE_ENGLISH_HINT: return formatResString(activity, R.string.x_only_contained_chinese_english_numbers_hint, formatResString(activity, R.string.nickname));
            // Server code 11 reuses the same invalid argument text as -93001 and 30002.
            case CODE_PARAM_INVALID: return formatResString(activity, R.string.error_invalid_argument, params);
            // 12 and 13 survive normalizeCode and both device converters unchanged, so the same
            // text appears whether they came from the server or the device.
            case CODE_INVALID_TOKEN_LOGIN: return  formatResString(activity, R.string.error_invalid_token_plz_login, params);
            case CODE_TOKEN_OVERTIME: return formatResString(activity, R.string.error_token_overtime, params);
            case CODE_FILE_SIZE: return formatResString(activity, R.string.error_file_size, params);
            case CODE_FILE_FORMAT: return formatResString(activity, R.string.error_file_format, params);
            case CODE_PERMISSION_DENIED_16: return formatResString(activity, R.string.error_permission_denied, params);
            case CODE_MODIFY_ICON_CLOSED: return formatResString(activity, R.string.modify_icon_and_name_closed_hint, params);
            case CODE_QR_CODE_LENGTH: return formatResString(activity, R.string.error_qr_code_string_length, params);
            case CODE_TIMEZONE_ERROR: return formatResString(activity, R.string.error_timezone_format, params);
            case CODE_PRODUCT_TYPE: return formatResString(activity, R.string.error_product_type, params);
            case CODE_APP_PACKAGE_NAME: return formatResString(activity, R.string.error_app_package_name, params);
            // 2010 has its own text here. normalizeCode also keeps it, and both device converters
            // pass it through unchanged.
            case CODE_INVALID_TOKEN: return formatResString(activity, R.string.error_invalid_token, params);
            case CODE_USER_COLLECTION_FULL: return formatResString(activity, R.string.user_collection_full, params);
            case CODE_INVALID_PHONE_OR_EMAIL: return formatResString(activity, R.string.error_invalid_phone_or_email, params);
            case CODE_FREQUENT_SMS: return formatResString(activity, R.string.error_frequent_request_sms_code, params);
            case CODE_PHONE_REGISTERED: return formatResString(activity, R.string.error_phone_registered, params);
            case CODE_INVALID_SMS_CODE: return formatResString(activity, R.string.error_invalid_sms_code, params);
            case CODE_ACCOUNT_OR_PASSWORD: return formatResString(activity, R.string.error_account_or_password, params);
            case CODE_PASSWORD_FORMAT_2006: return formatResString(activity, R.string.error_password_format, params);
            case CODE_USER_ID_NOT_EXIST: return formatResString(activity, R.string.error_user_id_not_exist, params);
            case CODE_PHONE_UNREGISTERED: return formatResString(activity, R.string.error_phone_unregistered, params);
            case CODE_PHONE_FORMAT_2038:
            case CODE_PHONE_FORMAT_2009: return formatResString(activity, R.string.error_phone_format, params);
            case CODE_QUERY_SMS_TOO_OFTEN: return formatResString(activity, R.string.query_sms_too_often, params);
            case CODE_TIMESTAMP_ERROR: return formatResString(activity, R.string.timestamp_error, params);
            case CODE_SERVER_DECODE_ERROR: return formatResString(activity, R.string.server_decode_error, params);
            // 2022, 2032 and 2037 are formatted without params, so their resource text is used as
            // stored.
            case CODE_METHOD_CALL_FREQUENCY_EXCEED: return formatResString(activity, R.string.method_call_frequency_exceed);
            case CODE_QR_CODE_INVALID: return formatResString(activity, R.string.qr_code_invalid);
            // The localized nickname label fills the first placeholder of the shared not-compliant
            // text. 2035 does the same with the icon label.
            case CODE_NICKNAME_NOT_COMPLIANT: return formatResString(activity, R.string.x_is_not_compliant_and_please_retry, formatResString(activity, R.string.nickname), params);
            case CODE_ICON_NOT_COMPLIANT: return formatResString(activity, R.string.x_is_not_compliant_and_please_retry, formatResString(activity, R.string.icon), params);
            case CODE_SEARCH_KEY_NOT_COMPLIANT: return formatResString(activity, R.string.error_search_key_is_not_complaint);
            case CODE_NEED_CREATOR_AUTHORITY: return formatResString(activity, R.string.error_need_creator_authority, params);
            case CODE_NEED_ADMIN_AUTHORITY: return formatResString(activity, R.string.error_need_admin_authority, params);
            case CODE_NEED_NORMAL_AUTHORITY: return formatResString(activity, R.string.error_need_normal_authority, params);
            case CODE_CREATOR_DENIED: return formatResString(activity, R.string.error_permission_denied_for_creator, params);
            case CODE_PERMISSION_DENIED: return formatResString(activity, R.string.error_permission_denied, params);
            // The chat-group label is the device controller's config value under
            // home_tab_chat_group and is the first format argument, so the message names the group
            // with whatever word that configuration holds. The same lookup is made for 3007, 3009,
            // 11001–11004, 11006 and 11010.
            case CODE_ALREADY_IN_FAMILY: return formatResString(activity, R.string.error_already_in_family, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_NOT_IN_FAMILY: return formatResString(activity, R.string.error_not_in_family, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_CHILD_NOT_EXIST: return formatResString(activity, R.string.error_child_not_exist, params);
            case CODE_FAMILY_NOT_EXIST: return formatResString(activity, R.string.error_family_not_exist, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_DEVICE_BOUND: return formatResString(activity, R.string.error_device_been_bind, params);
            case CODE_DEVICE_NOT_BOUND: return formatResString(activity, R.string.error_device_not_bind, params);
            case CODE_DEVICE_UNREGISTERED: return formatResString(activity, R.string.error_device_unregistered, params);
            case CODE_UNBIND_CODE_FORMAT: return formatResString(activity, R.string.error_unbind_code_format, params);
            case CODE_UNBIND_CODE: return formatResString(activity, R.string.error_unbind_code, params);
            // 4006 is one of the six codes both device converters pass through unchanged.
            case CODE_DEVICE_ID_NOT_EXIST: return formatResString(activity, R.string.error_device_id_not_exist, params);
            case CODE_DEVICE_FREQUENT_REGISTER: return formatResString(activity, R.string.error_device_frequent_register, params);
            case CODE_INVALID_UNBIND_CODE: return formatResString(activity, R.string.error_invalid_unbind_code, params);
            case CODE_UNBIND_OVERTIME: return formatResString(activity, R.string.error_unbind_code_overtime, params);
            case CODE_PROGRAM_FULL: return formatResString(activity, R.string.error_program_full, params);
            // 4011, 4012 and 4013 take no params, so their text is returned as stored.
            case CODE_DEVICE_NOT_SET: return formatResString(activity, R.string.error_device_not_set);
            case CODE_DEVICE_HAS_BEEN_BOUND: return formatResString(activity, R.string.error_device_has_been_bind);
            case CODE_UNBIND_ONLY_BY_BINDER: return formatResString(activity, R.string.error_device_can_only_be_unbind_by_binder);
            case CODE_NOT_FRIEND: return formatResString(activity, R.string.error_not_friend, params);
            case CODE_BEEN_FRIEND: return formatResString(activity, R.string.error_been_friend, params);
            case CODE_INVALID_FRIEND_STATE: return formatResString(activity, R.string.error_invalid_operation_in_this_friend_state, params);
            // 11001 shares error_family_not_exist with 3009, and both are filled with the
            // chat-group label.
            case CODE_GROUP_FAMILY_NOT_EXIST: return formatResString(activity, R.string.error_family_not_exist, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_GROUP_EXIST: return formatResString(activity, R.string.error_group_exist, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_GROUP_USER_EXIT: return formatResString(activity, R.string.error_group_user_exit, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_NOT_IN_GROUP: return formatResString(activity, R.string.error_not_in_group, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_DELETE_MSG_FAILED: return formatResString(activity, R.string.error_can_not_delete_msg, params);
            case CODE_DELETE_GROUP_FAILED: return formatResString(activity, R.string.error_can_not_delete_group, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_MSG_FORMAT: return formatResString(activity, R.string.error_msg_format, params);
            case CODE_MSG_NOT_EXIST: return formatResString(activity, R.string.error_msg_not_exist, params);
            case CODE_MSG_NOT_COMPLIANT_HIDE: return formatResString(activity, R.string.msg_is_not_compliant_and_hide, params);
            case CODE_GROUP_NOT_COMPLIANT_CLOSED: return formatResString(activity, R.string.group_is_not_compliant_and_closed, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group"), params);
            case CODE_SINGLE_ID_NOT_EXIST: return formatResString(activity, R.string.error_single_id_not_exist, params);
            case CODE_STUDY_PLAN_FULL: return formatResString(activity, R.string.error_study_plan_full, params);
            case CODE_STUDY_PLAN_ALREADY_EXIST: return formatResString(activity, R.string.error_study_plan_already_exist, params);
            case CODE_STUDY_PLAN_NOT_EXIST: return formatResString(activity, R.string.error_study_plan_not_exist, params);
            case CODE_ALBUM_NOT_EXIST: return formatResString(activity, R.string.error_album_not_exist, params);
            case CODE_TASK_ALBUM_FULL: return formatResString(activity, R.string.error_task_album_full, params);
            case CODE_TASK_ALBUM_ALREADY_EXIST: return formatResString(activity, R.string.error_task_album_already_exist, params);
            case CODE_TASK_ALBUM_NOT_EXIST: return formatResString(activity, R.string.error_task_album_not_exist, params);
            case CODE_TASK_NOT_EXIST: return formatResString(activity, R.string.error_task_not_exist, params);
            case CODE_TASK_TYPE_NOT_SUPPORT: return formatResString(activity, R.string.error_task_type_not_support, params);
            case CODE_TASK_TIME_CONFLICT: return formatResString(activity, R.string.error_task_time_conflict, params);
            case CODE_ALPHA_EGG_UPDATE: return formatResString(activity, R.string.alpha_egg_update_hint, params);
            // The album and upload codes 20012–20022 and the balance codes 22000–22001 all ignore
            // params.
            case CODE_ALBUM_FILE_NOT_FOUND: return formatResString(activity, R.string.error_album_file_not_found);
            case CODE_UPLOAD_IMAGE_FAILED: return formatResString(activity, R.string.error_upload_image_failed);
            case CODE_UPLOAD_REQUEST_FAILED: return formatResString(activity, R.string.error_upload_request_failed);
            case CODE_UPLOAD_REQUEST_NOT_FOUND: return formatResString(activity, R.string.error_upload_request_not_found);
            case CODE_NOTIFY_RESULT_FAILED: return formatResString(activity, R.string.error_notify_result_failed);
            case CODE_ALBUM_OP_LIST_FAILED: return formatResString(activity, R.string.error_album_get_op_list_failed);
            case CODE_CLOUD_UPLOAD_FAILED: return formatResString(activity, R.string.error_album_cloud_object_upload_failed);
            case CODE_CLOUD_TYPE_UNSUPPORTED: return formatResString(activity, R.string.error_album_cloud_type_unsupported);
            case CODE_CLOUD_DELETE_FAILED: return formatResString(activity, R.string.error_album_cloud_object_delete_failed);
            case CODE_BALANCE_OPERATOR_NOT_FOUND: return formatResString(activity, R.string.error_balance_query_operator_not_found);
            case CODE_BALANCE_COMMAND_NOT_FOUND: return formatResString(activity, R.string.error_balance_query_command_not_found);
            // 27001 and 27003 share one text. normalizeCode keeps 27002 and 27003 but not 27001,
            // so a raw 27001 passed through normalizeCode arrives here as 1.
            case CODE_VOICEPRINT_FAILED:
            case CODE_VOICEPRINT_FAILED_2:
                return activity.getString(R.string.voiceprint_recognition_fail_hint);
            case CODE_VOICEPRINT_TOO_SHORT:
                return activity.getString(R.string.voiceprint_recognition_too_short_hint);
            case CODE_FAMILIES_ASSOCIATED:
                return activity.getString(R.string.families_already_associated_or_invited_hint);
            case CODE_VOICE_AUTH_OCCUPIED:
                return activity.getString(R.string.voice_auth_code_occupied_by_others);
            case CODE_RESERVED_30002:
                return formatResString(activity, R.string.error_invalid_argument, params);
            case CODE_VOICE_AUTH_NOT_EXIST:
                return activity.getString(R.string.voice_auth_code_not_exist);
            case CODE_VOICE_AUTH_NOT_RIGHT:
                return activity.getString(R.string.voice_auth_code_not_right);
            case CODE_AUTH_CODE_PARAMS_MISSING:
                return activity.getString(R.string.voice_auth_code_param_missing);
            // The journal, overheating, busy and offline texts take no params. These codes are the
            // local targets of device codes 2006, 2005, 2004, 1011, 1004 and 1003 in
            // toServerDeviceCode.
            case CODE_JOURNAL_NOT_DELETABLE:
                return activity.getString(R.string.comic_journal_record_not_deletable);
            case CODE_JOURNAL_ALREADY_DELETED:
                return activity.getString(R.string.comic_journal_record_already_deleted);
            case CODE_WEEKLY_JOURNAL_GENERATED:
                return activity.getString(R.string.comic_weekly_journal_has_already_generated_hint);
            case CODE_DEVICE_OVERHEATING:
                return activity.getString(R.string.error_device_overheating_plz_call_later_hint);
            case CODE_DEVICE_PHONE_CALL_BUSY:
                return activity.getString(R.string.error_device_on_phone_call_busy_hint);
            case CODE_DEVICE_OFFLINE:
                return activity.getString(R.string.error_device_offline_plz_call_later_hint);
            // The text embeds the original service number: -92005 goes through toServiceErrorCode
            // to 2005, which fills the placeholder of error_config.
            case CODE_CONFIG_ERROR:
                return activity.getString(R.string.error_config, toServiceErrorCode(code));
            // -92002 becomes 2002 and -92004 becomes 2004 for the error_getting_data placeholder,
            // so the two otherwise identical messages stay distinguishable.
            case CODE_GETTING_DATA_ERROR_2:
            case CODE_GETTING_DATA_ERROR:
                return activity.getString(R.string.error_getting_data, toServiceErrorCode(code));
            // Likewise -92001 shows 2001 and -92003 shows 2003 inside error_service.
            case CODE_SERVICE_ERROR_3:
            case CODE_ERROR_SERVICE_1:
                return activity.getString(R.string.error_service, toServiceErrorCode(code));
            // Of the -90000 to -90025 codes that have a case, all forward params except the Jieli
            // group, -90015, -90019 and -90020.
            case CODE_MSC_NO_DATA:
                return formatResString(activity, R.string.error_msc_no_data, params);
            case CODE_JIELI_ERROR_1:
            case CODE_JIELI_ERROR_2:
            case CODE_JIELI_ERROR_3:
            case CODE_JIELI_ERROR_4: return activity.getString(R.string.jieli_error);
            case CODE_DEVICE_DISCONNECTED:
                return activity.getString(R.string.device_disconnected_and_connect_first);
            case CODE_DEVICE_NOT_CONNECTED:
                return activity.getString(R.string.device_not_connected_connect_device_first);
            case CODE_SLEEP_CONTROL:
                return formatResString(activity, R.string.error_sleep_control, params);
            case CODE_HUAN_XIN:
                return formatResString(activity, R.string.error_huan_xin, params);
            case CODE_NO_GID:
                return activity.getString(R.string.error_no_gid);
            case CODE_BLUETOOTH_CONTROL:
                return formatResString(activity, R.string.error_bluetooth_control, params);
            case CODE_DEVICE_CONTACT_NOT_EXIST:
                return formatResString(activity, R.string.device_contact_not_exist, params);
            case CODE_CONTACT_LENGTH_LIMIT:
                return formatResString(activity, R.string.device_contact_length_limit, params);
            case CODE_CONTACT_SAME_NAME:
                return formatResString(activity, R.string.device_contact_same_name, params);
            case CODE_PLAY_STUDY_TASK:
                return formatResString(activity, R.string.error_play_study_task, params);
            case CODE_CONNECT_WIFI:
                return formatResString(activity, R.string.error_connect_device_wifi, params);
            case CODE_MSC_ERROR:
                return formatResString(activity, R.string.error_msc, params);
            case CODE_RESPONSE_DATA:
                return formatResString(activity, R.string.error_response_data, params);
            case CODE_NETWORK_TIMEOUT:
                return formatResString(activity, R.string.error_network_timeout, params);
            case CODE_NETWORK_ERROR:
                return formatResString(activity, R.string.error_network, params);
            case CODE_NAT_SERVER:
                return formatResString(activity, R.string.error_nat_server, params);
            case CODE_DATABASE:
                return formatResString(activity, R.string.error_database, params);
            // The basic codes 1, 0 and -1 all forward params. 0 yields the success text, so
            // getErrorText is not limited to failures.
            case CODE_REQUEST_FAIL: return  formatResString(activity, R.string.error_request_fail, params);
            case CODE_SUCCESS: return formatResString(activity, R.string.success, params);
            case CODE_UNKNOWN_EXCEPTION: return formatResString(activity, R.string.error_unknown_exception, params);
            // An unlisted code such as 9999 becomes the format argument of default_error_message,
            // so the user sees the raw number. A raw service 2001 would not land here but on
            // CODE_INVALID_PHONE_OR_EMAIL, which is why service codes need toLocalErrorCode first.
            default: return activity.getString(R.string.default_error_message, code);
        }
    }

    /**
     * Builds the message shown after a track is queued on the device. Conditions are checked in a
     * fixed order: offline, then a missing scene push config, then a non-empty push hint from that
     * config, then a config that disallows pushing, and only then the success text. The checks
     * stop at the first match, so an offline device gets the offline text even when the scene has
     * its own push hint. No state is kept between calls.
     */
    public static SpannableString buildPlaylistAddedHint() {
        SpannableString text;
        // The scene and its push config are looked up before the online check, so these calls run
        // on every invocation, online or not.
        DeviceScene scene = AppManager.getInstance().getDeviceController().getDeviceState().getScene();
        ScenePushConfig config = AppManager.getInstance().getDeviceController().getScenePushConfig(scene.getValue());
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            text = new SpannableString(AppManager.getInstance().getContext().getString(R.string.device_off_line_push_music_not_work_hint));
        } else if (null == config) {
            // A scene with no push config is treated the same as a busy device.
            text = new SpannableString(AppManager.getInstance().getContext().getString(R.string.device_busy_push_music_not_work_hint));
        } else if (null != config.getPushHint() && !TextUtils.isEmpty(config.getPushHint().toString())) {
            // A non-empty hint from the config overrides the generic texts even when isSupportPush
            // is false. It is used as is, without formatting or colouring.
            text = new SpannableString(config.getPushHint().toString());
        } else if (!config.isSupportPush()) {
            // This branch is reached only when the config has no usable hint; an empty hint string
            // counts as none.
            text = new SpannableString(AppManager.getInstance().getContext().getString(R.string.device_busy_push_music_not_work_hint));
        } else {
            // The pushing music is read only on this branch, after all refusal cases have been
            // ruled out.
            String musicName = AppManager.getInstance().getDeviceController().getPushingMusic().getName();
            String message = AppManager.getInstance().getContext().getString(R.string.already_add_to_device_play_list);
            // The template's placeholder receives the track name, and String.format here uses the
            // default locale.
            String hint = String.format(message, musicName);
            text = new SpannableString(hint);
            // indexOf returns the first occurrence of the name. If the template wording already
            // contained that text earlier, the earlier copy would be coloured. Example: with a
            // template like "%s added" and the name "Song", the hint is "Song added", start is 0
            // and the span covers 0 to 4.
            int start = hint.indexOf(musicName);
            // The colour comes from the data manager under text_color_label_1.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text later inserted at
            // either edge.
            text.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_label_1")), start, start + musicName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Turns a normalized code and the server's message into display text, using the application
     * context rather than an activity. 500 and the default branch hand back the server message; 10
     * wraps it in a template; 10010 and 20 replace it with fixed local texts.
     */
    public static String resolveErrorMessage(int code, String errorMsg) {
        String errorText;
        switch (code) {
            // 500 returns errorMsg untouched, so a null message stays null here, unlike on the
            // default branch.
            case CODE_500:
                errorText = errorMsg;
                break;
            case CODE_TOKEN_UNKNOWN:
                // The server message becomes the format argument of cw_error_token_unknown.
                errorText = AppManager.getInstance().getContext().getString(R.string.cw_error_token_unknown, errorMsg);
                break;
            case CODE_10010:
                errorText = AppManager.getInstance().getContext().getString(R.string.task_time_conflict);
                break;
            case CODE_UNSUPPORTED_DEVICE:
                errorText = AppManager.getInstance().getContext().getString(R.string.cw_error_unsupported_device);
                break;
            default:
                // TextUtils.isEmpty is true for both null and "", so the default branch never
                // returns null. Another code with a message, for example 11 with "bad id", returns
                // "bad id".
                if (!TextUtils.isEmpty(errorMsg)) {
                    errorText = errorMsg;
                } else {
                    errorText = "";
                }
                break;
        }
        return errorText;
    }

    /**
     * Connectivity is checked before the code is looked at. While no network is connected, every
     * code, including 2, yields error_network.
     */
    public static String getNetworkErrorMessage(int code) {
        String errorText;
        boolean connected = NetworkUtil.hasConnectedNetwork(AppManager.getInstance().getContext());
        if (!connected) {
            errorText = AppManager.getInstance().getContext().getString(R.string.error_network);
        } else {
            switch (code) {
                // The literal 2 matches CODE_TIME_CONFLICT and gives the same task_time_conflict
                // text that resolveErrorMessage uses for 10010.
                case 2:
                    errorText = AppManager.getInstance().getContext().getString(R.string.task_time_conflict);
                    break;
                default:
                    // Any other code is inserted into the contact-support text; for example, 503
                    // yields that text formatted with 503.
                    errorText = AppManager.getInstance().getContext().getString(R.string.unknown_error_plz_contact_custom_service, code);
                    break;
            }
        }
        return errorText;
    }

    /**
     * Follows exactly the same decision order as buildPlaylistAddedHint and differs only in the
     * success template, already_push_to_device_and_play. A change to the refusal rules has to be
     * made in both methods to keep them consistent.
     */
    public static SpannableString buildPushAndPlayHint() {
        SpannableString text;
        DeviceScene scene = AppManager.getInstance().getDeviceController().getDeviceState().getScene();
        ScenePushConfig config = AppManager.getInstance().getDeviceController().getScenePushConfig(scene.getValue());
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            text = new SpannableString(AppManager.getInstance().getContext().getString(R.string.device_off_line_push_music_not_work_hint));
        } else if (null == config) {
            text = new SpannableString(AppManager.getInstance().getContext().getString(R.string.device_busy_push_music_not_work_hint));
        } else if (null != config.getPushHint() && !TextUtils.isEmpty(config.getPushHint().toString())) {
            text = new SpannableString(config.getPushHint().toString());
        } else if (!config.isSupportPush()) {
            text = new SpannableString(AppManager.getInstance().getContext().getString(R.string.device_busy_push_music_not_work_hint));
        } else {
            // As in buildPlaylistAddedHint, the pushing music is read only after the offline,
            // missing-config, custom-hint and unsupported cases are excluded.
            String musicName = AppManager.getInstance().getDeviceController().getPushingMusic().getName();
            String message = AppManager.getInstance().getContext().getString(R.string.already_push_to_device_and_play);
            String hint = String.format(message, musicName);
            text = new SpannableString(hint);
            // The same first-occurrence rule applies: the coloured range is the track name's first
            // match in the formatted text.
            int start = hint.indexOf(musicName);
            text.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_label_1")), start, start + musicName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Chooses between the two getString overloads by the length of params. With no params, the
     * resource text is returned as stored and any placeholders in it stay unfilled; with params,
     * it is formatted. A null array, unlike an empty one, would fail on params.length.
     */
    public static String formatResString(Activity activity, @StringRes int stringResId, Object... params) {
        String errorString;
        if (params.length != 0) {
            errorString = activity.getString(stringResId, params);
        } else {
            errorString = activity.getString(stringResId);
        }
        return errorString;
    }

    // 服务端返回码 -> 本地错误码
    public static int toLocalErrorCode(int serviceErrorCode) {
        // 2000 becomes 0, and 2001–2005 become -92001 to -92005, whose texts in getErrorText show
        // the original number again via toServiceErrorCode. 2037 is passed through unchanged
        // because the local search key constant has the same value. Every other service code
        // becomes 1; for example, 2039 gives 1, not the weak password code.
        switch (serviceErrorCode) {
            case CODE_SERVICE_SUCCESS:
                return CODE_SUCCESS;
            case CODE_SERVICE_REQUEST_ERROR:
                return CODE_ERROR_SERVICE_1;
            case CODE_SERVICE_GETTING_DATA_ERROR:
                return CODE_GETTING_DATA_ERROR;
            case CODE_SERVICE_ERROR:
                return CODE_SERVICE_ERROR_3;
            case CODE_SERVICE_GETTING_DATA_ERROR_2:
                return CODE_GETTING_DATA_ERROR_2;
            case CODE_SERVICE_CONFIG_ERROR:
                return CODE_CONFIG_ERROR;
            case CODE_SEARCH_KEY_NOT_COMPLIANT:
                return CODE_SEARCH_KEY_NOT_COMPLIANT;
            default:
                return CODE_REQUEST_FAIL;
        }
    }

    // 未列出的返回码统一视为请求失败, 200 视为成功
    public static int normalizeCode(int rawErrorCode) {
        // Thirteen codes pass through: 10, 11, 12, 13, 20, 500, 2010, 3007, 4006, 10009, 10010,
        // 27002 and 27003. Examples: 12 stays 12 and 200 becomes 0. A raw 0 is not listed, so it
        // becomes 1.
        int normalizedErrorCode;
        switch (rawErrorCode) {
            case CODE_TOKEN_UNKNOWN:
            case CODE_PARAM_INVALID:
            case CODE_INVALID_TOKEN_LOGIN:
            case CODE_TOKEN_OVERTIME:
            case CODE_UNSUPPORTED_DEVICE:
            case CODE_500:
            case CODE_INVALID_TOKEN:
            case CODE_NOT_IN_FAMILY:
            case CODE_DEVICE_ID_NOT_EXIST:
            case CODE_10009:
            case CODE_10010:
            case CODE_VOICEPRINT_TOO_SHORT:
            case CODE_VOICEPRINT_FAILED_2:
                normalizedErrorCode = rawErrorCode;
                break;
            case CODE_200:
                normalizedErrorCode = CODE_SUCCESS;
                break;
            default:
                normalizedErrorCode = CODE_REQUEST_FAIL;
                break;
        }
        return normalizedErrorCode;
    }

    // 本地错误码 -> 服务端返回码
    public static int toServiceErrorCode(int errorCode) {
        // Reverses toLocalErrorCode for its six named pairs: 0 gives 2000, and -92001 to -92005
        // give 2001 to 2005. Any other input, such as 2037 or -1, returns 1.
        int serviceErrorCode;
        switch (errorCode) {
            case CODE_SUCCESS:
                serviceErrorCode = CODE_SERVICE_SUCCESS;
                break;
            case CODE_ERROR_SERVICE_1:
                serviceErrorCode = CODE_SERVICE_REQUEST_ERROR;
                break;
            case CODE_GETTING_DATA_ERROR:
                serviceErrorCode = CODE_SERVICE_GETTING_DATA_ERROR;
                break;
            case CODE_SERVICE_ERROR_3:
                serviceErrorCode = CODE_SERVICE_ERROR;
                break;
            case CODE_GETTING_DATA_ERROR_2:
                serviceErrorCode = CODE_SERVICE_GETTING_DATA_ERROR_2;
                break;
            case CODE_CONFIG_ERROR:
                serviceErrorCode = CODE_SERVICE_CONFIG_ERROR;
                break;
            default:
                serviceErrorCode = CODE_REQUEST_FAIL;
                break;
        }
        return serviceErrorCode;
    }

    // 本地错误码 -> 设备端返回码
    public static int toCompactDeviceCode(int deviceErrorCode) {
        // Success 0 stays 0, and six shared codes (11, 12, 13, 2010, 3007, 4006) keep their value.
        // The -93xxx hint, status and journal codes map to the device numbers named in their
        // cases; for example, -93007 gives 1005 and -93002 gives 401. Any unlisted code, including
        // 1 and -1, gives device failure 1.
        int compactDeviceCode;
        switch (deviceErrorCode) {
            case CODE_DEVICE_SUCCESS:
                compactDeviceCode = CODE_DEVICE_SUCCESS;
                break;
            case CODE_INVALID_TOKEN:
            case CODE_NOT_IN_FAMILY:
            case CODE_DEVICE_ID_NOT_EXIST:
            case CODE_PARAM_INVALID:
            case CODE_INVALID_TOKEN_LOGIN:
            case CODE_TOKEN_OVERTIME:
                compactDeviceCode = deviceErrorCode;
                break;
            case CODE_JOURNAL_NOT_DELETABLE:
                compactDeviceCode = CODE_DEVICE_JOURNAL_NOT_DELETABLE;
                break;
            case CODE_JOURNAL_ALREADY_DELETED:
                compactDeviceCode = CODE_DEVICE_JOURNAL_ALREADY_DELETED;
                break;
            case CODE_WEEKLY_JOURNAL_GENERATED:
                compactDeviceCode = CODE_DEVICE_WEEKLY_JOURNAL_GENERATED;
                break;
            case CODE_DEVICE_OVERHEATING:
                compactDeviceCode = CODE_DEVICE_OVERHEATING_1011;
                break;
            case CODE_SERVICE_HINT_9:
                compactDeviceCode = CODE_DEVICE_HINT_1009;
                break;
            case CODE_SERVICE_HINT_8:
                compactDeviceCode = CODE_DEVICE_HINT_1008;
                break;
            case CODE_SERVICE_HINT_7:
                compactDeviceCode = CODE_DEVICE_HINT_1007;
                break;
            case CODE_SERVICE_HINT_6:
                compactDeviceCode = CODE_DEVICE_HINT_1006;
                break;
            case CODE_SERVICE_HINT_5:
                compactDeviceCode = CODE_DEVICE_HINT_1005;
                break;
            case CODE_DEVICE_PHONE_CALL_BUSY:
                compactDeviceCode = CODE_DEVICE_CALL_BUSY_1004;
                break;
            case CODE_DEVICE_OFFLINE:
                compactDeviceCode = CODE_DEVICE_OFFLINE_1003;
                break;
            case CODE_SERVICE_HINT_4:
                compactDeviceCode = CODE_DEVICE_HINT_1002;
                break;
            case CODE_SERVICE_HINT_3:
                compactDeviceCode = CODE_DEVICE_HINT_1001;
                break;
            case CODE_SERVICE_HINT_2:
                compactDeviceCode = CODE_DEVICE_HINT_401;
                break;
            case CODE_SERVICE_INVALID_ARGUMENT:
                compactDeviceCode = CODE_DEVICE_INVALID_ARGUMENT_400;
                break;
            default:
                compactDeviceCode = CODE_DEVICE_FAILURE;
                break;
        }
        return compactDeviceCode;
    }

    // 本地错误码 -> 充值接口返回码
    public static int toRechargeCode(int errorCode) {
        int rechargeErrorCode;
        // Only -94001 yields 1602102; any other input, 0 and 1 included, yields 1.
        if (errorCode != CODE_RECHARGE_SECRET_ERROR) {
            rechargeErrorCode = CODE_RECHARGE_SUCCESS;
        } else {
            rechargeErrorCode = CODE_RECHARGE_SECRET_ERROR_LOCAL;
        }
        return rechargeErrorCode;
    }

    // 设备端返回码 -> 本地错误码
    public static int toServerDeviceCode(int errorCode) {
        // Same pairs as toCompactDeviceCode read in the other direction, plus 1010 to -93012.
        // Device 0 becomes local 0, the six shared codes pass through, and each remaining device
        // number maps to its local counterpart; for example, 1003 gives -93005 and 2005 gives
        // -93015. Unknown device numbers, such as 1012 or 500, become 1.
        int deviceErrorCode;
        switch (errorCode) {
            case CODE_DEVICE_SUCCESS:
                deviceErrorCode = CODE_SUCCESS;
                break;
            case CODE_INVALID_TOKEN:
            case CODE_NOT_IN_FAMILY:
            case CODE_DEVICE_ID_NOT_EXIST:
            case CODE_PARAM_INVALID:
            case CODE_INVALID_TOKEN_LOGIN:
            case CODE_TOKEN_OVERTIME:
                deviceErrorCode = errorCode;
                break;
            case CODE_DEVICE_INVALID_ARGUMENT_400:
                deviceErrorCode = CODE_SERVICE_INVALID_ARGUMENT;
                break;
            case CODE_DEVICE_HINT_401:
                deviceErrorCode = CODE_SERVICE_HINT_2;
                break;
            case CODE_DEVICE_HINT_1001:
                deviceErrorCode = CODE_SERVICE_HINT_3;
                break;
            case CODE_DEVICE_HINT_1002:
                deviceErrorCode = CODE_SERVICE_HINT_4;
                break;
            case CODE_DEVICE_OFFLINE_1003:
                deviceErrorCode = CODE_DEVICE_OFFLINE;
                break;
            case CODE_DEVICE_CALL_BUSY_1004:
                deviceErrorCode = CODE_DEVICE_PHONE_CALL_BUSY;
                break;
            case CODE_DEVICE_HINT_1005:
                deviceErrorCode = CODE_SERVICE_HINT_5;
                break;
            case CODE_DEVICE_HINT_1006:
                deviceErrorCode = CODE_SERVICE_HINT_6;
                break;
            case CODE_DEVICE_HINT_1007:
                deviceErrorCode = CODE_SERVICE_HINT_7;
                break;
            case CODE_DEVICE_HINT_1008:
                deviceErrorCode = CODE_SERVICE_HINT_8;
                break;
            case CODE_DEVICE_HINT_1009:
                deviceErrorCode = CODE_SERVICE_HINT_9;
                break;
            case CODE_DEVICE_HINT_1010:
                deviceErrorCode = CODE_RESERVED_93012;
                break;
            case CODE_DEVICE_OVERHEATING_1011:
                deviceErrorCode = CODE_DEVICE_OVERHEATING;
                break;
            case CODE_DEVICE_WEEKLY_JOURNAL_GENERATED:
                deviceErrorCode = CODE_WEEKLY_JOURNAL_GENERATED;
                break;
            case CODE_DEVICE_JOURNAL_ALREADY_DELETED:
                deviceErrorCode = CODE_JOURNAL_ALREADY_DELETED;
                break;
            case CODE_DEVICE_JOURNAL_NOT_DELETABLE:
                deviceErrorCode = CODE_JOURNAL_NOT_DELETABLE;
                break;
            default:
                deviceErrorCode = CODE_REQUEST_FAIL;
                break;
        }
        return deviceErrorCode;
    }

    // 充值接口返回码 -> 本地错误码
    public static int fromRechargeCode(int errorCode) {
        // 1 becomes 0 and 1602102 becomes -94001. Any other value, for example 500, becomes
        // CODE_REQUEST_FAIL, whose value is 1. So an output of 1 here means failure, while an
        // input of 1 meant success.
        int rechargeErrorCode;
        switch (errorCode) {
            case CODE_RECHARGE_SUCCESS:
                rechargeErrorCode = CODE_SUCCESS;
                break;
            case CODE_RECHARGE_SECRET_ERROR_LOCAL:
                rechargeErrorCode = CODE_RECHARGE_SECRET_ERROR;
                break;
            default:
                rechargeErrorCode = CODE_REQUEST_FAIL;
                break;
        }
        return rechargeErrorCode;
    }
}
