package com.iflytek.app_student.modules.study_situation.model;

/**
 * 一本课本
 */
public class BookModel extends BaseBookModel {
}
