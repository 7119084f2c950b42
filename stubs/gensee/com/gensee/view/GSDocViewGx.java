// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Shows the shared document of a room; the stand-in shows nothing. */
public class GSDocViewGx extends View {
    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchforbidden(boolean forbidden) {
        setEnabled(!forbidden);
    }

    public void showFillView() {
    }

    public void showAdaptView() {
    }

    public void setZOrderOnTop(boolean onTop) {
    }

    public void destroy() {
    }
}
