// Stand-in for the native libraries libimagerar.so and libjpeg.so that the framework's NativeUtils loads (its JPEG
// writer, compressBitmap: a libjpeg binding that no registry serves). The host, Robolectric, hands NativeUtils' native
// method to this class (registered in robolectric.properties); the JPEG is written with the platform Bitmap API.
package standin.imagerar;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.framework.utils.NativeUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Implements(NativeUtils.class)
public class ShadowNativeUtils {

    /** The libraries are never loaded: this class answers for them. The class's own field start stays. */
    @Implementation
    protected static void __staticInitializer__() {
        NativeUtils.picPath = "";
    }

    /**
     * Writes the bitmap (w by h pixels: every caller passes its own size) as a JPEG of that quality to the file whose
     * name the bytes hold (in the platform's charset, as the callers encode it); optimize (libjpeg's Huffman table
     * optimisation) has no counterpart here. Answers the file's name, or null when it can't be written.
     */
    @Implementation
    protected static String compressBitmap(Bitmap bitmap, int w, int h, int quality, byte[] fileNameBytes,
                                           boolean optimize) {
        if (bitmap == null || fileNameBytes == null) {
            return null;
        }
        String fileName = new String(fileNameBytes);
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return fileName;
            }
        } catch (IOException e) {
            // as the library: nothing written
        }
        file.delete();
        return null;
    }
}
