package buildconfig;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String SDK_PACKAGE = "com.example.android.common";
  public static final String BUILD_TYPE = "release";
}
