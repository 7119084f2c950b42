/*
 * Builds the ordered list of section views for an exam report, picking one of eight layouts from
 * the user's role, the VIP flag and whether the report covers all subjects or one. The constructor
 * stores the exam, the subject, the flags and the exam's forbid settings. assembleReportViews then
 * hands off to one assembler, which appends sections through createView, createMaskView or direct
 * construction. createView gives each section a Bundle filled under the key constants below. VIP
 * layouts show full sections, while free layouts replace most of them with mask cards built from a
 * title, an icon, a hint and an event name.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.analytics.events.FrameworkCounterManager;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.ui.exam.AdvantageSubejctView;
import com.iflytek.elpmobile.paper.ui.exam.ClassSubjectsScoreView;
import com.iflytek.elpmobile.paper.ui.exam.CompositionReviewView;
import com.iflytek.elpmobile.paper.ui.exam.ExamActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamBaseView;
import com.iflytek.elpmobile.paper.ui.exam.ExamBottomView;
import com.iflytek.elpmobile.paper.ui.exam.ExamCalculatingView;
import com.iflytek.elpmobile.paper.ui.exam.ExamCoverView;
import com.iflytek.elpmobile.paper.ui.exam.ExamDifficultyView;
import com.iflytek.elpmobile.paper.ui.exam.ExamFeedbackView;
import com.iflytek.elpmobile.paper.ui.exam.ExamHowToDoView;
import com.iflytek.elpmobile.paper.ui.exam.ExamOutlineView;
import com.iflytek.elpmobile.paper.ui.exam.ExamParseView;
import com.iflytek.elpmobile.paper.ui.exam.ExamPocketGuideView;
import com.iflytek.elpmobile.paper.ui.exam.ExamRadarView;
import com.iflytek.elpmobile.paper.ui.exam.ExamScoreView;
import com.iflytek.elpmobile.paper.ui.exam.ExamSummaryView;
import com.iflytek.elpmobile.paper.ui.exam.ExamTitleView;
import com.iflytek.elpmobile.paper.ui.exam.ExamTrendView;
import com.iflytek.elpmobile.paper.ui.exam.FreeReportMaskView;
import com.iflytek.elpmobile.paper.ui.exam.IndividualizationLearningView;
import com.iflytek.elpmobile.paper.ui.exam.KnowledgePointBadView;
import com.iflytek.elpmobile.paper.ui.exam.KnowledgeTopTenView;
import com.iflytek.elpmobile.paper.ui.exam.LoseScoreDifficultyView;
import com.iflytek.elpmobile.paper.ui.exam.QuestionScoreRatioView;
import com.iflytek.elpmobile.paper.ui.exam.ScorePhaseView;
import com.iflytek.elpmobile.paper.ui.exam.StudentKnowledgePointDetailView;
import com.iflytek.elpmobile.paper.ui.exam.SubjectsPositionPercentView;
import com.iflytek.elpmobile.paper.ui.exam.SummaryContentView;
import com.iflytek.elpmobile.paper.ui.exam.VideoTutorialView;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamOutlineSingleFreeView;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.events.UMCounterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor sets every field and nothing else writes to them. Each call to
 * assembleReportViews builds brand-new view objects from this unchanged state, so calling it again
 * yields a separate list.
 */
public class ExamReportViewProvider {
    /**
     * The whole exam, read for its name, type, forbid flags and subject scores, and passed as a
     * Serializable to several sections.
     */
    private WholeExamInfo mExamInfo;
    /**
     * The current subject, dereferenced by createView for the cover, outline, parse and other
     * sections, so it is needed even for all-subject reports.
     */
    private SingleSubjectExamInfo mSubjectInfor;
    /**
     * Chooses between the VIP assemblers and the free assemblers, and is also put in the args of
     * several sections under KEY_VIP.
     */
    private boolean mIsVip;
    private boolean mIsGuideParent;//免费用户 是家长 引导页
    /**
     * When true, every layout that offers the individualization section leaves it out.
     */
    private boolean isFromHomework = false; //作业跳转
    /**
     * Only the value all selects an all-subject assembler; any other value leads to a
     * single-subject one. Its name() string is also stored in section args.
     */
    private ExamReportEnums.ExamReportType mReportType;

    /**
     * Taken from mExamInfo once in the constructor. The assemblers use it to decide which sections
     * appear, and createView passes it on to many sections.
     */
    private CustomForbidDTO mForbidFlags;

    /**
     * Bundle keys that createView stores section arguments under. The reading side has to use the
     * same strings, so a value here can only be changed together with that reader.
     */
    public static final String KEY_EXAM_NAME = "KEY_EXAM_NAME";
    public static final String KEY_EXAM_TITLE_PERSON_NAME = "KEY_EXAM_TITLE_PERSON_NAME";
    public static final String KEY_REPORT_TYPE = "KEY_REPORT_TYPE";
    public static final String KEY_EXAM_REPORT_TITLE_SUBJECT_NAME = "KEY_EXAM_REPORT_TITLE_SUBJECT_NAME";
    public static final String KEY_EXAM_REPORT_TITLE_SUBJECT_CODE = "KEY_EXAM_REPORT_TITLE_SUBJECT_CODE";
    public static final String KEY_VIP = "KEY_VIP";
    public static final String KEY_EXAM_INFO = "KEY_EXAM_INFO";
    public static final String KEY_SUBJECT_CODE = "KEY_SUBJECT_CODE";
    public static final String KEY_FORBID_FLAGS = "KEY_FORBID_FLAGS";
    public static final String KEY_SUBJECT_INFO = "KEY_SUBJECT_INFO";
    public static final String KEY_SUBJECT_NAME = "KEY_SUBJECT_NAME";
    public static final String KEY_SUBJECT_LIST = "KEY_SUBJECT_LIST";
    public static final String KEY_GUIDE_PARENT = "KEY_GUIDE_PARENT";

//文字样式
    public static final String KEY_EXAM_NAME_STYLE = "KEY_EXAM_NAME_STYLE";
    public static final String KEY_REPORT_NAME_STYLE = "KEY_REPORT_NAME_STYLE";
    public static final String KEY_BACKGROUND = "KEY_BACKGROUND";//背景色
    public static final String KEY_REPORT_NAME = "KEY_REPORT_NAME";

