/*
 * Shows the confirmation screen after a VIP purchase or trial: onCreate reads the type, end date
 * and two flags from the launch intent, fills the name, VIP label and expiry views, then
 * optionally grants a voucher and opens the share screen. The expiry line uses the intent's date
 * when it is non-empty. Otherwise VipInfoHelper is queried with this activity as listener, and the
 * answer arrives in onQueryVipInfoSuc, or in onQueryVipInfoFailed, which falls back to the locally
 * stored VIP end time. A shared Handler delays the share screen by one second, and onDestroy
 * clears that Handler and cancels network requests keyed by this activity's hash code.
 */
package com.iflytek.elpmobile.paper.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VipInfo;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.widget.GalleryViewPager;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own click, header and VIP-query listener, so the callbacks below all update this
 * instance's views.
 */
public class PaySuccessActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.HeadViewListener, VipInfoHelper.IQueryVipInfolListener {
    /**
     * Holds the "type" extra; "VIP" and "TRIAL" choose the VIP label text, and the same value is
     * passed to the gallery.
     */
    private String mStr_Titletext = "";
    private TextView mTv_NameText;
    private TextView mTv_VipText;
    private TextView mTv_EndTimeText;
    /**
     * Three cases matter in initView: null (no date passed), empty (date must be fetched) and any
     * other text (shown as is).
     */
    private String mStr_EndTime = null;
    private Button mBtn_GotoReport;
    private GalleryViewPager mGallery;
    /**
     * When true, onCreate schedules the share screen, and a null end date triggers a VIP query
     * instead of hiding the expiry line.
     */
    private boolean mShowShare = false;
    /**
     * Created on the thread that builds the activity, so posted runnables run on the main thread;
     * onDestroy removes everything posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Read with a default of false, so only the five-argument launch can turn on the voucher step.
     */
    private boolean isShowPayZXBVoucher = false;//是否领取口袋课堂的直学宝优惠券

    /**
     * CLEAR_TOP with SINGLE_TOP removes activities stacked above an existing instance instead of
     * adding a second copy.
     */
    public static void launch(Activity context, String titleText, String end_time, boolean showShare, boolean isShowPayZXBVoucher){
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", titleText);
        intent.putExtra("endTime", end_time);
        intent.putExtra("showShare", showShare);
        intent.putExtra("isShowPayZXBVoucher", isShowPayZXBVoucher);
        context.startActivity(intent);
    }

    /**
     * Leaves out the voucher flag, so onCreate reads it as false and no voucher is requested.
     */
    public static void launch(Activity context, String titleText, String end_time, boolean showShare){
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", titleText);
        intent.putExtra("endTime", end_time);
        intent.putExtra("showShare", showShare);
        context.startActivity(intent);
    }

    /**
     * Leaves out the end date, so mStr_EndTime stays null: with showShare true the date is
     * queried, otherwise the expiry line is hidden.
     */
    public static void launch(Activity context, String titleText, boolean showShare){
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", titleText);
        intent.putExtra("showShare", showShare);
        context.startActivity(intent);
    }

    @Override
    protected View loadContentView() {
        // The header title and listener are set while the layout is inflated; the inflated view is
        // returned as the screen content with no parent.
        headView.setCenterText("开通成功");
        headView.setListener(this);
        return getLayoutInflater().inflate(R.layout.paper_paysuccess_activity, null);
    }

    @Override
    protected void loadDataBeforeView() {

    }

