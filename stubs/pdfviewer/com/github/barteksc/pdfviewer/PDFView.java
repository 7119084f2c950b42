// Stand-in for the barteksc Android PDF viewer (not served by Maven Central): a plain view that renders
// no PDF and reports loading errors.
package com.github.barteksc.pdfviewer;

public class PDFView extends android.widget.RelativeLayout {
}
