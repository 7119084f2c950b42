// Stand-in for the shortened name under which the code holds Retrofit 2 (retrofit2.m = retrofit2.Retrofit,
// m.a_2 = Retrofit.Builder). No registry serves these short names; this class hands every call on to the
// real Retrofit 2.9 from Maven Central.
package retrofit2;

import okhttp3.OkHttpClient;

public final class m {

    private final Retrofit retrofit;

    m(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /** Retrofit.create */
    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /** Retrofit.Builder */
    public static final class a_2 {

        private final Retrofit.Builder builder = new Retrofit.Builder();

        /** baseUrl */
        public a_2 a(String baseUrl) {
            builder.baseUrl(baseUrl);
            return this;
        }

        /** addConverterFactory */
        public a_2 a(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        /** addCallAdapterFactory */
        public a_2 a(CallAdapter.Factory factory) {
            builder.addCallAdapterFactory(factory);
            return this;
        }

        /** client */
        public a_2 a(OkHttpClient client) {
            builder.client(client);
            return this;
        }

        /** build */
        public m a() {
            return new m(builder.build());
        }
    }
}