    @Override
    public void onLeftViewClick() {
        // The left header view only closes this screen.
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView, because initView branches on the title type and end
        // date.
        try {
            Intent intent = getIntent();
            mStr_Titletext = intent.getStringExtra("type");
            mStr_EndTime = intent.getStringExtra("endTime");
            mShowShare = intent.getBooleanExtra("showShare", false);
            isShowPayZXBVoucher = intent.getBooleanExtra("isShowPayZXBVoucher", false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        initView();
        // The voucher request is sent before the share screen is scheduled; the share screen opens
        // one second later regardless of the voucher result.
        if (isShowPayZXBVoucher){
            addVoucherToUser();
        }
        if (mShowShare){
            startPaySuccessShareActivity();
        }
    }

    public void initView() {
        headView.setRightViewVisibility(View.GONE);
        headView.setListener(this);
        mGallery = (GalleryViewPager) findViewById(R.id.gallery);
        mGallery.setVipType(mStr_Titletext);
        mBtn_GotoReport = (Button) findViewById(R.id.btn_gotoreport);
        mBtn_GotoReport.setOnClickListener(this);
        mTv_NameText = (TextView) findViewById(R.id.tv_name_text);
        // The student name comes from the global UserManager, not from the intent.
        mTv_NameText.setText(UserManager.getInstance().getStudentInfo().getName());
        mTv_VipText = (TextView) findViewById(R.id.tv_vip_text);
        mTv_EndTimeText = (TextView) findViewById(R.id.tv_end_time_text);
        // Any type other than "VIP" or "TRIAL" leaves the label with whatever text the layout
        // supplies.
        if (mStr_Titletext.equals("VIP")) {
            mTv_VipText.setText("VIP会员");
        } else if (mStr_Titletext.equals("TRIAL")) {
            mTv_VipText.setText("体验VIP");
        }

        // Worked cases: null with showShare false hides the line; null with showShare true or ""
        // queries VipInfoHelper; "2020-01-01" shows that text after the prefix without a query.
        if (mStr_EndTime == null) {
            if (mShowShare){
                VipInfoHelper.getInstance().getVipInfo(this, true, this);
            }else {
                mTv_EndTimeText.setVisibility(View.GONE);
            }
        } else {
            if (mStr_EndTime.equals("")) {
                VipInfoHelper.getInstance().getVipInfo(this, true, this);
            } else {
                mTv_EndTimeText.setText("有效期至：" + mStr_EndTime);
            }
        }
    }

    /**
     * The one-second delay lets this screen show before the share dialog opens on top; if the
     * activity is destroyed first, onDestroy removes the runnable and the share screen is never
     * started.
     */
    private void startPaySuccessShareActivity() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PaySuccessActivity.this, PaySuccessShareActivity.class);
                startActivity(intent);
            }
        }, 1000);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gotoreport) {
            // The button leads to the score-analysis page.
            ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityScoreAnalysis(this);
        }

    }


    public static class ViewHolder{
        TextView mName;
        TextView mTime;
    }


    public void onResume() {
        super.onResume();
        // Page start and resume analytics here pair with the page end and pause calls in onPause.
        MobclickAgent.onPageStart("PaySuccessActivity");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PaySuccessActivity");
        MobclickAgent.onPause(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, including the delayed share launch.
        handler.removeCallbacksAndMessages(null);

        // The key "" + hashCode() must match the key requests were issued under for them to be
        // cancelled.
        AppEngine.getInstance().getNetworkManager().cancelRequests("" + this.hashCode(), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false, so no handler message is consumed here.
        return false;
    }

    @Override
    public void onQueryVipInfoSuc(VipInfo vipInfo) {
        // The end time is in milliseconds and shown as yyyy-MM-dd, for example a value equal to
        // the start of 2024-03-05 prints "2024-03-05".
        mTv_EndTimeText.setText("有效期至：" + DateTimeUtils.formatMillis("yyyy-MM-dd", vipInfo.getVipEndTime()));
    }

    @Override
    public void onQueryVipInfoFailed(int errorCode, String errorInfo) {
        // On query failure the locally cached end time is formatted instead; if that cache holds
        // 0, the shown date is whatever formatMillis gives for 0.
        mTv_EndTimeText.setText("有效期至：" + DateTimeUtils.formatMillis("yyyy-MM-dd", getVipEndTime()));
    }

    private long getVipEndTime(){
        long endTime = 0;
        endTime = CommonUserInfo.getVipEndTime();
        return endTime;
    }

    /**
     * On success a two-button dialog appears. Cancel only reports an event; the confirm button
     * reports a different event and then opens the pocket course. A failed request shows nothing.
     */
    private void addVoucherToUser(){
        AppEngine.getInstance().getNetworkManager().addVoucher(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object extra) {
                MessageBox.createDialog(PaySuccessActivity.this, "温馨提示",
                        "取消", "去使用", "口袋课堂代金券已经给您发放", new MessageBox.Command() {
                            @Override
                            public void commandHandler() {//取消按钮
                                try{
                                    // The event call is wrapped so that a reporting exception
                                    // cannot stop the dialog button from finishing its work.
                                    EventReporter.MiscEvents.sendVip1080(PaySuccessActivity.this);
                                }catch (Exception e){
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }, new MessageBox.Command() {
                            @Override
                            public void commandHandler() {//确认按钮
                                try{
                                    EventReporter.MiscEvents.sendVip1079(PaySuccessActivity.this);
                                }catch (Exception e){
                                    ThrowableExtension.printStackTrace(e);
                                }
                                // Runs after the event report, so a reporting failure still opens
                                // the course.
                                launchPocketCourseDetailActivity();
                            }
                        }, false
                );
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {

            }
        });
    }

    private void launchPocketCourseDetailActivity(){
        // The plug is looked up by its numeric id and asked for MainPageListener, whose
        // launchPocketCourse is called with an empty second argument.
        PlugManager.getInstance().getPlug(5, MainPageListener.class).launchPocketCourse(this, "");
    }
}