    /**
     * eInfo must not be null because its forbid flags are read at once. ssInfo must not be null
     * either, because every assembler adds a cover, and createView reads the subject name for the
     * cover.
     */
    public ExamReportViewProvider(WholeExamInfo eInfo, SingleSubjectExamInfo ssInfo,
                                  boolean isVip, ExamReportEnums.ExamReportType type, boolean isGuideParent, boolean isFromHomework) {
        mExamInfo = eInfo;
        mForbidFlags = mExamInfo.getForbidFlags();
        mSubjectInfor = ssInfo;
        mIsVip = isVip;
        this.isFromHomework = isFromHomework;
        mIsGuideParent = isGuideParent;
        mReportType = type;
    }

    /**
     * Branches first on role, then on the VIP flag, then on report type. Any role other than
     * STUDENT, including a null role, takes the parent branches. Example: a free student opening
     * an all-subject report gets assembleStudentFreeAllSubjectReport, and a VIP parent opening a
     * single-subject report gets assembleParentSingleSubjectReport.
     */
    public List<View> assembleReportViews(Context context){
        UserManager um = UserManager.getInstance();
        UserManager.RoleType role = um.getRole();
        if (role == UserManager.RoleType.STUDENT) {
            if (mIsVip) {
                return mReportType == ExamReportEnums.ExamReportType.all ? assembleStudentAllSubjectReport(context) : assembleStudentSingleSubjectReport(context);
            } else {
                return mReportType == ExamReportEnums.ExamReportType.all ? assembleStudentFreeAllSubjectReport(context) : assembleStudentFreeSingleSubjectReport(context);
            }
        } else {
            if (mIsVip) {
                return mReportType == ExamReportEnums.ExamReportType.all ? assembleParentAllSubjectReport(context) : assembleParentSingleSubjectReport(context);
            } else {
                return mReportType == ExamReportEnums.ExamReportType.all ? assembleParentFreeAllSubjectReport(context) : assembleParentFreeSingleSubjectReport(context);
            }
        }
    }

    /**
     * Inflates with a null root, so layout_ attributes on the layout's root element are not
     * applied until the view is placed in a parent. Only the VIP assemblers end with this layout;
     * the free ones do not add it.
     */
    private View createBottomView(Context context){
        return LayoutInflater.from(context).inflate(AppResources.Layout2.paper_exam_bottom, null);
    }

    /**
     * Example with every flag permissive, an exam type of "new_type_custom", grade code "09" and a
     * non-empty sMathId: cover, outline, subjectsPosition, advantageSubject, pocket_guide,
     * scorePhase, score, summary, feedback and the inflated bottom layout, which is 10 views. The
     * improve section is left out here only because of the exam type.
     */
    private List<View> assembleStudentAllSubjectReport(Context context){
        List<View> result = new ArrayList<>();
        result.add(createView(context, ExamReportEnums.ExamReportViewType.cover));
        result.add(createView(context, ExamReportEnums.ExamReportViewType.outline));
        // 所处的位置
        if (mForbidFlags.isShow_UserLevel()) {
            // Added only when isShow_UserLevel is true; unlike the free layouts, the rank-forbid
            // flag is not checked here.
            result.add(createView(context, ExamReportEnums.ExamReportViewType.subjectsPosition));
        }
        // 进步空间
        if(!"new_type_custom".equals(mExamInfo.getExamType())){
            // The literal is the receiver of equals, so a null exam type does not throw; it still
            // counts as different and adds the improve section.
            result.add(createView(context, ExamReportEnums.ExamReportViewType.improve));
        }
        // 优势学科
        result.add(createView(context, ExamReportEnums.ExamReportViewType.advantageSubject));
        // Reads the logged-in student's class info, so the student info and class info must both
        // be present. A parent must never reach this method, and assembleReportViews ensures that
        // by role.
        String gradeCode = UserManager.getInstance().getStudentInfo().getClassInfo().getGradeCode();
        // The pocket guide needs one of the grade codes "08", "09" or "10", and also needs the
        // static ExamActivity.sMathId, state shared with that activity, to differ from "". If
        // either test fails, the section is skipped.
        if (("08".equals(gradeCode)||"09".equals(gradeCode)||"10".equals(gradeCode))&&(!"".equals(ExamActivity.sMathId))) {
            // Creating this section also fires the pocket-guide counter event inside createView,
            // so the event is recorded while the list is being built.
            result.add(createView(context, ExamReportEnums.ExamReportViewType.pocket_guide));
        }
        // 成绩段分布
        if(mForbidFlags.isShow_Score_Distribution() && !mForbidFlags.isForbidClass_RankAndGrade_Rank())
            result.add(createView(context, ExamReportEnums.ExamReportViewType.scorePhase));
        // 各科成绩
        result.add(createView(context, ExamReportEnums.ExamReportViewType.score));
        // 汇总详情
        result.add(createView(context, ExamReportEnums.ExamReportViewType.summary));
        // 学习反馈
        result.add(createView(context, ExamReportEnums.ExamReportViewType.feedback));
        result.add(createBottomView(context));
        return result;
    }

