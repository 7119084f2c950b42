/*
 * A four-digit number code entry used in three modes: 1 sets a new code by asking for it twice, 0
 * unlocks with white dots and a shake on a wrong code, and 3 checks the saved code and shows a tip
 * on a wrong one. Keys from the digital input panel arrive in onItemClick; digits are appended to
 * inputCode and fill one dot each. The fourth digit runs the handler for the mode, which compares
 * against the "DIGIT_CODE" setting or the first entry and notifies the listener. Running
 * animations block key presses, and each failed attempt ends in reset, which clears the dots and
 * the code.
 */
package com.iflytek.elpmobile.study.locker.setting.password;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.DipUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.study.locker.question.ShakeAnimation;

public class CodePasswordView extends LinearLayout implements Animation.AnimationListener, AdapterView.OnItemClickListener
{
    private static final String TAG = "IvpCodeViewNew";
    private TextView tipsText;
    private LinearLayout topPanel;
    private DigitalInputPannel inputPanel;
    private ImageView passOne;
    private ImageView passTwo;
    private ImageView passThree;
    private ImageView passFour;

    /**
     * Drawable ids chosen in initView from the mode; reset and deleteDigit reuse them so redrawn
     * dots keep the mode's colours.
     */
    private int emptyDot;
    private int filledDot;
    /**
     * input event lock
     */
    private boolean canInput = true;
    /**
     * number of digit user pressed
     */
    int digitCount = 0;
    /**
     * digit being pressed
     */
    private String inputCode;
    /**
     * first input
     */
    private String firstInput;

    /**
     * mode of the view: 1 register, 0 unlock, 3 verify
     */
    private final int mode;
    /**
     * animation for input digit failed, usually shake
     */
    private ShakeAnimation shakeAnimation;
    /**
     * animation for show tips
     */
    private Animation slideInAnimation;

    /**
     * May be null (the one-argument constructor passes null), so every call checks it first.
     */
    private CodeInputListener listener;

    public CodePasswordView(Context context, int mode, CodeInputListener listener)
    {
        super(context);
        // mode must be set before initView, which picks the dot images and the padding from it.
        this.mode = mode;
        this.listener = listener;
        inputCode = "";
        firstInput = "";
        slideInAnimation = AnimationUtils.loadAnimation(context, AppResources.AnimRes.ls_slide_right_to_left_in);
        initView();

    }

    public CodePasswordView(Context context)
    {
        // Defaults to unlock mode with no listener.
        this(context, 0, null);
    }

    private void initView()
    {
        LayoutMetrics metrics = LayoutMetrics.from(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.study_lib_locker_register_codeview, this);
        topPanel = (LinearLayout) contentView.findViewById(AppResources.IdRes.top_panel);
        tipsText = (TextView) contentView.findViewById(AppResources.IdRes.digitial_pass_tips);
        inputPanel = (DigitalInputPannel) contentView
                .findViewById(AppResources.IdRes.main_digitalInput);
        inputPanel.setItemClickListener(this);
        passOne = (ImageView) contentView.findViewById(AppResources.IdRes.digital_pass_one);
        passTwo = (ImageView) contentView.findViewById(AppResources.IdRes.digital_pass_two);
        passThree = (ImageView) contentView.findViewById(AppResources.IdRes.digital_pass_three);
        passFour = (ImageView) contentView.findViewById(AppResources.IdRes.digital_pass_four);

        // Mode 0 uses white dots; every other mode uses black empty and blue filled dots.
        emptyDot = mode == 0 ? AppResources.drawable.lockscreen_bubble_empty_home_white : AppResources.drawable.lockscreen_bubble_empty_home_black;
        filledDot = mode == 0 ? AppResources.drawable.lockscreen_bubble_home_white : AppResources.drawable.lockscreen_bubble_home_blue;

        passOne.setImageResource(emptyDot);
        passTwo.setImageResource(emptyDot);
        passThree.setImageResource(emptyDot);
        passFour.setImageResource(emptyDot);

        // The branches differ in tip text and top padding: mode 1 uses twice the vertical padding,
        // mode 0 uses 1.5 times plus a bottom padding scaled from 72 px at 1280 px screen height
        // (for example 1920 px gives 108 px), and mode 3 uses 2.4 times. Any other mode keeps the
        // layout's defaults and leaves the cells uninitialised here.
        if (mode == 1)
        {
            tipsText.setText("请输入密码");
            contentView.setPadding(0, 0, 0, DipUtils.dipToPx(getContext(), 30.0F));
            inputPanel.initCells(DigitalInputConfig.CELL_SIZE, -1);
            inputPanel.setPadding(metrics.horizontalPadding(), metrics.verticalPadding(mode) * 2, metrics.horizontalPadding(), 0);
            // On one specific device model the side padding is replaced by a fixed dimension
            // resource; the top and bottom values are unchanged.
            if (StringUtils.isSame(Build.MODEL, "rk30sdk"))
            {
                inputPanel.setPadding(getResources().getDimensionPixelOffset(AppResources.DimenRes.px80), metrics.verticalPadding(mode) * 2, getResources().getDimensionPixelOffset(AppResources.DimenRes.px80), 0);
            }
        }else if (mode == 0) {
            // Unlock mode shows no tip text.
            tipsText.setVisibility(View.GONE);
            inputPanel.initCells(-1, -1);
            inputPanel.setPadding(metrics.horizontalPadding(), (int) (metrics.verticalPadding(mode) * 1.5), metrics.horizontalPadding(), (int) (DensityUtils.getScreenHeight() / 1280f * 72));
            if (StringUtils.isSame(Build.MODEL, "rk30sdk"))
            {
                inputPanel.setPadding(getResources().getDimensionPixelOffset(AppResources.DimenRes.px80), (int) (metrics.verticalPadding(mode) * 1.5), getResources().getDimensionPixelOffset(AppResources.DimenRes.px80), (int) (DensityUtils.getScreenHeight() / 1280f * 72));
            }
        } else if (mode == 3) {
            tipsText.setText("输入已设置的数字密码");
            inputPanel.initCells(DigitalInputConfig.CELL_SIZE, -1);
            inputPanel.setPadding(metrics.horizontalPadding(), (int) (metrics.verticalPadding(mode) * 2.4), metrics.horizontalPadding(), 0);
            if (StringUtils.isSame(Build.MODEL, "rk30sdk"))
            {
                inputPanel.setPadding(getResources().getDimensionPixelOffset(AppResources.DimenRes.px80), (int) (metrics.verticalPadding(mode) * 2.4), getResources().getDimensionPixelOffset(AppResources.DimenRes.px80), 0);
            }
        }

        // The dot row's side padding is three times the horizontal padding, converted as dip.
        contentView.findViewById(AppResources.IdRes.digital_pass_zone).setPadding(DipUtils.dipToPx(getContext(), metrics.horizontalPadding() * 3.0F), 0, DipUtils.dipToPx(getContext(), metrics.horizontalPadding() * 3.0F), 0);
    }

