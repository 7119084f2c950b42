package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;

import java.util.List;

/**
 * Subject grid with one selectable subject (see SubjectSelectAdapter), which also hands out the
 * subject selected.
 */
public class SubjectGridAdapter extends SubjectSelectAdapter {

    private final List<ErrorBookNote> notes;

    public SubjectGridAdapter(Context context, List<ErrorBookNote> notes) {
        super(context, notes);
        this.notes = notes;
    }

    /**
     * The selected subject, or null when none is selected.
     */
    public ErrorBookNote getSelectedNote() {
        if (notes == null || selectedPosition < 0 || selectedPosition >= notes.size()) {
            return null;
        }
        return notes.get(selectedPosition);
    }
}
