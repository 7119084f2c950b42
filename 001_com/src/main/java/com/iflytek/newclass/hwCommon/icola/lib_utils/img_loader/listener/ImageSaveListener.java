package com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener;

/**
 * 保存图片的结果回调
 */
public interface ImageSaveListener {

    void onSaveSuccess(String filePath);

    void onSaveFail(Exception e);
}
