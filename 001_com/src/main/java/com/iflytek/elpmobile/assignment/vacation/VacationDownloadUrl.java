package com.iflytek.elpmobile.assignment.vacation;

/**
 * One uploaded file as the upload service reports it: the stored file id (JSON key "file_id"), used after the image-url prefix.
 */
public class VacationDownloadUrl {

    private String file_id;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

}
