/*
 * Parcelable holder for four CorrectAnswerRes records, so they can move between Android components
 * in one Parcel. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.iflytek.icola.lib_base.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;

public class ResModel implements Parcelable {

    public CorrectAnswerRes stu_res;
    public CorrectAnswerRes correct_res;
    public CorrectAnswerRes comment_res;
    public CorrectAnswerRes revisal_res;

    public ResModel(){
    }

    protected ResModel(Parcel in) {
        // Any of the four may be null; writeParcelable writes a null marker that readParcelable
        // turns back into null.
        this.stu_res = in.readParcelable(CorrectAnswerRes.class.getClassLoader());
        this.correct_res = in.readParcelable(CorrectAnswerRes.class.getClassLoader());
        this.comment_res = in.readParcelable(CorrectAnswerRes.class.getClassLoader());
        this.revisal_res = in.readParcelable(CorrectAnswerRes.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.stu_res, flags);
        dest.writeParcelable(this.correct_res, flags);
        dest.writeParcelable(this.comment_res, flags);
        dest.writeParcelable(this.revisal_res, flags);
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ResModel> CREATOR = new Parcelable.Creator<ResModel>() {

        @Override
        public ResModel createFromParcel(Parcel source) {
            return new ResModel(source);

        }

        @Override
        public ResModel[] newArray(int size) {
            return new ResModel[size];
        }
    };

}
