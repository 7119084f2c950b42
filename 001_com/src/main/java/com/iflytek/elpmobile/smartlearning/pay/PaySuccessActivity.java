/*
 * Shows the page after a VIP or trial purchase: the user's name, the membership kind, the expiry
 * date when one is known, and a button that opens the exam screen. Callers use launch or
 * launchWithEndTime, which pass the gallery type, optional end-date text and a showShare flag as
 * extras. The expiry line uses endTime when it is non-empty. Otherwise the date is requested from
 * VipInfoManager and filled in by onVipInfoLoaded or onVipInfoRefreshed, or the line is hidden
 * when there is no endTime and no sharing. When showShare is set, a DelayedShowTask is posted one
 * second after creation.
 */
package com.iflytek.elpmobile.smartlearning.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$VIPInfo;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.ExamActivity;
import com.iflytek.elpmobile.smartlearning.ui.mine.pay.adapter.GalleryViewPager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends BaseActivitywithTitle implements View.OnClickListener,
        VipInfoCallback, HeadViewListener
{

    /**
     * Gallery type from the "type" extra: VIP and TRIAL set the type label, and any other value
     * leaves the label unchanged.
     */
    private String payType = "";
    /**
     * Null when the page was opened through launch; through launchWithEndTime it holds whatever
     * text the caller passed, empty included.
     */
    private String endTime = null;
    private GalleryViewPager galleryPager;
    private Button examButton;
    private TextView nameView, typeView, expireView;
    private boolean showShare;

    /**
     * Handler on the thread that creates the activity, used only to post the delayed task.
     */
    private Handler handler = new Handler();

    public static void launchWithEndTime(Activity fromAct, String galleryType, String endTime)
    {
        Intent intent = new Intent(fromAct, PaySuccessActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance on the back stack and
        // removes the activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", galleryType);
        intent.putExtra("endTime", endTime);
        // Sharing is always on for this entry point.
        intent.putExtra("showShare", true);
        fromAct.startActivity(intent);
    }


    /** The name the trial page uses for launchWithEndTime. */
    public static void start(Activity fromAct, String galleryType, String endTime)
    {
        // Passes its arguments through unchanged, so both names behave identically.
        launchWithEndTime(fromAct, galleryType, endTime);
    }

    public static void launch(Activity fromAct, String galleryType, boolean showShare)
    {
        Intent intent = new Intent(fromAct, PaySuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", galleryType);
        // The history page passes false here.
        intent.putExtra("showShare", showShare);
        fromAct.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // If reading the extras throws, the fields keep their defaults: payType empty, endTime
        // null and showShare false.
        try
        {
            Intent intent = getIntent();
            payType = intent.getStringExtra("type");
            endTime = intent.getStringExtra("endTime");
            showShare = intent.getBooleanExtra("showShare", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Hides the right head view; this activity handles head clicks.
        headView.setRightViewVisibility(View.GONE);
        headView.setClickListener(this);

        galleryPager = (GalleryViewPager) findViewById(R.id.vp_gallery);
        galleryPager.setGalleryType(payType);

        examButton = (Button) findViewById(R.id.btn_start_exam);
        examButton.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.user_name);
        nameView.setText(UserInfo.getInstance().mStudentInfo.name);

        typeView = (TextView) findViewById(R.id.tv_user_type);
        expireView = (TextView) findViewById(R.id.tv_expire_time);

        if (payType.equals("VIP"))
        {
            typeView.setText("VIP会员");
        }
        else
            if (payType.equals("TRIAL"))
            {
                typeView.setText("体验VIP");
            }

        // Expiry cases: with no endTime, sharing fetches VIP info and no sharing hides the line;
        // an empty endTime always fetches; any other text is shown as given. For example,
        // launch(..., false) hides the line, and launchWithEndTime(..., "") fetches the date.
        if (endTime == null)
        {
            if (showShare)
            {
                VipInfoManager.getInstance().requestVipInfo(true, this);
            }
            else
            {
                expireView.setVisibility(View.GONE);
            }
        }
        else
        {
            if (endTime.equals(""))
            {
                VipInfoManager.getInstance().requestVipInfo(true, this);
            }
            else
            {
                expireView.setText("有效期至：" + endTime);
            }
        }

        // The task runs 1000 ms after onCreate on the same handler.
        if (showShare)
        {
            handler.postDelayed(new DelayedShowTask(this), 1000);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Only the exam button reacts; head clicks also come here and fall through to default.
            case R.id.btn_start_exam:
                startActivity(new Intent(this, ExamActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Page analytics start here and are paired with the end in onPause.
        MobclickAgent.onPageStart("PaySuccessActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd("PaySuccessActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    protected View loadContentView()
    {
        // Sets the title and head listener before returning the inflated content view.
        headView.setTitle("开通成功");
        headView.setClickListener(this);
        return getLayoutInflater().inflate(R.layout.activity_pay_success, null);
    }

    @Override
    protected void loadDataBeforeView()
    {
    }

    @Override
    public void onLeftViewClick()
    {
        // The left head view closes the page.
        finish();
    }

    @Override
    public void onRightViewClick(View v, View child)
    {
    }

    @Override
    public byte activityId()
    {
        return 0;
    }

    @Override
    public boolean onMessage(Message message)
    {
        return false;
    }

    @Override
    public final void onVipInfoLoaded(UserInfo$VIPInfo vipInfo)
    {
        // Date reads the value as milliseconds since the epoch; it is shown as yyyy-MM-dd in the
        // device's default time zone.
        long vipEndTime = vipInfo.vipEndTime;
        Date date = new Date(vipEndTime);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        expireView.setText("有效期至：" + df.format(date));
    }

    @Override
    public final void onVipInfoRefreshed()
    {
        // Unlike onVipInfoLoaded, reads the end time from the UserInfo singleton instead of from
        // an argument.
        long vipEndTime = UserInfo.getInstance().mVipInfo.vipEndTime;
        Date date = new Date(vipEndTime);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        expireView.setText("有效期至：" + df.format(date));
    }
}
