/*
 * Caches an item's Button so recycled views skip the lookup.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.widget.Button;

/**
 * 定制教材列表item holder
 *
 */

class ItemViewHolder {
    Button button;
}