    /**
     * The same order is used in assembleParentSingleSubjectReport, so a change meant for both
     * roles has to be made in both. scorePhase is added only when score distribution is shown and
     * class/grade rank is not forbidden, the same test the other layouts use.
     */
    private List<View> assembleStudentSingleSubjectReport(Context context){
        List<View> result = new ArrayList<>();
        result.add(createView(context, ExamReportEnums.ExamReportViewType.cover));
        result.add(createView(context, ExamReportEnums.ExamReportViewType.outline));
        // 个性化学习
        if(!isFromHomework){
            // Skipped when the report was opened from homework, so the list is one view shorter in
            // that case.
            result.add(createView(context, ExamReportEnums.ExamReportViewType.individualization));
        }
        // 进步空间
        result.add(createView(context, ExamReportEnums.ExamReportViewType.improve));
        // 成绩段分布
        if(mForbidFlags.isShow_Score_Distribution() && !mForbidFlags.isForbidClass_RankAndGrade_Rank())
            result.add(createView(context, ExamReportEnums.ExamReportViewType.scorePhase));
        // 失分难度
        result.add(createView(context, ExamReportEnums.ExamReportViewType.loseDifficulty));
        // 卷面解析
        result.add(createView(context, ExamReportEnums.ExamReportViewType.parse));
        // 作文评阅
        String subName = mSubjectInfor.getSubjectName();
        // Either test alone adds the composition review: a subject code of "03", or a subject name
        // containing "英语". The null guard means that when the name is missing, only the code
        // decides.
        if("03".equals(mSubjectInfor.getSubjectCode()) || (null != subName && subName.contains("英语"))){
            result.add(createView(context, ExamReportEnums.ExamReportViewType.compositionReview));
        }

        // 知识点板块
        result.add(createView(context, ExamReportEnums.ExamReportViewType.knowledgePointDetail));
        // Views from the top-ten section onward always appear, whatever the flags are.
        result.add(createView(context, ExamReportEnums.ExamReportViewType.topTen));
        // bottom
        result.add(createView(context, ExamReportEnums.ExamReportViewType.bottom));
        // The layout ends with three closing views in this order: the ExamBottomView section, the
        // feedback section and the inflated bottom layout.
        result.add(createView(context, ExamReportEnums.ExamReportViewType.feedback));
        result.add(createBottomView(context));

        return result;
    }

