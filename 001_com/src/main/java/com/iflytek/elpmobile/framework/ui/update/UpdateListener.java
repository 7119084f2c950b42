package com.iflytek.elpmobile.framework.ui.update;

/**
 * The settings page's form of the update check callbacks: a newer version (onUpdateAvailable), none
 * (onNoUpdate, with the reason when the check failed), the prompt closed by a choice (onDismiss) or
 * cancelled (onCancel). It is an UpdateCallback, so the UpdateChecker takes it.
 */
public interface UpdateListener extends UpdateCallback {

    void onUpdateAvailable(UpdateInfo updateInfo);

    void onNoUpdate(String message);

    void onNoUpdate();

    void onDismiss();

    void onCheckingChanged(boolean checking);

    void onCancel();

    @Override
    default void onHasNew(UpdateInfo info) {
        onUpdateAvailable(info);
    }

    @Override
    default void onAlreadyNew() {
        onNoUpdate();
    }

    @Override
    default void onFailed(String failed) {
        onNoUpdate(failed);
    }

    @Override
    default void onPostChoiced(boolean forcedUpgrade) {
        onDismiss();
    }

    @Override
    default void onIgnoreChoiced() {
        onDismiss();
    }

    @Override
    default void onCancelChoiced() {
        onCancel();
    }
}
