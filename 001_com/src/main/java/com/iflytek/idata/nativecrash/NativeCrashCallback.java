/*
 * Empty marker type for the callback that the native crash-collection initializer receives as a
 * plain Object.
 */
package com.iflytek.idata.nativecrash;

public interface NativeCrashCallback
{
}
