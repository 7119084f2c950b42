// Stand-in for the Android desugar runtime's ThrowableExtension (part of the desugar tool, served by no
// registry): on a Java 7+ runtime a throwable prints its own stack trace, suppressed causes included.
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
