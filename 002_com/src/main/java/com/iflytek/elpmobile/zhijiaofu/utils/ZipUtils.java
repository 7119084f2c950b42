/*
 * Extracts every entry of a zip archive into a target directory. Entry names are rebuilt segment
 * by segment through an ISO-8859-1 to GB2312 byte conversion, and ".." directory segments are
 * rejected. Directory entries only get a directory created. File entries are copied through a
 * caller-sized buffer, and the first failing file stops extraction with result 1.
 */
package com.iflytek.elpmobile.zhijiaofu.utils;

import com.iflytek.elpmobile.framework.utils.CloseableUtils;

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

public class ZipUtils {
	private static final String TAG = "unZipFile";

	/**
	 * @param zipPath
	 *            需要解压的文件路径
	 * @param descDir
	 *            目标文件路径
	 * @return 0表示成功，1表示解压某个文件失败
	 * @throws IOException
	 *             IO异常
	 * @throws ZipException
	 *             压缩包异常
	 */
	public static int unzip(File zipPath, String descDir)
			throws ZipException, IOException {
		// Uses a 1024-byte copy buffer.
		return unzip(zipPath, descDir, 1024);
	}

	/**
	 * @param zipPath
	 *            需要解压的文件路径
	 * @param descDir
	 *            目标文件路径
	 * @param caches
	 *            缓存大小
	 * @return 0表示成功，1表示解压某个文件失败
	 * @throws IOException
	 *             IO异常
	 * @throws ZipException
	 *             压缩包异常
	 */
	public static int unzip(File zipPath, String descDir, int caches)
			throws ZipException, IOException {
		ZipFile zipFile = new ZipFile(zipPath);
		// The finally closes the ZipFile on every path: success, the early return 1, or a
		// ZipException/IOException from enumerating entries.
		try {
		for (Enumeration<?> entries = zipFile.entries(); entries
				.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (entry.isDirectory()) {
				createDirectory(descDir, entry.getName());
			} else {
				try {
					extractEntry(descDir, entry.getName(), entry, zipFile, caches);
				} catch (Throwable e) {
					e.printStackTrace();
					return 1;
				}
			}
		}
		return 0;
		} finally {
			zipFile.close();
		}
	}

	private static void createDirectory(String descDir, String directory)
			throws UnsupportedEncodingException {
		String dir = descDir + File.separator + directory;
		// The path's ISO-8859-1 bytes are decoded as GB2312, the same conversion getOutputFile
		// applies to each segment.
		dir = new String(dir.getBytes("ISO8859_1"), "GB2312");
		File directoryFile = new File(dir);
		// mkdir creates only the last level and its result is ignored. File entries still get
		// their parent directories from getOutputFile.
		directoryFile.mkdir();
	}

	/**
	 *
	 * @param descDir 解压文件输出路径
	 * @param fileName 文件路径（可多层）
	 * @param entry 解压文件
	 * @param zipFile 文件列表
	 * @param caches 文件缓冲区大小
	 * @throws Throwable
	 */
	private static void extractEntry(String descDir, String fileName,
			ZipEntry entry, ZipFile zipFile, int caches) throws Throwable {
		FileOutputStream fos = null;
		InputStream bis = null;
		OutputStream bos = null;
		InputStream is = null;
		try {
			// getOutputFile creates any missing parent directories before the stream opens the
			// file.
			fos = new FileOutputStream(getOutputFile(descDir, fileName));
			bos = new BufferedOutputStream(fos);
			is = zipFile.getInputStream(entry);
			bis = new BufferedInputStream(is);
			byte[] buffer = new byte[caches];
			int readCount;
			// read returns -1 at the end of the entry. Only readCount bytes are written, because
			// the last read can fill just part of the buffer.
			while ((readCount = bis.read(buffer, 0, caches)) != -1) {
				bos.write(buffer, 0, readCount);
			}
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Each checked failure is wrapped in a Throwable, which unzip catches and reports as
			// result 1.
			throw new Throwable(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new Throwable(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Throwable(e);
		} finally {
			// Buffered wrappers are closed before the streams they wrap.
			CloseableUtils.closeQuietly(bos);
			CloseableUtils.closeQuietly(fos);
			CloseableUtils.closeQuietly(bis);
			CloseableUtils.closeQuietly(is);
		}
	}

	public static File getOutputFile(String descDir, String fileName)
			throws UnsupportedEncodingException {
		// For "a/b/c.so", the loop builds descDir/a/b from "a" and "b", mkdirs creates it, and
		// "c.so" is appended last. A name made only of slashes splits to no parts and returns
		// descDir itself.
		String[] dirs = fileName.split("/");
		File file = new File(descDir);
		if (dirs.length >= 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				String subPath = dirs[i];
				String dir = new String(subPath.getBytes("ISO8859_1"),
						"GB2312");
				// The check applies only to directory segments, after the charset conversion.
				if ("..".equals(dir)) {
					throw new IllegalArgumentException("Invalid entry name: " + fileName);
				}
				file = new File(file, dir);
			}
			if (!file.exists()) {
				file.mkdirs();
			}
			String subPath = dirs[dirs.length - 1];
			String dir = new String(subPath.getBytes("ISO8859_1"), "GB2312");
			file = new File(file, dir);
		}
		return file;
	}
}
