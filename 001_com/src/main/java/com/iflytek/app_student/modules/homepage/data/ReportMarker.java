package com.iflytek.app_student.modules.homepage.data;

/**
 * Empty class with no fields or methods; an instance carries only its type.
 */
public class ReportMarker {
}
