/*
 * Compile-time build constants: debug off, release build type, an empty flavor, a package name
 * (also kept under a deprecated legacy name) and version identifiers.
 */
package app.config2;

public final class SecureBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.huawei.secure.android.common.base";
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.huawei.secure.android.common.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10200303;
  public static final String VERSION_NAME = "1.2.0.307";
}
