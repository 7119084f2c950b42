// Stand-in for the Tencent X5 (TBS) web SDK (served by no registry): the X5 kernel's extension
// interface of a web view. With no X5 kernel there is never one (WebView.getX5WebViewExtension is null).
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);
}
