package com.iflytek.elpmobile.smartlearning.ui.album;

/** One image of the device's media store, as the album lists it. */
public class PicItem {

    private long id;
    private String path;
    private long dateTaken;
    private String orientation;

    public PicItem(long id, String path, long dateTaken, String orientation) {
        this.id = id;
        this.path = path;
        this.dateTaken = dateTaken;
        this.orientation = orientation;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public String getOrientation() {
        return orientation;
    }
}
