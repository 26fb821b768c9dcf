package com.obsalin.views.cardview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obsalin.views.cardview";
  public static final String BUILD_TYPE = "release";
}
