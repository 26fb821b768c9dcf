/*
 * cmdResult__ wraps a native result handle in an IputStream and forwards it to the subclass's
 * cmdResult, logging an Exception instead of rethrowing it.
 */
package Common;

/**
 * 异步调用回调类
 */
public abstract class AgentAsync {

    public abstract void cmdResult(int status, IputStream result, Object userdata);

    protected void cmdResult__(int status, long result, Object userdata) {
        try {
            cmdResult(status, new IputStream(result), userdata);
        } catch (Exception ex) {
            Util.logWarning("Common", "content:process result exception {}", ex.getMessage());
        }
    }
}
