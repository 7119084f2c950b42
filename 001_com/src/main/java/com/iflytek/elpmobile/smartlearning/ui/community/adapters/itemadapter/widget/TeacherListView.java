/*
 * Horizontally scrolling row of teacher cards. The constructor inflates a container layout, and
 * setTeachers adds one card per teacher with an avatar, a truncated subject and a name. Tapping a
 * card logs an event and opens that teacher's personal homepage, using the TeacherInfo stored in
 * the card's tag.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.core.DisplayOptions;
import com.iflytek.elpmobile.smartlearning.ui.community.model.TeacherInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 展示老师信息的view
 */
public class TeacherListView extends HorizontalScrollView implements View.OnClickListener{
    private DisplayImageOptions imageOptions;
    private LinearLayout teacherContainer;

    private final Context context;

    public TeacherListView(Context context) {
        this(context, null, 0);
    }

    public TeacherListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for inflating cards and for starting the homepage activity from clicks.
        this.context = context;
        imageOptions = DisplayOptions.defaultIconOptions();
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root layout params from XML are not applied. It
        // becomes the scroll view's single child.
        View teacherListParent = LayoutInflater.from(context).inflate(R.layout.borad_teacher_list,null);
        teacherContainer = (LinearLayout) teacherListParent.findViewById(R.id.teacher_list);
        addView(teacherListParent);
    }

    /**
     * Appends to the existing cards without clearing them, so a second call adds a second set. A
     * null list or null entries add nothing.
     */
    public void setTeachers(List<TeacherInfo> teacherInfos){
        if (teacherInfos != null){
            for (TeacherInfo teacherInfo:teacherInfos){
                if ( teacherInfo != null) {
                    View teacherView = createTeacherView(teacherInfo);
                    teacherContainer.addView(teacherView);
                }
            }
        }
    }

    private View createTeacherView(TeacherInfo teacherInfo) {
        // Each call inflates a new card; no views are reused.
        View teacherView = LayoutInflater.from(context).inflate(R.layout.borad_teacher_list_item,null);
        ImageView teacherIcon = (ImageView) teacherView.findViewById(R.id.laoshi_touxiang);
        ConfineLengthTextView teacherSubject = (ConfineLengthTextView) teacherView.findViewById(R.id.laoshi_subject);
        ConfineLengthTextView teacherName = (ConfineLengthTextView) teacherView.findViewById(R.id.laoshi_name);
        // Loads the avatar asynchronously with the default icon options built in the constructor.
        ImageLoader.getInstance().displayImage(teacherInfo.getHeadImgUrl(),teacherIcon,imageOptions);
        // Subject text and background are set only for a non-empty subject: bg_banzhuren_subject
        // when isHeaderMaster is true, otherwise bg_laoshi_subject.
        if (!TextUtils.isEmpty(teacherInfo.getSubjectName())) {
            teacherSubject.setConfinedText(teacherInfo.getSubjectName());
            if (teacherInfo.isHeaderMaster()){
                teacherSubject.setBackgroundResource(R.drawable.bg_banzhuren_subject);
            }else {
                teacherSubject.setBackgroundResource(R.drawable.bg_laoshi_subject);
            }
        }
        if (!TextUtils.isEmpty(teacherInfo.getUserName())) {
            teacherName.setConfinedText(teacherInfo.getUserName());
        }
        // onClick reads the TeacherInfo back from this tag to find the user id.
        teacherView.setTag(teacherInfo);
        teacherView.setOnClickListener(this);
        return teacherView;
    }

    @Override
    public void onClick(View v) {
        // Logs community event 1034 before starting the homepage activity.
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,"1034",null);
        TeacherInfo teacherInfo = (TeacherInfo) v.getTag();
        PersonalHomepageActivity.start(context , teacherInfo.getUserId());
    }

    /** Shows the teachers (see setTeachers). */
    public void setTeacherList(List<TeacherInfo> teacherInfos) {
        setTeachers(teacherInfos);
    }
}
