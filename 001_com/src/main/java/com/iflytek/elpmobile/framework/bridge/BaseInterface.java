/*
 * Abstract contract for a JavaScript bridge with a settable, readable interface name and a URL it
 * reports.
 */
package com.iflytek.elpmobile.framework.bridge;

public abstract class BaseInterface
{
    public abstract void setJSInterfaceName(String key);
    public abstract String getUrl();
    public abstract String getJSInterfaceName();
}
