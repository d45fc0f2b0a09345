package com.prirono.saas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.prirono.saas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "c_Prod";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.6";
  public static final String BASE_URL = "https://api.rentapp.example/";
  public static final boolean LOG_DEBUG = false;
  public static final Integer rnVersionCode = 6;
}
