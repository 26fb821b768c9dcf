/*
 * Process-wide entry point to the native SDK. It loads the native libraries once, hands out a
 * lazily created singleton, and forwards most calls to the GlnkService singleton. The two StAuth
 * methods run a round trip: they encode a query through GlnkService, send it via Presenter, decode
 * the reply, and read its "re" field from JSON. If the library load fails, getInstance() returns
 * null for the rest of the process, so callers must check supported() or the returned value before
 * use.
 */
package glnk.client;

import android.app.Application;
import android.util.Log;

import glnk.io.GlnkService;
import glnk.io.OnDeviceStatusChangedListener;
import glnk.utils.Presenter;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GlnkClient {
    private static final String TAG = "GlnkClient";
    private static final String cVersion = "b110214";

    public static final int ENC_PWD_TYPE_NON = 0;
    public static final int ENC_PWD_TYPE_BY_FUN = 1;

    // jni初始化是否支持
    private static boolean bSpported = true;

    /**
     * Zero-length array used only as the lock object that guards instance.
     */
    private static byte[] slock = new byte[0];
    private static GlnkClient instance = null;

    // 静态初始化库
    static {
        try {
            // The libraries load in this order inside a single try, so the first failure skips
            // every later one. Libraries that already loaded stay loaded, since Java cannot unload
            // them.
            System.loadLibrary("ffmpeg.mx");
            System.loadLibrary("asp");
            System.loadLibrary("faad");
            System.loadLibrary("faac");
            System.loadLibrary("audioecho");
            System.loadLibrary("mp4Record");
            System.loadLibrary("glnkav");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Log.e("GlnkClient-Java", "UnsatisfiedLinkError");
            bSpported = false;
        }
    }

    private GlnkClient() {
        GlnkService.getInstance();
    }

    public static final String getGlnkBuildDate() {
        return GlnkService.getGlnkBuildDate();
    }

    public static final String getGlnkCVersion() {
        // Example: if GlnkService reports IO version V, this returns "V-b110214".
        return String.format("%s-%s", GlnkService.getGlnkIOVersion(), cVersion);
    }

    public static GlnkClient getInstance() {
        // This check runs outside the lock because the flag is fixed once class initialization
        // finishes.
        if (false == bSpported) {
            return null;
        }
        // Creation is locked so that concurrent first callers get a single instance. The
        // constructor also creates the GlnkService singleton.
        synchronized (slock) {
            if (null == instance) {
                instance = new GlnkClient();
            }
        }
        return instance;
    }

    public static boolean supported() {
        GlnkService.bSpported = bSpported;
        return bSpported;
    }

    public int addGID(String gid) {
        // Short form of addGID: no extra info, and both ports set to 0.
        return addGID(gid, "", (short) 0, (short) 0);
    }

    public void addVasId(int flag) {
        GlnkService.getInstance().addVasId(flag);
    }

    public String decStAuthInfoStr(String inStr, int flag) {
        // instance is null before the first getInstance() call and after release(), so decoding is
        // refused at those times.
        if (instance == null) return null;
       return GlnkService.getInstance().decStAuthInfoStr(inStr, flag);
    }

    public GlnkService getGlnkService() {
        return GlnkService.getInstance();
    }

    public String getGoosvrIp(String addr) {
        if (addr == null || addr.isEmpty())
            return null;

        return GlnkService.getInstance().getGoosvrIp(addr);
    }

    public int init(Application application, String appKey, String appID, String appSecret, int rcvTimeout, int tryTimes) {
        // Passes the application context rather than the Application itself. This method returns 0
        // no matter what the service call does.
        GlnkService.getInstance().init(application.getApplicationContext(), appKey, appID, appSecret, rcvTimeout, tryTimes);
        return 0;
    }

    /**
     * 用账号注册状态回调，通过该接口先向服务器注册客户端状态。并获得回复.
     *
     * @param account  账号
     * @param password 密码
     * @param token token
     * @param macId    macId
     * @param port     端口
     * @param socket_timeout 套接口超时
     * @param socket_rewttles  最大尝试次数
     * @return 回复中的 "re" 字段；服务器无回复时返回空串，解析失败时返回 "-2"
     */

    public String openStAuthReq(String account, String password, String token, String macId, int port, int socket_timeout, int socket_rewttles) {
        String queryInfo = GlnkService.getInstance().encStAuthInfoStr(account, password, token, macId, port, socket_timeout, socket_rewttles);
        String result = Presenter.requestStAuthReg(queryInfo);
        // An empty reply is passed back as "". stAuthPwdChangeReq handles the same case
        // differently and returns "-2".
        if (result.equals("")) {
            return "";
        }
        // Decoding goes through decStAuthInfoStr, so it yields null once the client has been
        // released.
        String res = decStAuthInfoStr(result, 0);

        try {
            Object json_data = new JSONTokener(res).nextValue();
            JSONObject json_result = (JSONObject) json_data;
            // A reply without an "re" key makes getString throw JSONException, so it also ends up
            // as "-2".
            return json_result.getString("re");
        } catch (JSONException e) {
            e.printStackTrace();
            return "-2";
        }
    }

    /**
     * 将报警信息字符串解包.
     *
     * @param info 从服务器接受的json字符串.
     * @return 解包结果，info 为空时返回 null
     */

    public String parseAlarmInfo(String info) {
        if (info == null || info.isEmpty())
            return null;

        return GlnkService.getInstance().parseAlarmInfo(info);
    }

    public void release() {
        // The service is released before the singleton is cleared. A later getInstance() builds a
        // new client, whose constructor calls GlnkService.getInstance() again.
        GlnkService.getInstance().release();
        synchronized (slock) {
            if (instance == null) {
                return;
            }
            instance = null;
            return;
        }
    }

    public void setAccountInfo(String account, String password, String token, int vas_flag) {
        GlnkService.getInstance().setAccountInfo(account, password, token, vas_flag);
    }

    public void setAppKey(String appKey) {
        GlnkService.getInstance().setAppKey(appKey);
    }

    public void setDevEncType(String macId, int encType) {
        GlnkService.getInstance().setDevEncType(macId, encType);
    }

    public void setEncPaswdType(int type) {
        GlnkService.getInstance().setEncPaswdType(type);
    }

    public int setNeedKeepHole(boolean b) {
        return GlnkService.getInstance().setNeedKeepHole(b);
    }

    public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener listener) {
        GlnkService.getInstance().setOnDeviceStatusChangedListener(listener);
    }

    public void setPrintFlag(int bFlag) {
        GlnkService.getInstance().setPrintFlag(bFlag);
    }

    public void setSdkLan(boolean bSdkTotSdk) {
        GlnkService.getInstance().setSdkLan(bSdkTotSdk);
    }

    public int setStatusAutoUpdate(boolean bUp) {
        // The second argument is always 60000; callers choose only the flag.
        return GlnkService.getInstance().setStatusAutoUpdate(bUp, 60000);
    }

    public String stAuthPwdChangeReq(String appKey, String account, String password, String newpassword) {
        String queryInfo = GlnkService.getInstance().encStAuthPwdInfoStr(appKey, account, password, newpassword);
        String result = Presenter.requestStAuthPwdChange(queryInfo);
        if (result.equals("")) return "-2";
        String res = getInstance().decStAuthInfoStr(result, 0);
        try {
            Object json_data = new JSONTokener(res).nextValue();
            JSONObject json_result = (JSONObject) json_data;
            return json_result.getString("re");
        } catch (JSONException e) {
            e.printStackTrace();
            return "-2";
        }

    }

    public int start() {
        return GlnkService.getInstance().start();
    }

	/**
	 * 添加macId或用户ID.
	 *
	 * @param ID 要添加的设备ID或用户ID
	 * @param inInfo 为 null 时按空串处理
	 */

    public int addGID(String ID, String inInfo, short inPort, short outPort) {
        if (inInfo == null) inInfo = "";
        return GlnkService.getInstance().addGID(ID, inInfo, inPort, outPort);
    }

    public void setAccountInfo(String p2pServerIp, String appKey, String user_name) {
        GlnkService.getInstance().setAccountInfo(p2pServerIp, appKey, user_name);
    }

    public void removeGid(String gid) {

    }
}
