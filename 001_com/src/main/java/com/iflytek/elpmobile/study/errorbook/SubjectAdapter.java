package com.iflytek.elpmobile.study.errorbook;

import android.content.Context;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;

import java.util.List;

/**
 * Subject grid of the note-image upload screen (smartlearning ImageNoteUploadActivity): the
 * single-selection subject grid.
 */
public class SubjectAdapter extends SubjectGridAdapter {

    public SubjectAdapter(Context context, List<ErrorBookNote> notes) {
        super(context, notes);
    }
}
