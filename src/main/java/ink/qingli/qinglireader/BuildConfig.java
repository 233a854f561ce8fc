package ink.qingli.qinglireader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ink.qingli.qinglireader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HUAWEI";
  public static final int VERSION_CODE = 20230208;
  public static final String VERSION_NAME = "1.0.6";
}
