package com.iflytek.elpmobile.smartlearning.ui.album;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;

/**
 * Queries the media store for the device's images off the main thread and hands the cursor to
 * {@link AlbumActivity#handleQueryComplete(Cursor)}. Columns: 0 id, 1 date taken, 2 file path,
 * 3 bucket id, 4 bucket name, 5 size, 6 orientation; newest first.
 */
public class QueryTask extends AsyncTask<Void, Void, Cursor> {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.ORIENTATION
    };

    private final WeakReference<AlbumActivity> activityRef;

    public QueryTask(AlbumActivity activity) {
        this.activityRef = new WeakReference<AlbumActivity>(activity);
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        AlbumActivity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        try {
            return activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        AlbumActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        if (cursor == null) {
            cursor = new android.database.MatrixCursor(PROJECTION);
        }
        activity.handleQueryComplete(cursor);
    }
}
