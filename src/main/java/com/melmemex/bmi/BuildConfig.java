package com.melmemex.bmi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melmemex.bmi";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.17";
  public static final int VERSION_CODE = 60;
}
