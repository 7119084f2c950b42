/*
 * Home card for the learner's most recent exam report. It requests the latest exam, parses its
 * examInfo object, and then shows either the exam name and date or an empty-state prompt. The card
 * stays hidden until a response arrives. Tapping the report button opens the report product,
 * passing the parsed exam as JSON, and records the action.
 */
package com.iflytek.elpmobile.paper.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.plugactivator.ProductTag;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RecentReportCardView extends BaseHomeView implements View.OnClickListener {

    private View reportView;
    private TextView examNameView;
    private TextView examTimeView;
    private ExceptionalSituationPromptView promptView;
    private View containerView;
    /**
     * Last parsed exam, or null after a failed request. onClick reads it to decide whether the
     * report can open.
     */
    private WholeExamInfo examInfo;

    public RecentReportCardView(Context context, String cardType) {
        super(context, cardType);
    }

    @Override
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getApplicationContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        reportView = inflater.inflate(R.layout.paper_recent_report_layout, this, false);
        examNameView = (TextView) reportView.findViewById(R.id.exam_name);
        examTimeView = (TextView) reportView.findViewById(R.id.exam_time);
        promptView = (ExceptionalSituationPromptView) reportView.findViewById(R.id.prompt_view);
        containerView = reportView.findViewById(R.id.container_view);
        reportView.findViewById(R.id.btn_report).setOnClickListener(this);
        // The card starts hidden and becomes visible only once loadRecentReport shows either data
        // or the empty state.
        setVisibility(View.GONE);
        addView(reportView);
    }

    @Override
    public void initData() {
        loadRecentReport();
    }

    private void loadRecentReport() {
        AppEngine.getInstance().getNetworkManager().requestRecentExam(mContext, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                // Skips the UI work if the context is gone by the time the response arrives.
                if (mContext != null) {
                    // A null response hides the whole card instead of showing the empty prompt.
                    if (o == null){
                        setVisibility(View.GONE);
                        return;
                    }
                    String response = o.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject object = jsonObject.optJSONObject("examInfo");
                        // optJSONObject gives null when "examInfo" is missing or is not an object,
                        // which counts as having no recent report.
                        if (object == null) {
                            showEmptyState();
                        } else {
                            examInfo = ExamInfoParser.parseExamInfo(object.toString());
                            bindReport();
                        }
                    } catch (Throwable e) {
                        setVisibility(View.GONE);
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Clearing examInfo makes bindReport show the empty state and makes a later button
                // tap do nothing.
                examInfo = null;
                bindReport();
            }
        });
    }

    private void showEmptyState() {
        setVisibility(View.VISIBLE);
        promptView.showTextWithImage(getResources().getString(R.string.no_recent_report), R.drawable
                .paper_search_no_data);
        // INVISIBLE rather than GONE keeps the container's space in the layout while the prompt is
        // shown.
        containerView.setVisibility(View.INVISIBLE);
    }

    private void bindReport() {
        // An exam with no name is treated the same as having no exam.
        if (examInfo == null || TextUtils.isEmpty(examInfo.getExamName())) {
            showEmptyState();
            return;
        } else {
            promptView.hidePrompt();
            containerView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
        // The creation time is used as epoch milliseconds and formatted with the pattern
        // yyyy.MM.dd in the device's default time zone.
        Date date = new Date(examInfo.getExamCreateDateTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        examTimeView.setText(sdf.format(date));
        examNameView.setText(examInfo.getExamName());
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the full request, so the card may be hidden again or switch between
        // data and the empty state.
        loadRecentReport();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_report) {
            // Taps are ignored until an exam has loaded successfully.
            if (examInfo != null) {
                // The payload is a JSON object naming the report-detail module, with the whole
                // exam serialized by Gson under "examInfo".
                PlugManager.getInstance().startProduct(mContext, ProductTag.ZXB.getValue(),
                        "{\"module\":\"zxb_entry_report_detail\",\"examInfo\":" + new Gson().toJson(examInfo) + "}");
                OperateRecord.reportStudentHome1002();
            }
        }
    }

}
