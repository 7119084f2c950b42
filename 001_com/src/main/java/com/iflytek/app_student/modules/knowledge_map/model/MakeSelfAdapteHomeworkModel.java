/*
 * Declares an empty model class with no fields or methods, so it holds no state.
 */
package com.iflytek.app_student.modules.knowledge_map.model;

public class MakeSelfAdapteHomeworkModel {

}
