package com.iflytek.app_student.modules.wrong_book.model;

/**
 * 更正记录实体类
 */

public class CorrectRecordModel {
}
