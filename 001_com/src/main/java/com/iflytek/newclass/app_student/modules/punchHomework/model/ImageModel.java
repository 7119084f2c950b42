/*
 * One image attached to a question, tagged TYPE_IMG in its constructor. localPath is transient, so
 * serialization skips it.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.model;

public class ImageModel extends MarkErrorAdapterModel {
   public String     resourceId;
   public int        resourceType;
   public int        sortOrder;
   public String     resourcePath;

   public transient String localPath;

   public ImageModel(String resourceId, int resourceType, int sortOrder, String path) {
      this.resourceId = resourceId;
      this.resourceType = resourceType;
      this.sortOrder = sortOrder;
      this.resourcePath = path;
      type = TYPE_IMG;
   }
}
