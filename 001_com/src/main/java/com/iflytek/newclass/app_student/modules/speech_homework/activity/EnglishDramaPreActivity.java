/*
 * Preparation screen for an English situational dialogue: it reads the model, index and count from
 * its intent, waits 3 seconds and then opens EnglishDramaActivity with the same values and closes.
 * initData and initView do nothing; the work happens in onCreate.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

/**
 * 英语情景对话-准备页
 */
public class EnglishDramaPreActivity extends BaseMvpActivity {

    public static final String KEY_MODEL = "key_model";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";

    /**
     * Packs the model, zero-based index and item count as extras; onCreate reads them back with 0
     * as the default for the numbers.
     */
    public static void start(Context context, SpeechCardContentModel model, int index, int totalSize) {
        Intent intent = new Intent(context, EnglishDramaPreActivity.class);
        intent.putExtra(KEY_MODEL, model);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_TOTAL_SIZE, totalSize);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_english_situational_dialogues_speech;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SpeechCardContentModel model = (SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL);
        final int index = getIntent().getIntExtra(KEY_INDEX, 0);
        final int totalSize = getIntent().getIntExtra(KEY_TOTAL_SIZE, 0);

        //3秒后跳转到 EnglishDramaActivity
        $(R.id.iv_pre).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the jump when the activity was destroyed during the wait, for example
                // after a back press.
                if (!isDestroyed()) {
                    EnglishDramaActivity.start(EnglishDramaPreActivity.this, model, index, totalSize);
                    finish();
                }
            }
        }, 3 * 1000);
    }
}
