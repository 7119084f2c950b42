package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * Told when a LoadingDialog goes away and why: 0 closed, 1 timed out, 2 back key (see the
 * framework LoadingDialog).
 */
public interface DismissCallback extends com.iflytek.elpmobile.framework.ui.widget.LoadingDialog.OnDismissListener {
}
