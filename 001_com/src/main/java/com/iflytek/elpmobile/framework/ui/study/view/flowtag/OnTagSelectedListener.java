/*
 * Receives checked tag positions after a single-mode or multi-mode tap.
 */
package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

import java.util.List;

public interface OnTagSelectedListener {
  void onTagSelected(FlowTagLayout parent, List<Integer> selectedList);
}
