package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import com.iflytek.elpmobile.smartlearning.ThisApplication;

/** Where exported error-book pages are written. */
public final class ExportConfig {

    public static final String EXPORT_DIR = ThisApplication.appRootPath + "/errorbook_export";

    private ExportConfig() {
    }
}
