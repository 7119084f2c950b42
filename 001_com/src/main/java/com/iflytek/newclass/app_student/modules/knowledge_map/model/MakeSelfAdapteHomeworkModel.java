/*
 * Declares an empty class with no fields or methods.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model;

public class MakeSelfAdapteHomeworkModel {


}
