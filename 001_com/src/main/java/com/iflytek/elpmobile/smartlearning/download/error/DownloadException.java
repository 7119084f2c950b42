/*
 * Checked exception for download failures that can carry an extra string besides the message; the
 * one-argument constructor leaves that extra null.
 */
package com.iflytek.elpmobile.smartlearning.download.error;

public class DownloadException extends Exception {

	private static final long serialVersionUID = 1L;

	private String mExtra;
	
	public DownloadException(String message) {
		super(message);
	}

	public DownloadException(String message,String extra) {
		super(message);
		mExtra = extra;
	}

	public String getExtra() {
		return mExtra;
	}
}
