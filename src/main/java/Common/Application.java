/*
 * Wraps a native application handle, either created by native setup from a name, prefix, driver
 * handle and flattened properties, or taken as an existing handle. Factory methods wrap the
 * handles they get back in Adapter, ObjectAgent, Connection, Timer or NetDriver. If the native
 * call or the wrapper constructor throws, they log a warning and return null. Configuration and
 * statistics queries come back as flat String arrays that Util.strVector2Map rebuilds into maps.
 * decodeAppName and the static encodeAppName convert between a full application name and its
 * parts. The nested ChangeListener and AppScheduler are callback bases registered through the add
 * and remove methods.
 */
package Common;

import java.util.Map;

/**
 * 进程管理类
 * <p/>
 */
public final class Application extends NativeObject {

    public Application(String name, String prefix, NetDriver driver, Map<String, String> properties) throws Exception {
        // The driver is reduced to its native handle and the property map is flattened by
        // Util.strMap2Vector. Both happen inside the argument to super, so the native object
        // exists before NativeObject receives it.
        super(setup(name, prefix, nativeObj(driver), Util.strMap2Vector(properties)));
    }

    public Application(long native_handle) throws Exception {
        // Wraps an existing native handle; no setup call is made.
        super(native_handle);
    }

    @Override
    protected void __release(long native_handle) {
        release(native_handle);
    }

    public boolean activate() {
        return activate(thisObj());
    }

    public void addChangeListener(String key, ChangeListener listener) {
        addChangeListener(thisObj(), key, listener);
    }

    public void addLogShieldCall(String level, int call) {
        addLogShieldCall(thisObj(), level, call);
    }

    public void addScheduler(AppScheduler scheduler) {
        // The scheduler is passed as a Java object; calling removeScheduler with the same object
        // is the counterpart.
        addScheduler(thisObj(), scheduler);
    }

    public void addStatisticsLong(String key, long value) {
        addStatisticsLong(thisObj(), key, value);
    }

    public Adapter createAdapter(String identity, boolean autoActivate) {
        try {
            // Exception resolves to Common.Exception, since a type in the same package takes
            // precedence over java.lang. So only it and its subtypes are caught here and turned
            // into a logged warning and null.
            return new Adapter(createAdapter(thisObj(), identity, autoActivate));
        } catch (Exception ex) {
            Util.logWarning("Common", "content:createAdapter exception {}", ex.getMessage());
            return null;
        }
    }

    public ObjectAgent createAgent(String objectId, boolean autoForward) {
        try {
            // The objectId is included in the warning so a failure can be traced to its id.
            return new ObjectAgent(createAgent(thisObj(), objectId, autoForward));
        } catch (Exception ex) {
            Util.logWarning("Common", "content:createAgent oid:{} exception {}", objectId, ex.getMessage());
            return null;
        }
    }
    
    public ObjectAgent createAgent(ObjectId objectId, boolean autoForward) {
        try {
            // Util.encodeObjectId first turns the ObjectId into its string form, with an empty
            // second argument. The result then goes to the same native createAgent as the String
            // overload.
            return new ObjectAgent(createAgent(thisObj(), Util.encodeObjectId(objectId, ""), autoForward));
        } catch (Exception ex) {
            Util.logWarning("Common", "content:createAgent exception {}", ex.getMessage());
            return null;
        }
    }

    public Adapter createClientAdapter() {
        try {
            // Unlike createAdapter, this takes no identity or activation flag.
            return new Adapter(createClientAdapter(thisObj()));
        } catch (Exception ex) {
            Util.logWarning("Common", "content:createClientAdapter exception {}", ex.getMessage());
            return null;
        }
    }

    public Connection createConnection(String endpoints, boolean isTCP, boolean dtlsConnection, int attemptNum) {
        try {
            // endpoints is a single String, and it is repeated in the warning on failure.
            return new Connection(createConnection(thisObj(), endpoints, isTCP, dtlsConnection, attemptNum));
        } catch (Exception ex) {
            Util.logWarning("Common", "content:createConnection {} exception {}", endpoints, ex.getMessage());
            return null;
        }
    }

    public Timer createTimer(Timer.Listener listener) {
        try {
            return new Timer(createTimer(thisObj(), listener));
        } catch (Exception ex) {
            Util.logWarning("Common", "content:createTimer exception {}", ex.getMessage());
            return null;
        }
    }

