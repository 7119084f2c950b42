/*
 * Marker interface with no methods; the MVP base classes implement it so each can act as its own
 * view.
 */
package com.iflytek.elpmobile.framework.mvp;

public interface MvpView {
}
