/*
 * Extracts a zip archive into a folder. Entry names are turned back into bytes as ISO-8859-1 and
 * read as GB2312, so names stored in that encoding come out readable. unzip walks the entries in
 * archive order, creating directories itself and handing each file entry to extractEntry.
 * extractEntry builds the path through createEntryFile, rejects any path that resolves outside the
 * target folder and copies the data in writeBuffer-sized chunks. The ZipFile is closed whether
 * unzip returns or throws.
 */
package com.iflytek.elpmobile.framework.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Zip操作工具（使用ZipFile）<br>
 * 解决linux或part3压缩工具压缩过的zip包中的中文文件名乱码解析问题
 * <p/>
 */
public class ZipUtils {

    private static final String TAG = "unZipFile";

    /**
     * 解压文件
     *
     * @param zipFile Zip文件
     * @param folder  解压目标文件夹
     * @return
     * @throws ZipException
     * @throws IOException
     */
    public static int unzip(File zipFile, String folder)
            throws ZipException, IOException {
        // Uses a 1024-byte copy buffer.
        return unzip(zipFile, folder, 1024);
    }

    /**
     * 解压文件
     *
     * @param zipFile     Zip文件
     * @param folder      解压目标文件夹
     * @param writeBuffer 缓冲大小
     * @return
     * @throws ZipException
     * @throws IOException
     */
    public static int unzip(File zipFile, String folder, int writeBuffer)
            throws ZipException, IOException {
        // Returns 0 when every entry was written, and 1 as soon as one file entry fails, leaving
        // the later entries unextracted. Errors while opening the archive or creating a directory
        // propagate as exceptions instead.
        ZipFile zf = new ZipFile(zipFile);
        try {
        Enumeration<? extends ZipEntry> entries = zf.entries();
        ZipEntry entry = null;
        while (entries.hasMoreElements()) {
            entry = entries.nextElement();
            if (entry.isDirectory()) {
                // Assume directories are stored parents first then children.
                createDirectory(folder, entry.getName());
            } else {
                try {
                    // extractEntry wraps its failures in a plain Throwable, so this catch has to
                    // be for Throwable rather than IOException.
                    extractEntry(folder, entry.getName(), entry, zf, writeBuffer);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return 1;
                }
            }
        }

        return 0;
        } finally {
            zf.close();
        }
    }

    /**
     * 建立目录
     *
     * @param targetLocation 目标文件（夹）
     * @param name           ZipEntry的名字
     * @throws UnsupportedEncodingException
     */
    private static void createDirectory(String targetLocation, String name)
            throws UnsupportedEncodingException {

        // Each char of the joined path becomes one byte under ISO-8859-1, and those bytes are then
        // read as GB2312. mkdir creates only the last level, and its result is not checked.
        String decodeFileName = new String((targetLocation + File.separator + name).getBytes("ISO8859_1"), "GB2312");

        File f = new File(decodeFileName);
        f.mkdir();
    }

    /**
     * 写文件
     *
     * @param targetLocation 目标文件
     * @param archiveName    ZipEntry的名字
     * @param zipEntry       ZipEntry
     * @param zipFile        ZipFile
     * @param writeBuffer    缓冲大小
     * @throws Throwable
     */
    private static void extractEntry(String targetLocation, String archiveName,
                                     ZipEntry zipEntry, ZipFile zipFile, int writeBuffer)
            throws Throwable {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // Create the file on disk, and get an stream to write to it.
            File file = createEntryFile(targetLocation, archiveName);
            // 防止条目名中的".."把文件写到目标文件夹之外
            String targetPath = new File(targetLocation).getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(targetPath)) {
                throw new IOException("Entry is outside of the target dir: " + archiveName);
            }
            fos = new FileOutputStream(file);
            outputStream = new BufferedOutputStream(fos);

            // Get a stream to read from the zip entry.
            is = zipFile.getInputStream(zipEntry);
            inputStream = new BufferedInputStream(is);

            // Write the contents.
            byte[] readContent = new byte[writeBuffer];
            // Copies until read returns -1. Each write uses readCount rather than the buffer size,
            // so a short final chunk is written exactly.
            int readCount = inputStream.read(readContent, 0, writeBuffer);
            while (readCount != -1) {
                outputStream.write(readContent, 0, readCount);
                readCount = inputStream.read(readContent, 0, writeBuffer);
            }

            // Flushes before the finally block closes the streams, so buffered bytes reach the
            // file.
            outputStream.flush();
        } catch (FileNotFoundException e) {
            // Each checked failure is printed and rethrown as a Throwable that carries the
            // original exception as its cause.
            e.printStackTrace();
            throw new Throwable(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new Throwable(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new Throwable(e);
        } finally {
            FileUtils.closeQuietly(outputStream);
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(is);
        }
    }

    /**
     * 创建zip下的文件
     *
     * @param targetLocation 目标文件
     * @param name           ZipEntry的名字
     * @return
     * @throws UnsupportedEncodingException
     */
    public static File createEntryFile(String targetLocation, String name)
            throws UnsupportedEncodingException {

        // Every segment but the last names a directory, and each segment is decoded from
        // ISO-8859-1 bytes as GB2312 on its own. For "a/b/c.txt", the folders target/a/b are
        // created and target/a/b/c.txt is returned without creating the file.
        String[] dirs = name.split("/");
        File ret = new File(targetLocation);
        if (dirs.length >= 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                String decodeFileName = new String(dirs[i].getBytes("ISO8859_1"), "GB2312");
                ret = new File(ret, decodeFileName);
            }
            if (!ret.exists()) {
                ret.mkdirs();
            }
            String decodeFileName = new String(dirs[dirs.length - 1].getBytes("ISO8859_1"), "GB2312");
            ret = new File(ret, decodeFileName);
        }
        return ret;
    }
}
