/*
 * Holds the service base URLs and the endpoint constants built on them. The constants that contain
 * %s are templates to fill with String.format before use.
 */
package com.iflytek.elpmobile.correcting.net;

public class ApiUrls {
    public static final String APP_POCKET_BASE_URL = "https://www.marking-service.example/apppocket/";
    public static final String AUTO_MARKING_BASE_URL = "https://www.marking-service.example/automarkingstudent/";

    public static final String SAVE_PHOTO_MARKING_URL = APP_POCKET_BASE_URL + "course/user/savePhotoMarking";
    public static final String PHOTO_MARKING_UPLOAD_URL = AUTO_MARKING_BASE_URL + "app/photoMarking/upload";
    /**
     * The single %s takes the picture URL.
     */
    public static final String PHOTO_MARKING_ADD_URL = AUTO_MARKING_BASE_URL + "app/photoMarking/add?picUrl=%s&toolbarVisibility=0";
    public static final String PHOTO_MARKING_INDEX_URL = AUTO_MARKING_BASE_URL + "app/photoMarking/index?toolbarVisibility=0";
    public static final String USER_AMOUNT_URL = AUTO_MARKING_BASE_URL + "app/photoMarking/getUserAmount?token=%s";
    public static final String PHOTO_SDK_PARAMETER_URL = AUTO_MARKING_BASE_URL + "app/photo/getPhotoSdkParameter";
    public static final String PHOTO_OPEN_URL = AUTO_MARKING_BASE_URL + "app/photo/photoOpen?toolbarVisibility=0&token=%s";
    /**
     * Has no placeholders and ends with '&'. uploadPhotoForOcr posts to it, with its own values
     * sent as request parameters.
     */
    public static final String UPLOAD_AND_OCR_URL = AUTO_MARKING_BASE_URL + "app/marking/uploadAndOcr?toolbarVisibility=0&scene=OnlineHomework&";
    /**
     * The first %s is the OCR id and the second the composition id, in the order NetRequestHelper
     * passes them.
     */
    public static final String PHOTO_OCR_URL = AUTO_MARKING_BASE_URL + "app/photo/photoOcr?toolbarVisibility=0&scene=OnlineHomework&ocrId=%s&compositionId=%s";

}
