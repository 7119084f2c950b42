package com.iflytek.app_student.modules.free_problem.event;

public interface AnimationEndListener {
}
