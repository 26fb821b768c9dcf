/*
 * Wraps a native client-session handle. The constructor obtains the handle from native setup(),
 * and each public method passes the handle from thisObj(), plus its own arguments, to a private
 * static native method of the same name. Methods that return agents wrap the returned native
 * handle in an ObjectAgent and turn any Throwable into null, so callers must check for null.
 * getClientStatus splits a native int array into a main status and an optional sub-status. The
 * Status constants name integer states 0 to 8.
 */
package Client;

import Common.Holder;
import Common.NativeObject;
import Common.ObjectAgent;
import Common.ObjectServer;
import Common.Util;

import java.util.Map;

public final class ClientService extends NativeObject {

    public ClientService() throws Common.Exception {
        // setup() creates the native object, and its handle is passed straight to the NativeObject
        // constructor.
        super(setup());
    }

    @Override
    protected void __release(long native_handle) {
        // Hands the handle it receives as a parameter to native release, rather than reading it
        // through thisObj().
        release(native_handle);
    }

    public boolean addServer(String serverId, ObjectServer server) {
        return addServer(thisObj(), serverId, server);
    }

    public ObjectAgent createAgent(String objectId, boolean forceConnection) {
        try {
            // The try covers both the native createAgent call and the ObjectAgent constructor. If
            // either fails, the method returns null and logs nothing.
            return new ObjectAgent(createAgent(thisObj(), objectId, forceConnection));
        } catch (Throwable ex) {
            return null;
        }
    }

    public ObjectAgent getAccountEntry() {
        try {
            // Uses the same null-on-failure wrapping as createAgent, and nothing is logged.
            return new ObjectAgent(getAccountEntry(thisObj()));
        } catch (Throwable ex) {
            return null;
        }
    }

    public String getAccountId() {
        return getAccountId(thisObj());
    }

    public int getClientStatus(Holder.Int subStatus) {
        // Index 0 is the returned status and index 1 the sub-status. For a native result of {2,
        // 0}, the method returns 2 and, if a holder was given, sets it to 0. Passing null skips
        // the sub-status entirely.
        int[] statuses = getClientStatus(thisObj());
        if (subStatus != null) {
            subStatus.value = statuses[1];
        }
        return statuses[0];
    }

    public String getKickOffReason() {
        return getKickOffReason(thisObj());
    }

    public String getSessionId() {
        return getSessionId(thisObj());
    }

    public ObjectAgent getUserEntry() {
        try {
            return new ObjectAgent(getUserEntry(thisObj()));
        } catch (Throwable ex) {
            return null;
        }
    }

    public String getUserId() {
        return getUserId(thisObj());
    }

    public boolean isInWorkMode() {
        return isInWorkMode(thisObj());
    }

    public void removeServer(String serverId) {
        removeServer(thisObj(), serverId);
    }

    public void setClientProperty(String key, String value) {
        setClientProperty(thisObj(), key, value);
    }

    public void setClientPropertys(java.util.Map<String, String> props) {
        // Util.strMap2Vector flattens the map into a String array, the form the native method
        // takes for several properties at once.
        setClientPropertys(thisObj(), Util.strMap2Vector(props));
    }

    public void setOfflineMessagePos(long pos) {
        setOfflineMessagePos(thisObj(), pos);
    }

    public void workModeDecRef() {
        // Counterpart of workModeIncRef; both forward straight to native code.
        workModeDecRef(thisObj());
    }

    public void workModeIncRef() {
        workModeIncRef(thisObj());
    }

    /**
     * Client state codes, numbered 0 to 8 in declaration order from stopped through logout error.
     */
    public final static int StatusStopped = 0;

    public final static int StatusLogining = 1;

    public final static int StatusLogined = 2;

    public final static int StatusAlived = 3;

    public final static int StatusConnecting = 4;

    public final static int StatusLogouting = 5;

    public final static int StatusLogouted = 6;

    public final static int StatusLoginError = 7;

    public final static int StatusLogoutError = 8;


    private static native boolean addServer(long native_handle, String serverId, ObjectServer server);

    private static native void close(long native_handle);

    private static native long createAgent(long native_handle, String objectId, boolean forceConnection);

    private static native long getAccountEntry(long native_handle);

    private static native String getAccountId(long native_handle);

    private static native int[] getClientStatus(long native_handle);

    private static native String getKickOffReason(long native_handle);

    private static native String getSessionId(long native_handle);

    private static native long getUserEntry(long native_handle);

    private static native String getUserId(long native_handle);

    private static native boolean isInWorkMode(long native_handle);

    private static native void logout(long native_handle);

    private static native void release(long native_handle);

    private static native void removeServer(long native_handle, String serverId);

    private static native void setClientProperty(long native_handle, String key, String value);

    private static native void setClientPropertys(long native_handle, String[] props);

    private static native void setOfflineMessagePos(long native_handle, long pos);

    /**
     * Returns the new native handle that the constructor passes to NativeObject.
     */
    private static native long setup();

    private static native void startConnect(long native_handle);

    private static native void stopConnect(long native_handle);

    private static native void workModeDecRef(long native_handle);

    private static native void workModeIncRef(long native_handle);

}
