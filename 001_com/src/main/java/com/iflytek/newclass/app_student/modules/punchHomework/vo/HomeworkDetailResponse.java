/*
 * Response holder for one homework's detail: a single Result with homework settings and times, a
 * list of main questions each with its option list, and three resource lists typed as QuesResList.
 * Many fields are typed Object or List<?> and carry no shape here, so code reading them must cast.
 * QuesResList is the only type with behavior: it orders itself by sortOrder, so those resource
 * lists can be sorted in natural order.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.vo;

import android.support.annotation.NonNull;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class HomeworkDetailResponse extends BaseResponse {

    /**
     * Payload of the response; all detail data sits under it.
     */
    public Result result;

    public static class Result {

        public long currentTime;
        public Object haveNext;
        public String hwTitle;
        public int reviseType;
        public Object articleModelList;
        public String hwTip;
        public String hwId;
        public boolean isJustObject;
        public long answerPubTime;
        public int hwType;
        public long endTime;
        public Object finishTime;
        public boolean isOpenMark;
        public String stuHwId;
        public boolean isSendCard;
        public boolean isPubAnswer;
        public boolean redo;
        public int markedQuesCount;
        public Object isPubAnswerResult;
        public int answerPubType;
        public boolean overDue;
        public int reviseStatus;
        /**
         * quesResList, ansResList and stuHwResList share the QuesResList element type, so the same
         * sortOrder ordering applies to all three.
         */
        public List<QuesResList> quesResList;
        public List<MainList> mainList;
        public List<?> stuTopicInfos;
        public List<QuesResList> ansResList;
        public Object wordModelList;
        public List<QuesResList> stuHwResList;

        /**
         * One main question: its scoring values are doubles and its sub-items sit in optionList.
         */
        public static class MainList {

            public Object source;
            public int optionCount;
            /**
             * halfScore, optionScore, totalScore and stuScore are doubles, so fractional scores
             * survive parsing.
             */
            public double halfScore;
            public String questionId;
            public int quesCount;
            public Object blankCount;
            public String type;
            public Object stuQuestionId;
            public String id;
            public double optionScore;
            public int reviseStatus;
            public boolean isObject;
            public String sortTitle;
            public int sort;
            public double totalScore;
            public double stuScore;

            public Object isCorrected;
            public Object costTime;
            public Object isSubmitted;
            public Object isRight;
            public Object sourceQuestionId;

            public List<OptionList> optionList;
            public Object spokenLanguageType;
            public Object bookCode;
            public Object chapterCode;
            public Object editionCode;
            public Object sourceAnchorQuestionIds;
            public Object studentId;
            public String childType;


            /**
             * One sub-item of a main question, with the expected answer as a String while the
             * student's answer and score stay untyped.
             */
            public static class OptionList {
                public Object source;
                public Object parentQuestionId;
                public int sort;
                public Object comment;
                public Object isShare;
                public Object reviseCount;
                public double totalScore;
                public Object costTime;
                public Object stuQuestionId;
                public Object isRevise;
                public Object isCollect;
                public String type;
                public double score;
                public String answer;
                public Object stuAnswer;
                public Object stuScore;
                public Object isSubmitted;
                public Object isNote;
                public Object isRight;
                public Object answerFlag;
                public Object isUphand;
                public Object stuHwId;
                public double reviseScore;
                public Object mainId;
                public Object sortTitle;
                public Object isCorrected;
                public Object sortNum;
                public Object sourceQuestionId;
                public int reviseStatus;
                public Object childType;
                public Object sourceAnchorQuestionIds;
                public Object studentId;
                public Object resultType;
                public Object commentAudio;
                public Object commentAudioTime;
                public boolean isObject;
                public List<?> answerResList;
                public String id;
                public Object isAdopt;
            }
        }

        /**
         * A resource entry compared by sortOrder alone, so entries with equal sortOrder compare as
         * equal whatever their other fields hold.
         */
        public static class QuesResList implements Comparable<QuesResList>{

            public String resourceName;
            public Object transformPaths;
            public String resExtensionName;
            public String fileType;
            public int sortOrder;
            public long resSize;
            public int resourceType;
            public int thumbCount;
            public Object questionId;
            public int convertType;
            public Object totalTime;
            public String resourceId;
            public String resourcePath;
            public int resType;
            public Object convertStatus;
            public Object hwId;

            @Override
            public int compareTo(@NonNull QuesResList quesResList) {
                // Returns the difference of the two sort orders; for sortOrder 3 against 5 it
                // gives -2, so 3 comes first in ascending order.
                return this.sortOrder - quesResList.sortOrder;
            }
        }
    }


}
