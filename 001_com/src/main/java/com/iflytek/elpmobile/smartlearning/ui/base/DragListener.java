package com.iflytek.elpmobile.smartlearning.ui.base;

/**
 * Listener slot of a DragLayout; while one is set, dragging also scales and fades the pages.
 */
public interface DragListener {
}
