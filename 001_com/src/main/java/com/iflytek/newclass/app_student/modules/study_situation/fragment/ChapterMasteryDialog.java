/*
 * Shows a title-less dialog on a transparent background that reports a change in a mastery rate,
 * and closes itself three seconds after its view is built. newInstance packs the rise rate, the
 * student's own mastery rate and the improve flag into the fragment arguments. onCreateView reads
 * them back, binds the views through initViews and picks green rise styling or red decline
 * styling. It then fills the texts and progress bar, starts a linear rotation on the shine image
 * and schedules the dismiss. onDestroyView drops that pending dismiss.
 */
package com.iflytek.newclass.app_student.modules.study_situation.fragment;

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

    /**
     * These keys are shared by newInstance and onCreateView. If only one side is renamed,
     * Bundle.getFloat and getBoolean return their defaults (0 and false) instead of the passed
     * values.
     */
    private static final String KEY_RISE_RATE = "riseRate";  // 上升率
    private static final String KEY_MY_MASTERY_RATE = "myMasteryRate";  // 我的掌握率
    private static final String KEY_IS_IMPROVE = "isImprove";  // 是否提升

    private ImageView shineImage;
    private RelativeLayout dialogLayout;
    private TextView riseHintText;
    private TextView riseRateText;
    private ProgressBar progressBar;
    private TextView masteryText;
    /**
     * Holds the delayed dismiss posted in onCreateView. It is null until that method reaches the
     * post, which is why onDestroyView checks it.
     */
    private Handler dismissHandler;
    /**
     * Values travel through the fragment arguments, so they are still there when the fragment is
     * recreated. Pass -1 for either rate to leave that text as the layout defines it.
     */
    public static ChapterMasteryDialog newInstance(float riseRate,
                                                   float myMasteryRate,
                                                   boolean isImprove) {
        Bundle args = new Bundle();
        ChapterMasteryDialog fragment = new ChapterMasteryDialog();
        args.putFloat(KEY_RISE_RATE,riseRate);
        args.putFloat(KEY_MY_MASTERY_RATE, myMasteryRate);
        args.putBoolean(KEY_IS_IMPROVE,isImprove);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.stu_fragment_chapter_master_dialog, container,false);

        Bundle bundle = getArguments();
        float riseRate = bundle.getFloat(KEY_RISE_RATE);
        float myMasteryRate = bundle.getFloat(KEY_MY_MASTERY_RATE);
        boolean isImprove = bundle.getBoolean(KEY_IS_IMPROVE);
        initViews(rootView);
        // The flag chooses the background, the hint text and the rate colour. The shine image is
        // hidden when the rate declines, but the rotation below is still started on it.
        if (isImprove){
            shineImage.setVisibility(View.VISIBLE);
            dialogLayout.setBackground(getResources().getDrawable(R.mipmap.stu_ic_dialog_rise_bg));
            riseHintText.setText("提升了");
            riseRateText.setTextColor(Color.parseColor("#FF00CC56"));
        }else {
            shineImage.setVisibility(View.GONE);
            dialogLayout.setBackground(getResources().getDrawable(R.mipmap.stu_ic_dialog_decline));
            riseHintText.setText("下降了");
            riseRateText.setTextColor(Color.parseColor("#FFFF5050"));
        }
        // -1 is the only value that skips the update. For example, riseRate 12.5 shows "12.5%",
        // while 0 shows "0.0%".
        if (riseRate != -1){
            riseRateText.setText(String.valueOf(riseRate)+"%");
        }
        if (myMasteryRate != -1){
            masteryText.setText(String.valueOf(myMasteryRate)+"%");
            // The cast truncates, so 66.9 sets progress 66 of the max of 100 set in initViews,
            // while the text still reads "66.9%".
            progressBar.setProgress((int) myMasteryRate);
        }

        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.stu_dialog_bg_rotate);
        // 设置动画的插入器
        LinearInterpolator lin = new LinearInterpolator();//匀速
        rotateAnimation.setInterpolator(lin);
        shineImage.startAnimation(rotateAnimation);
        // new Handler() binds to the looper of the thread running onCreateView, so the dismiss
        // runs on that same UI thread.
        dismissHandler = new Handler();
        dismissHandler.postDelayed(new Runnable() {    //使用handler的postDelayed实现延时关闭
            public void run() {

                // The state-loss variant is used because the timer may fire after the host has
                // saved its state, and a plain dismiss() throws at that point.
                dismissAllowingStateLoss();
            }
        }, 3000);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing every callback cancels the pending dismiss, so the timer cannot fire for a
        // fragment whose view has already been torn down.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    private void initViews(View rootView){
        shineImage = rootView.findViewById(R.id.iv_shine);
        dialogLayout = rootView.findViewById(R.id.rv_dialog);
        riseHintText = rootView.findViewById(R.id.tv_rise_hint);
        riseRateText = rootView.findViewById(R.id.tv_rise_rate);
        progressBar = rootView.findViewById(R.id.progress);
        masteryText = rootView.findViewById(R.id.tv_mastery);
        // Fixing the max at 100 means myMasteryRate is read as a percentage, which matches the "%"
        // suffix on the mastery text.
        progressBar.setMax(100);
    }

}
