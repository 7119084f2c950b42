/*
 * Shows a fixed notice explaining why no plan can be bought. An int "type" argument selects the
 * image and prompt text: 0, 1, or any other value. The root view is inflated once and reused when
 * the view is recreated, so initView and the argument read run only on the first creation. The
 * header's left button finishes the hosting activity.
 */
package com.iflytek.elpmobile.paper.pay.paymentfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

/**
 * 已毕业fragment
 */
public class AlreadyGradeFragment extends BaseFragment {

    private View mRootView;

    private HeadView mHeadView;

    private ImageView mImageView;

    private TextView mDetailText;

    private TextView mPromptText;

    /**
     * -1 is the "not given" value, which falls through to the default notice.
     */
    private int mType = -1;

    @Override
    public void onFragmentCreate(Bundle arg0) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is reused, so a recreated view keeps its earlier state and listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_already_grade_fragment, null);

            initView();
        }

        // A reused view may still be attached to an earlier container. A view can have only one
        // parent, and adding it again without detaching it throws.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initView() {
        mHeadView = (HeadView) mRootView.findViewById(R.id.head_view);
        mImageView = (ImageView) mRootView.findViewById(R.id.prompt_image);
        mDetailText = (TextView) mRootView.findViewById(R.id.detail_text);
        mPromptText = (TextView) mRootView.findViewById(R.id.prompt_text);

        mHeadView.setTitle("套餐详情");
        mHeadView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                getActivity().finish();
            }

            @Override
            public void onRightViewClick(View v, View controller) {

            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also gives -1.
            mType = bundle.getInt("type",-1);
        }
        // 0 shows the graduated notice and 1 the plan-already-runs-until-graduation notice. Any
        // other value, including -1, shows the notice that the school has no payment channel open.
        if (mType == 0) {
            mImageView.setImageResource(R.drawable.no_payment_produce_already_grade);
            mPromptText.setText("您已顺利毕业了，无需再购买知学宝套餐了");
        } else if (mType == 1) {
            mImageView.setImageResource(R.drawable.no_payment_produce_no_nedd);
            mPromptText.setText("您的套餐已开通至毕业，无需再购买了");
        } else {
            mImageView.setImageResource(R.drawable.no_payment_produce_icon);
            mPromptText.setText("本校暂未开放商品支付通道，感谢您的关注了");
        }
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
}
