/*
 * Wraps a native connection handle and sends each operation to a static native, with the handle
 * from thisObj() as the first argument. Methods that return other native objects (agent, senders,
 * receiver) wrap the returned handle in a new Java wrapper. If that construction throws, they log
 * a warning and return null, so callers must check for null. Java callback objects such as
 * servers, listeners and receivers go to native code as they are, while NativeObject arguments
 * such as senders and adapters go as their handles. The nested Receiver and Listener take raw
 * connection handles in their double-underscore methods, wrap them and dispatch to overridable
 * handlers.
 */
package Common;

public final class Connection extends NativeObject
{
    public Connection(long obj) throws Exception
    {
        super(obj);
    }

    @Override
    protected void __release(long obj)
    {
        // Releases the obj passed in through the native release, which is a separate native from
        // the releaseConnection that the public release() calls.
        release(obj);
    }

    public boolean addServer(String name, ObjectServer servant)
    {
        return Connection.addServer(thisObj(), name, servant);
    }

    public boolean connect(NetSender sender)
    {
        // The sender is passed as its native handle through NativeObject.nativeObj, not as the
        // Java object.
        return Connection.connect(thisObj(), NativeObject.nativeObj(sender));
    }

    public ObjectAgent createAgent(String facet, boolean oneway)
    {
        try
        {
            return new ObjectAgent(Connection.createAgent(thisObj(), facet, oneway));
        }
        catch(Exception ex)
        {
            // In this package Exception means Common.Exception, so only that type, which the
            // wrapper constructor declares, is caught and turned into a warning plus a null
            // result; other throwables propagate.
            Util.logWarning("Common","Connection: createAgent exception {}", ex.getMessage());
            return null;
        }
    }

    public NetSender getActiveSender()
    {
        try
        {
            return new NetSender(Connection.getActiveSender(thisObj()));
        }
        catch(Exception ex)
        {
            Util.logWarning("Common","Connection: getActiveSender exception {}", ex.getMessage());
            return null;
        }
    }

    public String getProtocol()
    {
        return Connection.getProtocol(thisObj());
    }

    public NetReceiver getReceiver()
    {
        try
        {
            return new NetReceiver(Connection.getReceiver(thisObj()));
        }
        catch(Exception ex)
        {
            Util.logWarning("Common","Connection: getReceiver exception {}", ex.getMessage());
            return null;
        }
    }

    public String getRemoteHost(boolean port)
    {
        return Connection.getRemoteHost(thisObj(), port);
    }

    public String getRemoteIpaddr()
    {
        return Connection.getRemoteIpaddr(thisObj());
    }

    public NetSender getSender()
    {
        try
        {
            return new NetSender(Connection.getSender(thisObj()));
        }
        catch(Exception ex)
        {
            Util.logWarning("Common","Connection: getSender exception {}", ex.getMessage());
            return null;
        }
    }

    public Object getUserdata()
    {
        return Connection.getUserdata(thisObj());
    }

    public boolean isConnected()
    {
        return Connection.isConnected(thisObj());
    }

    public boolean isReleased()
    {
        return Connection.isReleased(thisObj());
    }

    /**
     * Acts on the live handle through releaseConnection, which is distinct from the native release
     * used by the __release override.
     */
    public void release()
    {
        Connection.releaseConnection(thisObj());
    }

    public void removeServer(String name)
    {
        Connection.removeServer(thisObj(), name);
    }

    public boolean sendData(byte[] packet)
    {
        return Connection.sendData1(thisObj(), packet);
    }

    public boolean setAdapter(Adapter adapter)
    {
        return Connection.setAdapter(thisObj(), NativeObject.nativeObj(adapter));
    }

    public void setIdleTimeout(int timeout)
    {
        Connection.setIdleTimeout(thisObj(), timeout);
    }

    public void setListener(Listener listener)
    {
        Connection.setListener(thisObj(), listener);
    }

    public void setReceiver(Receiver receiver, boolean force)
    {
        Connection.setReceiver(thisObj(), receiver, force);
    }

    public void setRequestReceiver(Adapter.RequestReceiver receiver)
    {
        Connection.setRequestReceiver(thisObj(), receiver);
    }

