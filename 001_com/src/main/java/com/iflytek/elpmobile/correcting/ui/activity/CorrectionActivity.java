/*
 * Hosts the photo-marking entry screen. On creation it styles the header and wires the click
 * handlers. It then sends two requests through the shared NetworkManager: one fills the
 * process-wide CamareSettings with capture parameters, and one shows the usage count with the
 * number highlighted. A guide pager is shown on start and again from the help item, and the pager
 * field is cleared when the guide is skipped or finished. Tapping the photo button closes the
 * screen when it was opened with a composition id or a topic extra.
 */
package com.iflytek.elpmobile.correcting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.correcting.R;
import com.iflytek.elpmobile.correcting.net.manager.NetworkManager;
import com.iflytek.elpmobile.correcting.registry.AppEngine;
import com.iflytek.elpmobile.correcting.ui.view.GuideViewPager;
import com.iflytek.elpmobile.framework.camare.CamareSettings;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照批改首页：显示引导页、使用次数，并加载拍照参数
 */
public class CorrectionActivity extends BaseActivity implements View.OnClickListener {
    private static final String GUIDE_KEY = "guide_key_photo_mark";
    //启动引导页资源
    private static final int[] GUIDE_IMAGES = new int[]{
            R.drawable.p_photo_guide_1,
            R.drawable.p_photo_guide_2,
            R.drawable.p_photo_guide_3,
            R.drawable.p_photo_guide_42
    };

    private GuideViewPager guideViewPager;

    private TextView photoUseNumView;

    /**
     * Set only when the launching Intent carries the extra; otherwise it stays null, which
     * TextUtils.isEmpty in onClick treats the same as empty.
     */
    private String compositionId;

