package request.task;

import com.iflytek.drip.transport.i_2;
import com.iflytek.drip.http.d_2;
import net.ErrorFilter;
import net.NetworkRequest2;
import net.RetryPolicy;
import net.gardanex.ApiException2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * One HTTP request with its settings; execute runs it asynchronously and registers it by group
 * key.
 */
public class RequestTask {
    private String groupKey;
    private String tag;
    private Map<String, String> params;
    private  Map<String, String> headers;
    private com.iflytek.drip.a.h.a.b_2 options;
    private d_2 scheduler;
    private boolean sync;
    private com.iflytek.drip.a.h.c_2 meta;
    private com.iflytek.drip.a.h.b_2 mode;
    private ErrorFilter handler;
    /**
     * Held weakly so a pending request does not keep its retry policy's owner alive.
     */
    private WeakReference<RetryPolicy> ref;
    private NetworkRequest2 listener;
    private com.iflytek.drip.a.a_2 config;
    private boolean secure = false;
    /**
     * Volatile so a cancel from another thread is seen by the worker calling checkCancelled.
     */
    private volatile boolean cancelled;
    private int priority;


    public RequestTask(com.iflytek.drip.a.a_2 clientConfig, String tag, String groupKey, Map<String, String> headers, Map<String, String> params,
                       com.iflytek.drip.a.h.a.b_2 options, boolean secure, ErrorFilter handler,
                       WeakReference<RetryPolicy> ref, d_2 scheduler, com.iflytek.drip.a.h.c_2 meta, int priority) {
        this.config = clientConfig;
        this.tag = tag;
        this.groupKey = groupKey;
        this.headers = headers;
        this.params = params;
        this.options = options;
        this.secure = secure;
        this.handler = handler;
        this.ref = ref;
        this.scheduler = scheduler;
        this.meta = meta;
        this.priority = priority;
    }

    /**
     * Meant to be called between request steps; throws a CANCEL ApiException2 once the cancelled
     * flag is set.
     */
    public void checkCancelled() {
        if (cancelled) {
            throw new ApiException2(com.iflytek.drip.a.a.b_2.CANCEL, "the request has been cancelled");
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * A null listener makes this a no-op, so the task is neither registered nor submitted.
     */
    public void execute(NetworkRequest2 listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
        mode = com.iflytek.drip.a.h.b_2.ASYNC;
        // Registered before submission, so the task is in its group even if it runs immediately.
        RequestRegistry.getInstance().register(this);
        com.iflytek.drip.a.d.c_2 runnable = new com.iflytek.drip.a.d.c_2(this);
        try {
            // Wrapped in a FutureTask with a null result; if submission is interrupted, the error
            // is only printed and the task stays registered.
            i_2.a().b(new FutureTask<>(runnable, null));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public ErrorFilter getHandler() {
        return handler;
    }

    public NetworkRequest2 getListener() {
        return listener;
    }

    public WeakReference<RetryPolicy> getRef() {
        return ref;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public com.iflytek.drip.a.h.a.b_2 getOptions() {
        return options;
    }

    public d_2 getScheduler() {
        return this.scheduler;
    }

    public com.iflytek.drip.a.h.b_2 getMode() {
        return mode;
    }

    public com.iflytek.drip.a.a_2 getConfig() {
        return config;
    }

    public com.iflytek.drip.a.h.c_2 getMeta() {
        return meta;
    }

    public int getPriority() {
        return priority;
    }
}
