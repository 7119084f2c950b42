package com.iflytek.xrx.module_user_manager.teacher.model;

import com.iflytek.newclass.app_student.plugin.user_manager.common.model.BaseUserModel;

/**
 * 教师端用户信息
 */
public class TeacherUserModel extends BaseUserModel {
}
