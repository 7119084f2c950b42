/*
 * Gson-mapped response whose result is a list of entries, each with a press code and name, a
 * display name, a code and a list of books. Entries and their books both implement
 * SpinnerItemValue, returning name as the item name and codeX as the item code, so either level
 * can back a spinner directly.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.SpinnerItemValue;

import java.util.List;

/**
 * 获取知识图谱类型和书籍列表response
 *
 */
public class GetKnowledgeMapTypeAndBooksListResponse extends BaseResponse {

    public List<ResultBean> result;

    public static class ResultBean implements SpinnerItemValue {
        public String pressCode;
        public String pressName;
        public String name;

        /**
         * Filled from the JSON key "code"; getSpinnerItemCode returns this value.
         */
        @SerializedName("code")
        public String codeX;
        public java.util.List<BooksBean> books;

        @Override
        public String getSpinnerItemName() {
            return name;
        }

        @Override
        public String getSpinnerItemCode() {
            return codeX;
        }

        public static class BooksBean implements SpinnerItemValue {
            public String name;

            @SerializedName("code")
            public String codeX;
            /**
             * Typed Object, so Gson fills it with a generic map or list built from whatever the
             * JSON holds, or leaves it null.
             */
            public Object units;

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
