package com.iflytek.newclass.app_student.modules.homepage.event;

import com.iflytek.app_student.modules.homepage.data.ReportPlaceholder;

/**
 * Posted after a homework was submitted or marked: the homework list reloads. It is the ReportPlaceholder
 * event of the homework list (its subscribers receive this one too).
 */
public class HomeRefreshEvent extends ReportPlaceholder {
}
