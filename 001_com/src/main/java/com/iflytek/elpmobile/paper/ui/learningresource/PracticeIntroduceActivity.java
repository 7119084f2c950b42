/*
 * Shows the introduction of one exercise, loaded from the network by its id: cover image, title,
 * question and knowledge-point counts, and the list of sections. It can be opened with a full
 * RecExerciseInfo or with just an id, in which case a minimal info holding that id and a zero
 * completed count is built. Loading shows a prompt; a parsed ExerciseDesc reveals the content and
 * binds it, while a parse or request failure hides the content and offers a reload button that
 * repeats the request. The practice button reads the description's practise status and either
 * opens PracticeQuestionsActivity or shows payment guidance. Handler messages 34 and 4000 trigger
 * a reload.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.ExerciseSectionAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ExerciseDesc;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PracticeIntroduceActivity extends BaseActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Public intent extra keys, read back in initViews.
     */
    public static String EXTRA_EXERCISE_INFO = "KEY_VALUE_paper";
    public static String EXTRA_EXERCISE_ID = "KEY_EXERCISEID_VALUE";

    private RoundedImageView coverView;
    private TextView titleView;
    private TextView numText;
    private TextView pointText;
    private NoScrollListView listView;
    private RecExerciseInfo exerciseInfo;
    private ExerciseDesc exerciseDesc;
    private DisplayImageOptions imageOptions;

    private ExceptionalSituationPromptView promptView;
    private View contentView;

    private String exerciseId;

    private TextView practiceButton;

    /**
     * A null or empty id starts nothing.
     */
    public static void startWithId(Context context, String exerciseId) {
        if (!TextUtils.isEmpty(exerciseId)) {
            Intent intent = new Intent(context, PracticeIntroduceActivity.class);
            intent.putExtra(EXTRA_EXERCISE_ID, exerciseId);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, RecExerciseInfo exerciseInfo) {
        startWithInfo(context, exerciseInfo);
    }

    public static void startWithInfo(Context context, RecExerciseInfo exerciseInfo) {
        // A null info starts nothing.
        if (exerciseInfo != null) {
            Intent intent = new Intent(context, PracticeIntroduceActivity.class);
            intent.putExtra(EXTRA_EXERCISE_INFO, exerciseInfo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_practice_indroduce_layout);
        initViews();
    }

    private void initViews() {
        // The same placeholder is shown while loading, for an empty URI and on failure. RGB_565
        // drops the alpha channel and uses two bytes per pixel.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // This is null when the activity was started with only an id.
        exerciseInfo = (RecExerciseInfo) getIntent().getSerializableExtra(EXTRA_EXERCISE_INFO);
        if (getIntent().hasExtra(EXTRA_EXERCISE_ID)) {
            exerciseId = getIntent().getStringExtra(EXTRA_EXERCISE_ID);
        }

        findViewById(R.id.head_left_view).setOnClickListener(this);
        practiceButton = (TextView) findViewById(R.id.btn_practice);
        practiceButton.setOnClickListener(this);

        coverView = (RoundedImageView) findViewById(R.id.practice_cover);
        titleView = (TextView) findViewById(R.id.practice_title);
        numText = (TextView) findViewById(R.id.practice_num_text);
        pointText = (TextView) findViewById(R.id.practice_point);
        listView = (NoScrollListView) findViewById(R.id.listView);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        contentView = findViewById(R.id.container);

        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);

        // The id wins: if both extras are present, the info built from the id replaces the one
        // that was passed.
        if (!TextUtils.isEmpty(exerciseId)) {
            exerciseInfo = new RecExerciseInfo();
            exerciseInfo.completedCount = 0;
            exerciseInfo.exerciseId = exerciseId;
        }

        // With neither extra, no request is made and the loading prompt is never shown.
        if (exerciseInfo != null) {
            if (promptView != null) {
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                promptView.setPromptOnTop(false);
                promptView.refreshPrompt();
            }
            loadExerciseDesc();
        }

    }

    private void bindData() {
        // Called only after a successful parse, so exerciseDesc is non-null here.
        ImageLoader.getInstance().displayImage(exerciseDesc.thumbnail, coverView, imageOptions);
        titleView.setText(exerciseDesc.title);
        // A count is shown with a unit suffix; for example, topicsCount 12 gives "12道".
        numText.setText(exerciseDesc.topicsCount + "道");
        pointText.setText(exerciseDesc.knowledgeCount + "个");

        // The button text depends only on the first section's completed flag; a null or empty
        // section list gives the start text.
        if (exerciseDesc.sectionInfos != null && exerciseDesc.sectionInfos.size() > 0 && exerciseDesc.sectionInfos.get(0).completed) {
            practiceButton.setText("继续答题");
        } else {
            practiceButton.setText("开始答题");
        }

        // The adapter receives both the loaded description and the current info, including its
        // completed count.
        ExerciseSectionAdapter adapter = new ExerciseSectionAdapter(this, exerciseDesc.sectionInfos, exerciseDesc, exerciseInfo);
        listView.setAdapter(adapter);

    }

    private void loadExerciseDesc() {
        AppEngine.getInstance().getNetworkManager().requestExerciseDesc(this, exerciseInfo.exerciseId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object data) {
                // Null data reaches neither branch, so the loading prompt stays as it is.
                if (data != null) {
                    // A parse result of null is treated like a failed request and shows the error
                    // state.
                    ExerciseDesc exerciseDesc = ExerciseDesc.getExerciseDescFormJson(data.toString());
                    if (exerciseDesc != null) {
                        PracticeIntroduceActivity.this.exerciseDesc = exerciseDesc;
                        showLoadState(false);
                        bindData();
                    } else {
                        showLoadState(true);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                showLoadState(true);
            }
        });
    }

    private void showLoadState(boolean loadError) {
        if (loadError) {
            contentView.setVisibility(View.GONE);
            // The reload button reports to this activity through promptClick, which starts another
            // request.
            promptView.showTextWithButton(getResources().getString(R.string.exception_network_error), R.drawable.excepion_network_error, "重新加载", this);
        } else {
            contentView.setVisibility(View.VISIBLE);
            promptView.hidePrompt();
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 34:
                // Code 34 reloads the description unchanged.
                loadExerciseDesc();
                break;
            case 4000:
                // Code 4000 copies the completed count from the RecExerciseInfo in msg.obj before
                // reloading, so the rebuilt adapter sees the new count.
                RecExerciseInfo recExerciseInfo = (RecExerciseInfo) msg.obj;
                if (exerciseInfo != null) {
                    exerciseInfo.completedCount = recExerciseInfo.completedCount;
                }
                loadExerciseDesc();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_left_view) {
            finish();
        } else if (id == R.id.btn_practice) {
            // A click before the description has loaded is ignored.
            if (exerciseDesc == null) {
                return;
            }
            OperateRecord.reportExerciseResult1021(exerciseDesc.exerciseId);

            // CAN always opens the questions. LIMIT opens them unless the first section is
            // completed, in which case payment guidance is shown. BAN always shows guidance. Any
            // other type does nothing.
            RecExerciseInfo.ExerciseType type = RecExerciseInfo.ExerciseType.getTypeByDefine(exerciseDesc.practiseStatus);
            if (type == RecExerciseInfo.ExerciseType.CAN) {
                PracticeQuestionsActivity.startByExercise(this, exerciseDesc, exerciseInfo);
            } else if (type == RecExerciseInfo.ExerciseType.LIMIT) {
                if (exerciseDesc.sectionInfos != null && exerciseDesc.sectionInfos.size() > 0 && exerciseDesc.sectionInfos.get(0).completed) {
                    PaymentGuidanceDialog guidanceDialog = new PaymentGuidanceDialog(this);
                    guidanceDialog.builder("FROM_IMPROVE_PRACTICE").show();
                } else {
                    PracticeQuestionsActivity.startByExercise(this, exerciseDesc, exerciseInfo);
                }
            } else if (type == RecExerciseInfo.ExerciseType.BAN) {
                PaymentGuidanceDialog guidanceDialog = new PaymentGuidanceDialog(this);
                guidanceDialog.builder("FROM_IMPROVE_PRACTICE").show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests filed under the string form of this activity's hashCode.
        AppEngine.getInstance().getNetworkManager().cancelRequest(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * 重新加载
     */
    @Override
    public void promptClick() {
        // Retries only when an exercise is known; unlike the first load, it does not change the
        // prompt's on-top setting.
        if (exerciseInfo != null) {
            if (promptView != null) {
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);

                promptView.refreshPrompt();
            }
            loadExerciseDesc();
        }
    }
}
