/*
 * Gathers the string keys, action names, error codes and tag command values shared across the push
 * client, followed by a group of non-final static fields. Those fields act as process-wide mutable
 * settings and flags: any code that assigns them changes the value every other reader sees. Only
 * sendAck is atomic; the rest are plain fields with no synchronization here.
 */
package com.iflytek.pushclient.data;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PushConstants {
	/**
	 * NETWORK_ERROR and BASE_ERROR both equal -9000, so a received code of -9000 cannot tell the
	 * two apart.
	 */
	public static final int ERROR_SUCCESS = 0;
	public static final int NETWORK_ERROR = -9000;
	public static final String ACTION_START = "com.iflytek.pushclient.action.START";
	/**
	 * These three values are the standard Android system broadcast action strings, so they can be
	 * matched directly against system intents.
	 */
	public static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
	public static final String ACTION_METHOD = "com.iflytek.pushclient.action.METHOD";

	/**
	 * Actions in the package's own namespace, prefixed with the same string as PUSH_FRONT.
	 */
	public static final String ACTION_RECEIVE = "com.iflytek.pushclient.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.iflytek.pushclient.action.MESSAGE";
	public static final String ACTION_BIND_SYNC = "com.iflytek.pushclient.action.BIND_SYNC";

	/**
	 * Keys for values stored in intent extras or JSON; each constant's string is the literal key,
	 * so renaming a value breaks readers of already-stored data.
	 */
	public static final String EXTRA_ERROR_CODE = "errorCode";
	public static final String EXTRA_DID = "did";
	public static final String EXTRA_APPID = "appId";
	public static final String EXTRA_PACKAGE_NAME = "pkgName";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_MSG_CONTENT = "msgContent";
	public static final String EXTRA_MSG_ID = "msgId";
	public static final String EXTRA_MSG_TYPE = "msgType";
	public static final String EXTRA_FORCE_BIND = "forceBind";
	public static final String EXTRA_RELOGIN = "relogin";
	public static final String EXTRA_IS_SLIENT_MSG = "isSlientMsg";
	public static final String EXTRA_CLASS_NAME = "className";
	public static final String EXTRA_MSG_CACHE_NUM = "msg_cache_num";
	public static final String EXTRA_TAGS_CMD = "tags_cmd";
	public static final String EXTRA_TAGS_TYPE = "tags_type";
	public static final String EXTRA_TAGS_CONTENT = "tags_content";
	public static final String EXTRA_PUSHTIME_SET = "pushtime_set";
	public static final String EXTRA_SLIENT_TIME = "slient_time";
	public static final String EXTRA_NOTIFICATION_BUILDER_ID = "notificationBuilderId";
	public static final String EXTRA_NOTIFICATION_BUILDER = "pushNotificationBuilder";
	/**
	 * Method name strings; a sender and a receiver must use the same constant for a call to match.
	 */
	public static final String METHOD_CHECK_PUSHSERVICE = "method_check_pushservice";
	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";
	public static final String METHOD_STATE = "method_state";
	public static final String METHOD_STATE_CHANGED = "method_state_changed";
	public static final String METHOD_BREAK = "method_break";
	/**
	 * The value spelling "massage_return_type" is the actual key and must stay as written to
	 * match.
	 */
	public static final String RETURN_TYPE = "massage_return_type";
	public static final String METHOD_HEART_BEAT = "method_heart_beat";
	public static final String METHOD_MSGACK = "method_msgack";
	public static final String METHOD_ONRESUME = "method_onresume";
	public static final String METHOD_TAGS = "method_tags";
	public static final String METHOD_PUSHTIME = "method_pushtime";
	public static final String METHOD_PUSHTIME_ALRM = "method_pushtime_alarm";
	public static final String METHOD_SLIENT_TIME = "method_slient_time";
	public static final String METHOD_CMD = "method_cmd";
	public static final String METHOD_CMD_NAME = "method_cmd_name";
	public static final String METHOD_SET_NOTIFICATION_BUILDER = "setNotificationBuilder";

	/**
	 * Socket failures use small codes in the 500 range, separate from the 1000xx read, write, bind
	 * and heartbeat codes below.
	 */
	public static final int SOCKET_CREATE_ERROR = 502;// 创建Sockect为空
	public static final int SOCKET_CREACT_HOST_ERROR = 504; // 创建连接主机不存在

	public static final int READ_DATA_ERROR = 100012; // 读数据错误
	public static final int WRITE_DATA_ERROR = 100011; // 写数据错误
	public static final int BIND_SERVER_ERROR = 100015;// 绑定服务返回异常
	public static final int BIND_NETWORK_ERROR = 100016;// 绑定服务网络错误
	public static final int HEARTBEAT_OVER_RETRY_TIME = 100021;// 超过心跳重试次数
	public static final int HREATBEAT_OVER_TIME = 100023;// 心跳超时
	public static final int HREATBEAT_SO_FAST = 100022;// 心跳太快
	public static final int BASE_ERROR = -9000;// 基本错误

	/**
	 * TAGS_OPERATIONS is indexed by these command values: TAGS_OPERATIONS[TAGS_CMD_DEL] is "del";
	 * index 0 has no command constant.
	 */
	public static final int TAGS_CMD_SET = 1;
	public static final int TAGS_CMD_DEL = 2;
	public static final int TAGS_CMD_APPEND = 3;
	public static final String[] TAGS_OPERATIONS = new String[] {"", "set", "del", "append"};

	public static final String ISUNBIND = "unbind";
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static String NOTIFICATION_TAG = "XPushClient_Notification";
	
	/**
	 * From here the fields are non-final statics holding runtime state and tunables; each starts
	 * at the value shown on class load and keeps whatever was last assigned.
	 */
	public static boolean HEARTBEATABLE=true;
	public static boolean DEFAUL_THEARTBEAT = true;//心跳检测默认值
	public static boolean IS_SEND_HEARTBEAT = false;//是否正在发送心跳包
	public static int HEARTBEAT_OVERTIME=10;
	public static int HEARTBEAT_RETRY_TIME=3;
	/**
	 * A boxed Boolean, unlike the primitive flags around it.
	 */
	public static Boolean FLAG_RECONECT_BY_NETCHANGE=true;//是否网络变化的时候自动从失败中重连
	public static String deviceId = "";
	/**
	 * Atomic so threads can test and set the flag with compareAndSet without a lock.
	 */
	public static AtomicBoolean sendAck = new AtomicBoolean(false);
	public static final String PUSH_FRONT="com.iflytek.pushclient";
	
	public static int ALARM_METHOD = 0;
	public static final String ALARM_ALERT = "alarmAlert";
	public static int rate = 4;
	public static boolean isReConnection = true;
	public static int EXTRA_TIME = 2;
	public static int SEND_HEARTBEAT_CHARACATER_SUM=1;//心跳次数
	public static final String CUSTOMIZED_HEART_RATE = "heart_rate";
	public static int Icon_ID = 0;
}
