package com.iflytek.elpmobile.smartlearning.grade;

import java.util.ArrayList;

/**
 * A group of indicators of a subject's grade report (Gson fields): its values against the
 * expected ones, and (newer reports) its index values against their targets. The numbers come as
 * text.
 */
public class IndexGroup {

    /** An indicator's value and the expected value. */
    public static class Value {
        private String index;
        private String value;
        private String expected;
        private String sortKey;

        public String getIndex() {
            return index;
        }

        public String getValue() {
            return value;
        }

        public String getExpected() {
            return expected;
        }

        public String getSortKey() {
            return sortKey;
        }
    }

    /** An indicator's actual value against its target, and the group's score. */
    public static class IndexValue {
        private String name;
        private String actual;
        private String target;
        private String score;

        public String getName() {
            return name;
        }

        public String getActual() {
            return actual;
        }

        public String getTarget() {
            return target;
        }

        public String getScore() {
            return score;
        }
    }

    private ArrayList<Value> values;
    private ArrayList<IndexValue> indexValues;

    public ArrayList<Value> getValues() {
        return values;
    }

    public ArrayList<IndexValue> getIndexValues() {
        return indexValues;
    }
}
