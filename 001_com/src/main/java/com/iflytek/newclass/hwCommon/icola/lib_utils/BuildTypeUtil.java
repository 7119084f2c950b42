/*
 * Holds process-wide build type, flavor and core-member flags in static fields, readable from
 * anywhere without an instance. The setters can overwrite these values at any time, and the
 * readers see the latest value. Until a setter is called, the type is release, the flavor is
 * release and core is false.
 */
package com.iflytek.newclass.hwCommon.icola.lib_utils;

/**
 * debug or release
 */
public final class BuildTypeUtil {

    public static final String TYPE_RELEASE= "release";
    public static final String TYPE_DEBUG = "debug";

    private static final String FLAVOR_RELEASE = "flavor_release";
    private static final String FLAVOR_DEBUG = "flavor_debug";
    private static final String FLAVOR_TEST = "flavor_test";
    private static final String FLAVOR_TEST_H5_SERVER = "flavor_test_h5_server";
    private static final String FLAVOR_TEST_PERFORMANCE = "flavor_test_performance";

    private static String mBuildType = TYPE_RELEASE; // default
    private static String mFlavorType = FLAVOR_RELEASE; // default
    /** 是否是核心成员 */
    private static boolean mIsCore = false;

    /**
     * 表明是debug
     */
    public static void setIsDebug() {
        // Setting debug also turns MyLogUtil logging on, and setIsRelease turns it off, so
        // whichever of the two is called last decides both.
        BuildTypeUtil.mBuildType = TYPE_DEBUG;
        com.iflytek.icola.lib_utils.MyLogUtil.setIsAbleLog(true);
    }

    /**
     * 表明release发布
     */
    public static void setIsRelease() {
        BuildTypeUtil.mBuildType = TYPE_RELEASE;
        com.iflytek.icola.lib_utils.MyLogUtil.setIsAbleLog(false);
    }

    /**
     * Any string is accepted; one that matches none of the flavor constants, or null, makes every
     * isFlavor check return false.
     */
    public static void setFlavorType(String flavorType) {
        BuildTypeUtil.mFlavorType = flavorType;
    }

    public static String getBuildType() {
        return mBuildType;
    }

    public static boolean isDebug() {
        // The build type is compared case-sensitively, while the flavor checks below ignore case,
        // so flavor_test and FLAVOR_TEST match alike.
        return TYPE_DEBUG.equals(mBuildType);
    }

    public static boolean isRelease() {
        return TYPE_RELEASE.equals(mBuildType);
    }

    public static boolean isFlavorRelease() {
        return FLAVOR_RELEASE.equalsIgnoreCase(mFlavorType);
    }

    public static boolean isFlavorDebug() {
        return FLAVOR_DEBUG.equalsIgnoreCase(mFlavorType);
    }

    public static boolean isFlavorTest() {
        return FLAVOR_TEST.equalsIgnoreCase(mFlavorType);
    }

    public static boolean isFlavorTestH5Server() {
        return FLAVOR_TEST_H5_SERVER.equalsIgnoreCase(mFlavorType);
    }

    public static boolean isFlavorTestPerformance() {
        return FLAVOR_TEST_PERFORMANCE.equalsIgnoreCase(mFlavorType);
    }

    /**
     * 是否是核心成员
     */
    public static boolean isCore() {
        return mIsCore;
    }

    /**
     * 设置是否是核心成员
     */
    public static void setCore(boolean isCore) {
        BuildTypeUtil.mIsCore = isCore;
    }

}
