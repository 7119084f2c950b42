// Stand-in for the Tencent X5 (TBS) web SDK (served by no registry): hands on to android.webkit where it can;
// a value handed back later (file chooser, script result).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
