package com.iflytek.elpmobile.smartlearning.guess;

import com.iflytek.elpmobile.paper.guess.GuessJsonParser;
import com.iflytek.elpmobile.paper.guess.bean.GuessFridentsInfo;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.guess.bean.GuessData;
import com.iflytek.elpmobile.smartlearning.guess.bean.GuessExamInfo;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the score-guess requests. For the guessing screen: the exam and its classmates
 * (guess/getGuessData); for the result screen: the detail of one guess (guess/getGuessDetail).
 * Either way the loading dialog closes first; a failure is shown as a toast.
 */
public class GuessDataCallback implements NetworkCallback {

    private final GuessGradeActivity gradeActivity;
    private final GuessActivity guessActivity;

    public GuessDataCallback(GuessGradeActivity activity) {
        this.gradeActivity = activity;
        this.guessActivity = null;
    }

    public GuessDataCallback(GuessActivity activity) {
        this.gradeActivity = null;
        this.guessActivity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        String json = result == null ? null : result.toString();
        if (gradeActivity != null) {
            GuessGradeActivity.hideLoadingDialog(gradeActivity);
            GuessData data = json == null ? null : GuessData.parse(json);
            if (data == null) {
                onFailed(-1, "数据获取失败");
                return;
            }
            gradeActivity.guessData = data;
            GuessGradeActivity.showGuessData(gradeActivity);
        } else if (guessActivity != null) {
            GuessActivity.dismissLoadingDialog(guessActivity);
            GuessFridentsInfo info = json == null ? null : GuessJsonParser.parse(json);
            if (info == null) {
                onFailed(-1, "数据获取失败");
                return;
            }
            guessActivity.examInfo = new GuessExamInfo(info.getExamId(), info.getExamName(),
                    info.isHasMessage(), info.getTotalScore());
            List<StudentInfo> students = info.getGuessUsers() == null
                    ? new ArrayList<StudentInfo>() : new ArrayList<StudentInfo>(info.getGuessUsers());
            GuessActivity.onGuessDataLoaded(guessActivity, students);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (gradeActivity != null) {
            GuessGradeActivity.hideLoadingDialog(gradeActivity);
            CustomToast.showToast(gradeActivity, errorInfo, 2000);
        } else if (guessActivity != null) {
            GuessActivity.dismissLoadingDialog(guessActivity);
            CustomToast.showToast(guessActivity, errorInfo, 2000);
        }
    }
}
