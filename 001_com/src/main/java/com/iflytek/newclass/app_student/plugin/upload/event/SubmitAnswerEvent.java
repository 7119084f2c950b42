package com.iflytek.newclass.app_student.plugin.upload.event;

/**
 * @Package: com.iflytek.newclass.app_student.plugin.upload.event
 * @ClassName: SubmitAnswerEvent
 * @Description: 提交答案事件
 */
public class SubmitAnswerEvent {
}
