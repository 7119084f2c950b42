// Stand-in for the Android port of JLaTeXMath (org.scilab.forge.jlatexmath.core, not served by any registry:
// Maven's jlatexmath draws with java.awt and has no .core package). No TeX layout engine here: a formula is
// drawn as its source text, in one line, on the Android canvas.
package org.scilab.forge.jlatexmath.core;

public class TeXFormula {

    private static float dpiTarget = 1f;
    private final String source;

    public TeXFormula(String source) {
        this.source = source;
    }

    public static TeXFormula getPartialTeXFormula(String source) {
        return new TeXFormula(source);
    }

    public static void setDPITarget(float dpi) {
        dpiTarget = dpi;
    }

    public class TeXIconBuilder {
        private float size = AjLatexMath.getTextSize();

        public TeXIconBuilder setStyle(int style) {
            return this;
        }

        public TeXIconBuilder setSize(float size) {
            this.size = size;
            return this;
        }

        public TeXIconBuilder setWidth(int unit, float width, int align) {
            return this;
        }

        public TeXIconBuilder setIsMaxWidth(boolean isMaxWidth) {
            return this;
        }

        public TeXIconBuilder setInterLineSpacing(int unit, float spacing) {
            return this;
        }

        public TeXIcon build() {
            return new TeXIcon(source, size);
        }
    }
}
