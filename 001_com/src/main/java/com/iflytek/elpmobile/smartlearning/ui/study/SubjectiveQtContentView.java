/*
 * Shows and edits the answer area of one subjective question, inflated into the base class's
 * option layout and bound to a SubjectiveAccessoryInfo. initOptionLayout chooses a layout from the
 * activity type and the offline-answer flag: a read-only review of the typed text and a loaded
 * image in Parse mode, or an editable form in every other mode. Typed text and the offline/online
 * toggle write back into the shared accessory info and clear its submit-done flag, which marks the
 * question for resubmission. Images load through Universal Image Loader with this view as the
 * listener, and a failed or cancelled load tags the photo view so the next tap retries the same
 * URL. Photo taps go to a PhotoClickListener, which calls setPhotoFromPath once a picture file is
 * ready.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.utils.BitmapSaver;
import com.iflytek.elpmobile.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The same instance watches its own edit box and receives image-load events, so both paths update
 * this view's fields directly.
 */
public class SubjectiveQtContentView extends BaseQtContentView implements TextWatcher,
        ImageLoadingListener {

    /**
     * Typed copy of the base class's mAccessoryInfo; it is assigned in initOptionLayout and stays
     * null until then.
     */
    private SubjectiveAccessoryInfo accessoryInfo;

    private FontModeTextView titleView;

    private FontModeTextView scoreView;

    private FontModeTextView tipView;

    private FontModeEditText answerEditText;

    ImageView photoView;

    private FontModeTextView photoLabelView;

    private ImageView toggleView;

    /**
     * Set from outside through setPhotoClickListener; while it is null, photo taps do nothing
     * beyond the base onClick.
     */
    private PhotoClickListener photoClickListener;

    /**
     * Made visible only by showQuestionParse in Parse mode.
     */
    private LinearLayout parseContainer;

    public SubjectiveQtContentView(Context context) {
        super(context);
    }

    public SubjectiveQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initOptionLayout() {
        // The cast assumes the base class was handed a SubjectiveAccessoryInfo; any other subtype
        // throws ClassCastException here.
        accessoryInfo = (SubjectiveAccessoryInfo) mAccessoryInfo;
        View v = LayoutInflater.from(getContext()).inflate(2130903256, null);
        titleView = (FontModeTextView) v.findViewById(R.id.txt_topic_title);
        scoreView = (FontModeTextView) v.findViewById(R.id.txt_topic_score);
        tipView = (FontModeTextView) v.findViewById(R.id.txt_tip);
        answerEditText = (FontModeEditText) v.findViewById(R.id.edit_answer);
        photoView = (ImageView) v.findViewById(R.id.img_photo);
        photoLabelView = (FontModeTextView) v.findViewById(R.id.txt_photo);
        toggleView = (ImageView) v.findViewById(R.id.img_toggle);
        parseContainer = (LinearLayout) v.findViewById(R.id.lin_parse_container);

        // 重设图片宽高，适配不同的屏幕
        int layoutWidth = ScreenUtils.getScreenWidth()
                - (int) (getContext().getResources().getDisplayMetrics().density * 52.0F + 0.5F);
        // Worked example: a 1080x1920 screen at density 3 gives a margin of (int)(156 + 0.5) =
        // 156, a width of 924, and a height of 924 * 1080 / 1920 = 519. Multiplying before
        // dividing keeps the integer result from truncating early.
        int layoutHeight = layoutWidth * ScreenUtils.getScreenWidth() / ScreenUtils.getScreenHeight();
        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        params.width = layoutWidth;
        params.height = layoutHeight;
        photoView.setLayoutParams(params);

        // The inflated view goes into mOptionsLayout, which the base class provides.
        mOptionsLayout.addView(v);

        String userAnswerUrl = accessoryInfo.getUserAnswerUrl();
        String textUserAnswer = accessoryInfo.getTextUserAnswer();
        // Parse mode is review only, so every control below is either hidden or made non-editable.
        if (mActivityType == ActivityType.Parse) {
            // An offline answer has nothing to show here, so only the toggle stays visible.
            if (accessoryInfo.isOfflineAnswer()) {
                titleView.setVisibility(GONE);
                scoreView.setVisibility(GONE);
                tipView.setVisibility(GONE);

                answerEditText.setVisibility(GONE);
                photoView.setVisibility(GONE);
                photoLabelView.setVisibility(GONE);
                toggleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(GONE);
                scoreView.setVisibility(GONE);
                tipView.setVisibility(GONE);

                // The saved text is shown disabled and without a background so it reads as plain
                // text; an empty answer hides the box.
                if (!TextUtils.isEmpty(textUserAnswer)) {
                    answerEditText.setText(textUserAnswer);
                    answerEditText.setEnabled(false);
                    answerEditText.setBackgroundDrawable(null);
                } else {
                    answerEditText.setVisibility(GONE);
                }

                // In Parse mode onLoadingComplete does not reveal the label, so a loaded image
                // stays display-only.
                if (!TextUtils.isEmpty(userAnswerUrl)) {
                    ImageView img = photoView;
                    DisplayImageOptions options = createDisplayOptions();
                    ImageLoader.getInstance().displayImage(userAnswerUrl, img, options, this);
                } else {
                    photoView.setVisibility(GONE);
                }

                photoLabelView.setVisibility(GONE);
                toggleView.setVisibility(GONE);
            }
        } else {
            // Every mode other than Parse is an editable answer form.
            this.setBackgroundColor(Color.WHITE);
            if (accessoryInfo.isOfflineAnswer()) {
                photoView.setImageResource(2130837676);

                photoLabelView.setVisibility(GONE);
                toggleView.setImageResource(2130838265);
                // The watcher is attached here as well, so typing while offline still stores text
                // and updates the toggle through afterTextChanged.
                toggleView.setOnClickListener(this);
                answerEditText.addTextChangedListener(this);
            } else {
                answerEditText.setEnabled(true);
                if (!TextUtils.isEmpty(textUserAnswer)) {
                    // The saved text is set before the watcher is attached, so restoring it does
                    // not run afterTextChanged and clear submit-done.
                    answerEditText.setText(textUserAnswer);
                }
                answerEditText.addTextChangedListener(this);

                if (!TextUtils.isEmpty(userAnswerUrl)) {
                    ImageView img = photoView;
                    DisplayImageOptions options = createDisplayOptions();
                    ImageLoader.getInstance().displayImage(userAnswerUrl, img, options, this);
                } else {
                    // With no saved image, a placeholder is shown and tapping it reaches the
                    // listener through onClick to choose a photo.
                    photoView.setImageResource(2130837677);
                    photoView.setOnClickListener(this);
                }

                photoLabelView.setVisibility(GONE);
                // The toggle responds only while neither text nor image exists; once an answer
                // exists it gets a different image and no listener, so the mode cannot be
                // switched.
                if (TextUtils.isEmpty(textUserAnswer) && TextUtils.isEmpty(userAnswerUrl)) {
                    toggleView.setOnClickListener(this);
                } else {
                    toggleView.setImageResource(2130838266);
                }
            }
        }

    }

    @Override
    protected void showQuestionParse() {
        // Only Parse mode replaces the comment area with the answer and analysis.
        if (mActivityType == ActivityType.Parse) {
            mCommentLayout.setVisibility(GONE);
            parseContainer.setVisibility(VISIBLE);
            mParseLayout.setVisibility(VISIBLE);

            // 设置答案和解析
            if (accessoryInfo.isOpenAnswer()) {
                String answer = accessoryInfo.getAnswer();
                mTxtAnswer.setHtmlText(String.format("正确答案是<font color=\"#56d0ba\">%s</font>。", answer));
                mTxtAnswerParse.setHtmlText(mQuestionInfo.getAnalysisHtml());
                mTxtFeedBack.setVisibility(VISIBLE);
            } else {
                mTxtAnswer.setText("答案还没有公开哦~");
                mTxtAnswerParse.setText("答案还没有公开哦~");
                mTxtFeedBack.setVisibility(GONE);
            }
        }
    }

    public final void setPhotoFromPath(String path) {
        // The picture is decoded to the photo view's current size.
        Bitmap bmp = BitmapSaver.decodeBitmap(path, photoView.getWidth(), photoView.getHeight());

        // On success the label becomes the tap target for replacing the photo, the photo itself
        // stops responding, and the toggle is locked.
        if (bmp != null) {
            photoView.setImageBitmap(bmp);
            photoLabelView.setVisibility(VISIBLE);
            photoView.setOnClickListener(null);
            photoLabelView.setOnClickListener(this);
            toggleView.setImageResource(2130838266);
            toggleView.setOnClickListener(null);
        } else {
            // A failed decode leaves the previous image and listeners unchanged.
            Toast.makeText(getContext(), "读取照片失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    public final SubjectiveAccessoryInfo getAccessoryInfo() {
        return accessoryInfo;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the branches below only match this view's
        // controls.
        super.onClick(v);
        if (v == photoLabelView) {
            if (photoClickListener != null) {
                photoClickListener.onPhotoClick(this);
            }
        } else if (v == photoView) {
            Object tag = photoView.getTag();
            // The tag equals the fail image id only after a failed or cancelled load, and then a
            // tap reloads the stored URL instead of opening the picker. The cast assumes nothing
            // else stores a non-Integer tag.
            if (tag != null && ((Integer) tag).equals(2130838309)) {
                String userAnswerUrl = accessoryInfo.getUserAnswerUrl();
                ImageView img = photoView;
                DisplayImageOptions options = createDisplayOptions();
                ImageLoader.getInstance().displayImage(userAnswerUrl, img, options, this);
            } else if (photoClickListener != null) {
                photoClickListener.onPhotoClick(this);
            }
        } else if (v == toggleView) {
            // Both directions clear submit-done, so a mode switch is sent again on the next
            // submission.
            if (accessoryInfo.isOfflineAnswer()) {
                accessoryInfo.setOfflineAnswer(false);
                accessoryInfo.setSubmitDone(false);
                toggleView.setImageResource(2130838267);
                // Switching to online restores the placeholder and makes it tappable so a photo
                // can be chosen.
                photoView.setImageResource(2130837677);
                photoView.setOnClickListener(this);

                answerEditText.setEnabled(true);
            } else {
                accessoryInfo.setOfflineAnswer(true);
                accessoryInfo.setSubmitDone(false);
                toggleView.setImageResource(2130838265);
                photoView.setImageResource(2130837676);
                // Switching to offline disables both photo taps and text entry.
                photoView.setOnClickListener(null);

                answerEditText.setEnabled(false);
            }
        }
    }

    public final void setPhotoClickListener(PhotoClickListener listener) {
        photoClickListener = listener;
    }

    private DisplayImageOptions createDisplayOptions() {
        // The empty-URI and failure cases share one drawable, and RGB_565 uses 2 bytes per pixel
        // instead of the 4 of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(2130838309)
                .showImageOnFail(2130838309).showImageOnLoading(2130838308)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .preProcessor(new BitmapPreProcessor(this)).build();
        return options;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The view is made tappable and tagged so onClick treats the next tap as a retry.
        CustomToast.showText(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        photoView.setOnClickListener(this);
        photoView.setTag(Integer.valueOf(2130838309));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Clearing the tag sends later photo taps to the listener instead of retrying; the label
        // is offered only outside Parse mode.
        photoView.setTag(null);
        if (mActivityType != ActivityType.Parse) {
            photoLabelView.setVisibility(VISIBLE);
            photoLabelView.setOnClickListener(this);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancellation is handled exactly like a failure, so the user can retry with a tap.
        CustomToast.showText(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        photoView.setOnClickListener(this);
        photoView.setTag(Integer.valueOf(2130838309));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit stores the full text and marks the question for resubmission.
        accessoryInfo.setTextUserAnswer(s.toString());
        accessoryInfo.setSubmitDone(false);
        // Example: deleting all the text while no image URL exists makes the toggle clickable
        // again; any text or image locks it.
        if (TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(accessoryInfo.getUserAnswerUrl())) {
            toggleView.setImageResource(2130838267);
            toggleView.setOnClickListener(this);
        } else {
            toggleView.setImageResource(2130838266);
            toggleView.setOnClickListener(null);
        }
    }
}
