package com.iflytek.elpmobile.framework.plugin.account;

/**
 * The homework plug (plug 2) as the study situation page asks it: whether its account features are
 * on (they are whenever the plug is there); and as the sign-in screens tell it that a user signed in,
 * so that it takes that user over (the homework plug does so in isRunning).
 */
public interface AccountPlug {

    default boolean isEnabled() {
        return true;
    }

    /** Takes over the signed-in user; true when there is one. */
    boolean isRunning();

    /** The app starts with a user signed in. */
    default void activate() {
        isRunning();
    }

    /** A user signed in. */
    default void onLogin() {
        isRunning();
    }

    /** Another account signed in in place of the last one. */
    default void reset() {
        isRunning();
    }
}
