/*
 * Parcelable holder for four CorrectAnswerRes resources attached to an answer. The student answer,
 * teacher correction, teacher comment and student revision each get one. The Parcel constructor
 * must read the fields in exactly the order that writeToParcel writes them.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.CorrectAnswerRes;

public class ResModel implements Parcelable{

    //学生作答资源
    public CorrectAnswerRes stu_res;
    //老师批改资源
    public CorrectAnswerRes correct_res;
    //老师点评资源
    public CorrectAnswerRes comment_res;
    //学生改错资源
    public CorrectAnswerRes revisal_res;

    public ResModel(){
    }

    /**
     * Reads in write order; swapping any line here or in writeToParcel would put each resource
     * into the wrong field.
     */
    protected ResModel(Parcel in) {
        stu_res = in.readParcelable(CorrectAnswerRes.class.getClassLoader());
        correct_res = in.readParcelable(CorrectAnswerRes.class.getClassLoader());
        comment_res = in.readParcelable(CorrectAnswerRes.class.getClassLoader());
        revisal_res = in.readParcelable(CorrectAnswerRes.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null marker, and readParcelable returns it as null.
        dest.writeParcelable(stu_res,flags);
        dest.writeParcelable(correct_res,flags);
        dest.writeParcelable(comment_res,flags);
        dest.writeParcelable(revisal_res,flags);
    }

    /**
     * Android rebuilds instances through this static CREATOR field when unparceling.
     */
    public static final Creator<ResModel> CREATOR = new Creator<ResModel>() {
        @Override
        public ResModel createFromParcel(Parcel in) {
            return new ResModel(in);
        }

        @Override
        public ResModel[] newArray(int size) {
            return new ResModel[size];
        }
    };
}
