/*
 * Entry screen for photo marking. It loads an answer-structure config, first from the user cache
 * and otherwise from CourseApi, and uses it to start a sheet scan and to open a helper page.
 * Without a usable structure the screen shows a parse-error toast and closes. After a network
 * failure it closes without a toast. The header is drawn with a transparent background, white
 * title text and a back icon tinted white. Clicks go to the marking record list, the scan screen
 * or the helper page, and the last two need the loaded structure.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.view.SheetScanActivity;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.model.AnswerStructure;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;

public class MarkingMainActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MarkingMainActivity.class);
            context.startActivity(intent);
        }
    }

    private AnswerStructure answerStructure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pocket_marking_main);

        findViewById(R.id.head_root).setBackgroundColor(Color.TRANSPARENT);
        TextView tvTitle = (TextView) findViewById(R.id.txt_head_title);
        tvTitle.setText(R.string.str_pocket_photo_marking_title);
        tvTitle.setTextColor(Color.WHITE);

        ImageView backButton = (ImageView) findViewById(R.id.img_head_back);
        Resources resources = getResources();
        // mutate() gives this drawable its own state, so the tint does not change other places
        // that use the same resource.
        Drawable drawable = resources.getDrawable(R.drawable.p_return).mutate();
        backButton.setImageDrawable(CommonUtils.tintDrawable(drawable, resources.getColorStateList(R.color.pocket_white_back_tint_colors)));
        backButton.setOnClickListener(this);

        findViewById(R.id.txt_my_marking).setOnClickListener(this);
        findViewById(R.id.img_photo_container).setOnClickListener(this);
        findViewById(R.id.ll_helper).setOnClickListener(this);

        loadAnswerStructure();
    }

    /**
     * storeCache is true only for network results, so a value read from the cache is not written
     * back.
     */
    private void applyAnswerStructure(String structure, boolean storeCache) {
        try {
            Gson gson = new Gson();
            answerStructure = gson.fromJson(structure, AnswerStructure.class);
            // The helper link is hidden when there is no URL. INVISIBLE keeps its space in the
            // layout.
            if (answerStructure == null || TextUtils.isEmpty(answerStructure.getUrl())) {
                findViewById(R.id.ll_helper).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.ll_helper).setVisibility(View.VISIBLE);
            }
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Runs in finally, so it also handles a parse exception; answerStructure then keeps
            // its earlier value, which is null on the first load. An empty answer structure closes
            // the screen.
            if (answerStructure == null || TextUtils.isEmpty(answerStructure.getAnswerStructure())) {
                UserCacheUtils.hasKey("answer_structure");
                CommonUtils.showParseErrorToast(this);
                finish();
            } else {
                // Network results are cached with an expiry of 24*60*60 = 86400.
                if (storeCache)
                    UserCacheUtils.putStringWithExpire("answer_structure", structure, 24 * 60 * 60);
            }
        }
    }

    private void loadAnswerStructure() {
        String structure = UserCacheUtils.getString("answer_structure");
        if (!TextUtils.isEmpty(structure)) {
            applyAnswerStructure(structure, false);
        } else {
            CourseApi.getAnswerStructure(this, new BaseRequest.RequestListener() {
                @Override
                public void onRequestSuccess(BaseRequest request, String result) {
                    applyAnswerStructure(result, true);
                }

                @Override
                public void onRequestFailure(BaseRequest request, int errorType, String failureMessage) {
                    // A network failure closes the screen without a toast.
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_head_back) {
            finish();
        } else if (id == R.id.txt_my_marking) {
            MarkingRecordActivity.start(this);
        } else if (id == R.id.img_photo_container && answerStructure != null) {
            SheetScanActivity.start(this, answerStructure.getAnswerStructure());
        } else if (id == R.id.ll_helper && answerStructure != null) {
            PocketCourseDetailActivity.launch(this, "",
                    answerStructure.getUrl());
        }
    }

}
