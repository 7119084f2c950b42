package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

public class AdInfoCreator {
}
