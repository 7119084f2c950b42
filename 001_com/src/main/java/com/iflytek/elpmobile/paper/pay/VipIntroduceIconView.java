/*
 * Builds a centred panel of twelve tappable feature entries from an inflated layout, plus two
 * membership tabs and a text block named tv_zxb. Each entry's listener shows a toast for its
 * feature, logs an analytics event and opens VipIntroduceDetailActivity with the entry's flag.
 * ruleChangeUi reads CommonUserInfo to choose what is shown. Non-VIP users see tv_zxb and the zxb
 * icon set. VIP users see both tabs, with the gold or silver one preselected. Tapping a tab
 * restyles the tabs and swaps three icons, and changes no membership state.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.UiHelper.ToastHelper;
import com.iflytek.elpmobile.utils.AnalyticsTracker.EventTracker;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class VipIntroduceIconView extends LinearLayout {

    private RelativeLayout rl_god;
    private RelativeLayout rl_not_god;
    private TextView tv_god;
    private TextView tv_not_god;
    private ImageView iv_vip_introduce_line_god;
    private ImageView iv_vip_introduce_line_not_god;
    private TextView tv_zxb;

    private ImageView iv_video;
    private ImageView iv_secret_exam;

    /**
     * The flags run from 0 to 11 and are distinct. Each one both selects the toast text and is
     * sent as the "tag" extra and the analytics event name, so renumbering one changes all three.
     */
    private static final int IS_IMPROVE_FLAG = 0;
    private static final int PARTIAL_SECTION_FLAG = 1;

    private static final int LOST_ANALYSIS_FLAG = 2;
    private static final int KNOWLEDGE_ANALYSIS_FLAG = 3;
    private static final int WRITING_PRACTICE_FLAG = 4;
    private static final int TOPIC_PARSE_FLAG = 5;

    private static final int SCORE_PK_FLAG = 6;

    private static final int EXAM_REPORT_FLAG = 7;
    private static final int CACHE_LONG_FLAG = 8;

    private static final int VIDEO_FLAG = 9;
    private static final int SECRET_EXAM_FLAG = 10;
    private static final int PREPARE_STUDY_FLAG = 11;

    private ImageView iv_prepare_study;
    private ImageView iv_vip_introduce_recommend;



    /**
     * Both constructors build the same hierarchy through setUpViews, so a code-created view and an
     * XML-inflated one look the same.
     */
    public VipIntroduceIconView(Context context){
        super(context);
        setUpViews(context);
    }

    public VipIntroduceIconView(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        setUpViews(context);
    }

    private void setUpViews(Context context){
        // The same MATCH_PARENT, centred params object is applied to this view and passed to
        // addView for the inflated child.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The layout is inflated with a null parent, so its root loses its XML layout params;
        // addView below supplies layoutParams in their place.
        LinearLayout linearLayout  = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.include_index_twelve_icon, null);
        addView(linearLayout,layoutParams);

        // Each entry gets its own listener instance that holds its flag, so one listener class
        // serves all twelve entries.
        linearLayout.findViewById(R.id.ll_is_improve).setOnClickListener(new onClickButtonListener(IS_IMPROVE_FLAG));
        linearLayout.findViewById(R.id.ll_partial_section).setOnClickListener(new onClickButtonListener(PARTIAL_SECTION_FLAG));
        linearLayout.findViewById(R.id.ll_lost_analysis).setOnClickListener(new onClickButtonListener(LOST_ANALYSIS_FLAG));
        linearLayout.findViewById(R.id.ll_knowledge_analysis).setOnClickListener(new onClickButtonListener(KNOWLEDGE_ANALYSIS_FLAG));
        linearLayout.findViewById(R.id.ll_writing_practice).setOnClickListener(new onClickButtonListener(WRITING_PRACTICE_FLAG));
        linearLayout.findViewById(R.id.ll_topic_parse).setOnClickListener(new onClickButtonListener(TOPIC_PARSE_FLAG));

        linearLayout.findViewById(R.id.ll_score_pk).setOnClickListener(new onClickButtonListener(SCORE_PK_FLAG));

        linearLayout.findViewById(R.id.ll_exam_report).setOnClickListener(new onClickButtonListener(EXAM_REPORT_FLAG));
        linearLayout.findViewById(R.id.ll_cache_long).setOnClickListener(new onClickButtonListener(CACHE_LONG_FLAG));

        linearLayout.findViewById(R.id.ll_video).setOnClickListener(new onClickButtonListener(VIDEO_FLAG));
        linearLayout.findViewById(R.id.ll_secret_exam).setOnClickListener(new onClickButtonListener(SECRET_EXAM_FLAG));
        linearLayout.findViewById(R.id.ll_prepare_study).setOnClickListener(new onClickButtonListener(PREPARE_STUDY_FLAG));

        // These casts assume the layout declares each id with this widget type; a missing id
        // leaves a field null and fails later in ruleChangeUi or a tab handler.
        tv_zxb = (TextView) linearLayout.findViewById(R.id.tv_zxb);
        iv_vip_introduce_line_god = (ImageView) linearLayout.findViewById(R.id.iv_vip_introduce_line_god);
        iv_vip_introduce_line_not_god = (ImageView) linearLayout.findViewById(R.id.iv_vip_introduce_line_not_god);
        iv_video = (ImageView) linearLayout.findViewById(R.id.iv_video);
        iv_secret_exam = (ImageView) linearLayout.findViewById(R.id.iv_secret_exam);
        iv_prepare_study = (ImageView) linearLayout.findViewById(R.id.iv_prepare_study);
        iv_vip_introduce_recommend= (ImageView) linearLayout.findViewById(R.id.iv_vip_introduce_recommend);
        rl_not_god = (RelativeLayout) linearLayout.findViewById(R.id.rl_not_god);
        rl_god = (RelativeLayout) linearLayout.findViewById(R.id.rl_god);
        tv_not_god = (TextView) linearLayout.findViewById(R.id.tv_not_god);
        tv_god = (TextView) linearLayout.findViewById(R.id.tv_god);

        // The tab handlers only restyle the panel; they do not consult or change CommonUserInfo.
        rl_not_god.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSilverVip();
            }
        });
        rl_god.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeGoldVip();
            }
        });

        // This must run after every field above is assigned, because ruleChangeUi and the tab
        // methods dereference them.
        ruleChangeUi();
    }

    /**
     * This is an inner, non-static class, so getContext and getResources resolve against the
     * enclosing view.
     */
    private class onClickButtonListener implements OnClickListener{

        private final int mType;

        onClickButtonListener(int type) {
            mType = type;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // Each of the twelve flags has a case; a flag outside 0 to 11 would skip the toast but
            // still log and launch the activity.
            switch (mType){
                case IS_IMPROVE_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_is_improve));
                    break;
                case PARTIAL_SECTION_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_partial_section_us));
                    break;
                case LOST_ANALYSIS_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_lost_analysis));
                    break;
                case KNOWLEDGE_ANALYSIS_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_knowledge_analysis));
                    break;
                case WRITING_PRACTICE_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_writing_practice));
                    break;
                case TOPIC_PARSE_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_topic_parse));
                    break;
                case SCORE_PK_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_score_pk));
                    break;
                case EXAM_REPORT_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_wrong_push));
                    break;
                case CACHE_LONG_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_cache_long));
                    break;
                case VIDEO_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_video));
                    break;
                case SECRET_EXAM_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_secret_exam));
                    break;
                case PREPARE_STUDY_FLAG:
                    ToastHelper.instance.showToast(getContext(),getResources().getString(R.string.tx_prepare_study));
                    break;
            }
            // The event name is the flag in decimal, e.g. SCORE_PK_FLAG gives "6".
            EventTracker.Vip.onEvent(getContext(),String.valueOf(mType));
            // The detail activity receives the int flag under the key "tag", so it can tell which
            // entry was tapped.
            intent.putExtra("tag",mType);
            intent.setClass(getContext(),VipIntroduceDetailActivity.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * This is public so a caller can refresh the panel after the user's membership changes.
     * Example: a gold VIP shows both tabs, hides tv_zxb, then changeGoldVip selects the gold tab;
     * a silver VIP gets changeSilverVip instead.
     */
    public void ruleChangeUi(){
        if(CommonUserInfo.isVipUser()){
            rl_god.setVisibility(VISIBLE);
            rl_not_god.setVisibility(VISIBLE);
            tv_zxb.setVisibility(GONE);
            if(CommonUserInfo.isGoldVip()){
                changeGoldVip();
            }else {
                changeSilverVip();
            }
        }else {
            // Non-VIP users get no tabs. The three icons get the zxb variants, which neither tab
            // method sets.
            rl_god.setVisibility(GONE);
            rl_not_god.setVisibility(GONE);
            tv_zxb.setVisibility(VISIBLE);
            changeLostThreeImgRes(R.drawable.vip_introduce_video_zxb_ic,
                    R.drawable.vip_introduce_secret_exam_zxb_ic,
                    R.drawable.vip_introduce_prepare_study_zxb_ic);
        }
    }

    /**
     * Marks rl_not_god as the selected tab: bold text in the first colour, its underline shown and
     * gold's hidden, the recommend badge shown, and the plain icon set. changeGoldVip applies the
     * mirror image of every step, so the two methods must be edited together.
     */
    private void changeSilverVip(){
        iv_vip_introduce_recommend.setVisibility(VISIBLE);
        tv_not_god.setTextColor(Color.parseColor("#262729"));
        tv_not_god.getPaint().setFakeBoldText(true);
        tv_god.setTextColor(Color.parseColor("#C9CCD0"));
        tv_god.getPaint().setFakeBoldText(false);
        iv_vip_introduce_line_god.setVisibility(GONE);
        iv_vip_introduce_line_not_god.setVisibility(VISIBLE);
        changeLostThreeImgRes(R.drawable.vip_introduce_video_ic,
                R.drawable.vip_introduce_secret_exam_ic,
                R.drawable.vip_introduce_prepare_study_ic);
    }

    /**
     * Mirror of changeSilverVip: the colours, bold flags and underlines are swapped, the recommend
     * badge is hidden, and the god icon set is applied.
     */
    private void changeGoldVip(){
        iv_vip_introduce_recommend.setVisibility(GONE);
        tv_not_god.setTextColor(Color.parseColor("#C9CCD0"));
        tv_not_god.getPaint().setFakeBoldText(false);
        tv_god.setTextColor(Color.parseColor("#262729"));
        tv_god.getPaint().setFakeBoldText(true);
        iv_vip_introduce_line_god.setVisibility(VISIBLE);
        iv_vip_introduce_line_not_god.setVisibility(GONE);
        changeLostThreeImgRes(R.drawable.vip_introduce_video_god_ic,
                R.drawable.vip_introduce_secret_exam_god_ic,
                R.drawable.vip_introduce_prepare_study_god_ic);
    }

    // Swaps the icons of the video, secret exam and prepare study entries
    private void changeLostThreeImgRes(int videoRes, int secretExamRes, int prepareStudyRes){
        iv_video.setImageResource(videoRes);
        iv_secret_exam.setImageResource(secretExamRes);
        iv_prepare_study.setImageResource(prepareStudyRes);
    }
}
