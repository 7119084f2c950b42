// Stand-in for the Vitamio video player library (io.vov.vitamio, not served by any registry): the
// stand-in player uses the platform's decoders, so there are no native libraries to unpack and the
// library always counts as initialised.
package io.vov.vitamio;

import android.content.Context;

public final class Vitamio {

    private Vitamio() {
    }

    public static boolean isInitialized(Context context) {
        return true;
    }
}
