package com.iflytek.elpmobile.framework.ui.widget.htmlparse.assist;

// Written from its callers.
public class HtmlDfaultConfigFactory {

    public static Object createThreadFactory(int arg0, java.lang.String arg1) {
        return null;
    }

    public static android.os.Handler createHandler() {
        return null;
    }

    public static com.iflytek.elpmobile.framework.ui.widget.htmlparse.cache.SpannableCache createSpannableCache() {
        return null;
    }

    public static com.iflytek.elpmobile.framework.ui.widget.htmlparse.config.FormulaDisplayOptions createFormulaDisplayOptions() {
        return null;
    }
}
