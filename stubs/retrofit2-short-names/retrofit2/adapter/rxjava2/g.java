// Stand-in for the shortened name under which the code holds RxJava2CallAdapterFactory
// (retrofit2.adapter.rxjava2.g, g.a() = create()). No registry serves the short name; this hands on to the
// real adapter-rxjava2 2.9 from Maven Central.
package retrofit2.adapter.rxjava2;

import retrofit2.CallAdapter;

public final class g {

    private g() {
    }

    /** RxJava2CallAdapterFactory.create() */
    public static CallAdapter.Factory a() {
        return RxJava2CallAdapterFactory.create();
    }
}