    public void setUserdata(Object userdata)
    {
        Connection.setUserdata(thisObj(), userdata);
    }

    /**
     * Sends length bytes of packet starting at start; the Java side does no bounds check before
     * the native call.
     */
    public boolean sendData(int start, int length, byte[] packet)
    {
        return Connection.sendData2(thisObj(), start, length, packet);
    }

    public ObjectAgent createAgent(ObjectId id, boolean oneway)
    {
        try
        {
            // The ObjectId is encoded with an empty second argument into the same string parameter
            // the facet overload uses, so both overloads reach one native createAgent.
            return new ObjectAgent(Connection.createAgent(thisObj(), Util.encodeObjectId(id, ""), oneway));
        }
        catch(Exception ex)
        {
            Util.logWarning("Common","Connection: createAgent exception {}", ex.getMessage());
            return null;
        }
    }

    private static native boolean addServer(long obj, String name, ObjectServer servant);

    private static native long createAgent(long obj, String facet, boolean oneway);

    private static native void release(long obj);

    private static native boolean connect(long obj, long sender);

    private static native long getActiveSender(long obj);

    private static native String getProtocol(long obj);

    private static native long getReceiver(long obj);

    private static native String getRemoteHost(long obj, boolean port);

    private static native String getRemoteIpaddr(long obj);

    private static native long getSender(long obj);

    private static native Object getUserdata(long obj);

    private static native boolean isConnected(long obj);

    private static native boolean isReleased(long obj);

    private static native void releaseConnection(long obj);

    private static native void removeServer(long obj, String name);

    private static native boolean sendData1(long obj, byte[] packet);

    private static native boolean setAdapter(long obj, long adapter);

    private static native void setIdleTimeout(long obj, int timeout);

    private static native void setListener(long obj, Listener listener);

    private static native void setReceiver(long obj, Receiver receiver, boolean force);

    private static native void setRequestReceiver(long obj, Adapter.RequestReceiver receiver);

    private static native void setUserdata(long obj, Object userdata);

    private static native boolean sendData2(long obj, int start, int length, byte[] packet);

    /**
     * Base for data callbacks: onRecvData__ takes the raw handle and calls the four-argument
     * handler, which by default drops type and requestId and calls the two-argument one, so a
     * subclass overrides whichever form it needs.
     */
    public static abstract class Receiver
    {
        protected void onRecvData__(long conn, int type, int requestId, byte[] data)
        {
            try
            {
                // A new Connection wrapper is built around the handle on every callback; a
                // Common.Exception from that construction or from the handler is logged instead of
                // propagating.
                onRecvData(
                    new Connection(conn),
                    type,
                    requestId,
                    data);
            }
            catch(Exception ex)
            {
                Util.logWarning("Common","Connection: onRecvData exception {}", ex.getMessage());
            }
        }

        /**
         * The default does nothing, so data reaching an unoverridden handler is discarded.
         */
        public void onRecvData(Connection conn, byte[] data)
        {
        }

        public void onRecvData(Connection conn, int type, int requestId, byte[] data)
        {
            onRecvData(conn, data);
        }

    }

    /**
     * Subclasses must implement all three lifecycle handlers; each double-underscore entry wraps
     * the raw handle in a new Connection and logs, rather than rethrows, any Common.Exception.
     */
    public static abstract class Listener
    {
        protected void onConnClose__(long conn)
        {
            try
            {
                onConnClose(
                    new Connection(conn));
            }
            catch(Exception ex)
            {
                Util.logWarning("Common","Connection: onConnClose exception {}", ex.getMessage());
            }
        }

        protected void onConnReady__(long conn)
        {
            try
            {
                onConnReady(
                    new Connection(conn));
            }
            catch(Exception ex)
            {
                Util.logWarning("Common","Connection: onConnReady exception {}", ex.getMessage());
            }
        }

        protected void onConnReset__(long conn)
        {
            try
            {
                onConnReset(
                    new Connection(conn));
            }
            catch(Exception ex)
            {
                Util.logWarning("Common","Connection: onConnReset exception {}", ex.getMessage());
            }
        }

        public abstract void onConnClose(Connection conn);

        public abstract void onConnReady(Connection conn);

        public abstract void onConnReset(Connection conn);

    }

}
