/*
 * Bridges a native locate request to a Java implementation. locateServer_begin__ decodes the
 * server id string, wraps the native result handle, and calls the abstract locateServer_begin.
 */
package Common;

/**
 * 调用者定制接口，调用者通过实现该接口完成ServerLocator中缺少的信息，ServerLocator会回调该接口。
 */
public abstract class ServerLocator
{
    protected void locateServer_begin__(String oid, String sid, long loc)
    {
        try
        {
            locateServer_begin(oid, Util.decodeServerId(sid), new ServerLocateResult(loc));
        }
        catch(Exception e)
        {
            Util.logWarning("Common", "ServerLocator: locateServer_begin__ exception {}", e.getMessage());
            // If the implementation throws, the request is ended at once with a native CallError
            // (B01, 420). That error is released here after locateServer_end5 has received it.
            long error = CallError.setup5("B01", 420, "LocateServerException" + e.getMessage(),
                    "ServerLocator.java", 18, 0, 0);
            ServerLocateResult.locateServer_end5(loc, true, error);
            CallError.release(error);
        }
    }

    public abstract void locateServer_begin(String oid, ServerId srv, ServerLocateResult cb);
}
