/*
 * Full-screen image viewer: start packs an image list and a start index into the Intent, initData
 * reads them back, and initView puts a RealSizePreviewFragment built from both into the container.
 * initView relies on initData having filled the fields first. The back icon finishes the activity.
 */
package com.iflytek.newclass.app_student.modules.punchHomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;

/**
 * Title:  punch image preview
 * <p>
 * Description: 打卡大图
 */
public class ImagePreviewActivity extends BaseMvpActivity {

    private static final String EXTRA_POSITION_KEY = "EXTRA_POSITION";
    private static final String EXTRA_IMG_KEY = "EXTRA_IMG";

    private ArrayList<String> imageList;
    private int position;

    /**
     * The list goes into the Intent as given; position is not checked against its size here.
     */
    public static void start(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_POSITION_KEY, position);
        intent.putStringArrayListExtra(EXTRA_IMG_KEY, images);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {

        return R.layout.activity_punch_preview;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing position defaults to 0; a missing list leaves imageList null, and it is passed
        // on to the fragment unchecked.
        position = intent.getIntExtra(EXTRA_POSITION_KEY, 0);
        imageList = intent.getStringArrayListExtra(EXTRA_IMG_KEY);
    }

    @Override
    public void initView() {
        // replace rather than add, so the container holds a single preview fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, RealSizePreviewFragment.newInstance2(imageList, position))
                .commit();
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
