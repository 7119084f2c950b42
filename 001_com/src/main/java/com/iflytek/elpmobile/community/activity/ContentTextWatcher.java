package com.iflytek.elpmobile.community.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the compose box and refreshes the send button whenever the text changes.
 */
class ContentTextWatcher implements TextWatcher {
    private final CommunitySendBaseActivity activity;

    ContentTextWatcher(CommunitySendBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSendButton();
    }
}
