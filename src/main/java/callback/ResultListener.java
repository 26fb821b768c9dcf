package callback;

import org.json.JSONObject;

/**
 * <p>
 * 结果回调监听器
 * </p>
 */
public interface ResultListener {
    /**
     * 回调JSON数据
     * @param style 类型标识
     * @param key1 数值参数
     * @param key2 数值参数
     * @param data JSON数据
     */
    void onJsonResult(String style, long key1, long key2, JSONObject data);

    /**
     * 回调二进制数据
     * @param style 类型标识
     * @param key1 数值参数
     * @param key2 数值参数
     * @param data 二进制数据
     */
    void onBytesResult(String style, long key1, long key2, byte[] data);
}
