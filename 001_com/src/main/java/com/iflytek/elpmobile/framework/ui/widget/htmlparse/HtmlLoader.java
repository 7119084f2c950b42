/*
 * Process-wide entry point that turns HTML into spanned text for HtmlTextView instances. A single
 * lazily created instance must be initialised once with a parse configuration, which also sets up
 * the LaTeX formula renderer. load() then looks the HTML up in the configuration's spannable cache
 * and either applies the cached text at once or hands an HtmlParseTask to the shared
 * HtmlTaskManager.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.config.FormulaDisplayOptions;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.config.HtmlParseConfiguration;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.HtmlParseTask;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.HtmlTaskManager;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.TeXFormula;

public class HtmlLoader {
    private HtmlTaskManager parser = null;
    private HtmlParseConfiguration config = null;
    /**
     * Volatile so that the double-checked lock in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile HtmlLoader instance = null;
    private static final String UNINITIALIZED_MESSAGE = "Html must be init with configuration before using";

    private boolean loadImages = true;

    public static HtmlLoader getInstance() {
        if (instance == null) {
            synchronized (HtmlLoader.class) {
                if (instance == null) {
                    instance = new HtmlLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first init takes effect; later calls through either overload leave the existing
     * configuration and formula settings untouched.
     */
    public synchronized void init(Context context, FormulaDisplayOptions formulaOptions) {
        if (config == null) {
            init(context, new HtmlParseConfiguration.Builder().buildFormulaOptions(formulaOptions).build());
        }
    }

    public synchronized void init(Context context, HtmlParseConfiguration newConfig) {
        if (config == null) {
            if (newConfig == null) {
                config = new HtmlParseConfiguration.Builder().build();
            } else {
                config = newConfig;
            }
            // Formula text size and DPI target come from whichever configuration was chosen, so a
            // null newConfig still gets the Builder's default formula options.
            AjLatexMath.init(context.getApplicationContext(), config.formulaOptions.getTextSize());
            TeXFormula.setDPITarget(config.formulaOptions.getScale());
            parser = new HtmlTaskManager();
        }
    }

    public void setLoadImages(boolean loadImage) {
        loadImages = loadImage;
    }

    public synchronized boolean isInitialized() {
        return config != null;
    }

    private void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException(UNINITIALIZED_MESSAGE);
        }
    }

    public void load(String html, HtmlTextView text, boolean loadImages) {
        checkInitialized();
        if (!TextUtils.isEmpty(html) && text != null) {
            // The cache key is derived from the HTML alone, so identical HTML shown in different
            // views shares one cache entry.
            final String memoryKey = PackageUtils.jniMd5String(html);
            // The view is registered with its key before the cache check; on a hit it is
            // unregistered right away, on a miss it stays registered when the task is queued.
            parser.putViewText(text, memoryKey);

            CharSequence cachedSpan = config.spannableCache.get(memoryKey);
            // A cached value that is blank after trimming counts as a miss, and the HTML is parsed
            // again.
            if (cachedSpan != null && !TextUtils.isEmpty(cachedSpan.toString().trim())) {
                Logger.debug("HtmlLoader", "hasCache::memoryKey::" + memoryKey);
                text.setText(cachedSpan);
                parser.removeViewText(text);
            } else {
                Logger.debug("HtmlLoader", "noCache::memoryKey::" + memoryKey);
                HtmlParseTask parse = new HtmlParseTask(html, memoryKey, text, parser, config, loadImages);
                parser.execute(parse);
            }
        }
    }

    public void load(String html, HtmlTextView text) {
        load(html, text, loadImages);
    }

    /**
     * Needs a prior init, because parser and config are both null until then.
     */
    public void clearCache() {
        parser.shutdown();
        config.spannableCache.clear();
    }

    public HtmlTaskManager getParser() {
        return parser;
    }
}
