// Stand-in for the native PDF renderer (pdfium: libmodpdfium.so and libjniPdfium.so) that the question bank
// downloads as a zip and loads with System.load, which no Android library survives on this host's JVM. The host,
// Robolectric, hands PdfLibraryManager's loading of the two unpacked files to this class (registered as a shadow).
// It takes a file as loaded only when it is the stand-in's own library file (the stand-in backend's
// data/pocket/pdfSo/, whose first line names the library); any other file fails as System.load fails, with an
// UnsatisfiedLinkError. The manager's own steps (present check, download, unzip, copy, notify) run as they are.
package standin.pdfium;

import com.iflytek.elpmobile.pocket.manager.PdfLibraryManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

@Implements(PdfLibraryManager.class)
public class ShadowPdfLibraryManager {

    /** The first line of a stand-in library file: this mark, a space and the library's file name. */
    public static final String MARK = "stand-in native library:";

    @RealObject
    private PdfLibraryManager realManager;

    /** As the manager loads them: the mod library first, then the JNI one; a failure answers false. */
    @Implementation
    protected boolean loadLibraries() {
        try {
            load(path("getModPdfLibPath"));
            load(path("getPdfLibPath"));
            return true;
        } catch (Error e) {
            return false;
        }
    }

    /** The file's path as the manager names it (its own private getter). */
    private String path(String getter) {
        try {
            Method method = PdfLibraryManager.class.getDeclaredMethod(getter);
            method.setAccessible(true);
            return (String) method.invoke(realManager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load(String path) {
        File file = new File(path);
        String first = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            first = in.readLine();
        } catch (IOException e) {
            throw new UnsatisfiedLinkError("Can't load library: " + path);
        }
        if (!(MARK + " " + file.getName()).equals(first)) {
            throw new UnsatisfiedLinkError(path + ": not a library this host can load");
        }
    }
}
