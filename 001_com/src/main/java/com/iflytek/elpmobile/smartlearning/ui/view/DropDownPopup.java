package com.iflytek.elpmobile.smartlearning.ui.view;

import android.support.v4.app.FragmentActivity;

import android.view.View;
import android.widget.LinearLayout;
import com.iflytek.elpmobile.smartlearning.common.model.DropDownItem;
import com.iflytek.elpmobile.smartlearning.common.model.Subject;
import com.iflytek.elpmobile.smartlearning.mission.MissionPassActivity;
import com.iflytek.elpmobile.smartlearning.ui.ErrorBookActivity;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.exam.ExamFragment;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyUnit;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import java.util.ArrayList;
import java.util.List;

public class DropDownPopup<T> {
    public DropDownPopup(FragmentActivity arg0, LinearLayout arg1) {
    }

    public DropDownPopup(ErrorBookActivity arg0, View arg1) {
    }

    public DropDownPopup(StudyActivity arg0, LinearLayout arg1) {
    }

    public DropDownPopup(MissionPassActivity arg0, LinearLayout arg1) {
    }

    public void setTitleParams(DropDownParams arg0) {
    }

    public void setListParams(DropDownParams arg0) {
    }

    public void setData(List<TSubjectInfor> arg0, TSubjectInfor arg1) {
    }

    public void setOnDropDownItemClickListener(ExamFragment arg0) {
    }

    public void show(TSubjectInfor arg0) {
    }

    public Object show(Subject arg0) {
        return null;
    }

    public void setData(ArrayList<Subject> arg0, Subject arg1) {
    }

    public void setOnItemClickListener(ErrorBookActivity arg0) {
    }

    public void setOnItemClickListener(StudyActivity arg0) {
    }

    public void setNormalParams(DropDownParams arg0) {
    }

    public void setSelectedParams(DropDownParams arg0) {
    }

    public void setItems(List<DropDownItem> arg0, DropDownItem arg1) {
    }

    public void setSelectedItem(DropDownItem arg0) {
    }

    public void setItemParams(DropDownParams arg0) {
    }

    public void setSelectedItemParams(DropDownParams arg0) {
    }

    public void setItems(List<TSubjectInfor> arg0, TSubjectInfor arg1) {
    }

    public void setOnItemClickListener(MissionPassActivity arg0) {
    }

    public void showDropDown(TSubjectInfor arg0) {
    }

    public void setItems(List<StudyUnit> arg0, StudyUnit arg1) {
    }

    public void setOnItemClickListener(VideoStudyActivity arg0) {
    }

    public void show(StudyUnit arg0) {
    }
}
