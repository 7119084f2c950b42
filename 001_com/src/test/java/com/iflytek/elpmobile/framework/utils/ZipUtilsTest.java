package com.iflytek.elpmobile.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Downloaded packages (pdf libraries, native parts) are unpacked into their folder, and only there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File zip(String... namesAndTexts) throws Exception {
        File file = temp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (namesAndTexts[i + 1] != null) {
                    out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void entriesAreUnpackedWithTheirFolders() throws Exception {
        File target = temp.newFolder("out");
        File archive = zip("lib/", null, "lib/arm/libpdf.so", "binary", "readme.txt", "hello");

        assertEquals(0, ZipUtils.unzip(archive, target.getPath()));
        assertEquals("binary", read(new File(target, "lib/arm/libpdf.so")));
        assertEquals("hello", read(new File(target, "readme.txt")));
    }

    @Test
    public void anEntryPointingOutsideTheFolderStopsTheUnpacking() throws Exception {
        File target = temp.newFolder("out");
        File archive = zip("../out2/evil.txt", "x", "later.txt", "y");

        assertEquals(1, ZipUtils.unzip(archive, target.getPath()));
        assertFalse(new File(temp.getRoot(), "out2/evil.txt").exists());
        assertFalse(new File(target, "later.txt").exists());
    }
}
