package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.adapter.ExamScoreAnalysisAdapter;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamScoreAnalysisData;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 学情分析: the score-analysis page of the exam home. It lists the latest exams (cached list
 * first, then the server's) with their total scores; a tap opens the exam's report (the H5 report
 * when the report config says so). Below, the analysis menu (server config "score_analysis" /
 * "ZXB") opens the other analysis pages, and "历次考试" the history list.
 */
public class ExamScoreAnalysisFragment extends BaseFragment implements ExamScoreAnalysisData.IQueryScoreAnalysisListener {

    private static final String TAG_NETWORK = "ExamScoreAnalysisFragment";

    private ExamScoreAnalysisData analysisData;
    private LinearLayout examContainer;
    private TextView stateText;
    private ExamScoreAnalysisAdapter menuAdapter;
    private View rootView;
    /**
     * The flag that message 35 of the exam home hands on (a signed-state code); the page reloads
     * when it changes.
     */
    private String singedFlag;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        analysisData = new ExamScoreAnalysisData(getActivity());
        analysisData.setQueryScoreAnalysisListener(this);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = buildViews(inflater.getContext());
            loadData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private View buildViews(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.parseColor("#F5F5F5"));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);

        content.addView(sectionTitle(context, "最近考试", pad));
        stateText = new TextView(context);
        stateText.setPadding(pad, pad, pad, pad);
        stateText.setTextColor(Color.parseColor("#999999"));
        stateText.setText("正在获取考试信息");
        content.addView(stateText);
        examContainer = new LinearLayout(context);
        examContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(examContainer);

        TextView history = sectionTitle(context, "历次考试 >", pad);
        history.setTextColor(Color.parseColor("#2FA3F6"));
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ExamHistoryListActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
            }
        });
        content.addView(history);

        RecyclerView menuList = new RecyclerView(context);
        menuList.setLayoutManager(new GridLayoutManager(context, 4));
        menuList.setNestedScrollingEnabled(false);
        menuAdapter = new ExamScoreAnalysisAdapter();
        menuList.setAdapter(menuAdapter);
        content.addView(menuList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    private static TextView sectionTitle(Context context, String text, int pad) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setPadding(pad, pad, pad, pad / 2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTypeface(Typeface.DEFAULT_BOLD);
        return title;
    }

    private void loadData() {
        analysisData.getExamInformationLatest();
        AppEngine.getInstance().getNetworkManager().queryServerConfigMenus(getActivity(), "score_analysis", "ZXB",
                new NetworkCallbacks.ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result == null || TextUtils.isEmpty(result.toString()) || menuAdapter == null) {
                            return;
                        }
                        try {
                            List<ServerConfigMenu> menus = new Gson().fromJson(result.toString(),
                                    new TypeToken<List<ServerConfigMenu>>() {
                                    }.getType());
                            menuAdapter.setMenuList(menus);
                        } catch (Exception e) {
                            // a menu list that cannot be read leaves the menu empty
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg) {
                    }
                }, TAG_NETWORK);
    }

    /**
     * The VIP state changed: the exams are asked for again (scores may now show).
     */
    public void updateViews() {
        if (analysisData != null && rootView != null) {
            analysisData.getExamInformationLatest();
        }
    }

    public void setSingedFlag(String flag) {
        if (!TextUtils.equals(singedFlag, flag)) {
            singedFlag = flag;
            updateViews();
        }
    }

    private void showExams(List<WholeExamInfo> exams) {
        if (examContainer == null) {
            return;
        }
        examContainer.removeAllViews();
        if (CollectionUtils.isEmpty(exams)) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText("目前还没有考试报告哦～");
            return;
        }
        stateText.setVisibility(View.GONE);
        Context context = examContainer.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (final WholeExamInfo exam : exams) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(context);
            name.setText(exam.getExamName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(Color.parseColor("#333333"));
            texts.addView(name);
            TextView date = new TextView(context);
            long time = exam.getExamCreateDateTime();
            date.setText(time > 0 ? format.format(new Date(time)) : "");
            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            date.setTextColor(Color.parseColor("#999999"));
            texts.addView(date);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView score = new TextView(context);
            score.setText(exam.isHasScore() && !TextUtils.isEmpty(exam.getScoreStr()) ? exam.getScoreStr() + "分" : "查看报告");
            score.setTextColor(Color.parseColor("#2FA3F6"));
            row.addView(score);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReport(exam);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 1;
            examContainer.addView(row, params);
        }
    }

    private void openReport(final WholeExamInfo exam) {
        if (UserConfig.getInstance().isOpenH5Report() == -1) {
            // the report switch is not known yet: fetched first, as the history list does
            ConfigGetter.getReportConfig(getActivity(), new ConfigGetter.ConfigListener() {
                @Override
                public void onSuccess() {
                    if (UserConfig.getInstance().isOpenH5Report() != -1) {
                        openReport(exam);
                    } else {
                        CustomToast.showToast(getActivity(), "智学小子正忙，请稍后重试~", 3000);
                    }
                }

                @Override
                public void onFailed() {
                    CustomToast.showToast(getActivity(), "智学小子正忙，请稍后重试~", 3000);
                }
            });
        } else if (UserConfig.getInstance().isOpenH5Report() == 1) {
            Jump2ReportUtils.openNewReport(getActivity(), exam.getExamId());
        } else {
            Intent intent = new Intent();
            intent.putExtra("examInfo", exam);
            Jump2ReportUtils.openReport(getActivity(), intent, exam.getExamId());
        }
    }

    @Override
    public void onQueryExamListSuccess(List<WholeExamInfo> list) {
        showExams(list);
    }

    @Override
    public void onQueryExamListFailed(int code, String msg) {
        if (stateText != null && (examContainer == null || examContainer.getChildCount() == 0)) {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(TextUtils.isEmpty(msg) ? "网络异常，加载失败~" : msg);
        }
    }

    @Override
    public void onQueryScoreAnylysisClickSuccess(List<WholeExamInfo> list) {
        showExams(list);
    }

    @Override
    public void onQueryScoreAnylysisClickFailed(int code, String msg) {
        onQueryExamListFailed(code, msg);
    }

    @Override
    public void onQueryPKButtonConfigSuccess(boolean isExist, boolean isEnabled, String url) {
    }

    @Override
    public void onQueryPKButtonConfigFailed() {
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        if (analysisData != null) {
            analysisData.setQueryScoreAnalysisListener(null);
        }
    }
}
