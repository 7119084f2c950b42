package com.iflytek.elpmobile.smartlearning;

public class RqPlug {
}
