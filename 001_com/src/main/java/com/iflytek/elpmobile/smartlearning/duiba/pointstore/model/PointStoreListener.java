package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public interface PointStoreListener {
}
