package Common;

/**
 * Exception that carries a CallError; ObjectServer answers the call with that error.
 */
public class CallException extends Exception {

    public final CallError _error;

    public CallException(CallError error) {
        // The error's reason becomes the message and its location the cause.
        super(error.reason(), error.location());
        _error = error;
    }
}
