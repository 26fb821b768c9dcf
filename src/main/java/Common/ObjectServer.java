/*
 * Turns a native incoming call into a dispatch on Java servant objects. __ex__ wraps the native
 * call and input-stream handles, hands them to the subclass's __ex, and turns any exception into
 * an error reported on the call. Server2, Server3 and Server4 join two to four servers into one.
 * __start and __end are forwarded to every member in order. __ex tries the members in order until
 * one reports that it handled the named operation.
 */
package Common;

/**
 * 对象服务定义。
 */
public abstract class ObjectServer
{
    /**
     * Returns the subclass's answer when __ex completes normally. When __ex throws, the error is
     * reported through ServerCall.throwException and true is returned, so a failed call still
     * counts as handled.
     */
    protected final boolean __ex__(long call, String name, long ins)
    throws Exception
    {
        ServerCall c = new ServerCall(call);
        IputStream is = new IputStream(ins);
        try
        {
            return __ex(c, name, is);
        }
        catch(CallException __ex)
        {
            // A CallException already carries a CallError. This clause is tried before the general
            // ones so the caller receives that _error.
            c.throwException(__ex._error);
        }
        catch(Exception __ex)
        {
            // Exceptions of the package's Exception type go through the overload that sends their
            // _reason and _location.
            c.throwException(__ex);
        }
        catch (Throwable __ex)
        {
            // Any other Throwable is logged and turned into a CallError with code B01 and 422. The
            // file and line of the topmost stack frame locate it.
            Util.logWarning("Common", "ObjectServer: __ex__ exception {}", __ex.getMessage());
            CallError err = new CallError("B01", 422, 
                __ex.getMessage(), __ex.getStackTrace()[0].getFileName(), __ex.getStackTrace()[0].getLineNumber());
            c.throwException(err);
        }
        return true;
    }

    //
    // 定制方法
    //
    
    public void __start(boolean started) {}

    public void __end() {}
    
    /**
     * Return true when name is recognised and the call was served, false otherwise. The composite
     * servers rely on false to move on to the next member.
     */
    public abstract boolean __ex(ServerCall call, String name, IputStream ins)
        throws Exception;

    /**
     * Composite of two servers. Its constructor is package-private, so instances are created only
     * from within package Common.
     */
    public static final class Server2 extends ObjectServer
    {
        Server2(ObjectServer srv1, ObjectServer srv2)
        {
            server1 = srv1;
            server2 = srv2;
        }

        public final void __start(boolean started)
        {
            server1.__start(started);
            server2.__start(started);
        }

        public final boolean __ex(ServerCall __c, String name, IputStream ins)
            throws Exception
        {
            // First match wins. server2 sees the call only if server1 returns false, so when
            // operation names overlap, the order of the constructor arguments decides who serves.
            if (server1.__ex(__c, name, ins))
            {
                return true;
            }

            if (server2.__ex(__c, name, ins))
            {
                return true;
            }
            return false;
        }

        public final void __end()
        {
            server1.__end();
            server2.__end();
        }

        private final ObjectServer server1;
        private final ObjectServer server2;
    }

    /**
     * Same scheme as Server2 with three members, tried and notified in constructor order.
     */
    public static final class Server3 extends ObjectServer
    {
        Server3(ObjectServer srv1, ObjectServer srv2, ObjectServer srv3)
        {
            server1 = srv1;
            server2 = srv2;
            server3 = srv3;
        }

        public final void __start(boolean started)
        {
            server1.__start(started);
            server2.__start(started);
            server3.__start(started);
        }

        public final boolean __ex(ServerCall __c, String name, IputStream ins)
            throws Exception
        {
            if (server1.__ex(__c, name, ins))
            {
                return true;
            }

            if (server2.__ex(__c, name, ins))
            {
                return true;
            }

            if (server3.__ex(__c, name, ins))
            {
                return true;
            }
            return false;
        }

        public final void __end()
        {
            server1.__end();
            server2.__end();
            server3.__end();
        }

        private final ObjectServer server1;
        private final ObjectServer server2;
        private final ObjectServer server3;
    }

    public static final class Server4 extends ObjectServer
    {
        Server4(ObjectServer srv1, ObjectServer srv2, ObjectServer srv3, ObjectServer srv4)
        {
            server1 = srv1;
            server2 = srv2;
            server3 = srv3;
            server4 = srv4;
        }

        public final void __start(boolean started)
        {
            server1.__start(started);
            server2.__start(started);
            server3.__start(started);
            server4.__start(started);
        }

        public final boolean __ex(ServerCall __c, String name, IputStream ins)
            throws Exception
        {
            if (server1.__ex(__c, name, ins))
            {
                return true;
            }

            if (server2.__ex(__c, name, ins))
            {
                return true;
            }

            if (server3.__ex(__c, name, ins))
            {
                return true;
            }

            if (server4.__ex(__c, name, ins))
            {
                return true;
            }
            return false;
        }

        public final void __end()
        {
            server1.__end();
            server2.__end();
            server3.__end();
            server4.__end();
        }

        private final ObjectServer server1;
        private final ObjectServer server2;
        private final ObjectServer server3;
        private final ObjectServer server4;
    }

}
