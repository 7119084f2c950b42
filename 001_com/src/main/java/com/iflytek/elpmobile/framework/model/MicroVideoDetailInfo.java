package com.iflytek.elpmobile.framework.model;

public class MicroVideoDetailInfo extends BaseVideoDetailInfo {
}
