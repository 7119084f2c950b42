// Stand-in for the Android desugar runtime's ThrowableExtension under the shortened name the code uses
// (served by no registry): b(t) prints the stack trace of t, a(t, writer) prints it to the writer.
package com.google.b.a.a.a.a;

import java.io.PrintWriter;

public final class a_2 {

    private a_2() {
    }

    public static void a(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }

    public static void b(Throwable throwable) {
        throwable.printStackTrace();
    }
}
