package com.iflytek.elpmobile.framework.model;

public class ChoiceAccessoryInfo extends AccessoryInfo {
}
