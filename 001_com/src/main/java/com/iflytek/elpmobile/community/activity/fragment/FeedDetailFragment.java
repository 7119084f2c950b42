package com.iflytek.elpmobile.community.activity.fragment;

public class FeedDetailFragment {
}
