/*
 * Declares no fields or behaviour, so an instance conveys meaning only through its type.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.event;

public class CloseTopicEvent {
}
