/*
 * Holds the reply to a homework detail request: `result` carries one homework with its timing,
 * marking and answer-publishing flags, its question list and three resource lists. Questions nest
 * their options, and ResourceItem defines compareTo on sortOrder, so a resource list can be passed
 * to Collections.sort or List.sort. Apart from that comparison the classes have no logic; every
 * field is public and is read directly. Fields typed Object or List<?> carry no element type, so
 * any code reading them has to check and cast the values itself.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import android.support.annotation.NonNull;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class HomeworkDetailResponse extends BaseResponse {

    public HomeworkDetail result;

    public static class HomeworkDetail {

        public int answerPubType;
        public Object articleModelList;
        public long currentTime;
        public long endTime;
        public Object finishTime;
        public Object haveNext;
        public String hwId;
        public String hwTip;
        public String hwTitle;
        public int hwType;
        public int markedQuesCount;
        public boolean isJustObject;
        public boolean isOpenMark;
        public boolean isPubAnswer;
        public Object isPubAnswerResult;
        public boolean isSendCard;
        public boolean overDue;
        public boolean redo;
        public int reviseStatus;
        public int reviseType;
        public String stuHwId;
        public Object wordModelList;
        /**
         * ansResList, quesResList and stuHwResList all use ResourceItem, so each of them can be
         * ordered the same way by sortOrder.
         */
        public List<ResourceItem> ansResList;
        public long answerPubTime;
        public List<Question> mainList;
        public List<ResourceItem> quesResList;
        public List<ResourceItem> stuHwResList;
        public List<?> stuTopicInfos;

        /**
         * One entry of mainList, with its options kept in optionList; the score fields are
         * doubles, so fractional values such as 0.5 are kept as they are.
         */
        public static class Question {
            public String id;
            public String type;
            public boolean isObject;
            public String questionId;
            public String childType;
            public double halfScore;
            public double optionScore;
            public int sort;
            public Object stuQuestionId;
            public double totalScore;
            public Object source;
            public Object sourceQuestionId;
            public double stuScore;
            public Object blankCount;
            public Object spokenLanguageType;
            public int reviseStatus;
            public Object costTime;
            public Object studentId;
            public Object editionCode;
            public Object bookCode;
            public Object chapterCode;
            public Object isSubmitted;
            public Object isCorrected;
            public Object isRight;
            public List<Option2> optionList;
            public int quesCount;
            public int optionCount;
            public String sortTitle;
            public Object sourceAnchorQuestionIds;

            /**
             * Per-option record nested under a Question; unlike Question, its stuScore is typed
             * Object, so it has no numeric default and must be cast when read.
             */
            public static class Option2 {
                public String id;
                public String type;
                public boolean isObject;
                public double score;
                public int sort;
                public Object stuQuestionId;
                public Object answerFlag;
                public Object mainId;
                public Object source;
                public List<?> answerResList;
                public Object sortNum;
                public Object sourceQuestionId;
                public double reviseScore;
                public Object isUphand;
                public Object stuAnswer;
                public Object stuScore;
                public Object comment;
                public Object commentAudio;
                public Object commentAudioTime;
                public Object isRevise;
                public Object childType;
                public int reviseStatus;
                public Object studentId;
                public Object isSubmitted;
                public Object isCorrected;
                public Object isRight;
                public String answer;
                public Object resultType;
                public Object costTime;
                public Object reviseCount;
                public Object parentQuestionId;
                public Object sortTitle;
                public Object sourceAnchorQuestionIds;
                public Object isAdopt;
                public Object isShare;
                public Object isNote;
                public Object isCollect;
                public Object stuHwId;
                public double totalScore;
            }
        }

        /**
         * Ordered by sortOrder alone: two items with equal sortOrder compare as 0 even when their
         * other fields differ, so a stable sort such as Collections.sort keeps them in their input
         * order.
         */
        public static class ResourceItem implements Comparable<ResourceItem> {

            public int thumbCount;
            public Object convertStatus;
            public Object hwId;
            public Object questionId;
            public String resExtensionName;
            public String fileType;
            public int convertType;
            public int sortOrder;
            public Object totalTime;
            public String resourceId;
            public int resType;
            public Object transformPaths;
            public String resourcePath;
            public String resourceName;
            public long resSize;
            public int resourceType;

            @Override
            public int compareTo(@NonNull ResourceItem o) {
                // The sign of the difference gives ascending order: an item with sortOrder 3
                // compared with one at 5 yields -2, so the item with 3 sorts first.
                return this.sortOrder - o.sortOrder;
            }
        }
    }
}
