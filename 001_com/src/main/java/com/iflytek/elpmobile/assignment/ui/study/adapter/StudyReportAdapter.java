package com.iflytek.elpmobile.assignment.ui.study.adapter;

/**
 * Adapter of the report screen's topic list. ReportJSActivity keeps a field of this type, but its
 * report is drawn by the web page, so the adapter holds nothing.
 */
public class StudyReportAdapter {
}
