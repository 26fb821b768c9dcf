/*
 * Checked exception that adds a sub-code to BaseException's message and code; its constants name
 * common HTTP statuses and other error codes.
 */
package error;

/**
 * <p>
 * 功能描述:HTTP异常
 * </p>
 */
public class HttpException extends BaseException {
    public static final int HTTP_OK = 200;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_SERVER_ERROR = 500;
    public static final int HTTP_UNAVAILABLE = 503;
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_4 = 4;
    public static final int ERROR_CODE_BIG_1 = 205524993;
    public static final int ERROR_CODE_BIG_2 = 205524994;
    /**
     * Stays 0 when the two-argument constructor is used; only the three-argument constructor sets
     * it.
     */
    private int subCode;

    public HttpException(String m, int x) {
        super(m, x);
    }

    public HttpException(String m, int y, int s) {
        // Delegates to the two-argument constructor first, so message and code are set before the
        // sub-code.
        this(m, y);
        this.subCode = s;
    }

    public int getSubCode() {
        return this.subCode;
    }
}
