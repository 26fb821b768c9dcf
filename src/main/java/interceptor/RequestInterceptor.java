package interceptor;

/**
 * Hooks of an InterceptedRequest: told when a request starts, and may transform the bodies sent
 * and received.
 */
public interface RequestInterceptor {
    void onRequestStart(long startTime);

    /**
     * Returns the body as transformed for sending.
     */
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
