/*
 * Download failure raised when the target file already exists; DownloadService.errorDownload
 * reports it as code 4001.
 */
package com.iflytek.elpmobile.smartlearning.download.error;

public class FileAlreadyExistException extends DownloadException {

	private static final long serialVersionUID = 1L;
	public FileAlreadyExistException(String message) {
		super(message);
	}

}
