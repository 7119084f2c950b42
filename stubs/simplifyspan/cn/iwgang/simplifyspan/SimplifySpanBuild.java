// Stand-in for the SimplifySpan text span builder (not served by Maven Central): builds styled text
// from text and label units.
package cn.iwgang.simplifyspan;

import android.text.SpannableStringBuilder;

import cn.iwgang.simplifyspan.unit.BaseSpecialUnit;

/** Collects units in order and builds the styled text. */
public class SimplifySpanBuild {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimplifySpanBuild append(BaseSpecialUnit unit) {
        unit.appendTo(builder);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
