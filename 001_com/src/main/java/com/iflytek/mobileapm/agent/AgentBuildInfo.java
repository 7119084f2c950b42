/*
 * Compile-time constants describing this agent build: a non-debuggable release build, its version
 * name and code, and a separate SDK version string.
 */
package com.iflytek.mobileapm.agent;

public final class AgentBuildInfo {
    public static final String APPLICATION_ID = "com.iflytek.mobileapm.agent";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_FLAVOR = "";
    public static final String VERSION_NAME = "1.0.1001";
    public static final int VERSION_CODE = 1001;
    public static final boolean DEBUGGABLE = false;
    public static final String SDK_VERSION = "1.1.1064";
}
