package com.iflytek.app_student.modules.wrong_book.model;

public class WrongBookSubjectModel {
}