    public static final void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, CorrectionActivity.class);
            context.startActivity(intent);
        }
    }

    public static final void start(Context context, String compositionId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("compositionId",compositionId);
            intent.setClass(context, CorrectionActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Only topicId is stored in the Intent; onClick checks whether that extra is present, not its
     * value.
     */
    public static final void start(Context context, String topicId, boolean isOpen) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("topicId",topicId);
            intent.setClass(context, CorrectionActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_correction);

        if (getIntent().hasExtra("compositionId")) {
            this.compositionId = getIntent().getStringExtra("compositionId");
        }

        //界面风格
        findViewById(R.id.head_root).setBackgroundColor(Color.TRANSPARENT);
        TextView titleView = (TextView) findViewById(R.id.txt_head_title);
        titleView.setText(R.string.str_p_english_marking);
        titleView.setTextColor(Color.WHITE);

        TextView myMarkingView = (TextView) findViewById(R.id.txt_head_right_title);

        myMarkingView.setVisibility(View.GONE);
        //返回按钮设置
        ImageView backButton = (ImageView) findViewById(R.id.img_head_back);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.correct_white_back));
        backButton.setOnClickListener(this);

        findViewById(R.id.img_photo).setOnClickListener(this);
        findViewById(R.id.txt_my_marking).setOnClickListener(this);
        findViewById(R.id.ll_helper).setOnClickListener(this);
        photoUseNumView = (TextView) findViewById(R.id.photo_use_num);
        // The config and the count are requested each time the screen is created; the count is
        // also refreshed from onMessage.
        loadPhotoConfig();
        loadPhotoUseNum();
        //显示帮助
        showGuide(false);
    }

    /**
     * 请求拍照配置参数
     */
    private void loadPhotoConfig() {
        // The manager registered under id 1 is cast to NetworkManager; the cast throws
        // ClassCastException if a different type is registered there.
        NetworkManager networkManager = (NetworkManager) (AppEngine.getInstance()
                .getManager((byte) 1));

        networkManager.requestPhotoSdkParameter(UserManager.getInstance().getToken(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                // Only String bodies are parsed; any other response type leaves the current
                // settings untouched.
                if (response instanceof String) {
                    String data = response.toString();
                    try {
                        // Every key is read with a throwing getter. A missing or mistyped field
                        // stops parsing at that point, so settings applied before it stay and
                        // those after it keep their old values.
                        JSONObject jsonObject = new JSONObject(data);
                        CamareSettings settings = CamareSettings.getInstance();
                        settings.setCropEnabled(jsonObject.getBoolean("isgray"));
                        settings.setCompressEnabled(jsonObject.getBoolean("issizecompress"));
                        settings.setQuality(jsonObject.getInt("tobyte"));
                        settings.setAngle(jsonObject.getInt("allowSlopeAngle"));

                        JSONObject sizeJson = jsonObject.getJSONObject("size");
                        settings.setMaxWidth(sizeJson.getInt("width"));
                        settings.setMaxHeight(sizeJson.getInt("height"));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                // On failure only cropping and the maximum size get defaults (960 wide, 1280
                // high); quality, compression and angle keep whatever CamareSettings already held.
                CamareSettings settings = CamareSettings.getInstance();
                settings.setCropEnabled(true);
                settings.setMaxHeight(1280);
                settings.setMaxWidth(960);
            }
        });
    }


    /**
     * 请求拍照批改使用次数，并将次数高亮显示
     */
    private void loadPhotoUseNum() {
        NetworkManager networkManager = (NetworkManager) (AppEngine.getInstance()
                .getManager((byte) 1));

        networkManager.requestUserAmount(UserManager.getInstance().getToken(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                if (response instanceof String) {
                    // The response body is used verbatim as the count text, and its length sets
                    // the width of the highlight.
                    String count = response.toString();
                    int countStrLength = count.length();
                    String photoUseNumStr = CorrectionActivity.this.getString(R.string.str_c_photoMarkUseNum, count);
                    // start is the index of the first '%' in the unformatted template, and the
                    // count is taken to sit there in the formatted text. Example: '%' at index 5
                    // and count "12" give orange over 5 to 7, and gray over 0 to 5 and over 7 to
                    // the end.
                    int start = CorrectionActivity.this.getString(R.string.str_c_photoMarkUseNum).indexOf('%');
                    int length = photoUseNumStr.length();
                    SpannableString spannableString = new SpannableString(photoUseNumStr);
                    spannableString.setSpan(new ForegroundColorSpan(CorrectionActivity.this.getResources().getColor(R.color.orange_num)), start, start + countStrLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(CorrectionActivity.this.getResources().getColor(R.color.gray_text)), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(CorrectionActivity.this.getResources().getColor(R.color.gray_text)), start + countStrLength, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    photoUseNumView.setText(spannableString, TextView.BufferType.SPANNABLE);

                }
            }

            // A failed count request leaves the view's current text as it is.
            @Override
            public void onFailed(int errorCode, String errorDesc) {
            }
        });
    }

    private void showGuide(boolean isMenuTrigger) {
        // Created lazily. The listener nulls the field once the guide is skipped or finished, so
        // the next call builds a fresh pager.
        if (guideViewPager == null) {
            guideViewPager = new GuideViewPager(this);
            guideViewPager.setGuideConfig(GUIDE_KEY, GUIDE_IMAGES);
            guideViewPager.setGuideListener(new GuideViewPager.GuideListener() {
                @Override
                public void onGuideSkipped(GuideViewPager guideView) {
                    guideViewPager = null;
                }

                @Override
                public void onGuideFinished(GuideViewPager guideView) {
                    guideViewPager = null;
                }
            });
        }

        // From the help item the guide is always shown; on start, showIfNeeded decides.
        if (isMenuTrigger) {
            guideViewPager.show(this, true);
        } else {
            guideViewPager.showIfNeeded(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_head_back) {
            finish();
        } else if (id == R.id.txt_head_right_title || id == R.id.txt_my_marking) {
            String url = "https://www.marking.example/automarkingstudent/app/photoMarking/index?toolbarVisibility=0";
            WebDetailCacheActivity.launch(this,
                    url,
                    "");
        } else if (id == R.id.img_photo) {
            if (!TextUtils.isEmpty(compositionId) || !getIntent().hasExtra("topicId")){

            }
            // Closes this screen when either a composition id or a topic extra was supplied; with
            // neither, the tap changes nothing.
            if (!TextUtils.isEmpty(compositionId) || getIntent().hasExtra("topicId")){
                finish();
            }
        } else if (id == R.id.ll_helper) {
            showGuide(true);
        }
    }

    @Override
    public void onBackPressed() {
        // 引导页显示时拦截BACK按键
        if (guideViewPager != null && !guideViewPager.isComplete()) {
            guideViewPager.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Message 0 reloads the usage count, and every message, including that one, is still
        // passed to the base class.
        if (msg.what == 0) {
            loadPhotoUseNum();
        }
        return super.onMessage(msg);
    }
}
