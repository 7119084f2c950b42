package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.graphics.Bitmap;

public class AvatarUploadCallback {
    public AvatarUploadCallback(UserInfoMainActivity arg0, Bitmap arg1) {
    }
}
