/*
 * Bundles an OMR error code with a list of per-question answers. OMRResultItem entries can only be
 * created via spawnNewItem and are filled by chained setters.
 */
package com.iflytek.zxuesdk.callback.interfaces.entities;

import java.util.List;

public final class OMRRecognitionResult {

    private int mErrorcode;
    private List<OMRResultItem> mResults;

    public OMRRecognitionResult(int errorcode , List<OMRResultItem> omrResult) {
        this.mErrorcode = errorcode;
        this.mResults = omrResult;
    }

    public final int getErrorcode() {
        return mErrorcode;
    }

    public void setmErrorcode(int mErrorcode) {
        this.mErrorcode = mErrorcode;
    }

    public final List<OMRResultItem> getResults() {
        return mResults;
    }

    /**
     * Items are ordered by question number, so Collections.sort on a result list puts the
     * questions in ascending order.
     */
    public static final  class OMRResultItem implements Comparable<OMRResultItem>{
        private int questionNO;
        private String questionAnswer;

        private OMRResultItem(){}

        public static OMRResultItem spawnNewItem() {
            return new OMRResultItem();
        }

        public final int getQuestionNO() {
            return questionNO;
        }

        public final String getQuestionAnswer() {
            return questionAnswer;
        }

        /**
         * Returns this so calls can chain, e.g. spawnNewItem().questionNO(3).questionAnswer("A").
         */
        public OMRResultItem questionNO(int questionNO) {
            this.questionNO = questionNO;
            return this;
        }

        public OMRResultItem questionAnswer(String questionAnswer) {
            this.questionAnswer = questionAnswer;
            return this;
        }

        @Override
        public int compareTo(OMRResultItem another) {
            // The result is negative when this item comes first; for example, numbers 2 and 5 give
            // -3.
            return this.questionNO - another.questionNO;
        }
    }

    /**
     * Formats each non-null item as number=answer; with nothing between items, e.g. 1=A;2=BC; and
     * returns an empty string for a null list.
     */
    @Override
    public String toString() {
        List<OMRResultItem> items = this.mResults;
        StringBuffer sb = new StringBuffer();
        if (items != null) {
            for (OMRResultItem item : items) {
                if (item != null)
                    sb.append(item.getQuestionNO()+"=" + item.getQuestionAnswer() + ";");
            }
        }
        return sb.toString();
    }
}