    /**
     * The child name is read once and put at the front of every mask title. If it cannot be read
     * it is the empty string, and each title then starts straight with its fixed text.
     */
    private List<View> assembleStudentFreeAllSubjectReport(Context context){
        String childName = getChildrenName();
        List<View> result = new ArrayList<>();
        result.add(createView(context, ExamReportEnums.ExamReportViewType.cover));
        // When mIsGuideParent is set, a calculating view takes the outline's place, so the
        // position and number of the later views do not change.
        if(!mIsGuideParent) {
            result.add(createView(context, ExamReportEnums.ExamReportViewType.outline));
        }else{
            result.add(createCalculatingView(context));
        }
        // ExamTitleView is built directly rather than through createView, so it gets no view type
        // or args, only the child name.
        result.add(new ExamTitleView(context).setChildrenName(childName));
        // 所处的位置
        if (mForbidFlags.isShow_UserLevel()) {
            if(!mForbidFlags.isForbidClass_RankAndGrade_Rank()){
                // The counter event fires only when this mask is actually added, once for each
                // assembly, before the view is shown anywhere.
                UMCounterManager.onPositionMaskShown(context);
                // The last argument is the event name handed to the mask. The student and parent
                // free layouts share these names but use different hint texts.
                result.add(createMaskView(context, childName + "\u5728\u73ed\u7ea7\u4e2d\u7684\u4f4d\u7f6e\u662f\uff1f", AppResources.Drawable.exam_report_mask_compare, "\u8981\u60f3\u77e5\u9053\u81ea\u5df1\u7684\u771f\u5b9e\u6c34\u5e73\uff0c\u53ea\u5173\u6ce8\u5206\u6570\u662f\u4e0d\u591f\u7684\uff0c\u8fd8\u8981\u770b\u4f60\u5728\u73ed\u7ea7\u548c\u5e74\u7ea7\u4e2d\u7684\u4f4d\u7f6e\u624d\u77e5\u9053\u3002", "Position"));
            }
        }
        // 进步空间
        if(!mForbidFlags.isForbidClass_RankAndGrade_Rank()){
            // This mask depends only on the rank-forbid flag, while the position mask above also
            // needs isShow_UserLevel.
            result.add(createMaskView(context, childName + "\u8fdb\u6b65\u4e86\u5417\uff1f", AppResources.Drawable.exam_report_mask_improve, "\u77e5\u8fdb\u9000\uff0c\u767e\u6218\u4e0d\u6b86\uff1b\u77e5\u8fdb\u9000\uff0c\u8fce\u96be\u800c\u4e0a\uff1b\u77e5\u8fdb\u9000\uff0c\u5f2f\u9053\u8d85\u8d8a\u3002\u70b9\u6211\u67e5\u770b\u8fdb\u9000\u6b65\u5206\u6790\u3002", "Change"));
        }
        // 优劣势学科
        result.add(createMaskView(context, childName + "\u7684\u4f18\u52a3\u52bf\u5b66\u79d1\u662f\uff1f", AppResources.Drawable.exam_report_mask_subject, "\u4e86\u89e3\u4f18\u52bf\u5b66\u79d1\uff0c\u805a\u96c6\u80fd\u91cf\u8003\u9ad8\u5206\uff1b\u770b\u6e05\u52a3\u52bf\u5b66\u79d1\uff0c\u9010\u4e2a\u51fb\u7834\u7a81\u98de\u731b\u8fdb\uff01", "StrongAndWeak"));
        // 成绩段分布
        if(mForbidFlags.isShow_Score_Distribution() && !mForbidFlags.isForbidClass_RankAndGrade_Rank()){
            UMCounterManager.onDistributionMaskShown(context);
            // Added under the same two-flag test as scorePhase in the VIP layouts, and fires the
            // distribution counter first.
            result.add(createMaskView(context, childName + "\u7684\u8fdb\u6b65\u7a7a\u95f4\u662f\uff1f", AppResources.Drawable.exam_report_mask_exam_difficulty, "\u4e0d\u6e05\u695a\u5206\u6570\u6bb5\u4eba\u6570\u4e0d\u77e5\u9053\u591a\u5c11\u52b2\u654c\u5f3a\u5c06\uff0c\u4e0d\u4e86\u89e3\u7ade\u4e89\u5bf9\u624b\u7684\u5206\u5e03\uff0c\u770b\u4e0d\u5230\u8fdb\u6b65\u7a7a\u95f4\u3002", "Distribution"));
        }
        // 与平均分 最高分
        if(!mForbidFlags.isForbid_Class_AvgScore() || !mForbidFlags.isForbid_Grade_AvgScore() || !mForbidFlags.isForbid_Class_HighScore() || !mForbidFlags.isForbid_Grade_HighScore()){
            // Added unless all four average and high-score forbid flags are true. For example, a
            // forbidden class average with the grade average allowed still adds this mask.
            result.add(createMaskView(context, childName + "\u4e0e\u5e73\u5747\u5206\u3001\u6700\u9ad8\u5206\u7684\u5bf9\u6bd4", AppResources.Drawable.exam_report_mask_avg, "\u770b\u5230\u4e0e\u5e73\u5747\u5206\u6700\u9ad8\u5206\u7684\u5dee\u8ddd\uff0c\u624d\u80fd\u5408\u7406\u7684\u8bbe\u5b9a\u5206\u6570\u76ee\u6807\u3002\u4f60\u77e5\u9053\u73ed\u7ea7\u7684\u5e73\u5747\u5206\u548c\u6700\u9ad8\u5206\u662f\u591a\u5c11\u5417\uff1f", "AverageAndHighest"));
        }
        // With every flag permissive and no guide-parent flag, the list is cover, outline, title,
        // then the five masks: 8 views, with no bottom layout or feedback.
        return result;
    }

    /**
     * The four masks are always added here, whatever the subject is. So the composition mask
     * appears even though the VIP layouts show composition review only under the "03" or name
     * test.
     */
    private List<View> assembleStudentFreeSingleSubjectReport(Context context){
        String childName = getChildrenName();
        List<View> result = new ArrayList<>();
        result.add(createView(context, ExamReportEnums.ExamReportViewType.cover));
        if(!mIsGuideParent) {
            // Free single-subject reports use the singleFreeOutline section. It receives the
            // subject code under KEY_EXAM_REPORT_TITLE_SUBJECT_CODE rather than KEY_SUBJECT_CODE.
            result.add(createView(context, ExamReportEnums.ExamReportViewType.singleFreeOutline));
        }else{
            result.add(createCalculatingView(context));
        }
        result.add(new ExamTitleView(context).setChildrenName(childName));
        // 个性化学习
        if(!isFromHomework){
            result.add(createView(context, ExamReportEnums.ExamReportViewType.individualization));
        }
        // 卷面解析
        result.add(createMaskView(context, childName + "\u7684\u5377\u9762\u5206\u6790", AppResources.Drawable.exam_report_mask_analysis, "\u9ad8\u5206\u79d8\u8bc0\uff0c\u70b9\u5377\u9762\u5206\u6790\uff0c\u6559\u4f60\u6a2a\u626b\u7b80\u5355\u9898\u3001\u6253\u5012\u4e2d\u7b49\u9898\u3001\u62ff\u4e0b\u6700\u540e\u4e00\u5927\u9898\uff01", "Analysis"));
        // 错题解析
        result.add(createMaskView(context, childName + "\u7684\u9519\u9898\u89e3\u6790", AppResources.Drawable.exam_report_mask_lost, "\u8fd8\u5728\u62c5\u5fc3\u88ab\u9898\u6d77\u6df9\u6ca1\u88ab\u9519\u9898\u4f24\u5bb3\u5417\uff1fOut\u5566\uff0c\u9519\u9898\u89e3\u6790\u4e00\u952e\u89e3\u51b3\u6240\u6709\u62c5\u5fe7", "Wrong"));
        // 薄弱知识点
        result.add(createMaskView(context, childName + "\u7684\u8584\u5f31\u77e5\u8bc6\u70b9", AppResources.Drawable.exam_report_mask_knowledge, "\u4f60\u53ef\u80fd\u77e5\u9053\u54ea\u4e9b\u9898\u9519\u4e86\uff0c\u4f46\u662f\u4f60\u77e5\u9053\u4f60\u6709\u54ea\u4e9b\u77e5\u8bc6\u70b9\u6ca1\u6709\u638c\u63e1\u5417\uff1f", "Weakness"));
        // 精细批改
        result.add(createMaskView(context, "\u5bf9" + childName + "\u4f5c\u6587\u7684\u7cbe\u7ec6\u6279\u6539", AppResources.Drawable.exam_report_mask_paper, "\u4f60\u77e5\u9053\u4f60\u7684\u82f1\u6587\u4f5c\u6587\u5206\u6570\uff0c\u4f46\u662f\u4f60\u77e5\u9053\u4f5c\u6587\u5177\u4f53\u8fd8\u6709\u54ea\u4e9b\u95ee\u9898\u5417\uff1f", "Composition"));
        // In this layout the parse section depends on mIsGuideParent. The parent free
        // single-subject layout adds it every time.
        if(!mIsGuideParent) {
            result.add(createView(context, ExamReportEnums.ExamReportViewType.parse));
        }
        // Ends with the ExamBottomView section only; the inflated bottom layout is not added.
        result.add(createView(context, ExamReportEnums.ExamReportViewType.bottom));
        return result;
    }

