package com.iflytek.elpmobile.smartlearning.notice;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The Gson type of a list of replies. */
public class NoticePostListTypeToken extends TypeToken<List<NoticePostInfo>> {
}
