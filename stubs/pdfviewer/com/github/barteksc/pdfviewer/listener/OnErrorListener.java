// Stand-in for the barteksc Android PDF viewer (not served by Maven Central): a plain view that renders
// no PDF; loading reports an error to the OnErrorListener.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
