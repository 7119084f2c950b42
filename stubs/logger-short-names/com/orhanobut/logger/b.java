// Stand-in for the shortened name under which the code holds Logger's CsvFormatStrategy
// (com.orhanobut.logger.b; b.a() = newBuilder(), its a() = build()). No registry serves the short name;
// this hands on to the real com.orhanobut:logger 2.2.0 from Maven Central.
package com.orhanobut.logger;

public final class b {

    private b() {
    }

    /** CsvFormatStrategy.newBuilder() */
    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {

        private final CsvFormatStrategy.Builder builder = CsvFormatStrategy.newBuilder();

        /** build() */
        public FormatStrategy a() {
            return builder.build();
        }
    }
}
