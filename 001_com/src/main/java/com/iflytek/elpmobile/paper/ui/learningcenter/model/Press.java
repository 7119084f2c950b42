/*
 * Parses a JSON array into a list of versions, each with its code, name and the books it offers; a
 * nested Book type holds each book's code and name. Parsing returns null instead of throwing, both
 * on null input and on a parse failure.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 版本
 */
public class Press implements Serializable {
    //版本code
    public String code;
    //版本名称
    public String name;
    //版本对应的书
    public List<Book> books;

    public static List<Press> getPressListFormJson( String json ){
        if( json ==null ){
            return null;
        }
        // Final, transient and static fields are skipped when mapping. serializeNulls only changes
        // JSON output, so it has no effect on this parse.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create();
        List<Press> paperList;
        try {
            // The anonymous TypeToken keeps the List<Press> element type, so each array item
            // becomes a Press with its books list filled in.
            paperList = gson.fromJson(json, new TypeToken<List<Press>>() {}.getType());
            return paperList;
        } catch (Exception e) {
            // The error is printed and null is returned, so a null result means the input was
            // either missing or could not be parsed.
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }


    //版本对应的书
    public static class Book implements Serializable {
        //书code
        public String code;
        //书名
        public String name;
    }

}
