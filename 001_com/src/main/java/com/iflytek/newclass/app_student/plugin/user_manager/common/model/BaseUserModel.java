package com.iflytek.newclass.app_student.plugin.user_manager.common.model;

/**
 * 用户基础信息
 */

public class BaseUserModel {
}
