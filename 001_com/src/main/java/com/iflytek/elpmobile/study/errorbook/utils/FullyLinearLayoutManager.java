package com.iflytek.elpmobile.study.errorbook.utils;

public class FullyLinearLayoutManager {
}
