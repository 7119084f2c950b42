package com.iflytek.elpmobile.study.mission.model;

public class LeleVideoDetailInfo {
}
