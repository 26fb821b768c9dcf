/*
 * Turns a finished OurRequest into a single result code, and keeps a small file cache of JSON
 * strings. Each handle*Response method switches on request.state. Fail and Timeout become network
 * codes. Success is tested against the 2xx range held in currentRetry; when it passes, one private
 * parse method reads the JSON body from request.tag. The outcome is written back into
 * request.retryCount, and the parse methods also put the parsed object into request.extras, so
 * callers read both after the call. The cache methods write raw strings to files named by key and
 * read them back through Gson.
 */
package com.telbetia.sr.mobile.controller.base;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.framework.AppManager;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.constants2.ErrorMessages;
import json2.GsonHelper;

public class BaseController {
    /**
     * Bound to the main looper in the constructor, so Runnables posted here run on the UI thread
     * whichever thread built the instance.
     */
    public Handler mainHandler;

    /**
     * True for 200 through 299 inclusive; 199 and 300 are both rejected.
     */
    static boolean isSuccessCode(final int code) {
        return code >= 200 && code < 300;
    }

    public BaseController() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throws a plain Exception with a fixed message, so callers must declare or catch Exception
     * itself.
     */
    protected void checkNotNull(final Object obj) throws Exception {
        if (obj == null) {
            throw new Exception("object is null.");
        }
    }

    /**
     * Builds <filesDir>/base/persistence/<key>.txt and creates the directory tree on first use.
     * For key "profile" the file is .../base/persistence/profile.txt. The key is used as the file
     * name just as given.
     */
    private String getCacheFilePath(final String key) {
        final File dir = new File(AppManager.getInstance().getContext().getFilesDir().getPath() + File.separator + "base" + File.separator + "persistence");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir + File.separator + key + ".txt";
    }

    public void handleBaseResponse(final OurRequest request) {
        // A state other than Success, Fail or Timeout matches no case and leaves retryCount as it
        // was.
        switch (request.state) {
            case Success: {
                // A 401 is judged by the ObsalinInvalid header: "0" gives 12, "1" gives 13, and a
                // missing or other value gives -90000.
                if (request.currentRetry == 401) {
                    final String invalidCode = request.responseHeaders.get("ObsalinInvalid");
                    if ("0".equals(invalidCode)) {
                        request.retryCount = 12;
                        // Every Success branch ends in break, so a Success request never falls
                        // through into the Fail case.
                        break;
                    }
                    if ("1".equals(invalidCode)) {
                        request.retryCount = 13;
                        break;
                    }
                    request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                    break;
                } else {
                    // Only a 2xx reaches the body parser, which reads base.ret_code and returns it
                    // without mapping; {"base":{"ret_code":0}} yields 0.
                    if (isSuccessCode(request.currentRetry)) {
                        request.retryCount = this.parseRetCodeFromBody(request);
                        break;
                    }
                    request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                    break;
                }
            }
            case Fail: {
                request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            }
            case Timeout: {
                request.retryCount = ErrorMessages.CODE_NETWORK_TIMEOUT;
                break;
            }
        }
    }

    /**
     * Works like the other handlers, but a 2xx body also puts its msg string into request.extras
     * through parseCodeAndMsg.
     */
    public void handleCodeMsgResponse(final OurRequest request) {
        switch (request.state) {
            case Success: {
                if (!isSuccessCode(request.currentRetry)) {
                    request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                    break;
                }
                request.retryCount = this.parseCodeAndMsg(request);
                break;
            }
            case Fail: {
                request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            }
            case Timeout: {
                request.retryCount = ErrorMessages.CODE_NETWORK_TIMEOUT;
                break;
            }
        }
    }

    /**
     * Reads the top-level code field and passes it through ErrorMessages.toServerDeviceCode. It
     * returns the same request object it was given, so the call can be chained.
     */
    public OurRequest handleCodeResponse(final OurRequest request) {
        switch (request.state) {
            case Success: {
                if (!isSuccessCode(request.currentRetry)) {
                    request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                    break;
                }
                request.retryCount = this.parseCodeField(request);
                break;
            }
            case Fail: {
                request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            }
            case Timeout: {
                request.retryCount = ErrorMessages.CODE_NETWORK_TIMEOUT;
                break;
            }
        }
        return request;
    }

