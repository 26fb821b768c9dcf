/*
 * Wraps a native adapter handle, such as the one returned by Application.createAdapter or
 * createClientAdapter, and forwards each call with thisObj() to a private static native method.
 * Arguments that are native wrappers themselves (CallParams, NetDriver) are reduced to handles
 * with NativeObject.nativeObj. ServerId values are first serialized into an OputStream. The
 * endpoint list comes back as a stream handle that EndpointVec.read decodes. The three nested
 * abstract classes are callback bases: each double-underscore method turns raw handles into Java
 * wrappers, calls the abstract method and absorbs exceptions so none propagate out of it.
 */
package Common;

import java.util.List;

public final class Adapter extends NativeObject {

    public Adapter(long native_handle) throws Exception {
        // Wraps an existing native handle; no native object is created here.
        super(native_handle);
    }

    @Override
    protected void __release(long native_handle) {
        release(native_handle);
    }

    public boolean activate(int timeout) {
        // timeout is handed unchanged to the native parameter outTimeout.
        return activate(thisObj(), timeout);
    }

    public boolean addServer(String identity, ObjectServer server, boolean forceEnable) {
        return addServer(thisObj(), identity, server, forceEnable);
    }

    public boolean addServerLocator(String prefix, ServerLocator locator, boolean forceEnable) {
        return addServerLocator(thisObj(), prefix, locator, forceEnable);
    }
    
    public void deactivate() {
        deactivate(thisObj());
    }

    public void dispatchRequest(String method, byte[] args, CallParams timeout, ResultReceiver receiver) {
        // The CallParams argument named timeout is converted to its native handle with nativeObj.
        // receiver is passed as the Java object itself, and its onResult__ is the entry point that
        // wraps the call handle.
        dispatchRequest(thisObj(), method, args, NativeObject.nativeObj(timeout), receiver);
    }

    public String getAdapterId() {
        return getAdapterId(thisObj());
    }

    public java.util.List<Endpoint> getEndpoints() {
        try {
            // The native call returns a stream handle, which EndpointVec.read decodes into the
            // list. Here Exception resolves to Common.Exception, because a type in the same
            // package takes precedence over java.lang. On that failure the warning is logged and
            // null is returned.
            return EndpointVec.read(new IputStream(getEndpoints(thisObj())));
        } catch (Exception ex) {
            Util.logWarning("Common", "content:getEndpoints exception {}", ex.getMessage());
            return null;
        }
    }

    public String getObjectId(String serviceName, String objectPrefix) {
        // This String overload maps to native getObjectId1; the ServerId overload below uses
        // getObjectId2.
        return getObjectId1(thisObj(), serviceName, objectPrefix);
    }

    public String getReplicaAdapterId(int appGroupId, int maxAppGroupSize, int appGroupCount) {
        // The three group numbers go to native code unchanged.
        return getReplicaAdapterId(thisObj(), appGroupId, maxAppGroupSize, appGroupCount);
    }

    public String getReplicaObjectId(int appGroupId, int maxAppGroupSize, int appGroupCount, String objectPrefix) {
        return getReplicaObjectId1(thisObj(), appGroupId, maxAppGroupSize, appGroupCount, objectPrefix);
    }

    public void localOptimize(boolean optimize) {
        localOptimize(thisObj(), optimize);
    }

    public void removeServer(String identity) {
        removeServer(thisObj(), identity);
    }

    public void removeServerLocator(String prefix) {
        removeServerLocator(thisObj(), prefix);
    }

    public void setListener(Listener listener) {
        setListener(thisObj(), listener);
    }

    public void setNetDriver(NetDriver driver) {
        // Only the driver's native handle is passed on.
        setNetDriver(thisObj(), NativeObject.nativeObj(driver));
    }

    public void setReceiver(Connection.Receiver receiver, boolean isTCP) {
        setReceiver(thisObj(), receiver, isTCP);
    }

    public void setReplicaAcceptCall(boolean acceptCall, boolean useFixedReplica) {
        setReplicaAcceptCall(thisObj(), acceptCall, useFixedReplica);
    }

    public void setRequestReceiver(RequestReceiver receiver) {
        setRequestReceiver(thisObj(), receiver);
    }

