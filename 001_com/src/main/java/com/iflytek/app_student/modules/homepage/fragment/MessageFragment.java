/*
 * Shows the current student's profile (avatar, name, school, class and motto) and a menu of rows.
 * initData reads the user model, and initView binds it only when it is non-null. initEvent wires
 * the rows: the wrong-book row opens WrongBookActivity, the settings row opens SettingActivity,
 * and the study-report, message and correcting-task rows each show the same hint toast.
 */
package com.iflytek.app_student.modules.homepage.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.SettingActivity;
import com.iflytek.app_student.modules.wrong_book.activity.WrongBookActivity;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;

/**
 * 消息fragment
 */

public class MessageFragment extends BaseMvpFragment {

    private StudentUserModel userModel;

    public static MessageFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_message;
    }

    @Override
    public void initData() {
        // Fails with ClassCastException for another model type. A null result simply skips the
        // profile binding in initView.
        userModel = (StudentUserModel) UserManager.INSTANCE.getCurrentUserModel();
    }

    @Override
    public void initView() {
        ImageView iv_portrait = $(R.id.iv_portrait);
        TextView tv_user_name = $(R.id.tv_user_name);
        TextView tv_school_name = $(R.id.tv_school_name);
        TextView tv_class_name = $(R.id.tv_class_name);
        TextView tv_motto = $(R.id.tv_motto);
        // Only on API 21 and above does the main view get a top padding of dimen_50 in pixels;
        // older versions keep the layout padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View v = $(R.id.main);
            v.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dimen_50), 0, 0);
        }
        if (userModel != null) {
            ImgLoader.INSTANCE.loadCircleImage(userModel.getImage(), R.mipmap.stu_default_avatar, R.mipmap.stu_default_avatar, iv_portrait);
            // A null or empty name shows "神秘用户" instead.
            tv_user_name.setText(TextUtils.isEmpty(userModel.getName()) ? "神秘用户" : userModel.getName());
            tv_school_name.setText(userModel.getSchoolName());
            tv_motto.setText(userModel.getMotto());
            // The class row is hidden when the class name is empty, but its text is still set.
            tv_class_name.setVisibility(TextUtils.isEmpty(userModel.getClazzName()) ? View.GONE : View.VISIBLE);
            tv_class_name.setText(userModel.getClazzName());
        }

    }

    @Override
    public void initEvent() {
        $(R.id.ll_error_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WrongBookActivity.start(mActivity);
            }
        });

        $(R.id.ll_study_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Study report, message and correcting task all show this same string resource.
                ToastHelper.showToast(getActivity(), getString(R.string.stu_mine_hint_info));
            }
        });
        $(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showToast(getActivity(), getString(R.string.stu_mine_hint_info));
            }
        });
        $(R.id.rl_correcting_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showToast(getActivity(), getString(R.string.stu_mine_hint_info));
            }
        });
        $(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the settings screen from the clicked view's context rather than
                // mActivity.
                SettingActivity.start(v.getContext());
            }
        });
    }

}
