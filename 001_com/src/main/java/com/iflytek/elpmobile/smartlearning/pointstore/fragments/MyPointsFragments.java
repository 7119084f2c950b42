/*
 * Shows the user's points page: avatar, name, VIP badge, level and progress bar, current points, a
 * link to the points details and an expandable rules text. The root view is inflated once and
 * reused across onCreateView calls. Each onResume queries the score detail from PointStoreApi, and
 * the success callback fills the views and then sends the point total to engine 0 through
 * EngineManager. Tapping the "more" rule link hides that link and builds the styled rules text on
 * demand.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.storage.AvatarStorage;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.core.Engine;
import com.iflytek.elpmobile.smartlearning.guess.CCircleImageView;
import com.iflytek.elpmobile.smartlearning.pointstore.PointsDetailActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointStoreApi;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PointsScoreCallback;
import com.iflytek.elpmobile.smartlearning.pointstore.model.ScoreDetail;
import com.iflytek.elpmobile.smartlearning.pointstore.model.UserScoreInfo;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.utils.UserPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的积分界面
 */
public class MyPointsFragments extends Fragment implements View.OnClickListener, PointsScoreCallback {

    /**
     * Cached root view, kept across view recreation so the widgets and the avatar load are set up
     * only once.
     */
    private View mRootView;

    private CCircleImageView mUserImg;

    private ImageView mVipLogo;

    private TextView mCurLevel;

    private TextView mName;

    private TextView mLevelBarCur;

    private TextView mLevelBarNext;

    private ProgressBar mLevelBar;

    private TextView mCurPoints;

    private TextView mPointsDetail;

    private TextView mRuleMore;

    private TextView mRuleExplainTitle;

