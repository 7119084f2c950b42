/*
 * Holds the date list and the subject list of name and code items, and parses them from JSON.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 刷题中心目录  日期、学科列表
 */

public class RecCatalog implements Serializable {

    public List<CatalogItem> dateList;
    public List<CatalogItem> subjectList;

    /**
     * Returns null for null input or for JSON that Gson cannot map onto this shape. Only final,
     * transient and static fields are skipped.
     */
    public static RecCatalog getRecCatalogFormJson(String json) {
        RecCatalog catalog = null;
        if (json == null) return catalog;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create();
        try {
            catalog = gson.fromJson(json, RecCatalog.class);
        } catch (Exception ignore) {
        }
        return catalog;
    }

    /**
     * Returns true for a null catalog, or when both lists are null or empty. For example, no dates
     * but one subject counts as not empty.
     */
    public static boolean isEmpty(RecCatalog catalog) {
        return catalog == null || ((catalog.dateList == null || !(catalog.dateList.size() > 0)) && (catalog.subjectList == null || !(catalog.subjectList.size() > 0)));
    }

    public static class CatalogItem implements Serializable {
        public String name;

        public String code;

        /**
         * Filled from JSON like the other fields when present there; otherwise it starts false.
         */
        public boolean isSelected = false;
    }
}
