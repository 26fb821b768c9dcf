/*
 * Holds one process-wide ResultListener in a volatile static; it stays null until setListener is
 * called.
 */
package callback;

/**
 * <p>
 * 功能描述:结果监听器持有类
 * </p>
 */
public class LinkSender {
    private static volatile ResultListener listener;

    public static ResultListener getListener() {
        return listener;
    }

    public static void setListener(ResultListener l) {
        LinkSender.listener = l;
    }
}
