/*
 * Full-screen transparent dialog that shows a sign-in message with a reward line. It slides its
 * container down from above, holds it for two seconds, slides it back up and then dismisses
 * itself. The constructor inflates the layout and styles the reward text; callers set the message
 * and the reward visibility, then call showWithAnimation. Two listener instances chain the steps:
 * the slide-in listener schedules the slide-out, and the slide-out listener dismisses the dialog.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class SignDialog extends Dialog {

    private Context context;

    private TextView messageText;
    private TextView scoreText;

    // 待显示动画效果的View
    private RelativeLayout container;

    public SignDialog(Context context)
    {
        super(context, R.style.MTransparentDialog);
        this.context = context;
        // This must run before setContentView in initViews, because Android rejects window feature
        // requests made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        applyScoreStyle();
    }

    private void initViews()
    {
        setContentView(R.layout.sign_toast_dialog);
        // 点击背景完全透明区域不关闭该对话框
        setCanceledOnTouchOutside(false);
        Window w = getWindow();
        w.setGravity(Gravity.TOP);
        // The window fills the screen so the container can travel the full parent height from the
        // top edge.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击返回键可以关闭该对话框
        setCancelable(true);
        // 显示的文本
        messageText = (TextView) findViewById(R.id.sign_text);
        // The score view's text is replaced right after this by applyScoreStyle.
        scoreText = (TextView) findViewById(R.id.sign_score);
        // 显示动画View
        container = (RelativeLayout) findViewById(R.id.sign_view_container);
    }

    private void applyScoreStyle()
    {
        // Characters 0 to 1 get one colour and characters 2 to 3 get another, so "学币" and "+5" are
        // coloured separately.
        SpannableStringBuilder ssd = new SpannableStringBuilder("学币+5");
        ssd.setSpan(new ForegroundColorSpan(0xff666666), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssd.setSpan(new ForegroundColorSpan(0xff5acab6), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        scoreText.setText(ssd);
    }

    public void setMessage(String msg)
    {
        messageText.setText(msg);
    }

    public void setScoreVisibility(int visibility)
    {
        scoreText.setVisibility(visibility);
    }

    /**
     * 下移动画效果
     */
    public void showWithAnimation()
    {
        // This guard stops a second call made while the dialog is showing from restarting the
        // slide and scheduling a second slide-out.
        if (!isShowing())
        {
            show();
            // The container starts one parent height above its final place (-1.0 relative to
            // parent) and moves to 0.
            container.startAnimation(SlideAnimations.createSlideIn(new SlideAnimationListener(true)));
        }
    }

    private static class SlideAnimations {

        /**
         * Both slides last 500 ms, so with the 2000 ms hold one full cycle takes about 3 seconds.
         */
        private final static int DURATION = 500;

        public static Animation createSlideOut(Animation.AnimationListener listener)
        {
            Animation slideout = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f
            );
            slideout.setDuration(DURATION);
            slideout.setFillEnabled(true);
            // fillAfter keeps the view at its end position instead of snapping back; after the
            // slide-out it stays off-screen until dismiss runs.
            slideout.setFillAfter(true);
            slideout.setAnimationListener(listener);
            return slideout;
        }

        public static Animation createSlideIn(Animation.AnimationListener listener)
        {
            Animation slidein = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
            );
            slidein.setDuration(DURATION);
            slidein.setFillEnabled(true);
            slidein.setFillAfter(true);
            slidein.setAnimationListener(listener);
            return slidein;
        }
    }

    private class SlideAnimationListener implements Animation.AnimationListener {

        /**
         * true marks the slide-in step, whose end schedules the slide-out; false marks the
         * slide-out step, whose end dismisses the dialog.
         */
        private boolean isSlideIn = true;

        public SlideAnimationListener(boolean isSlideIn)
        {
            this.isSlideIn = isSlideIn;
        }

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (isSlideIn)
            {
                /**
                 * 下移动画结束后延时2秒，开始上移动画，结束后隐藏
                 */
                container.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The new listener is created with isSlideIn false, so when this animation
                        // ends it dismisses the dialog and no further step is scheduled.
                        container.startAnimation(SlideAnimations.createSlideOut(new SlideAnimationListener(false)));
                    }
                }, 2000);
            }
            else
            {
                // 上移动画效果结束后，关闭该对话框
                dismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    }
}
