package com.iflytek.common.util.io;

import android.database.Cursor;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 对IO机型操作，释放资源的工具类。
 * 
 */
public class IOUtils {
	/** 文件读取结尾排除标志符号，即值=-1 */
	private static final int EOF = -1;

	static final private int BUFFER_SIZE = 1024 << 2;

	/**
	 * 打印log使用的标记
	 */
	private final static String LOG_TAG = "IOUtils";

	/**
	 * Closes an <code>Reader</code> unconditionally.
	 * <p>
	 * Equivalent to {@link Reader#close()}, except any exceptions will be
	 * ignored. This is typically used in finally blocks.
	 * <p>
	 * Example code:
	 * 
	 * <pre>
	 * char[] data = new char[1024];
	 * Reader in = null;
	 * try {
	 * 	in = new FileReader(&quot;foo.txt&quot;);
	 * 	in.read(data);
	 * 	in.close(); // close errors are handled
	 * } catch (Exception e) {
	 * 	// error handling
	 * } finally {
	 * 	IOUtils.closeQuietly(in);
	 * }
	 * </pre>
	 * 
	 * @param input
	 *            the Reader to close, may be null or already closed
	 */
	public static void closeQuietly(Reader input) {
		closeQuietly((Closeable) input);
	}

	/**
	 * Closes an <code>Writer</code> unconditionally.
	 * <p>
	 * Equivalent to {@link Writer#close()}, except any exceptions will be
	 * ignored. This is typically used in finally blocks.
	 * <p>
	 * Example code:
	 * 
	 * <pre>
	 * Writer out = null;
	 * try {
	 * 	out = new StringWriter();
	 * 	out.write(&quot;Hello World&quot;);
	 * 	out.close(); // close errors are handled
	 * } catch (Exception e) {
	 * 	// error handling
	 * } finally {
	 * 	IOUtils.closeQuietly(out);
	 * }
	 * </pre>
	 * 
	 * @param output
	 *            the Writer to close, may be null or already closed
	 */
	public static void closeQuietly(Writer output) {
		closeQuietly((Closeable) output);
	}

	/**
	 * Closes an <code>InputStream</code> unconditionally.
	 * <p>
	 * Equivalent to {@link InputStream#close()}, except any exceptions will be
	 * ignored. This is typically used in finally blocks.
	 * <p>
	 * Example code:
	 * 
	 * <pre>
	 * byte[] data = new byte[1024];
	 * InputStream in = null;
	 * try {
	 * 	in = new FileInputStream(&quot;foo.txt&quot;);
	 * 	in.read(data);
	 * 	in.close(); // close errors are handled
	 * } catch (Exception e) {
	 * 	// error handling
	 * } finally {
	 * 	IOUtils.closeQuietly(in);
	 * }
	 * </pre>
	 * 
	 * @param input
	 *            the InputStream to close, may be null or already closed
	 */
	public static void closeQuietly(InputStream input) {
		closeQuietly((Closeable) input);
	}

	/**
	 * Closes an <code>OutputStream</code> unconditionally.
	 * <p>
	 * Equivalent to {@link OutputStream#close()}, except any exceptions will be
	 * ignored. This is typically used in finally blocks.
	 * <p>
	 * Example code:
	 * 
	 * <pre>
	 * byte[] data = &quot;Hello, World&quot;.getBytes();
	 * 
	 * OutputStream out = null;
	 * try {
	 * 	out = new FileOutputStream(&quot;foo.txt&quot;);
	 * 	out.write(data);
	 * 	out.close(); // close errors are handled
	 * } catch (IOException e) {
	 * 	// error handling
	 * } finally {
	 * 	IOUtils.closeQuietly(out);
	 * }
	 * </pre>
	 * 
	 * @param output
	 *            the OutputStream to close, may be null or already closed
	 */
	public static void closeQuietly(OutputStream output) {
		closeQuietly((Closeable) output);

	}

	/**
	 * Closes a <code>Closeable</code> unconditionally.
	 * <p>
	 * Equivalent to {@link Closeable#close()}, except any exceptions will be
	 * ignored. This is typically used in finally blocks.
	 * <p>
	 * Example code:
	 * 
	 * <pre>
	 * Closeable closeable = null;
	 * try {
	 * 	closeable = new FileReader(&quot;foo.txt&quot;);
	 * 	// process closeable
	 * 	closeable.close();
	 * } catch (Exception e) {
	 * 	// error handling
	 * } finally {
	 * 	IOUtils.closeQuietly(closeable);
	 * }
	 * </pre>
	 * 
	 * @param closeable
	 *            the object to close, may be null or already closed
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
		}
	}

	/**
	 * Closes a <code>Socket</code> unconditionally.
	 * <p>
	 * Equivalent to {@link Socket#close()}, except any exceptions will be
	 * ignored. This is typically used in finally blocks.
	 * <p>
	 * Example code:
	 * 
	 * <pre>
	 * Socket socket = null;
	 * try {
	 * 	socket = new Socket(&quot;server.example&quot;, 80);
	 * 	// process socket
	 * 	socket.close();
	 * } catch (Exception e) {
	 * 	// error handling
	 * } finally {
	 * 	IOUtils.closeQuietly(socket);
	 * }
	 * </pre>
	 * 
	 * @param socket
	 *            the socket to close, may be null or already closed
	 */
	public static void closeQuietly(Socket socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}