    /**
     * Same order as the student VIP all-subject layout, except that the improve section is added
     * whatever the exam type is.
     */
    private List<View> assembleParentAllSubjectReport(Context context){
        List<View> result = new ArrayList<>();
        result.add(createView(context, ExamReportEnums.ExamReportViewType.cover));
        result.add(createView(context, ExamReportEnums.ExamReportViewType.outline));
        // 孩子所处位置
        if (mForbidFlags.isShow_UserLevel()) {
            // Like the student version, only isShow_UserLevel decides this section.
            result.add(createView(context, ExamReportEnums.ExamReportViewType.subjectsPosition));
        }
        // 进步空间
        result.add(createView(context, ExamReportEnums.ExamReportViewType.improve));
        // 优势学科
        result.add(createView(context, ExamReportEnums.ExamReportViewType.advantageSubject));
        // The grade code comes from the parent's current child, so the parent info, the current
        // child and its class info must all be present. The grade and sMathId test is the same as
        // in the student layout.
        String gradeCode = UserManager.getInstance().getParentInfo().getCurrChild().getClassInfo().getGradeCode();
        if (("08".equals(gradeCode)||"09".equals(gradeCode)||"10".equals(gradeCode))&&(!"".equals(ExamActivity.sMathId))) {
            result.add(createView(context, ExamReportEnums.ExamReportViewType.pocket_guide));
        }
        // 成绩段分布
        if(mForbidFlags.isShow_Score_Distribution() && !mForbidFlags.isForbidClass_RankAndGrade_Rank())
            result.add(createView(context, ExamReportEnums.ExamReportViewType.scorePhase));
        // 各科成绩
        result.add(createView(context, ExamReportEnums.ExamReportViewType.score));
        // 汇总详情
        result.add(createView(context, ExamReportEnums.ExamReportViewType.summary));
        // 学习反馈
        result.add(createView(context, ExamReportEnums.ExamReportViewType.feedback));
        result.add(createBottomView(context));
        return result;
    }

    /**
     * Matches the student VIP single-subject layout step for step; it is kept as a separate method
     * so that either role can differ later.
     */
    private List<View> assembleParentSingleSubjectReport(Context context){
        List<View> result = new ArrayList<>();
        result.add(createView(context, ExamReportEnums.ExamReportViewType.cover));
        result.add(createView(context, ExamReportEnums.ExamReportViewType.outline));
        // 个性化学习
        if(!isFromHomework){
            result.add(createView(context, ExamReportEnums.ExamReportViewType.individualization));
        }
        // 进步空间
        result.add(createView(context, ExamReportEnums.ExamReportViewType.improve));
        // 成绩段分布
        if(mForbidFlags.isShow_Score_Distribution() && !mForbidFlags.isForbidClass_RankAndGrade_Rank())
        result.add(createView(context, ExamReportEnums.ExamReportViewType.scorePhase));
        // 失分难度
        result.add(createView(context, ExamReportEnums.ExamReportViewType.loseDifficulty));
        // 卷面解析
        result.add(createView(context, ExamReportEnums.ExamReportViewType.parse));
        // 作文评阅
        String subName = mSubjectInfor.getSubjectName();
        // Same composition test as the student layout: subject code "03", or a non-null name
        // containing "英语".
        if("03".equals(mSubjectInfor.getSubjectCode()) || (null != subName && subName.contains("英语"))){
            result.add(createView(context, ExamReportEnums.ExamReportViewType.compositionReview));
        }
        // 知识点板块
        result.add(createView(context, ExamReportEnums.ExamReportViewType.knowledgePointDetail));
        // Top ten, the ExamBottomView section, feedback and the inflated layout always close this
        // layout.
        result.add(createView(context, ExamReportEnums.ExamReportViewType.topTen));
        // bottom
        result.add(createView(context, ExamReportEnums.ExamReportViewType.bottom));
        result.add(createView(context, ExamReportEnums.ExamReportViewType.feedback));
        result.add(createBottomView(context));
        return result;
    }