    /**
     * Ids 0–9 are digits, 10 clears and 12 deletes one digit. Any other id only plays the click
     * sound.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Key presses are dropped while the tip slide-in or the shake runs, so no digit lands on
        // dots that are about to be cleared. Digits are also dropped while a full code is held.
        if (isAnimating() || (id >= 0 && id <= 9 && isCodeComplete()))
        {
            return;
        }

        view.playSoundEffect(android.view.SoundEffectConstants.CLICK);

        if (id >= 0 && id <= 9)
        {
            appendDigit((int) id);

            // Checked right after the append, so the fourth digit starts the mode's handler at
            // once.
            if (isCodeComplete())
            {
                if (mode == 1)
                {
                    handleSetupInput();
                }else if (mode == 0) {
                    verifyCodeAndShake();
                } else {
                    verifyCode();
                }
            }
        } else if (id == 10)
        {
            onClearClick();
        } else if (id == 12) {
            deleteDigit();
        }
    }

    private void appendDigit(int digital)
    {
        if (digital < 0 || digital > 9)
        {
            return;
        }

        // The count and the code grow together, and the new count picks the dot: the third digit
        // fills passThree.
        digitCount++;
        highlightDot(digitCount);
        inputCode = inputCode + String.valueOf(digital);
    }

    private boolean isAnimating()
    {
        // Covers both the tip slide-in and the shake; an animation counts as running between its
        // start and its end.
        return (slideInAnimation != null && slideInAnimation.hasStarted() && !slideInAnimation
                .hasEnded())
                || (shakeAnimation != null && shakeAnimation.hasStarted() && !shakeAnimation
                .hasEnded());
    }

    private boolean isCodeComplete()
    {
        // Input stops at four digits because onItemClick drops digits once this is true, so the
        // length never goes above 4.
        return inputCode != null && inputCode.length() >= 4;
    }

    private void handleSetupInput()
    {
        String tip;
        // An empty firstInput marks the first round. The entry is saved, and inputCode stays full
        // until showTip resets it 100 ms later, so digits stay blocked in that gap.
        if ("".equals(firstInput))
        {
            tip = "请再次输入密码";
            firstInput = inputCode;
        } else {
            // A match keeps the dots filled with no reset, so further digits are dropped; the
            // listener receives the code.
            if (firstInput.equalsIgnoreCase(inputCode))
            {
                tipsText.setText("密码设置成功");
                if (null != listener)
                {
                    listener.onCodeFinish(firstInput);
                }

                return;
            }

            tip = "密码不匹配，请重新设置密码";
            // On a mismatch both entries are cleared, so setup restarts from the first entry. For
            // example, 1234 then 1243 asks for a new code twice again.
            inputCode = "";
            firstInput = "";
        }

        final String finalTip = tip;
        postDelayed(new Runnable() {
            @Override
            public void run()
            {
                showTip(finalTip);
            }
        }, 100);

    }

    private void showTip(String tip)
    {
        // The reset clears the failed or first entry before the tip panel slides in; input stays
        // blocked while the slide-in runs.
        tipsText.setText(tip);
        reset();
        topPanel.startAnimation(slideInAnimation);
    }

    /**
     * verify the code and do something
     */
    private void verifyCode()
    {
        // An empty stored code throws, so this mode may be used only after a digit code has been
        // saved.
        String pwd = SettingsStore.getInstance().getString("DIGIT_CODE", "");

        if (TextUtils.isEmpty(pwd))
        {
            throw new RuntimeException("数字密码不可为空");
        }

        // On success the panel is disabled and the dots stay full, so no further input is taken
        // until reset. On failure the tip shows after 100 ms and clears the entry.
        if (pwd.equalsIgnoreCase(inputCode))
        {
            if (null != listener)
            {
                listener.onCodeVerified();
            }

            inputPanel.setEnabled(false);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    showTip("密码错误，请重新输入");
                }
            }, 100);
        }
    }

    /**
     * verify the password, if correct, notify the listener. otherwise start shake animation.
     */
    private void verifyCodeAndShake()
    {
        // Same rule as verifyCode: an empty stored code throws.
        String pwd = SettingsStore.getInstance().getString("DIGIT_CODE", "");

        if (TextUtils.isEmpty(pwd))
        {
            throw new RuntimeException("数字密码不可为空");
        }

        if (pwd.equalsIgnoreCase(inputCode))
        {
            if (null != listener)
            {
                listener.onCodeVerified();
            }

            inputPanel.setEnabled(false);
        } else {
            // A wrong code shakes the top panel instead of showing a tip; onAnimationEnd then
            // resets the entry.
            postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    startShakeAnimation();
                }
            }, 100);
        }
    }

    /**
     * Show the shake animation on the lock tip
     */
    private void startShakeAnimation()
    {
        // Created on the first failure, when topPanel has been laid out. The shake distance is a
        // tenth of its width at that time (a 600 px panel gives 60) and is kept for later
        // failures.
        if (shakeAnimation == null)
        {
            shakeAnimation = new ShakeAnimation(topPanel.getWidth() / 10);
            shakeAnimation.setDuration(500);
            shakeAnimation.setAnimationListener(this);
        }

        topPanel.startAnimation(shakeAnimation);
    }

    private void onClearClick()
    {
        // acquireInputLock lets through one clear or delete per 200 ms; repeated taps inside that
        // window are dropped.
        if (!acquireInputLock())
        {
            return;
        }

        reset();
    }

    private void deleteDigit()
    {
        if (!acquireInputLock())
        {
            return;
        }

        // Deleting does nothing on an empty entry or a full one, so passFour is never emptied
        // here.
        if (digitCount == 0 || digitCount == 4)
        {
            return;
        }

        // The dot at the current count is emptied, then the count drops. At count 3, passThree
        // clears and the count becomes 2.
        if (digitCount == 3)
        {
            passThree.setImageResource(emptyDot);
        } else if (digitCount == 2)
        {
            passTwo.setImageResource(emptyDot);
        } else if (digitCount == 1)
        {
            passOne.setImageResource(emptyDot);
        }

        digitCount--;

        inputCode = inputCode.substring(0, inputCode.length() - 1);
    }

    private boolean acquireInputLock()
    {
        // Returns the state from before the call: the first call gets true and takes the lock for
        // 200 ms, and calls inside that window get false. Only clear and delete use this lock;
        // digits do not.
        final boolean result = canInput;

        if (canInput)
        {
            canInput = false;

            postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    releaseInputLock();
                }
            }, 200);
        }

        return result;
    }

    /**
     * change the dot image on pass panel
     *
     * @param order 1 for first dot
     */
    private void highlightDot(int order)
    {
        // Orders outside 1–4 change nothing.
        switch (order)
        {
            case 1:
                passOne.setImageResource(filledDot);
                return;
            case 2:
                passTwo.setImageResource(filledDot);
                return;
            case 3:
                passThree.setImageResource(filledDot);
                return;
            case 4:
                passFour.setImageResource(filledDot);
                return;
        }
    }

    /**
     * Clears the dots, the code and the count, and re-enables the panel. firstInput is kept, so a
     * setup in its second round continues after a tip.
     */
    public void reset()
    {
        passOne.setImageResource(emptyDot);
        passTwo.setImageResource(emptyDot);
        passThree.setImageResource(emptyDot);
        passFour.setImageResource(emptyDot);
        inputCode = "";
        digitCount = 0;
        inputPanel.setEnabled(true);
    }


    public void resetInputPanel()
    {
        inputPanel.resetCells();
    }

    public void releaseInputLock()
    {
        // Run by the delayed task from acquireInputLock to reopen clear and delete.
        canInput = true;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    /**
     * Only the shake has this view as its listener, so this runs after a shake and clears the
     * wrong code.
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        reset();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
