package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import com.iflytek.elpmobile.study.errorbook.ErrorBookZXFragment;

/**
 * The "platform" tab of the two-tab error book: the wrong questions collected from exams and
 * homework, by subject (the study module's page).
 */
public class ZhixueErrorFragment extends ErrorBookZXFragment {
}
