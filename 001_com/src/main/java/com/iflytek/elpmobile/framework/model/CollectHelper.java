package com.iflytek.elpmobile.framework.model;

/** Helps the collect (favourite) JS page; the page makes one and calls none of its members. */
public class CollectHelper {
}
