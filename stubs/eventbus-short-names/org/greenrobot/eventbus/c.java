// Stand-in for the shortened name under which the code holds greenrobot EventBus (org.greenrobot.eventbus.c;
// a() = getDefault(), a(Object) = register, d(Object) = post, f(Object) = postSticky). No registry serves the
// short name; every call goes to the real EventBus 3 from Maven Central, so subscribers marked with the real
// @Subscribe get the events.
package org.greenrobot.eventbus;

public final class c {

    private static final c DEFAULT = new c();

    private c() {
    }

    public static c a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void d(Object event) {
        EventBus.getDefault().post(event);
    }

    public void f(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