    /**
     * Unlike the student free all-subject layout, mIsGuideParent is not checked, so the outline is
     * always added and no calculating view is built. The mask flags and event names are the same
     * as in the student version; only the hint texts differ.
     */
    private List<View> assembleParentFreeAllSubjectReport(Context context){
        String childName = getChildrenName();
        List<View> result = new ArrayList<>();
        result.add(createView(context, ExamReportEnums.ExamReportViewType.cover));
        result.add(createView(context, ExamReportEnums.ExamReportViewType.outline));
        result.add(new ExamTitleView(context).setChildrenName(childName));
        // 所处的位置
        if (mForbidFlags.isShow_UserLevel()) {
            if(!mForbidFlags.isForbidClass_RankAndGrade_Rank()){
                // Fires the same position counter as the student layout, under the same two
                // conditions.
                UMCounterManager.onPositionMaskShown(context);
                result.add(createMaskView(context, childName + "\u5728\u73ed\u7ea7\u4e2d\u7684\u4f4d\u7f6e\u662f\uff1f", AppResources.Drawable.exam_report_mask_compare, "\u8981\u60f3\u77e5\u9053\u5b69\u5b50\u7684\u771f\u5b9e\u6c34\u5e73\uff0c\u53ea\u5173\u6ce8\u5206\u6570\u662f\u4e0d\u591f\u7684\uff0c\u8fd8\u8981\u770b\u5b69\u5b50\u5728\u73ed\u7ea7\u548c\u5e74\u7ea7\u4e2d\u7684\u4f4d\u7f6e\u624d\u77e5\u9053\u3002", "Position"));
            }
        }
        // 进步空间
        if(!mForbidFlags.isForbidClass_RankAndGrade_Rank()){
            result.add(createMaskView(context, childName + "\u8fdb\u6b65\u4e86\u5417\uff1f", AppResources.Drawable.exam_report_mask_improve, "\u4e3a\u5b69\u5b50\u6bcf\u4e00\u5206\u8fdb\u6b65\u6b22\u547c\uff0c\u4e3a\u5b69\u5b50\u6bcf\u4e00\u5206\u9000\u6b65\u627e\u51fa\u539f\u56e0\u3002\u70b9\u51fb\u67e5\u770b\u8fdb\u9000\u6b65\u5206\u6790\u3002", "Change"));
        }
        // 优劣势学科
        result.add(createMaskView(context, childName + "\u7684\u4f18\u52a3\u52bf\u5b66\u79d1\u662f\uff1f", AppResources.Drawable.exam_report_mask_subject, "\u62e9\u4f18\u9f13\u52b1\uff0c\u67e5\u7f3a\u8865\u6f0f\uff0c\u638c\u63e1\u5b69\u5b50\u7684\u4f18\u52a3\u52bf\u5b66\u79d1\uff0c\u7ed9\u5b69\u5b50\u6700\u5408\u9002\u7684\u5b66\u4e60\u5efa\u8bae\uff01", "StrongAndWeak"));
        // 成绩段分布
        if(mForbidFlags.isShow_Score_Distribution() && !mForbidFlags.isForbidClass_RankAndGrade_Rank()){
            UMCounterManager.onDistributionMaskShown(context);
            result.add(createMaskView(context, childName + "\u7684\u8fdb\u6b65\u7a7a\u95f4\u662f\uff1f", AppResources.Drawable.exam_report_mask_exam_difficulty, "\u8fd8\u6ca1\u6709\u770b\u5230\u5177\u4f53\u7684\u5206\u6570\u6bb5\u4eba\u6570\uff0c\u5982\u4f55\u80fd\u5c55\u671b\u5b69\u5b50\u7684\u8fdb\u6b65\u7a7a\u95f4\u5462\uff1f", "Distribution"));
        }

        // 与平均分 最高分
        if(!mForbidFlags.isForbid_Class_AvgScore() || !mForbidFlags.isForbid_Grade_AvgScore() || !mForbidFlags.isForbid_Class_HighScore() || !mForbidFlags.isForbid_Grade_HighScore()){
            // Skipped only when all four average and high-score forbid flags are true.
            result.add(createMaskView(context, childName + "\u4e0e\u5e73\u5747\u5206\u3001\u6700\u9ad8\u5206\u7684\u5bf9\u6bd4", AppResources.Drawable.exam_report_mask_avg, "\u636e\u5206\u5dee\uff0c\u5b9a\u76ee\u6807\uff0c\u5b69\u5b50\u7684\u73ed\u7ea7\u3001\u5e74\u7ea7\u6700\u9ad8\u5206\u548c\u5e73\u5747\u5206\u600e\u80fd\u5ffd\u7565\uff1f", "AverageAndHighest"));
        }
        return result;
    }

