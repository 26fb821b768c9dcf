/*
 * Holds one HTTP request's settings and starts it asynchronously: client config, tags, headers,
 * params, body, method, scheme, priority, error filter and retry policy. execute stores the
 * listener, marks the mode ASYNC and registers the task in RequestRegistry under its group key. It
 * then hands a RequestRunnable built on this task to the RequestExecutor. Field names don't match
 * their types: options holds a Body, scheduler an HttpMethod and meta a Scheme.
 */
package request.task;

import com.iflytek.drip.core.ClientConfig;
import com.iflytek.drip.error.ErrorType;
import com.iflytek.drip.http.ExecutionMode;
import com.iflytek.drip.http.HttpMethod;
import com.iflytek.drip.http.Scheme;
import com.iflytek.drip.http.body.Body;
import com.iflytek.drip.transport.RequestExecutor;
import com.iflytek.drip.transport.RequestRunnable;
import net.ErrorFilter;
import net.NetworkRequest2;
import net.RetryPolicy;
import net.gardanex.ApiException2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class RequestTask {
    private String groupKey;
    private String tag;
    private Map<String, String> params;
    private  Map<String, String> headers;
    private Body options;
    private HttpMethod scheduler;
    private boolean sync;
    private Scheme meta;
    /**
     * Null until execute sets it to ASYNC.
     */
    private ExecutionMode mode;
    private ErrorFilter handler;
    /**
     * Held weakly, so the task does not keep the retry policy alive and get() may return null.
     */
    private WeakReference<RetryPolicy> ref;
    private NetworkRequest2 listener;
    private ClientConfig config;
    private boolean secure = false;
    /**
     * volatile so that a value written on one thread is seen by a worker thread calling
     * checkCancelled.
     */
    private volatile boolean cancelled;
    private int priority;


    /**
     * listener and mode are not set here and stay null until execute runs.
     */
    public RequestTask(ClientConfig clientConfig, String tag, String groupKey, Map<String, String> headers, Map<String, String> params,
                       Body options, boolean secure, ErrorFilter handler,
                       WeakReference<RetryPolicy> ref, HttpMethod scheduler, Scheme meta, int priority) {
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
     * Throws ApiException2 with ErrorType.CANCEL while the flag is true; otherwise returns
     * normally.
     */
    public void checkCancelled() throws ApiException2 {
        if (cancelled) {
            throw new ApiException2(ErrorType.CANCEL, "the request has been cancelled");
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void execute(NetworkRequest2 listener) {
        // A null listener makes execute a no-op: the task is neither registered nor submitted.
        if (listener == null) {
            return;
        }
        this.listener = listener;
        mode = ExecutionMode.ASYNC;
        // Registration comes before submission, so the task can already be found by group key when
        // the runnable starts.
        RequestRegistry.getInstance().register(this);
        RequestRunnable runnable = new RequestRunnable(this);
        // Wrapped in a FutureTask with a null result.
        RequestExecutor.getInstance().execute(new FutureTask<>(runnable, null));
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

    public Body getOptions() {
        return options;
    }

    public HttpMethod getScheduler() {
        return this.scheduler;
    }

    public ExecutionMode getMode() {
        return mode;
    }

    public ClientConfig getConfig() {
        return config;
    }

    public Scheme getMeta() {
        return meta;
    }

    public int getPriority() {
        return priority;
    }
}
