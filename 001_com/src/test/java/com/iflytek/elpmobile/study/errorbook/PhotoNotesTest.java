package com.iflytek.elpmobile.study.errorbook;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo error notes of a subject (the error book's 上传错题 tab): the album, and a note uploaded to it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoNotesTest extends StudyTestSupport {

    /** As PictureErrorTopicFragment opens a subject's album (the note under "subject_num"). */
    private RecyclerView openAlbum(String code, String name) throws Exception {
        ErrorBookNote note = new ErrorBookNote();
        note.code = code;
        note.name = name;
        Intent intent = new Intent(app, PhotoErrorBookActivity.class).putExtra("subject_num", note);
        PhotoErrorBookActivity album = open(PhotoErrorBookActivity.class, intent);
        final RecyclerView list = (RecyclerView) album.findViewById(R.id.pic_err_book_view);
        await("the album", () -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void anUploadedNoteJoinsTheSubjectsAlbum() throws Exception {
        assertEquals(1, openAlbum("02", "数学").getAdapter().getItemCount());
        // what ImageNoteUploadActivity sends once the photo is stored (its relative address, as a JSON array)
        final String[] answer = new String[1];
        StudyEngine.getInstance().getNetworkManager().uploadPhoto(app, "02", "[\"errorbook/photo/new.jpg\"]",
                new NetworkCallbacks.ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        answer[0] = "ok";
                    }

                    @Override
                    public void onFailed(int errorNo, String errorMsg) {
                        answer[0] = errorMsg;
                    }
                });
        await("the upload", () -> answer[0] != null);
        assertEquals("ok", answer[0]);
        assertEquals(2, openAlbum("02", "数学").getAdapter().getItemCount());
        assertEquals(0, openAlbumOf("01"));
    }

    /** The album of a subject without notes shows the no-data view. */
    private int openAlbumOf(String code) throws Exception {
        ErrorBookNote note = new ErrorBookNote();
        note.code = code;
        note.name = "语文";
        PhotoErrorBookActivity album = open(PhotoErrorBookActivity.class,
                new Intent(app, PhotoErrorBookActivity.class).putExtra("subject_num", note));
        await("the empty album", () -> album.findViewById(R.id.errorbook_no_data).isShown());
        return ((RecyclerView) album.findViewById(R.id.pic_err_book_view)).getAdapter().getItemCount();
    }
}
