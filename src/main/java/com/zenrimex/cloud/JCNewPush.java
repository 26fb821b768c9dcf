/*
 * Declares the public push API: integer codes for push vendors, the template type and failure
 * reasons, plus one process-wide instance managed by create and destroy. create returns the
 * instance already held, or else builds a JCNewPushImpl bound to the given client and callback.
 * destroy hands the teardown to JCClientThreadImpl.getInstance().post as a Runnable, which calls
 * destroyObj and clears the static reference.
 */
package com.zenrimex.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 新的推送管理类
 */
public abstract class JCNewPush {

    /**
     * Push vendor codes passed as type to initialize and updateToken; JCNewPushImpl.buildToken
     * maps each of these seven to a service name, and any other value gets no type entry.
     */
    public static final int MI = 0;
    public static final int HMS = 1;
    public static final int FCM = 2;
    public static final int FLYME = 3;
    public static final int OPPO = 4;
    public static final int VIVO = 5;
    public static final int HONOR = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PUSH_TYPE {

    }

    public static final int TEMPLATE_TYPE_ID = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TEMPLATE_TYPE {

    }

    /**
     * Reasons delivered through JCNewPushCallback.onPushUpdateTokenResult; REASON_NONE goes with a
     * successful update.
     */
    public static final int REASON_NONE = 0;
    public static final int REASON_TEMPLATE_REQUIRED = 1;
    public static final int REASON_AGENT_ERROR = 2;
    public static final int REASON_OTHER_ERROR = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PushReason {

    }

    /**
     * 创建 JCNewPush 实例。
     *
     * @param client   客户端，将绑定客户端生命周期
     * @param callback JCNewPushCallback
     * @return 如之前已创建，返回之前已创建的 JCNewPush。
     */
    public static JCNewPush create(JCClient client, JCNewPushCallback callback) {
        // A later create returns this first instance and ignores the new client and callback.
        if (sPush != null) {
            return sPush;
        }
        sPush = new JCNewPushImpl(client, callback);
        return sPush;
    }

    /**
     * 销毁实例，将释放资源，取消注册监听器。
     *
     * @see JCNewPush#create(JCClient, JCNewPushCallback)
     */
    public static void destroy() {
        if (sPush != null) {
            JCClientThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the Runnable, so a second destroy posted before the
                    // first one runs finds null and does nothing.
                    if (sPush != null) {
                        sPush.destroyObj();
                        sPush = null;
                    }
                }
            });
        }
    }

    protected abstract void destroyObj();

    /**
     * 初始化 push
     *
     * @param type       类型，如小米、华为等，目前暂时没有用到这个字段，可以传 0
     * @param templateId 模板ID
     */
    public abstract boolean initialize(int type, String templateId);

    /**
     * 反初始化
     */
    public abstract boolean uninitialize();

    /**
     * 更新 token 信息
     *
     * @param type  类型，如小米、华为等
     * @param id    token Id
     * @param token token信息
     * @return cookie
     */
    public abstract int updateToken(int type, String id, String token);

    /**
     * Shared instance; null until create runs, and null again once the posted destroy has run.
     */
    private static JCNewPush sPush;
}
