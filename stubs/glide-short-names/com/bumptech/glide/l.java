// Stand-in for the shortened name under which the code holds Glide 3 (com.bumptech.glide.l = Glide;
// c(Context) = with, then a(String) = load, e(int) = placeholder, a(ImageView) = into). No registry serves the
// short names; every call goes to the real Glide 3.7 from Maven Central.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public final class l {

    private l() {
    }

    /** Glide.with(context) */
    public static Manager c(Context context) {
        return new Manager(Glide.with(context));
    }

    public static final class Manager {

        private final RequestManager manager;

        Manager(RequestManager manager) {
            this.manager = manager;
        }

        /** load(url) */
        public Request a(String url) {
            return new Request(manager.load(url));
        }
    }

    public static final class Request {

        private final DrawableRequestBuilder<String> builder;

        Request(DrawableRequestBuilder<String> builder) {
            this.builder = builder;
        }

        /** placeholder(resourceId) */
        public Request e(int resourceId) {
            return new Request(builder.placeholder(resourceId));
        }

        /** into(view) */
        public void a(ImageView view) {
            builder.into(view);
        }
    }
}
