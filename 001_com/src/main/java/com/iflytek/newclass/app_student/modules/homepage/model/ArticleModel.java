/*
 * Parcelable holder for a scored article, so it can be passed between Android components in a
 * Parcel. It holds a score state and a list of sentences, each with a student score and an audio
 * path. Writing and reading must keep the same order: scoreState, then the typed list, and within
 * each sentence the double before the string.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArticleModel implements Parcelable {
    private int scoreState;
    private List<SentenceDTOs> sentenceDTOs;

    /**
     * Reads fields in the order writeToParcel wrote them; createTypedArrayList rebuilds each
     * sentence through SentenceDTOs.CREATOR.
     */
    protected ArticleModel(Parcel in) {
        scoreState = in.readInt();
        sentenceDTOs = in.createTypedArrayList(SentenceDTOs.CREATOR);
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * instance and newArray to allocate arrays.
     */
    public static final Creator<ArticleModel> CREATOR = new Creator<ArticleModel>() {
        @Override
        public ArticleModel createFromParcel(Parcel in) {
            return new ArticleModel(in);
        }

        @Override
        public ArticleModel[] newArray(int size) {
            return new ArticleModel[size];
        }
    };

    public int getScoreState() {
        return scoreState;
    }

    public void setScoreState(int scoreState) {
        this.scoreState = scoreState;
    }

    public List<SentenceDTOs> getSentenceDTOs() {
        return sentenceDTOs;
    }

    public void setSentenceDTOs(List<SentenceDTOs> sentenceDTOs) {
        this.sentenceDTOs = sentenceDTOs;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special objects, such as file descriptors, in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scoreState);
        // Pairs with createTypedArrayList in the constructor, and both sides depend on the same
        // element type and its CREATOR.
        dest.writeTypedList(sentenceDTOs);
    }

    public static class SentenceDTOs implements Parcelable {
        private double stuScore;
        private String audioPath;

        /**
         * The read order, double then string, mirrors writeToParcel below; changing one side
         * without the other misreads the parcel.
         */
        protected SentenceDTOs(Parcel in) {
            stuScore = in.readDouble();
            audioPath = in.readString();
        }

        public static final Creator<SentenceDTOs> CREATOR = new Creator<SentenceDTOs>() {
            @Override
            public SentenceDTOs createFromParcel(Parcel in) {
                return new SentenceDTOs(in);
            }

            @Override
            public SentenceDTOs[] newArray(int size) {
                return new SentenceDTOs[size];
            }
        };

        public double getStuScore() {
            return stuScore;
        }

        public void setStuScore(double stuScore) {
            this.stuScore = stuScore;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(stuScore);
            dest.writeString(audioPath);
        }
    }
}
