/*
 * Routes a tap on a recommendation card item to the matching screen. handleCardClick maps the
 * item's category string to a PractiseType and records an analytics event. It then opens volume
 * detail, the practice introduction or study plan detail, or it fetches a front-page topic package
 * and opens the brushing study screen. A category with no matching type, or a type with no branch,
 * shows the same placeholder toast instead. Every method is static and the class keeps no state.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.individualization.StudyPlanDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PractiseType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecCard;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.common.TopicPackageQuestionParser;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import java.util.HashMap;

public class RecCardActionHelper {

    public static void handleCardClick(Context context, RecCard recCard, RecCard.CardItem cardItem) {
        // A null context, a null item or an empty category is ignored without feedback. The report
        // and front-page paths replace a null recCard with an empty subject code.
        if (context == null || cardItem == null || TextUtils.isEmpty(cardItem.category)) {
            return;
        }
        PractiseType practiseType = PractiseType.getTypeByValue(cardItem.category);
        if (practiseType == null) {
            CustomToast.showToast(context, "还在高速准备中...", Toast.LENGTH_SHORT);
            return;
        }

        // The event is recorded before routing, so it is sent even when the target screen never
        // opens, as with a failed front-page request.
        OperateRecord.reportLearningV2Resource1001(recCard != null ? recCard.subjectCode : "", PractiseType.getTypeByValue(cardItem.category).getDescribe());

        switch (practiseType) {
            case SECRETPAPER: {
                openVolumeDetail(context, recCard, cardItem);
                break;
            }
            case RECOMMEND: {
                openPracticeIntroduce(context, cardItem);
                break;
            }
            case FRONTPAGE: {
                // The try covers only starting the request. Errors raised later inside the
                // asynchronous callback are not caught here.
                try {
                    openFrontPageQuestion(context, recCard);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            }
            case ANCHOR: {
                openStudyPlanDetail(context, recCard, cardItem);
                break;
            }
            default: {
                CustomToast.showToast(context, "还在高速准备中...", Toast.LENGTH_SHORT);
                break;
            }
        }
    }

    private static void openFrontPageQuestion(final Context context, RecCard recCard) {
        // The request is asynchronous, and the screen opens only from onSuccess.
        AppEngine.getInstance().getNetworkManager().requestFrontPageTopics(recCard != null ? recCard.subjectCode : "", new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // Only a String body is parsed. The custom-tag configs are parsed first because
                // parseQuestion needs them, and a null at either step ends the flow without
                // feedback.
                if (result instanceof String) {
                    // 解析题包自定义标签的配置
                    HashMap<String, CommonHomeworkConfig> configs = TopicPackageQuestionParser.parseCustomTagConfig(result.toString());

                    if (configs == null) {
                        return;
                    }

                    // 解析题包题目实体
                    CommonTopicPackageQuestion topicPackageQuestion = TopicPackageQuestionParser.parseQuestion(result.toString(), configs);

                    if (topicPackageQuestion == null) {
                        return;
                    }
                    // Starts at question index 0 in study mode.
                    BrushingStudyActivity.start(context, topicPackageQuestion, 0, BrushingStudyActivity.MODE_STUDY);
                }
            }

            @Override
            public void onFailed(int code, String error) {}
        });
    }

    private static void openPracticeIntroduce(Context context, RecCard.CardItem cardItem) {
        PracticeIntroduceActivity.startWithId(context, cardItem.exerciseId);
    }

    private static void openStudyPlanDetail(Context context, RecCard recCard, RecCard.CardItem cardItem) {
        // Passes the card's subject code and name and the item's exam and paper ids.
        StudyPlanDetailActivity.start(context, recCard.subjectCode, recCard.subjectName, cardItem.examId, cardItem.paperId);
    }

    private static void openVolumeDetail(Context context, RecCard recCard, RecCard.CardItem cardItem) {
        // Builds a VolumeInfo from the card fields, with the item's date reformatted using the DD
        // pattern and a SubjectBean taken from the card.
        VolumeInfo volumeInfo = new VolumeInfo();
        volumeInfo.setId(cardItem.paperId);
        volumeInfo.setTitle(cardItem.title);
        volumeInfo.setDownloadStatus(cardItem.downloadStatus);
        volumeInfo.setDateTime(DateTimeUtils.reformatDate(cardItem.dateTime, DateTimeUtils.DateFormater.DD.getValue()));
        SubjectBean subjectBean = new SubjectBean();
        subjectBean.setCode(recCard.subjectCode);
        subjectBean.setName(recCard.subjectName);
        volumeInfo.setSubject(subjectBean);

        VolumeDetailActivity.start(context, volumeInfo);
    }
}
