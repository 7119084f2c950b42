/*
 * Receives the user's choice from the update prompt: proceed, cancel or ignore.
 */
package com.iflytek.elpmobile.framework.ui.update;

public interface UpdateChoiceListener {
    public void onPostChoice(boolean download);

    public void onCancelChoice();

    public void onIgnoreChoice();
}
