package com.iflytek.elpmobile.pocket.ui.pay;

public class CourseDiscountInfo {
}
