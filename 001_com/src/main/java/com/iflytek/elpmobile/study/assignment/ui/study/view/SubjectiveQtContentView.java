/*
 * Builds and drives the answer area for a subjective question: a text box, a photo slot and an
 * offline-answer toggle, all inflated into the base class's options layout. updateContent must run
 * first, because it casts the shared accessory into accessoryInfo and looks up every child view
 * that the later methods touch. initAnswerViews then picks visibility and click handling from
 * activityType and from whether the saved answer is offline, has text or has a photo URL. After
 * that, clicks, typing and image-loader callbacks keep accessoryInfo and the widgets in step,
 * clearing the submit-done flag whenever the answer changes.
 */
package com.iflytek.elpmobile.study.assignment.ui.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.ImageUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.study.component.BaseQtContentView;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * 主观题控件
 */
public class SubjectiveQtContentView extends BaseQtContentView implements TextWatcher, ImageLoadingListener {
    private FontModeTextView way1Text;
    private FontModeTextView way2Text;
    private FontModeTextView way3Text;
    private FontModeEditText answerEdit;
    private ImageView answerImage;
    private FontModeTextView modifyText;
    private ImageView offlineImage;
    private LinearLayout myAnswerLayout;

    /**
     * Same object as the base class's accessory after updateContent. Typing and toggling write
     * into it directly, and updateDescription hands it back to callers.
     */
    private SubjectiveAccessoryInfo accessoryInfo;

    public SubjectiveQtContentView(Context context) {
        super(context);
    }

    public SubjectiveQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContent() {

        // Every other method reads accessoryInfo, so this cast has to happen before
        // initAnswerViews and before any click or load callback.
        accessoryInfo = (SubjectiveAccessoryInfo) accessory;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.study_lib_photo_answer, null);
        way1Text = (FontModeTextView) view.findViewById(R.id.photo_answer_way1);
        way2Text = (FontModeTextView) view.findViewById(R.id.photo_answer_way2);
        way3Text = (FontModeTextView) view.findViewById(R.id.photo_answer_way3);
        answerEdit = (FontModeEditText) view.findViewById(R.id.photo_answer_text);
        answerImage = (ImageView) view.findViewById(R.id.photo_answer_img);
        modifyText = (FontModeTextView) view.findViewById(R.id.photo_answer_modify);
        offlineImage = (ImageView) view.findViewById(R.id.offline_answer_img);

        myAnswerLayout = (LinearLayout) view.findViewById(R.id.photo_my_answer);

        // The image width is the screen width minus 52dp of margin, and the height scales that by
        // width over height. For a 1080x1920 screen where dip2px gives 156, w is 924 and h is
        // 1080*924/1920 = 519 after integer division.
        int w = DensityUtils.getScreenWidth() - DensityUtils.dip2px(getContext(), 52.0F);
        int h = DensityUtils.getScreenWidth() * w / DensityUtils.getScreenHeight();
        ViewGroup.LayoutParams lp = answerImage.getLayoutParams();
        lp.width = w;
        lp.height = h;
        answerImage.setLayoutParams(lp);

        // The inflated view has no parent until this call, so it must be added here to be shown.
        optionsLayout.addView(view);

