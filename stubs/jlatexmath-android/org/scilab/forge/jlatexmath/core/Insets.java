// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not served by any registry:
// Maven's jlatexmath draws with java.awt and has no .core package). No TeX layout engine here: a formula is
// drawn as its source text, in one line, on the Android canvas.
package org.scilab.forge.jlatexmath.core;

public class Insets {
    public int top;
    public int left;
    public int bottom;
    public int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
