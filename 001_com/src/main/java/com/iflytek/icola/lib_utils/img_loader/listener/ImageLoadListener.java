package com.iflytek.icola.lib_utils.img_loader.listener;

public interface ImageLoadListener {
}
