/*
 * Displays a single question image. Clicking it opens ImagePreviewActivity with a one-element
 * array that holds a fixed image address. newInstance takes no arguments. initEvent sets the
 * listener on the field that initView assigns, so initView must run before initEvent.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;

public class NoSetQuestionItemFragment extends BaseMvpFragment {


    private ImageView imgQuestionItem;

    public static NoSetQuestionItemFragment newInstance() {
        NoSetQuestionItemFragment noSetQuestionItemFragment = new NoSetQuestionItemFragment();
        return noSetQuestionItemFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_no_set_question_item;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        imgQuestionItem = $(R.id.img_question_item);

    }

    @Override
    public void initEvent() {

        imgQuestionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview always receives this one fixed address, whatever question the
                // fragment sits in.
                ImagePreviewActivity.actionStart(getActivity(), new String[]{"http://d.ifengimg"
                        + ".com/mw978_mh598/p1.ifengimg" +
                        ".com/cmpp/2018_15/92a412b8ef6cd12_w1024_h685.jpg"});
            }
        });
    }

}
