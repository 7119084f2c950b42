/*
 * Shows a single question image; tapping it opens the image preview with one fixed remote image
 * address.
 */
package com.iflytek.newclass.app_student.modules.free_problem.fragment;

import android.view.View;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;

/**
 * Takes no arguments, so newInstance just creates the fragment.
 */
public class NoSetQuestionItemFragment extends BaseMvpFragment {
    static public NoSetQuestionItemFragment newInstance(){
        return new NoSetQuestionItemFragment();
    }

    private ImageView questionImage;

    @Override
    public int layoutId() {
        return R.layout.stu_no_set_question_item;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        questionImage = $(R.id.img_question_item);
    }

    @Override
    public void initEvent() {
        // questionImage is looked up in initView, and this listener dereferences it, so initView
        // must have run before initEvent.
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.actionStart(getActivity(),
                        new String[]{"http://d.ifengimg.com/mw978_mh598/p1.ifengimg.com/cmpp/2018_15/92a412b8ef6cd12_w1024_h685.jpg"});
            }
        });
    }
}
