package com.drarivel.quotation.dictionary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorsanex.xhyd_android";
  public static final String BUILD_TYPE = "release";
  public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
  public static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
  public static final String UMENG_CHANNEL = "official";
  public static final String MI_KEY = "YOUR_MI_KEY";
  public static final String MI_ID = "YOUR_MI_ID";
  public static final String OPPO_KEY = "YOUR_OPPO_KEY";
  public static final String OPPO_SECRET = "YOUR_OPPO_SECRET";
  public static final int VERSION_CODE = 360260515;
  public static final String VERSION_NAME = "0.9.14";
}