    public String getObjectId(ServerId id, String objectPrefix) {
        try {
            // A fresh OputStream receives the serialized ServerId, and that stream object carries
            // it to getObjectId2, whose parameter is declared as Object. Any Throwable is logged
            // and becomes an empty string, unlike getEndpoints, which returns null.
            OputStream os = new OputStream();
            ServerId.write(os, id);
            return getObjectId2(thisObj(), os, objectPrefix);
        } catch (Throwable ex) {
            Util.logWarning("Common", "content:getObjectId exception {}", ex.getMessage());
            return "";
        }
    }

    public String getReplicaObjectId(int appGroupId, int maxAppGroupSize, int appGroupCount, ServerId id) {
        try {
            // Uses the same serialization as getObjectId(ServerId, String) and sends it to
            // getReplicaObjectId2 with the group numbers. A failure here also yields "".
            OputStream os = new OputStream();
            ServerId.write(os, id);
            return getReplicaObjectId2(thisObj(), appGroupId, maxAppGroupSize, appGroupCount, os);
        } catch (Throwable ex) {
            Util.logWarning("Common", "content:getReplicaObjectId exception {}", ex.getMessage());
            return "";
        }
    }

    /**
     * Base class for connection listeners registered through setListener.
     */
    public static abstract class Listener {

        protected long onRecvConnection__(long sender, long receiver) {
            try {
                // Wraps the two raw handles as NetSender and NetReceiver, then returns the native
                // handle of the Connection the subclass returns. Any Throwable in this chain,
                // including one from nativeObj, gives 0.
                return NativeObject.nativeObj(onRecvConnection(new NetSender(sender), new NetReceiver(receiver)));
            } catch (Throwable ex) {
                return 0;
            }
        }

        public abstract Connection onRecvConnection(NetSender sender, NetReceiver receiver);
    }

    public static abstract class RequestReceiver {

        protected void onRequest__(long call, String service, byte[] request) {
            try {
                // Wraps the call handle in a ServerCall before delegating. Exceptions from the
                // subclass are logged, not rethrown.
                onRequest(new ServerCall(call), service, request);
            } catch (Throwable ex) {
                Util.logWarning("Common", "content:request receiver process request exception {}", ex.getMessage());
            }
        }

        public abstract void onRequest(ServerCall call, String service, byte[] request);
    }

    public static abstract class ResultReceiver {

        protected void onResult__(long call, int returnCode, byte[] result) {
            try {
                // Mirrors RequestReceiver.onRequest__ and passes returnCode through unchanged;
                // failures are logged.
                onResult(new ServerCall(call), returnCode, result);
            } catch (Throwable ex) {
                Util.logWarning("Common", "content:result receiver process result exception {}", ex.getMessage());
            }
        }

        public abstract void onResult(ServerCall call, int returnCode, byte[] result);
    }

    private static native boolean activate(long native_handle, int outTimeout);

    private static native boolean addServer(long native_handle, String identity, ObjectServer server, boolean forceEnable);

    private static native boolean addServerLocator(long native_handle, String prefix, ServerLocator locator, boolean forceEnable);

    private static native void deactivate(long native_handle);

    private static native void dispatchRequest(long native_handle, String serviceName, byte[] args, long native_timeout, ResultReceiver receiver);

    private static native String getAdapterId(long native_handle);

    /**
     * Returns the handle that getEndpoints wraps in an IputStream.
     */
    private static native long getEndpoints(long native_handle);

    private static native String getObjectId1(long native_handle, String serviceName, String objectPrefix);

    private static native String getObjectId2(long native_handle, Object serverId, String objectPrefix);

    private static native String getReplicaAdapterId(long native_handle, int appGroupId, int maxAppGroupSize, int appGroupCount);

    private static native String getReplicaObjectId1(long native_handle, int appGroupId, int maxAppGroupSize, int appGroupCount, String objectPrefix);

    private static native String getReplicaObjectId2(long native_handle, int appGroupId, int maxAppGroupSize, int appGroupCount, Object serverId);

    private static native void localOptimize(long native_handle, boolean optimze);

    private static native void release(long native_handle);

    private static native void removeServer(long native_handle, String identity);

    private static native void removeServerLocator(long native_handle, String prefix);

    private static native void setListener(long native_handle, Listener listener);

    private static native void setNetDriver(long native_handle, long driver);

    private static native void setReceiver(long native_handle, Connection.Receiver receiver, boolean isTCP);

    private static native void setReplicaAcceptCall(long native_handle, boolean acceptCall, boolean useFixedReplica);

    private static native void setRequestReceiver(long native_handle, RequestReceiver receiver);

}
