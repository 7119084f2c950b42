/*
 * Data for one image row in the mark-error list, holding the resource's id, type, sort order and
 * path; the constructor sets the row type to TYPE_IMG.
 */
package com.iflytek.app_student.modules.punchHomework.model;

public class ImageModel extends MarkErrorAdapterModel {

    public String resourceId;
    public int resourceType;
    public int sortOrder;
    public String resourcePath;

    public transient String localPath;//本地图片路径

    public ImageModel(String resourceId, int resourceType, int sortOrder, String resourcePath) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.sortOrder = sortOrder;
        this.resourcePath = resourcePath;
        type = TYPE_IMG;
    }

}
