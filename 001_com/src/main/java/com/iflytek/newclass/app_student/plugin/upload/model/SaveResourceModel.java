/*
 * Plain holder whose fields are all Strings, even counts and times, and which is not Serializable,
 * unlike HwResourceModel.
 */
package com.iflytek.newclass.app_student.plugin.upload.model;

public class SaveResourceModel {
    public String resourceId;
    public String convertStatus;
    public String convertEndTime;
    public String convertStartTime;
    public String schoolId;
    public String resExtensionName;
    public String userId;
    public String resourceType;
    public String totalTime;
    public String resourceName;
    public String resourcePath;
    public String sortOrder;
    public String thumbCount;

}
