package com.iflytek.elpmobile.paper.utils;

import android.content.Intent;

/**
 * Another name for PdfIntentFactory used by the exam-paper download page.
 */
public class PdfUtils {

    public static Intent createIntent(String path) {
        return PdfIntentFactory.createPdfIntent(path);
    }
}
