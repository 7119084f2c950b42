/*
 * A model with no fields, only an empty public constructor.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.model;

public class CorrectRecordModel {

    public CorrectRecordModel(){
    }
}
