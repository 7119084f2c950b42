/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

public class LoadWorkSubjectModel {

}
