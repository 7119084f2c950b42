/*
 * Declares one callback, onClick, that takes a single int named p.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment.span;

public interface SpanClickListener {
    void onClick(int p);
}
