/*
 * A fragment that shows one image: newInstance stores the path in its arguments under KEY_IMG,
 * initData reads it back, and initView loads it into the preview ImageView through ImgLoader.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.os.Bundle;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

public class PreviewFragment extends BaseMvpFragment {

    public static final String KEY_IMG = "KEY_IMG";

    private ImageView imageView;

    private String imagePath;

    public static PreviewFragment newInstance(String imagePath) {

        Bundle args = new Bundle();
        args.putString(KEY_IMG, imagePath);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_preview;
    }

    @Override
    public void initData() {
        // getArguments() is null for an instance not created through newInstance, so the fragment
        // should only be made that way.
        imagePath = getArguments().getString(KEY_IMG);
    }

    @Override
    public void initView() {
        imageView = (ImageView) $(R.id.iv_preview);
        ImgLoader.INSTANCE.loadImage(imagePath, imageView);
    }

    @Override
    public void initEvent() {

    }
}