    /**
     * Fixed order: cover, single-free outline, title, optional individualization, four masks,
     * parse and bottom. That gives 10 views when not opened from homework and 9 otherwise, with no
     * calculating view in either case.
     */
    private List<View> assembleParentFreeSingleSubjectReport(Context context){
        String childName = getChildrenName();
        List<View> result = new ArrayList<>();
        result.add(createView(context, ExamReportEnums.ExamReportViewType.cover));
        result.add(createView(context, ExamReportEnums.ExamReportViewType.singleFreeOutline));
        result.add(new ExamTitleView(context).setChildrenName(childName));
        // 个性化学习
        if(!isFromHomework){
            result.add(createView(context, ExamReportEnums.ExamReportViewType.individualization));
        }
        // 卷面解析
        result.add(createMaskView(context, childName + "\u7684\u5377\u9762\u5206\u6790", AppResources.Drawable.exam_report_mask_analysis, "\u9ad8\u5206\u79d8\u8bc0\uff0c\u70b9\u5377\u9762\u5206\u6790\uff0c\u6559\u4f60\u6a2a\u626b\u7b80\u5355\u9898\u3001\u6253\u5012\u4e2d\u7b49\u9898\u3001\u62ff\u4e0b\u6700\u540e\u4e00\u5927\u9898\uff01", "Analysis"));
        // 错题解析
        result.add(createMaskView(context, childName + "\u7684\u9519\u9898\u89e3\u6790", AppResources.Drawable.exam_report_mask_lost, "\u8fd8\u5728\u62c5\u5fc3\u88ab\u9898\u6d77\u6df9\u6ca1\u88ab\u9519\u9898\u4f24\u5bb3\u5417\uff1fOut\u5566\uff0c\u9519\u9898\u89e3\u6790\u4e00\u952e\u89e3\u51b3\u6240\u6709\u62c5\u5fe7", "Wrong"));
        // 薄弱知识点
        result.add(createMaskView(context, childName + "\u7684\u8584\u5f31\u77e5\u8bc6\u70b9", AppResources.Drawable.exam_report_mask_knowledge, "\u4f60\u53ef\u80fd\u77e5\u9053\u54ea\u4e9b\u9898\u9519\u4e86\uff0c\u4f46\u662f\u4f60\u77e5\u9053\u4f60\u6709\u54ea\u4e9b\u77e5\u8bc6\u70b9\u6ca1\u6709\u638c\u63e1\u5417\uff1f", "Weakness"));
        // 精细批改
        result.add(createMaskView(context, "\u5bf9" + childName + "\u4f5c\u6587\u7684\u7cbe\u7ec6\u6279\u6539", AppResources.Drawable.exam_report_mask_paper, "\u65e0\u6cd5\u5f97\u77e5\u5b69\u5b50\u4f5c\u6587\u7684\u77ed\u677f\uff0c\u5982\u4f55\u80fd\u671f\u671b\u5b69\u5b50\u5199\u4f5c\u80fd\u529b\u63d0\u5347\u5462\uff1f", "Composition"));
        // Added every time here, whereas the student free single-subject layout drops it for guide
        // parents.
        result.add(createView(context, ExamReportEnums.ExamReportViewType.parse));
        result.add(createView(context, ExamReportEnums.ExamReportViewType.bottom));
        return result;
    }

