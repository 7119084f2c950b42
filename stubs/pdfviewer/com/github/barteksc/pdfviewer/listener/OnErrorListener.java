// Stand-in for the barteksc Android PDF viewer (not served by Maven Central): a plain view that renders
// no PDF and reports loading errors.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
}
