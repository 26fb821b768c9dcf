/*
 * Three status codes: 1 for success, 0 for failure and -1 for unknown.
 */
package common;

/**
 * <p>
 * 功能描述: 状态常量
 * </p>
 */
public class Status {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_UNKNOWN = -1;

}
