package callback;

/**
 * Passes every event on to the wrapped listener; subclasses override the events they change.
 */
public class ListenerWrapper<T> implements ResultListener<T> {
    /**
     * Must not be null: every event is passed to it directly.
     */
    private final ResultListener<T> listener;

    public ListenerWrapper(ResultListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Override to change a result; call super to still pass it on.
     */
    @Override
    public void onResult(T result) {
        listener.onResult(result);
    }

    @Override
    public void onError(String errorCode, String message) {
        listener.onError(errorCode, message);
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }
}
