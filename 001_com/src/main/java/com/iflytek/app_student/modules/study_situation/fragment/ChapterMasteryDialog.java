/*
 * Shows a popup with a chapter's mastery change and current mastery, then closes itself after
 * three seconds. newInstance packs the three values into the fragment arguments. onCreateView
 * reads them back, styles the dialog as rising or declining, fills the texts and progress bar, and
 * starts the shine rotation. onDestroyView cancels the pending auto-dismiss.
 */
package com.iflytek.app_student.modules.study_situation.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class ChapterMasteryDialog extends DialogFragment {

    private static final String KEY_RISE_RATE = "riseRate";
    private static final String KEY_MY_MASTERY_RATE = "myMasteryRate";
    private static final String KEY_IS_IMPROVE = "isImprove";
    private RelativeLayout rvDialog;
    private TextView tvRiseHint;
    private TextView tvRiseRate;
    private TextView tvMastery;
    private ProgressBar progressBar;
    private ImageView ivShine;
    private Handler dismissHandler;

    /**
     * Passing values through the arguments Bundle lets them be restored when the system recreates
     * the fragment.
     */
    public static ChapterMasteryDialog newInstance(float riseRate,
                                                   float myMasteryRate, boolean isImprove) {

        Bundle args = new Bundle();
        ChapterMasteryDialog fragment = new ChapterMasteryDialog();
        args.putFloat(KEY_RISE_RATE, riseRate);
        args.putFloat(KEY_MY_MASTERY_RATE, myMasteryRate);
        args.putBoolean(KEY_IS_IMPROVE, isImprove);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent so only the layout's
        // own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        // Touching outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.stu_fragment_chapter_master_dialog, container, false);

        Bundle args = getArguments();
        float riseRate = args.getFloat(KEY_RISE_RATE);
        float myMasteryRate = args.getFloat(KEY_MY_MASTERY_RATE);
        boolean improve = args.getBoolean(KEY_IS_IMPROVE);
        bindViews(view);
        // A rise shows the rotating shine over the rise background. A decline hides the shine and
        // uses the decline background.
        if (improve) {
            ivShine.setVisibility(View.VISIBLE);
            rvDialog.setBackground(getResources().getDrawable(R.mipmap
                    .stu_ic_dialog_rise_bg));
            tvRiseHint.setText("");
            tvRiseRate.setTextColor(Color.parseColor(""));
        } else {
            ivShine.setVisibility(View.GONE);
            rvDialog.setBackground(getResources().getDrawable(R.mipmap
                    .stu_ic_dialog_decline));
            tvRiseHint.setText("");
            tvRiseRate.setTextColor(Color.parseColor(""));
        }
        // Both rates are shown as passed in, not scaled, so the caller supplies percentages: 12.5
        // shows as "12.5%". A value of -1 leaves the view unchanged.
        if (riseRate != -1) {
            tvRiseRate.setText(String.valueOf(riseRate) + "%");
        }
        if (myMasteryRate != -1) {
            tvMastery.setText(String.valueOf(myMasteryRate) + "%");
            // The bar's maximum is 100, set in bindViews, and the cast truncates, so 75.9 fills 75
            // of 100.
            progressBar.setProgress((int) myMasteryRate);
        }
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.stu_dialog_bg_rotate);
        // A linear interpolator keeps the shine turning at a constant speed instead of easing in
        // and out.
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        ivShine.startAnimation(rotateAnimation);
        dismissHandler = new Handler();
        // After 3000 ms the dialog closes. dismissAllowingStateLoss does not throw if the host's
        // state is already saved.
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChapterMasteryDialog.this.dismissAllowingStateLoss();
            }
        }, 3000);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending dismiss so it cannot run after the view is gone.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    private void bindViews(View view) {
        ivShine = view.findViewById(R.id.iv_shine);
        rvDialog = view.findViewById(R.id.rv_dialog);
        tvRiseHint = view.findViewById(R.id.tv_rise_hint);
        tvRiseRate = view.findViewById(R.id.tv_rise_rate);
        progressBar = view.findViewById(R.id.progress);
        tvMastery = view.findViewById(R.id.tv_mastery);
        progressBar.setMax(100);
    }
}