    /**
     * Each case makes one section and fills a fresh Bundle with only the values that section
     * receives. Any type that reaches the default branch returns null, and nothing is set on it.
     * The assemblers add the result to the list without checking it.
     */
    private ExamBaseView createView(Context context, ExamReportEnums.ExamReportViewType viewType){
        ExamBaseView resultView = null;
        Bundle args = new Bundle();
        switch (viewType) {
            case cover:
                resultView = new ExamCoverView(context);
                args.putString(KEY_EXAM_NAME, mExamInfo.getExamName());
                // The cover always reads the child name from CommonUserInfo, even in student
                // layouts, and receives the empty string if that read fails.
                args.putString(KEY_EXAM_TITLE_PERSON_NAME, getChildrenName());
                // The report type is passed as the enum constant's name, for example "all".
                // Renaming that constant changes the string every reader receives.
                args.putString(KEY_REPORT_TYPE, mReportType.name());
                // This is why the subject info must not be null even for all-subject reports.
                args.putString(KEY_EXAM_REPORT_TITLE_SUBJECT_NAME, mSubjectInfor.getSubjectName());
                break;
            case outline:
                resultView = new ExamOutlineView(context);
                args.putString(KEY_REPORT_TYPE, mReportType.name());
                args.putBoolean(KEY_VIP, mIsVip);
                // The outline receives the whole exam and the forbid flags as Serializable extras,
                // alongside the subject name and code.
                args.putSerializable(KEY_EXAM_INFO, mExamInfo);
                args.putString(KEY_EXAM_REPORT_TITLE_SUBJECT_NAME, mSubjectInfor.getSubjectName());
                args.putString(KEY_SUBJECT_CODE, mSubjectInfor.getSubjectCode());
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                break;
            case topTen:
                resultView = new KnowledgeTopTenView(context);
                break;
            case subjectsPosition:
                resultView = new SubjectsPositionPercentView(context);
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                break;
            case score:
                resultView = new ExamScoreView(context);
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                break;
            case scorePhase:
                resultView = new ScorePhaseView(context);
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                // scorePhase and improve receive the same four values: forbid flags, exam,
                // report-type name and subject.
                args.putSerializable(KEY_EXAM_INFO, mExamInfo);
                args.putString(KEY_REPORT_TYPE, mReportType.name());
                args.putSerializable(KEY_SUBJECT_INFO, mSubjectInfor);
                break;
            case classSubjectsScore:
                resultView = new ClassSubjectsScoreView(context);
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                break;
            case summaryContent:
                resultView = new SummaryContentView(context);
                break;
            case summary:
                resultView = new ExamSummaryView(context);
                break;
            case knowledgePointDetail:
                resultView = new StudentKnowledgePointDetailView(context);
                break;
            case parse:
                resultView = new ExamParseView(context);
                args.putBoolean(KEY_VIP, mIsVip);
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                args.putString(KEY_SUBJECT_NAME, mSubjectInfor.getSubjectName());
                args.putString(KEY_SUBJECT_CODE, mSubjectInfor.getSubjectCode());
                break;
            case loseDifficulty:
                resultView = new LoseScoreDifficultyView(context);
                args.putString(KEY_SUBJECT_NAME, mSubjectInfor.getSubjectName());
                break;
            case feedback:
                resultView = new ExamFeedbackView(context);
                break;
            case improve:
                resultView = new ExamTrendView(context);
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                args.putSerializable(KEY_EXAM_INFO, mExamInfo);
                args.putString(KEY_REPORT_TYPE, mReportType.name());
                args.putSerializable(KEY_SUBJECT_INFO, mSubjectInfor);
                break;
            case advantageSubject:
                resultView = new AdvantageSubejctView(context);
                break;
            case radar:
                resultView = new ExamRadarView(context);
                break;
            case howToDo:
                resultView = new ExamHowToDoView(context);
                // The cast needs getSubjectScores to return an actual ArrayList at runtime; any
                // other List type throws ClassCastException here.
                args.putSerializable(KEY_SUBJECT_LIST, (ArrayList)mExamInfo.getSubjectScores());
                break;
            case questionScoreRatio:
                resultView = new QuestionScoreRatioView(context);
                break;
            case bottom:
                resultView = new ExamBottomView(context);
                // The bottom section receives the VIP flag, the exam and the subject, so it can
                // react to whether the report is free or VIP.
                args.putBoolean(KEY_VIP, mIsVip);
                args.putSerializable(KEY_EXAM_INFO, mExamInfo);
                args.putSerializable(KEY_SUBJECT_INFO, mSubjectInfor);
                break;
            case compositionReview:
                resultView = new CompositionReviewView(context);
                args.putSerializable(KEY_SUBJECT_INFO, mSubjectInfor);
                break;
            case individualization:
                // Individualization gets the largest set of args: report type, VIP flag, exam,
                // subject, subject code and forbid flags.
                resultView = new IndividualizationLearningView(context);
                args.putString(KEY_REPORT_TYPE, mReportType.name());
                args.putBoolean(KEY_VIP, mIsVip);
                args.putSerializable(KEY_EXAM_INFO, mExamInfo);
                args.putSerializable(KEY_SUBJECT_INFO, mSubjectInfor);
                args.putString(KEY_SUBJECT_CODE, mSubjectInfor.getSubjectCode());
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                break;
            case knowledgePointBad:
                resultView = new KnowledgePointBadView(context);
                break;
            case singleFreeOutline:
                resultView = new ExamOutlineSingleFreeView(context);
                args.putString(KEY_EXAM_REPORT_TITLE_SUBJECT_CODE, mSubjectInfor.getSubjectCode());
                args.putSerializable(KEY_EXAM_INFO, mExamInfo);
                args.putSerializable(KEY_FORBID_FLAGS, mForbidFlags);
                break;
            case video:
                resultView = new VideoTutorialView(context);
                args.putSerializable(KEY_SUBJECT_INFO, mSubjectInfor);
                break;
            case examDifficulty:
                resultView = new ExamDifficultyView(context);
                break;
            case pocket_guide:
                resultView = new ExamPocketGuideView(context);
                // The counter fires whenever this section is created, so building the list twice
                // records the event twice.
                FrameworkCounterManager.onPocketGuideShown(context);
                break;
            default:
                break;
        }
        // The view type is set before the args and only for a non-null view; a null result goes
        // back to the caller unchanged.
        if (resultView != null){
            resultView.setViewType(viewType);
            resultView.setArgs(args);
        }
        return resultView;
    }

    /**
     * Builds a mask with no view type or args. The title, the drawable resource id, the hint and
     * the event name all go to the mask through one setData call.
     */
    private FreeReportMaskView createMaskView(Context context, String title, int icon, String hint, String eventName){
        FreeReportMaskView resultView = new FreeReportMaskView(context);
        resultView.setData(title, icon, hint, eventName);
        return resultView;
    }

    /**
     * Falls back to the empty string when CommonUserInfo throws UserInfoException; the stack trace
     * is printed and the exception is swallowed. Any other exception still propagates to the
     * assembler or createView.
     */
    private String getChildrenName(){
        String name = "";
        try {
            name = CommonUserInfo.getInstance().getChildName();
        } catch (CommonUserInfo.UserInfoException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return name;
    }

    /**
     * Stands in for the outline in the free student layouts when mIsGuideParent is set.
     */
    private ExamCalculatingView createCalculatingView(Context context){
        return new ExamCalculatingView(context);
    }

    /**
     * Static and depends only on the role: returns "我" for a student and "孩子" for any other role.
     * It uses the same STUDENT test as assembleReportViews.
     */
    public static String getSubject(){
        return UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "我" : "孩子";
    }

    /**
     * Same role test: students get "我该怎么办", and every other role gets "我该怎么督促孩子？".
     */
    public static String getHowToDoTitle(){
        return UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "我该怎么办" : "我该怎么督促孩子？";
    }
}
