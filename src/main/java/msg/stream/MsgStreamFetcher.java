/*
 * Supplies Glide with a byte stream for a message whose content sits behind a temporary download
 * address. loadStream reuses an address already stored in the message's extra info, or asks the
 * server for one, saves it on the message, persists the message, and then opens the stream. If a
 * stored address fails to open, it fetches a fresh address and retries once. The cancelled flag
 * and the two saved calls let cancel stop either network step. cleanup closes the stream after
 * Glide is done with it.
 */
package msg.stream;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.constants2.ApiEndpoints;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.gson.JsonObject;
import com.telbetia.sr.mobile.controller.group.MsgInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.obsalin.android.common.request.OurRequest;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import json2.GsonHelper;
import okhttp3.Call;
import okhttp3.Response;

public class MsgStreamFetcher implements DataFetcher<InputStream> {

    /**
     * Set only when openStream succeeds, and kept so that cleanup can close it.
     */
    private InputStream stream;
    private boolean cancelled;

    private final MsgInfo msgInfo;

    /**
     * Each request is saved here before it runs, so cancel can abort whichever one is in flight.
     */
    private Call metaCall;
    private Call streamCall;

    public MsgStreamFetcher(MsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * Runs a synchronous download and returns the response body as a stream. Any status other than
     * 200 throws, which callers treat as a failed open.
     */
    private InputStream openStream(String url) throws Exception {
        OurRequest request = new BaseApiRequest();
        request.setUrl(url);
        request.method = OurRequest.ResRequestMethod.DownloadSync;
        Call call = AppManager.getInstance().getRequestManager().newCall(request);
        streamCall = call;
        Response response = call.execute();
        if (response.code() == 200) {
            return response.body().byteStream();
        } else {
            throw new Exception();
        }
    }

    /**
     * Exchanges the message URL for a temporary download URL. It succeeds only on HTTP 200 with a
     * JSON result field of 0, and then returns the url field. Any other status or result throws,
     * as do missing fields or unparsable JSON.
     */
    private String fetchDownloadUrl(String url) throws Exception {
        OurRequest request = new BaseApiRequest();
        request.setUrl(ApiEndpoints.idcTcApiUrlAlt("fileCloud/get_temp_download_url_privres"));
        request.params.put("url", url);
        request.method = OurRequest.ResRequestMethod.GetSync;
        Call call = AppManager.getInstance().getRequestManager().newCall(request);
        metaCall = call;
        Response response = call.execute();//throws IOException
        if (response.code() == HttpsURLConnection.HTTP_OK) {//200
            String resultStr = response.body().string();
            JsonObject jsonObject = new GsonHelper().create().fromJson(resultStr, JsonObject.class);
            if (jsonObject.get("result").getAsInt() == 0) {
                return jsonObject.get("url").getAsString();
            } else {
                throw new Exception();
            }
        } else {
            throw new Exception();
        }
    }

    public InputStream loadStream(Priority priority) {
        // Without a message URL there is nothing to resolve, so the load fails.
        if (TextUtils.isEmpty(msgInfo.getMsgUrl())) {
            return null;
        }
        // Extra info holds a previously resolved download URL; an empty value means none was
        // stored yet.
        String fetchedUrl = msgInfo.getExtraInfo();
        if (TextUtils.isEmpty(fetchedUrl)) {
            // Cancellation is checked before each network step, so a cancelled load starts no
            // further requests.
            if (cancelled) {
                return null;
            }
            try {
                fetchedUrl = fetchDownloadUrl(msgInfo.getMsgUrl());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (TextUtils.isEmpty(fetchedUrl)) {
                return null;
            }
            // Stores the resolved URL on the message and persists it, so later loads skip the
            // lookup.
            msgInfo.setExtraInfo(fetchedUrl);
            AppManager.getInstance().getSharedDataController().updateSendMsg(msgInfo);
            if (cancelled) {
                return null;
            } else {
                try {
                    stream = openStream(fetchedUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else {
            if (cancelled) {
                return null;
            }
            try {
                stream = openStream(fetchedUrl);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure after cancel is expected, so no fresh URL is requested.
                if (cancelled) {
                    return null;
                } else {
                    // the stored download URL failed, request a fresh one and retry once
                    try {
                        fetchedUrl = fetchDownloadUrl(msgInfo.getMsgUrl());
                        if (TextUtils.isEmpty(fetchedUrl)) {
                            return null;
                        }
                        msgInfo.setExtraInfo(fetchedUrl);
                        AppManager.getInstance().getSharedDataController().updateSendMsg(msgInfo);
                        if (cancelled) {
                            return null;
                        } else {
                            stream = openStream(fetchedUrl);
                        }
                    } catch (Exception e_) {
                        e_.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return stream;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        // A null result covers every failure and cancellation, and is reported as a generic
        // IOException.
        InputStream result = loadStream(priority);
        if (result == null) {
            callback.onLoadFailed(new IOException());
        } else {
            callback.onDataReady(result);
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the calls are cancelled, so loadStream returns null when an
        // aborted request returns instead of moving on to the next step.
        cancelled = true;
        if(metaCall != null)
        {
            metaCall.cancel();
        }
        if(streamCall != null)
        {
            streamCall.cancel();
        }
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            } finally {
                // The field is cleared even if close throws, so a second cleanup does nothing.
                stream = null;
            }
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Tells Glide the data came from the network.
        return DataSource.REMOTE;
    }
}
