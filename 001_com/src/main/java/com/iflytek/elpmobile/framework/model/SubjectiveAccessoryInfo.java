package com.iflytek.elpmobile.framework.model;

public class SubjectiveAccessoryInfo extends AccessoryInfo {
}
