package com.iflytek.elpmobile.study.errorbook.modle;

public class ErrorBookDTO {
}
