/*
 * Compile-time build constants: a debug flag set to false, the library package name plus a
 * deprecated alias with the same value, the release build type, an empty flavor, and the version
 * code and name.
 */
package buildconfig2;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.secure.android.common.encrypt";
    /**
     * @deprecated Use {@code LIBRARY_PACKAGE_NAME} instead
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.huawei.secure.android.common.encrypt";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 10200303;
    public static final String VERSION_NAME = "1.2.0.307";
}
