/*
 * Declares an empty class with no fields or methods.
 */
package com.iflytek.app_student.modules.free_problem.model;

public class GetReviseAnswerCardModel {
}
