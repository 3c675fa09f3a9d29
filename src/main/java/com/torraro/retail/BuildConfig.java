package com.torraro.retail;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torraro.meat_deli_pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meat_deli_pro";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  public static final String DOMAIN_DEFAULT = "https://portal.example";
  public static final String DOMAIN_FIELD = "https://portal.example";
  public static final String DOMAIN_RETAIL_PRO = "https://portal.example";
}
