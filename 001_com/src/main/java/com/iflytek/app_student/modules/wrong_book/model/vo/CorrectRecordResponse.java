package com.iflytek.app_student.modules.wrong_book.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 一道错题的订正记录与已选错因
 */
public class CorrectRecordResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ErrorCauseListBean> errorCauseList;
        private List<EqRevisedRecordsBean> eqRevisedRecords;

        public List<ErrorCauseListBean> getErrorCauseList() {
            return errorCauseList;
        }

        public List<EqRevisedRecordsBean> getEqRevisedRecords() {
            return eqRevisedRecords;
        }

        public static class ErrorCauseListBean implements Parcelable {

            private String key;
            private String value;

            protected ErrorCauseListBean(Parcel in) {
                key = in.readString();
                value = in.readString();
            }

            public static final Creator<ErrorCauseListBean> CREATOR = new Creator<ErrorCauseListBean>() {
                @Override
                public ErrorCauseListBean createFromParcel(Parcel in) {
                    return new ErrorCauseListBean(in);
                }

                @Override
                public ErrorCauseListBean[] newArray(int size) {
                    return new ErrorCauseListBean[size];
                }
            };

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(key);
                dest.writeString(value);
            }
        }

        public static class EqRevisedRecordsBean {

            private String text_content;
            /** 订正时间（毫秒），没有时为 -1 */
            private long create_time;
            /** 图片：FileInfo 数组的 JSON */
            private String img_content;

            public String getText_content() {
                return text_content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public String getImg_content() {
                return img_content;
            }
        }
    }
}