	/**
	 * Closes a <code>ServerSocket</code> unconditionally.
	 * <p>
	 * Equivalent to {@link ServerSocket#close()}, except any exceptions will be
	 * ignored. This is typically used in finally blocks.
	 * <p>
	 * Example code:
	 * 
	 * <pre>
	 * ServerSocket socket = null;
	 * try {
	 * 	socket = new ServerSocket();
	 * 	// process socket
	 * 	socket.close();
	 * } catch (Exception e) {
	 * 	// error handling
	 * } finally {
	 * 	IOUtils.closeQuietly(socket);
	 * }
	 * </pre>
	 * 
	 * @param socket
	 *            the socket to close, may be null or already closed
	 */
	public static void closeQuietly(ServerSocket socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ioe) {
			// ignore
		}
	}

	/**
	 * 不抛异常
	 * 
	 * @param c
	 */
	public static void closeQuietly(Cursor c) {
		try {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 * <p>
	 * The buffer size is given by {@link #BUFFER_SIZE}.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * @return the number of bytes copied, or -1 if greater than
	 *         Integer.MAX_VALUE
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static int copyToInt(InputStream input, OutputStream output)
			throws IOException {
		long count = copy(input, output);
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code>.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 * <p>
	 * The buffer size is given by {@link #BUFFER_SIZE}.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copy(InputStream input, OutputStream output)
			throws IOException {
		return copy(input, output, new byte[BUFFER_SIZE]);
	}

	/**
	 * Copy bytes from an <code>InputStream</code> to an
	 * <code>OutputStream</code> using the given buffer.
	 * <p>
	 * This method buffers the input internally, so there is no need to use a
	 * <code>BufferedInputStream</code>.
	 * 
	 * @param input
	 *            the <code>InputStream</code> to read from
	 * @param output
	 *            the <code>OutputStream</code> to write to
	 * @param buffer
	 *            the bytes buffer
	 * @return the number of bytes copied
	 * @throws NullPointerException
	 *             if the input or output is null
	 * @throws IOException
	 *             if an I/O error occurs
	 */
	public static long copy(InputStream input, OutputStream output,
			byte[] buffer) throws IOException {
		long count = 0;
		int len;
		while (EOF != (len = input.read(buffer))) {
			output.write(buffer, 0, len);
			count += len;
		}
		return count;
	}

	/**
	 * 递归删除文件夹或者文件
	 * 
	 * @param file
	 *            文件或者文件夹，为空对象或不存在时直接返回true
	 * @return true, if successful
	 */
	public static boolean deleteRecursively(File file) {
		boolean result = false;
		//文件为空或不存在直接返回成功
		if (file == null || !file.exists()) {
			return true;
		}
		try {
			if (file.isFile()) {
				result = file.delete();
			} else {
				File[] childrenFiles = file.listFiles();
				if (childrenFiles != null) {
					for (File childFile : childrenFiles) {
						deleteRecursively(childFile);
					}
				}
				result = file.delete();
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.error(LOG_TAG, "deleteFileOrDir error", e);
			}
		}
		return result;
	}

	/**
	 * 递归删除文件夹或者文件
	 * 
	 * @param path
	 *            文件或者文件夹路径
	 * @return true, if successful
	 */
	public static boolean deleteRecursively(String path) {
		if (TextUtils.isEmpty(path)) {
			return true;
		}
		File file = new File(path);
		return deleteRecursively(file);
	}

	/**
	 * 字符串写入流（默认参数）
	 * 
	 * @param os
	 * @param str
	 * @throws IOException
	 */
	public static void writeString(OutputStream os, String str)
			throws IOException {
		writeString(os, str, "UTF-8");
	}

	/**
	 * 字符串写入流
	 * 
	 * @param os
	 * @param str
	 * @param charSet
	 * @throws IOException
	 */
	public static void writeString(OutputStream os, String str, String charSet)
			throws IOException {
		if (TextUtils.isEmpty(charSet)) {
			charSet = "UTF-8";
		}
		Writer writer = new OutputStreamWriter(os, charSet);
		writer.write(str);
		writer.flush();
	}
}
