// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not served by any registry:
// Maven's jlatexmath draws with java.awt and has no .core package). No TeX layout engine here: a formula is
// drawn as its source text, in one line, on the Android canvas.
package org.scilab.forge.jlatexmath.core;

import android.content.Context;
import android.graphics.Paint;

public class AjLatexMath {

    private static float textSize = 16f;

    public static void init(Context context, float size) {
        textSize = size;
    }

    /** The line spacing for a text size (the paint's font spacing). */
    public static float getLeading(float size) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        return paint.getFontSpacing() - size;
    }

    static float getTextSize() {
        return textSize;
    }
}