    private TextView mRuleExplain;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only when no cached view exists skips initView and loadUserImage on later
        // calls, e.g. when a ViewPager rebuilds this page.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my_points, null);
            initView();
            loadUserImage();
        }

        // A reused view may still be attached to its previous container; removing it avoids the
        // IllegalStateException thrown when adding a child that already has a parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) parent.removeView(mRootView);

        return mRootView;
    }

    private void initView() {
        mUserImg = (CCircleImageView) mRootView.findViewById(R.id.user_img);
        mVipLogo = (ImageView) mRootView.findViewById(R.id.vip_logo);
        mCurLevel = (TextView) mRootView.findViewById(R.id.level);
        mName = (TextView) mRootView.findViewById(R.id.name);
        mLevelBarCur = (TextView) mRootView.findViewById(R.id.levelbar_cur);
        mLevelBarNext = (TextView) mRootView.findViewById(R.id.levelbar_next);
        mLevelBar = (ProgressBar) mRootView.findViewById(R.id.levelbar);
        mCurPoints = (TextView) mRootView.findViewById(R.id.cur_points);
        mPointsDetail = (TextView) mRootView.findViewById(R.id.points_detail);
        mPointsDetail.setOnClickListener(this);
        mRuleMore = (TextView) mRootView.findViewById(R.id.ruleMore);
        mRuleMore.setOnClickListener(this);
        mRuleExplainTitle = (TextView) mRootView.findViewById(R.id.ruleExplainTitle);
        mRuleExplain = (TextView) mRootView.findViewById(R.id.ruleExplain);
    }

    private void loadUserImage() {
        // A "genghuan" preference equal to "yes" selects the locally stored avatar file. Otherwise
        // the "avatar" preference is loaded as an image URI, and an empty value falls back to the
        // built-in face drawable.
        boolean isGengHuan = UserPreferences.getString("genghuan", "").equals("yes");
        if (isGengHuan) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and height, a quarter of the pixels, e.g. a
            // 400x400 file becomes a 200x200 bitmap.
            op.inSampleSize = 2;
            Bitmap bap = BitmapFactory.decodeFile(AvatarStorage.getAvatarPath(), op);
            mUserImg.setImageBitmap(bap);
        } else {
            String avatar = UserPreferences.getString("avatar", "");
            if (avatar.equals(""))
                mUserImg.setImageResource(R.drawable.face);
            else {
                ImageLoader.getInstance().displayImage(avatar, mUserImg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so points earned or spent elsewhere show up when the user
        // returns to this page.
        getScoreDetail();
    }

    private void getScoreDetail() {
        PointStoreApi.getInstance().queryScoreDetail(this);
    }

    @Override
    public void onQueryScoreDetailSuc(ScoreDetail scoreDetail) {
        // The engine is notified even if the UI update returned early; in that case
        // notifyScoreChanged sends 0.
        updateUIWitchScoreDetail(scoreDetail);
        notifyScoreChanged(scoreDetail);
    }

    @Override
    public void onQueryScoreDetailFailed(int errCode, String content) {
        switch (errCode) {
            // no toast for error code 7340034
            case 7340034:
                break;

            default:
                CustomToast.show(getActivity(), "加载积分信息失败", Toast.LENGTH_SHORT);
                break;
        }
    }

    private void updateUIWitchScoreDetail(ScoreDetail sd) {
        // A missing detail or user info leaves every view as it was.
        if (sd == null)
            return;

        UserScoreInfo usi = sd.getUserScoreInfo();
        if (usi == null)
            return;

        mName.setText(usi.getName());
        mCurPoints.setText("积分\n" + usi.getPoints());

        int level = sd.getLevel();
        int progress = sd.getProgress();
        int maxProgress = sd.getMaxProgress();
        mLevelBar.setMax(maxProgress);
        // The bar is filled to maxProgress minus progress, e.g. max 100 and progress 30 fill it to
        // 70.
        mLevelBar.setProgress(maxProgress - progress);
        mCurLevel.setText("LV." + level);
        mLevelBarCur.setText("LV." + level);
        // The next-level label is always the current level plus one, e.g. LV.3 next to LV.4.
        mLevelBarNext.setText("LV." + (level + 1));
        // The badge is only ever made visible here and never hidden, so non-VIP users keep the
        // layout's own visibility.
        if (usi.isVip()) mVipLogo.setVisibility(View.VISIBLE);
    }

    private void notifyScoreChanged(ScoreDetail scoreDetail) {
        // Defaults to 0 when the detail or its user info is missing, so a message is still sent.
        int points = 0;
        if (scoreDetail != null && scoreDetail.getUserScoreInfo() != null)
            points = scoreDetail.getUserScoreInfo().getPoints();
        // engine 0 receives message 23 with the new score
        Engine und = (Engine) EngineManager.getInstance().getHandler((byte) 0);
        Message msg = new Message();
        msg.what = 23;
        msg.arg1 = points;
        und.sendMessage((byte) 26, msg);
    }

    @Override
    public void onClick(View v) {
        if (v == mPointsDetail) {
            Intent intent = new Intent(getActivity(), PointsDetailActivity.class);
            startActivity(intent);
        } else if (v == mRuleMore) {
            mRuleMore.setVisibility(View.GONE);
            mRuleExplain.setVisibility(View.VISIBLE);
            mRuleExplainTitle.setVisibility(View.VISIBLE);
            setRuleExplainText();
        }
    }

    /**
     * Builds five titled sections in one SpannableStringBuilder: each title gets the
     * ruleExplainTitle style and each body the ruleExplainDetail style, with blank lines between
     * sections. Span ends are hard-coded character counts, e.g. 8 for the eight-character first
     * title, so editing any text means updating its end offset; an end past the string length
     * makes setSpan throw.
     */
    private void setRuleExplainText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Both variables are reassigned for each section, and the builder keeps the spans of
        // earlier appends.
        SpannableString title = null, detail = null;

        title = new SpannableString("【积分计入时间】");
        title.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainTitle),
                0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(title);
        ssb.append("\n");
        detail = new SpannableString("用户完成积分规则和说明中规定可以获得积分的任务，系统将根据说明的计算规则进行积分发放。");
        detail.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainDetail),
                0, 43, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(detail);
        ssb.append("\n\n");

        title = new SpannableString("【积分有效期】");
        title.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainTitle),
                0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(title);
        ssb.append("\n");
        detail = new SpannableString("积分商城自2015年9月1日对积分设置3年有效期，积分将在初次计入时间的3年后当月最后一天过期，如2015年9月1日获得积分，将在2018年9月31日24时0分0秒过期，请及时进行兑换。");
        detail.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainDetail),
                0, 93, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(detail);
        ssb.append("\n\n");

        title = new SpannableString("【积分性质及用途】");
        title.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainTitle),
                0, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(title);
        ssb.append("\n");
        detail = new SpannableString("积分是示例站对用户使用示例站行为的一种鼓励政策，不是用户在示例站进行的网络交易行为的组成部分。积分不具有实际的市场价值，不可进行交易或转让，仅可用于示例站积分商城中的礼品兑换，或用于参与示例站上开展的相关促销活动。");
        detail.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainDetail),
                0, 107, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(detail);
        ssb.append("\n\n");

        title = new SpannableString("【温馨提示】");
        title.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainTitle),
                0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(title);
        ssb.append("\n");
        detail = new SpannableString("积分商城各式好礼数量有限，且定期更新，为防止大家在兑换时遇到心仪的礼品缺货或下架的现象，示例站建议各位留意积分有效期，避开月末兑换高峰期，尽量在礼品充足的时候抢兑。如果遇到礼品缺货的情况，示例站建议大家可以攒更多积分以兑换更棒的好礼或是等待下月礼品更新。");
        detail.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainDetail),
                0, 127, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(detail);
        ssb.append("\n\n");

        title = new SpannableString("【规则的修订】");
        title.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainTitle),
                0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(title);
        ssb.append("\n");
        detail = new SpannableString("示例站有权随时通过发布新的规则的方式对积分规则进行修订。");
        detail.setSpan(new TextAppearanceSpan(getActivity(), R.style.ruleExplainDetail),
                0, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(detail);
        ssb.append("\n");

        // Runs only on the first tap, because the link that triggers it is gone afterwards and the
        // cached root view keeps the text.
        mRuleExplain.setText(ssb);
    }
}
