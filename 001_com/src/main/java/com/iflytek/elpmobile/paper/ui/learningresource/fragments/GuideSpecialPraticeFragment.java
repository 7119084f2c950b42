/*
 * Static guide page for the special-practice feature: on first view creation it hides the header,
 * sets a fixed description and inflates two guide items, each a subtitle plus an image, into the
 * container. The link below the description only shows a "not supported" toast when clicked.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

/**
 * 专项练习
 */
public class GuideSpecialPraticeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView = null;
    private TextView descriptionView;
    private TextView vipLinkView;

    /**
     * Public holder of the guide items; assigned in initViews.
     */
    public LinearLayout container;

    public GuideSpecialPraticeFragment() {
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls reuse the cached view and detach it from its old parent
        // before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.paper_exam_parent_guide_base, container, false);
            initViews();
            initOptions();
        }
        ViewGroup parentView = (ViewGroup) rootView.getParent();
        if (parentView != null) {
            parentView.removeView(rootView);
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

    private void initOptions() {

    }

    private void initViews() {
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        vipLinkView = (TextView) rootView.findViewById(R.id.tv_vip_link);
        vipLinkView.setText("查看详细介绍 >>");
        vipLinkView.setOnClickListener(this);
        container = (LinearLayout) rootView.findViewById(R.id.ll_base);
        rootView.findViewById(R.id.head_view).setVisibility(View.GONE);
        descriptionView.setText("专项练习属于学生专用功能，只有学生账号可以使用哦~\n在这里学生可以根据学习进度进行自主刷题、自我检验，及时巩固所学知识点。");
        // Each item is inflated with a null parent, so the root layout params in the item XML are
        // dropped and addView applies the LinearLayout defaults.
        View v1 = LayoutInflater.from(getContext()).inflate(R.layout.paper_exam_parent_guide_item, null);
        ((TextView) v1.findViewById(R.id.tv_subtitle)).setText("1.自选教材版本，因材施教");
        ((ImageView) v1.findViewById(R.id.iv_content)).setImageResource(R.drawable.exam_parent_guide_special_1);
        container.addView(v1);
        View v2 = LayoutInflater.from(getContext()).inflate(R.layout.paper_exam_parent_guide_item, null);
        ((TextView) v2.findViewById(R.id.tv_subtitle)).setText("2.紧跟学习进度，巩固练习");
        ((ImageView) v2.findViewById(R.id.iv_content)).setImageResource(R.drawable.exam_parent_guide_special_2);
        container.addView(v2);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view do nothing.
        if (v.getId() == R.id.tv_vip_link) {
            CustomToast.showToast(getContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
        }
    }
}
