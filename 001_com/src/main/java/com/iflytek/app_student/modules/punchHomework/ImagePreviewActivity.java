/*
 * Shows a full-screen preview of a list of image paths, opened at a given index. start packs the
 * list and the index into the launching intent, and initData reads them back. initView then places
 * a real-size preview fragment built from both into the container, and the back icon finishes the
 * activity.
 */
package com.iflytek.app_student.modules.punchHomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseMvpActivity {

    private static final String POSITION_EXTRA_KEY = "EXTRA_POSITION";
    private static final String IMG_EXTRA_KEY = "EXTRA_IMG";

    private int position;
    private ArrayList<String> imageList;

    public static void start(Context context, ArrayList<String> imgList, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(POSITION_EXTRA_KEY, position);
        intent.putStringArrayListExtra(IMG_EXTRA_KEY, imgList);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_punch_preview;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing position falls back to index 0, the first image; a missing list stays null and
        // is passed on to the fragment as it is.
        position = intent.getIntExtra(POSITION_EXTRA_KEY, 0);
        imageList = intent.getStringArrayListExtra(IMG_EXTRA_KEY);
    }

    @Override
    public void initView() {
        // replace rather than add keeps a single preview fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                RealSizePreviewFragment.createInstance(imageList, position)).commit();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
