/*
 * Lists the summer homework sets and opens the answer sheet for the chosen one. loadQuestions
 * fetches the StudyEngine and requests the "SUMMER" homework list with scope "ALL", passing a
 * SummerNavigationCallback bound to this activity. A tap passes the entry's subject id and topic
 * set id to SummerAnswerSheetActivity, which reads them back in loadAnswerSheet.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.study.entities.SummerStudyNavigationInfo;

import java.util.List;

/**
 * 暑假作业导航页
 */

public class SummerStudyNavigationActivity extends BaseStudyNavigationActivity implements AdapterView.OnItemClickListener
{


    SummerNavigationAdapter navigationAdapter;                                      //暑假作业导航页适配器
    List< SummerStudyNavigationInfo> navigationList;                                //暑假作业导航页库
    private StudyEngine homeworkEngine;                                             //StudyEngine

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Text shown in place of the list when no homework has arrived.
        hintText.setText("暂时还没有收到作业哦！");
        headView.setTitle("作业");
    }


    @Override
    public byte activityId()
    {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A null entry is skipped, so tapping it does nothing.
        if (navigationList.get(position) != null)
        {
            String subjectId = navigationList.get(position).getSubjectId();
            String topicSetId = navigationList.get(position).getTopicSetId();
            Intent intent = new Intent(this, SummerAnswerSheetActivity.class);
            intent.putExtra("subjectId", subjectId);
            // The topic set id travels under the key "homeworkId", the name
            // SummerAnswerSheetActivity reads it by.
            intent.putExtra("homeworkId", topicSetId);
            startActivity(intent);
        }
    }

    @Override
    public void onLeftViewClick()
    {
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView)
    {

    }

    /**
     * 加载导航页及适配器，回调
     */
    @Override
    protected final void loadQuestions()
    {
        //获取暑假作业列表
        if (navigationList != null && navigationList.size() > 0)
        {
            mLoadingDialog.show();
        }
        // The engine is looked up again on each load; engine 1 is cast to StudyEngine as elsewhere
        // in this package.
        homeworkEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        String token = UserInfo.getInstanceToken();
        homeworkEngine.requestHomeworkList(token, "SUMMER", "ALL", new SummerNavigationCallback(this));
    }

}