    /**
     * For calls whose body carries nothing to read: any 2xx counts as result 0, and request.tag is
     * never parsed.
     */
    public void handleEmptyResponse(final OurRequest request) {
        switch (request.state) {
            case Success: {
                if (isSuccessCode(request.currentRetry)) {
                    request.retryCount = 0;
                    break;
                }
                request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            }
            case Fail: {
                request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            }
            case Timeout: {
                request.retryCount = ErrorMessages.CODE_NETWORK_TIMEOUT;
                break;
            }
        }
    }

    /**
     * Reads the top-level ret_code and maps it through ErrorMessages.fromRechargeCode; the flow is
     * otherwise the same as handleCodeResponse.
     */
    public OurRequest handleRetCodeResponse(final OurRequest request) {
        switch (request.state) {
            case Success: {
                if (!isSuccessCode(request.currentRetry)) {
                    request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                    break;
                }
                request.retryCount = this.parseRetCodeField(request);
                break;
            }
            case Fail: {
                request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            }
            case Timeout: {
                request.retryCount = ErrorMessages.CODE_NETWORK_TIMEOUT;
                break;
            }
        }
        return request;
    }

    /**
     * Unlike the other handlers, the result field is stored exactly as the server sent it, with no
     * ErrorMessages mapping, so a body of {"result":7} leaves retryCount at 7.
     */
    public OurRequest handleResultResponse(final OurRequest request) {
        switch (request.state) {
            case Success: {
                if (!isSuccessCode(request.currentRetry)) {
                    request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                    break;
                }
                request.retryCount = this.parseResultField(request);
                break;
            }
            case Fail: {
                request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            }
            case Timeout: {
                request.retryCount = ErrorMessages.CODE_NETWORK_TIMEOUT;
                break;
            }
        }
        return request;
    }

    /**
     * Shares the 401 header handling of handleBaseResponse. Only the 2xx body differs: it is read
     * from statusCode and mapped through ErrorMessages.toLocalErrorCode.
     */
    public void handleStatusResponse(final OurRequest request) {
        switch (request.state) {
            case Success: {
                if (request.currentRetry == 401) {
                    final String invalidCode = request.responseHeaders.get("ObsalinInvalid");
                    if ("0".equals(invalidCode)) {
                        request.retryCount = 12;
                        break;
                    }
                    if ("1".equals(invalidCode)) {
                        request.retryCount = 13;
                        break;
                    }
                    request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                    break;
                } else {
                    if (isSuccessCode(request.currentRetry)) {
                        request.retryCount = this.parseStatusCodeFromBody(request);
                        break;
                    }
                    request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                    break;
                }
            }
            case Fail: {
                request.retryCount = ErrorMessages.CODE_NETWORK_ERROR;
                break;
            }
            case Timeout: {
                request.retryCount = ErrorMessages.CODE_NETWORK_TIMEOUT;
                break;
            }
        }
    }

    // The parse methods below return -90002 when the body is not valid JSON or lacks the expected field.
    private int parseRetCodeField(final OurRequest request) {
        try {
            // For a null tag Gson returns null. A bare JSON value such as 42 is neither an object
            // nor an array. Both cases fall through to the error code below.
            final JsonElement filterField = new GsonHelper().create().fromJson(request.tag, JsonElement.class);
            if (filterField instanceof JsonObject) {
                final JsonObject filterObject = filterField.getAsJsonObject();
                // The object is stored before the field is read, so extras keep it even when
                // ret_code is missing and the method returns the error code.
                request.extras.put("RESP_MAP_KEY_RESP_JSON_OBJECT", filterObject);
                final int retCode = filterObject.get("ret_code").getAsInt();
                return ErrorMessages.fromRechargeCode(retCode);
            }
            // A top-level array counts as success (0) and is not put into extras.
            if (filterField instanceof JsonArray) {
                return 0;
            }
        } catch (Exception ignored) {
        }
        return ErrorMessages.CODE_RESPONSE_DATA;
    }

    private int parseCodeField(final OurRequest request) {
        try {
            final JsonElement filterField = new GsonHelper().create().fromJson(request.tag, JsonElement.class);
            if (filterField instanceof JsonObject) {
                final JsonObject filterObject = filterField.getAsJsonObject();
                request.extras.put("RESP_MAP_KEY_RESP_JSON_OBJECT", filterObject);
                final int code = filterObject.get("code").getAsInt();
                return ErrorMessages.toServerDeviceCode(code);
            }
            if (filterField instanceof JsonArray) {
                return 0;
            }
        } catch (Exception ignored) {
        }
        return ErrorMessages.CODE_RESPONSE_DATA;
    }

