/*
 * Wraps a native timer handle. close, start, stop and timeout each pass thisObj() to a static
 * native method, and timeout callbacks arrive through a Listener.
 */
package Common;

public final class Timer extends NativeObject {

	public static abstract class Listener {
		/**
		 * Wraps the handle in a new Timer on each call, and logs any exception from onTimeout
		 * instead of letting it propagate.
		 */
		protected void onTimeout__(long native_obj) {
			try {
				onTimeout(new Timer(native_obj));
			} catch (Exception e) {
				Util.logWarning("Common", "Timer: onTimeout exception {}", e.getMessage());
			}
		}

		public abstract void onTimeout(Timer obj);
	}

	public Timer(long native_obj) throws Exception {
		super(native_obj);
	}

	@Override
	protected void __release(long native_obj) {
		// Passes the handle to the native release when NativeObject calls this hook.
		release(native_obj);
	}

	public void close() {
		close(thisObj());
	}

	public void start(int milliseconds, boolean repeat) {
		start(thisObj(), milliseconds, repeat);
	}

	public void stop() {
		stop(thisObj());
	}

	public int timeout() {
		return timeout(thisObj());
	}

	private static native void release(long native_obj);
	private static native void close(long native_obj);
	private static native void start(long native_obj, int milliseconds, boolean repeat);
	private static native void stop(long native_obj);
	private static native int timeout(long native_obj);
}
