/*
 * Shows a screen that explains how to invite a parent, with a button that logs a tracking event
 * and then opens a share of an invitation message with the app logo. The message names the student
 * when the user is a student, otherwise the parent's current child.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ShareUtils;

/**
 * 绑定家长界面
 */
public class ExamBindParentActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.OnHeadViewClickListener {

    private TextView mGotoBind;

    @Override
    protected View loadContentView() {

        // The right header view is hidden, so onRightViewClick has nothing to handle; the left
        // view acts as back.
        headView.setTitleText("如何优先查分");
        headView.setRightViewVisibility(View.GONE);
        headView.setOnHeadViewClickListener(this);

        // Inflated with no parent; the base activity places the returned view.
        View view = LayoutInflater.from(this).inflate(AppResources.Layout2.paper_activity_exam_bind_parent, null);
        mGotoBind = (TextView) view.findViewById(AppResources.Id.exam_bind_parent_btn);
        mGotoBind.setOnClickListener(this);

        return view;
    }

    @Override
    protected void loadDataBeforeView() {
    }

    @Override
    public void onLeftViewClick() {
        onBackPressed();
    }

    @Override
    public void onRightViewClick(View left, View right) {
    }

    @Override
    public void onClick(View v) {
        if (v == mGotoBind) {

            // The tracking event is recorded before the share sheet opens.
            com.iflytek.elpmobile.framework.utils.tracking.EventTracker.BindParent.onGotoBindClick(this);

            String name;
            // Student accounts use their own name; parent accounts use the currently selected
            // child's name.
            if (UserManager.getInstance().isStudent()) {
                name = UserManager.getInstance().getStudentInfo().getName();
            } else {
                name = UserManager.getInstance().getParentInfo().getCurrChildName();
            }
            ShareUtils.share(this, EnumContainer.SharedType.st_invite_parent, BitmapFactory.decodeResource
                    (getResources(), AppResources.Drawable.icon_logo), null, name + "考完试了，请点击此链接，注册学伴家长端优先查分。http://www.school-portal.example/appcommon/register/inviteParent");
        }
    }
}
