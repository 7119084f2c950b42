/*
 * Shows the outcome of a PK match and lets the player share it with a parent, share a screenshot,
 * open the analysis report or start another match. onCreate relies on the base class having run
 * loadDataBeforeView and loadContentView inside super.onCreate, because those are the only places
 * that set pkResult, the cache manager and the views. getPlayerIndex gives 0 when the current
 * student is the challenger and 1 otherwise, and that index picks the portrait binding, the reward
 * and status text, and the statistics label. Unfinished matches are saved to the local PK cache by
 * id, and finished ones are removed from it.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ViewCapture;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.statistics.StatisticsHelper;
import com.iflytek.elpmobile.study.ServiceLocator;
import com.iflytek.elpmobile.study.component.PKPortraitView;
import com.iflytek.elpmobile.study.db.PkCacheManager;
import com.iflytek.elpmobile.study.entities.PKCacheInfo;
import com.iflytek.elpmobile.study.entities.PKResult;
import com.iflytek.elpmobile.study.service.StudyApiService;
import com.iflytek.elpmobile.study.manager.DBManager;

public class PKResultJSActivity extends BaseActivitywithTitle implements View.OnClickListener,HeadView.HeadListener{
    private LinearLayout shareContent; //截屏区域
    private PKPortraitView challengerView;  //位置0的头像
    private PKPortraitView opponentView; //位置1的头像
    private ImageView resultIcon; //结果提示
    private LinearLayout resultContainer; //结果页
    private TextView resultMessage; //问候信息
    private LinearLayout shareButton; //分享
    private ImageView shareIcon; //分享
    private TextView shareText; //分享
    /**
     * Carries one of three texts: the styled reward block for a win, the status string for a loss,
     * or the unfinished prompt when neither applies.
     */
    private TextView statusText;
    private TextView reportText; //分析报告
    private TextView battleAgainText; //再来一战
    /**
     * Null until loadDataBeforeView runs; every other method dereferences it.
     */
    private PKResult pkResult; //pk结果信息
    private PkCacheManager pkCacheManager; //Pk结果本地缓存类

    @Override
    protected View loadContentView() {
        headView.setTitleText("PK\u6218\u51b5");
        // The right image's clicks reach onRightViewClick through the head listener registered on
        // the next line.
        headView.setRightImage(AppResources.DrawableIds.pk_head_share);
        headView.setHeadListener(this);
        View rootView = LayoutInflater.from(this).inflate(AppResources.LayoutIds.activity_pk_result,null);
        challengerView = (PKPortraitView)rootView.findViewById(AppResources.IdRes.pk_challenger_portrait);
        opponentView = (PKPortraitView)rootView.findViewById(AppResources.IdRes.pk_opponent_portrait);
        resultIcon = (ImageView)rootView.findViewById(AppResources.IdRes.pk_result_icon);
        resultContainer = (LinearLayout)rootView.findViewById(AppResources.IdRes.pk_result_container);
        resultMessage = (TextView)rootView.findViewById(AppResources.IdRes.pk_result_message);
        shareButton = (LinearLayout)rootView.findViewById(AppResources.IdRes.pk_share_button);
        shareIcon = (ImageView)rootView.findViewById(AppResources.IdRes.pk_share_icon);
        shareText = (TextView)rootView.findViewById(AppResources.IdRes.pk_share_text);
        statusText = (TextView)rootView.findViewById(AppResources.IdRes.pk_status_text);
        reportText = (TextView)rootView.findViewById(AppResources.IdRes.pk_report_text);
        battleAgainText = (TextView)rootView.findViewById(AppResources.IdRes.pk_battle_again_text);
        // Only the report and battle-again texts are wired here; the share button gets its
        // listener in onCreate, and only for a win or a loss.
        reportText.setOnClickListener(this);
        battleAgainText.setOnClickListener(this);
        shareContent = (LinearLayout)rootView.findViewById(AppResources.IdRes.pk_share_content);
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both portraits receive the same viewer index, along with their own fixed slot of 0 or 1.
        challengerView.bindResult(pkResult,0,getPlayerIndex());
        opponentView.bindResult(pkResult,1,getPlayerIndex());
        // Three outcomes: win, loss, or neither. The third case hides the icon and result
        // container and never wires the share button.
        if(pkResult.isMeWinner()){
            resultIcon.setImageResource(AppResources.DrawableIds.pk_result_win);
            resultMessage.setText("\u597d\u6d88\u606f\u8bb0\u5f97\u5206\u4eab\u7ed9\u7238\u5988\u54e6~");
            shareButton.setBackgroundResource(AppResources.DrawableIds.pk_share_win_bg);
            shareButton.setOnClickListener(this);
            shareIcon.setImageResource(AppResources.DrawableIds.pk_share_win_icon);
            shareText.setText("\u5206\u4eab");
            statusText.setBackgroundResource(AppResources.DrawableIds.pk_status_win_bg);
            // Runs after the win background is set and replaces statusText's content with the
            // styled reward text.
            showPkReward();
        }
        else if(pkResult.isMeLoser()){
            resultIcon.setImageResource(AppResources.DrawableIds.pk_result_lose);
            resultMessage.setText("OMG\u5931\u8d25\u4e86\uff0c\u6c42\u7238\u5988\u9f13\u52b1~");
            shareButton.setBackgroundResource(AppResources.DrawableIds.pk_share_lose_bg);
            shareButton.setOnClickListener(this);
            shareIcon.setImageResource(AppResources.DrawableIds.pk_share_lose_icon);
            shareText.setText("\u6c42\u9f13\u52b1");
            statusText.setBackgroundResource(AppResources.DrawableIds.pk_status_lose_bg);
            String status = "";
            // For the challenger (index 0), the status string has an extra second line; the other
            // player gets one line.
            if(getPlayerIndex()==0){
                status = "\u6218\u6597\u5931\u8d25\u4e86\uff0c\u8bf7\u7ee7\u7eed\u52a0\u6cb9\u5427\uff01\n\u7387\u5148\u6311\u6218\uff1a+1\u5b66\u5e01";
            }
            else{
                status = "\u6218\u6597\u5931\u8d25\u4e86\uff0c\u8bf7\u7ee7\u7eed\u52a0\u6cb9\u5427\uff01";
            }
            statusText.setText(status);
        }
        else{
            resultIcon.setVisibility(View.GONE);
            resultContainer.setVisibility(View.GONE);
            statusText.setBackgroundResource(AppResources.DrawableIds.pk_status_unfinished_bg);
            statusText.setText("\u6218\u6597\u672a\u7ed3\u675f\uff0c\u5bf9\u624b\u6015\u4e86\u5417\uff1f\u5feb\u53eb\u5bf9\u624b\u63a5\u53d7\u6311\u6218\u5427\uff01");
        }
        // A finished match's cache entry is deleted by pk id; otherwise the entry is saved with
        // the id and the creation time formatted with the DD pattern.
        if(pkResult.isPKFinished()){
            pkCacheManager.deleteCache(pkResult.getPkId());
        }
        else{
            PKCacheInfo pkCacheInfo = new PKCacheInfo();
            pkCacheInfo.setPkId(pkResult.getPkId());
            pkCacheInfo.setDate(DateTimeUtils.formatTime(pkResult.getCreateTime(),DateTimeUtils.DateFormater.DD.getValue()));
            pkCacheManager.saveCache(pkCacheInfo);
        }

        //统计
        if(getIntent().hasExtra("answerStatus")){
            if(getPlayerIndex()==0){
                StatisticsHelper.eventReporter.onPkResult(this,"\u6311\u6218\u8005");
            }
            else{
                StatisticsHelper.eventReporter.onPkResult(this,"\u88ab\u6311\u6218\u8005");
            }
        }

    }

    /**
     * The current student id must be non-null, because equals is called on it. For example, equal
     * ids give 0; a different or null challenger id gives 1.
     */
    private int getPlayerIndex(){
        boolean isChallenger = UserManager.getInstance().getStudentUserId().equals(pkResult.getChallengerId());
        return isChallenger?0:1;
    }

    /**
     * 显示PK奖励
     */
    private void showPkReward(){
        // Builds two spans: a title styled with pk_reward_title, a newline, then the content
        // styled with pk_reward_content. Each span covers its whole string.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString title = new SpannableString("PK\u5956\u52b1");
        title.setSpan(new TextAppearanceSpan(PKResultJSActivity.this, AppResources.StyleIds.pk_reward_title), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(title);
        builder.append("\n");
        String content = "";
        // The challenger gets two reward lines and the other player one.
        if(getPlayerIndex()==0){
            content = "\u6218\u6597\u80dc\u5229\uff1a+1\u5b66\u5e01\n\u7387\u5148\u6311\u6218\uff1a+1\u5b66\u5e01";
        }
        else{
            content = "\u6218\u6597\u80dc\u5229\uff1a+1\u5b66\u5e01";
        }
        SpannableString status = new SpannableString(content);
        status.setSpan(new TextAppearanceSpan(PKResultJSActivity.this, AppResources.StyleIds.pk_reward_content), 0, status.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(status);
        statusText.setText(builder);
    }

    @Override
    protected void loadDataBeforeView() {
        // The intent must carry a serialized PKResult under "pkResult". The cache table manager
        // comes from the DB service, looked up with id 2.
        pkResult = (PKResult)getIntent().getSerializableExtra("pkResult");
        pkCacheManager = (PkCacheManager)((DBManager)ServiceLocator.getInstance().getService((byte) 2)).getTableManager("PKCacheTable");
    }

    @Override
    public void onClick(View v) {
        if(v==shareButton){
            // The loading dialog shown here is dismissed only in the request's onFailed or
            // onSuccess callback.
            mLoadingDialog.showLoading("\u6b63\u5728\u5206\u4eab\u7ed9\u5bb6\u957f");
            shareToParent();
        }
        else if(v==battleAgainText){
            //再来一战
            Intent intent = new Intent(this,PKArenaActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing PKArenaActivity in the task, removing
            // activities above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            mNeedFinishFinishAnim = false;
            finish();
        }
        else if(v==reportText){
            openReport();
        }
    }

    /**
     * 打开分析报告
     */
    private void openReport(){
        // When the extra is absent, null is passed on as the answer state.
        String[] answerState = (String[])getIntent().getSerializableExtra("answerStatus");
        startReportActivity(answerState);
    }

    /**
     * 开启分析报告
     */
    private void startReportActivity(String[] answerState){
        Intent intent = new Intent();
        intent.putExtra("answerStatus",answerState);
        // The report always opens at index 0 and receives the subjectId forwarded from this
        // activity's intent.
        intent.putExtra("index",0);
        intent.putExtra("subjectId",getIntent().getStringExtra("subjectId"));
        intent.setClass(this,ReportJSActivity.class);
        startActivity(intent);
        mNeedFinishFinishAnim = false;
        finish();
    }

    private void showErrorAndFinish(int code){
        mLoadingDialog.dismissLoading();
        CustomToast.showError(this,code,null,2000);
        finish();
    }

    /**
     * 分享或请求鼓励
     */
    private void shareToParent(){
        // Content stays empty if the user neither won nor lost; the share button is wired only in
        // those two cases.
        String content = "";
        if(pkResult.isMeWinner()){
            content = "\u60a8\u7684\u5b69\u5b50\u5728\u597d\u53cbpk\u83b7\u5f97\u80dc\u5229\uff0c\u8d76\u7d27\u53bb\u70b9\u4e2a\u8d5e\u5427~";
            //统计
            StatisticsHelper.eventReporter.onShareClick(this,"\u5206\u4eab");
        }
        else if(pkResult.isMeLoser()){
            content = "\u5b69\u5b50\u5728\u597d\u53cbpk\u4e2d\u9057\u61be\u5931\u8d25\uff0c\u9700\u8981\u60a8\u7684\u9f13\u52b1";
            //统计
            StatisticsHelper.eventReporter.onShareClick(this,"\u6c42\u9f13\u52b1");
        }
        StudyApiService service = (StudyApiService)ServiceLocator.getInstance().getService((byte) 1);
        // After a successful token refresh, onTokenAccess calls shareToParent again from the
        // start. That repeats the content choice, the statistics event and the request.
        service.sendPkMessageToParent(UserManager.getInstance().getToken(), pkResult.getPkId(), "\u4e00\u6761\u6765\u81ea\u60a8\u5b69\u5b50\u7684\u6d88\u606f", content, new NetworkApi.TokenCallback() {
            @Override
            public void onTokenAccess(boolean isSuccess,String message) {
                if(isSuccess){
                    shareToParent();
                }
            }

            @Override
            public void onFailed(int errCode, String cookie) {
                mLoadingDialog.dismissLoading();
                // Error codes 1001 and 1002 get fixed toasts; any other code goes to showError
                // with the code and cookie.
                if(errCode==1001){
                    CustomToast.showToast(PKResultJSActivity.this,"\u8fd8\u6ca1\u6709\u7ed1\u5b9a\u5bb6\u957f\u54e6",2000);
                }
                else if(errCode==1002){
                    CustomToast.showToast(PKResultJSActivity.this,"\u5411\u5bb6\u957f\u53d1\u9001\u6d88\u606f\u5931\u8d25",2000);
                }
                else{
                    CustomToast.showError(PKResultJSActivity.this, errCode, cookie, 2000);
                }
            }

            @Override
            public void onSuccess(Object httpResponse) {
                mLoadingDialog.dismissLoading();
                CustomToast.showToast(PKResultJSActivity.this,"\u5206\u4eab\u6210\u529f",2000);
            }
        });
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View rightBtn, View moreBtnContainer) {
        // Clicks within 500 ms of the previous one are ignored, and each ignored click still
        // updates the timestamp. For example, clicks at 0, 300 and 700 ms leave only the first one
        // acting, since 300 < 500 and 400 < 500.
        long currentTime = System.currentTimeMillis();
        if(currentTime-lastClickTime<500){
            lastClickTime=currentTime;
            return;
        }
        lastClickTime=currentTime;
        try {
            // Captures the shareContent area as a bitmap. OutOfMemoryError is caught alongside
            // exceptions, so a failed capture shows a toast instead of crashing.
            Bitmap testBitmap = ViewCapture.captureView(shareContent);
            ShareUtils.shareImage(this,EnumContainer.SharedType.st_pk, testBitmap);
        }catch (Exception | OutOfMemoryError e){
            CustomToast.showToast(this,"\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",2000);
            return;
        }
    }

    /**
     * Starts at 0, so the first tap is always far more than 500 ms later and passes the check.
     */
    private long lastClickTime = 0;
}
