// Stand-in for the Umeng community SDK (not served by any registry): its fetch callback.
package com.umeng.comm.core.listeners;

public final class Listeners {

    private Listeners() {
    }

    /** Receives the result of one community request. */
    public abstract static class SimpleFetchListener<T> {
        public void onStart() {
        }

        public abstract void onComplete(T response);
    }
}
