/*
 * Guide page shown in place of the report, telling when the next stage comes out. The hosting
 * activity passes two strings as arguments, and the fragment joins them into one sentence, colors
 * part of it and shows it under a header whose left button closes the activity. The view is
 * inflated once and reused when the fragment's view is created again.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * 备考报告引导页，提示下一阶段的推出时间
 */
public class PrepareExamGuideFragment extends BaseFragment {

    private View rootView = null;
    private TextView contentView;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and fill only on the first call; later calls reuse the same view, so the text is
        // built once per fragment instance.
        if (rootView == null) {

            rootView = inflater.inflate(AppResources.LayoutRes.paper_prepare_exam_guide_fragment, container, false);

            initViews();
            showContentText();
        }

        // A reused view may still be attached to its old container; detaching it avoids the error
        // Android raises when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    private void initViews() {
        // 头部
        HeadView headView = (HeadView) rootView.findViewById(AppResources.IdRes.head_view);
        headView.setTitle("备考报告");
        headView.setHeadViewListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {

                getActivity().finish();

            }

            @Override
            public void onRightViewClick(View firstView, View secondView) {
            }
        });

        // 内容
        contentView = (TextView) rootView.findViewById(AppResources.IdRes.tv_content);
    }

    private void showContentText(){
        // Both keys match the bundle filled in PrepareExamReportActivity.showGuideFragment.
        String curContent = getArguments().getString("curContent");
        String nextStateDate = getArguments().getString("nextStateDate");
        String tip = String.format(curContent+"%s推出，敬请期待~",nextStateDate);
        SpannableString str = new SpannableString(tip);

        // Colors the characters from the first '2' up to, but not including, the first '推'; with
        // SPAN_EXCLUSIVE_EXCLUSIVE the color does not spread to text inserted at either edge.
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#56d0bb")),tip.indexOf("2"),tip.indexOf("推"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(str);
    }
}
