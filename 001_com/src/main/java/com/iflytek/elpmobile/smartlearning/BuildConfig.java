package com.iflytek.elpmobile.smartlearning;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.iflytek.elpmobile.smartlearning";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "11000001";
  public static final int VERSION_CODE = 1694;
  public static final String VERSION_NAME = "1.8.1694";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
}
