/*
 * Parcelable holder for an article's score state and its per-sentence score and audio path
 * entries, so it can be passed in Intents or Bundles. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them: scoreState, then the sentence list, and within each
 * sentence the score, then the path.
 */
package com.iflytek.app_student.modules.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArticleModel implements Parcelable {
    private int scoreState;
    private List<SentenceDTOs> sentenceDTOs;

    protected ArticleModel(Parcel in) {
        scoreState = in.readInt();
        // Uses SentenceDTOs.CREATOR to rebuild each element; a list that writeTypedList wrote as
        // null comes back null.
        sentenceDTOs = in.createTypedArrayList(SentenceDTOs.CREATOR);
    }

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
        // Returns 0 because neither class puts file descriptors into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scoreState);
        // Writes each sentence through its own writeToParcel; the list may be null.
        dest.writeTypedList(sentenceDTOs);
    }

    public static class SentenceDTOs implements Parcelable{
        private double stuScore;
        private String audioPath;

        /**
         * Reads the double before the string, mirroring writeToParcel below; swapping either side
         * would misread every later value.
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
