package com.iflytek.elpmobile.study.parser;

public class SubjectInforParser {
}
