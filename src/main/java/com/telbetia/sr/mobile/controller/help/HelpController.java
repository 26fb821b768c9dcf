/*
 * Builds the help center's GET requests and parses their answers. Each request method sets the URL
 * and one parameter, attaches a callback, then hands the request to the app's request manager. The
 * callback first runs handleBaseResponse, and only for a finished request whose retryCount is zero
 * does it read the response root kept in extras under "RESP_MAP_KEY_RESP_JSON_OBJECT". The type
 * list is stored in this controller. Videos, statements and a statement's detail are put back into
 * the same request's extras for its caller to read.
 */
package com.telbetia.sr.mobile.controller.help;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

import app.constants2.ApiEndpoints;
import json2.GsonHelper;

/**
 * The help center's content: the help types (kept here and announced by the broadcast
 * "BROADCAST_ACTION_HELP_TYPE_INFO_LIST"), the videos and the statements of a type.
 */
public class HelpController extends BaseController {

    /**
     * Replaced as a whole by each successful type request and never edited in place; it stays
     * empty until the first such answer, and an answer without the list leaves the previous one.
     */
    private List<HelpTypeInfo> helpTypeInfoList = new ArrayList<>();

    public List<HelpTypeInfo> getHelpTypeInfoList() {
        return helpTypeInfoList;
    }

    public void requestHelpTypeInfoList(final BaseApiRequest request, String market) {
        request.setUrl(ApiEndpoints.idcTcApiUrl("media/get_help_type"));
        request.params.put("market", market);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // Runs before any parsing because the parsing below reads the root object from
                // extras.
                handleBaseResponse(request);
                // Only a finished request with a retry count of zero is parsed; in any other state
                // the callback does nothing beyond the shared handling.
                if (request.isFinished() && request.retryCount == 0) {
                    List<HelpTypeInfo> list = parseList(request, "help_type_list",
                            new TypeToken<ArrayList<HelpTypeInfo>>() {
                            });
                    // A missing "help_type_list" key gives null, which keeps the old list and
                    // sends no broadcast.
                    if (list != null) {
                        helpTypeInfoList = list;
                        // The broadcast carries no data; receivers call getHelpTypeInfoList, which
                        // already returns the new list because the field is set first.
                        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                                .sendBroadcast(new Intent("BROADCAST_ACTION_HELP_TYPE_INFO_LIST"));
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The videos land in extras under "RESP_MAP_KEY_HELP_VIDEO_LIST".
     */
    public void requestHelpVideoList(final BaseApiRequest request, String typeId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl(ApiEndpoints.MEDIA_GET_HELP_VIDEO));
        request.params.put("type_id", typeId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    // The stored value is null when the response lacks "help_video_list", so
                    // readers of this extra must allow for null; the statement list below behaves
                    // the same way.
                    request.extras.put("RESP_MAP_KEY_HELP_VIDEO_LIST", parseList(request, "help_video_list",
                            new TypeToken<ArrayList<HelpVideoInfo>>() {
                            }));
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The statements land in extras under "RESP_MAP_KEY_HELP_STATEMENT_LIST".
     */
    public void requestHelpStatementList(final BaseApiRequest request, String typeId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl("media/get_help_statement"));
        request.params.put("type_id", typeId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    request.extras.put("RESP_MAP_KEY_HELP_STATEMENT_LIST", parseList(request, "help_statement_list",
                            new TypeToken<ArrayList<HelpStatementInfo>>() {
                            }));
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The statement with its details lands in extras under "RESP_MAP_KEY_HELP_STATEMENT_DETAIL".
     */
    public void requestHelpStatementDetail(final BaseApiRequest request, String statementId) {
        request.setUrl(ApiEndpoints.idcTcApiUrl("media/get_help_statement_detail"));
        request.params.put("statement_id", statementId);
        request.method = OurRequest.ResRequestMethod.Get;
        request.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                handleBaseResponse(request);
                if (request.isFinished() && request.retryCount == 0) {
                    // This is the same root object that parseList reads; the detail is a single
                    // object, so it is parsed straight into one HelpStatementInfo.
                    JsonObject root = request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
                    // Without the key nothing is put, so this extra stays absent rather than null.
                    if (root != null && root.has("help_statement")) {
                        request.extras.put("RESP_MAP_KEY_HELP_STATEMENT_DETAIL", new GsonHelper().create()
                                .fromJson(root.get("help_statement"), HelpStatementInfo.class));
                    }
                }
            }
        });
        AppManager.getInstance().getRequestManager().send(request);
    }

    /**
     * The list under the key of the response object that handleBaseResponse kept, or null when it
     * is missing.
     */
    private static <T> List<T> parseList(BaseApiRequest request, String key, TypeToken<ArrayList<T>> type) {
        JsonObject root = request.extras.get("RESP_MAP_KEY_RESP_JSON_OBJECT");
        if (root == null || !root.has(key)) {
            return null;
        }
        // For example, given key "help_video_list" and root {"help_video_list":[...]}, the array
        // is read into an ArrayList of the token's element type; the TypeToken supplies that
        // element type, which erasure would otherwise lose.
        return new GsonHelper().create().fromJson(root.get(key), type.getType());
    }
}