        initAnswerViews();

    }

    /**
     * Both answer values may be empty strings or null, and TextUtils.isEmpty treats both cases the
     * same way in the branches below.
     */
    private void initAnswerViews() {
        String imageUrl = accessoryInfo.getUserAnswerUrl();
        String text = accessoryInfo.getTextUserAnswer();

        // In Parse mode the answer is shown read-only, so no text watcher or click listener is
        // attached anywhere in this branch.
        if(activityType == ActivityType.Parse) {

            // 解析界面
            if(accessoryInfo.isOfflineAnswer()) {
                // 离线作答
                way1Text.setVisibility(View.GONE);
                way2Text.setVisibility(View.GONE);
                way3Text.setVisibility(View.GONE);
                answerEdit.setVisibility(View.GONE);
                answerImage.setVisibility(View.GONE);
                modifyText.setVisibility(View.GONE);
                offlineImage.setVisibility(View.VISIBLE);
            } else {
                // 不是离线作答
                way1Text.setVisibility(View.GONE);
                way2Text.setVisibility(View.GONE);
                way3Text.setVisibility(View.GONE);
                // With the box disabled and its background removed, the saved text reads as plain
                // text.
                if (!TextUtils.isEmpty(text)) {
                    answerEdit.setText(text);
                    answerEdit.setEnabled(false);
                    answerEdit.setBackgroundDrawable(null);
                } else {
                    answerEdit.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader2.displayImage(imageUrl, answerImage, onPraise(), this);
                } else {
                    answerImage.setVisibility(View.GONE);
                }
                modifyText.setVisibility(View.GONE);
                offlineImage.setVisibility(View.GONE);
            }
        } else {

            // 非解析界面
            setBackgroundColor(0xffffffff);

            if(accessoryInfo.isOfflineAnswer()) {
                // 离线作答
                answerImage.setImageResource(R.drawable.camera_disable);
                modifyText.setVisibility(View.GONE);
                offlineImage.setImageResource(R.drawable.offline_cancel);
                offlineImage.setOnClickListener(this);
                answerEdit.addTextChangedListener(this);
            } else {
                // 不是离线作答
                answerEdit.setEnabled(true);
                // The watcher is registered after the saved text is restored, so restoring it
                // keeps the answer's submitted state.
                if (!TextUtils.isEmpty(text)) {
                    answerEdit.setText(text);
                }
                answerEdit.addTextChangedListener(this);

                // When a photo URL exists, the loader's callbacks decide later whether the modify
                // link appears, and whether the image becomes clickable for a retry.
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader2.displayImage(imageUrl, answerImage, onPraise(), this);
                } else {
                    answerImage.setImageResource(R.drawable.camera_enable);
                    answerImage.setOnClickListener(this);
                }
                modifyText.setVisibility(View.GONE);

                // Switching to offline is allowed only while the student has neither text nor a
                // photo. Otherwise the toggle shows the disabled icon and gets no click listener.
                if(TextUtils.isEmpty(text) && TextUtils.isEmpty(imageUrl)) {
                    offlineImage.setOnClickListener(this);
                } else {
                    offlineImage.setImageResource(R.drawable.offline_disable);
                }

            }
        }
    }

    @Override
    protected void updateExtraViews() {
        // Outside Parse mode this method changes nothing, so the extra panels keep whatever state
        // the base class gave them.
        if(activityType == ActivityType.Parse) {
            evaluateLayout.setVisibility(View.GONE);
            myAnswerLayout.setVisibility(View.VISIBLE);
            parseLayout.setVisibility(View.VISIBLE);
            // The score line shows the earned mark next to the full mark, both taken from the
            // question.
            if (question.isHasScore()) {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreText.setText("我的得分：" + question.getMarkScore() + "分，满分" + question.getScore() + "分");
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
            // 查看答案
            if(accessoryInfo.isOpenAnswer()) {
                String answer = accessoryInfo.getAnswer();
                rightAnswerText.loadHtml(answer);
                answerParseText.loadHtml(question.getAnalysisHtml());

                errorBackView.setVisibility(View.VISIBLE);
            } else {
                rightAnswerText.setText("答案还没有公开哦~");
                answerParseText.setText("答案还没有公开哦~");
                errorBackView.setVisibility(View.GONE);
            }
        }
    }

    public void showAnswerImage(String filePath, String userAnswerUrl) {
        // The file is decoded at roughly the image view's current pixel size, which keeps large
        // camera photos from being loaded at full resolution.
        Bitmap bm = ImageUtils.decodeSampledBitmap(filePath, answerImage.getWidth(), answerImage.getHeight());
        if (bm != null) {
            answerImage.setImageBitmap(bm);
            // Once a photo is shown, a tap on the image no longer reaches onClick, so changing the
            // photo goes through the modify link instead. The offline toggle is locked because an
            // answer now exists.
            modifyText.setVisibility(View.VISIBLE);
            answerImage.setOnClickListener(null);
            modifyText.setOnClickListener(this);
            offlineImage.setImageResource(R.drawable.offline_disable);
            offlineImage.setOnClickListener(null);
        } else {
            Toast.makeText(getContext(), "读取照片失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the live object rather than a copy, so it carries every edit made through this view.
     */
    public SubjectiveAccessoryInfo updateDescription() {
        return accessoryInfo;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == modifyText) {
            if (answerClickListener != null) {
                answerClickListener.onAnswerClick(this);
            }
        } else if (view == answerImage) {
            // The tag holds the failure drawable id only after onLoadingFailed or
            // onLoadingCancelled. In that case a tap retries the same URL instead of forwarding to
            // the listener.
            Object tag = answerImage.getTag();
            if(tag != null && ((Integer)tag).equals(R.drawable.photo_loading_failed)) {
                ImageLoader2.displayImage(accessoryInfo.getUserAnswerUrl(), answerImage, onPraise(), this);
            } else if (answerClickListener != null) {
                answerClickListener.onAnswerClick(this);
            }
        } else if(view == offlineImage) {
            // Each tap flips the offline flag and clears submitDone, then swaps the icons and
            // turns camera and text input off or on to match the new mode.
            if (accessoryInfo.isOfflineAnswer()) {
                accessoryInfo.setOfflineAnswer(false);
                accessoryInfo.setSubmitDone(false);
                offlineImage.setImageResource(R.drawable.offline_enable);
                answerImage.setImageResource(R.drawable.camera_enable);
                answerImage.setOnClickListener(this);
                answerEdit.setEnabled(true);
            } else {
                accessoryInfo.setOfflineAnswer(true);
                accessoryInfo.setSubmitDone(false);
                offlineImage.setImageResource(R.drawable.offline_cancel);
                answerImage.setImageResource(R.drawable.camera_disable);
                answerImage.setOnClickListener(null);
                answerEdit.setEnabled(false);
            }
        }
    }

    private AnswerClickListener answerClickListener;

    public void setAnswerClickListener(AnswerClickListener listener) {
        answerClickListener = listener;
    }

    public interface AnswerClickListener {
        public void onAnswerClick(SubjectiveQtContentView container);
    }

    /**
     * Runs as the loader's pre-processor, scaling each decoded bitmap to the width and height
     * fixed in updateContent before the bitmap is cached or displayed.
     */
    class ViewSizeBitmapProcessor implements BitmapProcessor {
        @Override
        public Bitmap process(Bitmap bitmap) {
            ViewGroup.LayoutParams lp = answerImage.getLayoutParams();
            return ImageUtils.scaleBitmap(bitmap, lp.width, lp.height);
        }
    }

    /**
     * Builds new options on each call. Images use RGB_565, which takes two bytes per pixel instead
     * of four, follow EXIF orientation, and show the loading or failed drawable as placeholders.
     */
    private DisplayImageOptions onPraise() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.photo_loading_failed)
                .showImageOnFail(R.drawable.photo_loading_failed)
                .showImageOnLoading(R.drawable.photo_loading)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new ViewSizeBitmapProcessor())
                .build();
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // After a failure the image becomes clickable and is tagged, so onClick can tell a retry
        // tap from a normal answer tap.
        CustomToast.show(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        answerImage.setOnClickListener(this);
        answerImage.setTag(Integer.valueOf(R.drawable.photo_loading_failed));
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Clearing the tag means later taps on the image go to the answer listener again instead
        // of retrying the load.
        answerImage.setTag(null);
        if(activityType != ActivityType.Parse) {
            modifyText.setVisibility(View.VISIBLE);
            modifyText.setOnClickListener(this);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        CustomToast.show(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        answerImage.setOnClickListener(this);
        answerImage.setTag(Integer.valueOf(R.drawable.photo_loading_failed));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Every edit overwrites the stored text and marks the answer as not yet submitted.
        accessoryInfo.setTextUserAnswer(s.toString());
        accessoryInfo.setSubmitDone(false);
        // The offline toggle is re-enabled only when both the text and the photo URL are empty.
        // For example, typing one letter locks it, and deleting that letter with no photo unlocks
        // it.
        if(TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(accessoryInfo.getUserAnswerUrl())) {
            offlineImage.setImageResource(R.drawable.offline_enable);
            offlineImage.setOnClickListener(this);
        } else {
            offlineImage.setImageResource(R.drawable.offline_disable);
            offlineImage.setOnClickListener(null);
        }

    }

}
