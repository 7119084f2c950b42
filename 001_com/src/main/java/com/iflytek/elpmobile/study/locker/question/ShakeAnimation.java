package com.iflytek.elpmobile.study.locker.question;

public class ShakeAnimation {
}
