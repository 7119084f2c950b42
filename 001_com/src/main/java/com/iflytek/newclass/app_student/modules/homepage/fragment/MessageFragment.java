/*
 * Shows the message page layout. It loads no data and sets up no views, and its only event wiring
 * is a click listener on the rl_setting view.
 */
package com.iflytek.newclass.app_student.modules.homepage.fragment;

import android.os.Bundle;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;

public class MessageFragment extends BaseMvpFragment {

    public static MessageFragment newInstance() {
        // An empty bundle is attached, so getArguments returns non-null for this fragment.
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_message;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {

        $(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


}
