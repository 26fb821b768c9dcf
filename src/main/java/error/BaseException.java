/*
 * Abstract checked exception carrying a message and an integer code; getErrorMessage returns the
 * raw message while getMessage builds a text holding both.
 */
package error;

/**
 * <p>
 * 功能描述:异常基类
 * </p>
 */
public abstract class BaseException extends Exception {
    private String message;
    private int code;

    public BaseException(String message, int code) {
        this.code = code;
        this.message = message;
    }

    /**
     * 功能描述:获取异常编号
     * @return int 异常编号
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 功能描述:获取异常信息
     * @return String 异常信息
     */
    public String getErrorMessage() {
        return this.message;
    }

    @Override
    public String getMessage() {
        // For code 401 and message "denied" this returns " code: 401 message: denied", with a
        // leading space.
        return " code: " + this.code + " message: " + this.message;
    }
}
