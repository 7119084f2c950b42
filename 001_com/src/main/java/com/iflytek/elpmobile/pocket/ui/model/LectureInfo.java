package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 讲师信息
 */
public class LectureInfo extends BaseRoleInfo {
}
