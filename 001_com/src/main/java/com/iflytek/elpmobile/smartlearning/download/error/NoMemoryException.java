/*
 * Download failure for lack of storage; DownloadService.errorDownload reports it as code 2003, and
 * it carries no extra string.
 */
package com.iflytek.elpmobile.smartlearning.download.error;

public class NoMemoryException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public NoMemoryException(String message) {
		super(message);
	}
	
}
