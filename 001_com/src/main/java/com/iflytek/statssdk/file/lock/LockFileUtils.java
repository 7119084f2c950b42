/*
 * Reads or writes a whole file only while holding an exclusive lock taken without waiting, so a
 * writer and reader sharing the file do not overlap. If the lock is already held, the call gives
 * up instead of blocking. Both methods release the lock before closing the file, and they log
 * failures instead of throwing.
 */
package com.iflytek.statssdk.file.lock;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.statssdk.debug.StatsLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public final class LockFileUtils {
	private static final int READ_BUFFER_SIZE = 8192;
	private static final String LOG_TAG = "LockFileUtils";

	public static byte[] readLockedFile(String filePath) {
		byte[] result = null;
		File lockedFile = new File(filePath);
		
		if (!lockedFile.exists())
			return result;
		
		RandomAccessFile raf = null;
		FileLock lock = null;
		ByteArrayOutputStream out = null;
		
		try {
			// Opened read-write even for reading, because an exclusive lock needs a writable
			// channel.
			raf = new RandomAccessFile(lockedFile, "rw");
			
			lock = raf.getChannel().tryLock();
			
			// Null means another process holds the lock, so the read returns null.
			if (lock == null)
				return result;
			
			out = new ByteArrayOutputStream();
			
			byte[] buf = new byte[READ_BUFFER_SIZE];
			int count = 0;
			
			while (true) {
				count = raf.read(buf);
				if (count == -1)
					break;
				out.write(buf, 0, count);
			}
			
			result = out.toByteArray();
		} catch (Exception e) {
			if (StatsLog.isEnabled())
				StatsLog.logWarn(LOG_TAG, "readFileWithTryLock fail:" + e.toString());
		} finally {
			releaseLock(lock);
			IOUtils.closeQuietly(raf);
			IOUtils.closeQuietly(out);
		}
		
		return result;
	}
	
	// Reports false if the lock is unavailable or writing fails, true after a successful write.
	public static boolean writeLockedFile(String filePath, byte[] value) {
		File lockedFile = new File(filePath);
		RandomAccessFile raf = null;
		FileLock lock = null;
		
		try {
			if (!lockedFile.exists())
				lockedFile.createNewFile();
			
			raf = new RandomAccessFile(lockedFile, "rw");
			
			lock = raf.getChannel().tryLock();
			
			if (lock == null)
				return false;
			
			raf.write(value);
			// Truncates leftover bytes: writing 4 bytes over a 10-byte file would otherwise keep
			// the old last 6.
			raf.setLength(value.length);
			return true;
		} catch (Exception e) {
			if (StatsLog.isEnabled())
				StatsLog.logWarn(LOG_TAG, "writeFileWithTryLock fail:" + e.toString());
		} finally {
			releaseLock(lock);
			IOUtils.closeQuietly(raf);
		}
		
		return false;
	}
	
	private static void releaseLock(FileLock lock) {
		if (lock != null) {
			try {
				// Errors are ignored so that the file still gets closed.
				lock.release();
			} catch (Throwable t) {}
		}
	}
}
