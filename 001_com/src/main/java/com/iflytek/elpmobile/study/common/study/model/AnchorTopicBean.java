package com.iflytek.elpmobile.study.common.study.model;

/**
 * A topic of an anchor homework's topic list: a CommonTopic as the server sends it there.
 */
public class AnchorTopicBean extends CommonTopic {
}
