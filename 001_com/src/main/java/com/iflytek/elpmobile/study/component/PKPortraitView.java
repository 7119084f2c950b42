/*
 * Draws one side of a PK result card, either the challenger or the invitee. It shows the portrait,
 * name, accuracy and time with proportional bars, or a notice when that side has not finished.
 * bindResult picks the colours from whether this side is the viewer's own and whether the viewer
 * won or lost. It then mirrors the layout for the chosen side through adjustLayoutForSide and
 * sizes the bars with setProgress.
 */
package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.ImageLoadHelper;
import com.iflytek.elpmobile.study.constant.StudyConstants;
import com.iflytek.elpmobile.study.entities.PKResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PKPortraitView extends LinearLayout {

    /**
     * Values passed to bindResult as both type and meIdentity. Their equality decides whether this
     * card is the viewer's own.
     */
    public static final int TYPE_CHALLENGER = 0;
    public static final int TYPE_INVITEES = 1;

    private ImageView identityImage;
    private CCircleImageView portraitImage;
    private TextView nameText;
    private LinearLayout detailLayout;
    private TextView accuracyText;
    private ImageView accuracyProgress;
    private TextView timeText;
    private ImageView timeProgress;
    private TextView noDetailText;

    /**
     * Thirty minutes in milliseconds, kept as a float so the time bar's ratio uses float division.
     */
    private static final float MAX_DURATION_MILLIS = 30 * 60 * 1000;

    public PKPortraitView(Context context) {
        super(context);
        initViews();
    }

    public PKPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The inflated layout is attached to this view, so the lookups below search its children.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.study_lib_pk_portrait, this);

        identityImage = (ImageView) findViewById(AppResources.IdRes.pk_portrait_identity);
        portraitImage = (CCircleImageView) findViewById(AppResources.IdRes.pk_portrait_img);
        nameText = (TextView) findViewById(AppResources.IdRes.pk_portrait_name);

        detailLayout = (LinearLayout) findViewById(AppResources.IdRes.pk_portrait_detail_layout);
        accuracyText = (TextView) findViewById(AppResources.IdRes.pk_portrait_accuracy_text);
        accuracyProgress = (ImageView) findViewById(AppResources.IdRes.pk_portrait_accuracy_progress);
        timeText = (TextView) findViewById(AppResources.IdRes.pk_portrait_time_text);
        timeProgress = (ImageView) findViewById(AppResources.IdRes.pk_portrait_time_progress);
        noDetailText = (TextView) findViewById(AppResources.IdRes.pk_portrait_no_detail);
    }

    /**
     * @param result  pk结果
     * @param type PortraitView类型
     * @param meIdentity 个人身份：TYPE_INVITEES TYPE_CHALLENGER
     */
    public void bindResult(PKResult result, int type, int meIdentity) {

        // Only the viewer's own card reflects the outcome: red with a red icon for a win, gray for
        // a loss and neutral otherwise. The opponent's card is always neutral.
        if (type != meIdentity) {
            setBackgroundColor(Color.parseColor("#444a57"));
            identityImage.setImageResource(type == TYPE_CHALLENGER ? AppResources.drawable.pk_challenger_nor : AppResources.drawable.pk_invitees_nor);
        } else {
            if (result.isMeWinner()) {
                setBackgroundColor(Color.parseColor("#ff5442"));
                identityImage.setImageResource(type == TYPE_CHALLENGER ? AppResources.drawable.pk_challenger_red : AppResources.drawable.pk_invitees_red);
            } else if (result.isMeLoser()) {
                setBackgroundColor(Color.parseColor("#b5c3c3"));
                identityImage.setImageResource(type == TYPE_CHALLENGER ? AppResources.drawable.pk_challenger_gray : AppResources.drawable.pk_invitees_gray);
            } else {
                setBackgroundColor(Color.parseColor("#444a57"));
                identityImage.setImageResource(type == TYPE_CHALLENGER ? AppResources.drawable.pk_challenger_nor : AppResources.drawable.pk_invitees_nor);
            }
        }

        // The challenger card is laid out on the left and the invitee card on the right.
        if (type == TYPE_CHALLENGER) {
            ImageLoadHelper.displayImage(result.getChallengerPortrailUrl() , portraitImage , ImageLoadHelper.buildOptions(StudyConstants.DEFAULT_PORTRAIT, false, false));
            nameText.setText(result.getChallengerName());
            adjustLayoutForSide(Gravity.LEFT);
            if (result.isChallengerFinished()) {
                // Accuracy is shown as a percentage and divided by 100 for the bar, so 85 becomes
                // 0.85.
                accuracyText.setText(result.getChallengerAccuracy()+ "%");
                timeText.setText(formatTime(result.getChallengerTime()));
                setProgress(accuracyProgress, result.getChallengerAccuracy() / 100f, Gravity.LEFT);
                // The time bar is the share of thirty minutes. For example, 900000 ms gives 900000
                // / 1800000 = 0.5.
                setProgress(timeProgress, result.getChallengerTime() / MAX_DURATION_MILLIS, Gravity.LEFT);
            } else {
                // An unfinished side hides the details and shows a notice. The background and text
                // distinguish giving up from not yet submitting.
                if (result.isChallengerGiveUp()) {
                    detailLayout.setVisibility(GONE);
                    noDetailText.setVisibility(VISIBLE);
                    noDetailText.setBackgroundResource(AppResources.drawable.pk_escape);
                    noDetailText.setText("对方狼狈而逃");
                } else {
                    detailLayout.setVisibility(GONE);
                    noDetailText.setVisibility(VISIBLE);
                    noDetailText.setBackgroundResource(AppResources.drawable.pk_unfinish);
                    noDetailText.setText("对方还没交卷");
                }
            }
        } else {
            ImageLoadHelper.displayImage(result.getInviteesPortrailUrl() , portraitImage , ImageLoadHelper.buildOptions(StudyConstants.DEFAULT_PORTRAIT, false, false));
            nameText.setText(result.getInviteesName());
            // This branch mirrors the challenger branch with the invitee's data, aligned to the
            // right.
            adjustLayoutForSide(Gravity.RIGHT);
            if (result.isInviteesFinished()) {
                accuracyText.setText(result.getInviteesAccuracy()+ "%");
                timeText.setText(formatTime(result.getInviteesTime()));
                setProgress(accuracyProgress, result.getInviteesAccuracy() / 100f, Gravity.RIGHT);
                setProgress(timeProgress, result.getInviteesTime() / MAX_DURATION_MILLIS, Gravity.RIGHT);
            } else {
                if (result.isInviteesGiveUp()) {
                    detailLayout.setVisibility(GONE);
                    noDetailText.setVisibility(VISIBLE);
                    noDetailText.setBackgroundResource(AppResources.drawable.pk_escape);
                    noDetailText.setText("对方狼狈而逃");
                } else {
                    detailLayout.setVisibility(GONE);
                    noDetailText.setVisibility(VISIBLE);
                    noDetailText.setBackgroundResource(AppResources.drawable.pk_unfinish);
                    noDetailText.setText("对方还没交卷");
                }
            }
        }
    }

    private void adjustLayoutForSide(int side) {
        // These casts require detailLayout to sit in a LinearLayout and noDetailText in a
        // RelativeLayout.
        LinearLayout.LayoutParams detailLP = (LayoutParams) detailLayout.getLayoutParams();
        if (side == Gravity.LEFT) {
            detailLP.leftMargin = getResources().getDimensionPixelSize(AppResources.dimen.px68);
        } else {
            // For the right side, the details move to the right edge and the texts right-align,
            // mirroring the left side's left margins.
            detailLP.gravity = Gravity.RIGHT;
            detailLP.rightMargin = getResources().getDimensionPixelSize(AppResources.dimen.px68);
            accuracyText.setGravity(Gravity.RIGHT);
            timeText.setGravity(Gravity.RIGHT);
        }
        detailLayout.setLayoutParams(detailLP);

        RelativeLayout.LayoutParams noDetailLP = (RelativeLayout.LayoutParams) noDetailText.getLayoutParams();
        if (side == Gravity.LEFT) {
            noDetailLP.leftMargin = getResources().getDimensionPixelSize(AppResources.dimen.px54);
        } else {
            noDetailLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            noDetailLP.rightMargin = getResources().getDimensionPixelSize(AppResources.dimen.px54);
        }
        noDetailText.setLayoutParams(noDetailLP);
    }

    /**
     * Draws a bar whose visible width is scale times the px200 dimension. A scale of 1 or more
     * shows the full drawable, and exactly 0 clears the image.
     */
    private void   setProgress(ImageView imageView, float scale, int side) {

        if (scale >= 1.0f) {
            imageView.setImageResource(AppResources.drawable.pk_result_progress_full);
        } else if (scale == 0) {
            imageView.setImageDrawable(null);
        } else {
            int width = getResources().getDimensionPixelSize(AppResources.dimen.px200);
            // Small or negative scales are raised to 0.02, so a nonzero result still shows a
            // sliver.
            float actualScale = Math.max(scale, 0.02f);
            actualScale = Math.min(actualScale, 1.0f);
            // For example, if the dimension resolves to 200 px and the scale is 0.25, the padding
            // is 150 px, leaving 50 px of bar.
            int padding = (int)(width * (1 - actualScale));
            Logger.log("PKPortraitView", "setProgress rate = " + actualScale + " width = " + width + " padding = " + padding);
            // Left bars are padded on the right so they grow from the left edge, and right bars
            // the reverse.
            if (side == Gravity.LEFT) {
                imageView.setImageResource(AppResources.drawable.pk_result_progress_left);
                imageView.setPadding(0, 0, padding, 0);
            } else {
                imageView.setImageResource(AppResources.drawable.pk_result_progress_right);
                imageView.setPadding(padding, 0,  0, 0);
            }
        }
    }

    /**
     * Treats the value as milliseconds and formats it as minutes and seconds. For example, 125000
     * gives "02分05秒". Hours are not shown, so 3660000 gives "01分00秒".
     */
    private String formatTime(int time) {
        Logger.log("PKPortraitView", "getTimeString time = " + time);
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
        // Formatting in UTC keeps the device's zone offset from shifting the minutes.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateFormatted = sdf.format(new Date(time));
        return dateFormatted;
    }
}
