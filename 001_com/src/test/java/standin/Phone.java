package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.iflytek.elpmobile.correcting.correction.camare.CameraPreview;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

/**
 * What a phone gives the program and the host (Robolectric) lacks, for the tests and the start commands alike: a
 * camera that takes a picture, and the device's media store as the program (targetSdk 28) has it.
 */
public final class Phone {

    private Phone() {
    }

    /** The camera sees this picture: the program's own camera screens take it (CameraPreview, without a device's
     *  camera, hands on that file's bytes). */
    public static void camera(File picture) {
        System.setProperty(CameraPreview.PICTURE_FILE_PROPERTY, picture.getPath());
    }

    /** The camera takes no picture any more (as before camera(File)). */
    public static void noCamera() {
        System.clearProperty(CameraPreview.PICTURE_FILE_PROPERTY);
    }

    /** The device's media store as the program (targetSdk 28) has it: it takes a photo's file path (_data), which
     *  Robolectric's own refuses ("Mutation of _data is not allowed"). */
    public static void legacyMediaStore() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
    }

    /** A media store that keeps what was inserted last (the photo's row). */
    public static class LegacyMediaStore extends ContentProvider {
        public static ContentValues inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
