/*
 * Holds one page of papers. It has current and next date strings, a total count shown beside the
 * block title, and a nested SecretPapersBean with its own count and a list of VolumeInfo items.
 * All fields are private and read through getters; totalNum has no setter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class VolumeInfos implements Serializable {

    private String curDate;
    private String nextDate;

    private SecretPapersBean secretPapers;

    /** How many papers the list has in all (the block shows it beside its title). */
    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public SecretPapersBean getSecretPapers() {
        return secretPapers;
    }

    public void setSecretPapers(SecretPapersBean secretPapers) {
        this.secretPapers = secretPapers;
    }

    /**
     * totalCount is stored, not computed from list, and nothing here keeps the two in step. list
     * may be null.
     */
    public static class SecretPapersBean implements Serializable {
        private int totalCount;
        private List<VolumeInfo> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<VolumeInfo> getList() {
            return list;
        }

        public void setList(List<VolumeInfo> list) {
            this.list = list;
        }
    }
}
