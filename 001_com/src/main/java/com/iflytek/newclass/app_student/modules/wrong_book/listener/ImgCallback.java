package com.iflytek.newclass.app_student.modules.wrong_book.listener;

/**
 * Changes of the correction pictures, with the number of pictures after the change.
 */
public interface ImgCallback {

    void onAddImage(int count);

    void onDeleteImage(int count);

    void onRetryUpload(int count);
}
