/*
 * Drives the microphone request controls of a live player screen as a small state machine: idle,
 * failed or timed out, requesting, and connected. Tapping the connect button calls handUp(true) on
 * the Player and starts a 60-second request. During the request a countdown task redraws the
 * remaining seconds each second and a timeout task waits for the full minute, and tapping again
 * cancels. onMicConnected and onMicFailed are public entry points for the outcome, and resetMic
 * returns everything to idle. All timers share one main-looper handler, so clearing it stops both
 * the countdown and the timeout at once.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.player.Player;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.UserPreferences;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

public class MicController {

    private static final int STATE_IDLE = 200;
    private static final int STATE_REQUESTING = 201;
    private static final int STATE_CONNECTED = 202;

    private static final int STATE_FAILED = 400;
    private static final int STATE_TIMEOUT = 401;

    private static final int COUNTDOWN_MS = 60000;

    private View micContainer;
    private TextView statusText;
    private ImageView statusIcon;
    private TextView tryConnectButton;
    private TextView countdownView;
    private TextSelectorTextView handButton;

    private int state;
    private Handler handler;
    private int countdownMs = COUNTDOWN_MS;

    private Context context;
    private Player player;

    private TextView tipText;
    private ImageView micButton;
    private PopupWindow guidePopup;

    /**
     * Runs once a second while requesting. With countdownMs starting at 60000, the first run
     * leaves 59000 and shows "59s". The sixtieth run reaches 0, shows "0s" and resets, which also
     * removes the pending timeout task.
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            countdownMs -= 1000;
            if (countdownMs > 0) {
                updateCountdownText();

                countdownView.setText(String.format("%s%s", countdownMs / 1000, "s"));
                handler.postDelayed(countdownTask, 1000);
            } else {
                tipText.setText("0s");
                countdownView.setText("0s");
                resetMic();
            }
        }
    };
    /**
     * Fires at the same 60-second mark as the countdown's last run, and whichever runs first
     * resets and removes the other. On this path resetMic sets idle, then the state is overwritten
     * with timeout, which onMicClicked treats like idle.
     */
    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            resetMic();
            state = STATE_TIMEOUT;
        }
    };

    public MicController(Activity activity, Player player) {
        this.context = activity;
        this.player = player;

        micContainer = activity.findViewById(R.id.ll_mic_container);
        statusText = (TextView) activity.findViewById(R.id.txt_mic_status);
        statusIcon = (ImageView) activity.findViewById(R.id.img_mic_status);
        tryConnectButton = (TextView) activity.findViewById(R.id.txt_try_mic_connect);
        countdownView = (TextView) activity.findViewById(R.id.txt_mic_count_down_time);
        handButton = (TextSelectorTextView) activity.findViewById(R.id.txt_mic_hand);
        tryConnectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMicClicked();
            }
        });
        micContainer.setVisibility(View.GONE);

        // Starts idle with the container hidden; the handler is bound to the main looper, so
        // scheduled tasks touch views on the UI thread.
        state = STATE_IDLE;
        handler = new Handler(Looper.getMainLooper());
        tipText = (TextView) activity.findViewById(R.id.txt_mic_pro2);
        micButton=(ImageView)activity.findViewById(R.id.btn_mic);
    }

    /**
     * The 3-second dismissal is scheduled on the handler passed in, not on the field, so
     * dismissGuide and resetMic do not cancel it. The guide keeps appearing until that dismissal
     * runs and stores gensee_mic_new as true.
     */
    public void showMicGuide(Handler handler){
        micButton.setSelected(false);
        tipText.setVisibility(View.GONE);
        tipText.setText(R.string.str_p_mic_txt_pro_new);
        boolean isShowGuide=UserPreferences.getBoolean("gensee_mic_new", false);
        if(!isShowGuide) {
            ImageView guideImage=new ImageView(context);
            ViewBitmapUtils.setImageResource(context, guideImage, R.drawable.p_mic_guide_new);

            int width=context.getResources().getDimensionPixelOffset(R.dimen.px509);
            int height=context.getResources().getDimensionPixelOffset(R.dimen.px108);
            guidePopup = new PopupWindow(guideImage,width,height);

            guidePopup.setBackgroundDrawable(new ColorDrawable(0));
            guidePopup.setOutsideTouchable(false);
            guidePopup.setTouchable(true);

            int [] locations=new int[2];
            micButton.getLocationOnScreen(locations);
            // Places the popup so its right edge lines up with the button's horizontal centre and
            // its bottom with the button's top. For a button at x=800 that is 120 wide and a popup
            // 500 wide, x is 800+60-500=360.
            guidePopup.showAtLocation(micButton, Gravity.NO_GRAVITY,locations[0]+micButton.getWidth()/ 2-width,locations[1]-height);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserPreferences.putBoolean("gensee_mic_new",true);
                    guidePopup.dismiss();
                }
            },3000);
        }
    }

    public void onMicClicked() {
        // In the connected state a tap does nothing; only the requesting state cancels.
        switch (state) {
        case STATE_IDLE:
        case STATE_FAILED:
        case STATE_TIMEOUT: {
            player.handUp(true, null);
            requestMic();
        }
            break;
        case STATE_REQUESTING:
            cancel();
            break;
        }
    }

    /**
     * Resets countdownMs to the full minute before scheduling, so a new request after a timeout or
     * failure starts again from 60s.
     */
    public void requestMic() {
        countdownMs = COUNTDOWN_MS;

        handButton.setSelected(true);
        countdownView.setText(String.format("%s%s",  countdownMs / 1000 ,"s"));
        countdownView.setBackgroundResource(R.drawable.p_bg_mic_count_down_time);
        state = STATE_REQUESTING;
        micContainer.setVisibility(View.GONE);
        statusText.setText(R.string.str_p_connect_mic);
        statusIcon.setImageLevel(0);
        tryConnectButton.setVisibility(View.GONE);
        updateCountdownText();
        micButton.setSelected(true);

        // The timeout is measured from now for the full minute, independent of the countdown
        // ticks.
        handler.postDelayed(timeoutTask, COUNTDOWN_MS);
        handler.postDelayed(countdownTask, 1000);
    }

    public void onMicConnected(String name) {
        handButton.setText(context.getString(R.string.str_p_connecting));
        countdownView.setText("");
        countdownView.setBackgroundResource(R.drawable.p_mic_voice);
        state = STATE_CONNECTED;
        micContainer.setVisibility(View.GONE);

        // Only the two request tasks are removed here, and the hand is lowered once connected.
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(countdownTask);
        player.handUp(false, null);

        statusText.setText(R.string.str_p_connet_mic_and_speak);
        statusIcon.setImageLevel(1);
        tryConnectButton.setVisibility(View.GONE);
        micButton.setSelected(false);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(R.string.str_p_mic_connect_success_new);
    }

    public void onMicFailed() {
        handButton.setSelected(false);
        countdownView.setText("");
        countdownView.setBackgroundResource(R.drawable.p_mic_voice);
        state = STATE_FAILED;
        player.handUp(false, null);
        micContainer.setVisibility(View.GONE);
        statusText.setText(R.string.str_p_connect_mic_failure);
        statusIcon.setImageLevel(2);
        tryConnectButton.setVisibility(View.VISIBLE);

        // Clears every pending task on the handler, both the countdown and the timeout.
        handler.removeCallbacksAndMessages(null);
        tipText.setVisibility(View.GONE);
        micButton.setSelected(false);
    }

    public void cancel() {
        resetMic();
        CommonUtils.showToastRes(context, R.string.str_p_canel_mic);
    }

    /**
     * Shows the end-of-connection toast only when leaving the connected state; cancel adds its own
     * toast after this.
     */
    public void resetMic() {
        if (state == STATE_CONNECTED) {
            CommonUtils.showToastRes(context, R.string.str_p_end_mic_connect);
        }

        handButton.setSelected(false);
        countdownView.setText("");
        countdownView.setBackgroundResource(R.drawable.p_mic_voice);
        state = STATE_IDLE;
        player.handUp(false, null);
        micContainer.setVisibility(View.GONE);

        handler.removeCallbacksAndMessages(null);
        tipText.setVisibility(View.GONE);
        micButton.setSelected(false);
    }

    /**
     * Highlights part of the formatted text: the span starts just after the first ',' (or at 0
     * when there is none) and ends after the first 's'.
     */
    private void updateCountdownText(){
        tipText.setVisibility(View.VISIBLE);
        String temp=context.getString(R.string.str_p_mic_dis_time_new, countdownMs / 1000);
        SpannableString spannableString=new SpannableString(temp);
        int start=temp.indexOf(",")+1;
        int end=temp.indexOf("s")+1;
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF673E),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);
    }

    /**
     * Clears every task on the field handler, which also stops a running request countdown and
     * timeout, not only guide tasks.
     */
    public void dismissGuide(){
        handler.removeCallbacksAndMessages(null);
        if(guidePopup!=null&&guidePopup.isShowing()){
            guidePopup.dismiss();
        }
    }
}
