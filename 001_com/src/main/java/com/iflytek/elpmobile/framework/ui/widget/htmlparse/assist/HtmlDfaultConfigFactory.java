package com.iflytek.elpmobile.framework.ui.widget.htmlparse.assist;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.cache.SpannableCache;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.cache.WeakSpannableCache;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.config.FormulaDisplayOptions;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The defaults an HtmlParseConfiguration takes for what its builder was not given, and the
 * parse pool's thread factory.
 */
public class HtmlDfaultConfigFactory {

    /** Daemon threads named prefix + number, at the given java.lang.Thread priority (1..10). */
    public static ThreadFactory createThreadFactory(final int threadPriority, final String threadNamePrefix) {
        return new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, threadNamePrefix + threadNumber.getAndIncrement());
                t.setDaemon(true);
                t.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority)));
                return t;
            }
        };
    }

    /** Parse results are handed to the views on the main thread. */
    public static Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Parsed texts are kept while something still holds them. */
    public static SpannableCache createSpannableCache() {
        return new WeakSpannableCache();
    }

    /** Formulas drawn in black at the screen's density. */
    public static FormulaDisplayOptions createFormulaDisplayOptions() {
        return new FormulaDisplayOptions(Color.BLACK, Resources.getSystem().getDisplayMetrics().density);
    }
}
