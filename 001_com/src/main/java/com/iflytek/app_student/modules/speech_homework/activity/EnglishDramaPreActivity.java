/*
 * Transition screen for the situational drama exercise. It reads the card model, item index and
 * total from the intent and opens EnglishDramaActivity with the same values after three seconds,
 * then closes itself.
 */
package com.iflytek.app_student.modules.speech_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.model.SpeechCardContentModel;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

/**
 * 情景剧表演 新页面过渡作用
 */
public class EnglishDramaPreActivity extends BaseMvpActivity {

    public static void start(Context context, SpeechCardContentModel contentModel, int position, int totalSize) {
        Intent starter = new Intent(context, EnglishDramaPreActivity.class);
        starter.putExtra(KEY_MODEL, contentModel);
        starter.putExtra(KEY_INDEX, position);
        starter.putExtra(KEY_TOTAL_SIZE, totalSize);
        context.startActivity(starter);
    }

    public static final String KEY_MODEL = "key_model";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_TOTAL_SIZE = "key_total_size";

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

    /**
     * The work is done in onCreate rather than initData or initView, after the base class has set
     * the layout that holds iv_pre.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SpeechCardContentModel model = (SpeechCardContentModel) getIntent().getSerializableExtra(KEY_MODEL);
        final int index = getIntent().getIntExtra(KEY_INDEX, 0);
        final int totalSize = getIntent().getIntExtra(KEY_TOTAL_SIZE, 0);
        // The delay is posted on a view from the layout. isDestroyed skips the launch if the user
        // has left within the three seconds.
        $(R.id.iv_pre).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    EnglishDramaActivity.start(EnglishDramaPreActivity.this,model,index,totalSize);
                    finish();
                }
            }
        }, 3000);
    }
}
