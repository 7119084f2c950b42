/*
 * A tappable grid cell for one subject: it inflates its layout into itself, stores the subject
 * code and a checked flag, and swaps the check image to match. The owning list creates it, binds a
 * subject and its start state, then reads the flag and code back when saving.
 */
package com.iflytek.elpmobile.study.locker.setting.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class LockerSubjectItem extends RelativeLayout{
    private ImageView checkBox;
    private TextView textView;
    private String subjectCode;
    private boolean mIsSelected;

    public LockerSubjectItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.study_lib_locker_subject_select_item,this);
        checkBox = (ImageView) findViewById(AppResources.IdRes.locker_subject_check_box);
        textView = (TextView) findViewById(AppResources.IdRes.locker_subject_text);
    }

    /**
     * Sets the flag and the image together. The platform selected state set through setSelected is
     * not touched, so callers must pair this method with isSelected.
     */
    public void setChecked(boolean select){
        Logger.d("LockerSubjectSettingActivity","setSelect isSelected = " + select);
        mIsSelected = select;
        checkBox.setImageResource(select ? AppResources.drawable.locker_subject_selected : AppResources.drawable.locker_subject_unselected);
    }

    public void bindSubject(String subjectCode,String subjectName) {
        this.subjectCode = subjectCode;
        textView.setText(subjectName);
    }

    public String getSubjectCode(){
        return subjectCode ;
    }
    /**
     * Overrides View.isSelected to return the flag written by setChecked, not the view's own
     * selected state.
     */
    @Override
    public boolean isSelected() {
        Logger.d("LockerSubjectSettingActivity","isSelected mIsSelected = " + mIsSelected);
        return mIsSelected;
    }
}
