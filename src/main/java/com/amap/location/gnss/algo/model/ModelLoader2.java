/*
 * Downloads a decision-tree model as JSON text over HTTP, parses it into parallel node arrays, and
 * passes them to TreeModel.load, recording the outcome in ModelConfig.state. load starts a fetch
 * through download. FetchCallback posts each result to the MessageHandler as a ParseTask, which
 * parses and installs the model. If that first fetch fails, ParseTask retries once with the source
 * name, and DownloadCallback finishes that retry. The loading flag stops a second download from
 * starting while one is pending, and loadedFile records the name last attempted so repeat requests
 * are skipped.
 */
package com.amap.location.gnss.algo.model;

import com.amap.location.gnss.algo.ModelConfig;
import com.amap.location.gnss.GnssServices.HttpFetcher;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.util.LocationFormatter;
import app.os.thread.MessageHandler;
import log.bridge.LogRouter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelLoader2 {
    /**
     * Parallel per-node arrays filled by parseModel, read by the callbacks, and handed to
     * TreeModel.load.
     */
    int[] childsLeft;
    int[] childsRight;
    double[] thresholds;
    int[] indices;
    int[] classes;
    MessageHandler handler;
    /**
     * Set in load and cleared only when a callback finishes, so at most one download chain runs at
     * a time.
     */
    boolean loading = false;
    /**
     * Holds the file or source name of the last finished attempt, whether it succeeded or not.
     */
    String loadedFile = "";
    private final int stateNone = 0;
    private final int stateLoading = 1;
    private final int stateLoaded = 2;

    public ModelLoader2(MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Builds the URL as baseUrl + fileName + ".txt", so fileName "m1" fetches baseUrl + "m1.txt";
     * the request goes into the callback so the retry can reuse it.
     */
    private void download(String source, String fileName) {
        HttpRequest request = new HttpRequest();
        request.url = ModelConfig.baseUrl + fileName + ".txt";
        request.setHeader("Referer", "www.location.example");
        HttpFetcher.getInstance().fetch(request, new FetchCallback(this, fileName, source, request));
    }

    /**
     * Returns false on empty text or on any exception, such as a missing key or a non-numeric
     * entry; arrays assigned before the failure stay replaced. It also overwrites the global
     * ModelConfig.featureFlags.
     */
    final boolean parseModel(String strJson, String fileName) {
        if (LocationFormatter.isEmpty(strJson)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(strJson);
            this.childsLeft = toIntArray(json.getJSONArray("leftChilds"));
            this.childsRight = toIntArray(json.getJSONArray("rightChilds"));
            this.indices = toIntArray(json.getJSONArray("indices"));
            this.classes = toIntArray(json.getJSONArray("classes"));
            this.thresholds = toDoubleArray(json.getJSONArray("thresholds"));
            ModelConfig.featureFlags = toIntArray(json.getJSONArray("featureflag"));
            return true;
        } catch (Exception e) {
            LogRouter.writeBytes(100225, ("model load error strJson:" + strJson + "，fileName:" + fileName).getBytes());
            return false;
        }
    }

    /**
     * If an entry fails to convert, the array is returned with the entries read so far and zeros
     * after them.
     */
    private int[] toIntArray(JSONArray array) {
        int[] ret = null;
        if (array == null) {
            return null;
        }
        try {
            ret = new int[array.length()];
            for (int j = 0; j < array.length(); j++) {
                ret[j] = array.getInt(j);
            }
            return ret;
        } catch (JSONException e) {
            return ret;
        }
    }

    private double[] toDoubleArray(JSONArray array) {
        double[] ret = null;
        if (array == null) {
            return null;
        }
        try {
            ret = new double[array.length()];
            for (int j = 0; j < array.length(); j++) {
                ret[j] = array.getDouble(j);
            }
            return ret;
        } catch (JSONException e) {
            return ret;
        }
    }

    /**
     * Downloads when nothing has been attempted (state 0), or when neither name matches
     * loadedFile. For example, with loadedFile "a", load("b", "a") does nothing once state is
     * nonzero, while load("b", "c") starts a fetch.
     */
    public void load(String source, String fileName) {
        if (ModelConfig.state == 0 || ( !fileName.equals(this.loadedFile) && !source.equals(this.loadedFile))) {
            if (!this.loading) {
                this.loading = true;
                download(source, fileName);
            }
        }
    }

    /**
     * Successful loads set state 1 and failed attempts set 2, so this is true once any attempt has
     * finished, not only after a success.
     */
    public boolean isReady() {
        return ModelConfig.state == 2 || ModelConfig.state == 1;
    }

    class FetchCallback extends HttpFetcher.Callback {
        final ModelLoader2 loader;
        final String fileName;
        final String name;
        final HttpRequest request;

        FetchCallback(ModelLoader2 loader, String fileName, String name, HttpRequest request) {
            this.loader = loader;
            this.fileName = fileName;
            this.name = name;
            this.request = request;
        }

        @Override
        public void onResult(int state, int retCode, String data, Throwable error) {
            // Parsing and the state updates run through the handler, not inside the fetcher's
            // callback.
            this.loader.handler.post(new ParseTask(this, state, data));
        }

        class ParseTask implements Runnable {
            final FetchCallback callback;
            final int state;
            final String data;

            ParseTask(FetchCallback callback, int state, String data) {
                this.callback = callback;
                this.state = state;
                this.data = data;
            }

            public void run() {
                // A one-element array lets DownloadCallback write into the same result holder.
                int[] success = {0};
                // A fetch state of 1 is treated as success; any other value goes to the retry
                // below.
                if (this.state == 1) {
                    if (this.callback.loader.parseModel(this.data, this.callback.fileName)) {
                        success[0] = TreeModel.load(this.callback.fileName, this.callback.loader.childsLeft, this.callback.loader.childsRight, this.callback.loader.thresholds, this.callback.loader.indices, this.callback.loader.classes);
                    }
                    // TreeModel.load returns 1 on success, so state becomes 1; a parse or load
                    // failure leaves 0 here and state becomes 2.
                    if (success[0] != 0) {
                        ModelConfig.state = success[0];
                    } else {
                        ModelConfig.state = 2;
                    }
                    // Recorded even when parsing failed, so load skips this name afterwards
                    // because state is no longer 0.
                    this.callback.loader.loadedFile = this.callback.fileName;
                    this.callback.loader.loading = false;
                    return;
                }
                // First download failed: retry with the source name
                this.callback.request.url = ModelConfig.baseUrl + this.callback.name + ".txt";
                // The same request object is reused with only its URL changed, so the Referer
                // header carries over.
                HttpFetcher.getInstance().fetch(this.callback.request, new DownloadCallback(this, success));
            }

            /**
             * Completes the retry directly in the fetcher's callback, without posting to the
             * handler, and makes no further attempt.
             */
            class DownloadCallback extends HttpFetcher.Callback {
                final ParseTask parseTask;
                final int[] success;

                DownloadCallback(ParseTask parseTask, int[] success) {
                    this.parseTask = parseTask;
                    this.success = success;
                }

                @Override
                public void onResult(int state, int retCode, String data, Throwable error) {
                    FetchCallback callback = this.parseTask.callback;
                    if (state == 1 && callback.loader.parseModel(data, callback.fileName)) {
                        // The tree is registered under the source name, while a parse error is
                        // logged with fileName.
                        this.success[0] = TreeModel.load(callback.name, callback.loader.childsLeft, callback.loader.childsRight, callback.loader.thresholds, callback.loader.indices, callback.loader.classes);
                    }
                    if (this.success[0] != 0) {
                        ModelConfig.state = this.success[0];
                    } else {
                        ModelConfig.state = 2;
                    }
                    callback.loader.loading = false;
                    // loadedFile takes the source name, so a later load call matching either name
                    // is skipped.
                    callback.loader.loadedFile = callback.name;
                }
            }
        }
    }
}
