package com.iflytek.app_student.modules.speech_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ClassAvageRequest extends BaseRequest {
}
