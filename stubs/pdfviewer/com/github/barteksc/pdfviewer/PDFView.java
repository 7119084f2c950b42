// Stand-in for the barteksc Android PDF viewer (not served by Maven Central): a plain view that renders
// no PDF; loading reports an error to the OnErrorListener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.IOException;

public class PDFView extends RelativeLayout {

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /** Options of one document load. */
    public class Configurator {
        private final Uri uri;
        private OnErrorListener onErrorListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /** Starts loading; the stand-in cannot render PDF files and reports an error. */
        public void load() {
            if (onErrorListener != null) {
                onErrorListener.onError(new IOException("PDF rendering is not available: " + uri));
            }
        }
    }
}
