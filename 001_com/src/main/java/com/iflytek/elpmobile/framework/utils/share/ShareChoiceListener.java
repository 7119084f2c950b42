package com.iflytek.elpmobile.framework.utils.share;

// Written from its callers (members to be filled from their uses).
public interface ShareChoiceListener {
}
