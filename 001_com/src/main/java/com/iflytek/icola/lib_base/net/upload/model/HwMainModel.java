package com.iflytek.icola.lib_base.net.upload.model;

public class HwMainModel {

    public static class QuestionType {
    }
}
