package com.jallalor.yyhj_lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jallalor.yyhj_lib";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String APP_ID = "com.jallalor.trimo";
}
