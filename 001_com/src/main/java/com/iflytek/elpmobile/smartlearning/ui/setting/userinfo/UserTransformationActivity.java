/*
 * Screen that either asks the user to bind a phone or upgrades the account by switching it to the
 * bound mobile, chosen by the hasMobile intent extra. The OK button's label acts as the screen
 * state: onClick and getTagName branch on it, and a message with code 10005 moves the label to the
 * upgrade state and starts the switch at once. startSwitchAccount disables both buttons, runs
 * loading animations and calls the network switch. Either callback waits until at least 3 seconds
 * have passed, then calls playResultAnimation, which re-enables the buttons and, on success,
 * closes the screen 1.5 seconds later. Analytics go out under the HOME module with codes 1020,
 * 1021, 1022 and 1024.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.TopTitleView;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.view.DownLoadStudentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：用户身份转换
 */
public class UserTransformationActivity extends BaseActivity implements View.OnClickListener {

    private TopTitleView titleView;
    private TextView cancelButton;
    private TextView okButton;

    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView centerImage;
    private TextView leftText;
    private TextView rightText;
    private TextView centerText;

    private LinearLayout bottomLayout;

    private ImageView statusImage;
    private TextView statusText;
    private TextView telText;
    private TextView tipsText;

    /**
     * Kept so the stop methods can halt the frame animations started on the right and center
     * images.
     */
    private AnimationDrawable rightAnimation;
    private AnimationDrawable centerAnimation;

    /**
     * Set only by showBound and showUnbound and sent as "1" or "0" in every analytics map.
     */
    private boolean hasMobile;
    /**
     * False until a switch callback sets it; the back-exit and cancel reports read it when the tag
     * is switchstatus.
     */
    private boolean switchSuccess;

    /**
     * Zero means no back press is pending; together with exitInterval it forms the
     * press-twice-to-exit window.
     */
    private long lastBackPressTime;
    private final long exitInterval = 3000;

    /**
     * The extra key must match the one read in initViews; a missing extra defaults to the unbound
     * state.
     */
    public static void start(Context context, boolean hasMobile) {
        Intent intent = new Intent(context, UserTransformationActivity.class);
        intent.putExtra("hasMobile", hasMobile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_transformation);

        initViews();
    }

    private void initViews() {
        titleView = (TopTitleView) findViewById(R.id.top_title_view);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        okButton = (TextView) findViewById(R.id.btn_ok);

        leftImage = (ImageView) findViewById(R.id.img_transform_left);
        rightImage = (ImageView) findViewById(R.id.img_transform_right);
        centerImage = (ImageView) findViewById(R.id.img_transform_center);
        leftText = (TextView) findViewById(R.id.txt_transform_left);
        rightText = (TextView) findViewById(R.id.txt_transform_right);
        centerText = (TextView) findViewById(R.id.txt_transform_center);

        statusImage = (ImageView) findViewById(R.id.img_status);
        statusText = (TextView) findViewById(R.id.txt_status);
        telText = (TextView) findViewById(R.id.txt_tel);
        tipsText = (TextView) findViewById(R.id.txt_tips);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom_button);

        // This local shadows the field; the field itself is assigned inside showBound or
        // showUnbound.
        boolean hasMobile = getIntent().getBooleanExtra("hasMobile", false);
        if (hasMobile) {
            showBound();
        } else {
            showUnbound();
        }
        //左边学号

        String studentNumber = PrefsStore.getString("key_StudentNumber", "");
        leftText.setText(studentNumber);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Maps the OK button's current label to an analytics tag; any other label gives an empty
     * string.
     */
    private String getTagName(){
        String tagName = "";

        if("立即绑定".equals(okButton.getText())){
            tagName = "bindmobile";

        }else if("现在升级".equals(okButton.getText())){
            tagName = "switchaccount";

        }else if("立即绑定学生账号".equals(okButton.getText())){
            tagName = "switchstatus";
        }

        return tagName;
    }

