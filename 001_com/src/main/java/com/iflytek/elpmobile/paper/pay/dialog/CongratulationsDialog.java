/*
 * An activity shown as a dialog that tells the user they have trial VIP access and how many days
 * are left. onCreate binds the views and builds the message from the current time and the stored
 * VIP end time. The skip button closes it; the VIP button shows a not-supported toast and then
 * closes it.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class CongratulationsDialog extends Activity implements View.OnClickListener{

    private TextView mContent;
    private TextView mVip;
    private TextView mSkip;

    public final static void launch(Context context) {
        launch(context, new Intent());
    }
    public final static void launch(Context context, Intent it) {
        // With a null context nothing starts. Otherwise the given intent is pointed at this
        // activity and keeps any extras it already carries.
        if (context != null) {
            it.setClass(context, CongratulationsDialog.class);
            context.startActivity(it);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_congratulations_dialog);

        mContent = (TextView) findViewById(R.id.congratulations_content);
        mVip = (TextView) findViewById(R.id.congratulations_btn_vip);
        mSkip = (TextView) findViewById(R.id.congratulations_btn_know);

        mVip.setOnClickListener(this);
        mSkip.setOnClickListener(this);

        loadContent();
    }

    private void loadContent() {
        // The stored end time is subtracted from System.currentTimeMillis, so both values are
        // treated as epoch milliseconds.
        int leftTrialDayCount = getLeftDay(System.currentTimeMillis(), CommonUserInfo.getVipEndTime());
        String day = String.valueOf(leftTrialDayCount);
        SpannableStringBuilder content = new SpannableStringBuilder();
        // The message is three spans joined in order: gray text, then the day count in gold, then
        // gray text again.
        SpannableString first = new SpannableString("您获得了体验VIP功能的资格，体验VIP将在");
        first.setSpan(new TextAppearanceSpan(this,R.style.congratulations_gray),0,first.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.append(first);

        SpannableString second = new SpannableString(day);
        second.setSpan(new TextAppearanceSpan(this,R.style.congratulations_gold),0,second.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.append(second);

        SpannableString third = new SpannableString("天后过期，过期之后您可以到会员界面重新开通");
        third.setSpan(new TextAppearanceSpan(this,R.style.congratulations_gray),0,third.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.append(third);

        mContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v == mSkip) {
            finish();
        } else if (v == mVip) {
            // The VIP option only shows a short toast saying the feature isn't supported yet, then
            // closes.
            CustomToast.showToast(this, "暂不支持此功能", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Rounds the time left up to whole days and floors past times at zero. For example, 1.5 days
     * left gives 1 + 1 = 2, and exactly 2 days gives 2. Any negative difference gives 0: an exact
     * negative multiple is clamped, and other negatives skip both branches.
     */
    private int getLeftDay(long now, long time) {
        long diff = time - now;
        int day = 0;
        if (diff % MILLISECOND_DAY == 0) {
            day = (int) (diff / MILLISECOND_DAY);
        } else if (diff > 0) {
            day = (int) (diff / MILLISECOND_DAY) + 1;
        }
        if (day < 0) day = 0;
        return day;
    }

    private static final long MILLISECOND_DAY = 24 * 60 * 60 * 1000L; // 一天的毫秒数
}
