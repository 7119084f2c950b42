package com.iflytek.elpmobile.smartlearning.mission.view;

import android.util.SparseIntArray;

/**
 * Keeps how far each row's cards were scrolled (the row's index is the scroll view's tag), so a recycled row
 * shows its cards where the user left them.
 */
public class CardScrollListener {
    private final SparseIntArray positions = new SparseIntArray();

    public void onCardScrolled(Integer row, int scrollX) {
        positions.put(row, scrollX);
    }

    /** The row's scroll, or -1 (centred) for a row not scrolled yet. */
    public int positionOf(int row) {
        return positions.get(row, -1);
    }

    public void clear() {
        positions.clear();
    }
}
