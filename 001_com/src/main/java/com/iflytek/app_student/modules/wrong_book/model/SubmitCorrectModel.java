package com.iflytek.app_student.modules.wrong_book.model;

/**
 * 提交更正信息实体类
 */

public class SubmitCorrectModel {
}
