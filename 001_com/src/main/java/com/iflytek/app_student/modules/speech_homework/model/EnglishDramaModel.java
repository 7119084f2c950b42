/*
 * Holds one line of a role-play dialogue: its audio URL, speaking role, sentence text, whether the
 * line belongs to the player, the evaluation result and the recording path. It is Parcelable, and
 * the JSON result crosses the Parcel as its string form and is parsed again on read.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class EnglishDramaModel implements Parcelable {

    private String audioUrl;
    private String role;
    private String sentence; //评测语句
    private boolean playerRole = false;//是否是玩家角色
    private JSONObject resultObj;//测评结果
    private String path;//录音路径

    public EnglishDramaModel() {

    }
    protected EnglishDramaModel(Parcel in) {
        audioUrl = in.readString();
        role = in.readString();
        sentence = in.readString();
        // A nonzero byte means true, matching the 1 or 0 that writeToParcel writes.
        playerRole = in.readByte() != 0;
        // in.readString() runs before the JSONObject constructor, so the string slot is consumed
        // even when parsing fails. Any exception is swallowed and resultObj stays null, and path
        // is still read from the right position.
        try {
            resultObj = new JSONObject(in.readString());
        } catch (Exception e) {

        }
        path = in.readString();
    }

    public static final Creator<EnglishDramaModel> CREATOR = new Creator<EnglishDramaModel>() {
        @Override
        public EnglishDramaModel createFromParcel(Parcel in) {
            return new EnglishDramaModel(in);
        }

        @Override
        public EnglishDramaModel[] newArray(int size) {
            return new EnglishDramaModel[size];
        }
    };

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public boolean isPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(boolean playerRole) {
        this.playerRole = playerRole;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(audioUrl);
        parcel.writeString(role);
        parcel.writeString(sentence);
        parcel.writeByte((byte) (playerRole ? 1 : 0));
        // A null result is written as a null string so the slot is always present and the reader
        // stays in step with the writer.
        parcel.writeString(resultObj == null ? null : resultObj.toString());
        parcel.writeString(path);
    }
}
