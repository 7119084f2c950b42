/*
 * Gson-mapped response listing knowledge map types, each with press details and its books. Both
 * ResultBean and BooksBean implement SpinnerItemValue, so either level can fill a spinner: the
 * name is shown and the code is the selected value.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.SpinnerItemValue;

import java.util.List;

public class GetKnowledgeMapTypeAndBooksListResponse extends BaseResponse {

    public List<ResultBean> result;

    public static class ResultBean implements SpinnerItemValue {

        /**
         * The JSON key "code" lands in codeX, so the field may be renamed but the annotation value
         * must keep matching the server key.
         */
        @SerializedName("code")
        public String codeX;
        public String name;
        public String pressCode;
        public String pressName;
        public List<BooksBean> books;

        /**
         * 实现SpinnerItemValue接口方法
         */
        @Override
        public String getSpinnerItemName() {
            return name;
        }

        @Override
        public String getSpinnerItemCode() {
            // The spinner's value is the type code, not the press code.
            return codeX;
        }

        public static class BooksBean implements SpinnerItemValue {

            @SerializedName("code")
            public String codeX;
            public String name;
            /**
             * Declared as Object, so Gson fills it with whatever the JSON holds, such as a map, a
             * list or null, and callers must check its type.
             */
            public Object units;


            /**
             * 实现SpinnerItemValue接口方法
             */
            @Override
            public String getSpinnerItemName() {
                return name;
            }

            @Override
            public String getSpinnerItemCode() {
                return codeX;
            }

        }
    }
}
