/*
 * Wraps the secretPapers section of a response, which holds a total count and a list of PaperBean
 * entries, each reached through a getter and setter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class PaperInfos implements Serializable {

    private SecretPapersBean secretPapers;

    public SecretPapersBean getSecretPapers() {
        return secretPapers;
    }

    public void setSecretPapers(SecretPapersBean secretPapers) {
        this.secretPapers = secretPapers;
    }

    public static class SecretPapersBean implements Serializable {

        /**
         * totalCount is stored apart from the list and is not derived from the list's size here.
         */
        private int totalCount;
        private List<PaperBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<PaperBean> getList() {
            return list;
        }

        public void setList(List<PaperBean> list) {
            this.list = list;
        }

    }
}
