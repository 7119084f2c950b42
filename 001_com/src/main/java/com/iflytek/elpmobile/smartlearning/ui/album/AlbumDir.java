package com.iflytek.elpmobile.smartlearning.ui.album;

import java.util.ArrayList;
import java.util.List;

/** One folder (bucket) of images in the album. */
public class AlbumDir {

    private long id;
    private String name;
    private List<PicItem> items = new ArrayList<PicItem>();

    public AlbumDir(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return items.size();
    }

    public List<PicItem> getItems() {
        return items;
    }

    public PicItem getItem(int position) {
        return items.get(position);
    }

    public void addItem(PicItem item) {
        items.add(item);
    }
}
