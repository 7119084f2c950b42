/*
 * Declares one no-argument flush operation, which CachedStorage implements.
 */
package com.iflytek.statssdk.storage2;

public interface Flushable
{
    void flush();
}
