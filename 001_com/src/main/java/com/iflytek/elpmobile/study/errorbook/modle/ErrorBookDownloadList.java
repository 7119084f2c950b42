/*
 * Models one page of error-book download entries, a list of ErrorBookItemInfo plus a total count,
 * which parseJson fills from a JSON response with Gson.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ErrorBookDownloadList implements Serializable {
    private List<ErrorBookItemInfo> list;
    private int totalCount;

    public List<ErrorBookItemInfo> getList() {
        return list;
    }

    public void setList(List<ErrorBookItemInfo> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static ErrorBookDownloadList parseJson(String json) {
        ErrorBookDownloadList result = null;
        try {
            Gson gson = new Gson();
            // Gson maps JSON keys named list and totalCount onto the private fields by reflection;
            // a missing key leaves null or 0.
            result = gson.fromJson(json, ErrorBookDownloadList.class);
        } catch (Throwable throwable) {
            // Any parse failure is only printed, so callers get null and must check for it.
            ThrowableExtension.printStackTrace(throwable);
        }

        return result;
    }
}
