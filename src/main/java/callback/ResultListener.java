package callback;

import org.json.JSONObject;

/**
 * <p>
 * 结果回调监听器
 * </p>
 */
public interface ResultListener<T> {
    /**
     * 回调结果
     * @param result 结果对象
     */
    void onResult(T result);

    /**
     * 回调错误
     * @param errorCode 错误码
     * @param message 错误描述
     */
    void onError(String errorCode, String message);

    /**
     * 请求被取消
     */
    void onCancel();

    /**
     * 回调JSON数据
     * @param style 类型标识
     * @param key1 数值参数
     * @param key2 数值参数
     * @param data JSON数据
     */
    default void onJsonResult(String style, long key1, long key2, JSONObject data) {
    }

    /**
     * 回调二进制数据
     * @param style 类型标识
     * @param key1 数值参数
     * @param key2 数值参数
     * @param data 二进制数据
     */
    default void onBytesResult(String style, long key1, long key2, byte[] data) {
    }
}
