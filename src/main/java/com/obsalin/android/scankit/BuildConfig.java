package com.obsalin.android.scankit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obsalin.android.scankit";
  public static final String BUILD_TYPE = "release";
}
