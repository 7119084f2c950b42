/*
 * Keeps pairs of a state set and a text, and writes the matching text into the wrapped TextView
 * when the view's state changes. addStateSet stores each text and its state set at the same index
 * in two parallel arrays. onStateChange picks the first matching entry, or else an entry that
 * matches the wildcard set. The chosen index is remembered, so the TextView is updated only when
 * the choice changes.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.util.StateSet;
import android.widget.TextView;

public class StateListText {

    /**
     * Index i holds the state set for mTexts[i]; both arrays grow together and only the first
     * mNumChildren slots are used.
     */
    private int[][] mStateSets;
    private CharSequence[] mTexts;
    private int mNumChildren;

    private TextView mTextView;

    private CharSequence mCurrCharSequence;

    /**
     * -1 means no entry is selected, which is also the starting state.
     */
    private int mCurIndex = -1;

    public StateListText(TextView textView) {
        mTextView = textView;
        mStateSets = new int[0][];
        mTexts = new CharSequence[0];
    }

    /**
     * Returns true when the selection changed. If neither the given state nor the wildcard
     * matches, idx stays -1: the selection is cleared and the displayed text is left as it was.
     */
    public boolean onStateChange(int[] stateSet) {
        int idx = indexOfStateSet(stateSet);

        if (idx < 0) {
            idx = indexOfStateSet(StateSet.WILD_CARD);
        }

        return selectText(idx);
    }

    int addStateSet(int[] set, CharSequence text) {
        int idx = addChild(text);
        mStateSets[idx] = set;
        return idx;
    }

    private boolean selectText(int idx) {
        // Same entry as before, so nothing is rewritten and false is returned.
        if (idx == mCurIndex) {
            return false;
        } else {
            if ((idx >= 0) && (idx < getChildCount())) {
                mCurrCharSequence = mTexts[idx];
                mCurIndex = idx;

                mTextView.setText(mCurrCharSequence);
            } else {
                mCurrCharSequence = null;
                mCurIndex = -1;
            }

            return true;
        }
    }

    private final int addChild(CharSequence text) {
        final int pos = mNumChildren;
        // Growth is ten slots at a time: adding the eleventh entry sees pos 10 against length 10,
        // and both arrays grow to 20.
        if (pos >= mTexts.length) {
            int n = pos + 10;

            growArray(pos, n);
        }

        mTexts[pos] = text;

        mNumChildren++;

        return pos;
    }

    private int indexOfStateSet(int[] stateSet) {
        int[][] stateSets = mStateSets;
        int count = getChildCount();
        // Entries are tested in the order they were added, so a broad state set added earlier wins
        // over a narrower one added later.
        for (int i = 0; i < count; i++) {
            if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                return i;
            }
        }
        return -1;
    }

    private final int getChildCount() {
        return mNumChildren;
    }

    private void growArrayText(int currentSize, int newSize) {
        CharSequence[] newArray = new CharSequence[newSize];
        System.arraycopy(mTexts, 0, newArray, 0, currentSize);
        mTexts = newArray;
    }

    private void growArray(int currentSize, int newSize) {
        growArrayText(currentSize, newSize);

        int[][] newInt = new int[newSize][];
        System.arraycopy(mStateSets, 0, newInt, 0, currentSize);
        mStateSets = newInt;
    }
}
