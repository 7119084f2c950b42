package com.iflytek.newclass.app_student.plugin.upload.event;

/**
 * @Package: com.iflytek.newclass.app_student.plugin.upload.event
 * @ClassName: ArrangeHomeworkEvent
 * @Description: 布置作业事件
 */
public class ArrangeHomeworkEvent {
}
