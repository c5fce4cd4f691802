package com.calvenix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.infinitecampus.parent.calvenix";
  public static final String BUILD_TYPE = "releaseParent";
  public static final String FLAVOR = "parent";
  public static final int VERSION_CODE = 145;
  public static final String VERSION_NAME = "1.12.3";
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
  public static final boolean IS_EDGE_TO_EDGE_ENABLED = false;
}
