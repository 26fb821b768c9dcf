/*
 * Base class for wrappers around a native handle: the one-argument constructor rejects a 0 handle,
 * subclasses supply __release, and finalize passes the stored handle to it. Equality and ordering
 * compare raw handle values, and nativeObj turns a null wrapper into 0 for native calls.
 */
package Common;

/// \brief 持有底层对象句柄的基类。
/// \details 对象回收时通过__release()释放底层对象。
abstract public class NativeObject implements Comparable<NativeObject>
{
    private long __obj;

    protected NativeObject(long o) throws Exception
    {
        __obj = o;

        if (__obj == 0) {
            throw new Exception("null object");
        }
    }

    public static final long nativeObj(NativeObject obj)
    {
        return obj == null ? 0 : obj.__obj;
    }

    public boolean equals(NativeObject obj)
    {
        return this.__obj == obj.__obj;
    }

    abstract protected void __release(long o);

    protected void finalize() throws Throwable
    {
        try {
            if (__obj != 0) {
                __release(__obj);
                // Clearing the field means a second finalize run skips the release.
                __obj = 0;
            }
        } finally {
            super.finalize();
        }
    }

    protected final long thisObj() { return __obj; }

    public int compareTo(NativeObject r)
    {
        long l = this.__obj;
        long r2 = r.__obj;

        return (l == r2) ? 0 : (l > r2) ? 1 : -1;
    }

    // 不检查句柄是否为空
    protected NativeObject(long o, int ignore) { __obj = o; }
}
