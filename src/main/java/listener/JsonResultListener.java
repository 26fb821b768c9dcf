package listener;

/**
 * Result of a delivered request; requestId is the id (or start time) the request was given.
 */
public interface JsonResultListener<RESULT> {
    void onSuccess(RESULT result, long requestId);

    /**
     * errorCode is text; compare it as a string.
     */
    void onError(String errorCode, String errorDetail, long requestId);
}
