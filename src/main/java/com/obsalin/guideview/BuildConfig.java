package com.obsalin.guideview;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obsalin.guideview";
    public static final String BUILD_TYPE = "release";
}
