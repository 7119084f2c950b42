package com.iflytek.app_student.modules.study_situation.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 学生各学科可选的出版社与课本；pressSelected / selectedBook 为界面上的选中状态
 */
public class StudentBookListResponse extends BaseResponse {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String subjectCode;
        private String subjectName;
        private List<PressListBean> pressList;

        public String getSubjectCode() {
            return subjectCode;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public List<PressListBean> getPressList() {
            return pressList;
        }

        public static class PressListBean implements Parcelable {

            private String pressCode;
            private String pressName;
            private boolean pressSelected;
            private List<BookListBean> bookList;

            protected PressListBean(Parcel in) {
                pressCode = in.readString();
                pressName = in.readString();
                pressSelected = in.readByte() != 0;
                bookList = in.createTypedArrayList(BookListBean.CREATOR);
            }

            public static final Creator<PressListBean> CREATOR = new Creator<PressListBean>() {
                @Override
                public PressListBean createFromParcel(Parcel in) {
                    return new PressListBean(in);
                }

                @Override
                public PressListBean[] newArray(int size) {
                    return new PressListBean[size];
                }
            };

            public String getPressCode() {
                return pressCode;
            }

            public String getPressName() {
                return pressName;
            }

            public boolean isPressSelected() {
                return pressSelected;
            }

            public void setPressSelected(boolean pressSelected) {
                this.pressSelected = pressSelected;
            }

            public List<BookListBean> getBookList() {
                return bookList;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(pressCode);
                dest.writeString(pressName);
                dest.writeByte((byte) (pressSelected ? 1 : 0));
                dest.writeTypedList(bookList);
            }

            public static class BookListBean implements Parcelable {

                @SerializedName("code")
                private String codeX;
                private String name;
                private boolean selectedBook;

                protected BookListBean(Parcel in) {
                    codeX = in.readString();
                    name = in.readString();
                    selectedBook = in.readByte() != 0;
                }

                public static final Creator<BookListBean> CREATOR = new Creator<BookListBean>() {
                    @Override
                    public BookListBean createFromParcel(Parcel in) {
                        return new BookListBean(in);
                    }

                    @Override
                    public BookListBean[] newArray(int size) {
                        return new BookListBean[size];
                    }
                };

                public String getCodeX() {
                    return codeX;
                }

                public String getName() {
                    return name;
                }

                public boolean isSelectedBook() {
                    return selectedBook;
                }

                public void setSelectedBook(boolean selectedBook) {
                    this.selectedBook = selectedBook;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(codeX);
                    dest.writeString(name);
                    dest.writeByte((byte) (selectedBook ? 1 : 0));
                }
            }
        }
    }
}
