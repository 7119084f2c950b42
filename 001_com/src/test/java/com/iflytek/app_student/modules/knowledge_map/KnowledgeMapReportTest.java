package com.iflytek.app_student.modules.knowledge_map;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A knowledge-map homework's report: the mastery rate and its change since the last report. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeMapReportTest extends HomeworkTestSupport {

    @Test
    public void theMasteryChangeTakesTheAppsRiseAndDeclineColours() throws Exception {
        KnowledgeMapReportActivity.start(page(), "shw1");
        KnowledgeMapReportActivity report = open(nextStarted());
        TextView change = report.findViewById(R.id.tv_trend_percent);

        report.showReport(report(-0.125));
        assertEquals("下降", text(report, R.id.tv_trend));
        assertEquals("12.5", change.getText().toString());
        assertEquals(Color.parseColor("#FF5050"), change.getCurrentTextColor());

        report.showReport(report(0.125));
        assertEquals("上升", text(report, R.id.tv_trend));
        assertEquals(Color.parseColor("#00CC56"), change.getCurrentTextColor());
    }

    /** The server's report with this change of the mastery rate (a fraction). */
    private static KnowledgeMapReportResponse report(double change) {
        KnowledgeMapReportResponse.ResultBean result = new KnowledgeMapReportResponse.ResultBean();
        result.setHwTitle("一元一次方程 知识图谱");
        result.setAnchorMastry(0.5);
        result.setAnchorMastryImprove(change);
        result.setTopicAnswerDetail(new ArrayList<KnowledgeMapReportResponse.ResultBean.TopicAnswerDetailBean>());
        KnowledgeMapReportResponse response = new KnowledgeMapReportResponse();
        response.setResult(result);
        return response;
    }
}