    private int parseResultField(final OurRequest request) {
        try {
            final JsonElement filterField = new GsonHelper().create().fromJson(request.tag, JsonElement.class);
            if (filterField instanceof JsonObject) {
                final JsonObject filterObject = filterField.getAsJsonObject();
                request.extras.put("RESP_MAP_KEY_RESP_JSON_OBJECT", filterObject);
                return filterObject.get("result").getAsInt();
            }
            if (filterField instanceof JsonArray) {
                return 0;
            }
        } catch (Exception ignored) {
        }
        return ErrorMessages.CODE_RESPONSE_DATA;
    }

    private int parseRetCodeFromBody(final OurRequest request) {
        try {
            final JsonElement filterField = new GsonHelper().create().fromJson(request.tag, JsonElement.class);
            if (filterField instanceof JsonObject) {
                final JsonObject filterObject = filterField.getAsJsonObject();
                request.extras.put("RESP_MAP_KEY_RESP_JSON_OBJECT", filterObject);
                // ret_code sits inside a nested base object. If base is missing, get returns null
                // and the next call throws; the catch turns that into the error code.
                final JsonObject responseObject = filterObject.get("base").getAsJsonObject();
                return responseObject.get("ret_code").getAsInt();
            }
            if (filterField instanceof JsonArray) {
                return 0;
            }
        } catch (Exception ignored) {
        }
        return ErrorMessages.CODE_RESPONSE_DATA;
    }

    private int parseStatusCodeFromBody(final OurRequest request) {
        try {
            final JsonElement filterField = new GsonHelper().create().fromJson(request.tag, JsonElement.class);
            if (filterField instanceof JsonObject) {
                final JsonObject filterObject = filterField.getAsJsonObject();
                request.extras.put("RESP_MAP_KEY_RESP_JSON_OBJECT", filterObject);
                final int statusCode = filterObject.get("statusCode").getAsInt();
                return ErrorMessages.toLocalErrorCode(statusCode);
            }
            if (filterField instanceof JsonArray) {
                return 0;
            }
        } catch (Exception ignored) {
        }
        return ErrorMessages.CODE_RESPONSE_DATA;
    }

    private int parseCodeAndMsg(final OurRequest request) {
        try {
            final JsonElement filterField = new GsonHelper().create().fromJson(request.tag, JsonElement.class);
            if (filterField instanceof JsonObject) {
                final JsonObject filterObject = filterField.getAsJsonObject();
                request.extras.put("RESP_MAP_KEY_RESP_JSON_OBJECT", filterObject);
                final int statusCode = filterObject.get("code").getAsInt();
                // If msg is missing, the call throws after the object is stored but before the
                // message is stored, so extras then hold the object without an error message.
                final String msg = filterObject.get("msg").getAsString();
                request.extras.put("RESP_MAP_KEY_ERROR_MSG", msg);
                return ErrorMessages.normalizeCode(statusCode);
            }
            if (filterField instanceof JsonArray) {
                return 0;
            }
        } catch (Exception ignored) {
        }
        return ErrorMessages.CODE_RESPONSE_DATA;
    }

    /**
     * Hands writeCache to AsyncTask's default executor, so this returns before the file is
     * written; a readCache issued right after may still see the old contents.
     */
    protected void writeCacheAsync(final String key, final String value) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                writeCache(key, value);
            }
        });
    }

    protected void writeCache(final String key, final String value) {
        final String path = getCacheFilePath(key);
        try {
            // With append set to false, each write replaces the whole file. An IOException is
            // dropped without any signal, so callers cannot tell that a write failed.
            FileUtils.writeStringToFile(new File(path), value, StandardCharsets.UTF_8, false);
        } catch (IOException e) {
        }
    }

    protected <T> T readCache(final String key, final Type type) {
        final String path = getCacheFilePath(key);
        try {
            final String value = FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
            // The stored value must be JSON whose dates use yyyy-MM-dd HH:mm:ss. A missing file,
            // bad JSON or a type mismatch all return null, and an empty file also gives null from
            // Gson.
            return new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(value, type);
        } catch (Exception ignored) {
            return null;
        }
    }

    protected <T> ArrayList<T> nonNullList(final ArrayList<T> list) {
        // Returns the given list itself, not a copy, when it is non-null.
        return (list == null) ? new ArrayList<T>() : list;
    }
}
