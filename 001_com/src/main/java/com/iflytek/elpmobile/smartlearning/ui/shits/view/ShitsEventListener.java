package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.PlayHandler;

/**
 * The host of the talk bar's reply panel: told when the panel was closed with BACK (the panel
 * hides itself and the keyboard first). A host that is also the panel's PlayHandler gets onHide.
 */
public interface ShitsEventListener extends EventLinearLayout.BackListener {

    @Override
    default void onBack() {
        if (this instanceof PlayHandler) {
            ((PlayHandler) this).onHide();
        }
    }
}