    public boolean decodeAppName(String fullAppName, Holder.String appName, Holder.String prefixName, Holder.String shortAppName, Holder.Int appId, Holder.Int appGroupId) {
        try {
            // decodeAppName is static native and does not use this object's handle. Its stream is
            // read as three strings then two ints, an order that must match the native layout. A
            // null holder is replaced by a throwaway one so its field is still consumed and the
            // later fields stay aligned. With appName null, for example, the first string is read
            // and dropped, and prefixName still gets the second. A read failure returns false, and
            // holders already filled keep their values.
            IputStream is = new IputStream(decodeAppName(fullAppName));
            (appName == null ? new Holder.String() : appName).value = is.readString();
            (prefixName == null ? new Holder.String() : prefixName).value = is.readString();
            (shortAppName == null ? new Holder.String() : shortAppName).value = is.readString();
            (appId == null ? new Holder.Int() : appId).value = is.readInt();
            (appGroupId == null ? new Holder.Int() : appGroupId).value = is.readInt();
            return true;
        } catch (Exception ex) {
            Util.logWarning("Common", "content:decodeAppName {} exception {}", fullAppName, ex.getMessage());
            return false;
        }
    }

    public String getAppConfig(String key) {
        return getAppConfig(thisObj(), key);
    }

    public int getAppConfigAsInt(String key, int default_value) {
        // A missing key or an unparseable value both give default_value. "42" returns 42, while
        // "4x" or " 42" returns the default, because parseInt does not trim. Values beyond int
        // range also fall back, since parseInt throws NumberFormatException for them.
        String value = getAppConfig(thisObj(), key);
        if (value == null) {
            return default_value;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return default_value;
            }
        }
    }

    public java.util.Map<String, String> getAppConfigs() {
        // The native result is a flat String array that Util.strVector2Map turns into a map. This
        // overload uses getAppConfigs1, which takes no filter argument.
        return Util.strVector2Map(getAppConfigs1(thisObj()));
    }

    public java.util.Map<String, String> getAppConfigs(String prefix) {
        // Backed by getAppConfigs2, which receives the prefix.
        return Util.strVector2Map(getAppConfigs2(thisObj(), prefix));
    }

    public java.util.Map<String, String> getAppConfigs(String[] keys) {
        // Backed by getAppConfigs3, which receives the key array.
        return Util.strVector2Map(getAppConfigs3(thisObj(), keys));
    }

    public String getAppName() {
        return getAppName(thisObj());
    }

    public int getBalanceIndex() {
        return getBalanceIndex(thisObj());
    }

    public String getBalanceSuffix() {
        return getBalanceSuffix(thisObj());
    }

    public String getCloudId() {
        return getCloudId(thisObj());
    }

    public String getConfig(String key) {
        return getConfig(thisObj(), key);
    }

    public int getConfigAsInt(String key, int default_value) {
        // Uses the same parsing and fallbacks as getAppConfigAsInt, but reads through getConfig
        // rather than getAppConfig.
        String value = getConfig(thisObj(), key);
        if (value == null) {
            return default_value;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return default_value;
            }
        }
    }

    public String getDataCenter() {
        return getDataCenter(thisObj());
    }

    public NetDriver getDriver() {
        try {
            // Each call wraps the native driver handle in a new NetDriver object.
            return new NetDriver(getDriver(thisObj()));
        } catch (Exception ex) {
            Util.logWarning("Common", "content:getDriver exception {}", ex.getMessage());
            return null;
        }
    }

    public String getPrefixName() {
        return getPrefixName(thisObj());
    }

    public int getReplicaCount() {
        return getReplicaCount(thisObj());
    }

    public int getReplicaIndex() {
        return getReplicaIndex(thisObj());
    }

    public String getStatistic(String key) {
        return getStatistic(thisObj(), key);
    }

    public java.util.Map<String, String> getStatistics() {
        // The statistics overloads follow the same 1/2/3 native pattern as getAppConfigs: no
        // argument, a prefix, or a key array.
        return Util.strVector2Map(getStatistics1(thisObj()));
    }

    public java.util.Map<String, String> getStatistics(String prefix) {
        return Util.strVector2Map(getStatistics2(thisObj(), prefix));
    }

    public java.util.Map<String, String> getStatistics(String[] keys) {
        return Util.strVector2Map(getStatistics3(thisObj(), keys));
    }

    public void indShutdown() {
        indShutdown(thisObj());
    }

    public boolean isOutOfService() {
        return isOutOfService(thisObj());
    }

    public boolean isShutdown() {
        return isShutdown(thisObj());
    }

    public void refresh() {
        refresh(thisObj());
    }

    public void removeChangeListener(String key, ChangeListener listener) {
        // Takes the same key and listener pair that was given to addChangeListener.
        removeChangeListener(thisObj(), key, listener);
    }

    public void removeScheduler(AppScheduler scheduler) {
        removeScheduler(thisObj(), scheduler);
    }

    public void setConfig(String key, String value) {
        setConfig(thisObj(), key, value);
    }

    public void setNetworkChanged() {
        setNetworkChanged(thisObj());
    }

    public void setOutOfService(boolean is_outofservice) {
        setOutOfService(thisObj(), is_outofservice);
    }

    public void setStatistics(String key, String value) {
        setStatistics(thisObj(), key, value);
    }

    public void setStatisticsLong(String key, long value) {
        setStatisticsLong(thisObj(), key, value);
    }

    public void updateIdentity(String identity) {
        updateIdentity(thisObj(), identity);
    }

    /**
     * Callback base for addChangeListener; onChanged receives a key.
     */
    public static abstract class ChangeListener {

        public abstract void onChanged(String key);
    }

    /**
     * Callback base registered with addScheduler. All five methods are abstract, so a subclass
     * must implement each one, and onActivate returns a boolean.
     */
    public static abstract class AppScheduler {

        public abstract boolean onActivate();

        public abstract void onSchd();

        public abstract void onDeactivate();

        public abstract void onUpdateConfigs();

        public abstract void onShutdown();
    }

    /**
     * Public and static, so it needs no handle. It takes the five parts in the order decodeAppName
     * reads them back, with fullAppName in the position where decodeAppName fills appName.
     */
    public static native String encodeAppName(String fullAppName, String prefixName, String shortAppName, int appId, int appGroupId);

    private static native boolean activate(long native_handle);

    private static native void addChangeListener(long native_handle, String key, ChangeListener listener);

    private static native void addLogShieldCall(long native_handle, String call, int num);

    private static native void addScheduler(long native_handle, AppScheduler scheduler);

    private static native void addStatisticsLong(long native_handle, String statKey, long value);

    private static native long createAdapter(long native_handle, String identity, boolean autoActivate);

    private static native long createAgent(long native_handle, String objectId, boolean autoForward);

    private static native long createClientAdapter(long native_handle);

    private static native long createConnection(long native_handle, String endpoints, boolean isTCP, boolean dtlsConnection, int attemptNum);

    private static native long createTimer(long native_handle, Timer.Listener listener);

    /**
     * Static with no handle argument; it returns the stream handle that decodeAppName reads.
     */
    private static native long decodeAppName(String name);

    private static native String getAppConfig(long native_handle, String name);

    private static native String[] getAppConfigs1(long native_handle);

    private static native String[] getAppConfigs2(long native_handle, String prefix);

    private static native String[] getAppConfigs3(long native_handle, String[] keys);

    private static native String getAppName(long native_handle);

    private static native int getBalanceIndex(long native_handle);

    private static native String getBalanceSuffix(long native_handle);

    private static native String getCloudId(long native_handle);

    private static native String getConfig(long native_handle, String key);

    private static native String getDataCenter(long native_handle);

    private static native long getDriver(long native_handle);

    private static native String getPrefixName(long native_handle);

    private static native int getReplicaCount(long native_handle);

    private static native int getReplicaIndex(long native_handle);

    private static native String getStatistic(long native_handle, String key);

    private static native String[] getStatistics1(long native_handle);

    private static native String[] getStatistics2(long native_handle, String prefix);

    private static native String[] getStatistics3(long native_handle, String[] keys);

    private static native void indShutdown(long native_handle);

    private static native boolean isOutOfService(long native_handle);

    private static native boolean isShutdown(long native_handle);

    private static native void refresh(long native_handle);

    private static native void release(long native_handle);

    private static native void removeChangeListener(long native_handle, String key, ChangeListener listener);

    private static native void removeScheduler(long native_handle, AppScheduler scheduler);

    private static native void setConfig(long native_handle, String name, String value);

    private static native void setNetworkChanged(long native_handle);

    private static native void setOutOfService(long native_handle, boolean is_outofservice);

    private static native void setStatistics(long native_handle, String statKey, String statValue);

    private static native void setStatisticsLong(long native_handle, String statKey, long value);

    /**
     * keys receives the flattened property array that the constructor builds with
     * Util.strMap2Vector.
     */
    private static native long setup(String name, String prefix, long driver, String[] keys);

    private static native void updateIdentity(long native_handle, String identity);
}