    private void showUnbound() {
        hasMobile = false;
        titleView.setTitle("绑定手机");
        okButton.setText("立即绑定");

        statusText.setText("手机号未绑定");

        rightText.setText("未绑定");

        tipsText.setText(getResources().getString(R.string.str_unbind_tips));

        // Reports view code 1020 with an empty noMobile entry and hasMobile "0".
        Map<String, String> map = new HashMap<>();
        map.put("noMobile","");
        map.put("hasMobile", hasMobile ? "1" : "0");
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1020", map);
    }

    /**
     * Needs the current student info and its user info to be non-null, since the mobile is read
     * from them three times.
     */
    private void showBound() {
        hasMobile = true;
        titleView.setTitle("账号升级");
        okButton.setText("现在升级");

        statusText.setText("手机号已绑定");
        statusImage.setBackgroundResource(R.drawable.icon_transform_status_success);

        telText.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
        tipsText.setText(getResources().getString(R.string.str_bind_tips));

        rightText.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());

        Map<String, String> map = new HashMap<>();
        map.put("mobile", UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
        map.put("hasMobile", hasMobile ? "1" : "0");
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1020", map);
    }

    /**
     * The loading drawable is started only if it is an AnimationDrawable; a static image is shown
     * without animation and rightAnimation is left unchanged.
     */
    private void startRightLoading() {
        rightImage.clearAnimation();
        rightImage.setImageResource(R.drawable.icon_transform_loading);

        Drawable drawable = rightImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            rightAnimation = (AnimationDrawable) drawable;
            if (rightAnimation != null) {
                rightAnimation.start();
            }
        }
    }

    /**
     * The reference is cleared only when the animation was still running.
     */
    private void stopRightLoading() {
        if (rightAnimation != null && rightAnimation.isRunning()) {
            rightAnimation.stop();
            rightAnimation = null;
        }
    }

    private void startCenterLoading() {
        centerImage.clearAnimation();
        centerImage.setImageResource(R.drawable.icon_transform_arrow_loading);

        Drawable drawable = centerImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            centerAnimation = (AnimationDrawable) drawable;
            if (centerAnimation != null) {
                centerAnimation.start();
            }
        }
    }

    private void stopCenterLoading() {
        if (centerAnimation != null && centerAnimation.isRunning()) {
            centerAnimation.stop();
            centerAnimation = null;
        }
    }

    /**
     * Slides the left image right and the right image left by px184 each over 1500 ms so they
     * meet, then shows the outcome. The listener sits on animator2, which shares the set's
     * duration, so its end marks the end of the whole move.
     */
    private void playResultAnimation(final boolean success) {
        stopRightLoading();
        stopCenterLoading();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(leftImage, "translationX", new float[]{0, getResources().getDimension(R.dimen.px184)});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightImage, "translationX", new float[]{0, -getResources().getDimension(R.dimen.px184)});

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1500);
        set.play(animator1).with(animator2);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Hides the arrow and both labels while the images move toward each other.
                centerImage.setVisibility(View.GONE);
                leftText.setVisibility(View.INVISIBLE);
                rightText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                leftImage.setVisibility(View.GONE);
                centerText.setVisibility(View.VISIBLE);
                if (success) {
                    centerText.setText("账号升级成功");
                    rightImage.setImageResource(R.drawable.icon_transform_success);
                    bottomLayout.setVisibility(View.GONE);
                    // On success the bottom buttons are hidden, and the screen closes 1.5 seconds
                    // after the merge finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                    statusText.setText("手机号已绑定");
                    tipsText.setText("");
                } else {
                    centerText.setText("账号升级失败");
                    rightImage.setImageResource(R.drawable.icon_transform_fail);
                }
                // Both outcomes restore the button style and the listeners that startSwitchAccount
                // removed, so after a failure the user can tap upgrade again.
                okButton.setBackgroundResource(R.drawable.bg_green_top);
                okButton.setOnClickListener(UserTransformationActivity.this);
                cancelButton.setOnClickListener(UserTransformationActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * Undoes playResultAnimation before a new attempt. With duration 0 only the end value 0 is
     * applied, so the getX start values never show and both images jump back to their layout
     * positions.
     */
    private void resetTransformView() {
        leftImage.setVisibility(View.VISIBLE);
        centerImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.icon_transform_right);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(leftImage, "translationX", new float[]{leftImage.getX(), 0});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightImage, "translationX", new float[]{rightImage.getX(), 0});
        AnimatorSet set = new AnimatorSet();
        set.setDuration(0);
        set.play(animator1).with(animator2);
        set.start();
        centerImage.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        centerText.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches to the bound mobile using the password stored for the current student number under
     * the ZX login type. On success that password is saved again under the mobile.
     */
    private void startSwitchAccount() {
        final String mobile = UserManager.getInstance().getStudentInfo().getUserInfo().getMobile();
        String studentNumber = PrefsStore.getString("key_StudentNumber", "");
        final String pwd = ((UserPwdTableManager) AppEngine.getInstance().getDbManager().getTable("userpwd")).getUserPwd(studentNumber,
                LoginType.ZX.getValue());
        resetTransformView();
        startRightLoading();
        startCenterLoading();
        // The gray button and null listeners block repeat taps until playResultAnimation puts them
        // back.
        okButton.setBackgroundResource(R.drawable.bg_gray_top);
        okButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);

        // Start of the request, used to keep the loading animation on screen for at least 3000 ms.
        final long startTime = System.currentTimeMillis();
        AppEngine.getInstance().getNetworkManager().switchAccount(this, mobile, pwd, false, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                // If parsing or saving throws, the failure animation plays and the method returns
                // before the switchSuccess update and the report.
                try {
                    UserManager.getInstance().parseUserInfo(object.toString());
                    ((UserPwdTableManager) AppEngine.getInstance().getDbManager().getTable("userpwd")).saveUserPwd(mobile, pwd, LoginType.ZX.getValue());
                    UserManager.getInstance().saveUserAccountInfo(mobile, pwd, LoginType.ZX.getValue());

                    // Message 10009 is sent to MainActivity only after the user info and
                    // credentials have been saved.
                    Message msg = Message.obtain();
                    msg.what = 10009;
                    AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                } catch (Exception e) {
                    playResultAnimation(false);
                    return;
                }

                // If the reply arrives at 1200 ms, the result is delayed by 1800 ms so it shows at
                // 3000 ms. A reply at 3500 ms shows at once.
                if (System.currentTimeMillis() - startTime < 3000) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playResultAnimation(true);
                        }
                    }, 3000 - (System.currentTimeMillis() - startTime));
                } else {
                    playResultAnimation(true);
                }

                // Set right away, before any delayed animation, so the report below always sends
                // success.
                switchSuccess = true;

                Map<String, String> map = new HashMap<>();
                map.put("switchAccount", switchSuccess ? "success" : "fail");
                map.put("hasMobile", hasMobile ? "1" : "0");
                map.put("bindMobile", "success");
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1024", map);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (System.currentTimeMillis() - startTime < 3000) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playResultAnimation(false);
                        }
                    }, 3000 - (System.currentTimeMillis() - startTime));
                } else {
                    playResultAnimation(false);
                }

                // Mirrors the success path: the failure animation waits out the same 3-second
                // minimum, and 1024 is reported with failed.
                switchSuccess = false;

                Map<String, String> map = new HashMap<>();
                map.put("switchAccount", switchSuccess ? "success" : "fail");
                map.put("hasMobile", hasMobile ? "1" : "0");
                map.put("bindMobile", "failed");
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1024", map);
            }
        });
    }

    /**
     * A first press, or one more than 3000 ms after the last, shows a toast and restarts the
     * window. For example, presses at 0 and 2000 ms exit, while presses at 0 and 4000 ms only show
     * the toast again. Exiting finishes every other activity and then reports 1021.
     */
    @Override
    public void onBackPressed() {
        if (lastBackPressTime == 0) {
            lastBackPressTime = System.currentTimeMillis();
            CustomToast.showToast(this, "再次点击退出", 3000);
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > exitInterval) {
                lastBackPressTime = now;
                CustomToast.showToast(this, "再次点击退出", 3000);
            } else {
                LogInfoClient.getInstance().exit();
                AppEngine.getInstance().getFrameworkManager().finishAllExcept(UserTransformationActivity.class);
                // Turns off the slide-out in finish so the exit runs without the bottom animation.
                mNeedFinishFinishAnim = false;
                mBackToExit = true;
                super.onBackPressed();

                Map<String, String> map = new HashMap<>();
                // The button label is still readable after super.onBackPressed, so the tag
                // reflects the state the user left.
                map.put("tagName", getTagName());
                map.put("hasMobile", hasMobile ? "1" : "0");
                if("switchstatus".equals(getTagName())){
                    map.put("switchstatus", switchSuccess ? "success" : "fail");
                }
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1021",map);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Within the OK branch the action depends on the button label, which showBound,
        // showUnbound and onMessage set.
        switch (view.getId()) {
            case R.id.btn_cancel:
                handleCancel();
                break;
            case R.id.btn_ok:
                if ("立即绑定".equals(okButton.getText())) {
                    BindPhoneActivity.start(UserTransformationActivity.this);
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);

                    Map<String, String> map = new HashMap<>();
                    map.put("bindMobile", "");
                    map.put("hasMobile", hasMobile ? "1" : "0");
                    // Reports 1024 with an empty bindMobile entry to record that the bind screen
                    // was opened.
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1024", map);

                } else if ("现在升级".equals(okButton.getText())) {
                    startSwitchAccount();

                } else if ("立即绑定学生账号".equals(okButton.getText())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("bindAccount", "");
                    map.put("hasMobile", hasMobile ? "1" : "0");
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1024", map);

                    BindAccountActivity.startWithHasMobile(UserTransformationActivity.this, hasMobile);
                    overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
                    // This screen closes 300 ms after the bind-account screen opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 300);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 强制状态下跳转到 DownLoadStudentActivity，否则关闭页面
     */
    private void handleCancel() {
        // In the force state this screen stays open beneath the download screen, and code 1022 is
        // reported first.
        if (UserManager.getInstance().isForce()) {

            Map<String, String> map = new HashMap<>();
            map.put("tagName", getTagName());
            map.put("hasMobile", hasMobile ? "1" : "0");
            if("switchstatus".equals(getTagName())){
                map.put("switchstatus", switchSuccess ? "success" : "fail");
            }
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1022",map);

            DownLoadStudentActivity.start(this, true);
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);

        } else {
            finish();
        }
    }

    /**
     * Code 10005 puts the screen in the bound state like showBound, but leaves the hasMobile field
     * as it was and sends no 1020 report, then starts the switch right away. False is returned for
     * every message.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 10005:
                telText.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
                rightText.setText(UserManager.getInstance().getStudentInfo().getUserInfo().getMobile());
                tipsText.setText(getResources().getString(R.string.str_bind_tips));
                okButton.setText("现在升级");
                statusText.setText("手机号已绑定");
                statusImage.setBackgroundResource(R.drawable.icon_transform_status_success);

                startSwitchAccount();
                break;
        }
        return false;
    }

    /**
     * The slide-out transition is applied after super.finish unless the double-back exit cleared
     * mNeedFinishFinishAnim.
     */
    @Override
    public void finish() {
        super.finish();
        if (mNeedFinishFinishAnim) {
            overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        }
    }
}
