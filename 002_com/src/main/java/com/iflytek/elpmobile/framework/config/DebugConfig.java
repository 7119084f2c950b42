/*
 * Compile-time debug switch; while false, code guarded by it is compiled out.
 */
package com.iflytek.elpmobile.framework.config;

public class DebugConfig {
    public static final boolean DEBUG = false;
}
