// Stand-in for the Youzan shop SDK (not served by any registry): a plain stand-in with the calls
// this app makes. The shop pages are plain web pages here; no payment can be made through it.
package com.youzan.androidsdk.event;

import android.content.Context;

/** Told when a shop page needs the user to log in. */
public abstract class AbsAuthEvent {

    public abstract void call(Context context, boolean isLoggedIn);
}
