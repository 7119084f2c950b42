/*
 * Carries an English report result that can be filled from a response and also passed between
 * Android components through a Parcel. The outer response writes and reads just its result. Each
 * nested bean (ResultBean, then WordTypeDtoBean, then WordDtoListBean) writes its fields in a
 * fixed order, and its Parcel constructor reads them back in that same order. Lists of nested
 * beans go out through writeTypedList and come back through the element type's CREATOR, so at
 * every level the write order and read order must stay identical.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.newclass.app_student.modules.homepage.model.ArticleModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class LoadEnglishReportResponse extends BaseResponse implements Parcelable {

    private ResultBean result;

    /**
     * Reads only result, mirroring writeToParcel, so a parcelled copy carries only the result and
     * none of the fields inherited from BaseResponse. The ResultBean class loader lets
     * readParcelable resolve the class name stored in the parcel.
     */
    protected LoadEnglishReportResponse(Parcel in) {
        result = in.readParcelable(ResultBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR by reflection when rebuilding the
     * object from a Parcel. Renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<LoadEnglishReportResponse> CREATOR = new Creator<LoadEnglishReportResponse>() {
        @Override
        public LoadEnglishReportResponse createFromParcel(Parcel in) {
            return new LoadEnglishReportResponse(in);
        }

        @Override
        public LoadEnglishReportResponse[] newArray(int size) {
            return new LoadEnglishReportResponse[size];
        }
    };

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the bean's data. A null result is written
        // as a null name, which readParcelable turns back into null.
        dest.writeParcelable(result, flags);
    }

    /**
     * Report body. Its Parcel constructor and writeToParcel both walk the fourteen fields in
     * declaration order: six strings, the double score, the resource path, three ints, then the
     * string list and the two typed lists.
     */
    public static class ResultBean implements Parcelable {

        private String stuHwId;
        private String hwId;
        private String studentId;
        private String teacherId;
        private String classId;
        private String subjectCode;
        private double stuScore;
        private String ansResourcePath;
        private int costTime;
        private int practiceTimes;
        private int wordScoreState;
        private List<String> wrongWordList;
        private List<ArticleModel> articleDtoList;
        private List<WordTypeDtoBean> wordTypeDto;

        /**
         * Each read must match the write at the same position. For example, swapping the readInt
         * calls for costTime and practiceTimes would silently exchange the two values instead of
         * failing, and one read out of step shifts every later field.
         */
        protected ResultBean(Parcel in) {
            stuHwId = in.readString();
            hwId = in.readString();
            studentId = in.readString();
            teacherId = in.readString();
            classId = in.readString();
            subjectCode = in.readString();
            stuScore = in.readDouble();
            ansResourcePath = in.readString();
            costTime = in.readInt();
            practiceTimes = in.readInt();
            wordScoreState = in.readInt();
            // createStringArrayList and createTypedArrayList return null when the writer stored a
            // null list, so these lists can come back null rather than empty.
            wrongWordList = in.createStringArrayList();
            // Relies on ArticleModel's CREATOR reading back exactly what ArticleModel's own
            // writeToParcel writes.
            articleDtoList = in.createTypedArrayList(ArticleModel.CREATOR);
            wordTypeDto = in.createTypedArrayList(WordTypeDtoBean.CREATOR);
        }

        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order mirrors the Parcel constructor. Adding a field means adding one
            // write here and one read there, at the same position.
            dest.writeString(stuHwId);
            dest.writeString(hwId);
            dest.writeString(studentId);
            dest.writeString(teacherId);
            dest.writeString(classId);
            dest.writeString(subjectCode);
            dest.writeDouble(stuScore);
            dest.writeString(ansResourcePath);
            dest.writeInt(costTime);
            dest.writeInt(practiceTimes);
            dest.writeInt(wordScoreState);
            // A null list is written as a -1 length marker, which lets the constructor hand back
            // null for it.
            dest.writeStringList(wrongWordList);
            // writeTypedList writes each element's fields without a class name. The reader must
            // therefore name the element CREATOR explicitly, as the constructor does with
            // ArticleModel.CREATOR and WordTypeDtoBean.CREATOR.
            dest.writeTypedList(articleDtoList);
            dest.writeTypedList(wordTypeDto);
        }

        /**
         * Groups word entries under a type string. Its word list goes through the same typed-list
         * write and CREATOR read as the lists in ResultBean.
         */
        public static class WordTypeDtoBean implements Parcelable {

            private String type;
            private List<WordDtoListBean> wordDtoList;

            protected WordTypeDtoBean(Parcel in) {
                type = in.readString();
                wordDtoList = in.createTypedArrayList(WordDtoListBean.CREATOR);
            }

            public static final Creator<WordTypeDtoBean> CREATOR = new Creator<WordTypeDtoBean>() {
                @Override
                public WordTypeDtoBean createFromParcel(Parcel in) {
                    return new WordTypeDtoBean(in);
                }

                @Override
                public WordTypeDtoBean[] newArray(int size) {
                    return new WordTypeDtoBean[size];
                }
            };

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
                dest.writeString(type);
                dest.writeTypedList(wordDtoList);
            }

            /**
             * Single word result: text, a double score, an int isRight value and a resource path,
             * written and read in that order.
             */
            public static class WordDtoListBean implements Parcelable {

                /**
                 * Declared before the fields, which works because it is static. It only calls the
                 * protected Parcel constructor below.
                 */
                public static final Creator<WordDtoListBean> CREATOR = new Creator<WordDtoListBean>() {
                    @Override
                    public WordDtoListBean createFromParcel(Parcel in) {
                        return new WordDtoListBean(in);
                    }

                    @Override
                    public WordDtoListBean[] newArray(int size) {
                        return new WordDtoListBean[size];
                    }
                };

                private String content;
                private double stuScore;
                private int isRight;
                private String resourcePath;

                /**
                 * Reads content, score, isRight and path in the order writeToParcel writes them.
                 * The double and int reads must stay in place, or the following string read would
                 * consume the wrong bytes.
                 */
                protected WordDtoListBean(Parcel in) {
                    content = in.readString();
                    stuScore = in.readDouble();
                    isRight = in.readInt();
                    resourcePath = in.readString();
                }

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
                    dest.writeString(content);
                    dest.writeDouble(stuScore);
                    dest.writeInt(isRight);
                    dest.writeString(resourcePath);
                }
            }
        }
    }
}
