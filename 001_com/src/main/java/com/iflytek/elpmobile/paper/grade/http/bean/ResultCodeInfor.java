package com.iflytek.elpmobile.paper.grade.http.bean;

public class ResultCodeInfor {

}
