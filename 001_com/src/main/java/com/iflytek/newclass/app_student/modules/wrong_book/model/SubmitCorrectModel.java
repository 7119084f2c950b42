/*
 * An empty class with no fields or methods.
 */
package com.iflytek.newclass.app_student.modules.wrong_book.model;

public class SubmitCorrectModel {
}
