/*
 * Lists the weekly practice sets and opens either a report or the practice for a chosen set.
 * loadQuestions asks the StudyEngine for the list, passing a WeekNavigationCallback bound to this
 * activity. showWeekList and showEmptyView display the list held in weekList or the hint. Message
 * 21 marks one subject's set as studied and redraws the list, so returning to it sends that set to
 * its report.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.study.entities.WeekStudyNavigationInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WeekStudyNavigationActivity extends BaseStudyNavigationActivity
{

    List<WeekStudyNavigationInfo> weekList;                                     //周练列表库
    WeekNavigationAdapter weekAdapter;                                          //周练列表适配器

    /**
     * The handler is built with this activity so messages posted to it reach onMessage.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new WeekNavigationHandler(this);

    /**
     * 用周练列表创建适配器并显示
     */
    void showWeekList()
    {
        // A new adapter is created over weekList each time, so weekList must be filled before this
        // call.
        weekAdapter = new WeekNavigationAdapter(this, weekList);
        listView.setAdapter(weekAdapter);
    }

    /**
     * 隐藏列表，显示提示语
     */
    void showEmptyView()
    {
        listView.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        headView.setTitle("培优周练习");
        // Records an analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "FD01008");
    }

    @Override
    protected final void loadQuestions()
    {
        //获取培优周练列表
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        studyEngine.requestWeekStudyList(UserInfo.getInstanceToken(), new WeekNavigationCallback(this));
    }

    @Override
    public boolean onMessage(Message msg)
    {
        if (msg == null)
        {
            return false;
        }
        switch (msg.what)
        {
            // Message 21 carries the subject id in its bundle under the key "subjectid".
            case 21:
                Bundle bundle = msg.getData();
                String subjectId = bundle.getString("subjectid");
                if (subjectId != null && weekList != null)
                {
                    for (WeekStudyNavigationInfo info : weekList)
                    {
                        if (subjectId.equals(info.getSubjectId()))
                        {
                            info.setHasStudied(true);
                            // Only the first set with that subject is marked.
                            break;
                        }
                    }
                }
                // Runs whether or not a set matched, so weekAdapter must already exist when
                // message 21 arrives.
                weekAdapter.notifyDataSetChanged();
                break;
        }
        // Any non-null message is reported as handled, including unknown codes.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (weekList != null)
        {
            WeekStudyNavigationInfo info = weekList.get(position);
            // The studied flag picks the route: true opens the report for the topic set, false
            // opens the practice for it.
            if (info.isHasStudied())
            {
                //已做过，跳转至报告
                Intent intent = new Intent(this, ReportActivity.class);
                intent.putExtra("topicSetId", info.getTopicSetId());
                intent.putExtra("origin", 1);
                // Both routes pass category 4; only the report route also passes origin 1.
                intent.putExtra("categoryType", 4);
                startActivity(intent);
                // Set only when leaving for the report; the practice route leaves the base class's
                // value unchanged.
                mNeedFinishFinishAnim = false;
            }
            else
            {
                //未做过，跳转至作业详情
                Intent intent = new Intent(this, HomeWorkActivity.class);
                intent.putExtra("topicSetId", info.getTopicSetId());
                intent.putExtra("subjectId", info.getSubjectId());
                intent.putExtra("categoryType", 4);
                startActivity(intent);
            }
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

    @Override
    public byte activityId()
    {
        // 32 is returned here where the other navigation screens return 0.
        return 32;
    }

}
