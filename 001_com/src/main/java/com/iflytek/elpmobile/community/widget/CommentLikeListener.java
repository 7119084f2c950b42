package com.iflytek.elpmobile.community.widget;

public class CommentLikeListener {
}
