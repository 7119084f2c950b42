package com.iflytek.elpmobile.framework.ui.update;

/** The update check's outcome and the user's choice: the same callbacks as {@link UpdateCallback}. */
public interface OnUpdateListener extends UpdateCallback {
}
