// Stand-in for the barteksc Android PDF viewer (not served by Maven Central): its listener, as the viewer calls it.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
