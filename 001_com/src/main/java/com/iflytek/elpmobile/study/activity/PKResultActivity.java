/*
 * Shows the outcome of a PK from a serialized PKResult passed in the intent, and offers the next
 * steps. loadDataBeforeView reads the result and the PK cache table, and loadContentView inflates
 * and binds the views. onCreate reads both right after super.onCreate to fill both portraits,
 * choose the winner, loser or unfinished layout, and update the local PK cache. From here the user
 * can message a linked parent, return to PKArenaActivity, or open QuestionParseActivity. The
 * questions for that page come from the intent when arriving straight from answering, or are
 * fetched from the server otherwise. The header's right button shares a screenshot of one layout
 * region, ignoring clicks that come too close together.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Intent;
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
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ScreenshotUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.framework.utils.analytics.ToastHelper;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.ui.study.model.ReportCommonLogic;
import com.iflytek.elpmobile.study.component.PKPortraitView;
import com.iflytek.elpmobile.study.db.PkCacheManager;
import com.iflytek.elpmobile.study.entities.PKCacheInfo;
import com.iflytek.elpmobile.study.entities.PKResult;
import com.iflytek.elpmobile.study.manager.DBManager;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PKResultActivity extends BaseActivitywithTitle implements View.OnClickListener,HeadView.HeadViewListener{

    /**
     * The challenger is always bound as side 0 and the invitee as side 1, whichever one is the
     * current user.
     */
    private PKPortraitView challengerView;
    private PKPortraitView inviteesView;

    private ImageView resultImage;

    private LinearLayout shareLayout;// 胜利和失败都有的转发区域
    private TextView shareText;
    private LinearLayout shareButton;// 可以直接分享
    private ImageView shareButtonImage;
    private TextView shareButtonText;

    private TextView descriptionText;
    private TextView parseText;
    private TextView continueText;
    private LinearLayout shareToPlaygroundLayout;
    private PKResult pkResult;

    /**
     * Holds the locally stored PK entries. An entry is removed once a PK is finished and saved
     * while it is still open.
     */
    private PkCacheManager pkCache;

    /**
     * The time of the last right-button click, including ignored ones, used to throttle sharing.
     */
    private long lastClickTime = 0;

    @Override
    protected View loadContentView() {
        headView.setTitle("PK\u6218\u51b5");
        headView.setRightIcon(AppResources.drawable.ic_share);
        headView.setRightVisibility(View.GONE);
        headView.setListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(AppResources.LayoutRes.study_lib_pk_result_activity, null);

        challengerView = (PKPortraitView)contentView.findViewById(AppResources.IdRes.pk_result_challenger);
        inviteesView = (PKPortraitView)contentView.findViewById(AppResources.IdRes.pk_result_invitees);

        resultImage = (ImageView)contentView.findViewById(AppResources.IdRes.pk_result_img);

        shareLayout = (LinearLayout)contentView.findViewById(AppResources.IdRes.pk_result_share_layout);
        shareText = (TextView)contentView.findViewById(AppResources.IdRes.pk_result_share_text);

        shareButton = (LinearLayout)contentView.findViewById(AppResources.IdRes.pk_result_share_btn);
        shareButtonImage = (ImageView)contentView.findViewById(AppResources.IdRes.pk_result_share_btn_img);
        shareButtonText = (TextView)contentView.findViewById(AppResources.IdRes.pk_result_share_btn_text);

        descriptionText = (TextView)contentView.findViewById(AppResources.IdRes.pk_result_description);

        parseText = (TextView)contentView.findViewById(AppResources.IdRes.pk_result_parse);
        continueText = (TextView)contentView.findViewById(AppResources.IdRes.pk_result_continue);

        // These two always respond to clicks. shareButton gets its listener only in the winner and
        // loser branches of onCreate.
        parseText.setOnClickListener(this);
        continueText.setOnClickListener(this);

        shareToPlaygroundLayout = (LinearLayout)contentView.findViewById(AppResources.IdRes.pk_result_share_to_playground_layout);

        return contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each portrait gets its side (0 or 1) and the user's role, so it can tell which side is
        // the current user.
        challengerView.bindResult(pkResult,0,getMyRole());
        inviteesView.bindResult(pkResult,1,getMyRole());

        // Three states: winner, loser, or neither. Neither is treated as unfinished, which hides
        // the result image and the share area.
        if(pkResult.isMeWinner()){
            resultImage.setImageResource(AppResources.drawable.pk_victory);
            shareText.setText("\u597d\u6d88\u606f\u8bb0\u5f97\u5206\u4eab\u7ed9\u7238\u5988\u54e6~");
            shareButton.setBackgroundResource(AppResources.drawable.btn_pk_result_share_selector);
            shareButton.setOnClickListener(this);
            shareButtonImage.setImageResource(AppResources.drawable.pk_share);
            shareButtonText.setText("\u5206\u4eab");
            descriptionText.setBackgroundResource(AppResources.drawable.pk_victory_text_bg);
            showRewardText();
        }
        else if(pkResult.isMeLoser()){
            resultImage.setImageResource(AppResources.drawable.pk_failure);
            shareText.setText("OMG\u5931\u8d25\u4e86\uff0c\u6c42\u7238\u5988\u9f13\u52b1~");
            shareButton.setBackgroundResource(AppResources.drawable.btn_pk_result_encourage_selector);
            shareButton.setOnClickListener(this);
            shareButtonImage.setImageResource(AppResources.drawable.pk_encourage);
            shareButtonText.setText("\u6c42\u9f13\u52b1");
            descriptionText.setBackgroundResource(AppResources.drawable.pk_failure_text_bg);
            String description = "";
            // A challenger loser (role 0) gets a second description line, which the invitee does
            // not.
            if(getMyRole() == 0){
                description = "\u6218\u6597\u5931\u8d25\u4e86\uff0c\u8bf7\u7ee7\u7eed\u52a0\u6cb9\u5427\uff01\n\u7387\u5148\u6311\u6218\uff1a+1\u5b66\u5e01";
            }
            else{
                description = "\u6218\u6597\u5931\u8d25\u4e86\uff0c\u8bf7\u7ee7\u7eed\u52a0\u6cb9\u5427\uff01";
            }
            descriptionText.setText(description);
        }
        else{
            resultImage.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            descriptionText.setBackgroundResource(AppResources.drawable.pk_unfinish_text_bg);
            descriptionText.setText("\u6218\u6597\u672a\u7ed3\u675f\uff0c\u5bf9\u624b\u6015\u4e86\u5417\uff1f\u5feb\u53eb\u5bf9\u624b\u63a5\u53d7\u6311\u6218\u5427\uff01");
        }

        // A finished PK drops its cache entry. An unfinished one is saved with its id and its
        // creation time formatted with the DD pattern, so it stays recorded locally.
        if(pkResult.isPKFinished()){
            pkCache.deleteCache(pkResult.getPkId());
        }
        else{
            PKCacheInfo pkCacheInfo = new PKCacheInfo();
            pkCacheInfo.setPkId(pkResult.getPkId());
            pkCacheInfo.setDate(DateTimeUtils.formatDate(pkResult.getCreateTime(), DateTimeUtils.DateFormater.DD.getValue()));

            pkCache.saveCache(pkCacheInfo);
        }

        // 做题之后查看战况时记录角色，否则是查看历史遗留的战况结果
        if(getIntent().hasExtra("questions")){
            // The role event is logged only when the intent carries questions.
            if(getMyRole() == 0){
                ToastHelper.eventLogger.logEvent(this, "\u6311\u6218\u8005");
            }
            else{
                ToastHelper.eventLogger.logEvent(this, "\u88ab\u6311\u6218\u8005");
            }
        }
    }

    /**
     * Returns 0 when the current student's id equals the challenger id, otherwise 1, so anyone who
     * is not the challenger counts as the invitee. The student id must not be null, since equals
     * is called on it.
     */
    private int getMyRole(){
        return (UserManager.getInstance().getStudentUserId().equals(pkResult.getChallengerId()))?0:1;
    }

    /**
     * Builds a two-part description. A heading styled pk_result_red is followed by a newline, then
     * a body styled pk_result_gray, and each span covers its whole string. The challenger's body
     * has two lines and the invitee's has one.
     */
    private void showRewardText(){
        SpannableStringBuilder spannableText = new SpannableStringBuilder();

        final String highLightText = "PK\u5956\u52b1";
        SpannableString highLightSpannable = new SpannableString(highLightText);
        highLightSpannable.setSpan(
                new TextAppearanceSpan(
                        PKResultActivity.this,
                        AppResources.StyleRes.pk_result_red
                ),
                0,
                highLightText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableText.append(highLightSpannable);
        spannableText.append("\n");

        String text = "";
        if(getMyRole() == 0){
            text = "\u6218\u6597\u80dc\u5229\uff1a+1\u5b66\u5e01\n\u7387\u5148\u6311\u6218\uff1a+1\u5b66\u5e01";
        }
        else{
            text = "\u6218\u6597\u80dc\u5229\uff1a+1\u5b66\u5e01";
        }

        SpannableString textSpannable = new SpannableString(text);
        textSpannable.setSpan(
                new TextAppearanceSpan(
                        PKResultActivity.this,
                        AppResources.StyleRes.pk_result_gray
                ),
                0,
                text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableText.append(textSpannable);

        descriptionText.setText(spannableText);
    }

    @Override
    protected void loadDataBeforeView() {
        // onCreate uses this result without a null check, so the "pkResult" extra is required.
        pkResult = (PKResult)getIntent().getSerializableExtra("pkResult");
        // Manager 2 is cast to DBManager, and its "PKCacheTable" table to PkCacheManager.
        pkCache = (PkCacheManager)((DBManager)ManagerFactory.getInstance().getManager((byte) 2)).getTable("PKCacheTable");
    }

    @Override
    public void onClick(View v) {
        if(v == shareButton){
            mLoadingDialog.show("\u6b63\u5728\u5206\u4eab\u7ed9\u5bb6\u957f");
            shareToParent();
        }
        else if(v == continueText){
            Intent intent = new Intent(this,PKArenaActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings back an existing PKArenaActivity in the
            // task and removes the screens above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            mNeedFinishFinishAnim = false;
            finish();
        }
        else if(v == parseText){
            startParse();
        }
    }

    /**
     * The "questions" extra is present when this screen was opened by
     * PKQuestionActivity.openResultPage. Without it, the analysis is fetched from the server.
     */
    private void startParse(){
        if(getIntent().hasExtra("questions")){
            openParsePage(getIntent().getSerializableExtra("questions"));
        }
        else{
            mLoadingDialog.show("\u6b63\u5728\u83b7\u53d6\u9898\u76ee\u89e3\u6790");
            loadParseQuestions();
        }
    }

    /**
     * A valid token reissues the request. On success, the "topicAnalysisDTOs" string of the first
     * array element is parsed into questions. An empty array or any JSONException ends in
     * onLoadError(7340033).
     */
    private void loadParseQuestions(){
        ((NetworkManager)ManagerFactory.getInstance().getManager((byte) 1)).getPkParseInfo(
                UserManager.getInstance().getToken(),
                pkResult.getPkId(),
                new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean isValid, String errorMsg) {
                if(isValid){
                    loadParseQuestions();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                onLoadError(errorCode);
            }

            @Override
            public void onSuccess(Object entity) {
                mLoadingDialog.dismiss();
                try
                {
                    JSONArray jArray = new JSONArray((String)entity);
                    if (jArray != null && jArray.length() > 0)
                    {
                        ArrayList<QuestionInfo> questionList = ReportCommonLogic.parseJosnToQuestions(jArray.getJSONObject(
                                0).getString("topicAnalysisDTOs"));

                        openParsePage(questionList);
                    }
                    else{
                        onLoadError(7340033);
                    }
                }
                catch (JSONException e)
                {
                    onLoadError(7340033);
                }
            }
        });
    }

    /**
     * The analysis page opens at index 0 and receives the subject id that this screen got under
     * "subjectId". This screen then finishes.
     */
    private void openParsePage(Serializable questions){
        Intent intent = new Intent();
        intent.putExtra("questions", questions);
        intent.putExtra("index", 0);
        intent.putExtra("subjectId", getIntent().getStringExtra("subjectId"));
        intent.setClass(PKResultActivity.this, QuestionParseActivity.class);
        startActivity(intent);
        mNeedFinishFinishAnim = false;
        finish();
    }

    /**
     * Shows the error code with a null message and closes this screen, so a failed fetch returns
     * the user to wherever they came from.
     */
    private void onLoadError(int errorCode){
        mLoadingDialog.dismiss();
        CustomToast.show(PKResultActivity.this, errorCode, null, 2000);
        finish();
    }

    /**
     * Reached only through shareButton, which has a listener only when the user won or lost, so
     * one of the two messages is chosen. A token retry runs the whole method again, including the
     * share event log.
     */
    private void shareToParent(){

        String message = "";
        if(pkResult.isMeWinner()){
            message = "\u60a8\u7684\u5b69\u5b50\u5728\u597d\u53cbpk\u83b7\u5f97\u80dc\u5229\uff0c\u8d76\u7d27\u53bb\u70b9\u4e2a\u8d5e\u5427~";
            ToastHelper.eventLogger.logShareEvent(this, "\u5206\u4eab");
        }
        else if(pkResult.isMeLoser()){
            message = "\u5b69\u5b50\u5728\u597d\u53cbpk\u4e2d\u9057\u61be\u5931\u8d25\uff0c\u9700\u8981\u60a8\u7684\u9f13\u52b1";
            ToastHelper.eventLogger.logShareEvent(this, "\u6c42\u9f13\u52b1");
        }

        ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).sendPkMessageToParent(
                UserManager.getInstance().getToken(),
                pkResult.getPkId(),
                "\u4e00\u6761\u6765\u81ea\u60a8\u5b69\u5b50\u7684\u6d88\u606f",
                message,
                new NetworkCallbacks.RequestCallback2() {
            @Override
            public void onTokenAccess(boolean isValid, String errorMsg) {
                if(isValid){
                    shareToParent();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                mLoadingDialog.dismiss();

                // Codes 1001 and 1002 get their own toasts. Every other code is shown together
                // with the server's message.
                if (errorCode == 1001) {
                    CustomToast.show(PKResultActivity.this, "\u8fd8\u6ca1\u6709\u7ed1\u5b9a\u5bb6\u957f\u54e6", 2000);
                } else if (errorCode == 1002) {
                    CustomToast.show(PKResultActivity.this, "\u5411\u5bb6\u957f\u53d1\u9001\u6d88\u606f\u5931\u8d25", 2000);
                }
                else {
                    CustomToast.show(PKResultActivity.this, errorCode, errorMessage, 2000);
                }
            }

            @Override
            public void onSuccess(Object entity) {
                mLoadingDialog.dismiss();
                CustomToast.show(PKResultActivity.this, "\u5206\u4eab\u6210\u529f",2000);
            }
        });
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View rightBtn, View rightLabel) {
        // Any click within 500 ms of the previous one is ignored, and its time still becomes the
        // new reference. For example, clicks 300 ms and 700 ms after a share are both ignored,
        // because the second comes only 400 ms after the first.
        long time =  System.currentTimeMillis();
        if(time - lastClickTime < 500){
            lastClickTime = time;
            return;
        }
        lastClickTime = time;

        try{
            // Shares a bitmap of shareToPlaygroundLayout. Both exceptions and OutOfMemoryError are
            // caught and show the same retry toast.
            ShareUtils.shareImage(this, EnumContainer.SharedType.st_pk, ScreenshotUtils.viewToBitmap(shareToPlaygroundLayout));
        }
        catch (Exception e){
            CustomToast.show(this,"\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",2000);
        }
        catch (OutOfMemoryError e){
            CustomToast.show(this,"\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",2000);
        }

    }
}
