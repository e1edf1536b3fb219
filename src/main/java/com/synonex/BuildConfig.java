package com.synonex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.synonex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 77;
  public static final String VERSION_NAME = "4.0.30";
  // Fields from build type: release
  public static final boolean ENABLE_LOGGING = true;
}
