/*
 * Receives tag taps while the layout is in MODE_CLICK.
 */
package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

import android.view.View;

public interface OnTagClickListener {
  void onTagClick(FlowTagLayout parent, View view, int position);
}
