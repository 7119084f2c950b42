package com.iflytek.newclass.app_student.modules.homepage.event;

import com.iflytek.app_student.modules.homepage.data.ReportMarker;

/**
 * Posted (sticky) when a self-study report was made: the study page reloads the student's book list.
 */
public class SelfStudyReportEvent extends ReportMarker {
}
