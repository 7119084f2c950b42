/*
 * Models an English homework report and lets it be passed between Android components by flattening
 * it into a Parcel. The response holds one ResultBean, which holds scalar report fields, a
 * wrong-word list, an article list and a list of word-type groups, each group holding word
 * entries. Each Parcelable class writes its fields in writeToParcel and reads them back in its
 * protected Parcel constructor, which its CREATOR calls. The two must list the same fields in the
 * same order and with matching types, or every later read shifts and returns garbage.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.app_student.modules.homepage.model.ArticleModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class LoadEnglishReportResponse extends BaseResponse implements Parcelable {

    /**
     * Only this field travels through the parcel; anything inherited from BaseResponse is not
     * written, so a copy rebuilt from a Parcel holds the result alone.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Zero tells Android that the flattened form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the class name before the data, so a null result is written as a
     * marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.result, flags);
    }

    /**
     * The ResultBean class loader is passed so the reader can resolve the app class named in the
     * parcel; a default loader may not see app classes.
     */
    protected LoadEnglishReportResponse(Parcel in) {
        this.result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild the response, so it must
     * stay public, static and final under that name.
     */
    public static final Creator<LoadEnglishReportResponse> CREATOR = new Creator<LoadEnglishReportResponse>() {
        @Override
        public LoadEnglishReportResponse createFromParcel(Parcel source) {
            return new LoadEnglishReportResponse(source);
        }

        @Override
        public LoadEnglishReportResponse[] newArray(int size) {
            return new LoadEnglishReportResponse[size];
        }
    };

    /**
     * Report body. Its string and number fields carry report data straight through; wrongWordList
     * holds words as plain strings, while articleDtoList and wordTypeDto hold Parcelable objects.
     */
    public static class ResultBean implements Parcelable {

        private String stuHwId;
        private String hwId;
        private String studentId;
        private String teacherId;
        private String classId;
        private String subjectCode;
        /**
         * stuScore is a double, and costTime, practiceTimes and wordScoreState are ints; the
         * parcel code pairs them with matching writeDouble/readDouble and writeInt/readInt calls.
         */
        private double stuScore;
        private String ansResourcePath;
        private int costTime;
        private int practiceTimes;
        private int wordScoreState;
        private List<String> wrongWordList;
        private List<ArticleModel> articleDtoList;
        private List<WordTypeDtoBean> wordTypeDto;

        public String getStuHwId() {
            return stuHwId;
        }

        public void setStuHwId(String stuHwId) {
            this.stuHwId = stuHwId;
        }

        public String getHwId() {
            return hwId;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public double getStuScore() {
            return stuScore;
        }

        public void setStuScore(double stuScore) {
            this.stuScore = stuScore;
        }

        public String getAnsResourcePath() {
            return ansResourcePath;
        }

        public void setAnsResourcePath(String ansResourcePath) {
            this.ansResourcePath = ansResourcePath;
        }

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public int getPracticeTimes() {
            return practiceTimes;
        }

        public void setPracticeTimes(int practiceTimes) {
            this.practiceTimes = practiceTimes;
        }

        public int getWordScoreState() {
            return wordScoreState;
        }

        public void setWordScoreState(int wordScoreState) {
            this.wordScoreState = wordScoreState;
        }

        public List<String> getWrongWordList() {
            return wrongWordList;
        }

        public void setWrongWordList(List<String> wrongWordList) {
            this.wrongWordList = wrongWordList;
        }

        public List<ArticleModel> getArticleDtoList() {
            return articleDtoList;
        }

        public void setArticleDtoList(List<ArticleModel> articleDtoList) {
            this.articleDtoList = articleDtoList;
        }

        public List<WordTypeDtoBean> getWordTypeDto() {
            return wordTypeDto;
        }

        public void setWordTypeDto(List<WordTypeDtoBean> wordTypeDto) {
            this.wordTypeDto = wordTypeDto;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The field order here is the wire format: six strings, the score, the path, three ints,
         * then the three lists. A new field must be added at the same place in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.stuHwId);
            dest.writeString(this.hwId);
            dest.writeString(this.studentId);
            dest.writeString(this.teacherId);
            dest.writeString(this.classId);
            dest.writeString(this.subjectCode);
            dest.writeDouble(this.stuScore);
            dest.writeString(this.ansResourcePath);
            dest.writeInt(this.costTime);
            dest.writeInt(this.practiceTimes);
            dest.writeInt(this.wordScoreState);
            // A null list is written as a length of -1, which the reader turns back into null, not
            // into an empty list.
            dest.writeStringList(this.wrongWordList);
            // writeTypedList writes each element without its class name, so the reader must supply
            // the element CREATOR; ArticleModel.CREATOR must build exactly what ArticleModel
            // writes.
            dest.writeTypedList(this.articleDtoList);
            dest.writeTypedList(this.wordTypeDto);
        }

        /**
         * Mirrors writeToParcel step by step; reading out of order would pull a double where a
         * string was written and corrupt every field after it.
         */
        protected ResultBean(Parcel in) {
            this.stuHwId = in.readString();
            this.hwId = in.readString();
            this.studentId = in.readString();
            this.teacherId = in.readString();
            this.classId = in.readString();
            this.subjectCode = in.readString();
            this.stuScore = in.readDouble();
            this.ansResourcePath = in.readString();
            this.costTime = in.readInt();
            this.practiceTimes = in.readInt();
            this.wordScoreState = in.readInt();
            // createStringArrayList and createTypedArrayList return a new ArrayList, or null when
            // the writer recorded a null list.
            this.wrongWordList = in.createStringArrayList();
            this.articleDtoList = in.createTypedArrayList(ArticleModel.CREATOR);
            this.wordTypeDto = in.createTypedArrayList(WordTypeDtoBean.CREATOR);
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel source) {
                return new ResultBean(source);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

        /**
         * One group of word entries sharing a type string; type is written before the list and
         * must be read back in that order.
         */
        public static class WordTypeDtoBean implements Parcelable {

            private String type;
            private List<WordDtoListBean> wordDtoList;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<WordDtoListBean> getWordDtoList() {
                return wordDtoList;
            }

            public void setWordDtoList(List<WordDtoListBean> wordDtoList) {
                this.wordDtoList = wordDtoList;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.type);
                dest.writeTypedList(this.wordDtoList);
            }

            protected WordTypeDtoBean(Parcel in) {
                this.type = in.readString();
                this.wordDtoList = in.createTypedArrayList(WordDtoListBean.CREATOR);
            }

            public static final Creator<WordTypeDtoBean> CREATOR = new Creator<WordTypeDtoBean>() {
                @Override
                public WordTypeDtoBean createFromParcel(Parcel source) {
                    return new WordTypeDtoBean(source);
                }

                @Override
                public WordTypeDtoBean[] newArray(int size) {
                    return new WordTypeDtoBean[size];
                }
            };

            /**
             * One word result: its text, a double score, an int isRight code and a path string.
             * The same class fills each slot of WordsListViewItemModel.
             */
            public static class WordDtoListBean implements Parcelable {
                private String content;
                private double stuScore;
                private int isRight;
                private String resourcePath;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public double getStuScore() {
                    return stuScore;
                }

                public void setStuScore(double stuScore) {
                    this.stuScore = stuScore;
                }

                public int getIsRight() {
                    return isRight;
                }

                public void setIsRight(int isRight) {
                    this.isRight = isRight;
                }

                public String getResourcePath() {
                    return resourcePath;
                }

                public void setResourcePath(String resourcePath) {
                    this.resourcePath = resourcePath;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.content);
                    dest.writeDouble(this.stuScore);
                    dest.writeInt(this.isRight);
                    dest.writeString(this.resourcePath);
                }

                /**
                 * Reads content, score, isRight and path in the order writeToParcel wrote them.
                 */
                protected WordDtoListBean(Parcel in) {
                    this.content = in.readString();
                    this.stuScore = in.readDouble();
                    this.isRight = in.readInt();
                    this.resourcePath = in.readString();
                }

                /**
                 * Used both by the framework for a single entry and by createTypedArrayList in
                 * WordTypeDtoBean to rebuild each list element.
                 */
                public static final Creator<WordDtoListBean> CREATOR = new Creator<WordDtoListBean>() {
                    @Override
                    public WordDtoListBean createFromParcel(Parcel source) {
                        return new WordDtoListBean(source);
                    }

                    @Override
                    public WordDtoListBean[] newArray(int size) {
                        return new WordDtoListBean[size];
                    }
                };
            }
        }
    }
}
