/*
 * A card view shown to non-VIP users in the exam-preparation report: setViewType stores a
 * NotVipViewType and fills the card text with a sentence built around the student's name. The
 * wording is for the mid-term when ExamPeriodHelper.examPeriod is 0 and for the end of term
 * otherwise. The same stored type later picks the tip string handed to PaymentGuidanceDialog when
 * the look button is clicked, so setViewType must run before that button is pressed. Each dialog
 * button and the close button report their click to AnalyticsTracker.PaymentTracker.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.prepareexam.model.NotVipViewType;
import com.iflytek.elpmobile.paper.utils.ExamPeriodHelper;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;

/**
 * 期中备考报告-卡片标签
 */

public class NotVipKonwledgeView extends LinearLayout {

    /**
     * Card category set by setViewType and read again by getTipText at click time, so it must be
     * set before the look button is pressed.
     */
    private NotVipViewType viewType;
    private TextView cardText;

    /**
     * Inflates the card layout into this view, wires the look button, then switches the view to a
     * software layer; the TargetApi annotation only tells lint the setLayerType call is allowed
     * here.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NotVipKonwledgeView(Context context) {
        super(context);
        initView(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Constructor used for XML inflation; does the same setup as the single-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NotVipKonwledgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Inflates the layout with this view as root, caches the card's text view for refreshContent,
     * and attaches a click handler that opens the payment guidance dialog. The context is final so
     * the nested listeners can pass it to the analytics calls.
     */
    private void initView(final Context context){
        LayoutInflater.from(context).inflate(AppResources.LayoutRes.paper_not_vip_konwledge_view,this);
        cardText = (TextView) findViewById(AppResources.IdRes.btn_card_text);

        ((Button) findViewById(AppResources.IdRes.btn_card_look)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the dialog opens, so it is counted even if the
                // dialog is closed at once.
                AnalyticsTracker.PaymentTracker.trackCardLookClick(context);
                // The tip text is computed here from the current viewType, not when the view was
                // built, so a later setViewType changes what the dialog receives.
                new PaymentGuidanceDialog(context).builder(getTipText()).setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
                    @Override
                    public void onCloseButtonClick() {
                        AnalyticsTracker.PaymentTracker.trackPayDialogClose(context);
                    }
                }).setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
                    @Override
                    public void onGoldPayButtonClick() {
                        AnalyticsTracker.PaymentTracker.trackGoldPayClick(context);
                    }
                }).setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
                    @Override
                    public void onZXBPayButtonClick() {
                        AnalyticsTracker.PaymentTracker.trackZxbPayClick(context);
                    }
                }).show();
            }

        });
    }

    /**
     * Maps viewType to a fixed label string passed to the dialog; a type with no case keeps the
     * default label. For HoldBadKonwledge the label also depends on the exam period: examPeriod 0
     * selects the mid-term label, any other value the end-of-term label.
     */
    private String getTipText(){
        String tip = "备考报告-其他";
        switch (viewType){
            case ConsolidationExercise:
                tip = "备考报告-巩固练习";
                break;
            case HoldGoodKonwledge:
                tip = "备考报告-掌握考点争当学霸";
                break;
            case HoldAverageKonwledge:
                tip = "备考报告-掌握考点与别人拉开差距";
                break;
            case HoldBadKonwledge:
                if (ExamPeriodHelper.examPeriod == 0){
                    tip = "备考报告-掌握考点期中不会拖后腿";
                }else{
                    tip = "备考报告-掌握考点期末不会拖后腿";
                }
                break;
        }

        return tip;
    }

    // 卡片显示数据类型
    public void setViewType(NotVipViewType viewType){
        // Stores the type for later clicks and rewrites the card text right away.
        this.viewType = viewType;
        refreshContent(viewType);
    }

    /**
     * Builds the card text by inserting the student's name into a fixed sentence; each branch has
     * a mid-term variant for examPeriod 0 and an end-of-term variant otherwise. The first two
     * types use concatenation and the last two String.format, both only inserting the name. A type
     * with no case leaves the text as it was.
     */
    private void refreshContent(NotVipViewType viewType) {
        // The name is read from the user manager on every call, so each setViewType uses the
        // current name.
        String StudentName = UserManager.getInstance().getStudentInfo().getName();

        switch (viewType){
            case ConsolidationExercise:
                if (ExamPeriodHelper.examPeriod == 0){
                    cardText.setText("你知道这一学期"+StudentName+"都错了哪些题吗？这些题"+StudentName+"现在都能做对吗？在期中考试之前温习错题是最有效的复习方式。“巩固练习”集合了"+StudentName+"在该半学期的所有错题，并按照知识点对错题进行了梳理，帮助"+StudentName+"有针对性的温习错题。");
                }else {
                    cardText.setText("你知道这一学期"+StudentName+"都错了哪些题吗？这些题"+StudentName+"现在都能做对吗？在期末考试之前温习错题是最有效的复习方式。“巩固练习”集合了"+StudentName+"在本学期的所有错题，并按照知识点对错题进行了梳理，帮助"+StudentName+"有针对性的温习错题。");
                }
                break;
            case HoldGoodKonwledge:
                if (ExamPeriodHelper.examPeriod == 0){
                    cardText.setText("以下未掌握的考点，"+StudentName+"掌握度是要高于其他同学的，所以优势应该保持，如果这些考点不丢分，"+StudentName+"就能在期中考试中争当学霸。");
                }else {
                    cardText.setText("以下未掌握的考点，"+StudentName+"掌握度是要高于其他同学的，所以优势应该保持，如果这些考点不丢分，"+StudentName+"就能在期末考试中争当学霸。");
                }
                break;
            case HoldAverageKonwledge:
                if (ExamPeriodHelper.examPeriod == 0){
                    cardText.setText(String.format("以下未掌握的考点，%s和同班的学生掌握度差不多，如果掌握了这些考点，就能在期中考试中与别人拉开距离。",StudentName));
                }else {
                    cardText.setText(String.format("以下未掌握的考点，%s和同班的学生掌握度差不多，如果掌握了这些考点，就能在期末考试中与别人拉开距离。",StudentName));
                }
                break;
            case HoldBadKonwledge:
                if (ExamPeriodHelper.examPeriod == 0){
                    cardText.setText(String.format("以下未掌握的考点，同班的学生大部分人比%s掌握的好，所以这些考点是必须要掌握的，只有这样才能保证期中考试不拖后腿。",StudentName));
                }else {
                    cardText.setText(String.format("以下未掌握的考点，同班的学生大部分人比%s掌握的好，所以这些考点是必须要掌握的，只有这样才能保证期末考试不拖后腿。",StudentName));
                }
                break;
        }
    }

}
