package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * Told when a LoadingDialog or a popup goes away and why (for a LoadingDialog: 0 closed,
 * 1 timed out, 2 back key).
 */
public interface OnDismissListener extends com.iflytek.elpmobile.framework.ui.widget.LoadingDialog.OnDismissListener {
}
