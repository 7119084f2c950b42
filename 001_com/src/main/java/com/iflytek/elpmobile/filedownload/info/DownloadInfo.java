/*
 * Plain mutable holder for one download record. Its fields mirror the columns of the download
 * table: id, source url, file name, business name, timestamp, state and target folder.
 */
package com.iflytek.elpmobile.filedownload.info;

import com.iflytek.elpmobile.filedownload.state.FileDownloadState;

public class DownloadInfo {
	private String id;
	private String url;
	private String name;
	private String businessName;
	private String timeStamp;
	/**
	 * FileDownloader appends name directly to this folder, so it is expected to end with a
	 * separator.
	 */
	private String targetPath;
	private FileDownloadState.state state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public FileDownloadState.state getState() {
		return state;
	}

	public void setState(FileDownloadState.state state) {
		this.state = state;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	/** The folder of the file on disk (its readers append the name). */
	public String getFilePath() {
		return targetPath;
	}

	/**
	 * Alias of getName; both return the same field.
	 */
	public String getFileName() {
		return name;
	}
}
