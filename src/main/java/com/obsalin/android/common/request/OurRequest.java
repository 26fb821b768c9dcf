/*
 * Holds one request's settings and outcome, plus a list of PendingTask callbacks that run after
 * it. start clears every task's done flag, and runNext then walks the list from its newest
 * unfinished task backwards. A task runs inline unless the request has finished and the task is
 * cancelable; then it runs on an AsyncTask whose completion resumes the chain. Tasks bound to a
 * lifecycle leave the list when their destroy event fires. Headers keeps name/value pairs in one
 * flat list, and Attributes is a loosely typed map for extras.
 */
package com.obsalin.android.common.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class OurRequest {

    public static final String KEY_JSON_STRING = "json_string";
    public static final String KEY_MEDIA_TYPE = "media_type";
    public static final String KEY_FILE_PATH = "file_path";
    public static final String KEY_DOWNLOAD_FILE_PATH = "download_file_path";
    public static final String KEY_FILE = "file";

    public String tag;
    /**
     * Ready and Getting count as unfinished; every other state makes isFinished true, which lets
     * cancelable tasks run in the background.
     */
    public ResRequestState state = ResRequestState.Ready;
    public boolean cancelled;
    public int maxRetries;
    public int currentRetry;
    public int retryCount;
    public ResRequestMethod method;
    /**
     * Package-private with a public setter; buildKey reads it.
     */
    String url;
    public Headers headers = new Headers();
    public Headers responseHeaders;
    public long connectTimeout;
    public long readTimeout;
    public Map<String, String> params = new HashMap<>();
    public Attributes<String, Object> extras = new Attributes<>();
    /**
     * Order matters: runNext picks the last unfinished entry, so tasks added later run before
     * earlier ones.
     */
    private final ArrayList<PendingTask> callbacks = new ArrayList<>();

    /**
     * Scans from the end, so for [A, B, C] with none done it returns C, then B, then A; it returns
     * null once all are done.
     */
    private static PendingTask findPending(OurRequest request) {
        for (int i = request.callbacks.size() - 1; i >= 0; i--) {
            PendingTask callbackPending = request.callbacks.get(i);
            //找出未完成的任务
            if (!callbackPending.isDone()) {
                return callbackPending;
            }
        }
        return null;
    }

    /**
     * Each inline step recurses once, so call depth grows with the number of consecutive inline
     * tasks. A background step returns at once, and RequestTask.onPostExecute re-enters here to
     * continue.
     */
    private static void runNext(OurRequest request) {
        PendingTask callbackPending = findPending(request);
        if (callbackPending == null) {
            return;
        }
        //请求已结束且任务标记了cancelable时，交给AsyncTask在后台执行
        if (request.isFinished() && callbackPending.isCancelable()) {
            new RequestTask(request, callbackPending).execute();
        } else {//否则在当前线程直接执行，再继续下一个
            callbackPending.doWork();
            callbackPending.setDone(true);
            runNext(request);
        }
    }

    /**
     * Clearing every flag first lets the same task list run again from the start on a later call.
     */
    public static void start(OurRequest request) {
        for (PendingTask callback : request.callbacks) {
            callback.setDone(false);
        }
        runNext(request);
    }

    /**
     * Removes the task once the lifecycle reports the event chosen at binding time, so later runs
     * skip it.
     */
    private void onLifecycleEvent(Lifecycle.Event destroy, PendingTask callback, LifecycleOwner source, Lifecycle.Event event) {
        //移除callbacks响应任务。
        if (event.equals(destroy)) {
            callbacks.remove(callback);
        }
    }

    public void bindToFragment(@NonNull Fragment fragment, @NonNull PendingTask callback) {
        // getViewLifecycleOwner throws IllegalStateException while the fragment has no view. The
        // task is dropped when the view is destroyed, not the fragment.
        bindToLifecycle(fragment.getViewLifecycleOwner().getLifecycle(), Lifecycle.Event.ON_DESTROY, callback);
    }

    public void bindToActivity(@NonNull FragmentActivity activity, @NonNull PendingTask callback) {
        bindToLifecycle(activity.getLifecycle(), Lifecycle.Event.ON_DESTROY, callback);
    }

    public void bindToLifecycle(@NonNull Lifecycle lifecycle, @NonNull Lifecycle.Event destroyEvent, @NonNull PendingTask callback) {
        // The observer's lambda captures this one task, so the destroy event removes only it.
        callbacks.add(callback);
        lifecycle.addObserver((LifecycleEventObserver) (source, event) ->
                onLifecycleEvent(destroyEvent, callback, source, event));
    }

    public void addCallback(@NonNull PendingTask callback) {
        callbacks.add(callback);
    }


    public void runCallbacks() {
        start(this);
    }

    /**
     * True for Success, Fail, Timeout and Cancelled; false for Ready and Getting.
     */
    public boolean isFinished() {
        return !state.equals(ResRequestState.Ready) && !state.equals(ResRequestState.Getting);
    }

    /**
     * Joins the URL and the params as JSON text with no separator; for example, URL /a with param
     * k=v gives /a{"k":"v"}.
     */
    public String buildKey() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            builder.append(url);
        }
        if (!params.isEmpty()) {
            builder.append(new JSONObject(params).toString());
        }
        return builder.toString();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum ResRequestState {
        Ready,
        Getting,
        Success,
        Fail,
        Timeout,
        Cancelled,
    }

    public enum ResRequestMethod {
        Get,
        Post,
        PostWithJson,
        PostWithFile,
        Download,
        PutWithFile,
        GetSync,
        DownloadSync,
        Delete
    }

    /**
     * 底层是一个列表，存储形式是 key value key value
     * 就是两个是为一组
     */
    public static class Headers {

        /**
         * Even indices hold names and odd indices their values, so pair i sits at 2i and 2i+1, and
         * size is half the list length.
         */
        private final List<String> headersList = new ArrayList<>();

        /**
         * Rejects null, empty names and any char at or below space or at or above DEL, so a name
         * is printable ASCII with no spaces. The message shows the char in hex, e.g. 0x0a for a
         * newline.
         */
        static void checkName(String name) {
            Objects.requireNonNull(name, "name == null");
            if (name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }
            for (int i = 0, length = name.length(); i < length; i++) {
                char c = name.charAt(i);
                if (c <= '\u0020' || c >= '\u007f') {
                    throw new IllegalArgumentException(
                            String.format(Locale.CHINA, "Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
                }
            }
        }

        /**
         * Tab is allowed, but other control chars and anything from DEL up are rejected, so
         * non-ASCII text such as accented letters throws.
         */
        static void checkValue(String value, String name) {
            if (value == null) {
                throw new NullPointerException("value for name " + name + " == null");
            }
            for (int i = 0, length = value.length(); i < length; i++) {
                char c = value.charAt(i);
                if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                    throw new IllegalArgumentException(
                            String.format(Locale.CHINA, "Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
                }

            }
        }

        public Headers add(String name, String value) {
            checkName(name);
            checkValue(value, name);
            return addLenient(name, value);
        }

        /**
         * Skips both checks and trims only the value; the name is stored as given, and lookups
         * compare it case-insensitively.
         */
        Headers addLenient(String name, String value) {
            headersList.add(name);
            headersList.add(value.trim());
            return this;
        }

        public void clear() {
            headersList.clear();
        }

        @Nullable
        public String get(String name) {
            // Starts at the last name and steps back two at a time, so the newest value wins.
            // After add("A","1") and add("a","2"), get("A") returns "2".
            for (int i = headersList.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(headersList.get(i))) {
                    return headersList.get(i + 1);
                }
            }
            return null;
        }

        /**
         * index counts pairs, not list entries, so it must be below size().
         */
        public String nameAt(int index) {
            return headersList.get(index * 2);
        }


        public Set<String> names() {
            //把不区分key大小写加入到TreeSet里面
            Set<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0, size = size(); i < size; i++) {
                //遍历key加入到TreeSet里面，TreeSet具有默认排序
                result.add(nameAt(i));
            }
            //把result设置为不可操作的集合返回。
            return Collections.unmodifiableSet(result);
        }


        public Headers put(String name, String value) {
            return set(name, value);
        }

        /**
         * After a pair at i is removed, the next pair shifts into i. Subtracting 2 cancels the
         * loop's step, so that slot is checked again; for example [A,1,A,2,B,3] becomes [B,3].
         */
        public Headers removeAll(String name) {
            for (int i = 0; i < headersList.size(); i += 2) {
                //跟remove不一样，这里是通过key来移除的
                if (name.equalsIgnoreCase(headersList.get(i))) {
                    headersList.remove(i); //移除key
                    headersList.remove(i); //移除value
                    i -= 2;
                }
            }
            return this;
        }

        /**
         * Both checks run before anything is removed, so invalid input throws and leaves existing
         * values in place; the new pair goes at the end.
         */
        public Headers set(String name, String value) {
            checkName(name);
            checkValue(value, name);
            removeAll(name);
            addLenient(name, value);
            return this;
        }


        public int size() {
            //返回集合大小，注意headersList.size() / 2哦，因为是一个系列。
            return headersList.size() / 2;
        }
    }


    public static class Attributes<K, V> {
        private final Map<K, V> map = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T get(K key) {
            // The cast is unchecked, so a wrong type shows up as ClassCastException where the
            // caller assigns the result, not here.
            return (T) map.get(key);
        }

        public V put(K key, V value) {
            return map.put(key, value);
        }

        public void putAll(Attributes<? extends K, ? extends V> attributes) {
            map.putAll(attributes.map);
        }

        /**
         * Only code inside OurRequest can create instances, as the extras field does.
         */
        private Attributes() {
        }
    }

    /**
     * Runs one cancelable task off the main thread: doWork runs on a worker thread, then
     * onPostExecute resumes the chain on the main thread.
     */
    private static class RequestTask extends AsyncTask<Void, Void, Void> {

        private final OurRequest request;
        private final PendingTask callback;

        @Override
        protected Void doInBackground(Void... voids) {
            callback.doWork();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Must come before runNext, or findPending would hand back this same task again.
            callback.setDone(true);

            OurRequest.runNext(request);
        }

        private RequestTask(OurRequest request, PendingTask callback) {
            this.request = request;
            this.callback = callback;
        }
    }
}
