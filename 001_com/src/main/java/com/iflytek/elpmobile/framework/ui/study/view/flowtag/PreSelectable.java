/*
 * Lets an adapter mark which positions to check when tags are bound.
 */
package com.iflytek.elpmobile.framework.ui.study.view.flowtag;

/**
 * Preset selectable
 */

public interface PreSelectable {
  boolean isSelectedAt(int position);
}
