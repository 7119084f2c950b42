// Stand-in for the SimplifySpan text span builder (not served by Maven Central): builds styled text
// from text and label units.
package cn.iwgang.simplifyspan.unit;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Text in its own size (sp) and colour. */
public class SpecialTextUnit extends BaseSpecialUnit {
    private float textSizeSp;
    private int textColor;
    private boolean hasColor;

    public SpecialTextUnit(String text) {
        super(text);
    }

    public SpecialTextUnit setTextSize(float sp) {
        this.textSizeSp = sp;
        return this;
    }

    public SpecialTextUnit setTextColor(int color) {
        this.textColor = color;
        this.hasColor = true;
        return this;
    }

    /** Vertical alignment within textView's line (1 top, 2 centre, 3 bottom); text keeps the baseline. */
    public SpecialTextUnit setGravity(TextView textView, int gravity) {
        return this;
    }

    @Override
    public void appendTo(SpannableStringBuilder builder) {
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        if (textSizeSp > 0) {
            builder.setSpan(new AbsoluteSizeSpan((int) textSizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (hasColor) {
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
