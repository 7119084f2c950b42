/*
 * Holds one sentence of a read-aloud exercise along with its audio URLs, progress state,
 * evaluation result, recording path and score, and lets it travel between Android components as a
 * Parcelable. The state field takes one of the six STATE_ constants, and each is-method compares
 * it against one of them. setState accepts any int, so the order of moves through waiting,
 * playing, speaking, evaluating and result is kept by the caller, not here. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EnglishChapterModel implements Parcelable {

    public static final int STATE_WAITING = 0; // 等待状态
    public static final int STATE_NORMAL = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_SPEAKING = 3; // 录音状态
    public static final int STATE_EVALUATING = 4; // 评测中状态
    public static final int STATE_RESULT = 5; // 展示结果状态

    /**
     * Starts as an empty list so a fresh model returns a non-null list; setAudioUrlList(null)
     * would undo that.
     */
    private List<String> audioUrlList = new ArrayList<>();
    private String sentence; //评测语句
    private String sentenceState; //是否跟读正确
    /**
     * New instances start in STATE_WAITING; the Parcel constructor overwrites this with whatever
     * state was written.
     */
    private int state = STATE_WAITING;
    private JSONObject resultObj;
    private String path;
    private int score;

    public EnglishChapterModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. resultObj is not written, so a
     * copy rebuilt from a Parcel has a null resultObj even when the source had one.
     */
    protected EnglishChapterModel(Parcel in) {
        audioUrlList = in.createStringArrayList();
        sentence = in.readString();
        sentenceState = in.readString();
        state = in.readInt();
        path = in.readString();
        score = in.readInt();
    }

    public static final Creator<EnglishChapterModel> CREATOR = new Creator<EnglishChapterModel>() {
        @Override
        public EnglishChapterModel createFromParcel(Parcel in) {
            return new EnglishChapterModel(in);
        }

        @Override
        public EnglishChapterModel[] newArray(int size) {
            return new EnglishChapterModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(audioUrlList);
        parcel.writeString(sentence);
        parcel.writeString(sentenceState);
        parcel.writeInt(state);
        parcel.writeString(path);
        parcel.writeInt(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getAudioUrlList() {
        return audioUrlList;
    }

    public void setAudioUrlList(List<String> audioUrlList) {
        this.audioUrlList = audioUrlList;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getSentenceState() {
        return sentenceState;
    }

    public void setSentenceState(String sentenceState) {
        this.sentenceState = sentenceState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public JSONObject getResultObj() {
        return resultObj;
    }

    public void setResultObj(JSONObject resultObj) {
        this.resultObj = resultObj;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isWaiting() {
        return state == STATE_WAITING;
    }

    public boolean isStateNormal() {
        return state == STATE_NORMAL;
    }

    public boolean isStatePlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isSpeaking() {
        return state == STATE_SPEAKING;
    }

    public boolean isEvaluating() {
        return state == STATE_EVALUATING;
    }

    public boolean isResult() {
        return state == STATE_RESULT;
    }
}
