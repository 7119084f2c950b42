// Stand-in for the SimplifySpan text span builder (not served by Maven Central): builds styled text
// from text and label units.
package cn.iwgang.simplifyspan.unit;

import android.text.SpannableStringBuilder;

/** A piece of styled text that a SimplifySpanBuild appends. */
public abstract class BaseSpecialUnit {
    protected final String text;

    protected BaseSpecialUnit(String text) {
        this.text = text == null ? "" : text;
    }

    /** Appends the text with its spans to builder. */
    public abstract void appendTo(SpannableStringBuilder builder);
}
