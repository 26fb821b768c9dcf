/*
 * Checked exception that passes its message and code straight to BaseException and defines two
 * code constants, 0 and 1.
 */
package error;

/**
 * <p>
 * 功能描述:客户端异常
 * </p>
 */
public class ClientException extends BaseException {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOCAL = 1;

    public ClientException(String m, int c) {
        super(m, c);
    }
}
