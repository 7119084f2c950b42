/*
 * Serializable holder for three lists: adapter topic packages, the original topic source list, and
 * a working topic list. Each setter stores the list reference it is given and each getter returns
 * it directly, so callers share the same ArrayList instances. Every field is null until its setter
 * is called.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import com.iflytek.elpmobile.assignment.vacation.TopicDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class AdapterTopicPackageQuestion implements Serializable {
    private ArrayList<AdapterTopicPackage> mAdapterTopicPackagesList;
    private ArrayList<TopicDetail> mTopicSourceList;//测试题原始数据源
    /**
     * Kept apart from mTopicSourceList; nothing in this class copies one list into the other.
     */
    private ArrayList<TopicDetail> mTopicList;

    public void setTopicSourceList(ArrayList<TopicDetail> topicSourceList) {
        this.mTopicSourceList = topicSourceList;
    }

    public ArrayList<TopicDetail> getTopicSourceList() {
        return mTopicSourceList;
    }

    public void setTopicList(ArrayList<TopicDetail> topicList) {
        this.mTopicList = topicList;
    }

    public ArrayList<TopicDetail> getTopicList() {
        return mTopicList;
    }

    public void setAdapterTopicPackagesList(ArrayList<AdapterTopicPackage> sortList) {
        this.mAdapterTopicPackagesList = sortList;
    }

    public ArrayList<AdapterTopicPackage> getAdapterTopicPackagesList() {
        return mAdapterTopicPackagesList;
    }
}
