package com.iflytek.elpmobile.smartlearning.pk.avatar;

import android.widget.ImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AvatarLoader {
    public static void loadAvatar(ImageView arg0, DisplayImageOptions arg1) {
    }

    public static void loadUserAvatar(ImageView arg0, DisplayImageOptions arg1) {
    }
}
