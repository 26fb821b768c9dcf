/*
 * Runs a list of network tests on a background thread and reports the failures to the server.
 * loadTestInfo fetches the list, start hands it to DetectRunnable, and for each item
 * DetectRunnable runs a TCP, TTS or HTTP check. On failure it then runs a trace that writes
 * diagnostic text into the item's info, and it sends progress as local broadcasts. stop and the
 * run loop share the volatile workerThread field, and clearing it makes the loop return at its
 * next check. submitResults then posts the failed items.
 */
package com.telbetia.sr.mobile.controller.device;

import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.base.BaseController;
import com.telbetia.sr.mobile.controller.speech.SpeechManager;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.utility.NetworkUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import app.constants2.ApiEndpoints;
import app.constants2.ErrorMessages;
import json2.GsonHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkDetector extends BaseController {

    /**
     * Values for runState: idle before a run or after stop, running while DetectRunnable loops,
     * and finished once it gets through every item without being stopped.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProgressState {
        int STATE_IDLE = 0;
        int STATE_RUNNING = 1;
        int STATE_FINISHED = 2;
    }

    /// 0: not running, 1: running, 2: finished
    private int runState = 0;
    /**
     * Written by the worker thread when it starts and read or cleared from other threads, hence
     * volatile; run compares it with its own thread to tell whether it has been stopped.
     */
    private volatile Thread workerThread;


    /**
     * Sends only failed items, each as test_id plus error, wrapped as {"result_list": [...]} and
     * serialized into the json_string parameter of a JSON POST. If no item failed, the method
     * returns before sending, leaving req configured but unsent.
     */
    public void submitResults(BaseApiRequest req, ArrayList<DetectTestItem> tests){
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("helper/test_result"));
        // user_id is the parent id taken from the current user's info.
        req.params.put("user_id", AppManager.getInstance().getUserController().getUserInfoCopy().getParentId());

        JsonArray jaResult = new JsonArray();
        for(DetectTestItem test : tests){
            if( test.getStatus() != DetectTestItem.TestStatus.STATUS_FAILED ){
                continue;
            }

            JsonObject joResult = new JsonObject();
            joResult.addProperty("test_id", test.getTestId());
            // A null error falls back to the localized unknown-error string, so every entry
            // carries an error text.
            if( test.getError() != null ) {
                joResult.addProperty("error", test.getError());
            } else {
                joResult.addProperty("error", AppManager.getInstance().getContext().getString( R.string.error_unknown ));
            }
            jaResult.add(joResult);
        }
        if( jaResult.size() == 0 ){
            return;
        }

        Map<String,Object> params = new HashMap<String,Object>();
        params.put("result_list", jaResult);
        Gson gsonHelper = (new GsonHelper()).create();
        String strResultJSON = gsonHelper.toJson(params);
        req.params.put("json_string", strResultJSON);
        req.method = OurRequest.ResRequestMethod.PostWithJson;

        AppManager.getInstance().getRequestManager().send( req );
    }

    /**
     * Issues a GET for the test list; the callback runs on the response and, on success, leaves
     * the parsed list in req.extras under "info_list".
     */
    public void loadTestInfo(BaseApiRequest req) {
        req.setUrl(ApiEndpoints.idcTcApiUrlAlt("helper/get_test_info"));
        req.method = OurRequest.ResRequestMethod.Get;
        req.addCallback(new PendingTask() {
            @Override
            public void doWork() {
                // handleResultResponse runs first; a retryCount of zero afterwards is what this
                // code treats as success before parsing req.tag.
                handleResultResponse(req);
                if (req.isFinished() && req.retryCount == 0) { // all succeed
                    try {
                        Gson gsonHelper = (new GsonHelper()).create();
                        JsonObject joVO = gsonHelper.fromJson(req.tag, JsonObject.class);

                        JsonElement jeInfoList = joVO.get("info_list");
                        ArrayList<DetectTestItem> infoList = gsonHelper.fromJson(
                                jeInfoList, new TypeToken<ArrayList<DetectTestItem>>() {}.getType());
                        // A missing info_list yields null from Gson, which is replaced with an
                        // empty list so readers of extras find a list.
                        if( null == infoList ){
                            infoList = new ArrayList<DetectTestItem>();
                        }

                        req.extras.put("info_list", infoList);
                    } catch (Exception e) {
                        // A parse failure stores ErrorMessages.CODE_RESPONSE_DATA in retryCount
                        // instead of putting a list into extras.
                        req.retryCount = ErrorMessages.CODE_RESPONSE_DATA;
                    }
                }
            }
        });

        AppManager.getInstance().getRequestManager().send( req );
    }

    /**
     * Does nothing while a worker is recorded; the workerThread field itself is assigned inside
     * DetectRunnable.run once the new thread begins.
     */
    public void start(ArrayList<DetectTestItem> tests) {
        if( workerThread != null ){
            return;
        }

        Thread workerThread = new Thread( new DetectRunnable(tests) );
        workerThread.start();
    }

    /**
     * Stops any speech in progress, clears the worker so the run loop returns at its next check,
     * and resets runState to idle.
     */
    public void stop(){
        AppManager.getInstance().getSpeechController().stopSpeaking();

        stopWorker();
        setRunState(0);
    }

    public int getRunState() {
        return runState;
    }

    private void setRunState(int state) {
        runState = state;
    }

    /**
     * progress is the index of the item being processed. Each item sends it before and after its
     * check, and the end of a run repeats the last index, which is -1 for an empty list.
     */
    private void notifyProgress( int progress ){
        Intent intent = new Intent("BROADCAST_ACTION_NETWORK_DETECT_PROGRESS_CHANGE");
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).sendBroadcast(intent);
    }


    /**
     * Clears the field before interrupting, so the loop's identity check fails even when the
     * interrupt is caught, as it is in checkTts's sleep.
     */
    private void stopWorker(){
        Thread t = workerThread;
        workerThread = null;
        if( t != null ){
            t.interrupt();
        }
    }


    /**
     * Builds a diagnostic report after a failed HTTP check. It extracts the host, resolves it to
     * addresses, then repeats the GET against each address and records the code, headers and body.
     * The do-while(false) lets each early failure break straight to the final setInfo.
     */
    private void traceHttp(DetectTestItem test){
        StringBuilder sbInfo = new StringBuilder();
        do {
            String target = test.getTarget();
            int hostBegin = target.indexOf("http://") + "http://".length();
            int port = target.substring( hostBegin ).indexOf("/");
            int hostEnd = hostBegin + port;
            String strHost = null;
            try{
                strHost = target.substring(hostBegin, hostEnd);
            } catch (StringIndexOutOfBoundsException e){
                sbInfo.append("[EXCEPTION]:       target error: format not correct");
                sbInfo.append("\r\n");
                break;
            }

            ArrayList<Integer> timeouts = test.getTimeouts();
            if( timeouts == null || timeouts.size() < 1 ){
                sbInfo.append("[EXCEPTION]:       parameter error: timeouts is illegal");
                sbInfo.append("\r\n");
                break;
            }

            // resolve host
            ArrayList<String> strIpLst = null;
            try{
                strIpLst = NetworkUtil.resolveHost(strHost);
            }catch (Exception e){
                sbInfo.append("[EXCEPTION]:       ");
                sbInfo.append(e.getClass().getSimpleName());
                sbInfo.append(e.getMessage());
                sbInfo.append("\r\n");
                break;
            }

            // Each report line starts with a bracketed tag padded to one column, so the fields
            // line up.
            sbInfo.append("[IPS]:             ");
            for(String ip : strIpLst){
                sbInfo.append(ip);
                sbInfo.append("\t");
            }
            sbInfo.append("\r\n");

            for(String ip : strIpLst){
                try {
                    // IPv6 literals contain colons, so they are bracketed to form a valid URL:
                    // "::1" becomes "[::1]".
                    if (ip.contains(":")) {
                        ip = "[" + ip + "]";
                    }

                    String target2 = target.replaceFirst(strHost, ip);
                    sbInfo.append("[TEST]:            ");
                    sbInfo.append(target2);
                    sbInfo.append("\r\n");
                    URL url = null;
                    try {
                        url = new URL(target2);
                    } catch (Exception e) {
                        if (e instanceof MalformedURLException) {
                            sbInfo.append("[EXCEPTION]:       parameter error: target is illegal");
                            sbInfo.append("\r\n");
                        } else {
                            sbInfo.append("[EXCEPTION]:       ");
                            sbInfo.append(e.getClass().getSimpleName());
                            sbInfo.append(e.getMessage());
                            sbInfo.append("\r\n");
                        }
                        continue;
                    }


                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // Only the first timeout is used here, converted from seconds to milliseconds
                    // for both the connect and the read.
                    urlConnection.setConnectTimeout(timeouts.get(0) * 1000);
                    urlConnection.setReadTimeout(timeouts.get(0) * 1000);
                    // The URL names the address directly, so the Host header carries the original
                    // name; a server serving several names can still pick the right one.
                    urlConnection.addRequestProperty("Host", strHost);
                    int responseCode = urlConnection.getResponseCode();
                    String responseMsg = urlConnection.getResponseMessage();


                    sbInfo.append("[RESPONSE CODE]:   \r\n");
                    sbInfo.append(responseCode);
                    sbInfo.append(" ");
                    sbInfo.append(responseMsg);
                    sbInfo.append("\r\n");


                    Map<String, List<String>> mapHeader = urlConnection.getHeaderFields();
                    sbInfo.append("[RESPONSE HEADER]: \r\n");
                    for (String key : mapHeader.keySet()) {
                        List<String> strLstHeaderValue = mapHeader.get(key);
                        sbInfo.append("\t");
                        sbInfo.append(key);
                        sbInfo.append(": ");
                        for (String strHeaderValue : strLstHeaderValue) {
                            sbInfo.append("\t");
                            sbInfo.append(strHeaderValue);
                        }
                        sbInfo.append("\r\n");
                    }

                    // getInputStream throws for error statuses, so for those responses an
                    // exception line follows the code and headers that were already recorded.
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    sbInfo.append("[RESPONSE BODY]:   \r\n");
                    for (String line; (line = r.readLine()) != null; ) {
                        sbInfo.append("\t");
                        sbInfo.append(line);
                        sbInfo.append("\r\n");
                    }
                    r.close();
                    in.close();
                }catch (Exception e){
                    sbInfo.append("[EXCEPTION]:       ");
                    sbInfo.append(e.getClass().getSimpleName());
                    sbInfo.append(e.getMessage());
                    sbInfo.append("\r\n");
                }
            }
        }while(false);

        test.setInfo(sbInfo.toString());
    }

    /**
     * Builds a diagnostic report after a failed TCP check. It parses the host and port from the
     * target and resolves the host, then tries a socket connection to each resolved address with
     * the first timeout and records the outcome for each address.
     */
    private void traceTcp(DetectTestItem test){
        StringBuilder sbInfo = new StringBuilder();
        Uri uri;
        try {
            uri = Uri.parse(test.getTarget());
        }catch (Exception e){
            if( e instanceof NullPointerException ){
                sbInfo.append("[EXCEPTION]:       parameter error:target is null");
                sbInfo.append("\r\n");
            } else {
                sbInfo.append("[EXCEPTION]:       ");
                sbInfo.append(e.getClass().getSimpleName());
                sbInfo.append(e.getMessage());
                sbInfo.append("\r\n");
            }
            test.setInfo(sbInfo.toString());
            return;
        }
        String strHost = uri.getHost();
        // getPort returns -1 when the target names no port, and InetSocketAddress then rejects it
        // below as an illegal target.
        int port = uri.getPort();


        // resolve host
        ArrayList<String> strIpLst = null;
        try{
            strIpLst = NetworkUtil.resolveHost(strHost);
        }catch (Exception e){
            sbInfo.append("[EXCEPTION]:       ");
            sbInfo.append(e.getClass().getSimpleName());
            sbInfo.append(e.getMessage());
            sbInfo.append("\r\n");
            test.setInfo(sbInfo.toString());
            return;
        }

        sbInfo.append("[IPS]:             ");
        for(String ip : strIpLst){
            sbInfo.append(ip);
            sbInfo.append("\t");
        }
        sbInfo.append("\r\n");

        for (String ip : strIpLst) {
            InetSocketAddress socketAddr;
            try {
                sbInfo.append("[TEST]:            ");
                // Only the displayed target has the host swapped for the address; the connection
                // itself uses ip and port.
                String target = test.getTarget().replaceFirst(strHost, ip);
                sbInfo.append(target);
                sbInfo.append("\r\n");
                socketAddr = new InetSocketAddress(ip, port);
            } catch (Exception e) {
                if (e instanceof IllegalArgumentException) {
                    sbInfo.append("[EXCEPTION]:       parameter error: target is illegal");
                    sbInfo.append("\r\n");
                } else if (e instanceof SecurityException) {
                    sbInfo.append("[EXCEPTION]:       security error: the permission to resolve the host name is denied");
                    sbInfo.append("\r\n");
                } else {
                    sbInfo.append("[EXCEPTION]:       ");
                    sbInfo.append(e.getClass().getSimpleName());
                    sbInfo.append(e.getMessage());
                    sbInfo.append("\r\n");
                }
                continue;
            }

            // Checked inside the loop, so a missing list yields one error line per address rather
            // than one overall.
            ArrayList<Integer> timeouts = test.getTimeouts();
            if (timeouts == null || timeouts.size() < 1) {
                sbInfo.append("[EXCEPTION]:       parameter error: timeouts is illegal");
                sbInfo.append("\r\n");
                continue;
            }
            // a socket cannot be reconnected once connected or failed, so each address gets its own
            Socket socket = new Socket();
            try {
                socket.connect(socketAddr, timeouts.get(0) * 1000);

                sbInfo.append("[RESULT]:          connect success");
                sbInfo.append("\r\n");
            } catch (Exception e) {
                sbInfo.append("[EXCEPTION]:       ");
                sbInfo.append("an error occurs during the socket connection:");
                sbInfo.append(e.getClass().getSimpleName());
                sbInfo.append(e.getMessage());
                sbInfo.append("\r\n");
            } finally {
                if (socket.isConnected()) { // close the socket if it got connected
                    try {
                        socket.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }// end for

        test.setInfo(sbInfo.toString());
    }

    /**
     * Used for TTS failures, which have no network trace; it copies the error into info under an
     * [ERROR] tag.
     */
    private void reportError(DetectTestItem test){
        StringBuilder sbInfo = new StringBuilder();
        sbInfo.append("[ERROR]:           ");
        sbInfo.append(test.getError());
        sbInfo.append("\r\n");
        test.setInfo(sbInfo.toString());
    }

    /**
     * Retries the GET once per entry in timeouts, each entry setting both the connect and read
     * timeout in seconds. The first 200 marks success and stops. Any other code or an exception
     * marks failure and moves on, so the final status and error come from the last attempt. With
     * timeouts [3, 5], a timeout on the 3000 ms try is followed by a 5000 ms try.
     */
    private void checkHttp(DetectTestItem test){
        URL url = null;
        try {
            // An unparseable target fails at once with a parameter error, before the timeouts are
            // read.
            url = new URL(test.getTarget());
        } catch (Exception e) {
            test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
            if( e instanceof MalformedURLException ){
                test.setError("parameter error:target is illegal");
            } else {
                test.setError(e.getClass().getSimpleName() + e.getMessage());
            }
            return;
        }


        ArrayList<Integer> timeouts = test.getTimeouts();
        if (timeouts == null || timeouts.size() < 1) {
            test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
            test.setError("parameter error: timeouts is illegal");
            return;
        }

        for (int i = 0; i < timeouts.size(); ++i) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(timeouts.get(i) * 1000);
                urlConnection.setReadTimeout(timeouts.get(i) * 1000);
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == 200) {
                    test.setStatus(DetectTestItem.TestStatus.STATUS_SUCCESS);
                    break;
                }
                test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
                test.setError("http connection error :" + responseCode);
            } catch (Exception e) {
                test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
                test.setError(e.getClass().getSimpleName() + e.getMessage());
                continue;
            }
        }
    }

    /**
     * Synthesizes the target text into ttsTarget.wav in the external cache directory. It then
     * blocks the worker thread until the synthesizer callback sets success or failure.
     */
    private void checkTts(DetectTestItem test){
        // getExternalCacheDir returns null when shared storage is unavailable, which fails the
        // test immediately.
        File cacheDir = AppManager.getInstance().getContext().getExternalCacheDir();
        if( cacheDir == null ){
            test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
            test.setError("app error: testTTS mkdirs failed: can not getExternalCacheDir");
            return;
        }
        File ttsTarget = new File(cacheDir.getPath() + "/ttsTarget.wav");

        try {
            if (!ttsTarget.exists()) {
                // mkdirs creates the directory that holds the .wav file when it is missing.
                if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                    test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
                    test.setError("app error: testTTS mkdirs failed");
                    return;
                }
            }
        }catch (Exception e){
            test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
            test.setError("app error: testTTS mkdirs failed"
                    + e.getClass().getSimpleName() +  e.getMessage());
            return;
        }
        // The callbacks only change the status; the polling loop below relies on that change to
        // end.
        AppManager.getInstance().getSpeechController().synthesizeToFile(test.getTarget(), ttsTarget.getPath(), new SpeechManager.SynthesizeCallback() {
            @Override
            public void onFailure(int code) {
                test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
                test.setError("SpeechSynthesizer error:" + code);
            }

            @Override
            public void onSuccess() {
                test.setStatus(DetectTestItem.TestStatus.STATUS_SUCCESS);
            }
        });

        // wait until the synthesizer callback reports a result
        while (test.getStatus() == DetectTestItem.TestStatus.STATUS_RUNNING) {
            // An interrupt during the sleep is caught and printed, and polling continues every 300
            // ms until the status leaves running.
            try {
                Thread.sleep(300);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one address from the target's host and port, then tries a fresh socket for each
     * timeout entry using that many seconds. The first connection marks success and stops, and
     * each failure overwrites status and error. With timeouts [2, 4, 8] there are at most three
     * attempts, of 2000, 4000 and 8000 ms.
     */
    private void checkTcp(DetectTestItem test){
        Uri uri;
        try{
            uri = Uri.parse(test.getTarget());
        }catch (Exception e){
            test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
            if( e instanceof NullPointerException ){
                test.setError("parameter error:target is null");
            } else {
                test.setError(e.getClass().getSimpleName() + e.getMessage());
            }

            return;
        }
        String strHost = uri.getHost();
        int port = uri.getPort();

        InetSocketAddress socketAddr;
        try {
            // Building the address also resolves the host; an unknown host leaves it unresolved so
            // the failure surfaces at connect, while a port of -1 throws IllegalArgumentException
            // here.
            socketAddr = new InetSocketAddress(strHost, port);
        }catch (Exception e){
            test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
            if( e instanceof IllegalArgumentException ){
                test.setError("parameter error:target is illegal");
            } else if( e instanceof SecurityException ){
                test.setError("security error:the permission to resolve the host name is denied");
            } else {
                test.setError(e.getClass().getSimpleName() + e.getMessage());
            }

            return;
        }

        ArrayList<Integer> timeouts = test.getTimeouts();
        if( timeouts == null || timeouts.size() < 1 ){
            test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
            test.setError("parameter error: timeouts is illegal");
            return;
        }
        for(int i = 0 ; i < timeouts.size(); ++i) {
            // a socket cannot be reconnected after a failed attempt, so each attempt gets its own
            Socket socket = new Socket();
            try {
                socket.connect(socketAddr, timeouts.get(i) * 1000);
                // break skips the remaining timeouts; finally still runs and closes the connected
                // socket.
                test.setStatus(DetectTestItem.TestStatus.STATUS_SUCCESS);
                break;
            } catch (Exception e) {
                test.setStatus(DetectTestItem.TestStatus.STATUS_FAILED);
                test.setError("an error occurs during the socket connection:"
                        + e.getClass().getSimpleName() + e.getMessage());

            } finally {
                if( socket.isConnected() ){ // close the socket if it got connected
                    try {
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Worker body launched by start: it processes the items in list order on its own thread and
     * updates them in place.
     */
    private class DetectRunnable implements Runnable{
        private ArrayList<DetectTestItem> tests;
        private DetectRunnable(ArrayList<DetectTestItem> tests){
            this.tests = tests;
        }

        @Override
        public void run() {
            // Records this thread so stop can cancel the run; the checks before each item and
            // after the loop end the run once the field is cleared or replaced.
            workerThread =Thread.currentThread();

            setRunState(1);
            for(int i = 0; i < tests.size(); ++i) {
                if( workerThread != Thread.currentThread() ){
                    return;
                }

                DetectTestItem test = tests.get(i);
                test.setStatus(DetectTestItem.TestStatus.STATUS_RUNNING);
                notifyProgress(i);

                // Each known type runs its check and, only on failure, fills info with a trace or
                // the error; other type strings count as success without any check.
                switch (test.getType()) {
                    case DetectTestItem.TYPE_TCP:
                        checkTcp(test);
                        if( test.getStatus() == DetectTestItem.TestStatus.STATUS_FAILED ){
                            traceTcp(test);
                        }
                        break;
                    case DetectTestItem.TYPE_TTS:
                        checkTts(test);
                        if( test.getStatus() == DetectTestItem.TestStatus.STATUS_FAILED ){
                            reportError(test);
                        }
                        break;
                    case DetectTestItem.TYPE_HTTP:
                        checkHttp(test);
                        if( test.getStatus() == DetectTestItem.TestStatus.STATUS_FAILED ){
                            traceHttp(test);
                        }
                        break;
                    default:
                        test.setStatus(DetectTestItem.TestStatus.STATUS_SUCCESS);
                        break;
                }

                notifyProgress(i);
            }

            // A stopped run returns here without setting finished or sending the final broadcast,
            // so runState stays as stop left it.
            if( workerThread != Thread.currentThread() ){
                return;
            }
            setRunState(2);
            notifyProgress(tests.size()-1);

            // Clearing the field lets start launch a new run.
            workerThread = null;
        }
    }
}
