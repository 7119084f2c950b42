package com.iflytek.elpmobile.paper.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Builds the intent that opens a downloaded PDF file in a PDF reader.
 */
public class PdfIntentFactory {

    public static Intent createPdfIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
        return intent;
    }
}
